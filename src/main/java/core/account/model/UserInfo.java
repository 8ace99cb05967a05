package core.account.model;

import lib.main.core.data.observer.UserSession;

/**
 * The user as user/refresh and user/bind_wechat return it (JSON keys = field names).
 */
public class UserInfo {
    public String userId;
    public String nickname;
    public String avatar;
    public String loginToken;
    public String inviteCode;
    public String wechatInfo;
    public double coins;
    public boolean wechatBound;

    /** The current user, or an empty one before the first refresh. */
    public static UserInfo getInstance() {
        UserInfo info = UserSession.getInstance().userInfo;
        return info != null ? info : new UserInfo();
    }
}

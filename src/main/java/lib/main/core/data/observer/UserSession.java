/*
 * Holds the signed-in user's fields in one process-wide instance that the observers write
 * directly. Only its creation reads preferences, so later changes reach it only by assignment.
 */
package lib.main.core.data.observer;

import android.content.SharedPreferences;

import core.account.model.UserInfo;

import lib.main.core.util.PrefsUtils;

/**
 * The signed-in user; the first call loads the stored user_id, nickname, avatar and login_token.
 */
public class UserSession {
    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully filled session.
     */
    private static volatile UserSession instance;
    public String userId;
    public String nickname;
    public String avatar;
    public String loginToken;
    public String extraInfo;
    public UserInfo userInfo;
    public String wechatInfo;
    public boolean wechatBound;

    public static UserSession getInstance() {
        if (instance == null) {
            synchronized (UserSession.class) {
                if (instance == null) {
                    UserSession session = new UserSession();
                    SharedPreferences prefs = PrefsUtils.getInstance().prefs;
                    // If PrefsUtils.init has not run yet, prefs is null and the four fields stay
                    // null in this cached instance.
                    if (prefs != null) {
                        session.userId = prefs.getString("user_id", "");
                        session.nickname = prefs.getString("nickname", "");
                        session.avatar = prefs.getString("avatar", "");
                        session.loginToken = prefs.getString("login_token", "");
                    }
                    // Assigned only after loading, so no thread sees a half-filled session.
                    instance = session;
                }
            }
        }
        return instance;
    }
}

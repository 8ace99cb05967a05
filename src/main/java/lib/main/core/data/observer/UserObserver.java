/*
 * Turns a user response into session state. The returned user replaces the session's user and its
 * copied fields, and four of those fields are written to preferences so a later start can restore
 * them. Only after that is the callback told of success. An empty payload is routed through
 * onFailure, so callers get onError instead.
 */
package lib.main.core.data.observer;

import android.content.Context;

import com.heat.uncertainty.net.bean.BaseBean;

import core.account.model.UserInfo;
import core.net.observer.BaseObserver;

import lib.main.core.base.callback.ApiCallback;
import lib.main.core.util.PrefsUtils;

/**
 * Fills UserSession from the returned user and stores user_id, nickname, avatar and login_token.
 */
public class UserObserver extends BaseObserver<UserInfo> {
    public final ApiCallback callback;

    public UserObserver(Context context, ApiCallback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    public void onResult(BaseBean<UserInfo> bean) {
        UserInfo user = bean.getData();
        if (user == null) {
            // Code -1 with "empty user" marks this case; the session and the stored values stay as
            // they were.
            onFailure(new BaseBean(-1, "empty user"));
            return;
        }
        UserSession session = UserSession.getInstance();
        session.userInfo = user;
        session.userId = user.userId;
        session.nickname = user.nickname;
        session.avatar = user.avatar;
        session.loginToken = user.loginToken;
        session.wechatInfo = user.wechatInfo;
        session.wechatBound = user.wechatBound;
        // The wechat fields and the full user live only in memory. commit writes the pending edits
        // synchronously, including any puts other callers made on the shared editor.
        PrefsUtils prefsUtils = PrefsUtils.getInstance();
        prefsUtils.editor.putString("user_id", user.userId);
        prefsUtils.editor.putString("nickname", user.nickname);
        prefsUtils.editor.putString("avatar", user.avatar);
        prefsUtils.editor.putString("login_token", user.loginToken);
        prefsUtils.editor.commit();
        if (callback != null) callback.onSuccess(user);
    }

    @Override
    public void onFailure(BaseBean bean) {
        super.onFailure(bean);
        if (callback != null) callback.onError(bean.getCode(), bean.getMessage());
    }
}

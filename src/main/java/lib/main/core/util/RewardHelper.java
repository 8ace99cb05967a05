/*
 * After a reward video finishes, asks the server for the reward and reports it to the user. The
 * request runs on the IO scheduler and its result arrives on the main thread. There the session's
 * coin balance is refreshed and a toast and an effect are shown.
 */
package lib.main.core.util;

import com.google.gson.JsonObject;
import com.heat.uncertainty.net.bean.BaseBean;
import com.weltafen.def.App;

import core.net.observer.BaseObserver;
import core.util.CommonUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import lib.main.core.data.api.ApiService;
import lib.main.core.data.observer.UserSession;

public class RewardHelper {
    /** After a watched reward video: asks the server for the reward and tells the coins received. */
    public static void onVideoFinished() {
        // observeOn the main thread is what lets the callbacks below show toasts and play effects.
        CommonUtils.getInstance().create(ApiService.class).videoReward()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<JsonObject>(App.instance) {
                    @Override
                    public void onResult(BaseBean<JsonObject> bean) {
                        JsonObject data = bean.getData();
                        UserSession session = UserSession.getInstance();
                        // "total" replaces the whole balance rather than adding to it: a total of
                        // 250 sets coins to 250.
                        if (session.userInfo != null && data.has("total")) {
                            session.userInfo.coins = data.get("total").getAsDouble();
                        }
                        // The toast is built from "coin", the amount of this one reward, read as
                        // an int.
                        CommonUtils.showToast("获得" + data.get("coin").getAsInt() + "金币");
                        CommonUtils.playRewardEffect();
                    }

                    @Override
                    public void onFailure(BaseBean bean) {
                        super.onFailure(bean);
                        // The server's message is shown after the base failure handling.
                        CommonUtils.showToast(bean.getMessage());
                    }
                });
    }
}

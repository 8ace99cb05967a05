package lib.main.core.data.api;

import com.google.gson.JsonObject;
import com.heat.uncertainty.net.bean.BaseBean;
import com.heat.uncertainty.user.bean.AppConfigBean;

import core.account.model.UserInfo;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiService {
    @POST("config/index")
    Observable<BaseBean<AppConfigBean>> getAppConfig();

    /** Creates a guest user when the token is unknown, else returns the token's user. */
    @POST("user/refresh")
    @FormUrlEncoded
    Observable<BaseBean<UserInfo>> refreshUser(@Field("alipay") String alipay);

    /** data: {"coins": total, "time": server ms} */
    @POST("sync/index")
    Observable<BaseBean<JsonObject>> getSyncData();

    /** data: {"coin": received, "total": coins, "countdown": "seconds"}; refused while the slot cools down. */
    @POST("coin/receive")
    @FormUrlEncoded
    Observable<BaseBean<JsonObject>> receiveCoin(@Field("index") int index, @Field("double") String doubled, @FieldMap Map<String, String> params);

    /** data: {"coin": received, "total": coins} */
    @POST("video/reward")
    Observable<BaseBean<JsonObject>> videoReward();

    @POST("user/bind_wechat")
    Observable<BaseBean<UserInfo>> bindWechat();
}

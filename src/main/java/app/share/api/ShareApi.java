/*
 * Declares the share endpoints as Retrofit POST calls that return RxJava observables of the
 * wrapped response; nothing is sent until a caller subscribes, as RewardClaimListener does on the
 * io scheduler.
 */
package app.share.api;

import com.google.gson.JsonObject;
import com.heat.uncertainty.net.bean.BaseBean;
import com.weltafen.def.share.bean.RewardShareResult;
import com.weltafen.def.share.bean.ShareIndexBean;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ShareApi {
    /**
     * Get App Share information;
     */
    @POST("share/index")
    Observable<BaseBean<ShareIndexBean>> getShareIndex();

    /**
     * Form-encoded; callers such as RewardClaimListener pass the record's user id, which goes out
     * under the field name share_id.
     */
    @POST("share/reward_share")
    @FormUrlEncoded
    Observable<BaseBean<RewardShareResult>> rewardShare(@Field("reward_id") String rewardId, @Field("share_id") String userid);

    /**
     * 绑定邀请码
     */
    @POST("share/bind_share")
    @FormUrlEncoded
    Observable<BaseBean<JsonObject>> bindShare(@Field("share_code") String code);
}

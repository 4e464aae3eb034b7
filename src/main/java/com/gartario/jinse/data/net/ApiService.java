package com.gartario.jinse.data.net;

import com.gartario.jinse.data.model.Result;

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * The app's backend API. Every answer is the envelope {code, msg, data}; the user is known by the
 * "token" header that InitRetrofit adds.
 */
public interface ApiService {

    // login_type (1 WeChat, 2 QQ, 3 guest), open_id, access_token
    @FormUrlEncoded
    @POST("api/login")
    Observable<Result> loginApp(@FieldMap Map<String, Object> params);

    @GET("api/user/profile")
    Observable<Result> userProfile();

    // An empty avatar part keeps the current avatar.
    @Multipart
    @POST("api/user/update")
    Observable<Result> upDataUserData(@Part("nickname") String nickName, @Part MultipartBody.Part avatar);

    // direction "after" and the id of the last album shown, 0 for the first page
    @GET("api/albums")
    Observable<Result> getAlbumsList(@Query("direction") String direction, @Query("cursor") int cursor);

    @GET("api/album")
    Observable<Result> getAlbumInfoList(@Query("album_id") long albumId);

    @GET("api/artwork")
    Observable<Result> getArtworkInfoList(@Query("artwork_id") int artworkId);

    @GET("api/color_cards")
    Observable<Result> getColorCardData(@Query("artwork_id") String artworkId);

    // product_type ("album" or "card") and product_id; code 1005 when the coins are short
    @FormUrlEncoded
    @POST("api/payment/balancepay")
    Observable<Result> paymentBalancepay(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("api/unlock/album")
    Observable<Result> unlockAlbum(@Field("album_id") Integer albumId);

    @FormUrlEncoded
    @POST("api/unlock/canvas")
    Observable<Result> unlockCanvas(@Field("artwork_id") Integer artworkId);

    // "0" for the first page, else the id of the last record shown
    @GET("api/records")
    Observable<Result> recordsData(@Query("last_id") String lastId);

    @GET("api/recharge/channels")
    Observable<Result> chargeChannel();

    @FormUrlEncoded
    @POST("api/recharge/order")
    Observable<Result> rechargeOrder(@Field("channel_id") String channelId);

    @FormUrlEncoded
    @POST("api/payment/wechat")
    Observable<Result> paymentWechatPay(@Field("record_sn") String recordSn);

    @FormUrlEncoded
    @POST("api/payment/alipay")
    Observable<Result> paymentAlipayPay(@Field("record_sn") String recordSn);

    @FormUrlEncoded
    @POST("api/charge")
    Observable<Result> charge(@Field("coin") int yuanBaoNo);

    @Multipart
    @POST("api/works/add")
    Observable<Result> addUserWork(@Part("artwork_id") String artworkId, @Part("description") String description,
                                   @Part MultipartBody.Part cover);

    @Multipart
    @POST("api/works/edit")
    Observable<Result> editUserWork(@Part("work_id") String workId, @Part MultipartBody.Part cover);

    @GET("api/works")
    Observable<Result> userWorks();

    @FormUrlEncoded
    @POST("api/works/copy")
    Observable<Result> copyUserWork(@Field("work_id") String workId);

    @FormUrlEncoded
    @POST("api/works/delete")
    Observable<Result> deleteUserWork(@Field("work_id") String workId);

    @FormUrlEncoded
    @POST("api/feedback")
    Observable<Result> feedBack(@Field("content") String content, @Field("contact") String contact);

    @GET("api/version")
    Observable<Result> version();

    @GET("api/time")
    Observable<Result> serverTime();
}

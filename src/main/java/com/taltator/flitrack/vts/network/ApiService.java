/*
 * Retrofit interface for the main screen's requests. Each is a form post to the api path whose
 * action field selects the operation. Gson reads each answer into ApiResponse2, so data arrives as
 * a list of JSON objects. Login, logout and live tracking return Calls; the tooltip request
 * returns a Single, which emits one answer or one error when subscribed.
 */
package com.taltator.flitrack.vts.network;

import io.reactivex.Single;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** The server calls of the main screen. */
public interface ApiService {
    /**
     * Sends the same fields as Api.login, but its answer is untyped JSON in a Call rather than
     * LoginUser lists in an Observable.
     */
    @FormUrlEncoded
    @POST("api")
    Call<ApiResponse2> login(@Field("action") String action, @Field("username") String username,
            @Field("password") String password, @Field("deviceToken") String deviceToken, @Field("imei") String imei,
            @Field("appVersion") String appVersion, @Field("packageName") String packageName, @Field("os") String os,
            @Field("newToken") boolean newToken, @Field("recheck") boolean recheck, @Field("apiVersion") String apiVersion);

    @FormUrlEncoded
    @POST("api")
    Call<ApiResponse2> logout(@Field("action") String action, @Field("userId") String userId,
            @Field("appType") String appType, @Field("deviceToken") String deviceToken);

    @FormUrlEncoded
    @POST("api")
    Call<ApiResponse2> getLiveTrackingData(@Field("action") String action, @Field("accountId") String accountId,
            @Field("groupId") String groupId, @Field("status") String status, @Field("vehicleId") String vehicleId,
            @Field("search") String search);

    @FormUrlEncoded
    @POST("api")
    Single<ApiResponse2> getToolTipData(@Field("action") String action, @Field("accountId") String accountId,
            @Field("vehicleId") String vehicleId, @Field("appType") String appType);
}

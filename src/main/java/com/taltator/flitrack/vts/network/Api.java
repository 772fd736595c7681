/*
 * Retrofit interface for activation and login. Every method posts form fields to the same api
 * path, and the action field tells the server which operation is meant. The server-name request
 * returns a Call to enqueue or execute. Login and terms acceptance return Observables, which send
 * only when subscribed.
 */
package com.taltator.flitrack.vts.network;

import io.reactivex.Observable;

import com.taltator.flitrack.vts.models.LoginUser;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** The server calls of activation and login. */
public interface Api {
    @FormUrlEncoded
    @POST("api")
    Call<ApiResponse2> request(@Field("action") String action, @Field("serverName") String serverName);

    @FormUrlEncoded
    @POST("api")
    Observable<ApiResponse<ArrayList<LoginUser>>> login(@Field("action") String action, @Field("username") String username,
            @Field("password") String password, @Field("deviceToken") String deviceToken, @Field("imei") String imei,
            @Field("appVersion") String appVersion, @Field("packageName") String packageName, @Field("os") String os,
            @Field("newToken") boolean newToken, @Field("recheck") boolean recheck, @Field("apiVersion") String apiVersion);

    /**
     * The raw ApiResponse leaves data untyped; acceptedAt is sent as a long in whatever unit the
     * caller chooses.
     */
    @FormUrlEncoded
    @POST("api")
    Observable<ApiResponse> addTermsAndCondition(@Field("action") String action, @Field("imei") String imei,
            @Field("clientId") String clientId, @Field("username") String username, @Field("acceptedAt") long acceptedAt);
}

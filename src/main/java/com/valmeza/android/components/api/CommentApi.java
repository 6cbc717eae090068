/*
 * Declares Retrofit endpoints for comment threads. Every method sends a form-encoded POST and
 * returns an unexecuted Call that the caller runs with execute or enqueue. Methods that take a
 * service string put it in the {service} URL segment, and map arguments add extra form fields
 * after the named ones.
 */
package com.valmeza.android.components.api;

import com.valmeza.android.selnevio.model.navmessaging.LatestCommentModel;
import com.valmeza.android.selnevio.model.navmessaging.NavMessagingModel;
import com.valmeza.android.selnevio.model.pulse.messaging.CommentCodeData;
import com.valmeza.android.selnevio.model.pulse.messaging.MessagingResp;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface CommentApi {


    /**
     * A map key equal to msgId, status or localCode is sent a second time rather than replacing
     * the named field. A null key or value in the map makes building the request fail.
     */
    @FormUrlEncoded
    @POST("service/{service}/closeComment")
    Call<String> closeComment(@Path("service") String service,
                              @Field("msgId") String msgId, @Field("status") String status,
                              @Field("localCode") String localCode, @FieldMap Map<String, String> param);


    @FormUrlEncoded
    @POST("service/{service}/getCommentCodes")
    Call<CommentCodeData> getCommentCodes(@Path("service") String service,
                                          @Field("status") String status,
                                          @FieldMap Map<String, String> param);


    @POST("service/{service}/getCommentList")
    @FormUrlEncoded
    Call<MessagingResp> getServiceCommentList(@Path("service") String service,
                                              @FieldMap() Map<String, String> params);

    /**
     * The dataSync prefix is part of the relative path, so it resolves under the same base URL as
     * the service calls.
     */
    @FormUrlEncoded
    @POST("dataSync/service/messaging/retrieveLatestComment")
    Call<LatestCommentModel> retrieveLatestComment(@FieldMap HashMap<String, String> param);


    @POST("service/messaging/getCommentList")
    @FormUrlEncoded
    Call<NavMessagingModel> getMessagingCommentList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("service/{service}/updateStatus")
    Call<String> updateStatus(@Path("service") String service, @FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("service/messaging/getUnreadMsgCount")
    Call<String> getUnreadMsgCount(@FieldMap HashMap<String, String> param);


}

/*
 * Declares Retrofit form-POST calls for feed details, history, action boxes, event panels and
 * favourites. Most calls name a few fields and take the rest from a @FieldMap, whose entries are
 * sent after the named fields. Two methods fill part of the URL from a @Path argument. Two pairs
 * of methods share an endpoint: updateFeed with updateFeedFields, and executeService with
 * FeedService.executeServiceFields.
 */
package com.valmeza.android.components.api;

import com.valmeza.android.selnevio.model.pulse.RSPPulseFeedDetailsResponse;
import com.valmeza.android.selnevio.model.pulse.history.RSPPulseHistoryResponse;
import com.valmeza.android.selnevio.model.pulse.pannel.RSPPanelListResponse;
import com.valmeza.android.selnevio.model.pulse.takeaction.RSPPulseActionBoxButtonResponse;
import com.valmeza.android.selnevio.model.pulse.takeaction.RSPPulseActionBoxResponse;
import com.valmeza.android.selnevio.model.pulse.takeaction.RSPPulseActionFormResponse;
import com.valmeza.android.selnevio.project.dynamiceventpanel.ExecuteServiceResponse;
import com.valmeza.android.selnevio.project.surveys.responder.models.FavoriteResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface  PulseService {

    /**
     * The response is converted to a String rather than a model, so the caller parses it.
     */
    @FormUrlEncoded
    @POST("service/feed/getProjectOtherAttr")
    Call<String> getProjectOtherAttr(@Field("feedKey")String feedKey,@Field("domainId")String domainId,@Field("authToken")String authToken,
                                                     @Field("langCode")String langCode);


    /**
     * Sends both "pulseAuthToken" and "authToken". boxPanelIds is a single form field, so any set
     * of ids must already be packed into that one string.
     */
    @FormUrlEncoded
    @POST("service/eventPanel/getPanelList")
    Call<RSPPanelListResponse> getPanelList(@Field("domainId") String domainId,
                                            @Field("feedKey") String feedKey, @Field("msgType") String msgType,
                                            @Field("boxPanelIds") String boxPanelIds,
                                            @Field("pulseAuthToken") String pulseAuthToken,
                                            @Field("authToken") String authToken,
                                            @Field("langCode") String languageCode);


    /**
     * getForm and getNextButtons send the same button and tracking fields, but only getForm sends
     * domainId. Any other shared value goes in the map.
     */
    @FormUrlEncoded
    @POST("service/actionBox/getForm")
    Call<RSPPulseActionFormResponse> getForm(@Field("actionToken") String actionToken,
                                                              @Field("boxId") String boxId,
                                                              @Field("btnId") String btnId,
                                                              @Field("btnKey") String btnKey,
                                                              @Field("btnName") String btnName,
                                                              @Field("btnSvcKey") String btnSvcKey,
                                                              @Field("btnSvcVal") String btnSvcVal,
                                                              @Field("domainId") String domainId,
                                                              @Field("feedKey") String feedKey,
                                                              @Field("trackId") String trackId,
                                                              @Field("trackText") String trackText,
                                                              @FieldMap  Map<String, String> params);


    @FormUrlEncoded
    @POST("service/actionBox/getNextButtons")
    Call<RSPPulseActionBoxButtonResponse> getNextButtons(@Field("actionToken") String actionToken,
                                                                          @Field("boxId") String boxId,
                                                                          @Field("btnId") String btnId,
                                                                          @Field("btnKey") String btnKey,
                                                                          @Field("btnName") String btnName,
                                                                          @Field("btnSvcKey") String btnSvcKey,
                                                                          @Field("btnSvcVal") String btnSvcVal,
                                                                          @Field("feedKey") String feedKey,
                                                                          @Field("trackId") String trackId,
                                                                          @Field("trackText") String trackText,
                                                                          @FieldMap  Map<String, String> params);

   /**
    * The Java names do not match the names sent: string goes out as "acknowledgeFlag", id as
    * "feedKey" and authToken as "transactionKey".
    */
   @FormUrlEncoded
   @POST("service/feed/updateFeed")
   Call<String> updateFeed(@Field("acknowledgeFlag") String string, @Field("feedKey") String id,
                                        @Field("orgLevel") String orgLevel, @Field("transactionKey") String authToken,
                                        @Field("userName") String userName,@FieldMap  Map<String, String> params );

   /**
    * transactionKey and userLevel are named fields here, and everything else comes from the map.
    */
   @FormUrlEncoded
   @POST("service/feed/retrieveFeedThread")
   Call<RSPPulseHistoryResponse> retrieveFeedThread(@Field("transactionKey") String transactionKey, @Field("userLevel") String userLevel,
                                                    @Field("feedKey") String feedKey, @Field("storeId") String storeId,
                                                    @FieldMap Map<String,String> params);

    @FormUrlEncoded
    @POST("service/feed/retrieveFeedMsgDetails")
    Call<RSPPulseFeedDetailsResponse> retrieveFeedMsgDetails(@Field("feedKey") String feedKey, @Field("userId") String userId, @Field("storeId") String storeId,
                                                             @FieldMap Map<String,String> params);

    /**
     * The path argument fills one segment; for example, "actionBox" posts to
     * service/actionBox/getButtons. Retrofit URL-encodes it, so a slash becomes %2F rather than
     * starting a new segment.
     */
    @FormUrlEncoded
    @POST("service/{path}/getButtons")
    Call<RSPPulseActionBoxButtonResponse> getButtons(@Path("path")String path,
                                             @FieldMap Map<String, String> params);



    /**
     * Same endpoint as updateFeed, but every field, including feedKey, is supplied by the caller's
     * map.
     */
    @FormUrlEncoded
    @POST("service/feed/updateFeed")
    Call<String> updateFeedFields( @FieldMap Map<String, String> params);

    /**
     * feedKey, msgType and panelId are fixed fields. FeedService.executeServiceFields posts to the
     * same endpoint with all of them in the map.
     */
    @FormUrlEncoded
    @POST("service/eventPanel/executeService")
    Call<ExecuteServiceResponse> executeService(@Field("feedKey") String feedKey, @Field("msgType") String msgType, @Field("panelId") String panelId,
                                                @FieldMap Map<String,String> params);


    /**
     * The caller chooses the last path segment, so this one method can post to any service/feed
     * endpoint that answers with a FavoriteResponse.
     */
    @FormUrlEncoded
    @POST("service/feed/{path}")
    Call<FavoriteResponse> fetchFavorite(@Path("path")String path,
                                             @FieldMap  Map<String, String> params);

    /**
     * viewType is sent as a named field alongside feedKey and msgType, and the map supplies the
     * rest.
     */
    @FormUrlEncoded
    @POST("service/actionBox/getActionBox")
    Call<RSPPulseActionBoxResponse> getActionBox(@Field("feedKey") String feedKey, @Field("msgType") String msgType, @Field("viewType") String viewType, @FieldMap Map<String, String> params);

}

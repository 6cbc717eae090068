/*
 * Declares Retrofit calls for feed data and event-panel services. Each call is posted as an HTML
 * form to a path resolved against the Retrofit instance's base URL. Each named @Field becomes a
 * single form field, and a @FieldMap adds every entry of its map as further fields, so callers put
 * shared values such as tokens there. A returned Call does nothing until it is executed or
 * enqueued.
 */
package com.valmeza.android.components.api;

import com.valmeza.android.selnevio.model.pulse.RSPPulseFeedResponse;
import com.valmeza.android.selnevio.model.pulse.projtype.RSPPulseProjectTypeResponse;
import com.valmeza.android.selnevio.project.dynamiceventpanel.DataServiceResponse;
import com.valmeza.android.selnevio.project.dynamiceventpanel.ExecuteServiceResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface FeedService {

    @FormUrlEncoded
    @POST("service/execute/getMsgTypes")
    Call<String> getMsgTypes(@Field("domainKey") String domainKey, @Field("pulseAuthToken") String pulseAuthToken,
                             @Field("authToken")String authToken,@Field("svcUserId")String svcUserId,@Field("langCode")String langCode,
                             @Field("viewType")String viewType);

    /**
     * The Java names differ from the names sent: teamFeedKey goes out as "feedKey", timeZone as
     * "timeZoneLong" and languageCode as "langCode".
     */
    @FormUrlEncoded
    @POST("service/feed/getFeed")
    Call<RSPPulseFeedResponse> getFeed(@Field("authToken") String authToken, @Field("domainId") String domainId,
                                                        @Field("feedKey") String teamFeedKey, @Field("userId") String userId,
                                                        @Field("deptId") String deptId, @Field("profileId") String profileId,
                                                        @Field("timeZoneLong") String timeZone, @Field("viewType") String viewType,
                                                        @Field("langCode") String languageCode);

    @FormUrlEncoded
    @POST("service/feed/retrieveClusterFeeds")
    Call<RSPPulseFeedResponse> retrieveClusterFeeds(@Field("clusterId") String clusterId , @Field("random") String random ,
                                                    @FieldMap  Map<String, String> params);

    /**
     * Unlike most calls here, this path starts with "dataSync/", as does the path for
     * retrieveLatestTasksRange.
     */
    @FormUrlEncoded
    @POST("dataSync/service/feed/retrieveLatestFeedsRange")
    Call<RSPPulseFeedResponse> retrieveLatestFeedsRange(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("service/eventPanel/executeDataService")
    Call<DataServiceResponse> executeDataService(@Field("authToken") String authToken, @Field("domainId") String domainId,
                                                 @Field("feedKey") String feedKey, @Field("msgType") String msgType, @Field("panelId") String panelId,
                                                 @Field("langCode") String languageCode
    );

    /**
     * Posts to the same endpoint as PulseService.executeService, but every field, including
     * feedKey, msgType and panelId, comes from the map.
     */
    @FormUrlEncoded
    @POST("service/eventPanel/executeService")
    Call<ExecuteServiceResponse> executeServiceFields( @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("service/feed/retrieveRangeFeeds")
    Call<RSPPulseFeedResponse> retrieveRangeFeeds(@FieldMap  Map<String, String> params);

    @FormUrlEncoded
    @POST("dataSync/service/feed/retrieveLatestTasksRange")
    Call<RSPPulseFeedResponse> retrieveLatestTasksRange(@FieldMap  Map<String, String> params);

    @FormUrlEncoded
    @POST("service/projectType/getProjectTypes")
    Call<RSPPulseProjectTypeResponse> getProjectTypes(@FieldMap  Map<String, String> params);

    @FormUrlEncoded
    @POST("service/feed/getUpdatedFeed")
    Call<RSPPulseFeedResponse> getUpdatedFeed(@FieldMap  Map<String, String> params);

}

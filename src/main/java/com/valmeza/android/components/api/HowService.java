/*
 * Declares Retrofit form-POST calls for help configuration, how-to feeds and simple project
 * validation. It mixes "restAPI/" and "service/" paths under one base URL.
 */
package com.valmeza.android.components.api;

import com.valmeza.android.selnevio.model.addtask.ValidateProjectResp;
import com.valmeza.android.selnevio.model.how.RSPActNowResponse;
import com.valmeza.android.selnevio.model.how.RSPHowDoResponse;
import com.valmeza.android.selnevio.model.how.RSPHowURLResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface HowService {

    @FormUrlEncoded
    @POST("restAPI/ProjectDistribution/getAllUnitHierarchyMob")
    Call<String> getAllUnitHierarchyMob(@Field("allowPeerUnit") String allowPeerUnit, @Field("executionLevel") String executionLevel,
                         @Field("authToken") String authToken);



    /**
     * isRedirect is a boolean, so it is sent as the text "true" or "false".
     */
    @FormUrlEncoded
    @POST("service/empHelp/initiateConfig")
    Call<RSPHowURLResponse> initiateConfig(@Field("domainId") String domainId, @Field("configId") String configId,
                                           @Field("authToken") String authToken, @Field("langCode") String langCode,
                                           @Field("isRedirect") boolean isRedirect );

    /**
     * The timestamp argument is sent as "lastFetchTime", and the map carries the remaining request
     * fields.
     */
    @FormUrlEncoded
    @POST("service/feed/retrieveHowFeeds")
    Call<RSPActNowResponse> retrieveHowFeeds(@Field("storeId") String storeId, @Field("lastFetchTime") String timestamp,
                                             @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("service/execute/getConfigs")
    Call<RSPHowDoResponse> getConfigs(@Field("productId") String productId,
                                      @FieldMap Map<String, String> params);

    /**
     * Every field, including any token, comes from the map.
     */
    @FormUrlEncoded
    @POST("restAPI/simpleProjCreation/validateSimpleProject")
    Call<ValidateProjectResp> validateSimpleProject(@FieldMap Map<String, String> params);

}

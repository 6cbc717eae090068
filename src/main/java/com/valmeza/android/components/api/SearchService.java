/*
 * Declares Retrofit form-POST calls for system codes, feed lookup, unit ids, smart search and tag
 * matching, all under the service/ path.
 */
package com.valmeza.android.components.api;

import com.valmeza.android.selnevio.model.pulse.RSPPulseFeedResponse;
import com.valmeza.android.selnevio.model.pulse.smartsearch.SmartSearchModel;
import com.valmeza.android.selnevio.model.pulse.smartsearch.SmartSearchTagResponse;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface SearchService {

    /**
     * attrType is the only named field, and the map holds the rest.
     */
    @FormUrlEncoded
    @POST("service/util/getSystemCodes")
    Call<String> getSystemCodes(@Field("attrType") String attrType, @FieldMap Map<String, String> params);


     /**
      * Takes a HashMap rather than a Map, so callers must pass that exact type.
      */
     @FormUrlEncoded
     @POST("service/search/getFeedRecord")
     Call<RSPPulseFeedResponse> getFeedRecord( @FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("service/search/getUnitIds")
    Call<String> getUnitIds(@FieldMap Map<String, String> params);

    /**
     * The caller picks the endpoint segment; for example, path p posts to service/search/p. Every
     * such endpoint is read as a SmartSearchModel.
     */
    @FormUrlEncoded
    @POST("service/search/{path}")
    Call<SmartSearchModel> search(@Path("path")String path, @FieldMap  Map<String, String> params);

    @FormUrlEncoded
    @POST("service/tags/similarTags")
    Call<SmartSearchTagResponse> similarTags(@FieldMap  Map<String, String> params);

    @FormUrlEncoded
    @POST("service/tags/fetchAllMatchingTags")
    Call<String> fetchAllMatchingTags(@FieldMap  Map<String, String> params);

}

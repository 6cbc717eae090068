/*
 * Declares the Retrofit calls for the filter service. Fetching the default filter sends a fixed
 * set of named fields plus a map of extra fields. Setting the default filter and listing the
 * available filters take their whole form body from the map.
 */
package com.valmeza.android.components.api;

import com.valmeza.android.selnevio.project.filter.datamodels.FilterModelResponse;
import com.valmeza.android.selnevio.project.filter.model.FilterDataResp;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface FilterApi {
    @FormUrlEncoded
    @POST("service/filter/getDefaultFilter")
    Call<FilterDataResp> getDefaultFilter(@Field("authToken") String authToken,
                                          @Field("userId") String userId,
                                          @Field("unitId") String unitId,
                                          @Field("deptId") String deptId,
                                          @Field("orgLevel") String orgLvl,
                                          @Field("category") String category,
                                          @Field("domainId") String domainId,
                                          @Field("profileId") String profileId,
                                          @Field("langCode") String langCode,
                                          @FieldMap HashMap<String, String> data);

    /**
     * The response body is read as a String, so the Retrofit instance needs a converter that can
     * produce String.
     */
    @FormUrlEncoded
    @POST("service/filter/setDefaultFilter")
    Call<String> setDefaultFilter(@FieldMap HashMap<String, String> loginData);

    @FormUrlEncoded
    @POST("service/filter/availableFilters")
    Call<FilterModelResponse> getAvailableFilters(@FieldMap HashMap<String, String> loginData);

}

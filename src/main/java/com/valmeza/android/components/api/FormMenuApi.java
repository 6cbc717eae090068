/*
 * Declares one Retrofit call that posts six string values as form fields, each under the name in
 * its annotation, and converts the reply into ServiceMenuResponse. A null argument is left out of
 * the body rather than sent empty.
 */
package com.valmeza.android.components.api;

import com.valmeza.android.selnevio.project.modules.ServiceMenuResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface FormMenuApi {

    @FormUrlEncoded
    @POST("service/responder/getFormMenu")
    Call<ServiceMenuResponse> getFormMenu(@Field("domainId")String domainId, @Field("authToken")String authToken,
                                          @Field("profileId")String profileId, @Field("departmentId")String departmentId,
                                          @Field("unitId")String unitId,
                                          @Field("langCode")String langCode);


}

/*
 * Declares two Retrofit form-POST calls that carry the auth token in an "authToken" HTTP header.
 */
package com.valmeza.android.components.api;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface ZenvaNiaService {


    /**
     * The token is sent twice, as a header and as a form field, so both arguments must be filled.
     */
    @FormUrlEncoded
    @POST("restAPI/types/typelistMob")
    Call<String> getTypeList(@Header("authToken") String authTokenHeader, @Field("authToken") String authToken, @Field("forZenvaNia") String forZenvaNia);


    @FormUrlEncoded
    @POST("restAPI/zenvania/defination")
    Call<String> getZenvaNiaDefinition(@Header("authToken")String headerAuth, @FieldMap HashMap<String, String> fields);
}

/*
 * Declares a Retrofit call that posts the given map as form-encoded fields to the session check
 * path, typed to String.
 */
package com.valmeza.android.selnevio.network;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface SessionService {

    @FormUrlEncoded
    @POST("service/users/checkSession")
    Call<String> checkSession(@FieldMap HashMap<String, String> params);
}

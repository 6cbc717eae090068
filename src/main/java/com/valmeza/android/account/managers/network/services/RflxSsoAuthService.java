/*
 * Declares the Retrofit endpoints for the sign-on, user-data and licensing backend. Each method
 * returns an unexecuted Call that the caller runs itself. Relative paths resolve against the base
 * URL of the Retrofit instance that builds this interface, while the two @Url methods take their
 * address on each call.
 */
package com.valmeza.android.account.managers.network.services;

import com.valmeza.android.account.managers.models.login.Product;
import com.valmeza.android.account.managers.models.login.ProviderModelResponse;
import com.valmeza.android.account.managers.models.login.ValidateResp;
import com.valmeza.android.account.managers.models.usersession.RSPUserDataResponse;
import com.valmeza.android.account.managers.models.usersession.RTMPermissionsResp;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface RflxSsoAuthService {


    /**
     * Sends authToken as a URL query parameter, whereas the form-encoded methods below put their
     * values in the request body.
     */
    @GET("controller/rosom/mobile/auth/user/licensedproducts.json")
    Call<ArrayList<String>> getRWSPermission(@Query("authToken") String authToken);


    @FormUrlEncoded
    @POST("auth/menu/hierarchy.rest")
    Call<RTMPermissionsResp> getRtmPermission(@Field("authToken") String authToken,
                                              @Field("productId") String productId);

    /**
     * Each map entry becomes one form field, so callers choose the field names; oldLicenseProduct
     * has the same shape against a different path.
     */
    @FormUrlEncoded
    @POST("auth/user/licensedproducts.json")
    Call<Product> licenseProduct(@FieldMap Map<String, String> options);

    @FormUrlEncoded
    @POST("service/users/loginSuccess")
    Call<ValidateResp> loginSuccess(@FieldMap Map<String, String> options);

    @FormUrlEncoded
    @POST("service/users/getValidUserData")
    Call<RSPUserDataResponse> getUserData(@Field("domainId") String domainId, @Field("authToken") String authToken);

    @FormUrlEncoded
    @POST("auth/license/products.rest")
    Call<Product> oldLicenseProduct(@FieldMap Map<String, String> options);



    /**
     * The body is sent as given, so the caller sets its media type when building the RequestBody.
     */
    @POST
    Call<ProviderModelResponse> postRequestService(@Url String url, @Body RequestBody requestBody);


    @POST
    Call<String> postJWTSessionRequestService(@Url String url, @Body RequestBody requestBody);



}

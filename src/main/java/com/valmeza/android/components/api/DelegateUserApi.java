/*
 * Declares the Retrofit calls for the delegate-user feature. Each method posts a form-encoded body
 * holding the authToken field. Five of the six also send the entries of a caller-supplied map as
 * extra form fields. Every call also sends headers from the given map. Paths are relative to the
 * base URL of the Retrofit instance that creates this interface. Each method returns an unexecuted
 * Call, which the caller must execute or enqueue.
 */
package com.valmeza.android.components.api;

import com.valmeza.android.selnevio.project.delegateuser.models.DelegateDeptRootObject;
import com.valmeza.android.selnevio.project.delegateuser.models.DelegateProfileDeptRootObject;
import com.valmeza.android.selnevio.project.delegateuser.models.DelegateResponse;
import com.valmeza.android.selnevio.project.delegateuser.models.DelegateUserRootObject;
import com.valmeza.android.selnevio.project.delegateuser.models.DelegateUsersInfoRootObject;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface DelegateUserApi {

    /**
     * The only method here with no extra field map; the form body carries just the token.
     */
    @FormUrlEncoded
    @POST("restAPI/delegateUser/getProfDeptForUserDelegn")
    Call<DelegateProfileDeptRootObject> getProfileDeptForUser(@HeaderMap Map<String, String> headerMap, @Field("authToken") String authToken);

    /**
     * Each map entry becomes its own form field next to authToken. Retrofit rejects a null map,
     * key or value with an IllegalArgumentException.
     */
    @FormUrlEncoded
    @POST("restAPI/delegateUser/deleteDelegateUsers")
    Call<DelegateResponse> deleteDelegateUsers(@HeaderMap Map<String, String> headerMap, @Field("authToken") String authToken, @FieldMap Map<String, String> paramMap);

    @FormUrlEncoded
    @POST("restAPI/delegateUser/getAssocDepts")
    Call<DelegateDeptRootObject> getAssocDepts(@HeaderMap Map<String, String> headerMap, @Field("authToken") String authToken, @FieldMap Map<String, String> paramMap);

    @FormUrlEncoded
    @POST("restAPI/delegateUser/addDelegateUsers")
    Call<DelegateResponse> addDelegateUsers(@HeaderMap Map<String, String> headerMap, @Field("authToken") String authToken, @FieldMap Map<String, String> paramMap);

    /**
     * Uses the usercontact path rather than delegateUser, although it shares the same header,
     * token and field-map pattern.
     */
    @FormUrlEncoded
    @POST("restAPI/usercontact/userinfo")
    Call<DelegateUsersInfoRootObject> getUserInfo(@HeaderMap Map<String, String> headerMap, @Field("authToken") String authToken, @FieldMap Map<String, String> paramMap);

    @FormUrlEncoded
    @POST("restAPI/delegateUser/getDelegateUsers")
    Call<DelegateUserRootObject> getDelegateUsers(@HeaderMap Map<String, String> headerMap, @Field("authToken") String authToken, @FieldMap Map<String, String> paramMap);
}

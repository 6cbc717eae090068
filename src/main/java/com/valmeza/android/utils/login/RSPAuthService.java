/*
 * Retrofit interface for two form-encoded POST endpoints, resolved against the base URL given when
 * the service is created. loginSuccess sends domainKey and authToken. getMobilityResourceBundle
 * sends authToken, domainId and langCode.
 */
package com.valmeza.android.utils.login;

import com.valmeza.android.account.managers.models.login.ValidateResp;
import com.valmeza.android.utils.stringcache.data.ResourceBundleResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface RSPAuthService {
    @FormUrlEncoded
    @POST("service/users/loginSuccess")
    Call<ValidateResp> loginSuccess(@Field("domainKey") String domainKey, @Field("authToken") String authToken);

    @FormUrlEncoded
    @POST("service/domain/getMobilityResourceBundle")
    Call<ResourceBundleResponse> getMobilityResourceBundle(
            @Field("authToken") String authToken,
            @Field("domainId") String domainId,
            @Field("langCode") String langCode);
}

/*
 * Declares the Retrofit calls for organization, unit, calendar, fiscal, leadership and permission
 * data. All use form-encoded POST bodies. Most return the raw response as a String for the caller
 * to parse. getCalendarData and isUserPermAllowed return typed models instead, which rely on the
 * Retrofit instance's converter. postToUrl takes its target address at call time rather than from
 * an annotation.
 */
package com.valmeza.android.components.api;

import com.valmeza.android.selnevio.model.login.UserRtmPerm;
import com.valmeza.android.selnevio.model.pulse.RSPPulseFeedResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface OrganizationApi {

    /**
     * Uses the service/model path, while the other organization lookups here use service/execute
     * or restAPI.
     */
    @FormUrlEncoded
    @POST("service/model/getOrgDetails")
    Call<String> getOrgDetails(@Field("authToken") String authToken,
                               @Field("domainId") String domainId,
                               @Field("langCode") String langCode);

    @FormUrlEncoded
    @POST("service/execute/getUnitDetails")
    Call<String> getUnitDetails(@Field("domainId") String domainId,
                                @Field("authToken") String authToken,
                                @Field("langCode") String langCode,
                                @Field("orgLvl") String orgLvl);

    /**
     * The body carries three separate tokens (pulseAuthToken, authToken and loginAuthToken), so
     * each argument must be the matching token. Swapping two of them still compiles.
     */
    @FormUrlEncoded
    @POST("service/execute/getCalLimits")
    Call<String> getCalLimits(@Field("domainKey") String domainKey,
                              @Field("pulseAuthToken") String pulseAuthToken,
                              @Field("svcUserId") String svcUserId,
                              @Field("authToken") String authToken,
                              @Field("langCode") String langCode,
                              @Field("loginAuthToken") String loginAuthToken);

    @FormUrlEncoded
    @POST("service/execute/getFiscalData")
    Call<String> getFiscalData(@Field("domainKey") String domainKey,
                               @Field("pulseAuthToken") String pulseAuthToken,
                               @Field("svcUserId") String svcUserId,
                               @Field("authToken") String authToken,
                               @Field("loginAuthToken") String loginAuthToken,
                               @Field("langCode") String langCode,
                               @FieldMap Map<String, String> data);

    /**
     * The wire names differ from the Java names: pulseAuthToken is sent as authToken and svcUserId
     * is sent as userId.
     */
    @FormUrlEncoded
    @POST("restAPI/LeadershipService/getData")
    Call<String> getLeadershipData(@Field("authToken") String pulseAuthToken,
                                   @Field("userId") String svcUserId,
                                   @Field("domainKey") String domainKey,
                                   @Field("calType") String calType,
                                   @Field("langCode") String langCode,
                                   @FieldMap Map<String, String> data);

    @FormUrlEncoded
    @POST
    Call<String> postToUrl(@Url String url,
                           @Field("authToken") String authToken,
                           @Field("langCode") String langCode,
                           @FieldMap Map<String, String> data);

    /**
     * Shares the infoFlag field with getOrganizationDetails below, but posts to a restAPI path and
     * takes extra fields from a map instead of domainId and langCode.
     */
    @FormUrlEncoded
    @POST("restAPI/OrgSetupDetails/getOrganizationDetails")
    Call<String> getOrgSetupDetails(@Field("authToken") String authToken,
                                    @Field("infoFlag") String infoFlag,
                                    @FieldMap Map<String, String> param);

    /**
     * The whole form body comes from the map; the response is converted into a typed feed object
     * instead of a String.
     */
    @FormUrlEncoded
    @POST("service/rtm/getCalendarData")
    Call<RSPPulseFeedResponse> getCalendarData(@FieldMap Map<String, String> params);


    /**
     * Returns a typed permission result; permId and moduleId identify the permission being
     * checked.
     */
    @FormUrlEncoded
    @POST("restAPI/usercontact/isUserPermAllowed")
    Call<UserRtmPerm> isUserPermAllowed(@Field("authToken") String authToken,
                                        @Field("permId") String permId,
                                        @Field("moduleId") String moduleId,
                                        @Field("langCode") String langCode);

    /**
     * Posts to service/execute rather than the restAPI path used by getOrgSetupDetails, with
     * domainId as a fixed field.
     */
    @FormUrlEncoded
    @POST("service/execute/getOrganizationDetails")
    Call<String> getOrganizationDetails(@Field("domainId") String domainId,
                                        @Field("authToken") String authToken,
                                        @Field("infoFlag") String infoFlag,
                                        @Field("langCode") String langCode);
}

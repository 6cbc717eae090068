/*
 * Declares Retrofit endpoints for the user and session operations named in their paths:
 * validation, locale, unit and role switching, perspectives, filters, device records, system codes
 * and broadcast notes. Apart from ping, which is a GET, every method builds a form-encoded POST
 * and returns an unexecuted Call. Named arguments become body fields, followed by the entries of
 * any map argument. Most calls carry authToken and a domain identifier as fields. Replies are
 * either typed models or raw String bodies.
 */
package com.valmeza.android.components.api;

import com.valmeza.android.account.managers.models.login.ValidateResp;
import com.valmeza.android.account.managers.models.usersession.RSPUserDataResponse;
import com.valmeza.android.selnevio.model.login.PerspectiveDataResponse;
import com.valmeza.android.selnevio.model.pulse.systemcodes.status.RSPStatusResponse;
import com.valmeza.android.selnevio.model.userhierarchy.SwitchUnitDataResponse;
import com.valmeza.android.utils.base.RSPServerResponse;

import app.broadcast.BroadcastResponse;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface UserSessionApi {
    /**
     * The leading slash makes this resolve to the root of the base URL's host, so the request goes
     * to the host root whatever path the base URL has.
     */
    @GET("/")
    Call<String> ping();

    @FormUrlEncoded
    @POST("service/users/switchLocale")
    Call<RSPServerResponse> switchLocale(@Field("authToken") String authToken, @Field("domainId") String domainId, @Field("langCode") String langCode);

    @FormUrlEncoded
    @POST("service/execute/getUserOrgStructureInfo")
    Call<String> getUserOrgStructureInfo(@Field("domainKey") String domainKey, @Field("pulseAuthToken") String pulseAuthToken,
                                  @Field("authToken") String authToken, @Field("svcUserId") String svcUserId,
                                  @Field("viewType") String viewType);


    /**
     * Posts to the same endpoint as getStatusSystemCodes, but also sends svcUserId and returns the
     * raw reply text instead of a typed RSPStatusResponse.
     */
    @FormUrlEncoded
    @POST("service/util/getSystemCodes")
    Call<String> getSystemCodes(@Field("domainId") String domainId, @Field("userId") String userId,
                                @Field("svcUserId") String svcUserId, @Field("authToken") String authToken,
                                @Field("attrType") String attrType, @Field("langCode") String langCode);

    /**
     * The level argument is sent as orgLevel. Map entries follow the ten named fields, and a map
     * key that repeats one of those names is sent twice, not overridden.
     */
    @FormUrlEncoded
    @POST("service/filter/saveFilter")
    Call<String> saveFilter(@Field("authToken") String authToken, @Field("filterName") String filterName, @Field("filterCriteria") String filterCriteria,
                    @Field("orgLevel") String level, @Field("category") String category, @Field("createdBy") String createdBy,
                    @Field("domainId") String domainId, @Field("userId") String userId,
                    @Field("unitId") String unitId, @Field("deptId") String deptId, @FieldMap
                    HashMap<String, String> param);


    /**
     * The domainKey argument goes out under the field name domainId.
     */
    @FormUrlEncoded
    @POST("service/users/getSwitchUnitData")
    Call<SwitchUnitDataResponse> getSwitchUnitData(@Field("authToken") String authToken, @Field("unitId") String unitId,
                                        @Field("domainId") String domainKey, @Field("pageNo") String pageNo,
                                        @FieldMap HashMap<String, String> objectHashMap);

    /**
     * The headers map is added to the form body as fields, not as HTTP headers. A null key or
     * value in it makes building the request fail.
     */
    @FormUrlEncoded
    @POST("service/users/validateUser")
    Call<ValidateResp> validateUser(@Field("userId") String userId, @Field("password") String password,
                           @Field("domainKey") String domainKey,
                           @FieldMap HashMap<String, String> headers);

    @FormUrlEncoded
    @POST("service/users/clearSwitchUnit")
    Call<String> clearSwitchUnit(@Field("domainId") String domainId,
                                 @Field("authToken") String authToken, @FieldMap Map<String, String> params);


    /**
     * The whole body comes from the map, so an empty map yields a POST with an empty form body.
     */
    @FormUrlEncoded
    @POST("service/perspective/savePerspective")
    Call<String> savePerspective(@FieldMap HashMap<String, String> param);

    @FormUrlEncoded
    @POST("service/users/logoutUser")
    Call<String> logoutUser(@FieldMap Map<String, String> param);

    /**
     * The role argument is sent as the plural field roles.
     */
    @FormUrlEncoded
    @POST("service/perspective/switchRole")
    Call<String> switchRole(@Field("domainId") String domainId,
                               @Field("authToken") String authToken,
                               @Field("roles") String role);

    @FormUrlEncoded
    @POST("service/util/getSystemCodes")
    Call<RSPStatusResponse> getStatusSystemCodes(@Field("domainId") String domainId, @Field("userId") String userId,
                                                 @Field("authToken") String authToken,
                                                 @Field("attrType") String attrType,
                                                 @Field("langCode") String langCode);

    /**
     * Same field layout as clearSwitchUnit: two named fields, then the map's entries.
     */
    @FormUrlEncoded
    @POST("service/users/switchUnit")
    Call<String> switchUnit(@Field("domainId") String domainId,
                        @Field("authToken") String authToken, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("service/perspective/removePerspective")
    Call<String> removePerspective(@FieldMap HashMap<String, String> param);

    /**
     * The reply is converted to RSPUserDataResponse rather than left as a String.
     */
    @FormUrlEncoded
    @POST("service/users/updateSession")
    Call<RSPUserDataResponse> updateSession(@FieldMap Map<String, String> params);


    @FormUrlEncoded
    @POST("service/execute/getGeofenceDetailsForUnit")
    Call<String> getGeofenceDetailsForUnit(@Field("authToken") String authToken, @Field("domainKey") String domainKey,
                                @Field("unitId") String unitId);


    @FormUrlEncoded
    @POST("service/broadcast/getPublicBMNotes")
    Call<String> getPublicBMNotes(@FieldMap HashMap<String, String> param);

    @FormUrlEncoded
    @POST("service/filter/deleteFilter")
    Call<String> deleteFilter(@Field("authToken") String authToken, @Field("filterId") String filterId,
                                  @Field("domainId") String domainId);

    @FormUrlEncoded
    @POST("service/users/sendDeviceMessage")
    Call<String> sendDeviceMessage(@FieldMap HashMap<String, String> param);


    @FormUrlEncoded
    @POST("service/users/updateDeviceDetails")
    Call<String> updateDeviceDetails(@FieldMap HashMap<String, String> param);

    @FormUrlEncoded
    @POST("service/users/deletePrivateDevices")
    Call<String> deletePrivateDevices(@FieldMap HashMap<String, String> param);


    @FormUrlEncoded
    @POST("service/perspective/fetchUserPerspective")
    Call<PerspectiveDataResponse> fetchUserPerspective(@FieldMap HashMap<String, String> param);

    @FormUrlEncoded
    @POST("service/broadcast/getPublicBM")
    Call<BroadcastResponse> getPublicBM(@FieldMap HashMap<String,String> params);

    @FormUrlEncoded
    @POST("service/internal/getKnlUICConfigDetails")
    Call<String> getKnlUICConfigDetails(@FieldMap HashMap<String,String> params);

    /**
     * Returns the same BroadcastResponse type as getPublicBM, but posts under the dataSync prefix
     * of the base URL.
     */
    @FormUrlEncoded
    @POST("dataSync/service/broadcast/getBM")
    Call<BroadcastResponse> getBM(@FieldMap HashMap<String,String> params);
}

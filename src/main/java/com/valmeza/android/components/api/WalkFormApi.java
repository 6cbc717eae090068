/*
 * Declares the Retrofit endpoints behind walk and form workflows: form questions and summaries,
 * annotations on questions, locking and unlocking instances, linking forms by access key, tasks,
 * files and lookup lists. Every method builds a form-encoded POST and returns an unexecuted Call.
 * Fixed-endpoint methods name each field. The generic invokeService, invokeServiceWithPath,
 * invokeServicePath, invokeDataSyncService and invokeFeedFormService instead take the endpoint
 * name as a path argument and all fields as a map, so one method can reach many server operations.
 * Replies are typed models or raw String bodies, except accessDocument, which returns the
 * unconverted ResponseBody.
 */
package com.valmeza.android.components.api;

import com.valmeza.android.selnevio.project.surveys.models.AnnotationResp;
import com.valmeza.android.selnevio.project.surveys.models.FormMessageCountResponse;
import com.valmeza.android.selnevio.project.surveys.models.LinkedForm;
import com.valmeza.android.selnevio.project.surveys.models.ModelStatusResponse;
import com.valmeza.android.selnevio.project.surveys.models.ProfileDeptResponse;
import com.valmeza.android.selnevio.project.surveys.models.ScheduleWalkCountResponse;
import com.valmeza.android.selnevio.project.surveys.models.SurveyResponse;
import com.valmeza.android.selnevio.project.surveys.models.WalkClusterResponse;
import com.valmeza.android.selnevio.project.surveys.responder.models.FormQuestionResponse;
import com.valmeza.android.selnevio.project.surveys.types.forms.models.FormHistoryDetail;
import com.valmeza.android.selnevio.project.surveys.types.teldalio.models.DistributionResponse;
import com.valmeza.android.selnevio.project.surveys.types.teldalio.models.MultiUnitInfoResponse;
import com.valmeza.android.selnevio.project.surveys.types.teldalio.models.UserListResponse;
import com.valmeza.android.selnevio.project.surveys.types.teldalio.models.WalkPermitResponse;
import com.valmeza.android.selnevio.project.surveys.types.teldalio.models.WalkTaskListResponse;
import com.valmeza.android.selnevio.project.surveys.types.teldalio.models.WalkTypeResponse;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface WalkFormApi {


    /**
     * questionId is an int and goes into the body as its decimal text, so 42 is sent as
     * questionId=42. A null String argument is dropped from the body rather than sent empty.
     */
    @FormUrlEncoded
    @POST("service/responder/deleteFile")
    Call<String> deleteResponderFile(@Field("domainId")String domainId, @Field("formTraceId")String formTraceId, @Field("questionId") int questionId, @Field("fileKey") String fileKey, @Field("authToken")String authToken);

    /**
     * Sends the caller's timeZone and returns the reply as raw text for the caller to parse.
     */
    @FormUrlEncoded
    @POST("service/walk/getTimeZoneDate")
    Call<String> getTimeZoneDate(@Field("domainId")String domainId,@Field("timeZone") String timeZone,@Field("authToken")String authToken);

    /**
     * Both questionId and annotationId are ints, so neither can be left out of the body the way a
     * null String field is.
     */
    @FormUrlEncoded
    @POST("service/walk/deleteAnnotation")
    Call<String> deleteAnnotation(@Field("domainId")String domainId,@Field("formTraceId")String formTraceId,@Field("langCode") String langCode,
                                 @Field("questionId") int questionId,@Field("userId")String userId,@Field("annotationId")int annotationId,
                                 @Field("authToken")String authToken);

    /**
     * Uses the same identifying fields as deleteAnnotation, with timeZone in place of
     * annotationId, and returns a typed AnnotationResp.
     */
    @FormUrlEncoded
    @POST("service/walk/getAnnotationList")
    Call<AnnotationResp> getAnnotationList(@Field("domainId")String domainId,@Field("formTraceId")String formTraceId,@Field("langCode") String langCode,
                                        @Field("questionId") int questionId,@Field("userId")String userId,@Field("timeZone")String timeZone,
                                        @Field("authToken")String authToken);

    /**
     * annotationText is form-encoded, so spaces and symbols in it are escaped by Retrofit; a text
     * such as a&b arrives as one value.
     */
    @FormUrlEncoded
    @POST("service/walk/addAnnotation")
    Call<String> addAnnotation(@Field("domainId")String domainId,@Field("formTraceId")String formTraceId,@Field("txnCategory") String txnCategory,
                                   @Field("questionId") int questionId,@Field("userId")String userId,@Field("unitId")String unitId,
                                   @Field("annotationText")String annotationText,@Field("timeZone")String timeZone,
                                   @Field("authToken")String authToken);

    @FormUrlEncoded
    @POST("service/responder/getProjectExeLevel")
    Call<String> getProjectExeLevel(@Field("domainId")String domainId,
    @Field("modelId")String modelId, @Field("langCode")String langCode,@Field("authToken")String authToken);

    /**
     * Takes the same formAccessKey and linkedAccessKey pair as validateAccessKey and linkForm, but
     * no modelType.
     */
    @FormUrlEncoded
    @POST("service/feedForm/unlinkForm")
    Call<String> unlinkForm(@Field("domainId")String domainId,
                            @Field("authToken")String authToken, @Field("langCode")String langCode,
                            @Field("formAccessKey")String formAccessKey,@Field("linkedAccessKey")String linkedAccessKey);

    /**
     * modelType is the extra field beyond unlinkForm's key pair, and the reply converts to
     * LinkedForm.
     */
    @FormUrlEncoded
    @POST("service/feedForm/validateAccessKey")
    Call<LinkedForm> validateAccessKey(@Field("domainId")String domainId,
                                       @Field("authToken")String authToken, @Field("langCode")String langCode,
                                       @Field("formAccessKey")String formAccessKey,@Field("linkedAccessKey")String linkedAccessKey,
                                       @Field("modelType")String modelType);

    /**
     * All seven values are Strings, so level is sent as text and any null among them is omitted.
     */
    @FormUrlEncoded
    @POST("service/util/getUserList")
    Call<UserListResponse> getUserList(@Field("domainId") String domainId,
                                       @Field("authToken")String authToken, @Field("profileId")String profileId,
                                       @Field("unitId")String unitId,@Field("deptId")String deptId,
                                       @Field("level")String level,@Field("langCode")String langCode);

    /**
     * isOwner and viewMode are passed as Strings, so the caller chooses their textual form, and a
     * null one is omitted from the body.
     */
    @FormUrlEncoded
    @POST("service/walk/updateLockStatus")
    Call<String> updateLockStatus(@Field("domainId")String domainId, @Field("userId")String userId
            , @Field("clusterChildId")String clusterChildId, @Field("authToken")String authToken
            , @Field("formTraceId")String formTraceId
            , @Field("langCode")String langCode, @Field("isOwner")String isOwner, @Field("viewMode")String viewMode);


    /**
     * The originator and linked names and descriptions travel beside the two access keys. The
     * reply reuses the LinkedForm type from validateAccessKey.
     */
    @FormUrlEncoded
    @POST("service/feedForm/linkForm")
    Call<LinkedForm> linkForm(@Field("domainId") String domainId,
                              @Field("authToken") String authToken, @Field("langCode") String langCode,
                              @Field("formAccessKey") String formAccessKey, @Field("linkedAccessKey") String linkedAccessKey,
                              @Field("originatorName") String originatorName,
                              @Field("originatorDesc") String originatorDesc, @Field("linkedName") String linkedName
                                                                                                                                    , @Field("linkedDesc") String linkedDesc
                                                                                                                                , @Field("modelType") String modelType);

    /**
     * The four named identifiers come first, then the map entries. A null key or value in the map
     * makes building the request throw.
     */
    @FormUrlEncoded
    @POST("service/responder/showSummaryInfo")
    Call<FormQuestionResponse> showSummaryInfo(@Field("domainId") String domainId,
                                               @Field("formTraceId") String formTraceId,
                                               @Field("clusterChildId") String clusterChildId,
                                               @Field("authToken") String authToken,
                                               @Field("langCode") String langCode,
                                               @FieldMap HashMap<String, String> param);

    /**
     * The timezone argument is sent under the field name timeZone.
     */
    @FormUrlEncoded
    @POST("service/formExecute/retrieveModelHistory")
    Call<FormHistoryDetail> retrieveModelHistory(@Field("domainId")String domainId,
                                                 @Field("formTraceId")String formTraceId,
                                                 @Field("timeZone")String timezone,
                                                 @Field("langCode")String langCode,
                                                 @FieldMap HashMap<String,String>param);


    /**
     * Both segments are URL-encoded path values, so each must be a single segment. Path walk and
     * service getX give dataSync/service/walk/getX, while a path of a/b would be sent as a%2Fb.
     */
    @FormUrlEncoded
    @POST("dataSync/service/{path}/{service}")
    Call<SurveyResponse> invokeDataSyncService(@Path("path") String path, @Path("service") String service, @FieldMap HashMap<String, String> param);


    /**
     * encoded = true lets path contain slashes, so invokeService("walk/getModelInfo", map) posts
     * to service/walk/getModelInfo where the other generic methods would escape the slash. Any
     * characters that need escaping must already be escaped by the caller.
     */
    @FormUrlEncoded
    @POST("service/{path}")
    Call<String> invokeService(@Path(value = "path", encoded = true) String path,
                     @FieldMap HashMap<String, String> param);


    /**
     * There are no named fields: the map is the whole body, so the caller puts in every value the
     * endpoint reads.
     */
    @FormUrlEncoded
    @POST("service/responder/navigateToGroup")
    Call<FormQuestionResponse> navigateToGroup(@FieldMap HashMap<String, String> param);

    /**
     * Accepts any Map, unlike the HashMap parameters elsewhere, and posts under the dataSync
     * prefix.
     */
    @FormUrlEncoded
    @POST("dataSync/service/feedForm/retrieveLatestForm")
    Call<SurveyResponse> retrieveLatestForm(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("service/model/getActionType")
    Call<String> getActionType(@Field("domainId") String domainId, @Field("langCode") String langCode, @Field("authToken") String authToken);

    @FormUrlEncoded
    @POST("service/model/getModelStatus")
    Call<ModelStatusResponse> getModelStatus(@Field("domainId") String domainId, @Field("modelType") String modelType, @Field("authToken") String authToken, @Field("langCode") String langCode);

    /**
     * The second argument, named clusterChildId, is sent under the field name modelId.
     */
    @FormUrlEncoded
    @POST("service/responder/formPreview")
    Call<FormQuestionResponse> formPreview(@Field("domainId") String domainId, @Field("modelId") String clusterChildId,
                                           @Field("categoryId") String categoryId,
                                           @Field("authToken") String authToken, @Field("langCode") String langCode);

    @FormUrlEncoded
    @POST("service/model/getProfileDept")
    Call<ProfileDeptResponse> getProfileDept(@Field("domainId") String domainId, @Field("authToken") String authToken, @Field("orgLvl") String orgLvl, @Field("formAuthType") String formAuthType, @Field("purposeFlag") String purposeFlag, @Field("langCode") String langCode);


    /**
     * Posts to the same showSummaryInfo endpoint with orgLvl and maxOrgLvl fields and no map, and
     * returns the reply as raw text instead of a FormQuestionResponse.
     */
    @FormUrlEncoded
    @POST("service/responder/showSummaryInfo")
    Call<String> showSummaryInfoByLevel(@Field("domainId") String domainId,
                                        @Field("formTraceId") String formTraceId, @Field("clusterChildId") String clusterChildId, @Field("maxOrgLvl") String maxOrgLvl, @Field("orgLvl") String orgLvl,
                                        @Field("authToken") String authToken, @Field("langCode") String langCode);

    /**
     * reasonText is form-encoded with the other seven fields. The reply is a WalkClusterResponse,
     * the same type getClusterRecords returns.
     */
    @FormUrlEncoded
    @POST("service/walk/rejectResponse")
    Call<WalkClusterResponse> rejectResponse(@Field("domainId") String domainId, @Field("userId") String userId, @Field("clusterChildId") String clusterChildId,
                                             @Field("authToken") String authToken, @Field("formTraceId") String formTraceId, @Field("langCode") String langCode,
                                             @Field("timeZone") String timeZone, @Field("reasonText") String reasonText);


    /**
     * Builds service/{path}/{service} with both values URL-encoded, so path walk and service getX
     * give service/walk/getX. invokeServicePath maps to the identical template and reply type.
     */
    @FormUrlEncoded
    @POST("service/{path}/{service}")
    Call<SurveyResponse> invokeServiceWithPath(@Path("path") String path, @Path("service") String service, @FieldMap HashMap<String, String> param);


    /**
     * Only the feedForm operation name varies; it is escaped as a single segment, and the map
     * forms the body.
     */
    @FormUrlEncoded
    @POST("service/feedForm/{path}")
    Call<SurveyResponse> invokeFeedFormService(@Path("path") String path, @FieldMap HashMap<String, String> param);


    @FormUrlEncoded
    @POST("service/responder/retrieveFormQuestions")
    Call<FormQuestionResponse> retrieveFormQuestions(@FieldMap HashMap<String, String> param);

    /**
     * unitIdMap is sent as one String field, so any structure in it has to be serialized by the
     * caller first. Both loginAuthToken and authToken are sent.
     */
    @FormUrlEncoded
    @POST("service/walk/getMultiUnitInfo")
    Call<MultiUnitInfoResponse> getMultiUnitInfo(@Field("domainId")String domainId,@Field("loginAuthToken") String loginAuthToken,
                                       @Field("authToken")String authToken,@Field("unitIdMap")String unitIdMap);


    @FormUrlEncoded
    @POST("service/responder/getManualTask")
    Call<WalkTaskListResponse> getManualTask(@Field("domainId") String domainId,
                                             @Field("clusterChildId") String clusterChildId,
                                             @Field("formTraceId") String formTraceId,
                                             @Field("langCode") String langCode,
                                             @Field("authToken")String authToken);


    @FormUrlEncoded
    @POST("service/model/getFormTemplates")
    Call<String> getFormTemplates(@Field("domainId") String domainId, @Field("profileId") String profileId, @Field("authToken") String authToken
            , @Field("categoryId") String categoryId, @Field("langCode") String langCode, @Field("modelType") String modelType);


    @FormUrlEncoded
    @POST("service/{path}/{service}")
    Call<SurveyResponse> invokeServicePath(@Path("path") String path, @Path("service") String service, @FieldMap HashMap<String, String> param);


    @FormUrlEncoded
    @POST("service/walk/getModelInfo")
    Call<String> getModelInfo(@FieldMap HashMap<String, String> param);

    @FormUrlEncoded
    @POST("service/model/getStoreDetails")
    Call<String> getStoreDetails(@Field("domainId")String domainId,@Field("authToken")String authToken,
                                      @Field("orgLvl")String orgLvl, @Field("langCode")String langCode);


    /**
     * Uses the same two-token pattern as getMultiUnitInfo, for a single unitId plus orgLevel.
     */
    @FormUrlEncoded
    @POST("service/walk/getParentUnitInfo")
    Call<String> getParentUnitInfo(@Field("domainId")String domainId,@Field("loginAuthToken") String loginAuthToken,
                                       @Field("authToken")String authToken,@Field("unitId")String unitId, @Field("orgLevel")String orgLevel);

    /**
     * The zone goes under timeZoneLong here, not timeZone as in the annotation calls.
     */
    @FormUrlEncoded
    @POST("service/walk/getClusterRecords")
    Call<WalkClusterResponse> getClusterRecords(@Field("domainId")String domainId, @Field("timeZoneLong") String timeZoneLong,
                                                @Field("authToken")String authToken, @Field("formTraceId") String formTraceId,
                                                @Field("langCode") String langCode, @Field("userId") String userId);

    @FormUrlEncoded
    @POST("QDOCS/service/document/accessDocument")
    Call<ResponseBody> accessDocument(@FieldMap HashMap<String, String> param);

    @FormUrlEncoded
    @POST("service/model/retrieveLinkedSurveyCategory")
    Call<String> retrieveLinkedSurveyCategory(@Field("domainId") String domainId, @Field("authToken") String authToken,
                                              @Field("langCode") String langCode, @Field("modelType") String modelType);

    /**
     * categorization and comment are free-text String fields escaped by form encoding, and the
     * reply reuses SurveyResponse.
     */
    @FormUrlEncoded
    @POST("service/feedForm/updateCategorization")
    Call<SurveyResponse> updateCategorization(@Field("domainId") String domainId,
                                              @Field("langCode") String langCode,
                                              @Field("authToken") String authToken,
                                              @Field("formTraceId") String formTraceId,
                                              @Field("categorization") String categorization,
                                              @Field("comment") String comment);

    @FormUrlEncoded
    @POST("dataSync/service/feedForm/getFormMessageCount")
    Call<FormMessageCountResponse> getFormMessageCount(@FieldMap HashMap<String, String> param);

    @FormUrlEncoded
    @POST("service/feedForm/retrieveLinkedForm")
    Call<LinkedForm> retrieveLinkedForm(@Field("domainId")String domainId,@Field("authToken")String authToken,
                                            @Field("langCode")String langCode,@Field("formAccessKey")String formAccessKey);

    /**
     * isTranslated=Y is a fixed query parameter on the URL and is sent on every call, while the
     * six arguments go in the form body.
     */
    @FormUrlEncoded
    @POST("service/model/getWalkPermitData?isTranslated=Y")
    Call<WalkPermitResponse> getWalkPermitData(@Field("domainId")String domainId,@Field("entityId")String entityId,
                                                   @Field("permitType")String permitType,@Field("langCode")String langCode,@Field("unitLevel")String unitLevel,
                                                   @Field("authToken")String authToken);

    @FormUrlEncoded
    @POST("service/walk/checkLockInstance")
    Call<String> checkLockInstance(@FieldMap HashMap<String, String> param);

    /**
     * Same endpoint as formPreview, but with txnCategory added and the reply kept as raw text;
     * here modelId comes from an argument of the same name.
     */
    @FormUrlEncoded
    @POST("service/responder/formPreview")
    Call<String> formPreviewWithTxn(@Field("domainId") String domainId, @Field("modelId") String modelId,
                                    @Field("categoryId") String categoryId,
                                    @Field("txnCategory") String txnCategory,
                                    @Field("authToken") String authToken,
                                    @Field("langCode") String langCode);

    @FormUrlEncoded
    @POST("service/responder/retrieveFormQuestionsExternal")
    Call<FormQuestionResponse> retrieveFormQuestionsExternal(@FieldMap HashMap<String, String> param);

    @FormUrlEncoded
    @POST("service/walk/getDistribution")
    Call<DistributionResponse> getDistribution(@Field("domainId") String domainId,
                                                     @Field("userId") String userId,
                                             @Field("modelId") String modelId,
                                             @Field("authToken")String authToken,
                                             @Field("actionType")String actionType,
                                             @Field("langCode")String langCode);

    /**
     * From here down, the map-only endpoints follow one rule: the map's entries are the entire
     * body, and a null key or value makes the request fail when it is built.
     */
    @FormUrlEncoded
    @POST("service/redirect/getParams")
    Call<String> getParams( @FieldMap HashMap<String, String> param);


    @FormUrlEncoded
    @POST("service/walk/getWalkTypeList")
    Call<WalkTypeResponse> getWalkTypeList( @FieldMap HashMap<String, String> param);

    @FormUrlEncoded
    @POST("service/walk/unlockInstance")
    Call<String> unlockInstance( @FieldMap HashMap<String, String> param);

    @FormUrlEncoded
    @POST("service/feedForm/getActionInfo")
    Call<String> getActionInfo( @FieldMap HashMap<String, String> param);



    /**
     * Uses the dataSync prefix, like getFormMessageCount and retrieveLatestForm, with a typed
     * count reply.
     */
    @FormUrlEncoded
    @POST("dataSync/service/walk/getScheduleWalkCount")
    Call<ScheduleWalkCountResponse> getScheduleWalkCount( @FieldMap HashMap<String, String> param);

    /**
     * deleteResponseTaskFile and deleteResponseTask take only a map, so which task or file is
     * named depends solely on the entries the caller adds.
     */
    @FormUrlEncoded
    @POST("service/responder/deleteResponseTaskFile")
    Call<String> deleteResponseTaskFile( @FieldMap HashMap<String, String> param);

    @FormUrlEncoded
    @POST("service/responder/deleteResponseTask")
    Call<String> deleteResponseTask( @FieldMap HashMap<String, String> param);

    @FormUrlEncoded
    @POST("service/walk/retrievePreviousWalks")
    Call<SurveyResponse> retrievePreviousWalks( @FieldMap HashMap<String, String> param);

    /**
     * This is one of three question-retrieval calls with map-only bodies, beside
     * retrieveFormQuestions and retrieveFormQuestionsExternal. All three convert the reply to
     * FormQuestionResponse.
     */
    @FormUrlEncoded
    @POST("service/responder/retrieveFormQuestionsWalk")
    Call<FormQuestionResponse> retrieveFormQuestionsWalk( @FieldMap HashMap<String, String> param);

}

/*
 * Opens survey, form and walk screens, either straight from data already at hand or after a
 * network request supplies the ids. createResponderIntent and buildFormExtras pack the extras
 * ResponderActivity reads, and openSearchResult sends a search hit to the walk preview or the
 * responder. handleMobilityPostAction posts session-enriched parameters and flattens the response
 * into a key/value map. It then opens a summary, PDF, web page, preview or responder, or chains
 * into retrieveForm for a second request. Both requests drive the shared RSPProgressDialog, and
 * with isSync the Context is cast to RflxActivity and finished.
 */
package com.valmeza.android.selnevio.project.surveys.responder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.components.activities.FormDetailsActivity;
import com.valmeza.android.components.activities.ProjectSummaryActivity;
import com.valmeza.android.components.activities.ResponderActivity;
import com.valmeza.android.components.activities.RflxActivity;
import com.valmeza.android.components.activities.WalkPreviewActivity;
import com.valmeza.android.components.activities.WebViewActivity;
import com.valmeza.android.components.api.WalkFormApi;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.data.entities.FormModel;
import com.valmeza.android.selnevio.data.entities.RSPPulseFeed;
import com.valmeza.android.selnevio.data.entities.WalkModel;
import com.valmeza.android.selnevio.network.ServiceFactory;
import com.valmeza.android.selnevio.project.smartserach.models.SearchData;
import com.valmeza.android.selnevio.project.surveys.models.SurveyModel;
import com.valmeza.android.selnevio.project.surveys.models.SurveyResponse;
import com.valmeza.android.selnevio.project.surveys.responder.models.questions.Question;
import com.valmeza.android.selnevio.project.surveys.types.teldalio.models.WalkType;
import com.valmeza.android.selnevio.utils.PulseUrlBuilder;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.dialogs.RSPProgressDialog;
import com.valmeza.android.utils.filemanager.controller.MWFileController;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.models.AttachmentModel;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Declared abstract and holding only static methods and nested types, so callers use it without
 * creating an instance.
 */
public abstract class FormManager {
    /**
     * Tag passed to the exception logger when parsing the post-action response throws.
     */
    private static String LOG_TAG = "FormManager";

    /**
     * Chooses what handleMobilityPostAction opens after a successful response; it is checked
     * separately from the action string, so both can start navigation for one response.
     */
    public enum MobilityPostAction {
        SHOW_PREVIEW, SHOW_SUMMARY, MODEL_DETAILS, WALK_PREVIEW, EDIT_FORM
    }

    /**
     * Reports a section's status change for a group id, and a section pick given the index of the
     * question to move to.
     */
    public interface SectionListener {
        void onSectionUpdated(int sectionStatus, String groupId, boolean complete);

        void onSectionSelected(int questionIndex);
    }

    public interface QuestionChangeListener {
        void onQuestionChanged(boolean isDependencyLoadNeeded, Question source);
    }

    public interface FormMarkerListener {

    }

    /**
     * Attachment operations, each keyed by the position of the question that owns the attachments.
     */
    public interface AttachmentActions {
        void showAttachments(int questionPosition);

        void addAttachments(int questionPosition, boolean defaultAttachments, boolean cameraOnly, boolean allowMultiple);

        void editAttachments(int questionPosition, ArrayList<AttachmentModel> attachmentModels);

        void deleteAttachments(int questionPosition, ArrayList<AttachmentModel> attachmentModels);

        void saveAttachments(int questionPosition, ArrayList<AttachmentModel> attachmentModels);
    }

    public interface QuestionEditListener {
        void onQuestionEdit(Question question, EditText view, Intent data);
    }

    public interface IntentResultCallback {
        void onIntentResult(Intent intent, boolean modified);
    }

    /**
     * A FormModel is sent as a form with its own transaction category; any other SurveyModel goes
     * out as a store walk. isAdminEdit is "Y" when adminEdit is true, otherwise the model's own
     * flag, or "N" when that flag is null or empty; e.g. adminEdit false with getIsAdminEdit() ""
     * gives "N".
     */
    public static Intent createResponderIntent(Context context, boolean isHistory, String mode, String childId, SurveyModel model, boolean adminEdit, String overrideMode) {
        String txnCat = "";
        boolean formFlag = false;
        if (model instanceof FormModel) {
            formFlag = true;
            txnCat = ((FormModel) model).getTxnCategory();
        }
        // String.valueOf stores the model's trace id as text, the form that FORM_TRACE_ID carries
        // everywhere in this class.
        Bundle params = buildFormExtras(context, isHistory, mode, childId, formFlag, String.valueOf(model.getFormTraceId()), txnCat, overrideMode);

        Intent intent = new Intent(context, ResponderActivity.class);
        intent.putExtras(params);
        intent.putExtra("MENU_ID", model.getModelId());
        intent.putExtra("isAdminEdit", adminEdit ? "Y" : TextUtils.isEmpty(model.getIsAdminEdit()) ? "N" : model.getIsAdminEdit());
        return intent;
    }

    /**
     * Fills a throwaway Intent only to collect its extras as a Bundle; context is not read.
     * VIEW_MODE and OVERRIDE_MODE are added only when non-empty and HISTORY only when true, so the
     * receiver finds those keys absent rather than blank or false.
     */
    public static Bundle buildFormExtras(Context context, boolean isHistory, String mode, String childId, boolean formFlag, String recordId, String txnCat, String overrideMode) {
        Intent intent = new Intent();
        intent.putExtra("FORM_TRACE_ID", recordId);
        intent.putExtra("clusterChildId", childId);
        if (formFlag) {
            intent.putExtra("TXN_CAT", txnCat);
            intent.putExtra("FOR_FORMS", true);
        } else {
            intent.putExtra("TXN_CAT", "R");
            intent.putExtra("STORE_WALK", "Y");
        }
        if (!TextUtils.isEmpty(mode)) {
            intent.putExtra("VIEW_MODE", mode);
        }
        if (!TextUtils.isEmpty(overrideMode)) {
            intent.putExtra("OVERRIDE_MODE", overrideMode);
        }
        if (isHistory) {
            intent.putExtra("HISTORY", isHistory);
        }
        return intent.getExtras();
    }

    /**
     * Copies the current session's user, unit, org, locale and auth token values into a fresh map;
     * storeId and unitId both get the unit id, and timeZone and timeZoneLong both get the long
     * time zone. context is not read.
     */
    private static HashMap<String, String> buildSessionParams(Context context) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", RSPSession.getInstance().getUserId());
        params.put("storeId", RSPSession.getInstance().getUnitId());
        params.put("domainId", RSPSession.getInstance().getDomainId());
        params.put("deptId", RSPSession.getInstance().getDeptId());
        params.put("profileId", RSPSession.getInstance().getProfileId());
        params.put("unitId", RSPSession.getInstance().getUnitId());
        params.put("timeZoneLong", RSPSession.getInstance().getTimeZoneLong());
        params.put("langCode", RSPSession.getInstance().getLangCode());
        params.put("userName", RSPSession.getInstance().getUserName());
        params.put("timeZone", RSPSession.getInstance().getTimeZoneLong());
        params.put("unitCategory", RSPSession.getInstance().getUnitCategory());
        params.put("orgLevel", String.valueOf(RSPSession.getInstance().getOrgLevel()));
        params.put("maxOrgLvl", RSPSession.getInstance().getMaxOrgLevel());
        params.put("loginAuthToken", RSPSession.getInstance().getLoginAuthToken());
        params.put("authToken", RSPSession.getInstance().getAuthToken());

        return params;
    }

    /**
     * A result whose getTxnCategory() is anything other than "R", including null, opens the walk preview. An
     * "R" result opens the responder in history mode with view mode "E".
     */
    public static void openSearchResult(Context context, SearchData data) {
        Intent intent;
        if (!"R".equals(data.getTxnCategory())) {
            intent = new Intent(context, WalkPreviewActivity.class);
            intent.putExtra("walkType", new WalkType(data.getModelId(), data.getEntityName(), data.getFrmCategory()));
        } else {
            intent = new Intent(context, ResponderActivity.class);
            intent.putExtra("FORM_TRACE_ID", String.valueOf(data.getTraceId()));
            intent.putExtra("clusterChildId", -1);
            intent.putExtra("MENU_ID", data.getModelId());
            intent.putExtra("TXN_CAT", data.getTxnCategory());
            // A getModelType() of exactly "F" opens as a form; any other value opens as a store walk.
            if (("F").equals(data.getModelType())) {
                intent.putExtra("FOR_FORMS", true);
            } else {
                intent.putExtra("STORE_WALK", "Y");
            }
            // Search hits open as history in view mode "E", the same extras buildFormExtras sets
            // for isHistory true and mode "E".
            intent.putExtra("VIEW_MODE", "E");
            intent.putExtra("HISTORY", true);
        }
        context.startActivity(intent);
    }

    /**
     * Runs a walk-record lookup with no access key, does not finish the caller, and opens form
     * details rather than the walk preview.
     */
    public static void openForm(Context context, String formId) {
        openFormInternal(context, formId, "", false, false);
    }

    /**
     * Shows the progress dialog, posts the lookup, and opens WalkPreviewActivity when isWalk is
     * set, else FormDetailsActivity, for the first returned model. isFeed switches to the
     * feedForm/retrieveForm endpoint, sent without user, profile, department and store ids. An
     * empty model list shows the no-data message; an unsuccessful response, a missing body or a
     * failure shows the generic error.
     */
    public static void retrieveForm(final Context context, String formId, String formKey, boolean isSync, boolean isWalk, boolean isFeed) {
        RSPProgressDialog.INSTANCE.show(context);
        HashMap<String, String> params = new HashMap<>();
        params.put("domainId", RSPSession.getInstance().getDomainId());
        params.put("authToken", RSPSession.getInstance().getAuthToken());
        params.put("timeZoneLong", RSPSession.getInstance().getTimeZoneLong());
        params.put("langCode", RSPSession.getInstance().getLangCode());

        // A numeric id is a trace id; anything else is treated as an access key
        long traceId = SelneVioUtils.parseLongOrNegativeOne(formId);
        // When the parse yields -1 the id is sent as an access key with trace id "0"; otherwise it
        // goes out as the trace id, e.g. "1234" gives formTraceId "1234".
        if (traceId != -1) {
            params.put("formTraceId", formId);
        } else {
            params.put("formTraceId", "0");
            params.put("formAccessKey", formId);
        }
        // A non-empty formKey overwrites any access key set just above, so formId "abc" with
        // formKey "k1" sends only "k1".
        if (!TextUtils.isEmpty(formKey)) {
            params.put("formAccessKey", formKey);
        }

        String service;
        String method;

        if (isFeed) {
            service = "feedForm";
            method = "retrieveForm";
        } else {
            params.put("userId", RSPSession.getInstance().getUserId());
            params.put("profileId", RSPSession.getInstance().getProfileId());
            params.put("departmentId", RSPSession.getInstance().getDeptId());
            params.put("storeId", RSPSession.getInstance().getUnitId());
            service = "walk";
            method = "retrieveWalkRecord";
        }

        ServiceFactory.createServiceForProduct(context, WalkFormApi.class, 512)
                .invokeServicePath(service, method, params).enqueue(new Callback<SurveyResponse>() {
            @Override
            public void onResponse(Call<SurveyResponse> call, Response<SurveyResponse> response) {
                // The dialog is stopped before any branch, so every path out of onResponse leaves
                // it closed.
                RSPProgressDialog.INSTANCE.stop(context);
                String message;

                if (response.isSuccessful() && response.body() != null && response.body().getResponse() != null) {
                    ArrayList<SurveyModel> models = response.body().getResponse().getModelList();
                    if (models != null && models.size() > 0) {
                        // Only the first model is used; any further models are ignored.
                        SurveyModel model = models.get(0);
                        Intent intent;
                        if (isWalk) {
                            intent = new Intent(context, WalkPreviewActivity.class);
                            // Walk titles come from the decoded walk name and form titles from the
                            // model name; any other model type keeps an empty title.
                            String title = "";
                            if (model instanceof WalkModel) {
                                title = ((WalkModel) model).getDecodedWalkName();
                            } else if (model instanceof FormModel) {
                                title = ((FormModel) model).getModelName();
                            }
                            intent.putExtra("walkType", new WalkType(model.getModelId(), title, model.getCategoryId()));
                        } else {
                            intent = new Intent(context, FormDetailsActivity.class);
                            intent.putExtra("FORM_MODEL", model);
                        }
                        context.startActivity(intent);
                        // With isSync the context is cast to RflxActivity and finished after the
                        // new screen starts, so isSync must only be set for such a context.
                        if (isSync) {
                            ((RflxActivity) context).finish();
                        }
                        // Returning here skips the toast, which runs only on the no-data and error
                        // paths.
                        return;
                    } else {
                        message = context.getString(com.valmeza.android.utils.R.string.NO_DATA_MSG);
                    }
                } else {
                    message = context.getString(R.string.ART_ERROR);
                }
                SelneVioUtils.showToastMessage(context, message);
            }

            @Override
            public void onFailure(Call<SurveyResponse> call, Throwable e) {
                RSPProgressDialog.INSTANCE.stop(context);
                SelneVioUtils.showToastMessage(context, context.getString(R.string.ART_ERROR));
            }
        });
    }

    /**
     * Adds session fields to the caller's params, requests them through getParams and parses the
     * JSON string reply. Only a status of "OK", in any case, goes on: response.parameters becomes
     * a paramKey to paramVal map, with initId also kept on its own. The action string may open a
     * project summary or a PDF, and postAction then picks a further screen.
     */
    public static void handleMobilityPostAction(final Context context, HashMap<String, String> params, final boolean isSync, final MobilityPostAction postAction, final String action, final RSPPulseFeed rspPulseFeed) {

        RSPProgressDialog.INSTANCE.show(context);

        // putAll changes the caller's map in place and lets session values replace caller entries
        // with the same keys; feedKey and title are read from this map again below.
        params.putAll(buildSessionParams(context));

        ServiceFactory.createServiceForProduct(context, WalkFormApi.class, 512).getParams(params).enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                // Starts as the generic error, so a failed HTTP status, an empty body or a thrown
                // parse exception all end in the same toast.
                String message = context.getString(R.string.ART_ERROR);

                if (response.isSuccessful()) {

                    String responseString = response.body();

                    if (!TextUtils.isEmpty(responseString)) {
                        try {
                            // Capacity 16 with load factor 1 lets the map hold 16 entries before
                            // resizing, instead of 12 under the default 0.75.
                            HashMap<String, String> mDataJsonMap = new HashMap<>(16, 1);
                            JSONObject mJsonObject = new JSONObject(responseString);

                            // getString throws when status is missing; the catch below logs that
                            // and the error toast is shown.
                            String status = mJsonObject.getString("status");

                            if ("OK".equalsIgnoreCase(status)) {
                                JSONObject mJsonObjectRes = mJsonObject.getJSONObject("response");

                                JSONArray mJsonParamArray = mJsonObjectRes.getJSONArray("parameters");
                                String initId = "";
                                for (int k = 0; k < mJsonParamArray.length(); k++) {
                                    JSONObject mJsonParamObj = mJsonParamArray.getJSONObject(k);

                                    // A repeated paramKey keeps its last value in the map.
                                    mDataJsonMap.put(mJsonParamObj.getString("paramKey"), mJsonParamObj.getString("paramVal"));

                                    // initId is matched in any case, while later map lookups such
                                    // as formTraceId and menuId need the exact key; with repeats
                                    // the last match wins.
                                    if ("initId".equalsIgnoreCase(mJsonParamObj.getString("paramKey"))) {
                                        initId = mJsonParamObj.getString("paramVal");
                                    }
                                }

                                // These three actions share the summary screen: APPROVAL_SUMMARY
                                // adds SUMMARY_TYPE "A", and only OPEN_PROJECT sets FROM_INBOX
                                // "Y". The unit id comes from rspPulseFeed, so it must be non-null
                                // for these actions.
                                if ("OPEN_PROJECT".equalsIgnoreCase(action) || "VIEW_SUMMARY".equalsIgnoreCase(action) || "APPROVAL_SUMMARY".equalsIgnoreCase(action)) {
                                    Intent projectSummaryActivity = new Intent(context, ProjectSummaryActivity.class);
                                    projectSummaryActivity.putExtra("INIT_ID", initId);
                                    projectSummaryActivity.putExtra("UNIT_ID", rspPulseFeed.getUnitId());

                                    if ("APPROVAL_SUMMARY".equalsIgnoreCase(action)) {
                                        projectSummaryActivity.putExtra("SUMMARY_TYPE", "A");
                                    }

                                    if ("OPEN_PROJECT".equalsIgnoreCase(action)) {
                                        projectSummaryActivity.putExtra("FROM_INBOX", "Y");
                                    } else {
                                        projectSummaryActivity.putExtra("FROM_INBOX", "");
                                    }

                                    context.startActivity(projectSummaryActivity);

                                    if (isSync) {
                                        ((RflxActivity) context).finish();
                                    }
                                }
                                else if ("EXPORT_SUMMARY_PDF".equalsIgnoreCase(action)) {
                                    String pdfUrl = PulseUrlBuilder.buildProjectSummaryUrl(context, initId, RSPSession.getInstance().getUnitId());
                                    // The file name is "<localized summary label>_<random
                                    // int>.pdf", and the int may be negative, so repeated exports
                                    // get different names in practice.
                                    MWFileController.INSTANCE.openFile(context, pdfUrl, String.format("%s_%s.pdf", context.getString(com.valmeza.android.utils.R.string.SUMMARY), new SecureRandom().nextInt()),"");

                                    if (isSync) {
                                        ((RflxActivity) context).finish();
                                    }
                                }else if ("EXPORT_APPROVAL_SUMMARY".equalsIgnoreCase(action)) {
                                    // Same as the export above, except that the URL comes from the
                                    // pulse summary builder.
                                    String pdfUrl = PulseUrlBuilder.buildPulseSummaryUrl(context, initId, RSPSession.getInstance().getUnitId());
                                    MWFileController.INSTANCE.openFile(context, pdfUrl, String.format("%s_%s.pdf", context.getString(com.valmeza.android.utils.R.string.SUMMARY), new SecureRandom().nextInt()),"");

                                    if (isSync) {
                                        ((RflxActivity) context).finish();
                                    }
                                }

                                // postAction is applied after the action branch, even when that
                                // branch has already started a screen or finished the caller.
                                if (postAction == MobilityPostAction.SHOW_PREVIEW) {
                                    openWalkPreview(mDataJsonMap, context, "", isSync);
                                } else if (postAction == MobilityPostAction.SHOW_SUMMARY) {
                                    StringBuilder summaryUrl = new StringBuilder();
                                    summaryUrl.append(SelneVioUtils.getBaseUrl(context));
                                    // A missing feedKey becomes the text "null" through
                                    // String.valueOf, while a missing title is passed on as a null
                                    // extra.
                                    summaryUrl.append(String.format("service/redirect/redirectUrl?domainId=%1$s&type=PROJ_INFO&infoType=VS&clusterId=%2$s&unitId=%3$s&loginAuthToken=%4$s&feedKey=%5$s&fromMob=Y&fromAd=Y&authToken=%6$s",
                                            RSPSession.getInstance().getDomainId(), initId, RSPSession.getInstance().getUnitId(), RSPSession.getInstance().getLoginAuthToken(), String.valueOf(params.get("feedKey")), RSPSession.getInstance().getAuthToken()));

                                    Intent summaryIntent = new Intent(context, WebViewActivity.class);
                                    summaryIntent.putExtra("Web_URL", summaryUrl.toString());
                                    summaryIntent.putExtra("TITLE", params.get("title"));
                                    context.startActivity(summaryIntent);
                                    if (isSync) {
                                        ((RflxActivity) context).finish();
                                    }
                                } else if (postAction == MobilityPostAction.MODEL_DETAILS || postAction == MobilityPostAction.WALK_PREVIEW) {
                                    // Opens through a second request via retrieveForm with isWalk
                                    // true only for WALK_PREVIEW. That request shows and stops its
                                    // own progress dialog and takes the trace id and key from this
                                    // response's parameters.
                                    openFormInternal(context, mDataJsonMap.get("formTraceId"), mDataJsonMap.get("formAccessKey"), isSync, postAction == MobilityPostAction.WALK_PREVIEW);
                                } else if (postAction == MobilityPostAction.EDIT_FORM) {
                                    // EDIT_FORM casts context to Activity and finishes it whatever
                                    // isSync is.
                                    Intent intent = new Intent(context, ResponderActivity.class);
                                    intent.putExtra("FORM_TRACE_ID", String.valueOf(mDataJsonMap.get("formTraceId")));
                                    intent.putExtra("MENU_ID", mDataJsonMap.get("menuId"));
                                    intent.putExtra("TXN_CAT", mDataJsonMap.get("txnCategory"));
                                    context.startActivity(intent);
                                    ((Activity) context).finish();
                                }
                                // Success paths stop the dialog and return here, before the error
                                // toast.
                                RSPProgressDialog.INSTANCE.stop(context);
                                return;

                            } else {
                                // Any status other than OK falls through to the error toast.
                                message = context.getString(R.string.ART_ERROR);
                            }

                        } catch (Exception e) {
                            // Exceptions are only logged; message still holds the generic error,
                            // so the toast below still appears.
                            RflxLoggerUtil.INSTANCE.logException(LOG_TAG, e);
                        }
                    }
                }

                SelneVioUtils.showToastMessage(context, message);
                RSPProgressDialog.INSTANCE.stop(context);
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                RSPProgressDialog.INSTANCE.stop(context);
                SelneVioUtils.showToastMessage(context, context.getString(R.string.ART_ERROR));
            }
        });
    }

    private static void openFormInternal(Context context, String formId, String formKey, boolean isSync, boolean isWalk) {
        retrieveForm(context, formId, formKey, isSync, isWalk, false);
    }

    /**
     * Starts the preview only when the map has entries; otherwise nothing opens and the caller is
     * not finished. A missing menuId or categoryId becomes "", and RETRIEVE_TITLE is always sent
     * empty.
     */
    private static void openWalkPreview(HashMap<String, String> mDataJsonMap, Context context, String walkTitle, boolean isSync) {
        Intent walkPreview = new Intent(context, WalkPreviewActivity.class);

        if (!SelneVioUtils.isMapEmpty(mDataJsonMap)) {
            String menuId = mDataJsonMap.containsKey("menuId") ? mDataJsonMap.get("menuId") : "";
            String categoryId = mDataJsonMap.containsKey("categoryId") ? mDataJsonMap.get("categoryId") : "";
            walkPreview.putExtra("walkType", new WalkType(menuId, walkTitle, categoryId));
            walkPreview.putExtra("RETRIEVE_TITLE", "");
            context.startActivity(walkPreview);
            if (isSync) {
                ((RflxActivity) context).finish();
            }
        }
    }
}

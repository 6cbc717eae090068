/*
 * Loads a survey form from the server through one of several endpoints, chosen by the fragment
 * arguments, and lets the user answer, attach files, navigate sections and submit it. Each loader
 * feeds its reply into the shared FormSession singleton and then calls refreshForm. refreshForm
 * builds a flat RecyclerView list: a section header per group, that group's questions, and, in
 * review, the stored violations. The section buttons sent by the server drive navigation, save and
 * submit uploads, and an auto-save timer triggers saves whose results come back through
 * onSaveResult. State is shared through FormSession, GlobalData and two static fields. The
 * lifecycle order matters: onAttach sets formHost, onCreate clears caches, onCreateView binds
 * views, onActivityCreated starts loading, and onResume creates the timer.
 */
package com.valmeza.android.selnevio.project.surveys.responder.history;

import app.pulse.feed.ModeHolder;
import app.pulse.feed.TextFlagHolder;
import app.pulse.fieldselect.ActivityResultStarter;
import app.pulse.fieldselect.FieldSelectorLauncher;
import app.auth.login.AppSettings;
import app.ui.surveys.dialog.FormResultListener;
import app.survey.dialog.SkipAlertDialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.gson.reflect.TypeToken;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.components.activities.AttachmentPreviewActivity;
import com.valmeza.android.components.activities.BaseActivity;
import com.valmeza.android.components.activities.ResponderActivity;
import com.valmeza.android.components.activities.SubmitErrorActivity;
import com.valmeza.android.components.activities.TaskListActivity;
import com.valmeza.android.components.api.WalkFormApi;
import com.valmeza.android.components.data.DataFactory;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.data.entities.FormModel;
import com.valmeza.android.selnevio.network.ServiceFactory;
import com.valmeza.android.selnevio.network.deserializer.QuestionDeserializer;
import com.valmeza.android.selnevio.project.surveys.models.AnnotationDataResponse;
import com.valmeza.android.selnevio.project.surveys.models.PointsModel;
import com.valmeza.android.selnevio.project.surveys.models.SurveyModel;
import com.valmeza.android.selnevio.project.surveys.models.SurveyResponse;
import com.valmeza.android.selnevio.project.surveys.responder.FormManager;
import com.valmeza.android.selnevio.project.surveys.responder.FormSession;
import com.valmeza.android.selnevio.project.surveys.responder.ResponderUtils;
import com.valmeza.android.selnevio.project.surveys.responder.adapters.MatrixNumericAdapter;
import com.valmeza.android.selnevio.project.surveys.responder.adapters.QuestionsAdapter;
import com.valmeza.android.selnevio.project.surveys.responder.answers.AnswerEditor;
import com.valmeza.android.selnevio.project.surveys.responder.callbacks.ResponderHost;
import com.valmeza.android.selnevio.project.surveys.responder.callbacks.SignatureHandler;
import com.valmeza.android.selnevio.project.surveys.responder.viewholders.DateViewHolder;
import com.valmeza.android.selnevio.project.surveys.responder.models.ActionMenu;
import com.valmeza.android.selnevio.project.surveys.responder.models.FormCategory;
import com.valmeza.android.selnevio.project.surveys.responder.models.FormQuestionResponse;
import com.valmeza.android.selnevio.project.surveys.responder.models.QuestionGroup;
import com.valmeza.android.selnevio.project.surveys.responder.models.SectionButton;
import com.valmeza.android.selnevio.project.surveys.responder.models.answer.Answer;
import com.valmeza.android.selnevio.project.surveys.responder.models.questions.FileQuestion;
import com.valmeza.android.selnevio.project.surveys.responder.models.questions.LabelQuestion;
import com.valmeza.android.selnevio.project.surveys.responder.models.questions.Question;
import com.valmeza.android.selnevio.project.surveys.responder.models.questions.SectionQuestion;
import com.valmeza.android.selnevio.project.surveys.responder.models.questions.ValidationData;
import com.valmeza.android.selnevio.project.surveys.types.teldalio.models.Violation;
import com.valmeza.android.selnevio.project.surveys.workers.SurveyAutoSaver;
import com.valmeza.android.selnevio.utils.AppConstants;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.activities.DocumentBrowserActivity;
import com.valmeza.android.utils.activities.ImageEditActivity;
import com.valmeza.android.utils.activities.ImageSelectorActivity;
import com.valmeza.android.utils.base.PagerFragment;
import com.valmeza.android.utils.dialogs.actionsheet.RflxAction;
import com.valmeza.android.utils.dialogs.actionsheet.RflxActionSheetDialog;
import com.valmeza.android.utils.filemanager.utils.FileUtils;
import com.valmeza.android.utils.imagepicker.model.LocalMedia;
import com.valmeza.android.utils.keyboard.Keyboard;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.models.AttachmentModel;
import com.valmeza.android.utils.network.HttpCallbackInterface;
import com.valmeza.android.utils.storage.GlobalData;
import com.valmeza.android.utils.string.StringUtils;
import com.valmeza.android.utils.style.RSPColor;
import com.valmeza.android.utils.style.RSPStyle;
import com.valmeza.android.utils.threading.AsyncJob;
import com.valmeza.android.utils.threading.AsyncTask;
import com.valmeza.android.utils.views.recycler.dividers.ItemDivider;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResponderFragment extends PagerFragment implements View.OnClickListener, FormManager.QuestionChangeListener, ActivityResultStarter, FormManager.SectionListener, FormManager.AttachmentActions, SurveyAutoSaver.SaveListener, FormManager.IntentResultCallback, FormResultListener, ResponderHost {
    public static final String LOG_TAG = "a";
    public static final String FRAGMENT_TAG = "ResponderFragment";
    /**
     * Adapter position of the question waiting for an attachment, date or section result. It is
     * static, so a new fragment instance in the same process still sees the value set before a
     * picker activity was opened. It is also stashed in GlobalData when the adapter is not ready
     * yet.
     */
    private static int attachQuestionPosition = -1;

    private ImageView groupListIcon;
    private RecyclerView questionList;
    /**
     * Input field of the question that last asked for external input. Request code 55 writes the
     * picked date into it, and request code 4444 refocuses it for typing.
     */
    EditText dateField;
    private TextView saveButton;
    private TextView readOnlyText;
    private TextView infoMessage;
    private TextView reviewButton;
    private TextView submitButton;
    private TextView nextButton;
    private TextView prevButton;
    private ImageButton moreButton;
    private View rootView;
    private View sectionNavigation;
    private FormHost formHost;
    /**
     * True when the arguments hold "OVERRIDE_MODE". saveFormState then forwards that argument
     * instead of the default "Y".
     */
    private boolean overrideModeArg;
    /**
     * True when the arguments hold "VIEW_MODE". saveFormState then forwards that argument instead
     * of the default edit value "E".
     */
    private boolean viewModeArg;
    FormSession formSession;
    /**
     * Recreated on every onResume with this fragment as its listener. It receives the "SC-button"
     * section button and is started or cancelled by scheduleAutoSave.
     */
    SurveyAutoSaver autoSaveTimer;
    /**
     * Gets the first chance at every activity result in onActivityResult. The submit button also
     * starts signing through it.
     */
    private SignatureHandler resultDispatcher;
    /**
     * View that held focus when a save started, so onSavingState can give focus back when the save
     * ends.
     */
    private View pendingFocusView;
    private LinearLayoutManager layoutManager;
    private String fromActionBox;
    private String feedKey;
    private String feedStatus;
    /**
     * Set before opening any child activity or dialog whose return should not reload the form.
     * onResume skips restoring from the cache while it is set, then clears it.
     */
    private static boolean awaitingResult;
    /**
     * Mirrors formSession.hasSectionFlag() after each refreshForm. While it is true, validation
     * before navigation is skipped and the save button stays hidden.
     */
    private boolean readOnly;
    boolean forForms;
    private String adminEditFlag;
    private String clusterChildId;
    /**
     * First visible adapter position recorded in onPause and scrolled back to in onResume. -1
     * means nothing has been recorded yet.
     */
    private int savedScrollPosition = -1;

    /**
     * Called by the adapter when a question needs input from outside the list. It records the
     * question's position and its field, then launches the given intent with request code 55, or
     * the field selector when no intent is given. Nothing happens while the list has no adapter.
     */
    FormManager.QuestionEditListener attachmentCallback = new FormManager.QuestionEditListener() {
        @Override
        public void onQuestionEdit(Question question, EditText inputField, Intent intent) {
            QuestionsAdapter adapter = (QuestionsAdapter) questionList.getAdapter();
            if (adapter != null) {
                attachQuestionPosition = adapter.indexOf(question);
                awaitingResult = true;
                dateField = inputField;
                if (intent != null) {
                    startActivityForResult(intent, 55);
                } else {
                    FieldSelectorLauncher.launchFieldSelector(ResponderFragment.this);
                }
            }
        }
    };

    /**
     * Flattens groups and questions into the adapter order: for each group in groupList, a
     * synthetic "SEC" header, then that group's questions in their input order. Questions whose
     * group id is missing from groupList are dropped. Outside review, numbering runs through all
     * groups starting at formSession.getFormId(). In review it restarts at 1 when a group's first
     * question is met. Label and section questions take no number. Example in review: group A with
     * q1 and q2 gives 1 and 2; group B with a label and q4 gives q4 the number 1.
     */
    private ArrayList<Question> buildQuestionList(ArrayList<QuestionGroup> groupList, ArrayList<Question> questionList, boolean forReview) {
        ArrayList<Violation> violationList = GlobalData.getInstance().get("33", new TypeToken<ArrayList<Violation>>() {
        }.getType());
        ArrayList<Question> data = new ArrayList<>();
        // Reads the violation list cached under the GlobalData key that refreshForm fills. It is
        // only used when forReview is true.
        boolean editable = formSession.isEditable(forReview);

        boolean adminLock = formSession.isAdminLocked(forReview);

        if (formHost != null) {
            // Passes -1 as the percentage when the form is not editable for this mode. The host
            // receives a points model only in review with an admin lock.
            formHost.setModelPercentage(editable ? formSession.getTotalScore() : -1);
            formHost.setModelScore(forReview && adminLock ? formSession.getPointsModel(formSession.getForm().getModelId()) : null);
        }

        HashMap<String, List<Question>> categorizedQuestions = new HashMap<>();


        int sequenceNo = formSession.getFormId();
        for (Question q : questionList) {
            if (!forReview) {
                // Answer-change callbacks are wired only outside review, so a read-only summary
                // never triggers onQuestionChanged.
                q.setAnswerChangeListener(this);
            }

            List<Question> list = categorizedQuestions.get(q.getGroupId());

            if (list == null) {
                list = new ArrayList<>();
                // The reset happens only the first time a group id is seen. If one group's
                // questions are spread apart in the input, its later questions continue the
                // running number.
                sequenceNo = forReview ? 1 : sequenceNo;
            }

            boolean isLabelQ = q instanceof LabelQuestion;
            boolean isSectionQ = q instanceof SectionQuestion;

            if (!(isLabelQ || isSectionQ)) {
                q.setSequenceNo(sequenceNo);
                ++sequenceNo;
            }
            list.add(q);
            categorizedQuestions.put(q.getGroupId(), list);
        }

        for (int i = 0; i < groupList.size(); i++) {
            QuestionGroup qGroup = groupList.get(i);

            SectionQuestion sectionQuestion = new SectionQuestion();
            sectionQuestion.setTitle(qGroup.getGroupName());
            sectionQuestion.setDesc(qGroup.getGroupDescription());
            sectionQuestion.setQuestionType("SEC");

            FormModel form = formSession.getForm();
            // A review header uses the form's summary percentage flag, and an editing header uses
            // the group percentage flag. Each flag counts as set only when it is "Y", in any
            // letter case.
            boolean showProgress = forReview ? "Y".equalsIgnoreCase(form.getShowSummaryPercentage()) : "Y".equalsIgnoreCase(form.getShowGroupPercentage());
            sectionQuestion.setShowProgress(showProgress);

            // In review, points show only when both the summary point and the group point flags
            // are "Y". Outside review, only the model point flag decides.
            boolean showPoint = forReview ? "Y".equalsIgnoreCase(formSession.getForm().getShowSummaryPoint()) && "Y".equalsIgnoreCase(formSession.getForm().getShowGroupPoint()) : "Y".equalsIgnoreCase(formSession.getForm().getShowModelPoint());

            sectionQuestion.setShowPoint(showPoint);

            sectionQuestion.setProgress(formSession.getScoreOrDefault(qGroup.getGroupId()));
            sectionQuestion.setPointsModel(formSession.getPointsModel(qGroup.getGroupId()));

            data.add(sectionQuestion);

            // A group that has no questions still gets its header, so an empty section stays
            // visible.
            if (categorizedQuestions.containsKey(qGroup.getGroupId())) {
                data.addAll(categorizedQuestions.get(qGroup.getGroupId()));
            }
        }

        // Violations go after every group and only in review, so refreshAdapter can treat the last
        // violationList.size() items as the violation range.
        if (forReview && !SelneVioUtils.isListEmpty(violationList)) {
            data.addAll(violationList);
        }

        return data;
    }

    /**
     * Handles results from request codes 66 and 3333 that carry "outputList" file paths. If the
     * adapter does not exist yet, the paths and the target position are stored in GlobalData, and
     * refreshForm attaches them once the list is built.
     */
    @SuppressWarnings("unchecked")
    private void handleAttachmentsResult(int resultCode, Intent data) {
        if (Activity.RESULT_OK == resultCode) {
            ArrayList<String> arrFilesList = (ArrayList<String>) data.getSerializableExtra("outputList");
            if (arrFilesList != null && arrFilesList.size() > 0) {
                QuestionsAdapter listAdapter = (QuestionsAdapter) questionList.getAdapter();
                if (listAdapter != null) {
                    attachFilesToQuestion(listAdapter, arrFilesList, null);
                } else {
                    GlobalData.getInstance().put("ATTACH_LIST", arrFilesList);
                    GlobalData.getInstance().setInt("REQUEST_POSITION", attachQuestionPosition);
                }
            }
        }
    }

    /**
     * Picks the single load path from the arguments, in a fixed order of precedence:
     * "EXT_PARAM_WALK", then "EXT_PARAM_FORM", "VIEW_FROM", "PREVIEW_FROM" and
     * "IS_REVIEW_AND_SUBMIT". When none is present it falls back to a normal editable load. Feed,
     * cluster and admin fields are read first because the loaders send them as parameters.
     */
    private void readArguments(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        // Reset before reading, so an earlier value is never reused when the new arguments lack
        // "clusterChildId".
        clusterChildId = "";
        String formTraceId = "";
        if (bundle.containsKey("FORM_TRACE_ID")) {
            formTraceId = bundle.getString("FORM_TRACE_ID");
        }


        adminEditFlag = bundle.getString("isAdminEdit", "N");

        if (bundle.containsKey("FOR_FORMS")) {
            forForms = bundle.getBoolean("FOR_FORMS");
        }

        if (bundle.containsKey("clusterChildId")) {
            clusterChildId = bundle.getString("clusterChildId");
        }

        if (bundle.containsKey("fromActionBox")) {
            fromActionBox = bundle.getString("fromActionBox");
            feedStatus = bundle.getString("feedStatus");
        }

        if (bundle.containsKey("feedKey")) {
            feedKey = bundle.getString("feedKey");
        }


        String txnCat = bundle.containsKey("TXN_CAT") ? bundle.getString("TXN_CAT") : "";
        String menuId = bundle.containsKey("MENU_ID") ? bundle.getString("MENU_ID") : "";

        if (bundle.containsKey("EXT_PARAM_WALK")) {
            String extParam = bundle.getString("EXT_PARAM_WALK");
            openFormByExtParams(bundle.getString("FORM_ACCESS_KEY", ""), extParam);
        } else if (bundle.containsKey("EXT_PARAM_FORM")) {
            openFormByAccessKey(bundle.getString("FORM_ACCESS_KEY"), bundle.getString("EXT_PARAM_FORM"));
        } else if (bundle.containsKey("VIEW_FROM")) {
            loadFormData(formTraceId, false);
        } else if (bundle.containsKey("PREVIEW_FROM")) {
            loadFormForModel(bundle.getString("MODEL_ID"), bundle.getString("CATEGORY_ID"));
        } else if (bundle.containsKey("IS_REVIEW_AND_SUBMIT")) {
            loadFormData(formTraceId, true);
        } else {
            // An action-box launch has no meaning without a feed key, so it shows the error toast
            // and closes the activity instead of loading anything.
            if (AppConstants.flagYes.equals(fromActionBox) && TextUtils.isEmpty(feedKey)) {
                SelneVioUtils.showToastResource(context, R.string.ART_ERROR);
                activity.finish();
            } else {
                saveFormState(formTraceId, menuId, txnCat);
            }
        }
    }

    /**
     * Looks up every widget once and sets up the question list. The group list icon lives in the
     * activity layout, so it is bound only when the host implements FormHost. Without a host it
     * stays null, and setGroupListVisibility checks for that.
     */
    private void bindViews(View view) {
        questionList = (RecyclerView) view.findViewById(R.id.questionList);
        infoMessage = (TextView) view.findViewById(R.id.tvInfoMessage);
        readOnlyText = (TextView) view.findViewById(R.id.readOnlyText);

        if (formHost != null) {
            groupListIcon = activity.findViewById(R.id.ivGroupList);
            groupListIcon.setOnClickListener(this);
        }

        prevButton = (TextView) view.findViewById(R.id.btnPrev);
        nextButton = (TextView) view.findViewById(R.id.btnNext);
        saveButton = (TextView) view.findViewById(R.id.btnSave);
        moreButton = (ImageButton) view.findViewById(R.id.btn_more);
        moreButton.setColorFilter(RSPStyle.INSTANCE.getColor(RSPColor.POSITIVE_ACTION_COLOR), PorterDuff.Mode.SRC_IN);
        moreButton.setOnClickListener(this);
        submitButton = (TextView) view.findViewById(R.id.btnSubmit);
        reviewButton = (TextView) view.findViewById(R.id.btnReview);
        layoutManager = new LinearLayoutManager(context);
        questionList.setLayoutManager(layoutManager);
        layoutManager.setSmoothScrollbarEnabled(true);
        questionList.setHasFixedSize(true);
        questionList.addItemDecoration(new ItemDivider(context, R.drawable.bg_diver));
        RecyclerView.ItemAnimator itemAnimator = questionList.getItemAnimator();
        // Turns off change animations so the notifyItemChanged calls made during validation and
        // saves rebind rows in place without a cross-fade.
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        rootView = view.findViewById(R.id.rootView);
        sectionNavigation = view.findViewById(R.id.sectionNavigation);
    }

    /**
     * Runs on the UI thread because it is reached from network callbacks. When
     * applyQuestionResponse accepts the reply, camera captures are deleted. Save type "SD" then
     * shows the saved dialog, which finishes the activity, and any other type reloads the form, in
     * review when the type is "R". A rejected reply shows the error toast, and exceptions are only
     * logged.
     */
    void handleSaveResponse(final FormQuestionResponse response, final HashMap<String, String> map) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    stopProgress();
                    if (FormSession.applyQuestionResponse(formSession, response)) {
                        SelneVioUtils.deleteDirectoryAsync(FileUtils.INSTANCE.getCameraDirectory(context));
                        String type = map.get("type");
                        if ("SD".equals(type)) {
                            showSuccessDialog(getString(com.valmeza.android.utils.R.string.SAVED_SUCCESSFULLY));
                        } else {
                            refreshForm("R".equals(type));
                        }
                    } else {
                        SelneVioUtils.showToastMessage(activity, getString(R.string.ART_ERROR));
                    }
                } catch (Exception e) {
                    RflxLoggerUtil.INSTANCE.logException(LOG_TAG, e);
                }
            }
        });
    }

    /**
     * Previous ("P") and save-draft ("SD") buttons skip answer validation, cancel the auto-save
     * timer and re-enable submit. "SC" also skips validation. Every other button needs
     * validateAnswers to pass unless the form is read-only; a failure stops here and leaves the
     * list scrolled to the first invalid answer.
     */
    private void onSectionButtonClicked(SectionButton selectedButton) {
        if ("P".equals(selectedButton.getType()) || "SD".equals(selectedButton.getType())) {
            cancelAutoSave();

            submitButton.setEnabled(true);
            submitButton.setAlpha(1);
        } else {
            if (!"SC".equals(selectedButton.getType())) {
                if (!readOnly) {
                    if (!validateAnswers()) {
                        return;
                    }
                }
            }
        }

        submitSection(selectedButton);
    }

    /**
     * Fills the request maps that submitSection uploads. A zero form trace id is sent as an empty
     * string, and an empty cluster child id as "-1". Answers and their files are included only
     * when the adapter exists, the section buttons have no "S-button" entry and the session holds
     * questions. Outside that case only the identifying fields, annotations and feed fields are
     * sent.
     */
    void fillSectionParams(SectionButton selectedButton, HashMap<String, String> params, HashMap<String, File> attachments) throws Exception {
        params.put("domainId", RSPSession.getInstance().getDomainId());
        params.put("authToken", RSPSession.getInstance().getAuthToken());
        long formTraceId = formSession.getDataId();
        params.put("formTraceId", formTraceId != 0L ? String.valueOf(formTraceId) : "");
        SurveyModel mForm = formSession.getForm();
        if (mForm != null) {
            params.put("modelId", mForm.getModelId());
        }
        params.put("token", formSession.getStatus());
        params.put("sectionId", String.valueOf(selectedButton.getSecIdValue()));
        params.put("groupId", selectedButton.getGroupId());
        params.put("userId", RSPSession.getInstance().getUserId());
        params.put("unitId", RSPSession.getInstance().getUnitId());
        params.put("type", selectedButton.getType());
        params.put("langCode", RSPSession.getInstance().getLangCode());
        params.put("orgLvl", RSPSession.getInstance().getUnitOrgLevel());
        params.put("maxOrgLvl", RSPSession.getInstance().getMaxOrgLevel());
        params.put("clusterChildId", !TextUtils.isEmpty(clusterChildId) ? clusterChildId : "-1");
        params.put("readOnly", formSession.hasSectionFlag() ? "Y" : "N");

        QuestionsAdapter listAdapter = (QuestionsAdapter) questionList.getAdapter();
        if (listAdapter != null) {
            if (!formSession.getSectionButtons().containsKey("S-button") && formSession.getQuestions() != null) {
                HashMap<String, File> allImages = ResponderUtils.collectAttachmentFiles(listAdapter.getQuestions());
                if (!SelneVioUtils.isMapEmpty(allImages)) {
                    attachments.putAll(allImages);
                }

                String answerJson = ResponderUtils.buildResponseJson(context, listAdapter.getQuestions());
                params.put("answer", answerJson);
                RflxLoggerUtil.INSTANCE.d("answer", answerJson);
            }
        }

        // Pending annotations go with every request and stay in the local store until the server
        // answers a request that carried them with status OK.
        ArrayList<AnnotationDataResponse> annotationList = (ArrayList<AnnotationDataResponse>) DataFactory.getInstance().getSyncDao().getAll();
        if (!SelneVioUtils.isListEmpty(annotationList)) {
            JSONArray jArray = new JSONArray();
            JSONObject jObject;
            try {
                for (int counter = 0; counter < annotationList.size(); counter++) {
                    jObject = new JSONObject();
                    AnnotationDataResponse data = annotationList.get(counter);
                    jObject.put("questionId", data.getQuestionId());
                    jObject.put("annotationText", data.getAnnotationText());
                    jArray.put(jObject);
                }
                if (jArray.length() != 0) {
                    params.put("annotationList", jArray.toString());
                }
            } catch (JSONException e) {
                RflxLoggerUtil.INSTANCE.logException("SurveyAutoSave", e);
            }
        }

        // Action-box requests carry the feed fields. Every button except review also asks the
        // server to set the feed status to "C".
        if (AppConstants.flagYes.equals(fromActionBox)) {
            params.put("fromActionBox", AppConstants.flagYes);
            params.put("feedKey", feedKey);
            params.put("feedStatus", feedStatus);
            if (!"R".equals(selectedButton.getType())) {
                params.put("updateFeedStatusTo", "C");
            }
        }
    }

    /**
     * Despite its name, this asks the server to delete one attachment, identified by form trace
     * id, question id and file key. It toasts the "response" field of the reply. Network failures
     * are ignored, and an empty body is skipped.
     */
    private void uploadAttachment(Question question, AttachmentModel attachment) {
        WalkFormApi walkFormApi = ServiceFactory.INSTANCE.createServiceForProduct(context, WalkFormApi.class, 512);

        walkFormApi.deleteResponderFile(RSPSession.getInstance().getDomainId(), String.valueOf(formSession.getDataId()), question.getQuestionId(), attachment.getFileKey(), RSPSession.getInstance().getAuthToken()).enqueue(new Callback<String>() {
            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    if (response.body() == null) {
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(response.body());
                    SelneVioUtils.showToastMessage(activity, jsonObject.get("response").toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * Fetches the summary for an existing form trace. Review-and-submit adds user and org level
     * values and "enableSubmit", which make up the four entries the map is sized for. A reply
     * accepted by applyFormResponse is shown in review; anything else shows the error toast.
     */
    private void loadFormData(String formTraceId, Boolean forReviewSubmit) {
        HashMap<String, String> params = new HashMap<>(4, 1);

        if (forReviewSubmit) {
            params.put("userId", RSPSession.getInstance().getUserId());
            params.put("maxOrgLvl", RSPSession.getInstance().getMaxOrgLevel());
            params.put("orgLvl", String.valueOf(RSPSession.getInstance().getOrgLevel()));
            params.put("enableSubmit", AppConstants.flagYes);
        }
        WalkFormApi walkFormApi = ServiceFactory.INSTANCE.createServiceForProduct(context, WalkFormApi.class, 512);
        showProgress(getString(R.string.LOADING_TITLE));
        walkFormApi.showSummaryInfo(RSPSession.getInstance().getDomainId(), formTraceId, clusterChildId, RSPSession.getInstance().getAuthToken(), RSPSession.getInstance().getLangCode(), params).enqueue(new Callback<FormQuestionResponse>() {
            @Override
            public void onFailure(@NonNull Call<FormQuestionResponse> call, @NonNull Throwable t) {
                stopProgress();
                SelneVioUtils.showToastMessage(activity, getString(R.string.ART_ERROR));
            }

            @Override
            public void onResponse(@NonNull Call<FormQuestionResponse> call, @NonNull Response<FormQuestionResponse> response) {
                stopProgress();
                if (response.isSuccessful()) {
                    FormQuestionResponse data = response.body();
                    if (FormSession.applyFormResponse(formSession, data)) {
                        refreshForm(true);
                        return;
                    }
                }
                SelneVioUtils.showToastMessage(activity, getString(R.string.ART_ERROR));
            }
        });
    }

    /**
     * Despite its name, this loads the form's questions for editing. Pending annotations are
     * deleted first, so a fresh load never uploads annotations from a previous form. After a
     * successful load it also fetches the previous responses list quietly, so the more button can
     * offer it.
     */
    private void saveFormState(String formTraceId, String menuId, String txnCat) {
        WalkFormApi walkFormApi = ServiceFactory.INSTANCE.createServiceForProduct(context, WalkFormApi.class, 512);
        showProgress("");
        DataFactory.getInstance().getSyncDao().deleteAll();
        HashMap<String, String> params = new HashMap<>();
        params.put("domainId", RSPSession.getInstance().getDomainId());
        params.put("formTraceId", formTraceId);
        params.put("authToken", RSPSession.getInstance().getAuthToken());
        params.put("modelId", menuId);
        params.put("unitId", RSPSession.getInstance().getUnitId());
        params.put("userId", RSPSession.getInstance().getUserId());
        params.put("txnCategory", txnCat);
        params.put("langCode", RSPSession.getInstance().getLangCode());
        params.put("isAdminEdit", adminEditFlag);
        if (!TextUtils.isEmpty(clusterChildId)) {
            params.put("clusterChildId", clusterChildId);
        }
        if (viewModeArg) {
            if (getArguments() != null) {
                params.put("viewMode", getArguments().getString("VIEW_MODE"));
            }
        } else {
            params.put("viewMode", "E");
        }
        if (overrideModeArg) {
            if (getArguments() != null) {
                params.put("overrideMode", getArguments().getString("OVERRIDE_MODE"));
            }
        } else {
            params.put("overrideMode", "Y");
        }
        if (AppConstants.flagYes.equals(fromActionBox)) {
            params.put("fromActionBox", AppConstants.flagYes);
            params.put("feedKey", feedKey);
            params.put("updateFeedStatusTo", "C");
            params.put("feedStatus", feedStatus);
        }
        params.put("orgLvl", String.valueOf(RSPSession.getInstance().getOrgLevel()));
        params.put("maxOrgLvl", RSPSession.getInstance().getMaxOrgLevel());

        walkFormApi.retrieveFormQuestions(params).enqueue(new Callback<FormQuestionResponse>() {
            @Override
            public void onFailure(Call<FormQuestionResponse> call, Throwable t) {
                stopProgress();
                SelneVioUtils.showToastMessage(activity, getString(R.string.ART_ERROR));
            }

            @Override
            public void onResponse(Call<FormQuestionResponse> call, Response<FormQuestionResponse> response) {
                stopProgress();
                if (response.isSuccessful()) {
                    FormQuestionResponse data = response.body();
                    if (FormSession.applyFormResponse(formSession, data)) {
                        refreshForm(false);
                        if (formSession.isLoaded()) {
                            loadModelList(false);
                        }
                        return;
                    }
                }
                SelneVioUtils.showToastMessage(activity, getString(R.string.ART_ERROR));
            }
        });
    }

    /**
     * Logs a copy of the parameters with both auth tokens removed, then uploads fields and files.
     * The groupId and the original params go to ResponseCallback together with this fragment.
     */
    private void uploadResponse(String url, String groupId, HashMap<String, String> params, HashMap<String, File> attachments) {
        HashMap<String, String> loggedParams = new HashMap<>(params);
        loggedParams.remove("authToken");
        loggedParams.remove("loginAuthToken");
        RflxLoggerUtil.INSTANCE.d("uploadResponse", loggedParams.toString());
        showProgress("");
        ServiceFactory.INSTANCE.asyncUpload(context, url, attachments, params, new ResponseCallback(this, context, groupId, params));
    }

    /**
     * Posts to the UI thread because it is called from upload callbacks. ShowMessageRunnable gets
     * the forServer flag.
     */
    private void showErrorMessage(final String message, final boolean forServer) {
        ((Activity) context).runOnUiThread(new ShowMessageRunnable(this, message, forServer));
    }


    /**
     * Adds picked files to the question at attachQuestionPosition, or replaces the file of one
     * existing attachment. New files get keys "ATTACH_<questionId>_<n>", where n continues after
     * the number of existing keys with that prefix. Example: question 17 already has two such
     * keys, so one new file becomes "ATTACH_17_3". Paths already in the list, by AttachmentModel
     * equality, are skipped. It returns false only when a replacement target is missing from a
     * non-empty list.
     */
    private boolean attachFilesToQuestion(QuestionsAdapter listAdapter, ArrayList<String> arrFilesList, @Nullable AttachmentModel attachment) {
        try {
            Question question = listAdapter.getItem(attachQuestionPosition);
            if (question != null) {
                RflxLoggerUtil.INSTANCE.d(LOG_TAG, "****setting attachment for question *****" + question.getQuestionText());

                AnswerEditor editor = new AnswerEditor();
                editor.setQuestion(question);
                ArrayList<AttachmentModel> attachmentList = editor.getAttachments();

                if (attachmentList == null) {
                    attachmentList = new ArrayList<>();
                }

                // In replacement mode only the first path is used. If the question has no
                // attachments yet, nothing is replaced and the empty list is saved.
                if (attachment != null) {
                    if (!SelneVioUtils.isListEmpty(attachmentList)) {
                        int index = attachmentList.indexOf(attachment);
                        if (index != -1) {
                            attachment = attachmentList.get(index);
                            attachment.setFile(new File(arrFilesList.get(0)).getAbsolutePath());
                        } else {
                            return false;
                        }
                    }

                } else {
                    int counter = 0;
                    if (!SelneVioUtils.isListEmpty(attachmentList)) {
                        for (AttachmentModel attachmentModel : attachmentList) {
                            if (!TextUtils.isEmpty(attachmentModel.getAttachmentKey()) && attachmentModel.getAttachmentKey().startsWith("ATTACH_")) {
                                ++counter;
                            }
                        }
                    }
                    for (int idx = 0; idx < arrFilesList.size(); idx++) {
                        File file = new File(arrFilesList.get(idx));

                        AttachmentModel model = new AttachmentModel(file.getAbsolutePath());
                        if (!attachmentList.contains(model)) {
                            ++counter;
                            model.setQnId(question.getQuestionId());
                            model.setType("F");
                            model.setAttachmentKey("ATTACH_" + question.getQuestionId() + "_" + counter);
                            attachmentList.add(model);
                            question.setAttachments(attachmentList);
                        }
                    }
                }

                try {
                    editor.saveAttachments(attachmentList);
                } catch (Exception e) {
                    RflxLoggerUtil.INSTANCE.logException(LOG_TAG, e);
                }

                return true;
            }
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException(LOG_TAG, e);
        }
        // It also returns true after an exception or when no question exists at the position, so
        // callers cannot tell those cases from success.
        return true;
    }

    /**
     * The document browser can return several paths, but only the first non-empty one is attached.
     * Like handleAttachmentsResult, it stashes the path in GlobalData when the adapter is not
     * built yet.
     */
    private void handleDocumentResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            ArrayList<String> arrFilesList = new ArrayList<>();
            String filePath;
            ArrayList<String> fileList = DocumentBrowserActivity.getFileList(data);
            filePath = SelneVioUtils.isListEmpty(fileList) ? null : fileList.get(0);

            if (filePath != null && !filePath.isEmpty()) {
                arrFilesList.add(filePath);
            }

            if (arrFilesList.size() > 0) {
                QuestionsAdapter listAdapter = (QuestionsAdapter) questionList.getAdapter();
                if (listAdapter != null) {
                    attachFilesToQuestion(listAdapter, arrFilesList, null);
                } else {
                    GlobalData.getInstance().put("ATTACH_LIST", arrFilesList);
                    GlobalData.getInstance().setInt("REQUEST_POSITION", attachQuestionPosition);
                }
            }
        }
    }

    /**
     * Uses the "size" extra as the attachment count and stores "Y" as the comment of every
     * question whose id equals "questionID" when the count is positive, and "N" otherwise. A
     * missing "size" extra reads as -1 and gives "N".
     */
    private void updateAttachmentCount(Intent data) {
        int count = data.getIntExtra("size", -1);
        QuestionsAdapter listAdapter = (QuestionsAdapter) questionList.getAdapter();
        if (listAdapter != null && listAdapter.getQuestions() != null && !listAdapter.getQuestions().isEmpty()) {
            int questionID = data.getIntExtra("questionID", -1);
            for (int i = 0; i < listAdapter.getQuestions().size(); i++) {
                Question attachQuesData = listAdapter.getQuestions().get(i);
                if (attachQuesData.getQuestionId() == questionID) {
                    AnswerEditor answerEditor = new AnswerEditor();
                    answerEditor.setQuestion(attachQuesData);
                    answerEditor.saveComment(count > 0 ? "Y" : "N");
                }
            }
        }
    }

    private void focusView(View view) {
        if (view != null) {
            view.requestFocus();
        }
    }

    /**
     * Stops the Bluetherm service, then uploads the section's answers. A review button ("R")
     * targets the summary endpoint, and every other button targets navigation. The URL is
     * formatted with an empty prefix, so a relative path is passed on. Group id "-1" tells
     * onSaveResult there is no target group to load. Any exception while building the request
     * logs, stops the progress indicator and shows the error dialog.
     */
    private void submitSection(SectionButton selectedButton) {
        String url;
        try {
            SelneVioUtils.stopBluethermService(context);
            HashMap<String, File> attachments = new HashMap<>(1, 1);
            HashMap<String, String> params = new HashMap<>(1, 1);
            fillSectionParams(selectedButton, params, attachments);

            boolean forReview = "R".equals(selectedButton.getType());

            if (forReview) {
                url = String.format("%1$sservice/responder/showSummary", "");
            } else {
                url = String.format("%1$sservice/responder/handleNavigation", "");
            }
            uploadResponse(url, "-1", params, attachments);
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException(LOG_TAG, e);
            stopProgress();
            showMessageDialog(getString(R.string.ART_ERROR));
        }
    }

    /**
     * Loads a form through its external access key. When the reply cannot be applied, the server's
     * own message is shown if its status is "ER", the error toast is shown otherwise, and the
     * activity always closes in the finally block. A non-successful HTTP reply only toasts and
     * keeps the screen open.
     */
    private void openFormByAccessKey(String accessKey, String key) {
        WalkFormApi walkFormApi = ServiceFactory.INSTANCE.createServiceForProduct(context, WalkFormApi.class, 512);
        showProgress("");
        DataFactory.getInstance().getSyncDao().deleteAll();
        HashMap<String, String> params = new HashMap<>();
        params.put("domainId", RSPSession.getInstance().getDomainId());
        params.put("authToken", RSPSession.getInstance().getAuthToken());
        params.put("langCode", RSPSession.getInstance().getLangCode());
        params.put("formAccessKey", accessKey);
        params.put("extParameters", key);
        params.put("userId", RSPSession.getInstance().getUserId());
        params.put("unitId", RSPSession.getInstance().getUnitId());
        params.put("orgLvl", String.valueOf(RSPSession.getInstance().getOrgLevel()));
        params.put("maxOrgLvl", RSPSession.getInstance().getMaxOrgLevel());
        params.put("isAdminEdit", "N");

        walkFormApi.retrieveFormQuestionsExternal(params).enqueue(new Callback<FormQuestionResponse>() {
            @Override
            public void onFailure(Call<FormQuestionResponse> call, Throwable t) {
                stopProgress();
                SelneVioUtils.showToastMessage(activity, getString(R.string.ART_ERROR));
            }

            @Override
            public void onResponse(Call<FormQuestionResponse> call, Response<FormQuestionResponse> response) {
                stopProgress();
                if (response.isSuccessful()) {
                    FormQuestionResponse data = response.body();
                    if (FormSession.applyFormResponse(formSession, data)) {
                        refreshForm(false);
                        if (formSession.isLoaded()) {
                            loadModelList(false);
                        }
                        return;
                    } else {
                        try {
                            if (data != null) {
                                JSONObject jsonObject = new JSONObject(data.getRaw()).getJSONObject("response");
                                if ("ER".equalsIgnoreCase(jsonObject.getString("status"))) {
                                    SelneVioUtils.showToastMessage(context, jsonObject.getString("response"));
                                } else {
                                    SelneVioUtils.showToastResource(context, R.string.ART_ERROR);

                                }
                            } else {
                                SelneVioUtils.showToastResource(context, R.string.ART_ERROR);
                            }
                        } catch (Exception e) {
                            SelneVioUtils.showToastResource(context, R.string.ART_ERROR);
                        } finally {
                            ((Activity) context).finish();
                        }
                        return;
                    }
                }
                SelneVioUtils.showToastMessage(activity, getString(R.string.ART_ERROR));
            }
        });
    }

    /**
     * Replaces the adapter on each call, so scroll and view state tied to the old adapter are
     * lost. Answers may be edited only while section buttons exist and include no "S-button"
     * entry. When either list is null, the list is hidden and the info text shows the session's
     * access key.
     */
    private void setupAdapter(ArrayList<QuestionGroup> groupList, ArrayList<Question> questionList, boolean forReview) {
        if (questionList != null && groupList != null) {

            ArrayList<Question> allQuestions = buildQuestionList(groupList, questionList, forReview);
            boolean allowUpdate = formSession.getSectionButtons() != null && !formSession.getSectionButtons().containsKey("S-button");
            QuestionsAdapter listAdapter = new QuestionsAdapter(context, allQuestions, clusterChildId, forForms, forReview, formSession.getForm(), allowUpdate, this);
            listAdapter.setTextListener(this);
            listAdapter.setAttachmentListener(this);
            listAdapter.setExternalInputListener(attachmentCallback);

            this.questionList.setAdapter(listAdapter);
            this.questionList.setVisibility(View.VISIBLE);
            infoMessage.setVisibility(View.GONE);

            listAdapter.setListener(new QuestionsAdapter.DismissListener() {
                @Override
                public void onDismiss() {
                    hideKeyboard();
                }
            });
        } else {
            this.questionList.setVisibility(View.GONE);
            infoMessage.setVisibility(View.VISIBLE);
            infoMessage.setText(formSession.getAccessKey());
        }
    }

    /**
     * Same flow as openFormByAccessKey, but it calls the walk endpoint. The activity also closes
     * whenever the reply is rejected.
     */
    private void openFormByExtParams(String accessKey, String key) {
        WalkFormApi walkFormApi = ServiceFactory.INSTANCE.createServiceForProduct(context, WalkFormApi.class, 512);
        showProgress("");
        DataFactory.getInstance().getSyncDao().deleteAll();
        HashMap<String, String> params = new HashMap<>();
        params.put("domainId", RSPSession.getInstance().getDomainId());
        params.put("authToken", RSPSession.getInstance().getAuthToken());
        params.put("langCode", RSPSession.getInstance().getLangCode());
        params.put("formAccessKey", accessKey);
        params.put("extParameters", key);
        params.put("userId", RSPSession.getInstance().getUserId());
        params.put("unitId", RSPSession.getInstance().getUnitId());
        params.put("orgLvl", String.valueOf(RSPSession.getInstance().getOrgLevel()));
        params.put("maxOrgLvl", RSPSession.getInstance().getMaxOrgLevel());
        params.put("isAdminEdit", "N");

        walkFormApi.retrieveFormQuestionsWalk(params).enqueue(new Callback<FormQuestionResponse>() {
            @Override
            public void onFailure(Call<FormQuestionResponse> call, Throwable t) {
                stopProgress();
                SelneVioUtils.showToastMessage(activity, getString(R.string.ART_ERROR));
            }

            @Override
            public void onResponse(Call<FormQuestionResponse> call, Response<FormQuestionResponse> response) {
                stopProgress();
                if (response.isSuccessful()) {
                    FormQuestionResponse data = response.body();
                    if (FormSession.applyFormResponse(formSession, data)) {
                        refreshForm(false);
                        if (formSession.isLoaded()) {
                            loadModelList(false);
                        }
                        return;
                    } else {
                        try {
                            if (data != null) {
                                JSONObject jsonObject = new JSONObject(data.getRaw()).getJSONObject("response");
                                if ("ER".equalsIgnoreCase(jsonObject.getString("status"))) {
                                    SelneVioUtils.showToastMessage(context, jsonObject.getString("response"));
                                } else {
                                    SelneVioUtils.showToastResource(context, R.string.ART_ERROR);

                                }
                            } else {
                                SelneVioUtils.showToastResource(context, R.string.ART_ERROR);
                            }
                        } catch (Exception e) {
                            SelneVioUtils.showToastResource(context, R.string.ART_ERROR);
                        } finally {
                            ((Activity) context).finish();
                        }
                        return;
                    }
                }
                SelneVioUtils.showToastMessage(activity, getString(R.string.ART_ERROR));
            }
        });
    }

    /**
     * Hides every navigation button first, then shows only those the current section provides. In
     * review-and-submit mode only submit is shown, labelled from "S-button". Otherwise each map
     * key is mapped to a type code, and buttons without a group id are ignored. "SC" is never
     * shown; it is handed to the auto-save timer. A null map or a view/preview launch hides the
     * navigation bar.
     */
    private void updateSectionButtons(HashMap<String, SectionButton> sectionButtonsMap) {
        prevButton.setVisibility(View.GONE);
        reviewButton.setVisibility(View.GONE);
        submitButton.setVisibility(View.GONE);
        saveButton.setVisibility(View.GONE);
        nextButton.setVisibility(View.GONE);
        // View and preview launches are read-only screens, so they never show section navigation,
        // even when the server sends buttons.
        final boolean noSectionFlow = getArguments().containsKey("VIEW_FROM") || getArguments().containsKey("PREVIEW_FROM");
        if (getArguments().containsKey("IS_REVIEW_AND_SUBMIT")) {
            sectionNavigation.setVisibility(View.VISIBLE);
            submitButton.setVisibility(View.VISIBLE);
            if (!SelneVioUtils.isMapEmpty(sectionButtonsMap)) {
                SectionButton selectedButton = sectionButtonsMap.get("S-button");
                submitButton.setText(selectedButton.getBtnText());
                submitButton.setTag(selectedButton);
            }
            submitButton.setOnClickListener(this);
        } else {
            if (sectionButtonsMap != null && !noSectionFlow) {
                sectionNavigation.setVisibility(View.VISIBLE);
                for (String key : sectionButtonsMap.keySet()) {
                    SectionButton selectedButton = sectionButtonsMap.get(key);
                    if (selectedButton != null && !TextUtils.isEmpty(selectedButton.getGroupId())) {
                        // 0 review, 1 submit, 2 next, 3 previous, 4 SD, 5 SC
                        int type = -1;
                        switch (key) {
                            case "S-button":
                                type = 1;
                                break;
                            case "R-button":
                                type = 0;
                                break;
                            case "P-button":
                                type = 3;
                                break;
                            case "N-button":
                                type = 2;
                                break;
                            case "SC-button":
                                type = 5;
                                break;
                            case "SD-button":
                                type = 4;
                                break;
                        }

                        switch (type) {
                            case 3:
                                prevButton.setVisibility(View.VISIBLE);
                                prevButton.setTag(selectedButton);
                                prevButton.setOnClickListener(this);
                                break;
                            case 2:
                                nextButton.setVisibility(View.VISIBLE);
                                nextButton.setTag(selectedButton);
                                nextButton.setOnClickListener(this);
                                break;
                            case 1:
                                if (!TextUtils.isEmpty(selectedButton.getBtnText())) {
                                    submitButton.setText(selectedButton.getBtnText());
                                }
                                submitButton.setVisibility(View.VISIBLE);
                                submitButton.setTag(selectedButton);
                                submitButton.setOnClickListener(this);
                                if (!TextUtils.isEmpty(selectedButton.getInfoMsg())) {
                                    readOnlyText.setVisibility(View.VISIBLE);
                                    readOnlyText.setText(selectedButton.getInfoMsg());
                                }

                                // The server can disable submit. It is then drawn at half opacity;
                                // onSectionButtonClicked or the submit error path change this
                                // state later.
                                submitButton.setEnabled(!selectedButton.isDisableSubmit());
                                submitButton.setAlpha((float) (selectedButton.isDisableSubmit() ? 0.5 : 1.0));
                                break;
                            case 0:
                                reviewButton.setVisibility(View.VISIBLE);
                                reviewButton.setTag(selectedButton);
                                reviewButton.setOnClickListener(this);

                                break;
                            case 4:
                                if (!readOnly) {
                                    saveButton.setVisibility(View.VISIBLE);
                                    saveButton.setTag(selectedButton);
                                    saveButton.setOnClickListener(this);
                                }
                                break;
                            case 5:
                                autoSaveTimer.setScButton(selectedButton);
                                break;
                        }
                    }
                }
            } else {
                sectionNavigation.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Hides the soft keyboard by two routes. It then moves focus to the root view and clears
     * whatever still holds focus, so an edit text loses focus and its listeners can save.
     */
    private void hideKeyboard() {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).hideSoftKeyboard();
        }
        Keyboard.hide(context);
        rootView.requestFocus();
        View focusView = rootView.findFocus();
        if (focusView != null) {
            focusView.clearFocus();
        }
    }

    private void setGroupListVisibility(int visibility) {
        if (null != groupListIcon) {
            groupListIcon.setVisibility(visibility);
        }
    }

    /**
     * Loads a read-only preview of a model and category with no form trace. An accepted reply is
     * always shown in review mode.
     */
    private void loadFormForModel(String modelId, String categoryId) {
        WalkFormApi walkFormApi = ServiceFactory.INSTANCE.createServiceForProduct(context, WalkFormApi.class, 512);
        showProgress(getString(R.string.LOADING_TITLE));
        walkFormApi.formPreview(RSPSession.getInstance().getDomainId(), modelId, categoryId, RSPSession.getInstance().getAuthToken(), RSPSession.getInstance().getLangCode()).enqueue(new Callback<FormQuestionResponse>() {
            @Override
            public void onFailure(@NonNull Call<FormQuestionResponse> call, @NonNull Throwable t) {
                stopProgress();
                SelneVioUtils.showToastMessage(activity, getString(R.string.ART_ERROR));
            }

            @Override
            public void onResponse(@NonNull Call<FormQuestionResponse> call, @NonNull Response<FormQuestionResponse> response) {
                stopProgress();
                if (response.isSuccessful()) {
                    FormQuestionResponse data = response.body();
                    if (FormSession.applyFormResponse(formSession, data)) {
                        refreshForm(true);
                        return;
                    }
                }
                SelneVioUtils.showToastMessage(activity, getString(R.string.ART_ERROR));
            }
        });
    }

    /**
     * Sends the final submit. It adds session, model and category values to a copy of the caller's
     * params. Names and descriptions are HTML-encoded. The cluster child id defaults to "-1" and
     * is replaced by a non-empty clusterChildId only outside the action box. Action-box submits
     * instead send the plain org level, mark the feed status "C" and set the creator name only for
     * admin sessions.
     */
    private void submitAnswer(HashMap<String, String> params) {
        HashMap<String, String> answerData = new HashMap<>(params);
        answerData.put("domainId", RSPSession.getInstance().getDomainId());

        long formTraceId = formSession.getDataId();
        if (formTraceId != 0L) {
            answerData.put("formTraceId", String.valueOf(formTraceId));
        }
        FormModel model = formSession.getForm();
        if (model != null) {
            answerData.put("modelId", model.getModelId());
            answerData.put("modelDescription", StringUtils.INSTANCE.htmlEncoded(model.getModelDescription()));
            answerData.put("modelName", StringUtils.INSTANCE.htmlEncoded(model.getModelName()));
        }
        FormCategory formCategory = formSession.getCategory();

        answerData.put("token", formSession.getStatus());
        if (formCategory != null) {
            answerData.put("categoryId", formCategory.getCategoryId());
            answerData.put("categoryName", formCategory.getCategoryName());
        }
        answerData.put("departmentId", RSPSession.getInstance().getDeptId());
        answerData.put("loginAuthToken", RSPSession.getInstance().getLoginAuthToken());
        answerData.put("authToken", RSPSession.getInstance().getAuthToken());
        answerData.put("profileId", RSPSession.getInstance().getProfileId());
        answerData.put("unitId", RSPSession.getInstance().getUnitId());
        answerData.put("deptId", RSPSession.getInstance().getDeptId());
        answerData.put("storeId", RSPSession.getInstance().getUnitId());
        answerData.put("userId", RSPSession.getInstance().getUserId());
        answerData.put("timeZoneLong", RSPSession.getInstance().getTimeZoneLong());
        answerData.put("userName", RSPSession.getInstance().getUserName());
        answerData.put("langCode", RSPSession.getInstance().getLangCode());
        answerData.put("timeZone", RSPSession.getInstance().getTimeZoneLong());
        answerData.put("unitCategory", RSPSession.getInstance().getUnitCategory());
        answerData.put("orgLvl", RSPSession.getInstance().getUnitOrgLevel());
        answerData.put("maxOrgLvl", RSPSession.getInstance().getMaxOrgLevel());
        answerData.put("fromUserId", RSPSession.getInstance().getUserId());
        answerData.put("fromProfileId", RSPSession.getInstance().getProfileId());
        answerData.put("fromDeptId", RSPSession.getInstance().getDeptId());
        answerData.put("readOnly", formSession.hasSectionFlag() ? "Y" : "N");
        answerData.put("clusterChildId", String.valueOf(-1));
        if (AppConstants.flagYes.equals(fromActionBox)) {
            answerData.put("orgLvl", String.valueOf(RSPSession.getInstance().getOrgLevel()));
            if (formSession.isAdminFlagSet()) {
                answerData.put("creatorName", RSPSession.getInstance().getUserId());
            } else {
                answerData.put("creatorName", "");
            }
            answerData.put("fromActionBox", AppConstants.flagYes);
            answerData.put("feedKey", feedKey);
            answerData.put("feedStatus", "C");
        } else {
            answerData.put("creatorName", RSPSession.getInstance().getUserId());
            if (!TextUtils.isEmpty(clusterChildId)) {
                answerData.put("clusterChildId", clusterChildId);
            }
        }
        showProgress("");
        ServiceFactory.INSTANCE.asyncUpload(context, "service/formExecute/submitAnswer", null, answerData, new HttpCallbackInterface(context) {
            @Override
            public void onFailure(String message, boolean isServerCrash) {
                // The event is posted on both failure and success, before the reply is examined.
                EventBus.getDefault().post(new TextFlagHolder(""));
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stopProgress();
                    }
                });
                if (TextUtils.isEmpty(message)) {
                    message = getString(R.string.ART_ERROR);
                }
                showErrorMessage(message, isServerCrash);
            }

            @Override
            public void onSuccessResponse(String jsonData) {
                EventBus.getDefault().post(new TextFlagHolder(""));
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stopProgress();
                    }
                });
                if (!TextUtils.isEmpty(jsonData)) {
                    try {
                        JSONObject jsonObject = new JSONObject(jsonData);
                        // Status "OK" ends the flow with the success dialog, which closes the
                        // activity. Any other status with an empty "response" field returns
                        // without any message.
                        if ("OK".equalsIgnoreCase(jsonObject.optString("status"))) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showSuccessDialog(getString(com.valmeza.android.utils.R.string.SUBMIT_SUCCESSFULLY));
                                }
                            });
                        } else {
                            String response = jsonObject.optString("response");
                            if (TextUtils.isEmpty(response)) {
                                return;
                            }
                            HashMap<String, ValidationData> errorData = new HashMap<>(1);
                            String message = null;
                            String action = null;
                            try {
                                // The "response" field may be a JSON object with "message" and
                                // "action". Action "D" with a message shows only a dialog. When
                                // there is no message, the raw response itself is parsed as the
                                // error array below.
                                JSONObject errorDataObject = new JSONObject(response);
                                message = errorDataObject.has("message") ? errorDataObject.getString("message") : null;
                                action = errorDataObject.has("action") ? errorDataObject.getString("action") : null;
                            } catch (Exception e) {
                                RflxLoggerUtil.INSTANCE.logException(LOG_TAG, e);
                            }
                            try {
                                if (!TextUtils.isEmpty(message)) {
                                    if ("D".equals(action)) {
                                        showMessageDialog(message);
                                        return;
                                    }
                                } else {
                                    message = response;
                                }
                                // Expects an array of one-key objects that map a key to validation
                                // details. Example: [{"12":{...}}] becomes the entry for "12". A
                                // parse failure shows the message, or the generic error, but
                                // entries parsed before the failure are still reported below.
                                JSONArray messages = new JSONArray(message);
                                for (int counter = 0; counter < messages.length(); counter++) {
                                    JSONObject pairs = messages.getJSONObject(counter);
                                    String key = pairs.keys().next();
                                    errorData.put(key, SelneVioUtils.createGson().fromJson(pairs.getJSONObject(key).toString(), new TypeToken<ValidationData>() {
                                    }.getType()));
                                }
                            } catch (Exception e) {
                                RflxLoggerUtil.INSTANCE.logException(ResponderFragment.class.getSimpleName(), e);
                                showMessageDialog(TextUtils.isEmpty(message) ? getString(R.string.ART_ERROR) : message);
                            }
                            RflxLoggerUtil.INSTANCE.d("errorData", errorData.toString());
                            ArrayList<ValidationData> validationErrors = new ArrayList<>(errorData.values());
                            // Errors go to SubmitErrorActivity through GlobalData, and submit
                            // stays disabled until a later section action enables it again.
                            if (validationErrors.size() > 0) {
                                Intent errorIntent = new Intent(ResponderFragment.this.context, SubmitErrorActivity.class);
                                GlobalData.getInstance().put("44", validationErrors);
                                startActivity(errorIntent);
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        submitButton.setEnabled(false);
                                        submitButton.setAlpha(0.5f);
                                    }
                                });
                            }
                        }
                    } catch (Exception e) {
                        showMessageDialog(getString(R.string.ART_ERROR));
                        RflxLoggerUtil.INSTANCE.logException(LOG_TAG, e);
                    }
                } else {
                    showMessageDialog(getString(R.string.ART_ERROR));
                }
            }
        });
    }

    /**
     * Clears focus so pending edits are committed during a save, and returns the view so it can be
     * refocused afterwards.
     */
    @Nullable
    private View takeFocusedView() {
        View focusView = rootView.findFocus();
        if (focusView != null) {
            focusView.clearFocus();
            return focusView;
        }
        return null;
    }

    /**
     * Asks the server for another group's questions, sending the current trace id and status token
     * so answers stay tied to this form. An accepted reply posts the text-flag event and redraws
     * in edit mode.
     */
    private void loadGroup(String groupId) {
        WalkFormApi walkFormApi = ServiceFactory.INSTANCE.createServiceForProduct(context, WalkFormApi.class, 512);
        showProgress(getString(R.string.LOADING_TITLE));
        SurveyModel model = formSession.getForm();
        HashMap<String, String> params = new HashMap<>();
        params.put("domainId", RSPSession.getInstance().getDomainId());
        params.put("authToken", RSPSession.getInstance().getAuthToken());
        String modelId = "";
        if (model != null) {
            modelId = model.getModelId();
        }
        params.put("modelId", modelId);
        params.put("userId", RSPSession.getInstance().getUserId());
        params.put("groupId", groupId);
        params.put("unitId", RSPSession.getInstance().getUnitId());
        long formTraceId = formSession.getDataId();
        params.put("formTraceId", formTraceId != 0L ? String.valueOf(formTraceId) : "");

        params.put("token", formSession.getStatus());
        params.put("langCode", RSPSession.getInstance().getLangCode());
        params.put("readOnly", formSession.hasSectionFlag() ? "Y" : "N");
        if (!TextUtils.isEmpty(clusterChildId)) {
            params.put("clusterChildId", clusterChildId);
        }
        walkFormApi.navigateToGroup(params).enqueue(new Callback<FormQuestionResponse>() {
            @Override
            public void onFailure(Call<FormQuestionResponse> call, Throwable t) {
                stopProgress();
                SelneVioUtils.showToastMessage(activity, getString(R.string.ART_ERROR));
            }

            @Override
            public void onResponse(@NonNull Call<FormQuestionResponse> call, @NonNull Response<FormQuestionResponse> response) {
                stopProgress();
                if (response.isSuccessful()) {
                    FormQuestionResponse data = response.body();
                    if (FormSession.applyQuestionResponse(formSession, data)) {
                        EventBus.getDefault().post(new TextFlagHolder(""));
                        refreshForm(false);
                        return;
                    }
                }
                SelneVioUtils.showToastMessage(activity, getString(R.string.ART_ERROR));
            }
        });
    }

    /**
     * Fetches previous responses for this model into formSession. The more button stays at half
     * opacity until the list arrives, and it stays dim if the request fails. A missing list in the
     * reply is stored as an empty list, so a later click toasts "no data" instead of fetching
     * again. With showOnLoad, the loaded list opens at once through a simulated click.
     */
    private void loadModelList(boolean showOnLoad) {
        HashMap<String, String> params = new HashMap<>();
        params.put("modelId", formSession.getForm().getModelId());
        params.put("domainId", RSPSession.getInstance().getDomainId());
        params.put("unitId", RSPSession.getInstance().getUnitId());
        params.put("formTraceId", String.valueOf(formSession.getDataId()));
        params.put("userId", RSPSession.getInstance().getUserId());
        params.put("authToken", RSPSession.getInstance().getAuthToken());
        params.put("orgLvl", String.valueOf(RSPSession.getInstance().getOrgLevel()));
        params.put("maxOrgLvl", RSPSession.getInstance().getMaxOrgLevel());
        params.put("timeZoneLong", RSPSession.getInstance().getTimeZoneLong());
        params.put("langCode", RSPSession.getInstance().getLangCode());
        if (!TextUtils.isEmpty(clusterChildId)) {
            params.put("clusterChildId", clusterChildId);
        }
        WalkFormApi walkFormApi = ServiceFactory.INSTANCE.createServiceForProduct(context, WalkFormApi.class, 512);
        moreButton.setAlpha(0.5f);
        walkFormApi.retrievePreviousWalks(params).enqueue(new Callback<SurveyResponse>() {
            @Override
            public void onFailure(@NonNull Call<SurveyResponse> call, @NonNull Throwable t) {
                RflxLoggerUtil.INSTANCE.logException(LOG_TAG, t);
            }

            @Override
            public void onResponse(@NonNull Call<SurveyResponse> call, @NonNull Response<SurveyResponse> response) {
                if (response.isSuccessful()) {
                    SurveyResponse data = response.body();
                    ArrayList<SurveyModel> list = data != null && data.getResponse() != null && data.getResponse().getModelList() != null ? data.getResponse().getModelList() : new ArrayList<>();
                    formSession.setSurveyModels(list);
                    moreButton.setAlpha(1f);
                    if (showOnLoad) {
                        moreButton.performClick();
                    }
                }
            }
        });
    }

    /**
     * Lists all question groups as actions. Choosing one goes to ActionKeyListener, which saves
     * immediately with that group's key, so navigation happens only after the current answers are
     * saved.
     */
    private void showGroupListDialog() {
        hideKeyboard();
        RflxActionSheetDialog dialog = RflxActionSheetDialog.newInstance(new ArrayList<RflxAction>(formSession.getAllQuestionGroups()));
        dialog.setActionSelectListener(new ActionKeyListener());
        dialog.show(getChildFragmentManager(), "TAG");
        awaitingResult = true;
    }

    void showMessageDialog(String message) {
        final boolean isCritical = false;
        showErrorMessage(message, isCritical);
    }

    /**
     * Redraws everything from formSession. Review mode applies when asked for, when the section
     * flag is set, or when the buttons include "S-button". The more button is hidden for FOR_FORMS
     * launches, for non-admin action-box launches, and in review when there are no previous
     * responses. Attachments stashed while the adapter was missing are applied after the list is
     * rebuilt. The auto-save timer is then rescheduled.
     */
    private void refreshForm(boolean forReview) {
        boolean reviewMode = forReview || formSession.hasSectionFlag() || (formSession.getSectionButtons() != null && formSession.getSectionButtons().containsKey("S-button"));
        readOnly = formSession.hasSectionFlag();
        if (readOnly) {
            readOnlyText.setVisibility(View.VISIBLE);
        } else {
            readOnlyText.setVisibility(View.GONE);
        }

        if (formSession != null && formSession.isLoaded()) {

            formSession.setReviewMode(reviewMode);
            if (getArguments().containsKey("FOR_FORMS") || (AppConstants.flagYes.equals(fromActionBox) && !formSession.isAdminFlagSet())) {
                moreButton.setVisibility(View.INVISIBLE);
            } else {
                moreButton.setVisibility(View.VISIBLE);
                if (reviewMode && SelneVioUtils.isListEmpty(formSession.getSurveyModels())) {
                    moreButton.setVisibility(View.INVISIBLE);
                }
            }

            if (null != formHost) {
                FormModel form = formSession.getForm();
                form.setPercentage((int) formSession.getTotalScore());
                formHost.setFormTitle(form);
            }

            // The violation list in GlobalData is seeded from the session only when absent, so a
            // list already stored there is kept.
            ArrayList<Violation> violationList = GlobalData.getInstance().get("33", new TypeToken<ArrayList<Violation>>() {
            }.getType());
            violationList = violationList == null ? formSession.getViolations() : violationList;
            GlobalData.getInstance().put("33", violationList);
            setupAdapter(formSession.getQuestionGroups(), formSession.getQuestions(), reviewMode);
            updateSectionButtons(formSession.getSectionButtons());

            ArrayList<QuestionGroup> questionGroups = formSession.getAllQuestionGroups();
            if (questionGroups != null) {
                // With exactly one group the icon's visibility is left as it was; only a null
                // group list hides it explicitly.
                if (questionGroups.size() > 1) {
                    setGroupListVisibility(forReview ? View.GONE : View.VISIBLE);
                }
            } else {
                setGroupListVisibility(View.GONE);
            }
        }


        if (!TextUtils.isEmpty(GlobalData.getInstance().getString("ATTACH_LIST"))) {
            ArrayList<String> arrFilesList = GlobalData.getInstance().get("ATTACH_LIST", new TypeToken<ArrayList<String>>() {
            }.getType());
            if (!SelneVioUtils.isListEmpty(arrFilesList)) {
                attachQuestionPosition = GlobalData.getInstance().getInt("REQUEST_POSITION");

                attachFilesToQuestion((QuestionsAdapter) questionList.getAdapter(), arrFilesList, null);

                GlobalData.getInstance().remove("ATTACH_LIST");
                GlobalData.getInstance().remove("REQUEST_POSITION");
            }
        }
        scheduleAutoSave();
    }

    /**
     * Confirming the dialog stops the Bluetherm service and closes the activity, so both the
     * save-draft and the submit paths end the screen here.
     */
    private void showSuccessDialog(String message) {
        SelneVioUtils.showConfirmDialog(context, "", message, getString(R.string.OK), "", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SelneVioUtils.stopBluethermService(context);
                submitButton.setVisibility(View.INVISIBLE);
                activity.finish();
            }
        }, null, false);
    }

    /**
     * Checks every non-label question and rebinds each checked row so its error state is drawn. It
     * then smooth-scrolls to the first invalid one. Example: invalid answers at positions 3 and 7
     * scroll to 3 and return false. Without an adapter there is nothing to check, so it returns
     * true.
     */
    private boolean validateAnswers() {
        QuestionsAdapter adapter = (QuestionsAdapter) questionList.getAdapter();
        if (adapter != null) {
            ArrayList<Question> questions = adapter.getQuestions();
            boolean isValid = true;
            int invalidPosition = -1;
            for (int i = 0; i < questions.size(); i++) {
                Question question = questions.get(i);
                if (!(question instanceof LabelQuestion)) {
                    if (!question.isValidAnswer(context)) {
                        if (isValid) {
                            invalidPosition = i;
                        }
                        isValid = false;
                    }
                    adapter.notifyItemChanged(i);
                }
            }
            if (invalidPosition != -1) {
                //noinspection ConstantConditions
                layoutManager.smoothScrollToPosition(questionList, null, invalidPosition);
            }
            return isValid;
        }
        return true;
    }

    /**
     * Builds the overflow menu with item 1 for tasks when manual tasks are allowed and item 3 for
     * previous responses when the admin flag is not set. ActionMenuListener passes the choice to
     * onActionMenuItem.
     */
    private void showActionMenu() {
        try {
            hideKeyboard();
            ArrayList<RflxAction> actionList = new ArrayList<>();
            if (formSession.getForm().isManualTaskAllowed()) {
                actionList.add(new ActionMenu(1, getString(com.valmeza.android.utils.R.string.TASKS)));
            }

            if (!formSession.isAdminFlagSet()) {
                actionList.add(new ActionMenu(3, getString(com.valmeza.android.utils.R.string.PREVIOUS_RESPONSES)));
            }

            RflxActionSheetDialog dialog = RflxActionSheetDialog.newInstance(actionList);
            dialog.setActionSelectListener(new ActionMenuListener());
            dialog.show(getChildFragmentManager(), "TAG");
            awaitingResult = true;
        } catch (Exception ex) {
            RflxLoggerUtil.INSTANCE.logException(LOG_TAG, ex);
        }
    }

    /**
     * Shows previously loaded responses as a picker that opens the chosen one, or a "no data"
     * toast when the list is empty or not loaded yet.
     */
    private void showModelListDialog() {
        try {
            hideKeyboard();
            if (formSession.getSurveyModels() != null && formSession.getSurveyModels().size() > 0) {
                RflxActionSheetDialog dialog = RflxActionSheetDialog.newInstance(new ArrayList<RflxAction>(formSession.getSurveyModels()));
                dialog.setActionSelectListener(new ModelSelectListener());
                dialog.show(getChildFragmentManager(), "TAG");
                awaitingResult = true;
            } else {
                Toast.makeText(context, com.valmeza.android.utils.R.string.NO_DATA_MSG, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException(LOG_TAG, e);
        }
    }

    /**
     * Auto-save runs only while editing: not in review, with response data present, with no
     * section flag, and with an "SC-button" available. The interval is read in seconds from
     * GlobalData, under a key chosen by forForms and the model type, and converted to
     * milliseconds. Example: 30 becomes 30000. Every other case cancels the schedule.
     */
    private void scheduleAutoSave() {
        if (formSession != null && !formSession.isReviewMode() && formSession.getResponseData() != null && !formSession.hasSectionFlag()) {
            if (!SelneVioUtils.isMapEmpty(formSession.getSectionButtons()) && formSession.getSectionButtons().keySet().contains("SC-button")) {
                autoSaveTimer.startSchedule(TimeUnit.SECONDS.toMillis(GlobalData.getInstance().getInt(forForms ? "122" : "S".equalsIgnoreCase(formSession.getForm().getModelType()) ? "151" : "121", -1)));
                return;
            }
        }
        autoSaveTimer.cancelSchedule();
    }

    private void cancelAutoSave() {
        if (autoSaveTimer != null) {
            autoSaveTimer.cancelSchedule();
        }
    }

    /**
     * Rebuilds the list contents without replacing the adapter, then notifies only the trailing
     * violation rows. Example: 40 items with 3 violations notify positions 37 to 39. It expects
     * the violation list that refreshForm stored in GlobalData to be non-null.
     */
    private void refreshAdapter() {
        boolean forReview = formSession.isReviewMode() || formSession.hasSectionFlag() || (formSession.getSectionButtons() != null && formSession.getSectionButtons().containsKey("S-button"));

        QuestionsAdapter adapter = (QuestionsAdapter) questionList.getAdapter();
        if (adapter != null) {
            ArrayList<Question> data = buildQuestionList(formSession.getQuestionGroups(), formSession.getQuestions(), forReview);
            adapter.setQuestions(data);
            ArrayList<Violation> violationList = GlobalData.getInstance().get("33", new TypeToken<ArrayList<Violation>>() {
            }.getType());
            int vs = violationList.size();
            adapter.notifyItemRangeChanged(data.size() - vs, vs);
        }
    }

    @Override
    public void onCancel() {
        // Called when the skip alert is dismissed. onSaveResult cancelled auto-save before showing
        // it, so it is restarted here.
        scheduleAutoSave();
    }

    @Override
    public void onSectionSelected(final int sectionIndex) {
        hideKeyboard();

        // Waits 100 ms after hiding the keyboard, then stores an empty comment for the chosen
        // question as a lookup update.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                final String comment = "";
                onSectionUpdated(sectionIndex, comment, true);
            }
        }, 100);
    }

    @Override
    public void onSectionUpdated(int position, String text, boolean fromLookup) {
        // Also records the position so later results refer to this question. The text reaches
        // storage only through saveTextInBackground on the second editor.
        attachQuestionPosition = position;
        QuestionsAdapter adapter = (QuestionsAdapter) questionList.getAdapter();
        if (adapter != null) {
            Question question = adapter.getItem(position);

            AnswerEditor answerEditor = new AnswerEditor();
            answerEditor.setQuestion(question);
            Answer answer = answerEditor.getAnswer();
            if (answer == null) {
                answer = new Answer();
            }
            answer.setComment(text);

            AnswerEditor editor = new AnswerEditor();
            editor.setQuestion(question);
            editor.saveTextInBackground(text, fromLookup);
        }
    }

    @Override
    public void startActivityFor(Intent intent) {
        // Request code 68 has no case in the switch below, so its result can only be handled by
        // resultDispatcher.
        startActivityForResult(intent, 68);
    }

    @Override
    public void startActivityForResult2(final Intent intent, final int requestCode) {
        // Delayed by 300 ms so the keyboard can close before the activity starts. awaitingResult
        // is set at launch time, not when the request arrives.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                awaitingResult = true;
                ((BaseActivity) context).hideSoftKeyboard();
                startActivityForResult(intent, requestCode);
            }
        }, 300);
    }

    @Override
    public void onIntentResult(Intent intent, boolean showForResult) {
        awaitingResult = true;
        if (showForResult) {
            // Request code 44 rebuilds the adapter on RESULT_OK through refreshAdapter.
            startActivityForResult(intent, 44);
        } else {
            startActivity(intent);
        }
    }

    /**
     * Opens another response in a new ResponderActivity. A FormModel passes its own transaction
     * category. Any other survey model is opened as category "R" with "STORE_WALK" set to "Y".
     * awaitingResult keeps this screen from reloading when the user returns.
     */
    public void openSurvey(SurveyModel model) {
        Intent intent = new Intent(context, ResponderActivity.class);
        intent.putExtra("FORM_TRACE_ID", String.valueOf(model.getFormTraceId()));
        intent.putExtra("clusterChildId", String.valueOf(model.getClusterChildId()));
        intent.putExtra("MENU_ID", model.getModelId());
        if (model instanceof FormModel) {
            intent.putExtra("TXN_CAT", ((FormModel) model).getTxnCategory());
        } else {
            intent.putExtra("TXN_CAT", "R");
            intent.putExtra("STORE_WALK", "Y");
        }
        intent.putExtra("HISTORY", "");
        intent.putExtra("VIEW_FORM", "");
        awaitingResult = true;
        startActivity(intent);
    }

    /**
     * Handles every save reply from the upload path. Pending annotations are deleted only when
     * this request carried them and the status is "OK". A reply with a message is handled by its
     * type: "C" shows a skip alert, "isSaveContinue" merges the saved state, "A" stops auto-save
     * with a server error, and others toast. A reply without a message is parsed as a full
     * question response. It is synchronized so overlapping replies are applied one at a time.
     */
    @Override
    public synchronized void onSaveResult(String serverData, String groupId, HashMap<String, String> payload) {
        try {
            JSONObject jsonObject = new JSONObject(serverData);
            if (payload != null && payload.containsKey("annotationList") && "OK".equalsIgnoreCase(jsonObject.optString("status"))) {
                DataFactory.getInstance().getSyncDao().deleteAll();
            }
            JSONObject response = jsonObject.getJSONObject("response");
            if (response.has("message")) {
                String message = response.optString("message", "");
                if ("C".equalsIgnoreCase(response.optString("messageType"))) {
                    cancelAutoSave();
                    SkipAlertDialog skipAlertDialog = SkipAlertDialog.Factory.newInstance(response.optString("messageBtn"), message, groupId);
                    skipAlertDialog.setSkipActionListener(this);
                    skipAlertDialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "SKIP_ALERT");
                } else if (response.has("isSaveContinue") && response.optBoolean("isSaveContinue", false)) {
                    // A trace id from the server is adopted only when the session has none yet and
                    // the returned value parses to a non-zero long.
                    if (formSession.getResponseData().getFormTraceIdLong() == 0L) {
                        long formTraceId = SelneVioUtils.parseLongOrDefault(response.optString("formTraceId", ""), 0);
                        if (formTraceId != 0L) {
                            formSession.getResponseData().setFormTraceId(response.getString("formTraceId"));
                        }
                    }

                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    // The group name is looked up before "navigateGroup" may replace the list. If
                    // the id is not found, the toast below uses the name of a placeholder group
                    // "-1".
                    int idx = formSession.getAllQuestionGroups().indexOf(new QuestionGroup(groupId));
                    QuestionGroup questionGroup = new QuestionGroup("-1");
                    if (idx != -1) {
                        questionGroup = formSession.getAllQuestionGroups().get(idx);
                    }

                    ArrayList<Question> questions;
                    if (response.has("navigateGroup")) {
                        ArrayList<QuestionGroup> nGroups = SelneVioUtils.createGson().fromJson(response.get("navigateGroup").toString(), new TypeToken<ArrayList<QuestionGroup>>() {
                        }.getType());
                        formSession.setAllQuestionGroups(nGroups);
                    }
                    // Only attachment responses are merged from the returned questions. A question
                    // found in the adapter by equality gets its attachments rebuilt and saved, and
                    // its row is redrawn. Other answer data in the reply is not applied here.
                    if (response.has("questionList")) {
                        questions = SelneVioUtils.createGson().fromJson(response.get("questionList").toString(), new TypeToken<ArrayList<Question>>() {
                        }.getType());
                        QuestionsAdapter listAdapter = (QuestionsAdapter) questionList.getAdapter();
                        if (listAdapter != null && !SelneVioUtils.isListEmpty(listAdapter.getQuestions())) {
                            for (Question question : questions) {
                                idx = listAdapter.getQuestions().indexOf(question);
                                if (idx != -1) {
                                    if (question != null && question.getAnswer() != null && !SelneVioUtils.isListEmpty(question.getAnswer().getAttachmentResponse())) {
                                        AnswerEditor editor = new AnswerEditor();
                                        editor.setQuestion(question);
                                        ArrayList<AttachmentModel> attachmentModels = new QuestionDeserializer(context).buildAttachments(question.getAnswer().getAttachmentResponse(), question);
                                        editor.saveAttachments(attachmentModels);
                                        listAdapter.notifyItemChanged(idx);
                                    }
                                }
                            }
                        }
                    }
                    // "-1" means the save had no target group. A target missing from the refreshed
                    // groups was skipped by the server, which the toast reports.
                    if (!"-1".equalsIgnoreCase(groupId)) {
                        if (formSession.getAllQuestionGroups().contains(new QuestionGroup(groupId))) {
                            loadGroup(groupId);
                        } else {
                            Toast.makeText(context, questionGroup.getGroupName() + getString(com.valmeza.android.utils.R.string.IS_SKIP), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if ("A".equalsIgnoreCase(response.optString("messageType"))) {
                    message = TextUtils.isEmpty(message) ? getString(R.string.ART_ERROR) : message;
                    autoSaveTimer.cancelSchedule();
                    showErrorMessage(message, true);
                } else {
                    SelneVioUtils.showToastMessage(context, message);
                }
            } else if (payload != null) {
                FormSession.clearCachedForm();
                FormQuestionResponse resp = new QuestionDeserializer(context).parseResponse(jsonObject, false, false);
                handleSaveResponse(resp, payload);
            } else {
                handleSaveResponse(null, null);
            }

        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException(LOG_TAG, e);
        }
    }

    @Override
    public void onResult(final HashMap<String, String> ratings) {
        // Writes each rating on a background thread. A key that does not parse as an int is passed
        // on as -1. Afterwards the whole list is redrawn on the UI thread and auto-save is
        // rescheduled.
        new AsyncJob<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                for (String qid : ratings.keySet()) {
                    int id = SelneVioUtils.parseIntOrNegativeOne(qid);
                    String stringValue = ratings.get(qid);
                    ResponderUtils.updateEntryValue(id, stringValue);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                QuestionsAdapter adapter = (QuestionsAdapter) questionList.getAdapter();
                if (null != adapter) {
                    adapter.notifyDataSetChanged();
                }
                scheduleAutoSave();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Continues a save confirmed in the skip alert. It uploads the given answers plus every
     * attachment file in the list to the navigation endpoint with the base URL, and restarts
     * auto-save.
     */
    @Override
    public void onResultWithMessage(HashMap<String, String> answers, String groupId) {
        HashMap<String, File> attachments = new HashMap<>();
        QuestionsAdapter listAdapter = (QuestionsAdapter) questionList.getAdapter();
        if (listAdapter != null) {
            HashMap<String, File> allImages = ResponderUtils.collectAttachmentFiles(listAdapter.getQuestions());
            if (!SelneVioUtils.isMapEmpty(allImages)) {
                attachments.putAll(allImages);
            }
        }

        uploadResponse(String.format("%1$sservice/responder/handleNavigation", SelneVioUtils.getBaseUrl(context)), groupId, answers, attachments);
        scheduleAutoSave();
    }

    @Override
    public void onSavingState(boolean started) {
        if (started) {
            pendingFocusView = takeFocusedView();
        } else if (pendingFocusView != null) {
            focusView(pendingFocusView);
        }
    }

    /**
     * Called from answer listeners that can run off the main thread, so the row refresh is posted
     * to the UI thread. Only a question still present in the adapter is redrawn.
     */
    @Override
    public void onQuestionChanged(boolean continueSave, final Question question) {
        if (continueSave) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        RflxLoggerUtil.INSTANCE.d(LOG_TAG, "****onAnswerChange for question****" + question.getQuestionText());
                        QuestionsAdapter adapter = (QuestionsAdapter) questionList.getAdapter();
                        if (adapter != null) {
                            int position = adapter.indexOf(question);

                            if (position > -1) {
                                adapter.notifyItemChanged(position);
                            }
                        }
                    } catch (Exception e) {
                        RflxLoggerUtil.INSTANCE.logException(LOG_TAG, e);
                    }
                }
            });
        }
    }

    /**
     * Works out how many files and how many bytes this question may still take, then opens the
     * video, document or image picker. The count limit is the question's attach count, or 10 when
     * it is -1, minus its existing "F" attachments. The byte budget is the GlobalData total, 10
     * MiB by default, minus the sizes of all existing attachments. The per-file size is clamped to
     * that remaining budget.
     */
    @Override
    public void addAttachments(int position, boolean allowCaptureImage, boolean selectFile, boolean isVideo) {
        RflxLoggerUtil.INSTANCE.d(LOG_TAG, "**addAttachments**");
        attachQuestionPosition = position;
        QuestionsAdapter adapter = (QuestionsAdapter) questionList.getAdapter();
        if (adapter != null) {
            Question aq = adapter.getItem(position);
            long fileSize;
            if ("F".equals(aq.getQuestionType()) && aq instanceof FileQuestion) {
                fileSize = ((FileQuestion) aq).getFileSizeInBytes();
            } else {
                fileSize = AppSettings.getInstance().getAttachmentSize();
            }
            long totalByteSize = GlobalData.getInstance().getLong("169", 10 * 1024 * 1024);
            AnswerEditor editor = new AnswerEditor();
            editor.setQuestion(aq);

            ArrayList<AttachmentModel> attachmentList = editor.getAttachments();
            int attachLimit = aq.getAttachCount() != -1 ? aq.getAttachCount() : 10;
            RflxLoggerUtil.INSTANCE.d(LOG_TAG, "****allowedSize=" + attachLimit + "*****");

            int fileCount = 0;
            long totalSize = 0;

            if (attachmentList != null) {
                for (int i = 0; i < attachmentList.size(); i++) {
                    AttachmentModel model = attachmentList.get(i);
                    totalSize += model.getSize();
                    if ("F".equals(model.getType())) {
                        fileCount++;
                    }
                }
                attachLimit = attachLimit - fileCount;
            }

            totalByteSize = totalByteSize - totalSize;
            // Example: a 5 MiB per-file limit with 1 MiB of budget left becomes 1 MiB, so the
            // picker cannot return a file the total would reject.
            fileSize = totalByteSize < fileSize ? totalByteSize : fileSize;


            // Two or more remaining slots use picker type 1; a single remaining slot uses type 2.
            int picType = attachLimit >= 2 ? 1 : 2;
            int requestId = 66;
            if (attachLimit > 0) {

                Intent intent;
                if (isVideo) {
                    intent = ImageSelectorActivity.startForVideo((Activity) context, fileSize, aq.getAllowedFileTypes());
                } else if (selectFile) {
                    requestId = DocumentBrowserActivity.REQUEST_FILE;
                    ArrayList<String> extensions = new ArrayList<>(0);
                    if (aq.getAllowedFileTypes() != null && !aq.getAllowedFileTypes().isEmpty()) {
                        // Allowed file types arrive as one comma-separated string and are split
                        // into the extension list without trimming. Example: "pdf,doc" gives
                        // ["pdf", "doc"].
                        String[] splitted = aq.getAllowedFileTypes().split(",");
                        if (splitted.length > 0) {
                            for (int i = 0; i < splitted.length; i++) {
                                extensions.add(splitted[i]);
                            }
                        }

                    }

                    intent = DocumentBrowserActivity.getFileBrowserIntent(context, extensions, fileSize);
                } else {
                    intent = ImageSelectorActivity.start(activity, attachLimit, picType, allowCaptureImage, true, false, allowCaptureImage, !(aq instanceof FileQuestion), aq.getAllowedFileTypes(), totalByteSize);
                }
                awaitingResult = true;
                startActivityForResult(intent, requestId);
            } else {
                SelneVioUtils.showToastMessage(context, getString(R.string.MAX_ATTACH_MSG));
            }
        }
    }

    /**
     * Item 3 opens previous responses when they are already loaded, and otherwise loads them and
     * opens the list on arrival. Item 1 opens the task list. awaitingResult is set to false there,
     * so returning from tasks lets onResume restore the form from the cache.
     */
    public void onActionMenuItem(int id) {
        switch (id) {
            case 3:
                if (formSession.getSurveyModels() != null) {
                    showModelListDialog();
                } else {
                    loadModelList(true);
                }
                break;
            case 1:
                Intent intent = new Intent(context, TaskListActivity.class);
                Bundle bun = new Bundle();
                bun.putString("formTraceId", String.valueOf(formSession.getDataId()));
                bun.putString("clusterChildId", clusterChildId);
                intent.putExtras(bun);
                startActivity(intent);
                awaitingResult = false;
                break;
        }
    }

    @Override
    public void submitFormData(@NonNull HashMap<String, String> params) {
        submitAnswer(params);
    }

    /**
     * Runs 100 ms after hiding the keyboard. Each requested attachment that matches by equality is
     * removed from the question, the server is asked to delete it, and it is also removed from the
     * caller's list, with j stepped back so the next item is not skipped. The remaining
     * attachments are then saved. Exceptions are caught without any message.
     */
    @Override
    public void deleteAttachments(final int questionNo, final ArrayList<AttachmentModel> mImages) {
        hideKeyboard();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    QuestionsAdapter adapter = (QuestionsAdapter) questionList.getAdapter();
                    if (adapter != null) {
                        Question question = adapter.getItem(questionNo);
                        AnswerEditor editor = new AnswerEditor();
                        editor.setQuestion(question);
                        ArrayList<AttachmentModel> attachmentList = editor.getAttachments();
                        if (mImages != null && attachmentList != null) {
                            for (int j = 0; j < mImages.size(); j++) {
                                AttachmentModel attachmentModel = mImages.get(j);
                                boolean matchFound = false;
                                for (int i = 0; i < attachmentList.size(); i++) {
                                    AttachmentModel model = attachmentList.get(i);
                                    if (attachmentModel.equals(model)) {
                                        attachmentList.remove(i);
                                        matchFound = true;
                                        uploadAttachment(question, model);
                                        break;
                                    }
                                }

                                if (matchFound) {
                                    mImages.remove(j);
                                    j--;
                                }
                            }

                            editor.saveAttachments(attachmentList);
                        }

                    }
                } catch (Exception e) {

                }
            }
        }, 100);
    }

    /**
     * Only the first given image is used. If it matches an existing attachment whose type is not
     * "U", the image editor opens on its file with request code 231.
     */
    @Override
    public void editAttachments(int questionPosition, final ArrayList<AttachmentModel> images) {
        if (questionList.getAdapter() != null && questionList.getAdapter() instanceof QuestionsAdapter) {
            Question question = ((QuestionsAdapter) questionList.getAdapter()).getItem(questionPosition);
            AnswerEditor editor = new AnswerEditor();
            editor.setQuestion(question);
            ArrayList<AttachmentModel> attachmentList = editor.getAttachments();
            if (attachmentList == null) {
                attachmentList = new ArrayList<>();
            }
            if (!SelneVioUtils.isListEmpty(attachmentList)) {
                int index = attachmentList.indexOf(images.get(0));
                AttachmentModel cropModel;
                if (index != -1 && attachmentList.size() > index) {
                    cropModel = attachmentList.get(index);
                    if (!"U".equals(cropModel.getType())) {
                        ArrayList<LocalMedia> medias = new ArrayList<>(0);
                        medias.add(new LocalMedia(cropModel.getFile()));
                        ImageEditActivity.startWith(getContext(), medias.get(0), 0, 231);
                    }
                }
            }
        }
    }

    /**
     * Appends the images without checking for duplicates, so the caller must pass only new items.
     */
    @Override
    public void saveAttachments(int position, ArrayList<AttachmentModel> images) {
        hideKeyboard();
        QuestionsAdapter questionsAdapter = (QuestionsAdapter) questionList.getAdapter();
        if (questionsAdapter != null) {
            Question question = questionsAdapter.getItem(position);
            AnswerEditor editor = new AnswerEditor();
            editor.setQuestion(question);
            ArrayList<AttachmentModel> attachmentList = editor.getAttachments();
            if (attachmentList == null) {
                attachmentList = new ArrayList<>();
            }
            attachmentList.addAll(images);

            editor.saveAttachments(attachmentList);
        }
    }

    /**
     * Opens the preview with request code 9999. Deleting is allowed unless the session is in
     * review mode.
     */
    @Override
    public void showAttachments(int questionPosition) {
        attachQuestionPosition = questionPosition;
        QuestionsAdapter questionsAdapter = (QuestionsAdapter) questionList.getAdapter();
        if (questionsAdapter != null) {
            Question question = questionsAdapter.getItem(questionPosition);
            ArrayList<AttachmentModel> attachments = question.getAttachments();
            Intent intent = new Intent(context, AttachmentPreviewActivity.class);
            intent.putExtra("ATTACHMENTS", attachments);
            intent.putExtra("ALLOW_DELETE", !formSession.isReviewMode());
            awaitingResult = true;
            startActivityForResult(intent, 9999);
        }
    }

    @Override
    public Context getActivityView() {
        return context;
    }

    /**
     * On a fresh start, the form is loaded from the session cache when possible; only when that
     * fails are the arguments read and a network load started. The two mode flags are read before
     * either path, because saveFormState uses them.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        resultDispatcher = new SignatureHandler(this);
        if (formSession == null) {
            formSession = FormSession.getInstance();
        }
        viewModeArg = getArguments().containsKey("VIEW_MODE");
        overrideModeArg = getArguments().containsKey("OVERRIDE_MODE");
        if (savedInstanceState == null) {
            if (!formSession.restoreFromCache(context)) {
                readArguments(getArguments());
            }
        }

    }

    /**
     * The dispatcher is tried first; only results it does not consume reach the switch. Most cases
     * act only on RESULT_OK, and request code 66 falls through to 3333 so both use the attachment
     * handler.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (!resultDispatcher.onActivityResult(requestCode, resultCode, data)) {
            switch (requestCode) {
                case 44:
                    if (resultCode == Activity.RESULT_OK) {
                        refreshAdapter();
                    }
                    break;
                case 55:
                    // The date result is written into the field that asked for it, saved as the
                    // answer of the question at attachQuestionPosition, and focus is then cleared.
                    if (resultCode == Activity.RESULT_OK && dateField != null) {
                        QuestionsAdapter listAdapter = (QuestionsAdapter) questionList.getAdapter();
                        if (listAdapter != null) {
                            Question question = listAdapter.getItem(attachQuestionPosition);

                            String date = String.valueOf(data.getStringExtra("DATE"));
                            dateField.setText(date);
                            dateField.dispatchWindowFocusChanged(false);
                            DateViewHolder.saveDateAnswer(question, date);
                            dateField.clearFocus();
                        }
                    }
                    break;
                case 22:
                    if (resultCode == Activity.RESULT_OK) {
                        openSurvey((SurveyModel) data.getSerializableExtra("surveyModel"));
                    }
                    break;
                case 11:
                    if (resultCode == Activity.RESULT_OK) {
                        onActionMenuItem(data.getIntExtra("id", -1));
                    }
                    break;
                case 1155:
                    if (resultCode == Activity.RESULT_OK) {
                        updateAttachmentCount(data);
                    }
                    break;
                case DocumentBrowserActivity.REQUEST_FILE:
                    handleDocumentResult(resultCode, data);
                    break;
                // The returned input mode either launches a specific selector or, for the keyboard
                // icon, refocuses the field and shows the keyboard after 300 ms so focus settles
                // first. A cancelled result only hides the keyboard.
                case 4444:
                    if (resultCode == Activity.RESULT_OK) {
                        if (data.getExtras() != null) {
                            int type = data.getExtras().getInt("INPUT_MODE");
                            if (type != com.valmeza.android.utils.R.drawable.ic_keyboard_icon) {
                                FieldSelectorLauncher.launchForIcon(this, type);
                            } else if (null != dateField) {
                                dateField.requestFocus();
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        ((BaseActivity) context).showSoftKeyboard();
                                    }
                                }, 300);
                            }
                        }
                    } else {
                        hideKeyboard();
                    }
                    break;
                case 66:

                case 3333:
                    handleAttachmentsResult(resultCode, data);
                    break;
            }
        }
    }

    /**
     * The host is optional; without a FormHost, the title, percentage and group list icon are not
     * updated.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FormHost) {
            formHost = (FormHost) context;
        }
    }

    /**
     * The keyboard is hidden first so focused edits are committed. Previous and save clear the
     * matrix adapter's invalid positions and proceed. Next, review and submit proceed only while
     * that set is null or empty. Submit goes through signing rather than straight to the upload.
     */
    @Override
    public void onClick(View view) {
        hideKeyboard();
        switch (view.getId()) {
            case R.id.btnPrev:
            case R.id.btnSave:
                MatrixNumericAdapter.invalidPositions = new HashSet<>(0);
                onSectionButtonClicked((SectionButton) view.getTag());
                break;
            case R.id.btnNext:
            case R.id.btnReview:
                Set<Integer> invalids = MatrixNumericAdapter.invalidPositions;
                if (invalids == null || invalids.isEmpty()) {
                    onSectionButtonClicked((SectionButton) view.getTag());
                }
                break;
            case R.id.btn_more:
                // In a read-only or final section, the more button goes straight to previous
                // responses; otherwise it shows the action menu.
                if (formSession.hasSectionFlag() || (formSession.getSectionButtons() != null && formSession.getSectionButtons().containsKey("S-button"))) {
                    showModelListDialog();
                } else {
                    showActionMenu();
                }
                break;
            case R.id.btnSubmit:
                Set<Integer> invList = MatrixNumericAdapter.invalidPositions;
                if (invList == null || invList.isEmpty()) {
                    SectionButton selectedButton = (SectionButton) submitButton.getTag();
                    resultDispatcher.startSigning(selectedButton);
                }
                break;
            case R.id.ivGroupList:
                showGroupListDialog();
                break;
        }
    }

    /**
     * On a fresh start, the cached form and any stashed attachments are cleared, so nothing from
     * an earlier screen leaks into this form. On re-creation they are kept for restoring.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            FormSession.clearCachedForm();
            GlobalData.getInstance().remove("ATTACH_LIST");
            GlobalData.getInstance().remove("REQUEST_POSITION");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View layout = inflater.inflate(R.layout.fragment_responder, container, false);
        // The inflated layout is wrapped by addIntoMainView, and views are bound from the returned
        // root, so the lookups search the wrapped hierarchy.
        View v = addIntoMainView(inflater, container, layout);
        setHasOptionsMenu(true);
        bindViews(v);


        return v;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        SelneVioUtils.stopBluethermService(context);
    }


    /**
     * Delivered on the main thread while registered between onResume and onPause. Only the first
     * mode hides the keyboard.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKeyboardEvent(ModeHolder mode) {
        if (mode.isModeOne()) {
            hideKeyboard();
        }
    }

    /**
     * Stops auto-save before leaving so no save runs in the background, records the scroll
     * position for onResume, and unregisters from the event bus.
     */
    @Override
    public void onPause() {
        super.onPause();
        cancelAutoSave();
        hideKeyboard();
        RecyclerView.LayoutManager lm = questionList.getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            savedScrollPosition = ((LinearLayoutManager) lm).findFirstVisibleItemPosition();
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Restores the feed fields saved in onSaveInstanceState, which later requests and submits send
     * to the server.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        feedKey = savedInstanceState.getString("feedKey");
        fromActionBox = savedInstanceState.getString("fromActionBox");
        feedStatus = savedInstanceState.getString("feedStatus");
    }

    /**
     * The order matters. The timer is created before refreshForm or scheduleAutoSave can use it.
     * The form is restored from the cache only when no child activity or dialog result is pending;
     * otherwise only the timer's "SC" button is refreshed and the flag is cleared. Auto-save is
     * scheduled in both cases.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (null == formSession) {
            formSession = FormSession.getInstance();
        }

        if (savedScrollPosition != -1) {
            questionList.scrollToPosition(savedScrollPosition);
        }

        autoSaveTimer = new SurveyResponseWorker(this, context, this);

        if (!awaitingResult && formSession.restoreFromCache(context)) {
            RflxLoggerUtil.INSTANCE.d("Resuming", "Resuming form");
            refreshForm(formSession.isReviewMode());
        } else {
            if (null != formSession) {
                autoSaveTimer.updateScButton(formSession.getSectionButtons());
            }
            awaitingResult = false;
        }
        scheduleAutoSave();

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Keeps the feed fields across re-creation; onRestoreInstanceState reads them back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("abc", "");
        outState.putString("feedKey", feedKey);
        outState.putString("fromActionBox", fromActionBox);
        outState.putString("feedStatus", feedStatus);
    }

    /**
     * Implemented by the host activity to show the form title, its overall percentage and the
     * model score. onAttach records the host only when the activity implements this.
     */
    public interface FormHost {
        void setFormTitle(FormModel formName);

        void setModelPercentage(float percentage);

        void setModelScore(PointsModel points);
    }

    /**
     * Opens the chosen previous response; the actions in showModelListDialog are the session's
     * survey models.
     */
    private class ModelSelectListener implements RflxActionSheetDialog.OnActionSelectListener {
        @Override
        public void onActionSelected(RflxAction action) {
            ResponderFragment.this.openSurvey((SurveyModel) action);
        }
    }

    /**
     * Saves right away with the chosen group's action key, which the save path uses to move to
     * that group afterwards.
     */
    private class ActionKeyListener implements RflxActionSheetDialog.OnActionSelectListener {
        @Override
        public void onActionSelected(RflxAction action) {
            autoSaveTimer.saveNow(action.getActionKey());
        }
    }

    private class ActionMenuListener implements RflxActionSheetDialog.OnActionSelectListener {
        @Override
        public void onActionSelected(RflxAction action) {
            // Expects the action key to be a decimal number; showActionMenu builds its items with
            // ids 1 and 3.
            onActionMenuItem(Integer.parseInt(action.getActionKey()));
        }
    }
}

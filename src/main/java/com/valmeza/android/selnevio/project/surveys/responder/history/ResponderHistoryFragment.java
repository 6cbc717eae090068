/*
 * Shows a survey form as a read-only list: either a submitted response looked up by its trace id,
 * or a preview of a model or category with no answers. onActivityCreated reads the arguments from
 * newInstance, and these decide which network call runs. QuestionDeserializer parses the call's
 * JSON into FormQuestionData, which is kept in formData and savedResponseJson and passed to
 * renderForm. renderForm flattens groups, questions, violations, signature and linked forms into
 * one list for QuestionListAdapter. When state is saved, the raw JSON is parked in GlobalData and
 * parsed again on restore, so the form can be redrawn without a new request. A print button, shown
 * only when a trace id is present, opens a server-made PDF of the response.
 */
package com.valmeza.android.selnevio.project.surveys.responder.history;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.components.api.WalkFormApi;
import com.valmeza.android.components.activities.AttachmentPreviewActivity;
import com.valmeza.android.components.activities.RflxActivity;
import com.valmeza.android.selnevio.data.entities.FormModel;
import com.valmeza.android.selnevio.network.ServiceFactory;
import com.valmeza.android.selnevio.network.deserializer.QuestionDeserializer;
import com.valmeza.android.selnevio.project.surveys.models.ModelLinkedFormListItem;
import com.valmeza.android.selnevio.project.surveys.models.PointsModel;
import com.valmeza.android.selnevio.project.surveys.responder.FormManager;
import com.valmeza.android.selnevio.project.surveys.responder.adapters.QuestionListAdapter;
import com.valmeza.android.selnevio.project.surveys.responder.models.FormQuestionData;
import com.valmeza.android.selnevio.project.surveys.responder.models.FormQuestionResponse;
import com.valmeza.android.selnevio.project.surveys.responder.models.QuestionGroup;
import com.valmeza.android.selnevio.project.surveys.responder.models.questions.LabelQuestion;
import com.valmeza.android.selnevio.project.surveys.responder.models.questions.Question;
import com.valmeza.android.selnevio.project.surveys.responder.models.questions.SectionQuestion;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.R;
import com.valmeza.android.utils.android.AndroidUtils;
import com.valmeza.android.utils.base.PagerFragment;
import com.valmeza.android.utils.filemanager.controller.MWFileController;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.models.AttachmentModel;
import com.valmeza.android.utils.storage.GlobalData;
import com.valmeza.android.utils.views.recycler.dividers.ItemDivider;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResponderHistoryFragment extends PagerFragment implements View.OnClickListener {
    /**
     * Key under which the raw response JSON is kept in GlobalData across state saves; the saved
     * Bundle itself holds only the "formQueResp" flag.
     */
    private static final String FORM_VIEW_DATA = "HQ101";
    private RecyclerView questionList;
    private TextView infoMessage;
    /**
     * Id of a submitted response; when it is set, the fragment loads that response read-only
     * instead of a preview, and the print button can be shown.
     */
    private String formTraceId;
    /**
     * Host activity when it implements FormHost; otherwise it stays null and renderForm skips the
     * title and score updates.
     */
    private ResponderFragment.FormHost callback;
    private ImageView printButton;
    private TextView readOnlyText;
    private String txnCategory;
    /**
     * Last parsed form, reused to redraw after a restore and to build the PDF file name.
     */
    private FormQuestionData formData;
    /**
     * Raw JSON of the last successful load, written to GlobalData in onSaveInstanceState.
     */
    private String savedResponseJson;
    /**
     * Sent as the cluster child id when loading a response; it is "-1" unless the arguments carry
     * a "clusterChildId" entry, which none of the newInstance overloads adds.
     */
    private String clusterChildId = "-1";
    boolean forForms;
    /**
     * When true, renderForm sets the activity title to the model name.
     */
    boolean retrieveTitle;



    /**
     * Packs every option into the argument Bundle that readArguments reads later. FORM_TRACE_ID is
     * stored only when non-null, and PREVIEW_FROM is always put, so isPreview comes down to
     * whether a trace id is present.
     */
    public static ResponderHistoryFragment newInstance(String title, int icon, String modelId,
                                                       String formTraceId,
                                                       String categoryId,
                                                       String txnCategory,
                                                       boolean forForms,
                                                       boolean retrieveTitle,
                                                       boolean fromTxn) {
        Bundle arg = new Bundle();
        if (formTraceId != null) {
            arg.putString("FORM_TRACE_ID", formTraceId);
        }
        arg.putString("MODEL_ID", modelId);
        arg.putString("CATEGORY_ID", categoryId);
        arg.putString("PREVIEW_FROM", modelId);
        arg.putBoolean("FOR_FORMS", forForms);
        arg.putBoolean("RETRIEVE_TITLE", retrieveTitle);
        arg.putString("TXN_CATEGORY", txnCategory);
        // FROM_TRANSACTION is a marker: only its presence is checked, so the empty value is never
        // read.
        if (fromTxn) {
            arg.putString("FROM_TRANSACTION", "");
        }
        ResponderHistoryFragment fragment = new ResponderHistoryFragment();
        fragment.setTitle(title);
        fragment.setIcon(icon);
        fragment.setArguments(arg);
        return fragment;
    }

    /**
     * Overload with no trace id, so the fragment loads the model or category preview.
     */
    public static ResponderHistoryFragment newInstance(String title, int icon, String modelId,
                                                       String categoryId,
                                                       String txnCategory,
                                                       boolean forForms,
                                                       boolean retrieveTitle,
                                                       boolean fromTxn) {
        return newInstance(title, icon, modelId, null, categoryId, txnCategory, forForms, retrieveTitle, fromTxn);

    }

    /**
     * Same as the overload above, with retrieveTitle set to false.
     */
    public static ResponderHistoryFragment newInstance(String title, int icon, String modelId, String categoryId, String txnCategory, boolean forForms, boolean fromTxn) {
        return newInstance(title, icon, modelId, categoryId, txnCategory, forForms, false, fromTxn);
    }


    /**
     * reads input parameters and performs operations on them
     */
    private void readArguments(Bundle args, Bundle savedInstanceState) {
        // Without arguments nothing is loaded, and the list stays as bound.
        if (args == null) {
            return;
        }
        formTraceId = args.getString("FORM_TRACE_ID");
        String modelId = args.getString("MODEL_ID");
        String catId = args.getString("CATEGORY_ID");
        txnCategory = args.getString("TXN_CATEGORY", "");
        forForms = args.getBoolean("FOR_FORMS", false);
        retrieveTitle = args.getBoolean("RETRIEVE_TITLE", false);
        if (args.containsKey("clusterChildId")) {
            clusterChildId = args.getString("clusterChildId");
        }
        // A non-empty trace id means a saved response; otherwise a model or category id means a
        // preview. With none of these, no request is made.
        if (!TextUtils.isEmpty(formTraceId)) {
            AndroidUtils.setText(readOnlyText, R.string.READ_ONLY_MODE);
            // If formData was already rebuilt from saved state, it is drawn directly instead of
            // repeating the request.
            if (formData != null && savedInstanceState != null) {
                renderForm(formData);
            } else {
                loadReadOnlyForm(formTraceId);
            }
        } else if (!TextUtils.isEmpty(modelId) || !TextUtils.isEmpty(catId)) {
            AndroidUtils.setText(readOnlyText, R.string.PREVIEW_ONLY);
            if (formData != null && savedInstanceState != null) {
                renderForm(formData);
            } else {
                loadPreview(modelId, catId);
            }
        }
        // Fragments opened from a transaction ask for the print button at once, though
        // updatePrintButton still does nothing without a trace id or a button.
        if (args.containsKey("FROM_TRANSACTION")) {
            updatePrintButton(true);
        }
    }

    /**
     * Binds xml elements to fields
     */
    private void bindViews(View view) {
        // The print button is looked up in the host activity rather than in this fragment's
        // layout, so it may be null; updatePrintButton checks for that.
        printButton = (ImageView) activity.findViewById(com.valmeza.android.mywork1610.R.id.ivPrint);
        questionList = (RecyclerView) view.findViewById(com.valmeza.android.mywork1610.R.id.questionList);
        infoMessage = (TextView) view.findViewById(com.valmeza.android.mywork1610.R.id.tvInfoMessage);
        readOnlyText = (TextView) view.findViewById(com.valmeza.android.mywork1610.R.id.readOnlyText);
        readOnlyText.setVisibility(View.VISIBLE);
        questionList.setLayoutManager(new LinearLayoutManager(context));
        questionList.setHasFixedSize(true);
        questionList.addItemDecoration(new ItemDivider(context, com.valmeza.android.mywork1610.R.drawable.bg_diver));
        RecyclerView.ItemAnimator itemAnimator = questionList.getItemAnimator();
        // Turning off change animations stops the default cross-fade when a row is redrawn after
        // notifyItemChanged.
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
    }


    /**
     * renders the form with its questions
     */
    private void renderForm(FormQuestionData formData) {
        FormModel formModel = null;
        ArrayList<FormModel> formModelList = formData.getModelData();
        HashMap<String, PointsModel> scoreMap = null;
        // Only the first entry of the model list is used for the title, percentage and score.
        if (formModelList != null) {
            formModel = formData.getModelData().get(0);
            // The (int) cast drops any fraction, so a model percent of 87.9 is stored as 87.
            formModel.setPercentage((int) formData.getModelPercent());
            scoreMap = formData.getScoreData();
            if (callback != null) {
                callback.setFormTitle(formModel);
                // The summary percentage and model score reach the host only when the model sets
                // showSummaryPercentage to "Y" and this is not a preview. The score is looked up
                // by model id in the same map that holds the group scores.
                if ("Y".equals(formModel.getShowSummaryPercentage()) && !isPreview()) {
                    callback.setModelPercentage(formData.getModelPercent());
                    if (scoreMap != null) {
                        callback.setModelScore(scoreMap.get(formModel.getModelId()));
                    }
                }
            }
            // A context that is not an RflxActivity makes the cast throw; the error is logged and
            // the title is left as it was.
            if (retrieveTitle) {
                String titleTemp = formModel.getModelName();
                try {
                    ((RflxActivity) context).setTitle(titleTemp);
                } catch (Exception e) {
                    RflxLoggerUtil.INSTANCE.logException("ResponderHistoryFragment", e);
                }
            }
        }
        ArrayList<Question> questionList = formData.getQuestionList();
        ArrayList<QuestionGroup> groupList = formData.getQuestionGroup();
        HashMap<String, Float> groupPercentageMap = formData.getGroupPercentData();
        // Both lists must be present to draw anything; otherwise the no-data message replaces the
        // list.
        if (questionList != null && groupList != null) {
            ArrayList<Question> localQuestionList = new ArrayList<>();
            HashMap<String, ArrayList<Question>> groupMap = new HashMap<>();
            int questionIndex = formData.getQuestionStartIndex();
            /**
             * groups all questions by group id and restarts the sequence number of questions for each group
             */
            for (Question entry : questionList) {
                // One shared counter is reset to 1 only when a group id is met for the first time,
                // and labels and sections get no number. For example, questions in groups A, A,
                // then a label and a question in B are numbered A:1, A:2, label unnumbered, B:1.
                ArrayList<Question> tempList = groupMap.get(entry.getGroupId());
                if (tempList == null) {
                    tempList = new ArrayList<>();
                    questionIndex = 1;
                }
                if (!(entry instanceof LabelQuestion) && !(entry instanceof SectionQuestion)) {
                    entry.setSequenceNo(questionIndex);
                    questionIndex++;
                }
                tempList.add(entry);
                groupMap.put(entry.getGroupId(), tempList);
            }

            /**
             * creating a list of questions grouped by sections
             */
            for (int i = 0; i < groupList.size(); i++) {
                QuestionGroup group = groupList.get(i);
                // Each group gets a synthetic "SEC" header ahead of its questions, carrying the
                // group's progress and points when the maps have them. Groups come out in
                // groupList order, not in question order.
                SectionQuestion sec = new SectionQuestion();
                sec.setTitle(group.getGroupName());
                sec.setDesc(group.getGroupDescription());
                sec.setQuestionType("SEC");
                sec.setShowProgress(formModel != null && "Y".equals(formModel.getShowSummaryPercentage()) && !isPreview());
                // Any exception in this block is logged, and the loop continues with the next
                // group.
                try {
                    if (groupPercentageMap != null) {
                        sec.setProgress(groupPercentageMap.get(group.getGroupId()));
                    }
                    if (scoreMap != null) {
                        sec.setPointsModel(scoreMap.get(group.getGroupId()));
                    }
                    localQuestionList.add(sec);
                    localQuestionList.addAll(groupMap.get(group.getGroupId()));
                } catch (Exception e) {
                    RflxLoggerUtil.INSTANCE.logException("ResponderHistoryFragment", e);
                }
            }
            /**
             * adds the violation entries, if any
             */
            if (!SelneVioUtils.isListEmpty(formData.getViolationData())) {
                localQuestionList.addAll(formData.getViolationData());
            }
            // The signature, if any, follows the violations as one more row.
            if (formData.getSignatureData() != null) {
                localQuestionList.add(formData.getSignatureData());
            }

            // Linked forms get their own header without progress, and each item is given the
            // question type "FORM".
            if (!SelneVioUtils.isListEmpty(formData.getLinkedFormList())) {
                SectionQuestion sec = new SectionQuestion();
                sec.setTitle(context.getString(R.string.LINKED_FORM));
                sec.setQuestionType("SEC");
                sec.setShowProgress(false);
                sec.setHistory(false);
                localQuestionList.add(sec);
                for (ModelLinkedFormListItem entry : formData.getLinkedFormList()) {
                    entry.setQuestionType("FORM");
                    localQuestionList.add(entry);
                }
            }

            // Final row order: each group header with its questions, then violations, the
            // signature, and the linked-form header with its links.
            QuestionListAdapter adapter = new QuestionListAdapter(context, localQuestionList, formModel, true, forForms, false);
            // Attachment actions from rows go to attachmentListener, which supports only viewing.
            adapter.setListener(attachmentListener);
            this.questionList.setAdapter(adapter);
            this.questionList.setVisibility(View.VISIBLE);
            infoMessage.setVisibility(View.GONE);
        } else {
            this.questionList.setVisibility(View.GONE);
            infoMessage.setVisibility(View.VISIBLE);
            infoMessage.setText(getString(R.string.NO_DATA_MSG));
        }
    }

    /**
     * Only showAttachments acts: it opens the tapped row's attachments in
     * AttachmentPreviewActivity with deletion turned off. Add, delete and save do nothing, and
     * edit only logs.
     */
    FormManager.AttachmentActions attachmentListener = new FormManager.AttachmentActions() {
        @Override
        public void addAttachments(int requestCode, boolean audioEnabled, boolean pictureEnabled, boolean videoEnabled) {

        }

        @Override
        public void deleteAttachments(int position, ArrayList<AttachmentModel> attachmentList) {

        }

        @Override
        public void editAttachments(int position, ArrayList<AttachmentModel> attachmentList) {
            RflxLoggerUtil.INSTANCE.d("ResponderHistoryFragment", "No Implementation in review");
        }

        @Override
        public void saveAttachments(int position, ArrayList<AttachmentModel> attachmentList) {

        }

        @Override
        public void showAttachments(int position) {
            // The position indexes the adapter's flattened list built in renderForm.
            QuestionListAdapter adapter = (QuestionListAdapter) questionList.getAdapter();
            Question question = adapter.getItem(position);
            ArrayList<AttachmentModel> list = question.getAttachments();
            Intent intent = new Intent(context, AttachmentPreviewActivity.class);
            intent.putExtra("ATTACHMENTS", list);
            intent.putExtra("ALLOW_DELETE", false);
            startActivityForResult(intent, 9999);
        }
    };

    /**
     * downloads the form and renders it.
     */
    private void loadPreview(String modelId, String catId) {
        // Requests the preview for the model or category id, with txnCategory from the arguments
        // and the session's domain, token and language. The progress dialog stays up until one of
        // the callbacks stops it.
        WalkFormApi updateApi = ServiceFactory.INSTANCE.createService(context, WalkFormApi.class);
        showProgress(getString(com.valmeza.android.mywork1610.R.string.LOADING_TITLE));
        Call<String> call = updateApi.formPreviewWithTxn(RSPSession.getInstance().getDomainId(), modelId, catId, txnCategory, RSPSession.getInstance().getAuthToken(), RSPSession.getInstance().getLangCode());
        call.enqueue(new Callback<String>() {
            @Override
            public void onFailure(@Nullable Call<String> call, @NonNull Throwable t) {
                // A reply that arrives after the fragment has left its activity is dropped, since
                // getString and the views need it attached.
                if (!isAdded()) {
                    return;
                }
                stopProgress();
                SelneVioUtils.showToastMessage(activity, getString(com.valmeza.android.mywork1610.R.string.ART_ERROR));
            }

            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                if (!isAdded()) {
                    return;
                }
                // status stays false unless the body parses into form data; a failed HTTP code, a
                // parse error and an empty result all end in the same error toast.
                boolean status = false;
                if (response.isSuccessful()) {
                    try {
                        String jsonResponse = response.body();
                        QuestionDeserializer deserializer = new QuestionDeserializer(context);
                        FormQuestionResponse data = deserializer.parseResponse(new JSONObject(jsonResponse), false, true);
                        if (data != null && data.getFormQuestionData() != null) {
                            // Keeping the raw JSON lets onSaveInstanceState store it for a later
                            // rebuild.
                            savedResponseJson = data.getRaw();
                            formData = data.getFormQuestionData();
                            renderForm(data.getFormQuestionData());
                            status = true;
                        }
                    } catch (Exception e) {
                        RflxLoggerUtil.INSTANCE.logException("ResponderHistoryFragment", e);
                    }
                }

                if (!status) {
                    SelneVioUtils.showToastMessage(activity, getString(com.valmeza.android.mywork1610.R.string.ART_ERROR));
                }
                stopProgress();
            }
        });
    }

    /**
     * Handles visibility/hiding of print button.
     * Configures print button.
     */
    private void updatePrintButton(boolean visible) {
        // Nothing happens without a print button in the activity or a trace id, so previews never
        // show it.
        if (printButton == null || (formTraceId == null)) {
            return;
        }
        if (visible) {
            printButton.setVisibility(View.VISIBLE);
            printButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks made before the response has loaded are ignored.
                    if (formData == null) {
                        return;
                    }
                    // The server builds the PDF from the base URL, domain, trace id, language,
                    // category FORM and auth token. The file name is the model name with spaces
                    // turned into underscores, so model "Site Audit" with trace id 42 gives
                    // Site_Audit_42.pdf.
                    String path = String.format("%1$sservice/util/generatePDF?domainId=%2$s&formTraceId=%3$s&langCode=%4$s&category=%5$s&authToken=%6$s", SelneVioUtils.getBaseUrl(context), RSPSession.getInstance().getDomainId(), formTraceId, RSPSession.getInstance().getLangCode(), "FORM", RSPSession.getInstance().getAuthToken());
                    MWFileController.INSTANCE.openFile(context, path, formData.getModelData().get(0).getModelName().replace(" ", "_") + "_" + formTraceId + ".pdf", "");
                }
            });
        } else {
            printButton.setVisibility(View.GONE);
        }
    }

    /**
     * True when no trace id was given, because PREVIEW_FROM is always present in fragments made by
     * newInstance. It hides summary percentages and section progress.
     */
    private boolean isPreview() {
        return (getArguments().containsKey("PREVIEW_FROM") && TextUtils.isEmpty(getArguments().getString("FORM_TRACE_ID")));
    }


    /**
     * downloads the form and renders it.
     */
    private void loadReadOnlyForm(String modelId) {
        // Called with the trace id; asks for the response summary at the session's organisation
        // level and also sends clusterChildId.
        WalkFormApi updateApi = ServiceFactory.INSTANCE.createService(context, WalkFormApi.class);
        showProgress(getString(com.valmeza.android.mywork1610.R.string.LOADING_TITLE));
        Call<String> call = updateApi.showSummaryInfoByLevel(RSPSession.getInstance().getDomainId(), modelId,
                clusterChildId,
                RSPSession.getInstance().getMaxOrgLevel(),
                String.valueOf(RSPSession.getInstance().getOrgLevel()),
                RSPSession.getInstance().getAuthToken(),
                RSPSession.getInstance().getLangCode());
        call.enqueue(new Callback<String>() {
            @Override
            public void onFailure(@Nullable Call<String> call, @NonNull Throwable t) {
                stopProgress();
                SelneVioUtils.showToastMessage(context, getString(com.valmeza.android.mywork1610.R.string.ART_ERROR));
            }

            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                // Nothing is done once the fragment is no longer attached.
                if (isAdded()) {
                    if (response.isSuccessful()) {
                        boolean status = false;
                        try {
                            String jsonResponse = response.body();
                            QuestionDeserializer deserializer = new QuestionDeserializer(context);
                            FormQuestionResponse data = deserializer.parseResponse(new JSONObject(jsonResponse), false, true);
                            if (data != null && data.getFormQuestionData() != null) {
                                savedResponseJson = data.getRaw();
                                formData = data.getFormQuestionData();
                                renderForm(data.getFormQuestionData());
                                status = true;
                            }
                        } catch (Exception e) {
                            // reported by the error message below
                        }
                        // As in loadPreview, a parse error or empty data ends in the error toast;
                        // an unsuccessful HTTP code shows the toast too.
                        if (!status) {
                            SelneVioUtils.showToastMessage(activity, getString(com.valmeza.android.mywork1610.R.string.ART_ERROR));
                        }
                    } else {
                        SelneVioUtils.showToastMessage(context, getString(com.valmeza.android.mywork1610.R.string.ART_ERROR));
                    }
                    stopProgress();
                }
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Arguments are read here, after onCreateView has bound the views that readArguments and
        // renderForm write to.
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        readArguments(args, savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Hosts that don't implement FormHost leave callback null.
        if (context instanceof ResponderFragment.FormHost) {
            callback = (ResponderFragment.FormHost) context;
        }
    }

    @Override
    public void onClick(View v) {
        // Builds the same PDF link and file name as the listener set in updatePrintButton.
        if (v.getId() == com.valmeza.android.mywork1610.R.id.ivPrint) {
            String path = String.format("%1$sservice/util/generatePDF?domainId=%2$s&formTraceId=%3$s&langCode=%4$s&category=%5$s&authToken=%6$s", SelneVioUtils.getBaseUrl(context), RSPSession.getInstance().getDomainId(), formTraceId, RSPSession.getInstance().getLangCode(), "FORM", RSPSession.getInstance().getAuthToken());
            MWFileController.INSTANCE.openFile(context, path, formData.getModelData().get(0).getModelName().replace(" ", "_") + "_" + formTraceId + ".pdf", "");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated layout goes through addIntoMainView, and the view it returns is the one
        // bound and returned.
        View view = addIntoMainView(inflater, container, inflater.inflate(com.valmeza.android.mywork1610.R.layout.fragment_responder, container, false));
        setHasOptionsMenu(true);
        bindViews(view);
        return view;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The flag means onSaveInstanceState parked the JSON in GlobalData; it is parsed again
        // into formData, so readArguments can draw it without a new request.
        if (savedInstanceState.containsKey("formQueResp")) {
            savedResponseJson = GlobalData.getInstance().getString(FORM_VIEW_DATA);
            if (!TextUtils.isEmpty(savedResponseJson)) {
                try {
                    QuestionDeserializer deserializer = new QuestionDeserializer(context);
                    FormQuestionResponse data = deserializer.parseResponse(new JSONObject(savedResponseJson), false, true);
                    if (data != null && data.getFormQuestionData() != null) {
                        formData = data.getFormQuestionData();
                    }
                } catch (Exception e) {
                    RflxLoggerUtil.INSTANCE.logException("ResponderHistoryFragment", e);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a successful load leaves savedResponseJson set; without it no flag is written, and
        // a restored fragment loads again.
        if (!TextUtils.isEmpty(savedResponseJson)) {
            GlobalData.getInstance().put(FORM_VIEW_DATA, savedResponseJson);
            outState.putString("formQueResp", "formQueResp");
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The print button follows page visibility in the pager, still subject to the checks in
        // updatePrintButton.
        updatePrintButton(isVisibleToUser);
    }
}

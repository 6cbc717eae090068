package com.valmeza.android.components.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.components.api.WalkFormApi;
import com.valmeza.android.components.data.DataFactory;
import com.valmeza.android.selnevio.data.entities.FormModel;
import com.valmeza.android.selnevio.data.entities.QuestionResponse;
import com.valmeza.android.selnevio.network.ServiceFactory;
import com.valmeza.android.selnevio.project.leadership.models.OrgExclLvl;
import com.valmeza.android.selnevio.model.userhierarchy.UserDepartment;
import com.valmeza.android.selnevio.project.surveys.models.ProfileDept;
import com.valmeza.android.selnevio.project.surveys.models.ProfileDeptResponse;
import com.valmeza.android.selnevio.project.surveys.models.Tags;
import com.valmeza.android.selnevio.project.surveys.responder.FormManager;
import com.valmeza.android.selnevio.project.surveys.responder.FormSession;
import com.valmeza.android.selnevio.project.surveys.responder.ResponderUtils;
import com.valmeza.android.selnevio.project.surveys.responder.adapters.QuestionAttachmentAdapter;
import com.valmeza.android.selnevio.project.surveys.responder.models.FormTemplate;
import com.valmeza.android.selnevio.project.surveys.responder.models.answer.Answer;
import com.valmeza.android.selnevio.project.surveys.responder.models.answer.KeyPair;
import com.valmeza.android.selnevio.project.surveys.responder.models.options.Option;
import com.valmeza.android.selnevio.project.surveys.types.teldalio.models.TaskEvent;
import com.valmeza.android.selnevio.project.surveys.types.teldalio.models.Violation;
import com.valmeza.android.selnevio.project.surveys.types.teldalio.models.WalkTask;
import com.valmeza.android.selnevio.utils.AppConstants;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.R;
import com.valmeza.android.utils.activities.DocumentBrowserActivity;
import com.valmeza.android.utils.activities.ImageEditActivity;
import com.valmeza.android.utils.activities.ImageSelectorActivity;
import com.valmeza.android.utils.android.AndroidUtils;
import com.valmeza.android.utils.dialogs.AddUrlDialog;
import com.valmeza.android.utils.dialogs.DialogUtils;
import com.valmeza.android.utils.dialogs.RSPProgressDialog;
import com.valmeza.android.utils.filemanager.utils.FileUtils;
import com.valmeza.android.utils.imagepicker.model.LocalMedia;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.models.AttachmentModel;
import com.valmeza.android.utils.network.HttpCallbackInterface;
import com.valmeza.android.utils.storage.GlobalData;
import com.valmeza.android.utils.string.StringUtils;
import com.valmeza.android.utils.threading.LoaderCallbacks;
import com.valmeza.android.utils.threading.LoaderError;
import com.valmeza.android.utils.views.RSPAttachButton;
import com.valmeza.android.utils.views.chips.ChipEditText;
import com.valmeza.android.utils.views.recycler.dividers.ItemDivider;

import app.auth.login.AppSettings;
import app.zenvania.helper.VisitProfileDeptLoader;

import java.io.File;
import java.lang.reflect.Type;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddViolationTaskActivity extends RflxActivity implements View.OnClickListener, RSPAttachButton.ClickListener {

    private final static String TAG = AddViolationTaskActivity.class.getSimpleName();
    private final static int REQUEST_EXEC_LVL = 122;
    private final static int REQUEST_PROFILE = 123;
    private final static int REQUEST_DEPARTMENT = 124;
    private final static int ADD_TAG = 125;
    private final static int REQUEST_NOTES = 126;
    private final static int REQUEST_FEEDBACK = 127;
    private ChipEditText etTaskName;
    private EditText etDays;
    private TextView tvExcLevel;
    private TextView tvAssignedProfile;
    private TextView tvDeptResponsible;
    private TextView note_text;
    private TextView feedback_text;
    private View notes_ll;
    private View feedback_ll;
    private ProfileDept selectedProfile;
    private UserDepartment selectedDepartment;
    private QuestionAttachmentAdapter mAttachmentAdapter;
    private RSPAttachButton attachmentBtn;
    private RecyclerView attachmentRv;
    private ArrayList<AttachmentModel> tempAttachList = new ArrayList<>();
    private TaskEvent taskEvent;
    private boolean newTask;
    private boolean mFromResponder;
    private Button btnClear;
    private Button btnDelete;
    private final HashMap<String, File> fileMap = new HashMap<>(0);
    private ProgressBar assignedToProgressBar;
    private ProgressBar deptProgressBar;
    private ArrayList<AttachmentModel> attachmentModelList = new ArrayList<>(0);
    private ArrayList<String> mExecLvl = new ArrayList<>(0);

    private void AddTagsClick() {
        Intent intent = new Intent(this, AddTagActivity.class);
        intent.putExtra("description", etTaskName.getText().toString());
        startActivityForResult(intent, ADD_TAG);
    }

    private void addFeedback() {
        if (selectedProfile != null) {
            Intent intent = new Intent(this, AddFeedBackActivity.class);
            intent.putExtra("PROFILE_ID", selectedProfile.getProfileId());
            intent.putExtra("CATEGORY_ID", taskEvent.getWalkTask().getTaskFeedbackCategory());
            intent.putExtra("SURVEY_ID", taskEvent.getWalkTask().getSurveyId());
            startActivityForResult(intent, REQUEST_FEEDBACK);
        } else {
            SelneVioUtils.showToastMessage(this, String.format("%s : %s", getString(R.string.PLEASE_SELECT), getString(com.valmeza.android.mywork1610.R.string.PROFILE)));
        }

    }

    private void addNotes() {
        Intent intent = new Intent(this, CustomNotesActivity.class);
        intent.putExtra("INITIAL_NOTES", taskEvent.getWalkTask().getTaskNotes());
        intent.putExtra("CHAR_LIMIT", 4096);
        startActivityForResult(intent, REQUEST_NOTES);
    }

    private void deleteTask() {
        if (taskEvent != null && taskEvent.getWalkTask() != null) {
            RSPProgressDialog.INSTANCE.show(this);
            HashMap<String, String> req = new HashMap<>(1, 1);
            req.put("domainId", taskEvent.getWalkTask().domainId);
            req.put("taskId", taskEvent.getWalkTask().taskId);
            req.put("formTraceId", taskEvent.getWalkTask().getFormTraceId());
            req.put("langCode", RSPSession.getInstance().getLangCode());
            req.put("authToken", RSPSession.getInstance().getAuthToken());
            if (taskEvent.getWalkTask().clusterChildId != -1) {
                req.put("clusterChildId", String.valueOf(taskEvent.getWalkTask().clusterChildId));
            }
            ServiceFactory.INSTANCE.createServiceForProduct(this, WalkFormApi.class, 512)
                    .deleteResponseTask(req)
                    .enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            RSPProgressDialog.INSTANCE.stop(AddViolationTaskActivity.this);
                            if (response.isSuccessful()) {
                                String json = response.body();
                                if (!TextUtils.isEmpty(json)) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(json);
                                        if (jsonObject.has("status") && AppConstants.statusOk.equalsIgnoreCase(jsonObject.getString("status"))) {
                                            if (jsonObject.has("response")) {
                                                SelneVioUtils.showToastMessage(AddViolationTaskActivity.this, jsonObject.getString("response"));
                                            }
                                            deleteTaskAndFinish();
                                            return;
                                        }
                                    } catch (Exception e) {
                                        RflxLoggerUtil.INSTANCE.logException(TAG, e);
                                    }
                                }
                            }
                            SelneVioUtils.showToastMessage(AddViolationTaskActivity.this, getString(com.valmeza.android.mywork1610.R.string.ART_ERROR));
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            RflxLoggerUtil.INSTANCE.logException(TAG, t);
                            SelneVioUtils.showToastMessage(AddViolationTaskActivity.this, getString(com.valmeza.android.mywork1610.R.string.ART_ERROR));
                            RSPProgressDialog.INSTANCE.stop(AddViolationTaskActivity.this);
                        }
                    });
        }
    }

    private void deleteTaskAndFinish() {
        String taskId = taskEvent.getWalkTask().taskId;
        Type type = new TypeToken<ArrayList<Violation>>() {
        }.getType();
        ArrayList<Violation> list = GlobalData.getInstance().get("33", type);
        if (list != null && !TextUtils.isEmpty(taskId)) {
            for (Violation violation : list) {
                if (!SelneVioUtils.isListEmpty(violation.getWalkTasks())) {
                    WalkTask walkTask = new WalkTask();
                    walkTask.setTaskId(taskId);
                    int index = violation.getWalkTasks().indexOf(walkTask);
                    if (index != -1) {
                        violation.getWalkTasks().remove(index);
                        break;
                    }
                }
            }
        }
        GlobalData.getInstance().put("33", list);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("delTaskId", taskId);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void generateFileMap() {
        fileMap.clear();
        if (!SelneVioUtils.isListEmpty(tempAttachList)) {
            for (AttachmentModel model : tempAttachList) {
                if ("F".equals(model.getType()) && !TextUtils.isEmpty(model.getFile())) {
                    fileMap.put(model.getName(), new File(model.getFile()));
                }
            }
        }
    }


    /*
        Builds the attachment info JSON from the attachments that are not newly added
    */
    private String generateQuestionInfo() {
        String info = null;
        if (!SelneVioUtils.isListEmpty(tempAttachList)) {
            attachmentModelList.removeAll(tempAttachList);
        }
        if (!SelneVioUtils.isListEmpty(attachmentModelList)) {
            Gson gson = new Gson();
            info = gson.toJson(attachmentModelList);
        }
        attachmentModelList.addAll(tempAttachList);
        setAttachmentAdapter(true);
        return info;
    }

    private Answer getAnswer(int quesId, String quesType) {
        QuestionResponse questionResponse = DataFactory.getInstance().getOrgDao().findByQnId(quesId);
        if (questionResponse != null) {
            return ResponderUtils.parseAnswer(quesType, questionResponse.getAnswer());
        }
        return null;
    }

    private void getDepartment() {
        if (selectedProfile != null) {
            Intent intent = new Intent(this, SearchActivity.class);
            intent.putExtra("DEPARTMENT_LIST", selectedProfile.getDeptList());
            startActivityForResult(intent, REQUEST_DEPARTMENT);
        }

    }

    private void getExecLvl() {
        Intent intent = new Intent(this, SearchActivity.class);
        intent.putExtra("EXEC_LEVEL", mExecLvl);
        startActivityForResult(intent, REQUEST_EXEC_LVL);
    }

    private String getExecName(String execId) {
        HashMap<String, OrgExclLvl.OrgData> map = GlobalData.getInstance().get("45", new TypeToken<HashMap<String, OrgExclLvl.OrgData>>() {
        }.getType());
        if (!SelneVioUtils.isMapEmpty(map)) {
            OrgExclLvl.OrgData data = map.get(execId);
            if (data != null) {
                return data.getGroupName();
            }
        }
        return execId;
    }

    private String getMatrixQuestionNotes(String questionText, Answer answer) {
        StringBuilder notes = new StringBuilder();
        notes.append(getString(R.string.QUESTION_TEXT))
                .append(" : ")
                .append(questionText)
                .append("<table border=\"2\" cellpadding=\"8\" cellspacing=\"5\"><tbody>");
        for (int i = 0; answer != null && i < answer.getResponse().size(); i++) {
            ArrayList<KeyPair> keyPairs = (ArrayList<KeyPair>) answer.getResponse().get(i);
            if (i == 0) {
                notes.append("<tr>")
                        .append("<th>#</th><th>")
                        .append(getString(R.string.QUESTIONS))
                        .append("</th>");
                for (KeyPair keyPair : keyPairs) {
                    notes.append("<th>")
                            .append(keyPair.getKey())
                            .append("</th>");
                }
                notes.append("</tr>");
            }
            notes.append("<tr>")
                    .append("<td>")
                    .append(i + 1)
                    .append("</td><td>")
                    .append(keyPairs.get(0).getSubQnText())
                    .append("</td>");
            for (KeyPair keyPair : keyPairs) {
                notes.append("<td>")
                        .append(TextUtils.isEmpty(keyPair.getValue()) ? "&nbsp;" : keyPair.getValue())
                        .append("</td>");
            }
            notes.append("</tr>");
        }
        return notes.append("</tbody></table>").toString();
    }

    private String getPlainTaskName() {
        StringBuilder taskPlainName = new StringBuilder();
        String[] array = etTaskName.getText().toString().split("\u0002");
        HashMap<String, Tags> tagsHasMap = GlobalData.getInstance().get("103", new TypeToken<HashMap<String, Tags>>() {
        }.getType());
        for (String word : array) {
            if (word.contains("\u0001")) {
                Tags tags = tagsHasMap.get(word.replace("\u0002", "").replace("\u0001", ""));
                if (tags == null) {
                    tags = new Tags("", "", "");
                }
                taskPlainName.append("{[").append(tags.getTagId()).append("]}");
            } else {
                taskPlainName.append(word);
            }
        }
        return taskPlainName.toString();
    }

    private void getProfile() {
        Type type = new TypeToken<ArrayList<ProfileDept>>() {
        }.getType();
        ArrayList<ProfileDept> profileDeptList = GlobalData.getInstance().get("34", type);
        Intent intent = new Intent(this, SearchActivity.class);
        intent.putExtra("PROFILE_LIST", profileDeptList);
        startActivityForResult(intent, REQUEST_PROFILE);
    }

    private void getProfileDepartment(String execLvl) {
        assignedToProgressBar.setVisibility(View.VISIBLE);
        deptProgressBar.setVisibility(View.VISIBLE);
        new VisitProfileDeptLoader(AddViolationTaskActivity.this, true, execLvl, new LoaderCallbacks<ProfileDeptResponse>() {
            @Override
            public void onFail(LoaderError error) {
                assignedToProgressBar.setVisibility(View.GONE);
                deptProgressBar.setVisibility(View.GONE);
                SelneVioUtils.showToastMessage(AddViolationTaskActivity.this, getString(R.string.PROFILE_FETCH_ERR));

            }

            @Override
            public void onSuccess(ProfileDeptResponse response) {
                assignedToProgressBar.setVisibility(View.GONE);
                deptProgressBar.setVisibility(View.GONE);
                if (response != null) {
                    ArrayList<ProfileDept> profileDeptList = response.getProfileDeptList();
                    if (profileDeptList != null) {
                        GlobalData.getInstance().put("34", profileDeptList);
                        if (taskEvent != null && taskEvent.getWalkTask() != null) {
                            for (ProfileDept dept : profileDeptList) {
                                if (dept.getProfileId().equals(taskEvent.getWalkTask().getAssignedProfile())) {
                                    selectedProfile = dept;
                                    break;
                                }
                            }
                        }
                    }
                } else {
                    SelneVioUtils.showToastMessage(AddViolationTaskActivity.this, getString(R.string.PROFILE_FETCH_ERR));
                }

            }
        }).load();
    }

    private String getRatingsQuestionNotes(String questionText, Answer answer, ArrayList<Option> options) {
        StringBuilder notes = new StringBuilder();
        notes.append(getString(R.string.QUESTION_TEXT))
                .append(" : ")
                .append(questionText)
                .append("<br>")
                .append("<table border=\"2\" cellpadding=\"8\" cellspacing=\"5\"><tbody>")
                .append("<tr><th>")
                .append(getString(R.string.OPTION))
                .append("</th><th>")
                .append(getString(R.string.RATING))
                .append("</th></tr>");
        for (Option option : options) {
            notes.append("<tr><td>")
                    .append(option.getLabel())
                    .append("</td><td>");
            if (answer != null && !TextUtils.isEmpty(answer.toString())) {
                ArrayList<?> keyPairs = answer.getResponse();
                for (int j = 0; j < keyPairs.size(); j++) {
                    KeyPair keyPair = (KeyPair) keyPairs.get(j);
                    if (option.getId().equals(keyPair.getOptionId())) {
                        notes.append(TextUtils.isEmpty(keyPair.getValue()) ? "&nbsp;" : keyPair.getValue());
                    }
                }
            }
            notes.append("</td></tr>");
        }
        return notes.append("</tbody></table><br>").toString();
    }

    private String getSimpleQuestionNotes(String questionText, String quesType, Answer answer) {
        StringBuilder notes = new StringBuilder();
        notes.append(getString(R.string.QUESTION_TEXT))
                .append(" : ")
                .append(questionText)
                .append("<br>")
                .append(getString(R.string.ANSWER))
                .append(" : ");
        if (answer != null) {
            try {
                if ("A".equals(quesType)) {
                    ArrayList<?> keyPairs = answer.getResponse();
                    if (!SelneVioUtils.isListEmpty(keyPairs)) {
                        notes.append(((KeyPair) keyPairs.get(keyPairs.size() - 1)).getValue());
                    }
                } else {
                    notes.append(((KeyPair) answer.getResponse().get(0)).getKey());
                }
            } catch (Exception ex) {
                RflxLoggerUtil.INSTANCE.logException(TAG, ex);
            }
        }
        return notes.toString();
    }

    private void initData(boolean areHistoryNeed) {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        String quesType = null;
        int quesId = 0;
        if (bundle != null) {
            if (bundle.containsKey("taskEvent")) {
                newTask = bundle.containsKey("newTask");
                if (!newTask) {
                    AndroidUtils.setText(btnClear, R.string.RESET);
                }
                taskEvent = (TaskEvent) bundle.getSerializable("taskEvent");
                if (taskEvent != null) {
                    WalkTask walkTask = taskEvent.getWalkTask();
                    String permitDesc = walkTask.getPermitDesc();
                    if ("M".equalsIgnoreCase(walkTask.getCategory()) && !newTask) {
                        btnDelete.setVisibility(View.VISIBLE);
                    }
                    Gson gson = new Gson();
                    HashMap<String, String> permitHashMap = gson.fromJson(permitDesc, new TypeToken<HashMap<String, String>>() {
                    }.getType());
                    note_text.setText(SelneVioUtils.stripHtml(taskEvent.getWalkTask().getTaskNotes()));
                    feedback_text.setText(SelneVioUtils.stripHtml(taskEvent.getWalkTask().getSurveyName()));
                    if (permitHashMap != null) {
                        tvExcLevel.setText(permitHashMap.get("ORG-" + walkTask.getExecutionLevel()));
                    }
                    if (taskEvent.isEdit()) {
                        etTaskName.setHTML(walkTask.getTaskName());
                        etDays.setText(String.valueOf(walkTask.getDuration()));
                        if (permitHashMap != null) {
                            selectedProfile = new ProfileDept();
                            selectedProfile.setProfileId(walkTask.getAssignedProfile());
                            selectedProfile.setProfileName(permitHashMap.get("PROFILE-" + walkTask.getAssignedProfile()));
                            tvAssignedProfile.setText(selectedProfile.getProfileName());

                            selectedDepartment = new UserDepartment();
                            selectedDepartment.setDeptId(walkTask.getRespDepartment());
                            selectedDepartment.setDeptName(permitHashMap.get("DEPT-" + walkTask.getRespDepartment()));
                            tvDeptResponsible.setText(selectedDepartment.getDeptName());
                        }
                    }

                    if (SelneVioUtils.isListEmpty(attachmentModelList)) {
                        if (!TextUtils.isEmpty(walkTask.getAttachmentInfo())) {
                            try {
                                AttachmentModel[] media = gson.fromJson(walkTask.getAttachmentInfo(), AttachmentModel[].class);
                                if (media != null && media.length > 0) {
                                    for (AttachmentModel model : media) {
                                        if (!"U".equals(model.getType())) {
                                            model.setFile(String.format("%1$sappView/openAttachment.jsp?domainId=%2$s&fileSource=%3$s&fileKey=%4$s&authToken=%5$s&fileName=%6$s",
                                                    SelneVioUtils.getBaseUrl(this), RSPSession.getInstance().getDomainId(), "MODEL-VIOLATION",
                                                    StringUtils.INSTANCE.htmlEncoded(model.getFileKey()), RSPSession.getInstance().getAuthToken(), StringUtils.INSTANCE.htmlEncoded(model.getName())));
                                        }
                                        attachmentModelList.add(model);
                                    }
                                    if (!SelneVioUtils.isListEmpty(attachmentModelList)) {
                                        setAttachmentAdapter(true);
                                    }
                                }
                            } catch (Exception e) {
                                RflxLoggerUtil.INSTANCE.logException(TAG, e);
                            }
                        }
                    } else {
                        setAttachmentAdapter(true);
                    }
                }
            } else if (bundle.containsKey("fromResponder")) {
                mFromResponder = true;
                FormModel formModel = (FormModel) bundle.getSerializable("formModel");
                newTask = bundle.containsKey("newTask");
                if (!newTask) {
                    AndroidUtils.setText(btnClear, R.string.RESET);
                    btnDelete.setVisibility(View.VISIBLE);
                }
                if (formModel != null && areHistoryNeed) {
                    taskEvent = new TaskEvent();
                    WalkTask walkTask = new WalkTask();
                    walkTask.setCreatedBy(RSPSession.getInstance().getUserId());
                    walkTask.setDomainId(String.valueOf(formModel.getDomainId()));
                    walkTask.setModelId(formModel.getModelId());
                    walkTask.setFormTraceId(String.valueOf(formModel.getFormTraceId()));
                    walkTask.setCategory("M");
                    walkTask.setClusterChildId(SelneVioUtils.parseIntOrNegativeOne(bundle.getString("clusterChildId")));
                    taskEvent.setWalkTask(walkTask);
                    ServiceFactory.INSTANCE.createServiceForProduct(this, WalkFormApi.class, 512).getProjectExeLevel(RSPSession.getInstance().getDomainId(), formModel.getModelId(),
                            RSPSession.getInstance().getLangCode(), RSPSession.getInstance().getAuthToken()).enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            if (response.isSuccessful()) {
                                String json = response.body();
                                if (!TextUtils.isEmpty(json)) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(json);
                                        if (jsonObject.has("status") && jsonObject.has("response") && AppConstants.statusOk.equalsIgnoreCase(jsonObject.getString("status"))) {
                                            jsonObject = jsonObject.getJSONObject("response");
                                            if (jsonObject.has("executionLevel")) {
                                                JSONArray array = jsonObject.getJSONArray("executionLevel");
                                                if (array != null && array.length() > 0) {
                                                    if (array.length() == 1) {
                                                        String lvl = array.getString(0);
                                                        taskEvent.getWalkTask().setExecutionLevel(SelneVioUtils.parseIntOrNegativeOne(lvl));
                                                        tvExcLevel.setText(getExecName(lvl));
                                                        if (TextUtils.isEmpty(GlobalData.getInstance().getString("34"))) {
                                                            getProfileDepartment(lvl);
                                                        }
                                                        return;
                                                    } else {
                                                        for (int i = 0; i < array.length(); i++) {
                                                            mExecLvl.add(array.getString(i));
                                                        }
                                                        tvExcLevel.setOnClickListener(AddViolationTaskActivity.this);
                                                        return;

                                                    }
                                                }
                                            }
                                        }

                                    } catch (Exception e) {
                                        RflxLoggerUtil.INSTANCE.logException(TAG, e);
                                    }
                                }
                            }
                            SelneVioUtils.showConfirmDialog(
                                    AddViolationTaskActivity.this,
                                    getString(com.valmeza.android.mywork1610.R.string.ERROR),
                                    getString(com.valmeza.android.mywork1610.R.string.ART_ERROR),
                                    getString(com.valmeza.android.mywork1610.R.string.OK),
                                    null,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            finish();
                                        }
                                    }
                                    , null, false
                            );
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            RflxLoggerUtil.INSTANCE.logException(TAG, t);
                            SelneVioUtils.showConfirmDialog(
                                    AddViolationTaskActivity.this,
                                    getString(com.valmeza.android.mywork1610.R.string.ERROR),
                                    getString(com.valmeza.android.mywork1610.R.string.ART_ERROR),
                                    getString(com.valmeza.android.mywork1610.R.string.OK),
                                    null,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            finish();
                                        }
                                    }
                                    , null, false
                            );
                        }
                    });
                }
            }
        }
        if (bundle.containsKey("QuestionType")) {
            quesType = bundle.getString("QuestionType");
            quesId = bundle.getInt("QuestionId");
            Answer answer = getAnswer(quesId, quesType);
            String quesText = bundle.getString("QuestionText");
            ArrayList<Option> options = (ArrayList<Option>) bundle.getSerializable("option");

            String notes = null;
            switch (quesType) {
                case "R":
                case "X":
                case "V":
                    if ("R".equals(quesType)) {
                        notes = getRatingsQuestionNotes(quesText, answer, options);
                    } else {
                        notes = getMatrixQuestionNotes(quesText, answer);
                    }
                    break;
                default:
                    notes = getSimpleQuestionNotes(quesText, quesType, answer);
                    break;
            }
            taskEvent.getWalkTask().setTaskNotes(notes);
            note_text.setText(SelneVioUtils.stripHtml(taskEvent.getWalkTask().getTaskNotes()));
        }
        setTitle(getString(newTask ? R.string.ADD_TASK : R.string.EDIT_TASK));
    }

    private void initView() {
        etTaskName = findViewById(com.valmeza.android.mywork1610.R.id.etTaskName);
        etDays = findViewById(com.valmeza.android.mywork1610.R.id.etDays);
        note_text = findViewById(com.valmeza.android.mywork1610.R.id.note_text);
        feedback_text = findViewById(com.valmeza.android.mywork1610.R.id.feedback_text);
        notes_ll = findViewById(com.valmeza.android.mywork1610.R.id.notes_ll);
        notes_ll.setOnClickListener(AddViolationTaskActivity.this);
        note_text.setOnClickListener(this);
        feedback_ll = findViewById(com.valmeza.android.mywork1610.R.id.feedback_ll);
        feedback_ll.setOnClickListener(AddViolationTaskActivity.this);
        feedback_text.setOnClickListener(this);
        tvExcLevel = findViewById(com.valmeza.android.mywork1610.R.id.tvExcLevel);
        tvAssignedProfile = findViewById(com.valmeza.android.mywork1610.R.id.tvAssignedProfile);
        tvDeptResponsible = findViewById(com.valmeza.android.mywork1610.R.id.tvDeptResponsible);
        TextView add_tag = findViewById(com.valmeza.android.mywork1610.R.id.add_tags);
        attachmentRv = findViewById(com.valmeza.android.mywork1610.R.id.attachment_rv);
        attachmentRv.addItemDecoration(new ItemDivider(this, com.valmeza.android.mywork1610.R.drawable.bg_diver));
        btnClear = findViewById(com.valmeza.android.mywork1610.R.id.btnClear);
        btnDelete = findViewById(com.valmeza.android.mywork1610.R.id.btnDelete);
        assignedToProgressBar = findViewById(com.valmeza.android.mywork1610.R.id.assignedToProgressBar);
        deptProgressBar = findViewById(com.valmeza.android.mywork1610.R.id.deptProgressBar);

        ImageButton backNavigation = findViewById(com.valmeza.android.mywork1610.R.id.ib_back_navigation);
        backNavigation.setVisibility(View.VISIBLE);
        backNavigation.setOnClickListener(this);

        if (AndroidUtils.isTab(this)) {
            backNavigation.setImageResource(com.valmeza.android.mywork1610.R.drawable.ic_action_delete);
        }
        attachmentBtn = findViewById(com.valmeza.android.mywork1610.R.id.attachmentBtn);
        attachmentBtn.showCamera(GlobalData.getInstance().getString("146"));
        attachmentBtn.showVideoRecorder(GlobalData.getInstance().getString("146"));
        attachmentBtn.showGallery(!GlobalData.getInstance().getBoolean("90"));
        attachmentBtn.showFileBrowse(!GlobalData.getInstance().getBoolean("90"));
        attachmentBtn.setClickListener(this);
        tvAssignedProfile.setOnClickListener(AddViolationTaskActivity.this);
        tvDeptResponsible.setOnClickListener(AddViolationTaskActivity.this);
        findViewById(com.valmeza.android.mywork1610.R.id.btnSave).setOnClickListener(AddViolationTaskActivity.this);
        btnClear.setOnClickListener(AddViolationTaskActivity.this);
        btnDelete.setOnClickListener(AddViolationTaskActivity.this);
        Type type = new TypeToken<HashMap<String, Tags>>() {
        }.getType();
        HashMap<String, Tags> tagsHashMap = GlobalData.getInstance().get("103", type);
        if (tagsHashMap != null) {
            add_tag.setVisibility(View.VISIBLE);
            add_tag.setOnClickListener(AddViolationTaskActivity.this);
        } else {
            add_tag.setVisibility(View.GONE);
        }

    }

    private boolean isValidForm() {
        WalkTask walkTask = taskEvent.getWalkTask();
        String taskName = etTaskName.getText().toString();
        if (walkTask.getExecutionLevel() == 0) {
            SelneVioUtils.showToastMessage(this, getString(R.string.SELECT_EXECUTION));
            return false;
        }
        walkTask.setTaskName(taskName);
        if (TextUtils.isEmpty(taskName)) {
            etTaskName.setError(getString(R.string.TASK_MAND));
            return false;
        }
        if (getPlainTaskName().length() > 1024) {
            etTaskName.setError(String.format(Locale.getDefault(), "%s %d", getString(R.string.CHAR_LIMIT_MSG), 1024));
            return false;
        }
        walkTask.setTaskName(taskName);
        if (selectedProfile == null) {
            SelneVioUtils.showToastMessage(this, String.format("%s : %s", getString(R.string.PLEASE_SELECT), getString(com.valmeza.android.mywork1610.R.string.PROFILE)));
            return false;
        }
        walkTask.setAssignedProfile(selectedProfile.getProfileId());
        if (selectedDepartment == null) {
            SelneVioUtils.showToastMessage(this, getString(R.string.SELECT_DEPT_MSG));
            return false;
        }
        walkTask.setRespDepartment(selectedDepartment.getDeptId());
        long totalSize = 0l;
        if (attachmentModelList != null && !attachmentModelList.isEmpty()) {
            long maxAllowedSize = GlobalData.getInstance().getLong("169", 10485760L);
            double mb = maxAllowedSize;
            mb /= 1048576;
            for (int i = 0; i < attachmentModelList.size(); i++) {
                AttachmentModel attachmentModel = attachmentModelList.get(i);
                if (!"U".equals(attachmentModel.getType())) {
                    totalSize += attachmentModel.getSize();
                }
            }
            if (totalSize > maxAllowedSize) {
                SelneVioUtils.showToastMessage(this, getString(com.valmeza.android.mywork1610.R.string.TOTAL_ATTACH_MAXSIZE_VALIDATE) + String.format("%.2f", mb) + "MB");
                return false;
            }
        }
        String duration = etDays.getText().toString();
        if (TextUtils.isEmpty(duration)) {
            walkTask.setDuration(0);
        } else {
            if (Integer.parseInt(duration) > 999) {
                etDays.setError(getString(R.string.MAX_DURATION_MSG));
                return false;
            }
            walkTask.setDuration(SelneVioUtils.parseIntOrNegativeOne(duration));
        }
        JSONObject permitHashmap = new JSONObject();
        try {
            permitHashmap.put("ORG-" + walkTask.getExecutionLevel(), tvExcLevel.getText().toString());
            permitHashmap.put("PROFILE-" + selectedProfile.getProfileId(), selectedProfile.getProfileName());
            permitHashmap.put("DEPT-" + selectedDepartment.getDeptId(), selectedDepartment.getDeptName());
            walkTask.setPermitDesc(permitHashmap.toString());
        } catch (Exception ex) {
        }
        return true;
    }

    private void processResponse(final WalkTask walkTask, final String error) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RSPProgressDialog.INSTANCE.stop(AddViolationTaskActivity.this);
                if (walkTask != null) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    SelneVioUtils.showToastMessage(AddViolationTaskActivity.this, !TextUtils.isEmpty(error) ? error : getString(com.valmeza.android.mywork1610.R.string.ART_ERROR));
                }
            }
        });
    }

    private void saveResponseTask() {
        HashMap<String, String> request = new HashMap<>();
        WalkTask walkTask = taskEvent.getWalkTask();
        if (!newTask) {
            request.put("taskId", walkTask.getTaskId());
            request.put("sequenceNo", String.valueOf(walkTask.getSequenceNo()));
        }
        request.put("executionLevel", String.valueOf(walkTask.getExecutionLevel()));
        request.put("taskPlainName", StringUtils.INSTANCE.htmlEncoded(getPlainTaskName()));
        request.put("assignedProfile", walkTask.getAssignedProfile());
        request.put("respDepartment", walkTask.getRespDepartment());
        request.put("duration", String.valueOf(walkTask.getDuration()));
        request.put("modelId", walkTask.getModelId());
        request.put("domainId", walkTask.getDomainId());
        request.put("createdBy", walkTask.getCreatedBy());
        request.put("taskNotes", StringUtils.INSTANCE.htmlEncoded(walkTask.getTaskNotes()));
        request.put("taskPlainNotes", StringUtils.INSTANCE.htmlEncoded(SelneVioUtils.stripHtml(walkTask.getTaskNotes())));
        request.put("category", walkTask.getCategory());
        request.put("formTraceId", String.valueOf(FormSession.getInstance().getDataId()));
        request.put("permitDesc", walkTask.getPermitDesc());
        request.put("clusterChildId", String.valueOf(walkTask.getClusterChildId()));
        request.put("maxOrgLvl", RSPSession.getInstance().getMaxOrgLevel());
        request.put("orgLvl", RSPSession.getInstance().getUnitOrgLevel());
        request.put("surveyId", TextUtils.isEmpty(walkTask.getSurveyId()) ? "" : walkTask.getSurveyId());
        request.put("surveyName", !TextUtils.isEmpty(walkTask.getSurveyName()) ? walkTask.getSurveyName() : "");
        request.put("taskFeedbackCategory", walkTask.getTaskFeedbackCategory());
        request.put("authToken", RSPSession.getInstance().getAuthToken());
        if (!SelneVioUtils.isListEmpty(attachmentModelList)) {
            String attachmentInfo = generateQuestionInfo();
            if (!TextUtils.isEmpty(attachmentInfo)) {
                request.put("attachmentInfo", attachmentInfo);
            }
        }
        generateFileMap();

        RSPProgressDialog.INSTANCE.show(AddViolationTaskActivity.this);
        ServiceFactory.INSTANCE.asyncUpload(AddViolationTaskActivity.this,
                "service/responder/saveResponseTask", fileMap, request, new HttpCallbackInterface(AddViolationTaskActivity.this) {
                    @Override
                    public void onSuccessResponse(String json) {
                        try {
                            RflxLoggerUtil.INSTANCE.logToFile("AddViolationTaskActivity step 1" + json);
                            JSONObject object = new JSONObject(json);

                            if ("OK".equalsIgnoreCase(object.getString("status"))) {

                                SelneVioUtils.deleteRecursively(new File(FileUtils.INSTANCE.getCameraDirectory(AddViolationTaskActivity.this)));
                                JSONObject responseObject = object.getJSONObject("response").getJSONObject("taskData");
                                Gson gson = new Gson();
                                WalkTask walkTask = gson.fromJson(responseObject.toString(), WalkTask.class);

                                Type type = new TypeToken<ArrayList<Violation>>() {
                                }.getType();
                                ArrayList<Violation> list = GlobalData.getInstance().get("33", type);

                                if (walkTask != null && list != null) {
                                    for (int i = 0; i < list.size(); i++) {
                                        Violation violation = list.get(i);
                                        String strProjectId = walkTask.getTaskId().substring(0, walkTask.getTaskId().lastIndexOf("_"));
                                        if (violation.getProjectData().formTraceId.equals(walkTask.formTraceId) && violation.getProjectData().getProjectId().equals(strProjectId)) {

                                            ArrayList<WalkTask> walkTaskList = violation.getWalkTasks();
                                            if (SelneVioUtils.isListEmpty(walkTaskList)) {
                                                walkTaskList = new ArrayList<>();
                                                violation.setWalkTasks(walkTaskList);
                                            }
                                            if (newTask) {
                                                walkTaskList.add(walkTask);
                                            } else {
                                                int index = walkTaskList.indexOf(walkTask);
                                                if (index != -1) {
                                                    walkTaskList.remove(index);
                                                    walkTaskList.add(index, walkTask);
                                                } else {
                                                    walkTaskList.add(walkTask);
                                                }
                                            }
                                            break;

                                        }
                                    }

                                    GlobalData.getInstance().put("33", list);
                                    processResponse(walkTask, "");
                                } else {
                                    RSPProgressDialog.INSTANCE.stop(AddViolationTaskActivity.this);
                                    AddViolationTaskActivity.this.finish();
                                }


                            } else {
                                processResponse(null, object.getString("response"));
                            }
                        } catch (Exception e) {
                            processResponse(null, "");
                        }
                    }

                    @Override
                    public void onFailure(String error, boolean hideIndicator) {
                        if (TextUtils.isEmpty(error)) {
                            error = AddViolationTaskActivity.this.getString(com.valmeza.android.mywork1610.R.string.ART_ERROR);
                        }
                        processResponse(null, error);
                        if (hideIndicator) {
                            AddViolationTaskActivity.this.finish();
                        }
                    }
                }
        );
    }

    private void setAttachment(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            ArrayList<String> pathList = (ArrayList<String>) data.getSerializableExtra("outputList");
            if (pathList != null && pathList.size() > 0) {
                setAttachmentImage(pathList);
            }
        }
    }

    private void setAttachmentAdapter(boolean refresh) {
        setAttachmentAdapter(refresh, false);
    }


    private void setAttachmentAdapter(boolean refresh, boolean reset) {
        if (!reset && !(mAttachmentAdapter == null && !SelneVioUtils.isListEmpty(attachmentModelList))) {
            if (SelneVioUtils.isListEmpty(attachmentModelList)) {
                attachmentRv.setVisibility(View.GONE);
                mAttachmentAdapter = null;
            } else if (refresh && mAttachmentAdapter != null)
                mAttachmentAdapter.notifyDataSetChanged();
        } else {
            mAttachmentAdapter = new QuestionAttachmentAdapter(this, true, attachmentModelList, -111);
            attachmentRv.setAdapter(mAttachmentAdapter);
            attachmentRv.setLayoutManager(new LinearLayoutManager(this));
            attachmentRv.setVisibility(View.VISIBLE);
            mAttachmentAdapter.setListener(new FormManager.AttachmentActions() {
                @Override
                public void deleteAttachments(final int pos, ArrayList<AttachmentModel> attachmentList) {
                    AttachmentModel model = attachmentModelList.get(pos);
                    if (model.getType().equalsIgnoreCase("F")) {

                        if (tempAttachList.contains(model)) {
                            tempAttachList.remove(model);
                            attachmentModelList.remove(pos);
                            mAttachmentAdapter.notifyItemRemoved(pos);
                            setAttachmentAdapter(false);
                        } else {
                            RSPProgressDialog.INSTANCE.show(AddViolationTaskActivity.this);
                            WalkTask walkTask = taskEvent.getWalkTask();
                            HashMap<String, String> request = new HashMap<>(1, 1);
                            request.put("domainId", walkTask.domainId);
                            request.put("formTraceId", walkTask.getFormTraceId());
                            request.put("taskId", walkTask.taskId);
                            request.put("fileKey", model.getFileKey());
                            request.put("langCode", RSPSession.getInstance().getLangCode());
                            request.put("authToken", RSPSession.getInstance().getAuthToken());
                            if (taskEvent.getWalkTask().clusterChildId != -1) {
                                request.put("clusterChildId", String.valueOf(taskEvent.getWalkTask().clusterChildId));
                            }
                            ServiceFactory.INSTANCE.createServiceForProduct(AddViolationTaskActivity.this, WalkFormApi.class, 512)
                                    .deleteResponseTaskFile(request)
                                    .enqueue(new Callback<String>() {
                                        @Override
                                        public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                                            String json = response.isSuccessful() ? response.body() : null;
                                            updateAttachment(json, pos);
                                        }

                                        @Override
                                        public void onFailure(@Nullable Call<String> call, @NonNull Throwable t) {
                                            RflxLoggerUtil.INSTANCE.logException(TAG, t);
                                            updateAttachment(null, -1);
                                        }
                                    });
                        }
                    } else {
                        updateAttachment("URL", pos);
                    }
                }

                @Override
                public void addAttachments(int pos, boolean showCamera, boolean showGallery, boolean showFileBrowse) {
                }

                @Override
                public void editAttachments(int position, ArrayList<AttachmentModel> attachmentModels) {
                    if (!SelneVioUtils.isListEmpty(attachmentModelList)) {
                        int index = attachmentModelList.indexOf(attachmentModels.get(0));
                        if (index != -1 && attachmentModelList.size() > index) {
                            AttachmentModel model = attachmentModelList.get(index);
                            if ("U".equals(model.getType())) {
                                showInputDialog(model.getName(), position);
                            } else {
                                ArrayList<LocalMedia> medias = new ArrayList<>(0);
                                medias.add(new LocalMedia(model.getFile()));
                                ImageEditActivity.startWith(AddViolationTaskActivity.this, medias.get(0), 0, 231);
                            }
                        }
                    }

                }

                @Override
                public void saveAttachments(int position, ArrayList<AttachmentModel> attachmentModels) {

                }

                @Override
                public void showAttachments(int position) {

                }


            });
        }
    }


    private void setAttachmentForFileBrowser(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            ArrayList<String> pathList = new ArrayList<>();
            String selectedFile = null;
            ArrayList<String> outputList = DocumentBrowserActivity.getFileList(data);
            if (!SelneVioUtils.isListEmpty(outputList)) {
                selectedFile = outputList.get(0);
            }
            if (selectedFile != null && !selectedFile.isEmpty()) {
                pathList.add(selectedFile);
            }
            if (pathList.size() > 0) {
                setAttachmentImage(pathList);
            }
        }
    }

    private void setAttachmentImage(ArrayList<String> pathList) {
        for (String path : pathList) {
            AttachmentModel attachmentModel = new AttachmentModel(path);
            attachmentModel.setType("F");
            if (!attachmentModelList.contains(attachmentModel)) {
                attachmentModelList.add(attachmentModel);
                tempAttachList.add(attachmentModel);
            }
        }
        setAttachmentAdapter(true);
    }

    private void setDepartment(UserDepartment department) {
        if (department == null) {
            return;
        }
        selectedDepartment = department;
        tvDeptResponsible.setText(selectedDepartment.getDeptName());
    }

    private void setExecLevel(String title, boolean isOnRestore) {
        if (TextUtils.isEmpty(title)) {
            return;
        }
        tvExcLevel.setText(getExecName(title));
        taskEvent.getWalkTask().setExecutionLevel(SelneVioUtils.parseIntOrNegativeOne(title));
        if (!isOnRestore) {
            selectedProfile = null;
            selectedDepartment = null;
            tvAssignedProfile.setText("");
            tvDeptResponsible.setText("");
            try {
                getProfileDepartment(title);
            } catch (Exception e) {
                RflxLoggerUtil.INSTANCE.logException(TAG, e);
            }
        }
    }

    private void setProfile(ProfileDept profile, boolean isOnRestore) {
        if (profile == null) {
            return;
        }
        selectedProfile = profile;
        tvAssignedProfile.setText(selectedProfile.getProfileName());
        if (isOnRestore) {
            return;
        }
        selectedDepartment = null;
        tvDeptResponsible.setText("");
        getDepartment();
    }

    private void showDeleteAlert() {
        DialogUtils.INSTANCE.showDialogWithHandler(
                this,
                getString(R.string.DELETE),
                getString(R.string.DELETE_CONFIRM),
                getString(R.string.DELETE),
                getString(com.valmeza.android.mywork1610.R.string.CANCEL),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteTask();
                    }
                },
                null,
                true
        );
    }

    private void showInputDialog(String urlValue, final int pos) {
        AddUrlDialog.Companion.newInstance(false, urlValue).setValidUrlListener(new AddUrlDialog.ValidUrlListener() {
            @Override
            public void onValidUrl(@NonNull String url) {
                if (!TextUtils.isEmpty(url)) {
                    try {
                        new URL(url).toURI();
                        if (pos != -1) {
                            AttachmentModel model = attachmentModelList.remove(pos);
                            model.setName(url);
                            model.setType("U");
                            attachmentModelList.add(pos, model);
                        } else {
                            attachmentModelList.add(new AttachmentModel(url, "U"));
                        }
                        setAttachmentAdapter(true);
                    } catch (Exception e) {
                        RflxLoggerUtil.INSTANCE.logException(TAG, e);
                        SelneVioUtils.showToastMessage(AddViolationTaskActivity.this, getString(R.string.VALID_URL));
                    }

                }
            }
        }).show(getSupportFragmentManager());
    }


    private void updateAttachment(String json, int pos) {
        RSPProgressDialog.INSTANCE.stop(AddViolationTaskActivity.this);
        if (!TextUtils.isEmpty(json)) {
            AttachmentModel model = attachmentModelList.get(pos);
            tempAttachList.remove(model);
            attachmentModelList.remove(pos);
            mAttachmentAdapter.notifyItemRemoved(pos);
            setAttachmentAdapter(false);
        } else {
            SelneVioUtils.showSnackbar(AddViolationTaskActivity.this, getString(com.valmeza.android.mywork1610.R.string.ART_ERROR), -1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            switch (requestCode) {
                case REQUEST_EXEC_LVL:
                    setExecLevel(bundle.getString("EXEC_LEVEL"), false);
                    break;
                case REQUEST_PROFILE:
                    final ProfileDept profile = (ProfileDept) bundle.getSerializable("PROFILE");
                    if (TextUtils.isEmpty(taskEvent.getWalkTask().getSurveyId())) {
                        setProfile(profile, false);
                    } else {
                        SelneVioUtils.showConfirmDialog(
                                AddViolationTaskActivity.this,
                                "",
                                getString(R.string.PROFILE_CHANGE_MESSAGE),
                                getString(com.valmeza.android.mywork1610.R.string.OK),
                                getString(com.valmeza.android.mywork1610.R.string.CANCEL),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        setProfile(profile, false);
                                        taskEvent.getWalkTask().setSurveyName("");
                                        taskEvent.getWalkTask().setSurveyId("");
                                        taskEvent.getWalkTask().setTaskFeedbackCategory("");
                                        feedback_text.setText("");
                                    }
                                },
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }, false
                        );
                    }
                    break;
                case REQUEST_DEPARTMENT:
                    setDepartment((UserDepartment) bundle.getSerializable("DEPARTMENT"));
                    break;
                case ADD_TAG:
                    String description = bundle.getString("description", "");
                    etTaskName.setChipText(description, description.length());
                    break;
                case REQUEST_NOTES:
                    taskEvent.getWalkTask().setTaskNotes(bundle.getString("INITIAL_NOTES"));
                    note_text.setText(SelneVioUtils.stripHtml(taskEvent.getWalkTask().getTaskNotes()));
                    break;
                case REQUEST_FEEDBACK:
                    FormTemplate formTemplate = (FormTemplate) bundle.getSerializable("SELECTED_FORM_TEMPLATE");
                    String category = bundle.getString("SELECTED_CATEGORY");
                    taskEvent.getWalkTask().setSurveyId(formTemplate.getFormId());
                    taskEvent.getWalkTask().setSurveyName(formTemplate.getFormName());
                    taskEvent.getWalkTask().setTaskFeedbackCategory(category);
                    feedback_text.setText(SelneVioUtils.stripHtml(taskEvent.getWalkTask().getSurveyName()));
                    break;
                case DocumentBrowserActivity.REQUEST_FILE:
                    setAttachmentForFileBrowser(resultCode, data);
                    break;
                case 66:
                    setAttachment(resultCode, data);
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.valmeza.android.mywork1610.R.id.ib_back_navigation:
                onBackPressed();
                break;
            case com.valmeza.android.mywork1610.R.id.btnSave:
                if (isValidForm()) {
                    saveResponseTask();
                }
                break;
            case com.valmeza.android.mywork1610.R.id.tvDeptResponsible:
                getDepartment();
                break;
            case com.valmeza.android.mywork1610.R.id.tvExcLevel:
                getExecLvl();
                break;
            case com.valmeza.android.mywork1610.R.id.tvAssignedProfile:
                getProfile();
                break;
            case com.valmeza.android.mywork1610.R.id.btnClear:
                try {
                    etTaskName.setText("");
                    etDays.setText("");
                    tvAssignedProfile.setText("");
                    tvDeptResponsible.setText("");
                    selectedDepartment = null;
                    selectedProfile = null;
                    if (attachmentModelList != null) {
                        attachmentModelList.clear();
                    }
                    if (tempAttachList != null) {
                        tempAttachList.clear();
                    }
                    setAttachmentAdapter(true);
                    initData(false);
                } catch (Exception e) {
                    RflxLoggerUtil.INSTANCE.logException(TAG, e);
                }
                break;
            case com.valmeza.android.mywork1610.R.id.btnDelete:
                showDeleteAlert();
                break;
            case com.valmeza.android.mywork1610.R.id.feedback_text:
            case com.valmeza.android.mywork1610.R.id.feedback_ll:
                addFeedback();
                break;
            case com.valmeza.android.mywork1610.R.id.notes_ll:
            case com.valmeza.android.mywork1610.R.id.note_text:
                addNotes();
                break;
            case com.valmeza.android.mywork1610.R.id.add_tags:
                AddTagsClick();
                break;
            default:
                RflxLoggerUtil.INSTANCE.e(TAG, "Unimplemented onClick !");
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.valmeza.android.mywork1610.R.layout.activity_add_violation_task);
        final Toolbar toolbar = (Toolbar) findViewById(com.valmeza.android.mywork1610.R.id.toolbar);
        toolbar.setContentInsetsAbsolute(0, 0);
        setSupportActionBar(toolbar);
        try {
            initView();
            initData(true);
            if (savedInstanceState == null && !mFromResponder) {
                getProfileDepartment(String.valueOf(taskEvent.getWalkTask().getExecutionLevel()));
            }
        } catch (Exception ex) {
            RflxLoggerUtil.INSTANCE.logException(TAG, ex);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        //restore private instances
        selectedProfile = (ProfileDept) savedInstanceState.getSerializable("selectedProfile");
        selectedDepartment = (UserDepartment) savedInstanceState.getSerializable("selectedDepartment");
        attachmentModelList = (ArrayList<AttachmentModel>) savedInstanceState.getSerializable("attachmentModelList");
        tempAttachList = (ArrayList<AttachmentModel>) savedInstanceState.getSerializable("tempAttachList");
        setExecLevel(savedInstanceState.getString("execLvl"), true);
        setProfile(selectedProfile, selectedDepartment != null);
        setDepartment(selectedDepartment);
        setAttachmentAdapter(true, true);
        if (SelneVioUtils.isListEmpty(attachmentModelList)) {
            attachmentRv.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!SelneVioUtils.isListEmpty(attachmentModelList)) {
            attachmentRv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //save private instances
        outState.putSerializable("selectedProfile", selectedProfile);
        outState.putSerializable("selectedDepartment", selectedDepartment);
        outState.putSerializable("tempAttachList", tempAttachList);
        outState.putSerializable("attachmentModelList", attachmentModelList);
        outState.putSerializable("execLvl", taskEvent != null && taskEvent.getWalkTask() != null && taskEvent.getWalkTask().getExecutionLevel() > 0 ? String.valueOf(taskEvent.getWalkTask().getExecutionLevel()) : null);
    }

    @Override
    public void onClick(View view, int id) {
        if (id == com.valmeza.android.mywork1610.R.id.linkView) {
            showInputDialog("", -1);
            return;
        }
        if (id == com.valmeza.android.mywork1610.R.id.browseView) {
            startActivityForResult(DocumentBrowserActivity.getFileBrowserIntent(this, new ArrayList<String>(0),
                    AppSettings.getInstance().getAttachmentSize()), DocumentBrowserActivity.REQUEST_FILE);
            return;
        }

        startActivityForResult(id == com.valmeza.android.mywork1610.R.id.videoView
                        ? ImageSelectorActivity.startForVideo(this, AppSettings.getInstance().getAttachmentSize()) : ImageSelectorActivity.start(this, 10, 1, id == com.valmeza.android.mywork1610.R.id.cameraView, true, false, id == com.valmeza.android.mywork1610.R.id.cameraView),
                66);
    }

}

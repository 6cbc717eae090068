/*
 * Drives a work-creation or work-edit form shown as rows in a RecyclerView, with every selection
 * kept in the shared ZenvaNiaDraft singleton. The flow is: the constructor, then a setup call,
 * then setListener, then start(). start() fetches the work definition over HTTP and parses it, and
 * buildItemList turns definition and draft into rows. Each picker row carries an
 * EntityPickerListener with a request code. A tap opens a ValueSelectionDialog, a preview dialog,
 * or an activity launched through ActivityLauncher. The answer comes back through onValueSelected
 * or onActivityResult under the same code, is written into the draft, and the rows are rebuilt or
 * refreshed. Attachments are added through image, video, document or URL pickers, and a running
 * byte total in the draft is kept within the definition's maximum.
 */
package com.valmeza.android.selnevio.project.zenvania.models;

import static com.valmeza.android.selnevio.utils.SelneVioUtils.isListEmpty;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.account.managers.urls.UrlUtils;
import com.valmeza.android.components.activities.AdHocFrequencyOptionsActivity;
import com.valmeza.android.components.activities.CustomNotesActivity;
import com.valmeza.android.components.activities.SelectEntityActivity;
import com.valmeza.android.components.activities.SelectionActivity;
import com.valmeza.android.components.activities.ZenvaNiaUnitSelectionActivity;
import com.valmeza.android.components.api.ZenvaNiaService;
import com.valmeza.android.components.selection.ValueSelectionDialog;
import com.valmeza.android.selnevio.model.addtask.RSPNameValuePair;
import com.valmeza.android.selnevio.model.addtask.RSPPriority;
import com.valmeza.android.selnevio.model.addtask.SimpleProjectType;
import com.valmeza.android.selnevio.network.ServiceFactory;
import com.valmeza.android.selnevio.project.surveys.responder.FormManager;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.R;
import com.valmeza.android.utils.activities.DocumentBrowserActivity;
import com.valmeza.android.utils.activities.ImageEditActivity;
import com.valmeza.android.utils.activities.ImageSelectorActivity;
import com.valmeza.android.utils.dialogs.AddUrlDialog;
import com.valmeza.android.utils.dialogs.RSPProgressDialog;
import com.valmeza.android.utils.imagepicker.model.LocalMedia;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.models.AttachmentModel;
import com.valmeza.android.utils.storage.GlobalData;
import com.valmeza.android.utils.threading.LoaderCallbacks;
import com.valmeza.android.utils.threading.LoaderError;
import com.valmeza.android.zenvania.models.responses.ZenvaNiaEntitiesResponse;
import app.pulse.orglevel.OrgLevelSyncer;
import app.zenvania.loader.EntitiesLoader;
import app.selnevio.core.ui.zenvania.fields.EntityPreviewDialog;
import app.selnevio.ui.valueselection.SelectionListener;
import app.selnevio.ui.visitprofile.ZenvaNiaFieldAdapter;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * This drives the store work form. It loads the work definition, builds the field rows, and writes
 * picker results and attachments into the ZenvaNiaDraft obtained at construction.
 */
public class ZenvaNiaViewModel implements FormManager.AttachmentActions, ValueSelectionDialog.OnValueSelectedListener {

    /**
     * Supplied by the host screen to start an activity for a result. The host must forward the
     * result to onActivityResult with the same request code, or the choice never reaches the
     * draft.
     */
    public interface ActivityLauncher {
        void launchForResult(Intent intent, int requestCode);
    }

    /**
     * Stays null until loadWorkDefinition parses a successful response. buildItemList builds no
     * rows while it is null, and most picker and attachment paths read it directly.
     */
    private WorkDefinition workDefinition;
    private Context activityContext;
    /**
     * The ZenvaNiaDraft singleton obtained in the constructor. Every handler writes selections
     * here, and the same object is handed to each new ZenvaNiaFieldAdapter.
     */
    private ZenvaNiaDraft viewModel;
    private SimpleProjectType simpleProjectType;
    /**
     * Set by the setup methods. buildItemList replaces its adapter on each rebuild, while the
     * result handlers only call notifyDataSetChanged on the current one.
     */
    private RecyclerView recyclerView;
    /**
     * May be null. onItemSelected checks it before its picker branch, but openFrequencyOptions and
     * addAttachments call it directly, so set it before any row can be tapped.
     */
    private ActivityLauncher listener;
    /**
     * Sent as strWrkId to the definition request and to every EntitiesLoader call; it is empty or
     * null in plain add mode.
     */
    private String workId;
    /**
     * The url passed to the constructor. It serves as the service address for the definition
     * request and is also passed to the draft and to OrgLevelSyncer.
     */
    private String serviceTag;
    /**
     * Holds "CE" only after setupCustomEditView. loadWorkDefinition sends "CE" as the mode only
     * when editMode is empty.
     */
    private String customEditMode;
    /**
     * Holds "E" only after setupEditView, and it takes precedence over customEditMode when
     * choosing the request mode.
     */
    private String editMode;
    /**
     * Ensures the edit-mode seeding of the draft from the definition in buildItemList runs once,
     * so later rebuilds do not overwrite the user's changes.
     */
    private boolean loaded;
    /**
     * A field, not a local, so its value carries over between taps. onItemSelected sets it when
     * the definition's mode is "E", and only cases 9996 and 9998 reset it. While it is true,
     * several pickers show a server-loaded preview instead, and the final launch is skipped.
     */
    private boolean readOnly;

    /**
     * One instance is created per picker row, and it carries the request code that also keys the
     * dialog or activity result. onItemSelected dispatches on that code.
     */
    private class EntityPickerListener implements SelectionListener {

        private int requestCode;

        EntityPickerListener(int requestCode) {
            this.requestCode = requestCode;
        }

        /**
         * The id is the tapped view's id. The info view opens a preview of the current choices,
         * and any other id opens the editor for the row's request code.
         */
        @Override
        public void onItemSelected(int id) {
            Intent intent = null;
            // Only ever switches readOnly on here; it is never switched off, so once the
            // definition is in "E" mode, later taps keep the read-only behaviour except for notes
            // and priority.
            if ("E".equalsIgnoreCase(workDefinition.getMode())) {
                readOnly = true;
            }
            // Preview branch: only codes 9994 (responsible users) and 9992 (departments) load a
            // list. Any other code previews an empty list with an empty title. When readOnly is
            // true, nothing is shown and the method ends without launching anything.
            if (com.valmeza.android.mywork1610.R.id.infoView == id) {
                List<RSPNameValuePair> selectedList = new ArrayList<>();
                String title = "";

                switch (requestCode) {
                    case 9994:
                        title = activityContext.getString(R.string.RESP_USER);
                        selectedList = viewModel.getResponsibleUsers();
                        break;
                    case 9992:
                        title = activityContext.getString(R.string.SEL_ASSIGN_PREVIEW);
                        selectedList = viewModel.getDepartments();
                        break;
                }

                if (!readOnly) {
                    EntityPreviewDialog.newInstance(title,
                            requestCode,
                            selectedList)
                            .show(((AppCompatActivity) activityContext).getSupportFragmentManager(), "ZenvaNiaViewModel");
                    return;
                }
            } else if (listener != null) {
                // Every case in this branch first gets a SelectionActivity intent. Cases 9992 and
                // 9994 fill its extras, 9996, 9997 and 9998 replace it, and the dialog cases
                // return before the launch at the end.
                intent = new Intent(activityContext, SelectionActivity.class);
                switch (requestCode) {
                    case 9989:
                        // A visibility picker with no options does nothing. The current
                        // visibility, if any, is passed as the only preselected value, and the
                        // dialog answers through onValueSelected with code 9989.
                        if (isListEmpty(workDefinition.getStrWrkVisibilityList())) return;
                        RSPNameValuePair selectedVisibility = viewModel.getVisibility();
                        List<RSPNameValuePair> selected = new ArrayList<>();
                        if (selectedVisibility != null) selected.add(selectedVisibility);
                        ValueSelectionDialog dialog = ValueSelectionDialog.newInstance(
                                activityContext.getString(R.string.PROJECT_VISIBLE),
                                requestCode,
                                workDefinition.getStrWrkVisibilityList(),
                                selected
                        );
                        dialog.setListener(ZenvaNiaViewModel.this);
                        dialog.show(((AppCompatActivity) activityContext).getSupportFragmentManager(),
                                "ZenvaNiaViewModel");
                        return;
                    case 9990:
                        // Same pattern as visibility: the frequency options come from the
                        // definition, the current frequency is preselected, and the answer arrives
                        // in onValueSelected under 9990.
                        if (isListEmpty(workDefinition.getRelFreq())) return;
                        RSPNameValuePair selectFreq = viewModel.getFrequency();
                        List<RSPNameValuePair> selectFreqList = new ArrayList<>();
                        if (selectFreq != null) selectFreqList.add(selectFreq);
                        dialog = ValueSelectionDialog.newInstance(
                                activityContext.getString(R.string.REL_FREQ),
                                requestCode,
                                workDefinition.getRelFreq(),
                                selectFreqList
                        );
                        dialog.setListener(ZenvaNiaViewModel.this);
                        dialog.show(((AppCompatActivity) activityContext).getSupportFragmentManager(),
                                "ZenvaNiaViewModel");
                        return;
                    case 9991:
                        // Same pattern for the assignment type. onValueSelected then clears the
                        // users and departments that were chosen under the previous type.
                        if (isListEmpty(workDefinition.getAssignType())) return;
                        RSPNameValuePair assignType = viewModel.getAssignmentType();
                        List<RSPNameValuePair> selectedAssignment = new ArrayList<>();
                        if (assignType != null) selectedAssignment.add(assignType);
                        ValueSelectionDialog valueSelectionDialog = ValueSelectionDialog.newInstance(
                                activityContext.getString(R.string.ASSIGNMENT),
                                requestCode,
                                workDefinition.getAssignType(),
                                selectedAssignment
                        );
                        valueSelectionDialog.setListener(ZenvaNiaViewModel.this);
                        valueSelectionDialog.show(((AppCompatActivity) activityContext).getSupportFragmentManager(),
                                "ZenvaNiaViewModel");
                        return;
                    case 9993:
                        // In read-only state, this row previews UNIT entities fetched for workId
                        // instead of offering the unit selection methods.
                        if (readOnly) {
                            loadEntityDialog(activityContext.getString(R.string.SEL_ASSIGN_TO),
                                    "UNIT");
                            return;
                        }

                        if (isListEmpty(workDefinition.getAssignUnitTypes())) return;
                        RSPNameValuePair selectUnit = viewModel.getUnitSelectionMethod();
                        List<RSPNameValuePair> selectUnitList = new ArrayList<>();
                        if (selectUnit != null) selectUnitList.add(selectUnit);
                        valueSelectionDialog = ValueSelectionDialog.newInstance(
                                activityContext.getString(R.string.ASSIN_UNIT),
                                requestCode,
                                workDefinition.getAssignUnitTypes(),
                                selectUnitList
                        );
                        valueSelectionDialog.setListener(ZenvaNiaViewModel.this);
                        valueSelectionDialog.show(((AppCompatActivity) activityContext).getSupportFragmentManager(),
                                "ZenvaNiaViewModel");
                        return;
                    case 9997:
                        // In read-only state, the UNIT preview is shown and the break reaches the
                        // final check, which skips the launch. Otherwise the unit selection
                        // activity opens with the project type.
                        String title = activityContext.getString(R.string.SEL_STORE);
                        if (readOnly) {
                            loadEntityDialog(title, "UNIT");
                        } else {
                            intent = new Intent(activityContext, ZenvaNiaUnitSelectionActivity.class);
                            intent.putExtra("projectType", simpleProjectType.getPType());
                        }
                        break;
                    case 9996:
                        // Current notes go out under INITIAL_NOTES, and onActivityResult reads the
                        // edited text back from the same key. readOnly is cleared so the launch
                        // below always happens.
                        intent = new Intent(activityContext, CustomNotesActivity.class);
                        intent.putExtra("INITIAL_NOTES", viewModel.getNotes());
                        readOnly = false;
                        break;
                    case 9992:

                        // In read-only state, this row previews ASSG entities from the server
                        // instead of opening the department picker.
                        if (readOnly) {
                            loadEntityDialog(activityContext.getString(R.string.SEL_ASSIGN_TO),
                                    "ASSG");
                            return;
                        }

                        // The department picker opens only when the definition has department
                        // options and an assignment type has already been chosen.
                        if (isListEmpty(workDefinition.getAssocProfileDeptMap()))
                            return;
                        if (viewModel.getAssignmentType() == null)
                            return;
                        // The lists are copied into ArrayLists so the intent can carry them as
                        // serializable extras.
                        intent.putExtra("ENTITY_LIST", new ArrayList<>(workDefinition.getAssocProfileDeptMap()));
                        List<RSPNameValuePair> selectedValues = viewModel.getDepartments();
                        if (selectedValues != null) {
                            intent.putExtra("SELECTED_ENTITY_LIST", new ArrayList<>(selectedValues));
                        }

                        // Multi-select is allowed when the assignment type value is "U" or the
                        // definition allows multiple assignees, and single-select applies
                        // otherwise. For example, value "R" with isMultiAssign false gives
                        // SINGLE_MODE true.
                        boolean singleMode = "U".equals(viewModel.getAssignmentType().getValue()) || workDefinition.isMultiAssign() ? false : true;
                        intent.putExtra("SINGLE_MODE", singleMode);

                        intent.putExtra("TITLE", activityContext.getString(R.string.SEL_ASSIGN_TO));
                        break;
                    case 9994:

                        // The candidate users depend on the assignment type. With type "U" and
                        // departments chosen, they are the users that loadRespondingUsers stored
                        // as selected units; otherwise they are the definition's user list. A
                        // SELECT_ALL entry is put first whenever any candidates exist, and
                        // handleSelectionResult strips it out of the returned selection.
                        if (!readOnly) {
                            ArrayList<RSPNameValuePair> usersList = new ArrayList<>();
                            if ("U".equals(viewModel.getAssignmentType().getValue()) &&
                                    !isListEmpty(viewModel.getDepartments())) {
                                if (!isListEmpty(viewModel.getSelectedUnits())) {
                                    usersList.addAll(viewModel.getSelectedUnits());
                                }
                            } else if (!isListEmpty(workDefinition.getRspUsrList())) {
                                usersList.addAll(workDefinition.getRspUsrList());
                            }
                            if (!isListEmpty(usersList)) {
                                usersList.add(0, new RSPNameValuePair("SELECT_ALL",
                                        activityContext.getString(R.string.SELECT_ALL),
                                        false));
                            }
                            intent.putExtra("ENTITY_LIST", usersList);
                            List<RSPNameValuePair> selectedUsers = viewModel.getResponsibleUsers();
                            if (selectedUsers != null) {
                                intent.putExtra("SELECTED_ENTITY_LIST", new ArrayList<>(selectedUsers));
                            }
                            intent.putExtra("SINGLE_MODE", false);
                            intent.putExtra("TITLE", activityContext.getString(R.string.RESP_USER));
                        } else {
                            loadEntityDialog(activityContext.getString(R.string.RESP_USER), "USER");
                            return;
                        }
                        break;
                    // Both frequency-option rows launch AdHocFrequencyOptionsActivity under
                    // request code 9999 instead of their own row code, and they pass only a type
                    // that tells the two apart.
                    case 1111:
                        openFrequencyOptions("END_AFTER");
                        return;
                    case 9995:
                        openFrequencyOptions("FREQ");
                        return;
                    case 9998:
                        // readOnly is cleared so the priority picker always launches. The result
                        // comes back as a position that onActivityResult uses to index the same
                        // priority list.
                        readOnly = false;
                        intent = new Intent(activityContext, SelectEntityActivity.class);
                        intent.putExtra("PRIORITY_LIST", new ArrayList<>(workDefinition.getPriorityList()));
                        intent.putExtra("TITLE", activityContext.getString(R.string.PRIORITY));
                        break;

                }
                // This is where any case that broke out instead of returning gets launched. Cases
                // that broke while readOnly was still true end here without starting anything.
                if (!readOnly) {
                    listener.launchForResult(intent, requestCode);
                }
            }

        }

        /**
         * Fetches the entity names for workId and the given type, wraps each one as a pair with
         * only a name, and shows them in a preview dialog under this row's request code. On
         * failure nothing is shown.
         */
        private void loadEntityDialog(String title, String type) {
            final List<RSPNameValuePair> entities = new ArrayList<>();

            HashMap<String, Object> params = new HashMap<>();
            params.put("strWrkId", workId);
            params.put("entityType", type);
            EntitiesLoader loader = new EntitiesLoader(activityContext, params, new LoaderCallbacks<ZenvaNiaEntitiesResponse>() {

                @Override
                public void onSuccess(ZenvaNiaEntitiesResponse data) {
                    List<String> entityList = data.getEntities();
                    for (int i = 0; i < entityList.size(); i++) {
                        RSPNameValuePair pair = new RSPNameValuePair();
                        pair.setName(entityList.get(i));
                        entities.add(pair);
                    }

                    EntityPreviewDialog.newInstance(title,
                            requestCode, entities)
                            .show(((AppCompatActivity) activityContext).getSupportFragmentManager(),
                                    "ZenvaNiaViewModel");
                }

                @Override
                public void onFail(LoaderError error) {

                }
            });

            loader.load();
        }
    }

    /**
     * Stores the url and project type both here and in the shared draft. Every instance writes
     * into the same draft singleton.
     */
    public ZenvaNiaViewModel(String url, SimpleProjectType type) {
        this.serviceTag = url;
        this.simpleProjectType = type;
        viewModel = ZenvaNiaDraft.getInstance();
        viewModel.setApiUrl(this.serviceTag);
        viewModel.setProjectType(simpleProjectType);
    }

    /**
     * Starts the asynchronous definition load. A setup method must run first, because the load
     * uses activityContext for the progress dialog and service creation, and the rows later need
     * recyclerView.
     */
    public ZenvaNiaViewModel start() {
        loadWorkDefinition();
        return this;
    }

    /**
     * With neither editMode nor customEditMode set, loadWorkDefinition requests mode "A" and an
     * empty work id.
     */
    public ZenvaNiaViewModel setupView(Context context, RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.activityContext = context;
        return this;
    }

    /**
     * Selects the "CE" request mode for workId. The response then goes through
     * applySelectedEntities, and the draft is seeded once from the definition.
     */
    public ZenvaNiaViewModel setupCustomEditView(Context context, RecyclerView recyclerView, String workId) {
        this.recyclerView = recyclerView;
        this.activityContext = context;
        this.customEditMode = "CE";
        this.workId = workId;
        return this;
    }

    /**
     * Selects the "E" request mode for workId, which wins over "CE" if both setups were called.
     */
    public ZenvaNiaViewModel setupEditView(Context context, RecyclerView recyclerView, String workId, String mode) {
        this.recyclerView = recyclerView;
        this.activityContext = context;
        this.editMode = "E";
        this.workId = workId;
        return this;
    }

    /**
     * Returns this so the host can chain it with the setup methods and start().
     */
    public ZenvaNiaViewModel setListener(ActivityLauncher listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Only RESULT_OK results are processed. Selection codes, 66 (image or video picker) and 717
     * (document browser) go to handlers that refresh the adapter themselves and return. Notes,
     * priority and unknown codes fall through to the shared refresh at the end.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 9990:
                case 9991:
                case 9993:
                case 9994:
                case 9992:
                case 9989:
                    handleSelectionResult(requestCode, data);
                    return;
                case 66:
                    handleAttachmentsResult(data);
                    return;
                case 717:
                    handleFileResult(data);
                    return;
                case 9996:
                    // A missing bundle or key leaves the notes unchanged and skips the refresh.
                    Bundle bundle = data.getExtras();
                    if (bundle == null || !bundle.containsKey("INITIAL_NOTES"))
                        return;
                    viewModel.setNotes(bundle.getString("INITIAL_NOTES"));
                    break;

                case 9998:
                    bundle = data.getExtras();
                    if (bundle == null || !bundle.containsKey("SELECTED_POSITION"))
                        return;
                    // The position indexes workDefinition's priority list, the same list that case
                    // 9998 sent to SelectEntityActivity.
                    int selectedIndex = bundle.getInt("SELECTED_POSITION");
                    List<RSPPriority> priorityList = workDefinition.getPriorityList();
                    viewModel.setPriority(priorityList.get(selectedIndex));
                    break;
                default:
                    break;
            }
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Applies only to multi-entity pickers that return SELECTED_ENTITY_LIST. Results without the
     * list are dropped silently, and codes other than 9994 and 9992 only refresh the adapter.
     */
    private void handleSelectionResult(int requestCode, Intent data) {
        Bundle bundle = data.getExtras();
        if (bundle != null && bundle.containsKey("SELECTED_ENTITY_LIST")) {
            List<RSPNameValuePair> selected = (List) bundle.getSerializable("SELECTED_ENTITY_LIST");
            if (selected != null) {
                // Removes the SELECT_ALL entry that onItemSelected inserts for the users picker,
                // as matched by RSPNameValuePair equality, so it is never stored as a user.
                selected.remove(new RSPNameValuePair("SELECT_ALL", "", false));

                switch (requestCode) {
                    case 9994:
                        viewModel.setResponsibleUsers(selected);
                        break;
                    case 9992:
                        // New departments invalidate the users loaded for the old ones, so
                        // selectedUnits is cleared. For assignment type "U", the users are fetched
                        // again for the new departments.
                        viewModel.setDepartments(selected);
                        viewModel.setSelectedUnits(null);
                        if ("U".equals(viewModel.getAssignmentType().getValue())) {
                            loadRespondingUsers();
                        }
                        break;
                    default:
                        break;
                }

                recyclerView.getAdapter().notifyDataSetChanged();
            }
        }
    }

    /**
     * Adds picked files in order while the running total stays within getMaxAttachSize. For
     * example, with max 10, amount 7 and files of length 2 and 2, the first brings the amount to 9
     * and the second would make 11. That shows a toast and stops the loop, so later files are
     * ignored.
     */
    private void handleAttachmentsResult(Intent data) {
        ArrayList<String> paths = (ArrayList) data.getSerializableExtra("outputList");
        if (paths == null || paths.size() <= 0) {
            return;
        }

        List<AttachmentModel> attachments = viewModel.getAttachments();
        if (attachments == null)
            attachments = new ArrayList<>();

        for (String path : paths) {
            AttachmentModel attachment = new AttachmentModel(path);

            double len = attachment.getLength();
            if ((viewModel.getAmount() + len) <= workDefinition.getMaxAttachSize()) {
                viewModel.setAmount(viewModel.getAmount() + len);
            } else {
                SelneVioUtils.showToastMessage(activityContext, activityContext.getString(R.string.MAX_ATTACH_IGNORE_MSG));
                // Maximum size constraint is hit, so ignore rest of attachments
                break;
            }

            // An attachment equal to one already in the list is not added a second time.
            if (!attachments.contains(attachment)) {
                attachments.add(attachment);
            }
        }
        viewModel.setAttachments(attachments);
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Only the first file from the document browser is used, and it is added only if it fits
     * within the remaining size budget.
     */
    private void handleFileResult(Intent data) {
        String path = null;
        List<String> files = DocumentBrowserActivity.getFileList(data);
        if (!isListEmpty(files)) {
            path = files.get(0);
        }
        if (path == null || path.isEmpty())
            return;

        List<AttachmentModel> attachments = viewModel.getAttachments();
        if (attachments == null)
            attachments = new ArrayList<>();

        AttachmentModel attachment = new AttachmentModel(path);

        double len = attachment.getLength();
        if ((viewModel.getAmount() + len) <= workDefinition.getMaxAttachSize()) {
            viewModel.setAmount(viewModel.getAmount() + len);
            attachments.add(attachment);
        } else {
            SelneVioUtils.showToastMessage(activityContext, activityContext.getString(R.string.MAX_ATTACH_IGNORE_MSG));
        }

        viewModel.setAttachments(attachments);
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * For type "FREQ", the title is the name of the current frequency; for any other type, it is
     * the definition's adhoc occurrence field name. Both launch under code 9999.
     */
    private void openFrequencyOptions(String type) {
        Intent intent = new Intent(activityContext, AdHocFrequencyOptionsActivity.class);
        intent.putExtra("TITLE", "FREQ".equals(type) ? viewModel.getFrequency().getName() : workDefinition.getAdhocOccurFieldName());
        intent.putExtra("TYPE", type);
        listener.launchForResult(intent, 9999);
    }

    /**
     * Only the first selected pair is used, and an empty list changes nothing. Each known code
     * stores its value and rebuilds the rows, because visibility, frequency and assignment type
     * all decide which rows exist. Unknown codes only refresh the adapter.
     */
    @Override
    public void onValueSelected(int id, List<RSPNameValuePair> list) {
        if (!isListEmpty(list)) {
            RSPNameValuePair valuePair = list.get(0);
            switch (id) {
                case 9989:
                    viewModel.setVisibility(valuePair);
                    break;
                case 9990:
                    viewModel.setFrequency(valuePair);
                    // The rows are rebuilt before the adhoc option is set. Frequency value "C"
                    // installs a fresh AdhocSelectedOption; any other value clears both the adhoc
                    // option and the recurrence.
                    buildItemList();
                    if ("C".equals(valuePair.getValue())) {
                        ZenvaNiaDraft.getInstance().setAdhocOption(new AdhocSelectedOption());
                        return;
                    }
                    ZenvaNiaDraft.getInstance().setAdhocOption(null);
                    ZenvaNiaDraft.getInstance().setRecurrence(null);
                    return;
                case 9991:
                    // Changing the assignment type also resets the individual-assignment flag, the
                    // responsible users and the departments, because those choices belong to the
                    // previous type.
                    viewModel.setAssignmentType(valuePair);
                    viewModel.setAssignedToIndividual(false);
                    viewModel.setResponsibleUsers(null);
                    viewModel.setDepartments(null);
                    break;
                case 9993:
                    viewModel.setUnitSelectionMethod(valuePair);
                    break;
                default:
                    recyclerView.getAdapter().notifyDataSetChanged();
                    return;
            }

            buildItemList();
        }
    }

    /**
     * Shows a progress dialog and posts the definition request. The mode is "E" if editMode is
     * set, "CE" if only customEditMode is set, and "A" otherwise. execLvl falls back to the
     * session's maximum org level when the project type has no selected level. The auth token is
     * sent both as the call's argument and as a parameter.
     */
    private void loadWorkDefinition() {
        RSPProgressDialog.INSTANCE.show(activityContext);
        ZenvaNiaService service = ServiceFactory.INSTANCE.createServiceForUrl(activityContext, ZenvaNiaService.class, serviceTag);
        HashMap<String, String> params = new HashMap<>();
        params.put("strWrkType", simpleProjectType.getPType());
        String mode = "A";
        if (!TextUtils.isEmpty(editMode)) {
            mode = "E";
        } else if (!TextUtils.isEmpty(customEditMode)) {
            mode = "CE";
        }
        params.put("mode", mode);
        params.put("strWrkId", !TextUtils.isEmpty(workId) ? workId : "");
        params.put("execLvl", !TextUtils.isEmpty(simpleProjectType.getSelectedExeLvl()) ?
                simpleProjectType.getSelectedExeLvl() : RSPSession.getInstance().getMaxOrgLevel());
        params.put("authToken", RSPSession.getInstance().getAuthToken());

        Call<String> call = service.getZenvaNiaDefinition(
                RSPSession.getInstance().getAuthToken(), params);
        call.enqueue(new Callback<String>() {
            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                RSPProgressDialog.INSTANCE.stop(activityContext);
                showGenericError();
            }

            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                // An empty body stops the dialog and does nothing else: no rows are built and no
                // error is shown.
                RSPProgressDialog.INSTANCE.stop(activityContext);
                try {
                    String body = response.body();
                    if (!TextUtils.isEmpty(body)) {
                        JSONObject jsonObject = new JSONObject(body);
                        if (jsonObject.has("messageCode") && "SUCCESS".equals(jsonObject.getString("messageCode"))) {
                            // A missing data key makes getJSONObject throw, which lands in the
                            // catch block like the explicit throws and shows the generic error.
                            jsonObject = jsonObject.getJSONObject("data");
                            if (jsonObject == null) {
                                throw new Exception();
                            }
                            // The definition arrives as a JSON string under the key "defination"
                            // inside data, so Gson parses it separately. It is also kept in
                            // WorkDefinitionHolder for other screens.
                            workDefinition = new Gson().fromJson(jsonObject.optString("defination"), WorkDefinition.class);
                            WorkDefinitionHolder.getInstance().setDefinition(workDefinition);
                            if (!TextUtils.isEmpty(workDefinition.getStartDate())
                                    && !TextUtils.isEmpty(workDefinition.getDateFormat())) {
                                // The dates are parsed with the definition's own format. A
                                // ParseException goes to the catch block, so a bad date shows the
                                // generic error and no rows are built.
                                Date date = new SimpleDateFormat(workDefinition.getDateFormat(),
                                        Locale.getDefault()).parse(workDefinition.getStartDate());
                                viewModel.setStartDate(date);
                            }

                            if (!TextUtils.isEmpty(workDefinition.getEndDate())
                                    && !TextUtils.isEmpty(workDefinition.getDateFormat())) {
                                Date date = new SimpleDateFormat(workDefinition.getDateFormat(),
                                        Locale.getDefault()).parse(workDefinition.getEndDate());
                                viewModel.setEndDate(date);
                            }

                            // In the edit modes, row building is deferred until
                            // applySelectedEntities and its UNIT entity load have finished.
                            if ("E".equalsIgnoreCase(editMode) ||
                                    "CE".equalsIgnoreCase(customEditMode)){
                                applySelectedEntities(workDefinition.getRspUsrList());
                            }
                            else {
                                buildItemList();
                            }
                        } else if (jsonObject.has("message") && !TextUtils.isEmpty(jsonObject.getString("message"))) {
                            showMessage(jsonObject.getString("message"));
                        } else {
                            throw new Exception();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showGenericError();
                }
            }
        });
    }

    /**
     * Keeps the entries marked selected as the responsible users, but only when the list is
     * non-empty, so a null or empty list leaves the draft's users untouched. It then loads UNIT
     * entities, and that load builds the rows whether it succeeds or fails.
     */
    private void applySelectedEntities(List<RSPNameValuePair> entries) {
        List<RSPNameValuePair> selectedUsers = new ArrayList<>();
        if (entries != null && entries.size() > 0) {
            for (int i = 0; i <entries.size() ; i++) {
                if(entries.get(i).isSelected()){
                    selectedUsers.add(entries.get(i));
                }
            }
            viewModel.setResponsibleUsers(selectedUsers);
        }
        loadEntityList("UNIT");
    }

    /**
     * Nothing is requested without departments. Each department value holds a profile id and a
     * department id joined by "$$", and the ids are collected into two comma lists with the
     * trailing comma cut. For example, "12$$3" and "15$$7" give profId "12,15" and deptId "3,7".
     */
    private void loadRespondingUsers() {
        List<RSPNameValuePair> selectedDepts = viewModel.getDepartments();
        if (isListEmpty(selectedDepts)) {
            return;
        }

        try {
            RSPProgressDialog.INSTANCE.show(activityContext);
            JSONObject jsonObject = new JSONObject();
            StringBuilder profileIds = new StringBuilder();
            StringBuilder deptIds = new StringBuilder();
            for (RSPNameValuePair pair : selectedDepts) {
                String[] ids = pair.getValue().split("\\$\\$");
                profileIds.append(ids[0]).append(",");
                deptIds.append(ids[1]).append(",");
            }

            jsonObject.put("profId", profileIds.substring(0, profileIds.length() - 1));
            jsonObject.put("deptId", deptIds.substring(0, deptIds.length() - 1));
            jsonObject.put("fromStrWk", "Y");
            jsonObject.put("authToken", RSPSession.getInstance().getAuthToken());

            // The progress dialog started above is stopped in both callbacks. A JSONException
            // while building the body is only printed, and in that case the dialog is not stopped
            // here.
            ServiceFactory.INSTANCE.postJsonWithCallback(activityContext, "restAPI/simpleProjCreation/reloadRespUser",
                    new UrlUtils(activityContext).getUrl(768), jsonObject.toString(), new Callback<String>() {
                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            RSPProgressDialog.INSTANCE.stop(activityContext);
                            showUserRespError();
                        }

                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            try {
                                RSPProgressDialog.INSTANCE.stop(activityContext);
                                String body = response.body();
                                if (!TextUtils.isEmpty(body)) {
                                    Gson gson = new Gson();
                                    RSPNameValuePair[] results = gson.fromJson(body, RSPNameValuePair[].class);
                                    // Every returned user becomes a candidate in selectedUnits.
                                    // When exactly one user returns, that user is also made
                                    // responsible, and the rows are rebuilt on the UI thread
                                    // because this callback may run elsewhere. An empty array
                                    // shows the user-loading error.
                                    if (results != null && results.length > 0) {
                                        viewModel.setSelectedUnits(Arrays.asList(results));
                                        if (results.length == 1) {
                                            viewModel.setResponsibleUsers(Arrays.asList(results));
                                            ((Activity) activityContext).runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    buildItemList();
                                                }
                                            });
                                        }
                                    } else {
                                        showUserRespError();
                                    }

                                }
                            } catch (Exception e) {
                                showUserRespError();
                            }
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * On success, the definition's unit selection is replaced by the entity names fetched for
     * workId. Failure still calls buildItemList, so the form appears either way.
     */
    private void loadEntityList(String type) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("strWrkId", workId);
        params.put("entityType", type);

        EntitiesLoader loader = new EntitiesLoader(activityContext, params, new LoaderCallbacks<ZenvaNiaEntitiesResponse>() {
            @Override
            public void onSuccess(ZenvaNiaEntitiesResponse data) {
                workDefinition.setUnitSelect(data.getEntities());
                buildItemList();
            }

            @Override
            public void onFail(LoaderError error) {
                buildItemList();
            }
        });

        loader.load();
    }

    /**
     * Rebuilds the entire row list from the definition and the draft and installs a new adapter.
     * In an edit mode, the first call also seeds the draft from the definition; an exception
     * during seeding is only logged, and row building continues.
     */
    private void buildItemList() {
        if (("E".equalsIgnoreCase(editMode) || "CE".equalsIgnoreCase(customEditMode)) && !loaded) {
            loaded = true;
            viewModel.setMode(workDefinition.getMode());
            try {
                viewModel.setTitle(workDefinition.getStWrkTitle());
                viewModel.setNotes(workDefinition.getNotes());
                if ("Y".equalsIgnoreCase(workDefinition.getAsgToIndUsr())) {
                    viewModel.setAssignedToIndividual(true);
                } else {
                    viewModel.setAssignedToIndividual(false);
                }

                List<RSPNameValuePair> departments = new ArrayList<>();
                // Departments flagged as selected in the definition become the draft's
                // departments; an empty result is still stored.
                for (int i = 0; i < workDefinition.getAssocProfileDeptMap().size(); i++) {
                    RSPNameValuePair pair = workDefinition.getAssocProfileDeptMap().get(i);
                    if (pair.getIsSelected()) {
                        departments.add(pair);
                    }
                }

                // When several assignment types are flagged, the last one wins because the loop
                // does not break.
                for (int i = 0; i < workDefinition.getAssignType().size(); i++) {
                    RSPNameValuePair pair = workDefinition.getAssignType().get(i);
                    if (pair.getIsSelected()) {
                        viewModel.setAssignmentType(pair);
                    }
                }
                viewModel.setDepartments(departments);
                viewModel.setAttachments(workDefinition.getAttachLst());
                viewModel.setAttachmentIds(workDefinition.getUnitSelect());

                for (RSPNameValuePair pair : workDefinition.getRelFreq()) {
                    if (pair.getIsSelected()) {
                        viewModel.setFrequency(pair);
                    }
                }
            } catch (Exception e) {
                RflxLoggerUtil.INSTANCE.e("ZenvaNiaViewModel", e.getMessage());
            }
        }

        // The early edit-mode block runs even when workDefinition is null, but without a
        // definition no rows are built and the progress dialog is not shown.
        if (workDefinition != null) {
            RSPProgressDialog.INSTANCE.show(activityContext);
            // Defaults are applied before the assignment type is read, so the rows below reflect
            // any type the defaults filled in.
            WorkDefinitionDefaults.getInstance().applyDefaults(activityContext, workDefinition, viewModel);
            RSPNameValuePair assignType = viewModel.getAssignmentType();
            RSPNameValuePair frequency;
            ArrayList items = new ArrayList<>();
            items.add(new WorkItem(1, true, workDefinition));
            items.add(new WorkItem(0, true, workDefinition));

            if (!isListEmpty(workDefinition.getStrWrkVisibilityList())) {
                items.add(new ExtendedWorkItem(15, true, workDefinition, activityContext.getString(R.string.PROJECT_VISIBLE),
                        new EntityPickerListener(9989)));

                // If no visibility is chosen yet, the option whose value matches the definition's
                // strWrkVisibility, ignoring case, is preselected.
                if (viewModel.getVisibility() == null) {
                    for (RSPNameValuePair pair : workDefinition.getStrWrkVisibilityList()) {
                        if (workDefinition.getStrWrkVisibility() != null &&
                                workDefinition.getStrWrkVisibility().equalsIgnoreCase(pair.getValue())) {
                            viewModel.setVisibility(pair);
                            break;
                        }
                    }
                }

                // The launch-date row is added only when visibility is shown and its value is "S".
                if (viewModel.getVisibility() != null && "S".equals(viewModel.getVisibility().getValue())) {
                    items.add(new ValueWorkItem(2, false, workDefinition, activityContext.getString(R.string.LAUNCH_DATE),
                            workDefinition.getDateFormat(), "LD", listener));
                }
            }

            frequency = viewModel.getFrequency();
            items.add(new ValueWorkItem(2, true, workDefinition, activityContext.getString(R.string.CREATE_SWI_START_DATE),
                    workDefinition.getDateFormat(), "SD", listener));
            // The end-date row is omitted only when a frequency with value "C" is chosen.
            if (frequency == null || (!"C".equals(frequency.getValue()))) {
                items.add(new ValueWorkItem(2, true, workDefinition, activityContext.getString(R.string.CREATE_SWI_END_DATE),
                        workDefinition.getDateFormat(), "ED", listener));
            }

            if (workDefinition.isShowWorkingDays()) {
                items.add(new WorkItem(16, true, workDefinition));
            }

            if (workDefinition.isShowEfforts()) {
                items.add(new WorkItem(17, true, workDefinition));
            }

            if (workDefinition.isRepeating()) {
                items.add(new ExtendedWorkItem(3, true, workDefinition, activityContext.getString(R.string.REL_FREQ),
                        new EntityPickerListener(9990)));
                // If no frequency is chosen, a single option is taken automatically. Otherwise the
                // first option flagged selected is used, and if none is flagged, null is stored
                // and frequency stays null.
                if (frequency == null &&
                        workDefinition.getRelFreq() != null && !workDefinition.getRelFreq().isEmpty()) {
                    if (workDefinition.getRelFreq().size() == 1) {
                        frequency = workDefinition.getRelFreq().get(0);
                    } else {
                        for (RSPNameValuePair pair : workDefinition.getRelFreq()) {
                            if (pair.getIsSelected()) {
                                frequency = pair;
                                break;
                            }
                        }
                    }

                    viewModel.setFrequency(frequency);
                }

                // A "C" frequency adds two more rows, which open the frequency options (9995) and
                // the end-after options (1111).
                if (frequency != null && "C".equals(frequency.getValue())) {
                    items.add(new ExtendedWorkItem(10, true, workDefinition, frequency.getName(),
                            new EntityPickerListener(9995)));
                    items.add(new ExtendedWorkItem(14, true, workDefinition, workDefinition.getAdhocOccurFieldName(),
                            new EntityPickerListener(1111)));
                }
            }

            items.add(new WorkItem(0, true, workDefinition));

            if (workDefinition.isShowPriority()) {
                items.add(new DetailedWorkItem(13, true, workDefinition, activityContext.getString(R.string.PRIORITY),
                        new EntityPickerListener(9998)));
            }

            // The assignment-type row appears only when there is more than one type to choose
            // from; a single type has no picker.
            if (!isListEmpty(workDefinition.getAssignType()) && workDefinition.getAssignType().size() > 1) {
                items.add(new ExtendedWorkItem(4, true, workDefinition, activityContext.getString(R.string.ASSIGNMENT),
                        new EntityPickerListener(9991)));
            }

            // The assign-to row is always added. Its flag is true when no type is chosen or the
            // type value is "R", and false for other types.
            items.add(new ExtendedWorkItem(5, (assignType == null || "R".equals(assignType.getValue())), workDefinition,
                    activityContext.getString(R.string.SEL_ASSIGN_TO), new EntityPickerListener(9992)));

            // Type "U" gets a responsible-users row; every other case, including no type, gets the
            // individual-user row.
            if (assignType != null && "U".equals(assignType.getValue())) {
                items.add(new ExtendedWorkItem(9, true, workDefinition, activityContext.getString(R.string.RESP_USER),
                        new EntityPickerListener(9994)));
            } else {
                items.add(new DescribedWorkItem(6, false, workDefinition,
                        activityContext.getString(R.string.ASSIGN_TO_IND_USER), false));
            }

            if (workDefinition.isShowDistribution()) {
                items.add(new ExtendedWorkItem(8, true, workDefinition, activityContext.getString(R.string.ASSIN_UNIT),
                        new EntityPickerListener(9993)));

                RSPNameValuePair unitSelection = viewModel.getUnitSelectionMethod();
                // The store row appears only for unit selection method "S". Any other method
                // clears the selection held by UnitSelectionManager.
                if (unitSelection != null && "S".equals(unitSelection.getValue())) {
                    items.add(new ExtendedWorkItem(12, true, workDefinition, activityContext.getString(R.string.SEL_STORE),
                            new EntityPickerListener(9997)));
                } else {
                    UnitSelectionManager.getInstance().clearSelection();
                }

                // Org levels are refreshed on every rebuild in which the distribution rows are
                // shown.
                OrgLevelSyncer.getInstance().refreshOrgLevels(activityContext, workDefinition.getAllowPeerUnit(), serviceTag, simpleProjectType);
            }

            if (workDefinition.isShowNotes()) {
                items.add(new WorkItem(0, true, workDefinition));
                items.add(new ExtendedWorkItem(11, false, workDefinition, activityContext.getString(R.string.NOTES),
                        new EntityPickerListener(9996)));
            }

            items.add(new WorkItem(0, true, workDefinition));

            if (workDefinition.isShowAttach()) {
                items.add(new FormWorkItem(7, workDefinition, ZenvaNiaViewModel.this));
            }

            // A new adapter replaces the old one, and the progress dialog shown at the start of
            // building is stopped.
            recyclerView.setAdapter(new ZenvaNiaFieldAdapter(items, viewModel));
            RSPProgressDialog.INSTANCE.stop(activityContext);
        }
    }

    private void showMessage(String message) {
        SelneVioUtils.showToastMessage(activityContext, message);
    }

    private void showGenericError() {
        // The error text comes from the mywork1610 resources, not from the utils R imported above.
        showMessage(activityContext.getString(com.valmeza.android.mywork1610.R.string.ART_ERROR));
    }

    private void showUserRespError() {
        SelneVioUtils.showToastMessage(activityContext, activityContext.getString(R.string.ERR_RETRIVE_USER_RESP));
    }

    /**
     * A limit of 0 opens the file pickers, and any other limit opens the URL dialog. Attachments
     * are capped at 5 in total, so maxLimit is the number of free slots, and minLimit is 2 when
     * one slot is left and 1 otherwise. For example, 3 existing attachments give maxLimit 2 and
     * minLimit 1, and 4 give maxLimit 1 and minLimit 2.
     */
    @Override
    public void addAttachments(int limit, boolean isSingleSelection, boolean useDocuments, boolean video) {
        if (limit == 0) {
            String types = "";
            if (isListEmpty(viewModel.getAttachments()) || viewModel.getAttachments().size() < 5) {
                int maxLimit = 5 - (!isListEmpty(viewModel.getAttachments()) ? viewModel.getAttachments().size() : 0);
                int minLimit = maxLimit == 1 ? 2 : 1;

                if (workDefinition.getAttachTypes() != null && workDefinition.getAttachTypes().size() > 0) {
                    // The allowed types are the attach-type list's toString, passed through
                    // SelneVioUtils.stripQuotes and then stripped of spaces.
                    types = SelneVioUtils.stripQuotes(workDefinition.getAttachTypes().toString()).replaceAll(" ", "");
                }

                Intent imageSelectorIntent = null;
                if (video) {
                    // The picker is given the remaining byte budget, which is the maximum size
                    // minus the current amount truncated to a long.
                    imageSelectorIntent = ImageSelectorActivity.startForVideo((Activity) activityContext,
                            (long) (workDefinition.getMaxAttachSize() - viewModel.getAmount()),
                            types);
                } else if (useDocuments) {
                    // The document browser receives the extensions in lower case and returns under
                    // 717; the image and video pickers return under 66.
                    ArrayList<String> allowedTypes = new ArrayList<>(0);
                    for (String ext : workDefinition.getAttachTypes()) {
                        allowedTypes.add(ext.toLowerCase());
                    }
                    imageSelectorIntent = DocumentBrowserActivity.getFileBrowserIntent(activityContext,
                            allowedTypes,
                            (long) (workDefinition.getMaxAttachSize() - viewModel.getAmount()));
                    listener.launchForResult(imageSelectorIntent, 717);
                    return;
                } else {
                    imageSelectorIntent = ImageSelectorActivity.start((Activity) activityContext, maxLimit, minLimit, isSingleSelection, true, false,
                            isSingleSelection || GlobalData.getInstance().getBoolean("89"), types);
                }
                listener.launchForResult(imageSelectorIntent, 66);
            } else {
                SelneVioUtils.showToastMessage(activityContext,
                        activityContext.getString(com.valmeza.android.mywork1610.R.string.MAX_ATTACH_MSG));
            }
        } else {
            showAddUrlDialog("");
        }
    }

    /**
     * The text must parse as a java.net.URL and convert to a URI, or a VALID_URL toast appears.
     * Any existing attachment whose name contains the URL counts as a duplicate, and one toast is
     * shown per match. The legacy text and the list are stored whether or not the URL was added.
     * URL attachments do not change the running size amount.
     */
    public void showAddUrlDialog(String url) {
        AddUrlDialog dialog = AddUrlDialog.Companion.newInstance(false, url);
        dialog.setValidUrlListener(new AddUrlDialog.ValidUrlListener() {
            @Override
            public void onValidUrl(String url) {
                if (!TextUtils.isEmpty(url)) {
                    try {
                        URL parsedUrl = new URL(url);
                        parsedUrl.toURI();
                        List<AttachmentModel> urlAttachments = viewModel.getAttachments();
                        if (urlAttachments == null) {
                            urlAttachments = new ArrayList<>();
                        }
                        boolean duplicateFound = false;
                        for (int i = 0; i < urlAttachments.size(); i++) {
                            if (urlAttachments.get(i).getName().contains(url)) {
                                duplicateFound = true;
                                SelneVioUtils.showToastMessage(activityContext, activityContext.getString(R.string.DUPLICATE_URL));
                            }
                        }
                        if (!duplicateFound) {
                            urlAttachments.add(new AttachmentModel(url, "U"));
                        }

                        viewModel.setLegacyText(url);
                        viewModel.setAttachments(urlAttachments);
                        if (recyclerView.getAdapter() != null) {
                            recyclerView.getAdapter().notifyDataSetChanged();
                        }
                    } catch (Exception ex) {
                        SelneVioUtils.showToastMessage(activityContext, activityContext.getString(R.string.VALID_URL));
                    }
                }
            }
        });
        dialog.show(((AppCompatActivity) activityContext).getSupportFragmentManager());
    }


    @Override
    public void saveAttachments(int requestCode, ArrayList<AttachmentModel> attachments) {

    }

    @Override
    public void showAttachments(int requestCode) {

    }

    /**
     * requestCode is used here only as a lower bound on the list size. The attachment equal to the
     * first result is removed and its length is subtracted from the amount. If the file already
     * existed, its number and the attachment are also recorded in the draft's deleted lists.
     */
    @Override
    public void deleteAttachments(int requestCode, ArrayList<AttachmentModel> resultAttachments) {
        List<AttachmentModel> attachments = viewModel.getAttachments();
        if (!isListEmpty(attachments) && attachments.size() > requestCode &&
                !isListEmpty(resultAttachments)) {
            AttachmentModel srcAttachment = resultAttachments.get(0);
            int index = attachments.indexOf(srcAttachment);
            if (index != -1) {
                AttachmentModel removed = attachments.remove(index);
                int number = removed.getAttachmentNo();
                double len = removed.getLength();
                viewModel.setAmount(viewModel.getAmount() - len);

                if (recyclerView.getAdapter() != null) {
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
                if (removed.isFileAlreadyExists()) {
                    viewModel.addDeletedAttachmentNumber(number);
                    viewModel.getDeletedAttachments().add(srcAttachment);
                }
            }
        }
    }

    /**
     * Opens the image editor on the first result's file, passing requestCode and 231 through to
     * ImageEditActivity.startWith.
     */
    @Override
    public void editAttachments(int requestCode, ArrayList<AttachmentModel> resultAttachments) {
        if (!isListEmpty(resultAttachments)) {
            ImageEditActivity.startWith(activityContext, new LocalMedia(resultAttachments.get(0).getFile()), requestCode, 231);
        }
    }

}

/*
 * Runs the screen that adds a task or copies an existing one. It reads the project type, a
 * copy-edit flag and an item id from the arguments, then builds a unit-list view model that fills
 * the recycler view. Tapping save runs a chain of steps. ValidationManager validates first, and
 * the no-argument onValidated() then starts ProjectValidator with this fragment as its listener.
 * The response-taking onValidated either calls the save path directly through onValidationError
 * with an empty message, or opens ErrorActivity under request code 1111, whose result also ends in
 * the save path. The launcher's onResult shows the message and finishes the activity, and
 * onDestroy clears the shared selection and draft singletons.
 */
package app.zenvania.unitselect;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valmeza.android.account.managers.urls.UrlUtils;
import com.valmeza.android.components.activities.ErrorActivity;
import com.valmeza.android.components.data.DataFactory;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.model.addtask.SimpleProjectType;
import com.valmeza.android.selnevio.model.addtask.ValidateProjectResp;
import com.valmeza.android.selnevio.project.zenvania.models.ProjectValidator;
import com.valmeza.android.selnevio.project.zenvania.models.ZenvaNiaDraft;
import com.valmeza.android.selnevio.project.zenvania.models.ZenvaNiaLauncher;
import com.valmeza.android.selnevio.project.zenvania.models.UnitSelectionManager;
import com.valmeza.android.selnevio.project.zenvania.models.ValidationManager;
import com.valmeza.android.selnevio.project.zenvania.models.ZenvaNiaViewModel;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.android.AndroidUtils;
import com.valmeza.android.utils.base.PagerFragment;
import com.valmeza.android.utils.dialogs.DialogUtils;
import com.valmeza.android.utils.dialogs.RSPProgressDialog;
import com.valmeza.android.utils.views.recycler.dividers.ItemDivider;

/**
 * One instance receives callbacks from the view model, the save launcher and both validators, so
 * every step of the save chain comes back here.
 */
public class AddZenvaNiaFragment extends PagerFragment
        implements View.OnClickListener, ZenvaNiaViewModel.ActivityLauncher,
        ZenvaNiaLauncher.LaunchResultListener, ValidationManager.ValidationListener, ProjectValidator.ValidationListener {

    /**
     * Read from UrlUtils with code 768 and passed both to the view model and to the save or copy
     * task. It stays null when no arguments were given.
     */
    private String url;
    /**
     * Chooses between the plain and the custom-edit view in loadUnitList, and between a save task
     * and a copy task in onValidationError.
     */
    private boolean copyEdit;
    /**
     * Id of the existing item. It is used only in copy-edit mode, by setupCustomEditView and
     * createCopyTask.
     */
    private String zenvaNiaId;
    private SimpleProjectType projectType;
    /**
     * Kept so that onActivityResult can forward results for request codes other than 1111. It is
     * null until loadUnitList has run.
     */
    private ZenvaNiaViewModel unitListController;

    private RecyclerView recyclerView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained fragment keeps its fields across configuration changes, and onCreate and
        // onDestroy are not called again for them. So the argument values survive, and the
        // singletons are cleared only when the fragment really goes away.
        setRetainInstance(true);
        Bundle bundle = getArguments();
        // Each key is read only if present, so a missing key leaves projectType and zenvaNiaId
        // null and copyEdit false. url is set only when arguments exist and stays null otherwise.
        if (bundle != null) {
            if (bundle.containsKey("PROJTYPEDATA")) {
                projectType = bundle.getParcelable("PROJTYPEDATA");
            }
            if (bundle.containsKey("FOR_COPY_EDIT")) {
                copyEdit = bundle.getBoolean("FOR_COPY_EDIT");
            }
            if (bundle.containsKey("STORE_WORK_ID")) {
                zenvaNiaId = bundle.getString("STORE_WORK_ID");
            }
            url = new UrlUtils(context).getUrl(768);
        }
    }



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.add_store_work_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The layout manager and divider are set here, before onActivityCreated calls
        // loadUnitList, which hands this same recycler view to the view model.
        recyclerView = AndroidUtils.bind(view, R.id.addTaskRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new ItemDivider(context, R.drawable.bg_diver));

        setupToolbar(view);
    }

    private void setupToolbar(View view) {
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setContentInsetsAbsolute(0, 0);
        ImageView backBtn = toolbar.findViewById(R.id.ivBack);
        ImageView saveBtn = toolbar.findViewById(R.id.ivSave);
        saveBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);

        // On tablets only the icon changes to a delete image. The button keeps the ivBack id, so
        // it still opens the clear-confirmation dialog in onClick.
        if (AndroidUtils.isTab(context)) {
            backBtn.setImageResource(R.drawable.ic_action_delete);

        }
        TextView titleView = toolbar.findViewById(R.id.tv_add_task_title);
        // Falls back to the generic ADD_TASK string when no project type was passed or its title
        // is empty.
        if (projectType != null && !TextUtils.isEmpty(projectType.getPTitle())) {
            titleView.setText(projectType.getPTitle());
        } else {
            titleView.setText(getString(com.valmeza.android.utils.R.string.ADD_TASK));
        }
        ImageView iconImageView = toolbar.findViewById(R.id.add_task_icon);
        // The icon is loaded only if the layout has that view and a project type exists. Its URL
        // is the base URL followed by the path built from the type.
        if (iconImageView != null && projectType != null) {
            String projectIconPath = SelneVioUtils.buildProjectImageUrl(context, projectType.getPType());
            Glide.with(context).load(SelneVioUtils.getBaseUrl(context) + projectIconPath).into(iconImageView);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the shared selection and draft so the next add screen starts empty. Both option
        // fragments read and write that same draft.
        UnitSelectionManager.getInstance().clearSelection();
        ZenvaNiaDraft.getInstance().reset();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Posts to the UI thread so it can be called from any thread. It also stops the progress
     * dialog shown before validation or saving, so each toast shown this way ends the spinner.
     */
    private void showToast(final String msg) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RSPProgressDialog.INSTANCE.stop(context);
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Lets the view model start activities through this fragment. Their results arrive in
     * onActivityResult and are forwarded to unitListController.
     */
    @Override
    public void launchForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onValidationError(String msg) {
        // An empty message means validation passed, so the save starts. In copy-edit mode a copy
        // of zenvaNiaId is saved instead of a new task. Any other message is shown as a toast.
        if (TextUtils.isEmpty(msg)) {
            // Both branches show the spinner and register this fragment before save(), so the
            // launcher's onResult reaches this fragment and ends the flow.
            if (!copyEdit) {
                RSPProgressDialog.INSTANCE.show(context);
                ZenvaNiaLauncher launcher = ZenvaNiaLauncher.getInstance();
                launcher.setListener(this);
                launcher.createSaveTask(context, url).save();
            } else {
                RSPProgressDialog.INSTANCE.show(context);
                ZenvaNiaLauncher launcher = ZenvaNiaLauncher.getInstance();
                launcher.setListener(this);
                launcher.createCopyTask(context, url, zenvaNiaId).save();
            }
        } else {
            showToast(msg);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadUnitList();
    }

    /**
     * Empties the search DAO, then builds a new view model. In copy-edit mode it is seeded with
     * zenvaNiaId; otherwise it gets the plain view. The listener is set before start() so any
     * activity the controller launches comes back to this fragment.
     */
    public void loadUnitList() {
        DataFactory.getInstance().getSearchDao().deleteAll();
        ZenvaNiaViewModel controller;
        if (!copyEdit) {
            controller = new ZenvaNiaViewModel(url, projectType);
            controller.setupView(context, recyclerView);
        } else {
            controller = new ZenvaNiaViewModel(url, projectType);
            controller.setupCustomEditView(context, recyclerView, zenvaNiaId);
        }
        controller.setListener(this);
        controller.start();
        unitListController = controller;
    }

    @Override
    public void onValidated(final ValidateProjectResp res) {
        try {
            // The spinner is stopped first so it is not left showing on any path, including the
            // toast in the catch.
            RSPProgressDialog.INSTANCE.stop(context);
            // Only a SUCCESS code continues. An empty unit display list means there is nothing to
            // review, so the save starts at once. Otherwise ErrorActivity receives the message,
            // the units, the draft title and type and the ids to delete, and returns under 1111.
            if (res != null && "SUCCESS".equalsIgnoreCase(res.getMessageCode())) {
                if (SelneVioUtils.isListEmpty(res.getData().getUnitDispList())) {
                    onValidationError("");
                } else {
                    ZenvaNiaDraft draft = ZenvaNiaDraft.getInstance();
                    Intent errorIntent = new Intent(context, ErrorActivity.class);
                    errorIntent.putExtra("message", res.getMessage());
                    errorIntent.putExtra("UnitList", res.getData().getUnitDispList());
                    errorIntent.putExtra("mProjectTitle", draft.getTitle());
                    errorIntent.putExtra("mProjectType", draft.getProjectType().getPType());
                    errorIntent.putExtra("delUnitIds", res.getData().getDelUnitIds());
                    startActivityForResult(errorIntent, 1111);
                }
            } else {
                // Non-success codes are thrown so that the catch shows one toast. An ERROR code
                // with a message shows that message. An empty message, a null response or any
                // other code gives an exception without a message, so the ART_ERROR string is
                // shown.
                if (res != null && "ERROR".equalsIgnoreCase(res.getMessageCode())) {
                    throw new Exception(res.getMessage());
                } else
                    throw new Exception();
            }
        } catch (Exception ex) {
            SelneVioUtils.showToastMessage(context, !TextUtils.isEmpty(ex.getMessage()) ? ex.getMessage() : getString(R.string.ART_ERROR));
        }
    }

    @Override
    public void onValidated() {
        // Shows the spinner before the second validator runs. onValidated(res) stops it when the
        // response arrives.
        RSPProgressDialog.INSTANCE.show(context);
        ProjectValidator validator = ProjectValidator.getInstance();
        validator.setListener(this);
        validator.createTask(context).executeOnThreadPool();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1111 is the ErrorActivity opened in onValidated(res). Every other code belongs to
        // activities launched by the view model.
        if (requestCode == 1111) {
            if (resultCode == Activity.RESULT_OK) {
                // Only an OK result with extras replaces the draft's deleted unit ids. A cancelled
                // result still goes on to save, with the draft unchanged.
                if (data != null && data.getExtras() != null) {
                    Bundle extras = data.getExtras();
                    ZenvaNiaDraft draft = ZenvaNiaDraft.getInstance();
                    draft.setDeletedUnitIds(extras.getString("delUnitIds"));
                }
            }
            onValidationError(""); //Bypass validation because validation was successful earlier.
        } else if (unitListController != null) {
            unitListController.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onResult(String msg) {
        // The toast is posted to the UI thread while finish() runs directly, so the activity
        // closes whatever the message says.
        showToast(msg);
        activity.finish();
    }

    @Override
    public void onClick(final View v) {
        // Back asks for confirmation: YES passes the press on to the activity and NO only
        // dismisses the dialog. Save starts the validation chain with this fragment as the
        // listener.
        switch (v.getId()) {
            case R.id.ivBack:
                DialogUtils.INSTANCE.showDialogWithHandler(context, null, getString(com.valmeza.android.utils.R.string.ART_CLEAR), getString(R.string.YES), getString(R.string.NO),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                activity.onBackPressed();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }, false);

                break;
            case R.id.ivSave:
                ValidationManager validationManager = ValidationManager.getInstance();
                validationManager.setListener(this);
                validationManager.createValidator(context).validate();
                break;
        }
    }
}

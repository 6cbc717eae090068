/*
 * A fragment that edits an existing project's units and saves them in a chain of callbacks.
 * Tapping save runs ValidationManager; onValidated starts the server-side ProjectValidator, and
 * onValidated(response) either saves directly or opens ErrorActivity so the user can confirm which
 * units to delete. An empty message passed to onValidationError means "go ahead and save", which
 * starts ZenvaNiaLauncher; onResult then broadcasts the change and closes the activity. The
 * ZenvaNiaDraft and UnitSelectionManager singletons hold the edit state across these steps, and
 * onDestroy clears them. onCreate must read the arguments before onViewCreated builds the toolbar
 * and onActivityCreated builds the unit list.
 */
package app.zenvania.details;

import android.app.Activity;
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
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valmeza.android.account.managers.urls.UrlUtils;
import com.valmeza.android.components.activities.ErrorActivity;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.model.addtask.SimpleProjectType;
import com.valmeza.android.selnevio.model.addtask.ValidateProjectResp;
import com.valmeza.android.selnevio.project.zenvania.models.ProjectValidator;
import com.valmeza.android.selnevio.project.zenvania.models.ZenvaNiaDraft;
import com.valmeza.android.selnevio.project.zenvania.models.ZenvaNiaLauncher;
import com.valmeza.android.selnevio.project.zenvania.models.ZenvaNiaViewModel;
import com.valmeza.android.selnevio.project.zenvania.models.UnitSelectionManager;
import com.valmeza.android.selnevio.project.zenvania.models.ValidationManager;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.zenvania.models.responses.ZenvaNiaProject;
import com.valmeza.android.utils.android.AndroidUtils;
import com.valmeza.android.utils.base.PagerFragment;
import com.valmeza.android.utils.dialogs.RSPProgressDialog;
import com.valmeza.android.utils.views.recycler.dividers.ItemDivider;

public class EditZenvaNiaFragment extends PagerFragment implements View.OnClickListener
        , ZenvaNiaViewModel.ActivityLauncher, ZenvaNiaLauncher.LaunchResultListener, ValidationManager.ValidationListener
        , ProjectValidator.ValidationListener {
    /**
     * Created in setupUnitList; it receives any activity result whose request code is not 1111.
     */
    private ZenvaNiaViewModel unitController;
    private RecyclerView recyclerView;
    /**
     * Read from the "STORE_WORK_PROJECT" argument in onCreate; setupToolbar and setupUnitList both
     * read its fields.
     */
    private ZenvaNiaProject zenvaNiaProject;
    private String baseUrl;

    public EditZenvaNiaFragment() {
    }

    /**
     * The back and save icons both route to onClick. On tablets the back icon shows the delete
     * drawable, and the title falls back to ADD_TASK when the project has no title.
     */
    private void setupToolbar(View root) {
        Toolbar toolbar = root.findViewById(R.id.toolbar);
        toolbar.setContentInsetsAbsolute(0, 0);
        ImageView ivBack = toolbar.findViewById(R.id.ivBack);
        ImageView ivSave = toolbar.findViewById(R.id.ivSave);
        ivSave.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        if (AndroidUtils.isTab(context)) {
            ivBack.setImageResource(R.drawable.ic_action_delete);
        }

        if (zenvaNiaProject != null && !TextUtils.isEmpty(zenvaNiaProject.getTitle())) {
            ((TextView) toolbar.findViewById(R.id.tv_add_task_title)).setText(zenvaNiaProject.getTitle());
        } else {
            ((TextView) toolbar.findViewById(R.id.tv_add_task_title)).setText(getString(com.valmeza.android.utils.R.string.ADD_TASK));
        }

        ImageView ivProjectIcon = toolbar.findViewById(R.id.add_task_icon);

        // The layout may not have an icon view, so the image is loaded only when one is found.
        if (ivProjectIcon != null) {
            String fileName = SelneVioUtils.getProjectTypeImageName(context, zenvaNiaProject.getStrWkType());
            // The image URL is the image base URL followed by the file name that matches the
            // project's work type.
            String imagePath = SelneVioUtils.getImageBaseUrl(context) + fileName;
            Glide.with(context).load(imagePath).into(ivProjectIcon);
        }
    }

    /**
     * Reuses the launching intent as the result, and sets EDIT_SUCCESSFUL only when showToast is
     * true.
     */
    private void finishWithResult(boolean showToast) {
        Intent intentFinish = getActivity().getIntent();
        if (showToast) {
            intentFinish.putExtra("EDIT_SUCCESSFUL", true);
        }
        getActivity().setResult(Activity.RESULT_OK, intentFinish);
        getActivity().finish();
    }


    /**
     * Posts to the UI thread so callers on any thread can use it, and stops the progress dialog
     * before showing the toast.
     */
    private void showError(String errorMessage) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RSPProgressDialog.INSTANCE.stop(context);
                Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * An empty message means validation passed. The fragment then shows progress, registers itself
     * on the shared launcher and saves with baseUrl; any other message is shown as an error.
     */
    @Override
    public void onValidationError(String errorMessage) {
        if (TextUtils.isEmpty(errorMessage)) {
            RSPProgressDialog.INSTANCE.show(context);
            final ZenvaNiaLauncher workLauncher = ZenvaNiaLauncher.getInstance();
            workLauncher.setListener(this);
            workLauncher.createSaveTask(context, baseUrl).save();
        } else
            showError(errorMessage);
    }

    /**
     * Local checks passed, so the server-side project check runs next. The progress dialog stays
     * up until onValidated(response) stops it.
     */
    @Override
    public void onValidated() {
        RSPProgressDialog.INSTANCE.show(context);
        final ProjectValidator projectValidator = ProjectValidator.getInstance();
        projectValidator.setListener(this);
        projectValidator.createTask(context).execute();
    }

    /**
     * Outcomes: SUCCESS with no units saves at once, and SUCCESS with units opens ErrorActivity.
     * ERROR (compared ignoring case, so "error" also matches) shows the server message, while a
     * null response or any other code shows ART_ERROR.
     */
    @Override
    public void onValidated(ValidateProjectResp response) {
        try {
            RSPProgressDialog.INSTANCE.stop(context);
            if (response != null) {
                if ("SUCCESS".equalsIgnoreCase(response.getMessageCode())) {

                    //if success is having null list start creating task
                    if (SelneVioUtils.isListEmpty(response.getData().getUnitDispList())) {
                        this.onValidationError("");
                    } else {
                        ZenvaNiaDraft zenvaNiaDraft = ZenvaNiaDraft.getInstance();
                        // ErrorActivity lists the affected units, and its answer comes back in
                        // onActivityResult under request code 1111.
                        Intent intent = new Intent(context, ErrorActivity.class);

                        intent.putExtra("message", response.getMessage());
                        intent.putExtra("UnitList", response.getData().getUnitDispList());
                        intent.putExtra("mProjectTitle", zenvaNiaDraft.getTitle());

                        intent.putExtra("mProjectType", zenvaNiaDraft.getProjectType().getPType());
                        intent.putExtra("delUnitIds", response.getData().getDelUnitIds());
                        startActivityForResult(intent, 1111);
                    }
                    // Returning here skips the generic failure thrown below.
                    return;
                } else if ("ERROR".equalsIgnoreCase(response.getMessageCode())) {
                    throw new Exception(response.getMessage());
                }

            }
            // An exception with no message makes the catch fall back to the ART_ERROR string.
            throw new Exception();
        } catch (Exception e) {
            SelneVioUtils.showToastMessage(context, !TextUtils.isEmpty(e.getMessage()) ? e.getMessage() : getString(R.string.ART_ERROR));
        }

    }

    /**
     * Called by the launcher once the save completes. Whatever the message, it broadcasts the
     * update and finishes with EDIT_SUCCESSFUL set.
     */
    @Override
    public void onResult(String errorMessage) {
        showError(errorMessage);
        broadcastZenvaNiaUpdate();
        finishWithResult(true);
    }

    /**
     * Lets the view model start activities through this fragment, so their results reach
     * onActivityResult and are forwarded to unitController.
     */
    @Override
    public void launchForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    /**
     * A local broadcast reaches only receivers registered through LocalBroadcastManager in this
     * app process.
     */
    public void broadcastZenvaNiaUpdate() {
        Intent intent = new Intent("store-work-update-event");
        intent.putExtra("update-sw", true);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }


    /**
     * Needs recyclerView from onViewCreated and zenvaNiaProject from onCreate, which is why it is
     * called from onActivityCreated.
     */
    public void setupUnitList() {
        this.unitController = new ZenvaNiaViewModel(baseUrl, new SimpleProjectType(zenvaNiaProject));
        this.unitController.setupEditView(context, recyclerView, zenvaNiaProject.getRowId(), zenvaNiaProject.getStrWkType());
        this.unitController.setListener(this);
        this.unitController.start();
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupUnitList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // back from ErrorActivity: keep the chosen unit ids to delete, then save
        if (requestCode == 1111) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null && data.getExtras() != null) {
                    Bundle extras = data.getExtras();
                    ZenvaNiaDraft zenvaNiaDraft = ZenvaNiaDraft.getInstance();
                    zenvaNiaDraft.setDeletedUnitIds(extras.getString("delUnitIds"));
                }
            }
            // The save runs whether ErrorActivity returned OK or was cancelled; the deleted unit
            // ids are stored only when extras came back.
            onValidationError("");
        } else if (unitController != null) {
            unitController.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                activity.onBackPressed();
                break;

            case R.id.ivSave:
                // The outcome comes back through onValidationError or onValidated on this
                // fragment.
                ValidationManager validator = ValidationManager.getInstance();
                validator.setListener(this);
                validator.createValidator(context).validate();
                break;
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps zenvaNiaProject and baseUrl across configuration changes.
        setRetainInstance(true);
        Bundle bundle = getArguments();
        // Without arguments, both zenvaNiaProject and baseUrl stay null.
        if (bundle != null) {

            if (bundle.containsKey("STORE_WORK_PROJECT"))
                zenvaNiaProject = (ZenvaNiaProject) bundle.getSerializable("STORE_WORK_PROJECT");

            // gets the base url
            baseUrl = new UrlUtils(context).getUrl(768);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.edit_store_work_layout, container, false);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the singleton selection and draft, so the next edit does not start with this
        // edit's leftover units or deleted ids.
        UnitSelectionManager.getInstance().clearSelection();
        ZenvaNiaDraft.getInstance().reset();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Assigned here, before onActivityCreated hands it to the view model in setupUnitList.
        recyclerView = (RecyclerView) AndroidUtils.bind(view, R.id.addTaskRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new ItemDivider(context, R.drawable.bg_diver));

        // Runs after onCreate, so the toolbar can use the project read from the arguments.
        setupToolbar(view);
    }
}

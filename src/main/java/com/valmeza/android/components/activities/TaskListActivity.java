/*
 * Shows the tasks for one form trace, preferring a violation list held in the shared GlobalData
 * cache and falling back to manual tasks fetched from the server through WalkFormApi. onCreate
 * reads formTraceId and clusterChildId from the intent and takes the FormSession singleton.
 * initView then wires the toolbar buttons and the list layout, and onResume picks the data source
 * each time the screen returns. The add button opens AddViolationTaskActivity for a result, and
 * onActivityResult reloads the list when that screen reports a deleted task. The RecyclerView
 * switches between a ViolationAdapter and a TaskAdapter, and between itself and the no-data text,
 * depending on which source answered.
 */
package com.valmeza.android.components.activities;

import app.teldalio.selection.adapters.TaskAdapter;
import app.teldalio.selection.adapters.ViolationAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.components.api.WalkFormApi;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.network.ServiceFactory;
import com.valmeza.android.selnevio.project.surveys.responder.FormSession;
import com.valmeza.android.selnevio.project.surveys.types.teldalio.models.Violation;
import com.valmeza.android.selnevio.project.surveys.types.teldalio.models.WalkTask;
import com.valmeza.android.selnevio.project.surveys.types.teldalio.models.WalkTaskListResponse;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.android.AndroidUtils;
import com.valmeza.android.utils.dialogs.RSPProgressDialog;
import com.valmeza.android.utils.storage.GlobalData;
import com.valmeza.android.utils.views.recycler.dividers.ItemDivider;
import com.valmeza.android.utils.views.recycler.dividers.RSPVerticalDivider;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TaskListActivity extends RflxActivity implements View.OnClickListener
{
    private RecyclerView       violationList;
    private ViolationAdapter   violationListAdapter;
    private ItemDivider        mItemDivider;
    private RSPVerticalDivider mTransparentDivider;
    /**
     * Holds the last list read from the cache by getViolationData; it is overwritten on every read
     * and is null when the cache holds nothing under the key.
     */
    private ArrayList<Violation> violationData;
    private TextView            tv_no_data;
    private FormSession instance;
    /**
     * Both ids come from intent extras and stay null if the intent carries no extras; they are
     * passed unchanged to the API call and to AddViolationTaskActivity.
     */
    private String              formTraceId;
    private ImageButton         addTask;
    /**
     * onActivityResult matches this request code to recognise results coming back from
     * AddViolationTaskActivity.
     */
    public static final int     REQ_CODE_ADD_VIOLATION_TASK = 1111;
    private String              clusterChildId;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_list);

        Toolbar toolbar = findViewById(R.id.toolbar);

        // Zeroes the toolbar's start and end insets so the custom back button and title sit flush
        // with its edges.
        toolbar.setContentInsetsAbsolute(0, 0);

        setSupportActionBar(toolbar);

        setTitle(getString(com.valmeza.android.utils.R.string.TASKS));

        Bundle b = getIntent().getExtras();
        if (b != null)
        {
            formTraceId = b.getString("formTraceId");
            clusterChildId = b.getString("clusterChildId");
        }
        mItemDivider = new ItemDivider(this, R.drawable.bg_diver);
        mTransparentDivider = new RSPVerticalDivider(SelneVioUtils.dpToPx(2));


        instance = FormSession.getInstance();
        tv_no_data = findViewById(R.id.tv_no_data);

        // initView must run after instance is set, because it reads the session's form to decide
        // whether the add button shows.
        initView();
    }

    private void initView()
    {
        final ImageButton backNavigation = findViewById(R.id.ib_back_navigation);
        backNavigation.setVisibility(View.VISIBLE);
        backNavigation.setOnClickListener(this);

        addTask = findViewById(R.id.ibUtilityBtn2);
        // The add button gets a click listener and becomes visible only when the session holds a
        // form that allows manual tasks; otherwise it keeps its layout state.
        if (instance != null && instance.getForm() != null && instance.getForm().isManualTaskAllowed())
        {
            addTask.setVisibility(View.VISIBLE);
            addTask.setOnClickListener(this);
        }

        //Set drawables based on device type, phone or tablet
        if (AndroidUtils.isTab(this))
        {
            backNavigation.setImageResource(R.drawable.ic_action_delete);
        }

        violationList = findViewById(R.id.violationList);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        violationList.setLayoutManager(mLayoutManager);

    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Runs on every resume, including the return from AddViolationTaskActivity, so the list is
        // rebuilt from whatever the cache holds at that moment.
        final ArrayList<Violation> violationData = getViolationData();

        if (violationData != null)
        {
            setAdapter(violationData);
            // INVISIBLE hides the add button but keeps its toolbar space, so the cached violation
            // view never offers manual task creation from here.
            addTask.setVisibility(View.INVISIBLE);
        }
        else
        {
            if (instance != null && instance.getForm() != null && instance.getForm().isManualTaskAllowed())
            {
                addTask.setVisibility(View.VISIBLE);
            }
            // With no cached violations the screen falls back to the server's manual task list.
            getManualTasks();
        }
    }

    private void setAdapter(ArrayList<Violation> data)
    {
        // canCreate tells the adapter whether this form allows creating tasks; it is false
        // whenever the session or its form is missing.
        boolean canCreate = instance != null && instance.getForm() != null && instance.getForm().isManualTaskAllowed();
        violationListAdapter = new ViolationAdapter(this, data, clusterChildId, canCreate);

        // Removing before adding keeps the divider from being applied twice when setAdapter runs
        // again on a later resume; only the transparent divider is handled here.
        violationList.removeItemDecoration(mTransparentDivider);
        violationList.addItemDecoration(mTransparentDivider);
        violationList.setAdapter(violationListAdapter);
        violationList.setVisibility(View.VISIBLE);
        tv_no_data.setVisibility(View.GONE);
    }

    @Nullable
    @Override
    public void onBackPressed()
    {
        finish();
    }

    @SuppressWarnings("unchecked")
    private ArrayList<Violation> getViolationData()
    {
        // The anonymous TypeToken subclass keeps the full generic type ArrayList<Violation>, which
        // erasure would otherwise lose, so GlobalData can rebuild the list with the right element
        // type.
        Type listType = new TypeToken<ArrayList<Violation>>()
        {
        }.getType();
        violationData = GlobalData.getInstance().get("33", listType);

        return violationData;
    }

    private void getManualTasks()
    {
        // A new service is built on each call; the progress dialog shown next is stopped in both
        // callbacks.
        WalkFormApi walkFormApi = ServiceFactory.INSTANCE.createServiceForProduct(this, WalkFormApi.class, 512);

        RSPProgressDialog.INSTANCE.show(this);
        // The request carries the session's domain id, language code and auth token along with
        // this screen's cluster child id and form trace id.
        Call<WalkTaskListResponse> getManualTask = walkFormApi.getManualTask(RSPSession.getInstance().getDomainId(), clusterChildId, formTraceId, RSPSession.getInstance().getLangCode(), RSPSession.getInstance().getAuthToken());
        getManualTask.enqueue(new Callback<WalkTaskListResponse>()
        {
            @Override
            public void onResponse(@NonNull Call<WalkTaskListResponse> call, @NonNull Response<WalkTaskListResponse> response)
            {
                // The dialog is stopped before any branching so it closes on every outcome of the
                // request.
                RSPProgressDialog.INSTANCE.stop(TaskListActivity.this);
                if (response.isSuccessful())
                {
                    WalkTaskListResponse mModelList = response.body();
                    if (mModelList != null)
                    {
                        ArrayList<WalkTask> taskList = mModelList.getTaskList();
                        // A non-null but empty list still takes this path: the list shows with
                        // zero rows and the no-data text stays hidden.
                        if (taskList != null)
                        {
                            // The TaskAdapter replaces any ViolationAdapter set earlier, and the
                            // item divider is swapped in with the same remove-then-add step.
                            final TaskAdapter adapter = new TaskAdapter(TaskListActivity.this, taskList, true, null);
                            violationList.setAdapter(adapter);
                            violationList.removeItemDecoration(mItemDivider);
                            violationList.addItemDecoration(mItemDivider);
                            violationList.setVisibility(View.VISIBLE);
                            tv_no_data.setVisibility(View.GONE);
                            return;
                        }
                    }

                }

                // Reached for an HTTP error status, a null body or a null task list, all shown the
                // same way as a network failure.
                violationList.setVisibility(View.GONE);
                tv_no_data.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(Call<WalkTaskListResponse> call, Throwable t)
            {
                RSPProgressDialog.INSTANCE.stop(TaskListActivity.this);
                violationList.setVisibility(View.GONE);
                tv_no_data.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.ib_back_navigation:
            onBackPressed();
            break;

        case R.id.ibUtilityBtn2:
            // Without a session form nothing is launched, so the click has no effect.
            if (instance != null && instance.getForm() != null)
            {
                Intent intent = new Intent(this, AddViolationTaskActivity.class);
                // The extras hand the new screen the current form and cluster child id, and the
                // request code lets onActivityResult pick out its result.
                intent.putExtra("newTask", "");
                intent.putExtra("fromResponder", true);
                intent.putExtra("formModel", instance.getForm());
                intent.putExtra("clusterChildId", clusterChildId);
                startActivityForResult(intent, REQ_CODE_ADD_VIOLATION_TASK);
            }

            break;
        }
    }

    private void setViolationData(ArrayList<Violation> violationData)
    {
        // Writes the list back under the same cache key that getViolationData reads.
        GlobalData.getInstance().put("33", violationData);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);


        // Only an OK result that carries a delTaskId extra triggers a reload here; onResume still
        // runs afterwards and rebuilds the list again.
        if (requestCode == REQ_CODE_ADD_VIOLATION_TASK && resultCode == RESULT_OK)
        {
            if (data != null && data.hasExtra("delTaskId"))
            {
                final ArrayList<Violation> violationData = getViolationData();
                if (violationData != null)
                {
                    // The list just read is stored back under the same key before the adapter is
                    // rebuilt from it.
                    setViolationData(violationData);
                    setAdapter(violationData);
                }
                else
                {
                    // When the cache is empty, the server list is fetched instead.
                    getManualTasks();
                }
            }

        }
    }
}

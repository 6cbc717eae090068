/*
 * Shows a violation as a card: the project title, a level line built from permitDesc, a nested
 * list of its walk tasks, and either an add-task button or a status label. The constructor sets up
 * the nested list's layout manager and divider once, and bind swaps in a new TaskAdapter on each
 * call. The add button builds a new WalkTask prefilled from the project data and the session user,
 * wraps it in a TaskEvent marked as not an edit, and either passes the intent to the launcher or
 * starts the activity directly.
 */
package com.valmeza.android.selnevio.project.surveys.responder.viewholders;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.components.activities.AddViolationTaskActivity;
import com.valmeza.android.components.activities.TaskListActivity;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.project.surveys.responder.FormManager;
import com.valmeza.android.selnevio.project.surveys.types.teldalio.models.ProjectData;
import com.valmeza.android.selnevio.project.surveys.types.teldalio.models.TaskEvent;
import com.valmeza.android.selnevio.project.surveys.types.teldalio.models.Violation;
import com.valmeza.android.selnevio.project.surveys.types.teldalio.models.WalkTask;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.views.chips.ChipTextView;
import com.valmeza.android.utils.views.recycler.dividers.ItemDivider;

import app.teldalio.selection.adapters.TaskAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class ViolationViewHolder extends RecyclerView.ViewHolder {
    private Context context;
    private RecyclerView taskList;
    private ChipTextView title;
    private TextView projectLevel;
    private ImageButton addTaskButton;
    private TextView statusView;
    /**
     * Each holder has its own Gson instance for parsing permitDesc.
     */
    private Gson gson = new Gson();
    private FormManager.IntentResultCallback launcher;

    public ViolationViewHolder(Context context, View itemView, FormManager.IntentResultCallback launcher) {
        super(itemView);
        title = itemView.findViewById(R.id.projectTitle);
        projectLevel = itemView.findViewById(R.id.projExcLevel);
        addTaskButton = itemView.findViewById(R.id.ibAddTask);
        statusView = itemView.findViewById(R.id.status);
        taskList = itemView.findViewById(R.id.taskList);
        // The layout manager and divider are added once here. addItemDecoration appends a
        // decoration each time it is called, so calling it in bind would stack dividers on every
        // rebind.
        taskList.setLayoutManager(new LinearLayoutManager(context));
        taskList.addItemDecoration(new ItemDivider(context, R.drawable.bg_diver));
        this.context = context;
        this.launcher = launcher;
    }

    public void bind(Violation violation, String clusterChildId, boolean createNewTask, boolean isMainProject) {
        ProjectData projectData = violation.getProjectData();
        this.title.setHTML(projectData.getProjectTitle());
        Type variantType = new TypeToken<HashMap<String, String>>() {
        }.getType();
        HashMap<String, String> titleMap = gson.fromJson(projectData.getPermitDesc(), variantType);
        // A null or empty permitDesc parses to null and clears the level text.
        if (titleMap != null) {
            // The key order here is profile, department, then org, which differs from the task
            // rows. For example, assigned profile P1 is looked up as "PROFILE-P1".
            this.projectLevel.setText(String.format("%s - %s " + context.getString(com.valmeza.android.utils.R.string.IN) + " %s", titleMap.get("PROFILE-" + projectData.getAssignedProfile()), titleMap.get("DEPT-" + projectData.getDepartment()), titleMap.get("ORG-" + projectData.getExecutionLevel())));
        } else {
            this.projectLevel.setText("");
        }
        ArrayList<WalkTask> walkTaskList = violation.getWalkTasks();
        // Each bind creates a new adapter over this violation's tasks and passes isMainProject and
        // the launcher through to the task rows.
        taskList.setAdapter(new TaskAdapter(context, walkTaskList, isMainProject, launcher));
        // The status label is hidden first so a recycled holder does not keep it. It is shown
        // again only in the no-create branch.
        statusView.setVisibility(View.GONE);

        if (createNewTask) {
            addTaskButton.setVisibility(View.VISIBLE);
            addTaskButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TaskEvent taskEvent = new TaskEvent();
                    taskEvent.setEdit(false);
                    WalkTask walkTask = new WalkTask();
                    walkTask.setCreatedBy(RSPSession.getInstance().getUserId());
                    walkTask.setDomainId(projectData.getDomainId());
                    walkTask.setExecutionLevel(projectData.getExecutionLevel());
                    walkTask.setModelId(projectData.getModelId());
                    walkTask.setFormTraceId(projectData.getFormTraceId());
                    walkTask.setPermitDesc(projectData.getPermitDesc());
                    // The cluster child id arrives as a string and is parsed to an int for the
                    // task.
                    walkTask.setClusterChildId(SelneVioUtils.parseIntOrNegativeOne(clusterChildId));
                    // New tasks added from this card get category "M".
                    walkTask.setCategory("M");
                    taskEvent.setWalkTask(walkTask);
                    Intent addTaskIntent = new Intent(context, AddViolationTaskActivity.class);
                    addTaskIntent.putExtra("taskEvent", taskEvent);
                    addTaskIntent.putExtra("newTask", "");
                    // When the card is hosted outside TaskListActivity and a launcher exists, the
                    // intent goes to the callback with true. Otherwise the activity is started
                    // directly and no result comes back here.
                    if (!(context instanceof TaskListActivity) && launcher != null) {
                        launcher.onIntentResult(addTaskIntent, true);
                    } else {
                        context.startActivity(addTaskIntent);
                    }
                }
            });
        } else {
            addTaskButton.setVisibility(View.GONE);
            // The status label appears only when the project has a non-empty status code, and it
            // shows the description.
            if (!TextUtils.isEmpty(projectData.getStatus())) {
                statusView.setText(projectData.getStatusDesc());
                statusView.setVisibility(View.VISIBLE);
            }
        }
    }
}

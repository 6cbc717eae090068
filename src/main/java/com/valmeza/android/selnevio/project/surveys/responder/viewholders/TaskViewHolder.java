/*
 * Shows one walk task as a list row: the constructor looks up the row's views once, and bind fills
 * them in for each task. bind picks between an edit button and a status label depending on whether
 * the project is major. It then parses the task's permitDesc JSON into a string map and looks up
 * labels by prefixed keys to build the level and duration lines. The caller passes the context and
 * Gson instance on every bind.
 */
package com.valmeza.android.selnevio.project.surveys.responder.viewholders;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.project.surveys.types.teldalio.models.WalkTask;
import com.valmeza.android.utils.views.chips.ChipTextView;

import java.lang.reflect.Type;
import java.util.HashMap;

public class TaskViewHolder extends RecyclerView.ViewHolder {
    private ChipTextView taskName;
    public TextView excLevel;
    public TextView durationDate;
    public TextView statusView;
    public View editButton;
    public View rootView;
    public TaskViewHolder(View itemView) {
        super(itemView);
        taskName = itemView.findViewById(R.id.taskName);
        excLevel = itemView.findViewById(R.id.excLevel);
        durationDate = itemView.findViewById(R.id.durationDateTv);
        editButton = itemView.findViewById(R.id.iv_edit);
        statusView = itemView.findViewById(R.id.status);
        rootView = itemView;
    }

    public void bind(Context context, WalkTask walkTask, Gson gson, boolean isMajorProject) {
        taskName.setHTML(walkTask.getTaskName());
        if (isMajorProject) {
            editButton.setVisibility(View.VISIBLE);
            statusView.setVisibility(View.GONE);
        } else {
            editButton.setVisibility(View.GONE);
            // Rows for non-major projects show the status label only when the status code is
            // non-empty, and the label shows the description rather than the code.
            if (!TextUtils.isEmpty(walkTask.getStatus())) {
                statusView.setVisibility(View.VISIBLE);
                statusView.setText(walkTask.getStatusDesc());
            } else {
                statusView.setVisibility(View.GONE);
            }
        }
        Type variantType = new TypeToken<HashMap<String, String>>() {
        }.getType();
        // Each key is a prefix plus a task field. For example, execution level 3 is looked up as
        // "ORG-3".
        HashMap<String, String> titleMap = gson.fromJson(walkTask.getPermitDesc(), variantType);
        // A null or empty permitDesc clears both the level and duration text.
        if (titleMap != null) {
            String value = titleMap.get("ORG-" + walkTask.getExecutionLevel());
            String subValue = titleMap.get("PROFILE-" + walkTask.getAssignedProfile());
            String creator = titleMap.get("DEPT-" + walkTask.getRespDepartment());
            // Reads as "<org> - <profile> <IN> <dept>", where the middle word comes from a
            // localized string.
            excLevel.setText(String.format("%s - %s " + context.getString(com.valmeza.android.utils.R.string.IN) + " %s", value, subValue, creator));
            // The duration is read straight from the task's field and followed by the localized
            // days word.
            durationDate.setText(String.format("%s %s", walkTask.duration, context.getString(com.valmeza.android.utils.R.string.DAYS)));
        } else {
            excLevel.setText("");
            durationDate.setText("");
        }
    }
}

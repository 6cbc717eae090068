/*
 * Lists walk tasks with TaskViewHolder and opens the task editor from a row's edit button. Each
 * bind hands the task, the adapter's single Gson instance and the editable flag to the holder. It
 * then wires the edit button to build a TaskEvent marked as an edit for that task and wrap it in
 * an intent for AddViolationTaskActivity. The context and IntentResultCallback given at
 * construction decide who launches that intent.
 */
package app.teldalio.selection.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.valmeza.android.components.activities.AddViolationTaskActivity;
import com.valmeza.android.components.activities.TaskListActivity;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.project.surveys.responder.FormManager;
import com.valmeza.android.selnevio.project.surveys.responder.viewholders.TaskViewHolder;
import com.valmeza.android.selnevio.project.surveys.types.teldalio.models.TaskEvent;
import com.valmeza.android.selnevio.project.surveys.types.teldalio.models.WalkTask;

import java.util.ArrayList;

public class TaskAdapter extends RecyclerView.Adapter<TaskViewHolder> {
    Context context;
    /**
     * Passed to each holder on bind and also checked on tap, so a read-only list shows rows but
     * never opens the editor.
     */
    boolean editable;
    ArrayList<WalkTask> walkTasks;
    private FormManager.IntentResultCallback listener;
    /**
     * One Gson per adapter, reused by every bind rather than created per row.
     */
    Gson gson = new Gson();

    public TaskAdapter(Context context, ArrayList<WalkTask> walkTasks, boolean editable, FormManager.IntentResultCallback listener) {
        this.context = context;
        this.walkTasks = walkTasks;
        this.editable = editable;
        this.listener = listener;
    }

    @Override
    public TaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Uses the task row layout; holder fields such as editButton come from it.
        View view = inflater.inflate(R.layout.item_task_list, parent, false);
        return new TaskViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TaskViewHolder holder, int position) {
        int pos = holder.getAdapterPosition();
        final WalkTask walkTask = walkTasks.get(pos);
        holder.bind(context, walkTask, gson, editable);
        // The holder may have no edit button, in which case the row gets no edit action.
        if (holder.editButton != null)
            holder.editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TaskEvent taskEvent = new TaskEvent();
                    taskEvent.setEdit(true);
                    taskEvent.setWalkTask(walkTask);
                    Intent intent = new Intent(context, AddViolationTaskActivity.class);
                    // The event travels as an intent extra under the key "taskEvent".
                    intent.putExtra("taskEvent", taskEvent);
                    // Non-editable lists ignore the tap. A TaskListActivity context, or no
                    // callback, starts the screen itself and gets the result under request code
                    // REQ_CODE_ADD_VIOLATION_TASK. Otherwise the callback receives the intent.
                    if (editable)
                        if (context instanceof TaskListActivity || listener == null)
                            ((Activity) context).startActivityForResult(intent, TaskListActivity.REQ_CODE_ADD_VIOLATION_TASK);
                        else
                            listener.onIntentResult(intent, true);
                }
            });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is bound and get is never called on null.
        if (walkTasks != null)
            return walkTasks.size();
        else
            return 0;
    }


}

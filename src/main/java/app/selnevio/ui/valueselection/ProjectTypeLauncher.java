/*
 * Opens the task-creation screen for a chosen project type, first settling which execution level
 * it uses. selectExecutionLevel decides the path: with an empty level list it launches directly,
 * with one level it picks that level silently, and with several it shows a dialog listing them and
 * launches once the user taps one. The launch is an intent to ZenvaNiaHolderActivity carrying the
 * fragment tag, the create-task URL given at construction and the project type with its chosen
 * level.
 */
package app.selnevio.ui.valueselection;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import app.navigation.NavigationHelper;
import app.selnevio.ui.visitprofile.ExecutionLevelAdapter;

import com.valmeza.android.components.activities.ZenvaNiaHolderActivity;
import com.valmeza.android.selnevio.model.addtask.AppExecution;
import com.valmeza.android.selnevio.model.addtask.SimpleProjectType;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.R;
import com.valmeza.android.utils.android.AndroidUtils;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.style.RSPColor;
import com.valmeza.android.utils.style.RSPStyle;
import com.valmeza.android.utils.views.RSPTextView;

public class ProjectTypeLauncher {

    private Context context;

    private String createTaskUrl;

    public ProjectTypeLauncher(Context context, String createTaskUrl) {
        this.context = context;
        this.createTaskUrl = createTaskUrl;
    }

    /**
     * Starts the holder activity with extras keyed TAG, CREATETASK_URL and PROJTYPEDATA. The
     * selected execution level must already be set on the project type when one exists, because
     * the project type itself is passed as the extra.
     */
    private void launchZenvaNiaFragment(SimpleProjectType projectType) {
        Intent intent = new Intent(context, ZenvaNiaHolderActivity.class);
        intent.putExtra("TAG", "AddZenvaNiaFragment");
        intent.putExtra("CREATETASK_URL", createTaskUrl);
        intent.putExtra("PROJTYPEDATA", projectType);
        context.startActivity(intent);
    }

    /**
     * The listener is notified only on the dialog path, after a tap; the zero-level and one-level
     * paths launch without calling it. A null listener is allowed.
     */
    public void selectExecutionLevel(SimpleProjectType projectType, final NavigationHelper.OnTaskCompletedListener listener) {
        if (!SelneVioUtils.isListEmpty(projectType.getAppExeLvl())) {
            if (projectType.getAppExeLvl().size() > 1) {
                // More than one execution level: let the user pick one first
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                RSPTextView titleView = new RSPTextView(context);
                AndroidUtils.setText(titleView, R.string.SEL_EXEC);
                titleView.setBackgroundColor(RSPStyle.INSTANCE.getColor(RSPColor.HEADER_COLOR));
                titleView.setPadding(10, 10, 10, 10);
                titleView.setGravity(Gravity.CENTER_HORIZONTAL);
                titleView.setTextColor(RSPStyle.INSTANCE.getColor(RSPColor.HEADER_TEXT_COLOR));
                // Text size is read in pixels from the dimension resource, so no further scaling
                // is applied.
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.font_micro));
                builder.setCustomTitle(titleView);

                //Get the content in the list
                final ExecutionLevelAdapter adapter = new ExecutionLevelAdapter(projectType.getAppExeLvl());
                ListView execLevelLV = new ListView(context);
                execLevelLV.setAdapter(adapter);
                builder.setView(execLevelLV);
                // The dialog is created before the click listener is set so that the listener can
                // cancel it.
                final AlertDialog dialog = builder.create();
                execLevelLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                        AppExecution appExecLvl = adapter.getItem(pos);
                        RflxLoggerUtil.INSTANCE.d("ExecutionLevelSelector", "");
                        projectType.setSelectedExeLvl(appExecLvl.getValue());
                        // The chosen value is stored on the project type before this, so the
                        // intent built by the launch carries it.
                        dialog.cancel();
                        launchZenvaNiaFragment(projectType);
                        if (listener != null)
                            listener.onTaskCompleted();
                    }
                });
                dialog.show();
            } else {
                projectType.setSelectedExeLvl(projectType.getAppExeLvl().get(0).getValue());
                launchZenvaNiaFragment(projectType);
            }

        }
        else {
            launchZenvaNiaFragment(projectType);
        }

    }
}

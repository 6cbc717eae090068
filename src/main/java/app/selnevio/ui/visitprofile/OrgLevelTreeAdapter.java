/*
 * Shows an expandable tree of org levels, each row colored by its level number and ticked when
 * UnitSelectionManager marks it selected. The same singleton also stores which levels are pending
 * (expanded). The expand button toggles that pending state and rebinds the row. Binding a pending
 * row starts ChildLevelsLoadTask, which queries the level's children off the main thread and puts
 * them in the row's nested RecyclerView under a new OrgLevelTreeAdapter, so the tree can be opened
 * to any depth. Tapping the row body toggles selection, then saves it through OrgLevelUpdateTask
 * behind a progress dialog. When that finishes, it posts the level's distribution id on EventBus
 * and notifies the manager's listener.
 */
package app.selnevio.ui.visitprofile;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.components.data.DataFactory;
import com.valmeza.android.selnevio.data.entities.RSPOrgLevel;
import com.valmeza.android.selnevio.project.zenvania.models.TextValueHolder;
import com.valmeza.android.selnevio.project.zenvania.models.UnitSelectionManager;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.R;
import com.valmeza.android.utils.android.AndroidUtils;
import com.valmeza.android.utils.dialogs.RSPProgressDialog;
import com.valmeza.android.utils.threading.AsyncJob;
import com.valmeza.android.utils.threading.AsyncTask;
import com.valmeza.android.utils.views.recycler.dividers.ItemDivider;

import app.selnevio.ui.valueselection.OrgLevelUpdateTask;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OrgLevelTreeAdapter extends RecyclerView.Adapter<OrgLevelTreeAdapter.LevelViewHolder> {

    private List<RSPOrgLevel> levels;

    public OrgLevelTreeAdapter(List<RSPOrgLevel> levels) {
        this.levels = levels;
    }

    /**
     * Maps levels 1 to 9 to their own color resources; level 10 and any other value, such as -1 or
     * 11, keep the level10 default. For example, a level of 4 gives R.color.level4.
     */
    private int getLevelColor(Context context, int level) {

        int colorId = R.color.level10;
        switch (level) {
            case 1:
                colorId = R.color.level1;
                break;
            case 2:
                colorId = R.color.level2;
                break;
            case 3:
                colorId = R.color.level3;
                break;
            case 4:
                colorId = R.color.level4;
                break;
            case 5:
                colorId = R.color.level5;
                break;
            case 6:
                colorId = R.color.level6;
                break;
            case 7:
                colorId = R.color.level7;
                break;
            case 8:
                colorId = R.color.level8;
                break;
            case 9:
                colorId = R.color.level9;
                break;
            case 10:
                break;
        }

        return ContextCompat.getColor(context, colorId);
    }

    @Override
    public void onBindViewHolder(@NonNull LevelViewHolder levelViewHolder, int i) {
        RSPOrgLevel level = levels.get(levelViewHolder.getAdapterPosition());

        // Holders are recycled, so the button is reset to Expand before a pending row turns it to
        // Collapse. Otherwise a collapsed row could keep an expanded button.
        levelViewHolder.expandIcon.setImageResource(com.valmeza.android.mywork1610.R.drawable.layout_image_placeholder_expand);
        levelViewHolder.nameText.setText(level.getDistributionTitle());
        // Clearing the nested adapter stops a recycled holder from briefly showing another row's
        // children while the new load runs.
        levelViewHolder.childList.setAdapter(null);
        // The expand button is only shown for levels that report children, but it keeps its space
        // so names stay aligned.
        levelViewHolder.expandIcon.setVisibility(level.getHasChild() ? View.VISIBLE : View.INVISIBLE);
        // The org level string is parsed to an int, and the result picks the color strip via
        // getLevelColor.
        levelViewHolder.levelView.setBackgroundColor(getLevelColor(levelViewHolder.itemView.getContext(), SelneVioUtils.parseIntOrNegativeOne(level.getStOrgLvl())));
        levelViewHolder.tickIcon.setVisibility(UnitSelectionManager.getInstance().isSelected(level) ? View.VISIBLE : View.INVISIBLE);
        // Pending means expanded. Every bind of a pending row starts a fresh child query; rows
        // that are not pending hide childList entirely.
        if (UnitSelectionManager.getInstance().isPending(level)) {
            levelViewHolder.expandIcon.setImageResource(com.valmeza.android.mywork1610.R.drawable.layout_image_placeholder_collapse);
            levelViewHolder.childList.setVisibility(View.VISIBLE);
            // The task gets the holder, the project type and the distribution id. It runs on the
            // thread pool so the database query stays off the main thread.
            new ChildLevelsLoadTask(levelViewHolder, level.getProjectType(), level.getDistributionId()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            levelViewHolder.childList.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return levels != null ? levels.size() : 0;
    }

    @NonNull
    @Override
    public LevelViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new LevelViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(com.valmeza.android.mywork1610.R.layout.unit_hierarchy_item, viewGroup, false));
    }

    /**
     * Holds one tree row, including its own nested RecyclerView, which gets a vertical layout and
     * divider once at creation and keeps them when recycled.
     */
    public class LevelViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView tickIcon;
        TextView nameText;
        ImageView expandIcon;
        View unitRow;
        RecyclerView childList;
        View levelView;

        public LevelViewHolder(View itemView) {
            super(itemView);
            expandIcon = (ImageView) AndroidUtils.bind(itemView, com.valmeza.android.mywork1610.R.id.btnExpand);
            unitRow = AndroidUtils.bind(itemView, com.valmeza.android.mywork1610.R.id.unitRow);
            levelView = AndroidUtils.bind(itemView, com.valmeza.android.mywork1610.R.id.levelView);
            ImageView imageIcon = (ImageView) AndroidUtils.bind(itemView, R.id.iv_image);
            tickIcon = (ImageView) AndroidUtils.bind(itemView, R.id.iv_tick);
            childList = (RecyclerView) AndroidUtils.bind(itemView, com.valmeza.android.mywork1610.R.id.unitList);
            nameText = (TextView) AndroidUtils.bind(itemView, com.valmeza.android.mywork1610.R.id.tv_entity_group_type);
            childList.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            childList.addItemDecoration(new ItemDivider(itemView.getContext(), com.valmeza.android.mywork1610.R.drawable.bg_diver));
            this.expandIcon.setOnClickListener(this);
            unitRow.setOnClickListener(this);
            // Three views share this listener; onClick tells them apart by view id.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Holders without a position, for example mid-removal, ignore clicks.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            RSPOrgLevel level = levels.get(getAdapterPosition());
            // Only the unitRow and btnExpand ids lead to an action; a click on any other view
            // passes through both branches.
            if (v.getId() == com.valmeza.android.mywork1610.R.id.unitRow) {
                // The selection is toggled before the update task runs, so the task saves the new
                // state.
                UnitSelectionManager.getInstance().toggleSelectedLevel(level);
                new OrgLevelUpdateTask(level) {
                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        // The progress dialog shown in onPreExecute is closed here, after the
                        // update has finished.
                        RSPProgressDialog.INSTANCE.stop(itemView.getContext());
                        // Other screens learn which level changed through an EventBus event that
                        // carries its distribution id.
                        EventBus.getDefault().post(new TextValueHolder(getOrgLevel().getDistributionId()));
                        UnitSelectionManager.getInstance().notifyListener();
                    }

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        RSPProgressDialog.INSTANCE.show(itemView.getContext());
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else if (v.getId() == com.valmeza.android.mywork1610.R.id.btnExpand) {
                UnitSelectionManager.getInstance().togglePendingLevel(level);
                // Rebinding this row applies the new pending state, which shows or hides childList
                // and names the button.
                notifyItemChanged(getAdapterPosition());
            }
        }
    }

    /**
     * Loads the children of one parent level and attaches them to the holder that asked for them.
     * The parent id is kept so the result can be checked against whatever the holder shows when
     * the query returns.
     */
    class ChildLevelsLoadTask extends AsyncJob<String, Void, List<RSPOrgLevel>> {

        String parentId;
        String groupType;
        LevelViewHolder holder;

        ChildLevelsLoadTask(LevelViewHolder holder, String groupType, String parentId) {
            this.holder = holder;
            this.parentId = parentId;
            this.groupType = groupType;
        }

        @Override
        protected List<RSPOrgLevel> doInBackground(String... strings) {
            // The group type and parent id from the constructor select the children; the varargs
            // parameter is not used.
            return DataFactory.getInstance().getSearchDao().getChildrenByParentId(this.groupType, this.parentId);
        }

        @Override
        protected void onPostExecute(List<RSPOrgLevel> levels) {
            super.onPostExecute(levels);
            int pos = holder.getAdapterPosition();
            // The holder may have been recycled or collapsed while the query ran. The result is
            // dropped unless the holder still has a position, the level at that position has the
            // same distribution id, and that level is still pending.
            if (pos == RecyclerView.NO_POSITION
                    || !TextUtils.equals(parentId, OrgLevelTreeAdapter.this.levels.get(pos).getDistributionId())
                    || !UnitSelectionManager.getInstance().isPending(OrgLevelTreeAdapter.this.levels.get(pos))) {
                return;
            }
            if (!SelneVioUtils.isListEmpty(levels)) {
                // Children are shown with a nested OrgLevelTreeAdapter, so each expanded level
                // owns its own adapter and its rows can expand in turn. An empty result leaves
                // childList without an adapter, as cleared at bind time.
                holder.childList.setAdapter(new OrgLevelTreeAdapter(levels));
                holder.childList.setVisibility(View.VISIBLE);
            }
        }
    }
}

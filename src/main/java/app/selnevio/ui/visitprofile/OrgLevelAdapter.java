/*
 * Lists the currently chosen org levels and lets the user remove one. Each row shows a level's
 * title, and its icon is visible only while UnitSelectionManager reports the level selected.
 * Tapping the icon unselects the level, drops it from the adapter's list and animates the row
 * away. It then runs OrgLevelUpdateTask on the thread pool to spread the change through the
 * hierarchy. When that task finishes, it posts an OrgLevelChangedEvent with the level's
 * distribution id on the default EventBus and notifies the manager's listener.
 */
package app.selnevio.ui.visitprofile;

import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.selnevio.ui.valueselection.OrgLevelUpdateTask;

import com.valmeza.android.selnevio.data.entities.RSPOrgLevel;
import com.valmeza.android.selnevio.project.zenvania.models.OrgLevelChangedEvent;
import com.valmeza.android.selnevio.project.zenvania.models.UnitSelectionManager;
import com.valmeza.android.utils.R;
import com.valmeza.android.utils.android.AndroidUtils;
import com.valmeza.android.utils.threading.AsyncTask;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OrgLevelAdapter extends RecyclerView.Adapter<OrgLevelAdapter.OrgLevelViewHolder> {

    private List<RSPOrgLevel> levels;

    /**
     * Keeps the caller's list rather than a copy, so removals in onClick change that list as well.
     */
    public OrgLevelAdapter(List<RSPOrgLevel> levelList) {
        this.levels = levelList;
    }

    @Override
    public void onBindViewHolder(OrgLevelViewHolder holder, int position) {
        RSPOrgLevel level = levels.get(holder.getAdapterPosition());
        holder.titleText.setText(level.getDistributionTitle());
        boolean isSelected = UnitSelectionManager.getInstance().isSelected(level);
        // INVISIBLE rather than GONE keeps the row's layout the same whether or not the icon is
        // shown.
        holder.tickIcon.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        return levels != null ? levels.size() : 0;
    }

    @Override
    public OrgLevelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_entity_group_type, parent, false);
        return new OrgLevelViewHolder(view);
    }

    class OrgLevelViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView tickIcon;
        TextView titleText;
        public OrgLevelViewHolder(View itemView) {
            super(itemView);
            ImageView imageView = (ImageView) AndroidUtils.bind(itemView, R.id.iv_image);
            tickIcon = (ImageView) AndroidUtils.bind(itemView, R.id.iv_tick);
            tickIcon.setImageResource(R.drawable.attach_delete);
            tickIcon.setColorFilter(itemView.getResources().getColor(com.valmeza.android.mywork1610.R.color.black), PorterDuff.Mode.SRC_IN);
            tickIcon.setOnClickListener(this);
            titleText = (TextView) AndroidUtils.bind(itemView, com.valmeza.android.mywork1610.R.id.tv_entity_group_type);
        }

        @Override
        public void onClick(View view) {
            // Taps on a row that RecyclerView has already detached from a position are dropped.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            RSPOrgLevel level = levels.get(getAdapterPosition());
            UnitSelectionManager.getInstance().removeSelectedLevel(level);
            levels.remove(level);
            notifyItemRemoved(getAdapterPosition());

            // Update the rest of the hierarchy in the background, then notify listeners
            new OrgLevelUpdateTask(level){
                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    EventBus.getDefault().post(new OrgLevelChangedEvent(getOrgLevel().getDistributionId()));
                    UnitSelectionManager.getInstance().notifyListener();
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
}

/*
 * Shows a flat list of org levels, ticking each one that the shared UnitSelectionManager singleton
 * reports as selected. Tapping a row toggles that level in the manager, rebinds just that row so
 * its tick follows, and then tells the manager's listener that the selection changed.
 */
package app.selnevio.ui.visitprofile;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.selnevio.data.entities.RSPOrgLevel;
import com.valmeza.android.selnevio.project.zenvania.models.UnitSelectionManager;
import com.valmeza.android.utils.R;
import com.valmeza.android.utils.android.AndroidUtils;

import java.util.List;

public class OrgLevelTickAdapter extends RecyclerView.Adapter<OrgLevelTickAdapter.TickItemViewHolder> {

    private List<RSPOrgLevel> levels;

    public OrgLevelTickAdapter(List<RSPOrgLevel> levels) {
        this.levels = levels;
    }

    @Override
    public void onBindViewHolder(TickItemViewHolder tickItemViewHolder, int i) {
        // The holder's current adapter position is read instead of the passed index, so the level
        // matches the holder's live position.
        RSPOrgLevel level = this.levels.get(tickItemViewHolder.getAdapterPosition());
        tickItemViewHolder.nameText.setText(level.getDistributionTitle());
        tickItemViewHolder.tickIcon.setVisibility(UnitSelectionManager.getInstance().isSelected(level) ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so the adapter can be built before data exists.
        return this.levels != null ? this.levels.size() : 0;
    }

    @Override
    public TickItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new TickItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_entity_group_type, viewGroup, false));
    }

    class TickItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView tickIcon;
        TextView nameText;

        public TickItemViewHolder(View itemView) {
            super(itemView);
            ImageView imageIcon = (ImageView) AndroidUtils.bind(itemView, R.id.iv_image);
            tickIcon = (ImageView) AndroidUtils.bind(itemView, R.id.iv_tick);
            nameText = (TextView) AndroidUtils.bind(itemView, com.valmeza.android.mywork1610.R.id.tv_entity_group_type);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Clicks that arrive while the holder has no position, for example during a removal
            // animation, are ignored so levels.get never receives -1.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            RSPOrgLevel level = levels.get(getAdapterPosition());
            UnitSelectionManager.getInstance().toggleSelectedLevel(level);
            // The row is refreshed before the listener runs, so the tick already matches the
            // manager's state when listeners react.
            notifyItemChanged(getAdapterPosition());
            UnitSelectionManager.getInstance().notifyListener();

        }
    }
}

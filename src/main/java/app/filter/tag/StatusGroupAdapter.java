/*
 * Shows status groups for the "messaging" filter, with a nested status list under the first row.
 * Tapping a group toggles its key in the filter's projectStatus set. The group keyed "A" is also
 * tied to the nested list: choosing it fills filter.filterStatus with every key from allStatuses,
 * and dropping it clears that set. The nested StatusListAdapter reports back through the holder,
 * its SelectionListener, so "A" is ticked while any nested status is chosen and unticked when none
 * is. Every change ends in a full refresh, so row 0 is rebound and its nested adapter is rebuilt
 * from the updated filter.
 */
package app.filter.tag;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.model.filter.RSPPulseFilter;
import com.valmeza.android.selnevio.model.pulse.systemcodes.status.RSPStatus;
import com.valmeza.android.utils.views.recycler.dividers.ItemDivider;

import java.util.ArrayList;

import app.filter.entity.EntityFilterFragment;

public class StatusGroupAdapter extends RecyclerView.Adapter<StatusGroupAdapter.GroupViewHolder> implements EntityFilterFragment.ClearListener {

    /**
     * Rows shown at this level; allStatuses feeds the nested list and the "A" group's select-all.
     */
    private final ArrayList<RSPStatus> statuses;
    Context context;
    private final ArrayList<RSPStatus> allStatuses;
    private final RSPPulseFilter filter;
    /**
     * Nested adapter for row 0; it is set only when that row is bound.
     */
    private StatusListAdapter subAdapter;

    public StatusGroupAdapter(Context context, ArrayList<RSPStatus> statuses, ArrayList<RSPStatus> allStatuses) {
        this.statuses = statuses;
        this.context = context;
        this.allStatuses = allStatuses;
        filter = RSPPulseFilter.getFilter("messaging");

    }


    class GroupViewHolder extends RecyclerView.ViewHolder implements StatusListAdapter.SelectionListener {

        TextView title;
        ImageView tickIcon, imageView;
        RecyclerView subList;

        public GroupViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_entity_group_type);
            tickIcon = itemView.findViewById(com.valmeza.android.utils.R.id.iv_tick);
            imageView = itemView.findViewById(com.valmeza.android.utils.R.id.iv_image);
            subList = itemView.findViewById(com.valmeza.android.utils.R.id.statusList);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int adapterPosition = GroupViewHolder.this.getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) return;
                    RSPStatus status = statuses.get(adapterPosition);
                    if (filter.projectStatus.contains(status.getKey())) {
                        filter.projectStatus.remove(status.getKey());
                        if ("A".equalsIgnoreCase(status.getKey())) {
                            filter.filterStatus.clear();
                            // This relies on row 0 having been bound, so that subAdapter is set.
                            subAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // Choosing any group turns off the all-projects flag.
                        filter.isAllProjectsSelected = false;
                        filter.projectStatus.add(status.getKey());
                        if("A".equalsIgnoreCase(status.getKey())) {
                            for (RSPStatus statusItem : allStatuses) {
                                filter.filterStatus.add(statusItem.getKey());
                            }

                            subAdapter.notifyDataSetChanged();
                        }
                    }
                    // Redraws every row; rebinding row 0 builds a new nested adapter that reads
                    // the changed filterStatus.
                    notifyDataSetChanged();


                }
            });

        }

        /**
         * Called by the nested list when its last status is deselected; the key check avoids a
         * redundant refresh.
         */
        @Override
        public void onNoneSelected() {
            if (filter.projectStatus.contains("A")) {
                filter.projectStatus.remove("A");
                notifyDataSetChanged();
            }
        }

        /**
         * Called when a nested status is chosen; "A" is added only once.
         */
        @Override
        public void onSomeSelected() {
            if (!filter.projectStatus.contains("A")) {
                filter.projectStatus.add("A");
                notifyDataSetChanged();
            }

        }
    }

    @Override
    public void onBindViewHolder(@NonNull GroupViewHolder holder, int position) {
        RSPStatus status = statuses.get(position);
        holder.title.setText(status.getName());
        holder.imageView.setVisibility(View.GONE);

        // Only row 0 carries the sub-list. Each bind of that row builds a new StatusListAdapter,
        // and subAdapter is replaced with it. The divider is added once per holder.
        if (position == 0) {
            holder.subList.setVisibility(View.VISIBLE);
            if (holder.subList.getItemDecorationCount() == 0)
                holder.subList.addItemDecoration(new ItemDivider(context, R.drawable.bg_diver));
            holder.subList.setLayoutManager(new LinearLayoutManager(context));

            // With "messaging" and showAllProjects false, the nested adapter inserts no synthetic
            // entries and lists allStatuses as given.
            subAdapter = new StatusListAdapter(context, allStatuses, "messaging", false, holder);
            holder.subList.setAdapter(subAdapter);
        } else {
            holder.subList.setVisibility(View.GONE);
        }

        boolean contains = filter.projectStatus.contains(status.getKey());
        if (contains) {
            holder.tickIcon.setVisibility(View.VISIBLE);
        } else {
            holder.tickIcon.setVisibility(View.INVISIBLE);

        }
    }

    @Override
    public int getItemCount() {
        return statuses.size();
    }

    @Override
    public void onClear() {
        // Only group selection is cleared; filter.filterStatus keeps its contents.
        filter.projectStatus.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public GroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GroupViewHolder(LayoutInflater.from(parent.getContext()).inflate(com.valmeza.android.utils.R.layout.list_item_entity_group_with_sublist_type, parent, false));
    }
}

/*
 * Shows a grid of priority options, each with an icon, a label and a selection mark, and edits the
 * priority selection of the pulse filter whose name the caller passes. Selections live in a
 * working set seeded from that filter. Taps toggle ids, onClear empties the set and redraws, and
 * onDone copies the set into the filter.
 */
package app.filter.tag;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.home.items.PriorityIcons;
import app.filter.entity.EntityFilterFragment;
import app.zenvania.details.ZenvaNiaFilterFragment;

import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.model.filter.RSPPulseFilter;
import com.valmeza.android.selnevio.project.filter.model.FilterOption;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class PriorityAdapter extends RecyclerView.Adapter<PriorityAdapter.PriorityViewHolder>
        implements EntityFilterFragment.ClearListener, ZenvaNiaFilterFragment.ClearSelectionListener, EntityFilterFragment.DoneListener {

    private final ArrayList<FilterOption> priorities;
    private final RSPPulseFilter pulseFilter;
    /**
     * Working copy of the selected priority ids; the filter's own list changes only in onDone.
     */
    private Set<Integer> selectedPriorities;

    public PriorityAdapter(ArrayList<FilterOption> priorities, String filterName) {
        this.priorities = priorities;
        pulseFilter = RSPPulseFilter.getFilter(filterName);
        selectedPriorities = new HashSet<>(pulseFilter.filterPriority);
    }

    @Override
    public void onDone() {
        // The filter's list is cleared first so that it ends up exactly equal to the working set.
        // An empty set leaves no priority selected.
        pulseFilter.filterPriority.clear();
        if (!selectedPriorities.isEmpty())
            pulseFilter.filterPriority.addAll(selectedPriorities);
    }

    @Override
    public @NonNull
    PriorityAdapter.PriorityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PriorityAdapter.PriorityViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item_priority,
                parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PriorityViewHolder holder, int position) {
        FilterOption filterOption = priorities.get(position);

        // The icon is looked up by the option id, while the text comes from the label.
        PriorityIcons.getInstance().loadPriorityIcon(holder.icon, filterOption.id);
        holder.text.setText(filterOption.label);

        // Membership by id decides the mark. With {1, 3} selected, the options with ids 1 and 3
        // show it and the rest hide it.
        boolean isSelected = selectedPriorities.contains(filterOption.id);
        holder.selection.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        return priorities.size();
    }

    @Override
    public void onClear() {
        selectedPriorities.clear();
        notifyDataSetChanged();
    }


    class PriorityViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView text;
        ImageView selection;

        public PriorityViewHolder(View view) {
            super(view);

            icon = view.findViewById(R.id.priority_img);
            text = view.findViewById(R.id.priorityText);
            LinearLayout ll = view.findViewById(R.id.priority_img_ll);
            selection = view.findViewById(R.id.ivSelection);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return;
                    FilterOption priority = priorities.get(pos);
                    // A tap removes a selected priority and adds an unselected one, then only the
                    // tapped row is rebound.
                    if (selectedPriorities.contains(priority.id))
                        selectedPriorities.remove(priority.id);

                    else
                        selectedPriorities.add(priority.id);

                    notifyItemChanged(pos);
                }
            });
        }
    }
}

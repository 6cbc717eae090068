/*
 * Shows SavedFilterModel entries as section headers and filter rows, and turns taps on filter rows
 * into calls on three abstract hooks that a subclass supplies. getItemViewType passes each model's
 * section type to onCreateViewHolder, which picks the layout. The holder looks up only that
 * layout's views and wires listeners only for filter rows. The list and the selected id are read
 * again at each bind and each tap.
 */
package app.filter.tag;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.project.filter.model.SavedFilterModel;

import java.util.ArrayList;

/**
 * The saved filters list: header rows (section type 1, section_view) and filter rows
 * (list_item_filter_model). A tap on a filter applies it, a tap on the filter in use (selectedId)
 * drops it (position -1), the box sets it as the default, the delete icon removes a filter the
 * user may delete. Positions index the adapter's list, header rows included.
 */
public abstract class FilterListAdapter extends RecyclerView.Adapter<FilterListAdapter.FilterViewHolder> {

    /**
     * Kept by reference, so edits the subclass makes to this list show up only after a
     * RecyclerView notify call.
     */
    private final ArrayList<SavedFilterModel> filters;
    /**
     * Matched with equals against each model's filter id; a row with a null filter id is never
     * selected.
     */
    private final String selectedId;

    protected FilterListAdapter(ArrayList<SavedFilterModel> filters, String selectedId) {
        this.filters = filters;
        this.selectedId = selectedId;
    }

    public abstract void onDeleteClicked(int position);

    /**
     * Gets -1 rather than a position when the tapped row is already the selected filter.
     */
    public abstract void onFilterClicked(int position);

    public abstract void onDefaultClicked(int position);

    @Override
    public int getItemViewType(int position) {
        return filters.get(position).getFilterSectionType();
    }

    @NonNull
    @Override
    public FilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = viewType == 1 ? R.layout.section_view : R.layout.list_item_filter_model;
        return new FilterViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false), viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull FilterViewHolder holder, int position) {
        SavedFilterModel model = filters.get(position);
        // Only filter rows look up defaultView, so null here marks a section header, which shows
        // its section name and nothing else.
        if (holder.defaultView == null) {
            holder.titleView.setText(model.getFilterSectionName());
            return;
        }
        holder.titleView.setText(model.getDecodedFilterName());
        holder.titleView.setTypeface(null, model.isDefault() ? Typeface.BOLD : Typeface.NORMAL);
        holder.defaultView.setImageResource(model.isDefault() ? R.drawable.mw_ic_check_box_checked : R.drawable.mw_ic_check_box_blank);
        holder.deleteView.setVisibility(model.isAllowToDelete() ? View.VISIBLE : View.GONE);
        holder.selectedView.setVisibility(isSelected(model) ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }

    private boolean isSelected(SavedFilterModel model) {
        return model.getFilterId() != null && model.getFilterId().equals(selectedId);
    }

    class FilterViewHolder extends RecyclerView.ViewHolder {
        final TextView titleView;
        ImageView defaultView, deleteView, selectedView;

        FilterViewHolder(View view, int viewType) {
            super(view);
            if (viewType == 1) {
                titleView = view.findViewById(R.id.title);
                return;
            }
            titleView = view.findViewById(R.id.tv_entity_group_type);
            defaultView = view.findViewById(R.id.ivDefault);
            deleteView = view.findViewById(R.id.iv_tick);
            selectedView = view.findViewById(R.id.iv_default_tick);
            deleteView.setImageResource(R.drawable.ic_action_delete);
            // Taps that come while the position is NO_POSITION, during removal or before layout,
            // are dropped, so they never reach the hooks as -1.
            defaultView.setOnClickListener(v -> { if (getAdapterPosition() != RecyclerView.NO_POSITION) onDefaultClicked(getAdapterPosition()); });
            deleteView.setOnClickListener(v -> { if (getAdapterPosition() != RecyclerView.NO_POSITION) onDeleteClicked(getAdapterPosition()); });
            view.setOnClickListener(v -> {
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                // E.g. with selectedId "a", tapping the row at 3 whose id is "a" calls
                // onFilterClicked(-1); tapping any other filter row at 3 calls onFilterClicked(3).
                onFilterClicked(isSelected(filters.get(position)) ? -1 : position);
            });
        }
    }
}

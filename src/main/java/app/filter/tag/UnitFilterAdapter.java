/*
 * Lists store units with a search box and ticks, and writes the chosen units straight into the
 * "calendar" pulse filter's unit map, keyed by unit key with the store name as the value. There is
 * no working copy: binding reads the map, taps change it at once, and onClear empties it.
 * Searching swaps the shown list between the full copy and the units whose store names contain the
 * query. How a tap behaves depends on how many units are shown.
 */
package app.filter.tag;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.filter.entity.EntityFilterFragment;

import com.valmeza.android.selnevio.model.filter.RSPPulseFilter;
import com.valmeza.android.selnevio.project.filter.model.UnitData;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.R;

import java.util.ArrayList;
import java.util.List;

public class UnitFilterAdapter extends RecyclerView.Adapter<UnitFilterAdapter.UnitViewHolder> implements Filterable, EntityFilterFragment.ClearListener{

    private ArrayList<UnitData> units;
    /**
     * Copy taken at construction, which every search scans.
     */
    private ArrayList<UnitData> allUnits;
    private final RSPPulseFilter pulseFilter;

    public UnitFilterAdapter(ArrayList<UnitData> units) {
        this.units = units;
        this.allUnits = new ArrayList<>(units);
        pulseFilter = RSPPulseFilter.getFilter("calendar");
    }

    @Override
    public @NonNull
    UnitViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new UnitViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_entity_group_type,
                parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull UnitViewHolder holder, int position) {
        UnitData unitData = units.get(position);
        holder.text.setText(unitData.getStoreName());

        // Selection is read from the filter's map on each bind, so a change to the map shows on
        // the next redraw.
        boolean isSelected = pulseFilter.filterExecUnitMap.containsKey(unitData.getUnitSkey());
        holder.tick.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                FilterResults filterResults = new FilterResults();

                List<UnitData> results = new ArrayList<>(0);
                // Case-sensitive substring match on the store name. A null or empty query
                // publishes the full copy itself, not a new list.
                if (charSequence != null && charSequence.length() != 0) {
                    for (UnitData unitData : allUnits) {
                        if (unitData.getStoreName().contains(charSequence))
                            results.add(unitData);
                    }
                    filterResults.count = results.size();
                    filterResults.values = results;
                } else {
                    filterResults.count = allUnits.size();
                    filterResults.values = allUnits;
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // An empty result is swapped for a fresh empty list before the redraw.
                units = (ArrayList<UnitData>) filterResults.values;
                if (SelneVioUtils.isListEmpty(units)) {
                    units = new ArrayList<>(0);
                }
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemCount() {
        return units.size();
    }

    @Override
    public void onClear() {
        // Clears the shared map at once, not on a later done step.
        pulseFilter.filterExecUnitMap.clear();
        notifyDataSetChanged();
    }

    class UnitViewHolder extends RecyclerView.ViewHolder {

        TextView text;
        ImageView tick;
        ImageView image;

        public UnitViewHolder(final View view) {
            super(view);
            text = view.findViewById(com.valmeza.android.mywork1610.R.id.tv_entity_group_type);
            tick = view.findViewById(R.id.iv_tick);
            image = view.findViewById(R.id.iv_image);
            // Unit rows reuse the message type row layout but hide its image.
            image.setVisibility(View.GONE);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION)
                        return;
                    UnitData unitData = units.get(position);
                    // With exactly one unit shown, a tap toggles that unit and keeps the other
                    // entries, so units found by separate searches can add up. With several units
                    // shown, a tap replaces the map with just that unit. For example, with map
                    // {u1} and five units shown, tapping u3 gives {u3}. If a search then narrows
                    // the list to u4, a tap gives {u3, u4}, and a second tap gives {u3} again.
                    if (units.size() == 1) {
                        if (pulseFilter.filterExecUnitMap.containsKey(unitData.getUnitSkey()))
                            pulseFilter.filterExecUnitMap.remove(unitData.getUnitSkey());
                        else
                            pulseFilter.filterExecUnitMap.put(unitData.getUnitSkey(), unitData.getStoreName());
                    } else {
                        pulseFilter.filterExecUnitMap.clear();
                        pulseFilter.filterExecUnitMap.put(unitData.getUnitSkey(), unitData.getStoreName());
                    }
                    // The whole list is redrawn because replacing the map can untick rows other
                    // than the tapped one.
                    notifyDataSetChanged();
                }
            });
        }
    }
}

/*
 * Shows a list of units with a tick on the chosen one and lets a search text narrow the list. The
 * choice is stored in the "leadership" RSPPulseFilter's lscViewUnitMap, not in the adapter. The
 * constructor keeps a fixed copy of the full list. getFilter matches against that copy and
 * publishResults swaps the displayed list, so clearing the search brings back every unit. A row
 * click replaces the map's contents with that one unit, redraws every row so the old tick
 * disappears, and then calls the subclass's onUnitSelected.
 */
package app.leadership.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.selnevio.model.filter.RSPPulseFilter;
import com.valmeza.android.selnevio.project.leadership.models.LSCFilterUnitData;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.R;

import java.util.ArrayList;

public abstract class LeadershipUnitAdapter extends RecyclerView.Adapter<LeadershipUnitAdapter.UnitViewHolder> implements Filterable {

  RSPPulseFilter filter;
  /**
   * Full, unfiltered list, copied at construction and never changed afterwards, so every search
   * starts from all units.
   */
  private final ArrayList<LSCFilterUnitData.UnitData> allUnits;
  /**
   * List currently displayed; it starts as the caller's list and is replaced by each published
   * filter result.
   */
  private ArrayList<LSCFilterUnitData.UnitData> units;


  public LeadershipUnitAdapter(ArrayList<LSCFilterUnitData.UnitData> units) {
    this.units = units;
    allUnits = new ArrayList<>(units);
    filter = RSPPulseFilter.getFilter("leadership");
  }

  @NonNull
  @Override
  public UnitViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return new UnitViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_entity_group_type, parent, false));
  }

  @Override
  public void onBindViewHolder(@NonNull UnitViewHolder holder, int position) {
    LSCFilterUnitData.UnitData model = units.get(position);

    holder.nameView.setText(model.getUnitName());
    // Selection is looked up by unit id in the filter's map, so a tick follows its unit when
    // filtering moves it to a different position.
    boolean isSelected = filter.lscViewUnitMap.containsKey(model.getUnitId());
    // Both states are set because a recycled holder may still show another unit's tick; INVISIBLE
    // keeps the row's layout space.
    holder.tickView.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);


  }

  @Override
  public int getItemCount() {
    return units.size();
  }

  /**
   * Called after the map is updated and the list redrawn, so an implementation can read the new
   * selection from the filter.
   */
  public abstract void onUnitSelected();


  @Override
  public Filter getFilter() {
    return new Filter() {
      @Override
      protected FilterResults performFiltering(CharSequence constraint) {

        FilterResults filterResults = new FilterResults();
        ArrayList<LSCFilterUnitData.UnitData> tempList = new ArrayList<>(0);
        //constraint is the result from text you want to filter against.
        if (constraint != null && constraint.length() != 0) {
          for (LSCFilterUnitData.UnitData model : allUnits) {
            if (model
                .getUnitName()
                .toLowerCase()
                .contains(constraint.toString().toLowerCase())) {
              tempList.add(model);
            }
          }
          filterResults.count = tempList.size();
          filterResults.values = tempList;
        } else {
          filterResults.count = allUnits.size();
          filterResults.values = allUnits;
        }
        return filterResults;
      }

      @SuppressWarnings("unchecked")
      @Override
      protected void publishResults(CharSequence constraint, FilterResults results) {

        units = (ArrayList<LSCFilterUnitData.UnitData>) results.values;
        // An empty result is replaced by a new empty list, so getItemCount reads zero and no row
        // is bound.
        if (SelneVioUtils.isListEmpty(units)) {
          units = new ArrayList<>(0);
        }
        notifyDataSetChanged();
      }
    };
  }

  class UnitViewHolder extends RecyclerView.ViewHolder {

    TextView nameView;
    ImageView tickView;

    public UnitViewHolder(View view) {
      super(view);
      nameView = view.findViewById(com.valmeza.android.mywork1610.R.id.tv_entity_group_type);
      tickView = view.findViewById(R.id.iv_tick);
      tickView.setVisibility(View.INVISIBLE);


      view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Position is NO_POSITION while the adapter is updating; such clicks are ignored so
          // units.get is never called with -1.
          if (getAdapterPosition() == RecyclerView.NO_POSITION) {
            return;
          }
          LSCFilterUnitData.UnitData model =
              units.get(getAdapterPosition());

          // Only one unit can be selected at a time
          filter.lscViewUnitMap.clear();
          // Clicking the unit that is already selected clears it and adds it back, so it stays
          // selected; this list offers no way to deselect.
          filter.lscViewUnitMap.put(model.getUnitId(), model.getUnitName());
          notifyDataSetChanged();
          onUnitSelected();

        }
      });
    }
  }
}

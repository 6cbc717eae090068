/*
 * Shows project types with HTML stripped from their names and lets a search narrow the list. Each
 * clicked type is toggled in the "leadership" RSPPulseFilter's lscTypeMap, so any number can be
 * selected. getFilter searches a fixed copy of all types and publishResults swaps the shown list.
 * Ticks are read back from the map on each bind, so they persist across searches. A click redraws
 * only its own row, because no other row's tick can change.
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
import com.valmeza.android.selnevio.model.pulse.projtype.RSPPulseProjectType;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.R;

import java.util.ArrayList;

public class ProjectTypeAdapter extends RecyclerView.Adapter<ProjectTypeAdapter.ProjectTypeViewHolder> implements Filterable {

  /**
   * Unfiltered copy made at construction; every search runs against it.
   */
  private final ArrayList<RSPPulseProjectType> allTypes;
  private final RSPPulseFilter filter;
  private ArrayList<RSPPulseProjectType> types;


  public ProjectTypeAdapter(ArrayList<RSPPulseProjectType> types) {
    this.types = types;
    filter = RSPPulseFilter.getFilter("leadership");
    allTypes = new ArrayList<>(types);
  }

  @NonNull
  @Override
  public ProjectTypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return new ProjectTypeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_entity_group_type, parent, false));
  }

  @Override
  public void onBindViewHolder(@NonNull ProjectTypeViewHolder holder, int position) {
    RSPPulseProjectType model = types.get(position);

    // HTML is stripped for display only; the model and the map keep the raw name.
    holder.nameView.setText(SelneVioUtils.stripHtml(model.getProjectTypeName()));
    // Keyed by project type id, so two types with the same visible name are selected separately.
    boolean isSelected = filter.lscTypeMap.containsKey(model.getProjectTypeId());
    holder.tickView.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
  }

  @Override
  public int getItemCount() {
    return types.size();
  }

  @Override
  public Filter getFilter() {
    return new Filter() {
      @Override
      protected FilterResults performFiltering(CharSequence constraint) {

        FilterResults filterResults = new FilterResults();
        ArrayList<RSPPulseProjectType> tempList = new ArrayList<>(0);
        //constraint is the result from text you want to filter against.
        if (constraint != null && constraint.length() != 0) {
          for (RSPPulseProjectType model : allTypes) {
            if (SelneVioUtils.stripHtml(model
                .getProjectTypeName())
                .toLowerCase()
                .contains(constraint.toString().toLowerCase())) {
              tempList.add(model);
            }
          }
          filterResults.count = tempList.size();
          filterResults.values = tempList;
        } else {
          // A null or empty constraint shows every type.
          filterResults.count = allTypes.size();
          filterResults.values = allTypes;
        }
        return filterResults;
      }

      @SuppressWarnings("unchecked")
      @Override
      protected void publishResults(CharSequence constraint, FilterResults results) {

        types = (ArrayList<RSPPulseProjectType>) results.values;
        // An empty result becomes a new empty list, so getItemCount reads zero.
        if (SelneVioUtils.isListEmpty(types)) {
          types = new ArrayList<>(0);
        }
        notifyDataSetChanged();
      }
    };
  }

  class ProjectTypeViewHolder extends RecyclerView.ViewHolder {

    TextView nameView;
    ImageView tickView;

    public ProjectTypeViewHolder(View view) {
      super(view);
      nameView = view.findViewById(com.valmeza.android.mywork1610.R.id.tv_entity_group_type);
      tickView = view.findViewById(R.id.iv_tick);
      ImageView mImageviewHolder = view.findViewById(R.id.iv_image);
      tickView.setVisibility(View.INVISIBLE);

      view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          int position = getAdapterPosition();
          // NO_POSITION occurs while the adapter is updating; such clicks are ignored so types.get
          // is never called with -1.
          if (position == RecyclerView.NO_POSITION) {
            return;
          }
          RSPPulseProjectType model =
              types.get(position);
          // The click toggles: a ticked type is removed, and an unticked one is stored by id with
          // its unstripped name.
          if (filter.lscTypeMap.containsKey(model.getProjectTypeId())) {
            filter.lscTypeMap.remove(model.getProjectTypeId());
          } else {
            filter.lscTypeMap.put(model.getProjectTypeId(), model.getProjectTypeName());
          }

          // Redrawing a single row is enough because multi-select never changes any other row's
          // tick.
          notifyItemChanged(getAdapterPosition());
        }
      });
    }
  }


}

/*
 * Lists project types with a remotely loaded image and a tick, lets taps toggle them, and supports
 * name search through getFilter. Taps change only a local set of selected ids, seeded from the
 * filter's project-type list. onDone copies that set back into the filter, while onClear empties
 * only the local set. A search swaps the shown list for a subset of the full list kept at
 * construction. Tap positions index the shown list, so selection also works on filtered results.
 */
package app.filter.tag;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valmeza.android.selnevio.model.filter.RSPPulseFilter;
import com.valmeza.android.selnevio.model.pulse.projtype.RSPPulseProjectType;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import app.filter.entity.EntityFilterFragment;
import app.zenvania.details.ZenvaNiaFilterFragment;

public class ProjectTypeAdapter extends RecyclerView.Adapter<ProjectTypeAdapter.ProjectTypeViewHolder>
    implements Filterable, EntityFilterFragment.ClearListener, ZenvaNiaFilterFragment.ClearSelectionListener, EntityFilterFragment.DoneListener {

  private Context context;
  private ArrayList<RSPPulseProjectType> projectTypes;
  /**
   * Snapshot taken at construction; every search runs against it, not against the currently shown
   * subset.
   */
  private ArrayList<RSPPulseProjectType> allProjectTypes;
  private RSPPulseFilter filter;
  /**
   * Working selection; it reaches the filter only in onDone.
   */
  private Set<String> selectedIds;

  class ProjectTypeViewHolder extends RecyclerView.ViewHolder {
    TextView nameView;
    ImageView tickView, imageView;

    public ProjectTypeViewHolder(View itemView) {
      super(itemView);
      nameView = itemView.findViewById(com.valmeza.android.mywork1610.R.id.tv_entity_group_type);
      tickView = itemView.findViewById(R.id.iv_tick);
      imageView = itemView.findViewById(R.id.iv_image);
      imageView.setVisibility(View.VISIBLE);
      itemView.setTag(getAdapterPosition());
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          int adapterPosition = ProjectTypeViewHolder.this.getAdapterPosition();
          if (adapterPosition == RecyclerView.NO_POSITION) return;
          RSPPulseProjectType type = projectTypes.get(adapterPosition);
          if (selectedIds.contains(type.getProjectTypeId())) {
            selectedIds.remove(type.getProjectTypeId());
          } else {
            selectedIds.add(type.getProjectTypeId());
          }
          // Only this row's tick changes, so a single-item refresh is enough.
          ProjectTypeAdapter.this.notifyItemChanged(adapterPosition);
        }
      });
    }
  }

  public ProjectTypeAdapter(Context context, ArrayList<RSPPulseProjectType> projectTypes, String filterType) {
    this.context = context;
    this.projectTypes = projectTypes;
    // The copy keeps the search source intact when publishResults replaces projectTypes.
    allProjectTypes = new ArrayList<>(projectTypes);
    filter = RSPPulseFilter.getFilter(filterType);
    // A copy, so taps do not touch the filter until onDone.
    selectedIds = new HashSet<>(filter.filterProjType);
  }

  @Override
  public void onDone() {
    // Replaces the filter's list wholesale; an empty selection leaves it empty.
    filter.filterProjType.clear();
    if (!selectedIds.isEmpty()) {
      filter.filterProjType.addAll(selectedIds);
    }
  }

  @Override
  public void onBindViewHolder(@NonNull ProjectTypeViewHolder holder, int position) {
    RSPPulseProjectType type = projectTypes.get(position);
    holder.nameView.setText(type.getProjectTypeName());
    holder.nameView.setTag(type.getProjectTypeId());

    holder.tickView.setVisibility(selectedIds.contains(type.getProjectTypeId()) ? View.VISIBLE : View.INVISIBLE);

    // The image URL is the base URL followed by the path built from the type id.
    Glide.with(context).load(SelneVioUtils.getBaseUrl(context) + SelneVioUtils.buildProjectImageUrl(context, type.getProjectTypeId())).into(holder.imageView);

  }

  @Override
  public Filter getFilter() {
    return new Filter() {

      @Override
      protected FilterResults performFiltering(CharSequence charSequence) {
        FilterResults results = new FilterResults();
        ArrayList<RSPPulseProjectType> tempTypeList = new ArrayList<RSPPulseProjectType>(0);
        // A null or empty query returns the full snapshot itself, not a copy.
        if (charSequence == null || charSequence.length() == 0) {
          results.count = allProjectTypes.size();
          results.values = allProjectTypes;
        } else {
          for (RSPPulseProjectType type : allProjectTypes) {
            // The match is a case-sensitive substring test: for a type named "Retail", the query
            // "ret" does not match but "Ret" does.
            if (type.getProjectTypeName().contains(charSequence)) {
              tempTypeList.add(type);
            }
          }
          results.count = tempTypeList.size();
          results.values = tempTypeList;
        }
        return results;
      }

      @Override
      protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
        projectTypes = (ArrayList<RSPPulseProjectType>) filterResults.values;
        // A null or empty result becomes a fresh empty list, so getItemCount and binding never see
        // null.
        if (SelneVioUtils.isListEmpty(projectTypes)) {
          projectTypes = new ArrayList<>(0);
        }
        notifyDataSetChanged();
      }
    };
  }

  @Override
  public int getItemCount() {
    return projectTypes.size();
  }

  @Override
  public void onClear() {
    // The filter is left unchanged; the next onDone writes the empty selection.
    selectedIds.clear();
    notifyDataSetChanged();
  }

  @NonNull
  @Override
  public ProjectTypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return new ProjectTypeViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_entity_group_type, parent, false));
  }
}

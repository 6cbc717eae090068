/*
 * Lists organisation groups with a search box and tick marks. Selections are stored in
 * RSPPulseFilter's selectedOrgMap, keyed by trimmed group level, with the trimmed group name as
 * the value. The one-argument constructor uses the "leadership" filter with multi-select and no
 * listener. The three-argument constructor uses the "calendar" filter and can switch to
 * single-select and report every change. getFilter searches a fixed copy of all groups and
 * publishResults swaps the shown list, while onClear empties the selection when a ClearListener
 * caller asks.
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

import app.filter.entity.EntityFilterFragment.ClearListener;

import com.valmeza.android.selnevio.model.filter.RSPPulseFilter;
import com.valmeza.android.selnevio.project.leadership.models.OrgExclLvl;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.R;
import com.valmeza.android.utils.storage.GlobalData;

import java.util.ArrayList;

public class OrgAdapter extends RecyclerView.Adapter<OrgAdapter.OrgViewHolder> implements Filterable, ClearListener {

  private final ArrayList<OrgExclLvl.OrgData> allOrgs;
  private RSPPulseFilter filter;
  /**
   * False by default, so the one-argument constructor gives toggle-style multi-select.
   */
  private boolean singleSelect;
  /**
   * Null when built through the one-argument constructor; the click handler checks for null before
   * calling it.
   */
  OnSelectionChangedListener listener;
  private ArrayList<OrgExclLvl.OrgData> orgs;


  public OrgAdapter(ArrayList<OrgExclLvl.OrgData> orgs) {
    this.orgs = orgs;
    allOrgs = new ArrayList<>(orgs);
    filter = RSPPulseFilter.getFilter("leadership");
  }

public OrgAdapter(ArrayList<OrgExclLvl.OrgData> orgs,boolean singleSelect,OnSelectionChangedListener listener)
{
  this.orgs = orgs;
  allOrgs = new ArrayList<>(orgs);
  filter = RSPPulseFilter.getFilter("calendar");
  this.singleSelect = singleSelect;
  this.listener = listener;
}

  @NonNull
  @Override
  public OrgAdapter.OrgViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return new OrgAdapter.OrgViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_entity_group_type, parent, false));
  }

  @Override
  public void onBindViewHolder(@NonNull OrgAdapter.OrgViewHolder holder, int position) {
      OrgExclLvl.OrgData model = orgs.get(position);

    holder.nameView.setText(model.getGroupName());
    // The key is trimmed here just as in the click handler, so a level stored as "L2 " still finds
    // the tick set by clicking that row.
    boolean isSelected = filter.selectedOrgMap.containsKey(model.getGrpLevel().trim());
    holder.tickView.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);


  }

  @Override
  public int getItemCount() {
    return orgs.size();
  }

  @Override
  public Filter getFilter() {
    return new Filter() {
      @Override
      protected FilterResults performFiltering(CharSequence constraint) {

        FilterResults filterResults = new FilterResults();
          ArrayList<OrgExclLvl.OrgData> tempList = new ArrayList<>(0);
        //constraint is the result from text you want to filter against.
        if (constraint != null && constraint.length() != 0) {
          for (OrgExclLvl.OrgData model : allOrgs) {
            if (model
                .getGroupName()
                .toLowerCase()
                .contains(constraint.toString().toLowerCase())) {
              tempList.add(model);
            }
          }
          filterResults.count = tempList.size();
          filterResults.values = tempList;
        } else {
          filterResults.count = allOrgs.size();
          filterResults.values = allOrgs;
        }
        return filterResults;
      }

      @SuppressWarnings("unchecked")
      @Override
      protected void publishResults(CharSequence constraint, FilterResults results) {

          orgs = (ArrayList<OrgExclLvl.OrgData>) results.values;
        // An empty result becomes a new empty list, so getItemCount reads zero.
        if (SelneVioUtils.isListEmpty(orgs)) {
          orgs = new ArrayList<>(0);
        }
        notifyDataSetChanged();
      }
    };
  }

  @Override
  public void onClear() {
    // Only the selection map is cleared; the current search result stays on screen and every row
    // is redrawn without ticks.
    filter.selectedOrgMap.clear();
    notifyDataSetChanged();
  }

  class OrgViewHolder extends RecyclerView.ViewHolder {

    TextView nameView;
    ImageView tickView;

    public OrgViewHolder(View view) {
      super(view);
      nameView = view.findViewById(com.valmeza.android.mywork1610.R.id.tv_entity_group_type);
      tickView = view.findViewById(R.id.iv_tick);
      ImageView mImageviewHolder = view.findViewById(R.id.iv_image);
      tickView.setVisibility(View.INVISIBLE);

      view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (getAdapterPosition() == RecyclerView.NO_POSITION) {
            return;
          }
          // This GlobalData entry is removed on every click that has a valid position, before the
          // selection changes.
          GlobalData.getInstance().remove("48");

            OrgExclLvl.OrgData model =  orgs.get(getAdapterPosition());
          // In single-select mode the previous selection is dropped
          if(singleSelect)
          {
            // Example: with A selected, clicking B clears the map and then adds B. Clicking A
            // again clears the map, finds A absent and adds it back, so in this mode the selected
            // row cannot be unticked.
            filter.selectedOrgMap.clear();
          }

          // Otherwise the click toggles: a present key is removed, and an absent key is added with
          // its group name.
          if (filter.selectedOrgMap.containsKey(model.getGrpLevel().trim())) {
            filter.selectedOrgMap.remove(model.getGrpLevel().trim());
          } else {
            filter.selectedOrgMap.put(model.getGrpLevel().trim(), model.getGroupName().trim());
          }

          // A full redraw is needed because in single-select mode a row other than the clicked one
          // can lose its tick.
          notifyDataSetChanged();
         if(listener!=null) listener.onSelectionChanged();
        }
      });

    }
  }

  /**
   * Notified after every handled click, once the list has been redrawn, whether or not the
   * selection actually changed.
   */
  public interface OnSelectionChangedListener
  {
    public void onSelectionChanged();
  }
}

/*
 * Shows a list of org levels and lets taps toggle them in the "calendar" filter's selected
 * requestor org-level map, keyed by trimmed group level with the trimmed group name as value. A
 * tap writes the selection into the shared filter at once. Binding only reads that map to show or
 * hide each tick, and onClear empties it. After every toggle the whole list is redrawn and the
 * optional listener is told.
 */
package app.filter.tag;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.selnevio.model.filter.RSPPulseFilter;
import com.valmeza.android.selnevio.project.leadership.models.OrgExclLvl;
import com.valmeza.android.utils.R;
import com.valmeza.android.utils.storage.GlobalData;

import java.util.ArrayList;

import app.filter.entity.EntityFilterFragment;

public class OrgLevelAdapter extends RecyclerView.Adapter<OrgLevelAdapter.OrgViewHolder>
    implements EntityFilterFragment.ClearListener {

  /**
   * Optional; called after each toggle when not null.
   */
  OrgSelectionListener listener;
  private ArrayList<OrgExclLvl.OrgData> orgs;
  private boolean singleSelect;
  private RSPPulseFilter filter;

  public OrgLevelAdapter(ArrayList<OrgExclLvl.OrgData> orgs, boolean singleSelect, OrgSelectionListener listener) {
    this.orgs = orgs;
    filter = RSPPulseFilter.getFilter("calendar");
    this.singleSelect = singleSelect;
    this.listener = listener;
  }

  class OrgViewHolder extends RecyclerView.ViewHolder {

    TextView nameView;
    ImageView tickView;

    public OrgViewHolder(View itemView) {
      super(itemView);
      nameView = itemView.findViewById(com.valmeza.android.mywork1610.R.id.tv_entity_group_type);
      tickView = itemView.findViewById(R.id.iv_tick);
      ImageView imageView = itemView.findViewById(R.id.iv_image);
      // Ticks start hidden; onBindViewHolder sets the real state for each row.
      tickView.setVisibility(View.INVISIBLE);

      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // A holder that has been removed or not yet laid out reports NO_POSITION, so the tap is
          // ignored rather than indexing orgs with -1.
          if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
          GlobalData.getInstance().remove("48");
          OrgExclLvl.OrgData orgData = orgs.get(OrgViewHolder.super.getAdapterPosition());
          // Single-select empties the map before the toggle, but only when there are more than two
          // entries; with two or fewer, taps add to the existing selection as in multi-select.
          // Tapping the already selected row here clears and then re-adds it, so it stays
          // selected.
          if (singleSelect && orgs.size() > 2) {
            filter.selectedRequestorOrgLvlMap.clear();
          }
          // Keys are trimmed both here and in onBindViewHolder, so padded levels still match.
          if (filter.selectedRequestorOrgLvlMap.containsKey(orgData.getGrpLevel().trim())) {
            filter.selectedRequestorOrgLvlMap.remove(orgData.getGrpLevel().trim());
          } else {
            filter.selectedRequestorOrgLvlMap.put(orgData.getGrpLevel().trim(), orgData.getGroupName().trim());
          }
          // A full refresh is used because a single-select clear can untick other rows.
          outerAdapter().notifyDataSetChanged();
          if (listener != null) listener.onSelectionChanged();
        }
      });
    }

    final OrgLevelAdapter outerAdapter() {
      return OrgLevelAdapter.this;
    }
  }

  @Override
  public void onBindViewHolder(OrgViewHolder holder, int position) {
    OrgExclLvl.OrgData org = orgs.get(position);
    holder.nameView.setText(org.getGroupName());
    boolean contains = filter.selectedRequestorOrgLvlMap.containsKey(org.getGrpLevel().trim());
    holder.tickView.setVisibility(contains ? View.VISIBLE : View.INVISIBLE);

  }

  @Override
  public int getItemCount() {
    return orgs.size();
  }

  @Override
  public void onClear() {
    filter.selectedRequestorOrgLvlMap.clear();
    notifyDataSetChanged();
  }

  @NonNull
  @Override
  public OrgViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return new OrgViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_entity_group_type, parent, false));
  }

  public interface OrgSelectionListener {
    public void onSelectionChanged();
  }
}

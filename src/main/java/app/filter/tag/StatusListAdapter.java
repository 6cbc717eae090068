/*
 * Lists statuses with ticks for a named filter type and adds synthetic entries at the top:
 * "ALL_STATUS" for every type except messaging, and "ALL_PROJECTS" for calendar with
 * showAllProjects. Choices are kept in a local key set and two flags seeded from the filter.
 * onDone writes them back, while onClear resets only the local state. In messaging mode each tap
 * assigns the local set straight to filter.filterStatus, and the listener hears when the selection
 * becomes empty or gains a key. Non-messaging taps keep the all-status flag in step with whether
 * every real status is chosen.
 */
package app.filter.tag;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.selnevio.model.filter.RSPPulseFilter;
import com.valmeza.android.selnevio.model.pulse.systemcodes.status.RSPStatus;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import app.filter.entity.EntityFilterFragment;
import app.zenvania.details.ZenvaNiaFilterFragment;

public class StatusListAdapter extends RecyclerView.Adapter<StatusListAdapter.StatusViewHolder>
    implements EntityFilterFragment.ClearListener, ZenvaNiaFilterFragment.ClearSelectionListener, EntityFilterFragment.DoneListener {

  private ArrayList<RSPStatus> statuses;
  private RSPPulseFilter filter;
  private boolean showAllProjects;
  private boolean isCalendar;
  private Set<String> selectedKeys;
  /**
   * These mirror the filter's isAllStatusSelected and isAllProjectsSelected until onDone copies
   * them back.
   */
  private boolean allStatusSelected = false, allProjectsSelected = false;
  private boolean isMessaging;
  private SelectionListener listener;


  public StatusListAdapter(Context context, ArrayList<RSPStatus> statuses, String filterType, boolean showAllProjects, SelectionListener listener) {
    isCalendar = "calendar".equalsIgnoreCase(filterType);
    this.statuses = statuses;
    this.showAllProjects = showAllProjects;
    isMessaging = "messaging".equalsIgnoreCase(filterType);
    this.listener = listener;
    // Inserts go into the caller's list itself. ALL_PROJECTS goes in first and ALL_STATUS is then
    // put ahead of it, so with both the list starts [ALL_STATUS, ALL_PROJECTS, ...].
    if (isCalendar && showAllProjects) {
      RSPStatus status = new RSPStatus();
      status.setKey("ALL_PROJECTS");
      status.setName(context.getString(R.string.ALL_PROJECTS));
      this.statuses.add(0, status);
    }

    if (!isMessaging) {
      RSPStatus status = new RSPStatus();
      status.setKey("ALL_STATUS");
      status.setName(context.getString(R.string.ALL_STATUS));
      this.statuses.add(0, status);
    }

    filter = RSPPulseFilter.getFilter(filterType);
    selectedKeys = new HashSet<>(filter.filterStatus);
    if (filter.isAllStatusSelected) {
      allStatusSelected = true;
    }
    if (filter.isAllProjectsSelected) {
      allProjectsSelected = true;
    }
    // Select-all is expanded into keys here, including "ALL_STATUS" itself so its row ticks, but
    // never "ALL_PROJECTS".
    if (allStatusSelected) {
      for (RSPStatus status : this.statuses) {
        if (!"ALL_PROJECTS".equalsIgnoreCase(status.getKey()))
          selectedKeys.add(status.getKey());
      }

    }
  }

  @Override
  public void onDone() {
    // The synthetic key is dropped so only real status keys reach the filter.
    selectedKeys.remove("ALL_STATUS");
    // The copy is taken before the clear because after a messaging tap filter.filterStatus is the
    // same set as selectedKeys, and clearing it would also empty the keys being saved.
    Set<String> keys = new HashSet<>(selectedKeys);
    filter.filterStatus.clear();
    if (!keys.isEmpty()) {
      filter.filterStatus.addAll(keys);
    }
    if (allStatusSelected) {
      filter.isAllStatusSelected = true;
    } else {
      filter.isAllStatusSelected = false;
    }
    if (allProjectsSelected) {
      filter.isAllProjectsSelected = true;
    } else {
      filter.isAllProjectsSelected = false;
    }
  }

  class StatusViewHolder extends RecyclerView.ViewHolder {

    TextView titleView;
    ImageView tickView, imageView;

    public StatusViewHolder(View itemView) {
      super(itemView);
      titleView = itemView.findViewById(com.valmeza.android.mywork1610.R.id.tv_entity_group_type);
      tickView = itemView.findViewById(R.id.iv_tick);
      imageView = itemView.findViewById(R.id.iv_image);

      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          int adapterPosition = StatusViewHolder.this.getAdapterPosition();
          if (adapterPosition == RecyclerView.NO_POSITION) return;
          RSPStatus status = statuses.get(adapterPosition);
          if ("ALL_PROJECTS".equalsIgnoreCase(status.getKey())) {
            if (allStatusSelected) {
              allStatusSelected = false;
            }
            if (allProjectsSelected) {
              allProjectsSelected = false;
            } else {
              allProjectsSelected = true;
              // Turning all-projects on drops every status choice; turning it off leaves the set
              // unchanged.
              selectedKeys.clear();
            }

          } else if ("ALL_STATUS".equalsIgnoreCase(status.getKey())) {
            if (allProjectsSelected) {
              allProjectsSelected = false;
            }
            if (!allStatusSelected) {
              // Select-all adds every key except ALL_PROJECTS, including ALL_STATUS itself.
              allStatusSelected = true;
              for (RSPStatus statusItem : statuses) {
                if (!"ALL_PROJECTS".equalsIgnoreCase(statusItem.getKey()))
                  selectedKeys.add(statusItem.getKey());
              }
            } else {
              allStatusSelected = false;
              selectedKeys.clear();
            }

          } else {
            if (selectedKeys.contains(status.getKey())) {
              selectedKeys.remove(status.getKey());
              // Once any status is dropped, not all are chosen, so the ALL_STATUS key is removed
              // too.
              selectedKeys.remove("ALL_STATUS");
              if (isMessaging && listener != null) {
                // The listener is told only when the set becomes empty.
                if (SelneVioUtils.isSetEmpty(selectedKeys))
                  listener.onNoneSelected();
              }
            } else {
              // Choosing a single status turns all-projects off.
              allProjectsSelected = false;
              selectedKeys.add(status.getKey());
              if (isMessaging && listener != null)
                listener.onSomeSelected();

            }
            if (!isMessaging) {
              // every real status is selected when only the synthetic entries are missing
              int check = showAllProjects ? statuses.size() - 2 : statuses.size() - 1;
              // For example, calendar with showAllProjects and three real statuses gives a list of
              // 5 and check 3. Choosing the third real status brings the set to 3, so ALL_STATUS
              // is added and the set becomes 4. Deselecting one then removes it and ALL_STATUS,
              // leaving 2.
              if (selectedKeys.size() == check) {
                selectedKeys.add("ALL_STATUS");
                allStatusSelected = true;
              } else {
                allStatusSelected = false;
              }
            }
          }

          if (isMessaging) {
            // This assigns the set itself, not a copy, so later taps change filter.filterStatus
            // directly.
            filter.filterStatus = selectedKeys;
          }

          StatusListAdapter.this.notifyDataSetChanged();
        }
      });
    }
  }

  @Override
  public void onBindViewHolder(@NonNull StatusViewHolder holder, int position) {
    RSPStatus status = statuses.get(position);
    holder.titleView.setText(status.getName());
    holder.imageView.setVisibility(View.GONE);

    if ("ALL_STATUS".equalsIgnoreCase(status.getKey()) && allStatusSelected) {
      holder.tickView.setVisibility(View.VISIBLE);
    }

    // && binds tighter than ||, so the tick shows for ALL_PROJECTS when its flag is set, or for
    // any row whose key is in the set. This branch replaces the earlier one, so the ALL_STATUS
    // tick follows whether its key is in the set.
    if ("ALL_PROJECTS".equalsIgnoreCase(status.getKey()) && allProjectsSelected || selectedKeys.contains(status.getKey())) {
      holder.tickView.setVisibility(View.VISIBLE);
    } else {
      holder.tickView.setVisibility(View.INVISIBLE);
    }
  }

  @Override
  public int getItemCount() {
    return statuses.size();
  }

  @Override
  public void onClear() {
    // The filter is left untouched until onDone.
    selectedKeys.clear();
    allStatusSelected = false;
    allProjectsSelected = false;
    notifyDataSetChanged();
  }

  @NonNull
  @Override
  public StatusViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return new StatusViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_entity_group_type, parent, false));
  }

  public interface SelectionListener {
    void onNoneSelected();

    void onSomeSelected();
  }
}

/*
 * Lists message types in a RecyclerView with a search filter and a tick on each selected type,
 * then writes the selection back to a named pulse filter. The constructor looks up the "calendar"
 * or "incoming" filter and copies its message-type ids into a working set. Taps toggle ids in that
 * set and onClear empties it, but only onDone replaces the filter's list with it. Searching swaps
 * the shown list between the full copy and a matching subset, and taps read from whichever list is
 * shown.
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

import app.filter.entity.EntityFilterFragment;

import com.bumptech.glide.Glide;
import com.valmeza.android.selnevio.model.filter.RSPPulseFilter;
import com.valmeza.android.selnevio.model.pulse.RSPPulseMessageType;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MessageTypeAdapter extends RecyclerView.Adapter<MessageTypeAdapter.MessageTypeViewHolder>
        implements Filterable, EntityFilterFragment.ClearListener, EntityFilterFragment
        .DoneListener {

    /**
     * The list on screen. It is the caller's list until the first search, and after that it is the
     * filtered or full list published by the filter.
     */
    private List<RSPPulseMessageType> types;
    /**
     * Full copy taken at construction, which every search scans. Later changes to the caller's
     * list do not reach it.
     */
    private List<RSPPulseMessageType> allTypes;
    private final RSPPulseFilter pulseFilter;
    private final Context context;
    /**
     * Working selection of message type ids. Taps and onClear edit it, but the pulse filter only
     * sees it when onDone runs.
     */
    private Set<String> selectedIds;

    public MessageTypeAdapter(List<RSPPulseMessageType> types, boolean isCalendarSource, Context context) {
        this.types = types;
        this.allTypes = new ArrayList<>(types);
        String filterName = isCalendarSource ? "calendar" : "incoming";
        pulseFilter = RSPPulseFilter.getFilter(filterName);
        selectedIds = new HashSet<>(pulseFilter.filterMsgType);
        this.context = context;
    }

    @Override
    public void onDone() {
        // Replaces rather than merges. For example, if the filter holds {A, B} and the user untaps
        // B, onDone leaves the filter holding just {A}. An empty working set leaves the filter
        // empty.
        pulseFilter.filterMsgType.clear();
        if (!selectedIds.isEmpty())
            pulseFilter.filterMsgType.addAll(selectedIds);
    }

    @Override
    public @NonNull
    MessageTypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MessageTypeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_entity_group_type,
                parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MessageTypeViewHolder holder, int position) {
        RSPPulseMessageType type = types.get(position);
        holder.text.setText(type.getMsgTypeDesc());
        // The tick is INVISIBLE rather than GONE, so the row keeps the same layout whether or not
        // it is selected.
        boolean isSelected = selectedIds.contains(type.getMsgTypeId());
        holder.tick.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
        // The image URL is the base URL followed by the path built from the message type id.
        Glide.with(context).load(SelneVioUtils.getBaseUrl(context) + SelneVioUtils.buildMessageImageUrl(context,
                type.getMsgTypeId())).into(holder.image);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                FilterResults filterResults = new FilterResults();

                List<RSPPulseMessageType> results = new ArrayList<>(0);
                // Matching is a case-sensitive substring test on the description, so "Alert"
                // matches "Price Alert" but "alert" does not. A null or empty query restores the
                // full list.
                if (charSequence != null && charSequence.length() != 0) {
                    for (RSPPulseMessageType type : allTypes) {
                        if (type.getMsgTypeDesc().contains(charSequence))
                            results.add(type);
                    }
                    filterResults.count = results.size();
                    filterResults.values = results;
                } else {
                    filterResults.count = allTypes.size();
                    filterResults.values = allTypes;
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // With an empty query this sets types to the allTypes object itself, not a copy.
                // An empty result is replaced by a fresh empty list before the whole list is
                // redrawn.
                types = (ArrayList) filterResults.values;
                if (SelneVioUtils.isListEmpty(types))
                    types = new ArrayList<>(0);

                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemCount() {
        return types.size();
    }

    @Override
    public void onClear() {
        // Only the working set is cleared; the pulse filter keeps its ids until onDone runs.
        selectedIds.clear();
        notifyDataSetChanged();
    }

    class MessageTypeViewHolder extends RecyclerView.ViewHolder {

        TextView text;
        ImageView tick;
        ImageView image;

        public MessageTypeViewHolder(View view) {
            super(view);

            text = view.findViewById(com.valmeza.android.mywork1610.R.id.tv_entity_group_type);
            tick = view.findViewById(R.id.iv_tick);
            image = view.findViewById(R.id.iv_image);
            image.setVisibility(View.VISIBLE);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = getAdapterPosition();
                    // NO_POSITION means the row is not bound to an adapter position, for example
                    // during removal or a pending layout, so the tap is dropped.
                    if (pos == RecyclerView.NO_POSITION) return;
                    RSPPulseMessageType type = types.get(pos);
                    if (selectedIds.contains(type.getMsgTypeId()))
                        selectedIds.remove(type.getMsgTypeId());

                    else
                        selectedIds.add(type.getMsgTypeId());

                    // Only this row's tick can change, so only this row is rebound.
                    notifyItemChanged(pos);
                }
            });
        }
    }
}

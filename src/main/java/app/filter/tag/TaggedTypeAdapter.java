/*
 * Lists filter tags in a RecyclerView, shows a tick beside each selected tag, and stages the
 * selection in a local set before copying it into the shared filter that is looked up by code.
 * Tapping a row toggles its tag and, for the favorite, acknowledge, "Master" and "My Unit" tags,
 * also sets the matching boolean on the filter right away. onClear empties the staged set and
 * resets those four flags; onDone replaces the filter's tag list with the staged set. Selections
 * are keyed by the tag's value string, so tags with equal values share one selection state.
 */
package app.filter.tag;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.model.filter.RSPPulseFilter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import app.filter.entity.EntityFilterFragment.ClearListener;
import app.filter.entity.EntityFilterFragment.DoneListener;
import app.zenvania.details.ZenvaNiaFilterFragment.ClearSelectionListener;

public class TaggedTypeAdapter extends RecyclerView.Adapter<TaggedTypeAdapter.TagViewHolder> implements Filterable, ClearSelectionListener, ClearListener, DoneListener {

    /**
     * Working set seeded from the filter's tag list; taps and onClear change it, and only onDone
     * writes it back.
     */
    private Set<String> selectedTags;
    /**
     * Positions in this list are the adapter positions used for binding and clicks.
     */
    private ArrayList<FilterTag> items;
    private RSPPulseFilter filter;
    private Context context;

    public TaggedTypeAdapter(Context context, ArrayList<FilterTag> items, String filterCode) {
        this.context = context;
        this.items = items;
        this.filter = RSPPulseFilter.getFilter(filterCode);
        // Copied into a new set so that the filter's tag list stays unchanged until onDone.
        this.selectedTags = new HashSet<>(filter.filterTagType);
    }

    @NonNull
    @Override
    public TagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TagViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_entity_tagged_type, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TagViewHolder holder, int position) {
        FilterTag filterTag = items.get(position);
        holder.label.setText(filterTag.getValue());
        // Membership is an exact string match, while the flag checks in the click handler ignore
        // case.
        boolean isSelected = selectedTags.contains(filterTag.getValue());
        holder.tickButton.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Filter getFilter() {
        return null;
    }

    @Override
    public void onClear() {
        // Clears the local selection and the favorite, acknowledged, master and my-unit flags together. The
        // filter's tag list keeps its entries until applySelectedTags runs.
        selectedTags.clear();
        filter.favorite=false;
        filter.acknowledged=false;
        filter.master=false;
        filter.myunit=false;
        notifyDataSetChanged();
    }

    /**
     * Clears and then refills the list, so an empty staged set leaves the filter with no tags; the
     * isEmpty check only skips an addAll that would do nothing.
     */
    @Override
    public void onDone() {
        filter.filterTagType.clear();
        if (!selectedTags.isEmpty()) {
            filter.filterTagType.addAll(selectedTags);
        }
    }

    /**
     * Holds the row's label and tick views and installs a click handler that reads the adapter
     * position at click time.
     */
    class TagViewHolder extends RecyclerView.ViewHolder {
        TextView label;
        ImageButton tickButton;

        public TagViewHolder(View view) {
            super(view);
            label = view.findViewById(R.id.tv_entity_tag_type);
            tickButton = view.findViewById(com.valmeza.android.utils.R.id.iv_tick);

            view.setTag(getAdapterPosition());
            view.setOnClickListener(new View.OnClickListener() {
                // Toggles the tag and keeps the matching filter flag in sync.
                @Override
                public void onClick(View v) {
                    // The position is read on each click because the holder is reused across rows;
                    // NO_POSITION means the row has no current adapter position, so the click is
                    // ignored.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    FilterTag filterTag = items.get(position);
                    String key = filterTag.getValue();

                    if (selectedTags.contains(key)) {
                        selectedTags.remove(key);
                        // Favorite and acknowledge are matched against localized strings, while
                        // Master and My Unit are matched against fixed English text, all ignoring
                        // case; for example, a tag "master" still sets filter.master.
                        if(context.getString(com.valmeza.android.utils.R.string.FAVORITE).equalsIgnoreCase(key)){
                            filter.favorite=false;
                        }
                        if(context.getString(com.valmeza.android.utils.R.string.ACKNOWLEDGE).equalsIgnoreCase(key)){
                            filter.acknowledged=false;
                        }
                        if("Master".equalsIgnoreCase(key)){
                            filter.master=false;
                        }
                        if("My Unit".equalsIgnoreCase(key)){
                            filter.myunit=false;
                        }
                    } else {
                        selectedTags.add(key);
                        if(context.getString(com.valmeza.android.utils.R.string.FAVORITE).equalsIgnoreCase(key)){
                            filter.favorite=true;
                        }
                        if(context.getString(com.valmeza.android.utils.R.string.ACKNOWLEDGE).equalsIgnoreCase(key)){
                            filter.acknowledged=true;
                        }
                        if("Master".equalsIgnoreCase(key)){
                            filter.master=true;
                        }
                        if("My Unit".equalsIgnoreCase(key)){
                            filter.myunit=true;
                        }
                    }
                    // Rebinding only this row refreshes its tick from the updated set.
                    notifyItemChanged(position);
                }
            });
        }
    }
}

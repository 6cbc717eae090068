/*
 * Binds one shared row layout for both headers and filters and switches its look on section type
 * in onBindViewHolder. Row gestures go to three abstract callbacks that a subclass implements. The
 * list is held by reference: getItems returns that same list, and addItems appends to it without
 * notifying the RecyclerView, so the caller does the refresh.
 */
package app.zenvania.adapters;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.mywork1610.R;
import com.valmeza.android.zenvania.models.responses.ZenvaNiaFilter;

import java.util.List;

/**
 * The saved store work filters, each group under a header row (a filter of section type 1). A
 * tap on a filter chooses it, its box toggles it as the default, and its delete icon removes it;
 * the positions handed on index the adapter's list, headers included.
 */
public abstract class ZenvaNiaFilterAdapter extends RecyclerView.Adapter<ZenvaNiaFilterAdapter.FilterViewHolder> {

    /**
     * This is the caller's own list, not a copy; binding, counting and the click checks all read
     * it directly.
     */
    private final List<ZenvaNiaFilter> items;

    protected ZenvaNiaFilterAdapter(List<ZenvaNiaFilter> items) {
        this.items = items;
    }

    public abstract void onRemove(int position);

    public abstract void onChoose(int position);

    public abstract void onSetDefault(int position);

    public List<ZenvaNiaFilter> getItems() {
        return items;
    }

    public void addItems(List<ZenvaNiaFilter> filters) {
        items.addAll(filters);
    }

    @NonNull
    @Override
    public FilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FilterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_store_work_filter, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FilterViewHolder holder, int position) {
        ZenvaNiaFilter filter = items.get(position);
        // Section type 1 marks a header row; any other value is drawn as a selectable filter.
        boolean header = filter.getFilterSectionType() == 1;
        holder.titleView.setText(header ? filter.getFilterSectionName() : filter.getFilterName());
        // Bold marks headers and the current default; for example, a non-header filter with
        // isDefFilter true shows bold with a checked box.
        holder.titleView.setTypeface(null, header || filter.isDefFilter() ? Typeface.BOLD : Typeface.NORMAL);
        holder.defaultView.setVisibility(header ? View.GONE : View.VISIBLE);
        // The image is set even for headers, where it is hidden, so that a recycled view never
        // keeps a stale check state.
        holder.defaultView.setImageResource(filter.isDefFilter() ? R.drawable.mw_ic_check_box_checked : R.drawable.mw_ic_check_box_blank);
        // System filters can't be removed.
        holder.removeView.setVisibility(header || filter.isSystemFilter() ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * This is an inner, non-static class so its listeners can call the adapter's abstract
     * callbacks and read items.
     */
    class FilterViewHolder extends RecyclerView.ViewHolder {
        final TextView titleView;
        final ImageView defaultView;
        final ImageView removeView;

        FilterViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.title);
            defaultView = view.findViewById(R.id.ivDefault);
            removeView = view.findViewById(R.id.sw_filter_remove);
            // Listeners are attached once per holder and read the position at click time, so they
            // stay correct after rows move. NO_POSITION means the row is being removed or is not
            // laid out yet.
            defaultView.setOnClickListener(v -> {
                if (getAdapterPosition() != RecyclerView.NO_POSITION) onSetDefault(getAdapterPosition());
            });
            removeView.setOnClickListener(v -> {
                if (getAdapterPosition() != RecyclerView.NO_POSITION) onRemove(getAdapterPosition());
            });
            view.setOnClickListener(v -> {
                int position = getAdapterPosition();
                // Header rows absorb taps, so only real filters reach onChoose; the box and delete
                // icon need no such check because they are GONE on headers.
                if (position != RecyclerView.NO_POSITION && items.get(position).getFilterSectionType() != 1) {
                    onChoose(position);
                }
            });
        }
    }
}

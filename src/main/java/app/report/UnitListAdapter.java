/*
 * Shows units, each a list of strings whose index 0 is a description and index 1 a title, and
 * filters them by title. Rows bind from mUnitList, which each filter result replaces, while the
 * copy made in the constructor stays the source of every filter pass. A row click passes that
 * row's unit to the abstract onItemClicked for subclasses to handle.
 */
package app.report;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.mywork1610.R;

import java.util.ArrayList;
import java.util.List;

public abstract class UnitListAdapter extends RecyclerView.Adapter<UnitListAdapter.UnitViewHolder> implements Filterable {
    private final Context mContext;
    private List<List<String>> mUnitList;
    /**
     * Copy of the starting list; filters read it so that a narrowed result can widen again when
     * the query is shortened.
     */
    private List<List<String>> mUnitSearchList;

    public UnitListAdapter(Context context, List<List<String>> list) {
        this.mContext = context;
        this.mUnitList = list;
        mUnitSearchList = new ArrayList<>(list);

    }


    @Override
    public UnitViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing the parent with false gives the row the RecyclerView's layout params without
        // attaching it; the RecyclerView adds the row itself.
        return new UnitViewHolder(LayoutInflater.from(this.mContext).inflate(R.layout.report_store_layout, parent, false));
    }

    public abstract void onItemClicked(List<String> unit);

    @Override
    public void onBindViewHolder(UnitViewHolder holder, int position) {

        // Every unit needs at least two strings; index 0 fills the description, which each holder
        // hides, and index 1 fills the visible title.
        final List<String> unit = mUnitList.get(position);
        holder.descriptionView.setText(unit.get(0));
        holder.titleView.setText(unit.get(1));
    }

    @Override
    public int getItemCount() {
        return mUnitList.size();
    }

    class UnitViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView descriptionView;

        public UnitViewHolder(final View itemView) {

            super(itemView);

            titleView = itemView.findViewById(R.id.store_title_tv);
            descriptionView = itemView.findViewById(R.id.store_title_desc);
            // Hidden for every row, so only the title shows even though binding still sets the
            // description text.
            descriptionView.setVisibility(View.GONE);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final int position = getAdapterPosition();
                    // No click is reported while the row has no adapter position, such as during
                    // its removal.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    final List<String> selectedUnit = mUnitList.get(position);
                    onItemClicked(selectedUnit);
                }
            });
        }
    }

    @Override
    public Filter getFilter() {

        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                final FilterResults results = new FilterResults();
                final List<List<String>> reportOutputList = new ArrayList<>();
                // A null or empty query returns the full copy itself, which then becomes
                // mUnitList.
                if (charSequence == null || charSequence.length() == 0) {
                    results.count = mUnitSearchList.size();
                    results.values = mUnitSearchList;
                } else {

                    for (final List<String> unit : mUnitSearchList) {
                        // Case-insensitive substring match on the title only: the query "nor"
                        // keeps a unit titled "North Store", and the description at index 0 is
                        // never searched.
                        if (unit.get(1).toLowerCase().contains(charSequence.toString().toLowerCase())) {
                            reportOutputList.add(unit);
                        }
                    }

                    results.count = reportOutputList.size();
                    results.values = reportOutputList;
                }

                return results;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {

                // Replaces the shown list and rebinds every row, so clicks then index the filtered
                // list.
                mUnitList = (List<List<String>>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
}

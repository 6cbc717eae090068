/*
 * Shows a RecyclerView list that mixes section headers (ReportList) with report entries
 * (ReportListData), and lets the list be filtered by text. getItemViewType tells the two apart by
 * class, onBindViewHolder then sets each row's text, background and indent, and a row click hands
 * its entry to the abstract onReportClicked that subclasses implement. Filtering always reads the
 * full copy taken in the constructor. publishResults then swaps in the result as mReportList,
 * which the count, binding and clicks all read.
 */
package app.report;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.selnevio.model.mobilityreport.ReportInterface;
import com.valmeza.android.selnevio.model.mobilityreport.ReportList;
import com.valmeza.android.selnevio.model.mobilityreport.ReportListData;
import com.valmeza.android.utils.R;

import java.util.ArrayList;
import java.util.List;

public abstract class ReportAdapter extends RecyclerView.Adapter<ReportAdapter.ReportViewHolder> implements Filterable {

    /**
     * View type ids returned by getItemViewType and switched on when creating and binding rows.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_SECTION = 1;

    /**
     * The list now shown; getItemCount, binding and clicks read it, and each filter result
     * replaces it.
     */
    private ArrayList<ReportInterface> mReportList;
    private final Context mContext;
    private final LayoutInflater mInflater;
    /**
     * Copy of the starting list taken in the constructor; every filter pass reads it, so a
     * narrowed list can widen again, and later changes to the caller's list are not seen here.
     */
    private ArrayList<ReportInterface> mFilterReportList;


    public ReportAdapter(Context context, ArrayList<ReportInterface> list) {
        this.mContext = context;
        this.mReportList = list;
        this.mFilterReportList = new ArrayList<>(0);
        this.mFilterReportList.addAll(mReportList);
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public ReportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        final ReportViewHolder reportViewHolder;

        // Both types inflate the same row layout; they differ only in how onBindViewHolder colors
        // and indents the title.
        switch (viewType) {
            case TYPE_ITEM:
                reportViewHolder = new ReportViewHolder(mInflater.inflate(com.valmeza.android.mywork1610.R.layout.report_list_item, null));
                break;
            case TYPE_SECTION:
                reportViewHolder = new ReportViewHolder(mInflater.inflate(com.valmeza.android.mywork1610.R.layout.report_list_item, null));
                break;
            default:
                reportViewHolder = null;
                break;
        }

        return reportViewHolder;
    }

    @Override
    public void onBindViewHolder(ReportViewHolder holder, int position) {

        final int itemViewType = getItemViewType(position);

        // The cast assumes the title's parent is a RelativeLayout; both branches set a margin on
        // this params object before it is set back, so a recycled row never keeps the other type's
        // indent.
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.titleView.getLayoutParams();

        switch (itemViewType) {
            case TYPE_ITEM:
                ReportListData report = (ReportListData) mReportList.get(position);
                holder.titleView.setText(report.getName());
                holder.containerView.setBackgroundColor(ContextCompat.getColor(mContext, com.valmeza.android.mywork1610.R.color.white));
                // Entries get a 25 pixel left margin against 10 for section titles, so entries
                // appear indented under their header.
                layoutParams.setMargins(25, 0, 0, 0);
                break;
            case TYPE_SECTION:
                ReportList header = (ReportList) mReportList.get(position);
                holder.titleView.setText(header.getScopeName());
                holder.containerView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.light_gray));
                layoutParams.setMargins(10, 0, 0, 0);
                break;
        }
        holder.titleView.setLayoutParams(layoutParams);

    }

    @Override
    public int getItemViewType(int position) {
        // Any entry that is not a ReportList counts as an item, and binding then casts it to
        // ReportListData.
        return mReportList.get(position) instanceof ReportList ? TYPE_SECTION : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return mReportList.size();
    }

    /**
     * Called on a row click with that row's entry from the list now shown, which may be a filtered
     * one.
     */
    public abstract void onReportClicked(ReportInterface report);

    class ReportViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        View containerView;

        ReportViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(com.valmeza.android.mywork1610.R.id.item_title);
            containerView = itemView.findViewById(R.id.container);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is NO_POSITION while the row is being removed or just after the
                    // data changed, and the click is then dropped instead of indexing the list.
                    final int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        onReportClicked(mReportList.get(position));
                    }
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
                final List<ReportInterface> reportOutputList = new ArrayList<>();
                // A null or empty query returns the full copy itself, so after publishing,
                // mReportList and mFilterReportList are the same list object.
                if (charSequence == null || charSequence.length() == 0) {
                    results.count = mFilterReportList.size();
                    results.values = mFilterReportList;
                } else {

                    for (ReportInterface reportInterface : mFilterReportList) {
                        // Section headers are always kept, and entries match by case-insensitive
                        // substring: the query "sal" keeps "Sales Q1" and drops "Stock". A header
                        // stays even when none of its entries match.
                        if (reportInterface instanceof ReportList || ((ReportListData) reportInterface).getName()
                                .toLowerCase().contains(charSequence.toString().toLowerCase())) {
                            reportOutputList.add(reportInterface);
                        }
                    }

                    results.count = reportOutputList.size();
                    results.values = reportOutputList;
                }

                return results;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {

                // Both branches store an ArrayList, so this cast holds; notifyDataSetChanged then
                // rebinds every row against the new list.
                mReportList = (ArrayList<ReportInterface>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
}

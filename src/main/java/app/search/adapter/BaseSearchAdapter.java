package app.search.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.project.smartserach.models.SearchData;
import com.valmeza.android.selnevio.project.smartserach.models.SearchParam;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.views.RSPTextView;
import com.valmeza.android.utils.views.chips.ChipTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Base smart search suggestion list adapter
 */
public abstract class BaseSearchAdapter extends RecyclerView.Adapter<BaseSearchAdapter.ItemViewHolder> {
    private List<SearchData> items;
    private ArrayList<SearchParam> params;
    private boolean matchOnly;
    private boolean filterEvents;

    /**
     * @param items        list of data to show
     * @param params       search params shown as chips
     * @param matchOnly    when filtering events, still highlight params found in the search text
     * @param filterEvents always highlight the eventType param and, unless matchOnly, no other
     */
    protected BaseSearchAdapter(List<SearchData> items, ArrayList<SearchParam> params, boolean matchOnly, boolean filterEvents) {
        this.items = items;
        this.params = params;
        this.matchOnly = matchOnly;
        this.filterEvents = filterEvents;
    }

    private String buildHighlight(String searchParam) {

        if (params == null)
            return "";
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < params.size(); i++) {
            SearchParam param = params.get(i);
            builder.append("\u0002"); //Start of text character for colored text

            builder.append(
                    wrapHighlight(param.getDesc(), isParamMatch(param, searchParam))
            );
            builder.append("\u0001");
            builder.append("\u0002"); //Start of text character for following space character
            builder.append(" ");
        }
        return builder.toString();
    }

    private String wrapHighlight(String desc, boolean bold) {

        return bold ? "<font color=\"blue\"><strong>" + desc + "</strong></font>" :
                "<font color=\"gray\">" + desc + "</font>";
    }

    private void bindChip(ChipTextView chipView, String searchParam) {
        chipView.setChipText(
                buildHighlight(searchParam), R.layout.smart_search_chips_edittext
        );
    }

    private boolean isParamMatch(SearchParam param, String searchParam) {
        if (filterEvents){
            if("eventType".equals(param.getKey())) return true;
            if (!matchOnly) return false;
        }
        return matchesWord(searchParam,param.getKey());
    }

    private boolean matchesWord(String text, String word) {
        return Pattern.compile("\\b" + word + "\\b").matcher(text).find();
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        SearchData data = items.get(position);
        if (TextUtils.isEmpty(data.getModelId())) {
            // view types: 1 and 3 entity rows, 2 feed child rows
            switch (holder.getItemViewType()) {
                case 2:
                    SearchData feed = items.get(position);
                    holder.titleView.setText(feed.getDecodedFeedTitle());
                    bindChip(holder.chipView, feed.getSearchParam());
                    break;
                case 1:
                case 3:
                    holder.data = data;
                    holder.titleView.setText(data.getDecodedFeedTitle());
                    bindChip(holder.chipView, data.getSearchParam());
                    break;
            }
        } else {
            holder.titleView.setText(data.getEntityName());
            bindChip(holder.chipView, data.getSearchParam());
        }
    }
    public abstract void onItemClicked(SearchData item);


    public void addItems(List<? extends SearchData> newData) {
        if (!SelneVioUtils.isListEmpty(newData)) {
            int start = items.size();
            items.addAll(newData);
            notifyItemRangeInserted(start, newData.size());
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        SearchData data = items.get(position);
        return data.hasFeedKey() && !"-1".equals(data.getClusterChildId()) ?
                2 :
                1;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        switch (viewType) {
            case 2:
                View view = layoutInflater.inflate(R.layout.item_smart_search_child, parent, false);
                return new ItemViewHolder(view, 2);

            case 1:
            case 3:
                View entityView = layoutInflater.inflate(R.layout.item_smart_search_parent, parent, false);
                return new ItemViewHolder(entityView, 1);

            default:
                return null;
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        SearchData data;
        RSPTextView titleView;
        ChipTextView chipView;

        ItemViewHolder(View itemView, int type) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tvTitle);
            chipView = itemView.findViewById(R.id.tvCategory);

            titleView.setTypeface(ResourcesCompat.getFont(itemView.getContext(), type == 1 ?
                    com.valmeza.android.utils.R.font.open_sans_bold :
                    R.font.open_sans_semi_bold));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    onItemClicked(items.get(position));
                }
            });
        }
    }
}

/*
 * Builds the search criteria form as a list whose rows are chosen by each SearchKey's code. That
 * code is the view type, which picks the holder class and layout in onCreateViewHolder; binding
 * then passes the current criteria model, the action callback and the key to the holder, which
 * fills itself in.
 */
package app.search.adapter;

import search.callback.SearchActionCallback;
import smartsearch.viewholder.BaseSmartSearchViewHolder;
import smartsearch.viewholder.NestedListViewHolder;
import smartsearch.viewholder.SectionViewHolder2;
import smartsearch.viewholder.SelectionViewHolder;
import smartsearch.viewholder.SwitchViewHolder;
import smartsearch.viewholder.TagViewHolder;
import smartsearch.viewholder.TextInputViewHolder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.project.smartserach.models.SearchCriteriaModel;
import com.valmeza.android.selnevio.project.smartserach.models.SearchKey;

import java.util.ArrayList;

public class SearchFormAdapter extends RecyclerView.Adapter<BaseSmartSearchViewHolder> {
    private ArrayList<SearchKey> items;
    private SearchCriteriaModel criteriaModel;
    private final SearchActionCallback callback;

    public SearchFormAdapter(ArrayList<SearchKey> items, SearchCriteriaModel criteriaModel,
                                SearchActionCallback params) {
        // A null key list becomes an empty one, so the form shows no rows instead of failing on
        // size.
        this.items = items != null ? items : new ArrayList<>(0);
        this.criteriaModel = criteriaModel;
        // Stored as the callback handed to every holder on bind.
        callback = params;
    }

    @Override
    public void onBindViewHolder(BaseSmartSearchViewHolder holder, int position) {
        // Each holder gets whatever criteria model is current at bind time.
        holder.configureHolder(criteriaModel, callback, items.get(position));
    }


    /**
     * Swaps the model without notifying, so only rows bound after the call see the new criteria.
     */
    public void setCriteria(SearchCriteriaModel criteria) {
        criteriaModel = criteria;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The key's code is the view type, so rows with the same code share recycled holders.
        return items.get(position).getCode();
    }

    @Override
    public BaseSmartSearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Codes 101, 106 and 108 all use the selection holder and layout; every holder also
        // receives the view type it was created for.
        switch (viewType) {
            case 101:
                return new SelectionViewHolder(LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.item_selection_form, parent, false)
                       , viewType);

            // Codes 102 to 105 and 107 each get their own holder class and layout.
            case 102:
                return new TextInputViewHolder(LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.item_addtask_input, parent, false)
                       , viewType);

            case 103:
                return new TagViewHolder(LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.item_smart_search_tag, parent, false)
                       , viewType);

            case 104:
                return new SwitchViewHolder(LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.item_smart_case_input, parent, false)
                       , viewType);

            case 105:
                return new SectionViewHolder2(LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.item_section_view, parent, false)
                       , viewType);

            case 106:
                return new SelectionViewHolder(LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.item_selection_form, parent, false)
                       , viewType);

            case 107:
                return new NestedListViewHolder(LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.item_recycler_layout, parent, false)
                       , viewType);

            case 108:
                return new SelectionViewHolder(LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.item_selection_form, parent, false)
                       , viewType);
            // Unlisted codes fall back to the selection holder, so this method never returns null.
            default:
                return new SelectionViewHolder(LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.item_selection_form, parent, false)
                       , viewType);
        }

    }
}

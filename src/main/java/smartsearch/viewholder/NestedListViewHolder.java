/*
 * Shows the criteria's parameters in an inner RecyclerView, which is visible only once an
 * application category is set on the criteria.
 */
package smartsearch.viewholder;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.search.adapter.SearchParamAdapter;

import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.project.smartserach.models.SearchCriteriaModel;
import com.valmeza.android.selnevio.project.smartserach.models.SearchKey;
import com.valmeza.android.utils.views.recycler.dividers.ItemDivider;

import search.callback.SearchActionCallback;

public class NestedListViewHolder extends BaseSmartSearchViewHolder {
    private RecyclerView recyclerView;

    public NestedListViewHolder(View itemView, int viewType) {
        super(itemView);

        this.viewType = viewType;

        recyclerView = itemView.findViewById(R.id.recyclerView);
        // The divider and layout manager are attached once per holder here, so each rebind only
        // swaps the adapter.
        recyclerView.addItemDecoration(new ItemDivider(context, R.drawable.bg_diver));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    public void configureHolder(SearchCriteriaModel criteria, SearchActionCallback listener, SearchKey searchKey) {
        this.criteria = criteria;
        this.listener = listener;

        // A null criteria or a missing category hides the list instead of building an adapter. For
        // example, until the application row has stored a category in the shared criteria, this
        // row stays GONE.
        if (criteria != null && criteria.getApplicationCategory() != null) {
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setAdapter(new SearchParamAdapter(context, criteria));
        } else {
            recyclerView.setVisibility(View.GONE);
        }
    }
}

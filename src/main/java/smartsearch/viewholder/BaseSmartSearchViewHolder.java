/*
 * Common base for the smart-search row holders: the constructor keeps the row's Context, and each
 * subclass sets viewType and overrides configureHolder to bind a SearchCriteriaModel and a
 * SearchActionCallback to its views.
 */
package smartsearch.viewholder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.selnevio.project.smartserach.models.SearchCriteriaModel;
import com.valmeza.android.selnevio.project.smartserach.models.SearchKey;
import com.valmeza.android.utils.logging.RflxLoggerUtil;

import search.callback.SearchActionCallback;

public class BaseSmartSearchViewHolder extends RecyclerView.ViewHolder {
    Context context;
    protected SearchCriteriaModel criteria;
    protected SearchActionCallback listener;
    int viewType;

    BaseSmartSearchViewHolder(View itemView) {
        super(itemView);

        this.context = itemView.getContext();
    }

    /**
     * This default only logs an error, so a subclass that does not override it leaves its row
     * unbound.
     */
    public void configureHolder(SearchCriteriaModel criteria, SearchActionCallback listener, SearchKey searchKey) {
        RflxLoggerUtil.INSTANCE.e("BaseSmartSearchViewHolder", "configureHolder not implemented");
    }
}

/*
 * Base holder for work item rows. bind records the item's index as the row's view type and shows
 * the mandatory marker only for flagged items.
 */
package app.zenvania.effort;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.project.zenvania.models.WorkItem;

public class BaseWorkViewHolder extends RecyclerView.ViewHolder {

    private int viewType;
    private View mandatoryView;

    public BaseWorkViewHolder(View itemView) {
        super(itemView);
        // Layouts without a mandatory marker give null here, so bind checks before using it.
        mandatoryView = itemView.findViewById(R.id.mandatoryView);
    }

    public void bind(WorkItem item) {
        viewType = item.getIndex();
        if (mandatoryView != null) {
            // INVISIBLE keeps the marker's space, so flagged and unflagged rows stay aligned.
            mandatoryView.setVisibility(item.isFlagged() ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public int getViewType() {
        return viewType;
    }
}

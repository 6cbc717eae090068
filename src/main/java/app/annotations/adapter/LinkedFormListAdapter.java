/*
 * Shows linked-form items, each drawn by LinkedFormViewHolder from the item_link_form layout, with
 * bind called with true for every row.
 */
package app.annotations.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.project.surveys.models.ModelLinkedFormListItem;
import com.valmeza.android.selnevio.project.surveys.responder.viewholders.LinkedFormViewHolder;
import com.valmeza.android.selnevio.utils.SelneVioUtils;

import java.util.ArrayList;
import java.util.List;

public class LinkedFormListAdapter extends RecyclerView.Adapter<LinkedFormViewHolder> {

    private List<ModelLinkedFormListItem> items;

    public LinkedFormListAdapter(List<ModelLinkedFormListItem> items) {
        // Items are copied into the adapter's own list, so later changes to the caller's list do
        // not change what is shown; if SelneVioUtils.isListEmpty reports the input empty, the
        // adapter starts with no rows.
        this.items = new ArrayList<>(0);
        {
            if (!SelneVioUtils.isListEmpty(items)) {

                this.items.addAll(items);
            }
        }
    }

    @Override
    public void onBindViewHolder(LinkedFormViewHolder holder, int position) {
        ModelLinkedFormListItem item = items.get(position);
        holder.bind(item, true);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public LinkedFormViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LinkedFormViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_link_form, parent, false));
    }

}

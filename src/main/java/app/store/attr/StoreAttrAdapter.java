/*
 * Lists store attributes as description and value rows, with HTML markup removed from both by
 * SelneVioUtils.stripHtml before display.
 */
package app.store.attr;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.model.pulse.yourstore.StoreAttrModel;
import com.valmeza.android.selnevio.utils.SelneVioUtils;

import java.util.ArrayList;

public class StoreAttrAdapter extends RecyclerView.Adapter<StoreAttrAdapter.AttrViewHolder> {
    /**
     * Held by reference; nothing here notifies the adapter when the list changes.
     */
    private ArrayList<StoreAttrModel> attrs;

    public StoreAttrAdapter(ArrayList<StoreAttrModel> attrs) {
        this.attrs = attrs;
    }

    @Override
    public void onBindViewHolder(AttrViewHolder holder, int position) {
        StoreAttrModel attr = attrs.get(position);
        // Both fields go through the helper on every bind rather than once when the list is set.
        holder.descView.setText(SelneVioUtils.stripHtml(attr.getDesc()));
        holder.valueView.setText(SelneVioUtils.stripHtml(attr.getValue()));
    }

    @Override
    public int getItemCount() {
        return attrs.size();
    }

    @Override
    public AttrViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AttrViewHolder(LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.your_store_list_item, parent, false)
        );
    }

    class AttrViewHolder extends RecyclerView.ViewHolder {
        public TextView descView;
        public TextView valueView;

        public AttrViewHolder(View itemView) {
            super(itemView);
            descView = (TextView) itemView.findViewById(R.id.desc_tv);
            valueView = (TextView) itemView.findViewById(R.id.value_tv);
        }
    }
}

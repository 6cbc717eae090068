/*
 * Shows the stores returned by StoreSearchHelper.getStoreDetails(true) as tiles titled with each
 * store's unit name. The list is loaded once at construction and replaced with a new empty list
 * when the helper's result counts as empty. Taps on a tile's container pass the position and the
 * store to onItemClicked, which subclasses implement. getStoreList exposes that same list
 * instance.
 */
package app.selnevio.ui.visitprofile;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import search.data.StoreSearchHelper;

import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.data.entities.PDAStoreDetails;
import com.valmeza.android.selnevio.utils.SelneVioUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class StoreListAdapter extends RecyclerView.Adapter<StoreListAdapter.StoreViewHolder> {

    private Activity activity;

    private List<PDAStoreDetails> storeList;

    /**
     * The context must be an Activity, because it is cast here and later used to read the display
     * size.
     */
    public StoreListAdapter(Context context) {
        this.activity = (Activity) context;
        this.storeList = StoreSearchHelper.getStoreDetails(true);
        if (SelneVioUtils.isListEmpty(storeList))
            storeList = new ArrayList<>(0);
    }
    @Override
    public int getItemCount() {
        return storeList.size();
    }

    public List<PDAStoreDetails> getStoreList() {
        return storeList;
    }

    abstract public void onItemClicked(int position, PDAStoreDetails storeDetails);

    @Override
    public void onBindViewHolder(final StoreViewHolder holder, int position) {
        // Alpha is reset on each bind so that a recycled row always starts fully opaque.
        holder.containerLayout.setAlpha(1.0f);
        PDAStoreDetails storeDetails = storeList.get(position);
        holder.titleText.setText(storeDetails.getUnitName());
        holder.containerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                // The position is read at tap time rather than captured at bind time, so it stays
                // correct after items move.
                onItemClicked(holder.getAdapterPosition(), storeList.get(holder.getAdapterPosition()));
            }
        });
    }

    @Override
    public StoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View itemView = layoutInflater.inflate(R.layout.bottomsheet_view_item_layout, parent, false);
        return new StoreViewHolder(itemView);
    }

    class StoreViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout containerLayout;
        public TextView titleText;

        StoreViewHolder(View itemView) {
            super(itemView);
            // Each item takes half of the screen width
            Point size = new Point();
            activity.getWindowManager().getDefaultDisplay().getSize(size);
            // Example: on a 1080-pixel-wide display each tile is 540 pixels wide, and its height
            // wraps its content.
            int width = size.x;
            itemView.setLayoutParams(new LinearLayoutCompat.LayoutParams(width/2, LinearLayoutCompat.LayoutParams.WRAP_CONTENT));
            titleText = itemView.findViewById(R.id.store_distribution_title_tv);
            ImageView removeIcon = itemView.findViewById(R.id.remove_selected);
            containerLayout = itemView.findViewById(R.id.remove_selected_layout);
        }
    }
}

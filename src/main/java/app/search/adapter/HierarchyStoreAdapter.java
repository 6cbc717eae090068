/*
 * Shows a store hierarchy as a list in which each expanded store gets an extra row directly below
 * it, and that row holds a nested list run by another instance of this adapter one level deeper.
 * Store rows are indented by depth, carry a checkbox tied to a selection list that every nested
 * adapter shares, and show an expand toggle when the store's org level differs from the session's
 * maximum. Expanding loads the next level's stores through StoreSearchHelper and inserts the
 * nested row; collapsing removes it. Checkbox changes are written back through StoreSearchHelper
 * and reported to the RefreshListener.
 */
package app.search.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.data.entities.PDAStoreDetails;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import search.data.StoreSearchHelper;

import java.util.ArrayList;
import java.util.List;

public class HierarchyStoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private final RefreshListener listener;
    /**
     * Passed by reference to every nested adapter built from this one, so a tick at any depth
     * lands in the same list the caller supplied.
     */
    private final ArrayList<PDAStoreDetails> selected;
    /**
     * Changed in place by the expand toggle, which inserts and removes nested rows, so the
     * caller's list changes as the user expands stores.
     */
    private ArrayList<PDAStoreDetails> stores;
    /**
     * Session-wide maximum org level, compared against each store to decide whether it can be
     * expanded.
     */
    private final int orgLevel;
    /**
     * Nesting level of this list, one more than the adapter that created it.
     */
    private int depth = 0;

    public HierarchyStoreAdapter(Context context, ArrayList<PDAStoreDetails> stores, int depth, ArrayList<PDAStoreDetails> selectedStores, RefreshListener listener) {
        this.context = context;
        this.stores = stores;
        this.depth = depth;
        this.listener = listener;
        this.selected = selectedStores;
        orgLevel = SelneVioUtils.parseIntOrNegativeOne(RSPSession.getInstance().getMaxOrgLevel());
    }

    @Override
    public int getItemCount() {
        return stores.size();
    }

    /**
     * Indents a row with one white anchor view per level, e.g. depth 2 gives two. Old children are
     * removed first because a recycled holder still has the anchors from its previous bind.
     */
    private void addAnchorViews(@NonNull Context viewContext, @NonNull ViewGroup anchorContainer, int depth) {
        anchorContainer.removeAllViews();
        for (int i = 1; i <= depth; i++) {
            View anchorView = LayoutInflater.from(viewContext)
                    .inflate(R.layout.anchor_view, anchorContainer, false);
            anchorView.setBackgroundColor(Color.WHITE);
            anchorContainer.addView(anchorView);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A store that is both multi-type and at a different org level, as the copies made on
        // expand are, becomes a nested-list row (1111); any other store is a plain row (2222).
        return stores.get(position).hasDifferentOrgLevel(orgLevel) && stores.get(position).isMultiType() ?
                1111 : 2222;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        position = holder.getAdapterPosition();
        PDAStoreDetails store = stores.get(position);
        switch (getItemViewType(position)) {
            case 1111:
                NestedListHolder listHolder = ((NestedListHolder) holder);
                // A new child adapter is built on each bind from the children stored on the nested
                // row, at depth + 1 and with the same selection list and listener, so nested ticks
                // and refreshes reach the same places as top-level ones.
                HierarchyStoreAdapter adapter = new HierarchyStoreAdapter(context, store.getInsertedChild(), depth + 1, selected, listener);
                listHolder.nestedList.setAdapter(adapter);
                break;

            case 2222:
                StoreViewHolder storeHolder = (StoreViewHolder) holder;

                addAnchorViews(context, storeHolder.anchorContainer, depth);
                storeHolder.titleView.setText(store.getUnitName());
                // The tick comes from membership in the shared list, which depends on
                // PDAStoreDetails equality.
                storeHolder.tickBox.setChecked(selected.contains(store));

                // Stores that can't be expanded keep the icon INVISIBLE, which still takes its
                // space in the layout.
                if (store.hasDifferentOrgLevel(orgLevel)) {
                    storeHolder.expandIcon.setVisibility(View.VISIBLE);
                    storeHolder.expandIcon.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
                    boolean shouldExpand = store.isExpanded();
                    // Minus icon while expanded, plus icon while collapsed.
                    storeHolder.expandIcon.setImageResource(shouldExpand ?
                            com.valmeza.android.utils.R.drawable.ic_remove_attach_icon :
                            com.valmeza.android.utils.R.drawable.ic_add_attach);
                } else {
                    storeHolder.expandIcon.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1111:
                return new NestedListHolder(LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.list_recyclerview_layout, parent, false));

            default:
                return new StoreViewHolder(LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.hierarchy_list_item, parent, false));
        }
    }

    private class NestedListHolder extends RecyclerView.ViewHolder {
        final RecyclerView nestedList;

        NestedListHolder(View itemView) {
            super(itemView);
            nestedList = (RecyclerView) itemView.findViewById(R.id.list_RecyclerView);
            nestedList.setLayoutManager(new LinearLayoutManager(context));
        }
    }

    private class StoreViewHolder extends RecyclerView.ViewHolder {

        final ViewGroup anchorContainer;
        final AppCompatCheckBox tickBox;
        final TextView titleView;
        final ImageView expandIcon;

        StoreViewHolder(View itemView) {
            super(itemView);
            anchorContainer = (ViewGroup) itemView.findViewById(R.id.anchorViewHolder);
            expandIcon = (ImageView) itemView.findViewById(R.id.ivExpand);
            titleView = (TextView) itemView.findViewById(R.id.store_distribution_title_tv);
            tickBox = (AppCompatCheckBox) itemView.findViewById(R.id.ivTick);
            tickBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    PDAStoreDetails store = stores.get(position);
                    // The new state is the opposite of the flag StoreSearchHelper holds for this
                    // unit id, not of the checkbox, and is stored on the model and back through
                    // the helper. Membership in the shared list is toggled on its own, and the
                    // row's tick follows that list.
                    boolean isSelected = !StoreSearchHelper.isStoreActive(store.getUnitId());
                    store.setSelected(isSelected);
                    if (selected.contains(store))
                        selected.remove(store);
                    else
                        selected.add(store);
                    StoreSearchHelper.setStoreFlag(store.getUnitId(), isSelected);
                    // Redraw the row so the tick matches the list, then let the listener refresh
                    // whatever depends on the selection.
                    notifyItemChanged(position);
                    listener.refreshUI();
                }
            });

            expandIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    PDAStoreDetails parentStore = stores.get(position);

                    if (parentStore.hasDifferentOrgLevel(orgLevel)) {
                        // A store's nested row is kept at the next index, so both branches work at
                        // position + 1.
                        position++;
                        if (parentStore.isExpanded()) {
                            parentStore.setExpanded(false);
                            // Collapsing takes the row directly below to be this store's nested
                            // row and removes it.
                            stores.remove(position);
                            notifyItemRemoved(position);

                        } else {
                            StoreSearchHelper dHelper = new StoreSearchHelper();
                            // Children are the stores one org level below the parent, looked up by
                            // its unit id; a parent at level 2 loads level 3 stores.
                            List<PDAStoreDetails> insertedStores = dHelper.getStoresByIdAndType(
                                    parentStore.getUnitId(),
                                    parentStore.getOrgLevel() + 1);
                            // The nested row is a copy of the parent flagged multi-type and
                            // expanded, which gives it the nested-list view type; the parent is
                            // only marked expanded so its icon turns to minus.
                            PDAStoreDetails expandedStore = new PDAStoreDetails(parentStore);
                            expandedStore.setMultiType(true);
                            expandedStore.setExpanded(true);

                            parentStore.setExpanded(true);
                            expandedStore.setInsertedChild(new ArrayList<>(insertedStores));
                            stores.add(position, expandedStore);
                            notifyItemInserted(position);
                        }
                        // Step back to the parent's index so its icon is redrawn.
                        position--;
                    }
                    notifyItemChanged(position);
                }
            });
        }
    }

    public interface RefreshListener {
        void refreshUI();
    }

}

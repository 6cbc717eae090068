/*
 * Drives a filterable RecyclerView of profiles in which a tick marks each selected one, in
 * multi-selection or single-selection mode. items holds the rows on screen, allItems the full set
 * captured when the adapter is built, and selectedItems the chosen profiles. Filtering reads
 * allItems and swaps items, while taps update both the object's selected flag and selectedItems.
 * Binding also marks a row selected when its profile id matches an entry in selectedItems, so
 * selections passed to setSelectedItems show up as ticks. In single-select mode each tap ends with
 * a call to selectListener.
 */
package com.valmeza.android.selnevio.delegateuser.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.project.delegateuser.models.DelegateProfileObject;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.views.RSPImageButton;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements Profile adapter for delegate users.
 */

public class DelegateProfileAdapter extends RecyclerView.Adapter<DelegateProfileAdapter.ProfileViewHolder> implements Filterable {

    /**
     * Starts as the caller's list object and points at the filter result after each filter runs.
     */
    ArrayList<DelegateProfileObject> items;
    /**
     * Built once in the constructor and sharing profile objects with items, so flags set through
     * either list show in both.
     */
    ArrayList<DelegateProfileObject> allItems;
    /**
     * getSelectedItems hands out this list itself, not a copy.
     */
    ArrayList<DelegateProfileObject> selectedItems = new ArrayList<>();
    /**
     * Unboxed on every tap, so it must be non-null.
     */
    Boolean singleSelectMode;
    public ProfileSelectListener selectListener;

    public interface ProfileSelectListener{
        void onSingleSelectProfile();
    }

    public DelegateProfileAdapter(Context context, Boolean singleSelection,ArrayList<DelegateProfileObject> items){
        this.items = items;
        this.singleSelectMode=singleSelection;
        allItems = new ArrayList<>(items);
    }

    @NonNull
    @Override
    public ProfileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.list_item_delegate_profile, parent, false);
        return new ProfileViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProfileViewHolder holder, int position) {

        try {
            DelegateProfileObject profile = items.get(position);
            // Profile names are URL-decoded as UTF-8 before display; a name that cannot be decoded
            // is shown as stored. Any other exception while binding is ignored.
            holder.nameView.setText(decodeName(profile.getProfileName()));

            // Ids are compared with equals on getProfileId, so preloaded copies of a profile still
            // tick the row when their ids match. The loop only sets the flag and never clears it.
            if(selectedItems!=null && selectedItems.size()>0) {
                for (int i = 0; i < selectedItems.size(); i++) {
                    if(items.get(position).getProfileId().equals(selectedItems.get(i).getProfileId())){
                        items.get(position).setSelected(true);
                    }
                }
            }


            if(items.get(position).isSelected()){
                holder.tickButton.setVisibility(View.VISIBLE);
            } else {
                holder.tickButton.setVisibility(View.GONE);
            }

        }catch (Exception e){
        }

    }

    private static String decodeName(String name) {
        try {
            return URLDecoder.decode(name, "UTF-8");
        } catch (Exception e) {
            return name;
        }
    }

    public void setSelectedItems(ArrayList<DelegateProfileObject> selected){
        // The given list is copied. A null argument is ignored and the current selection stays.
        if(selected!=null)
            selectedItems = new ArrayList<>(selected);
    }

    public ArrayList<DelegateProfileObject> getSelectedItems(){
        return selectedItems;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                List<DelegateProfileObject> filteredList = new ArrayList<>(0);
                // A null or empty query restores every profile from allItems.
                if (constraint == null || constraint.length() == 0) {
                    results.count = allItems.size();
                    results.values = allItems;
                } else {
                    for (DelegateProfileObject item : allItems) {
                        // Both sides are lower-cased, so the query "ADMIN" matches a decoded name
                        // "System Admin".
                        if (decodeName(item.getProfileName()).toLowerCase().contains(constraint.toString().toLowerCase())) {
                            filteredList.add(item);
                        }
                    }
                    results.count = filteredList.size();
                    results.values = filteredList;
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
                // When SelneVioUtils.isListEmpty reports the result as empty, a new empty list is
                // used. Either way the refresh redraws every row from the new items.
                items = (ArrayList<DelegateProfileObject>) results.values;
                if(SelneVioUtils.isListEmpty(items))
                    items = new ArrayList<>(0);
                notifyDataSetChanged();
            }
        };
    }


    public class ProfileViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView nameView;
        RSPImageButton tickButton;
        View rowView;

        public ProfileViewHolder(View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.profilename);
            tickButton = itemView.findViewById(com.valmeza.android.utils.R.id.iv_tick);
            rowView = itemView.findViewById(R.id.profileview);
            rowView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // NO_POSITION means the holder is not bound to an item at the moment, so the tap is
            // ignored.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            switch (view.getId()){
                case R.id.profileview:
                    // In multi-select mode a tap flips the profile's flag and adds or removes that
                    // same object in selectedItems.
                    if(!singleSelectMode) {
                        if (items.get(getAdapterPosition()).isSelected()) {
                            items.get(getAdapterPosition()).setSelected(false);
                            selectedItems.remove(items.get(getAdapterPosition()));
                        } else {
                            items.get(getAdapterPosition()).setSelected(true);
                            selectedItems.add(items.get(getAdapterPosition()));
                        }
                    }else{
                        // In single-select mode all flags in the shown and full lists are cleared first, so
                        // only the tapped row stays ticked. selectListener must be set before a
                        // row is tapped in this mode.
                        selectedItems.clear();
                        for(DelegateProfileObject tk : items){
                            tk.setSelected(false);
                        }
                        for(DelegateProfileObject tk : allItems){
                            tk.setSelected(false);
                        }
                        items.get(getAdapterPosition()).setSelected(true);
                        selectedItems.add(items.get(getAdapterPosition()));
                        selectListener.onSingleSelectProfile();
                    }
                    // All rows are rebound, because clearing flags in single-select mode can
                    // untick rows other than the tapped one.
                    notifyDataSetChanged();
                    break;
            }
        }
    }
}

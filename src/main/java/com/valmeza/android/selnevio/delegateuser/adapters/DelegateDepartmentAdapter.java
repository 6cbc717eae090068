/*
 * Lists departments in a RecyclerView with a tick on selected rows, text filtering, and either
 * multi-selection or single-selection. Three lists share state: items is what is shown, allItems
 * is a snapshot taken at construction that every filter searches, and selectedItems collects the
 * chosen departments. Each tap keeps the department's selected flag and selectedItems in step.
 * Binding also flags any row whose id matches a selected entry. setSelectedItems preloads a
 * selection, getSelectedItems reads it back, and in single-select mode selectListener, if set,
 * hears about each pick.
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
import com.valmeza.android.selnevio.project.delegateuser.models.DelegateDepartmentObject;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.views.RSPImageButton;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements Department adapter for delegate users.
 */

public class DelegateDepartmentAdapter extends RecyclerView.Adapter<DelegateDepartmentAdapter.DepartmentViewHolder> implements Filterable {

    /**
     * Starts as the caller's own list object, and each published filter result replaces it.
     */
    ArrayList<DelegateDepartmentObject> items;
    /**
     * A new list holding the same department objects as the constructor list, so filtering never
     * loses rows and flag changes show in both lists.
     */
    ArrayList<DelegateDepartmentObject> allItems;
    /**
     * getSelectedItems returns this list itself, so callers see later taps.
     */
    ArrayList<DelegateDepartmentObject> selectedItems = new ArrayList<>();
    /**
     * Boxed flag that onClick unboxes on every tap, so it must be non-null before any row is
     * tapped.
     */
    Boolean singleSelectMode;
    public DepartmentSelectListener selectListener;

    public interface DepartmentSelectListener{
        void onSingleSelectDept();
    }

    public DelegateDepartmentAdapter(Context context, Boolean singleSelection,ArrayList<DelegateDepartmentObject> items){
        this.items = items;
        this.singleSelectMode=singleSelection;
        allItems = new ArrayList<>(items);
    }

    @NonNull
    @Override
    public DepartmentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.list_item_delegate_department, parent, false);
        return new DepartmentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DepartmentViewHolder holder, int position) {

        try {
            DelegateDepartmentObject department = items.get(position);
            // Department names are URL-decoded as UTF-8 before display, or shown as stored when
            // they cannot be decoded. Any other exception while binding is ignored, so the row
            // keeps whatever it showed before.
            holder.nameView.setText(decodeName(department.getDeptName()));

            // Matching is by department id, so a preloaded selection made of different object
            // instances still ticks the right rows. Binding only ever sets the flag, so unticking
            // depends on onClick clearing it.
            if(selectedItems!=null && selectedItems.size()>0) {
                for (int i = 0; i < selectedItems.size(); i++) {
                    if(items.get(position).getDeptId().equals(selectedItems.get(i).getDeptId())){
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

    private static String decodeName(String name){
        try {
            return URLDecoder.decode(name, "UTF-8");
        } catch (Exception e) {
            return name;
        }
    }

    public void setSelectedItems(ArrayList<DelegateDepartmentObject> selected){
        // A null argument keeps the current selection. Otherwise the list is copied, so later
        // changes to the caller's list have no effect here.
        if(selected!=null)
            selectedItems = new ArrayList<>(selected);
    }

    public ArrayList<DelegateDepartmentObject> getSelectedItems(){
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
                List<DelegateDepartmentObject> filteredList = new ArrayList<>(0);
                // An empty or null query returns the full snapshot itself rather than a copy.
                if (constraint == null || constraint.length() == 0) {
                    results.count = allItems.size();
                    results.values = allItems;
                } else {
                    for (DelegateDepartmentObject item : allItems) {
                        // The test is a case-insensitive substring match on the decoded name. For
                        // example, a stored name "Human%20Resources" decodes to "Human Resources"
                        // and matches the query "res".
                        if (decodeName(item.getDeptName()).toLowerCase().contains(constraint.toString().toLowerCase())) {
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
                // The cast holds because both branches of performFiltering store an ArrayList. A
                // result that SelneVioUtils.isListEmpty reports as empty is replaced with a new
                // empty list.
                items = (ArrayList<DelegateDepartmentObject>) results.values;
                if(SelneVioUtils.isListEmpty(items))
                    items = new ArrayList<>(0);
                notifyDataSetChanged();
            }
        };
    }


    public class DepartmentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView nameView;
        RSPImageButton tickButton;
        View rowView;

        public DepartmentViewHolder(View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.departmentname);
            tickButton = itemView.findViewById(com.valmeza.android.utils.R.id.iv_tick);
            rowView = itemView.findViewById(R.id.departmentView);
            rowView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Taps that arrive while the holder has no adapter position are ignored, so items is
            // never indexed with -1.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            switch (view.getId()){
                case R.id.departmentView:
                    // In multi-select mode a tap flips the row's flag and adds or removes the
                    // object in selectedItems. Removal uses equals on the department object.
                    if(!singleSelectMode) {
                        if (items.get(getAdapterPosition()).isSelected()) {
                            items.get(getAdapterPosition()).setSelected(false);
                            selectedItems.remove(items.get(getAdapterPosition()));
                        } else {
                            items.get(getAdapterPosition()).setSelected(true);
                            selectedItems.add(items.get(getAdapterPosition()));
                        }
                    }else{
                      // In single-select mode every flag in the shown list and in the full
                      // snapshot is cleared, so only the tapped row stays ticked, including rows
                      // hidden by the current filter. The listener runs after the selection is
                      // updated, and only if one is set.
                      selectedItems.clear();
                      for(DelegateDepartmentObject tk : items){
                          tk.setSelected(false);
                      }
                      for(DelegateDepartmentObject tk : allItems){
                          tk.setSelected(false);
                      }
                        items.get(getAdapterPosition()).setSelected(true);
                        selectedItems.add(items.get(getAdapterPosition()));
                        if(selectListener!=null){
                            selectListener.onSingleSelectDept();
                        }
                    }
                    // Every row is refreshed, because in single-select mode a tap can change the
                    // tick on rows other than the tapped one.
                    notifyDataSetChanged();
                    break;
            }
        }
    }
}

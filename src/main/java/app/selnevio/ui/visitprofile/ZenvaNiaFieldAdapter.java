/*
 * Renders a form as a list of WorkItem fields, choosing a view holder and a layout for each field
 * type. RecyclerView passes each item's type back to onCreateViewHolder, which maps it to a
 * holder. Most types get their layout wrapped in the common form frame by FieldViewInflater.
 * Binding is delegated entirely to each holder's bind method, using the item at the holder's
 * position.
 */
package app.selnevio.ui.visitprofile;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.selnevio.ui.valueselection.FieldViewInflater;
import app.zenvania.effort.AttachViewHolder;
import app.zenvania.effort.BaseWorkViewHolder;
import app.zenvania.effort.DateViewHolder;
import app.zenvania.effort.EffortEditViewHolder;
import app.zenvania.effort.NumberViewHolder;
import app.zenvania.effort.PriorityViewHolder;
import app.zenvania.effort.SwitchViewHolder;
import app.zenvania.effort.TitleViewHolder;
import app.zenvania.effort.WorkItemViewHolder;

import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.project.zenvania.models.ZenvaNiaDraft;
import com.valmeza.android.selnevio.project.zenvania.models.WorkItem;

import java.util.ArrayList;

public class ZenvaNiaFieldAdapter extends RecyclerView.Adapter<BaseWorkViewHolder> {

    private ArrayList<WorkItem> items;

    public ZenvaNiaFieldAdapter(ArrayList<WorkItem> items,
                                 ZenvaNiaDraft draft) {
        this.items = items;

    }

    @Override
    public void onBindViewHolder(BaseWorkViewHolder holder, int position) {
        holder.bind(items.get(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: an item whose getIndex is 13 gets view type 13 and so a PriorityViewHolder
        // below; items with equal indexes share recycled holders.
        return items.get(position).getIndex();
    }


    // The view type is the field type reported by WorkItem.getIndex()
    @Override
    public BaseWorkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 3:
            case 4:
            case 5:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 14:
            case 15:
                // Ten selection-style types share this one holder and layout.
                return new WorkItemViewHolder(new FieldViewInflater(R.layout.selection_field).inflate(parent));
            case 1:
                return new TitleViewHolder(new FieldViewInflater(R.layout.edit_field).inflate(parent));
            case 13:
                return new PriorityViewHolder(new FieldViewInflater(R.layout.priority_field).inflate(parent));
            case 17:
                return new EffortEditViewHolder(new FieldViewInflater(R.layout.effort_field_layout).inflate(parent));
            case 16:
                return new NumberViewHolder(new FieldViewInflater(R.layout.edit_field_with_title).inflate(parent));
            case 2:
                return new DateViewHolder(new FieldViewInflater(R.layout.date_field).inflate(parent));
            case 7:
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                // Attachment rows are inflated directly, without the shared form frame.
                return new AttachViewHolder(inflater.inflate(R.layout.attachment_field, parent, false));
            case 0:
                LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
                // Type 0 rows use the plain separator layout with the base holder.
                return new BaseWorkViewHolder(layoutInflater.inflate(R.layout.app_list_section_seperator, parent, false));
            case 6:
                return new SwitchViewHolder(new FieldViewInflater(R.layout.switch_field).inflate(parent));
        }
        // A type not listed above, such as 18, reaches this null return, so every item's index
        // must be one of the listed values.
        return null;
    }

}

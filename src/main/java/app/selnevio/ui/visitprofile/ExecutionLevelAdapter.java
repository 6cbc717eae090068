/*
 * Supplies execution levels to a ListView, showing each level's name in a row and handing back the
 * AppExecution for a tapped position through getItem.
 */
package app.selnevio.ui.visitprofile;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.model.addtask.AppExecution;

import java.util.ArrayList;

public class ExecutionLevelAdapter extends BaseAdapter {

    private ArrayList<AppExecution> items = new ArrayList<>(0);

    /**
     * Copies the entries into its own list, so later changes to the caller's list don't affect the
     * rows.
     */
    public ExecutionLevelAdapter(ArrayList<AppExecution> items) {
        this.items.addAll(items);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public AppExecution getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ExecutionViewHolder holder;
        // Rows are recycled: a new row is inflated and its holder stored as the tag only when no
        // old view is passed in; otherwise the holder is read back from the tag.
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.execution_item_layout, viewGroup, false);
            holder = new ExecutionViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ExecutionViewHolder) view.getTag();
        }
        holder.nameText.setText(getItem(i).getName());
        return view;
    }

    class ExecutionViewHolder {
        TextView nameText;

        public ExecutionViewHolder(View convertView) {
            nameText = convertView.findViewById(R.id.tvExecLvl);
        }

    }
}

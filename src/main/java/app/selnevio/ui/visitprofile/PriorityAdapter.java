/*
 * Shows priorities as grid cells, each with an icon chosen from the priority's key code and the
 * priority's description as text. Clicks on a cell are routed to onItemClicked with the cell's
 * adapter position, and subclasses can override that method to react.
 */
package app.selnevio.ui.visitprofile;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.home.items.PriorityIcons;

import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.model.addtask.RSPPriority;
import com.valmeza.android.selnevio.utils.SelneVioUtils;

import java.util.ArrayList;

public class PriorityAdapter extends RecyclerView.Adapter<PriorityAdapter.PriorityViewHolder> {

    /**
     * The list is held by reference, so the caller's later changes reach the grid only after a
     * notify call.
     */
    private final ArrayList<RSPPriority> mPriorityList;

    public PriorityAdapter(ArrayList<RSPPriority> priorityList) {
        mPriorityList = priorityList;
    }

    @Override
    public int getItemCount() {
        return mPriorityList.size();
    }

    @Override
    public void onBindViewHolder(PriorityViewHolder holder, int position) {
        final RSPPriority priority = mPriorityList.get(position);

        // The key code is converted to a priority level before PriorityIcons picks the icon for
        // it.
        PriorityIcons.getInstance().loadPriorityIcon(holder.imageView, SelneVioUtils.toPriorityLevel(priority.getKeyCode()));
        holder.textView.setText(priority.getKeyDesc());
    }

    public void onItemClicked(int pos) {
    }

    @Override
    public PriorityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.grid_item_priority, parent, false);
        return new PriorityViewHolder(view);
    }

    class PriorityViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        ImageView imageView;
        TextView textView;

        public PriorityViewHolder(View view) {
            super(view);
            imageView = view
                    .findViewById(R.id.priority_img);
            textView = view
                    .findViewById(R.id.priorityText);
            LinearLayout imageLayout = (LinearLayout) view.findViewById(R.id.priority_img_ll);
            ImageView ivSelection = (ImageView) view.findViewById(R.id.ivSelection);
            view.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // Stale clicks on a cell that is being removed or rebound have no position and are
            // dropped.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            onItemClicked(getAdapterPosition());
        }

    }

}

/*
 * Shows the draft's current priority in a selection row. bind sets the caption and the priority
 * description, loads an icon chosen from the priority's key code, and stores the item's detail in
 * ZenvaNiaDraft under the holder's adapter position. A tap passes that same position and the
 * tapped view's id to updateEntryValue, so the draft can match the tap to the entry stored at
 * bind.
 */
package app.zenvania.effort;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.model.addtask.RSPPriority;
import com.valmeza.android.selnevio.project.zenvania.models.DetailedWorkItem;
import com.valmeza.android.selnevio.project.zenvania.models.ZenvaNiaDraft;
import com.valmeza.android.selnevio.project.zenvania.models.WorkItem;

import app.home.items.PriorityIcons;

public class PriorityViewHolder extends BaseWorkViewHolder implements View.OnClickListener  {
    /**
     * Public and made visible on every bind of a DetailedWorkItem.
     */
    public View mandatoryView2;
    private TextView titleView;
    private View selectionLayout;
    private ImageView arrowView;
    private ImageView priorityImage;
    private TextView priorityTextView;

    public PriorityViewHolder(View itemView) {
        super(itemView);

        mandatoryView2 = itemView.findViewById(R.id.mandatoryView);
        titleView = itemView.findViewById(R.id.mTvTitle);
        selectionLayout = itemView.findViewById(R.id.selectionLayout);
        arrowView = itemView.findViewById(R.id.arrowView);
        priorityTextView = itemView.findViewById(R.id.priority_text);
        priorityImage = itemView.findViewById(R.id.priority_imageView);

        itemView.setOnClickListener(this);
    }

    @Override
    public void bind(WorkItem item) {
        super.bind(item);
        bindPriority(item);
    }

    private void bindPriority(WorkItem item) {
        if (item instanceof DetailedWorkItem) {
            DetailedWorkItem dWorkItem = (DetailedWorkItem) item;

            arrowView.setVisibility(View.VISIBLE);
            selectionLayout.setVisibility(View.VISIBLE);


            mandatoryView2.setVisibility(View.VISIBLE);
            titleView.setText(dWorkItem.getCaption());

            RSPPriority curPriority = ZenvaNiaDraft.getInstance().getPriority();

            priorityTextView.setText(curPriority.getKeyDesc());
            // The key code is parsed as an int and used as the icon id, so it must be a decimal
            // integer string or parseInt throws.
            int iconColorResource = Integer.parseInt(curPriority.getKeyCode());
            PriorityIcons.getInstance().loadPriorityIcon(priorityImage, iconColorResource);

            // Keyed by adapter position so onClick can address the same entry.
            ZenvaNiaDraft.getInstance().putEntry(getAdapterPosition(), dWorkItem.getDetail());
        }
    }

    @Override
    public void onClick(View view) {
        // Only itemView has this listener, so the id passed is always the row's own id.
        ZenvaNiaDraft.getInstance().updateEntryValue(getAdapterPosition(), view.getId());
    }
}

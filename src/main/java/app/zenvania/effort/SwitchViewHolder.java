/*
 * A row with a title and a switch that mirrors the draft singleton's assigned-to-individual flag.
 * The switch itself ignores touches. When the definition mode is not "E", a tap on the row flips
 * the switch and writes the new value back to the draft.
 */
package app.zenvania.effort;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.project.zenvania.models.DescribedWorkItem;
import com.valmeza.android.selnevio.project.zenvania.models.ZenvaNiaDraft;
import com.valmeza.android.selnevio.project.zenvania.models.WorkItem;

public class SwitchViewHolder extends BaseWorkViewHolder implements View.OnClickListener {

    private boolean editable;
    private TextView titleView;
    private SwitchCompat switchView;

    public SwitchViewHolder(View itemView) {
        super(itemView);
        titleView =itemView.findViewById(R.id.tvTitle);
        switchView =itemView.findViewById(R.id.mSwitch);
    }

    @Override
    public void bind(WorkItem workItem) {
        super.bind(workItem);
        // Mode is compared case-insensitively, so "e" also counts as "E".
        editable = "E".equalsIgnoreCase(workItem.getDefinition().getMode());

        // Turning off direct touches leaves the row listener as the only way the switch changes.
        switchView.setClickable(false);
        if(!editable) {
            itemView.setOnClickListener(this);
        }

        // Title and switch state are set only for DescribedWorkItem; other item types keep what
        // the view already shows.
        if(workItem instanceof DescribedWorkItem) {
            DescribedWorkItem item =(DescribedWorkItem) workItem;
            titleView.setText(item.getDescription());
            switchView.setChecked(ZenvaNiaDraft.getInstance().isAssignedToIndividual());
        }
    }

    @Override
    public void onClick(View view) {
        switchView.setChecked(!switchView.isChecked());
        // Written after the flip, so the draft holds the state now on screen.
        ZenvaNiaDraft.getInstance().setAssignedToIndividual(switchView.isChecked());
    }
}

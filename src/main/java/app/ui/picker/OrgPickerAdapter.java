/*
 * RecyclerView adapter that lists organization groups by name and ticks the row equal to
 * selectedOrgData. A row tap passes that group to onOrgDataSelected, which subclasses implement.
 * Rows reuse the item_form_menu layout with its expand toggle hidden.
 */
package app.ui.picker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.project.leadership.models.OrgExclLvl;

import java.util.ArrayList;

/**
 * Adapter to show Organization list
 */
public abstract class OrgPickerAdapter extends RecyclerView.Adapter<OrgPickerAdapter.OrgViewHolder> {

    /**
     * The constructor stores the caller's list without copying, and item count, binding and clicks
     * all read it.
     */
    private ArrayList<OrgExclLvl.OrgData> orgDataArrayList;
    private Context context;
    /**
     * May be null, in which case no row shows a tick.
     */
    private OrgExclLvl.OrgData selectedOrgData;


    public OrgPickerAdapter(Context context,
                            ArrayList<OrgExclLvl.OrgData> orgDataArrayList,
                            OrgExclLvl.OrgData selectedOrgData) {
        this.orgDataArrayList = orgDataArrayList;
        this.context = context;
        this.selectedOrgData = selectedOrgData;
    }

    @Override
    public int getItemCount() {
        return this.orgDataArrayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull OrgViewHolder holder, int position) {
        // The row index comes from the bound position, which indexes orgDataArrayList.
        int parentPosition = position;
        OrgExclLvl.OrgData orgData = orgDataArrayList.get(parentPosition);
        holder.titleView.setText(orgData.getGroupName());
        // Selection uses OrgData.equals, so the tick depends on how that class defines equality.
        if (selectedOrgData != null && selectedOrgData.equals(orgData)) {
            holder.tickView.setVisibility(View.VISIBLE);
        } else {
            holder.tickView.setVisibility(View.GONE);
        }

    }

    @Override
    public OrgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OrgViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_form_menu, parent, false));
    }

    public abstract void onOrgDataSelected(OrgExclLvl.OrgData orgData);

    class OrgViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView tickView;

        public OrgViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.tvTitle);
            tickView = view.findViewById(R.id.tick);
            // INVISIBLE rather than GONE keeps the toggle's space, so rows align with other users
            // of the same layout.
            view.findViewById(R.id.btn_expand_toggle).setVisibility(View.INVISIBLE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int parentPosition = getAdapterPosition();
                    // NO_POSITION occurs while the adapter is updating; the tap is dropped rather
                    // than indexing the list with -1.
                    if (parentPosition == RecyclerView.NO_POSITION) return;
                    OrgExclLvl.OrgData orgData = orgDataArrayList.get(parentPosition);
                    onOrgDataSelected(orgData);
                }
            });
        }


    }
}

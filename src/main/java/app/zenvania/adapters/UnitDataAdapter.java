/*
 * Binds each ZenvaNiaUnitData to a row with a users or assignee label, a store count and a
 * circular progress drawn from the unit's graph list. Every bind sets the status icon to the same
 * reviewed drawable and hides the status text. Only the row container listens for taps. A tap
 * hands the tapped unit and the adapter's zenvaNiaId to the details activity.
 */
package app.zenvania.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.mywork1610.R;
import com.valmeza.android.zenvania.activities.ZenvaNiaProjectUnitDetailsActivity;
import com.valmeza.android.zenvania.models.responses.ZenvaNiaUnitData;
import com.valmeza.android.utils.views.RSPCircularProgress;
import com.valmeza.android.utils.views.RSPImageView;
import com.valmeza.android.utils.views.RSPTextView;
import com.valmeza.android.utils.views.autosize.RSPAutoSizeText;

import java.util.List;

/**
 * Lists per-unit progress for one ZenvaNia project. Tapping a row opens the unit details screen
 * for the given zenvaNiaId.
 */
public class UnitDataAdapter extends RecyclerView.Adapter<UnitDataAdapter.UnitDataViewHolder> {
    /**
     * May be null; getItemCount then reports 0, so no row is bound.
     */
    private List<ZenvaNiaUnitData> units;
    private Context context;
    /**
     * Passed unchanged with every row tap, so all details screens opened from this list share one
     * project id.
     */
    private String zenvaNiaId;

    public UnitDataAdapter(Context context, List<ZenvaNiaUnitData> units, String zenvaNiaId) {
        this.context = context;
        this.units = units;
        this.zenvaNiaId = zenvaNiaId;
    }

    @Override
    public void onBindViewHolder(@NonNull UnitDataViewHolder holder, int position) {
        // The bind position is replaced by the holder's adapter position whenever the list has
        // items; with an empty list getItemCount is 0 and binding does not happen.
        int pos = position;
        if(units != null && !units.isEmpty()) {
            pos = holder.getAdapterPosition();
        }
        ZenvaNiaUnitData data = this.units.get(pos);

        // The assignee name takes precedence over the user count when both flags are set; with
        // neither flag the text is cleared so a recycled row does not keep the previous unit's
        // label.
        if (data.isShowAssigneeCol()) {
            holder.usersText.setText(data.getAssignName());
        } else if (data.isShowUserCol()) {
            // Built as the localized USERS string, a colon and the count, e.g. a count of 5 gives
            // the label followed by ": 5".
            holder.usersText.setText(context.getString(com.valmeza.android.utils.R.string.USERS) + ": " + data.getNoOfUsers());
        } else {
            holder.usersText.setText("");
        }
        holder.storesText.setText(context.getString(com.valmeza.android.utils.R.string.STORES) + ": " + data.getNoOfUnits());

        holder.statusIcon.setImageResource(R.drawable.reviewed);
        holder.statusIcon.setVisibility(View.VISIBLE);
        holder.statusText.setVisibility(View.GONE);

        // Entry 0 supplies the progress value, its colour and the label, e.g. value 40 gives
        // "40%"; entry 1 supplies only the track background colour. Color.parseColor throws
        // IllegalArgumentException for a colour string it cannot parse.
        if(!data.getZenvaNiaGraphList().isEmpty()) {
                if(data.getZenvaNiaGraphList().get(0) != null) {
                    holder.progressBar.setProgress(data.getZenvaNiaGraphList().get(0).getValue());
                    holder.progressBar.setColor(Color.parseColor(data.getZenvaNiaGraphList().get(0).getColor()));
                    holder.progressValue.setText(data.getZenvaNiaGraphList().get(0).getValue() + "%");
                }
                if(data.getZenvaNiaGraphList().size() > 1 && data.getZenvaNiaGraphList().get(1).getColor() != null) {
                    holder.progressBar.setBackgroundColor(Color.parseColor(data.getZenvaNiaGraphList().get(1).getColor()));

                }
        }
    }

    @Override
    public int getItemCount() {
        if(units != null)
            return units.size();
        return 0;
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the model's hashCode, and RecyclerView uses it only when stable ids
        // are enabled on the adapter.
        return units.get(position).hashCode();
    }

    @Override
    public UnitDataViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new UnitDataViewHolder(LayoutInflater.from(context).inflate(R.layout.item_store_work_unit_data, viewGroup, false));
    }

    public class UnitDataViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        RSPAutoSizeText statusText;
        RSPTextView usersText;
        RSPTextView storesText;
        RSPTextView progressValue;
        RSPImageView statusIcon;
        LinearLayout projectRow;
        FrameLayout statusView;
        RSPCircularProgress progressBar;


        public UnitDataViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.sw_progressBar);
            progressValue = view.findViewById(R.id.sw_progressValue);
            usersText = view.findViewById(R.id.sw_unit_users);
            storesText = view.findViewById(R.id.sw_unit_stores);
            statusIcon = view.findViewById(R.id.sw_status_iv);
            statusText = view.findViewById(R.id.sw_status_text);
            LinearLayout statusContainer = view.findViewById(R.id.statusContainer);
            projectRow = view.findViewById(R.id.sw_ProjectRow);
            statusView = view.findViewById(R.id.statusView);

            // The status area is disabled and not clickable, so it does not handle taps itself.
            statusView.setEnabled(false);
            statusView.setClickable(false);

            // The listener is attached to the row container only, so onClick is reached for that
            // view and the id check below matches it.
            projectRow.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A holder whose item is being removed reports NO_POSITION, so the tap is ignored
            // instead of reading the list.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            ZenvaNiaUnitData data = units.get(getAdapterPosition());
            Context context = v.getContext();

            if (v.getId() == R.id.sw_ProjectRow) {
                Intent intent = new Intent(context, ZenvaNiaProjectUnitDetailsActivity.class);
                // These two extra keys are the contract with the details activity. Passing data as
                // an extra requires ZenvaNiaUnitData to be Parcelable or Serializable.
                intent.putExtra("zenvaNiaUnitData", data);
                intent.putExtra("zenvaNiaId", zenvaNiaId);
                context.startActivity(intent);
            }
        }
    }
}

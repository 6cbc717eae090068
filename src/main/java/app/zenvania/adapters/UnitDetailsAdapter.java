/*
 * Renders ZenvaNiaUnitDetailsData rows as summary lines: hierarchy, optional assigned user, date
 * range, status, updater and update time. Each text field is set on every bind, with null or empty
 * values turned into empty strings, so recycled rows never show stale text. A null list counts as
 * empty, and getUnits exposes the stored list itself.
 */
package app.zenvania.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.mywork1610.R;
import com.valmeza.android.zenvania.models.responses.ZenvaNiaUnitDetailsData;
import com.valmeza.android.utils.views.RSPTextView;

import java.util.List;

public class UnitDetailsAdapter extends RecyclerView.Adapter<UnitDetailsAdapter.UnitDetailsViewHolder> {

    private List<ZenvaNiaUnitDetailsData> units;
    private Context context;

    /**
     * Takes the list before the context, the reverse order of the other adapters here.
     */
    public UnitDetailsAdapter( List<ZenvaNiaUnitDetailsData> units, Context context) {
        this.units = units;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull UnitDetailsViewHolder holder, int position) {
        // With a null or empty list nothing is bound, matching the 0 returned by getItemCount.
        if(units != null && !units.isEmpty()) {
            int pos = holder.getAdapterPosition();
            ZenvaNiaUnitDetailsData currentUnit = units.get(pos);
            if (!TextUtils.isEmpty(currentUnit.getHierarchy()))
                holder.assignUnitText.setText(currentUnit.getHierarchy());
            else
                holder.assignUnitText.setText("");
            // The assigned user is shown only when the row's flag allows it and a name is present.
            if (currentUnit.isShowAssignUser() && !TextUtils.isEmpty(currentUnit.getAssignToUserName()))
                holder.assignUserText.setText(currentUnit.getAssignToUserName());
            else
                holder.assignUserText.setText("");
            // With a start date the text is "start - end", e.g. start A and end B give "A - B";
            // without one only the end date is shown.
            holder.dateText.setText((currentUnit.getStartDate()!=null?currentUnit.getStartDate()+" - ":"")+currentUnit.getEndDate());
            holder.statusText.setText(currentUnit.getStatusDesc()!=null?currentUnit.getStatusDesc():"");
            holder.updatedByText.setText(currentUnit.getPerson()!=null?currentUnit.getPerson():"");
            holder.updatedOnText.setText(currentUnit.getDate()!=null?currentUnit.getDate():"");
        }
    }

    /**
     * Returns the same list the adapter reads, so changes made through it show after a notify
     * call.
     */
    public List<ZenvaNiaUnitDetailsData> getUnits() {
        return units;
    }

    @Override
    public int getItemCount() {
        return units!=null?units.size():0;
    }

    @Override
    public long getItemId(int position) {
        // Ids come from the model's hashCode and are used by RecyclerView only when stable ids are
        // enabled.
        return units.get(position).hashCode();
    }

    @NonNull
    @Override
    public UnitDetailsViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new UnitDetailsViewHolder(LayoutInflater.from(context).inflate(R.layout.summary_store_layout, viewGroup, false));
    }

    public class UnitDetailsViewHolder extends RecyclerView.ViewHolder {

        RSPTextView assignUnitText;
        RSPTextView assignUserText;
        RSPTextView dateText;
        RSPTextView statusText;
        RSPTextView updatedByText;
        RSPTextView updatedOnText;

        public UnitDetailsViewHolder(View itemView) {
            super(itemView);
            assignUnitText = itemView.findViewById(R.id.assignUnit);
            assignUserText = itemView.findViewById(R.id.assignUser);
            dateText = itemView.findViewById(R.id.date);
            statusText = itemView.findViewById(R.id.status);
            updatedByText = itemView.findViewById(R.id.updatedBy);
            updatedOnText = itemView.findViewById(R.id.updatedOn);
        }
    }
}

/*
 * Lists units by store name, ticks the unit whose store id matches the id given at construction,
 * and passes a tapped unit to onUnitSelection, which each subclass must implement. A tap does not
 * change the selected id, and what follows a tap is left to the subclass.
 */
package app.annotations.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.project.filter.model.UnitData;

import java.util.ArrayList;

public abstract class UnitAdapter extends RecyclerView.Adapter<UnitAdapter.UnitViewHolder> {

    private Context context;
    private ArrayList<UnitData> unitDataArrayList;
    private String selectedUnitID;

    public UnitAdapter(Context context, ArrayList<UnitData> unitDataArrayList, String selectedUnitID) {
        this.selectedUnitID = selectedUnitID;
        this.context = context;
        this.unitDataArrayList = unitDataArrayList;
    }

    @Override
    public int getItemCount() {
        return unitDataArrayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull UnitViewHolder holder, int position) {
        UnitData unitData = unitDataArrayList.get(position);
        holder.titleView.setText(unitData.getStoreName());
        // selectedUnitID.equals is called directly, so the id passed to the constructor must not
        // be null; a row with a null store id is simply left unticked.
        boolean isSelectedType = selectedUnitID.equals(unitData.getStoreId());

        // Unselected rows hide the tick with GONE, so it takes no space.
        holder.tickView.setVisibility(isSelectedType ? View.VISIBLE : View.GONE);
    }

    @NonNull
    @Override
    public UnitViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_form_menu, parent, false);
        return new UnitViewHolder(view);
    }


    class UnitViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        ImageView tickView;

        public UnitViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.tvTitle);
            tickView = itemView.findViewById(R.id.tick);
            View imageView = itemView.findViewById(R.id.btn_expand_toggle);
            // The row layout's expand toggle is not used here; it is hidden with INVISIBLE, which
            // keeps its space in the row.
            imageView.setVisibility(View.INVISIBLE);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps that arrive while the row has no adapter position are ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    UnitData unitData = unitDataArrayList.get(getAdapterPosition());
                    onUnitSelection(unitData);
                }
            });
        }

    }

    public abstract void onUnitSelection(UnitData selectedUnit);


}

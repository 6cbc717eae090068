/*
 * Lets the user pick any number of statuses by tapping rows, with a tick shown on each selected
 * one. The selected statuses are kept in the list the caller passed in, which the adapter adds to
 * and removes from in place. The caller can therefore read the result from its own list when the
 * user is done.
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

import com.valmeza.android.selnevio.project.surveys.models.ModelStatus;
import com.valmeza.android.utils.R;

import java.util.ArrayList;

public class StatusSelectionAdapter extends RecyclerView.Adapter<StatusSelectionAdapter.StatusSelectionViewHolder> {

    private Context context;
    private ArrayList<ModelStatus> statuses;
    /**
     * Held per instance, so each adapter reads and changes the list its own caller passed.
     */
    private ArrayList<ModelStatus> selectedStatuses;

    public StatusSelectionAdapter(Context context, ArrayList<ModelStatus> statuses, ArrayList<ModelStatus> selectedStatuses) {
        this.context = context;
        this.statuses = statuses;
        this.selectedStatuses = selectedStatuses;
    }

    @Override
    public void onBindViewHolder(StatusSelectionViewHolder holder, int position) {
        int adapterPosition = holder.getAdapterPosition();
        ModelStatus model = statuses.get(adapterPosition);
        holder.titleView.setText(model.getDesc());
        // Membership is checked with ArrayList.contains, which relies on ModelStatus.equals.
        boolean isSelectedType = selectedStatuses.contains(model);

        // INVISIBLE keeps the tick's space so titles stay aligned between ticked and unticked
        // rows.
        holder.tickView.setVisibility(isSelectedType ? View.VISIBLE : View.INVISIBLE);
    }


    @Override
    public int getItemCount() {
        return statuses.size();
    }

    @NonNull
    @Override
    public StatusSelectionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View viewEntityGroupType = LayoutInflater.from(context)
                .inflate(R.layout.list_item_entity_group_type, parent, false);
        return new StatusSelectionViewHolder(viewEntityGroupType);
    }


    class StatusSelectionViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        ImageView tickView;

        public StatusSelectionViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(com.valmeza.android.mywork1610.R.id.tv_entity_group_type);
            tickView = itemView.findViewById(R.id.iv_tick);
            View imageView = itemView.findViewById(R.id.iv_image);
            // The row layout's image view is not used in this list and is removed with GONE.
            imageView.setVisibility(View.GONE);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int adapterPosition = getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) return;
                    ModelStatus selectedType = statuses.get(adapterPosition);
                    // A tap toggles the status. For example, if selected holds A, tapping A
                    // removes it and hides its tick, and tapping B adds B and shows its tick.
                    if (selectedStatuses.contains(selectedType))
                        selectedStatuses.remove(selectedType);
                    else
                        selectedStatuses.add(selectedType);
                    // Only the tapped row is refreshed, because selecting one status does not
                    // affect any other row.
                    notifyItemChanged(adapterPosition);
                }
            });
        }

    }
}

/*
 * Lists distribution options as tappable rows and ticks the one whose key matches the
 * distributionType given at construction. Each row shows an option's description. A tap looks the
 * option up by adapter position and passes it to the subclass's onStoreSelected. The adapter never
 * changes distributionType itself, so the tick moves only when the owner sets a new type and
 * rebinds, or builds a new adapter.
 */
package app.teldalio.selection.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.project.surveys.types.teldalio.models.DistributionModel;

import java.util.ArrayList;

public abstract class DistributionAdapter extends RecyclerView.Adapter<DistributionAdapter.DistributionViewHolder> {
    Context context;
    ArrayList<DistributionModel> distributionList;
    /**
     * Key of the selected option, compared against each row's key on bind; it must be non-null
     * because equals is called on it.
     */
    String distributionType;

    public DistributionAdapter(Context context, ArrayList<DistributionModel> distributionList, String distributionType) {
        this.context = context;
        this.distributionList = distributionList;
        this.distributionType = distributionType;
    }

    @NonNull
    @Override
    public DistributionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_form_menu, parent, false);
        return new DistributionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DistributionViewHolder holder, int position) {
        int pos = holder.getAdapterPosition();
        final DistributionModel data = distributionList.get(pos);
        holder.title.setText(data.getDescription());
        // Calling equals on distributionType means a row with a null key simply gets no tick, e.g.
        // type "A" against key null gives false.
        boolean isVisible = distributionType.equals(data.getKey());
        // Both branches set visibility because holders are recycled; without the GONE branch a
        // tick from an earlier row would stay on a reused view.
        if(isVisible)
            holder.tickIcon.setVisibility(View.VISIBLE);
        else
            holder.tickIcon.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return distributionList.size();
    }

    /**
     * Receives the option at the tapped row; the subclass decides what choosing it does.
     */
    public abstract void onStoreSelected(DistributionModel data);

    class DistributionViewHolder extends RecyclerView.ViewHolder {
        ImageView tickIcon;
        TextView title;

        public DistributionViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.tvTitle);
            tickIcon = itemView.findViewById(R.id.tick);
            // The toggle is INVISIBLE rather than GONE, so the row keeps the spacing of the shared
            // menu layout.
            itemView.findViewById(R.id.btn_expand_toggle).setVisibility(View.INVISIBLE);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Skips taps on rows with no adapter position, such as a row being removed,
                    // which would otherwise call get(-1).
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    onStoreSelected(distributionList.get(getAdapterPosition()));
                }
            });
        }
    }
}

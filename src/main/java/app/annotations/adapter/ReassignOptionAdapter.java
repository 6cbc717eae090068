/*
 * Lists reassign options by their description with HTML stripped, and hands a tapped option to
 * onOptionSelected, which each subclass must implement. No selection state is kept, so the
 * subclass alone decides what a tap does.
 */
package app.annotations.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.selnevio.project.surveys.models.ReassignOption;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.R;
import com.valmeza.android.utils.android.AndroidUtils;

import java.util.List;

public abstract class ReassignOptionAdapter extends RecyclerView.Adapter<ReassignOptionAdapter.ReassignOptionViewHolder> {
    private List<ReassignOption> options;

    public ReassignOptionAdapter(List<ReassignOption> options) {
        this.options = options;
    }

    @Override
    public void onBindViewHolder(ReassignOptionViewHolder holder, int position) {
        // Reads the option through the holder's current adapter position rather than the position
        // argument.
        ReassignOption option = options.get(holder.getAdapterPosition());
        String title = option.getDesc();
        holder.titleView.setText(SelneVioUtils.stripHtml(title));
    }

    public abstract void onOptionSelected(ReassignOption option);

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so onBindViewHolder is never called for it.
        return options != null ? options.size() : 0;
    }

    @Override
    public ReassignOptionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ReassignOptionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_entity_group_type, parent, false));
    }

    class ReassignOptionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView titleView;
        final ImageView iconView;

        ReassignOptionViewHolder(View v) {
            super(v);
            AndroidUtils.bind(v, R.id.iv_image);
            // The iconView field holds the tick view of the shared row layout. It is hidden with
            // GONE, so rows show only the title and reserve no space for a tick.
            iconView = AndroidUtils.bind(v, R.id.iv_tick);
            iconView.setVisibility(View.GONE);
            titleView = AndroidUtils.bind(v, com.valmeza.android.mywork1610.R.id.tv_entity_group_type);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Taps that arrive while the row has no adapter position, such as during removal, are
            // ignored.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            ReassignOption option = options.get(this.getAdapterPosition());
            onOptionSelected(option);
        }

    }
}

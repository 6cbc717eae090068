/*
 * Lists walk permits as tappable rows labelled by each permit's profile department, with the
 * shared menu-row layout and its expand toggle hidden. onBindViewHolder fills the label. The click
 * listener looks the permit up by its current adapter position and passes it to the subclass's
 * onWalkPermitSelected.
 */
package app.teldalio.selection.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.project.surveys.types.teldalio.models.WalkPermit;

import java.util.ArrayList;

public abstract class PermitAdapter extends RecyclerView.Adapter<PermitAdapter.PermitViewHolder> {
    Context context;
    /**
     * The caller's list is held by reference; changes to it need a notify call before rows update.
     */
    ArrayList<WalkPermit> walkPermits;

    public PermitAdapter(Context context, ArrayList<WalkPermit> walkPermits) {
        this.context = context;
        this.walkPermits = walkPermits;
    }

    @Override
    public PermitViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the stored context and attachToRoot false, leaving the RecyclerView to
        // attach the row.
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_form_menu, parent, false);
        return new PermitViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PermitViewHolder holder, int position) {
        // Position is read from the holder, the same source the click listener uses.
        int pos = holder.getAdapterPosition();
        final WalkPermit data = walkPermits.get(pos);
        // The row label is the permit's profile department, not a permit-specific name.
        holder.title.setText(data.getProfileDept());
    }

    @Override
    public int getItemCount() {
        return walkPermits.size();
    }

    /**
     * Receives the permit at the tapped row; the subclass decides what follows.
     */
    public abstract void onWalkPermitSelected(WalkPermit data);

    class PermitViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        public PermitViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.tvTitle);
            // The toggle stays INVISIBLE so the title keeps the spacing of the shared menu layout.
            itemView.findViewById(R.id.btn_expand_toggle).setVisibility(View.INVISIBLE);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Rows being removed report NO_POSITION (-1); the early return keeps get from
                    // being called with it.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    onWalkPermitSelected(walkPermits.get(getAdapterPosition()));
                }
            });
        }
    }
}

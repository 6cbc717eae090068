/*
 * Lists roles by name in a RecyclerView and leaves the reaction to a tapped role to a subclass
 * through onRoleSelected. Each row reuses a menu item layout with its expand toggle hidden, and
 * the click handler resolves the role from the holder's current adapter position at tap time.
 */
package app.ui.unit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.model.userhierarchy.SwitchableUnit;

import java.util.ArrayList;

public abstract class RoleListAdapter extends RecyclerView.Adapter<RoleListAdapter.RoleViewHolder> {

    ArrayList<SwitchableUnit.Roles> rolesArrayList;
    Context context;

    public RoleListAdapter(Context context, ArrayList<SwitchableUnit.Roles> rolesArrayList) {
        this.context = context;
        this.rolesArrayList = rolesArrayList;
    }

    @Override
    public int getItemCount() {
        // The role list must be non-null, since its size is read without a check.
        return rolesArrayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RoleViewHolder holder, int position) {
        int adapterPosition = holder.getAdapterPosition();
        SwitchableUnit.Roles role = rolesArrayList.get(adapterPosition);
        holder.titleView.setText(role.getName());
    }

    @NonNull
    @Override
    public RoleViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflates with the constructor's context; false leaves attaching the row to RecyclerView.
        return new RoleViewHolder(LayoutInflater.from(context).inflate(R.layout.item_form_menu, viewGroup, false));
    }

    class RoleViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        public RoleViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tvTitle);
            // INVISIBLE keeps the toggle's space in the layout while hiding it.
            view.findViewById(R.id.btn_expand_toggle).setVisibility(View.INVISIBLE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap on a row with no adapter position, such as one being removed, is
                    // dropped.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    onRoleSelected(rolesArrayList.get(getAdapterPosition()));
                }
            });
        }
    }

    public abstract void onRoleSelected(SwitchableUnit.Roles role);
}

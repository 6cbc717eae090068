/*
 * Shows a list of departments as tappable rows and hands the tapped department to a subclass. The
 * caller supplies the list, and a subclass implements onDepartmentSelected. onCreateViewHolder
 * inflates the shared menu-row layout with its expand toggle hidden, and onBindViewHolder writes
 * the department name. The row's click listener looks the department up by its current adapter
 * position before calling the subclass hook.
 */
package app.teldalio.selection.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.model.userhierarchy.UserDepartment;

import java.util.ArrayList;

public abstract class DepartmentAdapter extends RecyclerView.Adapter<DepartmentAdapter.DepartmentViewHolder> {
    Context context;
    /**
     * Holds the caller's list reference, so later edits to it show only after the caller notifies
     * the adapter.
     */
    ArrayList<UserDepartment> departments;

    public DepartmentAdapter(Context context, ArrayList<UserDepartment> departments) {
        this.context = context;
        this.departments = departments;
    }

    @Override
    public DepartmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because the RecyclerView attaches rows itself; parent still
        // supplies the layout params.
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_form_menu, parent, false);
        return new DepartmentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DepartmentViewHolder holder, int position) {
        // Takes the position from the holder rather than the argument, matching how the click
        // listener finds its item.
        int pos = holder.getAdapterPosition();
        final UserDepartment data = departments.get(pos);
        holder.title.setText(data.getDeptName());
    }

    @Override
    public int getItemCount() {
        return departments.size();
    }

    /**
     * Runs on every tap with the department at the tapped row.
     */
    public abstract void onDepartmentSelected(UserDepartment data);

    class DepartmentViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        public DepartmentViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.tvTitle);
            // INVISIBLE hides the toggle but keeps its space, so the title keeps the same place as
            // in the expandable menu rows.
            itemView.findViewById(R.id.btn_expand_toggle).setVisibility(View.INVISIBLE);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A row being removed or not yet laid out reports NO_POSITION (-1); returning
                    // early keeps get from being called with -1.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    onDepartmentSelected(departments.get(getAdapterPosition()));
                }
            });
        }
    }
}

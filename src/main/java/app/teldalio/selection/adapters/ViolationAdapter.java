/*
 * Binds each violation, together with the form key and editable flag fixed at construction, to a
 * ViolationViewHolder over the violation-row layout. The adapter adds no click handling and passes
 * null as the holder's third constructor argument.
 */
package app.teldalio.selection.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.project.surveys.responder.viewholders.ViolationViewHolder;
import com.valmeza.android.selnevio.project.surveys.types.teldalio.models.Violation;

import java.util.ArrayList;

/**
 * Shows violations in the violation row layout. Display and interaction live in
 * ViolationViewHolder.
 */
public class ViolationAdapter extends RecyclerView.Adapter<ViolationViewHolder> {

    Gson gson = new Gson();
    private Context context;
    private boolean editable;
    /**
     * Passed unchanged to every bind; private and set only in the constructor, so it is the same
     * for all rows.
     */
    private String formKey;
    private ArrayList<Violation> violations;


    public ViolationAdapter(Context context, ArrayList<Violation> violations, String formKey, boolean editable) {
        this.context = context;
        this.violations = violations;
        this.formKey = formKey;
        this.editable = editable;
    }

    @Override
    public ViolationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_violation_list, parent, false);
        // The context and view go to the holder; the null third argument is the same for every
        // row.
        return new ViolationViewHolder(context, view, null);
    }

    @Override
    public void onBindViewHolder(ViolationViewHolder holder, int position) {
        int pos = holder.getAdapterPosition();
        // The final true is passed on every bind, so all rows share one setting for that argument.
        holder.bind(violations.get(pos), formKey, editable, true);
    }

    @Override
    public int getItemCount() {
        // violations must be non-null; an empty list just shows no rows.
        return violations.size();
    }
}

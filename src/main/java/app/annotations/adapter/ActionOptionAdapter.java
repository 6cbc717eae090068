/*
 * Shows ActionOption entries as radio buttons with at most one checked, and getSelectedOption
 * returns the checked entry. The choice lives in one index shared by all rows. Binding sets it
 * from the first preselected option it meets, and a click on a row overwrites it and redraws every
 * row so the old check clears.
 */
package app.annotations.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.project.surveys.models.ActionOption;
import com.valmeza.android.utils.views.RSPRadioButton;

import java.util.ArrayList;

public class ActionOptionAdapter extends RecyclerView.Adapter<ActionOptionAdapter.ActionOptionViewHolder> {

    /**
     * -1 means nothing is chosen. Binding sets it only while it is still -1, and clicks replace
     * it.
     */
    private int selectedPosition = -1;
    private ArrayList<ActionOption> options;
    private LayoutInflater inflater;

    public ActionOptionAdapter(Context context, ArrayList<ActionOption> options) {
        this.options = options;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public ActionOptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ActionOptionViewHolder(inflater.inflate(R.layout.item_action_option, parent, false));
    }

    @Override
    public void onBindViewHolder(ActionOptionViewHolder holder, int position) {
        int ix = holder.getAdapterPosition();
        ActionOption option = options.get(ix);
        holder.radioButton.setText(option.getDesc());

        // Only the first preselected option bound while nothing is chosen wins. Later preselected
        // options, or any after a user click, stay unchecked.
        if(selectedPosition == -1 && option.getSelected()){
            selectedPosition = ix;
        }

        holder.radioButton.setChecked(ix == selectedPosition);
    }

    public ActionOption getSelectedOption(){
        if(selectedPosition != -1) {
            return options.get(selectedPosition);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty instead of failing.
        return options != null ? options.size() : 0;
    }

    class ActionOptionViewHolder extends RecyclerView.ViewHolder {

        final RSPRadioButton radioButton;

        public ActionOptionViewHolder(View itemView) {
            super(itemView);
            radioButton = itemView.findViewById(R.id.rbActionOption);

            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // If the row has no adapter position, NO_POSITION (-1) is stored, and
                    // getSelectedOption then reports no selection.
                    getAdapter().selectedPosition = getAdapterPosition();
                    // A full refresh is needed so the previously checked row rebinds with its
                    // check cleared.
                    ActionOptionAdapter.this.notifyDataSetChanged();
                }
            });
        }

        final ActionOptionAdapter getAdapter() {
            return ActionOptionAdapter.this;
        }
    }
}

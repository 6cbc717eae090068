/*
 * Lists executive level codes as tappable rows, showing each code's group name where a stored
 * lookup has one. The constructor reads a map from code to org data out of GlobalData once, and
 * the adapter never refreshes it. getExecName falls back to the raw code when the map is empty or
 * has no entry for it. A tap passes the raw code, not the displayed name, to the subclass's
 * onExecLevelSelected.
 */
package app.teldalio.selection.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.project.leadership.models.OrgExclLvl;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.storage.GlobalData;

import java.util.ArrayList;
import java.util.HashMap;

/**
 This class is used to create a list for executive level data
 */
public abstract class ExecLevelAdapter extends RecyclerView.Adapter<ExecLevelAdapter.ExecLevelViewHolder> {
    ArrayList<String> execLevelList;
    /**
     * Code-to-org-data map fetched in the constructor; data stored in GlobalData after that is not
     * seen here.
     */
    HashMap<String, OrgExclLvl.OrgData> orgDataMap;

    protected ExecLevelAdapter(ArrayList<String> execLevelList) {
        this.execLevelList = execLevelList;
        // The TypeToken carries the full generic type, so the stored value comes back typed as
        // HashMap<String, OrgData>.
        orgDataMap = GlobalData.getInstance().get("45", new TypeToken<HashMap<String, OrgExclLvl.OrgData>>() {
        }.getType());
    }

    /**
     * Example: code "L2" with an entry whose group name is "Managers" shows "Managers"; a code
     * with no entry, or an empty map, shows "L2" unchanged.
     */
    private String getExecName(String modelCode) {

        if (!SelneVioUtils.isMapEmpty(orgDataMap)) {
            OrgExclLvl.OrgData orgData = orgDataMap.get(modelCode);
            if (orgData != null) {
                return orgData.getGroupName();
            }
        }

        return modelCode;
    }

    @NonNull
    @Override
    public ExecLevelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflates from the parent's context because this adapter keeps no context of its own.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_form_menu, parent, false);

        return new ExecLevelViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ExecLevelViewHolder holder, int position) {
        int pos = holder.getAdapterPosition();
        // The label is resolved on each bind, so the map lookup runs again whenever a row is
        // recycled.
        holder.title.setText(getExecName(execLevelList.get(pos)));
    }


    @Override
    public int getItemCount() {
        return execLevelList.size();
    }


    /**
     View holder for a row of executive level data
     */
    class ExecLevelViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        /**
         * This constructor is used to get view id and set listeners
         * @param itemView the row view
         */
        public ExecLevelViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.tvTitle);
            // INVISIBLE keeps the toggle's space, so rows line up with the other menu lists.
            itemView.findViewById(R.id.btn_expand_toggle).setVisibility(View.INVISIBLE);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Ignores taps on rows that have no adapter position, so get is never called
                    // with -1.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // Passes the code itself, so the handler receives the key even when the row
                    // shows a group name.
                    onExecLevelSelected(execLevelList.get(getAdapterPosition()));
                }
            });
        }
    }

    /**
     * Subclasses decide what choosing a code does.
     */
    protected abstract void onExecLevelSelected(String data);

}

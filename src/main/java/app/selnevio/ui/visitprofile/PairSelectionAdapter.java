/*
 * Shows name/value pairs with a tick on each pair found in selectedPairList. It works in
 * single-select mode or in multi-select mode, where a pair whose value is SELECT_ALL selects or
 * clears the whole list. The selected list passed in is stored as given and changed in place.
 * After every click, onItemSelected receives that same list; it does nothing here, so a subclass
 * overrides it to react.
 */
package app.selnevio.ui.visitprofile;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.selnevio.model.addtask.RSPNameValuePair;
import com.valmeza.android.utils.R;
import com.valmeza.android.utils.android.AndroidUtils;

import java.util.ArrayList;
import java.util.List;

public class PairSelectionAdapter extends RecyclerView.Adapter<PairSelectionAdapter.PairViewHolder> {

    private List<RSPNameValuePair> pairList;
    private List<RSPNameValuePair> selectedPairList;
    private boolean singleMode;
    private boolean clickable = true;

    public PairSelectionAdapter(boolean singleMode, List<RSPNameValuePair> options, List<RSPNameValuePair> selectedPairList) {
        this.singleMode = singleMode;
        this.pairList = options;
        // A null selection becomes a new empty list, so contains and add never hit null.
        this.selectedPairList = selectedPairList != null ? selectedPairList : new ArrayList<>();
    }

    public PairSelectionAdapter(boolean singleMode, List<RSPNameValuePair> options, List<RSPNameValuePair> selectedPairList, boolean clickable) {
        this.singleMode = singleMode;
        this.clickable = clickable;
        this.pairList = options;
        this.selectedPairList = selectedPairList != null ? selectedPairList : new ArrayList<>();
    }

    class PairViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView tickIcon;
        TextView nameText;

        public PairViewHolder(View itemView) {
            super(itemView);
            ImageView imageIcon = (ImageView) AndroidUtils.bind(itemView, R.id.iv_image);
            tickIcon = (ImageView) AndroidUtils.bind(itemView, R.id.iv_tick);
            nameText = (TextView) AndroidUtils.bind(itemView, com.valmeza.android.mywork1610.R.id.tv_entity_group_type);
            // Clickability is fixed when the holder is created; with clickable false, rows only
            // display ticks.
            if (clickable) {
                itemView.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            RSPNameValuePair pair = pairList.get(getAdapterPosition());
            // In single mode the list is reduced to the tapped pair, and every row is rebound so
            // the previous pair loses its tick.
            if (singleMode) {
                selectedPairList.clear();
                selectedPairList.add(pair);
                tickIcon.setVisibility(View.VISIBLE);
                notifyDataSetChanged();
            } else {
                // The "select all" entry toggles the whole list
                if ("SELECT_ALL".equals(pair.getValue())) {
                    // When SELECT_ALL is already selected, tapping it clears every selection.
                    // Otherwise the selection is replaced by every pair in pairList, SELECT_ALL
                    // included.
                    if (selectedPairList.contains(pair)) {
                        tickIcon.setVisibility(View.INVISIBLE);
                        selectedPairList.clear();
                    } else {
                        tickIcon.setVisibility(View.VISIBLE);
                        selectedPairList.add(pair);
                        selectedPairList.clear();
                        selectedPairList.addAll(pairList);
                    }
                } else {
                    if (selectedPairList.contains(pair)) {
                        tickIcon.setVisibility(View.INVISIBLE);
                        selectedPairList.remove(pair);
                        // Unticking an ordinary pair also removes a SELECT_ALL pair built here, so
                        // the selection no longer includes the select-all marker. Removal depends
                        // on how RSPNameValuePair compares for equality.
                        selectedPairList.remove(new RSPNameValuePair("SELECT_ALL", "", false));
                    } else {
                        tickIcon.setVisibility(View.VISIBLE);
                        selectedPairList.add(pair);
                    }
                }
            }
            // The live list is passed, not a copy, so an override sees later changes too.
            onItemSelected(selectedPairList);
        }
    }

    public void onItemSelected(List<RSPNameValuePair> selectedPair) {

    }

    @Override
    public int getItemCount() {
        return pairList != null ? pairList.size() : 0;
    }

    @Override
    public void onBindViewHolder(PairViewHolder workTypeViewHolder, int i) {
        RSPNameValuePair pair = pairList.get(workTypeViewHolder.getAdapterPosition());
        workTypeViewHolder.nameText.setText(pair.getName());
        // The tick comes from RSPNameValuePair equality inside contains, so pairs equal to a
        // selected one show as ticked.
        workTypeViewHolder.tickIcon.setVisibility(selectedPairList.contains(pair) ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public PairViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new PairViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_entity_group_type, viewGroup, false));
    }
}

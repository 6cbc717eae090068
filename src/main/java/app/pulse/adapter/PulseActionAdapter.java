/*
 * Abstract RecyclerView adapter that lists action buttons with a name, optional help text, and
 * either an action or an info icon, and filters them by name. It keeps two lists: buttons, which
 * is shown and replaced by filtering, and allButtons, a snapshot taken at construction that
 * filtering always searches. Clicks map the clicked row's adapter position back into the current
 * buttons list and pass that button to onActionClicked or onInfoClicked, which subclasses supply.
 * getFilter hands out a ButtonFilter whose results swap in a new shown list and refresh every row.
 */
package app.pulse.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.model.pulse.takeaction.RSPPulseActionBoxButton;
import com.valmeza.android.selnevio.utils.AppConstants;
import com.valmeza.android.selnevio.utils.SelneVioUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class PulseActionAdapter extends RecyclerView.Adapter<PulseActionAdapter.ActionViewHolder> implements Filterable {

    /**
     * Starts as the caller's list by reference; publishResults later replaces it with the filtered
     * list.
     */
    private List<RSPPulseActionBoxButton> buttons;
    /**
     * A shallow copy, so items the caller later adds to or removes from its list never reach the
     * filter.
     */
    private List<RSPPulseActionBoxButton> allButtons;


    public PulseActionAdapter(List<RSPPulseActionBoxButton> buttons) {
        this.buttons = buttons;
        // Cloning a list
        this.allButtons = new ArrayList<>(this.buttons);
    }

    @NonNull
    @Override
    public ActionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_pulse_action,
            parent, false);
        return new ActionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ActionViewHolder holder, int position) {
        RSPPulseActionBoxButton button = buttons.get(position);
        // Both flags match AppConstants.flagYes ignoring case.
        boolean isFinalButton = AppConstants.flagYes.equalsIgnoreCase(button.getBtnFinal());
        boolean isInfoButton = AppConstants.flagYes.equalsIgnoreCase(button.getBtnInfoFlag());

        holder.nameText.setText(SelneVioUtils.stripHtml(button.getBtnName()));

        holder.actionIcon.setVisibility(View.VISIBLE);

        // Help text is shown only when its stripped form does not contain "Help". The check is
        // case-sensitive, and otherwise the view is hidden and cleared.
        if (!SelneVioUtils.stripHtml(button.getBtnHelpText()).contains("Help")) {
            holder.helpText.setVisibility(View.VISIBLE);
            holder.helpText.setText(SelneVioUtils.stripHtml(button.getBtnHelpText()));
        } else {
            holder.helpText.setVisibility(View.GONE);
            holder.helpText.setText("");
        }

        // A final button that is not an info button shows neither icon. An info button shows only
        // the info icon, whatever its final flag. Every other button shows only the action icon.
        if (!isInfoButton && isFinalButton) {
            holder.actionIcon.setVisibility(View.GONE);
            holder.infoIcon.setVisibility(View.GONE);
        } else {
            if (isInfoButton) {
                holder.actionIcon.setVisibility(View.GONE);
                holder.infoIcon.setVisibility(View.VISIBLE);
            } else {
                holder.actionIcon.setVisibility(View.VISIBLE);
                holder.infoIcon.setVisibility(View.GONE);
            }
        }


        // Both branches set a color because recycled rows keep the background from their previous
        // button.
        if (button.isSelected()) {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(holder.actionLayout.getContext(), R.color.gray));
        } else {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(holder.actionLayout.getContext(), R.color.white));
        }
    }

    @Override
    public int getItemCount() {
        return buttons.size();
    }

    @Override
    public Filter getFilter() {
        return new ButtonFilter();
    }

    public abstract void onActionClicked(RSPPulseActionBoxButton button);

    public abstract void onInfoClicked(RSPPulseActionBoxButton button);

    /**
     * Listeners are attached once per holder and look up the position at click time, so they
     * follow the row as it is recycled. The NO_POSITION check drops clicks on rows that no longer
     * have a position.
     */
    class ActionViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText, helpText;
        public ImageView actionIcon;
        public ImageView infoIcon;

        public LinearLayout actionLayout;

        public ActionViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.pulse_action_text);
            actionIcon = itemView.findViewById(R.id.imageView);
            infoIcon = itemView.findViewById(R.id.info);
            helpText = itemView.findViewById(R.id.Help_action_text);
            actionLayout = itemView.findViewById(R.id.actionLinearLayout);
            infoIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                        onInfoClicked(buttons.get(getAdapterPosition()));
                    }
                }
            });
            // The row layout and the action icon share one listener, so both lead to
            // onActionClicked.
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                        onActionClicked(buttons.get(getAdapterPosition()));
                    }
                }
            };
            actionLayout.setOnClickListener(listener);
            actionIcon.setOnClickListener(listener);
        }
    }

    /**
     * Matches a case-insensitive substring of the HTML-stripped name. Example: for "Approve" and
     * "Reject", the query "AP" lowers to "ap" and keeps only "Approve". A null or empty query
     * returns allButtons itself.
     */
    private class ButtonFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            FilterResults filterResults = new FilterResults();
            List<RSPPulseActionBoxButton> tempList = new ArrayList<>(0);

            if (charSequence == null || charSequence.length() == 0) {
                filterResults.count = allButtons.size();
                filterResults.values = allButtons;
            } else {
                for (RSPPulseActionBoxButton button : allButtons) {
                    String buttonName = SelneVioUtils.stripHtml(button.getBtnName()).toLowerCase();
                    if (buttonName.contains(charSequence.toString().toLowerCase())) {
                        tempList.add(button);
                    }
                }
                filterResults.count = tempList.size();
                filterResults.values = tempList;
            }

            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // After an empty query, buttons becomes the same list object as allButtons.
            buttons = (List<RSPPulseActionBoxButton>) filterResults.values;

            // Replaces a result that SelneVioUtils.isListEmpty reports as empty with a fresh empty
            // list, so getItemCount gets a list to size.
            if (SelneVioUtils.isListEmpty(buttons)) {
                buttons = new ArrayList<>(0);
            }

            // Redraws all rows, since the filtered list can differ from the old one at any
            // position.
            notifyDataSetChanged();
        }
    }
}

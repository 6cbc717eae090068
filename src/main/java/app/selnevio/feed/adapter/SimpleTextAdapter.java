/*
 * Shows a list of clickable labels in one of two modes fixed at construction: reason codes or
 * sent-to recipients. The useSentTo flag picks which list both the item count and the binding
 * read. A tap passes the bound item to the matching callback on the shared click listener.
 */
package app.selnevio.feed.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.components.activities.CommentDataSelectionActivity;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.model.pulse.messaging.ReasonCode;
import com.valmeza.android.selnevio.model.pulse.messaging.SentTo;
import com.valmeza.android.utils.views.RSPTextView;

import java.util.List;

public class SimpleTextAdapter extends RecyclerView.Adapter<SimpleTextAdapter.SimpleTextViewHolder> {

    private List<ReasonCode> reasons;
    private List<SentTo> sentTos;

    /**
     * Stays false after the reason-code constructor; the sent-to constructor copies isSentTo into
     * it, and only the list matching the flag is read.
     */
    private boolean useSentTo = false;

    CommentDataSelectionActivity.SimpleTextClick clickListener;


    public SimpleTextAdapter(List<ReasonCode> reasonCodes, CommentDataSelectionActivity.SimpleTextClick clickListener) {
        this.reasons = reasonCodes;
        this.clickListener = clickListener;
    }

    public SimpleTextAdapter(List<SentTo> sentToList, boolean isSentTo, CommentDataSelectionActivity.SimpleTextClick clickListener) {
        this.sentTos = sentToList;
        this.useSentTo = isSentTo;
        this.clickListener = clickListener;
    }

    @Override
    public SimpleTextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.simple_text_view, parent, false);
        return new SimpleTextViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SimpleTextViewHolder holder, int position) {
        int adapterPosition = holder.getAdapterPosition();

        if (useSentTo) {
            // The item is captured in a final local, so the listener reports the object bound now,
            // not whatever later occupies this holder; the next bind replaces the listener.
            final SentTo sentTo = sentTos.get(adapterPosition);
            holder.label.setText(sentTo.getDisplayName());
            holder.label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onSentToClick(sentTo);
                }
            });

        } else {
            final ReasonCode reasonCode = reasons.get(adapterPosition);
            holder.label.setText(reasonCode.getLabel());
            holder.label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reason-code taps go only to onReasonClick, and sent-to taps only to
                    // onSentToClick.
                    clickListener.onReasonClick(reasonCode);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Example: with useSentTo true and three recipients, three rows show no matter what
        // reasons holds.
        return useSentTo ? sentTos.size() : reasons.size();
    }


    class SimpleTextViewHolder extends RecyclerView.ViewHolder {

        public RSPTextView label;

        public SimpleTextViewHolder(View itemView) {
            super(itemView);
            label = (RSPTextView) itemView.findViewById(R.id.tvLabel);
        }
    }

}

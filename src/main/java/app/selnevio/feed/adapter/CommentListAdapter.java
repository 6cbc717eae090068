/*
 * Shows a list of comments, each with a check box that is ticked when the comment is in a shared
 * selection set. A tap on the row or on the check box goes through onItemClick to a single
 * listener, which receives the comment and its position. The adapter never changes the selection
 * itself, so the listener's owner must update the set and rebind the rows.
 */
package app.selnevio.feed.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.model.pulse.messaging.RSPComment;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.views.RSPTextView;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONObject;

public class CommentListAdapter extends RecyclerView.Adapter<CommentListAdapter.CommentViewHolder> {

    ArrayList<RSPComment> comments;
    /**
     * Membership is tested with HashSet.contains, so which rows appear checked depends on
     * RSPComment's equals and hashCode.
     */
    HashSet<RSPComment> selectedComments;
    ItemClickListener listener;

    public CommentListAdapter(ArrayList<RSPComment> comments, HashSet<RSPComment> selectedComments) {
        this.comments = comments;
        this.selectedComments = selectedComments;
    }

    @Override
    public void onBindViewHolder(final CommentViewHolder holder, int position) {

        RSPComment comment = comments.get(position);

        // Both parts go through stripHtml before they are joined, so a reason R and a comment C
        // show as "R - C".
        String title = String.format("%s - %s", SelneVioUtils.stripHtml(comment.getReasonText()), SelneVioUtils.stripHtml(comment.getPlainComment()));

        String from = "";

        try {
            // The key description is parsed as JSON and only its "From" field is shown. A missing
            // field gives an empty string, and a parse failure is logged and leaves the detail
            // text empty.
            JSONObject jsonObject = new JSONObject(comment.getKeyDescription());
            from = jsonObject.optString("From");
        } catch (Exception ex) {
            RflxLoggerUtil.INSTANCE.logException(CommentListAdapter.class.getSimpleName(), ex);
        }

        // Both branches set the box because holders are recycled; otherwise a box checked for an
        // earlier comment would stay checked.
        if (selectedComments.contains(comment)) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        holder.commentName.setText(title);
        holder.detailText.setText(from);

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at bind, so it stays
                // correct after items move without a rebind.
                onItemClick(holder.getAdapterPosition());
            }
        });

        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(holder.getAdapterPosition());
            }
        });
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    private void onItemClick(int position) {
        // NO_POSITION is skipped; it occurs when the row was removed or the data changed before
        // the next layout.
        if (listener != null && position != RecyclerView.NO_POSITION) {
            listener.onItemClicked(comments.get(position), position);
        }
    }

    public void setSelectedComments(HashSet<RSPComment> selectedComments) {
        // Replacing the set does not notify the adapter, so visible rows keep their old check
        // state until they are rebound.
        this.selectedComments = selectedComments;
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.message_list_item, parent, false);
        return new CommentViewHolder(view);
    }

    public class CommentViewHolder extends RecyclerView.ViewHolder {
        RSPTextView commentName;
        RSPTextView detailText;
        AppCompatCheckBox checkBox;


        private final View rootView;

        public CommentViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.ivTick);
            rootView = itemView;
            commentName = (RSPTextView) itemView.findViewById(R.id.pulse_msg_comment_name_tv);
            detailText = itemView.findViewById(R.id.pulse_msg_detail_tv);
        }
    }

    public interface ItemClickListener {
        void onItemClicked(RSPComment comment, int position);
    }
}

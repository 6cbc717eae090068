/*
 * Renders a list of history records, one row per record, with its creation time, user name, action
 * sequence, result and an optional comment. The action sequence has its "^" separators turned into
 * " >> " and is then parsed as HTML. Rows are bound straight from the list given to the
 * constructor, which is held by reference.
 */
package app.solberio;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.selnevio.model.pulse.history.RSPPulseHistoryFeedThreads;
import com.valmeza.android.utils.R;

import java.util.List;

public class HistoryAdapter2 extends RecyclerView.Adapter<HistoryAdapter2.HistoryViewHolder> {

  private Context context;
  private List<RSPPulseHistoryFeedThreads> threads;

  public HistoryAdapter2(Context context, List<RSPPulseHistoryFeedThreads> threads) {
    this.context = context;
    this.threads = threads;
  }

  @Override
  public int getItemCount() {
    return threads.size();
  }

  @Override
  public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new HistoryViewHolder(LayoutInflater.from(context).
        inflate(com.valmeza.android.mywork1610.R.layout.list_item_history, parent, false));
  }

  @Override
  public void onBindViewHolder(HistoryViewHolder holder, int position) {
    RSPPulseHistoryFeedThreads history = threads.get(position);
    holder.dateText.setText(history.getCreationTime());
    holder.userInfoText.setText(history.getUserName());
    // Example: "Open^Assigned^Closed" becomes "Open >> Assigned >> Closed" before HTML parsing.
    String actionSeq = history.getActionSeq().replace("^", " >> ");

    // FROM_HTML_MODE_LEGACY needs API 24; below that the one-argument fromHtml is used.
    Spanned sp = android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(actionSeq,
        Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(actionSeq);
    holder.actionSeqText.setText(sp);
    holder.resultText.setText(history.getResult());

    // The comment appears only when both the comment flag and the comment text are non-empty, and
    // is formatted as the localized MESSAGE label, " : ", then the comments.
    if (!TextUtils.isEmpty(history.getCommentFlag()) && !TextUtils.isEmpty(history.getComments())) {
      holder.commentText.setText(String.format("%s : %s",
          context.getString(R.string.MESSAGE),
          history.getComments()));
      holder.commentText.setVisibility(View.VISIBLE);
    } else {
      // Visibility is set in both branches because a recycled holder may still show the comment of
      // the record it last bound.
      holder.commentText.setVisibility(View.GONE);
    }

  }


  class HistoryViewHolder extends RecyclerView.ViewHolder {
    final TextView userInfoText;
    final TextView commentText;
    final TextView actionSeqText;
    final TextView resultText;
    final TextView dateText;

    HistoryViewHolder(View itemView) {
      super(itemView);

      userInfoText = itemView.findViewById(com.valmeza.android.mywork1610.R.id.user_info);
      commentText = itemView.findViewById(com.valmeza.android.mywork1610.R.id.user_comment);
      actionSeqText = itemView.findViewById(com.valmeza.android.mywork1610.R.id.action_seq);
      resultText = itemView.findViewById(com.valmeza.android.mywork1610.R.id.result);
      dateText = itemView.findViewById(com.valmeza.android.mywork1610.R.id.date);
    }
  }
}

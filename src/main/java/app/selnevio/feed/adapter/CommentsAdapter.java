/*
 * Binds a list of comments into RSPCommentViewHolder rows. Each holder gets the context and the
 * survey given at construction so it can lay out its own view. The list may be null, in which case
 * no rows are shown.
 */
package app.selnevio.feed.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.model.navmessaging.RSPCommentViewHolder;
import com.valmeza.android.selnevio.model.pulse.messaging.RSPComment;
import com.valmeza.android.selnevio.project.surveys.models.SurveyModel;

import java.util.List;

public class CommentsAdapter extends RecyclerView.Adapter<RSPCommentViewHolder> {

    private List<RSPComment> comments;
    private Context context;
    private SurveyModel survey;

    public CommentsAdapter(Context context, List<RSPComment> comments, SurveyModel survey) {
        this.context = context;
        this.comments = comments;
        this.survey = survey;
    }


    @Override
    public RSPCommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.rsp_comments_view, parent, false);
        return new RSPCommentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RSPCommentViewHolder holder, int position) {
        // Reads the holder's current adapter position instead of the position argument; the two
        // match during a normal bind.
        RSPComment filter = comments.get(holder.getAdapterPosition());
        holder.configureView(context, filter, survey);
    }

    public void setComments(List<RSPComment> commentsList) {
        // The new list replaces the old reference, and notifyDataSetChanged rebinds every row
        // without diffing.
        this.comments = commentsList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return (comments != null) ? comments.size() : 0;
    }

}

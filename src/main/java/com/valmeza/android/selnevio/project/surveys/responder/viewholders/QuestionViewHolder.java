/*
 * Base RecyclerView holder for one survey question row. It finds the shared header, comment,
 * attachment, footnote and status views in the item layout and exposes them through getters so
 * callers can fill them. Subclasses add their answer widget with addQuestionView and override
 * bindQuestion and bindAnswer, which do nothing here. While the row is attached to a window, the
 * holder is registered with the default EventBus. Each AttachmentList event is passed to the
 * attachment listener together with the holder's adapter position. updateComment switches the
 * comment area between an "add comment" prompt and a one-line summary of the saved comment.
 */
package com.valmeza.android.selnevio.project.surveys.responder.viewholders;

import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.project.surveys.responder.FormManager;
import com.valmeza.android.selnevio.project.surveys.responder.models.questions.Question;
import com.valmeza.android.utils.views.RSPAttachButton;

import app.pulse.feed.AttachmentList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QuestionViewHolder extends RecyclerView.ViewHolder implements FormManager.FormMarkerListener {
    private final ImageView addCommentIcon;
    private final ImageView annotIcon;
    private final ViewGroup answerLayout;
    private final EditText commentEdit;
    private final RSPAttachButton attachButton;
    private final ImageView audioIcon;
    private final ViewGroup commentLayout;
    private final View commentContainer;
    private final View mandatoryView;
    private final View mandatoryAttachView;
    private final View footNoteContainer;
    private final ImageView commentIcon;
    private final ImageView deleteCommentIcon;
    private final ImageView infoIcon;
    private final TextView commentView;
    private final TextView commentCharView;
    private final TextView errorView;
    private final ImageView largePictureView;
    private final ImageView pictureView;
    private final TextView sequenceNoView;
    private final TextView questionTextView;
    private final RecyclerView urlList;
    private final View questionView;
    private final LinearLayout previousAnswerLayout;
    private final ImageView violationIcon;
    private final ProgressBar progressBar;
    /**
     * Set once in the constructor; subclasses check it before letting the user edit or save.
     */
    protected boolean readOnly = false;
    /**
     * May be null; refreshAttachments checks for that before using it.
     */
    FormManager.AttachmentActions attachmentListener;

    public QuestionViewHolder(View itemView, FormManager.AttachmentActions attachmentListener, boolean readOnly) {
        super(itemView);
        this.readOnly = readOnly;
        mandatoryView = itemView.findViewById(R.id.mandatoryView);
        mandatoryAttachView = itemView.findViewById(R.id.mandatoryAttachView);
        commentContainer = itemView.findViewById(R.id.etCommentContainer);
        footNoteContainer = itemView.findViewById(R.id.etFootNoteContainer);
        sequenceNoView = itemView.findViewById(R.id.tvSequenceNo);
        questionTextView = itemView.findViewById(R.id.tvQuestionText);
        TextView footNoteText = itemView.findViewById(R.id.tvFootText);
        TextView nameTextView = itemView.findViewById(R.id.tvName);
        ViewGroup headerView = itemView.findViewById(R.id.header);
        errorView = itemView.findViewById(R.id.tvError);
        commentView = itemView.findViewById(R.id.tvComment);
        commentCharView = itemView.findViewById(R.id.tvCommentCharText);
        pictureView = itemView.findViewById(R.id.ivQuestionPicture);
        largePictureView = itemView.findViewById(R.id.ivQuestionLargePicture);
        audioIcon = itemView.findViewById(R.id.ivQuestionAudio);
        addCommentIcon = itemView.findViewById(R.id.ivAddComment);
        commentIcon = itemView.findViewById(R.id.commentIcon);
        infoIcon = itemView.findViewById(R.id.ivQuestionInfo);
        annotIcon = itemView.findViewById(R.id.ivQuestionAnnot);
        violationIcon = itemView.findViewById(R.id.addQuestionViolation);
        deleteCommentIcon = itemView.findViewById(R.id.ivDeleteComment);
        answerLayout = itemView.findViewById(R.id.answerLayout);
        commentLayout = itemView.findViewById(R.id.commentView);
        urlList = itemView.findViewById(R.id.urlList);
        // The URL list needs its own layout manager before any adapter can lay it out.
        urlList.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
        commentEdit = itemView.findViewById(R.id.etComment);
        // The comment field wraps onto several lines and shows at most 10 of them.
        commentEdit.setSingleLine(false);
        commentEdit.setMaxLines(10);
        attachButton = itemView.findViewById(R.id.attachmentBtn);
        previousAnswerLayout = itemView.findViewById(R.id.previousAnsLl);
        questionView = itemView.findViewById(R.id.questionView);
        progressBar = itemView.findViewById(R.id.progressBar);
        this.attachmentListener = attachmentListener;
        // Each holder is registered with the default EventBus while its view is attached to a
        // window, so every attached holder receives every AttachmentList that is posted.
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // The check prevents a second registration, which the default EventBus rejects
                // with an exception, when a row is attached again.
                if (!EventBus.getDefault().isRegistered(QuestionViewHolder.this)) {
                    EventBus.getDefault().register(QuestionViewHolder.this);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Unregistering on detach stops rows that are off-screen from handling attachment
                // events.
                EventBus.getDefault().unregister(QuestionViewHolder.this);
            }
        });
    }

    public TextView getSequenceNo() {
        return sequenceNoView;
    }

    public ViewGroup getAnswerLayout() {
        return answerLayout;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    /**
     * The view is appended to answerLayout; subclasses call this once from their constructor.
     */
    protected void addQuestionView(View view) {
        answerLayout.addView(view);
    }

    /**
     * Base binding does nothing; subclasses call it first and then bind their own widget.
     */
    public void bindQuestion(Question question) {

    }

    ;

    /**
     * The answer's type is left generic; each subclass casts it to what it expects.
     */
    public <T> void bindAnswer(T answer) {
    }

    ;

    /**
     * Leaves a visible comment container as it is and changes nothing else. Otherwise it keeps the
     * container hidden and updates the one-line summary.
     */
    public void updateComment(String comment) {
        if (commentContainer.getVisibility() == View.VISIBLE) {
            commentContainer.setVisibility(View.VISIBLE);
        } else {
            commentContainer.setVisibility(View.GONE);
            // A saved comment is shown on one line in dark gray, for example "a\nb" as "a b", with
            // the comment icon shown. The delete icon appears only when the row is editable.
            if (!TextUtils.isEmpty(comment)) {
                commentView.setText(comment.replaceAll("\\n", " "));
                commentView.setTextColor(ContextCompat.getColor(commentIcon.getContext(), R.color.dark_gray));
                commentIcon.setVisibility(View.VISIBLE);
                commentIcon.setColorFilter(ContextCompat.getColor(commentIcon.getContext(), R.color.dark_gray), PorterDuff.Mode.SRC_IN);
                if (!readOnly) {
                    deleteCommentIcon.setVisibility(View.VISIBLE);
                    deleteCommentIcon.setColorFilter(ContextCompat.getColor(commentIcon.getContext(), R.color.colorAccent), PorterDuff.Mode.SRC_IN);
                } else {
                    deleteCommentIcon.setVisibility(View.GONE);
                }
            } else {
                // With no comment, the add-comment prompt is shown in the accent colour, or in
                // dark gray when read-only, and both icons are hidden.
                commentView.setText(commentView.getContext().getString(com.valmeza.android.utils.R.string.ADD_COMMENT));
                if (readOnly)
                    commentView.setTextColor(ContextCompat.getColor(commentIcon.getContext(), R.color.dark_gray));
                else
                    commentView.setTextColor(ContextCompat.getColor(commentIcon.getContext(), R.color.colorAccent));
                deleteCommentIcon.setVisibility(View.GONE);
                commentIcon.setVisibility(View.GONE);
            }
        }
    }

    public ImageView getViolationIcon() {
        return violationIcon;
    }

    public RecyclerView getUrlList() {
        return urlList;
    }

    public RSPAttachButton getAttachButton() {
        return attachButton;
    }

    public ViewGroup getCommentLayout() {
        return commentLayout;
    }

    public EditText getCommentEdit() {
        return commentEdit;
    }

    public View getCommentContainer() {
        return commentContainer;
    }

    public View getFootNoteContainer() {
        return footNoteContainer;
    }

    public ImageView getAddCommentIcon() {
        return addCommentIcon;
    }

    public ImageView getDeleteCommentIcon() {
        return deleteCommentIcon;
    }

    public ImageView getAnnotIcon() {
        return annotIcon;
    }

    public ImageView getAudioIcon() {
        return audioIcon;
    }

    public ImageView getInfoIcon() {
        return infoIcon;
    }

    public ImageView getLargePictureIcon() {
        return largePictureView;
    }

    public ImageView getPictureIcon() {
        return pictureView;
    }

    public View getMandatoryAttachView() {
        return mandatoryAttachView;
    }

    public View getMandatoryView() {
        return mandatoryView;
    }

    /**
     * Runs on the main thread. Every attached holder receives each posted list and reports it with
     * its own adapter position, which can be RecyclerView.NO_POSITION (-1) if the holder is not
     * currently bound.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshAttachments(AttachmentList attachmentList) {
        if (attachmentListener != null) {
            attachmentListener.deleteAttachments(getAdapterPosition(), attachmentList.getAttachments());
        }
    }

    public LinearLayout getPreviousAnswerLayout() {
        return previousAnswerLayout;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public View getQuestionView() {
        return questionView;
    }

    public TextView getCommentView() {
        return commentView;
    }

    public TextView getCommentCharView() {
        return commentCharView;
    }

    public TextView getErrorView() {
        return errorView;
    }

    public TextView getQuestionTextView() {
        return questionTextView;
    }
}

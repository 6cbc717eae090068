/*
 * RecyclerView holder for option-based questions that chooses a list adapter from the question's
 * class. Pick questions use a dropdown adapter when their subtype is "DD" or they have more than
 * 50 options, and a plain pick-list adapter otherwise. Rating and total questions get their own
 * adapters, and a matrix question gets its adapter even when its option list is null or empty.
 * Every branch makes the list vertical and hides the spinner. bindQuestion must run before
 * bindAnswer, because it stores the adapter that bindAnswer forwards answers to.
 */
package com.valmeza.android.selnevio.project.surveys.responder.viewholders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.project.surveys.responder.FormManager;
import com.valmeza.android.selnevio.project.surveys.responder.adapters.DropdownOptionAdapter;
import com.valmeza.android.selnevio.project.surveys.responder.adapters.MatrixAdapter;
import com.valmeza.android.selnevio.project.surveys.responder.adapters.PickOptionListAdapter;
import com.valmeza.android.selnevio.project.surveys.responder.adapters.OptionRatingAdapter;
import com.valmeza.android.selnevio.project.surveys.responder.adapters.TotalsAdapter;
import com.valmeza.android.selnevio.project.surveys.responder.models.options.Option;
import com.valmeza.android.selnevio.project.surveys.responder.models.questions.MatrixQuestion;
import com.valmeza.android.selnevio.project.surveys.responder.models.questions.PickQuestion;
import com.valmeza.android.selnevio.project.surveys.responder.models.questions.Question;
import com.valmeza.android.selnevio.project.surveys.responder.models.questions.RatingQuestion;
import com.valmeza.android.selnevio.project.surveys.responder.models.questions.TotalQuestion;

import java.util.ArrayList;

public class OptionListViewHolder extends QuestionViewHolder {
    private Context context;
    private final Spinner optionSpinner;
    /**
     * Holds the current list adapter when it implements AnswerBinder, and null otherwise; it is
     * reset on every bindQuestion.
     */
    private AnswerBinder answerBinder;
    private final RecyclerView optionList;
    private final LinearLayoutManager layoutManager;
    /**
     * Passed on only to MatrixAdapter.
     */
    FormManager.QuestionEditListener listener;

    public OptionListViewHolder(View itemView, FormManager.QuestionEditListener editListener, FormManager.AttachmentActions attachmentListener, boolean readOnly) {
        super(itemView, attachmentListener, readOnly);
        View optionListLayout = LayoutInflater.from(itemView.getContext()).inflate(R.layout.question_option_list, null);
        context = optionListLayout.getContext();
        this.listener = editListener;
        optionList = (RecyclerView) optionListLayout.findViewById(R.id.optionList);
        ((SimpleItemAnimator) optionList.getItemAnimator()).setSupportsChangeAnimations(false);
        optionSpinner = optionListLayout.findViewById(R.id.optionSpinner);
        // One layout manager is kept for the holder, and each bind sets its orientation back to
        // vertical.
        layoutManager = new LinearLayoutManager(context);
        optionList.setLayoutManager(layoutManager);
        addQuestionView(optionListLayout);
    }

    @Override
    public void bindQuestion(Question question) {
        super.bindQuestion(question);
        // The list may be null or empty; every branch except the matrix branch builds no adapter
        // in that case.
        ArrayList<Option> options = question.getOptionList(context);
        RecyclerView.Adapter optionAdapter = null;
        if (question instanceof PickQuestion) {
            PickQuestion pickQuestion = (PickQuestion) question;
            optionList.setVisibility(View.VISIBLE);
            optionSpinner.setVisibility(View.GONE);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            // Drop-down questions and long option lists use a separate adapter.
            if ("DD".equals(question.getQuestionSubType()) || (options != null && options.size() > 50)) {
                // With null or empty options, no adapter is built here. The list's adapter is
                // then cleared after the branches.
                if (options != null && options.size() > 0) {
                    optionAdapter = new DropdownOptionAdapter(options, context, pickQuestion, readOnly);
                    optionList.setAdapter(optionAdapter);
                }
            } else {
                if (options != null && options.size() > 0) {
                    optionAdapter = new PickOptionListAdapter(options, context, pickQuestion, readOnly);
                    optionList.setAdapter(optionAdapter);
                }
            }
        } else if (question instanceof RatingQuestion) {
            RatingQuestion ratingQuestion = (RatingQuestion) question;
            optionList.setVisibility(View.VISIBLE);
            optionSpinner.setVisibility(View.GONE);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            if (options != null && options.size() > 0) {
                optionAdapter = new OptionRatingAdapter(options, context, ratingQuestion, readOnly);
                optionList.setAdapter(optionAdapter);
            }
        } else if (question instanceof TotalQuestion) {
            TotalQuestion totalQuestion = (TotalQuestion) question;
            optionList.setVisibility(View.VISIBLE);
            optionSpinner.setVisibility(View.GONE);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            if (options != null && options.size() > 0) {
                optionAdapter = new TotalsAdapter(options, context, totalQuestion, readOnly);
                optionList.setAdapter(optionAdapter);
            }
        } else if (question instanceof MatrixQuestion) {
            MatrixQuestion matrixQuestion = (MatrixQuestion) question;
            optionList.setVisibility(View.VISIBLE);
            optionSpinner.setVisibility(View.GONE);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            // Built without the option list; MatrixAdapter receives the edit listener instead.
            optionAdapter = new MatrixAdapter(context, matrixQuestion, listener, readOnly);
            optionList.setAdapter(optionAdapter);
        }
        // Clearing the adapter when none was built, for example for an unhandled question type or
        // empty options, keeps an earlier question's options from staying on a recycled row.
        if (optionAdapter == null)
            optionList.setAdapter(null);
        // The adapter is read back from the list rather than taken from optionAdapter.
        // answerBinder is set when that adapter implements AnswerBinder; otherwise it is
        // cleared.
        RecyclerView.Adapter currentAdapter = optionList.getAdapter();
        answerBinder = currentAdapter instanceof AnswerBinder ? (AnswerBinder) currentAdapter : null;
    }

    /**
     * The base implementation does nothing. The answer reaches the adapter only if the last
     * bindQuestion found one that implements AnswerBinder.
     */
    @Override
    public <T> void bindAnswer(T answerList) {
        super.bindAnswer(answerList);
        if (answerBinder != null) {
            answerBinder.bindAnswer(answerList);
        }
    }

    /**
     * Implemented by option adapters that can show a stored answer; the answer's type is not
     * checked here.
     */
    public interface AnswerBinder {
        <T> void bindAnswer(T answerList);
    }
}

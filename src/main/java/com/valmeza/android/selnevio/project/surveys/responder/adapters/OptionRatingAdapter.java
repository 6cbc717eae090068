/*
 * Shows each option of a rating-style question as one row that holds the option's label and a
 * horizontal list of rating choices. The constructor parses the question's sub-question JSON into
 * a list of QuestionSpec. It also makes sure the question carries an Answer with a response list,
 * then saves that list through an AnswerEditor before any row is bound. Binding a row builds a
 * PickOneOptionAdapter for that row's option and hands it the same question object, the same
 * parsed specs and the same read-only flag.
 */
package com.valmeza.android.selnevio.project.surveys.responder.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.project.surveys.responder.answers.AnswerEditor;
import com.valmeza.android.selnevio.project.surveys.responder.models.answer.Answer;
import com.valmeza.android.selnevio.project.surveys.responder.models.options.Option;
import com.valmeza.android.selnevio.project.surveys.responder.models.questions.Question;
import com.valmeza.android.selnevio.project.surveys.responder.models.questions.QuestionSpec;
import com.valmeza.android.selnevio.utils.SelneVioUtils;

import java.util.ArrayList;

public class OptionRatingAdapter extends RecyclerView.Adapter<OptionRatingAdapter.OptionViewHolder> {

    ArrayList<Option> options;
    Context context;
    Question question;
    /**
     * Parsed once in the constructor and then shared by every row's PickOneOptionAdapter, so the
     * JSON is not parsed again on each bind.
     */
    private ArrayList<QuestionSpec> subQuestions;
    private boolean readOnly;

    public OptionRatingAdapter(ArrayList<Option> options, Context context, Question question, boolean readOnly) {
        this.options = options;
        this.context = context;
        this.question = question;
        this.readOnly = readOnly;

        // The anonymous TypeToken subclass keeps the generic ArrayList<QuestionSpec> type, which
        // Gson needs to build QuestionSpec elements rather than untyped maps.
        subQuestions = SelneVioUtils.createGson().fromJson(question.getSubQuestion(), new TypeToken<ArrayList<QuestionSpec>>() {
        }.getType());

        Answer answer = this.question.getAnswer();
        // A missing Answer and an Answer whose response is null are both filled with the
        // question's empty response. An existing Answer object is reused and only its response is
        // set.
        if (answer == null || answer.getResponse() == null) {
            ArrayList<?> emptyAnswer = question.getEmptyResponse(context);

            if (answer == null) {
                answer = new Answer();
            }

            answer.setResponse(emptyAnswer);
            this.question.setAnswer(answer);
        }
        // The save runs on every construction, including when an answer already existed; in that
        // case it writes the current response back unchanged.
        AnswerEditor editor = new AnswerEditor();
        editor.setQuestion(this.question);
        editor.saveListAnswer(answer.getResponse());
    }

    @Override
    public void onBindViewHolder(@NonNull OptionViewHolder holder, int position) {
        int index = holder.getAdapterPosition();
        final Option option = options.get(index);
        holder.label.setText(option.getLabel());

        // A new child adapter is created on every bind, so a recycled row drops the adapter of the
        // option it showed before.
        PickOneOptionAdapter optionListAdapter = new PickOneOptionAdapter(context, question, option, subQuestions, readOnly);
        holder.ratingList.setAdapter(optionListAdapter);
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    @Override
    public OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OptionViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_ratings_option, parent, false));
    }

    class OptionViewHolder extends RecyclerView.ViewHolder {

        public TextView label;
        RecyclerView ratingList;

        public OptionViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.tvLabel);
            ratingList = itemView.findViewById(R.id.ratingList);

            // The layout manager is set once when the holder is created. This inner class is
            // non-static and takes the outer adapter's context.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            ratingList.setLayoutManager(layoutManager);
        }
    }


}

/*
 * Lays out a matrix question as one row per sub-question, each showing a numbered label and a
 * nested option list. The constructor parses the sub-questions and options from the question's
 * JSON strings with Gson, makes sure an Answer exists, and seeds an empty response unless the view
 * is read-only and data is already stored. At bind time, the question type and subtype, or for
 * type "V" each sub-question's own type, pick the nested adapter. Every nested adapter gets the
 * row index and uses it to read and write that row of the shared response.
 */
package com.valmeza.android.selnevio.project.surveys.responder.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valmeza.android.selnevio.project.surveys.responder.FormManager;
import com.valmeza.android.selnevio.project.surveys.responder.answers.AnswerEditor;
import com.valmeza.android.selnevio.project.surveys.responder.models.answer.Answer;
import com.valmeza.android.selnevio.project.surveys.responder.models.options.Option;
import com.valmeza.android.selnevio.project.surveys.responder.models.questions.QuestionSpec;
import com.valmeza.android.selnevio.project.surveys.responder.models.questions.Question;
import com.valmeza.android.utils.R;

import java.util.ArrayList;

public class MatrixAdapter extends RecyclerView.Adapter<MatrixAdapter.MatrixViewHolder> {

    Question question;
    ArrayList<QuestionSpec> subQuestions;
    ArrayList<Option> options;
    FormManager.QuestionEditListener listener;
    boolean readOnly;
    Context context;

    public MatrixAdapter(Context context, Question question, FormManager.QuestionEditListener listener, boolean readOnly) {
        Gson gson = new Gson();
        this.context = context;
        this.listener = listener;
        this.question = question;
        this.readOnly = readOnly;
        // TypeToken keeps the element types of the lists, so Gson builds QuestionSpec and Option
        // objects and not generic maps.
        subQuestions = gson.<ArrayList<QuestionSpec>>fromJson(question.getSubQuestion(), new TypeToken<ArrayList<QuestionSpec>>() {
        }.getType());
        options = gson.<ArrayList<Option>>fromJson(question.getOptions(), new TypeToken<ArrayList<Option>>() {
        }.getType());
        if (question.getAnswer() == null) {
            question.setAnswer(new Answer());
        }
        // A read-only view that already has stored data keeps it untouched; every other case goes
        // through initAnswer.
        if (readOnly) {
            AnswerEditor editor = new AnswerEditor();
            editor.setQuestion(question);
            if (editor.hasStoredData()) return;
        }
        initAnswer();
    }

    /**
     * Does nothing when a response exists. Otherwise it sets the question's empty response and
     * saves it through AnswerEditor, so the nested adapters have a response list to index by row.
     */
    private void initAnswer() {
        if (question.getAnswer().getResponse() != null) return;
        ArrayList emptyResponse = question.getEmptyResponse(context);
        question.getAnswer().setResponse(emptyResponse);
        AnswerEditor editor = new AnswerEditor();
        editor.setQuestion(question);
        editor.saveListAnswer(emptyResponse);
    }

    @Override
    public void onBindViewHolder(MatrixViewHolder holder, int position) {
        // The holder's adapter position is used in place of the argument, and it doubles as the
        // sub-question and response row index.
        position = holder.getAdapterPosition();
        QuestionSpec subQuestion = subQuestions.get(position);
        // The row number is 1-based. Example: sequence 3, first row, passes 3 and 1 to the format
        // string with the label.
        holder.questionText.setText(context.getString(R.string.mwconfig_subquestion_text, question.getSequenceNo(), position + 1, subQuestion.getLabel()));
        if (options != null) {
            RecyclerView.Adapter adapter;
            // For types other than "V", the question subtype picks one adapter kind for every row.
            // For "V", each sub-question's type picks it, so rows can differ. "O" and "M" both use
            // PickOneAdapter, which tells them apart itself.
            if (!question.getQuestionType().equals("V")) {
                if ("T".equals(question.getQuestionSubType())) {
                    adapter = new MatrixTextAdapter(context, question, options, position, listener, readOnly);
                } else if ("N".equals(question.getQuestionSubType())) {
                    adapter = new MatrixNumericAdapter(context, question, options, position, listener, readOnly);
                } else if ("O".equals(question.getQuestionSubType()) || "M".equals(question.getQuestionSubType())) {
                    adapter = new PickOneAdapter(context, question, subQuestion, options, position, readOnly);
                } else if ("G".equals(question.getQuestionSubType())) {
                    adapter = new MatrixGaugeAdapter(context, question, subQuestion, options, position, readOnly);
                } else {
                    // Any other subtype returns before an adapter is set on the row.
                    return;
                }
            } else {
                if ("T".equals(subQuestion.getType())) {
                    adapter = new MatrixTextAdapter(context, question, options, position, listener, readOnly);
                } else if ("N".equals(subQuestion.getType())) {
                    // Numeric rows of a "V" question also receive their sub-question.
                    adapter = new MatrixNumericAdapter(context, question, subQuestion, options, position, listener, readOnly);
                } else if ("O".equals(subQuestion.getType()) || "M".equals(subQuestion.getType())) {
                    adapter = new PickOneAdapter(context, question, subQuestion, options, position, readOnly);
                } else if ("G".equals(subQuestion.getType())) {
                    adapter = new MatrixGaugeAdapter(context, question, subQuestion, options, position, readOnly);
                } else {
                    return;
                }
            }
            holder.optionList.setAdapter(adapter);
        }

    }

    @Override
    public int getItemCount() {
        return (subQuestions.size());
    }

    @Override
    public MatrixViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return (new MatrixViewHolder(LayoutInflater.from(context).inflate(com.valmeza.android.mywork1610.R.layout.matrix_question_item, parent, false)));
    }

    class MatrixViewHolder extends RecyclerView.ViewHolder {

        TextView questionText;
        RecyclerView optionList;

        public MatrixViewHolder(View itemView) {
            super(itemView);
            questionText = ((TextView) itemView.findViewById(com.valmeza.android.mywork1610.R.id.tvQuestionText));
            optionList = ((RecyclerView) itemView.findViewById(com.valmeza.android.mywork1610.R.id.matrixOptionList));
            // Each row's nested list stacks its options vertically.
            optionList.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
        }
    }
}

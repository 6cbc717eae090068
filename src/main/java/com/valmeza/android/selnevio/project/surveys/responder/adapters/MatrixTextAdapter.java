/*
 * Edits one text row of a matrix answer, with one labelled EditText per option. The row index
 * chooses which list of KeyPairs in the question's response belongs to this adapter. A field's
 * value is saved when it loses focus, and also whenever a row that already has a pair is bound.
 * Saving replaces this row in the response and calls updateAnswer without a trigger. When the
 * question's external flag is "Y", gaining focus hands the field to the edit listener.
 */
package com.valmeza.android.selnevio.project.surveys.responder.adapters;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.selnevio.project.surveys.responder.FormManager;
import com.valmeza.android.selnevio.project.surveys.responder.answers.AnswerEditor;
import com.valmeza.android.selnevio.project.surveys.responder.models.answer.Answer;
import com.valmeza.android.selnevio.project.surveys.responder.models.answer.KeyPair;
import com.valmeza.android.selnevio.project.surveys.responder.models.options.Option;
import com.valmeza.android.selnevio.project.surveys.responder.models.questions.MatrixQuestion;
import com.valmeza.android.selnevio.project.surveys.responder.models.questions.Question;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.R;

import java.util.ArrayList;
import java.util.Locale;

public class MatrixTextAdapter extends RecyclerView.Adapter<MatrixTextAdapter.MatrixTextViewHolder> {

    /**
     * Values longer than 8000 characters are refused with a toast, and the stored pair keeps its
     * previous value.
     */
    private static final int MAX_CHAR_LIMIT = 8000;

    ArrayList<Option> options;
    private ArrayList<KeyPair> answers;
    Context context;
    private boolean readOnly;
    Question question;
    private FormManager.QuestionEditListener listener;
    /**
     * Index of this row in the matrix response. It is separate from the item position, which
     * indexes options within the row.
     */
    private int position;

    MatrixTextAdapter(Context context, Question question, ArrayList<Option> options, int position, FormManager.QuestionEditListener listener, boolean readOnly) {
        this.options = options;
        this.context = context;
        this.listener = listener;
        this.question = question;
        this.readOnly = readOnly;
        this.position = position;
        // answers stays null when the response lacks this row. saveAnswer then builds one blank
        // pair per option, keyed by label, as it does for an empty row.
        ArrayList list = question.getAnswer().getResponse();
        if (list != null && (list.size() > position)) {
            answers = (ArrayList) list.get(position);
        }
    }

    /**
     * The position argument picks the pair within the row, and this.position picks the row in the
     * response. Example: row 2, option 1 sets the value of answers[1], then puts answers at
     * response index 2.
     */
    private void saveAnswer(String answer, int position) {
        if (answers == null || answers.isEmpty()) {
            answers = new ArrayList<>();
            for (int i = 0; i < options.size(); i++) {
                KeyPair keyPair = new KeyPair();
                keyPair.setKey(options.get(i).getLabel());
                keyPair.setValue("");
                answers.add(keyPair);
            }
        }
        // Expects the row to have at least position + 1 pairs, which holds for the generated row
        // since it has one pair per option.
        KeyPair selectedAnswer = answers.get(position);
        if (answer.length() > MAX_CHAR_LIMIT) {
            SelneVioUtils.showToastMessage(context, String.format(Locale.getDefault(), "%s %d", context.getString(R.string.CHAR_LIMIT_MSG), MAX_CHAR_LIMIT));
        } else {
            selectedAnswer.setValue(answer);
        }
        // The row is written back only when AnswerEditor finds an answer with a response;
        // otherwise the edit stays only in this adapter's list.
        AnswerEditor editor = new AnswerEditor();
        editor.setQuestion(question);
        Answer storedAnswer = editor.getAnswer();
        if (storedAnswer != null && storedAnswer.getResponse() != null) {
            ArrayList<ArrayList<?>> list = (ArrayList<ArrayList<?>>) storedAnswer.getResponse();
            // If the response has no row at this index, empty rows are added up to it and the
            // row is appended.
            if (list.size() > this.position) {
                list.remove(this.position);
                list.add(this.position, answers);
            } else {
                // Example: response size 1 with row index 3 adds empty rows at 1 and 2, then this
                // row at 3.
                while (list.size() < this.position) {
                    list.add(new ArrayList<>());
                }
                list.add(answers);
            }
            question.updateAnswer(false, storedAnswer.getResponse());
        }
    }

    @Override
    public void onBindViewHolder(MatrixTextViewHolder holder, int position) {
        boolean externalFlag = "Y".equals(question.getExternalFlag());
        if (!readOnly) {
            // Only editable fields get the listener. It captures the bind-time position, so a
            // recycled holder saves to the option it was last bound to.
            holder.valueText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Without the external flag, gaining focus does nothing and losing it saves.
                    // With the flag, gaining focus calls the listener instead of saving.
                    if (!externalFlag) {
                        if (hasFocus) return;
                    } else {
                        if (hasFocus) {
                            if (listener != null) {
                                listener.onQuestionEdit(question, holder.valueText, null);
                            }
                            return;
                        }
                    }
                    saveAnswer(holder.valueText.getText().toString(), position);
                }
            });
        }

        int adapterPosition = holder.getAdapterPosition();
        Option option = options.get(adapterPosition);
        holder.label.setText(option.getLabel());
        // The question must be a MatrixQuestion here. A non-empty size is parsed and applied as
        // the field's maximum length.
        if (!TextUtils.isEmpty(((MatrixQuestion) question).getSize())) {
            int maxLength = SelneVioUtils.parseIntOrNegativeOne(((MatrixQuestion) question).getSize());
            holder.valueText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        if (answers != null && (answers.size() > adapterPosition)) {
            KeyPair selectedAnswer = answers.get(adapterPosition);
            holder.valueText.setText(selectedAnswer.getValue());
            // Binding writes the shown value back, so each bind of an existing pair resaves this
            // row into the response.
            saveAnswer(selectedAnswer.getValue(), adapterPosition);
        }
        if (answers != null && answers.size() > 0) {
            // The last field gets Done and the others Next. Example: with 3 pairs, index 2 shows
            // Done.
            holder.valueText.setImeOptions((adapterPosition == answers.size() - 1) ? EditorInfo.IME_ACTION_DONE : EditorInfo.IME_ACTION_NEXT);
        }
    }

    @Override
    public int getItemCount() {
        return (options.size());
    }

    @Override
    public MatrixTextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return (new MatrixTextViewHolder(LayoutInflater.from(parent.getContext()).inflate(com.valmeza.android.mywork1610.R.layout.item_matrix_text_question, parent, false)));
    }

    class MatrixTextViewHolder extends RecyclerView.ViewHolder {

        public TextView label;
        EditText valueText;

        public MatrixTextViewHolder(View itemView) {
            super(itemView);
            label = ((TextView) itemView.findViewById(com.valmeza.android.mywork1610.R.id.tvLabel));
            valueText = ((EditText) itemView.findViewById(com.valmeza.android.mywork1610.R.id.etValue));
            // Read-only fields cannot take focus, so they never trigger the save listener.
            valueText.setFocusable(!readOnly);
        }
    }
}

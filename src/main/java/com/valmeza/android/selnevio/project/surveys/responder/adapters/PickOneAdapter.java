/*
 * Shows a matrix row's options as radio buttons or checkboxes and records picks in that row's
 * KeyPair list. The constructor takes the list at the row index of the response, or an empty list.
 * A tap calls selectOption, which changes values only on existing pairs whose option id matches,
 * then puts the list back into the response and rebinds every item so the checks follow. The
 * question subtype decides single versus multi-select, or the sub-question type when the question
 * type is "V", and bindData uses the same rule to pick the checkbox or radio drawable.
 */
package com.valmeza.android.selnevio.project.surveys.responder.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.selnevio.project.surveys.responder.answers.AnswerEditor;
import com.valmeza.android.selnevio.project.surveys.responder.models.answer.Answer;
import com.valmeza.android.selnevio.project.surveys.responder.models.answer.KeyPair;
import com.valmeza.android.selnevio.project.surveys.responder.models.options.Option;
import com.valmeza.android.selnevio.project.surveys.responder.models.questions.QuestionSpec;
import com.valmeza.android.selnevio.project.surveys.responder.models.questions.Question;
import com.valmeza.android.utils.R;

import java.util.ArrayList;

class PickOneAdapter extends RecyclerView.Adapter<PickOneAdapter.PickOneViewHolder> {

    Question question;
    private ArrayList<Option> options;
    /**
     * Pairs of this row, one per option. A chosen pair holds the option key as its value, and an
     * unchosen one holds "".
     */
    private ArrayList<?> selectedAnswers;
    private boolean readOnly;
    /**
     * True while an item binds; taps are ignored then.
     */
    private boolean binding;
    private QuestionSpec subQuestion;
    private int position;

    PickOneAdapter(Context context, Question question, QuestionSpec subQuestion, ArrayList<Option> options, int position, boolean readOnly) {
        this.options = options;
        this.question = question;
        this.readOnly = readOnly;
        this.subQuestion = subQuestion;
        this.position = position;
        ArrayList list = question.getAnswer().getResponse();
        selectedAnswers = ((list != null) && (list.size() > position)) ? (ArrayList) list.get(position) : new ArrayList(0);
    }

    /**
     * Only existing pairs change. An option with no pair of its id is not added, and an empty row
     * stays empty. Single-select example: pairs for ids 1, 2 and 3 with id 2 chosen end with
     * values "", key2, "". Multi-select toggles only pair 2.
     */
    private void selectOption(Option option) {
        AnswerEditor answerEditor = new AnswerEditor();
        answerEditor.setQuestion(question);
        Answer storedAnswer = answerEditor.getAnswer();
        if (storedAnswer == null) {
            storedAnswer = new Answer();
            question.setAnswer(storedAnswer);
        }
        // Each pair must carry a non-null option id, since it is compared with equals.
        if (!question.getQuestionType().equals("V")) {
            for (int i = 0; i < selectedAnswers.size(); i++) {
                KeyPair pair = ((KeyPair) selectedAnswers.get(i));
                if ("M".equals(question.getQuestionSubType())) {
                    // multi-select: toggle only the chosen option, leave the others as they are
                    if (pair.getOptionId().equals(option.getId())) {
                        if (!option.getKey().equals(pair.getValue())) {
                            pair.setValue(option.getKey());
                        } else {
                            pair.setValue("");
                        }
                    }
                } else {
                    // Single-select: the chosen pair gets the option key and every other pair is
                    // cleared.
                    if (pair.getOptionId().equals(option.getId())) {
                        pair.setValue(option.getKey());
                    } else {
                        pair.setValue("");
                    }
                }
            }
        } else {
            for (int i = 0; i < selectedAnswers.size(); i++) {
                KeyPair pair = ((KeyPair) selectedAnswers.get(i));
                if ("M".equals(subQuestion.getType())) {
                    if (pair.getOptionId().equals(option.getId())) {
                        if (!option.getKey().equals(pair.getValue())) {
                            pair.setValue(option.getKey());
                        } else {
                            pair.setValue("");
                        }
                    }
                } else {
                    if (pair.getOptionId().equals(option.getId())) {
                        pair.setValue(option.getKey());
                    } else {
                        pair.setValue("");
                    }
                }
            }
        }
        // The row is replaced only when the response already reaches this index, but updateAnswer
        // runs whenever a response exists.
        if (storedAnswer.getResponse() != null) {
            ArrayList<ArrayList<?>> list = (ArrayList<ArrayList<?>>) storedAnswer.getResponse();
            if (list.size() > position) {
                list.remove(position);
                list.add(position, selectedAnswers);
            }
            question.updateAnswer(false, storedAnswer.getResponse());
        }
    }

    @Override
    public void onBindViewHolder(PickOneViewHolder holder, int position) {
        binding = true;
        // The holder's adapter position picks the option to bind.
        holder.bindData(options.get(holder.getAdapterPosition()));
        binding = false;
    }

    @Override
    public int getItemCount() {
        return (options.size());
    }

    @Override
    public PickOneViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return (new PickOneViewHolder(LayoutInflater.from(parent.getContext()).inflate(com.valmeza.android.mywork1610.R.layout.item_pick_one_option, parent, false)));
    }

    class PickOneViewHolder extends RecyclerView.ViewHolder {

        RadioButton radioButton;
        TextView description;
        EditText otherText;

        public PickOneViewHolder(View itemView) {
            super(itemView);
            radioButton = ((RadioButton) itemView.findViewById(com.valmeza.android.mywork1610.R.id.radioButton));
            description = ((TextView) itemView.findViewById(com.valmeza.android.mywork1610.R.id.tvDesc));
            otherText = ((EditText) itemView.findViewById(com.valmeza.android.mywork1610.R.id.etOtherText));
            if (!readOnly) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // NO_POSITION guards taps on a holder that is no longer bound to an item.
                        int position = getAdapterPosition();
                        if (!binding && position != RecyclerView.NO_POSITION) {
                            selectOption(options.get(position));
                            // Every item is rebound, because a single-select pick also clears the
                            // other options' checks.
                            notifyDataSetChanged();
                        }
                    }
                });
            }
        }

        public void bindData(Option option) {
            description.setText(option.getLabel());
            if (!question.getQuestionType().equals("V")) {
                if ("M".equals(question.getQuestionSubType())) {
                    radioButton.setButtonDrawable(R.drawable.mw_ic_checkbox);
                } else {
                    radioButton.setButtonDrawable(com.valmeza.android.mywork1610.R.drawable.ic_radio);
                }
            } else {
                if ("M".equals(subQuestion.getType())) {
                    radioButton.setButtonDrawable(R.drawable.mw_ic_checkbox);
                } else {
                    radioButton.setButtonDrawable(com.valmeza.android.mywork1610.R.drawable.ic_radio);
                }
            }
            // Holders are recycled, so the check and the text are reset before matching. The key is
            // compared case-insensitively with each stored value.
            radioButton.setChecked(false);
            otherText.setText("");
            if (selectedAnswers != null) {
                for (int i = 0; i < selectedAnswers.size(); i++) {
                    KeyPair selection = ((KeyPair) selectedAnswers.get(i));
                    // The matched value is also copied into the other-text field, and more than
                    // one match keeps the item checked.
                    if (option.getKey().equalsIgnoreCase(selection.getValue())) {
                        otherText.setText(selection.getValue());
                        radioButton.setChecked(true);
                    }
                }
            } else {
                // With no pair list, an option whose default is "true" is checked and recorded
                // through selectOption.
                if (!TextUtils.isEmpty(option.getDefault()) && ("true").equals(option.getDefault())) {
                    radioButton.setChecked(true);
                    selectOption(option);
                } else {
                    radioButton.setChecked(false);
                }
            }
        }
    }
}

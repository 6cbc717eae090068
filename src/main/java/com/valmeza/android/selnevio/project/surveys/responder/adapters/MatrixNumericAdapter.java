/*
 * Renders one numeric text field per option of a matrix question, with up and down steppers, range
 * checks and saving into the question's answer. The constructor takes the answer row at
 * answerIndex as keyPairs, and binding restores each field from that row and attaches listeners.
 * Text is saved only when a field loses focus and passes isValid, which records failing indices in
 * the static invalidPositions set. Limits come from questionModel when one is given, otherwise
 * from the question when it is a MatrixQuestion, and are applied only when both ends are
 * non-empty. The steppers only rewrite the field text, so their result reaches the answer on the
 * next focus loss.
 */
package com.valmeza.android.selnevio.project.surveys.responder.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.project.surveys.responder.FormManager;
import com.valmeza.android.selnevio.project.surveys.responder.answers.AnswerEditor;
import com.valmeza.android.selnevio.project.surveys.responder.models.answer.Answer;
import com.valmeza.android.selnevio.project.surveys.responder.models.answer.KeyPair;
import com.valmeza.android.selnevio.project.surveys.responder.models.options.Option;
import com.valmeza.android.selnevio.project.surveys.responder.models.questions.MatrixQuestion;
import com.valmeza.android.selnevio.project.surveys.responder.models.questions.Question;
import com.valmeza.android.selnevio.project.surveys.responder.models.questions.QuestionSpec;
import com.valmeza.android.selnevio.utils.SelneVioUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class MatrixNumericAdapter extends RecyclerView.Adapter<MatrixNumericAdapter.NumericViewHolder> {

    /**
     * Option indices whose text currently fails validation. The set is static, so every instance
     * of this adapter adds to and removes from the same set, keyed by index alone.
     */
    public static Set<Integer> invalidPositions = new HashSet<>(0);
    Context context;
    ArrayList<Option> options;
    Question question;
    private boolean readOnly;
    private FormManager.QuestionEditListener listener;
    /**
     * The spec that supplies the limits. It is null when the shorter constructor is used, and
     * binding then reads the limits from a MatrixQuestion instead.
     */
    private QuestionSpec questionModel;
    private int answerIndex;
    private ArrayList<KeyPair> keyPairs;

    MatrixNumericAdapter(Context context, Question question, QuestionSpec questionModel, ArrayList<Option> options, int answerIndex, FormManager.QuestionEditListener listener, boolean readonly) {
        this.options = options;
        this.context = context;
        this.listener = listener;
        this.question = question;
        this.questionModel = questionModel;
        this.readOnly = readonly;
        this.answerIndex = answerIndex;
        ArrayList<ArrayList<KeyPair>> pairs = question.getAnswer().getResponse();
        // The row is taken only if the response reaches answerIndex. Otherwise keyPairs stays null
        // and saveAnswer builds it later.
        if (pairs != null && pairs.size() > answerIndex) {
            keyPairs = pairs.get(answerIndex);
        }
    }

    /**
     * Same as the other constructor but without a spec, so questionModel stays null.
     */
    MatrixNumericAdapter(Context context, Question question, ArrayList<Option> options, int answerIndex,
                         FormManager.QuestionEditListener listener, boolean readonly) {
        this.options = options;
        this.listener = listener;
        this.context = context;
        this.question = question;
        this.readOnly = readonly;
        this.answerIndex = answerIndex;
        ArrayList<ArrayList<KeyPair>> pairs = question.getAnswer().getResponse();
        if (pairs != null && pairs.size() > answerIndex) {
            keyPairs = pairs.get(answerIndex);
        }
    }

    /**
     * Clamps the field into [min, max] and steps it by 1. Example: min 1, max 5, text "5" and up
     * gives "5.0". Empty or non-numeric text becomes the minimum, or 0 without one. The result is
     * only written to the field; saving happens on focus loss.
     */
    private void adjustValue(View v, NumericViewHolder viewHolder) {

        if (readOnly)
            return;
        // A missing or unparseable limit, including a null field, leaves an open bound of plus or
        // minus Double.MAX_VALUE.
        double maxVal = Double.MAX_VALUE;
        double minVal = -Double.MAX_VALUE;
        try {
            maxVal = Double.valueOf(viewHolder.maxValue);
        } catch (Exception ignored) {
        }
        try {
            minVal = Double.valueOf(viewHolder.minValue);
        } catch (Exception ignored) {
        }

        // Focus moves into the field so that leaving it later fires the focus listener, which does
        // the save.
        viewHolder.valueInput.requestFocus();
        String value = viewHolder.valueInput.getText().toString();
        try {
            Double.parseDouble(value);
        } catch (Exception ignored) {
            value = "";
        }
        double newVal = 0;
        if (TextUtils.isEmpty(value)) {
            newVal = minVal == -Double.MAX_VALUE ? 0 : minVal;
        } else {
            // Out-of-range text is only clamped, not stepped. With min 1 and max 5, text "9" and
            // the down button give "5.0".
            if (Double.parseDouble(value) < minVal) {
                newVal = minVal;
            } else if (Double.parseDouble(value) > maxVal) {
                newVal = maxVal;
            } else {
                if (v.getId() == viewHolder.stepperUp.getId()) {
                    newVal = Double.parseDouble(value) + 1;
                    if (newVal > maxVal) {
                        newVal = maxVal;
                    }
                } else if (v.getId() == viewHolder.stepperDown.getId()) {
                    newVal = Double.parseDouble(value) - 1;
                    if (newVal < minVal) {
                        newVal = minVal;
                    }
                }
            }
        }

        // The field receives a double's string form, so "3" stepped up shows "4.0".
        viewHolder.valueInput.setText(String.valueOf(newVal));
    }

    /**
     * On the first save with no or an empty stored row, one KeyPair per option is created, keyed by
     * the option label with an empty value. index must be below options.size().
     */
    private void saveAnswer(String val, int index) {
        if (keyPairs == null || keyPairs.isEmpty()) {
            keyPairs = new ArrayList<>();
            for (int i = 0, optionCount = options.size(); i < optionCount; i++) {
                KeyPair pair = new KeyPair();
                pair.setKey(options.get(i).getLabel());
                pair.setValue("");
                keyPairs.add(pair);
            }
        }
        // val is stored as the raw field text, so an empty field saves an empty value.
        KeyPair pair = keyPairs.get(index);
        pair.setValue(val);
        AnswerEditor answerEditor = new AnswerEditor();
        answerEditor.setQuestion(question);
        Answer answer = answerEditor.getAnswer();
        if (answer != null && answer.getResponse() != null) {
            ArrayList<ArrayList<KeyPair>> answerList = answer.getResponse();
            // If the response has no row at answerIndex, empty rows are added up to it and the
            // row is appended.
            if (answerList.size() > answerIndex) {
                answerList.remove(answerIndex);
                answerList.add(answerIndex, keyPairs);
            } else {
                // Example: answerIndex 2 with an empty response adds two empty rows, and the row
                // then lands at index 2.
                while (answerList.size() < answerIndex) {
                    answerList.add(new ArrayList<>());
                }
                answerList.add(keyPairs);
            }
            question.updateAnswer(false, answer.getResponse());
        }
    }

    @Override
    public void onBindViewHolder(NumericViewHolder holder, int position) {

        // With the external flag set to "Y", focus gain is also reported to the edit listener.
        boolean jumpEnable = "Y".equals(question.getExternalFlag());
        final int index = holder.getAdapterPosition();
        Option option = options.get(index);

        // Limits are set only when both ends are non-empty. Otherwise the holder keeps whatever
        // limits it already had.
        if (questionModel == null && question instanceof MatrixQuestion) {
            MatrixQuestion matrixQuestion = ((MatrixQuestion) question);
            if (!TextUtils.isEmpty(matrixQuestion.getMinNum()) && !TextUtils.isEmpty(matrixQuestion.getMaxNum())) {
                holder.setMinValue(matrixQuestion.getMinNum());
                holder.setMaxValue(matrixQuestion.getMaxNum());
            }
        } else if (questionModel != null) {
            if (!TextUtils.isEmpty(questionModel.getMinValue()) &&
                    !TextUtils.isEmpty(questionModel.getMaxValue())) {
                holder.setMinValue(questionModel.getMinValue());
                holder.setMaxValue(questionModel.getMaxValue());
            }
        }

        // A read-only adapter attaches no listeners, so the steppers do nothing and nothing is
        // saved.
        if (!readOnly) {
            holder.stepperDown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adjustValue(v, holder);
                }
            });
            holder.stepperUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adjustValue(v, holder);
                }
            });
            holder.valueInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // With jumping on, focus gain only passes the field to the listener, and focus
                    // loss saves once the text passes isValid. Without jumping, saving still
                    // happens on a valid focus loss and focus gain is ignored.
                    if (jumpEnable) {
                        if (hasFocus) {
                            if (listener != null) {
                                listener.onQuestionEdit(question, holder.valueInput, null);
                            }
                            return;
                        }
                        if (!holder.isValid(index)) {
                            return;
                        }
                    } else if (!holder.isValid(index) || hasFocus) {
                        return;
                    }
                    // index is the adapter position captured when this row was bound.
                    saveAnswer(holder.valueInput.getText().toString(),
                            index);
                }
            });
        }

        holder.label.setText(option.getLabel());

        // The value is restored only when the stored row reaches this option. A shorter row leaves
        // the field text as it was.
        if (keyPairs != null && keyPairs.size() > index) {
            KeyPair pair = keyPairs.get(index);
            holder.valueInput.setText(pair.getValue());
        }
        // The field of the last stored pair gets Done and every other field gets Next, so the
        // keyboard moves row by row. With no stored row, the IME action is not set.
        if (keyPairs != null && keyPairs.size() > 0) {
            int lastIndex = keyPairs.size() - 1;
            int action = index == lastIndex ? EditorInfo.IME_ACTION_DONE : EditorInfo.IME_ACTION_NEXT;
            holder.valueInput.setImeOptions(action);
        }
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    @Override
    public NumericViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new NumericViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_matrix_numeric_question, viewGroup, false));
    }

    class NumericViewHolder extends RecyclerView.ViewHolder {
        String minValue, maxValue;
        TextView label;
        TextView errorText;
        EditText valueInput;
        private ImageButton stepperUp;
        private ImageButton stepperDown;

        public NumericViewHolder(View itemView) {
            super(itemView);
            this.label = itemView.findViewById(R.id.tvLabel);
            this.errorText = itemView.findViewById(R.id.tvError);

            stepperUp = itemView.findViewById(R.id.numericStepperUp);
            stepperDown = itemView.findViewById(R.id.numericStepperDown);
            valueInput = itemView.findViewById(R.id.etValue);
            // A read-only adapter makes the field unfocusable, so it cannot be typed into and its
            // focus listener never saves.
            valueInput.setFocusable(!readOnly);
        }

        public void setMaxValue(String maxValue) {
            this.maxValue = maxValue;
        }

        /**
         * Checks the field text against minValue and maxValue, updates the error line and
         * invalidPositions, and reports whether the text may be saved. Empty text counts as valid.
         * Example: with limits 1 and 5, text "7" shows the range error followed by "1 - 5" and
         * returns false.
         */
        boolean isValid(int index) {

            String text = valueInput.getText().toString();
            double val;
            double minVal;
            double maxVal;
            try {
                if (!TextUtils.isEmpty(text)) {
                    // sign or . is not numeric value
                    if (text.matches("^([-.])$")) {
                        invalidPositions.add(index);
                        errorText.setText(context.getString(com.valmeza.android.utils.R.string.ERROR_NUMERIC));
                        errorText.setVisibility(View.VISIBLE);
                        // The lone sign or dot is cleared from the field, so the next check sees
                        // empty text.
                        valueInput.setText(null);
                        return false;
                    }
                    val = SelneVioUtils.parseDoubleOrZero(text);
                    // An empty limit means there is no bound on that side.
                    minVal = TextUtils.isEmpty(minValue) ? -Double.MAX_VALUE : SelneVioUtils.parseDoubleOrZero(minValue);
                    maxVal = TextUtils.isEmpty(maxValue) ? Double.MAX_VALUE : SelneVioUtils.parseDoubleOrZero(maxValue);
                } else {
                    errorText.setVisibility(View.GONE);
                    // remove receives the boxed Integer here, so it drops the index value from the
                    // set rather than acting on a position.
                    if (invalidPositions.contains(index)) invalidPositions.remove(index);
                    return true;
                }
                if (val < minVal || val > maxVal) {
                    errorText.setText(String.format("%s %s - %s", context.getString(com.valmeza.android.utils.R.string.ERROR_NUM_RANGE), minValue, maxValue));
                    invalidPositions.add(index);
                    errorText.setVisibility(View.VISIBLE);
                    return false;
                } else {
                    errorText.setVisibility(View.GONE);
                    if (invalidPositions.contains(index)) invalidPositions.remove(index);
                    return true;
                }
            } catch (Exception e) {
                errorText.setText(String.format("%s %s - %s", context.getString(com.valmeza.android.utils.R.string.ERROR_NUM_RANGE), minValue, maxValue));
                invalidPositions.add(index);
                errorText.setVisibility(View.VISIBLE);
                return false;
            }
        }

        public void setMinValue(String minValue) {
            this.minValue = minValue;
        }
    }
}

/*
 * RecyclerView holder for numeric survey answers that adds a text field with up and down stepper
 * buttons to the answer area set up by QuestionViewHolder. bindQuestion clears the field and picks
 * an integer or decimal keyboard from the question's allow-decimal or external flag. It also
 * points both steppers at stepValue and sets a focus listener that saves through saveAnswer when
 * the field loses focus. bindAnswer should run after bindQuestion, since it writes the stored
 * answer into the field that bindQuestion has just cleared. The listeners capture the bound
 * question, so each rebind replaces them.
 */
package com.valmeza.android.selnevio.project.surveys.responder.viewholders;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.project.surveys.responder.FormManager;
import com.valmeza.android.selnevio.project.surveys.responder.models.answer.KeyPair;
import com.valmeza.android.selnevio.project.surveys.responder.models.questions.NumericQuestion;
import com.valmeza.android.selnevio.project.surveys.responder.models.questions.Question;

import java.util.ArrayList;

public class NumericViewHolder extends QuestionViewHolder {
    private final ImageButton stepperUp;
    private final ImageButton stepperDown;
    LinearLayout stepper;
    private final EditText answerEdit;
    /**
     * Receives the field when a question flagged external gains focus; it may be null, and the
     * focus listener checks for that.
     */
    private FormManager.QuestionEditListener answerListener;

    public NumericViewHolder(View itemView, FormManager.QuestionEditListener listener, FormManager.AttachmentActions attachmentListener, boolean readOnly) {
        super(itemView, attachmentListener, readOnly);
        // Inflated with no parent and then appended to the answer layout by addQuestionView below.
        View numericLayout = LayoutInflater.from(itemView.getContext()).inflate(R.layout.question_text_type, null);
        Context context = numericLayout.getContext();
        answerEdit = (EditText) numericLayout.findViewById(R.id.etAnswer);
        stepper = (LinearLayout) numericLayout.findViewById(R.id.numericStepper);
        stepperDown = (ImageButton) numericLayout.findViewById(R.id.numericStepperDown);
        stepperUp = (ImageButton) numericLayout.findViewById(R.id.numericStepperUp);
        answerListener = listener;
        addQuestionView(numericLayout);
    }

    // Clamps the current value into [min, max], or steps it by one within those bounds.
    private void stepValue(View callingView, Question question) {
        // Does nothing when the holder is read-only or the question itself is marked "Y"
        // read-only.
        if (readOnly || "Y".equals(question.getIsReadOnly())) return;
        // Focus moves to the field before it is changed, so the focus listener from bindQuestion
        // saves the stepped value once the field loses focus again.
        answerEdit.requestFocus();

        String lastValue = answerEdit.getText().toString();
        // minValue starts at 0 because the catch below does not set it.
        double maxValue, minValue = 0;
        double value = 0;
        // If either bound fails to parse, including a null bound, max becomes Integer.MAX_VALUE
        // and min stays 0, even if max had already parsed.
        try {
            maxValue = Double.parseDouble(((NumericQuestion) question).getMaxNum());
            minValue = Double.parseDouble(((NumericQuestion) question).getMinNum());
        } catch (Exception e) {
            maxValue = Integer.MAX_VALUE;
        }
        // Text that is not a number is treated as empty, so the branches below parse only valid
        // text.
        try {
            Double.parseDouble(lastValue);
        } catch (Exception e) {
            lastValue = "";
        }

        // With min 2 and max 10: empty text gives 2 and "12" gives 10, whichever button was
        // pressed. Up on "9.5" gives 10.5, clamped to 10. Down on "2.5" gives 1.5, clamped to 2.
        // If the view matches neither button, value stays 0.
        if (TextUtils.isEmpty(lastValue) || Double.parseDouble(lastValue) < minValue) {
            value = minValue;
        } else if (Double.parseDouble(lastValue) > maxValue) {
            value = maxValue;
        } else if (callingView.getId() == stepperUp.getId()) {
            value = Double.parseDouble(lastValue) + 1;
            if (value > maxValue) {
                value = maxValue;
            }
        } else if (callingView.getId() == stepperDown.getId()) {
            value = Double.parseDouble(lastValue) - 1;
            if (value < minValue) {
                value = minValue;
            }
        }
        // Decimal or external questions show the double, for example "3.0". Others cast to int,
        // which truncates, so 3.7 is shown as "3".
        if ("Y".equals(((NumericQuestion) question).getAllowDecimal()) || "Y".equals(question.getExternalFlag())) {
            answerEdit.setText(String.valueOf(value));
        } else {
            answerEdit.setText(String.valueOf((int) value));
        }
    }

    /**
     * Saves the answer as one KeyPair whose key and value are both the text, or saves a null list
     * when the text is empty.
     */
    private void saveAnswer(Question question, String text) {
        String answer = text;
        if (!TextUtils.isEmpty(answer) && !TextUtils.isEmpty(answer)) {
            // When decimals are allowed, the text is normalised through parseDouble and written
            // back, for example "5" becomes "5.0". A lone "-" or "." is left as typed.
            if ("Y".equals(((NumericQuestion) question).getAllowDecimal()) && !answer.matches("^([-.])$")) {
                answer = String.valueOf(Double.parseDouble(answer));
                answerEdit.setText(answer);
            }
            ArrayList<KeyPair> keyPairList = new ArrayList<>();
            KeyPair pair = new KeyPair();
            pair.setKey(answer);
            pair.setValue(answer);
            keyPairList.add(pair);
            question.updateAnswer(false, keyPairList);
        } else {
            question.updateAnswer(false, null);
        }
    }

    @Override
    public void bindQuestion(Question question) {
        super.bindQuestion(question);
        NumericQuestion textQuestion = (NumericQuestion) question;
        answerEdit.setText("");
        stepper.setVisibility(View.VISIBLE);
        stepperDown.setOnClickListener(v -> stepValue(v, question));
        stepperUp.setOnClickListener(v -> stepValue(v, question));
        final boolean externalFlag = "Y".equals(question.getExternalFlag());
        // Read-only holders get no focus listener, so they never save.
        if (!readOnly)
            answerEdit.setOnFocusChangeListener((v, hasFocus) -> {
                // External questions hand editing to answerListener when the field gains focus and
                // skip saving. Both kinds save when the field loses focus.
                if (externalFlag) {
                    if (hasFocus) {
                        if (answerListener != null) {
                            answerListener.onQuestionEdit(question, answerEdit, null);
                        }
                        return;
                    }
                } else {
                    if (hasFocus) return;
                }
                saveAnswer(question, answerEdit.getText().toString());
            });
        if ("Y".equals(textQuestion.getAllowDecimal())
                || externalFlag) {
            // Both key listeners accept a minus sign; only this one also accepts a decimal point.
            answerEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            answerEdit.setKeyListener(DigitsKeyListener.getInstance(true, true));
        } else {
            answerEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            answerEdit.setKeyListener(DigitsKeyListener.getInstance(true, false));
        }
        // A question marked read-only disables the field. Focusability still follows the holder's
        // readOnly flag.
        if("Y".equals(textQuestion.getIsReadOnly())) {
            answerEdit.setEnabled(false);
        } else {
            answerEdit.setFocusable(!readOnly);
        }
        answerEdit.setFocusable(!readOnly);
    }

    @Override
    public <T> void bindAnswer(T answerList) {
        if (answerList != null && ((ArrayList) answerList).size() > 0) {
            KeyPair answer = (KeyPair) ((ArrayList) answerList).get(0);
            answerEdit.setText(answer.getKey());
        } else {
            answerEdit.setText("");
        }
    }
}

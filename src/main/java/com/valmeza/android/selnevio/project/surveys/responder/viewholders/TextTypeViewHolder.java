/*
 * Renders a text question inside the shared question layout and writes the typed text back into
 * the question's answer. bindQuestion resets the field and sets it up by subtype: single-line "S"
 * (date, SSN or plain format), multi-line "M", or any other. bindAnswer then shows the stored
 * answer's first value. Answers are saved when the field loses focus; for external questions,
 * gaining focus instead passes the field to the edit listener. Date-format questions open a picker
 * on focus, and the picker's listener writes the date and then clears focus, which takes the save
 * path.
 */
package com.valmeza.android.selnevio.project.surveys.responder.viewholders;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.project.surveys.responder.FormManager;
import com.valmeza.android.selnevio.project.surveys.responder.models.answer.KeyPair;
import com.valmeza.android.selnevio.project.surveys.responder.models.questions.Question;
import com.valmeza.android.selnevio.project.surveys.responder.models.questions.TextQuestion;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.logging.RflxLoggerUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TextTypeViewHolder extends QuestionViewHolder {
    private final LinearLayout stepper;
    private Context context;
    private final EditText answerEdit;
    private FormManager.QuestionEditListener listener;

    public TextTypeViewHolder(View itemView, FormManager.QuestionEditListener listener, FormManager.AttachmentActions attachAction, boolean isReadOnly) {
        super(itemView, attachAction, isReadOnly);
        // Inflated without a parent, then handed to addQuestionView. The context is taken from this
        // inflated view.
        android.view.View parent = LayoutInflater.from(itemView.getContext()).inflate(R.layout.question_text_type, null);
        // This context is used for the length-limit toast and for the date dialog.
        context = parent.getContext();
        this.listener = listener;
        answerEdit = parent.findViewById(R.id.etAnswer);
        stepper = parent.findViewById(R.id.numericStepper);
        addQuestionView(parent);
    }

    /**
     * Always stores a list of exactly one KeyPair. If the answer is null or too long, the pair is
     * left empty, so the question's answer is replaced by an empty pair.
     */
    private void saveAnswer(Question question, String answer) {
        ArrayList<KeyPair> selectedAnsList = new ArrayList<>();
        KeyPair pair = new KeyPair();
        if (answer != null) {
            // For example, a 8001-character answer shows the limit message followed by 8000 and
            // saves nothing typed.
            if (answer.length() > 8000) {
                String msg = String.format(Locale.getDefault(), "%s %d", context.getString(com.valmeza.android.utils.R.string.CHAR_LIMIT_MSG), 8000);
                SelneVioUtils.showToastMessage(context, msg);
            } else {
                // "FREE" format keeps whitespace as typed. Any other format stores the trimmed
                // text as both key and value, so "  abc " becomes "abc".
                if ("FREE".equalsIgnoreCase(((TextQuestion) question).getFormatType())) {
                    pair.setKey(answer);
                } else {
                    pair.setKey(answer.trim());
                    answer = answer.trim();
                }
                pair.setValue(answer);
            }
        }
        selectedAnsList.add(pair);
        question.updateAnswer(false, selectedAnsList);
    }

    /**
     * Does nothing unless the question has a format pattern. That pattern parses the current text
     * to preset the dialog and later formats the chosen date.
     */
    private void showDatePicker(TextQuestion question, EditText editText) {
        if (!TextUtils.isEmpty(question.getFormat())) {
            Calendar currentDate = Calendar.getInstance();
            SimpleDateFormat dateFormatter = new SimpleDateFormat(question.getFormat(), Locale.ENGLISH);
            Date date = new Date();
            if (editText.getText().length() > 0) {
                try {
                    // Text that does not match the pattern falls back to today's date.
                    date = dateFormatter.parse(editText.getText().toString());
                } catch (Exception e) {
                    date = new Date();
                }
            }
            currentDate.setTime(date);
            DateSetListener listener = new DateSetListener(editText, dateFormatter);
            try {
                // Calendar months and DatePickerDialog months are both zero-based, so they pass
                // through unchanged. Failures while building or showing the dialog are logged, not
                // thrown.
                new DatePickerDialog(context, listener, currentDate.get(Calendar.YEAR),
                        currentDate.get(Calendar.MONTH), currentDate.get(Calendar.DAY_OF_MONTH)).show();
            } catch (Exception e) {
                RflxLoggerUtil.INSTANCE.logException("TextTypeViewHolder", e);
            }
        }
    }

    @Override
    public void bindQuestion(Question question) {
        super.bindQuestion(question);
        // Only the exact value "Y" marks the question as external.
        boolean isExternal = "Y".equals(question.getExternalFlag());
        TextQuestion textQuestion = (TextQuestion) question;
        // Clears the field so a recycled holder does not show the previous question's text before
        // bindAnswer runs.
        this.answerEdit.setText("");
        // Read-only holders get no focus listener, so they never save or open the picker.
        if (!readOnly) {
            this.answerEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (isExternal) {
                        if (hasFocus) {
                            if (listener != null) {
                                listener.onQuestionEdit(question, answerEdit, null);
                            }
                        } else {
                            saveAnswer(question, answerEdit.getText().toString());
                        }
                    } else if (!hasFocus) {
                        saveAnswer(question, answerEdit.getText().toString());
                    }
                    // The date picker opens on focus for single-line DATE questions, whether or
                    // not they are external.
                    if ("S".equalsIgnoreCase(textQuestion.getQuestionSubType())) {
                        if ("DATE".equals(textQuestion.getFormatType())) {
                            if (hasFocus) {
                                showDatePicker(textQuestion, answerEdit);
                            }
                        }
                    }
                }
            });
        }
        stepper.setVisibility(View.GONE);
        // A size sets a maximum length filter. Editable questions with no size get an empty filter
        // array, so a limit from an earlier binding does not carry over.
        if (!readOnly && !TextUtils.isEmpty(textQuestion.getSize())) {
            InputFilter[] FilterArray = new InputFilter[1];
            FilterArray[0] = new InputFilter.LengthFilter(SelneVioUtils.parseIntOrNegativeOne(textQuestion.getSize()));
            answerEdit.setFilters(FilterArray);
        } else if (!readOnly) {
            answerEdit.setFilters(new InputFilter[0]);
        }
        // A recycled holder may still carry an SSN question's password type.
        answerEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        switch (textQuestion.getQuestionSubType()) {
            case "S":
                // Single-line mode is applied only when editable, so read-only answers can wrap.
                answerEdit.setSingleLine(!readOnly);
                answerEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
                if ("DATE".equals(textQuestion.getFormatType())) {
                    // DATE questions show their pattern as the hint, which tells the user the
                    // format the picker writes.
                    answerEdit.setHint(((TextQuestion) question).getFormat());
                } else if ("SSN".equals(textQuestion.getFormatType())) {
                    // SSN answers are masked with the password variation.
                    answerEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    answerEdit.setHint("");
                }
                break;
            case "M":
                answerEdit.setSingleLine(false);
                if (!readOnly) {
                    answerEdit.setLines(3);
                    // lets the multi-line field scroll inside a scrolling parent
                    answerEdit.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // ACTION_UP hands touch control back to the parent. Every other action
                            // stops the parent from intercepting, so the three-line field can
                            // scroll itself. Returning false keeps the EditText's own touch
                            // handling.
                            if (MotionEvent.ACTION_UP == event.getAction()) {
                                answerEdit.getParent().requestDisallowInterceptTouchEvent(false);
                            } else {
                                answerEdit.getParent().requestDisallowInterceptTouchEvent(true);
                            }
                            return false;
                        }
                    });
                }
                break;
            default:
                answerEdit.setRawInputType(InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
                break;
        }
        // A per-question "Y" disables the field outright. Otherwise the field is enabled and is
        // focusable only when the holder is not read-only.
        if ("Y".equals(question.getIsReadOnly())) {
            answerEdit.setEnabled(false);
        } else {
            answerEdit.setEnabled(true);
            answerEdit.setFocusable(!readOnly);
        }
    }

    @Override
    public <T> void bindAnswer(T answer) {
        // The answer is treated as an ArrayList of KeyPair, and only the first pair's value is
        // shown. A null or empty list blanks the field.
        if (answer != null && ((ArrayList<KeyPair>) answer).size() > 0) {
            KeyPair keyPair = ((ArrayList<KeyPair>) answer).get(0);
            answerEdit.setText(keyPair.getValue());
        } else {
            answerEdit.setText("");
        }
    }

    /**
     * Keeps the target field and the same formatter that parsed its text, so the written date
     * matches the question's pattern.
     */
    private class DateSetListener implements DatePickerDialog.OnDateSetListener, DialogInterface.OnCancelListener {
        SimpleDateFormat format = null;
        EditText text = null;

        DateSetListener(EditText text, SimpleDateFormat format) {
            this.text = text;
            this.format = format;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // Ignores the callback unless the picker is on screen.
            if (view.isShown()) {
                if (format != null) {
                    Calendar c = Calendar.getInstance();
                    // The picked values go into a Calendar, which keeps the current time of day,
                    // and are then formatted with the question's pattern.
                    c.set(year, monthOfYear, dayOfMonth);
                    Date date = c.getTime();
                    String value = format.format(date);
                    text.setText(value);
                    // Moves the cursor to the end of the new text.
                    text.setSelection(text.getText().length());
                    // The field already has focus from opening the picker, so clearing focus fires
                    // the focus listener's save for the new date.
                    text.requestFocus();
                    text.clearFocus();
                }
            }
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            // nothing needs to be done here

        }
    }
}

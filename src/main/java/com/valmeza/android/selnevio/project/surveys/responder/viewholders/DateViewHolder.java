/*
 * Renders a date question as a non-focusable text field that opens a picker on tap and stores the
 * picked value as a single KeyPair. Questions without a time format use a DatePickerDialog, whose
 * DatePickerListener writes the formatted date back to the field and saves it. Questions with a
 * time format are handed to the QuestionEditListener with an Intent for DateTimePickerActivity.
 * saveDateAnswer keeps the displayed text as the key and a yyyy-MM-dd form as the value, and
 * bindAnswer shows the key again.
 */
package com.valmeza.android.selnevio.project.surveys.responder.viewholders;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.valmeza.android.components.activities.DateTimePickerActivity;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.project.surveys.responder.FormManager;
import com.valmeza.android.selnevio.project.surveys.responder.models.answer.KeyPair;
import com.valmeza.android.selnevio.project.surveys.responder.models.questions.DateQuestion;
import com.valmeza.android.selnevio.project.surveys.responder.models.questions.Question;
import com.valmeza.android.utils.logging.RflxLoggerUtil;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateViewHolder extends QuestionViewHolder {

    Context context;
    private final EditText answerText;
    private final LinearLayout stepperLayout;
    private FormManager.QuestionEditListener intentListener;


    /**
     * Created per dialog and bound to one field, format and question; cancelling the dialog leaves
     * the field and the stored answer as they were.
     */
    private class DatePickerListener implements DatePickerDialog.OnDateSetListener, DialogInterface.OnCancelListener {
        EditText editText;
        SimpleDateFormat datePatternSource;
        DateQuestion question;

        DatePickerListener(EditText editText, SimpleDateFormat datePatternSource, DateQuestion question){
            this.editText=editText;
            this.datePatternSource = datePatternSource;
            this.question=question;
        }

        @Override
        public void onCancel(DialogInterface dialogInterface) {
        }

        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int day) {
            // Skips the callback when the picker is not on screen or no format was set.
            // Calendar.set takes the same zero-based month the picker reports, so picking 5 March
            // 2024 gives month 2 and, with format dd/MM/yyyy, the text 05/03/2024.
            if (datePicker.isShown() && (datePatternSource != null)) {
                Calendar select = Calendar.getInstance();
                select.set(year, month, day);
                Date date = select.getTime();
                editText.setText(datePatternSource.format(date));
                saveDateAnswer(question,editText.getText().toString());
                editText.setSelection(editText.getText().length());
                editText.requestFocus();
                editText.clearFocus();
            }
        }
    }

    public DateViewHolder(@NonNull View itemView, FormManager.QuestionEditListener interactionListener, FormManager.AttachmentActions attachmentsLister, boolean isReadOnly) {
        super(itemView,attachmentsLister,isReadOnly);

        View answerDate = LayoutInflater.from(itemView.getContext()).inflate(R.layout.question_text_type, null);
        context = answerDate.getContext();
        answerText = answerDate.findViewById(R.id.etAnswer);
        stepperLayout=answerDate.findViewById(R.id.numericStepper);
        this.intentListener = interactionListener;

        addQuestionView(answerDate);
    }

    private void showDatePicker(DateQuestion question,EditText editText) {

        // No picker opens without a date format, since the field text could then be neither parsed
        // nor written back.
        if (TextUtils.isEmpty(question.getFormat())) {
            // Do nothing.
            return;
        }
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat(question.getFormat(), Locale.ENGLISH);

        // Starts on today; an empty field, or text that fails to parse with the question's format,
        // also starts the picker on today.
        Date parsedDate = new Date();
        if (editText.getText().length() > 0) {
            try {
                parsedDate = sdf.parse(editText.getText().toString());
            } catch (Exception e) {
                parsedDate = new Date();
            }
        }
        calendar.setTime(parsedDate);
        DatePickerListener listener = new DatePickerListener(editText, sdf, question);
        try {
            // Calendar.MONTH is zero-based, which matches what DatePickerDialog expects. Failures
            // while creating or showing the dialog are logged rather than thrown.
            DatePickerDialog dialog = new DatePickerDialog(context, listener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
            dialog.show();
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException("DateViewHolder",e);
        }
    }

    /**
     * Key is the text exactly as shown; value is the date rewritten as yyyy-MM-dd plus any text
     * after the date part. With format dd/MM/yyyy, a time format set and value 05/03/2024 10:30,
     * the positioned parse stops at index 10, timePart is " 10:30" and the value becomes
     * 2024-03-05 10:30. Any failure, including a non-DateQuestion, a null format or text that does
     * not parse, stores the raw text as the value.
     */
    public static void saveDateAnswer(Question question, String value) {
        ArrayList<KeyPair> answers = new ArrayList<>();
        KeyPair answer = new KeyPair();
        answer.setKey(value);
        try {
            SimpleDateFormat sourceDateFormat = new SimpleDateFormat(((DateQuestion) question).getFormat(), Locale.ENGLISH);
            SimpleDateFormat targetDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

            StringBuilder timePart = new StringBuilder();
            if (((DateQuestion) question).getTimeFormat() != null) {
                ParsePosition datePosition = new ParsePosition(0);
                sourceDateFormat.parse(value, datePosition);
                timePart = new StringBuilder(value.substring(datePosition.getIndex()));
            }
            // DateFormat.parse(String) reads from the start and may stop before the end, so a
            // trailing time part does not make this parse fail.
            answer.setValue(targetDateFormat.format(sourceDateFormat.parse(value)) + timePart.toString());
        } catch (Exception e) {
            answer.setValue(value);
        }
        answers.add(answer);
        question.updateAnswer(false,answers);
    }

    @Override
    public void bindQuestion(final Question question) {
        super.bindQuestion(question);
        // Cleared first so the field does not show an earlier question's date before bindAnswer
        // runs.
        answerText.setText("");
        final DateQuestion dateQuestion=(DateQuestion)question;
        // Not focusable, so a tap reaches the click listener instead of opening the keyboard.
        answerText.setFocusable(false);
        if(!readOnly) {
            answerText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With a time format, the picker is an activity started through
                    // intentListener, which receives the question and the current text as extras;
                    // if no listener was given, tapping does nothing.
                    if(((DateQuestion)question).getTimeFormat()==null) {
                        showDatePicker(dateQuestion,answerText);
                    }
                    else if(intentListener!=null){
                        Intent intent = new Intent(context,DateTimePickerActivity.class);
                        Bundle mBundle = new Bundle();
                        mBundle.putSerializable("QUESTION",question);
                        mBundle.putSerializable("DATE_TIME_TEXT",answerText.getText().toString());
                        intent.putExtras(mBundle);
                        intentListener.onQuestionEdit(question,answerText,intent);
                    }
                }
            });
            answerText.setEnabled(true);
        }else{
            answerText.setEnabled(false);
        }
        stepperLayout.setVisibility(View.GONE);

        answerText.setInputType(InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        // The hint shows the expected pattern, for example dd/MM/yyyy HH:mm when both formats are
        // set.
        answerText.setHint(dateQuestion.getFormat() + (dateQuestion.getTimeFormat()!=null?(" "+dateQuestion.getTimeFormat()):""));

        if("Y".equals(question.getIsReadOnly())){
            answerText.setEnabled(false);
        }else{
            answerText.setEnabled(true);
        }
    }

    @Override
    public <T> void bindAnswer(T response) {
        // Shows the key of the first pair, which is the displayed text rather than the normalised
        // value; a null or empty list clears the field.
        if(response!=null && ((ArrayList<KeyPair>)response).size()>0){
            KeyPair answer = ((ArrayList<KeyPair>)response).get(0);
            answerText.setText(answer.getKey());

        }else{
            answerText.setText("");
        }
    }
}

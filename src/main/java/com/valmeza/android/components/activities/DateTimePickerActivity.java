/*
 * Shows a date-time dialog for a survey date question and returns the picked moment as text,
 * formatted with the question's date pattern plus an optional time pattern. The question and its
 * current text come from the intent. On first creation, showDateTimeFragment builds and shows the
 * dialog; after recreation, the existing dialog is found by tag and reattached. OK returns the
 * chosen date, the neutral "Now" button returns the current time, and cancel or back finish
 * without setting a result. The text is stored as a Serializable under DATE.
 */
package com.valmeza.android.components.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.kunzisoft.switchdatetime.SwitchDateTimeDialogFragment;
import com.valmeza.android.selnevio.project.surveys.responder.models.questions.DateQuestion;
import com.valmeza.android.utils.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateTimePickerActivity extends RflxActivity implements SwitchDateTimeDialogFragment.OnButtonClickListener,
        SwitchDateTimeDialogFragment.OnButtonWithNeutralClickListener {

    private static final String TAG_DATETIME_FRAGMENT = "TAG_DATETIME_FRAGMENT";
    private SwitchDateTimeDialogFragment dateTimeFragment;
    private static final String TAG = DateTimePickerActivity.class.getSimpleName();
    /**
     * Starts with the default pattern; setFinalDateFormat replaces it before the dialog is shown
     * or reattached, and every returned value is formatted with it.
     */
    SimpleDateFormat finalDateFormat = new SimpleDateFormat();

    @Override
    public void onBackPressed() {
        // Finishes without calling setResult, so the caller receives RESULT_CANCELED.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(com.valmeza.android.mywork1610.R.layout.activity_date_time_picker);


        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {

            if (bundle.containsKey("QUESTION")) {
                DateQuestion question = (DateQuestion) bundle.getSerializable("QUESTION");
                // The dialog is set up only when both QUESTION and DATE_TIME_TEXT are present.
                if (bundle.containsKey("DATE_TIME_TEXT")) {
                    String dateTimeText = (String) bundle.getSerializable("DATE_TIME_TEXT");
                    // On recreation the fragment manager restores the dialog itself. Only the
                    // formatter and the listener, which the dialog does not keep, are set again,
                    // which avoids showing a second dialog.
                    if (savedInstanceState == null) {
                        showDateTimeFragment(question, dateTimeText);
                    } else {
                        dateTimeFragment =
                                (SwitchDateTimeDialogFragment) getSupportFragmentManager().findFragmentByTag(
                                        TAG_DATETIME_FRAGMENT);
                        if (dateTimeFragment != null) {
                            setFinalDateFormat(question);
                            dateTimeFragment.setOnButtonClickListener(this);
                        }
                    }
                }
            }

        }
    }

    /**
     * Appends a time suffix to the date pattern: "HH:mm" adds " HH:mm", "hh:mm tt" adds " hh:mm
     * a", and any other time format leaves the date pattern alone. For example, dd/MM/yyyy with
     * hh:mm tt gives "dd/MM/yyyy hh:mm a".
     */
    private void setFinalDateFormat(DateQuestion question) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(question.getFormat(), Locale.ENGLISH);
        if (!question.getTimeFormat().isEmpty() && "HH:mm".equals(question.getTimeFormat())) {
            // The 24-hour pattern uses English, like the other two patterns.
            dateFormat = new SimpleDateFormat(question.getFormat() + " HH:mm", Locale.ENGLISH);
        } else if (!question.getTimeFormat().isEmpty() && "hh:mm tt".equals(question.getTimeFormat())) {
            dateFormat = new SimpleDateFormat(question.getFormat() + " hh:mm a", Locale.ENGLISH);
        }
        finalDateFormat = dateFormat;
    }

    @Override
    public void onNegativeButtonClick(Date date) {
        finish();
    }

    @Override
    public void onNeutralButtonClick(Date date) {
        // Does nothing if no dialog is held. Otherwise it returns the current time, not the date
        // the dialog passes in.
        if (dateTimeFragment != null) {
            dateTimeFragment.setDefaultDateTime(new Date());
            Intent intent = new Intent();
            Bundle args = new Bundle();
            args.putSerializable("DATE", finalDateFormat.format(new Date()));
            intent.putExtras(args);
            setResultAndFinish(Activity.RESULT_OK, intent);
        }
    }

    @Override
    public void onPositiveButtonClick(Date date) {
        Intent intent = new Intent();
        Bundle args = new Bundle();
        args.putSerializable("DATE", finalDateFormat.format(date));
        intent.putExtras(args);
        setResultAndFinish(Activity.RESULT_OK, intent);
    }

    private void setResultAndFinish(int resultCode, Intent intent) {
        setResult(resultCode, intent);
        finish();
    }

    private void showDateTimeFragment(DateQuestion question, String dateTimeText) {
        // An empty date pattern shows no dialog at all.
        if (!TextUtils.isEmpty(question.getFormat())) {
            Calendar selectedDate = Calendar.getInstance();
            setFinalDateFormat(question);
            Date date = new Date();
            // Existing text is parsed with the same pattern used for results, so the dialog opens
            // on that moment. Text that does not parse falls back to now.
            if (dateTimeText.length() > 0) {
                try {
                    date = finalDateFormat.parse(dateTimeText.toString());
                } catch (Exception e) {
                    date = new Date();
                }
            }
            selectedDate.setTime(date);
            // Show DateTimeFragment
            dateTimeFragment = (SwitchDateTimeDialogFragment) getSupportFragmentManager()
                    .findFragmentByTag(TAG_DATETIME_FRAGMENT);
            // Reuses a dialog already registered under the tag instead of creating a second one.
            if (dateTimeFragment == null) {
                dateTimeFragment = SwitchDateTimeDialogFragment.newInstance(
                        getString(R.string.DATE_TIME),
                        getString(com.valmeza.android.mywork1610.R.string.OK),
                        getString(com.valmeza.android.mywork1610.R.string.CANCEL),
                        "Now"
                );
            }
            // Any other time format leaves the dialog's hour mode at its existing setting.
            if (!question.getTimeFormat().isEmpty() && "HH:mm".equals(question.getTimeFormat())) {
                dateTimeFragment.set24HoursMode(true);
                dateTimeFragment.setHighlightAMPMSelection(true);
            } else if (!question.getTimeFormat().isEmpty() && "hh:mm tt".equals(question.getTimeFormat())) {
                dateTimeFragment.set24HoursMode(false);
                dateTimeFragment.setHighlightAMPMSelection(false);
            }
            dateTimeFragment.startAtCalendarView();
            dateTimeFragment.setDefaultDateTime(date);
            // Because the dialog is not cancelable, it closes only through its buttons, and each
            // of them finishes this activity.
            dateTimeFragment.setCancelable(false);
            dateTimeFragment.show(getSupportFragmentManager(), TAG_DATETIME_FRAGMENT);
            dateTimeFragment.setOnButtonClickListener(this);
        }
    }
}

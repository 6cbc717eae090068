/*
 * Validates the shared task draft against the current work definition and reports the outcome
 * through one registered listener. The singleton manager holds that listener, and createValidator
 * returns an inner TaskValidator that reads both singletons when validate runs. Checks run in a
 * fixed order, and the first failure reports one message and stops. The listener is told of
 * success only when every check passes and the definition's flag is "Y". A listener must be set
 * before validating, or results are dropped.
 */
package com.valmeza.android.selnevio.project.zenvania.models;

import android.content.Context;
import android.text.TextUtils;

import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.model.addtask.RSPNameValuePair;
import com.valmeza.android.selnevio.utils.SelneVioUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class ValidationManager {

    private static ValidationManager instance;
    private ValidationListener listener;

    private ValidationManager() {
    }

    /**
     * Lazily creates the single manager on first call and returns the same one on every later
     * call, so its listener is shared by all callers.
     */
    public static ValidationManager getInstance() {
        if (instance == null) {
            instance = new ValidationManager();
        }
        return instance;
    }

    /**
     * With no listener set, the error is dropped silently.
     */
    private void showError(String message) {
        if (listener != null) {
            listener.onValidationError(message);
        }
    }

    public TaskValidator createValidator(Context context) {
        return new TaskValidator(context);
    }

    /**
     * Replaces any earlier listener and returns this manager so calls can be chained, for example
     * setListener(l).createValidator(ctx).validate().
     */
    public ValidationManager setListener(ValidationListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Inner, not static, so each validator reaches the enclosing singleton's listener and
     * showError.
     */
    public class TaskValidator {
        Context context;

        TaskValidator(Context context) {
            this.context = context;
        }

        public void validate() {
            // The definition must already be set in WorkDefinitionHolder; if it is null, every
            // check after the title check throws a NullPointerException.
            WorkDefinition workDefinition = WorkDefinitionHolder.getInstance().getDefinition();
            ZenvaNiaDraft workDraft = ZenvaNiaDraft.getInstance();

            if (TextUtils.isEmpty(workDraft.getTitle())) {
                showError(String.format("%s - %s"
                        , context.getString(R.string.FIELD_MANDATORY)
                        , context.getString(com.valmeza.android.utils.R.string.TITLE)));
            } else if (!TextUtils.isEmpty(workDraft.getTitle()) && workDraft.getTitle().length() > 100) {
                // The message is the string resource with the limit 100 appended; a title of 101
                // characters fails here.
                showError(context.getString(com.valmeza.android.utils.R.string.VALIDATE_TASK_NAME) + 100);
            } else if (workDefinition.isShowWorkingDays() && workDraft.getDuration() <= 0) {
                showError(context.getString(com.valmeza.android.utils.R.string.MINIMUM_DURATION_ERROR));
            } else if (workDefinition.isShowEfforts() && workDraft.getMinutes() <= 0 && workDraft.getHours() <= 0) {
                showError(String.format("%s - %s"
                        , context.getString(R.string.FIELD_MANDATORY)
                        , context.getString(com.valmeza.android.utils.R.string.EFFORT)));
            } else {
                SimpleDateFormat sdf = new SimpleDateFormat(workDefinition.getDateFormat(), Locale.getDefault());
                long diff = 0;
                try {
                    // If the maximum date cannot be parsed, diff stays 0, and the diff != 0 test
                    // below then skips the maximum-duration check entirely.
                    diff = sdf.parse(workDefinition.getMaxValidDate()).getTime() - workDraft.getStartDate().getTime();
                } catch (ParseException ignored) {

                }

                // Conversion truncates toward zero: with a start at noon and a maximum date parsed
                // to midnight 10 days later, diff is 9.5 days, which becomes 9, so a duration of
                // 10 fails.
                long diffDays = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
                if (workDefinition.isShowWorkingDays() && diff != 0 && workDraft.getDuration() > diffDays) {
                    showError(String.format(Locale.getDefault(), "%s %s",
                            context.getString(com.valmeza.android.utils.R.string.MAXIMUM_DURATION_ERROR), String.valueOf(diffDays)));
                } else {
                    if (workDefinition.isRepeating()) {
                        RSPNameValuePair frequency = workDraft.getFrequency();
                        if (frequency == null) {
                            showError(String.format("%s %s", context.getString(com.valmeza.android.utils.R.string.PLEASE_SELECT) , context.getString(com.valmeza.android.utils.R.string.REL_FREQ)));
                            return;
                        } else if ("C".equals(frequency.getValue()) && workDraft.getExecutionMode() == null) {
                            showError(String.format("%s %s", context.getString(com.valmeza.android.utils.R.string.PLEASE_SELECT), frequency.getName()));
                            return;
                        }
                    }
                    // Visibility is required only when the definition offers visibility choices;
                    // an empty or null list skips this check.
                    if (!SelneVioUtils.isListEmpty(workDefinition.getStrWrkVisibilityList()) && workDraft.getVisibility() == null) {
                        showError(String.format("%s %s", context.getString(com.valmeza.android.utils.R.string.PLEASE_SELECT) , context.getString(com.valmeza.android.utils.R.string.PROJECT_VISIBLE)));
                    } else {
                        SimpleDateFormat dateFormat = null;
                        try {
                            dateFormat = new SimpleDateFormat(workDefinition.getDateFormat(), Locale.getDefault());
                            String startDate = dateFormat.format(workDraft.getStartDate());
                            String launchDate = dateFormat.format(workDraft.getLaunchDate());
                            // Both dates are formatted and then reparsed with the definition's
                            // pattern, so they are compared only to its precision: with a
                            // date-only pattern, a launch later the same day as the start passes.
                            // This check applies only to visibility "S", in any case.
                            if (workDraft.getVisibility() != null && "S".equalsIgnoreCase(workDraft.getVisibility().getValue())) {
                                if (dateFormat.parse(launchDate).after(dateFormat.parse(startDate))) {
                                    showError(context.getString(com.valmeza.android.utils.R.string.PROJECT_LAUNCH_DATE_ERROR));
                                    return;
                                }
                            }
                        } catch (ParseException e) {
                            // A parse failure is printed and validation continues to the
                            // assignment checks without reporting an error.
                            e.printStackTrace();
                        }

                        RSPNameValuePair assignmentType = workDraft.getAssignmentType();
                        // Assignment type "U" requires at least one responsible user; any other
                        // value, including a null assignment type, requires departments.
                        if (assignmentType != null && "U".equalsIgnoreCase(assignmentType.getValue())) {
                            if (SelneVioUtils.isListEmpty(workDraft.getResponsibleUsers())) {
                                showError(String.format("%s %s", context.getString(com.valmeza.android.utils.R.string.PLEASE_SELECT) , context.getString(com.valmeza.android.utils.R.string.RESP_USER)));
                                return;
                            }
                        } else {
                            if (SelneVioUtils.isListEmpty(workDraft.getDepartments())) {
                                showError(String.format("%s %s", context.getString(com.valmeza.android.utils.R.string.PLEASE_SELECT) , context.getString(com.valmeza.android.utils.R.string.ASSIGNMENT)));
                                return;
                            }
                        }

                        RSPNameValuePair unitSelection = workDraft.getUnitSelectionMethod();
                        // Unit selection "S" requires levels picked in UnitSelectionManager; a
                        // null or other method skips this check.
                        if (unitSelection != null && "S".equals(unitSelection.getValue()) && SelneVioUtils.isSetEmpty(UnitSelectionManager.getInstance().getSelectedLevels())) {
                            showError(String.format("%s %s", context.getString(com.valmeza.android.utils.R.string.PLEASE_SELECT) , context.getString(com.valmeza.android.utils.R.string.STORE)));
                            return;
                        }

                        // After every check passes, only a definition flag of "Y" reaches
                        // onValidated; any other value reports onValidationError with an empty
                        // message.
                        if ("Y".equalsIgnoreCase(workDefinition.getIsStrValidReqd())) {
                            if (listener != null) {
                                listener.onValidated();
                            }
                        } else {
                            showError("");
                        }
                    }
                }
            }


        }
    }

    /**
     * Callback for validate: onValidationError receives the first failing message, and onValidated
     * is called once when all checks pass.
     */
    public interface ValidationListener {
        void onValidationError(String message);
        void onValidated();
    }
}

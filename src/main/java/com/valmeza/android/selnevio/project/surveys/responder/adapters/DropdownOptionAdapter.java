/*
 * Shows a pick question as one tappable row listing the chosen option labels, and opens a
 * full-screen popup with a PickOptionListAdapter list for editing them. To bind the row, the
 * stored KeyPair answers are sorted and their keys joined with commas. If no answer is stored,
 * each option whose default is "true" is applied through selectOption and its label shown.
 * selectOption rebuilds the answer list under multi-select rules for type "M" and single-select
 * rules otherwise, then writes it back through setAnswer and updateAnswer. The binding flag stops
 * row taps from opening the popup while a bind is in progress.
 */
package com.valmeza.android.selnevio.project.surveys.responder.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.project.surveys.responder.models.answer.Answer;
import com.valmeza.android.selnevio.project.surveys.responder.models.answer.KeyPair;
import com.valmeza.android.selnevio.project.surveys.responder.models.options.Option;
import com.valmeza.android.selnevio.project.surveys.responder.models.questions.PickQuestion;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.display.RSPDisplay;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.views.RSPTextView;

import java.util.ArrayList;
import java.util.Collections;

public class DropdownOptionAdapter extends RecyclerView.Adapter<DropdownOptionAdapter.DropdownViewHolder> {

    /**
     * These fields are static and shared by every instance, so only one popup can be tracked at a
     * time. Dismissing the popup clears all three.
     */
    static public PickOptionListAdapter optionAdapter;
    static public RecyclerView optionList;
    /**
     * True only while onBindViewHolder runs; the row click handler reads it and ignores taps
     * during a bind.
     */
    private boolean binding;
    Context context;
    ArrayList<Option> options;
    PickQuestion question;
    private boolean readOnly;
    static PopupWindow dropdownWindow;

    public DropdownOptionAdapter(ArrayList<Option> options, Context context, PickQuestion question, boolean readOnly) {
        this.options = options;
        this.context = context;
        this.question = question;
        this.readOnly = readOnly;
    }

    /**
     * Inflates the popup layout and sizes the window to the full screen width and the screen
     * height minus 100 pixels. It shows the window centred over parent, then fills it with a fresh
     * option list. Exceptions are logged and not rethrown.
     */
    private void showDropdown(View parent) {
        try {
            View view = LayoutInflater.from(context).inflate(R.layout.option_dropdown_window, null);
            dropdownWindow = new PopupWindow(context);
            dropdownWindow.setContentView(view);
            // Outside touches can close the window, so the static references are cleared here on
            // every dismissal and not only from the Done button.
            dropdownWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    optionAdapter = null;
                    optionList = null;
                    dropdownWindow = null;
                }
            });
            dropdownWindow.setOutsideTouchable(true);
            dropdownWindow.setWidth(RSPDisplay.Companion.getScreenWidth(context));
            dropdownWindow.setHeight((RSPDisplay.Companion.getScreenHeight(context)) - 100);
            dropdownWindow.setAnimationStyle(R.style.WindowStyle);
            dropdownWindow.setFocusable(true);
            dropdownWindow.setOutsideTouchable(true);
            dropdownWindow.update();
            // Dims the area behind the list with black at alpha 153 of 255.
            dropdownWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(153, 0, 0, 0)));
            dropdownWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
            // The list and its adapter are built after the window is shown and kept in the static
            // fields, which onBindViewHolder checks so it can refresh an open list.
            optionList = (RecyclerView) view.findViewById(R.id.optionList);
            optionList.setLayoutManager(new LinearLayoutManager(context));
            optionAdapter = new PickOptionListAdapter(options, context, question, readOnly);
            optionList.setAdapter(optionAdapter);
            RSPTextView btnDone = (RSPTextView) view.findViewById(R.id.btnDone);
            btnDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The null check covers the case where the dismiss listener has already
                    // cleared the field.
                    if (dropdownWindow != null) {
                        dropdownWindow.dismiss();
                        optionAdapter = null;
                        optionList = null;
                        dropdownWindow = null;
                    }
                }
            });
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException("PickOptionDropdownAdapt", e);
        }
    }

    /**
     * Works on the question's stored pair list, or on a new empty list when there is no answer or
     * response. Each pair holds the option label as key, the option key as value, and the option
     * points (0 if not parseable). triggerUpdate is passed straight to updateAnswer; binding
     * passes false.
     */
    private void selectOption(Option option, boolean triggerUpdate) {
        boolean found = false;
        KeyPair childAnswer;
        Answer storedAnswer = question.getAnswer();
        ArrayList<KeyPair> answers = (storedAnswer == null || storedAnswer.getResponse() == null) ? new ArrayList<>() : ((ArrayList<KeyPair>) storedAnswer.getResponse());
        if (question.getQuestionType().equals("M")) {
            childAnswer = new KeyPair();
            childAnswer.setKey(option.getLabel());
            childAnswer.setValue(option.getKey());
            childAnswer.setOptionPoint(SelneVioUtils.parseFloatOrZero(option.getPoints()));
            // Choosing NA toggles it as the only answer. Example: [Red, Blue] plus NA finds no NA
            // pair and gives [NA]; choosing NA again finds it and gives [].
            if ("NA".equals(option.getKey())) {
                for (int i = 0; i < answers.size(); i++) {
                    KeyPair answer = answers.get(i);
                    if ("NA".equals(answer.getValue())) {
                        answers.remove(i);
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    answers = new ArrayList<>();
                    childAnswer.setOptionId(option.getId());
                    answers.add(childAnswer);
                } else {
                    answers = new ArrayList<>();
                }
            } else {
                // OTHER is matched by its key, since its value is stored blank. Choosing it again
                // removes it.
                if ("OTHER".equals(option.getKey())) {
                    for (int i = 0; i < answers.size(); i++) {
                        if ("OTHER".equals(answers.get(i).getKey())) {
                            answers.remove(i);
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        childAnswer.setOptionId(option.getId());
                        childAnswer.setValue("");
                        childAnswer.setKey(option.getKey());
                        answers.add(childAnswer);
                    }
                } else {
                    // For a regular option, whether the pair counts as already present depends on
                    // KeyPair equality, so a repeat choice removes it and a new one is added.
                    if (answers.contains(childAnswer)) {
                        answers.remove(childAnswer);
                    } else {
                        childAnswer.setOptionId(option.getId());
                        answers.add(childAnswer);
                    }
                }
                // Picking any non-NA option drops the first NA pair. Example: [NA] plus Red
                // becomes [NA, Red] and then [Red].
                for (int i = 0; i < answers.size(); i++) {
                    KeyPair answer = answers.get(i);
                    if ("NA".equals(answer.getValue())) {
                        answers.remove(i);
                        break;
                    }
                }
            }
        } else {
            // Single-select: OTHER is stored under its key with a blank value; any other option is
            // stored as label and key.
            childAnswer = new KeyPair();
            if ("OTHER".equals(option.getKey())) {
                childAnswer.setValue("");
                childAnswer.setKey(option.getKey());
            } else {
                childAnswer.setKey(option.getLabel());
                childAnswer.setValue(option.getKey());
            }
            childAnswer.setOptionPoint(SelneVioUtils.parseFloatOrZero(option.getPoints()));
            childAnswer.setOptionId(option.getId());
            // Looks for the option already chosen, matching OTHER by key and other options by
            // value.
            for (int i = 0; i < answers.size(); i++) {
                KeyPair answer = answers.get(i);
                if ("OTHER".equals(option.getKey())) {
                    if (option.getKey().equals(answer.getKey())) {
                        answers.remove(i);
                        found = true;
                        break;
                    }
                } else {
                    if (option.getKey().equals(answer.getValue())) {
                        answers.remove(i);
                        found = true;
                        break;
                    }
                }
            }
            // Choosing a new option replaces the list with it alone; choosing the current one
            // again clears the answer. Example: [A] plus B gives [B]; B again gives [].
            if (!found) {
                answers = new ArrayList<>();
                answers.add(childAnswer);
            } else {
                answers = new ArrayList<>();
            }
        }
        // An Answer is created when missing, so the next bind takes the stored-answer path and
        // defaults are not applied again.
        if (storedAnswer == null) {
            storedAnswer = new Answer();
        }
        storedAnswer.setResponse(answers);
        question.setAnswer(storedAnswer);
        question.updateAnswer(triggerUpdate, answers);
    }

    @Override
    public void onBindViewHolder(DropdownViewHolder holder, int position) {
        binding = true;
        // If the popup is open, its list gets a new adapter so it shows the answer as it stands
        // now.
        if (optionAdapter != null && optionList != null) {
            optionAdapter = new PickOptionListAdapter(options, context, question, readOnly);
            optionList.setAdapter(optionAdapter);
        }
        Answer storedAnswer = question.getAnswer();
        if (storedAnswer != null) {
            ArrayList<KeyPair> answers = storedAnswer.getResponse();
            if (!SelneVioUtils.isListEmpty(answers)) {
                // Sorts the stored list itself in KeyPair's natural order, so the displayed order
                // is also the stored order.
                Collections.sort(answers);
                StringBuilder stringBuilder = new StringBuilder();
                // Each key is followed by a comma and the last one is cut off. Example: keys Blue
                // and Red give "Blue,Red," and then "Blue,Red".
                for (int i = 0; i < answers.size(); i++) {
                    stringBuilder.append(answers.get(i).getKey()).append(",");
                }
                String answer = stringBuilder.toString();
                if (!TextUtils.isEmpty(answer))
                    holder.answerText.setText(answer.substring(0, answer.length() - 1));
                else holder.answerText.setText("");
            } else {
                holder.answerText.setText("");
            }
        } else {
            StringBuilder defaultValuesBuilder = new StringBuilder();
            boolean defaultSet = false;
            // Labels of all default options are joined with commas for display while each is
            // applied without triggering an update.
            for (int i = 0; i < options.size(); i++) {
                Option option = options.get(i);
                if ("true".equals(option.getDefault())) {
                    if (defaultValuesBuilder.length() > 0) defaultValuesBuilder.append(",");
                    defaultValuesBuilder.append(option.getLabel());
                    selectOption(option, false);
                    defaultSet = true;
                }
            }
            if (defaultSet) {
                holder.answerText.setText(defaultValuesBuilder.toString());
            } else {
                holder.answerText.setText("");
            }
        }
        binding = false;
    }

    @Override
    public int getItemCount() {
        // The adapter always holds a single row, the summary field.
        return (1);
    }

    @Override
    public DropdownViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return (new DropdownViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_option_dropdown, parent, false)));
    }

    class DropdownViewHolder extends RecyclerView.ViewHolder {

        TextView answerText;


        public DropdownViewHolder(View itemView) {
            super(itemView);
            answerText = (TextView) itemView.findViewById(R.id.etAnswer);
            answerText.setFocusable(false);

            // The tap handler is attached only when the question's read-only flag is not "Y" and
            // the adapter is not read-only; otherwise the row does nothing on tap.
            if (!"Y".equals(question.getIsReadOnly()) && !readOnly) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!binding) showDropdown(v);
                    }
                });
            }
        }

    }
}

/*
 * Edits a totals question in which each Option is a numeric row and the last row shows the sum of
 * the rows above it. Options and the answer's KeyPair list are paired by index, and the last entry
 * of each is the total. A bind loads the row's value from the answer and, unless the question or
 * the adapter is read-only, attaches an AnswerTextWatcher for that position. Each edit writes the
 * text into its pair, sums every other pair with sumValues, stores the result in the last pair,
 * refreshes the total row and passes the list to updateAnswer.
 */
package com.valmeza.android.selnevio.project.surveys.responder.adapters;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.selnevio.project.surveys.responder.models.answer.Answer;
import com.valmeza.android.selnevio.project.surveys.responder.models.answer.KeyPair;
import com.valmeza.android.selnevio.project.surveys.responder.models.options.Option;
import com.valmeza.android.selnevio.project.surveys.responder.models.questions.Question;
import com.valmeza.android.selnevio.project.surveys.responder.models.questions.TotalQuestion;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.R;

import java.util.ArrayList;
import java.util.Locale;

public class TotalsAdapter extends RecyclerView.Adapter<TotalsAdapter.TotalsViewHolder> {

    ArrayList<Option> options;
    Context context;
    TotalQuestion question;
    // True while binding, so the total row is not re-notified from inside a bind
    private boolean updating;
    private boolean readOnly;

    public TotalsAdapter(ArrayList<Option> options, Context context, Question question, boolean readOnly) {
        this.options = options;
        this.context = context;
        this.question = (TotalQuestion)question;
        this.readOnly = readOnly;
    }

    // Sums all entries except the last one, which holds the total
    public float sumValues(ArrayList<?> al){
        // The loop stops before the last index, and empty values are skipped. For example, "2",
        // "", "3.5" with total "0" sum to 5.5. An empty list gives a bound of -1, so 0 is
        // returned.
        Float sum = 0.0f;

        for (int i = 0 ; i < al.size() - 1; i++) {
            // Every entry is cast to KeyPair, so the list must hold only KeyPair objects.
            KeyPair pair = (KeyPair)al.get(i);
            String value = pair.getValue();

            if(!TextUtils.isEmpty(value))
                sum += SelneVioUtils.parseFloatOrZero(value);
        }

        return sum;
    }

    class TotalsViewHolder extends RecyclerView.ViewHolder{
        public TextView label;
        public EditText valueField;
        AnswerTextWatcher textWatcher;

        public TotalsViewHolder(View itemView) {
            super(itemView);
            label = (TextView)itemView.findViewById(com.valmeza.android.mywork1610.R.id.tvLabel);
            valueField = (EditText)itemView.findViewById(com.valmeza.android.mywork1610.R.id.etValue);
        }
    }

    @Override
    public void onBindViewHolder(TotalsViewHolder holder, int position) {
        updating = true;
        int adapterPosition = holder.getAdapterPosition();
        Option item = options.get(adapterPosition);

        holder.label.setText(item.getLabel());

        if (holder.textWatcher != null) {
            // The old watcher is removed before any setText, so filling a recycled holder does not
            // write this row's text into the position the holder showed before.
            holder.valueField.removeTextChangedListener(holder.textWatcher);
            holder.textWatcher = null;
        }

        // The field can take focus only if the question is not flagged "Y" and the adapter is not
        // readOnly.
        holder.valueField.setFocusable(!"Y".equals(question.getIsReadOnly()) && !readOnly);
        holder.valueField.setInputType(InputType.TYPE_CLASS_NUMBER
                | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        if(!"TOTAL".equals(item.getKey())) {
            holder.valueField.setFilters(new InputFilter[] { new DigitsInputFilter() });
        }

        // DigitsKeyListener with sign false and decimal true accepts unsigned digits and a decimal
        // point, so no minus sign can be typed.
        holder.valueField.setKeyListener(DigitsKeyListener.getInstance(false, true));

        Answer answer = question.getAnswer();

        // A pair is used only when the response is long enough to reach this index. Otherwise the
        // total row shows 0 and every other row is left empty.
        if (answer != null && answer.getResponse() != null && answer.getResponse().size() > adapterPosition) {
            KeyPair pair = (KeyPair)answer.getResponse().get(adapterPosition);

            // The stored total is shown without decimals when it is whole and with two places
            // otherwise. For example, "12.0" shows as 12 and "12.345" as 12.35, using the default
            // locale's decimal separator.
            if(options.size() - 1 == adapterPosition) {
                if(!TextUtils.isEmpty(pair.getValue())) {
                    float value = Float.parseFloat(pair.getValue());

                    float a = value % 1;

                    if (a == 0 || a == 0.00)
                        holder.valueField.setText(String.valueOf((int) value));
                    else
                        holder.valueField.setText(String.format(Locale.getDefault(), "%.2f", value));
                }
            }
            else{
                holder.valueField.setText(pair.getValue());
            }
        }
        else if (options != null && options.size() - 1 == adapterPosition) {
            holder.valueField.setText(String.valueOf(0));
        }
        else {
            holder.valueField.setText("");
        }

        // The field's background must be a GradientDrawable, or this cast fails. A TOTAL row is
        // tinted light gray and cannot take focus.
        GradientDrawable background = (GradientDrawable) holder.valueField.getBackground();
        if("TOTAL".equals(item.getKey())) {
            background.setColor(ContextCompat.getColor(context, R.color.light_gray));
            holder.valueField.setFocusable(false);
        } else {
            background.setColor(ContextCompat.getColor(context, com.valmeza.android.mywork1610.R.color.white));
            holder.valueField.setFocusable("Y".equals(question.getIsReadOnly()) || readOnly ? false : true);
        }

        if(!"Y".equals(question.getIsReadOnly()) && !readOnly) {
            // The watcher keeps the position it was bound at, and that position indexes both the
            // options and the response list.
            holder.textWatcher = new AnswerTextWatcher(adapterPosition);
            holder.valueField.addTextChangedListener(holder.textWatcher);
        }

        updating = false;

        if (options != null && options.size() > 0) {
            // The second-to-last row, the last one above the total, gets Done and every other row
            // gets Next. With 5 options, position 3 shows Done.
            if (adapterPosition == options.size() - 2)
                holder.valueField.setImeOptions(EditorInfo.IME_ACTION_DONE);
            else
                holder.valueField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        }
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    @Override
    public TotalsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TotalsViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(com.valmeza.android.mywork1610.R.layout.item_totals_item, parent, false));
    }

    class AnswerTextWatcher implements TextWatcher {
        int position;

        public AnswerTextWatcher(int position) {
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            ArrayList al;
            Answer answer = question.getAnswer();

            // With no stored response, getEmptyResponse supplies the list that this edit fills and
            // then passes to updateAnswer.
            if (answer == null || answer.getResponse() == null || answer.getResponse().size() == 0)
                al = question.getEmptyResponse(context);
            else
                al = answer.getResponse();

            KeyPair pair = (KeyPair)al.get(position);
            pair.setValue(s.toString());

            // The last entry receives the recomputed sum; the loop in sumValues never reads it.
            KeyPair total = (KeyPair)al.get(al.size() - 1);

            float sum = sumValues(al);


            float a = sum % 1;

            String result;

            // A whole sum is stored without decimals, so 5.0 becomes "5". Any other sum goes
            // through String.valueOf without rounding, so 5.5 stays "5.5".
            if (a == 0 || a == 0.00)
                result = String.valueOf((int)sum);
            else
                result = String.valueOf(sum);

            total.setValue(result);

            if(!updating)
                notifyItemChanged(al.size() - 1);

            question.updateAnswer(false, al);
        }
    }

    // Turns a leading "." into "0."
    private class DigitsInputFilter implements InputFilter {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Null accepts the input unchanged, so a "." typed after existing text or pasted
            // together with other characters passes through as is.
            if(".".equals(source.toString()) && dest.length() == 0)
                return "0.";

            return null;
        }
    }

}

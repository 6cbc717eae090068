/*
 * Renders one slider row per option of a matrix gauge question and writes slider values back into
 * the question's answer. The constructor takes the answer row at answerIndex from the question's
 * response and keeps it as keyPairs, with one KeyPair per option position. Each slider change sets
 * that row's pair, replaces the row in a freshly built AnswerEditor answer and calls
 * question.updateAnswer. Range limits come from the question itself or, for a question of type
 * "C", from the parent spec. When either the adapter flag or the question marks it read-only,
 * touches are swallowed and no value listener is attached.
 */
package com.valmeza.android.selnevio.project.surveys.responder.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.project.surveys.responder.answers.AnswerEditor;
import com.valmeza.android.selnevio.project.surveys.responder.models.answer.Answer;
import com.valmeza.android.selnevio.project.surveys.responder.models.answer.KeyPair;
import com.valmeza.android.selnevio.project.surveys.responder.models.options.Option;
import com.valmeza.android.selnevio.project.surveys.responder.models.questions.MatrixQuestion;
import com.valmeza.android.selnevio.project.surveys.responder.models.questions.Question;
import com.valmeza.android.selnevio.project.surveys.responder.models.questions.QuestionSpec;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.views.RSPSlider;
import com.valmeza.android.utils.views.RSPTextView;

import java.util.ArrayList;

public class MatrixGaugeAdapter extends RecyclerView.Adapter<MatrixGaugeAdapter.GaugeViewHolder> {

    private boolean readOnly;
    ArrayList<Option> options;
    Question question;
    private QuestionSpec parentQuestion;
    private int answerIndex;
    /**
     * The stored answer row for answerIndex. It stays null when the response is null or empty, and
     * then values are shown but never saved.
     */
    private ArrayList<KeyPair> keyPairs;

    MatrixGaugeAdapter(Context context, Question question, QuestionSpec parentQuestion, ArrayList<Option> options, int answerIndex, boolean readOnly) {
        this.options = options;
        this.question = question;
        this.readOnly = readOnly;
        this.parentQuestion = parentQuestion;
        this.answerIndex = answerIndex;
        ArrayList<ArrayList<KeyPair>> answers = question.getAnswer().getResponse();
        // Only emptiness is checked, so answerIndex must already be a valid row whenever the
        // response has any rows.
        if (answers != null && answers.size() > 0)
            keyPairs = answers.get(answerIndex);
    }

    /**
     * Stores value as text in the pair at index, which must be below keyPairs.size(). For example,
     * 4.0f is stored as "4.0".
     */
    private void saveValue(int index, float value) {
        if (SelneVioUtils.isListEmpty(keyPairs)) {
            return;
        }
        KeyPair pair = keyPairs.get(index);
        pair.setValue(String.valueOf(value));
        AnswerEditor answerEditor = new AnswerEditor();
        answerEditor.setQuestion(question);
        Answer answer = answerEditor.getAnswer();
        // The row is replaced only if the response already has one at answerIndex. Otherwise no
        // row is added before updateAnswer is called.
        if (answer != null && answer.getResponse() != null) {
            ArrayList<ArrayList<KeyPair>> answerList = answer.getResponse();
            if (answerList.size() > answerIndex) {
                answerList.remove(answerIndex);
                answerList.add(answerIndex, keyPairs);
            }
            question.updateAnswer(false, answer.getResponse());
        }
    }

    /**
     * Values at or above the thumb maximum are snapped down onto the step grid measured from the
     * thumb minimum, and the result is rounded to one decimal. Example: min 0, max 10, step 3 and
     * value 10 give difference 10 and modulus 1, so the result is 9.0. Values below the maximum
     * are only rounded.
     */
    private float getRoundedStep(RSPSlider discreteSeekBar, RSPSlider.Thumb thumb, float value) {
        float modulus;
        int rangeStep = discreteSeekBar.getStep();
        float difference = value - thumb.getMin();
        if ((value >= thumb.getMax()) && ((modulus = difference % rangeStep) > 0)) {
            value = value - modulus;
        }
        return SelneVioUtils.roundToDecimals(value, 1);
    }

    @Override
    public void onBindViewHolder(GaugeViewHolder holder, int position) {
        final int index = holder.getAdapterPosition();
        Option option = options.get(index);
        holder.label.setText(option.getLabel());
        float maxStep;
        float minStep;
        String stepSize;
        // Any type other than "C" is cast to MatrixQuestion, so such a question must be one.
        if (!"C".equals(question.getQuestionType())) {
            maxStep = SelneVioUtils.parseFloatOrZero(((MatrixQuestion) question).getStepEnd());
            minStep = SelneVioUtils.parseFloatOrDefault(((MatrixQuestion) question).getStepStart(), 0f);
            stepSize = ((MatrixQuestion) question).getStepSize();
        } else {
            maxStep = SelneVioUtils.parseFloatOrZero(parentQuestion.getStepEnd());
            minStep = SelneVioUtils.parseFloatOrDefault(parentQuestion.getStepStart(), 0f);
            stepSize = parentQuestion.getStepSize();
        }
        // Fallbacks passed to the parse helpers: 0 for the end, 0 for the start and a step of 1.
        int step = SelneVioUtils.parseIntOrDefault(stepSize, 1);
        // Each bind resets the range and puts the thumb at the minimum, so a recycled row starts
        // from the minimum before any stored value is applied below.
        holder.slider.setMax(maxStep);
        holder.slider.setMin(minStep);

        holder.slider.setStep(step);
        holder.slider.getThumb(0).setValue(minStep);

        holder.maxStepText.setText(String.valueOf(maxStep));
        holder.minStepText.setText(String.valueOf(minStep));

        if (!"Y".equals(question.getIsReadOnly()) && !readOnly)
            holder.slider.setOnThumbValueChangeListener(new RSPSlider.SimpleOnThumbValueChangeListener() {
                @Override
                public void onValueChanged(RSPSlider seekBar, RSPSlider.Thumb thumb, int value, float previousValue) {
                    // The float previousValue argument is what gets snapped, saved and displayed.
                    // The int value argument is not used.
                    float newValue = getRoundedStep(seekBar, thumb, previousValue);
                    saveValue(index, newValue);
                    holder.currentStepText.setText(String.valueOf(newValue));
                }
            });

        // A stored value moves the thumb and is saved back, which normalises "5" to "5.0". The
        // label shows the stored text as it was.
        if (keyPairs != null && keyPairs.size() > index) {
            KeyPair pair = keyPairs.get(index);
            if (!TextUtils.isEmpty(pair.getValue())) {
                holder.slider.getThumb(0).setValue(SelneVioUtils.parseFloatOrZero(pair.getValue()));
                saveValue(index, SelneVioUtils.parseFloatOrZero(pair.getValue()));
                holder.currentStepText.setText(pair.getValue());
            }
        }

        // Consuming every touch keeps the slider from moving. Clearing the listener in the other
        // branch removes a blocker left on a recycled holder.
        if ("Y".equals(question.getIsReadOnly()) || readOnly)
            holder.slider.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        else
            holder.slider.setOnTouchListener(null);
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    @Override
    public GaugeViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new GaugeViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_matrix_gauge_question, viewGroup, false));
    }

    class GaugeViewHolder extends RecyclerView.ViewHolder {
        public TextView label;
        RSPSlider slider;
        private final RSPTextView maxStepText;
        private final RSPTextView minStepText;
        private final RSPTextView currentStepText;

        public GaugeViewHolder(View itemView) {
            super(itemView);
            this.label = itemView.findViewById(R.id.tvLabel);
            this.slider = itemView.findViewById(R.id.seekBar);
            this.maxStepText = itemView.findViewById(R.id.tvMaxStep);
            this.minStepText = itemView.findViewById(R.id.tvMinStep);
            this.currentStepText = itemView.findViewById(R.id.tvCurrentStep);
        }
    }
}

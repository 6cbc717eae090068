/*
 * Binds a numeric range question to an RSPSlider with min, max and current labels, and saves the
 * slider's value as a single KeyPair whose key and value are the same string. bindQuestion
 * configures the range from the question, then restores a stored answer or else the default. It
 * attaches the change listener only when neither the question nor the holder is read-only.
 * Read-only sliders are blocked by a touch listener that consumes every event.
 */
package com.valmeza.android.selnevio.project.surveys.responder.viewholders;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.project.surveys.responder.FormManager;
import com.valmeza.android.selnevio.project.surveys.responder.models.answer.Answer;
import com.valmeza.android.selnevio.project.surveys.responder.models.answer.KeyPair;
import com.valmeza.android.selnevio.project.surveys.responder.models.questions.GaugeQuestion;
import com.valmeza.android.selnevio.project.surveys.responder.models.questions.Question;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.views.RSPSlider;

import java.util.ArrayList;

public class GaugeViewHolder extends QuestionViewHolder {

    RSPSlider slider;
    TextView currentText;
    TextView maxText;
    TextView minText;

    public GaugeViewHolder(@NonNull View itemView, FormManager.AttachmentActions attachmentsLister, boolean isReadOnly) {
        super(itemView,attachmentsLister,isReadOnly);

        View view = LayoutInflater.from(itemView.getContext()).inflate(R.layout.question_guage, null);
        slider=view.findViewById(R.id.seekBar);
        maxText=view.findViewById(R.id.tvMaxStep);
        minText=view.findViewById(R.id.tvMinStep);
        currentText=view.findViewById(R.id.tvCurrentStep);
        addQuestionView(view);
    }

    /**
     * Key and value both hold String.valueOf(value), so 7.5f is stored as "7.5" in each.
     */
    private void saveGaugeValue(Question question, float value) {
        ArrayList<KeyPair> answers=new ArrayList<>();
        KeyPair answer=new KeyPair();
        answer.setKey(String.valueOf(value));
        answer.setValue(String.valueOf(value));
        answers.add(answer);
        question.updateAnswer(false,answers);
    }

    @Override
    public void bindQuestion(final Question question) {
        super.bindQuestion(question);

        final GaugeQuestion guageQuestion=(GaugeQuestion)question;

        // End, start and step are strings on the question and are parsed here, with 0 as the
        // fallback start and 1 as the fallback step.
        float maxValue=SelneVioUtils.parseFloatOrZero(guageQuestion.getStepEnd());
        float minValue=SelneVioUtils.parseFloatOrDefault(guageQuestion.getStepStart(),0);
        int gear=SelneVioUtils.parseIntOrDefault(guageQuestion.getStepSize(),1);

        slider.setMax(maxValue);
        slider.setMin(minValue);
        slider.setStep(gear);
        // The thumb is reset to the minimum so an earlier position is not kept when neither an
        // answer nor a default applies.
        slider.getThumb(0).setValue(minValue);

        if(!"Y".equals(question.getIsReadOnly()) && !readOnly) {
            slider.setOnThumbValueChangeListener(new RSPSlider.SimpleOnThumbValueChangeListener() {
                @Override
                public void onValueChanged(RSPSlider slider, RSPSlider.Thumb thumb, int thumbIndex, float value) {
                    // At or past the maximum, a value that is not on a step boundary snaps down to
                    // the last whole step. With min 0, max 10 and step 3, a value of 10 gives 10 %
                    // 3 = 1 and becomes 9. The result is then rounded to one decimal before it is
                    // saved and displayed.
                    if(value >= thumb.getMax() && (value-thumb.getMin()) % slider.getStep() > 0){
                        value = value - (value-thumb.getMin()) % slider.getStep();
                    }
                    float roundedValue = SelneVioUtils.roundToDecimals(value, 1);
                    saveGaugeValue(guageQuestion, roundedValue);
                    currentText.setText(String.valueOf(roundedValue));
                }
            });
        }

        maxText.setText(guageQuestion.getStepEnd());
        minText.setText(guageQuestion.getStepStart());
        // A stored answer wins over the default value, and either one is saved again through
        // saveGaugeValue so the question's answer matches what the slider shows. When an answer
        // exists but its first value is empty, neither the slider nor the label changes.
        Answer guageAnswer= guageQuestion.getAnswer();
        if(guageAnswer!=null) {
            ArrayList<KeyPair> answer = guageAnswer.getResponse();
            if (answer != null) {
                if (!SelneVioUtils.isListEmpty(answer) && !TextUtils.isEmpty(answer.get(0).getValue())) {
                    slider.getThumb(0).setValue(SelneVioUtils.parseFloatOrZero(answer.get(0).getValue()));
                    currentText.setText(answer.get(0).getValue());
                    saveGaugeValue(question, SelneVioUtils.parseFloatOrZero(answer.get(0).getValue()));
                }
            }
        }else if(!TextUtils.isEmpty(question.getDefaultValue())){
            slider.getThumb(0).setValue(SelneVioUtils.parseFloatOrZero(question.getDefaultValue()));
            currentText.setText(question.getDefaultValue());
            saveGaugeValue(question, SelneVioUtils.parseFloatOrZero(question.getDefaultValue()));
        }

        //set visible all the views..
        currentText.setVisibility(View.VISIBLE);
        maxText.setVisibility(View.VISIBLE);
        minText.setVisibility(View.VISIBLE);

        if(!"Y".equals(question.getIsReadOnly()) && !readOnly) {
            // Clears any touch-blocking listener that an earlier read-only bind may have installed
            // on this slider.
            slider.setOnTouchListener(null);
        }else {
            // read-only: consume touches so the slider can't be moved
            slider.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }
    }

}

/*
 * Shows the choices of one Option of a question as radio-button rows and stores the picked choice
 * in the question's answer. The answer is the KeyPair list taken from the question at
 * construction. A row is checked when the pair whose option id matches this option holds that
 * row's key. Unless readOnly, a tap writes the tapped key into that pair, passes the list to
 * updateAnswer and rebinds every row, so the old choice is unchecked.
 */
package com.valmeza.android.selnevio.project.surveys.responder.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.project.surveys.responder.models.answer.KeyPair;
import com.valmeza.android.selnevio.project.surveys.responder.models.options.Option;
import com.valmeza.android.selnevio.project.surveys.responder.models.questions.Question;
import com.valmeza.android.selnevio.project.surveys.responder.models.questions.QuestionSpec;

import java.util.ArrayList;

class PickOneOptionAdapter extends RecyclerView.Adapter<PickOneOptionAdapter.PickOneViewHolder>{

    ArrayList<QuestionSpec> items;
    Question question;
    Option option;
    private final ArrayList<KeyPair> answers;
    private boolean readOnly;
    // True while binding, so clicks during binding are ignored
    private boolean binding;
    PickOneOptionAdapter(Context context, Question question, Option option, ArrayList<QuestionSpec> items, boolean readOnly) {
        this.question = question;
        this.option = option;
        this.items = items;
        this.readOnly = readOnly;

        // The cast keeps the list object that getResponse returns; nothing here copies it, so
        // selectChoice changes that list before passing it to updateAnswer.
        answers = (ArrayList<KeyPair>) question.getAnswer().getResponse();
    }

    class PickOneViewHolder extends RecyclerView.ViewHolder {
        RadioButton radioButton;
        TextView description;

        public PickOneViewHolder(View itemView) {
            super(itemView);
            radioButton = (RadioButton) itemView.findViewById(R.id.radioButton);
            description = (TextView) itemView.findViewById(R.id.tvDesc);
            EditText etOtherText = (EditText) itemView.findViewById(R.id.etOtherText);

            // Holders read readOnly when they are created; in read-only mode no click listener is
            // attached, so tapping a row never changes the answer.
            if(!readOnly) {
                itemView.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int adapterPosition = PickOneViewHolder.this.getAdapterPosition();
                                // NO_POSITION is skipped because a holder that is being removed or
                                // laid out has no valid index into items.
                                if(!binding && adapterPosition != RecyclerView.NO_POSITION) {
                                    QuestionSpec item = items.get(adapterPosition);

                                    PickOneOptionAdapter.this.selectChoice(item);
                                    // Rebinding every row unchecks the radio of the previously
                                    // chosen row, which would otherwise stay checked.
                                    PickOneOptionAdapter.this.notifyDataSetChanged();
                                }
                            }
                        }
                );
            }
        }
    }

    /**
     * Finds the first pair whose option id equals this option's id and replaces its value with the
     * chosen key. For example, the pair (option 7, "No") becomes (option 7, "Yes") when the "Yes"
     * row is tapped. If no pair matches, the list is unchanged but updateAnswer is still called.
     */
    private void selectChoice(QuestionSpec qspec){
        for (int i = 0; i < answers.size(); i++) {
            KeyPair pair = answers.get(i);

            if(pair.getOptionId().equals(option.getId())){
                pair.setValue(qspec.getKey());
                break;
            }
        }

        question.updateAnswer(false, answers);
    }

    @Override
    public void onBindViewHolder(PickOneViewHolder holder, int position) {
        binding = true;
        int adapterPosition = holder.getAdapterPosition();
        QuestionSpec item = items.get(adapterPosition);
        holder.description.setText(item.getKey());


        holder.radioButton.setButtonDrawable(R.drawable.ic_radio);
        // Each bind unchecks the radio first because holders are recycled; a holder reused from a
        // checked row would otherwise stay checked.
        holder.radioButton.setChecked(false);

        if(answers != null){
            for (int i = 0; i < answers.size(); i++) {
                KeyPair pair = answers.get(i);

                if(pair.getOptionId().equals(option.getId())){
                    // Only the pair for this option is compared, so answers that belong to other
                    // options of the same question never check a row here.
                    if(pair.getValue().equals(item.getKey())){
                        holder.radioButton.setChecked(true);
                        break;
                    }
                }
            }
        }
        binding = false;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public PickOneViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PickOneViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pick_one_option, parent, false));
    }
}

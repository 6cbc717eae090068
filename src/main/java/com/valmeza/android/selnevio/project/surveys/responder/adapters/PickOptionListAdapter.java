/*
 * Shows the options of a pick question as a list of rows, each with a check mark, a label, an
 * optional image fetched through Glide and, for the OTHER option, a free-text field. The question
 * object is the shared state: row taps go through updateSelection, which rebuilds the list of
 * KeyPair responses and hands it back to the question, while binding reads those responses to
 * decide which rows are checked. Type "M" questions allow several picks, with NA exclusive and
 * OTHER toggled; any other type keeps a single pick. Binding can itself write a default pick, and
 * taps that arrive while bindingInProgress is set are ignored.
 */
package com.valmeza.android.selnevio.project.surveys.responder.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.project.surveys.responder.viewholders.OptionListViewHolder.AnswerBinder;
import com.valmeza.android.selnevio.project.surveys.responder.ResponderUtils;
import com.valmeza.android.selnevio.project.surveys.responder.answers.AnswerEditor;
import com.valmeza.android.selnevio.project.surveys.responder.models.answer.Answer;
import com.valmeza.android.selnevio.project.surveys.responder.models.answer.KeyPair;
import com.valmeza.android.selnevio.project.surveys.responder.models.options.Option;
import com.valmeza.android.selnevio.project.surveys.responder.models.questions.PickQuestion;
import com.valmeza.android.selnevio.utils.GlideHeaderFactory;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.string.StringUtils;

import java.util.ArrayList;

public class PickOptionListAdapter extends RecyclerView.Adapter<PickOptionListAdapter.OptionViewHolder> implements AnswerBinder {

    Context context;
    ArrayList<Option> options;
    /**
     * Holds the answer that binding reads and that both updateSelection and the OTHER text watcher
     * write.
     */
    PickQuestion question;
    /**
     * When true, rows get no click listener, the OTHER field gets no watcher, and binding reads
     * the question's stored answer directly instead of going through AnswerEditor.
     */
    private boolean readOnly;

    /**
     * Set for the whole of onBindViewHolder; the row click listener drops taps while it is true.
     */
    private boolean bindingInProgress;

    public PickOptionListAdapter(ArrayList<Option> options, Context context, PickQuestion question, boolean readOnly) {
        this.options = options;
        this.context = context;
        this.question = question;
        this.readOnly = readOnly;
    }

    /**
     * Toggles or replaces the picked option in the question's response list, then stores that list
     * with setAnswer and reports it through updateAnswer. isUserInteraction is passed along
     * unchanged: row taps pass true, and defaults applied during binding pass false.
     */
    private void updateSelection(Option item, boolean isUserInteraction) {
        Answer answer;
        ArrayList<KeyPair> keyPairs;
        answer = question.getAnswer();
        if (answer != null && answer.getResponse() != null) {
            keyPairs = answer.getResponse();
        } else {
            keyPairs = new ArrayList<>();
        }
        // Multi-pick stores each option as label/key with its points. Example: with responses [A],
        // tapping NA gives [NA]; tapping B next first adds B, then the cleanup loop below drops
        // NA, leaving [B].
        if (question.getQuestionType().equals("M")) {
            KeyPair keyPair = new KeyPair();
            keyPair.setKey(item.getLabel());
            keyPair.setValue(item.getKey());
            keyPair.setOptionPoint(SelneVioUtils.parseFloatOrZero(item.getPoints()));
            // NA is exclusive: picking it discards every other response, and picking it while it
            // is already present leaves the response empty.
            if ("NA".equals(item.getKey())) {
                boolean NAisSelected = false;
                //check whether NA is already selected
                for (int i = 0; i < keyPairs.size(); i++) {
                    if ("NA".equals(keyPairs.get(i).getValue())) {
                        keyPairs.remove(i);
                        NAisSelected = true;
                    }
                }
                if (!NAisSelected) {
                    keyPairs = new ArrayList<KeyPair>();
                    keyPair.setOptionId(item.getId());
                    keyPairs.add(keyPair);
                } else {
                    //na is selected so dont set anything
                    keyPairs = new ArrayList<KeyPair>();
                }
            } else {
                // OTHER pairs keep the key OTHER and put the typed text in the value, so the
                // existing one is found by key rather than by value. A new one starts with empty
                // text, which the text watcher fills in later.
                if ("OTHER".equals(item.getKey())) {
                    //find OTHER item index and remove
                    boolean OTHERisSelected = false;
                    for (int i = 0; i < keyPairs.size(); i++) {
                        if ("OTHER".equals(keyPairs.get(i).getKey())) {
                            keyPairs.remove(i);
                            OTHERisSelected = true;
                            break;
                        }
                    }
                    if (!OTHERisSelected) {
                        keyPair.setOptionId(item.getId());
                        keyPair.setValue("");
                        keyPair.setKey(item.getKey());
                        keyPairs.add(keyPair);
                    }
                } else {
                    //toggle the option
                    if (keyPairs.contains(keyPair)) {
                        keyPairs.remove(keyPair);
                    } else {
                        keyPair.setOptionId(item.getId());
                        keyPairs.add(keyPair);
                    }
                }
                //NA is selected and next is selected,remove NA
                for (int i = 0; i < keyPairs.size(); i++) {
                    if ("NA".equals(keyPairs.get(i).getValue())) {
                        keyPairs.remove(i);
                    }
                }
            }
        } else {
            // Single pick always turns the response into a one-element list holding just the
            // tapped option, so tapping a row that is already picked keeps it picked.
            KeyPair keyPair = new KeyPair();
            if ("OTHER".equals(item.getKey())) {
                keyPair.setValue("");
                keyPair.setKey(item.getKey());
            } else {
                keyPair.setKey(item.getLabel());
                keyPair.setValue(item.getKey());
            }
            keyPair.setOptionPoint(SelneVioUtils.parseFloatOrZero(item.getPoints()));
            keyPair.setOptionId(item.getId());
            keyPairs = new ArrayList<KeyPair>();
            keyPairs.add(keyPair);
        }

        // A question with no answer yet gets a new Answer, so the response list has somewhere to
        // be attached.
        if (answer == null) {
            answer = new Answer();
        }

        answer.setResponse(keyPairs);
        question.setAnswer(answer);

        question.updateAnswer(isUserInteraction, keyPairs);
    }

    @NonNull
    @Override
    public OptionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new OptionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pick_one_option, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final OptionViewHolder holder, final int position) {
        // The flag is cleared at the end of the method, after the catch, so a bind that fails
        // still leaves taps enabled.
        bindingInProgress = true;
        try {
            // Holders are recycled, so the watcher left by a previous row is detached before the
            // text is set below. Without this, setText would fire the old watcher and report the
            // text under the previous option.
            if (holder.otherTextWatcher != null) {
                holder.otherText.removeTextChangedListener(holder.otherTextWatcher);
                holder.otherTextWatcher = null;
            }
            int adapterPos = holder.getAdapterPosition();
            final Option option = options.get(adapterPos);
            holder.description.setText(option.getLabel());
            if (TextUtils.isEmpty(option.getFileKey())) {
                holder.image.setVisibility(View.GONE);
            } else {
                holder.image.setVisibility(View.VISIBLE);
                holder.image.setImageDrawable(null);
                final String fileKey = option.getFileKey();
                // The file key is tagged on the view so the asynchronous Glide callbacks below
                // only touch the image if the holder still shows the same file after recycling.
                holder.image.setTag(com.valmeza.android.utils.R.id.imageView, fileKey);
                // The URL joins the base URL, the session domain id, the raw file key and the
                // session auth token. The click handler below builds the same URL but prefers the
                // thumbnail key and HTML-encodes it.
                StringBuilder sb = new StringBuilder().append(SelneVioUtils.getBaseUrl(context)).append("appView/dvcImgProvider.jsp?domainId=").append(RSPSession.getInstance().getDomainId()).append("&fileSource=QUESTION_FILE&fileKey=").append(option.getFileKey()).append("&authToken=").append(RSPSession.getInstance().getAuthToken());
                // Loaded as a bitmap sized to the large_image dimension in both width and height.
                Glide.with(context).asBitmap().load(GlideHeaderFactory.buildGlideUrl(sb.toString(), false)).into(new SimpleTarget<Bitmap>((int) context.getResources().getDimension(com.valmeza.android.utils.R.dimen.large_image), (int) context.getResources().getDimension(com.valmeza.android.utils.R.dimen.large_image)) {

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        if (fileKey.equals(holder.image.getTag(com.valmeza.android.utils.R.id.imageView))) {
                            holder.image.setImageDrawable(null);
                        }
                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        if (fileKey.equals(holder.image.getTag(com.valmeza.android.utils.R.id.imageView))) {
                            holder.image.setImageBitmap(resource);
                        }
                    }
                });

                holder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        StringBuilder sb = new StringBuilder().append(SelneVioUtils.getBaseUrl(context)).append("appView/dvcImgProvider.jsp?domainId=").append(RSPSession.getInstance().getDomainId()).append("&fileSource=QUESTION_FILE&fileKey=").append(StringUtils.INSTANCE.htmlEncoded(!TextUtils.isEmpty(option.getThumbFileKey()) ? option.getThumbFileKey() : option.getFileKey())).append("&authToken=").append(RSPSession.getInstance().getAuthToken());
                        ResponderUtils.openFileIfSupported(context, option.getLabel(), sb.toString(), true, "");

                    }
                });
            }
            // Only the button drawable changes between types; the same RadioButton serves as the
            // checkbox for multi-pick.
            if (question.getQuestionType().equals("M")) {
                holder.radioButton.setButtonDrawable(com.valmeza.android.utils.R.drawable.mw_ic_checkbox);
            } else {
                holder.radioButton.setButtonDrawable(R.drawable.ic_radio);
            }
            Answer answer = question.getAnswer();
            // Editable forms read the answer through an AnswerEditor bound to the question;
            // read-only forms use the stored answer as it is.
            if (!readOnly) {
                AnswerEditor answerEditor = new AnswerEditor();
                answerEditor.setQuestion(question);
                answer = answerEditor.getAnswer();
            }

            // Reset before matching, because a recycled holder may still be checked from another
            // option.
            holder.radioButton.setChecked(false);

            if (answer != null && answer.getResponse() != null) {
                ArrayList<KeyPair> responses = answer.getResponse();
                for (int i = 0; i < responses.size(); i++) {
                    KeyPair response = responses.get(i);
                    if (response.getValue() != null) {
                        // A row is checked when a response's value equals its option key. The
                        // exception is an OTHER response on a text-input question, whose value is
                        // typed text that could equal some option key by chance. Such a response
                        // checks only the OTHER row and restores its text.
                        if (!("OTHER".equals(response.getKey()) && "Y".equals(question.getNeedTextInput())) && (response.getValue().equals(option.getKey()))) {
                            holder.radioButton.setChecked(true);
                        } else if ("OTHER".equals(response.getKey()) && "OTHER".equals(option.getKey())) {
                            if ("Y".equals(question.getNeedTextInput())) {
                                holder.otherText.setText(response.getValue());
                            }
                            holder.radioButton.setChecked(true);
                        }
                    }
                }
            } else {
                // When there is no saved response, an option whose default is the string true is
                // checked and also written into the answer as a non-user selection. Any other
                // default leaves the row unchecked.
                if (!TextUtils.isEmpty(option.getDefault())) {
                    if ("true".equals(option.getDefault())) {
                        holder.radioButton.setChecked(true);
                        updateSelection(option, false);
                    } else {
                        holder.radioButton.setChecked(false);
                    }
                } else {
                    holder.radioButton.setChecked(false);
                }
            }
            // The text field appears only on the checked OTHER row of a question that enables both
            // the other option and text input; on every other row it is hidden.
            if (holder.radioButton.isChecked() && "OTHER".equals(option.getKey()) && "Y".equals(question.getNeedOtherOption()) && "Y".equals(question.getNeedTextInput())) {
                holder.otherText.setVisibility(View.VISIBLE);
                holder.otherText.setFocusable((readOnly) ? false : true);
                // The field is focusable only when the adapter is editable. A watcher is attached
                // only when both the question and the adapter allow editing.
                if (!"Y".equals(question.getIsReadOnly()) && !readOnly) {
                    holder.otherTextWatcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            ArrayList<KeyPair> keyPairs;
                            KeyPair keyPair;
                            if (question.getQuestionType().equals("M")) {

                                Answer answer = question.getAnswer();
                                if (answer != null && answer.getResponse() != null) {
                                    keyPairs = answer.getResponse();
                                } else {
                                    keyPairs = new ArrayList<>();
                                }

                                keyPair = new KeyPair();
                                keyPair.setKey("OTHER");
                                keyPair.setValue(holder.otherText.getText().toString());
                                if (keyPairs.size() > 0) {
                                    for (int i = 0; i < keyPairs.size(); i++) {
                                        if ("OTHER".equals(keyPairs.get(i).getKey())) {
                                            keyPairs.remove(i);
                                            break;
                                        }
                                    }
                                }

                            } else {

                                keyPairs = new ArrayList<KeyPair>();
                                keyPair = new KeyPair();
                                keyPair.setKey("OTHER");
                                keyPair.setValue(holder.otherText.getText().toString());

                            }
                            keyPair.setOptionId(option.getId());
                            keyPair.setOptionPoint(SelneVioUtils.parseFloatOrZero(option.getPoints()));
                            keyPairs.add(keyPair);
                            question.updateAnswer(false, keyPairs);
                        }
                    };
                    holder.otherText.addTextChangedListener(holder.otherTextWatcher);
                }
            } else {
                holder.otherText.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            RflxLoggerUtil.INSTANCE.logException("PickOptionListAdapter", ex);
        }
        bindingInProgress = false;
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    @Override
    public <T> void bindAnswer(T answer) {

    }

    class OptionViewHolder extends RecyclerView.ViewHolder {
        RadioButton radioButton;
        TextView description;
        EditText otherText;
        ImageView image;
        TextWatcher otherTextWatcher;

        public OptionViewHolder(View view) {
            super(view);
            radioButton = view.findViewById(R.id.radioButton);
            description = view.findViewById(R.id.tvDesc);
            otherText = view.findViewById(R.id.etOtherText);
            image = view.findViewById(com.valmeza.android.utils.R.id.imageView);
            // Rows get no click listener when either the question or the adapter is read-only.
            if (!"Y".equals(question.getIsReadOnly()) && !readOnly) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int adapterPos = getAdapterPosition();
                        // Taps made during binding, or on a row no longer in the adapter
                        // (NO_POSITION), are dropped.
                        if (!bindingInProgress && adapterPos != RecyclerView.NO_POSITION) {
                            updateSelection(options.get(adapterPos), true);
                        }
                    }
                });
            }
        }
    }

}

/*
 * Binds a list of survey questions to RecyclerView rows and routes the respondent's actions back
 * to the host through listener callbacks. getItemViewType maps each question to a view type,
 * checking first for a violation and then the question type code. onCreateViewHolder builds the
 * matching holder. onBindViewHolder fills the shared row parts, such as the question text, the
 * comment editor, the attachment and link buttons, and the picture, audio, info, annotation and
 * violation icons, then hands answer, comment and attachment display to AnswerEditor. The
 * attachment, text and external-input listeners are set through setters, and some must be set
 * before the adapter is attached, or onCreateViewHolder throws. Attach-button clicks come back
 * through onClick, which reads the row position from the button's tag. Comment text watchers are
 * tracked per EditText, so rebinding a recycled row replaces them rather than stacking them.
 */
package com.valmeza.android.selnevio.project.surveys.responder.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.components.activities.AddAnnotationActivity;
import com.valmeza.android.components.activities.AddViolationTaskActivity;
import com.valmeza.android.components.activities.PreviousAnsActivity;
import com.valmeza.android.components.activities.RflxActivity;
import com.valmeza.android.components.activities.WebViewActivity;
import com.valmeza.android.selnevio.data.entities.FormModel;
import com.valmeza.android.selnevio.project.surveys.responder.FormManager;
import com.valmeza.android.selnevio.project.surveys.responder.FormSession;
import com.valmeza.android.selnevio.project.surveys.responder.ResponderUtils;
import com.valmeza.android.selnevio.project.surveys.responder.answers.AnswerEditor;
import com.valmeza.android.selnevio.project.surveys.responder.viewholders.DateViewHolder;
import com.valmeza.android.selnevio.project.surveys.responder.viewholders.GaugeViewHolder;
import com.valmeza.android.selnevio.project.surveys.responder.viewholders.NumericViewHolder;
import com.valmeza.android.selnevio.project.surveys.responder.viewholders.OptionListViewHolder;
import com.valmeza.android.selnevio.project.surveys.responder.viewholders.QuestionViewHolder;
import com.valmeza.android.selnevio.project.surveys.responder.viewholders.SectionViewHolder2;
import com.valmeza.android.selnevio.project.surveys.responder.viewholders.TextTypeViewHolder;
import com.valmeza.android.selnevio.project.surveys.responder.viewholders.ViolationViewHolder;
import com.valmeza.android.selnevio.project.surveys.responder.models.questions.Question;
import com.valmeza.android.selnevio.project.surveys.responder.models.questions.SectionQuestion;
import com.valmeza.android.selnevio.project.surveys.types.forms.models.FileInfo;
import com.valmeza.android.selnevio.project.surveys.types.teldalio.models.Violation;
import com.valmeza.android.selnevio.utils.GlideHeaderFactory;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.R;
import com.valmeza.android.utils.dialogs.AddUrlDialog;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.models.AttachmentModel;
import com.valmeza.android.utils.storage.GlobalData;
import com.valmeza.android.utils.string.StringUtils;
import com.valmeza.android.utils.views.RSPAttachButton;

import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter for responding questions
 */
public class QuestionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements RSPAttachButton.ClickListener {

    /**
     * Backing list for every position-based lookup; setQuestions swaps the reference without
     * notifying RecyclerView, so the caller must trigger a redraw itself.
     */
    private ArrayList<Question> questions;
    /**
     * Receives attachment saves and add requests; it is passed into most view holders when they
     * are created, so a listener set later is not seen by holders that already exist.
     */
    private FormManager.AttachmentActions attachmentListener;
    /**
     * Handed to the text, numeric, date and option holders; the text and date holders refuse to be
     * created without it unless the adapter is read-only.
     */
    private FormManager.QuestionEditListener externalInputListener;
    /**
     * Receives comment edits and comment-removal clicks by adapter position; every comment
     * callback checks it for null first.
     */
    private FormManager.SectionListener textListener;
    /**
     * Optional; notifyListener calls it just before a question file, picture or info attachment is
     * opened.
     */
    private DismissListener listener;

    /**
     * Cast to RflxActivity, Activity and AppCompatActivity in click handlers, so it must be an
     * activity of those types and not an application context.
     */
    Context context;
    /**
     * Adapter-wide read-only mode; it blocks comment editing, attachments, links, previous
     * responses and audio playback, and it lets holders be created without listeners.
     */
    private boolean readOnly;
    /**
     * Chooses which GlobalData flag gates the gallery and file-browse options, and is passed on to
     * PreviousAnsActivity.
     */
    private boolean forForms;
    /**
     * Read for violation rows (isManualTaskAllowed), annotations (getTxnCategory) and the
     * violation task intent, so it must be non-null whenever those are bound or clicked.
     */
    private FormModel formModel;
    private String formId;
    /**
     * Adapter-level switch; a question's violation icon appears only when both this and the
     * question's own flag are true.
     */
    private boolean violationAllowed;
    /**
     * Launches the violation task intent and is given to every ViolationViewHolder.
     */
    private FormManager.IntentResultCallback taskLauncher;
    /**
     * Keys are held weakly, so a recycled-away EditText that is garbage-collected drops its entry
     * without explicit cleanup.
     */
    private final Map<TextView, TextWatcher> commentWatchers = new WeakHashMap<>();
    /**
     * Kept apart from commentWatchers because the character counter is added only when the comment
     * box is opened, while the comment watcher is added on every bind.
     */
    private final Map<TextView, TextWatcher> charCountWatchers = new WeakHashMap<>();

    /**
     * Show list of Questions on UI
     *
     * @param context        context
     * @param questionArrayList Questions for display
     * @param formId         Form Id
     * @param isForms        for Forms or walks
     * @param isReadOnly     is form/walk is read only
     * @param formModel      formModel
     */
    public QuestionsAdapter(Context context, ArrayList<Question> questionArrayList, String formId, boolean isForms, boolean isReadOnly, FormModel formModel,
                            boolean violationAllowed, FormManager.IntentResultCallback taskLauncher) {
        // Listeners are not taken here; the setters must be called before the adapter is given to
        // RecyclerView for the checks in onCreateViewHolder to pass.
        this.questions = questionArrayList;
        this.context = context;
        this.readOnly = isReadOnly;
        this.forForms = isForms;
        this.formId = formId;
        this.formModel = formModel;
        this.violationAllowed = violationAllowed;
        this.taskLauncher = taskLauncher;
    }

    private void openQuestionFile(FileInfo questionFile) {
        // Dismisses whatever the host shows through DismissListener before leaving to the file
        // viewer.
        notifyListener();
        // The file key and file name are HTML-encoded before going into the query string; base
        // URL, domain id and auth token come from the current session and are inserted as they
        // are.
        final String fileUrl = String.format("%1$sappView/openAttachment.jsp?domainId=%2$s&fileSource=%3$s&fileKey=%4$s&authToken=%5$s&fileName=%6$s",
                SelneVioUtils.getBaseUrl(context), RSPSession.getInstance().getDomainId(),
                "QUESTION_FILE", StringUtils.INSTANCE.htmlEncoded(questionFile.getFileKey()),
                RSPSession.getInstance().getAuthToken(), StringUtils.INSTANCE.htmlEncoded(questionFile.getData()));
        ResponderUtils.openFile(context, questionFile.getData(), fileUrl, "");
    }

    /**
     * Validates a link and saves it as a one-item attachment list; it returns true only when
     * saveAttachments was called.
     */
    private boolean addLinkAttachment(int position, String attachmentLink, int queId) {
        if (!TextUtils.isEmpty(attachmentLink)) {
            // Length is checked before the scheme, so a 251-character https link shows the length
            // error, not the invalid-URL message.
            if (attachmentLink.length() > 250) {
                SelneVioUtils.showToastMessage(context, context.getString(R.string.URL_LENGTH_ERR));
            } else if (attachmentLink.startsWith("http://") || attachmentLink.startsWith("https://")) {
                ArrayList<AttachmentModel> attachmentModels = new ArrayList<>();
                AttachmentModel urlModel = new AttachmentModel(attachmentLink);
                urlModel.setQnId(queId);
                // The type "U" and the question id mark the attachment as a link for the given
                // question when it reaches saveAttachments.
                urlModel.setType("U");
                attachmentModels.add(urlModel);
                attachmentListener.saveAttachments(position, attachmentModels);
                return true;
            } else {
                SelneVioUtils.showToastMessage(context, context.getString(R.string.VALID_URL));
            }
        } else {
            // Null and empty input both land here, because TextUtils.isEmpty treats them alike.
            SelneVioUtils.showToastMessage(context, context.getString(R.string.VALID_URL));
        }
        return false;
    }

    /**
     * Same as openQuestionFile but points to the image provider endpoint and sends no file name.
     */
    private void openQuestionImage(FileInfo questionFile) {
        notifyListener();
        final String fileUrl = String.format("%1$sappView/dvcImgProvider.jsp?domainId=%2$s&fileSource=%3$s&fileKey=%4$s&authToken=%5$s",
                SelneVioUtils.getBaseUrl(context), RSPSession.getInstance().getDomainId(),
                "QUESTION_FILE", StringUtils.INSTANCE.htmlEncoded(questionFile.getFileKey()),
                RSPSession.getInstance().getAuthToken());
        ResponderUtils.openFile(context, questionFile.getData(), fileUrl, "");
    }


    /**
     * Null-safe, so opening files works whether or not a DismissListener was set.
     */
    private void notifyListener() {
        if (listener != null)
            listener.onDismiss();
    }

    /**
     * Takes the stored watcher out of the map and detaches it from the view; it does nothing when
     * the view has no watcher in that map.
     */
    private void removeWatcher(Map<TextView, TextWatcher> watchers, TextView edit) {
        TextWatcher old = watchers.remove(edit);
        if (old != null)
            edit.removeTextChangedListener(old);
    }

    /**
     * Relies on Question.equals; it returns -1 when the question is not in the current list.
     */
    public int indexOf(Question question) {
        return questions.indexOf(question);
    }


    public void setAttachmentListener(FormManager.AttachmentActions attachmentListener) {
        this.attachmentListener = attachmentListener;
    }

    public void setTextListener(FormManager.SectionListener textListener) {
        this.textListener = textListener;
    }

    public void setExternalInputListener(FormManager.QuestionEditListener listener) {
        externalInputListener = listener;
    }

    public void setListener(DismissListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes to it show up in the
     * adapter's positions and counts.
     */
    public void setQuestions(ArrayList<Question> questions) {
        this.questions = questions;
    }

    public ArrayList<Question> getQuestions() {
        return questions;
    }

    /**
     * Return Question on UI position
     *
     * @param position UI position
     * @return Question
     */
    public Question getItem(int position) {
        // Any lookup failure, such as a negative or too-large position, yields null instead of an
        // exception, so callers must handle null.
        try{
            return questions.get(position);
        }catch(Exception ex){
            return null;
        }
    }

    @Override
    public int getItemCount() {
        return this.questions.size();
    }

    @Override
    public int getItemViewType(int uiPosition) {
        // Violation is checked before the type code, so a Violation always gets view type 10
        // whatever its code says.
        Question question = questions.get(uiPosition);
        if (question instanceof Violation) {
            return 10;
        }
        int type;
        // For example "N" gives 2 (NumericViewHolder), "Y" gives 4 (OptionListViewHolder), and "L"
        // or any unknown code gives -1, which onCreateViewHolder sends to the default
        // QuestionViewHolder.
        switch (question.getQuestionType()) {
            case "T":
                type = 1;
                break;
            case "N":
                type = 2;
                break;
            case "D":
                type = 3;
                break;
            case "G":
                type = 5;
                break;
            case "F":
                type = 6;
                break;
            case "O":
            case "M":
            case "Y":
            case "R":
            case "A":
            case "X":
            case "V":
                type = 4;
                break;
            case "L":
                type = -1;
                break;
            case "SEC":
                type = 7;
                break;
            default:
                type = -1;
        }
        return type;
    }



    /**
     * Binds the question at the holder's position to the holder.
     *
     * @param holder  view holder that merge question and holder.
     * @param uiPosition position of view holder
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int uiPosition) {
        // The row is looked up by the holder's current adapter position, not by the uiPosition
        // argument.
        final Question question = questions.get(holder.getAdapterPosition());
        // The holder cast must match what onCreateViewHolder built; a SectionQuestion is expected
        // to have arrived as view type 7.
        if(question instanceof SectionQuestion){
            final SectionQuestion sectionQuestion=(SectionQuestion)question;
            SectionViewHolder2 sectionHolder = ((SectionViewHolder2) holder);
            sectionHolder.bind(context, sectionQuestion);

        }else if(question instanceof Violation){
            final ViolationViewHolder violationViewHolder = (ViolationViewHolder) holder;
            // The final true is passed straight to the holder's bind; the manual-task flag comes
            // from formModel.
            violationViewHolder.bind((Violation) question,formId,formModel.isManualTaskAllowed(),true);
        }else{
            final QuestionViewHolder questionHolder = (QuestionViewHolder) holder;
            // Text colours and URL-list visibility are reset first because a recycled holder may
            // still show another question's state.
            questionHolder.getQuestionTextView().setTextColor(Color.BLACK);
            questionHolder.getSequenceNo().setTextColor(Color.BLACK);
            questionHolder.getUrlList().setVisibility(View.GONE);
            // "L" rows show only text: the answer area and number are hidden and the answer is
            // cleared to an empty list on every bind.
            if (!question.getQuestionType().equals("L")) {
                questionHolder.getAnswerLayout().setVisibility(View.VISIBLE);
                questionHolder.getSequenceNo().setVisibility(View.VISIBLE);
                questionHolder.getSequenceNo().setText(String.format(context.getString(R.string.mwconfig_questionNumber), question.getSequenceNo()));
            } else {
                questionHolder.getAnswerLayout().setVisibility(View.GONE);
                questionHolder.getSequenceNo().setVisibility(View.GONE);
                if (question.getQuestionType().equals("L"))
                    question.updateAnswer(false, new ArrayList<>(0));
            }

            final Spanned questionText;
            // The flag form of Html.fromHtml exists from API 24; older devices use the
            // single-argument form.
            if (Build.VERSION.SDK_INT >= 24) {
                questionText= Html.fromHtml(question.getQuestionText(), Html.FROM_HTML_MODE_LEGACY);
            } else {
                questionText = Html.fromHtml(question.getQuestionText());
            }
            questionHolder.getQuestionTextView().setText(questionText, TextView.BufferType.SPANNABLE);
            if (!TextUtils.isEmpty(question.getFootNotesText())) {
                questionHolder.getFootNoteContainer().setVisibility(View.VISIBLE);
                // The footnote text goes through the shared GlobalData store under key "140"
                // rather than in the intent; only the question id travels as an extra.
                questionHolder.getFootNoteContainer().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, WebViewActivity.class);
                        intent.putExtra("QUESTION_ID", question.getQuestionId());
                        GlobalData.getInstance().put("140", question.getFootNotesText());
                        context.startActivity(intent);
                    }
                });
            } else {
                questionHolder.getFootNoteContainer().setVisibility(View.GONE);
            }
            // INVISIBLE rather than GONE keeps the marker's space, so question text lines up
            // whether or not a question is mandatory.
            questionHolder.getMandatoryView().setVisibility("Y".equals(question.getIsMandatory()) ? View.VISIBLE : View.INVISIBLE);
            // All comment listeners, both watchers, length filters and long-click are cleared
            // before rebinding, so a recycled holder carries none of the previous question's
            // comment behaviour.
            questionHolder.getCommentView().setOnClickListener(null);
            questionHolder.getAddCommentIcon().setOnClickListener(null);
            questionHolder.getDeleteCommentIcon().setOnClickListener(null);
            questionHolder.getCommentEdit().setOnEditorActionListener(null);
            removeWatcher(commentWatchers, questionHolder.getCommentEdit());
            removeWatcher(charCountWatchers, questionHolder.getCommentEdit());
            questionHolder.getCommentEdit().setFilters(new InputFilter[0]);
            questionHolder.getCommentEdit().setLongClickable(true);
            // The comment area shows when the question allows comments and either the form is
            // editable or a comment already exists; for example a read-only form hides it when the
            // comment is empty.
            if ("Y".equals(question.getCommentFlag()) && (!readOnly || !TextUtils.isEmpty(question.getComment()))) {
                questionHolder.getCommentContainer().setVisibility(View.GONE);
                questionHolder.getCommentLayout().setVisibility(View.VISIBLE);
                // Handlers are attached only when neither the question nor the adapter is
                // read-only; otherwise the saved comment is visible but cannot be opened for
                // editing.
                if (!"Y".equals(question.getIsReadOnly()) && !readOnly) {
                    questionHolder.getCommentView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Acts as a toggle: an open box is closed, loses focus and hides the
                            // keyboard; a closed box is opened and filled from the question's
                            // stored comment.
                            if (questionHolder.getCommentContainer().getVisibility() == View.VISIBLE) {
                                questionHolder.getCommentContainer().setVisibility(View.GONE);
                                questionHolder.getCommentEdit().clearFocus();
                                questionHolder.getCommentCharView().setVisibility(View.GONE);
                                ((RflxActivity) context).hideSoftKeyboard();
                            } else {
                                questionHolder.getCommentContainer().setVisibility(View.VISIBLE);
                                questionHolder.getCommentEdit().requestFocus();
                                // The comment watcher is already attached at this point, so
                                // loading the stored text also fires afterTextChanged and reports
                                // it to textListener with false.
                                questionHolder.getCommentEdit().setText(question.getComment());
                                // Puts the cursor after the loaded text.
                                questionHolder.getCommentEdit().setSelection(questionHolder.getCommentEdit().getText().length());
                                // A non-empty commentChars turns on the counter, a length cap and
                                // disabled long-click; with no limit none of these apply.
                                if (!TextUtils.isEmpty(question.getCommentChars())) {
                                    questionHolder.getCommentEdit().setLongClickable(false);
                                    questionHolder.getCommentCharView().setVisibility(View.VISIBLE);
                                    try {
                                        // Example: a limit of "200" with 35 characters loaded
                                        // shows 165 left; a stored comment of 210 characters shows
                                        // 0, because negatives are clamped.
                                        int length = Integer.parseInt(question.getCommentChars());
                                        length -= questionHolder.getCommentEdit().getText().length();
                                        questionHolder.getCommentCharView().setText(context.getString(R.string.COMMENT_CHAR_LEFT) + (length < 0 ? 0 : length));
                                        InputFilter[] FilterArray = new InputFilter[1];
                                        // The filter is set after setText, so a stored comment
                                        // longer than the limit is loaded in full; the cap applies
                                        // to later typing.
                                        FilterArray[0] = new InputFilter.LengthFilter(Integer.parseInt(question.getCommentChars()));
                                        questionHolder.getCommentEdit().setFilters(FilterArray);
                                    } catch (Exception e) {
                                        RflxLoggerUtil.INSTANCE.e("QuestionsAdapterComments", e.getMessage());
                                    }
                                    // Removes any counter watcher from an earlier opening, so each
                                    // open-close cycle leaves at most one counter attached.
                                    removeWatcher(charCountWatchers, questionHolder.getCommentEdit());
                                    TextWatcher charCountWatcher = new TextWatcher() {
                                        @Override
                                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                        }

                                        @Override
                                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                                            try {
                                                // Recomputes from the whole field length on every
                                                // change, with the same clamp at zero, so pastes and
                                                // deletions are counted alike.
                                                int length = Integer.parseInt(question.getCommentChars());
                                                length -= questionHolder.getCommentEdit().getText().length();
                                                questionHolder.getCommentCharView().setText(context.getString(R.string.COMMENT_CHAR_LEFT) + (length < 0 ? 0 : length));
                                            } catch (Exception e) {
                                                RflxLoggerUtil.INSTANCE.e("QuestionsAdapterComments", e.getMessage());
                                            }
                                        }

                                        @Override
                                        public void afterTextChanged(Editable s) {

                                        }
                                    };
                                    charCountWatchers.put(questionHolder.getCommentEdit(), charCountWatcher);
                                    questionHolder.getCommentEdit().addTextChangedListener(charCountWatcher);
                                }
                                ((RflxActivity) context).showSoftKeyboard();
                            }
                        }
                    });

                    questionHolder.getAddCommentIcon().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Commits the text with the final flag true; it is skipped while the
                            // row has no adapter position, for example during removal.
                            if (textListener != null && !readOnly && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                                ((RflxActivity) context).hideSoftKeyboard();
                                textListener.onSectionUpdated(holder.getAdapterPosition(), questionHolder.getCommentEdit().getText().toString(), true);
                                questionHolder.getCommentCharView().setVisibility(View.GONE);
                            }
                        }
                    });

                    questionHolder.getCommentEdit().setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                            if (textListener != null && !readOnly) {
                                ((RflxActivity) context).hideSoftKeyboard();
                                // The keyboard action commits the same way as the add icon but
                                // reads the position without a NO_POSITION check; returning true
                                // consumes the action.
                                textListener.onSectionUpdated(holder.getAdapterPosition(), questionHolder.getCommentEdit().getText().toString(), true);
                            }
                            return true;
                        }
                    });

                    final TextWatcher commentWatcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // Every edit is reported with the flag false, the same callback the
                            // add icon and keyboard action call with true.
                            if (textListener != null && !readOnly) {
                                textListener.onSectionUpdated(holder.getAdapterPosition(), questionHolder.getCommentEdit().getText().toString(), false);
                            }
                        }
                    };
                    // Recorded so the next bind of this EditText can detach it through
                    // removeWatcher.
                    commentWatchers.put(questionHolder.getCommentEdit(), commentWatcher);
                    questionHolder.getCommentEdit().addTextChangedListener(commentWatcher);

                    questionHolder.getDeleteCommentIcon().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Hands only the position to onSectionSelected and hides the counter;
                            // what happens to the comment is left to the listener.
                            if (textListener != null && !readOnly && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                                textListener.onSectionSelected(holder.getAdapterPosition());
                                questionHolder.getCommentCharView().setVisibility(View.GONE);
                            }
                        }
                    });
                }
            } else {
                // With comments off or nothing to show, the whole comment layout is hidden, and
                // the listeners cleared above stay cleared.
                questionHolder.getCommentLayout().setVisibility(View.GONE);
            }

            // Parsed as (no attachment flag and not type "F") or readOnly, so a read-only form
            // hides every capture option even for "F" questions, while an editable "F" question
            // always gets them.
            if (!"Y".equals(question.getAttachmentFlag()) && !"F".equalsIgnoreCase(question.getQuestionType()) || readOnly) {
                questionHolder.getAttachButton().showVideoRecorder(false);
                questionHolder.getAttachButton().showGallery(false);
                questionHolder.getAttachButton().showCamera(false);
                questionHolder.getAttachButton().showFileBrowse(false);
            } else {
                questionHolder.getAttachButton().setVisibility(View.VISIBLE);
                // Camera and video recorder visibility comes from the question's allowed file
                // types.
                questionHolder.getAttachButton().showCamera(question.getAllowedFileTypes());
                questionHolder.getAttachButton().showVideoRecorder(question.getAllowedFileTypes());
                // Gallery and file browse are shown unless a GlobalData boolean is set; key "91"
                // is checked for forms and "90" otherwise.
                questionHolder.getAttachButton().showGallery(forForms ? !GlobalData.getInstance().getBoolean("91") : !GlobalData.getInstance().getBoolean("90"));
                questionHolder.getAttachButton().showFileBrowse(forForms ? !GlobalData.getInstance().getBoolean("91") : !GlobalData.getInstance().getBoolean("90"));
                if ("Y".equals(question.getAttachMandatory()))
                    questionHolder.getMandatoryAttachView().setVisibility(View.VISIBLE);
                else
                    questionHolder.getMandatoryAttachView().setVisibility(View.GONE);
                questionHolder.getAttachButton().setClickListener(this);
                // The position goes into the tag so onClick can find the row; it is the position
                // at bind time.
                questionHolder.getAttachButton().setTag(holder.getAdapterPosition());
            }

            /*
             * To enable Add Link Option,
             * Link Allowed option should be enabled in question properties.
             */
            if ("Y".equals(question.getLinkAllowed()) && !readOnly) {
                // Sets the same tag and listener as the attachment branch, so a link-only question
                // still routes clicks to onClick.
                questionHolder.getAttachButton().setTag(holder.getAdapterPosition());
                questionHolder.getAttachButton().showLink(true);
                questionHolder.getAttachButton().setClickListener(this);
            } else {
                questionHolder.getAttachButton().showLink(false);
            }

            /*
             * For "F" type questions, or when neither links nor attachments are allowed, hide the attachment list
             */
            if ("F".equals(question.getQuestionType()) || (!"Y".equals(question.getLinkAllowed()) && !"Y".equals(question.getAttachmentFlag())))
                questionHolder.getUrlList().setVisibility(View.GONE);

            /*
             * Show the previous response
             */
            if (question.isShowPrevResponse() && !TextUtils.isEmpty(question.getPrevResponses()) && !readOnly) {
                questionHolder.getPreviousAnswerLayout().setVisibility(View.VISIBLE);
                questionHolder.getPreviousAnswerLayout().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent previousAnswerIntent = new Intent(context, PreviousAnsActivity.class);
                        // The question is passed to PreviousAnsActivity as a Gson JSON string.
                        previousAnswerIntent.putExtra("QUESTION", SelneVioUtils.createGson().toJson(question));
                        previousAnswerIntent.putExtra("forForms", forForms);
                        context.startActivity(previousAnswerIntent);
                    }
                });
            } else {
                questionHolder.getPreviousAnswerLayout().setVisibility(View.GONE);
            }

            // Progress bar and both picture views are hidden first, so a recycled row shows no
            // stale picture when this question has no logo.
            questionHolder.getProgressBar().setVisibility(View.GONE);
            questionHolder.getPictureIcon().setVisibility(View.GONE);
            questionHolder.getLargePictureIcon().setVisibility(View.GONE);
            if (!TextUtils.isEmpty(question.getQuestionLogo())) {
                // The logo's file key goes into the URL without HTML encoding, unlike in
                // openQuestionFile and openQuestionImage.
                final String fileUrl = String.format("%1$sappView/dvcImgProvider.jsp?domainId=%2$s&fileSource=%3$s&fileKey=%4$s&authToken=%5$s",
                        SelneVioUtils.getBaseUrl(context), RSPSession.getInstance().getDomainId(), "QUESTION_FILE",
                        question.getQuePic().getFileKey(), RSPSession.getInstance().getAuthToken());

                // Zoom is on only when this GlobalData entry is JSON whose "ENABLE" field equals
                // "Y", ignoring case; a missing entry, another value or malformed JSON leaves it
                // off.
                String config = GlobalData.getInstance().getString("157");
                Boolean isPictureZoomOut = false;
                if (!TextUtils.isEmpty(config)) {
                    try {
                        isPictureZoomOut = ("Y").equalsIgnoreCase(new JSONObject(config).optString("ENABLE", ""));
                    } catch (JSONException e) {
                        isPictureZoomOut = false;
                    }
                }

                uk.co.senab.photoview.PhotoViewAttacher attacher = null;
                ImageView imageView;
                // Zoom mode uses the large view with pinch-zoom, loading through a Glide URL built
                // by GlideHeaderFactory; a tap opens the full image.
                if (isPictureZoomOut) {
                    imageView = questionHolder.getLargePictureIcon();
                    attacher = new uk.co.senab.photoview.PhotoViewAttacher(imageView);

                    com.bumptech.glide.Glide
                            .with(context)
                            .asBitmap()
                            .load(GlideHeaderFactory.buildGlideUrl(fileUrl, true))
                            .into(imageView);

                    attacher.setOnViewTapListener(new uk.co.senab.photoview.PhotoViewAttacher.OnViewTapListener() {
                        @Override
                        public void onViewTap(View view, float x, float y) {
                            openQuestionImage(question.getQuePic());
                        }
                    });
                    // Refreshes the attacher after the image load has been started on the view.
                    attacher.update();
                } else {
                    // Without zoom the small view loads the plain URL string directly.
                    imageView = questionHolder.getPictureIcon();
                    com.bumptech.glide.Glide.with(context)
                            .load(fileUrl)
                            .into(imageView);
                }
                imageView.setVisibility(View.VISIBLE);

                // Only the non-zoom view gets a click listener, since in zoom mode taps are
                // handled by the attacher.
                if (attacher == null) {
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openQuestionImage(question.getQuePic());
                        }
                    });
                }
            }


            if (!TextUtils.isEmpty(question.getQuestionAudio())) {
                questionHolder.getAudioIcon().setVisibility(View.VISIBLE);
                questionHolder.getAudioIcon().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Audio does not play in read-only mode, though the icon is still shown.
                        if (!readOnly) {
                            openQuestionFile(question.getQueAudio());
                        }
                    }
                });
            } else {
                questionHolder.getAudioIcon().setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(question.getQuestionInfo())) {
                questionHolder.getInfoIcon().setVisibility(View.VISIBLE);
                questionHolder.getInfoIcon().setColorFilter(ContextCompat.getColor(context, com.valmeza.android.mywork1610.R.color.colorAccent), PorterDuff.Mode.SRC_IN);
                questionHolder.getInfoIcon().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // No files does nothing, one file opens directly, and two or more open a
                        // chooser.
                        ArrayList<FileInfo> files = question.getQueInfo();
                        if (files.size() > 0) {
                            notifyListener();
                            if (files.size() == 1)
                                ResponderUtils.openAttachment(context, files.get(0));
                            else
                                ResponderUtils.showQuestionInfo(context, files);
                        }
                    }
                });
            } else {
                questionHolder.getInfoIcon().setVisibility(View.GONE);
            }

            if (question.isShowQnRespAnnotation()) {
                questionHolder.getAnnotIcon().setVisibility(View.VISIBLE);
                questionHolder.getAnnotIcon().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent annotationsIntent = new Intent(context, AddAnnotationActivity.class);
                        annotationsIntent.putExtra("QUESTION_ID", question.getQuestionId());
                        annotationsIntent.putExtra("FORM_TRACE_ID", String.valueOf(FormSession.getInstance().getDataId()));
                        annotationsIntent.putExtra("TXN_CATEGORY", formModel.getTxnCategory());
                        annotationsIntent.putExtra("ENABLE_ANNOTATION_ACTION", question.isEnableAnnotationAction());
                        ((Activity) context).startActivityForResult(annotationsIntent, 1155);
                    }
                });
            } else {
                questionHolder.getAnnotIcon().setVisibility(View.GONE);
            }

            // The icon image is set from getHasAnnotation on every bind, even when the icon is
            // hidden.
            if ("Y".equalsIgnoreCase(question.getHasAnnotation())) {
                questionHolder.getAnnotIcon().setImageResource(com.valmeza.android.mywork1610.R.drawable.annotation_on);
                ImageViewCompat.setImageTintList(questionHolder.getAnnotIcon(),
                        ColorStateList.valueOf(ContextCompat.getColor(context, com.valmeza.android.mywork1610.R.color.HEADER_COLOR)));
            } else {
                questionHolder.getAnnotIcon().setImageResource(com.valmeza.android.mywork1610.R.drawable.layout_image_placeholder_annotate);
            }

            // Needs both the question-level and the adapter-level permission.
            if (question.getViolationAllowed() && violationAllowed) {
                questionHolder.getViolationIcon().setVisibility(View.VISIBLE);
                questionHolder.getViolationIcon().setColorFilter(ContextCompat.getColor(context, com.valmeza.android.mywork1610.R.color.colorAccent), PorterDuff.Mode.SRC_IN);
                questionHolder.getViolationIcon().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //Will call add violation activity.
                        Intent violationIntent = new Intent(context, AddViolationTaskActivity.class);
                        violationIntent.putExtra("newTask", "");
                        violationIntent.putExtra("fromResponder", true);
                        violationIntent.putExtra("formModel", formModel);
                        violationIntent.putExtra("QuestionType", question.getQuestionType());
                        violationIntent.putExtra("QuestionId", question.getQuestionId());
                        violationIntent.putExtra("QuestionText", question.getQuestionText());
                        // The question's options are resolved with the context and sent along with
                        // its type, id and raw text.
                        violationIntent.putExtra("option", question.getOptionList(context));
                        // Launched through taskLauncher, not startActivity, so the host receives
                        // the result.
                        taskLauncher.onIntentResult(violationIntent, false);
                    }
                });
            } else {
                questionHolder.getViolationIcon().setVisibility(View.GONE);
            }

            // Errors are shown before the type-specific bind and the answer fill that follow.
            ResponderUtils.showQuestionErrors(questionHolder,question);

            // Type-specific binding runs after all shared row parts are set.
            questionHolder.bindQuestion(question);

            // A new AnswerEditor is made on each bind; it fills the answer, then the comment, then
            // the attachments, the last using attachmentListener.
            final AnswerEditor answerEditor = new AnswerEditor();
            answerEditor.setQuestion(question);
            answerEditor.fetchAnswerValue(questionHolder);
            answerEditor.fetchComment(questionHolder);
            answerEditor.fetchAttachments(questionHolder, attachmentListener);
        }
    }

    @Override
    public void onClick(View sender, int id) {
        // The tag is always an Integer here, because this listener is attached only in the
        // branches that also set the position tag.
        int position = (int) sender.getTag();
        // The link button opens a URL dialog; the position and question are captured now, and the
        // validated URL is saved through addLinkAttachment.
        if (id == com.valmeza.android.mywork1610.R.id.linkView) {
            if (attachmentListener != null && !readOnly) {
                final Question question = questions.get(position);
                AddUrlDialog.Companion.newInstance().setValidUrlListener(new AddUrlDialog.ValidUrlListener() {
                    @Override
                    public void onValidUrl(String url) {
                        addLinkAttachment(position, url, question.getQuestionId());
                    }
                }).show(((AppCompatActivity) context).getSupportFragmentManager());
            }
            // Returns so a link click never falls through to addAttachments.
            return;
        }

        if (attachmentListener != null && !readOnly) {
            // The clicked id is turned into three booleans: camera, browse and video; any other id
            // passes all three as false.
            attachmentListener.addAttachments(position, id == com.valmeza.android.mywork1610.R.id.cameraView,
                    id == com.valmeza.android.mywork1610.R.id.browseView, id == com.valmeza.android.mywork1610.R.id.videoView);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        switch (type) {
            case 1: // text
                // Text and date holders need the external-input listener unless the adapter is
                // read-only; the check runs on the first creation of that type.
                if (externalInputListener == null && !readOnly)
                    throw new IllegalStateException("Set externalInputRequest request before RecyclerView.setAdapter()");
                return new TextTypeViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(com.valmeza.android.mywork1610.R.layout.item_form_question, parent, false),
                        externalInputListener, attachmentListener, readOnly);
            // Numeric and option holders get externalInputListener as it is, with no null check.
            case 2: // numeric
                return new NumericViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(com.valmeza.android.mywork1610.R.layout.item_form_question, parent, false),
                        externalInputListener, attachmentListener, readOnly);
            case 3: // date
                if (externalInputListener == null && !readOnly)
                    throw new IllegalStateException("Set externalInputRequest request before RecyclerView.setAdapter()");
                return new DateViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(com.valmeza.android.mywork1610.R.layout.item_form_question, parent, false),
                        externalInputListener,
                        attachmentListener, readOnly);
            // The gauge holder takes no external-input listener.
            case 5: // gauge
                return new GaugeViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(com.valmeza.android.mywork1610.R.layout.item_form_question, parent, false),
                        attachmentListener, readOnly);
            case 4: // options
                return new OptionListViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(com.valmeza.android.mywork1610.R.layout.item_form_question, parent, false),
                        externalInputListener, attachmentListener, readOnly);

            case 7: // section
                return new SectionViewHolder2(LayoutInflater.from(parent.getContext())
                        .inflate(com.valmeza.android.mywork1610.R.layout.item_section_view, parent, false));

            case 10: // violation
                return new ViolationViewHolder(parent.getContext(), LayoutInflater.from(parent.getContext())
                        .inflate(com.valmeza.android.mywork1610.R.layout.item_violation_list, parent, false), taskLauncher);
            // Type 6 ("F") requires attachmentListener unless read-only, then uses the default
            // holder.
            case 6:
                if (attachmentListener == null && !readOnly)
                    throw new IllegalStateException("Set attachment request before RecyclerView.setAdapter()");
                // falls through to the default view holder
            default:
                // Also handles -1, the type for "L" and unknown codes, giving a plain
                // QuestionViewHolder.
                return new QuestionViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(com.valmeza.android.mywork1610.R.layout.item_form_question, parent, false), attachmentListener, readOnly);
        }
    }




    /**
     * Implemented by the host to dismiss its own UI before a question file, picture or info
     * attachment is opened.
     */
    public interface DismissListener {
        void onDismiss();
    }

}

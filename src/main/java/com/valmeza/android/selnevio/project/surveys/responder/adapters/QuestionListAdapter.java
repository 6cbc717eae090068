/*
 * Renders a form's questions in a RecyclerView by picking a holder for each question from its
 * class or its question-type code, then filling a shared question layout. getItemViewType turns
 * Violation and SignatureData instances and type strings into integer view types, and
 * onCreateViewHolder turns those integers into holder classes. onBindViewHolder sends section,
 * linked-form, violation and signature items to their own bind methods. For every other row it
 * sets up the common QuestionViewHolder: number, text, footnote, annotation, mandatory marks,
 * attach and link controls, logo, audio, info, the answer and the attachments. The readOnly,
 * previewMode and form values fixed at construction decide which controls appear.
 */
package com.valmeza.android.selnevio.project.surveys.responder.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.components.activities.AddAnnotationActivity;
import com.valmeza.android.components.activities.WebViewActivity;
import com.valmeza.android.selnevio.data.entities.FormModel;
import com.valmeza.android.selnevio.project.surveys.models.ModelLinkedFormListItem;
import com.valmeza.android.selnevio.project.surveys.responder.FormManager;
import com.valmeza.android.selnevio.project.surveys.responder.ResponderUtils;
import com.valmeza.android.selnevio.project.surveys.responder.models.answer.Answer;
import com.valmeza.android.selnevio.project.surveys.responder.models.questions.FileQuestion;
import com.valmeza.android.selnevio.project.surveys.responder.models.questions.LabelQuestion;
import com.valmeza.android.selnevio.project.surveys.responder.models.questions.Question;
import com.valmeza.android.selnevio.project.surveys.responder.models.questions.SectionQuestion;
import com.valmeza.android.selnevio.project.surveys.responder.viewholders.DateViewHolder;
import com.valmeza.android.selnevio.project.surveys.responder.viewholders.GaugeViewHolder;
import com.valmeza.android.selnevio.project.surveys.responder.viewholders.LinkedFormViewHolder;
import com.valmeza.android.selnevio.project.surveys.responder.viewholders.NumericViewHolder;
import com.valmeza.android.selnevio.project.surveys.responder.viewholders.OptionListViewHolder;
import com.valmeza.android.selnevio.project.surveys.responder.viewholders.QuestionViewHolder;
import com.valmeza.android.selnevio.project.surveys.responder.viewholders.SectionViewHolder2;
import com.valmeza.android.selnevio.project.surveys.responder.viewholders.SignatureViewHolder;
import com.valmeza.android.selnevio.project.surveys.responder.viewholders.TaskViewHolder;
import com.valmeza.android.selnevio.project.surveys.responder.viewholders.TextTypeViewHolder;
import com.valmeza.android.selnevio.project.surveys.responder.viewholders.ViolationViewHolder;
import com.valmeza.android.selnevio.project.surveys.types.forms.models.FileInfo;
import com.valmeza.android.selnevio.project.surveys.types.teldalio.models.SignatureData;
import com.valmeza.android.selnevio.project.surveys.types.teldalio.models.Violation;
import com.valmeza.android.selnevio.utils.GlideHeaderFactory;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.R;
import com.valmeza.android.utils.models.AttachmentModel;
import com.valmeza.android.utils.storage.GlobalData;
import com.valmeza.android.utils.string.StringUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class QuestionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<Question> questions;
    Context context;
    private boolean readOnly;
    private boolean useAltGallery;
    /**
     * Stays null when the first constructor is used. The annotation check treats null as "no
     * annotations", so no row then shows the annotation icon.
     */
    private FormModel form;
    /**
     * When true, hides footnotes, attachment controls, the logo, the audio and info icons, and
     * every question view except the first row's.
     */
    private boolean previewMode;
    /**
     * Passed to each QuestionAttachmentAdapter created during binding. It must be set before rows
     * bind, or their attachment adapters receive null.
     */
    private FormManager.AttachmentActions listener;

    /**
     * Same as the next constructor, except that form stays null.
     */
    public QuestionListAdapter(Context context, ArrayList<Question> items, boolean readOnly, boolean useAltGallery, boolean previewMode) {
        new com.google.gson.Gson();
        this.questions = items;
        this.context = context;
        this.readOnly = readOnly;
        this.useAltGallery = useAltGallery;
        this.form = null;
        this.previewMode = previewMode;
    }

    public QuestionListAdapter(Context context, ArrayList<Question> items, FormModel form, boolean readOnly, boolean useAltGallery, boolean previewMode) {
        new com.google.gson.Gson();
        this.questions = items;
        this.context = context;
        this.readOnly = readOnly;
        this.useAltGallery = useAltGallery;
        this.form = form;
        this.previewMode = previewMode;
    }

    private void openAttachment(FileInfo fileInfo) {
        // The URL joins the base URL, domain id, the fixed source QUESTION_FILE, the encoded file
        // key, the session auth token and the encoded file data as the file name. The same data
        // value is also passed as the first argument to ResponderUtils.openFile.
        String url = String.format("%1$sappView/openAttachment.jsp?domainId=%2$s&fileSource=%3$s&fileKey=%4$s&authToken=%5$s&fileName=%6$s",
                SelneVioUtils.getBaseUrl(context), RSPSession.getInstance().getDomainId(), "QUESTION_FILE",
                StringUtils.INSTANCE.htmlEncoded(fileInfo.getFileKey()), RSPSession.getInstance().getAuthToken(), StringUtils.INSTANCE.htmlEncoded(fileInfo.getData()));
        ResponderUtils.openFile(context, fileInfo.getData(), url, "");
    }

    private void openImage(FileInfo fileInfo) {
        // Builds the same kind of URL as openAttachment but for the image provider page and
        // without a file name parameter.
        String url = String.format("%1$sappView/dvcImgProvider.jsp?domainId=%2$s&fileSource=%3$s&fileKey=%4$s&authToken=%5$s",
                SelneVioUtils.getBaseUrl(context), RSPSession.getInstance().getDomainId(), "QUESTION_FILE",
                StringUtils.INSTANCE.htmlEncoded(fileInfo.getFileKey()), RSPSession.getInstance().getAuthToken());
        ResponderUtils.openFile(context, fileInfo.getData(), url, "");
    }

    public void setListener(FormManager.AttachmentActions listener) {
        this.listener = listener;
    }

    /**
     * Plain list access, so a position outside the list throws IndexOutOfBoundsException.
     */
    public Question getItem(int position) {
        return questions.get(position);
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    @Override
    public int getItemViewType(int position) {
        Question question = questions.get(position);
        // The class checks run before the type string is read, so a Violation or SignatureData
        // gets 10 or 12 whatever its question type says.
        if (question instanceof Violation) {
            return 10;
        }
        if (question instanceof SignatureData) {
            return 12;
        }
        String type = question.getQuestionType();
        switch (type) {
            case "T":
                return 1;
            case "N":
                return 2;
            case "D":
                return 3;
            // All seven option-style codes share view type 4, so each of them gets an
            // OptionListViewHolder.
            case "O":
            case "M":
            case "Y":
            case "R":
            case "A":
            case "X":
            case "V":
                return 4;
            case "G":
                return 5;
            // Type 6 has no case in onCreateViewHolder, so "F" questions fall to its default and
            // get a plain QuestionViewHolder. The same happens for -1, which covers "L" and any
            // unlisted code.
            case "F":
                return 6;
            case "SEC":
                return 7;
            case "FORM":
                return 11;
            default:
                return -1;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The question is looked up by the holder's adapter position, while the preview check
        // further down uses the position parameter.
        final Question question = questions.get(holder.getAdapterPosition());

        // Each cast here must agree with the view type chosen earlier: for example, a
        // SectionQuestion is cast to SectionViewHolder2, which is built only for type 7 ("SEC").
        // Each special branch returns early, so these holders skip all of the common setup below.
        if (question instanceof SectionQuestion) {
            SectionViewHolder2 sectionHolder = (SectionViewHolder2) holder;
            sectionHolder.bind(context, (SectionQuestion) question);
            return;
        }

        if (question instanceof ModelLinkedFormListItem) {
            LinkedFormViewHolder linkedFormViewHolder = (LinkedFormViewHolder) holder;
            linkedFormViewHolder.bind((ModelLinkedFormListItem) question, false);
            return;
        }

        if (question instanceof Violation) {
            ViolationViewHolder violationViewHolder = (ViolationViewHolder) holder;
            violationViewHolder.bind((Violation) question, null, false, false);
            return;
        }
        if (question instanceof SignatureData) {
            SignatureViewHolder viewHolder = (SignatureViewHolder) holder;
            viewHolder.bind(context, (SignatureData) question);
            return;
        }

        // Every remaining question is cast to QuestionViewHolder, so its view type must map to
        // that class or a subclass of it.
        QuestionViewHolder viewHolder = (QuestionViewHolder) holder;

        // Label ("L") questions show in blue with no number and no answer area. Every other type
        // resets the colour and visibility to black and visible, because a recycled holder keeps
        // whatever the previous row set.
        if (!question.getQuestionType().equals("L")) {
            viewHolder.getQuestionTextView().setTextColor(Color.BLACK);
            viewHolder.getSequenceNo().setTextColor(Color.BLACK);
            viewHolder.getAnswerLayout().setVisibility(View.VISIBLE);
            viewHolder.getSequenceNo().setVisibility(View.VISIBLE);
            viewHolder.getSequenceNo().setText(String.format(this.context.getString(R.string.mwconfig_questionNumber), question.getSequenceNo()));
        } else {
            viewHolder.getQuestionTextView().setTextColor(Color.BLUE);
            viewHolder.getSequenceNo().setTextColor(Color.BLUE);
            viewHolder.getAnswerLayout().setVisibility(View.GONE);
            viewHolder.getSequenceNo().setVisibility(View.GONE);
        }


        Spanned questionText;
        // The overload that takes flags exists only from API 24. Flag 0 is the legacy mode, so
        // both branches parse the same way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            questionText = Html.fromHtml(question.getQuestionText(), 0);
        else
            questionText = Html.fromHtml(question.getQuestionText());

        viewHolder.getQuestionTextView().setText(questionText, TextView.BufferType.SPANNABLE);
        // In preview mode only the first row keeps its question view. For example, position 0
        // stays visible and position 3 is hidden.
        if (previewMode && position > 0)
            viewHolder.getQuestionView().setVisibility(View.GONE);
        else
            viewHolder.getQuestionView().setVisibility(View.VISIBLE);
        // The previous-answer area is always hidden by this adapter.
        viewHolder.getPreviousAnswerLayout().setVisibility(View.GONE);

        if (TextUtils.isEmpty(question.getFootNotesText()) || previewMode) {
            viewHolder.getFootNoteContainer().setVisibility(View.GONE);
        } else {
            viewHolder.getFootNoteContainer().setVisibility(View.VISIBLE);
            // The footnote text is handed over through GlobalData rather than the intent; the
            // intent carries only the question id.
            viewHolder.getFootNoteContainer().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("QUESTION_ID", question.getQuestionId());
                    GlobalData.getInstance().put("140", question.getFootNotesText());
                    context.startActivity(intent);
                }
            });
        }

        //Annotation
        if (form == null || TextUtils.isEmpty(form.getFormTraceId()) || TextUtils.isEmpty(form.getTxnCategory()) ||
                !question.isShowQnRespAnnotation()) {
            // The icon is hidden unless there is a form with both a trace id and a transaction
            // category and the question allows response annotations.
            viewHolder.getAnnotIcon().setVisibility(View.GONE);
        } else {
            // A tap opens AddAnnotationActivity with the question id, the form's trace id and
            // category, and whether annotation actions are enabled.
            viewHolder.getAnnotIcon().setVisibility(View.VISIBLE);
            viewHolder.getAnnotIcon().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, AddAnnotationActivity.class);
                    intent.putExtra("QUESTION_ID", question.getQuestionId());
                    intent.putExtra("FORM_TRACE_ID", form.getFormTraceId());
                    intent.putExtra("TXN_CATEGORY", form.getTxnCategory());
                    intent.putExtra("ENABLE_ANNOTATION_ACTION", question.isEnableAnnotationAction());
                    context.startActivity(intent);
                }
            });
        }

        // The image and tint are chosen even when the icon is hidden. "Y" in any letter case gives
        // the "on" drawable tinted with the header colour. Otherwise the tint is cleared so a
        // recycled row does not keep the previous tint.
        if ("Y".equalsIgnoreCase(question.getHasAnnotation())) {
            viewHolder.getAnnotIcon().setImageResource(com.valmeza.android.mywork1610.R.drawable.annotation_on);
            ImageViewCompat.setImageTintList(viewHolder.getAnnotIcon(), ColorStateList.valueOf(ContextCompat.getColor(context, com.valmeza.android.mywork1610.R.color.HEADER_COLOR)));
        } else {
            viewHolder.getAnnotIcon().setImageResource(com.valmeza.android.mywork1610.R.drawable.layout_image_placeholder_annotate);
            ImageViewCompat.setImageTintList(viewHolder.getAnnotIcon(), null);
        }


        // INVISIBLE keeps the marker's space in the layout whether or not the question is
        // mandatory.
        viewHolder.getMandatoryView().setVisibility("Y".equals(question.getIsMandatory()) ? View.VISIBLE : View.INVISIBLE);

        // Comment Button
        if ("Y".equals(question.getCommentFlag())) {
            viewHolder.getCommentLayout().setVisibility(View.VISIBLE);
        } else {
            viewHolder.getCommentLayout().setVisibility(View.GONE);
        }

        //Attach Button
        if ("Y".equals(question.getAttachmentFlag()) && !previewMode) {
            viewHolder.getAttachButton().showCamera(question.getAllowedFileTypes());
            viewHolder.getAttachButton().showVideoRecorder(question.getAllowedFileTypes());
            viewHolder.getAttachButton().showGallery((useAltGallery) ? !GlobalData.getInstance().getBoolean("91") : !GlobalData.getInstance().getBoolean("90"));
            if ("Y".equals(question.getAttachMandatory()))
                viewHolder.getMandatoryAttachView().setVisibility(View.VISIBLE);
            else
                viewHolder.getMandatoryAttachView().setVisibility(View.GONE);
        } else {
            // Hides every attachment control and the mandatory-attachment marker when attachments
            // are off or in preview.
            viewHolder.getAttachButton().showCamera(false);
            viewHolder.getAttachButton().showVideoRecorder(false);
            viewHolder.getAttachButton().showGallery(false);
            viewHolder.getMandatoryAttachView().setVisibility(View.GONE);
        }

        //Link Button
        if ("Y".equals(question.getLinkAllowed()) && !readOnly && !previewMode) {
            viewHolder.getAttachButton().showLink(true);
        } else {
            viewHolder.getAttachButton().showLink(false);
        }

        // Hides the URL list for "F" questions, or when neither links nor attachments are allowed.
        // The attachment check near the end of the method sets this visibility again.
        if (("F".equals(question.getQuestionType())) || (!"Y".equals(question.getLinkAllowed()) && !"Y".equals(question.getAttachmentFlag()))) {
            viewHolder.getUrlList().setVisibility(View.GONE);
        } else {
            viewHolder.getUrlList().setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(question.getQuestionLogo()) || previewMode) {
            viewHolder.getPictureIcon().setVisibility(View.GONE);
            viewHolder.getLargePictureIcon().setVisibility(View.GONE);
        } else {
            viewHolder.getPictureIcon().setVisibility(View.VISIBLE);
            // Same URL form as openImage, except that the file key goes in without encoding.
            String url = String.format("%1$sappView/dvcImgProvider.jsp?domainId=%2$s&fileSource=%3$s&fileKey=%4$s&authToken=%5$s",
                    SelneVioUtils.getBaseUrl(context), RSPSession.getInstance().getDomainId(), "QUESTION_FILE",
                    question.getQuePic().getFileKey(), RSPSession.getInstance().getAuthToken());

            // The feature is on only when the stored JSON has ENABLE equal to "Y" in any letter
            // case. A missing, empty or unparsable value leaves it off.
            String configJson = GlobalData.getInstance().getString("157");
            Boolean featureEnabled = false;
            if (!TextUtils.isEmpty(configJson)) {
                try {
                    JSONObject config = new JSONObject(configJson);
                    featureEnabled = "Y".equalsIgnoreCase(config.optString("ENABLE", ""));
                } catch (JSONException ignore) {

                }
            }

            // When enabled, the large image supports zoom and opens the picture on tap
            uk.co.senab.photoview.PhotoViewAttacher attacher = null;
            ImageView imageView;
            // The small icon is hidden and the large one is loaded as a bitmap through a GlideUrl
            // built by GlideHeaderFactory. update() is called after the tap listener is attached.
            if (featureEnabled) {
                imageView = viewHolder.getLargePictureIcon();
                viewHolder.getPictureIcon().setVisibility(View.GONE);
                attacher = new uk.co.senab.photoview.PhotoViewAttacher(imageView);
                com.bumptech.glide.Glide.with(context).asBitmap().load(GlideHeaderFactory.buildGlideUrl(url, true)).into(imageView);
                attacher.setOnViewTapListener(new uk.co.senab.photoview.PhotoViewAttacher.OnViewTapListener() {
                    @Override
                    public void onViewTap(View view, float x, float y) {
                        openImage(question.getQuePic());
                    }
                });
                attacher.update();
            } else {
                // Glide loads the plain URL string into the small icon without the header factory.
                imageView = viewHolder.getPictureIcon();
                com.bumptech.glide.Glide.with(context).load(url).into(imageView);
            }
            imageView.setVisibility(View.VISIBLE);

            // Only the small-icon path needs a click listener; when the zoomable view exists, its
            // tap listener already opens the image.
            if (attacher == null) {
                viewHolder.getPictureIcon().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openImage(question.getQuePic());
                    }
                });
            }
        }

        if (TextUtils.isEmpty(question.getQuestionAudio()) || previewMode) {
            viewHolder.getAudioIcon().setVisibility(View.GONE);
        } else {
            viewHolder.getAudioIcon().setVisibility(View.VISIBLE);
            // Audio opens through openAttachment, so its URL also carries the file name.
            viewHolder.getAudioIcon().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openAttachment(question.getQueAudio());
                }
            });
        }

        if (TextUtils.isEmpty(question.getQuestionInfo()) || previewMode) {
            viewHolder.getInfoIcon().setVisibility(View.GONE);
        } else {
            viewHolder.getInfoIcon().setVisibility(View.VISIBLE);
            viewHolder.getInfoIcon().setColorFilter(ContextCompat.getColor(this.context, com.valmeza.android.mywork1610.R.color.colorAccent), PorterDuff.Mode.SRC_IN);
            viewHolder.getInfoIcon().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<FileInfo> queInfo = question.getQueInfo();
                    // One info file opens directly, several open the list shown by
                    // showQuestionInfo, and an empty list does nothing.
                    if (queInfo.size() > 0) {
                        if (queInfo.size() == 1) {
                            ResponderUtils.openAttachment(context, queInfo.get(0));
                        } else {
                            ResponderUtils.showQuestionInfo(context, queInfo);
                        }
                    }
                }
            });
        }
        // Type-specific binding goes to the holder. The saved comment and response follow only
        // when the question has an answer.
        viewHolder.bindQuestion(question);


        Answer answer = question.getAnswer();
        if (answer != null) {
            viewHolder.updateComment(answer.getComment());
            viewHolder.bindAnswer(answer.getResponse());
        }


        ArrayList<AttachmentModel> attachments = question.getAttachments();
        // A non-empty attachment list shows the URL list with a new adapter that carries this
        // row's position, the readOnly flag and the listener. Otherwise the list is hidden,
        // overriding the earlier link/attach decision.
        if (!SelneVioUtils.isListEmpty(attachments)) {
            viewHolder.getUrlList().setVisibility(View.VISIBLE);
            QuestionAttachmentAdapter adapter = new QuestionAttachmentAdapter(holder.itemView.getContext(), attachments, holder.getAdapterPosition(), readOnly);
            adapter.setListener(listener);
            viewHolder.getUrlList().setAdapter(adapter);
        } else {
            viewHolder.getUrlList().setVisibility(View.GONE);
        }

        // This final check settles the answer area, overriding the "L" branch above. For example,
        // a FileQuestion ends hidden and a text question ends visible.
        if (question instanceof FileQuestion || question instanceof LabelQuestion) {
            viewHolder.getAnswerLayout().setVisibility(View.GONE);
        } else {
            viewHolder.getAnswerLayout().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        // Types 1 to 5 share the item_form_question layout and receive readOnly.
        switch (viewType) {
            case 1: //TEXT
                viewHolder = new TextTypeViewHolder(LayoutInflater.from(parent.getContext()).inflate(com.valmeza.android.mywork1610.R.layout.item_form_question, parent, false), null, null, readOnly);
                break;
            case 2://NUMERIC
                viewHolder = new NumericViewHolder(LayoutInflater.from(parent.getContext()).inflate(com.valmeza.android.mywork1610.R.layout.item_form_question, parent, false), null, null, readOnly);
                break;
            case 3: //DATE
                viewHolder = new DateViewHolder(LayoutInflater.from(parent.getContext()).inflate(com.valmeza.android.mywork1610.R.layout.item_form_question, parent, false), null, null, readOnly);
                break;
            case 4: //OPTION
                viewHolder = new OptionListViewHolder(LayoutInflater.from(parent.getContext()).inflate(com.valmeza.android.mywork1610.R.layout.item_form_question, parent, false), null, null, readOnly);
                break;
            case 5://GAUGE
                viewHolder = new GaugeViewHolder(LayoutInflater.from(parent.getContext()).inflate(com.valmeza.android.mywork1610.R.layout.item_form_question, parent, false), null, readOnly);
                break;
            // Section, task, violation, linked-form and signature holders use their own layouts
            // and are not given readOnly.
            case 7: //SECTION
                viewHolder = new SectionViewHolder2(LayoutInflater.from(parent.getContext())
                        .inflate(com.valmeza.android.mywork1610.R.layout.item_section_view, parent, false));
                break;
            case 9: //TASK
                viewHolder = new TaskViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(com.valmeza.android.mywork1610.R.layout.item_task_list, parent, false));
                break;
            case 10: //VIOLATION
                viewHolder = new ViolationViewHolder(parent.getContext(), LayoutInflater.from(parent.getContext())
                        .inflate(com.valmeza.android.mywork1610.R.layout.item_violation_list, parent, false), null);
                break;
            case 11:
                viewHolder = new LinkedFormViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(com.valmeza.android.mywork1610.R.layout.item_link_form, parent, false));
                break;
            case 12: //SIG
                viewHolder = new SignatureViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(com.valmeza.android.mywork1610.R.layout.item_signature, parent, false));
                break;
            // Covers type 6 ("F"), -1 ("L" or any unknown code) and any other unmatched number
            // with the base QuestionViewHolder.
            default:
                viewHolder = new QuestionViewHolder(LayoutInflater.from(parent.getContext()).inflate(com.valmeza.android.mywork1610.R.layout.item_form_question, parent, false), null, readOnly);
        }

        return viewHolder;
    }
}

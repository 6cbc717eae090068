/*
 * Base RecyclerView holder for the form field holders. It fills the question label, the mandatory
 * marker, the attach button and a preview of any attached file. Attachment clicks go to
 * FormManager.AttachmentActions together with the holder's adapter position. The adapter calls
 * setForm before bind; subclasses override bind, call super.bind, then add their own input
 * handling. suppressWatcher is shared with subclasses that watch text, so text they set during
 * bind is not written back to the data map.
 */
package app.pulse.dropdown;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.model.pulse.takeaction.RSPPulseActionForm;
import com.valmeza.android.selnevio.project.surveys.responder.FormManager;
import com.valmeza.android.selnevio.utils.AppConstants;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.activities.ImagePreviewActivity;
import com.valmeza.android.utils.filemanager.utils.FileUtils;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.storage.GlobalData;
import com.valmeza.android.utils.views.RSPAttachButton;

import java.io.File;

public abstract class FormViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener, RSPAttachButton.ClickListener {

    /**
     * Receives add, edit and delete attachment requests, keyed by adapter position.
     */
    FormManager.AttachmentActions listener;
    RSPAttachButton attachButton;
    /**
     * Set to true by subclasses while bind sets text, so their afterTextChanged returns early and
     * the map is left alone.
     */
    protected boolean suppressWatcher = false;
    /**
     * The field currently bound; replaced by each setForm call and read by every bind.
     */
    protected RSPPulseActionForm form;
    private final LinearLayout attachmentLayout;
    private ImageView attachmentImage, cancelButton, editButton;
    private TextView fileNameText, fileSizeText, labelText, mandatoryText;
    private ProgressBar progressBar;

    public FormViewHolder(View itemView, FormManager.AttachmentActions listener) {
        super(itemView);
        attachmentLayout = itemView.findViewById(R.id.survey_attachment_layout);
        attachmentImage = itemView.findViewById(R.id.survey_attachment_image);
        fileNameText = itemView.findViewById(R.id.attachment_file_name_tv);
        fileSizeText = itemView.findViewById(R.id.attachment_file_size_tv);
        labelText = itemView.findViewById(R.id.form_label);
        cancelButton = itemView.findViewById(R.id.survey_attachment_image_cancel);
        editButton = itemView.findViewById(R.id.ivEditAttach);
        mandatoryText = itemView.findViewById(R.id.tv_question_mandatory);
        progressBar = itemView.findViewById(R.id.image_pb);
        // Hidden from the start; nothing else in this class shows it.
        progressBar.setVisibility(View.GONE);
        this.listener = listener;
        attachButton = itemView.findViewById(com.valmeza.android.utils.R.id.attachmentBtnGenric);
    }

    /**
     * Hides the attachment row when the field has no file path. Otherwise it shows the file name,
     * the size in whole KB, and either a thumbnail for images or a document icon.
     */
    private void showAttachment(RSPPulseActionForm form) {
        try {
            if (TextUtils.isEmpty(form.getAttachFilePath())) {
                attachmentLayout.setVisibility(View.GONE);
            } else {
                File file = new File(form.getAttachFilePath());
                String fileName = file.getName();
                boolean isImage = com.valmeza.android.utils.filemanager.utils.FileUtils.INSTANCE.isFileImage(file.getAbsoluteFile().toString());
                if (isImage) {
                    // Glide loads in the background; it shows the placeholder while loading and on
                    // error, and thumbnail(0.5F) first shows a half-size version.
                    com.bumptech.glide.Glide.with(attachmentImage.getContext()).load(form.getAttachFilePath())
                            .thumbnail(0.5F)
                            .apply(new com.bumptech.glide.request.RequestOptions()
                                    .centerCrop()
                                    .placeholder(R.drawable.image_placeholder)
                                    .error(R.drawable.image_placeholder)
                                    .dontAnimate())
                            .into(attachmentImage);
                    // The edit button may be absent from some layouts, so it is used only when
                    // found.
                    if (editButton != null) {
                        editButton.setVisibility(View.VISIBLE);
                        editButton.setOnClickListener(this);
                    }
                } else {
                    attachmentImage.setImageResource(R.drawable.ic_document);
                    if (editButton != null)
                        editButton.setVisibility(View.GONE);
                }
                attachmentImage.setVisibility(View.VISIBLE);
                // Size is integer division by 1024, so 1536 bytes shows "1" followed by the size
                // label, and any file under 1024 bytes shows "0".
                fileSizeText.setText(String.format("%s %s", file.length() / 1024, attachmentImage.getContext().getString(R.string.TAKE_ACTION_ATTACH_DATA_SIZE)));
                fileNameText.setText(file.getName());
                cancelButton.setVisibility(View.VISIBLE);
                attachmentLayout.setVisibility(View.VISIBLE);
                // A tap opens the image preview for images or hands other files to FileUtils. This
                // happens only when the layout's context is an Activity; otherwise the tap does
                // nothing.
                attachmentImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Context context = attachmentLayout.getContext();
                        if (context instanceof Activity) {
                            if (FileUtils.INSTANCE.isFileImage(form.getAttachFilePath())) {
                                context.startActivity(ImagePreviewActivity.startSinglePreview((Activity) context, form.getAttachFilePath()));
                            } else {
                                FileUtils.INSTANCE.openLocalStoredFile(form.getAttachFilePath(), fileName, context);
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Any failure while showing the attachment, such as a bad path, is logged so binding
            // can continue.
            RflxLoggerUtil.INSTANCE.logException("BaseViewHolder", e);
        }
    }

    /**
     * Must be called before bind; bind and all subclass binds read this field.
     */
    public void setForm(RSPPulseActionForm form) {
        this.form = form;
    }

    public void bind() {
        try {
            if (form != null) {
                if (mandatoryText != null) {
                    // INVISIBLE rather than GONE keeps the marker's space, so labels line up
                    // whether or not a field is mandatory.
                    mandatoryText.setVisibility(View.INVISIBLE);
                    if (form.getFldMandatory().equalsIgnoreCase(AppConstants.flagYes)) {
                        mandatoryText.setVisibility(View.VISIBLE);
                    }
                }
                if (attachButton != null) {
                    // The link option is always hidden. Camera and video follow the string setting
                    // "146", while gallery and file browse are hidden when the boolean setting
                    // "94" is true.
                    attachButton.showLink(false);
                    if (AppConstants.flagYes.equalsIgnoreCase(form.getFldImage())) {
                        attachButton.setVisibility(View.VISIBLE);
                        attachButton.showCamera(GlobalData.getInstance().getString("146"));
                        attachButton.showVideoRecorder(GlobalData.getInstance().getString("146"));
                        attachButton.showGallery(!GlobalData.getInstance().getBoolean("94"));
                        attachButton.showFileBrowse(!GlobalData.getInstance().getBoolean("94"));
                        attachButton.setClickListener(this);
                    } else {
                        attachButton.setVisibility(View.GONE);
                    }
                    // The cancel icon's click is routed through onClick to deleteAttachments
                    // whenever the layout has an attach button.
                    if (cancelButton != null)
                        cancelButton.setOnClickListener(this);
                }

                // Set the label text and its color.
                if ("LB".equals(form.getFldType())) {
                    labelText.setText(SelneVioUtils.decodeHtmlText(form.getFldName(), true));
                    labelText.setTextColor(ContextCompat.getColor(labelText.getContext(), R.color.colorAccent));
                } else {
                    // Fields other than "LB" get "<seq>. <name>" in dark gray, so sequence 3 with
                    // name Age shows "3. Age". LB fields show only the decoded name, in the accent
                    // color.
                    labelText.setText(String.format("%s. %s",
                            form.getFldSeq(),
                            SelneVioUtils.decodeHtmlText(form.getFldName(), true)));
                    labelText.setTextColor(ContextCompat.getColor(labelText.getContext(), R.color.dark_gray));
                }
            }
            showAttachment(form);
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException("BaseViewHolder", e);
        }
    }

    /**
     * Routes clicks from views this holder registered. A click while the adapter has a pending
     * layout, where getAdapterPosition returns NO_POSITION (-1), is dropped.
     */
    @Override
    public void onClick(View view) {
        if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
            // The upload id adds an attachment with only the first flag set, the edit icon asks
            // for an edit, and the cancel icon asks for a delete. Any other id is ignored.
            switch (view.getId()) {
                case R.id.survey_attachment_image_upload:
                    listener.addAttachments(getAdapterPosition(), true, false, false);
                    break;
                case R.id.ivEditAttach:
                    listener.editAttachments(getAdapterPosition(), null);
                    break;
                case R.id.survey_attachment_image_cancel:
                    listener.deleteAttachments(getAdapterPosition(), null);
                    break;
            }
        }
    }

    @Override
    public void onClick(View view, int id) {
        if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
        // At most one flag is true, depending on the chosen option; a cameraView click sends
        // (position, true, false, false), and any other id sends all three as false.
        listener.addAttachments(getAdapterPosition(), id == R.id.cameraView, id == R.id.browseView, id == R.id.videoView);
    }

}

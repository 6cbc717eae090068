/*
 * Lists a question's attachments as rows with an icon, a title and optional delete and edit
 * buttons, and opens an attachment when its row is tapped. Every constructor sorts the given list
 * in place by the attachments' natural ordering, so both the rows and the positions reported to
 * the listener follow that order. Delete, edit and, when openDirectly is set, row taps go to a
 * FormManager.AttachmentActions listener set through setListener. Other taps are resolved here
 * into a remote file, a deep link, a web view or an image preview of the local images. The
 * position reported is the row position unless a fixedPosition other than -111 was given.
 */
package com.valmeza.android.selnevio.project.surveys.responder.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.components.activities.WebViewActivity;
import com.valmeza.android.selnevio.project.surveys.responder.FormManager;
import com.valmeza.android.selnevio.project.surveys.responder.ResponderUtils;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.R;
import com.valmeza.android.utils.activities.ImagePreviewActivity;
import com.valmeza.android.utils.filemanager.utils.FileUtils;
import com.valmeza.android.utils.imagepicker.model.LocalMedia;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.models.AttachmentModel;
import app.webview.links.UrlManager;

import java.util.ArrayList;
import java.util.Collections;

public class QuestionAttachmentAdapter extends RecyclerView.Adapter<QuestionAttachmentAdapter.AttachmentViewHolder2> {

    private Context context;
    private ArrayList<AttachmentModel> attachments;
    private FormManager.AttachmentActions listener;
    /**
     * -111 means none: callbacks then report the tapped row's position; any other value is
     * reported for every row.
     */
    private final int fixedPosition;
    /**
     * Hides the delete and edit buttons and also makes their click handlers do nothing.
     */
    private final boolean hideActions;
    /**
     * When true and a listener is set, row taps only call showAttachments with the row position.
     */
    private final boolean openDirectly;
    /**
     * When true, a row whose path starts with http is opened from that path before any other rule
     * applies.
     */
    private final boolean useRemotePath;

    /**
     * Defaults are no fixed position, actions shown, taps handled here and remote paths not used.
     * Like every constructor, it sorts the caller's list object itself, so the caller sees the new
     * order too.
     */
    public QuestionAttachmentAdapter(Context context, ArrayList<AttachmentModel> attachments) {
        this.context = context;
        this.attachments = attachments;
        fixedPosition = -111;
        hideActions = false;
        openDirectly = false;
        useRemotePath = false;
        Collections.sort(attachments);
    }

    public QuestionAttachmentAdapter(Context context, ArrayList<AttachmentModel> attachments, int fixedPosition, boolean hideActions) {
        this.context = context;
        this.attachments = attachments;
        this.fixedPosition = fixedPosition;
        this.hideActions = hideActions;
        this.openDirectly = false;
        this.useRemotePath = false;
        Collections.sort(attachments);
    }

    public QuestionAttachmentAdapter(Context context, ArrayList<AttachmentModel> attachments, int fixedPosition, boolean hideActions, boolean openDirectly) {
        this.context = context;
        this.attachments = attachments;
        this.fixedPosition = fixedPosition;
        this.hideActions = hideActions;
        this.openDirectly = openDirectly;
        this.useRemotePath = false;
        Collections.sort(attachments);
    }

    /**
     * The only constructor that sets useRemotePath; its boolean comes before the list, unlike the
     * other constructors.
     */
    public QuestionAttachmentAdapter(Context context, boolean openRemoteFiles, ArrayList<AttachmentModel> attachments, int fixedPosition) {
        this.context = context;
        this.attachments = attachments;
        this.fixedPosition = fixedPosition;
        this.hideActions = false;
        this.openDirectly = false;
        this.useRemotePath = openRemoteFiles;
        Collections.sort(attachments);
    }



    @Override
    public void onBindViewHolder(AttachmentViewHolder2 holder, int position) {
        int adapterPosition = holder.getAdapterPosition();
        AttachmentModel item = attachments.get(adapterPosition);
        // Type U is a link: it gets a tinted link icon and an accent-colored title showing the
        // file field, or the name when the file is empty.
        if ("U".equalsIgnoreCase(item.getType())) {
            holder.icon.setImageResource(R.drawable.ic_link);
            holder.icon.setColorFilter(ContextCompat.getColor(context, com.valmeza.android.mywork1610.R.color.colorAccent), PorterDuff.Mode.SRC_IN);
            if (!TextUtils.isEmpty(item.getFile())) {
                holder.title.setText(item.getFile());
            } else if (!TextUtils.isEmpty(item.getName())) {
                holder.title.setText(item.getName());
            }
            holder.title.setTextColor(ContextCompat.getColor(context, com.valmeza.android.mywork1610.R.color.colorAccent));
        } else {
            String fileExtension = "png";
            // The icon is chosen by the text after the last dot of the name: for example
            // report.final.pdf gives pdf, and a name with no dot gives the whole name. A null name
            // makes split throw; the exception is swallowed and png is kept.
            try {
                String[] split = item.getName().split("\\.");
                fileExtension = split[split.length - 1];
            } catch (Exception e) {

            }
            holder.icon.setImageBitmap(SelneVioUtils.loadAttachmentIcon(context, fileExtension));
            holder.title.setText(SelneVioUtils.stripHtml(item.getName()));
        }
        // Edit is hidden first because holders are recycled. It reappears only for a local
        // (non-http) image file when actions are shown, while delete shows whenever actions are
        // shown.
        holder.editButton.setVisibility(View.GONE);
        if (!hideActions) {
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.deleteButton.setColorFilter(ContextCompat.getColor(context, com.valmeza.android.mywork1610.R.color.colorAccent), PorterDuff.Mode.SRC_IN);
            if (!TextUtils.isEmpty(item.getFile()) && !item.getFile().startsWith("http")) {
                if (FileUtils.INSTANCE.isFileImage(item.getFile())) {
                    holder.editButton.setVisibility(View.VISIBLE);
                    holder.editButton.setColorFilter(ContextCompat.getColor(context, com.valmeza.android.mywork1610.R.color.colorAccent), PorterDuff.Mode.SRC_IN);
                }
            }
        } else {
            holder.deleteButton.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return attachments.size();
    }

    @Override
    public AttachmentViewHolder2 onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AttachmentViewHolder2(LayoutInflater.from(context).inflate(com.valmeza.android.mywork1610.R.layout.item_qn_attach, parent, false));
    }

    /**
     * Without a listener, delete and edit do nothing, and taps with openDirectly set fall through
     * to the handling below.
     */
    public void setListener(FormManager.AttachmentActions listener) {
        this.listener = listener;
    }

    class AttachmentViewHolder2 extends RecyclerView.ViewHolder {
        ImageView icon, deleteButton, editButton;
        TextView title;

        public AttachmentViewHolder2(View itemView) {
            super(itemView);
            icon = itemView.findViewById(com.valmeza.android.mywork1610.R.id.ivIcon);
            deleteButton = itemView.findViewById(com.valmeza.android.mywork1610.R.id.ivDeleteAttach);
            editButton = itemView.findViewById(com.valmeza.android.mywork1610.R.id.ivEditAttach);
            title = itemView.findViewById(com.valmeza.android.mywork1610.R.id.tvTitle);
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && !hideActions) {
                        ArrayList<AttachmentModel> deletedAttachments = new ArrayList<>();
                        // The position is checked against NO_POSITION and the list size before
                        // use, and the listener receives a list holding just this attachment.
                        if (!SelneVioUtils.isListEmpty(attachments) && attachments.size() > getAdapterPosition() && getAdapterPosition() != RecyclerView.NO_POSITION) {
                            deletedAttachments.add(attachments.get(getAdapterPosition()));
                            listener.deleteAttachments((fixedPosition == -111) ? getAdapterPosition() : fixedPosition, deletedAttachments);
                        }
                    }
                }
            });
            editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && !hideActions) {
                        ArrayList<AttachmentModel> editableAttachment = new ArrayList<>(0);
                        if (!SelneVioUtils.isListEmpty(attachments) && attachments.size() > getAdapterPosition() && getAdapterPosition() != RecyclerView.NO_POSITION) {
                            editableAttachment.add(attachments.get(getAdapterPosition()));
                            listener.editAttachments((fixedPosition == -111) ? getAdapterPosition() : fixedPosition, editableAttachment);
                        }
                    }
                }
            });
            // Taps resolve in this order: the listener when openDirectly is set, then a remote
            // path, a link, an http file, an image source, and finally a local file.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (openDirectly && listener != null) {
                            listener.showAttachments(getAdapterPosition());
                        } else {
                            AttachmentModel attachment = attachments.get(getAdapterPosition());
                            if (useRemotePath && !TextUtils.isEmpty(attachment.getPath()) && attachment.getPath().startsWith("http")) {
                                ResponderUtils.openFile(context, attachment.getName(), attachment.getPath(), "");
                            } else if ("U".equals(attachment.getType())) {
                                UrlManager urlManager = new UrlManager(context);
                                // Links go to the deep-link handler, which is given the file field
                                // or, when that is empty, the name.
                                urlManager.handleDeepLink(TextUtils.isEmpty(attachment.getFile()) ? attachment.getName() : attachment.getFile());
                            } else if (!TextUtils.isEmpty(attachment.getFile()) && attachment.getFile().startsWith("http")) {
                                ResponderUtils.openFile(context, attachment.getName(), attachment.getFile(), "");
                            } else if (!TextUtils.isEmpty(attachment.getImgSrc())) {
                                UrlManager urlManager = new UrlManager(context);
                                // The web view opens only when handleDeepLink returns true for the
                                // image source.
                                if (urlManager.handleDeepLink(attachment.getImgSrc())) {
                                    Intent intent = new Intent(context, WebViewActivity.class);
                                    intent.putExtra("Web_URL", attachment.getImgSrc());
                                    if (attachment.isSplit()) {
                                        intent.putExtra("forSplitAttachment", "");
                                    }
                                    intent.putExtra("FROM_STORE_WORK", true);
                                    intent.putExtra("TITLE", attachment.getDisplayName());
                                    intent.putExtra("ATTACHMENT_KEY", attachment.getName());
                                    context.startActivity(intent);
                                }
                            } else {
                                // For local files, every local image is gathered for the preview,
                                // and position becomes the tapped item's index among those images.
                                // For example, with [img1, doc, img2] and img2 tapped, the list is
                                // [img1, img2] and position is 1. A tapped item that is a link,
                                // remote or not an image is opened on its own instead.
                                int position = 0;
                                int finalPosition = 0;
                                ArrayList<LocalMedia> imageList = new ArrayList<>();
                                //collect local images for the preview, open the clicked file for any other attachment
                                for (int i = 0; i < attachments.size(); i++) {
                                    AttachmentModel attachmentModel = attachments.get(i);
                                    if ("U".equals(attachmentModel.getType()) ||
                                            TextUtils.isEmpty(attachmentModel.getFile()) || attachmentModel.getFile().startsWith("http") ||
                                            !FileUtils.INSTANCE.isFileImage(attachmentModel.getFile())) {
                                        // The tapped item is found by reference, so it must be the
                                        // very object held in the list.
                                        if (attachmentModel == attachment) {
                                            FileUtils.INSTANCE.openLocalStoredFile(attachment.getFile(), attachment.getName(), context);
                                        }
                                        continue;
                                    }
                                    if (attachmentModel == attachment) {
                                        position = finalPosition;
                                    }
                                    finalPosition++;
                                    imageList.add(new LocalMedia(attachmentModel.getFile()));
                                }
                                // The preview starts with request code 69 only when the tapped
                                // file is itself a local image. The context must be an Activity;
                                // otherwise the cast fails and the failure is only logged below.
                                if (!SelneVioUtils.isListEmpty(imageList) && FileUtils.INSTANCE.isFileImage(attachment.getFile())) {
                                    ((Activity) context).startActivityForResult(ImagePreviewActivity.startPreview(((Activity) context), imageList, imageList, 1, position, true, false), 69);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any failure while opening is logged, and the tap otherwise has no
                        // effect.
                        RflxLoggerUtil.INSTANCE.logException("QuestionAttachmentAdapt", e);
                    }
                }
            });
        }
    }


}

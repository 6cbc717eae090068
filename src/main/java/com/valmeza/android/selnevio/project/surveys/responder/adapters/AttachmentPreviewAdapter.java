/*
 * Shows attachment models as RecyclerView rows, each with a name, a size and either an image
 * thumbnail or a file-type icon, and lets the user open an item or, when enabled, delete it. The
 * adapter sorts the given list in place when it is built and keeps that same list as its only
 * data. Binding, deleting and clicking all index the list by the holder's adapter position. A
 * delete removes the model from the list, posts it on the default EventBus inside an
 * AttachmentList, and then notifies the adapter. Items whose file starts with "http" open through
 * ResponderUtils, and other items open in ImagePreviewActivity, which needs the context to be an
 * Activity.
 */
package com.valmeza.android.selnevio.project.surveys.responder.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.project.surveys.responder.ResponderUtils;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.activities.ImagePreviewActivity;
import com.valmeza.android.utils.filemanager.utils.FileUtils;
import com.valmeza.android.utils.imagepicker.model.LocalMedia;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.models.AttachmentModel;

import app.pulse.feed.AttachmentList;

import java.util.ArrayList;
import java.util.Collections;

import org.greenrobot.eventbus.EventBus;

public class AttachmentPreviewAdapter extends RecyclerView.Adapter<AttachmentPreviewAdapter.AttachmentViewHolder2> {

    private ArrayList<AttachmentModel> attachments;
    private final boolean deletable;
    private Context context;

    public AttachmentPreviewAdapter(Context context, ArrayList<AttachmentModel> attachments, boolean deletable) {
        this.attachments = attachments;
        // The sort reorders the caller's own list object, since the field holds the same
        // reference, so the caller also sees the new order and any later removals.
        Collections.sort(attachments);
        this.deletable = deletable;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(AttachmentViewHolder2 holder, int position) {
        try {
            int adapterPosition = holder.getAdapterPosition();
            AttachmentModel model = attachments.get(adapterPosition);
            String filePath = model.getFile();
            // Rows of type "U" show only the name, in the accent color, with no size and no
            // preview.
            if ("U".equals(model.getType())) {
                holder.size.setVisibility(View.GONE);
                holder.image.setVisibility(View.GONE);
                holder.name.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
            } else {
                holder.size.setVisibility(View.VISIBLE);
                holder.image.setVisibility(View.VISIBLE);
                holder.name.setTextColor(ContextCompat.getColor(context, R.color.dark_gray));
                // The extension is whatever follows the last dot. A name without a dot yields the
                // whole name, so "report" becomes type "report" and falls to the icon branch.
                String[] nameParts = model.getName().split("\\.");
                // Remote files have no local size, so a fixed unknown-size string is shown
                // instead.
                if (filePath.startsWith("http")) {
                    holder.size.setText(context.getString(com.valmeza.android.utils.R.string.SIZE_UNKNOWN));
                } else {
                    holder.size.setText(FileUtils.INSTANCE.readableByteCount(model.getSize(), true));
                }
                String type = nameParts[nameParts.length - 1];
                if ("png".equalsIgnoreCase(type) || "jpg".equalsIgnoreCase(type) ||
                        "jpeg".equalsIgnoreCase(type) || "bmp".equalsIgnoreCase(type) ||
                        "gif".equalsIgnoreCase(type)) {
                    // A recycled holder may still carry the shrunken FIT_XY settings from the icon
                    // branch, so the scale type captured at creation and a 1x scale are restored
                    // before loading.
                    holder.image.setScaleType(holder.defaultScaleType);
                    holder.image.setScaleX(1f);
                    holder.image.setScaleY(1f);
                    // The same placeholder covers both loading and a failed load, and
                    // thumbnail(0.5f) shows a half-size version first.
                    RequestOptions options = new RequestOptions()
                            .centerCrop()
                            .placeholder(R.drawable.image_placeholder)
                            .error(R.drawable.image_placeholder);
                    Glide
                            .with(context)
                            .load(filePath)
                            .apply(options)
                            .thumbnail(0.5f)
                            .into(holder.image);
                } else {
                    // File icons are drawn smaller than the thumbnail area, 45% wide and 50% tall,
                    // and stretched to fit.
                    holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
                    holder.image.setScaleX(0.45f);
                    holder.image.setScaleY(0.5f);
                    holder.image.setImageBitmap(SelneVioUtils.loadAttachmentIcon(context, type));
                }
            }
            holder.name.setText(model.getName());
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException("AttachmentPreviewAdapter", e);
        }
    }

    @Override
    public int getItemCount() {
        return attachments.size();
    }

    @Override
    public AttachmentViewHolder2 onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new AttachmentViewHolder2(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_attachment_preview, viewGroup, false));
    }

    /**
     * Listeners are attached once, when the holder is created, and read the current adapter
     * position at click time, so they follow items as they move.
     */
    class AttachmentViewHolder2 extends RecyclerView.ViewHolder {
        ImageView image;
        ImageView.ScaleType defaultScaleType;
        TextView name;
        TextView size;
        Button deleteButton;

        public AttachmentViewHolder2(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.ivAttachment);
            // Captures the layout's own scale type so that image rows can undo the icon branch's
            // FIT_XY.
            defaultScaleType = image.getScaleType();
            name = itemView.findViewById(R.id.tvImageName);
            size = itemView.findViewById(R.id.tvImageSize);
            deleteButton = itemView.findViewById(R.id.btnDelete);
            // deletable is fixed for the adapter's lifetime, so the button's visibility and
            // listener are decided once per holder.
            if (deletable) {
                deleteButton.setVisibility(View.VISIBLE);
                deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // NO_POSITION means the row is being removed or is not laid out yet, and a
                        // click on it does nothing.
                        if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                        ArrayList<AttachmentModel> models = new ArrayList<>();
                        models.add(attachments.remove(getAdapterPosition()));
                        EventBus.getDefault().post(new AttachmentList(models));
                        // getAdapterPosition still returns the removed index here because the
                        // adapter has not yet been notified of the change.
                        getOuterAdapter().notifyItemRemoved(getAdapterPosition());
                    }
                });
            } else {
                deleteButton.setVisibility(View.GONE);
            }

            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    AttachmentModel attachment = attachments.get(getAdapterPosition());
                    // Paths starting with "http" go to ResponderUtils.openFile with an empty
                    // fourth argument. Anything else, including an empty path, is previewed
                    // locally as a single LocalMedia.
                    if (!TextUtils.isEmpty(attachment.getFile()) && attachment.getFile().startsWith("http")) {
                        ResponderUtils.openFile(context, attachment.getName(), attachment.getFile(), "");
                    } else {
                        LocalMedia localMedia = new LocalMedia(attachment.getFile());
                        ArrayList<LocalMedia> selectedImages = new ArrayList<>();
                        selectedImages.add(localMedia);
                        // The cast requires an Activity context, and any other context type throws
                        // ClassCastException on click.
                        context.startActivity(
                                ImagePreviewActivity.startPreview((Activity) context, selectedImages, selectedImages, 1, 0,
                                        true, false)
                        );
                    }
                }
            };
            itemView.setOnClickListener(onClickListener);
        }

        /**
         * Lets the anonymous listener reach the enclosing adapter, because this inside the
         * listener refers to the listener itself.
         */
        final AttachmentPreviewAdapter getOuterAdapter() {
            return AttachmentPreviewAdapter.this;
        }

    }
}

/*
 * Shows a list of attachments as rows, each with a name, an optional size, a thumbnail or icon,
 * and remove and edit buttons. onCreateViewHolder inflates a row and the holder finds its child
 * views. onBindViewHolder then fills those views from the model at each position and wires the
 * buttons. Taps are passed to the three abstract callbacks, so a subclass decides what delete,
 * open and edit actually do. The adapter reads the caller's list directly, so its size and
 * contents are whatever that list holds when a row binds or a click fires.
 */
package selnevio.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.utils.filemanager.utils.FileUtils;
import com.valmeza.android.utils.models.AttachmentModel;

import java.util.ArrayList;

// Attachment adapter class
public abstract class AttachmentAdapter extends RecyclerView.Adapter<AttachmentAdapter.AttachmentViewHolder2> {

    /**
     * Kept as the caller's own list object, so getItemCount, binding and the click handlers all
     * see any later changes to it.
     */
    private ArrayList<AttachmentModel> mAttachmentList;

    public AttachmentAdapter(ArrayList<AttachmentModel> attachmentList){
        this.mAttachmentList = attachmentList;
    }

    @Override
    public int getItemCount() {
        return mAttachmentList.size();
    }


    /**
     * Every visibility and listener is set again on each bind because holders are recycled, and a
     * row would otherwise keep the state of the attachment it last showed.
     */
    @Override
    public void onBindViewHolder(final AttachmentViewHolder2 holder, int position) {
        final AttachmentModel attachment = mAttachmentList.get(position);
        // Attachments of type "U" have no size shown; every other type gets a readable byte count,
        // using base-1000 units if the boolean flag selects SI units.
        if( "U".equals( attachment.getType() )){
            holder.fileSizeView.setVisibility(View.GONE);
        }
        else {
            holder.fileSizeView.setVisibility(View.VISIBLE);
            holder.fileSizeView.setText(FileUtils.INSTANCE.readableByteCount(attachment.getSize(), true));
        }
        holder.fileNameView.setText(attachment.getName());

        if( "U".equals( attachment.getType() )){
            holder.attachmentImage.setImageDrawable( ContextCompat.getDrawable( holder.attachmentImage.getContext(), com.valmeza.android.utils.R.drawable.ic_link) );
            // Clears any image listener left on a recycled holder by an earlier file row, so
            // tapping a "U" row's icon does nothing.
            holder.attachmentImage.setOnClickListener(null);
        }
        else {
            if (FileUtils.INSTANCE.isFileImage(attachment.getFile())) {
                setAttachmentImage(attachment.getFile(), holder);
            } else {
                holder.attachmentImage.setImageDrawable(ContextCompat.getDrawable(holder.attachmentImage.getContext(), com.valmeza.android.utils.R.drawable.ic_attach_file));
            }

            holder.attachmentImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (FileUtils.INSTANCE.isFileImage(attachment.getFile())) {
                        // The position is read again at tap time because rows may have moved since
                        // binding; NO_POSITION means the row is being removed or laid out, so the
                        // tap is ignored.
                        if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                        onItemClicked(holder.getAdapterPosition(), mAttachmentList.get(holder.getAdapterPosition()));
                    } else {
                        // Files that are not images are opened directly here, without going
                        // through the onItemClicked callback.
                        FileUtils.INSTANCE.openLocalStoredFile(attachment.getFile(),
                                attachment.getName(), holder.attachmentImage.getContext());
                    }
                }
            });
        }
        holder.removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                onItemDelete(holder.getAdapterPosition(), mAttachmentList.get(holder.getAdapterPosition()));
            }
        });

        // Only image files can be edited, but the edit listener is attached either way and fires
        // only while the button is visible.
        if (FileUtils.INSTANCE.isFileImage(attachment.getFile())) {
            holder.editButton.setVisibility(View.VISIBLE);
        } else {
            holder.editButton.setVisibility(View.GONE);
        }
        holder.editButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                onItemEdit(holder.getAdapterPosition(), mAttachmentList.get(holder.getAdapterPosition()));
            }
        });
    }

    private void setAttachmentImage(String attachmentImage, AttachmentViewHolder2 holder) {

        // FIT_XY is set on the view, but the centerCrop in the request options below has already
        // shaped the bitmap Glide delivers.
        holder.attachmentImage.setScaleType(ImageView.ScaleType.FIT_XY);
        holder.attachmentImage.setVisibility(View.VISIBLE);
        holder.removeButton.setVisibility(View.VISIBLE);
        // The current time as signature gives every bind a new cache key, so Glide reloads the
        // file instead of reusing a cached copy, which picks up edits made to the same path.
        RequestOptions requestOptions = new RequestOptions()
                .signature(new com.bumptech.glide.signature.ObjectKey(String.valueOf(System.currentTimeMillis())))
                .centerCrop()
                .placeholder(R.drawable.image_placeholder)
                .error(R.drawable.image_placeholder)
                .dontAnimate();
        Glide.with(holder.attachmentImage.getContext())
                .asBitmap()
                .load(attachmentImage)
                .apply(requestOptions)
                .thumbnail(0.5f)
                .into(holder.attachmentImage);
    }


    @Override
    public AttachmentViewHolder2 onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.task_attachment_layout, parent, false);
        return new AttachmentViewHolder2(view);
    }

    class AttachmentViewHolder2 extends RecyclerView.ViewHolder {
        TextView fileNameView;
        TextView fileSizeView;
        ImageView removeButton;
        ImageView attachmentImage;
        ImageView editButton;

        AttachmentViewHolder2(View view) {
            super(view);
            // Long-press is enabled on the whole row, though no long-click listener is set in this
            // adapter.
            view.setLongClickable(true);
            this.fileNameView = view.findViewById(R.id.attachment_file_name_tv);
            this.fileSizeView = view.findViewById(R.id.attachment_file_size_tv);
            this.removeButton = view.findViewById(R.id.remove_attach);
            this.attachmentImage = view.findViewById(R.id.survey_attachment_image);
            this.editButton = view.findViewById(R.id.edit_attach);
        }
    }
    /**
     * Each callback gets the holder's current adapter position and the model at that position in
     * the list.
     */
    public abstract void onItemDelete(int pos, AttachmentModel attachmentModel);
    public abstract void onItemClicked(int pos, AttachmentModel attachmentModel);
    public abstract void onItemEdit(int pos, AttachmentModel attachmentModel);
}

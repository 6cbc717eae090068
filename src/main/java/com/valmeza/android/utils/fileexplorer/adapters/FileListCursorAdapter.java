/*
 * Shows file rows from a Cursor whose targetColumn holds a file path. Each row builds a
 * LibraryFileModel from that path to get its name, date, size and icon. One constructor runs a
 * ContentResolver query and passes the result to the base RecyclerViewCursorAdapter through
 * swapCursor. The other takes a ready cursor. A click rebuilds the model from the cursor row at
 * the clicked position and passes it to a LocalDirectoryAdapter.OnItemListener, the same listener
 * type the list-based adapter uses.
 */
package com.valmeza.android.utils.fileexplorer.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valmeza.android.utils.R;
import com.valmeza.android.utils.fileexplorer.model.LibraryFileModel;
import com.valmeza.android.utils.fileexplorer.providers.FileProvidersHelper;
import com.valmeza.android.utils.views.RecyclerViewCursorAdapter;

public class FileListCursorAdapter extends RecyclerViewCursorAdapter<FileListCursorAdapter.ViewHolder> {
    private LocalDirectoryAdapter.OnItemListener onItemListener;
    /**
     * Name of the path column read from every row. It must be in the cursor's columns, or
     * getColumnIndex returns -1.
     */
    private String targetColumn = "";

    public FileListCursorAdapter(Context context, Uri uri, String[] projection, String targetColumn, LocalDirectoryAdapter.OnItemListener listItemListener) {
        // Leaves selection, selection arguments and sort order null, so the query is unfiltered
        // and in the provider's default order.
        this(context, uri, projection, targetColumn, null, null, null, listItemListener);
    }

    public FileListCursorAdapter(Context context, Uri uri, String[] projection, String targetColumn, String selection, String[] selectionArgs, String sortOrder, LocalDirectoryAdapter.OnItemListener listItemListener) {
        // Starts with no cursor. swapCursor installs the real one only after the fields it needs
        // are set.
        super(null);
        this.targetColumn = targetColumn;
        this.onItemListener = listItemListener;
        // ContentResolver.query runs synchronously on the calling thread.
        swapCursor(context.getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder));
    }

    public FileListCursorAdapter(Cursor cursor, String targetColumn, LocalDirectoryAdapter.OnItemListener listItemListener) {
        super(null);
        this.targetColumn = targetColumn;
        this.onItemListener = listItemListener;
        swapCursor(cursor);
    }

    /**
     * Moves the adapter's cursor to the row and reads the path there. If moveToPosition fails, for
     * example on a position past the last row, it returns null, and that null is what the click
     * listener passes on.
     */
    private LibraryFileModel getFileModel(int adapterPosition) {
        LibraryFileModel libraryFileModel = null;

        if (getCursor().moveToPosition(adapterPosition)) {
            String path = getCursor().getString(getCursor().getColumnIndex(targetColumn));
            libraryFileModel = new LibraryFileModel(path);
        }

        return libraryFileModel;
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    protected void onBindViewHolder(ViewHolder viewHolder, Cursor cursor) {
        String path = cursor.getString(cursor.getColumnIndex(targetColumn));
        LibraryFileModel fileModel = new LibraryFileModel(path);

        viewHolder.title.setText(fileModel.getFileName());
        viewHolder.date.setText(fileModel.getFileLastModified());

        if (fileModel.isDirectory()) {
            // An icon of -1 means the model has none of its own, so the generic folder drawable is
            // used.
            viewHolder.iconThumb.setImageResource(fileModel.getIcon() != -1 ? fileModel.getIcon() : R.drawable.ic_local_folder_icon);
            // Builds the count text: 0 children gives "Empty", 1 gives "1 Item", 3 gives "3
            // Items".
            viewHolder.size.setText(fileModel.childCount() > 0 ? String.format("%d Item%s", fileModel.childCount(), ((fileModel.childCount() > 1) ? "s" : "")) : "Empty");

        } else {
            // The MIME-based icon is prepared first so Glide can show it as the error image.
            Drawable drawable = FileProvidersHelper.getInstance().loadMimeIcon(viewHolder.iconThumb.getContext(), fileModel.getFileAbsPath());

            // Glide tries to decode the path as an image, which gives real thumbnails for
            // pictures. When the decode fails, for example on a text file, the MIME icon from
            // above is shown instead.
            Glide.with(viewHolder.iconThumb.getContext())
                    .load(fileModel.getFileAbsPath())
                    .apply(new RequestOptions().error(drawable))
                    .into(viewHolder.iconThumb);

            viewHolder.size.setText(fileModel.getFileSize());
            viewHolder.size.setText(fileModel.getFileSize());

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.file_item_layout, parent, false));
    }

    /**
     * Uses the same row layout as LocalDirectoryAdapter, but button_popup gets no listener or
     * visibility change here.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView iconThumb;
        public ImageView button_popup;
        public TextView title;
        public TextView date;
        public TextView size;


        public ViewHolder(View itemView) {
            super(itemView);

            iconThumb = itemView.findViewById(R.id.icon_thumb);
            button_popup = itemView.findViewById(R.id.button_popup);
            title = itemView.findViewById(R.id.title);
            date = itemView.findViewById(R.id.date);
            size = itemView.findViewById(R.id.size);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Ignores clicks on a holder whose item is gone.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // onItemListener is called without a null check, so constructors must receive
                    // a listener.
                    onItemListener.onClick(getFileModel(getAdapterPosition()));
                }
            });
        }
    }
}

/*
 * Shows root-folder entries in which some entries are dividers. getItemViewType gives divider rows
 * the type FILES_SEPARATOR and all others FILES. onCreateViewHolder inflates the same
 * file_item_layout for every type, and onBindViewHolder fills text and icon only for non-divider
 * rows. A click passes the model at the clicked position to OnItemListener without checking for
 * dividers. The context is kept only so each model can build its item-count text.
 */
package com.valmeza.android.utils.fileexplorer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.utils.R;
import com.valmeza.android.utils.fileexplorer.model.LibraryFileModel;

import java.util.ArrayList;

public class RootFolderAdapter extends RecyclerView.Adapter<RootFolderAdapter.ViewHolder> {
    /**
     * View-type ids. The values only need to differ from each other.
     */
    public static final int FILES = 111;
    public static final int FILES_SEPARATOR = 222;

    ArrayList<LibraryFileModel> libraryFileModels;
    private final OnItemListener itemListener;
    /**
     * Used only for getFileItems when binding.
     */
    private Context context;

    public RootFolderAdapter(Context context, ArrayList<LibraryFileModel> libraryFileModels, OnItemListener libraryListener) {
        this.context = context;
        this.libraryFileModels = libraryFileModels;
        this.itemListener = libraryListener;
    }

    @Override
    public int getItemCount() {
        return libraryFileModels.size();
    }

    @Override
    public int getItemViewType(int position) {
        LibraryFileModel model = libraryFileModels.get(position);

        // Dividers get their own view type, so RecyclerView never reuses a filled file holder for
        // a divider row or the reverse.
        if (model.isDivider()) {
            return FILES_SEPARATOR;

        } else {
            return FILES;
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        LibraryFileModel model = libraryFileModels.get(i);

        // Divider rows are left unbound and show the layout's own default content. This relies on
        // the separate view type above, because a reused file holder would otherwise keep the old
        // text.
        if (!model.isDivider()) {
            viewHolder.title.setText(model.getFileName());
            viewHolder.date.setText(model.getFileLastModified());
            viewHolder.iconThumb.setImageResource(model.getIconImage());
            // getFileItems builds the size line from the context, where LocalDirectoryAdapter
            // formats a child count itself.
            viewHolder.size.setText(model.getFileItems(context));
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every branch inflates the same layout, so the view type only keeps divider and file
        // holders in separate recycling pools.
        switch (viewType) {
            case FILES:
                return new ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.file_item_layout, parent, false));

            case FILES_SEPARATOR:
                return new ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.file_item_layout, parent, false));

            default:
                return new ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.file_item_layout, parent, false));
        }
    }

    public interface OnItemListener {
        void onClick(LibraryFileModel libraryFileModel);
    }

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
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // Divider rows pass this check too, so the listener can receive a divider
                    // model.
                    itemListener.onClick(libraryFileModels.get(getAdapterPosition()));
                }
            });
        }
    }
}

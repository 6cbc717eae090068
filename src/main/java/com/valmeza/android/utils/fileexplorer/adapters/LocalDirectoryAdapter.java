/*
 * Shows a list of LibraryFileModel entries, filters it by file name and offers compression of
 * folders. libraryFileModels is the displayed list and is replaced by each filter result.
 * searchLibraryFileModels is a copy of the starting list and is always the filter's source. A row
 * click passes an allowed file to OnItemListener.onClick, or else shows a toast. The folder popup
 * runs ZipFilesUtils, whose notify callback is relayed to OnItemListener.notifyList.
 */
package com.valmeza.android.utils.fileexplorer.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valmeza.android.utils.R;
import com.valmeza.android.utils.fileexplorer.model.LibraryFileModel;
import com.valmeza.android.utils.fileexplorer.providers.FileProvidersHelper;
import com.valmeza.android.utils.fileexplorer.utils.ZipFilesUtils;

import java.util.ArrayList;

public class LocalDirectoryAdapter extends RecyclerView.Adapter<LocalDirectoryAdapter.ViewHolder> implements Filterable {
    /**
     * The displayed list. Holder positions index into it.
     */
    ArrayList<LibraryFileModel> libraryFileModels;
    /**
     * Copied at construction, so later changes to the caller's list are not seen by the filter.
     */
    ArrayList<LibraryFileModel> searchLibraryFileModels;

    private final OnItemListener itemListener;

    public LocalDirectoryAdapter(ArrayList<LibraryFileModel> libraryFileModels, OnItemListener libraryListener) {
        this.libraryFileModels = libraryFileModels;
        this.searchLibraryFileModels = new ArrayList<>(this.libraryFileModels);
        this.itemListener = libraryListener;
    }

    /**
     * The position indexes libraryFileModels as it stands when the menu item is clicked.
     */
    private void showPopupMenu(View view, int position) {
        PopupMenu popup = new PopupMenu(view.getContext(), view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.popup_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.menu_compress) {
                    zipFolder(libraryFileModels.get(position), view.getContext());
                }
                // Returning false reports the menu click as not consumed.
                return false;
            }
        });
        popup.show();
    }

    private void zipFolder(LibraryFileModel libraryFileModel, Context context) {
        // ZipFilesUtils calls notifyList through this listener, and the call is passed straight to
        // itemListener.
        ZipFilesUtils zipFilesUtils = new ZipFilesUtils(new ZipFilesUtils.NotifyListener() {
            @Override
            public void notifyList() {
                itemListener.notifyList();
            }
        });
        // The number is appended straight onto the folder path, so for a folder "/sdcard/Docs" and
        // 1234 ms the archive is "/sdcard/Docs1234.zip", beside the folder and not inside it.
        // SystemClock.currentThreadTimeMillis is the calling thread's CPU time in milliseconds.
        String destination = libraryFileModel.getFileAbsPath() + String.format("%d.zip", SystemClock.currentThreadTimeMillis());
        zipFilesUtils.zipDirectoryTask(libraryFileModel.getFileAbsPath(), destination, context);
    }

    @Override
    public Filter getFilter() {
        // A new Filter is built on every call, and each filter reads the snapshot list.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                ArrayList<LibraryFileModel> filterables;

                // An empty query returns the snapshot object itself, not a copy. After
                // publishResults, the displayed list and the snapshot are then the same list.
                if (charSequence.toString().isEmpty()) {
                    filterables = searchLibraryFileModels;
                } else {
                    filterables = new ArrayList<>();
                    for (LibraryFileModel model : searchLibraryFileModels) {
                        // Plain case-sensitive substring test: "doc" matches "mydoc.txt" but not
                        // "Doc.txt".
                        if (model.getFileName().contains(charSequence)) {
                            filterables.add(model);
                        }
                    }
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = filterables;

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Replaces the displayed list wholesale, so the whole data set is refreshed.
                libraryFileModels = (ArrayList<LibraryFileModel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemCount() {
        // Follows the displayed, possibly filtered, list rather than the snapshot.
        return libraryFileModels.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        LibraryFileModel model = libraryFileModels.get(i);

        viewHolder.title.setText(model.getFileName());
        viewHolder.date.setText(model.getFileLastModified());

        if (model.isDirectory()) {
            // Folders show the compress button only when FileProvidersHelper allows zip
            // operations.
            if (FileProvidersHelper.getInstance().zipOprationIsAllowed()) {
                viewHolder.button_popup.setVisibility(View.VISIBLE);
            }

            viewHolder.iconThumb.setImageResource(model.getIcon() != -1 ? model.getIcon() : R.drawable.ic_local_folder_icon);
            // Same count text as elsewhere: 0 gives "Empty", 1 gives "1 Item", 2 gives "2 Items".
            viewHolder.size.setText(model.childCount() > 0 ? String.format("%d Item%s", model.childCount(), ((model.childCount() > 1) ? "s" : "")) : "Empty");
        } else {
            // Files never get the compress button, because the popup only compresses folders.
            viewHolder.button_popup.setVisibility(View.GONE);
            Drawable drawable = FileProvidersHelper.getInstance().loadMimeIcon(viewHolder.iconThumb.getContext(), model.getFileAbsPath());

            // Glide loads the file path as an image. If that fails, the MIME icon from above is
            // shown.
            Glide.with(viewHolder.iconThumb.getContext())
                    .load(model.getFileAbsPath())
                    .apply(new RequestOptions().error(drawable))
                    .into(viewHolder.iconThumb);

            viewHolder.size.setText(model.getFileSize());
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.file_item_layout, parent, false));
    }

    public interface OnItemListener {
        void onClick(LibraryFileModel libraryFileModel);
        void notifyList();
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

            button_popup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    showPopupMenu(view, getAdapterPosition());
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    LibraryFileModel libraryFileModel = libraryFileModels.get(getAdapterPosition());
                    // allowedFile decides whether the listener is told. Otherwise the toast shows
                    // the invalid-format text followed by the allowed extension list.
                    if (libraryFileModel.allowedFile()) {
                        itemListener.onClick(libraryFileModel);
                    } else {
                        Toast.makeText(view.getContext(), view.getContext().getString(R.string.INVALID_FILE_FORMAT)
                                + FileProvidersHelper.getInstance().allowedExtList, Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }
}

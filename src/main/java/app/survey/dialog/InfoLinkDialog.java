/*
 * Dialog that lists file or link entries and opens one when it is tapped. newInstance stores the
 * list in the arguments bundle, and onCreateDialog reads it back into the files field. It then
 * builds a RecyclerView inside an AlertDialog. The inner adapter reads that same field for the
 * item count, every row and every click.
 */
package app.survey.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.project.surveys.responder.ResponderUtils;
import com.valmeza.android.selnevio.project.surveys.types.forms.models.FileInfo;
import com.valmeza.android.utils.views.recycler.dividers.ItemDivider;

import java.util.ArrayList;

public class InfoLinkDialog extends DialogFragment {
    RecyclerView recyclerView;
    private AlertDialog dialog;
    /**
     * Filled only from the arguments in onCreateDialog; the adapter reads it directly for its
     * count and each row.
     */
    ArrayList<FileInfo> files = null;

    /**
     * The framework restores fragment arguments when the fragment is recreated, so the list is
     * read from there rather than kept only in a field.
     */
    public static InfoLinkDialog newInstance(ArrayList<FileInfo> info) {
        Bundle args = new Bundle();
        args.putSerializable("QUES_INFO", info);
        InfoLinkDialog fragment = new InfoLinkDialog();
        fragment.setArguments(args);

        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View layout = inflater.inflate(R.layout.infolink_fragment, null);
        Bundle extras = getArguments();
        if (null != extras) {
            if (extras.containsKey("QUES_INFO")) {
                // The unchecked cast relies on newInstance having stored an ArrayList of FileInfo
                // under this key.
                files = (ArrayList<FileInfo>) extras.getSerializable("QUES_INFO");

            }
        }


        recyclerView = layout.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new ItemDivider(getContext(), R.drawable.bg_diver));

        recyclerView.setAdapter(new FileInfoAdapter());
        dialog = new androidx.appcompat.app.AlertDialog.Builder(getActivity())
                .setView(layout)
                .setPositiveButton("", null)
                .setNegativeButton("", null)
                .create();
        return dialog;
    }

    class FileInfoAdapter extends RecyclerView.Adapter<FileInfoAdapter.FileInfoViewHolder> {

        @Override
        public void onBindViewHolder(@NonNull FileInfoViewHolder holder, int position) {
            holder.label.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
            // Type F entries, matched case-insensitively, show their file name, or their data when
            // the name is empty; every other type shows its display name.
            if ("F".equalsIgnoreCase(files.get(position).getType())) {
                holder.label.setText(TextUtils.isEmpty(files.get(position).getFileName())?files.get(position).getData():files.get(position).getFileName());

            } else {
                holder.label.setText(files.get(position).getDisplayName());
            }
            holder.label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read again at click time because the bound position can be
                    // stale after the list changes. NO_POSITION means the row has left the
                    // adapter, so the click is ignored.
                    if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    ResponderUtils.openAttachment(getContext(), files.get(holder.getAdapterPosition()));
                }
            });
        }

        @Override
        public int getItemCount() {
            return files.size();
        }

        @NonNull
        @Override
        public FileInfoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each row inflates simple_text_view without attaching it to the parent; the holder
            // keeps its tvLabel text view.
            return new FileInfoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_text_view, parent, false));
        }

        class FileInfoViewHolder extends RecyclerView.ViewHolder {
            TextView label;

            public FileInfoViewHolder(View itemView) {
                super(itemView);
                label = itemView.findViewById(R.id.tvLabel);
            }
        }
    }

}

/*
 * Adds click handling to the shared string list adapter. Each holder the parent creates gets one
 * click listener, which forwards the tapped position together with the sheet this adapter was
 * built with.
 */
package com.valmeza.android.account.managers.accountsetting.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.valmeza.android.selnevio.utils.StringListAdapter;

import java.util.ArrayList;

/** The options of the "report a problem" bottom sheet, one text row each; a tap reports its position. */
public class ReportProblemAdapter extends StringListAdapter {

    /** Told which option of the sheet was tapped. */
    public interface OnProblemCLickListener {
        void onReportProblemCLicked(int position, BottomSheetDialog bottomSheetDialog);
    }

    private final OnProblemCLickListener listener;
    private final BottomSheetDialog bottomSheetDialog;

    public ReportProblemAdapter(Context context, ArrayList<String> items, OnProblemCLickListener listener, BottomSheetDialog bottomSheetDialog) {
        super(context, items);
        this.listener = listener;
        this.bottomSheetDialog = bottomSheetDialog;
    }

    @NonNull
    @Override
    public StringViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent creates and inflates the holder; the listener is attached here, once per
        // holder rather than on every bind.
        final StringViewHolder holder = super.onCreateViewHolder(parent, viewType);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = holder.getAdapterPosition();
                // With a null listener taps do nothing, and NO_POSITION skips a row that is
                // mid-removal.
                if (position != RecyclerView.NO_POSITION && listener != null) {
                    listener.onReportProblemCLicked(position, bottomSheetDialog);
                }
            }
        });
        return holder;
    }
}

package com.valmeza.android.account.managers.accountsetting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;

/** The options of the "report a problem" bottom sheet, one text row each; a tap reports its position. */
public class ReportProblemAdapter extends RecyclerView.Adapter<ReportProblemAdapter.OptionViewHolder> {

    /** Told which option of the sheet was tapped. */
    public interface OnProblemCLickListener {
        void onReportProblemCLicked(int position, BottomSheetDialog bottomSheetDialog);
    }

    private final Context context;
    private final ArrayList<String> items;
    private final OnProblemCLickListener listener;
    private final BottomSheetDialog bottomSheetDialog;

    public ReportProblemAdapter(Context context, ArrayList<String> items, OnProblemCLickListener listener, BottomSheetDialog bottomSheetDialog) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.bottomSheetDialog = bottomSheetDialog;
    }

    @NonNull
    @Override
    public OptionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new OptionViewHolder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull OptionViewHolder holder, int position) {
        holder.text.setText(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class OptionViewHolder extends RecyclerView.ViewHolder {
        final TextView text;

        OptionViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(android.R.id.text1);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION && listener != null) {
                        listener.onReportProblemCLicked(position, bottomSheetDialog);
                    }
                }
            });
        }
    }
}

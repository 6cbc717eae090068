/*
 * Shows each QRScanOptionModel in the given list as one row of Android's built-in single-line
 * layout, with row count and order taken straight from that list. The list is held, not copied, so
 * changes to it show only after the caller notifies the adapter.
 */
package com.valmeza.android.account.managers.qrcodeproject.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.account.managers.qrcodeproject.models.QRScanOptionModel;

import java.util.ArrayList;

/**
 * Rows of the scan option list, one label each.
 */
public class QRScanOptionAdapter extends RecyclerView.Adapter<QRScanOptionAdapter.OptionViewHolder> {

    private final ArrayList<QRScanOptionModel> options;
    private final Context context;

    public QRScanOptionAdapter(ArrayList<QRScanOptionModel> options, Context context) {
        this.options = options;
        this.context = context;
    }

    @NonNull
    @Override
    public OptionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached, because RecyclerView
        // attaches the row itself.
        return new OptionViewHolder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull OptionViewHolder holder, int position) {
        holder.label.setText(options.get(position).getLabel());
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    static class OptionViewHolder extends RecyclerView.ViewHolder {
        final TextView label;

        OptionViewHolder(View itemView) {
            super(itemView);
            // text1 is the TextView id inside simple_list_item_1.
            label = itemView.findViewById(android.R.id.text1);
        }
    }
}

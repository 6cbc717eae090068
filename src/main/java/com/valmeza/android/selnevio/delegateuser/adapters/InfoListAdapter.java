/*
 * Displays a plain list of strings in a RecyclerView, one text row each, with no selection or
 * click handling.
 */
package com.valmeza.android.selnevio.delegateuser.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.mywork1610.R;

import java.util.ArrayList;

/**
 * Implements the Recycler view adapter for the information list.
 */

public class InfoListAdapter extends RecyclerView.Adapter<InfoListAdapter.InfoViewHolder> {

    /**
     * The caller's list is held directly, so changes to it appear only after the adapter is
     * notified.
     */
    ArrayList<String> items;

    public InfoListAdapter(Context context, ArrayList<String> items){
        this.items = items;
    }

    @NonNull
    @Override
    public InfoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.info_list_item, parent, false);
        return new InfoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull InfoViewHolder holder, int position) {

        // A failure while binding is swallowed, and the recycled row keeps the text it showed
        // before.
        try {
            String item = items.get(position);
            holder.textView.setText(item);
        }catch (Exception e){
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public class InfoViewHolder extends RecyclerView.ViewHolder {

        TextView textView;

        public InfoViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.textView);
        }
       }
}

/*
 * Shows validation groups as rows, each with a title and a nested vertical list of that group's
 * SubmitError entries. Each bind reads one ValidationData by position, colours its title, and
 * gives the group's error list to a new ErrorSubitemAdapter on the row's own inner RecyclerView.
 * The adapter keeps the ArrayList it was given rather than a copy, so whoever changes that list
 * must notify the adapter.
 */
package com.valmeza.android.selnevio.project.surveys.responder.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.project.surveys.responder.models.questions.SubmitError;
import com.valmeza.android.selnevio.project.surveys.responder.models.questions.ValidationData;
import com.valmeza.android.selnevio.utils.SelneVioUtils;

import java.util.ArrayList;

public class ErrorListAdapter extends RecyclerView.Adapter<ErrorListAdapter.ErrorViewHolder> {

    Context context;
    ArrayList<ValidationData> validations;

    public ErrorListAdapter(Context context, ArrayList<ValidationData> validations) {
        this.context = context;
        this.validations = validations;
    }

    /**
     * Each row holder owns its inner RecyclerView and gets its LinearLayoutManager once, when it
     * is created, so later binds only swap the inner adapter.
     */
    class ErrorViewHolder extends RecyclerView.ViewHolder{
        TextView title;
        RecyclerView errorList;

        public ErrorViewHolder(View itemView) {
            super(itemView);

            title = (TextView)itemView.findViewById(androidx.media.R.id.text);
            errorList = (RecyclerView)itemView.findViewById(R.id.errorList);

            errorList.setLayoutManager(new LinearLayoutManager(context));
        }
    }

    @Override
    public void onBindViewHolder(ErrorViewHolder holder, int position) {
        // The row is looked up by the holder's current adapter position, which indexes validations
        // directly.
        int adapterPosition = holder.getAdapterPosition();

        ValidationData validation = validations.get(adapterPosition);

        holder.title.setText(validation.getName());

        ArrayList<SubmitError> errors = validation.getQuestionList();

        // The first entry is highlighted in red
        if(adapterPosition == 0)
            holder.title.setTextColor(ContextCompat.getColor(context, R.color.red));
        else {
            holder.title.setTextColor(ContextCompat.getColor(context, R.color.black));
        }

        // When the question list is null or empty, the nested list's adapter is cleared.
        if(!SelneVioUtils.isListEmpty(errors)){
            // A new inner adapter is built on every bind from this group's errors, so the nested
            // list always shows the group now bound.
            ErrorSubitemAdapter errorSubitemAdapter = new ErrorSubitemAdapter(context, errors);
            holder.errorList.setAdapter(errorSubitemAdapter);
        } else {
            // Clearing the adapter keeps a recycled holder from still showing the previous group's
            // errors.
            holder.errorList.setAdapter(null);
        }
    }

    @Override
    public int getItemCount() {
        // One row per ValidationData, so the outer list is empty when validations is empty.
        return validations.size();
    }

    @Override
    public ErrorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ErrorViewHolder(LayoutInflater.from(context).inflate(R.layout.error_item, parent, false));
    }
}

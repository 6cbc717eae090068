/*
 * Lists the errors of one validation group as numbered lines inside an ErrorListAdapter row. Each
 * line reads "sequence. name", so a sequence of 3 and a name of "Age" give "3. Age". A separator
 * view is shown under every line except the last.
 */
package com.valmeza.android.selnevio.project.surveys.responder.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.project.surveys.responder.models.questions.SubmitError;

import java.util.ArrayList;

public class ErrorSubitemAdapter extends RecyclerView.Adapter<ErrorSubitemAdapter.ErrorSubitemViewHolder> {

    Context context;
    ArrayList<SubmitError> errors;

    public ErrorSubitemAdapter(Context context, ArrayList<SubmitError> errors) {
        this.context = context;
        this.errors = errors;
    }

    /**
     * Holds the error text and the separator view; the separator's visibility is reset on every
     * bind.
     */
    class ErrorSubitemViewHolder extends RecyclerView.ViewHolder{

        TextView errorText;
        View separator;

        public ErrorSubitemViewHolder(View itemView) {
            super(itemView);

            errorText = (TextView)itemView.findViewById(androidx.media.R.id.text);
            separator = itemView.findViewById(R.id.vSeparator);
        }
    }

    @Override
    public void onBindViewHolder(ErrorSubitemViewHolder holder, int position) {
        // The error is read at the holder's current adapter position, which indexes errors
        // directly.
        int adapterPosition = holder.getAdapterPosition();

        SubmitError error = errors.get(adapterPosition);

        // %s formats each value through String.valueOf, so a null sequence number or name is
        // printed as "null".
        holder.errorText.setText(String.format("%s. %s", error.getSequenceNo(), error.getName()));

        // No separator after the last entry
        if(adapterPosition == getItemCount() - 1)
            holder.separator.setVisibility(View.GONE);
        else
            holder.separator.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        // The count also drives the last-line check in the bind: with 4 errors, only position 3
        // hides its separator, and holders at positions 0 to 2 show it again after recycling.
        return errors.size();
    }

    @Override
    public ErrorSubitemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ErrorSubitemViewHolder(LayoutInflater.from(context).inflate(R.layout.error_subitem, parent, false));
    }
}

/*
 * Base holder for summary list rows; each subclass fills its view in bind, receiving the item as
 * Object.
 */
package com.valmeza.android.selnevio.project.summary.viewHolders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class SummaryBaseViewHolder extends RecyclerView.ViewHolder {
    /**
     * Takes Object, so each subclass must cast to the model type it expects.
     */
    public abstract void bind(Object obj);

    public SummaryBaseViewHolder(View view) {
        super(view);
    }
}

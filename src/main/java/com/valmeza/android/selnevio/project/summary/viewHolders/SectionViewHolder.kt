/*
 * Shows a section heading by copying the title of a SectionModel into the row's title label.
 */
package com.valmeza.android.selnevio.project.summary.viewHolders

import android.view.View
import android.widget.TextView

import androidx.media.R

import com.valmeza.android.selnevio.project.summary.models.SectionModel

class SectionViewHolder(itemView: View) : SummaryBaseViewHolder(itemView) {
    private val titleTv: TextView = itemView.findViewById<View>(R.id.title) as TextView
    override fun bind(obj: Any?) {
        // A null or non-SectionModel argument throws and is silently caught, so the label keeps
        // its earlier text.
        try {
            val data = obj as SectionModel?
            val item = data!!.title
            titleTv.text = item
        } catch (e: Exception) {
        }
    }

}

package com.valmeza.android.selnevio.project.summary.viewHolders

import android.view.View
import android.widget.TextView

import com.valmeza.android.mywork1610.R
import com.valmeza.android.selnevio.project.summary.models.NotesModel

/**
 * Binds a notes row (view type 3): the notes text of the project or the task.
 */
class NotesViewHolder(itemView: View) : SummaryBaseViewHolder(itemView) {
    private val notesTv: TextView = itemView.findViewById<View>(R.id.note_text) as TextView

    override fun bind(obj: Any?) {
        notesTv.text = (obj as NotesModel).notes
    }
}

/*
 * Shows a list of PredeTaskList entries in a RecyclerView, one prede_task_layout row per entry.
 * onCreateViewHolder inflates a row, ViewHolder looks up its four TextViews once, and
 * onBindViewHolder fills them from the entry at that position, hiding status and date when their
 * text is empty.
 */
package com.valmeza.android.selnevio.project.summary.adaptor

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valmeza.android.mywork1610.R
import com.valmeza.android.selnevio.project.summary.data.PredeTaskList

class PredeTaskAdaptor(
        var context: Context,
        private var predeTaskList: ArrayList<PredeTaskList>?
) : RecyclerView.Adapter<PredeTaskAdaptor.ViewHolder>() {

    /**
     * Looks up the row's TextViews once, when the holder is created, so binding a recycled row
     * does no further view lookups.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var view: View
        var assignment: TextView
        var title: TextView
        var status: TextView
        var date: TextView

        init {
            view = itemView
            assignment = itemView.findViewById(R.id.assignment)
            title = itemView.findViewById(R.id.title)
            status = itemView.findViewById(R.id.status)
            date = itemView.findViewById(R.id.date)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(context)
        val v = inflater.inflate(R.layout.prede_task_layout, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        // The list must be set before the RecyclerView asks for a count, because the !! throws a
        // NullPointerException on a null list.
        return predeTaskList!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val list: PredeTaskList = predeTaskList!![position]
        holder.assignment.text = list.assignment
        holder.title.text = list.title
        // An empty or null status uses GONE, so the view takes no space. The VISIBLE branch is
        // needed because a recycled holder may still be GONE from an earlier row with no status.
        if (TextUtils.isEmpty(list.status)) holder.status.visibility = View.GONE else {
            holder.status.visibility = View.VISIBLE
            holder.status.text = list.status
        }
        // The date follows the same rule with taskSpan. For example, an entry with taskSpan ""
        // collapses the date view, and the next entry bound to that holder shows it again.
        if (TextUtils.isEmpty(list.taskSpan)) holder.date.visibility = View.GONE else {
            holder.date.visibility = View.VISIBLE
            holder.date.text = list.taskSpan
        }
    }

}

/*
 * Binds Stores records into summary_store_layout rows in a RecyclerView, hiding each text field
 * whose value is empty. The caller supplies the first list, and updateList appends further pages
 * to that same list, notifying only the inserted range. Each row's views are looked up once in
 * ViewHolder and reused by onBindViewHolder.
 */
package com.valmeza.android.components.activities

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valmeza.android.mywork1610.R
import com.valmeza.android.selnevio.project.summary.data.Stores

class SummaryStoreAdaptor(
    var context: Context,
    var storeList: ArrayList<Stores>,
) : RecyclerView.Adapter<SummaryStoreAdaptor.ViewHolder>() {
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = storeList!![position]
        // showAssignUser must be non-null for every item, and assignToUserName must be non-null
        // whenever it is true; either null throws here.
        if (item.showAssignUser ?: throw NullPointerException()) {
            holder.assignUser.text = item.assignToUserName ?: throw NullPointerException()
            holder.assignUser.visibility = View.VISIBLE
        } else {
            holder.assignUser.visibility = View.GONE
        }
        // Unlike the other fields, status is tested for emptiness directly; the visible and hidden
        // branches are simply swapped.
        if (TextUtils.isEmpty(item.statusDesc)) {
            holder.status.visibility = View.GONE
        } else {
            holder.status.text = item.statusDesc
            holder.status.visibility = View.VISIBLE
        }

        if (!TextUtils.isEmpty(item.fyiCat)) {
            holder.category.text = item.fyiCat
            holder.category.visibility = View.VISIBLE
        } else {
            holder.category.visibility = View.GONE
        }
        if (!TextUtils.isEmpty(item.person)) {
            holder.updatedBy.text = item.person
            holder.updatedBy.visibility = View.VISIBLE
        } else {
            holder.updatedBy.visibility = View.GONE
        }
        if (!TextUtils.isEmpty(item.date)) {
            holder.updatedOn.text = item.date
            holder.updatedOn.visibility = View.VISIBLE
        } else {
            holder.updatedOn.visibility = View.GONE
        }
        if (!TextUtils.isEmpty(item.hierarchy)) {
            holder.assignUnit.text = item.hierarchy
            holder.assignUnit.visibility = View.VISIBLE
        } else {
            holder.assignUnit.visibility = View.GONE
        }
        // The date range is hidden only when both ends are empty, so with startDate "S" and an
        // empty endDate the text reads "S - ".
        if (TextUtils.isEmpty(item.startDate) && TextUtils.isEmpty(item.endDate)) {
            holder.date.visibility = View.GONE
        } else {
            // Visibility is set in both branches for every field because recycled rows keep the
            // state left by their previous item.
            holder.date.text = String.format("%s - %s", item.startDate, item.endDate)
            holder.date.visibility = View.VISIBLE
        }
    }

    override fun getItemCount(): Int {
        return storeList!!.size
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.summary_store_layout,
                viewGroup, false
            )
        )
    }

    /**
     * New items are appended to the list passed to the constructor, so the caller's list grows as
     * well.
     */
    fun updateList(newStoreList: ArrayList<Stores>) {
        // The old size is the first inserted position: with 10 items and 5 new ones, positions 10
        // to 14 are announced as inserted.
        var startindex = storeList!!.size
        storeList!!.addAll(newStoreList)
        notifyItemRangeInserted(startindex, newStoreList.size)
    }

    /**
     * Views are found once per inflated row so that binding only sets text and visibility.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var assignUser: TextView
        var date: TextView
        var status: TextView
        var category: TextView
        var assignUnit: TextView
        var updatedBy: TextView
        var updatedOn: TextView

        init {
            assignUser = itemView.findViewById<View>(R.id.assignUser) as TextView
            assignUnit = itemView.findViewById<View>(R.id.assignUnit) as TextView
            date = itemView.findViewById<View>(R.id.date) as TextView
            category = itemView.findViewById<View>(R.id.category) as TextView
            updatedBy = itemView.findViewById<View>(R.id.updatedBy) as TextView
            updatedOn = itemView.findViewById<View>(R.id.updatedOn) as TextView
            status = itemView.findViewById<View>(R.id.status) as TextView
        }
    }
}

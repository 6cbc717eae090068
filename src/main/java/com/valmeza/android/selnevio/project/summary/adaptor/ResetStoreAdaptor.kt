/*
 * Shows ResetStore records as a table in a RecyclerView, with each row inflated from
 * reset_store_layout into a ViewHolder that caches four column TextViews. onBindViewHolder first
 * picks a style by position: position 0 gets semi-bold black text on light gray, like a header,
 * and every other position gets regular dark gray text on custom_background. It then writes strId,
 * strName, updatedBy and updatedAt from the entry at that position into the columns. Whatever the
 * list's first entry holds is drawn in the header style.
 */
package com.valmeza.android.selnevio.project.summary.adaptor

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.valmeza.android.mywork1610.R
import com.valmeza.android.selnevio.project.summary.data.ResetStore

class ResetStoreAdaptor(
        var context: Context,
        private var storeList: ArrayList<ResetStore>?
) : RecyclerView.Adapter<ResetStoreAdaptor.ViewHolder>() {

    /**
     * Caches the whole row view, whose background is recoloured per position, and its four column
     * TextViews.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var view: View
        var storeId: TextView
        var storeName: TextView
        var updatedBy: TextView
        var updatedOn: TextView

        init {
            view = itemView
            storeId = itemView.findViewById(R.id.storeId)
            storeName = itemView.findViewById(R.id.storeName)
            updatedBy = itemView.findViewById(R.id.updatedBy)
            updatedOn = itemView.findViewById(R.id.updatedOn)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(context)
        val v = inflater.inflate(R.layout.reset_store_layout, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        // The list must be non-null whenever the RecyclerView queries it; the !! throws otherwise,
        // here and in onBindViewHolder.
        return storeList!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Each branch sets the font, colour and background for every column. Holders are recycled,
        // so if a holder first used for row 0 were later bound to row 5 without a full reset, it
        // would keep the header look.
        if (position == 0) {
            holder.storeId.typeface = ResourcesCompat.getFont(context, R.font.open_sans_semi_bold)
            holder.storeName.typeface = ResourcesCompat.getFont(context, R.font.open_sans_semi_bold)
            holder.updatedBy.typeface = ResourcesCompat.getFont(context, R.font.open_sans_semi_bold)
            holder.updatedOn.typeface = ResourcesCompat.getFont(context, R.font.open_sans_semi_bold)
            holder.storeId.setTextColor(ContextCompat.getColor(context, R.color.black))
            holder.storeName.setTextColor(ContextCompat.getColor(context, R.color.black))
            holder.updatedBy.setTextColor(ContextCompat.getColor(context, R.color.black))
            holder.updatedOn.setTextColor(ContextCompat.getColor(context, R.color.black))
            holder.view.setBackgroundColor(ContextCompat.getColor(context, R.color.light_gray))
        } else {
            holder.storeId.typeface = ResourcesCompat.getFont(context, R.font.open_sans_regular)
            holder.storeName.typeface = ResourcesCompat.getFont(context, R.font.open_sans_regular)
            holder.updatedBy.typeface = ResourcesCompat.getFont(context, R.font.open_sans_regular)
            holder.updatedOn.typeface = ResourcesCompat.getFont(context, R.font.open_sans_regular)
            holder.storeId.setTextColor(ContextCompat.getColor(context, R.color.dark_gray))
            holder.storeName.setTextColor(ContextCompat.getColor(context, R.color.dark_gray))
            holder.updatedBy.setTextColor(ContextCompat.getColor(context, R.color.dark_gray))
            holder.updatedOn.setTextColor(ContextCompat.getColor(context, R.color.dark_gray))
            holder.view.setBackgroundColor(ContextCompat.getColor(context, R.color.custom_background))
        }
        // The text is set after the styling, from the same position, so the header row shows its
        // own entry's fields in the same four columns.
        holder.storeId.text = storeList!![position].strId
        holder.storeName.text = storeList!![position].strName
        holder.updatedBy.text = storeList!![position].updatedBy
        holder.updatedOn.text = storeList!![position].updatedAt
    }

}

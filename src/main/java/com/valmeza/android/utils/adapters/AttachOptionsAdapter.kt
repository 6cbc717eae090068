/*
 * Fills a RecyclerView with the attachment options, one centred TextView cell per entry of the
 * list, and calls the listener with the option whose cell was tapped. Cells come from the platform
 * simple_list_item_1 layout, and the item count follows the list's size.
 */
package com.valmeza.android.utils.adapters

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valmeza.android.utils.models.AttachmentOptionModel

/** The attachment choices (camera, gallery, video, file) as icon-over-label cells; a tap reports the option. */
class AttachOptionsAdapter(
        private val options: ArrayList<AttachmentOptionModel>,
        private val context: Context?,
        private val listener: onSelectAttachOptionListener?
) : RecyclerView.Adapter<AttachOptionsAdapter.OptionViewHolder>() {

    /** Told which attachment option was chosen. */
    interface onSelectAttachOptionListener {
        fun onSelectAttachOption(option: AttachmentOptionModel)
    }

    /**
     * The holder's root view is the label itself, so the whole cell is the tap target.
     */
    class OptionViewHolder(val label: TextView) : RecyclerView.ViewHolder(label)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionViewHolder {
        /**
         * When no context was given, the parent's context inflates the cell.
         */
        val view = LayoutInflater.from(context ?: parent.context)
                .inflate(android.R.layout.simple_list_item_1, parent, false) as TextView
        view.gravity = Gravity.CENTER
        return OptionViewHolder(view)
    }

    override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
        val option = options[position]
        holder.label.text = option.optionName
        // The zeros leave the left, right and bottom without a drawable, so imgSrc, a drawable
        // resource id, is drawn above the text.
        holder.label.setCompoundDrawablesWithIntrinsicBounds(0, option.imgSrc, 0, 0)
        // The click listener is set again on each bind, so a recycled cell reports the option now
        // at its position. With a null listener, a tap does nothing.
        holder.label.setOnClickListener(View.OnClickListener { listener?.onSelectAttachOption(option) })
    }

    override fun getItemCount(): Int = options.size
}

/*
 * Holds the views of one visit-profile row and works in one of two modes fixed at construction. A
 * deletable holder is a plain list row: the adapter calls reset and setDeleteVisible, then fills
 * the texts, and clicks report the holder's adapter position. A non-deletable holder works as a
 * summary: reset calls bindModel(null) to show a fixed title and the count, bindCount writes the
 * map size, and a click reports index 0. Item clicks and delete taps both go to
 * ViewHolderListener.
 */
package app.selnevio.ui.visitprofile

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valmeza.android.mywork1610.R
import com.valmeza.android.selnevio.project.surveys.models.StoreSelectionModel

class VisitProfileViewHolder(itemView: View,
                             private val detailed: Boolean,
                             private val deletable : Boolean,
                             val listener: ViewHolderListener,
                             private val context: Context
)
    : RecyclerView.ViewHolder(itemView), View.OnClickListener {

    private val contentView: View? = itemView.findViewById(R.id.viewContent)
    val selectedItemText: TextView? = itemView.findViewById(R.id.tvSelectedItem)
    val titleText: TextView? = itemView.findViewById(R.id.itemTitle)
    private val deleteButton: ImageView? = itemView.findViewById(R.id.selectionDelete)
    private val countText: TextView? = itemView.findViewById(R.id.visitProfileCount)

    init {
        contentView?.setOnClickListener(this)
    }

     fun bindModel(model: StoreSelectionModel?) {
        // Only a detailed holder given a model shows the unit and profile names. Every other case,
        // including a null model, shows the fixed title and the count instead.
        if (detailed && model != null) {
            selectedItemText?.visibility = View.VISIBLE
            titleText?.text = model.assignUnitName
            if (model.profileDept != null) {
                selectedItemText?.text = model.profileDept.profileName
            }else selectedItemText?.text = ""
        } else {
            titleText?.text = context.getString(com.valmeza.android.utils.R.string.VISIT_PROFILE)
            selectedItemText?.visibility = View.INVISIBLE
            countText?.visibility = View.VISIBLE
        }
    }

     fun bindCount( map:HashMap<String, StoreSelectionModel>) {
        if (!detailed ) {
            // For example, a map with three entries shows the text 3.
            countText?.text = "${map.size}"
        }
    }

     fun setDeleteVisible(visible: Boolean) {
        // A non-deletable holder ignores this call, so its delete button keeps whatever visibility
        // the layout gave it.
        if (deletable) {
            if (visible) {
                deleteButton?.visibility = View.VISIBLE

                // The position is read at tap time, and NO_POSITION is ignored. A tap on a row
                // that has been removed, or that is waiting for layout, sends nothing.
                deleteButton?.setOnClickListener { if (adapterPosition != RecyclerView.NO_POSITION) listener.onVisitProfileDeleteClick(adapterPosition) }
            } else deleteButton?.visibility = View.GONE
        }
    }

     fun setContentVisible(visible: Boolean) {
        contentView?.visibility = if (visible) View.VISIBLE else View.GONE
    }

     fun reset() {
        if (deletable)
            countText?.visibility = View.GONE
        else
            bindModel(null)
    }

    override fun onClick(view: View?) {
        // A non-deletable holder always reports index 0. Since 0 never equals NO_POSITION, its
        // click always reaches the listener.
        val position = if (deletable) adapterPosition else 0
        if (position == RecyclerView.NO_POSITION) return
        listener.onVisitProfileItemClick(position)
    }

    interface ViewHolderListener {
        fun onVisitProfileDeleteClick(index: Int)
        fun onVisitProfileItemClick(index: Int)
    }
}

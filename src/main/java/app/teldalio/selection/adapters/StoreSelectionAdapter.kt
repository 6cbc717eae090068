/*
 * Lists store selections as rows showing a unit name and a role-user line, and lets each row be
 * deleted. The adapter reads and changes the storeSelectionModels list in place. A delete click
 * removes the entry first, then hands it to the subclass through onStoreDel, then animates the
 * row's removal.
 */
package app.teldalio.selection.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.valmeza.android.mywork1610.R
import com.valmeza.android.selnevio.project.surveys.models.StoreSelectionModel
import com.valmeza.android.utils.views.RSPImageButton
import com.valmeza.android.utils.views.RSPTextView

abstract class StoreSelectionAdapter(
    var storeSelectionModels: ArrayList<StoreSelectionModel>?,
    var context: Context
) : RecyclerView.Adapter<StoreSelectionAdapter.StoreSelectionViewHolder>() {

    /**
     * A null list is shown as zero rows rather than failing.
     */
    override fun getItemCount(): Int {
        return storeSelectionModels?.size ?: 0
    }

    override fun onBindViewHolder(holder: StoreSelectionViewHolder, position: Int) {

        val storeSelectionModel = storeSelectionModels?.get(position)

        holder.storeText.text = storeSelectionModel?.assignUnitName

        // With a null model or permit, each %s slot prints null, so the row reads like "null -
        // null".
        val profile = String.format(
            "%s - %s",
            storeSelectionModel?.walkPermDesc?.getROLE(), storeSelectionModel?.walkPermDesc?.getUSER()
        )
        holder.profileText.text = profile
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StoreSelectionViewHolder {

        val view: View =
            LayoutInflater.from(context).inflate(R.layout.item_store_selection, parent, false)
        return StoreSelectionViewHolder(view)
    }

    inner class StoreSelectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val storeText: RSPTextView = itemView.findViewById<View>(R.id.store_selected) as RSPTextView
        val profileText: RSPTextView = itemView.findViewById<View>(R.id.profile_selected) as RSPTextView
        private val deleteButton: RSPImageButton = itemView.findViewById<View>(R.id.btn_del) as RSPImageButton

        init {
            deleteButton.setOnClickListener {
                val position = adapterPosition
                // A holder that is already being removed has no position, so the click is ignored
                // rather than removing the wrong index.
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                val removedModel = storeSelectionModels?.removeAt(position)
                removedModel?.let { model ->
                    onStoreDel(model)
                }
                notifyItemRemoved(adapterPosition)
            }
        }
    }

    /**
     * Called after the entry has left the list, so implementations see the list without it.
     */
    abstract fun onStoreDel(storeSelectionModel: StoreSelectionModel)
}

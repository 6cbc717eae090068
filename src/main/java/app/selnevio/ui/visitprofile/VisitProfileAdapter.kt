/*
 * Shows one row for each key of the given store-selection map, with the unit name as the title and
 * the chosen profile name beneath it. Row clicks and delete taps go to a VisitProfileListener as
 * map keys. Row positions come from keyList, a snapshot of the keys taken at construction. Keys
 * added to the map later therefore get no row. Setting editMode redraws every row to show or hide
 * its delete button.
 */
package app.selnevio.ui.visitprofile

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valmeza.android.mywork1610.R
import com.valmeza.android.selnevio.project.surveys.models.StoreSelectionModel

class VisitProfileAdapter(private val visitProfileMap: HashMap<String, StoreSelectionModel>, private val listener: VisitProfileListener)
    : RecyclerView.Adapter<VisitProfileViewHolder>(), VisitProfileViewHolder.ViewHolderListener {

    /**
     * Rows follow the HashMap's iteration order, which is neither sorted nor insertion order.
     */
    private val keyList : ArrayList<String> = ArrayList(visitProfileMap.keys)

    var editMode : Boolean = false
    set(value) {
        field = value
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: VisitProfileViewHolder, position: Int) {
        holder.reset()
        holder.setDeleteVisible(editMode)

        val key = keyList[position]
        // The !! assumes that every key still in keyList is also present in the map.
        val storeSelectionModel = visitProfileMap[key]!!
        holder.titleText?.text = storeSelectionModel.assignUnitName
        holder.selectedItemText?.text = ""

      if(storeSelectionModel.profileDept != null){
          holder.selectedItemText?.text = storeSelectionModel.profileDept.profileName
      }
    }

    override fun getItemCount(): Int {
        return keyList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VisitProfileViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.visit_profile_item, parent, false)
        // Rows here are never detailed and are always deletable, so reset on these holders only
        // hides the count text.
        return VisitProfileViewHolder(view, detailed = false, deletable = true, listener = this,
                context =  parent.context
        )
    }

    override fun onVisitProfileDeleteClick(index: Int) {
        // The key is removed from keyList before the listener is called. The listener receives the
        // removed key, and getItemCount drops by one.
        val key = keyList.removeAt(index)
        listener.onItemDelete(key)
    }

    override fun onVisitProfileItemClick(index: Int) {
        listener.onItemClick(keyList[index])
    }

    interface VisitProfileListener {
        fun onItemClick(unitId: String)

        fun onItemDelete(unitId: String)
    }

}

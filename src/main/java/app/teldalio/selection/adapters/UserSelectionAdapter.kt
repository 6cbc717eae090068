/*
 * Shows users as selectable rows, with a tick on each user already chosen for the current walk
 * permit and store. The selection lives in the caller's selectedUserList, which the adapter adds
 * to and removes from in place. A tap toggles membership, redraws that row, and then reports the
 * user through onStoreUserSelected.
 */
package app.teldalio.selection.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valmeza.android.mywork1610.R
import com.valmeza.android.selnevio.project.surveys.models.StoreSelectionModel
import com.valmeza.android.selnevio.project.surveys.types.teldalio.models.DistributionModel
import com.valmeza.android.selnevio.project.surveys.types.teldalio.models.User
import com.valmeza.android.selnevio.project.surveys.types.teldalio.models.WalkPermit

abstract class UserSelectionAdapter(
    private val context: Context,
    private val userList: ArrayList<User>,
    private var walkPermit: WalkPermit,
    private var storeModel: DistributionModel,
    private var selectedUserList: ArrayList<StoreSelectionModel>
) : RecyclerView.Adapter<UserSelectionAdapter.UserSelectionViewHolder>() {

    override fun getItemCount(): Int {
        return userList.size
    }

    /**
     * Builds a fresh model from the permit, user and store, so the check only holds if
     * StoreSelectionModel equality compares those values rather than identity.
     */
    private fun isUserExist(user: User): Boolean {
        val storeSelectionModel = StoreSelectionModel(walkPermit, user, storeModel)
        return selectedUserList.contains(storeSelectionModel)
    }

    override fun onBindViewHolder(holder: UserSelectionViewHolder, position: Int) {

        val user = userList[position]
        holder.titleText.text = user.userName

        val exitIcon = isUserExist(user)
        holder.tickView.visibility = if (exitIcon) View.VISIBLE else View.GONE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserSelectionViewHolder {

        val view = LayoutInflater.from(context).inflate(R.layout.item_form_menu, parent, false)
        return UserSelectionViewHolder(view)
    }

    inner class UserSelectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tickView: View = itemView.findViewById(R.id.tick)
        val titleText: TextView = itemView.findViewById<View>(R.id.tvTitle) as TextView

        init {
            (itemView.findViewById<View>(R.id.btn_expand_toggle)).visibility = View.INVISIBLE

            itemView.setOnClickListener {
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                val user = userList[adapterPosition]
                val storeSelectionModel = StoreSelectionModel(walkPermit, user, storeModel)
                // A user already in the list is removed, otherwise added, so two taps restore the
                // original selection.
                if (isUserExist(user)) {
                    selectedUserList.remove(storeSelectionModel)
                } else {
                    selectedUserList.add(storeSelectionModel)
                }
                notifyItemChanged(adapterPosition)
                // Runs after the list change and the redraw, so the callback sees the updated
                // selection.
                onStoreUserSelected(user)
            }
        }

    }

    abstract fun onStoreUserSelected(user: User)
}

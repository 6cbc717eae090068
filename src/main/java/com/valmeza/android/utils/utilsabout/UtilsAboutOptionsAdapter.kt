/*
 * Adapts the options list to a RecyclerView with three layouts: a profile row filled from
 * RSPSession, one shared layout for separator and logout rows, and a generic row with name, icon
 * and arrow. Each item's view type is its position, so onCreateViewHolder reads the row at that
 * index to choose a layout. Clicks find the row by adapter position: logout sends a broadcast, and
 * other rows forward their id to the row's listener.
 */
package com.valmeza.android.utils.utilsabout

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valmeza.android.account.managers.models.usersession.RSPSession
import com.valmeza.android.account.managers.recivers.UtilsLogoutReceiver
import com.valmeza.android.utils.R
import java.util.ArrayList

class UtilsAboutOptionsAdapter(
    var context: Context,
    var moreoptionList: ArrayList<MoreOptionModel>,
) : RecyclerView.Adapter<UtilsAboutOptionsAdapter.ViewHolder>() {

    override fun getItemCount(): Int {
        return moreoptionList.size
    }

    /**
     * Returns the position itself, so each position gets its own view type; for example, position
     * 3 yields type 3 and onCreateViewHolder inspects moreoptionList[3].
     */
    override fun getItemViewType(viewType: Int): Int {
        return viewType
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Three layouts share this holder, so these lookups return null when the inflated layout
         * lacks the id; every use goes through safe calls.
         */
        internal var tvId: TextView? = itemView.findViewById(R.id.tv_id)
        internal var tvDesc: TextView? = itemView.findViewById(R.id.tv_desc)
        internal var logout_id: TextView? = itemView.findViewById(R.id.logout_id)
        internal var arrowRight: ImageView? = itemView.findViewById(R.id.arrowRight)
        internal var section: View? = itemView.findViewById(R.id.section_id)
        internal var optionName : TextView? = itemView.findViewById(R.id.optionName)
        internal var optionIcon : ImageView? = itemView.findViewById(R.id.icon)

        init {
            itemView.setOnClickListener(View.OnClickListener {
                // Ignores clicks while the row's position is pending, so the list is never indexed
                // with NO_POSITION (-1).
                if (adapterPosition == RecyclerView.NO_POSITION) return@OnClickListener
                val moreOptions : MoreOptionModel = moreoptionList[adapterPosition]
                if(moreOptions.optionId == UtilsAboutConstants.ID_LOGOUT){
                    // Logout is handled by broadcasting to UtilsLogoutReceiver, and the row's
                    // clickListener is not called.
                    val logoutIntent = Intent(context, UtilsLogoutReceiver::class.java)
                    logoutIntent.action = "IS_LOGOUT"
                    context.sendBroadcast(logoutIntent)
                }else{
                    if(moreOptions.clickListener != null){
                        moreOptions.clickListener?.onClickOptionListener(moreOptions.optionId)
                    }

                }
            })
        }
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val moreOptions : MoreOptionModel = moreoptionList[position]
        if(moreOptions.optionId == UtilsAboutConstants.ID_PROFILE){
            // Profile text is read from the RSPSession singleton at bind time, not from the model.
            viewHolder.tvId?.text = RSPSession.getInstance().userName
            viewHolder.tvDesc?.text = RSPSession.getInstance().profileName
        } else if(moreOptions.optionId == UtilsAboutConstants.ID_LOGOUT){
            // Separator and logout rows share one layout, so each branch sets both visibilities to
            // show only its own part.
            viewHolder.section?.visibility = View.GONE
            viewHolder.logout_id?.visibility = View.VISIBLE
        }else if(moreOptions.optionId == UtilsAboutConstants.ID_EMPTY){
            viewHolder.section?.visibility = View.VISIBLE
            viewHolder.logout_id?.visibility = View.GONE
        }else{
            viewHolder.optionName?.text = moreOptions.optionName
            viewHolder.optionIcon?.setImageResource(moreOptions.optionIcon)
            viewHolder.arrowRight?.visibility = View.VISIBLE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UtilsAboutOptionsAdapter.ViewHolder {
        // viewType is a list index here because getItemViewType returns the position.
        val moreOptions : MoreOptionModel = moreoptionList[viewType]
        if(moreOptions.optionId == UtilsAboutConstants.ID_PROFILE){
            val itemView: View = LayoutInflater.from(parent.context).inflate(R.layout.utils_about_item_profile, parent, false)
            return ViewHolder(itemView)
        }else if(moreOptions.optionId == UtilsAboutConstants.ID_LOGOUT || moreOptions.optionId == UtilsAboutConstants.ID_EMPTY){
            val itemView: View = LayoutInflater.from(parent.context).inflate(R.layout.utils_about_logout_section, parent, false)
            return ViewHolder(itemView)
        }else{
            val itemView: View = LayoutInflater.from(parent.context).inflate(R.layout.utils_about_options_item, parent, false)
            return ViewHolder(itemView)
        }
    }

}

/*
 * Shows a list of AppModel entries in a RecyclerView, choosing one of seven row layouts from each
 * item's flags. getItemViewType maps the flags to a type id, onCreateViewHolder inflates the
 * layout for that id, and onBindViewHolder fills in whichever views that layout has. ViewHolder
 * looks up every view and keeps null for any the layout lacks. Clicks go back through the holder
 * to the shared appList and the current listener, so both can be swapped through their public
 * vars.
 */
package com.valmeza.android.utils.login

import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.valmeza.android.account.managers.presenters.AppModel
import com.valmeza.android.utils.R
import com.valmeza.android.utils.style.RSPColor
import com.valmeza.android.utils.style.RSPStyle
import com.valmeza.android.utils.utilsabout.UtilsAboutConstants

class AppListAdapter(var appList: ArrayList<AppModel>, var listener: OnItemSelectListener?) : RecyclerView.Adapter<AppListAdapter.ViewHolder>() {

    /**
     * View-type ids returned by getItemViewType and matched in onCreateViewHolder; they must stay
     * distinct or two layouts would collide.
     */
    private val isViewType = 1
    private val subMenuSwitchEnable = 2
    private val subMenuSwitchDisable = 3
    private val isDivider = 4
    private val isHeader = 5
    private val seprateMenu = 6
    private val default = 7

    interface OnItemSelectListener {
        fun onItemSelected(item: AppModel)
    }

    override fun getItemCount(): Int = appList.size

    /**
     * Flags are checked in a fixed order and the first true one wins, so an item with both
     * isSubMenu and isDivider set renders as a switch or navigation row; a null flag counts as
     * false.
     */
    override fun getItemViewType(position: Int): Int {
        return if (appList[position].isSubMenu == true) {
            if (appList[position].isSwitchEnable == true) subMenuSwitchEnable else subMenuSwitchDisable
        } else if (appList[position].isDivider == true) {
            isDivider
        } else if (appList[position].isHeader == true) {
            isHeader
        } else if (appList[position].seprateMenu == true) {
            seprateMenu
        } else if (appList[position].isViewType == true) {
            isViewType
        } else {
            default
        }
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // Binding only touches views the inflated layout has. A textColor that is null or -1
        // counts as unset; then clickable items and apps get the header color and all others get
        // dark gray. For example, textColor -1 with enableClick false and isApp null gives dark
        // gray.
        val item = appList[position]

        //Set Title
        viewHolder.txtView?.text = item.appName

        //Set Font Color
        viewHolder.txtView?.setTextColor(item.textColor?.takeIf { it != -1 }
                ?: if (item.enableClick == true || item.isApp == true) RSPStyle.getColor(RSPColor.HEADER_COLOR)
                else ContextCompat.getColor(viewHolder.txtView!!.context, R.color.dark_gray))

        //Set Sub Title
        if (viewHolder.subTextView != null) {
            viewHolder.subTextView?.text = item.subMenuText
        }

        //Navigation Image
        viewHolder.navView?.visibility = if (item.enableClick == true) View.VISIBLE else View.GONE
        // Rows whose appId is ID_VIEW_TYPE turn the navigation arrow by 90 degrees, and every
        // other row resets it to 0, which matters because holders are reused.
        viewHolder.navView?.rotation = if (item.appId == UtilsAboutConstants.ID_VIEW_TYPE) 90f else 0f

        //Icon Image
        if (viewHolder.iconView != null && item.appIcon != null && item.appIcon != -1) {
            // An appIcon that is null or -1 means no icon. The tint below is applied only when an
            // icon was set here, and SRC_IN keeps the drawable's shape in the tint color.
            viewHolder.iconView!!.setImageDrawable(ContextCompat.getDrawable(viewHolder.iconView!!.context, item.appIcon!!))
            //Set Tint Color
            if (item.tintColor != null && item.tintColor != -1) {
                viewHolder.iconView!!.setColorFilter(ContextCompat.getColor(viewHolder.iconView!!.context, item.tintColor!!),
                        PorterDuff.Mode.SRC_IN)
            }
        }

        //Enable Switch Status
        viewHolder.switch?.isChecked = (item.enableClick == true)

        //Badge Count
        viewHolder.badgeTextView?.apply {
            // A count of zero or less hides the badge, so 0 or -1 shows nothing while 3 shows "3".
            if (item.badgeCount <= 0) {
                text = 0.toString()
                visibility = View.GONE
            } else {
                text = item.badgeCount.toString()
                visibility = View.VISIBLE
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Each type id gets its own layout; any unmatched id, including default, falls back to
        // app_list_item.
        return if (viewType == isViewType) {
            val v = LayoutInflater.from(parent.context)
                    .inflate(R.layout.app_list_view_type_item, parent, false)
            ViewHolder(v)
        } else if (viewType == subMenuSwitchEnable) {
            val v = LayoutInflater.from(parent.context)
                    .inflate(R.layout.app_list_switch_item, parent, false)
            ViewHolder(v)
        } else if (viewType == subMenuSwitchDisable) {
            val v = LayoutInflater.from(parent.context)
                    .inflate(R.layout.app_list_navigation_item, parent, false)
            ViewHolder(v)
        } else if (viewType == isDivider) {
            val v = LayoutInflater.from(parent.context)
                    .inflate(R.layout.app_list_section_seperator, parent, false)
            ViewHolder(v)
        } else if (viewType == isHeader) {
            val v = LayoutInflater.from(parent.context)
                    .inflate(R.layout.app_list_header, parent, false)
            ViewHolder(v)
        } else if (viewType == seprateMenu) {
            val v = LayoutInflater.from(parent.context)
                    .inflate(R.layout.app_list_submenu_item, parent, false)
            ViewHolder(v)
        } else {
            val v = LayoutInflater.from(parent.context)
                    .inflate(R.layout.app_list_item, parent, false)
            ViewHolder(v)
        }
    }

    /**
     * This is an inner class so that clicks read the adapter's appList and listener at click time.
     * findViewById returns null for ids absent from the inflated layout, which is why every view
     * here is nullable.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var txtView: TextView? = itemView.findViewById(R.id.txtView)
        var subTextView: TextView? = itemView.findViewById(R.id.subTextView)
        var badgeTextView: TextView? = itemView.findViewById(R.id.badgeTextView)
        var iconView: ImageView? = itemView.findViewById(R.id.iconView)
        var navView: ImageView? = itemView.findViewById(R.id.nav_view)
        var switch: Switch? = itemView.findViewById(R.id.nav_switch)

        init {
            itemView.setOnClickListener {
                // NO_POSITION is -1 while the row is being removed or is not yet bound, and
                // indexing appList with it would throw.
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                val item = appList[adapterPosition]
                // Headers are not selectable
                val selectedApp = if (item.isHeader == false) item else null
                // Only an isHeader of exactly false passes, so items whose isHeader is null are
                // dropped as well.
                if (selectedApp != null)
                    listener?.onItemSelected(selectedApp)
            }
        }
    }

}

/*
 * Sets up a header menu button that opens an app-switch drawer from a pager fragment. Subclasses
 * call initMenu with their root view. It links the drawer to the activity's drawer_layout and
 * nav_view, then styles the button. The button's click listener later uses the stored initiator to
 * show the drawer.
 */
package app.drawer

import android.graphics.PorterDuff
import android.view.View
import android.widget.ImageView
import com.valmeza.android.components.application.MWContext
import com.valmeza.android.mywork1610.R
import com.valmeza.android.utils.base.PagerFragment
import com.valmeza.android.utils.login.AppInitiator
import com.valmeza.android.utils.style.RSPColor
import com.valmeza.android.utils.style.RSPStyle

/**
 * Base drawer pager fragment.
 */

abstract class DrawerPagerFragment() : PagerFragment() {

    /**
     * Set by initMenu and read by the menu button's click listener; it stays null until initMenu
     * runs with a non-null view.
     */
    private var appInitiator: AppInitiator? = null

    /**
     * Initialize application drawer
     */
    protected fun initMenu(view: View?) {
        if (view == null)
            return
        val ibMenu = view.findViewById<ImageView>(R.id.ibMenu)
        appInitiator = AppInitiator(context).initAppSwitchDrawer(activity?.findViewById<View>(R.id.drawer_layout), activity?.findViewById<View>(R.id.nav_view), MWContext.getInstance())
        ibMenu?.setImageResource(com.valmeza.android.utils.R.drawable.ic_action_app_menu)
        ibMenu?.setColorFilter(RSPStyle.getColor(RSPColor.HEADER_TEXT_COLOR), PorterDuff.Mode.SRC_IN);
        // Only phones get medium padding on every side of the button; tablets keep the padding it
        // was inflated with.
        if(!resources.getBoolean(R.bool.isTablet)) {
            val padding_medium =
                resources.getDimension(com.valmeza.android.utils.R.dimen.margin_medium).toInt()
            ibMenu?.setPadding(padding_medium,padding_medium,padding_medium,padding_medium)
        }
        ibMenu?.setOnClickListener(View.OnClickListener { appInitiator?.showAppSwitchDrawer(MWContext.getInstance()) })
    }

}

/*
 * Launches app screens from a Context and tells an optional listener when each launch has been
 * started. Each open method builds an explicit Intent, calls startActivity, then invokes
 * onTaskCompleted if a callback was given. openUrl instead hands the callback to ZenvaNiaHelper.
 */
package app.navigation

import android.content.Context
import android.content.Intent
import app.zenvania.helper.ZenvaNiaHelper
import com.valmeza.android.account.managers.urls.UrlUtils
import com.valmeza.android.components.activities.DelegateUserActivity
import com.valmeza.android.components.activities.LeaderShipCalHolderActivity
import com.valmeza.android.components.activities.MobilityReportActivity
import com.valmeza.android.zenvania.activities.ZenvaNiaActivity

public class NavigationHelper {

    private var context: Context
    /**
     * Null when the one-argument constructor is used, so completion goes unreported.
     */
    private var callback: OnTaskCompletedListener? = null

    constructor(context: Context) : super() {
        this.context = context;
    }

    constructor(context: Context, callback: OnTaskCompletedListener) : this(context) {
        this.callback = callback;
    }

    private fun startMobilityReport(forSwaReport: Boolean, title: String, moduleId: String) {
        val i = Intent(context, MobilityReportActivity::class.java)
        i.putExtra("forSwaReport", forSwaReport)
        i.putExtra("TITLE", title)
        i.putExtra("MODULE_ID", moduleId)
        context.startActivity(i)
        callback?.onTaskCompleted()

    }

    private fun startLeaderShipCal() {
        val i = Intent(context, LeaderShipCalHolderActivity::class.java)
        context.startActivity(i)
        callback?.onTaskCompleted()

    }

    public fun openDelegateUser() {
        val intent = Intent(context, DelegateUserActivity::class.java)
        context.startActivity(intent)
        callback?.onTaskCompleted()

    }

    /**
     * forSwaReport is true only for SWA or Forms, matched case-insensitively. For example,
     * openModule("swa", "Survey") sends true, while "Reports" sends false. moduleName becomes the
     * TITLE extra.
     */
    fun openModule(moduleID: String, moduleName: String) {
        startMobilityReport(
                "SWA".equals(moduleID, ignoreCase = true) || "Forms".equals(
                        moduleID,
                        ignoreCase = true
                ), moduleName, moduleID
        )
    }

    fun openLeaderShipCal() {
        startLeaderShipCal()
    }

    /**
     * Completion is left to ZenvaNiaHelper.loadProjectTypes, which receives the callback, possibly
     * null, instead of this class calling it.
     */
    fun openUrl() {
        val zenvaNiaHelper: ZenvaNiaHelper = ZenvaNiaHelper(
                context,
                UrlUtils(context).getUrl(768)
        )
        zenvaNiaHelper.loadProjectTypes(callback)
    }

    fun openZenvaNia() {

        val intent = Intent(context, ZenvaNiaActivity::class.java)
        context.startActivity(intent)
        callback?.onTaskCompleted()

    }

    /**
     * Called right after startActivity returns, not when the launched screen finishes.
     */
    interface OnTaskCompletedListener {
        fun onTaskCompleted()
    }

}

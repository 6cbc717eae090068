/*
 * Fills a home screen header row from the current RSPSession with a unit–department line, a user
 * and profile line, and an icon that starts a UnitSwitchTask when tapped. Callers run bind() to
 * set the texts and register this holder as the icon's click listener. They then use
 * setContainerVisible and setIconVisible to show or hide the row and the icon, and the icon only
 * reacts to taps after bind() has run.
 */
package app.home.items

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import app.ui.unit.UnitSwitchTask
import com.valmeza.android.account.managers.models.usersession.RSPSession
import com.valmeza.android.mywork1610.R
import com.valmeza.android.utils.storage.GlobalData
import com.valmeza.android.utils.views.RSPTextView

class HomeItemHolder(private val context: Context, private val itemView: View) : View.OnClickListener {
    private val deptNameText: RSPTextView
    private val unitNameText: RSPTextView
    private val btnHomeIcon: ImageView
    private val linearLayout: LinearLayout

    init {
        linearLayout = itemView.findViewById<View>(R.id.homeBtnLinearLayout) as LinearLayout
        deptNameText = itemView.findViewById<View>(R.id.deptNameText) as RSPTextView
        unitNameText = itemView.findViewById<View>(R.id.unitNameText) as RSPTextView
        btnHomeIcon = itemView.findViewById<View>(R.id.btnHomeicon) as ImageView
    }

    fun bind() {
        val sb = StringBuilder()
        // Joins unit and department with a dash, dropping one trailing comma from the department:
        // unit "North" with department "Sales," gives "North-Sales".
        sb.append(RSPSession.getInstance().unitName).append("-").append(RSPSession.getInstance().departmentName.removeSuffix(","))
        // Produces text such as "jsmith (Manager)" from the session's user name and profile name.
        val userInfo = RSPSession.getInstance().userName + " (" + RSPSession.getInstance().profileName + ")"
        deptNameText.text = sb.toString()
        unitNameText.text = userInfo
        // Until this runs, tapping the icon does nothing, because onClick is reached only through
        // this registration.
        btnHomeIcon.setOnClickListener(this)
    }

    fun setContainerVisible(visibility: Boolean) {
        linearLayout.visibility = if (visibility) View.VISIBLE else View.GONE
    }

    /**
     * A true argument always shows the icon; a false argument can still be overridden by the
     * session and setting check below.
     */
    fun setIconVisible(visibility: Boolean) {
        var _visible = visibility
        if (!_visible) {
            val session = RSPSession.getInstance()
            // The icon is also shown for units outside category "S" when the "D12118" setting is "DV"
            if ("S" != session.unitCategory && "DV" == GlobalData.getInstance().getString("D12118")) {
                _visible = true
            }
        }
        btnHomeIcon.visibility = if (_visible) View.VISIBLE else View.GONE
    }

    override fun onClick(view: View?) {
        if (view != null) {
            // Compares view ids so that only taps on the icon start the unit switch.
            if (view.id == btnHomeIcon.id) {
                UnitSwitchTask(context).execute()
            }
        }
    }


}

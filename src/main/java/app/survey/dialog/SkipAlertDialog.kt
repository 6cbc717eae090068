/*
 * Shows an HTML message in a WebView with buttons described by a JSON list, and passes the tapped
 * choice to a FormResultListener. newInstance stores the button JSON, message and groupId as
 * arguments; onCreateDialog reads them back, parses the JSON, and labels the layout's buttons in
 * order, tagging each with its list index. onClick uses that tag to find the ButtonResponse and
 * picks a listener call from its btnId. The listener must be set with setSkipActionListener before
 * a tap or cancel for any result to be delivered.
 */
package app.survey.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.ui.surveys.dialog.FormResultListener
import com.valmeza.android.mywork1610.R
import com.valmeza.android.selnevio.project.surveys.models.ButtonResponse
import com.valmeza.android.selnevio.utils.SelneVioUtils
import com.valmeza.android.utils.logging.RflxLoggerUtil

class SkipAlertDialog : DialogFragment(), View.OnClickListener {
    private var skipActionListener: FormResultListener? = null
    private var dialog: AlertDialog? = null
    /**
     * Filled in onCreateDialog and indexed by the button tags in onClick.
     */
    private var buttonResponses: ArrayList<ButtonResponse>? = null

    internal lateinit var webView: WebView
    private lateinit var messageBtn: String
    internal lateinit var message: String
    internal lateinit var groupId: String

    fun setSkipActionListener(skipActionListener: FormResultListener) {
        this.skipActionListener = skipActionListener
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        skipActionListener?.onCancel()
    }

    override fun onClick(v: View) {
        RflxLoggerUtil.d("CLICK BUTTON", v.tag.toString())
        skipActionListener?.let {
            // The tag is the list index set in onCreateDialog.
            val buttonResponse = buttonResponses!![v.tag as Int]
            val btnId = buttonResponse.btnId

            // btnId is compared case-insensitively: REVERT returns the saved response, OK returns
            // the service parameters with groupId, and any other id counts as a cancel.
            if ("REVERT".equals(btnId!!, ignoreCase = true)) {
                //Save Previous Response
                it.onResult(buttonResponse.savedResponse)
            } else if ("OK".equals(buttonResponse.btnId, ignoreCase = true)) {
                //Save Current Response
                val response: HashMap<String, String> = buttonResponse.serviceParameters
                it.onResultWithMessage(response, groupId)
            }else {
                it.onCancel()
            }
        }
        // The dialog closes after every tap, even when no listener is set.
        dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = LayoutInflater.from(context).inflate(R.layout.skip_alert_fragment, null)
        webView = view.findViewById<View>(R.id.webView) as WebView
        val towStateButton = view.findViewById<View>(R.id.buttonLayout) as LinearLayout
        val args = arguments
        try {
            // Missing arguments throw here, and the catch below skips all setup, leaving a dialog
            // with an empty view.
            if (args?.containsKey("messageBtn")!!) {
                messageBtn = args.getSerializable("messageBtn") as String
            }
            if (args.containsKey("message")) {
                message = args.getSerializable("message") as String
            }
            // A missing groupId becomes "-1", and OK taps pass that value on.
            groupId = if (args.containsKey("groupId")) {
                args.getSerializable("groupId") as String
            } else {
                "-1"
            }
            // The message is loaded as HTML with no base URL.
            webView.loadDataWithBaseURL(null, message, "text/html", "UTF-8", null)
            val gson = SelneVioUtils.createGson()
            buttonResponses = gson.fromJson(messageBtn,  ButtonListType().type )
            // The layout's child count, not the list size, drives the loop; if the list is
            // shorter, the index throws, the exception is caught, and later buttons stay
            // unlabelled.
            val buttonCount = towStateButton.childCount
            for (i in 0 until buttonCount) {
                val buttonResponse = buttonResponses!![i]
                val button = towStateButton.getChildAt(i) as Button
                button.visibility = View.VISIBLE
                button.text = buttonResponse.btnText
                button.tag = i
                button.setOnClickListener(this)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Both built-in buttons have empty text and no listener, so only the inflated buttons act.
        dialog = AlertDialog.Builder(activity!!)
                .setView(view)
                .setPositiveButton("", null)
                .setNegativeButton("", null)
                .create()
        return dialog!!
    }

    companion object Factory {
        /**
         * All three strings are stored under the keys onCreateDialog reads back.
         */
        fun newInstance(messageBtn: String, message: String, groupId: String): SkipAlertDialog {
            val b = Bundle()
            b.putSerializable("messageBtn", messageBtn)
            b.putSerializable("message", message)
            b.putSerializable("groupId", groupId)

            val dialog = SkipAlertDialog()
            dialog.arguments = b
            return dialog
        }
    }
}

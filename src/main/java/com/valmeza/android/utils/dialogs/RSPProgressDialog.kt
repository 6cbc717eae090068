/*
 * Keeps at most one loading dialog at a time, held through weak references together with the
 * context that opened it. show returns early while the stored dialog is still showing; otherwise
 * it builds a new non-cancelable dialog and records its owner. stop dismisses only for that owner,
 * or once the owner has been collected. Exceptions in both methods are swallowed.
 */
package com.valmeza.android.utils.dialogs

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.Window
import android.widget.TextView
import com.valmeza.android.utils.R
import java.lang.ref.WeakReference

object RSPProgressDialog {
    //Makesure only one dialog are shown. And many times just hide it.
    private var dialogHolder: WeakReference<Dialog>? = null

    private var dialogOwner: WeakReference<Context>? = null

    @JvmOverloads
    fun show(context: Context, message: String = context.getString(R.string.LOADING_TITLE)) {
        try {
            // While a dialog is still referenced and showing, later calls change nothing, not even
            // its message.
            if (dialogHolder != null && dialogHolder?.get() != null) {
                val dialog = dialogHolder?.get()
                if (dialog?.isShowing!!)
                    return
            }
            dialogOwner = WeakReference(context)
            // Lets create out dialog
            val dialog = Dialog(context)
            // Let's set its template
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.rfxutils_mw_progress_dialog)
            dialog.setCancelable(false)
            // An empty message leaves the layout's own text in place.
            if (!TextUtils.isEmpty(message)) {
                val textView = dialog.findViewById<TextView>(R.id.textMessage)
                textView.text = message
            }
            dialogHolder = WeakReference(dialog)
            dialog.show()
        } catch (ignore: Exception) {
        }
    }

    fun stop(context: Context) {
        try {
            dialogOwner?.let {
                // A live owner that differs from the given context makes stop return without
                // dismissing.
                if (it.get() != null && context != it.get())
                    return
            }
            dialogHolder?.get()?.let {
                it.dismiss()
                // Both references are cleared, so the next show builds a fresh dialog and owner.
                dialogHolder?.clear()
                dialogHolder = null
                dialogOwner?.apply {
                    clear()
                    dialogOwner = null
                }
            }
        } catch (ignore: Exception) {

        }
    }
}

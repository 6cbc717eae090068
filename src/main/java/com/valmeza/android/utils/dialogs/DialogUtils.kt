/*
 * Builds and shows AppCompat alert dialogs whose title and button colours come from RSPStyle.
 * setDialogTitle colours the whole title with the positive action colour, and both public methods
 * use it. showDialogWithHandler shows a padded message with an optional negative button and
 * colours the buttons once the dialog is shown. showInputDialog shows one text field and replaces
 * the positive button's click handling after show. An empty entry then keeps the dialog open, and
 * filled text reaches the caller through the clicked view's tag.
 */
package com.valmeza.android.utils.dialogs

import android.content.Context
import android.content.DialogInterface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.valmeza.android.utils.R
import com.valmeza.android.utils.extensions.dpToPx
import com.valmeza.android.utils.keyboard.Keyboard
import com.valmeza.android.utils.style.RSPColor
import com.valmeza.android.utils.style.RSPStyle
import com.valmeza.android.utils.views.RSPTextView

object DialogUtils {

    /**
     * The span covers the full title, from 0 to its length; SPAN_EXCLUSIVE_EXCLUSIVE leaves text
     * inserted at either edge uncoloured.
     */
    private fun setDialogTitle(builder: AlertDialog.Builder, title: String) {
        val span: Any =
            ForegroundColorSpan(RSPStyle.getColor(RSPColor.POSITIVE_ACTION_COLOR))
        val name = SpannableStringBuilder(title)
        name.setSpan(span, 0, title.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setTitle(name)
    }

    fun showDialogWithHandler(
        context: Context,
        title: String?,
        message: String?,
        positiveButtonText: String?,
        negativeButtonText: String?,
        onPositiveClickListener: DialogInterface.OnClickListener?,
        onNegativeClickListener: DialogInterface.OnClickListener?,
        cancelable: Boolean
    ) {
        val builder = AlertDialog.Builder(context,R.style.AppCompatAlertDialogStyle)
        // A null or empty title means no title is set.
        if (!TextUtils.isEmpty(title)) {
            setDialogTitle(builder, title!!)
        }
        val viewGroup = LinearLayout(context)
        viewGroup.orientation = LinearLayout.VERTICAL
        val messageView = RSPTextView(context)
        messageView.highlightColor = ContextCompat.getColor(context, R.color.dark_gray)
        messageView.text = message
        viewGroup.addView(messageView)
        // setPadding takes pixels, so 24dp horizontal and 20dp vertical padding are each converted
        // with dpToPx first.
        viewGroup.setPadding(24.dpToPx(), 20.dpToPx(), 24.dpToPx(), 20.dpToPx())

        builder.setPositiveButton(positiveButtonText, onPositiveClickListener)
        // The negative button is added only for a non-empty label, while the positive button is
        // always added.
        if (!TextUtils.isEmpty(negativeButtonText)) {
            builder.setNegativeButton(negativeButtonText, onNegativeClickListener)
        }
        builder.setView(viewGroup)
        builder.setCancelable(cancelable)

        val dialog = builder.create()
        // The button colours are set in the show listener because the dialog's buttons only exist
        // once it is shown.
        dialog.setOnShowListener {
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                .setTextColor(
                    RSPStyle.getColor(
                        RSPColor.NEGATIVE_ACTION_COLOR
                    )
                )
            dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                .setTextColor(
                    RSPStyle.getColor(
                        RSPColor.POSITIVE_ACTION_COLOR
                    )
                )
        }
        dialog.show()
    }

    fun showInputDialog(
        context: Context,
        title: String,
        hint: String,
        onClickListener: View.OnClickListener
    ) {
        val builder = AlertDialog.Builder(
            context,
            R.style.MWAppTheme_AppCompatAlertDialogStyle
        )
        setDialogTitle(builder, title)

        val linearLayout = LinearLayout(context)
        linearLayout.orientation = LinearLayout.VERTICAL
        val editTextField = EditText(context)
        editTextField.hint = hint
        editTextField.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent))
        editTextField.setSingleLine(true)
        editTextField.setTextColor(ContextCompat.getColor(context, R.color.dark_gray))
        linearLayout.addView(editTextField)
        editTextField.setPadding(24.dpToPx(), 10.dpToPx(), 0, 0)
        // Reflection sets TextView's private cursor drawable field to cursor_pipe; any failure,
        // such as the field not existing, is swallowed and the default cursor stays.
        try {
            val f =
                TextView::class.java.getDeclaredField("mCursorDrawableRes")
            f.isAccessible = true
            f[editTextField] = R.drawable.cursor_pipe
        } catch (ignored: Exception) {
        }
        builder.setView(linearLayout)
        // Back presses and outside taps do not close this dialog; only its buttons do.
        builder.setCancelable(false)
        // The empty listener just makes the builder create a positive button, whose click handling
        // is replaced after the dialog is shown.
        builder.setPositiveButton(
            context.getString(R.string.OK),
            DialogInterface.OnClickListener { dialog: DialogInterface?, which: Int -> })
        builder.setNegativeButton(context.getString(R.string.CANCEL), null)
        val dialog = builder.create()
        dialog.show()
        // Setting the button's own View.OnClickListener skips the dialog's automatic dismiss, so
        // an empty field keeps the dialog open and shows the FIELD_MANDATORY error.
        dialog
            .getButton(AlertDialog.BUTTON_POSITIVE)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (!TextUtils.isEmpty(editTextField.text.toString())) {
                        editTextField.error = null
                        // The dialog is cancelled before the callback runs, and the text travels
                        // in the clicked button's tag; typing "abc" gives v.tag == "abc".
                        dialog.cancel()

                        // Consume the text given by the user
                        v.tag = editTextField.text.toString()
                        onClickListener.onClick(v)
                    } else {
                        editTextField.error = context.getString(R.string.FIELD_MANDATORY)
                    }
                }
            })
        Keyboard.show(context)
        dialog.show()
        // The colours are applied directly here because the dialog has already been shown and its
        // buttons exist.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
            .setTextColor(RSPStyle.getColor(RSPColor.NEGATIVE_ACTION_COLOR))
        dialog.getButton(AlertDialog.BUTTON_POSITIVE)
            .setTextColor(RSPStyle.getColor(RSPColor.POSITIVE_ACTION_COLOR))
    }

}

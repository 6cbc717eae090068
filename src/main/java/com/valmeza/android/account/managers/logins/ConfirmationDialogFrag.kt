/*
 * Shows a dialog asking for a user name, a password and a repeat of that password, and hands the
 * values to a listener only when all three are filled and the two passwords match. onCreateDialog
 * inflates the layout, keeps references to the fields and buttons, tints both buttons and wraps
 * the view in an AlertDialog. onClick then handles both buttons. The host sets listner, which
 * receives either onApplyClick or onCancelClick, and the dialog then dismisses itself.
 */
package com.valmeza.android.account.managers.logins

import lib.account.res.values.ColorRes
import app.resources.IdRes
import app.resources.LayoutRes
import app.resources.StringResources
import app.resources.StyleRes

import android.app.AlertDialog
import android.app.Dialog
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText

import androidx.core.view.ViewCompat
import androidx.fragment.app.DialogFragment

import com.valmeza.android.account.managers.models.usersession.RSPSession

class ConfirmationDialogFrag : DialogFragment(), View.OnClickListener {

    private var btnConfirm: Button? = null
    private var btnCancel: Button? = null
    private var passwordText: EditText? = null
    private var cnfmPassword: EditText? = null
    private var userName: EditText? = null
    /**
     * Public so the host can attach it after newInstance. If it is left null, clicks still
     * validate and dismiss but report nothing.
     */
    var listner: BtnClickListener? = null
    private var mDialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // retainInstance keeps this same fragment object, with listner and the view fields, across
        // configuration changes instead of recreating it.
        retainInstance = true
        setStyle(DialogFragment.STYLE_NORMAL, StyleRes.account_AppTheme_AlertDialogStyle)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog? {
        val mView = LayoutInflater.from(context).inflate(LayoutRes.fragment_fingerprint_confirmation, null)
        passwordText = mView.findViewById<View>(IdRes.passwordId) as EditText?
        cnfmPassword = mView.findViewById<View>(IdRes.cnfPassword) as EditText?
        userName = mView.findViewById<View>(IdRes.userId) as EditText?

        btnCancel = mView.findViewById<View>(IdRes.btnCancel) as Button?
        btnCancel?.setOnClickListener(this)
        // Both buttons route to this fragment's onClick, which tells them apart by view id.
        btnConfirm = mView.findViewById<View>(IdRes.btnConfirm) as Button?
        btnConfirm?.setOnClickListener(this)

        btnCancel?.let {
            // Cancel gets a fixed gray tint from resources. If context is null, a null tint list
            // is passed.
            ViewCompat.setBackgroundTintList(it, context?.resources?.let { res -> ColorStateList.valueOf(res.getColor(ColorRes.account_gray)) })
        }
        btnConfirm?.let {
            // Confirm takes its tint color from the shared session instance.
            ViewCompat.setBackgroundTintList(it, ColorStateList.valueOf(RSPSession.getInstance().getTintColor(context)))
        }

        // activity!! throws if the fragment is not attached when the dialog is built.
        mDialog = AlertDialog.Builder(activity!!).setView(mView)
                .setCancelable(true)
                .setPositiveButton("", null)
                .setNegativeButton("", null)
                .create()
        // The transparent window background means only the inflated layout's own drawing shows.
        mDialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        return mDialog!!
    }


    override fun onClick(v: View?) {

        when (v!!.id) {
            IdRes.btnConfirm -> {

                // Any empty field blocks submission. Only the first empty field, checked in the
                // order user name, password, confirmation, gets an error. For example, with both
                // user name and confirmation empty, only the user name field is marked.
                if (TextUtils.isEmpty(userName?.text.toString()) || (TextUtils.isEmpty(passwordText?.text.toString()) || TextUtils.isEmpty(cnfmPassword?.text.toString()))) {
                    when {
                        TextUtils.isEmpty(userName?.text.toString()) -> userName?.error = context?.getString(StringResources.FIELD_MANDATORY)
                        TextUtils.isEmpty(passwordText?.text.toString()) ->  passwordText?.error = context?.getString(StringResources.FIELD_MANDATORY)
                        TextUtils.isEmpty(cnfmPassword?.text.toString()) -> cnfmPassword?.error = context?.getString(StringResources.FIELD_MANDATORY)
                    }
                }else if (passwordText?.text.toString() != cnfmPassword?.text.toString()) {
                    // On a mismatch only the confirmation field shows the error, and the dialog
                    // stays open.
                    cnfmPassword?.error = context?.getString(StringResources.PASS_MATCH_ERR)
                } else {
                    // The password is passed first and the user name second, matching the
                    // parameter order of onApplyClick.
                    listner?.onApplyClick(passwordText?.text.toString(), userName?.text.toString())
                    dismiss()
                }
            }

            IdRes.btnCancel -> {
                listner?.onCancelClick()
                dismiss()
            }
        }
    }


    interface BtnClickListener {
        fun onApplyClick(password: String, userName: String)
        fun onCancelClick()
    }

    companion object {
        @JvmStatic
        fun newInstance(): ConfirmationDialogFrag {
            // newInstance attaches an empty Bundle as arguments.
            val confirmationDialogFrag = ConfirmationDialogFrag()
            val args = Bundle()
            confirmationDialogFrag.arguments = args
            return confirmationDialogFrag
        }
    }
}

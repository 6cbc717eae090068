/*
 * Collects a URL, and optionally a name, in a dialog fragment and passes the accepted text to a
 * listener. newInstance stores showName and initialUrl in the arguments bundle. onCreateView reads
 * them to prefill the URL field and show or hide the name row, then sends both button clicks to
 * onClick. On save, onClick checks the name first and then the URL. Bad input plays a red shake
 * and keeps the dialog open; valid input goes to the listener and the dialog is dismissed.
 */
package com.valmeza.android.utils.dialogs

import android.os.Bundle
import android.text.TextUtils
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.valmeza.android.utils.R
import com.valmeza.android.utils.animations.Shake
import com.valmeza.android.utils.views.RSPButton
import com.valmeza.android.utils.views.RSPEditText
import com.valmeza.android.utils.views.RSPTextView

class AddUrlDialog : DialogFragment(), View.OnClickListener {

    /**
     * Receives the accepted text and is set only through setValidUrlListener; while it is null, a
     * valid save returns early and the dialog stays open.
     */
    private var validUrlListener: ValidUrlListener? = null

    /**
     * These view references are filled in onCreateView, and onClick dereferences them with !!, so
     * clicks must only arrive after the view exists.
     */
    private var tvTitle: RSPTextView? = null
    private var tvName: RSPTextView? = null
    private var etUrl: RSPEditText? = null
    private var etName: RSPEditText? = null
    private var nameView: View? = null
    private var btnCancel: RSPButton? = null
    private var btnSave: RSPButton? = null

    override fun onClick(view: View) {
        // Only the view with id xyz, stored as btnSave, is validated; any other clicked view, such
        // as btnCancel, falls through to dismiss().
        if (view.id == R.id.xyz) {
            val url = etUrl!!.text.toString()
            val name = etName!!.text.toString()
            // The name is required only when showName was true, and it is checked before the URL;
            // TextUtils.isEmpty tests only for null or zero length, so a name of " " counts as
            // filled.
            if (arguments?.getBoolean("showName") == true) {
                if (TextUtils.isEmpty(name)) {
                    // The shake targets the name label: it turns red when the animation starts and
                    // black when it ends, and the return keeps the dialog open.
                    val shake: Shake = object : Shake(context!!, tvName!!) {
                        override fun onAnimationEnd(animation: Animation) {
                            super.onAnimationEnd(animation)
                            tvName!!.setTextColor(
                                ContextCompat.getColor(
                                    context!!,
                                    R.color.black
                                )
                            )
                        }

                        override fun onAnimationStart(animation: Animation) {
                            super.onAnimationStart(animation)
                            tvName!!.setTextColor(
                                ContextCompat.getColor(
                                    context!!,
                                    R.color.red
                                )
                            )
                        }
                    }
                    shake.setDuration(800).start()
                    return
                }
            }

            if (TextUtils.isEmpty(url) || !(url.startsWith("http://", true) || url.startsWith(
                    "https://", true
                ))
                || !Patterns.WEB_URL.matcher(url).matches()
            ) {
                // A failed URL shakes the title and turns both the title and the URL text red
                // until the animation ends.
                val shake: Shake = object : Shake(context!!, tvTitle!!) {
                    override fun onAnimationEnd(animation: Animation) {
                        super.onAnimationEnd(animation)
                        etUrl!!.setTextColor(ContextCompat.getColor(context!!, R.color.black))
                        tvTitle!!.setTextColor(ContextCompat.getColor(context!!, R.color.black))
                    }

                    override fun onAnimationStart(animation: Animation) {
                        super.onAnimationStart(animation)
                        etUrl!!.setTextColor(ContextCompat.getColor(context!!, R.color.red))
                        tvTitle!!.setTextColor(ContextCompat.getColor(context!!, R.color.red))
                    }
                }
                shake.setDuration(800).start()
                return
            }
            if (validUrlListener == null) return
            val nameSuffix =
                if (arguments?.getBoolean("showName") == true) "$$name" else ""
            validUrlListener!!.onValidUrl(url + nameSuffix)
        }
        dismiss()
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout is inflated with an inflater built from the fragment's context, not with the
        // inflater parameter.
        val inflater = LayoutInflater.from(context)
        val dialogView: View = inflater.inflate(R.layout.rfxutils_add_url_dialog, container, false)
        tvTitle = dialogView.findViewById<View>(R.id.tvTitle) as RSPTextView
        tvName = dialogView.findViewById<View>(R.id.tvName) as RSPTextView
        etUrl = dialogView.findViewById<View>(R.id.etUrl) as RSPEditText
        etName = dialogView.findViewById<View>(R.id.etName) as RSPEditText
        nameView = dialogView.findViewById<View>(R.id.nameView) as View
        btnCancel = dialogView.findViewById<View>(R.id.abc) as RSPButton
        btnSave = dialogView.findViewById<View>(R.id.xyz) as RSPButton

        // initialUrl prefills the URL field only when it is non-empty; newInstance stores "" by
        // default.
        arguments?.let {
            if (!TextUtils.isEmpty(it.getString("initialUrl", "")))
                etUrl?.setText(it.getString("initialUrl", ""))
        }

        // The name row is GONE unless showName is true, the same condition onClick uses to require
        // the name and append it.
        nameView!!.visibility =
            if (arguments?.getBoolean("showName") == true) View.VISIBLE
            else View.GONE

        // Both buttons share this fragment's onClick, which tells them apart by view id.
        btnSave!!.setOnClickListener(this)
        btnCancel!!.setOnClickListener(this)
        return dialogView
    }

    /**
     * Returns this so the call can be chained between newInstance and show.
     */
    fun setValidUrlListener(validUrlListener: ValidUrlListener): AddUrlDialog {
        this.validUrlListener = validUrlListener
        return this
    }

    companion object {
        const val TAG = "AddUrlDialog"


        @JvmOverloads
        fun newInstance(
            showName: Boolean = false,
            initialUrl: String = ""
        ): AddUrlDialog {
            // The bundle is attached before it is filled, and because the fragment holds that same
            // Bundle object, the later puts still appear in arguments.
            val args = Bundle()
            val fragment = AddUrlDialog()
            fragment.arguments = args
            args.putBoolean("showName", showName)
            args.putString("initialUrl", initialUrl)
            return fragment
        }
    }

    /**
     * Shows the dialog with TAG as its fragment tag.
     */
    fun show(manager: FragmentManager) {
        show(manager, TAG)
    }

    interface ValidUrlListener {
        fun onValidUrl(url: String)
    }

}

/*
 * A composite attach control that inflates a row of attach options (camera, video recorder,
 * gallery, link, file browse) and a mandatory marker into itself. It wires each option's click
 * back to itself and forwards it to one registered ClickListener along with the tapped view's id.
 * The option views are looked up in onFinishInflate, so the show methods and click handling depend
 * on the view having been inflated from XML, as create does. Each show method toggles one option
 * and then works out whether the whole control should stay visible, so hiding every option
 * collapses it to GONE.
 */
package com.valmeza.android.utils.views

import android.content.Context
import android.content.pm.PackageManager
import android.hardware.Camera
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.valmeza.android.utils.R
import com.valmeza.android.utils.style.RSPStyle

class RSPAttachButton : LinearLayout, View.OnClickListener {

    companion object {

        fun create(context: Context, parentView: View): RSPAttachButton {
            // The layout root is an RSPAttachButton, which inflates its options into itself, and
            // parentView must be a ViewGroup, or the cast throws; passing false leaves adding it to
            // the parent to the caller.
            return LayoutInflater.from(context).inflate(R.layout.rfxutils_attach_button, parentView as ViewGroup, false) as RSPAttachButton
        }
    }

    /**
     * These views are set in onFinishInflate and stay null until then; the show methods skip a
     * null view through their safe calls.
     */
    private var cameraView: View? = null
    private var videoRecorderView: View? = null
    private var galleryView: View? = null
    private var linkView: View? = null
    private var browseView: View? = null
    /**
     * Only one listener is kept, so setClickListener replaces any earlier one, and clicks that
     * arrive before it is set are dropped.
     */
    private var clickListener: ClickListener? = null
    private var mandatoryAttachView: View? = null

    interface ClickListener {
        fun onClick(attachButton: View, viewId: Int)
    }

    constructor(context: Context) : super(context) {
        this.init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        this.init(context)
        // The children are inflated by init first, and then the XML attributes are passed to
        // RSPStyle to style this container.
        RSPStyle.initStyle(context, this, attrs!!)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        this.init(context)
        RSPStyle.initStyle(context, this, attrs!!)
    }

    // Hides the whole button when none of the attach options is visible
    private fun checkVisibility() {
        // mandatoryAttachView is not part of this test, so a visible mandatory marker on its own
        // does not keep the control shown.
        visibility = if (cameraView!!.visibility == View.VISIBLE || galleryView!!.visibility == View.VISIBLE || linkView!!.visibility == View.VISIBLE || browseView!!.visibility == View.VISIBLE || videoRecorderView!!.visibility == View.VISIBLE)
            View.VISIBLE
        else
            View.GONE
    }

    private fun init(context: Context) {
        // Inflates the option layout with this as its root, so its children become children of
        // this LinearLayout.
        View.inflate(context, R.layout.rfxutils_attachment_layout, this)
    }

    override fun onClick(view: View) {
        if (clickListener != null) {
            if (view.id == R.id.cameraView) {
                // A camera tap is swallowed on devices without the camera feature, and every other
                // id is forwarded unchanged.
                if (!context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)) return
            }
            if (clickListener == null) return
            // The listener gets this control rather than the tapped child, plus the child's id, so
            // it can tell the options apart.
            clickListener!!.onClick(this, view.id)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        cameraView = findViewById(R.id.cameraView)
        videoRecorderView = findViewById(R.id.videoView)
        galleryView = findViewById(R.id.galleryView)
        browseView = findViewById(R.id.browseView)
        linkView = findViewById(R.id.linkView)
        mandatoryAttachView = findViewById(R.id.mandatoryAttachView)

        cameraView?.setOnClickListener(this)
        videoRecorderView?.setOnClickListener(this)
        galleryView?.setOnClickListener(this)
        linkView?.setOnClickListener(this)
        browseView?.setOnClickListener(this)

        // Camera and video stay visible but disabled and dimmed to half opacity, so checkVisibility
        // still counts them as shown.
        if (Camera.getNumberOfCameras() == 0 || !context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            cameraView?.isEnabled = false
            cameraView?.alpha = 0.5f
            videoRecorderView?.isEnabled = false
            videoRecorderView?.alpha = 0.5f
        } else {
            cameraView?.isEnabled = true
            cameraView?.alpha = 1f
            videoRecorderView?.isEnabled = true
            videoRecorderView?.alpha = 1f
        }
    }

    fun setClickListener(clickListener: ClickListener) {
        this.clickListener = clickListener
    }

    fun setMandatory(mandatory: Boolean) {
        // This only toggles the marker and, unlike the show methods, does not call
        // checkVisibility.
        mandatoryAttachView?.visibility = if (mandatory) View.VISIBLE else View.GONE
        invalidate()
        requestLayout()
    }

    fun showCamera(statement: String?) {
        var showStatement = true
        // A null or empty statement shows the camera; otherwise the check is case-sensitive, so
        // "jpg,png" shows it while "JPG" or "png" hides it.
        if (statement != null && statement.isNotEmpty()) {
            showStatement = statement.contains("jpg")
        }
        showCamera(showStatement)
    }

    fun showCamera(show: Boolean) {
        cameraView?.visibility = if (show) View.VISIBLE else View.GONE
        invalidate()
        requestLayout()
        // This runs last so that the container's own visibility reflects the option just changed.
        checkVisibility()
    }

    fun showFileBrowse(show: Boolean) {
        browseView?.visibility = if (show) View.VISIBLE else View.GONE
        invalidate()
        requestLayout()
        checkVisibility()
    }

    fun showGallery(show: Boolean) {
        galleryView?.visibility = if (show) View.VISIBLE else View.GONE
        invalidate()
        requestLayout()
        checkVisibility()
    }

    fun showLink(show: Boolean) {
        linkView?.visibility = if (show) View.VISIBLE else View.GONE
        invalidate()
        requestLayout()
        checkVisibility()
    }

    fun showVideoRecorder(statement: String?) {
        var showStatement = true
        if (statement != null && statement.isNotEmpty()) {
            // The statement is lowercased first, so "MP4,MOV" becomes "mp4,mov" and shows the
            // recorder, while "mp4" alone hides it.
            showStatement = statement.toLowerCase().contains("mov")
        }
        showVideoRecorder(showStatement)
    }

    fun showVideoRecorder(show: Boolean) {
        videoRecorderView?.visibility = if (show) View.VISIBLE else View.GONE
        invalidate()
        requestLayout()
        checkVisibility()
    }
}

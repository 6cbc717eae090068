/*
 * Shows one attachment row. bind loads the icon with Glide, sets the display name and installs a
 * click listener. If the icon fails to load, an image chosen by file extension is used instead. A
 * click opens a URL attachment in the web view or opens a stored file through MWFileController,
 * depending on isUrl.
 */
package com.valmeza.android.selnevio.project.summary.viewHolders

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.valmeza.android.account.managers.models.usersession.RSPSession
import com.valmeza.android.components.activities.WebViewActivity
import com.valmeza.android.mywork1610.R
import com.valmeza.android.selnevio.project.summary.models.AttachmentModel
import com.valmeza.android.selnevio.utils.SelneVioUtils
import com.valmeza.android.utils.filemanager.controller.MWFileController
import com.valmeza.android.utils.filemanager.utils.FileUtils
import com.valmeza.android.utils.utility.AttachmentUtility
import app.webview.links.UrlManager
import kotlin.math.min

class AttachmentViewHolder(itemView: View) : SummaryBaseViewHolder(itemView) {
    private val TAG: String = "AttachmentViewHolder"
    private var imageView: ImageView? = itemView.findViewById<View>(R.id.image_view) as ImageView
    private var attachmentName: TextView? = itemView.findViewById<View>(R.id.attachment_name) as TextView

    override fun bind(`object`: Any?) {
        val attachments = (`object` as AttachmentModel).attachments
        // Clears the previous image first. onLoadFailed only sets the fallback image while the
        // view is still empty.
        imageView?.setImageDrawable(null)
        Glide.with(itemView.context)
                .asBitmap()
                .load(attachments.icon)
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        imageView!!.setImageBitmap(resource)
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        if (imageView!!.drawable == null) {
                            // A null extension is passed to AttachmentUtility as an empty string.
                            imageView!!.setImageBitmap(if (attachments.extension != null) AttachmentUtility.getAttachmentImage(itemView.context, attachments.extension, TAG) else AttachmentUtility.getAttachmentImage(itemView.context, "", TAG))
                        }
                    }
                })
        attachmentName?.text = attachments.displayName
        itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // isUrl is force-unwrapped, so a null value throws when the row is tapped.
                if (attachments.isUrl!!) {
                    var URL: String? = null
                    if (attachments.filePath != null) {
                        URL =
                                if (attachments.filePath!!.contains("_/tiny/", false) && Uri.parse(attachments.filePath).host?.equals(Uri.parse(SelneVioUtils.getBaseUrl(itemView.context)).host, true) == true) {
                                    attachments.filePath + "?authToken=" + RSPSession.getInstance().authToken + "&isMobileWebView=true"
                                }else
                                    attachments.filePath
                    }
                    // WebViewActivity is started, with the URL and the FROM_SUMMERY flag, only
                    // when handleDeepLink returns true for this URL.
                    if (UrlManager(itemView.context).handleDeepLink(URL)) {
                        val intent = Intent(itemView.context, WebViewActivity::class.java)
                        intent.putExtra("Web_URL", URL)
                        intent.putExtra("FROM_SUMMERY", true)
                        itemView.context.startActivity(intent)
                    }
                } else {
                    var fileExtension = ""
                    if (attachments.displayName != null) {
                        fileExtension = FileUtils.getExtension(attachments.displayName)
                    }
                    // Keeps at most the first 250 characters of the name. For example, a
                    // 300-character name is cut to 250, and a null name becomes empty.
                    var fileDisplayName = (attachments.displayName ?: "").let { it.substring(0, min(it.length, 250)) }
                    // Appends the stored extension when it differs, ignoring case, from the one
                    // getExtension read from the name. For example, "txt" against "pdf" appends
                    // ".pdf". The suffix is added after the cut, so the result can exceed 250
                    // characters.
                    if (attachments.extension != null && !attachments.extension.equals(fileExtension, true)) {
                        fileDisplayName += "." + attachments.extension
                    }
                    MWFileController.openFile(itemView.context, attachments.filePath!!, fileDisplayName, "")
                }
            }
        })
    }
}

/*
 * Opens a file stored on the device. When built from a DownloadModel carrying a post action, it
 * hands the model to OpenAttachmentsHolderActivity; otherwise it shows a chooser of apps that can
 * view the file, with the MIME type guessed from its extension.
 */
package com.valmeza.android.utils.filemanager.open

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.text.TextUtils
import android.webkit.MimeTypeMap
import android.widget.Toast

import com.valmeza.android.utils.R
import com.valmeza.android.utils.activities.OpenAttachmentsHolderActivity
import com.valmeza.android.utils.filemanager.download.DownloadModel
import com.valmeza.android.utils.filemanager.utils.FileUtils

import java.io.File

class LocalFileOpener(var context: Context, var path: String) : FileOpenHelper {
    var model: DownloadModel? = null

    constructor(context: Context, model: DownloadModel) : this(context, model.filepath) {
        this.model = model
    }

    override fun open() {
        val file = File(path)
        // Missing or unreadable files are ignored silently, with no message to the user.
        if (!file.exists() || !file.canRead()) {
            return
        }


        if (model != null && !TextUtils.isEmpty(model!!.postAction)) {
            // Open Attachment with post completion action
            val intent = OpenAttachmentsHolderActivity.getStartIntent(context, model!!)
            context.startActivity(intent)
        } else {
            // Normal Action
            val target = Intent(Intent.ACTION_VIEW)
            target.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            val uriForFile = FileUtils.toExternalUri(context, file)
            val url = uriForFile.toString().toLowerCase()

            // The extension comes from the lowercased URI string with spaces removed; an extension
            // that cannot be parsed or is unknown gives a null MIME type.
            val extension = MimeTypeMap.getFileExtensionFromUrl(url.replace(" ", ""))
            val mime = MimeTypeMap.getSingleton()
            target.setDataAndType(uriForFile, mime.getMimeTypeFromExtension(extension.toLowerCase()))
            val intent = Intent.createChooser(target, context.getString(R.string.COMPLETE_ACTION_USING))
            // NEW_TASK is needed because the context may not be an Activity; the read grant stays
            // on the target intent.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            try {
                context.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
                // The toast is posted 800 ms later through a Handler bound to the current thread's
                // Looper, so open() must run on a thread that has one.
                Handler().postDelayed({ Toast.makeText(context, R.string.NO_SUPP_APP_MSG, Toast.LENGTH_SHORT).show() }, 800)
            }

        }
    }
}

/*
 * Loads a named PNG icon from the app's assets as a Bitmap, falls back to a default icon when the
 * named file can't be opened, and returns null when neither opens.
 */
package com.valmeza.android.utils.utility

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.valmeza.android.utils.logging.RflxLoggerUtil
import java.io.IOException
import java.io.InputStream

object AttachmentUtility {
    fun getAttachmentImage(context: Context, icon: String,LOG_TAG: String): Bitmap? {
        val assets = context.assets
        var ims: InputStream? = null
        try {
            ims = assets.open("attachment_icons/$icon.png")
            return BitmapFactory.decodeStream(ims)
        } catch (ex: IOException) {
            RflxLoggerUtil.e(LOG_TAG, ex.message!!)
            try {
                ims = assets.open("attachment_icons/default_file.png")
                return BitmapFactory.decodeStream(ims)
            } catch (ex2: IOException) {
                RflxLoggerUtil.logException(LOG_TAG, ex)
                return null
            }
        } finally {
            // Runs after either return and closes the stream from whichever open succeeded; a
            // failed open leaves ims unchanged.
            try {
                ims?.close()
            } catch (ex: IOException) {
                RflxLoggerUtil.e(LOG_TAG, ex.message!!)
            }
        }
    }
}

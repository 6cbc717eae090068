/*
 * Chooses how to open a path: empty paths give null, non-http paths go to LocalFileOpener, and
 * http URLs reuse a stored, readable, completed download when its post action matches, otherwise
 * ServerFileOpener.
 */
package com.valmeza.android.utils.filemanager.open

import android.content.Context
import android.text.TextUtils

import com.valmeza.android.utils.database.UtilsDataFactory

object OpenerFactory {
    fun getFileOpener(context: Context, path: String, name: String, postAction: String): FileOpenHelper? {
        if (TextUtils.isEmpty(path)) {
            return null
        }

        // Any path starting with http, including https, counts as remote.
        if (path.startsWith("http")) {
            val source = UtilsDataFactory.getInstance(context).downloadModelDao.getModel(path)
            // status 1: already downloaded
            if (source != null && source.hasAccess() && 1 == source.status) {
                // A cached download with a different post action is deleted from the database, so
                // the server opener finds no model and starts a fresh download with the new
                // action.
                if (postAction == source.postAction) {
                    return LocalFileOpener(context, source)
                } else {
                    UtilsDataFactory.getInstance(context).downloadModelDao.delete(source)
                    return ServerFileOpener(context, path, name, postAction)
                }
            } else {
                return ServerFileOpener(context, path, name, postAction)
            }
        } else {
            return LocalFileOpener(context, path)
        }
    }
}

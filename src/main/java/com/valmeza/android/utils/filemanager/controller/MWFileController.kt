/*
 * Entry point for opening a file: asks OpenerFactory for an opener matching the path and opens it,
 * doing nothing when no opener is returned.
 */
package com.valmeza.android.utils.filemanager.controller

import android.content.Context

import com.valmeza.android.utils.filemanager.open.OpenerFactory

object MWFileController {
    fun openFile(context: Context, path: String, postAction: String) {
        // This form passes an empty name.
        openFile(context, path, "", postAction)
    }

    fun openFile(context: Context, path: String, name: String, postAction: String) {
        val opener = OpenerFactory.getFileOpener(context, path, name, postAction)
        opener?.open()
    }
}

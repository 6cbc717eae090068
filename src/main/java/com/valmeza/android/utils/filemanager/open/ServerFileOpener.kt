package com.valmeza.android.utils.filemanager.open

import android.content.Context

import com.valmeza.android.utils.database.UtilsDataFactory
import com.valmeza.android.utils.filemanager.download.FileDownloadService

class ServerFileOpener(val context: Context, val path: String, val name: String, var postAction: String) : FileOpenHelper {
    override fun open() {
        val model = UtilsDataFactory.getInstance(context).downloadModelDao.getModel(path)
        // status -1: previous download failed; status 1: downloaded, but its file can no longer be read
        if (model == null || -1 == model.status || (1 == model.status && !model.hasAccess())) {
            FileDownloadService.addFileDownload(context, path, name, "ATTACHMENTS", postAction)
        }
    }
}

/*
 * Writes an OkHttp response body to a file in a given directory, reporting progress, and then
 * opens the result or reports an error. doInBackground never throws: it returns a small JSON
 * status string. onPostExecute parses that string and either shows an error dialog or launches a
 * chooser to view the file with a MIME type guessed from its extension. The listener hears
 * onDownloadComplete after each onPostExecute and onFinish when a dialog is confirmed. Cancelling
 * deletes whatever part of the file was written.
 */
package com.valmeza.android.selnevio.utils

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.webkit.MimeTypeMap
import com.valmeza.android.mywork1610.R
import com.valmeza.android.utils.filemanager.utils.FileUtils
import com.valmeza.android.utils.logging.RflxLoggerUtil
import com.valmeza.android.utils.threading.AsyncTask
import okhttp3.ResponseBody
import org.json.JSONObject
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.lang.ref.WeakReference
import java.util.Locale

class FileDownloadTask(
    private val context: Context,
    private val fileName: String,
    private val filePath: String,
    private val responseBody: ResponseBody
) :
    AsyncTask<String, Long, String>() {
    /**
     * Set in doInBackground once the target directory exists, and read later to open, report or
     * delete the file; it stays null if creating the directory failed.
     */
    private var downloadedFile: File? = null
    /**
     * A weak reference, so every later get() may return null once the context is gone.
     */
    private var contextRef: WeakReference<Context>? = null
    private val TAG = "DownloadURLFileTask"

    /**
     * onDownloadComplete fires at the end of onPostExecute on every path; onFinish fires only when
     * the user confirms a dialog from showDialog.
     */
    interface DownloadCompleteListener {
        fun onDownloadComplete(path: String?)
        fun onFinish()
    }

    private var listener: DownloadCompleteListener? = null

    /**
     * Returns a status such as errorCd "0" with AppConstants.statusSuccess on success, or errorCd
     * "1" with a localized message on failure; onPostExecute parses it to choose its branch.
     */
    override fun doInBackground(vararg params: String?): String? {
        var message = "{ \"errorDesc\":\"" + AppConstants.statusSuccess + "\",\"errorCd\": \"0\"}"
        try {
            val checkDirectory = File(filePath.toString())

            if (!checkDirectory.exists() && !checkDirectory.mkdirs()) {
                message = "{ \"errorDesc\":\"" + contextRef?.get()?.getString(R.string.FILE_WRITE_ERROR) + "\",\"errorCd\": \"1\"}"
                return message
            }

            downloadedFile = File(checkDirectory, fileName)
            if (downloadedFile != null && downloadedFile!!.exists()) {
                FileUtils.secureDelete(downloadedFile!!)
            }
            if (responseBody == null) {
                message = "{ \"errorDesc\":\"" + contextRef?.get()?.getString(R.string.ART_ERROR) + "\",\"errorCd\": \"1\"}"
                return message
            }
            // OkHttp reports -1 here when the length is unknown; the first progress update carries
            // this total, and later ones carry the running byte count.
            val totalLength = responseBody.contentLength()
            publishProgress(totalLength, totalLength)

            val inputStream: InputStream = responseBody.byteStream()
            inputStream.use {
                val fileOutputStream = FileOutputStream(downloadedFile!!)
                fileOutputStream.use {
                    // Copies in 2 KiB chunks; for example, a 5000-byte body read in full chunks
                    // gives progress 2048, 4096 and 5000.
                    val buff = ByteArray(2 * 1024)
                    var downloaded = 0L
                    var read = inputStream.read(buff)
                    while (read != -1) {
                        fileOutputStream.write(buff, 0, read)
                        downloaded += read.toLong()
                        publishProgress(downloaded)
                        read = inputStream.read(buff)
                    }
                    fileOutputStream.flush()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Any failure in directory, file or stream work is returned as a write error rather
            // than propagated.
            message = "{ \"errorDesc\":\"" + contextRef?.get()?.getString(R.string.FILE_WRITE_ERROR) + "\",\"errorCd\": \"1\"}"
        }
        return message
    }


    /**
     * Runs after the property initializers above it, so contextRef is set by the time the
     * constructor returns.
     */
    init {
        contextRef = WeakReference(context)
    }

    override fun onPostExecute(result: String?) {
        super.onPostExecute(result)

        RflxLoggerUtil.i("Thread onPostExecute", Thread.currentThread().name)
        try {
            // If result is not valid JSON, the outer catch only logs it, and the listener is still
            // notified below.
            val jsonObject = JSONObject(result)
            // get returns the string "0" for the success message, so Kotlin's != compares by
            // content here.
            if (jsonObject.has("errorCd") && jsonObject.get("errorCd") != "0") {
                val message = jsonObject.getString("errorDesc")
                // Mode 1 closes the dialog without showing the saved path.
                showDialog("Error", message, 1)
            } else {

                val target = Intent(Intent.ACTION_VIEW)
                target.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                // The extension is everything after the last dot of the whole path, lowercased.
                // For example, "/files/report.PDF" gives "pdf".
                val extension = downloadedFile.toString().substring(
                    downloadedFile.toString().lastIndexOf(".") + 1,
                    downloadedFile.toString().length
                ).lowercase(Locale.getDefault())
                val actualContext = contextRef!!.get()!!
                target.setDataAndType(
                    FileUtils.toExternalUri(actualContext, downloadedFile!!),
                    MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
                )
                // If starting the chooser throws, the user gets an error dialog in mode 0, which
                // on OK also shows where the file was saved.
                try {
                    contextRef!!.get()!!.startActivity(
                        Intent.createChooser(
                            target,
                            contextRef!!.get()!!.getString(R.string.COMPLETE_ACTION_USING)
                        )
                    )
                } catch (e: Exception) {
                    RflxLoggerUtil.e(TAG, e.message.toString())
                    showDialog(
                        contextRef!!.get()!!.getString(R.string.ERROR),
                        contextRef!!.get()!!.getString(R.string.NO_SUPP_APP_MSG),
                        0
                    )
                }
            }
        } catch (e: Exception) {
            RflxLoggerUtil.logException(
                TAG,
                e
            )
        }
        // Reached after every branch, including the error ones, so the listener gets the path even
        // on failure, or null when no file was set.
        listener?.onDownloadComplete(downloadedFile?.absolutePath)
    }

    /**
     * The single OK button, for mode 0, first shows the saved path, then dismisses the dialog and
     * calls listener.onFinish.
     */
    private fun showDialog(title: String?, message: String?, mode: Int) {
        SelneVioUtils.showConfirmDialog(
            contextRef!!.get(),
            title,
            message,
            contextRef!!.get()!!.getString(R.string.OK),
            "",
            { dialog: DialogInterface, which: Int ->
                if (mode == 0) {
                    showSavedPath(downloadedFile.toString())
                }
                dialog.dismiss()
                if (listener != null) {
                    listener?.onFinish()
                }
            }, null, false
        )
    }

    /**
     * The toast text is the SAVED_TO string followed directly by the path.
     */
    private fun showSavedPath(path: String) {
        val actualContext = contextRef!!.get()
        SelneVioUtils.showToastMessage(
            actualContext,
            contextRef!!.get()!!.getString(com.valmeza.android.utils.R.string.SAVED_TO).toString() + path
        )
    }

    fun setDownloadCompleteListener(listener: DownloadCompleteListener) {
        this.listener = listener
    }

    /**
     * A cancelled download can leave a partial file, which is deleted here; an IOException from
     * the deletion is only printed.
     */
    override fun onCancelled() {
        super.onCancelled()
        downloadedFile?.let {
            if (it.exists()) {
                try {
                    FileUtils.secureDelete(it)
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
    }
}

/*
 * Manages files under the app's internal storage folder "PULSE". It creates subfolders for
 * attachments, camera output and temporary files, names new camera files by timestamp, copies and
 * deletes files, classifies names by extension, formats byte counts and turns files into Uris.
 * Every folder path is derived from getStorageDirectory, which tries to create the folder on each
 * call, so callers only need to pass a Context. Failures while creating folders, copying or
 * deleting are logged through RflxLoggerUtil rather than thrown.
 */
package com.valmeza.android.utils.filemanager.utils

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import com.valmeza.android.utils.filemanager.controller.MWFileController
import com.valmeza.android.utils.logging.RflxLoggerUtil
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.ln

object FileUtils {
    private val TAG = "FileUtils"
    /**
     * If the folder cannot be created, the failure is only logged and the File is still returned.
     * Nothing is created on disk here, so the caller makes the file itself.
     */
    private fun createMediaFile(sDirectory: String, fileExtension: String): File {
        val directory = File(sDirectory)
        if (!directory.exists()) {
            if (!directory.mkdirs()) {
                // Error while creating file
                RflxLoggerUtil.d("createMediaFile", "Error while creating file")
            }
        }

        // Names have second precision, so two calls for the same extension within one second yield
        // the same 14-digit path.
        val timeStamp = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(Date())

        val file = File(directory, timeStamp + "." + fileExtension)

        return file
    }

    /**
     * Divides bytes by the largest power of unit not above it, using the same exponent
     * readableByteCount picks. For example, 1536 with si false gives 1536 / 1024 = 1.5, and values
     * below unit come back unchanged.
     */
    private fun fileByteCount(bytes: Long, si: Boolean): Double {
        val unit = if (si) 1000 else 1024
        val bytesCount = bytes.toDouble()
        if (bytes < unit) return bytesCount
        val exp = (ln(bytesCount) / ln(unit.toDouble())).toInt()
        val pre = Math.pow(unit.toDouble(), exp.toDouble())
        return bytesCount / pre
    }

    // Copy a file from src to dst
    fun copyFile(inputFile: File, outputDir: File, fileName: String): File {

        val outputFile = File(outputDir, fileName)

        var `in`: FileInputStream? = null
        var out: OutputStream? = null
        // Errors are logged, not thrown, and the target File is returned either way, so a returned
        // path does not prove the copy finished. An existing file named fileName is overwritten,
        // and both streams are closed in finally, with the output flushed first.
        try {

            if (!outputDir.exists()) {
                if (!outputDir.mkdirs()) {
                    RflxLoggerUtil.d("createMediaFile", "Error while creating file")
                }
            }
            `in` = FileInputStream(inputFile)
            out = FileOutputStream(outputFile)

            val buffer = ByteArray(1024)
            var length = 0
            // Copies in 1 KiB chunks. read returns -1 at end of input, and length limits each
            // write to the bytes actually read.
            while (`in`!!.read(buffer).also { length = it } != -1) {
                out!!.write(buffer, 0, length)
            }
        } catch (ex: Exception) {
            RflxLoggerUtil.e(TAG, ex.message!!)
        } finally {
            `in`?.close()
            out?.let {
                it.flush()
                it.close()
            }
        }

        return outputFile
    }

    fun createCameraFile(context: Context): File {

        return createMediaFile(getCameraDirectory(context), "jpg")
    }

    fun createCameraVideoFile(context: Context): File {

        return createMediaFile(getCameraDirectory(context), "mov")
    }

    /**
     * Every file goes to secureDelete; a directory is passed to it after its children.
     */
    fun deleteDirectory(file: File) {
        if (file.isDirectory) {
            val children = file.list()
            // list() can return null for an unreadable folder, which is then treated as empty, so
            // only the folder itself is passed on.
            if (children != null && children.isNotEmpty()) {
                for (child in children) {
                    deleteDirectory(File(file, child))
                }
            }
            // Children go first because secureDelete removes a folder only when it is already
            // empty.
            secureDelete(file)
        } else {
            secureDelete(file)
        }
    }

    /**
     * Looks up the storage folder three times, and each lookup may create it. The returned path
     * has no trailing slash.
     */
    fun getAttachmentDirectory(context: Context): String {
        if (!File(getStorageDirectory(context) + "/attachments").exists()) {
            File(getStorageDirectory(context) + "/attachments").mkdirs()
        }
        return getStorageDirectory(context) + "/attachments"
    }

    /**
     * Unlike the other getters, this keeps a trailing slash and does not create the Camera folder;
     * createMediaFile does that.
     */
    fun getCameraDirectory(context: Context): String = getStorageDirectory(context) + "/Camera/"

    /**
     * Возвращает расширение файла: часть после первой точки в имени, следующем за `/`
     *
     * @param url путь или URL-адрес файла
     * @return Расширение файла, например, `png` или `jpeg`, либо пустая строка
     */
    fun getExtension(url: String): String {
        // Taken from the last path segment. "img/photo.tar.gz" gives "tar.gz", and a name
        // starting with a dot gives "".
        val baseFileName =
            if (url.lastIndexOf('/') >= 0) url.substring(url.lastIndexOf('/') + 1) else url
        return if (baseFileName.indexOf('.') > 0) baseFileName.substring(
            baseFileName.indexOf('.') + 1
        ) else ""
    }

    fun getStorageDirectory(context: Context): String {
        val appInternalStorageDir = context.filesDir
        val directory = appInternalStorageDir.absolutePath + "/PULSE"
        val dir = File(directory)
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                // Error while creating file
                RflxLoggerUtil.d("getStorageDirectory", "Error while ")
            }
        }
        return directory
    }

    /**
     * Checks and creates the path with a trailing slash but returns it without one.
     */
    fun getTemporaryDirectory(context: Context): String {
        if (!File(getStorageDirectory(context) + "/tmp/").exists()) {
            File(getStorageDirectory(context) + "/tmp/").mkdirs()
        }
        return getStorageDirectory(context) + "/tmp"
    }

    /**
     * Возвращает True, если файл является файлом изображения
     *
     * @param fileUrl - URL-адрес файла
     * @return True, если файл является файлом изображения
     */
    fun isFileImage(fileUrl: String): Boolean {

        // Only the text after the first dot counts, so "a.b.png" gives "b.png" and is not an
        // image. "PHOTO.JPG" is an image because the match ignores case.
        val fileExtension = getExtension(fileUrl)

        return "png".equals(fileExtension, ignoreCase = true)
                || "jpg".equals(fileExtension, ignoreCase = true)
                || "jpeg".equals(fileExtension, ignoreCase = true)
                || "bmp".equals(fileExtension, ignoreCase = true)
                || "gif".equals(fileExtension, ignoreCase = true)
    }

    fun openLocalStoredFile(filePath: String, fileName: String, context: Context) {
        MWFileController.openFile(context, filePath, fileName, "")
    }

    fun readableByteCount(bytes: Long, si: Boolean): String {
        val unit = if (si) 1000 else 1024
        if (bytes < unit) return "$bytes B"
        val exp = (ln(bytes.toDouble()) / ln(unit.toDouble())).toInt()
        // exp picks the prefix letter. 1536 bytes with si false gives exp 1, prefix "Ki" and "1.5
        // KiB"; 1500 with si true gives "k" and "1.5 kB". A Long never passes exponent 6, the end
        // of the letter string.
        val pre = (if (si) "kMGTPE" else "KMGTPE")[exp - 1] + if (si) "" else "i"
        // Formats with the default locale, so the decimal mark may be a comma.
        return String.format("%.1f %sB", fileByteCount(bytes, si), pre)
    }

    /**
     * A plain file is deleted and the result of delete() is returned. A folder is removed only
     * when it has no entries, and false is returned for folders whether or not that happened;
     * exceptions are logged and also give false.
     */
    @Throws(IOException::class)
    fun secureDelete(file: File): Boolean {
        try {
            if (file.exists() && !file.isDirectory) {
                return file.delete()
            } else if (file.isDirectory) {
                val childFileList = file.list()
                if (childFileList.isEmpty()) {
                    file.delete()
                }
            }
        } catch (e: Exception) {
            RflxLoggerUtil.logException(TAG, e)
        }
        return false
    }

    fun toExternalUri(context: Context, file: File): Uri {
        // Uses the package name as the FileProvider authority, so a provider must be registered
        // under that exact authority and configured to share the file's folder, or getUriForFile
        // throws.
        return FileProvider.getUriForFile(context, context.packageName, file)
    }

    fun toUri(file: File): Uri {
        return Uri.fromFile(file)
    }
}

/*
 * Runs a signature step for a responder form. startSigning either opens the signature pad screen
 * or, when no signature is required, submits a map straight away. onActivityResult sends pad
 * results with request code 68 to submitSignature. That method compresses the returned image,
 * wraps it as a PNG base64 data URI inside a JSON attachment, and hands it to the host through
 * submitFormData. activityContext is only set in startSigning, so it must run first; otherwise the
 * progress dialog calls throw NullPointerException.
 */
package com.valmeza.android.selnevio.project.surveys.responder.callbacks

import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Base64
import com.valmeza.android.components.activities.SignpadActivity
import com.valmeza.android.selnevio.project.surveys.responder.models.SectionButton
import com.valmeza.android.utils.dialogs.RSPProgressDialog
import com.valmeza.android.utils.imagepicker.worker.ImageCompressionLoader
import com.valmeza.android.utils.threading.LoaderCallbacks
import com.valmeza.android.utils.threading.LoaderError
import java.io.ByteArrayOutputStream
import org.json.JSONObject

class SignatureHandler(private val signView: ResponderHost) {

    private var activityContext: Context? = null

    private val dataUriPrefix = "data:image/png;base64,"


    /**
     * Decodes the image at the given path and re-encodes it as PNG at quality 100. If the file
     * can't be decoded, the !! throws, the catch swallows it, and the method returns an empty
     * string.
     */
    private fun encodeFileToBase64(zipFileName: String): String {
        var encode = ""
        try {
            val zipBitMap = BitmapFactory.decodeFile(zipFileName)
            val stream = ByteArrayOutputStream()
            zipBitMap!!.compress(Bitmap.CompressFormat.PNG, 100, stream)
            encode = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return encode
    }


    /**
     * The bundle must hold "outputList", a serialized list of image paths. "DATE" and "NAME" are
     * copied into the attachment, and a missing one is put as null.
     */
    private fun submitSignature(b: Bundle) {
        RSPProgressDialog.show(activityContext ?: throw NullPointerException())
        val outputList = b.getSerializable("outputList") as ArrayList<String>
        val callbacks = object : LoaderCallbacks<ArrayList<String>> {
            override fun onSuccess(outputList: ArrayList<String>) {
                RSPProgressDialog.stop(activityContext ?: throw NullPointerException())
                val signatureMap = HashMap<String, String>()
                // On this path validateAction is always "N", whatever the button's reference map
                // held.
                signatureMap["validateAction"] = "N"

                val inputAttachment = JSONObject()
                inputAttachment.put("type", "F")
                inputAttachment.put("date", b.getString("DATE"))
                inputAttachment.put("name", b.getString("NAME"))
                // Only the first path of the compressed output is encoded. For example, a file
                // "sig.png" becomes "data:image/png;base64," followed by its encoded bytes.
                val base64Content = dataUriPrefix + encodeFileToBase64(outputList[0])
                inputAttachment.put("content", base64Content)
                // Both "content" and "base64Content" carry the same data URI string.
                inputAttachment.put("base64Content", base64Content)
                val signatureData = inputAttachment.toString()
                signatureMap["signatureData"] = signatureData

                signView.submitFormData(signatureMap)
            }

            override fun onFail(loaderError: LoaderError) {
                // On failure the dialog is closed and nothing is submitted.
                RSPProgressDialog.stop(activityContext ?: throw NullPointerException())
            }
        }
        ImageCompressionLoader(activityContext, outputList, callbacks, true).load()
    }

    fun getActivityContext() = activityContext

    fun startSigning(sectionButton: SectionButton) {

        activityContext = signView.activityView

        // Only the exact value "Y" for "signRequired" opens the pad. A null map, a missing key or
        // any other value takes the direct-submit branch.
        if (sectionButton.referenceMap != null && "Y" == sectionButton.referenceMap?.get("signRequired")) {
            val cameraIntent = Intent(activityContext, SignpadActivity::class.java)
            cameraIntent.putExtra("SHOW_NAME_DATE", "")
            signView.startActivityFor(cameraIntent)
        } else {
            val signatureMap = HashMap<String, String>()
            signatureMap["signRequired"] = "N"
            // validateAction is copied from the reference map when that key is present. Otherwise
            // it falls back to "N".
            signatureMap["validateAction"] = if (sectionButton.referenceMap != null && sectionButton.referenceMap?.get("validateAction") != null) sectionButton.referenceMap!!["validateAction"] ?: throw NullPointerException() else "N"
            signView.submitFormData(signatureMap)
        }

    }

    /**
     * Returns true for request code 68 even when the result was cancelled or had no extras, so the
     * caller treats it as handled. Any other code returns false.
     */
    fun onActivityResult(requestCode: Int?, resultCode: Int?, data: Intent?): Boolean{
        when (requestCode) {
            // Result of the signature pad screen
            68 -> {
                if (resultCode != null && resultCode == RESULT_OK){
                    val bundle = data?.extras
                    if (bundle != null) {
                        submitSignature(bundle)
                    }
                }
                return true
            }
            else -> {
            }
        }
        return false
    }

    fun getDataUriPrefix() = dataUriPrefix

}

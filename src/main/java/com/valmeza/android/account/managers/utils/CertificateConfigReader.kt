/*
 * Loads certificate pins from a JSON asset and registers each with ZNUrlSession.
 * processCertificateFile stores the asset name and calls readRawJsonFile, which returns the asset
 * as one string. parseJsonFromString then walks its certificate_data array and passes each
 * host_name and hash pair to addPublicKeyHashes.
 */
package com.valmeza.android.account.managers.utils

import android.content.Context
import android.text.TextUtils

import com.valmeza.android.utils.logging.RflxLoggerUtil as LibLogger
import com.valmeza.android.account.managers.network.ZNUrlSession

import java.io.BufferedReader
import java.io.InputStreamReader

import org.json.JSONObject

class CertificateConfigReader(var mContext: Context) {
    private val tag = "CertificateConfigReader"
    /**
     * Set by processCertificateFile before readRawJsonFile opens it, and empty until then.
     */
    private var mResource: String = ""


    /**
     * A missing or null host_name or hash becomes an empty string. Any parse error is logged, and
     * entries registered before the failure stay registered.
     */
    private fun parseJsonFromString(jsonstring: String?) {
        try {
            if (jsonstring == null) {
                throw NullPointerException()
            }

            val mainJson = JSONObject(jsonstring)
            val jsonArray = mainJson.getJSONArray("certificate_data")

            val len = jsonArray.length()

            for (i in 0 until len) {
                val certificateEntry = jsonArray.getJSONObject(i)
                val hostName = if (!certificateEntry.isNull("host_name")) certificateEntry.getString("host_name") else ""
                val certHash = if (!certificateEntry.isNull("hash")) certificateEntry.getString("hash") else ""
                ZNUrlSession.addPublicKeyHashes(mContext, hostName, certHash)
            }
        } catch (e: Exception) {
            LibLogger.e(tag, e.message!!)
            e.printStackTrace()
        }

    }

    /**
     * Lines are joined without newlines, which keeps valid JSON valid because whitespace between
     * tokens is optional. If the asset cannot be opened, the exception from open is thrown before
     * the try and reaches the caller of processCertificateFile.
     */
    private fun readRawJsonFile(): String? {
        val assetManager = mContext.assets
        val input = assetManager.open(mResource)
        val isr = InputStreamReader(input)
        val reader = BufferedReader(isr)
        val dataLine = StringBuilder()
        try {
            var s: String? = reader.readLine()
            while (s != null) {
                dataLine.append(s)
                s = reader.readLine()
            }
        } catch (ioe: Exception) {
            LibLogger.e(tag, ioe.message!!)
            return null
        } finally {
            reader.close()
        }

        return dataLine.toString()
    }

    fun processCertificateFile(resourceName: String) {
        mResource = resourceName
        val data = readRawJsonFile()
        try {
            // A null or empty read skips parsing, so nothing gets registered.
            if (!TextUtils.isEmpty(data)) parseJsonFromString(data)
        } catch (e: Exception) {
            LibLogger.e(tag, e.message!!)
        }

    }
}

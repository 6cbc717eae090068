package com.valmeza.android.account.managers.qrcodeproject.workers

import android.annotation.SuppressLint
import android.content.Context
import android.os.AsyncTask
import android.text.TextUtils

import com.google.gson.Gson
import com.valmeza.android.account.managers.network.RflxSsoNetworkAdapter
import com.valmeza.android.account.managers.qrcodeproject.models.QRResultModel
import com.valmeza.android.account.managers.urls.UrlUtils
import com.valmeza.android.account.managers.validators.AccountValidator
import com.valmeza.android.utils.logging.RflxLoggerUtil as LibLogger

import okhttp3.FormBody
import okhttp3.Request

/**
 * Registers the device with the device activation service (DAS): the registration code (from a
 * QR code, a typed product key or a link), with the attestation result and its time stamp when
 * there is one, is posted to the DAS URL, and the reply is handed to the callback as a
 * [QRResultModel] (null when the call fails). The DAS URL is the app's DAS setting (URL id
 * 0x3000, Urls.DAS_KEY) when one is stored, otherwise the one the code's country prefix selects.
 * [isNGMRegistrationCode] is handed back with the reply: true lets the caller offer the DAS's
 * domains, false is a registration for a domain the user already picked.
 */
@SuppressLint("StaticFieldLeak")
class DeviceRegisterTask(
        private val context: Context,
        private val attestationResult: String?,
        private val timeStamp: String?,
        private val registrationCode: String,
        @Suppress("UNUSED_PARAMETER") isRetry: Boolean,
        private val isNGMRegistrationCode: Boolean,
        private val callBack: DeviceRegisterCallBack?
) : AsyncTask<Void, Void, QRResultModel?>() {

    private val TAG = "DeviceRegisterTask"

    override fun onPreExecute() {
        callBack?.onPreExecute()
    }

    override fun doInBackground(vararg params: Void?): QRResultModel? {
        val urlUtils = UrlUtils(context)
        val dasUrl = if (urlUtils.isUrlExist(0x3000)) urlUtils.getUrl(0x3000, false)
                     else urlUtils.getDasUrlFromCountryRegistration(registrationCode)
        return try {
            val form = FormBody.Builder().add("registrationCode", registrationCode)
            if (!TextUtils.isEmpty(attestationResult)) form.add("attestationResult", attestationResult!!)
            if (!TextUtils.isEmpty(timeStamp)) form.add("timeStamp", timeStamp!!)
            val request = Request.Builder().url(dasUrl).post(form.build()).build()
            RflxSsoNetworkAdapter().getNetworkClient(context, null).newCall(request).execute().use {
                val model = Gson().fromJson(it.body()?.string(), QRResultModel::class.java)
                // An accepted code is kept as the device's registration code.
                if (model != null && "OK".equals(model.status, true)) {
                    AccountValidator(context).updateRegistrationCode(registrationCode)
                }
                model
            }
        } catch (e: Exception) {
            LibLogger.e(TAG, "DAS call failed: " + e.message)
            null
        }
    }

    override fun onPostExecute(result: QRResultModel?) {
        callBack?.onPostExecute(result, isNGMRegistrationCode)
    }
}

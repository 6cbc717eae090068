package com.valmeza.android.account.managers.network

import android.content.Context
import android.text.TextUtils
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Interceptor used by the OkHttpClient to add the non-empty headers provided by `RflxSsoNetworkAdapterHelper.getHeaders()` to each request.
 */
class RflxSsoRequestInterceptor(val context: Context, val helper: RflxSsoNetworkAdapterHelper) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val builder = request.newBuilder()
        val headers = helper.getHeaders()
        for (key in headers.keys) {
            val value = headers.get(key)
            // Null or empty values are skipped, so no header is sent with an empty value.
            if (!TextUtils.isEmpty(value)) {
                builder.addHeader(key, value!!)
            }
        }
        // The original request is left unchanged; the rebuilt copy with the added headers is the
        // one sent.
        return chain.proceed(builder.build())
    }
}

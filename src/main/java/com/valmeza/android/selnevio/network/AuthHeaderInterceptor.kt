/*
 * Copies each outgoing request and adds every non-empty header from the helper's getHeaders map,
 * then sends the copy on down the OkHttp chain.
 */
package com.valmeza.android.selnevio.network

import android.content.Context
import android.text.TextUtils

import com.valmeza.android.utils.network.RSPNetworkAdapterHelper

import okhttp3.Interceptor
import okhttp3.Response

class AuthHeaderInterceptor(context: Context, private val helper: RSPNetworkAdapterHelper) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val builder = request.newBuilder()
        val headers = helper.getHeaders()
        if (headers != null) {
            for (key in headers.keys) {
                val value = headers[key]
                // Null or empty values are skipped. addHeader appends rather than replaces, so a
                // name already on the request ends up with a second value.
                if (!TextUtils.isEmpty(value)) {
                    builder.addHeader(key, value!!)
                }
            }
        }

        return chain.proceed(builder.build())
    }
}

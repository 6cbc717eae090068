/*
 * Abstract OkHttp interceptor that reports lost connectivity before a request goes out, passes
 * each request and response pair to a subclass hook, and labels bodies whose Content-Type has no
 * charset. A subclass supplies the three abstract methods. intercept calls isInternetAvailable,
 * and onInternetUnavailable when that returns false, then proceeds, then calls onRequestIntercept,
 * and only after that inspects the body. When the Content-Type has no charset, the body is read
 * fully and rebuilt, marked iso-8859-1 unless its bytes are valid UTF-8.
 */
package com.valmeza.android.utils.network

import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import java.io.UnsupportedEncodingException
import java.nio.charset.StandardCharsets
import java.util.Arrays

abstract class NetworkConnectionInterceptor : Interceptor {
    abstract fun isInternetAvailable(): Boolean
    abstract fun onInternetUnavailable(tag: Any?)
    abstract fun onRequestIntercept(request: Request?, response: Response?)

    private fun isUTF8(bs: ByteArray): Boolean {
        try {
            val decoded = String(bs, StandardCharsets.UTF_8)
            val reencoded = decoded.toByteArray(StandardCharsets.UTF_8)
            // The check is a round trip that compares bytes. For example, a lone byte 0xE9 decodes
            // to U+FFFD, which re-encodes as EF BF BD, so the arrays differ and the method returns
            // false.
            return Arrays.equals(bs, reencoded)
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        return false
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val newRequest = chain.request().newBuilder().build()
        /*
         * Checks internet availability before the request is sent
         */if (!isInternetAvailable()) {
            // The tagged copy is only handed to the hook, while the untagged newRequest is still
            // sent by proceed below.
            val request = newRequest.newBuilder().tag(111).build()
            onInternetUnavailable(request.tag())
        }
        val response = chain.proceed(newRequest)
        onRequestIntercept(newRequest, response)
        /**
         * verify response & body is not null
         */
        if (!(response.body()!!.contentType().toString()
                .contains("charset", ignoreCase = true))) {
            // bytes() consumes the body, so both branches below must return a new response that
            // carries these bytes.
            val bytes = response.body()!!.bytes()
            if (!isUTF8(bytes)) { //verify is UTF-8
                val newResponse = response.newBuilder()
                // For example, a Content-Type of text/html holding non-UTF-8 bytes becomes
                // text/html; charset=iso-8859-1, while valid UTF-8 keeps text/html unchanged.
                newResponse.body(ResponseBody.create(
                    MediaType.parse(String.format("%s%s", response.body()!!.contentType(),
                        "; charset=iso-8859-1")),
                    bytes))
                return newResponse.build()
            } else {
                val newResponse = response.newBuilder()
                newResponse.body(ResponseBody.create(
                    MediaType.parse(response.body()!!.contentType().toString()), bytes))
                return newResponse.build()
            }
        }
        return response
    }
}

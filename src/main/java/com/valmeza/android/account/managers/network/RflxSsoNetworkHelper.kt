package com.valmeza.android.account.managers.network

import android.content.Context
import android.text.TextUtils
import com.valmeza.android.account.managers.models.usersession.RSPSession
import okhttp3.Interceptor

/**
 * Provides the headers, the tokens and the referer url for the app.
 */
class RflxSsoNetworkHelper constructor(context: Context, var referUrl: String) : RflxSsoNetworkAdapterHelper(context) {
    /**
     * @return headers added to each network call: the session tokens, the platform, and the referer and switch ids when set.
     */
    override fun getHeaders(): HashMap<String, String> {
        // A new map is built on every call, so session changes reach the next request.
        val params = HashMap<String, String>()
        // The same auth token is sent under two header names. If it is empty, the interceptor
        // drops both.
        params["X-valmeza-csrf-token-X"] = RSPSession.getInstance().authToken
        params["X-valmeza-originating-platform"] = "mobile-app-android"
        params["authToken"] = RSPSession.getInstance().authToken
        // Referer is added only when referUrl is non-empty.
        if (!TextUtils.isEmpty(referUrl)) {
            params["Referer"] = referUrl
        }
        // Each switch id is sent only when the session holds a non-empty value.
        if (!TextUtils.isEmpty(RSPSession.getInstance().switchUnitId)) {
            val switchUnitId = RSPSession.getInstance().switchUnitId
            params["switchUnitId"] = switchUnitId
        }
        if (!TextUtils.isEmpty(RSPSession.getInstance().switchProfileIds)) {
            val switchProfileIds = RSPSession.getInstance().switchProfileIds
            params["switchProfileIds"] = switchProfileIds
        }
        if (!TextUtils.isEmpty(RSPSession.getInstance().switchDeptIds)) {
            val switchDeptIds = RSPSession.getInstance().switchDeptIds
            params["switchDeptIds"] = switchDeptIds
        }
        return params
    }

    /**
     * Interceptor that adds the headers of `getHeaders()` to each request.
     */
    override fun getRequestInterceptor(): Interceptor {
        // A new interceptor is created on each call; it keeps this helper and reads getHeaders on
        // every request.
        return RflxSsoRequestInterceptor(context, this)
    }

    /**
     * Converter factory used to convert the responses.
     */
    override fun getGsonConverter(): RflxGsonConverter {
        return RflxSsoGsonFactory(context, this)
    }
}

package com.valmeza.android.account.managers.network

import android.content.Context
import okhttp3.Interceptor

/**
 * Provides the headers, the request interceptor and the Gson converter used by the network adapter.
 */
abstract class RflxSsoNetworkAdapterHelper(context: Context) {
    val context: Context = context
    /**
     * The request interceptor calls this for every request, so values should reflect the current
     * session.
     */
    abstract fun getHeaders(): HashMap<String, String>
    abstract fun getRequestInterceptor(): Interceptor
    /**
     * Asked for a converter per service and again per non-String response type.
     */
    abstract fun getGsonConverter(): RflxGsonConverter
}

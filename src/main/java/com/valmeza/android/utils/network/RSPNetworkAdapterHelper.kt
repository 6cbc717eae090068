/*
 * Supplies what RSPNetworkAdapter needs from the app. requestInterceptor goes into every client
 * after the connectivity interceptor, and gsonConverter converts Retrofit responses.
 * RSPNetworkAdapter reads neither allowedDomains nor getHeaders.
 */
package com.valmeza.android.utils.network

import android.content.Context
import com.valmeza.android.utils.network.converter.RSPGsonConverter
import okhttp3.Interceptor

/**
 * RSPNetworkAdapterHelper class
 *
 * @property context
 */
abstract class RSPNetworkAdapterHelper(val context: Context) {
    abstract val requestInterceptor: Interceptor
    abstract val gsonConverter: RSPGsonConverter
    abstract val allowedDomains: Array<String>
    abstract fun getHeaders(): HashMap<String, String>
}

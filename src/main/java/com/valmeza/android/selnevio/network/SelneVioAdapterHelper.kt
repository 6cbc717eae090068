/*
 * Supplies the Selnevio-specific pieces of the shared network adapter: the header interceptor, the
 * typed Gson converter, the request headers and the list of allowed hosts. The interceptor calls
 * back into getHeaders each time a request passes through it, so header values such as the session
 * token are read when the request is sent, not when the helper is built.
 */
package com.valmeza.android.selnevio.network

import android.content.Context

import com.valmeza.android.account.managers.models.usersession.RSPSession
import com.valmeza.android.account.managers.urls.UrlUtils
import com.valmeza.android.selnevio.utils.SelneVioUtils
import com.valmeza.android.utils.network.RSPNetworkAdapterHelper
import com.valmeza.android.utils.network.converter.RSPGsonConverter
import com.valmeza.android.utils.storage.GlobalData

import java.util.HashMap

import okhttp3.Interceptor

// Product id 512 is the My Work site (Urls.MY_WORK).
class SelneVioAdapterHelper(context: Context, private var referUrl: String = UrlUtils(context).getUrl(512)) : RSPNetworkAdapterHelper(context) {

    /**
     * A new interceptor bound to this helper is built on each read of the property.
     */
    override val requestInterceptor: Interceptor get() {
        return AuthHeaderInterceptor(context, this)
    }

    override val gsonConverter: RSPGsonConverter get() {
        return TypedGsonConverter(context, this)
    }

    override fun getHeaders(): HashMap<String, String> {
        val headers = HashMap<String, String>()
        // The same session token is sent under two header names. Referer is the default product
        // 512 URL unless a referUrl was passed to the constructor.
        headers["X-valmeza-csrf-token-X"] = RSPSession.getInstance().authToken
        headers["authToken"] = RSPSession.getInstance().authToken
        headers["X-valmeza-originating-platform"] = "mobile-app-android"
        headers["Referer"] = referUrl
        return headers
    }

    override val allowedDomains: Array<String> get() {
        // Extra domains are configured as a comma separated list
        val domainList = GlobalData.getInstance().getExternalString("83", "")
        val hosts = arrayOf(
            SelneVioUtils.getAlternateUrl(context),
            UrlUtils(context).getUrl(768),
            UrlUtils(context).getUrl(512)
        )
        // The result lists the three fixed hosts first, then each comma-separated configured entry
        // in the order it appears.
        return hosts + domainList.split(",")
    }

}

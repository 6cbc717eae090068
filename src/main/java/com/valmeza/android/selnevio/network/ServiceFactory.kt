/*
 * Builds Retrofit services and runs JSON posts and multipart uploads through the shared adapter.
 * Each call creates a fresh SelneVioAdapterHelper, so every request gets its headers, converter
 * and host list. The overloads narrow in steps: the default product 512 leads to a product id,
 * UrlUtils turns the product id into a base URL, and that URL goes to the adapter.
 */
package com.valmeza.android.selnevio.network

import android.content.Context

import com.valmeza.android.account.managers.urls.UrlUtils
import com.valmeza.android.mywork1610.R
import com.valmeza.android.utils.network.HttpCallbackInterface
import com.valmeza.android.utils.network.RSPNetworkAdapter
import com.valmeza.android.utils.network.networkmanagers.NetworkReachability

import java.io.File
import java.util.HashMap

import retrofit2.Callback

// Product id 512 is the My Work site (Urls.MY_WORK).
object ServiceFactory {

    fun <S> createService(context: Context, serviceClass: Class<S>): S {
        return createServiceForProduct(context, serviceClass, 512)
    }

    @JvmStatic
    fun <S> createServiceForProduct(context: Context, serviceClass: Class<S>, product: Int): S {
        val baseUrl = UrlUtils(context).getUrl(product)
        return createServiceForUrl(context, serviceClass, baseUrl)
    }


    fun <S> createServiceForUrl(context: Context, serviceClass: Class<S>, baseUrl: String): S {
        return RSPNetworkAdapter.createService(context, serviceClass, baseUrl, SelneVioAdapterHelper(context))
    }

    fun postJson(context: Context, url: String, param: String): retrofit2.Response<String>? {
        return postWithCallback(context, url, param, null)
    }

    fun postJsonWithCallback(context: Context, url: String, baseUrl: String?, param: String, callback: Callback<String>?): retrofit2.Response<String>? {
        // baseUrl must be non-null, or the !! throws. It is also passed as the helper's referUrl,
        // so the Referer header equals this base URL rather than the helper's default.
        return RSPNetworkAdapter.postRequest(context, url, baseUrl!!, param, "application/json;charset=UTF-8", callback, SelneVioAdapterHelper(context, baseUrl))
    }

    fun postWithCallback(context: Context, url: String, param: String, callback: Callback<String>?): retrofit2.Response<String>? {
        return postJsonWithCallback(context, url, UrlUtils(context).getUrl(512), param, callback)
    }

    fun syncUpload(con: Context, url: String, files: HashMap<String, File>?, headers: HashMap<String, String?>): retrofit2.Response<String>? {
        // Passes product 512 straight to the adapter instead of a base URL, and the helper keeps
        // its default Referer.
        return RSPNetworkAdapter.syncMultipartRequest(con, url, 512, files, headers, SelneVioAdapterHelper(con))
    }

    fun asyncUploadForProduct(con: Context, url: String, product: Int, files: HashMap<String, File>?, headers: HashMap<String, String?>, cb: HttpCallbackInterface) {
        // With no connection, the callback gets the localized no-network message with false, and
        // no request is started.
        if (!NetworkReachability().isConnected(con)) {
            cb.onFailure(con.getString(R.string.NETWORK_NOT_AVAI), false)
            return
        }
        RSPNetworkAdapter.asyncMultipartRequest(con, url, product, files, headers, cb, SelneVioAdapterHelper(con))
    }

    fun asyncUpload(con: Context, url: String, files: HashMap<String, File>?, headers: HashMap<String, String?>, cb: HttpCallbackInterface) {
        asyncUploadForProduct(con, url, 512, files, headers, cb)
    }
}

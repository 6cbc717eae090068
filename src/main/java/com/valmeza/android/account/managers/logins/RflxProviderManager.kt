/*
 * Fetches a provider list for a domain and applies it to stored product URLs and allowed domains.
 * getProviderList posts a JSON payload built from the auth token and domain id to the URL stored
 * under 512. It then passes a non-null response body to configureProvider, which parses the
 * provider entries, sets product URLs for matching provider ids and saves a comma-joined domain
 * list. Exceptions are logged and not rethrown, so callers get neither a result nor an error.
 */
package com.valmeza.android.account.managers.logins

import android.content.Context
import android.text.TextUtils

import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.valmeza.android.utils.logging.RflxLoggerUtil as LibLogger
import com.valmeza.android.account.managers.models.login.ProviderModel
import com.valmeza.android.account.managers.models.login.ProviderModelResponse
import com.valmeza.android.account.managers.network.RflxSsoNetworkAdapter
import com.valmeza.android.account.managers.network.RflxSsoNetworkHelper
import com.valmeza.android.account.managers.urls.UrlUtils

 class RflxProviderManager(private var context: Context) {


    private val TAG: String = RflxProviderManager::class.java.simpleName

    fun getProviderList(authToken: String, domainId: String) {

        LibLogger.d(TAG, "getProviderList")

        try {
            // The token is appended to the query string as given.
            val serverUrl = String.format("%s%s", "service/provider/getProviderList?authToken=", authToken)

            val payload = HashMap<String, String>(0)
            payload["domainId"] = domainId
            // The same token fills both authToken and the csrf entry of the payload.
            payload["authToken"] = authToken
            payload["X-valmeza-csrf-token-X"] = authToken
            payload["X-valmeza-originating-platform"] = "mobile-app-android"

            val rspNtwkAdapter = RflxSsoNetworkAdapter()
            // The URL from getUrl(512) is passed both as the base URL and to the network helper.
            val responseBody = rspNtwkAdapter.postRequest(context, serverUrl, UrlUtils(context).getUrl(512), getGSONParser().toJson(payload),
                    "application/json;charset=UTF-8", RflxSsoNetworkHelper(context, UrlUtils(context).getUrl(512)))

            // A null response or body leaves the stored URLs and domains unchanged.
            val response = responseBody?.body()
            response?.let {
                configureProvider(response)
            }

        } catch (ex: Exception) {
            LibLogger.logException(TAG, ex)
        }

    }

    @Throws(Exception::class)
    private fun configureProvider(response: ProviderModelResponse?) {

        val gsonParser = getGSONParser()
        // Gson returns null for a null response string, and the check below treats that the same
        // as an empty list.
        val models = gsonParser.fromJson(response!!.response, Array<ProviderModel>::class.java)
        var domainBuilder = StringBuilder()

        if (null != models && models.isNotEmpty()) {
            models?.forEach {
                // Every provider's domain is appended, whatever its svpId, each one followed by a
                // comma.
                domainBuilder.append(UrlUtils(context).getDomain(it.svpProtocol, it.svpServer, it.svpPort, it.svpAppName))
                domainBuilder.append(",")

                // This try covers one provider at a time, so a failure on one entry does not stop
                // the rest of the loop.
                try {
                    when (it.svpId) {
                        "DOCS", "QDOCS" -> {
                            // A URL is written only for a product that already exists.
                            if (UrlUtils(context).isProductExist(1024)) {
                                try {
                                    UrlUtils(context).setUrl(1024, it.svpProtocol, it.svpServer, it.svpPort, it.svpAppName)
                                } catch (e: Exception) {
                                    LibLogger.logException(TAG, e)
                                }
                            }
                        }
                        "QNOTE", "QCHAT" -> {
                            // A single provider can set both 1280 and 1536. A later provider with
                            // a matching id overwrites the URLs set by an earlier one.
                            if (UrlUtils(context).isProductExist(1280))
                                UrlUtils(context).setUrl(1280, it.svpProtocol, it.svpServer, it.svpPort, it.svpAppName)
                            if (UrlUtils(context).isProductExist(1536))
                                UrlUtils(context).setUrl(1536, it.svpProtocol, it.svpServer, it.svpPort, it.svpAppName)
                        }
                    }
                } catch (e: Exception) {
                    LibLogger.logException(TAG, e)
                }
            }

            if (!TextUtils.isEmpty(domainBuilder.toString())) {
                // Drops the trailing comma, so "a,b," becomes "a,b".
                domainBuilder = StringBuilder(domainBuilder.substring(0, domainBuilder.length - 1))
                UrlUtils(context).setAllowedDomains(domainBuilder.toString())
            }

        }

    }

    private fun getGSONParser(): Gson {
        val gsonBuilder = GsonBuilder()
        // IDENTITY keeps JSON keys identical to the field names, both when writing the payload and
        // when parsing providers.
        gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
        return gsonBuilder.create()
    }
}

/*
 * Singleton that builds a fresh OkHttpClient and Retrofit service per call and sends multipart and
 * plain POST requests through MultiPartService. Each client gets the cookie store, a connection
 * pool sized from timeout and maxConnections, the shared disk cache and 180 s timeouts. It then
 * gets three interceptors in order: a connectivity interceptor, the helper's requestInterceptor
 * and a logging interceptor, plus the custom socket factory, an optional proxy and an optional
 * certificate pinner. The connectivity interceptor's hook writes timeout and maxConnections from
 * Keep-Alive headers, so clients built later use the pool size the server advertised. The request
 * methods run synchronously without a callback and enqueue with one, and report any failure as a
 * null result plus callback.onFailure.
 */
package com.valmeza.android.utils.network

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.text.TextUtils
import android.webkit.MimeTypeMap
import com.valmeza.android.account.managers.network.ValmezaSocketFactory
import com.valmeza.android.account.managers.network.ValmezaTrustManager
import com.valmeza.android.account.managers.network.ZNUrlSession
import com.valmeza.android.account.managers.network.cookies.RSPCookieStore
import com.valmeza.android.account.managers.recivers.UtilsLogoutReceiver
import com.valmeza.android.account.managers.urls.UrlUtils
import com.valmeza.android.account.managers.validators.AppLevelPreferencesManager
import com.valmeza.android.utils.logging.RflxLoggerUtil
import com.valmeza.android.utils.network.networkmanagers.NetworkReachability
import java.io.File
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Proxy
import java.util.Locale
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.ConnectionPool
import okhttp3.CookieJar
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

/**
 * RSPNetworkAdapter class
 */
object RSPNetworkAdapter {

    /**
     * Both start at 0, which selects the default pool. onRequestIntercept overwrites them from a
     * Keep-Alive header, and only clients built afterwards see the new values.
     */
    var timeout: Long = 0
    var maxConnections = 0
    /**
     * The single Cache reused by every client whose cache directory matches it. It is replaced
     * under the object lock when the directory differs.
     */
    private var cache: Cache? = null

    /**
     * Create default cache dir
     *
     * @param context
     */
    private fun createDefaultCacheDir(context: Context): File {
        if (context.applicationContext.externalCacheDir == null) {
            context.applicationContext.cacheDir
        }
        return context.cacheDir
    }

    /**
     * Create part from file
     *
     * @param key
     * @param name
     * @param file
     */
    private fun createPartFromFile(
        key: String,
        name: String,
        file: File,
    ): MultipartBody.Part {
        // The extension is the text after the last dot, lowercased. For example, scan.PDF is
        // looked up as pdf. A name without a dot is looked up whole, and an unknown type falls
        // back to application/octet-stream.
        val mimeString =
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf(".") + 1)
                .lowercase(Locale.getDefault())) ?: "application/octet-stream"
        // The part is named key in the form data, uses name as its file name, and sends file as
        // its body.
        return MultipartBody.Part.createFormData(key,
            name,
            RequestBody.create(MediaType.parse(mimeString), file))
    }

    /**
     * Create part from string
     *
     * @param contentType
     * @param descriptionString
     */
    private fun createPartFromString(contentType: String?, descriptionString: String?) =
        RequestBody.create(MediaType.parse(if (TextUtils.isEmpty(contentType)) MultipartBody.FORM.toString()
        else contentType),
            if (TextUtils.isEmpty(descriptionString)) "" else descriptionString!!)

    /**
     * Multipart request
     *
     * @param context
     * @param api
     * @param urlId
     * @param fileMap
     * @param params
     * @param callback
     * @param contentType
     * @param networkAdapterHelper
     */
    @JvmOverloads
    internal fun multipartRequest(context: Context,
                                  api: String,
                                  urlId: Int,
                                  fileMap: HashMap<String, File>?,
                                  params: HashMap<String, String?>,
                                  callback: Callback<String>?,
                                  contentType: String = "",
                                  networkAdapterHelper: RSPNetworkAdapterHelper?): Response<String>? {
        return try {
            val partList = ArrayList<MultipartBody.Part>()
            val map = HashMap<String, RequestBody>()

            // Files become body parts, and a null map sends none. Each key must map to a non-null
            // file, or !! throws into the catch.
            if (fileMap != null) for (key in fileMap.keys) {
                val file = fileMap[key]!!
                partList.add(createPartFromFile(key, file.name, file))
            }

            // Each text parameter gets contentType, or multipart/form-data when contentType is
            // empty. A null value is sent as an empty string.
            for (key in params.keys) {
                val requestBody = createPartFromString(contentType, params[key])
                map[key] = requestBody!!
            }
            // urlId selects the base URL through UrlUtils, and api is passed to the service method
            // together with the parts.
            val baseUrl = UrlUtils(context).getUrl(urlId)

            if (networkAdapterHelper != null) {
                val multipartService =
                    createService(context,
                        MultiPartService::class.java,
                        baseUrl,
                        networkAdapterHelper)
                val caller = multipartService.multiPartService(api, map, partList)
                // Without a callback the call runs on the current thread and its Response is
                // returned. With a callback it is enqueued and null is returned at once, and the
                // result arrives through the callback.
                if (callback == null) caller.execute() else {
                    caller.enqueue(callback)
                    null
                }
            } else throw NullPointerException()
        } catch (e: Exception) {
            // The callback receives a null Call, so its onFailure must not rely on the call
            // argument. A synchronous caller only sees the null return.
            RflxLoggerUtil.e("Multipart Error - ", e.toString())
            callback?.onFailure(null, IOException(e.message))
            null
        }
    }

    /**
     * Async multipart request
     *
     * @param context
     * @param path
     * @param urlId
     * @param fileMap
     * @param params
     * @param cb
     * @param networkAdapterHelper
     */
    fun asyncMultipartRequest(context: Context,
                              path: String,
                              urlId: Int,
                              fileMap: HashMap<String, File>?,
                              params: HashMap<String, String?>,
                              cb: Callback<String>,
                              networkAdapterHelper: RSPNetworkAdapterHelper) {
        // Because cb is non-null, this thread only builds the client and enqueues the call. The
        // HTTP exchange itself runs on OkHttp's dispatcher.
        val backgroundThread = Thread(Runnable {
            try {
                // Each request creates a new thread, so prepare is never called twice on the same
                // thread. The loop is never started.
                Looper.prepare()
                multipartRequest(context, path, urlId, fileMap, params, cb,
                    networkAdapterHelper = networkAdapterHelper)
            } catch (e: Exception) {
                // multipartRequest catches its own exceptions, so this handler only sees failures
                // raised outside it, such as from Looper.prepare.
                RflxLoggerUtil.e("Multipart Error - ", e.toString())
                cb.onFailure(null, IOException(e.message))
            }
        })
        backgroundThread.start()
    }

    /**
     * Create service
     *
     * @param S
     * @param context
     * @param serviceClass
     * @param baseUrl
     * @param networkAdapterHelper
     */
    fun <S> createService(context: Context,
                          serviceClass: Class<S>,
                          baseUrl: String,
                          networkAdapterHelper: RSPNetworkAdapterHelper): S {
        // Each call builds a new client and Retrofit instance. Retrofit throws
        // IllegalArgumentException for a baseUrl that does not end with a slash.
        return Retrofit.Builder().baseUrl(baseUrl)
            .client(getNetworkClient(context, networkAdapterHelper))
            .addConverterFactory(networkAdapterHelper.gsonConverter).build()
            .create(serviceClass)
    }

    /**
     * Get network client
     *
     * @param context
     * @param networkAdapterHelper
     */
    fun getNetworkClient(
        context: Context,
        networkAdapterHelper: RSPNetworkAdapterHelper?,
    ): OkHttpClient {
        val httpClient = OkHttpClient().newBuilder()
        // Without a store the client keeps OkHttp's default jar, which neither sends nor saves
        // cookies.
        if (RSPCookieStore.getInstance(context).cookieStore != null) {
            httpClient.cookieJar(RSPCookieStore.getInstance(context).cookieStore as CookieJar)
        }

        // Example: after the header Keep-Alive: timeout=5, max=100, the pool keeps at most 100
        // idle connections for 5 s. With timeout 5 and maxConnections 0 it keeps 5 for 5 s, and
        // with timeout 0 it falls back to 5 for 15 s.
        if (timeout > 0) {
            val pool = ConnectionPool(5, timeout, TimeUnit.SECONDS)
            httpClient.connectionPool(
                if (maxConnections > 0) ConnectionPool(
                    maxConnections,
                    timeout,
                    TimeUnit.SECONDS
                ) else pool
            )
        } else httpClient.connectionPool(ConnectionPool(5,
            15L,
            TimeUnit.SECONDS))
        // 10 MiB, that is 10 * 1024 * 1024 = 10,485,760 bytes of cached responses.
        val cacheSize = (10 * 1024 * 1024).toLong()
        val cacheDir = createDefaultCacheDir(context)
        // Every client shares the one cache of the directory, as OkHttp allows only one open cache on it.
        httpClient.cache(synchronized(this) {
            // The lock stops two threads from opening separate Cache objects on the same directory
            // at once. A different directory replaces the stored cache.
            cache?.takeIf { it.directory() == cacheDir } ?: Cache(cacheDir, cacheSize).also { cache = it }
        })
        // Connect, read and write each allow up to 180 seconds, independent of the pool timeout
        // above.
        httpClient.connectTimeout(180L, TimeUnit.SECONDS)
        httpClient.readTimeout(180L, TimeUnit.SECONDS)
        httpClient.writeTimeout(180L, TimeUnit.SECONDS)
        try {
            // Because it is added first, this is the outermost application interceptor: it sees
            // each request before the helper's interceptor and the final response after it. An
            // exception while adding it is swallowed, and the client is built without it.
            httpClient.addInterceptor(object :
                NetworkConnectionInterceptor() {
                override fun isInternetAvailable(): Boolean {
                    // Checked per request, so the result reflects connectivity at the moment each
                    // call goes out.
                    return NetworkReachability().isConnected(context)
                }

                override fun onInternetUnavailable(tag: Any?) {
                    OkHttpClient().dispatcher().cancelAll()
                }

                /*
                 * Handles all the response of the request.
                 */
                override fun onRequestIntercept(request: Request?, response: okhttp3.Response?) {
                    // For example, timeout=5, max=100 splits on the comma into timeout=5 and "
                    // max=100", and the text after each = gives timeout 5 and maxConnections 100.
                    // An entry without = or with a non-number throws out of intercept and fails
                    // that call.
                    val keepAlive = response?.headers()?.get("Keep-Alive")
                    if (!TextUtils.isEmpty(keepAlive)) {
                        val timeOut = keepAlive!!.split(",".toRegex()).toTypedArray()
                        if (!TextUtils.isEmpty(timeOut[0])) timeout =
                            timeOut[0].split("=".toRegex())
                                .toTypedArray()[1].toLong()
                        if (timeOut.size > 1 && !TextUtils.isEmpty(timeOut[1])) maxConnections =
                            timeOut[1].split("=".toRegex())
                                .toTypedArray()[1].toInt()
                    }
                    // url() converts the OkHttp URL to java.net.URL, whose path excludes host and
                    // query.
                    val path = request?.url()?.url()
                    if (path != null) {
                        // A 401 on any path other than the logout endpoint, while preference
                        // P10002 is true, broadcasts IS_LOGOUT. A 401 from the logout call itself
                        // never triggers the broadcast.
                        if (path.path != null && !path.path.contains("service/users/logoutUser")
                            && response != null && response.code() == 401 && AppLevelPreferencesManager.getInstance()
                                .getBoolean("P10002")
                        ) {
                            // The explicit component targets UtilsLogoutReceiver directly.
                            // FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast match even when the
                            // package is in the stopped state.
                            context.sendBroadcast(Intent(context,
                                UtilsLogoutReceiver::class.java).addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES)
                                .setAction("IS_LOGOUT"))
                        }
                    }
                }
            })
        } catch (ignore: Exception) {
        }
        if (networkAdapterHelper != null) {
            // This runs inside the connectivity interceptor, so its response passes back through
            // the charset handling afterwards.
            httpClient.addInterceptor(networkAdapterHelper.requestInterceptor)
        }

        val loggingInterceptor = HttpLoggingInterceptor()
        // set your desired log level
        loggingInterceptor.level = HttpLoggingInterceptor.Level.NONE

        httpClient.addInterceptor(loggingInterceptor)
        // TLS sockets come from ValmezaSocketFactory, paired with ValmezaTrustManager, and both
        // are built from context.
        httpClient.sslSocketFactory(ValmezaSocketFactory(context), ValmezaTrustManager(context))

        // A proxy is set only when it is enabled and both host and port are non-empty. A port that
        // is not an integer throws NumberFormatException out of this method.
        if (UrlUtils(context).proxyEnabled) {
            val host = UrlUtils(context).proxyUrl
            val port = UrlUtils(context).proxyPort
            if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(
                    port)
            ) {
                httpClient.proxy(Proxy(Proxy.Type.HTTP,
                    InetSocketAddress(host, port!!.toInt())))
            }
        }
        // Pinning is applied only when ZNUrlSession returns a pinner. The pinner is fetched twice,
        // once to test it and once to apply it.
        if (ZNUrlSession.getCertificatePinnner(context) != null) {
            httpClient.certificatePinner(ZNUrlSession.getCertificatePinnner(context)!!)
        }
        return httpClient.build()
    }

    /**
     * Post request
     *
     * @param context
     * @param path
     * @param baseUrl
     * @param parameter
     * @param contentType
     * @param callback
     * @param networkAdapterHelper
     */
    fun postRequest(context: Context,
                    path: String,
                    baseUrl: String?,
                    parameter: String,
                    contentType: String,
                    callback: Callback<String>?,
                    networkAdapterHelper: RSPNetworkAdapterHelper?): Response<String>? {

        // contentType becomes the body's media type, and parameter is sent unchanged as the body
        // text.
        val requestBody = RequestBody.create(MediaType.parse(contentType), parameter)
        return try {
            // A null baseUrl or a null helper throws NullPointerException into the catch. That
            // gives a null result and a callback failure, the same reporting as multipartRequest.
            if (baseUrl != null) {
                if (networkAdapterHelper != null) {
                    val multipartService = createService(context,
                        MultiPartService::class.java,
                        baseUrl,
                        networkAdapterHelper)
                    // postRequestService sends requestBody to path on the service built for
                    // baseUrl.
                    val caller = multipartService.postRequestService(path, requestBody)
                    if (callback == null) caller.execute() else {
                        caller.enqueue(callback)
                        null
                    }
                } else throw NullPointerException()
            } else throw NullPointerException()

        } catch (e: java.lang.Exception) {
            RflxLoggerUtil.e("Multipart Error - ", e.toString())
            callback?.onFailure(null, IOException(e.message))
            null
        }
    }

    /**
     * Sync multipart request
     *
     * @param context
     * @param path
     * @param urlId
     * @param fileMap
     * @param params
     * @param networkAdapterHelper
     */
    fun syncMultipartRequest(context: Context,
                             path: String,
                             urlId: Int,
                             fileMap: HashMap<String, File>?,
                             params: HashMap<String, String?>,
                             networkAdapterHelper: RSPNetworkAdapterHelper?): Response<String>? {
        // The callback is null, so the call executes on the calling thread. On Android's main
        // thread this fails with NetworkOnMainThreadException, which is caught and returned as
        // null.
        return multipartRequest(context,
            path,
            urlId,
            fileMap,
            params,
            null,
            networkAdapterHelper = networkAdapterHelper)
    }
}

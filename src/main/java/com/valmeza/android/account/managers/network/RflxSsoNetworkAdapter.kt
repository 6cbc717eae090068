package com.valmeza.android.account.managers.network

import android.content.Context
import com.valmeza.android.account.managers.models.login.ProviderModelResponse
import com.valmeza.android.account.managers.network.services.RflxSsoAuthService
import com.valmeza.android.account.managers.validators.AppLevelPreferencesManager
import okhttp3.ConnectionPool
import okhttp3.CookieJar
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Response
import retrofit2.Retrofit
import java.util.concurrent.TimeUnit
import com.valmeza.android.account.managers.network.cookies.RSPCookieStore

/**
 * Creates the retrofit services and makes the network calls using Retrofit2.
 */
class RflxSsoNetworkAdapter {

    /**
     * Creates a retrofit service of type T; calls made with it can be executed using `execute()` or `enqueue(Callback)`.
     *
     * @param context any Context values.
     * @param serviceClass The retrofit service interface to create.
     * @param baseUrl The base url of the service.
     * @param rflxSsoNetworkAdapterHelper provides the Gson converter, the request interceptor and the headers used by the call.
     * @value T retrofit service class provided.
     */
    fun <T> createService(context: Context, serviceClass: Class<T>, baseUrl: String, rflxSsoNetworkAdapterHelper: RflxSsoNetworkAdapterHelper): T {
        // A new OkHttpClient and Retrofit are built on each call, so the cookie store and logging
        // flag are read at that moment and each service gets its own connection pool.
        val retrofit: Retrofit = Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(getNetworkClient(context, rflxSsoNetworkAdapterHelper))
                .addConverterFactory(rflxSsoNetworkAdapterHelper.getGsonConverter())
                .build()
        return retrofit.create(serviceClass)
    }

    /**
     * Builds the OkHttpClient with the cookie store, connection pool, logging, the helper's interceptors,
     * the TLS socket factory and the certificate pinner when one is available.
     *
     * @param context any Context values.
     * @param helper from which the request interceptor will be derived.
     * @value OkHttpClient pre-configured OKHTTPClient to do network call.
     */
    fun getNetworkClient(context: Context, helper: RflxSsoNetworkAdapterHelper?): OkHttpClient {
        val okHttpBuilder = OkHttpClient().newBuilder()
        // When the store has no cookie jar, the client keeps OkHttp's default of sending and
        // storing no cookies.
        if (RSPCookieStore.getInstance(context).cookieStore != null) {
            okHttpBuilder.cookieJar(RSPCookieStore.getInstance(context).cookieStore as CookieJar)
        }
        // Keeps at most 5 idle connections and closes each one after 15 seconds idle.
        okHttpBuilder.connectionPool(ConnectionPool(5, 15, TimeUnit.SECONDS))

        val logging = HttpLoggingInterceptor()
        // BODY logs full request and response headers and bodies; NONE logs nothing.
        logging.setLevel(if (AppLevelPreferencesManager.getInstance().getBoolean("P100095")) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE)
        okHttpBuilder.addInterceptor(logging)

        // The helper's interceptor is added first; the lambda after it proceeds with the request
        // unchanged.
        if (helper != null) {
            okHttpBuilder
                    .addInterceptor(helper.getRequestInterceptor())
                    .addInterceptor(Interceptor { chain -> chain.proceed(chain.request()) })
        }
        // OkHttp needs the trust manager together with the factory to clean certificate chains,
        // which certificate pinning relies on.
        okHttpBuilder.sslSocketFactory(ValmezaSocketFactory(context), ValmezaTrustManager(context))
        // getCertificatePinnner is called twice; both calls must return the same non-null value
        // for pinning to be set.
        if (ZNUrlSession.getCertificatePinnner(context) != null) {
            okHttpBuilder.certificatePinner(ZNUrlSession.getCertificatePinnner(context))
        }

        return okHttpBuilder.build()
    }

    /**
     * Returns the body as a raw String. Any exception, including a null baseUrl caught through the
     * !! check, yields null. HTTP error codes still come back as a Response.
     */
    fun postJWTSessionRequest(context: Context, path: String, baseUrl: String?, parameter: String, contentType: String,
                              rflxSsoNetworkAdapterHelper: RflxSsoNetworkAdapterHelper): Response<String>? {
        // The body is built before the try, so a failure while creating it is not turned into
        // null.
        val body = RequestBody.create(MediaType.parse(contentType), parameter)
        try {
            // execute() blocks until the response arrives; on Android it must not run on the main
            // thread.
            return createService(context, RflxSsoAuthService::class.java, baseUrl!!, rflxSsoNetworkAdapterHelper)
                    .postJWTSessionRequestService(path, body).execute()
        } catch (ex: Exception) {
            return null
        }
    }

    /**
     * Posts a request to the auth service and returns its response as ProviderModelResponse, or null when the call fails.
     *
     * @param context any Context values.
     * @param path is the endpoint of the call.
     * @param baseUrl is the base url of the service.
     * @param parameter is the request body.
     * @param contentType is the media type of the request body.
     * @param rflxSsoNetworkAdapterHelper provides the Gson converter, the request interceptor and the headers used by the call.
     * @value Response<ProviderModelResponse> tells whether the request succeeded and holds the body from the server.
     */
    fun postRequest(context: Context, path: String, baseUrl: String?, parameter: String, contentType: String,
                    rflxSsoNetworkAdapterHelper: RflxSsoNetworkAdapterHelper): Response<ProviderModelResponse>? {
        // The body is built outside the try, so a failure while creating it propagates instead of
        // returning null.
        val body = RequestBody.create(MediaType.parse(contentType), parameter)
        try {
            return createService(context, RflxSsoAuthService::class.java, baseUrl!!, rflxSsoNetworkAdapterHelper)
                    .postRequestService(path, body).execute()
        } catch (ex: Exception) {
            return null
        }
    }
}

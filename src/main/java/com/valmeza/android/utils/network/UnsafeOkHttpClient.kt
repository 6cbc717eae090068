/*
 * Builds an OkHttpClient that pairs ValmezaSocketFactory with a trust manager that forwards every
 * check to the platform's default X509 trust manager. init stores the context in mContext, and the
 * getter dereferences it with !!, so it must be set before unsafeOkHttpClient is read. Every read
 * builds a new trust manager and client, and any failure is rethrown wrapped in RuntimeException.
 */
package com.valmeza.android.utils.network

import android.content.Context
import com.valmeza.android.account.managers.network.ValmezaSocketFactory
import okhttp3.OkHttpClient
import java.security.KeyStore
import java.security.SecureRandom
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/**
 * UnsafeOkHttpClient class
 *
 * @constructor
 *
 * @param context
 */
class UnsafeOkHttpClient(context: Context) {
    var mContext: Context? = null

    /**
     * Get unsafe ok http client
     */
    val unsafeOkHttpClient: OkHttpClient
        get() = try {
            // Create a trust manager that validates certificate chains against the system trust store
            val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            // A null KeyStore makes the factory load the platform's default CA certificates.
            trustManagerFactory.init(null as KeyStore?)
            // first throws NoSuchElementException if no X509 manager is present, and the catch
            // below wraps that exception.
            val defaultTrustManager = trustManagerFactory.trustManagers.first { it is X509TrustManager } as X509TrustManager
            val trustAllCerts = arrayOf<TrustManager>(object : X509TrustManager {
                @Throws(CertificateException::class)
                override fun checkClientTrusted(chain: Array<X509Certificate>,
                                                authType: String) {
                    defaultTrustManager.checkClientTrusted(chain, authType)
                }

                @Throws(CertificateException::class)
                override fun checkServerTrusted(chain: Array<X509Certificate>,
                                                authType: String) {
                    defaultTrustManager.checkServerTrusted(chain, authType)
                }

                override fun getAcceptedIssuers(): Array<X509Certificate?> {
                    // The spread copies the default manager's issuers into a new array of the
                    // nullable type this override declares.
                    return arrayOf(*defaultTrustManager.acceptedIssuers)
                }
            })

            // Install the trust manager
            val sslContext = SSLContext.getInstance("SSL")
            sslContext.init(null, trustAllCerts, SecureRandom())

            val sslSocketFactory: SSLSocketFactory = sslContext.socketFactory
            val builder = OkHttpClient.Builder()
            // OkHttp receives the wrapping trust manager, so chain checks go through the platform
            // default.
            builder.sslSocketFactory(ValmezaSocketFactory(mContext!!),
                trustAllCerts[0] as X509TrustManager)
            val okHttpClient = builder.build()
            okHttpClient
        } catch (e: Exception) {
            throw RuntimeException(e)
        }

    /**
     * Runs after the property declarations, so mContext already holds the context before any read
     * of unsafeOkHttpClient.
     */
    init {
        mContext = context
    }
}

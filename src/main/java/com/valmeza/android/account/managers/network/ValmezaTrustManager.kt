/*
 * Takes the platform's default TrustManagerFactory and keeps the first X509TrustManager it
 * returns. Both check methods and getAcceptedIssuers forward to that manager, so certificate
 * checks follow the platform defaults.
 */
package com.valmeza.android.account.managers.network

import android.content.Context
import java.security.KeyStore
import java.security.cert.X509Certificate
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/**
 * Trust manager that delegates to the platform's default X509 trust manager.
 */
class ValmezaTrustManager(context: Context) : X509TrustManager {

    private val tmf: TrustManagerFactory

    private var rtManager: X509TrustManager? = null

    init {
        tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())

        // A null KeyStore makes the factory use the system's trusted certificates.
        tmf.init(null as KeyStore?)

        val trustManagers: Array<out TrustManager> = tmf.trustManagers
        for (tm in trustManagers) {
            if (tm is X509TrustManager) {
                rtManager = tm
                // Stops at the first match when the factory returns several X509 managers.
                break
            }
        }
    }

    override fun checkClientTrusted(chain: Array<out X509Certificate>?, authType: String?) {
        rtManager?.checkClientTrusted(chain, authType)
    }

    override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String?) {
        rtManager?.checkServerTrusted(chain, authType)
    }

    override fun getAcceptedIssuers(): Array<X509Certificate> =
        if (rtManager != null) rtManager?.acceptedIssuers!! else arrayOf()
}

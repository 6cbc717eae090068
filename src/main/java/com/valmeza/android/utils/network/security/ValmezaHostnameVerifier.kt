/*
 * Checks a TLS hostname against a list of allowed domains and accepts it when an entry matches
 * exactly or through a single leading wildcard label. Entries that begin with http or www are
 * first reduced to a bare host, and the SSL session is not consulted.
 */
package com.valmeza.android.utils.network.security

import com.valmeza.android.utils.logging.RflxLoggerUtil
import java.net.URI
import java.util.Locale
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLSession

class ValmezaHostnameVerifier(private val allowedDomains: Array<String>?) : HostnameVerifier {

    private fun getDomainName(domainName: String): String {
        try {
            val host = URI(domainName).host ?: domainName
            return if (host.startsWith("www.")) host.substring(4) else host
        } catch (e: Exception) {
            return domainName
        }
    }

    private fun verifyHostname(hostname: String?, pattern: String?): Boolean {
        if (hostname == null || hostname.isEmpty() || hostname.startsWith(".") || hostname.endsWith("..")) {
            return false
        }
        if (pattern == null || pattern.isEmpty() || pattern.startsWith(".")
            || pattern.endsWith("..")
        ) {
            return false
        }

        // Giving both sides a trailing dot lets example.com and example.com. compare equal.
        val host = (if (hostname.endsWith(".")) hostname else "$hostname.").toLowerCase(Locale.getDefault())
        val _pattern = if (pattern.endsWith(".")) pattern else "$pattern."
        // Both the pattern and the hostname are lowercased before comparison.
        val pattern = _pattern.toLowerCase(Locale.getDefault())
        if (!pattern.contains("*")) {
            return pattern == host
        } else if (pattern.startsWith("*.") && pattern.indexOf('*', 1) == -1) {
            if (host.length < pattern.length) {
                return false
            } else if ("*." == pattern) {
                return false
            }

            val suffix = pattern.substring(1)
            if (!host.endsWith(suffix)) {
                return false
            } else {
                // The wildcard covers exactly one label. For *.example.com, a.example.com gives
                // i=1 with no dot before it, so it is true; a.b.example.com finds a dot at index
                // 1, so it is false.
                val i = host.length - suffix.length
                return i <= 0 || host.lastIndexOf('.', i - 1) == -1
            }
        } else {
            return false
        }
    }

    override fun verify(hostname: String?, session: SSLSession?): Boolean {
        RflxLoggerUtil.i("HostnameVerifier", "Test: $hostname")
        allowedDomains?.forEach { s: String ->
            RflxLoggerUtil.i("HostnameVerifier", "Source: $s")
            var source = s
            if (source.startsWith("http") || source.startsWith("www")) {
                source = getDomainName(source)
            }
            if (verifyHostname(hostname, source)) return true
        }
        return false
    }
}

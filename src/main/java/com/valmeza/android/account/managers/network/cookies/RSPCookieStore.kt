package com.valmeza.android.account.managers.network.cookies

import android.content.Context

/** The app-wide cookie store: one [QuotePreservingCookieJar] shared by every HTTP client. */
class RSPCookieStore private constructor(context: Context) {

    var cookieStore: QuotePreservingCookieJar? = QuotePreservingCookieJar(context)

    /** All cookies as one `Cookie` request header value ("a=1; b=2"). */
    fun getCookies(): String = cookieStore?.cookieHeader ?: ""

    fun removeAll() {
        cookieStore?.removeAll()
    }

    companion object {
        @Volatile
        private var instance: RSPCookieStore? = null

        @JvmStatic
        fun getInstance(context: Context): RSPCookieStore =
                instance ?: synchronized(this) {
                    instance ?: RSPCookieStore(context.applicationContext ?: context).also { instance = it }
                }
    }
}

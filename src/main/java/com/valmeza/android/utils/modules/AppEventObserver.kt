/*
 * Extends the account SSO event observer so that initialization also sets up app-wide services. It
 * records whether onCreate ran, creates the GlobalData instance, builds the string resource cache
 * and constructs the cookie jar. The no-argument override runs the parent's setup first and then
 * this path with true. Exceptions from the cookie jar are logged rather than thrown.
 */
package com.valmeza.android.utils.modules

import android.content.Context

import androidx.lifecycle.LifecycleObserver

import com.valmeza.android.account.managers.derivative.AccountSsoEventObserver
import com.valmeza.android.account.managers.network.cookies.QuotePreservingCookieJar
import com.valmeza.android.utils.logging.RflxLoggerUtil
import com.valmeza.android.utils.storage.GlobalData
import com.valmeza.android.utils.stringcache.RspStringsLoader

abstract class AppEventObserver(context: Context) : AccountSsoEventObserver(context) {
    override fun initialization(): LifecycleObserver {
        super.initialization()
        return initialization(true)
    }

    fun initialization(onCreateCalled: Boolean): LifecycleObserver {
        isOnCreateCalled = onCreateCalled
        GlobalData.createInstance(context)
        RspStringsLoader().initResStringBuilder(context)
        try {
            QuotePreservingCookieJar(context)
        } catch (e: Exception) {
            RflxLoggerUtil.logException("AppEventObserver", e)
        }
        return this
    }
}

package com.valmeza.android.account.managers.derivative

import android.content.Context

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.valmeza.android.account.managers.models.usersession.RFLXSession
import com.valmeza.android.account.managers.models.usersession.RSPSession
import com.valmeza.android.account.managers.validators.AppLevelPreferencesManager

/**
 * Process lifecycle observer the application registers first: [initialization] readies the
 * app-level preferences before anything reads them, and the process coming to the foreground or
 * going to the background calls [onForeground] / [onBackground].
 */
open class AccountSsoEventObserver(val context: Context) : LifecycleObserver {

    /** Whether the observer was initialised from the application's onCreate. */
    var isOnCreateCalled = false

    open fun initialization(): LifecycleObserver {
        AppLevelPreferencesManager.initializeInstance(context)
        // The account and user sessions' preferences, which AccountValidator.validateUserData writes next.
        RFLXSession.getInstance().createPreferences(context)
        RSPSession.getInstance().createPreferences(context)
        return this
    }

    /** Records that the app is in the foreground (P10001, PreferenceKeys.isAppForeground). */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    open fun onForeground() {
        AppLevelPreferencesManager.getInstance().setValue("P10001", true)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    open fun onBackground() {
        AppLevelPreferencesManager.getInstance().setValue("P10001", false)
    }
}

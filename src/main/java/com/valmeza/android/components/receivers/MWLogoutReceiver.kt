/*
 * Handles three broadcast actions that end or restart a user session. "IS_LOGOUT" stops
 * LocationService and may run the extra logout loaders. It then either loads the mobile logout URL
 * in a throwaway WebView or clears cookies according to the RSPSession flags, and finishes through
 * logout. "LAUNCH" may first do a one-time clear, then calls launchLogin, while "RELOGIN" goes
 * straight to logout. Both paths read shared RSPSession state and AppLevelPreferencesManager
 * flags, and logout always ends by opening LogoutReceiverActivity.
 */
package com.valmeza.android.components.receivers

import app.logout.CognosLogoutLoader
import app.logout.LogoutUserWorker

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.webkit.CookieManager
import android.webkit.WebView

import com.valmeza.android.account.managers.accountlaunchers.RflxLaunchers
import com.valmeza.android.utils.logging.RflxLoggerUtil as LibLogger
import com.valmeza.android.account.managers.models.usersession.RSPSession
import com.valmeza.android.account.managers.recivers.activities.LogoutReceiverActivity
import com.valmeza.android.account.managers.urls.UrlUtils
import com.valmeza.android.account.managers.validators.AppLevelPreferencesManager
import com.valmeza.android.components.services.LocationService
import com.valmeza.android.selnevio.utils.SessionManager
import com.valmeza.android.utils.login.RflxDataManager

/**
 * This class is responsible to do logout of the user with session and cookie.
 */
class MWLogoutReceiver : BroadcastReceiver() {
    /**
     * Log tag used by the debug messages in this receiver.
     */
    private val tag: String = MWLogoutReceiver::class.java.simpleName


    /**
     * This function will remove all session cookie
     * @see CookieManager.removeSessionCookie
     */
    private fun clearSessionCookies() {
        // CookieManager is a process-wide singleton, so this affects cookies for every WebView in
        // the app, not just the one created during logout.
        val cm = CookieManager.getInstance()
        cm.removeSessionCookie()
    }

    /**
     * This function will remove all cookie
     * @see CookieManager.removeAllCookie
     */
    private fun clearAllCookies() {
        val cm = CookieManager.getInstance()
        cm.removeAllCookie()
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent returns before the service stop or any cookie and session cleanup.
        if (intent == null) {
            return
        }

        when (intent.action) {
            "IS_LOGOUT"            -> {
                val serviceIntent = Intent(context, LocationService::class.java)
                context?.stopService(serviceIntent)
                val urlUtils = UrlUtils(context)
                // The Cognos and worker logout loaders run only when UrlUtils reports that
                // environment 512 exists.
                if (urlUtils.isEnvironmentExist(512)) {
                    CognosLogoutLoader(context).load()
                    LogoutUserWorker(context).load()
                }

                try {
                    // Creating a WebView can throw, for example when no WebView provider is
                    // available; the catch below only logs it, so control still reaches logout.
                    val webView = WebView(context!!)
                    val mobileLogoutUrl = RSPSession.getInstance().mobileLogoutUrl

                    // A configured logout URL takes priority, and then no cookies are cleared
                    // here. Without a URL, the session-cookie flag is checked first, so if both
                    // flags are true only session cookies are removed.
                    if (!TextUtils.isEmpty(mobileLogoutUrl)) {
                        webView.loadUrl(mobileLogoutUrl)
                    } else {
                        if (RSPSession.getInstance().isDeleteOnlySessionCookies) {
                            clearSessionCookies()
                        } else if (RSPSession.getInstance().isDeleteAllCookies) {
                            clearAllCookies()
                        }
                    }

                } catch (exception: Exception) {
                    LibLogger.d(tag, "mobileLogoutUriLogic" + exception.message)
                }

                // TITLE and MESSAGE may be absent; they pass through as null and are put on the
                // logout screen intent unchanged.
                logout(intent.getStringExtra("TITLE"), intent.getStringExtra("MESSAGE"), context!!)
            }
            "LAUNCH"             -> {

                // one-time forced clear, the flag is reset afterwards
                if (AppLevelPreferencesManager.getInstance().getBoolean("P100014")) {
                    UrlUtils(context).clearAll(true)
                    // The flag is cleared only after clearAll returns, so later LAUNCH broadcasts
                    // skip the clear; if clearAll throws, the flag stays set.
                    AppLevelPreferencesManager.getInstance().setValue("P100014", false)

                }
                launchLogin(intent.getStringExtra("TITLE"), intent.getStringExtra("MESSAGE"), context!!)
            }
            "RELOGIN" -> {
                // Unlike IS_LOGOUT, this skips stopping the service and all WebView and cookie
                // handling.
                logout(intent.getStringExtra("TITLE"), intent.getStringExtra("MESSAGE"), context!!)
            }
        }
    }

    /**
     * This function is responsible to perform log out
     */
    private fun logout(title: String?, message: String?, context: Context) {
        val session = RSPSession.getInstance()
        // While the session is being re-initiated, the stored session and data are kept, but the
        // logout screen is still shown.
        if (!session.isSessionStateReInitiate) {
            SessionManager(context).logout()
            RflxDataManager().clearData(context)
        }
        showLogoutScreen(title, message, context)
    }

    /**
     * Prefers P10005 and falls back to P10004 only when P10005 holds -1; for example, P10005 = -1
     * and P10004 = 2 gives 2.
     */
    private fun getLoginMode(): Int {
        var loginMode = AppLevelPreferencesManager.getInstance().getInt("P10005")
        if (loginMode == -1) {
            loginMode = AppLevelPreferencesManager.getInstance().getInt("P10004")
        }
        return loginMode
    }

    /**
     * This function is responsible to show  LogoutActivity
     */
    private fun showLogoutScreen(title: String?, message: String?, context: Context) {
        val intent = Intent(context, LogoutReceiverActivity::class.java)
        intent.putExtra("TITLE", title)
        intent.putExtra("MESSAGE", message)
        // CLEAR_TOP removes activities stacked above an existing LogoutReceiverActivity, and
        // NEW_TASK is needed to start an activity from a receiver's non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /**
     * This function is responsible to show launch  RflxLaunchers activity
     */
    @SuppressLint("WrongConstant")
    fun launchLogin(title: String?, message: String?, context: Context) {
        LibLogger.d(tag, "launchLogin")
        // Nothing is launched unless P10001 is true, but P10002 is reset at the end either way.
        if (AppLevelPreferencesManager.getInstance().getBoolean("P10001")) {
            val rflxLaunchers = RflxLaunchers(context)
            val intent = rflxLaunchers.buildLaunchIntent(getLoginMode(), true)
            val session = RSPSession.getInstance()
            // The alert extras are added only outside re-initiation and only when both title and
            // message are non-empty.
            if (!session.isSessionStateReInitiate && !TextUtils.isEmpty(title) && !TextUtils.isEmpty(message)) {
                intent.putExtra("ALERT_TITLE", title)
                intent.putExtra("ALERT_MESSAGE", message)
            }

            rflxLaunchers.launchAppIfExist()
        }

        AppLevelPreferencesManager.getInstance().setValue("P10002", false)
    }

}

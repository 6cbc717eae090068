/*
 * Checks whether the user's session is still valid, by one of two paths chosen in checkSession.
 * When an account of the validator's type exists, AuthTokenFetchTask asks AccountManager for a
 * token, AuthTokenCallback receives it, and JwtValidateTask posts it to the server, clearing a
 * preference and sending a logout broadcast on any of three invalid statuses. Otherwise
 * SessionCheckLoader sends the domain id and auth token to the session service, and a non-OK
 * status goes to updateFailed. startSessionChecks must run before any other entry point, because
 * it sets appContext, registers the local receiver, arms a two-minute alarm and runs the first
 * check.
 */
package com.valmeza.android.selnevio.network

import android.accounts.AccountManager
import android.accounts.AccountManagerCallback
import android.accounts.AccountManagerFuture
import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.AsyncTask
import android.os.Bundle
import android.text.TextUtils
import android.util.Log

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.valmeza.android.utils.logging.RflxLoggerUtil as LibLogger
import com.valmeza.android.account.managers.models.usersession.RSPSession
import com.valmeza.android.account.managers.recivers.UtilsLogoutReceiver
import com.valmeza.android.account.managers.urls.UrlUtils
import com.valmeza.android.account.managers.validators.AppLevelPreferencesManager
import com.valmeza.android.account.managers.validators.JWTTokenValidator
import com.valmeza.android.selnevio.utils.SelneVioUtils
import com.valmeza.android.utils.R
import com.valmeza.android.utils.logging.RflxLoggerUtil
import com.valmeza.android.utils.models.WaiterEvent
import com.valmeza.android.utils.network.networkmanagers.NetworkReachability
import com.valmeza.android.utils.network.networkmanagers.NetworkViewHelper
import com.valmeza.android.utils.threading.BaseLoader
import com.valmeza.android.utils.threading.LoaderCallbacks
import com.valmeza.android.utils.threading.LoaderError

import com.valmeza.android.account.managers.network.RflxSsoNetworkAdapter
import com.valmeza.android.account.managers.network.RflxSsoNetworkHelper

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * A single object that serves as the receiver, the loader callbacks and the host of the tasks, so
 * its state is shared across the whole process.
 */
object SessionCheckReceiver : BroadcastReceiver(), LoaderCallbacks<String> {

    private var logTag = "CheckSessionManager"
    /**
     * Set only by startSessionChecks. Every task, sendLogoutBroadcast and the alarm branch of
     * cancelPeriodicCheck read it, so using them before that call throws on the uninitialized
     * lateinit.
     */
    lateinit var appContext:Context
    override fun onReceive(context: Context?, intent: Intent?) {

        // Intents that lack the network extra are ignored, even when they carry the registered
        // action.
        if (context != null && intent != null && intent.hasExtra(NetworkViewHelper.NETWORK_BROADCAST_INTENT_ACTION)) {
            checkSession(context)
        }
    }

    @Synchronized private fun checkSession(context: Context?) {
        // An existing account takes priority: the server check below runs only when there is no
        // such account and all four of its conditions pass.
        if (JWTTokenValidator(appContext).isAccountTypeExist()) {
            requestAuthToken()
        } else if (NetworkReachability().isConnected(context) && !AppLevelPreferencesManager.getInstance().getBoolean("P10003") && SelneVioUtils.hasTempPermission(context?.getString(R.string.mwconfig_IS_APP_ONLINE), context)
                && !TextUtils.isEmpty(UrlUtils(context).getUrl(512))) {
            // Starts the loader without waiting for it; its outcome arrives through onSuccess or
            // onFail.
            SessionCheckLoader(context, this).load()
        }
    }


    override fun onSuccess(responseMessage: String?) {
        if (responseMessage != null) {
            RflxLoggerUtil.d(logTag, responseMessage)
        }
    }

    /**
     * Turns a failure into a WaiterEvent with "isLogout" set to true on the default EventBus,
     * leaving the logout to its subscribers.
     */
    override fun onFail(error: LoaderError?) {
        val waiterEvent = WaiterEvent()
        val bundle = waiterEvent.bundle
        bundle.putBoolean("isLogout", true)
        EventBus.getDefault().post(waiterEvent)
    }

    fun sendLogoutBroadcast() {
        // The intent is explicit, so it is delivered to UtilsLogoutReceiver in this app regardless
        // of the action string.
        val broadcastIntent = Intent(appContext, UtilsLogoutReceiver::class.java)
        broadcastIntent.action = "IS_LOGOUT"
        appContext.sendBroadcast(broadcastIntent)
    }

    private class SessionCheckLoader(context: Context?, callbacks: LoaderCallbacks<String>) : BaseLoader<String>(context, callbacks) {

        override fun doWork() {
            try {
                val service = ServiceFactory.createService(context, SessionService::class.java)
                val request = HashMap<String?, String?>(1, 1f)
                request["domainId"] = RSPSession.getInstance().getDomainId()
                request["authToken"] = RSPSession.getInstance().getAuthToken()
                val response = service.checkSession(request).execute()
                val body = response.body()
                // An empty body counts as no verdict: the method returns without reporting a
                // failure.
                if (TextUtils.isEmpty(body)) {
                    return
                }
                val responseObj = JSONObject(body)
                // optString returns an empty string when "status" is missing, so a missing status
                // is treated the same as a rejection.
                if ("OK" != responseObj.optString("status")) {
                    updateFailed("ER")
                }
            } catch (ex: Exception) {
                // Network and JSON errors are only logged, so they never take the failure path.
                RflxLoggerUtil.logException(logTag, ex)
            }
        }
    }


    fun startSessionChecks(context: Context) {
        try {
            appContext = context
            val intentFilter = IntentFilter("111")
            // This registration goes through LocalBroadcastManager, so it receives only in-process
            // broadcasts with action "111".
            LocalBroadcastManager.getInstance(appContext).registerReceiver(this, intentFilter)
            if (JWTTokenValidator(appContext).isAccountTypeExist()) {
                val intent = Intent("com.valmeza.android.selnevio.rewe.userinteraction")
                // cancelPeriodicCheck rebuilds this PendingIntent with the same action and request
                // code 11, and this is what lets AlarmManager match and cancel it.
                val pintent = PendingIntent.getBroadcast(appContext, 11, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
                val alarm = appContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                // The first alarm fires 1000 ms from now and then repeats every 1000 × 60 × 2 =
                // 120000 ms, which is two minutes, waking the device if needed.
                alarm.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 1000, (1000 * 60 * 2).toLong(), pintent)
            }

        } catch (ex: Exception) {
            RflxLoggerUtil.logException(logTag, ex)
        }
        // This sits outside the try, so the first check still runs when registration or alarm
        // setup fails.
        checkSession(context)
    }

    fun cancelPeriodicCheck(context: Context) {
        try {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this)
            // The alarm is cancelled only if the account still exists, so an account removed after
            // startSessionChecks leaves the alarm armed.
            if (JWTTokenValidator(appContext).isAccountTypeExist()) {
                val intent = Intent("com.valmeza.android.selnevio.rewe.userinteraction")
                val pintent = PendingIntent.getBroadcast(appContext, 11, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
                val alarm = appContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                alarm.cancel(pintent)
            }
        } catch (ex: Exception) {
            RflxLoggerUtil.logException(logTag, ex)
        }
    }


    @SuppressLint("StaticFieldLeak")
    fun validateJwtToken(token: String) {

        try {
            JwtValidateTask(token).execute()
        } catch (e: Exception) {
            LibLogger.logException(logTag, e)
        }
    }

    internal class JwtValidateTask(private val token: String?) : AsyncTask<Void?, Void?, Int?>() {

        override fun doInBackground(vararg p0: Void?): Int? {
            try {
                // For example, a domain key of "abc" gives the path "auth/validatejwt/abc.json",
                // resolved against the URL from getUrl(256).
                val url = String.format("auth/validatejwt/%s.json", UrlUtils(appContext).getDomainKey())
                val paramMap: HashMap<String?, String?> = HashMap(0)
                paramMap["jwtToken"] = token
                paramMap["authToken"] = RSPSession.getInstance().getAuthToken()
                val httpServiceAdapter = RflxSsoNetworkAdapter()
                val context = appContext
                val baseUrl = UrlUtils(appContext).getUrl(256)
                val param = SelneVioUtils.createGson().toJson(paramMap)
                val call = httpServiceAdapter.postJWTSessionRequest(context, url, baseUrl, param, "application/json;charset=UTF-8", RflxSsoNetworkHelper(appContext, UrlUtils(appContext).getUrl(256)))
                if (call != null) {
                    val body = call.body()
                    if (!TextUtils.isEmpty(body)) {
                        val response = JSONObject(body)
                        // Indexing the JSON object with [] throws JSONException when "status" is
                        // missing; the catch then returns -1. Any unlisted status falls through
                        // with no action.
                        when {
                            "INVALID_JWT" == response["status"] -> {
                                // Only this status also invalidates the token in the account
                                // store; the other two invalid statuses just clear "P100017" and
                                // log out.
                                JWTTokenValidator(context).invalidateAuthToken(token)
                                AppLevelPreferencesManager.getInstance().setValue("P100017", "")
                                sendLogoutBroadcast()
                            }
                            "INVALID_JWT_MAPPING" == response["status"] -> {
                                AppLevelPreferencesManager.getInstance().setValue("P100017", "")
                                sendLogoutBroadcast()
                            }
                            "INVALID_AUTH_TOKEN" == response["status"] -> {
                                AppLevelPreferencesManager.getInstance().setValue("P100017", "")
                                sendLogoutBroadcast()
                            }
                            "VALID_JWT" == response["status"] -> {
                            }
                        }
                    }
                }

            } catch (e: Exception) {
                LibLogger.logException(logTag, e)
                return -1
            }
            // 0 means the request completed or was skipped, whatever the server answered; only an
            // exception produces -1.
            return 0
        }

        protected override fun onPostExecute(status: Int?) {
            super.onPostExecute(status)
            if (status != null) {
                when (status) {
                    -1 -> {
                    }
                    0 -> {
                    }
                    1 -> {
                    }
                }
            }
        }



    }

    @SuppressLint("StaticFieldLeak")
    fun requestAuthToken() {

        try {
            AuthTokenFetchTask().execute()
        } catch (e: Exception) {
            LibLogger.logException(logTag, e)
        }
    }

    class AuthTokenFetchTask : AsyncTask<Void?, Void?, Int?>() {

        override fun doInBackground(vararg p0: Void?): Int? {
            try {
                Log.d(logTag, "auth token callback ")
                val jwtTokenValidator = JWTTokenValidator(appContext)
                val accountManager = jwtTokenValidator.accountManager
                // If no account of this type exists, accounts[0] throws, and the catch returns -1
                // without requesting a token.
                val accounts = accountManager.getAccountsByType(jwtTokenValidator.ACCOUNT_TYPE)
                val authTokenCallback = AuthTokenCallback()
                // With null activity and null handler, AccountManager delivers the result to
                // AuthTokenCallback on the main thread instead of this worker thread.
                accountManager.getAuthToken(accounts[0], jwtTokenValidator.ACCOUNT_AUTH_TYPE, null, null, authTokenCallback, null)
            } catch (e: Exception) {
                LibLogger.logException(logTag, e)
                return -1
            }
            return 0
        }

        override fun onPostExecute(status: Int?) {
            super.onPostExecute(status)
            if (status != null) {
                when (status) {
                    -1 -> {
                    }
                    0 -> {
                    }
                    1 -> {
                    }
                }
            }
        }

    }

    class AuthTokenCallback : AccountManagerCallback<Bundle> {
        override fun run(future: AccountManagerFuture<Bundle>) {
            try {
                // When the authenticator needs user interaction, the bundle holds an intent rather
                // than a token, so token is null and the method returns below.
                val token = future.result.getString(AccountManager.KEY_AUTHTOKEN)
                LibLogger.e(logTag, if (TextUtils.isEmpty(token)) {
                    "TOKEN IS EMPTY"
                } else {
                    "TOKEN RECEIVED"
                })
                if (TextUtils.isEmpty(token)) {
                    return
                }
                //compare jwt token and authentication token
                if (TextUtils.isEmpty(RSPSession.getInstance().getAuthToken())) {
                    return
                }
                // TextUtils.isEmpty is true for null, so the earlier check guarantees token is
                // non-null here.
                validateJwtToken(token!!)

            } catch (e: java.lang.Exception) {
                LibLogger.logException(logTag, e)
            }
        }

    }


}

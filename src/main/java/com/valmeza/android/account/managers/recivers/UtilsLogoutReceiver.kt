/*
 * Handles the app's logout broadcasts. LAUNCH is forwarded to the logout target. RELOGIN clears
 * the session at once. IS_LOGOUT clears cookies and tokens, then clears the session either
 * immediately or after a server check of the stored JWT. Every clearing path goes through the
 * private clearSessionData, which may send an explicit broadcast built by getAppBroadcast and
 * always invalidates the account. The server check runs on an AsyncTask in checkJWTToken; when it
 * starts from onReceive, it carries the PendingResult from goAsync and finishes it once clearing
 * is done.
 */
package com.valmeza.android.account.managers.recivers

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.text.TextUtils
import android.widget.Toast

import com.valmeza.android.account.managers.accountlaunchers.RflxLaunchers
import com.valmeza.android.utils.logging.RflxLoggerUtil as LibLogger
import com.valmeza.android.account.managers.deserializers.ProductDataDeserializer
import com.valmeza.android.account.managers.models.usersession.RSPSession
import com.valmeza.android.account.managers.network.RflxSsoNetworkAdapter
import com.valmeza.android.account.managers.network.RflxSsoNetworkHelper
import com.valmeza.android.account.managers.network.cookies.RSPCookieStore
import com.valmeza.android.account.managers.urls.UrlUtils
import com.valmeza.android.account.managers.validators.AccountValidator
import com.valmeza.android.account.managers.validators.AppLevelPreferencesManager
import com.valmeza.android.account.managers.validators.JWTTokenValidator

import org.json.JSONObject

import retrofit2.Response

class UtilsLogoutReceiver : BroadcastReceiver() {
    private val TAG = UtilsLogoutReceiver::class.java.simpleName

    /**
     * sends message to products saying that now clear their data locally from device
     */
    private fun clearSessionData(appContext: Context, message: String, isValidJWT: Boolean) {
        // The broadcast goes out only when isValidJWT is true, but the account is invalidated
        // either way. The public clearSessionData(context) relies on this to invalidate without
        // notifying anyone.
        if (isValidJWT) {
            LibLogger.d(TAG, "clearSessionData with sendBroadCast: $isValidJWT")
            appContext.sendBroadcast(getAppBroadcast(appContext, message))
        }
        val accountValidator = AccountValidator(appContext)
        accountValidator.invalidateAccount(false)
    }

    /**
     * Posts the token pair to the validation endpoint, then clears the session with a broadcast
     * carrying action once the request ends, whatever the reply was. Direct callers pass no
     * pendingResult. When one is given, it is finished exactly once: in onPostExecute, or in the
     * outer catch if starting the task throws, in which case the session is not cleared.
     */
    @SuppressLint("StaticFieldLeak")
    fun checkJWTToken(action: String, jwtToken: String, context: Context, pendingResult: PendingResult? = null) {

        try {
            // The validation request runs on a background thread. onPostExecute then runs on the
            // main thread, always after doInBackground, so session clearing never races the
            // request. The pending broadcast, if any, is finished only after that.
            object : AsyncTask<Void, Void, Void>() {

                override fun doInBackground(vararg voids: Void): Void? {
                    try {
                        // The path is the validation route, then the domain key, then .json; a
                        // domain key abc gives auth/validatejwt/abc.json.
                        val path = String.format("auth/validatejwt/%s.json", UrlUtils(context).getDomainKey())


                        // The body is a two-field JSON object serialized with the Gson parser: the
                        // token passed in and the auth token of the current RSPSession.
                        val jwtParams = HashMap<String, String>(0)
                        jwtParams["jwtToken"] = jwtToken

                        val user = RSPSession.getInstance()
                        val authToken = user.authToken
                        jwtParams["authToken"] = authToken

                        val rflxSsoNetworkAdapter = RflxSsoNetworkAdapter()
                        // A null response or an empty body skips all status handling, and the
                        // session is still cleared afterwards in onPostExecute.
                        val response: Response<String>? = rflxSsoNetworkAdapter.postJWTSessionRequest(context, path, UrlUtils(context).getUrl(256),
                                ProductDataDeserializer.getGSONParser().toJson(jwtParams), "application/json;charset=UTF-8",
                                RflxSsoNetworkHelper(context, UrlUtils(context).getUrl(256)))

                        if (response != null) {
                            val responseBody = response.body()
                            if (!TextUtils.isEmpty(responseBody)) {

                                val userObj: JSONObject? = JSONObject(responseBody)
                                // JSONObject.get throws when the body has no status key; that
                                // exception lands in the catch below and is only logged.
                                // INVALID_JWT also invalidates the token itself. The other two
                                // statuses only clear P100017, the key onReceive reads the JWT
                                // from, and any other status leaves it untouched.
                                if ("INVALID_JWT" == userObj?.get("status")) {
                                    JWTTokenValidator(context).invalidateAuthToken(jwtToken)
                                    AppLevelPreferencesManager.getInstance().setValue("P100017", "")
                                } else if ("INVALID_JWT_MAPPING" == userObj?.get("status")) {
                                    AppLevelPreferencesManager.getInstance().setValue("P100017", "")
                                } else if ("INVALID_AUTH_TOKEN" == userObj?.get("status")) {
                                    AppLevelPreferencesManager.getInstance().setValue("P100017", "")
                                }
                            }
                        }
                    } catch (e: Exception) {
                        LibLogger.logException(TAG, e)
                    }
                    return null
                }

                override fun onPostExecute(result: Void?) {
                    super.onPostExecute(result)
                    // This runs whether the request succeeded, returned nothing or threw, so the
                    // logout broadcast and account invalidation always follow the check.
                    clearSessionData(context, action, true)
                    pendingResult?.finish()
                }
            }.execute()
        } catch (e: Exception) {
            LibLogger.logException(TAG, e)
            pendingResult?.finish()
        }
    }


    /**
     * Sets the shared session state first, then invalidates the account without sending the logout
     * broadcast.
     */
    fun clearSessionData(context: Context) {
        LibLogger.d(TAG, "clearSessionData")

        RSPSession.getInstance().sessionState = 512
        clearSessionData(context, "", false)
    }

    /**
     * sends broadcast saying about session invalidation with new intent
     */
    @SuppressLint("WrongConstant")
    fun getAppBroadcast(appContext: Context, message: String): Intent {
        LibLogger.d(TAG, "getAppBroadcast $message")
        val broadCastIntent = Intent()
        val broadCastPackageName = RflxLaunchers(appContext).getLogoutPackage()
        LibLogger.d(TAG, "broadCastPackageName $broadCastPackageName")
        broadCastIntent.setClassName(appContext.packageName, broadCastPackageName)
        broadCastIntent.action = message
        broadCastIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES)
        return broadCastIntent
    }

    /**
     * Called by android when package sends broadcast
     * -Removes Preference Cookie Data on logout from application
     *
     * @param context the context
     * @param intent  the intent
     */
    override fun onReceive(context: Context, intent: Intent) {
        // Actions other than LAUNCH, IS_LOGOUT and RELOGIN fall through the when and are ignored.
        LibLogger.d(TAG, "onReceive")
        val serviceStatusBroadCast: String?
        when (intent.action) {
            "LAUNCH" -> {
                LibLogger.d(TAG, "onReceive LAUNCH")
                // LAUNCH is only re-sent with the same action; nothing is cleared.
                serviceStatusBroadCast = intent.action
                val logoutBroadcast = getAppBroadcast(context, serviceStatusBroadCast!!)
                context.sendBroadcast(logoutBroadcast)
            }

            "IS_LOGOUT" -> {
                if (intent.hasExtra("MESSAGE")) {
                    Toast.makeText(context, intent.getStringExtra("MESSAGE"), Toast.LENGTH_SHORT).show()
                }

                UrlUtils(context).setChromeTabAuthToken("")
                // Only the presence of CLEAR_DATA matters; its value is never read.
                if (intent.hasExtra("CLEAR_DATA")) {
                    AppLevelPreferencesManager.getInstance().setValue("P100014", true)
                }
                val store = RSPCookieStore.getInstance(context)

                // The custom-tab token and cookies are cleared synchronously, before either
                // clearing path below, so they are gone even when the server check later fails.
                store.removeAll()


                // When isAccountTypeExist is true, the stored token is checked with the server
                // first. The broadcast then happens asynchronously in onPostExecute rather than
                // before onReceive returns, and goAsync keeps the broadcast alive until then.
                val isJwtTokenInValid = JWTTokenValidator(context).isAccountTypeExist()
                val action = intent.action
                if (isJwtTokenInValid) {
                    // goAsync has to be called while onReceive is still running; the PendingResult
                    // it returns is finished by checkJWTToken after clearing.
                    checkJWTToken(action!!, AppLevelPreferencesManager.getInstance().getString("P100017"), context, goAsync())
                } else {
                    clearSessionData(context, action!!, true)
                }
                LibLogger.d(TAG, "onReceive IS_LOGOUT")
            }


            "RELOGIN" -> {
                LibLogger.d(TAG, "onReceive RELOGIN")
                serviceStatusBroadCast = intent.action
                // RELOGIN skips the cookie and token cleanup and goes straight to clearing with
                // the broadcast.
                clearSessionData(context, serviceStatusBroadCast!!, true)
            }
        }
    }
}

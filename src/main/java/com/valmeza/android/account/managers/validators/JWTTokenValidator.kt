/*
 * Obtains a JWT auth token for an account held by Android's AccountManager and stores it in
 * app-level preferences. The constructor replaces the built-in account type, name and auth-token
 * type with any non-empty values found in preferences. A caller either checks that an
 * authenticator for the type is registered and lets the user pick an account, or calls
 * fetchAuthToken, which takes the first account of that type and requests its token from a
 * background task. TokenRefreshCallback receives the answer, saves a non-empty token, and reports
 * success or failure through the listener from setJwtCallBack, so that listener should be set
 * before any fetch. The context must be an Activity for the picker and the token request.
 */
package com.valmeza.android.account.managers.validators

import android.accounts.Account
import android.accounts.AccountManager
import android.accounts.AccountManagerCallback
import android.accounts.AccountManagerFuture
import android.accounts.AuthenticatorDescription
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.text.TextUtils
import app.resources.StringResources
import com.google.android.gms.common.AccountPicker
import com.valmeza.android.utils.logging.RflxLoggerUtil as LibLogger

class JWTTokenValidator(context: Context) {

    val accountManager: AccountManager
    private var callback: JWTAuthCallBack? = null
    private val TAG = "JWTTokenValidator"
    /**
     * Kept for string resources and cast to Activity for the picker and the token request; any
     * other Context makes those casts throw ClassCastException.
     */
    private var context: Context = context
    var ACCOUNT_TYPE = "de.rewe"
    var ACCOUNT_NAME = "IAM-IDP"
    var ACCOUNT_AUTH_TYPE = "JWT"

    /**
     * Each preference read is checked separately, so an empty value keeps only that field's
     * default.
     */
    init {
        val instance = AppLevelPreferencesManager.getInstance()

        val accType = instance.getString("P100019")
        if (!TextUtils.isEmpty(accType))
            ACCOUNT_TYPE = accType

        val accAuth = instance.getString("P100021")
        if (!TextUtils.isEmpty(accAuth)) {
            ACCOUNT_AUTH_TYPE = accAuth
        }

        val accName = instance.getString("P100020")
        if (!TextUtils.isEmpty(accName)) {
            ACCOUNT_NAME = accName
        }

        accountManager = AccountManager.get(context)
    }

    fun setJwtCallBack(callback: JWTAuthCallBack) {
        this.callback = callback
    }


    /**
     * Returns the token most recently saved by TokenRefreshCallback under the same preference key.
     */
    fun getJwtAuthToken(): String {
        return AppLevelPreferencesManager.getInstance()
            .getString("P100017")
    }

    /**
     *
     * @param account : Account whose auth token is requested
     */
    @SuppressLint("StaticFieldLeak")
    private fun getAuthToken(account: Account): String? {
        try {
            // The AsyncTask only issues the request. It yields 0 once the request is made and -1
            // if issuing it throws, for example when the context is not an Activity. The token
            // itself arrives later in TokenRefreshCallback.
            object : AsyncTask<Void, Void, Int>() {
                override fun doInBackground(vararg params: Void?): Int? {
                    try {
                        LibLogger.d(TAG, "auth token callback ")
                        accountManager.getAuthToken(
                            account, ACCOUNT_AUTH_TYPE, null, context as Activity,
                            TokenRefreshCallback(), null
                        )
                        return 0
                    } catch (exception: Exception) {
                        LibLogger.logException(TAG, exception)
                        return -1
                    }
                }

                override fun onPostExecute(integer: Int?) {
                    super.onPostExecute(integer)
                    // Only -1 is reported here; success is reported by TokenRefreshCallback, not
                    // by this task.
                    if (integer != null && integer == -1) {
                        val errorMsg = String.format(
                            "%s : %s", context.getString(
                                StringResources.ERROR
                            ), "PE -1"
                        )
                        callback?.onJWTFailure(errorMsg)
                    }
                }
            }.execute()
        } catch (e: Exception) {
            val errorMsg =
                String.format("%s ex: %s", context.getString(StringResources.ERROR), e.message)
            LibLogger.logException(TAG, e)
            callback?.onJWTFailure(errorMsg)
        }
        // The token never comes back from this method; callers read it through the listener and
        // getJwtAuthToken.
        return null
    }

    fun isAccountTypeExist(): Boolean {
        var flag = false
        try {
            val list = accountManager.authenticatorTypes
            // AuthenticatorDescription equality compares only the type, so the empty label and -1
            // resource ids do not affect the contains check.
            val descrip = AuthenticatorDescription(ACCOUNT_TYPE, "", -1, -1, -1, -1)
            flag = list.contains(descrip)
        } catch (ex: Exception) {
            // Any failure while listing authenticators counts as the type not being registered.
            LibLogger.logException(TAG, ex)
        }
        return flag
    }

    fun getAuthorizationFromUser(): Boolean {
        var success = false
        // The result is true once the type is non-empty and registered, even if the picker then
        // fails and the fallback runs. False means nothing was started.
        if (!TextUtils.isEmpty(ACCOUNT_TYPE) && isAccountTypeExist()) {
            success = true
            try {
                // The chosen account comes back to the activity's onActivityResult under request
                // code 112; this class does not read it.
                val accountPickerIntent = AccountPicker.newChooseAccountIntent(
                    null, null,
                    arrayOf(ACCOUNT_TYPE), false, "Select Account To Fetch AuthToken",
                    null, null, null
                )
                (context as Activity).startActivityForResult(accountPickerIntent, 112)
            } catch (e: Exception) {
                // If the picker cannot be built or started, the first account of the type is used
                // instead.
                fetchAuthToken()
            }
        }
        return success
    }

    fun clearAccountType() {
        // After clearing, getAuthorizationFromUser returns false without checking authenticators.
        ACCOUNT_TYPE = ""
    }

    fun fetchAuthToken() {
        val list = accountManager.getAccountsByType(ACCOUNT_TYPE)
        // With no account of the type, the method returns without calling the listener, so neither
        // success nor failure is reported.
        if (list.size == 0) {
            return
        }
        val account = accountManager.getAccountsByType(ACCOUNT_TYPE)[0]
        getAuthToken(account)

    }

    /**
     * Null or empty tokens are ignored. Otherwise the cached token for ACCOUNT_TYPE is dropped, so
     * the next request asks the authenticator again.
     */
    fun invalidateAuthToken(token: String?) {
        if (TextUtils.isEmpty(token))
            return
        accountManager.invalidateAuthToken(ACCOUNT_TYPE, token)
    }

    interface JWTAuthCallBack {

        fun onJWTSuccess()
        /**
         * Defaults to an empty message when a caller gives none.
         */
        fun onJWTFailure(message: String = "")
    }

    // Callback which will execute after fetching Auth Token
    inner class TokenRefreshCallback : AccountManagerCallback<Bundle> {
        /**
         * With no handler passed to getAuthToken, this runs on the main thread. Reading result
         * throws if the request was cancelled or the authenticator failed, and that case is
         * handled by the catch below.
         */
        override fun run(returnBundle: AccountManagerFuture<Bundle>) {
            var token: String? = null
            try {
                token = returnBundle.result.getString(AccountManager.KEY_AUTHTOKEN)
                LibLogger.e(TAG, if (!TextUtils.isEmpty(token)) "TOKEN RECEIVED" else "TOKEN IS EMPTY")
                if (!TextUtils.isEmpty(token)) {
                    // Stored under the key getJwtAuthToken reads, before the listener is told, so
                    // onJWTSuccess can read it at once.
                    AppLevelPreferencesManager.getInstance()
                        .setValue("P100017", token!!)
                    callback?.onJWTSuccess()
                } else {
                    val errorMsg = String.format(
                        "%s : %s", context.getString(
                            StringResources.ERROR
                        ), "Empty Token"
                    )
                    callback?.onJWTFailure(errorMsg)
                }
            } catch (e: Exception) {
                LibLogger.logException(TAG, e)
                val errorMsg =
                    String.format("%s ex: %s", context.getString(StringResources.ERROR), e.message)
                callback?.onJWTFailure(errorMsg)
            }
        }
    }

}

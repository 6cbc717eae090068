/*
 * Persists one account's data in the Android AccountManager and mirrors a registration code and
 * device token into AppLevelPreferencesManager, which must have been initialized before any
 * preference call here or getInstance throws. Account data is stored as one string, made by
 * serializing it, URL-encoding that as UTF-8 and hex-encoding the result; getAccountData reverses
 * this. Each updater looks the account up with checkAccountExist, changes one field on the
 * inherited accountData, and writes the whole string back. validateUserData then pushes the
 * restored data into the RSPSession, RFLXSession and cookie-store singletons.
 * isExistingDataChanged compares stored values with the current ones and returns flag bits for
 * whatever it rewrote.
 */
package com.valmeza.android.account.managers.validators

import android.accounts.Account
import android.accounts.AccountManager
import android.accounts.AuthenticatorException
import android.accounts.OperationCanceledException
import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import androidx.annotation.WorkerThread
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.valmeza.android.account.managers.accountlaunchers.RflxLaunchers
import com.valmeza.android.account.managers.accountmanager.BaseAccountData
import com.valmeza.android.account.managers.accountmanager.RflxAccountManager
import com.valmeza.android.utils.logging.RflxLoggerUtil as LibLogger
import com.valmeza.android.account.managers.models.account.AccountData
import com.valmeza.android.account.managers.models.usersession.RFLXSession
import com.valmeza.android.account.managers.models.usersession.RSPSession
import com.valmeza.android.account.managers.models.usersession.RSPUserData
import com.valmeza.android.account.managers.models.usersession.RSPUserDataResponse
import com.valmeza.android.account.managers.network.Certificate
import com.valmeza.android.account.managers.network.cookies.QuotePreservingCookieJar
import com.valmeza.android.account.managers.network.cookies.RSPCookieStore
import com.valmeza.android.account.managers.urls.UrlUtils
import com.valmeza.android.account.managers.utils.StringHex
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.net.URI
import java.net.URLDecoder
import java.net.URLEncoder
import java.util.LinkedHashMap

/**
 * Adds to RflxAccountManager the encoding, restoring and change detection for a single account of
 * ACCOUNT_TYPE.
 */
@SuppressLint("MissingPermission")
class AccountValidator                                                          (context: Context): RflxAccountManager(context)
{
    @SuppressLint("MissingPermission")
    @WorkerThread
    @Throws(AuthenticatorException::class, OperationCanceledException::class, IOException::class)
    fun getAuthToken() {
        val accountManager = AccountManager.get(context)
        val accounts = accountManager.getAccountsByType(ACCOUNT_TYPE)
        // With no account of ACCOUNT_TYPE, indexing the empty array throws before the blocking
        // call; passing false means no failure notification is posted, and the returned token is
        // discarded.
        accountManager.blockingGetAuthToken(accounts[0], ACCOUNT_AUTHTOKEN, false
        )
    }

    // region ### Methods ###
    // method to fetch the device token from the pre-defined method
    fun fetchDeviceToken(): String = AppLevelPreferencesManager.getInstance().getString("P10007")

    // method to update the encrypted device token in the pre-defined method
    fun updateDeviceToken(deviceToken: String)
    {
        AppLevelPreferencesManager.getInstance().setValue("P10007", deviceToken)
        // Every device-token write also blanks P100017, so the two keys change together.
        AppLevelPreferencesManager.getInstance().setValue("P100017", "")
    }

    // method to fetch the registration code from the pre-defined method
    fun fetchRegistrationCode(): String = AppLevelPreferencesManager.getInstance().getString("P10009")

    // method to update the encrypted
    // registration code in the pre-defined method
    fun updateRegistrationCode(registrationCode: String)
    {
        var code = registrationCode
        // Only one leading dash is dropped: "-AB12" is stored as "AB12", "--X" as "-X".
        if(!code.isNullOrEmpty() && code[0] == '-')
        {
            code = code.drop(1) // removes the first character
        }

        AppLevelPreferencesManager.getInstance().setValue("P10009", code)
    }

    // method to create a new account with the required data
    @SuppressLint("MissingPermission")
    @Throws(UnsupportedEncodingException::class)
    fun generateAccount(accountData: AccountData?): Account
    {
        val account = super.generateAccount(accountData)

        if(account != null)
        {
            val accountManager = AccountManager.get(context)
            setNGMLoginData(accountData?.loginJsonResponse)
            setNGMLoginSuccessData(accountData?.loginSuccessData)
            accountData?.let { updateUserData(accountManager, account, StringHex.toHex(URLEncoder.encode(it.getSerializeString(), "UTF-8"))) }
        }
        return account
    }

    // method to create a new account with the required data
    @Throws(UnsupportedEncodingException::class)
    override fun createAccountWithData(rspAccountData: BaseAccountData?)
    {
        generateAccount(AccountData(rspAccountData))
    }

    // method to create a new account with the required data
    fun initializeAccount()
    {
        generateAccount() // creates a new account
    }

    // wrapper method
    @Throws(UnsupportedEncodingException::class)
    fun updateUserData(rspUserData: RSPUserDataResponse) // invokes the parent class implementation
    {
        // Every updater does nothing when there is no account or accountData is null.
        val account = checkAccountExist()
        if(account != null)
        {
            accountData?.let {
                it.setUserDataResp(rspUserData)
                val accountManager = AccountManager.get(context)
                // Login JSON and login-success data go to separate storage before the serialized
                // string is written.
                setNGMLoginData(accountData?.loginJsonResponse)
                setNGMLoginSuccessData(accountData?.loginSuccessData)
                updateUserData(accountManager, account, StringHex.toHex(URLEncoder.encode(it.getSerializeString(), "UTF-8")))
            }
        }
    }

    // wrapper method
    fun updateUserCookiesCache(cache: Map<URI, List<QuotePreservingCookieJar.HttpCookie>>?= null) // invokes the parent class implementation
    {
        val account = checkAccountExist()
        if(account != null)
        {
            accountData?.let {
                // A null cache, the default, is passed through to setCookiesCache as is.
                it.setCookiesCache(cache)
                updateUserData(AccountManager.get(context), account, StringHex.toHex(URLEncoder.encode(it.getSerializeString(), "UTF-8")))
            }
        }
    }

    // wrapper method
    fun updateCertificateList(certificateList: List<Certificate>) // invokes the parent class implementation
    {
        val account = checkAccountExist()
        if(account != null)
        {
            accountData?.let {
                it.setCertificateList(certificateList)
                val accountManager = AccountManager.get(context)
                updateUserData(accountManager, account, StringHex.toHex(URLEncoder.encode(it.getSerializeString(), "UTF-8")))
            }
        }
    }

    // wrapper method
    @Throws(UnsupportedEncodingException::class)
    fun updateExpiresOn(expiresOn: Long) // invokes the parent class implementation
    {
        val account = checkAccountExist()
        if(account != null)
        {
            accountData?.let {
                it.setExpiresOn(expiresOn)
                val accountManager = AccountManager.get(context)
                updateUserData(accountManager, account, StringHex.toHex(URLEncoder.encode(it.getSerializeString(), "UTF-8")))
            }
        }
    }

    // wrapper method
    fun fetchExpiresOn(): Long
    {
        val account = checkAccountExist()
        // -1 means either no account or no loaded data; callers cannot tell which.
        if(account != null) { accountData?.let { return it.expiresOn } }
        return -1
    }

    // wrapper method
    fun fetchFetchAuthToken(): String?
    {
        val account = checkAccountExist()
        if(account != null) { accountData?.let { return it.authToken } }
        return null
    }

    // wrapper method
    fun fetchFetchDomainId(): String?
    {
        val account = checkAccountExist()
        if(account != null) { accountData?.let { return it.domainId } }
        return null
    }

    // wrapper method
    fun fetchAccKernelUrl(): String?
    {
        val account = checkAccountExist()
        if(account != null) { accountData?.let { return it.kernelUrl } }
        return null
    }

    // wrapper method
    fun fetchAccDomainKey(): String?
    {
        val account = checkAccountExist()
        if(account != null) { accountData?.let { return it.domainKey } }
        return null
    }

    fun getSSOProviderValueFromKey(key: String): String
    {
        val accountSetting = accountSettingData
        val qrSetting = accountSetting?.qrModelResult
        // Gson returns null for an empty JSON string, so missing settings fall through to the
        // final empty result; malformed JSON throws JsonSyntaxException.
        val ssoProviders = qrSetting?.ssoProviders ?: ""

        val gson = Gson()
        val type = object: TypeToken<LinkedHashMap<String, String>>(){}.getType()
        val providers = gson.fromJson<LinkedHashMap<String, String>>(ssoProviders, type)

        // For {"a":"x","b":"","provider_default":"d"}: key "a" gives "x", while "b" (empty) and
        // "c" (absent) both give "d".
        if(providers != null && providers.containsKey(key) && !providers[key].isNullOrEmpty()) return providers[key] ?: ""
        // If provider_default is absent too, the result is "".
        if(providers != null) return providers["provider_default"] ?: ""
        return ""
    }

    val isMultipleSSOEnabled: Boolean
        get() = accountSettingData?.qrModelResult?.isMixedModeAuthEnabled ?: false

    // copies the stored registration code into the ngm code when the ngm code is still empty
    fun fallbackInCaseofAppUpdate()
    {
        // Reads the registration code from the shared preferences singleton through a new instance
        // of this class.
        val registrationCode = AccountValidator(context).fetchRegistrationCode()

        // Copies the code only when a registration code is stored and ngmCode is still empty, so
        // an existing ngmCode is never overwritten.
        if(!TextUtils.isEmpty(registrationCode) && ngmCode.isEmpty())
        {
            if(checkAccountExist() != null) accountData?.setRegistrationCode(registrationCode)
            ngmCode = registrationCode
        }
    }

    // method validates the stored account data and restores the session
    public override fun validateUserData(): AccountData?
    {
        val accountData = super.validateUserData()
        // The result is wrapped even when the parent returned null, so a non-null AccountData
        // always comes back and callers must use the session state to tell the cases apart.
        var userData = AccountData(accountData)

        // check if account data was not there
        if(accountData == null) RSPSession.getInstance().setSessionState(512)
        else
        {
            val rspUserData = RSPUserData.getInstance()

            val appId = RflxLaunchers(context).getAppId()
            // The state is 256 only when the session is valid and there is no case where the
            // environment check passes while RSPUserData has no instance; every other case gives
            // 12.
            val sessionState: Int
            // check if user data is valid
            sessionState =
                if(!(UrlUtils(context).isMyworkEnvironmentExist("ESS" == appId || "SM" == appId) && rspUserData == null)
                && userData.hasValidSession(context)) 256
                else 12

            // set the session state based
            // on the session state flag
            RSPSession.getInstance().setSessionState(sessionState)

            // The session singletons are filled from the copy, in this order, whatever state was
            // chosen above.
            RSPSession.getInstance().setSession(userData, context, userData.authToken, userData.domainId)

            RFLXSession.getInstance().setRFLXSession(userData.authToken, userData.expiresOn.toString(), userData.localeCode)
            RFLXSession.getInstance().setLocale(context, userData.localeCode)
            RFLXSession.getInstance().setCertificateList(context, userData.certificateList)

            // update cookies cache from the user data
            val cookieStore = RSPCookieStore.getInstance(context).cookieStore
            // Puts the stored cookie cache back into the shared cookie store so later requests use
            // the restored cookies.
            cookieStore!!.setCookiesCache(userData.cookiesCache)
        }

        return userData
    }

    override fun getAccountData(): AccountData?
    {
        val accountManager = AccountManager.get(context)
        val account = checkAccountExist()
        // Returns null only when no account exists; once an account is found, an AccountData is
        // always returned.
        var accountData: AccountData? = null

        if(account != null)
        {
            // gets the required hex encoded data from the account manager
            val serializeAccount = getAccountUserData(accountManager, account)

            // get the data form the account manager and check if it is empty
            if(!TextUtils.isEmpty(serializeAccount))
            {
                LibLogger.d("RflxAccountManager", "invalidateAccount accountData exist")
                // The hex string is decoded to text and URL-decoded as UTF-8 before being
                // deserialized.
                accountData = AccountData().getSerializeAccount(URLDecoder.decode(StringHex.toString(serializeAccount), "UTF-8"))
            }
            else
            {
                LibLogger.d("RflxAccountManager", "invalidateAccount accountData empty")
            }

            // Empty storage or a failed deserialization still yields a blank instance, so the
            // login data can be attached below.
            if(accountData == null) accountData = AccountData()

            // restore the login response on to the account data instance
            accountData.loginJsonResponse = getNGMLoginData()
            // Login data always comes from its own storage and is never read from the serialized
            // string.
            accountData.loginSuccessData = getNGMLoginSuccessData()
        }
        return accountData
    }

    fun isExistingDataChanged(): Int
    {
        var flags = 0
        // The stored values are read before any comparison, because the branches below overwrite
        // them.
        val registrationCode = fetchRegistrationCode()
        val kernelUrl = fetchAccKernelUrl()
        val domainKey = fetchAccDomainKey()
        val newRegistrationCode = ngmCode

        // A leading dash is ignored when comparing, matching what updateRegistrationCode stores: a
        // new code "-AB" against a stored "AB" counts as unchanged.
        if(!TextUtils.isEmpty(newRegistrationCode) && newRegistrationCode.removePrefix("-") != registrationCode)
        {
            // The new code is stored, and the device token is blanked because it belongs to the
            // old code; blanking it also clears P100017.
            updateRegistrationCode(newRegistrationCode)
            updateDeviceToken("")

            // The branches are exclusive, so the result is 0, 96 or 128, and the kernel URL and
            // domain key are checked only when the registration code is unchanged.
            flags = flags or 96
        }
        else if(!TextUtils.isEmpty(kernelUrl) && !TextUtils.isEmpty(UrlUtils(context).getUrl(256)) && kernelUrl != UrlUtils(context).getUrl(256)
            || !TextUtils.isEmpty(domainKey) && !TextUtils.isEmpty(UrlUtils(context).domainKey ?: "") && domainKey != UrlUtils(context).domainKey
        )
        {
            // Both values are written back even if only one of them differed; an empty kernel URL is not written.
            if(!TextUtils.isEmpty(kernelUrl)) UrlUtils(context).setUrl(256, kernelUrl)
            UrlUtils(context).setDomainKey(domainKey)

            // The caller receives 128 when the kernel URL or domain key was rewritten.
            flags = flags or 128
        }
        return flags
    }

    // endregion

}

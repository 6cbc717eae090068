/*
 * Runs a login on an AsyncTask background thread and hands the resulting ValidateResp to a
 * callback on the main thread. doInBackground first fetches the licensed product list, which
 * stores each product's URLs, app ids and launcher info under numeric keys through UrlUtils and
 * RflxLaunchers. It then either reuses a stored auth token or calls the login endpoint, loads user
 * data into the RSPSession singleton, and may refresh the provider list. Every network call uses
 * Retrofit's blocking execute(), so the public fetch and check methods must run off the main
 * thread as well. The callback supplies the Context and the constructor's authToken is sent with
 * the network calls.
 */
package com.valmeza.android.account.managers.logins

import app.resources.StringResources

import android.content.Context
import android.os.AsyncTask
import android.text.TextUtils

import com.google.gson.Gson
import com.valmeza.android.account.managers.accountlaunchers.RflxLaunchers
import com.valmeza.android.utils.logging.RflxLoggerUtil as LibLogger
import com.valmeza.android.account.managers.models.login.MetaData
import com.valmeza.android.account.managers.models.login.Product
import com.valmeza.android.account.managers.models.login.ProductData
import com.valmeza.android.account.managers.models.login.ValidateResp
import com.valmeza.android.account.managers.models.usersession.RSPSession
import com.valmeza.android.account.managers.network.RflxSsoNetworkAdapter
import com.valmeza.android.account.managers.network.RflxSsoNetworkHelper
import com.valmeza.android.account.managers.network.services.RflxSsoAuthService
import com.valmeza.android.account.managers.recivers.UtilsLogoutReceiver
import com.valmeza.android.account.managers.urls.UrlUtils
import com.valmeza.android.account.managers.validators.AccountValidator
import com.valmeza.android.account.managers.validators.AppLevelPreferencesManager

import retrofit2.Call

/**
 * The callback is nullable: when it is null, doInBackground does no work and returns null.
 * fetchLicenseProductList and checkRWSPermission dereference it with !!, so they need a non-null
 * callback when called directly.
 */
class RflxKernelLoginTask(private var loginTaskCallBack: RflxKernelLoginTaskCallBack?, private val authToken: String):
    AsyncTask<Void, String, ValidateResp>() {
    private val TAG = RflxKernelLoginTask::class.java.getSimpleName()
     /**
      * AsyncTask calls this on the main thread before doInBackground, so the callback can update
      * its UI before any network work starts.
      */
     override fun onPreExecute() {
        LibLogger.d(TAG, "onPreExecute")
        this.loginTaskCallBack?.onPreExecute()
    }

     /**
      * Returns null when there is no callback or no licensed product list. Otherwise it returns a
      * ValidateResp whose errorMsg is empty or null on success and holds an error string on
      * failure. The later stages read the URL keys that fetchLicenseProductList writes, so that
      * call must come first.
      */
     override fun doInBackground(vararg voids: Void?): ValidateResp? {
        LibLogger.d(TAG, "doInBackground")
        var resp: ValidateResp? = null
        if (loginTaskCallBack != null) {
            val context = loginTaskCallBack!!.getContext()
            // A false result means no usable product list. The session is then cleared and resp
            // stays null.
            if (fetchLicenseProductList()) {
                try {
                    // A stored auth token means the login endpoint is skipped. Only the user data
                    // for the stored domain id is reloaded, and on success the response is rebuilt
                    // from RSPSession.
                    if (AccountValidator(context).fetchFetchAuthToken() != null) {
                        val id = AccountValidator(context).fetchFetchDomainId()
                        // A null stored domain id becomes "". getUserData then reaches the server
                        // only when the MyWork environment check fails, and otherwise returns its
                        // error string.
                        val errorMsg = getUserData(id ?: "")
                        // getUserData returns "" on success, so any non-empty text is a failure.
                        // TextUtils.isEmpty treats null and "" alike.
                        if (!TextUtils.isEmpty(errorMsg)) {
                            resp = ValidateResp()
                            resp.errorMsg = errorMsg
                        } else {
                            val validateResp = ValidateResp()
                            resp = validateResp.getValidRespFromSession(RSPSession.getInstance().authToken,
                                RSPSession.getInstance().userId,
                                RSPSession.getInstance().domainId)
                        }
                    } else {
                        // This branch runs only when no token is stored. The login endpoint is
                        // called only if a URL exists for key 512. That key is filled by the
                        // "RSP"/"MYWORK" product in setLicenseProductList.
                        if (UrlUtils(context).isEnvironmentExist(512)) {
                            val adapter = RflxSsoNetworkAdapter()
                            val rflxSsoAuthService =
                                adapter.createService(context,
                                    RflxSsoAuthService::class.java,
                                    UrlUtils(context).getUrl(512),
                                    RflxSsoNetworkHelper(context,
                                        UrlUtils(context).getUrl(512)))
                            val params = HashMap<String, String>(1, 1f)
                            params["domainKey"] = UrlUtils(context).domainKey
                            params["authToken"] = authToken
                            val serviceCall = rflxSsoAuthService.loginSuccess(params)
                            // This is a blocking HTTP call. An IOException or a conversion failure
                            // jumps to the catch below, which takes the same fallback as a non-2xx
                            // status.
                            val response = serviceCall.execute()
                            if (response.isSuccessful) {
                                resp = response.body()
                                // A 2xx reply with status "ER" still counts as a failed login.
                                // getValidateResp then picks the outcome from the app id.
                                if ("ER" == resp?.status) {
                                    resp = getValidateResp(context, resp)
                                } else {
                                    // The reply is stored as JSON in the session before the user
                                    // data is loaded, using the domain id from that same reply.
                                    // Any error from that load replaces the errorMsg.
                                    RSPSession.getInstance()
                                        .setLoginSuccessResponse(Gson().toJson(resp?.response))
                                    val error = getUserData(resp?.response?.domainId ?: "")
                                    if (resp != null) {
                                        resp.errorMsg = error
                                    }
                                }
                            } else {
                                // For a non-2xx status, a fresh empty response goes to
                                // getValidateResp. ESS/SM apps then get a response built from the
                                // session, and other apps get the LOGIN_FAIL text.
                                resp = getValidateResp(context, ValidateResp())
                            }
                        } else {
                            // When key 512 has no environment, the response is built from the
                            // session with this task's authToken and empty user and domain ids.
                            resp = ValidateResp().getValidRespFromSession(authToken, "", "")
                            val error = getUserData(resp?.response?.domainId ?: "")
                            if (resp != null) {
                                resp.errorMsg = error
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Any exception inside the try is handled like an HTTP failure, and the
                    // message is only logged.
                    resp = getValidateResp(context, ValidateResp())
                    LibLogger.d("RflxKernelLogin", e.message.toString())
                }
                // The provider list is refreshed only when the final response has both a domain id
                // and an auth token and key 512 still exists. The domain is reset first, and only
                // if at least one of keys 1280, 1536, 1024, 4352 or 4608 has a URL.
                if (resp != null && resp.response != null && !TextUtils.isEmpty(resp.response!!.domainId) && !TextUtils.isEmpty(
                        resp.response!!.authToken) && UrlUtils(context).isEnvironmentExist(512)) {
                    if (!TextUtils.isEmpty(UrlUtils(context).getUrl(1280, false)) || !TextUtils.isEmpty(
                            UrlUtils(context).getUrl(1536,
                                false)) || !TextUtils.isEmpty(UrlUtils(context).getUrl(
                            1024, false)) || !TextUtils.isEmpty(UrlUtils(context).getUrl(
                            4352, false)) || !TextUtils.isEmpty(UrlUtils(context).getUrl(
                            4608, false))) {
                        UrlUtils(context).resetDomain()
                        val providerManager = RflxProviderManager(context)
                        providerManager.getProviderList(resp.response!!.authToken, resp.response!!.domainId)
                    }
                }
            } else {
                // With no product list the stored session data is cleared, so a previous login
                // does not survive. onPostExecute then receives null.
                val utilsLogoutReceiver = UtilsLogoutReceiver()
                utilsLogoutReceiver.clearSessionData(context)
            }
        }
        return resp
    }


    /**
     * Callers pass a failed response. For app id "ESS" or "SM" it is replaced by a response built
     * from the session with empty user and domain ids, and its errorMsg comes from getUserData.
     * For other apps the same object gets the LOGIN_FAIL text. Every caller in this class passes a
     * non-null resp, which the else branch requires.
     */
    private fun getValidateResp(context: Context, resp: ValidateResp?): ValidateResp {
        var resp = resp
        val packageName =
            RflxLaunchers(context).getAppId()
        if ("ESS" == packageName || "SM" == packageName) {
            resp = ValidateResp().getValidRespFromSession(authToken, "", "")
            val errorMsg = getUserData(resp?.response?.domainId ?: "")
            if (resp != null) {
                resp.errorMsg = errorMsg
            }
        } else {
            resp!!.errorMsg = context.getString(StringResources.LOGIN_FAIL)
        }
        return resp!!
    }

    /**
     * Asks the service at key 256 for the licensed products with the auth token. On a non-2xx
     * status, or on an exception such as a null body, it retries once with oldLicenseProduct. It
     * returns true only when setLicenseProductList accepted a non-empty "OK" list. The follow-up
     * checks at key 2048/1792 run only when the first call did not throw.
     */
    fun fetchLicenseProductList(): Boolean {
        LibLogger.d(TAG, "fetchLicenseProductList")
        val params = HashMap<String, String>(1, 1f)
        params["authToken"] = authToken
        val context = loginTaskCallBack!!.getContext()
        var rflxSsoAuthService = RflxSsoNetworkAdapter().createService(context,
            RflxSsoAuthService::class.java,
            UrlUtils(context).getUrl(256),
            RflxSsoNetworkHelper(context,
                UrlUtils(context).getUrl(256)))
        val serviceCall: Call<Product> = rflxSsoAuthService.licenseProduct(params)
        var isProductListExist = false
        try {
            serviceCall.execute().let{
                if (it.isSuccessful) {
                    LibLogger.d(TAG, "fetchLicenseProductList isSuccessful")
                    val product: Product? = it.body()
                    // A null body throws a NullPointerException here. The outer catch handles it
                    // and falls back to the old endpoint.
                    isProductListExist = setLicenseProductList(product!!, context)
                } else {
                    rflxSsoAuthService = RflxSsoNetworkAdapter().createService(context,
                        RflxSsoAuthService::class.java,
                        UrlUtils(context).getUrl(256),
                        RflxSsoNetworkHelper(context,
                            UrlUtils(context).getUrl(256)))
                    val serviceCallNew: Call<Product> = rflxSsoAuthService.oldLicenseProduct(params)
                    try {
                        serviceCallNew.execute().let {
                            if (it.isSuccessful) {
                                LibLogger.d(TAG, "fetchLicenseProductList isSuccessful")
                                val product = it.body()
                                isProductListExist = setLicenseProductList(product!!, context)
                            }
                        }
                    } catch (e: Exception) {
                        LibLogger.logException(TAG, e)
                    }
                }
            }
            // These checks read keys that setLicenseProductList has just written. If key 2048
            // ("RWS"/"SM") exists, the server's permission list sets the app values. Otherwise, if
            // key 1792 ("ESS") exists, key 201326592 is set to "ESS".
            if (UrlUtils(context).isUrlExist(2048)) {
                checkRWSPermission()
            } else if (UrlUtils(context).isUrlExist(1792)) {
                UrlUtils(context).setUrl(201326592, "ESS")
            }
        } catch (exception: Exception) {
            // On this path the key 2048/1792 checks are skipped, even when the fallback succeeds.
            LibLogger.logException(TAG, exception)
            rflxSsoAuthService = RflxSsoNetworkAdapter().createService(context,
                RflxSsoAuthService::class.java,
                UrlUtils(context).getUrl(256),
                RflxSsoNetworkHelper(context,
                    UrlUtils(context).getUrl(256)))
            val serviceCallNew: Call<Product> = rflxSsoAuthService.oldLicenseProduct(params)
            try {
                serviceCallNew.execute().let {
                    if (it.isSuccessful) {
                        LibLogger.d(TAG, "fetchLicenseProductList isSuccessful")
                        val product = it.body()
                        isProductListExist = this.setLicenseProductList(product!!, context)
                    }
                }
            } catch (e1: Exception) {
                LibLogger.logException(TAG, e1)
            }
        }
        return isProductListExist
    }


    /**
     * Sends the auth token to the service at key 2048 and walks the returned strings. "MGR" is
     * written under key 96468992 and "ESS" under 201326592, and any other value is ignored. So
     * ["MGR","ESS"] sets both keys, while an empty or null list sets neither. On a non-2xx status
     * it uses the same key 1792 fallback as fetchLicenseProductList. Exceptions are only logged.
     */
    fun checkRWSPermission() {
        val context = loginTaskCallBack!!.getContext()
        val rflxSsoAuthService = RflxSsoNetworkAdapter().createService(context,
            RflxSsoAuthService::class.java,
            UrlUtils(context).getUrl(2048),
            RflxSsoNetworkHelper(context,
                UrlUtils(context).getUrl(2048)))
        val serviceCall =
            rflxSsoAuthService.getRWSPermission(authToken)
        try {
            serviceCall.execute().let{
                if (it.isSuccessful) {
                    LibLogger.d(TAG, "fetchLicenseProductList isSuccessful")
                    val strings: java.util.ArrayList<String>? = it.body()
                    if (strings != null && !strings.isEmpty()) {
                        for (App in strings) {
                            if (App == "MGR") {
                                UrlUtils(context).setUrl(96468992, App)
                            } else if (App == "ESS") {
                                UrlUtils(context).setUrl(201326592, App)
                            }
                        }
                    }
                } else {
                    if (UrlUtils(context).isUrlExist(1792)) {
                        UrlUtils(context).setUrl(201326592, "ESS")
                    }
                }
            }
        } catch (e: Exception) {
            LibLogger.logException(TAG, e)
        }
    }

    /**
     * Nothing is cleared or written unless meta.status equals "OK" ignoring case and data is
     * non-empty, and in that case it returns false. Otherwise clearNonKernelUrls runs first, so a
     * product that has left the list loses its stored URLs. Each entry is then matched
     * case-insensitively to its key, and unknown ids are skipped. A later entry for the same key
     * overwrites an earlier one.
     */
    fun setLicenseProductList(product: Product, context: Context): Boolean {
        var isProductListExist = false
        val metadata: MetaData = product.meta
        val productDataList: List<ProductData>? = product.data

        if ("OK".equals(metadata.status, ignoreCase = true) && productDataList != null && productDataList.isNotEmpty()) {
            LibLogger.d(TAG, "fetchLicenseProductList product list")
            isProductListExist = true
            val urlUtils = UrlUtils(context)
            urlUtils.clearNonKernelUrls()
            var rflxLauncherHelper: RflxLaunchers
            for (productData in productDataList) {
                when {
                    "RTM".equals(productData.productId, true) || "RTM20".equals(productData.productId, true) -> {
                        LibLogger.d(TAG, "fetchLicenseProductList RTM exist")
                        // Each branch resets its key before setting it, so fields this entry lacks
                        // do not keep values from an earlier login.
                        urlUtils.resetUrl(768)
                        urlUtils.setUrl(768, productData.baseUrl)
                        RflxLaunchers(context).setAppInfo(768, productData)
                    }
                    "RAR".equals(productData.productId, true) -> {
                        LibLogger.d(TAG, "fetchLicenseProductList RAR exist")
                        urlUtils.resetUrl(6656)
                        urlUtils.setUrl(6656, productData.baseUrl)
                        RflxLaunchers(context).setAppInfo(6656, productData)
                    }
                    "RVM".equals(productData.productId, true) -> {
                        LibLogger.d(TAG, "fetchLicenseProductList RVM exist")
                        urlUtils.resetUrl(4352)
                        urlUtils.setUrl(4352, productData.baseUrl)
                        urlUtils.setMobileAppUrlScheme(4352, productData.mobileAppUrlScheme)
                        urlUtils.setMobileAppPlayStoreUrl(
                            4352,
                            productData.mobileAppPlayStoreUrl
                        )
                        RflxLaunchers(context).setAppInfo(4352, productData)
                    }
                    "QCHECK".equals(productData.productId, true) -> {
                        LibLogger.d(TAG, "fetchLicenseProductList QCHECK exist")
                        urlUtils.resetUrl(4608)
                        urlUtils.setUrl(4608, productData.baseUrl)
                        urlUtils.setMobileAppUrlScheme(4608, productData.mobileAppUrlScheme)
                        urlUtils.setMobileAppPlayStoreUrl(
                            4608,
                            productData.mobileAppPlayStoreUrl
                        )
                        RflxLaunchers(context).setAppInfo(4608, productData)
                    }
                    "ESS".equals(productData.productId, true) -> {
                        LibLogger.d(TAG, "fetchLicenseProductList ESS exist")
                        urlUtils.resetUrl(1792)
                        urlUtils.setUrl(1792, productData.baseUrl)
                        urlUtils.setMobileAppUrlScheme(1792, productData.mobileAppUrlScheme)
                        urlUtils.setMobileAppPlayStoreUrl(
                            1792,
                            productData.mobileAppPlayStoreUrl
                        )
                        urlUtils.updatePlayStoreAppId(1792, productData.appId)
                        RflxLaunchers(context).setAppInfo(1792, productData)
                    }
                    "RWS".equals(productData.productId, true) || "SM".equals(productData.productId, true) -> {
                        LibLogger.d(TAG, "fetchLicenseProductList RWS exist")
                        urlUtils.resetUrl(2048)
                        urlUtils.setUrl(2048, productData.baseUrl)
                        urlUtils.updatePlayStoreAppId(2048, productData.appId)
                        urlUtils.setMobileAppUrlScheme(2048, productData.mobileAppUrlScheme)
                        urlUtils.setMobileAppPlayStoreUrl(
                            2048,
                            productData.mobileAppPlayStoreUrl
                        )
                        RflxLaunchers(context).setAppInfo(2048, productData)
                        setProductDataForKudosClockUrl(context,productData)
                    }
                    "KUDOS".equals(productData.productId, true) -> {
                        LibLogger.d(TAG, "fetchLicenseProductList KUDOS exist")
                        urlUtils.resetUrl(5376)
                        urlUtils.setUrl(5376, productData.baseUrl)
                        urlUtils.updatePlayStoreAppId(5376, productData.appId)
                        urlUtils.setMobileAppUrlScheme(
                            5376,
                            productData.mobileAppUrlScheme
                        )
                        urlUtils.setMobileAppPlayStoreUrl(
                            5376,
                            productData.mobileAppPlayStoreUrl
                        )
                        RflxLaunchers(context).setAppInfo(5376, productData)
                    }
                    "CLOCK".equals(productData.productId, true) -> {
                        LibLogger.d(TAG, "fetchLicenseProductList CLOCK exist")
                        urlUtils.resetUrl(5632)
                        urlUtils.setUrl(5632, productData.baseUrl)
                        urlUtils.updatePlayStoreAppId(5632, productData.appId)
                        urlUtils.setMobileAppUrlScheme(
                            5632,
                            productData.mobileAppUrlScheme
                        )
                        urlUtils.setMobileAppPlayStoreUrl(
                            5632,
                            productData.mobileAppPlayStoreUrl
                        )
                        RflxLaunchers(context).setAppInfo(5632, productData)
                    }
                    "RSP".equals(productData.productId, true) || "MYWORK".equals(productData.productId, true) -> {
                        LibLogger.d(TAG, "fetchLicenseProductList MYWORK exist")
                        urlUtils.resetUrl(512)
                        urlUtils.setUrl(512, productData.baseUrl)
                        urlUtils.resetUrl(3328)
                        urlUtils.setUrl(3328, productData.baseUrl)
                        urlUtils.resetUrl(3584)
                        urlUtils.setUrl(3584, productData.baseUrl)
                        urlUtils.updatePlayStoreAppId(512, productData.appId)
                        urlUtils.setMobileAppUrlScheme(
                            512,
                            productData.mobileAppUrlScheme
                        )
                        urlUtils.setMobileAppPlayStoreUrl(
                            512,
                            productData.mobileAppPlayStoreUrl
                        )
                        RflxLaunchers(context).setAppInfo(512, productData)

                        rflxLauncherHelper = RflxLaunchers(context)
                        // Launcher info for keys 3584 and 3328 reuses the MYWORK entry but with
                        // the fixed labels "QPICK" and "QFILL".
                        rflxLauncherHelper.setAppInfo(3584,
                            productData,
                            "QPICK",
                            "QPICK")
                        rflxLauncherHelper = RflxLaunchers(context)
                        rflxLauncherHelper.setAppInfo(3328,
                            productData,
                            "QFILL",
                            "QFILL")
                    }
                    "QDOCS".equals(productData.productId, true) || "DOCS".equals(productData.productId, true) -> {
                        LibLogger.d(TAG, "fetchLicenseProductList DOCS exist")
                        urlUtils.resetUrl(1024)
                        urlUtils.setUrl(1024, productData.baseUrl)
                        urlUtils.setMobileAppUrlScheme(
                            1024,
                            productData.mobileAppUrlScheme
                        )
                        urlUtils.setMobileAppPlayStoreUrl(
                            1024,
                            productData.mobileAppPlayStoreUrl
                        )
                        urlUtils.updatePlayStoreAppId(1024, productData.appId)
                        RflxLaunchers(context).setAppInfo(1024, productData)
                    }
                    "QAUDIT".equals(productData.productId, true) || "MWSWA".equals(productData.productId, true) -> {
                        LibLogger.d(TAG, "fetchLicenseProductList QAUDIT exist")
                        // The product name is stored in app-level preferences under the key number
                        // as a string, here "6144". The QFORMS, QNOTE, QCHAT and PINBOARD branches
                        // do the same for their keys.
                        AppLevelPreferencesManager.getInstance().setValue(6144.toString(), productData.name)
                        urlUtils.resetUrl(6144)
                        UrlUtils(context).setUrl(6144, productData.baseUrl)
                        urlUtils.updatePlayStoreAppId(6144, productData.appId)
                        urlUtils.setMobileAppUrlScheme(
                            6144,
                            productData.mobileAppUrlScheme
                        )
                        urlUtils.setMobileAppPlayStoreUrl(
                            6144,
                            productData.mobileAppPlayStoreUrl
                        )
                        RflxLaunchers(context).setAppInfo(6144, productData)

                        LibLogger.d(TAG, "fetchLicenseProductList MWSWA exist")
                        urlUtils.resetUrl(4864)
                        urlUtils.setUrl(4864, productData.baseUrl)
                        urlUtils.setMobileAppUrlScheme(
                            4864,
                            productData.mobileAppUrlScheme
                        )
                        urlUtils.setMobileAppPlayStoreUrl(
                            4864,
                            productData.mobileAppPlayStoreUrl
                        )
                        urlUtils.updatePlayStoreAppId(4864, productData.appId)
                        RflxLaunchers(context).setAppInfo(4864, productData)
                    }
                    "QFORMS".equals(productData.productId, true) || "MWFORM".equals(productData.productId, true) -> {
                        LibLogger.d(TAG, "fetchLicenseProductList QForms exist")
                        AppLevelPreferencesManager.getInstance().setValue(6400.toString(), productData.name)
                        urlUtils.resetUrl(6400)
                        UrlUtils(context).setUrl(6400, productData.baseUrl)
                        urlUtils.updatePlayStoreAppId(6400, productData.appId)
                        urlUtils.setMobileAppUrlScheme(
                            6400,
                            productData.mobileAppUrlScheme
                        )
                        urlUtils.setMobileAppPlayStoreUrl(
                            6400,
                            productData.mobileAppPlayStoreUrl
                        )
                        RflxLaunchers(context).setAppInfo(6400, productData)
                    }
                    "QNOTE".equals(productData.productId, true) -> {
                        LibLogger.d(TAG, "fetchLicenseProductList QNOTE exist")
                        AppLevelPreferencesManager.getInstance().setValue(1280.toString(), productData.name)
                        urlUtils.resetUrl(1280)
                        UrlUtils(context).setUrl(1280, productData.baseUrl)
                        urlUtils.setMobileAppUrlScheme(
                            1280,
                            productData.mobileAppUrlScheme
                        )
                        urlUtils.setMobileAppPlayStoreUrl(
                            1280,
                            productData.mobileAppPlayStoreUrl
                        )
                        urlUtils.updatePlayStoreAppId(1280, productData.appId)
                        RflxLaunchers(context).setAppInfo(1280, productData)
                    }
                    "QCHAT".equals(productData.productId, true) -> {
                        LibLogger.d(TAG, "fetchLicenseProductList QCHAT exist")
                        AppLevelPreferencesManager.getInstance().setValue(1536.toString(), productData.name)
                        urlUtils.resetUrl(1536)
                        UrlUtils(context).setUrl(1536, productData.baseUrl)
                        urlUtils.updatePlayStoreAppId(1536, productData.appId)
                        urlUtils.setMobileAppUrlScheme(
                            1536,
                            productData.mobileAppUrlScheme
                        )
                        urlUtils.setMobileAppPlayStoreUrl(
                            1536,
                            productData.mobileAppPlayStoreUrl
                        )
                        RflxLaunchers(context).setAppInfo(1536, productData)
                    }
                    "PB".equals(productData.productId, true) || "PINBOARD".equals(productData.productId, true) -> {
                        LibLogger.d(TAG, "fetchLicenseProductList PINBOARD exist")
                        AppLevelPreferencesManager.getInstance().setValue(5888.toString(), productData.name)
                        urlUtils.resetUrl(5888)
                        UrlUtils(context).setUrl(5888, productData.baseUrl)
                        urlUtils.updatePlayStoreAppId(5888, productData.appId)
                        urlUtils.setMobileAppUrlScheme(
                            5888,
                            productData.mobileAppUrlScheme
                        )
                        urlUtils.setMobileAppPlayStoreUrl(
                            5888,
                            productData.mobileAppPlayStoreUrl
                        )
                        RflxLaunchers(context).setAppInfo(5888, productData)
                    }
                    else -> {
                    }
                }
            }
        }
        return isProductListExist
    }


    /**
     * AsyncTask calls this on the main thread with the value doInBackground returned. That value
     * may be null.
     */
    override fun onPostExecute(response: ValidateResp?) {
        loginTaskCallBack?.onPostExecute(response)
    }

     /**
      * Copies one product's base URL and app id into keys 5376 and 5632, with the fixed schemes
      * "kudos10" and "clock10" and launcher version "1.0.0". No Play Store URL is set. This
      * overwrites any earlier KUDOS or CLOCK data for those keys.
      */
     fun setProductDataForKudosClockUrl(context: Context, productData: ProductData) {

        val urlUtils = UrlUtils(context)
        urlUtils.resetUrl(5376)
        urlUtils.setUrl(5376, productData.baseUrl)
        urlUtils.updatePlayStoreAppId(5376, productData.appId)
        urlUtils.setMobileAppUrlScheme(
            5376,
            "kudos10"
        )
        RflxLaunchers(context).setAppInfo(5376, productData, "KUDOS", "kudos10", "1.0.0")

        urlUtils.resetUrl(5632)
        urlUtils.setUrl(5632, productData.baseUrl)
        urlUtils.updatePlayStoreAppId(5632, productData.appId)
        urlUtils.setMobileAppUrlScheme(
            5632,
            "clock10"
        )
        RflxLaunchers(context).setAppInfo(5632, productData, "CLOCK", "clock10", "1.0.0")
    }

    /**
     * Returns "" when the session's user data loads with status "OK" (ignoring case), and the
     * ERROR text otherwise. The server is called only when the MyWork environment check (passed
     * true for app id "ESS" or "SM") fails, or when domainId is non-empty. Example: app id "ESS",
     * environment present, domainId "" gives ERROR without any call. The else branch needs a
     * non-null context from the callback.
     */
    private fun getUserData(domainId: String): String {
        val context :Context? =this.loginTaskCallBack?.getContext()
        val appId = context?.let { RflxLaunchers(it).getAppId() }
        return if (context != null && (!UrlUtils(context).isMyworkEnvironmentExist("ESS" == appId || "SM" == appId) || !TextUtils.isEmpty(domainId))) {
            try {
                val userDataResponse = RSPSession.getInstance()
                    .setSessionFromServer(context, authToken, domainId, false)
                // A null response and a non-"OK" status give the same ERROR text, so callers
                // cannot tell them apart.
                if (userDataResponse == null) {
                    context.getString(StringResources.ERROR)
                } else if ("OK".equals(
                        userDataResponse.status,
                        ignoreCase = true)
                ) {
                    ""
                } else {
                    context.getString(StringResources.ERROR)
                }
            } catch (e: Exception) {
                context.getString(StringResources.ERROR)
            }
        } else {
            context!!.getString(StringResources.ERROR)
        }
    }

}

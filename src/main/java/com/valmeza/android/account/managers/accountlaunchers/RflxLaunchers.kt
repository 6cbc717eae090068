/*
 * Builds intents that open sibling apps by numeric product id. When the target can't be started,
 * it falls back to a Play Store page or a toast. It also stores per-product name, version, scheme
 * id and resource key in the AppLevelPreferencesManager singleton. buildLaunchIntent saves its
 * result in the `intent` field, which the no-argument launchAppIfExist then starts, so the build
 * step must come first. setAppInfo writes the "appN_", "appV_", "appS_" and "res_" keys that the
 * getters read back. getProductUri and getStoreId rely on the stored version and scheme id to
 * build schemes and store ids for 1792 and 2048.
 */
package com.valmeza.android.account.managers.accountlaunchers

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.widget.Toast
import app.resources.StringResources
import com.valmeza.android.utils.logging.RflxLoggerUtil as LibLogger
import com.valmeza.android.account.managers.models.login.ProductData
import com.valmeza.android.account.managers.urls.UrlUtils
import com.valmeza.android.account.managers.validators.AppLevelPreferencesManager

/**
 * Holds the caller's context and the last built intent; besides those two fields, the state it
 * uses lives in AppLevelPreferencesManager, read fresh on every call.
 */
class RflxLaunchers(context: Context) {
    var context: Context = context
    /**
     * Null until buildLaunchIntent runs; the no-argument launchAppIfExist reads this field, so a
     * fresh instance launches nothing.
     */
    var intent: Intent? = null
    private val TAG = RflxLaunchers::class.java.simpleName
    /**
     * Read only by getProductUri; getStoreId, getStoreIdFromProductData and getAppSchemes list
     * 3840 and 4096 in their own tables instead of reading this list.
     */
    private var array = arrayListOf(3840, 4096)

    /**
     * On logout it relaunches this app's own launcher intent with CLEAR_TASK and CLEAR_TOP so the
     * existing back stack is dropped. Otherwise it uses the custom action with the URI from
     * getProductUri. NEW_TASK is always added because the context need not be an Activity. The
     * final cast throws if the package manager returned no launch intent.
     */
    @SuppressLint("WrongConstant")
    fun buildLaunchIntent(
        productId: Int,
        isLogout: Boolean = false
    ): Intent {
        if (isLogout) {
            this.intent =
                this.context.packageManager.getLaunchIntentForPackage(context.packageName)
        } else {
            val productUri = this.getProductUri(productId)
            this.intent = Intent("com.valmeza.MainAction", productUri)
        }

        if (isLogout) {
            intent?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }

        intent?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return intent as Intent
    }

    /**
     * Returns the integer "moduleId" query parameter, or -1 when the intent, its data or the
     * parameter is missing; "?moduleId=3840" gives 3840, while "?moduleId=abc" is logged and gives
     * -1.
     */
    fun extractModuleUri(intent: Intent?): Int {
        val moduleId = intent?.data?.getQueryParameter("moduleId")
        var productId = -1
        if (moduleId != null) {
            try {
                productId = moduleId.toInt()
            } catch (e: Exception) {
                LibLogger.logException(TAG, e)
            }
        }
        return productId
    }

    /**
     * A null intent does nothing. If starting it throws and the intent carries a MODULE_ID extra
     * with a non-empty moduleError, that text is toasted. Otherwise, unless preference P100015 is
     * true, the Play Store page for productId is tried. If that fails or can't be built, appError
     * is toasted when non-empty, or the default "no application" string when it is empty.
     */
    fun launchAppIfExist(
        intent: Intent?,
        moduleError: String = "",
        appError: String = "",
        productId: Int = -1
    ) {
        if (intent != null) {
            try {
                context.startActivity(intent)
            } catch (ex: java.lang.Exception) {
                var message: String? = ""
                if (!intent.hasExtra("MODULE_ID") || TextUtils.isEmpty(
                        moduleError
                    )
                ) {
                    // When this flag is true, no store page is opened and only the default message
                    // is shown.
                    val bDontLaunchAnyStore: Boolean =
                        AppLevelPreferencesManager.getInstance().getBoolean(
                            "P100015",
                            false
                        )
                    if (!bDontLaunchAnyStore) {
                        val storeIntent: Intent? = getPlayStoreIntent(productId)
                        if (storeIntent != null) {
                            try {
                                context.startActivity(storeIntent)
                                // A store page that opens returns here, so no toast is shown.
                                return
                            } catch (e: Exception) {
                                message =
                                    context.getString(StringResources.NO_APPLICATION_INSTALLED)
                            }
                        }
                        if (!TextUtils.isEmpty(appError)) {
                            message = appError
                        } else {
                            message =
                                context.getString(StringResources.NO_APPLICATION_INSTALLED)
                        }
                    } else {
                        message =
                            context.getString(StringResources.NO_APPLICATION_INSTALLED)
                    }
                } else {
                    message = moduleError
                }
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    fun launchAppIfExist(intent: Intent?) {
        // Without a productId, getPlayStoreIntent returns null, so a failed launch can only end in
        // a toast.
        launchAppIfExist(intent, "", "", -1)
    }

    fun launchAppIfExist() {
        // Starts whatever buildLaunchIntent last stored.
        launchAppIfExist(intent)
    }

    /**
     * Null data writes nothing. Each non-empty argument overrides the matching ProductData field.
     * The version goes through getAppVersionString, so "4.2.7" is stored as "42". The scheme id
     * falls back to data.productId, which getProductUri later lowercases and joins with the
     * version for 1792 and 2048.
     */
    fun setAppInfo(
        productId: Int,
        data: ProductData?,
        productName: String = "",
        productSchemeId: String = "",
        productBuildVersion: String = ""
    ) {
        data?.run {
            setAppName(productId, if (TextUtils.isEmpty(productName)) this.name else productName)
            setAppVersion(
                productId,
                if (TextUtils.isEmpty(productBuildVersion)) getAppVersionString(this.buildVersion ?: "") else getAppVersionString(
                    productBuildVersion
                )
            )
            setAppSchemeId(
                productId,
                if (TextUtils.isEmpty(
                        productSchemeId
                    )
                ) data.productId else productSchemeId
            )
            setAppNameResourceKey(productId, data.resourceKey)
        }
    }

    /**
     * Like the three setters below it, a null value writes nothing, so any earlier value under the
     * key stays.
     */
    private fun setAppName(productId: Int, appName: String?) {
        appName?.let { AppLevelPreferencesManager.getInstance().setValue("appN_$productId", it) }
    }

    private fun setAppNameResourceKey(productId: Int, resKey: String?) {
        resKey?.let { AppLevelPreferencesManager.getInstance().setValue("res_$productId", it) }
    }

    private fun setAppSchemeId(productId: Int, appScheme: String?) {
        appScheme?.let { AppLevelPreferencesManager.getInstance().setValue("appS_$productId", it) }
    }

    private fun setAppVersion(productId: Int, appVersion: String?) {
        appVersion?.let { AppLevelPreferencesManager.getInstance().setValue("appV_$productId", it) }
    }

    /**
     * Takes the product id from P10005, or from P10004 when that is -1. A non-empty value saved by
     * setLogoutPackage under P100016 wins. Otherwise the table picks a receiver class name, and
     * ids not listed return the trimmed stored value unchanged.
     */
    internal fun getLogoutPackage(): String? {
        var productId = AppLevelPreferencesManager.getInstance().getInt("P10005")
        if (productId == -1) {
            productId =
                AppLevelPreferencesManager.getInstance().getInt("P10004")
        }
        var logoutPackage: String? = AppLevelPreferencesManager.getInstance().getString(
            "P100016"
        ).trim()
        if (TextUtils.isEmpty(logoutPackage)) {
            when (productId) {
                512 -> {
                    logoutPackage =
                        "com.valmeza.android.components.receivers.MWLogoutReceiver"
                }
                5376 -> {
                    logoutPackage =
                        "com.valmeza.android.kudos.das.KUDOSLogoutReceiver"
                }
                // 6144 and 6400 share the receiver name used for 512.
                6144,
                6400 -> {
                    logoutPackage =
                        "com.valmeza.android.components.receivers.MWLogoutReceiver"
                }
                1280 -> {
                    logoutPackage =
                        "com.valmeza.android.qnote.login.QNoteLogoutReceiver"
                }
                1536 -> {
                    logoutPackage =
                        "com.valmeza.android.qchat.login.QChatLogoutReceiver"
                }
                4608 -> {
                    logoutPackage =
                        "com.valmeza.android.qcheck.login.QChkLogoutReceiver"
                }
                3328 -> {
                    logoutPackage =
                        "com.valmeza.android.qfill.receivers.QFillLogoutReceiver"
                }
                4352 -> {
                    logoutPackage =
                        "com.valmeza.android.vm.login.VMLogoutReceiver"
                }
                3584 -> {
                    logoutPackage =
                        "com.valmeza.android.qpick.receivers.QPickLogoutReceiver"
                }
                1792 -> {
                    logoutPackage =
                        "com.valmeza.android.rws.ess.das.ESSLogoutReceiver"
                }
                2048 -> {
                    logoutPackage =
                        "com.valmeza.android.storemanager.das.RSMLogoutReceiver"
                }
                5632 -> {
                    logoutPackage =
                        "com.valmeza.android.clock.das.CLOCKLogoutReceiver"
                }
                5888 -> {
                    logoutPackage =
                        "com.valmeza.android.clock.das.PinBoardLogoutReceiver"
                }
                1024 -> {
                    logoutPackage =
                        "com.valmeza.android.docrepo.login.DocLogoutReceiver"
                }
                4864 -> {
                    logoutPackage =
                        "com.reflexisinc.teldalio.receivers.SWALogoutReceiver"
                }
            }
        }
        return logoutPackage
    }


    /**
     * Fallback scheme table for getProductUri when UrlUtils has no scheme; 1280 gives "qnote1610",
     * modules 3840 and 4096 share 512's "mywork1610", and ids not listed give ";".
     */
    fun getAppSchemes(appId: Int): String? {
        var appScheme: String? = ";"
        appScheme = when (appId) {
            512, 3840, 4096 -> "mywork1610"
            4352 -> "vm1610"
            1280 -> "qnote1610"
            1536 -> "qchat1610"
            1024 -> "qdocs1610"
            3328 -> "qfill1610"
            3584 -> "qpick1610"
            4608 -> "qcheck1610"
            5888 -> "pinboard17"
            6144 -> "qaudit17"
            5376 -> "kudos10"
            5632 -> "clock10"
            6400 -> "qforms17"
            else -> ";"
        }
        return appScheme
    }

    /**
     * An empty input falls back to the kernel build version string resource. Three or more parts
     * keep only the first two with no dot, so "4.2.7" becomes "42". Exactly two parts are returned
     * as is, so "4.2" stays "4.2". An empty result after the fallback returns "".
     */
    private fun getAppVersionString(version: String): String {
        var versionString = ""
        versionString = version
        if (TextUtils.isEmpty(versionString)) {
            versionString = context.getString(StringResources.account_KERNEL_BUILD_VERSION)
        }
        if (TextUtils.isEmpty(versionString)) {
            return ""
        }
        val versions = versionString.split(".")
        if (versions.size > 2) {
            versionString = versions[0] + versions[1]
        } else if (versions.size == 1) {
            versionString = versions[0]
        }
        return versionString
    }

    /**
     * Returns null for -1. The store id comes from UrlUtils, then from getStoreIdFromProductData,
     * and ";" counts as no store id. The intent opens the UrlUtils store URL when there is one, or
     * a details URL built from the store id. Only the fallback lookup maps modules 3840 and 4096
     * to 512.
     */
    private fun getPlayStoreIntent(productId: Int): Intent? {
        if (productId == -1) {
            return null
        }
        var storeId = UrlUtils(context).getPlayStoreAppId(productId)
        if (TextUtils.isEmpty(storeId)) {
            storeId = getStoreIdFromProductData(productId)
        }
        if (!TextUtils.isEmpty(storeId) && storeId != ";") {
            val url = UrlUtils(context).getMobileAppPlayStoreUrl(productId);
            if (!TextUtils.isEmpty(url)) {
                return Intent(Intent.ACTION_VIEW, Uri.parse(url))
            } else return Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + storeId)
            )
        }
        return null
    }

    private fun getProductUri(productId: Int): Uri? {
        var appId: Int = productId
        var modulePath: String = ""
        // Modules 3840 and 4096 open through app 512, passing their id as a query parameter
        if(array.contains(productId)) {
            appId = 512
            modulePath = ("?moduleId=" + productId)
        }

        var appScheme: String? = UrlUtils(context).getMobileAppUrlScheme(productId)

        val loginScheme: String? = context.getString(StringResources.ACCOUNT_LOGIN_SCHEME)

        if(TextUtils.isEmpty(appScheme)){
            if(productId == 1792 || productId == 2048){
                val appVersion = getAppVersion(appId)
                val appSchemeId = getAppSchemeId(appId)
                val versionString = appVersion.replace(".", "")
                appScheme = String.format("%s%s", appSchemeId, versionString);
            } else {
                appScheme = getAppSchemes(productId)
            }
        }
        val productUri = StringBuilder(appScheme + "://" + loginScheme)
        if(!TextUtils.isEmpty(modulePath))
            productUri.append(modulePath)
        LibLogger.d(TAG, "productUri $productUri")
        return Uri.parse(productUri.toString())
    }

    /**
     * Package table for the store fallback. For 1792 and 2048 it reads the stored version with the
     * dots removed: "4.2" picks the "42" package, and "4.1", an empty value or any other version
     * picks the "41" one. Ids not listed give ";", which getPlayStoreIntent treats as none.
     */
    private fun getStoreId(appId: Int): String? {
        var storeId: String? = ";"
        when (appId) {
            512, 3840, 4096 -> storeId = "com.valmeza.android.mywork1610"
            1280 -> storeId = "com.valmeza.android.qnote1610"
            1536 -> storeId = "com.valmeza.android.qchat1610"
            3328 -> storeId = "com.valmeza.android.qfill1610"
            3584 -> storeId = "com.valmeza.android.qpick1610"
            4608 -> storeId = "com.valmeza.android.qcheck1610"
            4352 -> storeId = "com.valmeza.android.vm1610"
            1024 -> storeId = "com.valmeza.android.docrepository1610"
            5376 -> storeId = "com.reflexisinc.kudos10"
            5632 -> storeId = "com.reflexisinc.clock10"
            5888 -> storeId = "com.reflexisinc.pboard1610"
            6144 -> storeId = "com.zebranation.qaudit17"
            6400 -> storeId = "com.zebranation.qforms17"
            1792 -> {
                val appVersion = getAppVersion(appId).replace(".", "")
                storeId = if ("42" == appVersion) {
                    "com.reflexisinc.reflexisess42"
                } else if ("41".equals(appVersion)) {
                    "com.reflexisinc.dasess4110"
                } else {
                    "com.reflexisinc.dasess4110"
                }
            }
            2048 -> {
                val appVersion = getAppVersion(appId).replace(".", "")
                storeId = if ("42" == appVersion) {
                    "com.reflexisinc.reflexissm42"
                } else if ("41".equals(appVersion)) {
                    "com.reflexisinc.reflexissm41"
                } else {
                    "com.reflexisinc.reflexissm41"
                }
            }
        }
        return storeId
    }

    private fun getStoreIdFromProductData(productId: Int): String? {
        // Modules 3840 and 4096 look up the store URL of 512, but the table fallback below gets
        // the original id, which getStoreId also maps.
        var newProductId = productId
        newProductId = when (productId) {
            3840, 4096 -> {
                512
            }
            else -> {
                productId
            }
        }
        val storeUrl = UrlUtils(context).getMobileAppPlayStoreUrl(newProductId)
        if (!TextUtils.isEmpty(storeUrl)) {
            try {
                // Takes the text after the first "=" up to any "&", so "…details?id=com.x" gives
                // "com.x"; a URL without "=" throws, is swallowed, and falls back to the package table.
                return storeUrl.split("=").get(1).substringBefore("&")
            } catch (e: Exception) {
            }
        }
        // Reached when no store URL is configured or it could not be split.
        return getStoreId(productId)
    }

    /**
     * Prefers P10005 and falls back to P10004 only when the first is -1; it can still return -1
     * when both are unset.
     */
    fun getProductId():Int{
        var appId = AppLevelPreferencesManager.getInstance().getInt("P10005")
        if (appId == -1) {
            appId = AppLevelPreferencesManager.getInstance().getInt("P10004")
        }
        return appId
    }

    /**
     * Returns defValue when nothing non-empty is stored under "appN_" for this id; the
     * resource-key and version getters below follow the same rule.
     */
    fun getAppName(productId: Int, defValue: String): String? {
        val appName = AppLevelPreferencesManager.getInstance().getString("appN_$productId")
        return if (TextUtils.isEmpty(appName)) defValue else appName
    }

    fun getAppNameResourceKey(productId: Int, defValue: String): String? {
        val appNameResourceKey = AppLevelPreferencesManager.getInstance().getString("res_$productId")
        return if (TextUtils.isEmpty(appNameResourceKey)) defValue else appNameResourceKey
    }

    /**
     * Both the stored value and the default are lowercased, so a scheme id saved as "ESS" yields
     * "ess" for getProductUri.
     */
    fun getAppSchemeId(productId: Int, defValue: String = ""): String? {
        val appSchemeId = AppLevelPreferencesManager.getInstance().getString("appS_$productId")
        return if (TextUtils.isEmpty(appSchemeId)) defValue.toLowerCase() else appSchemeId.toLowerCase()
    }

    fun getAppVersion(productId: Int, defValue: String = ""): String {
        val appVersion = AppLevelPreferencesManager.getInstance().getString("appV_$productId")
        return if (TextUtils.isEmpty(appVersion)) defValue else appVersion
    }

    fun isLaunchQueryExist(appQueryString:Int): Boolean{
        return false
    }

    fun setLogoutPackage(logoutPackage: String){
        // Whatever is stored here takes precedence over the table in getLogoutPackage once trimmed
        // and non-empty.
        AppLevelPreferencesManager.getInstance().setValue("P100016", logoutPackage)
    }

    /**
     * Maps the current product from getProductId to a short uppercase code; module ids 3840 and
     * 4096, -1 and ids not listed all give "".
     */
    fun getAppId(): String {
        val productId = getProductId()
        val appId: String = when (productId) {
            512 -> "MYWORK"
            4352 -> "VM"
            1280 -> "QNOTE"
            1536 -> "QCHAT"
            1024 -> "DOCS"
            3328 -> "QFILL"
            3584 -> "QPICK"
            4608 -> "QCHECK"
            5888 -> "PINBOARD"
            6144 -> "QAUDIT"
            6400 -> "QFORMS"
            4864 -> "MWSWA"
            5632 -> "CLOCK"
            5376 -> "KUDOS"
            1792 -> "ESS"
            2048 -> "SM"
            else -> ""
        }

        LibLogger.d(TAG, "appId found $appId")
        return appId.trim()

    }

    /**
     * A call with no arguments lands here, since the other getAppVersion needs a product id. It
     * reads P10006 and falls back to the kernel build version resource. Three or more parts join
     * the first two with deLimiter, so "4.2.7" gives "4.2", or "42" with "". Two parts are
     * returned unchanged.
     */
    internal fun getAppVersion(
        deLimiter: String = "."
    ): String? {
        var version: String? = AppLevelPreferencesManager.getInstance().getString("P10006")
        if (TextUtils.isEmpty(version)) {
            version = context.getString(StringResources.account_KERNEL_BUILD_VERSION)
        }
        val versions = version!!.split(".")
        if (versions.size > 2) {
            version = versions[0] + deLimiter + versions[1]
        } else if (versions.size == 1) {
            version = versions.get(0)
        }
        return version
    }
}

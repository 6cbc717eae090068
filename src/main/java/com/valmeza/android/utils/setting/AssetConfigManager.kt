/*
 * Collects startup connection settings and applies them: the server URL, domain keys, registration
 * code, proxy host, port and switch, and a Chrome-tab login switch. They come from a properties
 * asset or, when that read yields null, from bundled string resources.
 * updateWithAssetConfigIfExist then writes each value through UrlUtils and raises app-level
 * preference flags when a URL or registration code is stored.
 */
package com.valmeza.android.utils.setting

import android.content.Context
import android.content.res.AssetManager
import android.text.TextUtils
import com.valmeza.android.account.managers.urls.UrlUtils
import com.valmeza.android.account.managers.validators.AppLevelPreferencesManager
import com.valmeza.android.utils.R
import com.valmeza.android.utils.logging.RflxLoggerUtil
import java.io.InputStream
import java.util.ArrayList
import java.util.Properties

class AssetConfigManager(context: Context) {
    private var context: Context = context
    private val TAG: String = AssetConfigManager::class.java.simpleName
    private val FOLDER_PATH = "asset_config"
    private val FILE_PATH = "config.properties"
    private val enableFileReading = false

    /**
     * Loads asset_config/config.properties; while enableFileReading is false it returns null
     * before touching assets. Any failure, such as a missing asset or bad format, is logged and
     * also yields null.
     */
    private fun readConfigAssetFile(): Properties? {
        if (!enableFileReading) return null
        var input: InputStream? = null
        try {
            input = context.assets.open(FOLDER_PATH + "/" + FILE_PATH, AssetManager.ACCESS_BUFFER)
            val prop = Properties()
            prop.load(input)
            return prop
        } catch (ex: Exception) {
            RflxLoggerUtil.logException(TAG, ex)
        } finally {
            // Runs on success and failure alike; input is still null if open() threw.
            if (input != null) input.close()
        }
        return null
    }

    fun updateWithAssetConfigIfExist() {
        val props = readConfigAssetFile()
        var domainKeys: String? = null
        var urlStr: String? = null
        var regCode: String? = null
        var proxyUrl: String? = null
        var proxyPort: String? = null
        var proxyEnabled: String? = null
        var chromeTabEnable: String? = null

        if (props != null) {
            // Walks a copy of the key set and takes only the seven names below, ignoring others. A
            // name absent from the file leaves its value null; it does not fall back to resources.
            for (key in ArrayList(props.keys)) {
                val propKey = key.toString()
                if (propKey == "RSP_DEFAULT_SERVER_URL".trim()) {
                    urlStr = props.getProperty(key.toString())
                } else if (propKey == "DOMAIN_KEYS".trim()) {
                    domainKeys = props.getProperty(key.toString())
                } else if (propKey == "DAS_REGISTRATION_CODE".trim()) {
                    regCode = props.getProperty(key.toString())
                } else if (propKey == "RSP_DEFAULT_PROXY_URL".trim()) {
                    proxyUrl = props.getProperty(key.toString())
                } else if (propKey == "RSP_DEFAULT_PROXY_PORT".trim()) {
                    proxyPort = props.getProperty(key.toString())
                } else if (propKey == "ENABLE_PROXY".trim()) {
                    proxyEnabled = props.getProperty(key.toString())
                } else if (propKey == "ALLOW_CHROME_TAB_LOGIN_ENABLED".trim()) {
                    chromeTabEnable = props.getProperty(key.toString())
                }
            }
        } else {
            urlStr = context.getString(R.string.RSP_DEFAULT_SERVER_URL)
            domainKeys = context.getString(R.string.DOMAIN_KEYS)
            regCode = context.getString(R.string.DAS_REGISTRATION_CODE)
            proxyUrl = context.getString(R.string.RSP_DEFAULT_PROXY_URL)
            proxyPort = context.getString(R.string.RSP_DEFAULT_PROXY_PORT)
            proxyEnabled = context.getString(R.string.ENABLE_PROXY)
            chromeTabEnable = context.getString(R.string.ALLOW_CHROME_TAB_LOGIN_ENABLED)
        }

        try {
            // Wrapped so a failure in domain handling is logged without stopping the URL and proxy
            // updates below.
            UrlUtils(context).setDomainKeyList(domainKeys)
            // dropLastWhile strips trailing blanks: "a,b," gives two keys and sets no single key,
            // "a," gives ["a"] and sets a, and "" gives no keys.
            val keys = domainKeys?.split(",".toRegex())?.dropLastWhile {  it.isEmpty() }?.toTypedArray()
            if (keys != null && keys.size == 1) {
                UrlUtils(context).setDomainKey(keys[0])
            }
        } catch (e: Exception) {
            RflxLoggerUtil.logException(TAG, e)
        }

        // Empty or null values skip the write and keep whatever UrlUtils already holds; a stored
        // URL also sets flag P10012 to true.
        if (!TextUtils.isEmpty(urlStr)) {
            UrlUtils(context).setUrl(256, urlStr)
            AppLevelPreferencesManager.getInstance().setValue("P10012",true)
        }
        if (!TextUtils.isEmpty(regCode)) {
            UrlUtils(context).setRegistrationCode(regCode)
            AppLevelPreferencesManager.getInstance().setValue("P100097",true)
        }
        // Proxy host and port are only written when non-empty.
        if (!TextUtils.isEmpty(proxyUrl)) {
            UrlUtils(context).setProxyUrl(proxyUrl)
        }
        if (!TextUtils.isEmpty(proxyPort)) {
            UrlUtils(context).setProxyPort(proxyPort)
        }
        // The switches are always written: only a case-insensitive "true" enables. "TRUE" gives
        // true, while "yes", empty or null give false.
        val isProxyEnabled =
            if (!TextUtils.isEmpty(proxyEnabled)) "true" == proxyEnabled?.lowercase() else false
        UrlUtils(context).setProxyEnabled(isProxyEnabled)

        // Same rule as the proxy switch.
        val isChromeTabEnabled =
            if (!TextUtils.isEmpty(chromeTabEnable)) "true" == chromeTabEnable?.lowercase() else false
        UrlUtils(context).setChromeTabEnabled(isChromeTabEnabled)
    }
}

/*
 * Keeps server-supplied display strings in sync. fetchResourceBundle clears the cached map in
 * GlobalData and the resource string table, downloads the bundle for the current session, then
 * stores the map back in GlobalData and hands it to Restring. initializeStringResource later
 * replays that cached map into Restring without a network call, and initResStringBuilder
 * configures Restring with persistence off. Errors are logged and swallowed, so callers never see
 * an exception.
 */
package com.valmeza.android.utils.stringcache

import android.content.Context
import android.text.TextUtils
import androidx.annotation.WorkerThread
import com.google.gson.reflect.TypeToken
import com.valmeza.android.account.managers.models.usersession.RSPSession
import com.valmeza.android.account.managers.urls.UrlUtils
import com.valmeza.android.utils.database.UtilsDataFactory
import com.valmeza.android.utils.logging.RflxLoggerUtil
import com.valmeza.android.utils.login.RSPAuthService
import com.valmeza.android.utils.network.networkhelpers.UtilsNetworkAdapter
import com.valmeza.android.utils.storage.GlobalData
import com.valmeza.android.utils.stringcache.data.ResourceBundleResponse
import java.util.HashMap
import java.util.Locale

class RspStringsLoader {
    private val TAG: String = RspStringsLoader::class.java.simpleName

    /**
     * Strings are registered under the device's default language code, such as "en", not under the
     * session langCode.
     */
    private fun loadInitialStringsString(keyMap: HashMap<String, String>) {
        Restring.setStrings(Locale.getDefault().language, keyMap)
    }

    @WorkerThread
    fun fetchResourceBundle(context: Context) {
        // Nothing happens, and existing caches stay, when getUrl(512) is empty.
        if (!TextUtils.isEmpty(UrlUtils(context).getUrl(512))) {
            // Removing resource strings from global data bucket
            GlobalData.getInstance().remove(GlobalData.USER_LANG_MAP)

            // Removing resource strings from resource string db table
            try {
                // Both caches are cleared before the request, so if the fetch fails or returns
                // nothing they stay empty.
                UtilsDataFactory.getInstance(context).resourceStringDao
                    .deleteAll()
            } catch (e: Exception) {
                RflxLoggerUtil.logException(TAG, e)
            }

            try {
                val retrofit = UtilsNetworkAdapter.createService<RSPAuthService>(
                    context,
                    RSPAuthService::class.java,
                    UrlUtils(context).getUrl(512)
                )
                var resourceBundleResponse: ResourceBundleResponse? = null
                try {
                    // execute() blocks until the response arrives, hence @WorkerThread. A missing
                    // session makes !! throw, which is logged here and leaves the response null;
                    // an unsuccessful HTTP reply gives a null body.
                    resourceBundleResponse = retrofit.getMobilityResourceBundle(
                        RSPSession.getInstance()!!.authToken, RSPSession.getInstance()!!.domainId, RSPSession.getInstance()!!.langCode
                    ).execute().body()
                } catch (e: Exception) {
                    RflxLoggerUtil.logException(TAG, e)
                }
                // An empty map is still cached in GlobalData but not pushed to Restring.
                if (resourceBundleResponse != null && resourceBundleResponse.resourceBundleMap != null) {
                    // Saving resource strings to global data bucket
                    try {
                        GlobalData.getInstance()
                            .put(GlobalData.USER_LANG_MAP, resourceBundleResponse.resourceBundleMap)
                    } catch (e: Exception) {
                        RflxLoggerUtil.logException(TAG, e)
                    }
                    if (resourceBundleResponse.resourceBundleMap.isNotEmpty()) {
                        loadInitialStringsString(resourceBundleResponse.resourceBundleMap)
                    }
                }
            } catch (e: Exception) {
                RflxLoggerUtil.logException(TAG, e)
            }
        }
    }

    fun initResStringBuilder(context: Context){
        Restring.init(context, RestringConfig.Builder().persist(false).build())
    }

    fun initializeStringResource(){
        try {
            // Reads back the map that fetchResourceBundle stored. The TypeToken supplies the
            // generic type for deserialization, and a missing key or a null or empty map is a
            // no-op.
            if (GlobalData.getInstance().containsKey(GlobalData.USER_LANG_MAP)) {
                try {
                    val resourceBundleMap = GlobalData.getInstance()
                        .get(GlobalData.USER_LANG_MAP, object : TypeToken<HashMap<String, String>>(){}.type) as HashMap<String, String>?

                    //Updating resource string key-value in static class
                    if (resourceBundleMap!=null && resourceBundleMap.isNotEmpty()) {
                        loadInitialStringsString(resourceBundleMap)
                    }
                } catch (e: Exception) {
                    RflxLoggerUtil.logException("LoginSuccessHelper", e)
                }
            }
        } catch (e: Exception) {
            RflxLoggerUtil.logException("LoginSuccessHelper", e)
        }
    }

}

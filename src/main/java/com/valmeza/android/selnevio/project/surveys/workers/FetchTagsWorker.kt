/*
 * Loads tag definitions from the user-session service once, caches them in GlobalData, and then
 * reports completion to the loader callbacks. doWork runs fetchTags and then calls updateSuccess
 * with an empty string. fetchTags skips the network entirely when the cache key is already
 * present. From the response, only WALK_ATTR entries keyed WALK_TAGS are parsed, and their value
 * is itself a JSON array encoded as a string.
 */
package com.valmeza.android.selnevio.project.surveys.workers

import android.content.Context

import com.valmeza.android.account.managers.models.usersession.RSPSession
import com.valmeza.android.components.api.UserSessionApi
import com.valmeza.android.selnevio.network.ServiceFactory
import com.valmeza.android.selnevio.project.surveys.models.Tags
import com.valmeza.android.utils.logging.RflxLoggerUtil
import com.valmeza.android.utils.storage.GlobalData
import com.valmeza.android.utils.threading.BaseLoader
import com.valmeza.android.utils.threading.LoaderCallbacks

import java.util.HashMap

import org.json.JSONArray
import org.json.JSONObject

class FetchTagsWorker(context: Context, callbacks: LoaderCallbacks<String>) : BaseLoader<String>(context, callbacks) {

    private val logTag = "FetchTagsWorker"

    private fun fetchTags() {
        // The cache key also acts as a run-once guard: once a WALK_TAGS entry has been stored,
        // later calls return at once without a request.
        if (!GlobalData.getInstance().containsKey("103")) {
            try {
                val userSessionApi = ServiceFactory.createServiceForProduct(context, UserSessionApi::class.java, 512)
                val session = RSPSession.getInstance()
                // The call runs synchronously through execute() and blocks until the response
                // arrives; session userId fills two parameters and WALK_ATTR selects the code
                // group.
                val response = userSessionApi.getSystemCodes(session.domainId, session.userId, session.userId,
                        session.authToken, "WALK_ATTR", session.langCode).execute()
                val responseString = response.body()
                val responseObj = JSONObject(responseString)
                val statusCode = responseObj.optString("status")
                // Any status other than OK, compared case-insensitively, leaves the cache unset,
                // so the next run tries again.
                if ("OK".equals(statusCode, ignoreCase = true)) {
                    val globaldata = HashMap<String, Tags>()
                    val response = responseObj.optJSONObject("response")
                    if (response != null) {
                        val walkAttrs = response.optJSONArray("WALK_ATTR")
                        val length = walkAttrs.length()
                        for (i in 0..length - 1) {
                            val jsonObject = walkAttrs.get(i) as JSONObject
                            val key = jsonObject.optString("key")
                            if ("WALK_TAGS".equals(key, ignoreCase = true)) {
                                // The value field holds a JSON array serialized as a string, so it
                                // is parsed a second time; for example, a value of
                                // [{"tagName":"A"}] yields one Tags entry keyed A.
                                val attrDescription = JSONArray(jsonObject.getString("value"))
                                val length = attrDescription.length()
                                for (i in 0..length - 1) {
                                    val jsonObject = attrDescription.get(i) as JSONObject
                                    val attrKey = jsonObject.optString("tagName")
                                    // Entries are keyed by tagName, so a duplicate tagName
                                    // replaces the earlier Tags, and a missing field becomes an
                                    // empty string through optString.
                                    globaldata.put(attrKey, Tags(jsonObject.optString("resourceKey"), jsonObject.optString("tagName"), jsonObject.optString("tagId")))
                                }
                                // The same map instance is stored for every WALK_TAGS match, so
                                // later matches add to the map already cached.
                                GlobalData.getInstance().put("103", globaldata)
                            }
                        }
                    }

                }
            } catch (exc: Exception) {
                // Network and parse errors are only logged here, so doWork still reports success
                // afterwards.
                RflxLoggerUtil.logException(logTag, exc)
            }

        }
    }

    override fun doWork() {
        try {
            fetchTags()
            updateSuccess("")
        } catch (e: Exception) {
            RflxLoggerUtil.logException(logTag, e)
        }
    }

}

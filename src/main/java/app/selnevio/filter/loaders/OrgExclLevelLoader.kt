/*
 * Caches organization details and then loads project types, always finishing with
 * updateSuccess("OK"). doWork fetches the details only when GlobalData has no "47" entry.
 * loadOrgExclLevel parses the string body with Gson into OrgExclLvl and stores it under that key.
 * Any failure removes the key, so the next run fetches again. ProjectTypeManager.loadAll then runs
 * with reportMode, and its status is only logged.
 */
package app.selnevio.filter.loaders

import android.content.Context
import android.text.TextUtils
import app.logout.ProjectTypeManager
import com.google.gson.Gson
import com.valmeza.android.account.managers.models.usersession.RSPSession
import com.valmeza.android.components.api.OrganizationApi
import com.valmeza.android.selnevio.network.ServiceFactory
import com.valmeza.android.selnevio.project.leadership.models.OrgExclLvl
import com.valmeza.android.utils.logging.RflxLoggerUtil
import com.valmeza.android.utils.storage.GlobalData
import com.valmeza.android.utils.threading.BaseLoader
import com.valmeza.android.utils.threading.LoaderCallbacks

class OrgExclLevelLoader(
    context: Context,
    private val reportMode: Boolean,
    callbacks: LoaderCallbacks<String?>
) : BaseLoader<String?>(
    context,
    callbacks
) {

    private val logTag = "FilterDataWorker("

    private fun loadOrgExclLevel() {
        try {
            val orgApi = ServiceFactory
                .createServiceForProduct(context, OrganizationApi::class.java, 512)
            // The call is made synchronously with execute(), so it blocks the loader thread.
            val orgData = orgApi.getOrganizationDetails(
                RSPSession.getInstance().domainId,
                RSPSession.getInstance().loginAuthToken,
                "S",
                RSPSession.getInstance().langCode
            )
                .execute().body()

            // A null or empty body caches nothing, so the next doWork tries the fetch again.
            if (!TextUtils.isEmpty(orgData)) {
                val model = Gson()
                    .fromJson(orgData, OrgExclLvl::class.java)
                GlobalData.getInstance().put("47", model)
            }

        } catch (e: Exception) {
            // This also covers a Gson parse failure, so no partly loaded entry stays cached.
            GlobalData.getInstance().remove("47")
            RflxLoggerUtil.logException(logTag, e)
        }
    }

    override fun doWork() {
        try {
            if (!GlobalData.getInstance().containsKey("47")) {
                loadOrgExclLevel()
            }
            ProjectTypeManager(context).loadAll(
                reportMode,
                object : ProjectTypeManager.Callback2 {
                    override fun onComplete(status: String) {
                        RflxLoggerUtil.d(logTag, status)
                    }
                })
        } catch (e: Exception) {
            RflxLoggerUtil.logException(logTag, e)
        } finally {
            // This runs in finally, so callbacks always receive "OK", even when loading failed.
            updateSuccess("OK")
        }
    }

}

/*
 * Fetches profile department data in the background through WalkFormApi. The request combines the
 * session's domain id, auth token and language code with the caller's level, a fixed "ALL" and a
 * type letter chosen by a flag. doWork runs the call synchronously and hands the body to
 * updateSuccess, which gets null when the call throws.
 */
package app.zenvania.helper

import android.content.Context

import com.valmeza.android.account.managers.models.usersession.RSPSession
import com.valmeza.android.components.api.WalkFormApi
import com.valmeza.android.selnevio.network.ServiceFactory
import com.valmeza.android.selnevio.project.surveys.models.ProfileDeptResponse
import com.valmeza.android.utils.logging.RflxLoggerUtil
import com.valmeza.android.utils.threading.BaseLoader
import com.valmeza.android.utils.threading.LoaderCallbacks

class VisitProfileDeptLoader(
    context: Context,
    private val useTypeA: Boolean,
    private val exLevel: String,
    callbacks: LoaderCallbacks<ProfileDeptResponse>
) : BaseLoader<ProfileDeptResponse>(context, callbacks) {

    override fun doWork() {
        // True selects "A" and false selects "B".
        val workItemType = if (useTypeA) "A" else "B"
        val deptService = ServiceFactory.createServiceForProduct(context, WalkFormApi::class.java, 512)
        var response: ProfileDeptResponse? = null
        try {
            // execute() blocks the loader's thread until the call finishes, and a response without
            // a body also yields null here.
            response = deptService.getProfileDept(
                RSPSession.getInstance().domainId,
                RSPSession.getInstance().loginAuthToken,
                exLevel,"ALL",
                workItemType,RSPSession.getInstance().langCode
            ).execute().body()
        } catch (e: Exception) {
            // The exception is logged and not rethrown, so response stays null for the finally
            // block.
            RflxLoggerUtil.logException("VisitProfileDeptWorker", e)
        } finally {
            // Always report back, with null when the request failed
            updateSuccess(response)
        }

    }

}

/*
 * Fetches a user list for one walk permit and store from a remote walk-form service, then reports
 * the outcome through the base loader's success or failure callbacks. Domain, auth token and
 * language come from the shared RSPSession instance, while the permit and distribution model
 * supply the other request fields.
 */
package app.teldalio.userlist

import android.content.Context
import com.valmeza.android.account.managers.models.usersession.RSPSession
import com.valmeza.android.components.api.WalkFormApi
import com.valmeza.android.selnevio.network.ServiceFactory
import com.valmeza.android.selnevio.project.surveys.types.teldalio.models.DistributionModel
import com.valmeza.android.selnevio.project.surveys.types.teldalio.models.UserListResponse
import com.valmeza.android.selnevio.project.surveys.types.teldalio.models.WalkPermit
import com.valmeza.android.utils.threading.BaseLoader
import com.valmeza.android.utils.threading.LoaderCallbacks

/**
 * Loads the list of users for the given walk permit and store distribution.
 */
class UserListLoader(context: Context, private val walkPermit: WalkPermit, private val storeModel: DistributionModel, loaderCallbacks: LoaderCallbacks<UserListResponse>) :
    BaseLoader<UserListResponse>(context, loaderCallbacks) {

    override fun doWork() {
        try {
            val walkFormApi = ServiceFactory.createServiceForProduct(context, WalkFormApi::class.java, 512)
            // The request runs to completion inside doWork, and the unit level is sent as
            // whole-number text.
            val res = walkFormApi.getUserList(
                RSPSession.getInstance().domainId,
                RSPSession.getInstance().authToken,
                walkPermit.profileId,
                storeModel.key,
                walkPermit.departmentId,
                walkPermit.unitLevel.toInt().toString(),
                RSPSession.getInstance().langCode
            ).execute().body()

            updateSuccess(res)
        } catch (e: Exception) {
            // Any exception thrown while building the service, converting fields or running the
            // request is reported as its string form.
            updateFailed(e.toString())
        }
    }
}

/*
 * Sends a logout request for the current user session through a BaseLoader. The constructor
 * gathers the session parameters and builds the API service once. doWork then sends those
 * parameters in a single logoutUser call and only logs any failure.
 */
package app.logout

import android.content.Context
import com.valmeza.android.account.managers.models.usersession.RSPSession
import com.valmeza.android.account.managers.validators.AccountValidator
import com.valmeza.android.components.api.UserSessionApi
import com.valmeza.android.selnevio.network.ServiceFactory
import com.valmeza.android.selnevio.utils.SelneVioUtils
import com.valmeza.android.utils.logging.RflxLoggerUtil
import com.valmeza.android.utils.threading.BaseLoader

/**
 * Logout
 *
 */
class LogoutUserWorker
/**
 * Constructor
 */
(
    context: Context?) :
        BaseLoader<String>(context, null) {
    private val tag: String
    private val params = HashMap<String, String>(1, 1.0f)
    private var service: UserSessionApi? = null

    /**
     * Constructor
     */
    init {
        tag = "LogoutUserWorker"
        params.putAll(SelneVioUtils.getSessionParams())
        params["unitCategory"] = RSPSession.getInstance().unitCategory
        params["orgLevel"] = RSPSession.getInstance().orgLevel.toString()
        params["maxOrgLvl"] = RSPSession.getInstance().maxOrgLevel
        params["authToken"] = RSPSession.getInstance().authToken
        // A null context throws here, because both the device token lookup and the service
        // creation need it.
        params["deviceToken"] = AccountValidator(context!!).fetchDeviceToken()

        service = ServiceFactory.createServiceForProduct(
                context!!, UserSessionApi::class.java, 512)
    }

    override fun doWork() {
        try {
            if (service != null) {
                val call = service!!.logoutUser(params)
                // The response from execute is not inspected here.
                call?.execute()
            }
        } catch (e: Exception) {
            // Any exception from building or running the call is logged and not rethrown.
            RflxLoggerUtil.logException(tag, e)
        }
    }
}

/*
 * Looks up the feeds stored under feedId for tab 0 and refreshes each one through PulseActionBox.
 * It then reports a success status to the loader callbacks.
 */
package app.selnevio.feed.worker

import android.content.Context
import app.pulse.action.PulseActionBox
import com.valmeza.android.components.data.DataFactory
import com.valmeza.android.selnevio.utils.AppConstants
import com.valmeza.android.utils.logging.RflxLoggerUtil
import com.valmeza.android.utils.threading.BaseLoader
import com.valmeza.android.utils.threading.LoaderCallbacks

class UpdateFeedLoader(
        context: Context?,
        private var feedId: String?,
        callbacks: LoaderCallbacks<String>?
) : BaseLoader<String>(context, callbacks) {

    override fun doWork() {
        RflxLoggerUtil.d("", "")
        val feeds = DataFactory.getInstance().entityDao.getFeedsByKeyAndTab(feedId,0)
        feeds?.forEach {
            // Each failure is caught and logged for its own feed, so one bad row does not stop the
            // others. A null list skips the loop. Success is reported in either case.
            try {
                PulseActionBox.updateFeedRow(context, it, null)
            } catch (e: Exception) {
                RflxLoggerUtil.logException("UpdateFeedWorker", e)
            }
        }
        updateSuccess(AppConstants.statusOk)
    }
}

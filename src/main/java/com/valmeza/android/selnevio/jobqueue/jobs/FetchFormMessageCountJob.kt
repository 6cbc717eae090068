/*
 * Defines a persistent, self-rescheduling job that fetches the form message count from WalkFormApi
 * using the current RSPSession values. It stores the count as a BadgeCount row through the walk
 * DAO. Each run ends by queuing a fresh instance while RSPUserData exists, so the loop stops once
 * no user data remains.
 */
package com.valmeza.android.selnevio.jobqueue.jobs

import com.path.android.jobqueue.Params
import com.valmeza.android.account.managers.models.usersession.RSPSession
import com.valmeza.android.account.managers.models.usersession.RSPUserData
import com.valmeza.android.components.RSPApplication
import com.valmeza.android.components.api.WalkFormApi
import com.valmeza.android.components.data.DataFactory
import com.valmeza.android.selnevio.data.entities.BadgeCount
import com.valmeza.android.selnevio.network.ServiceFactory
import com.valmeza.android.selnevio.project.surveys.models.FormMessageCountResponse
import com.valmeza.android.utils.logging.RflxLoggerUtil
import com.valmeza.android.utils.storage.GlobalData

import java.io.IOException
import java.util.HashMap
import java.util.concurrent.TimeUnit

/**
 * Default params are evaluated for each new instance, so every reschedule rereads GlobalData key
 * "159". The value is converted as seconds, so 60 gives a 60000 ms delay. Sharing one group makes
 * the job queue run these jobs one at a time.
 */
class FetchFormMessageCountJob(params: Params = Params(500)
        .persist()
        .groupBy("FetchFormMessageCountJob")
        .delayInMs(TimeUnit.SECONDS.toMillis(GlobalData.getInstance().getInt("159", RefreshJob.defaultIntervalMinutes).toLong()))) : RefreshJob(params) {

    override fun onRun() {
        // Runs the RefreshJob base logic before this job's own fetch.
        super.onRun()
        fetchFormMessageCount()
    }

    private fun fetchFormMessageCount() {
        val params = HashMap<String, String>()
        params["domainId"] = RSPSession.getInstance().domainId
        params["authToken"] = RSPSession.getInstance().authToken
        params["storeId"] = RSPSession.getInstance().unitId
        params["profileId"] = RSPSession.getInstance().profileId
        params["userId"] = RSPSession.getInstance().userId
        params["departmentId"] = RSPSession.getInstance().deptId
        params["timeZoneLong"] = RSPSession.getInstance().timeZoneLong
        params["langCode"] = RSPSession.getInstance().langCode

        try {
            val context = RSPApplication.getAppContext()
            val surveyApi = ServiceFactory.createService(context, WalkFormApi::class.java)
            val formMessageCountResponse: FormMessageCountResponse?
            val execute = surveyApi.getFormMessageCount(params).execute()
            formMessageCountResponse = execute.body()
            // A null body, as Retrofit returns for a non-success response, skips the database
            // write, but the job still reschedules.
            if (null != formMessageCountResponse) {
                RflxLoggerUtil.d("", "")
                val response = formMessageCountResponse.response
                // A missing response object or count is stored as 0.
                val msgCount = response?.formMessageCount ?: 0

                //save count to DB
                val badgeCount = BadgeCount(3, msgCount)
                DataFactory.getInstance().walkDao.insert(badgeCount)
            }
        } catch (e: IOException) {
            RflxLoggerUtil.logException("FetchFormMessageCountJob", e)
        } finally {
            // schedule the next refresh while a user is logged in
            if (RSPUserData.getInstance() != null) {
                // This sits in finally, so it runs after success, after a caught IOException, and
                // also when another exception propagates out of the run.
                RSPApplication.getJobManager().addJob(FetchFormMessageCountJob())
            }
        }
    }

}

/*
 * Loads the leadership filter reference data in the background and caches each result in
 * GlobalData under its own string key. doWork starts five request tasks on a five-thread pool and
 * blocks on a CountDownLatch of the same size until every task has counted down. It then reports
 * success with an empty string, so the data is read from GlobalData rather than from the loader
 * result. The org-setup task runs the unit and department requests one after the other on its own
 * thread before it releases the latch. Each response body except the unit one is URL-decoded
 * before Gson parses it.
 */
package app.leadership.filter

import android.content.Context
import android.text.TextUtils
import com.google.gson.Gson
import com.valmeza.android.account.managers.models.usersession.RSPSession
import com.valmeza.android.components.api.OrganizationApi
import com.valmeza.android.selnevio.network.ServiceFactory
import com.valmeza.android.selnevio.project.leadership.models.LSCFilterDept
import com.valmeza.android.selnevio.project.leadership.models.LSCFilterLegend
import com.valmeza.android.selnevio.project.leadership.models.LSCFilterPriority
import com.valmeza.android.selnevio.project.leadership.models.LSCFilterProfile
import com.valmeza.android.selnevio.project.leadership.models.LSCFilterUnitData
import com.valmeza.android.selnevio.project.leadership.models.LSCProjectType
import com.valmeza.android.selnevio.project.leadership.models.OrgExclLvl
import com.valmeza.android.selnevio.utils.AppConstants
import com.valmeza.android.selnevio.utils.SelneVioUtils
import com.valmeza.android.utils.logging.RflxLoggerUtil
import com.valmeza.android.utils.storage.GlobalData
import com.valmeza.android.utils.threading.BaseLoader
import com.valmeza.android.utils.threading.LoaderCallbacks
import java.net.URLDecoder
import java.util.ArrayList
import java.util.Arrays
import java.util.HashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors

class FilterDataLoader(context: Context?, callbacks: LoaderCallbacks<String>?) : BaseLoader<String>(context, callbacks){

    /**
     * Tag for every exception this loader logs, including those caught on the pool threads.
     */
    val logTag = "FetchInitialLscData"

    override fun doWork() {
        // The count of 5 must equal the number of tasks submitted in runFetchTasks. Each task
        // counts down once as its last step, so adding a task without raising this count lets
        // await return early, and raising it without adding a task blocks await indefinitely.
        val latch = CountDownLatch(5)

        try {
            runFetchTasks(latch)
            // Blocks the loader thread until all five tasks have counted down; an interrupt lands
            // in the catch below.
            latch.await()
        } catch (e: Exception) {
            RflxLoggerUtil.logException(logTag, e)
        }

        // Reached after success, failure or interrupt alike, so the result is an empty string
        // every time and GlobalData shows which keys were filled.
        updateSuccess("")
    }

    private fun runFetchTasks(latch: CountDownLatch) {
        // A new pool is created on each call, sized so all five requests run at once.
        val executor = Executors.newFixedThreadPool(5)
        executor.submit(createOrgExclusionTask(latch))
        executor.submit(createPriorityTask(latch))
        executor.submit(createLegendTask(latch))
        executor.submit(createProfileTask(latch))
        executor.submit(createCategoryTask(latch))
        // Refuses further submissions while the queued tasks keep running; doWork waits on the
        // latch, not on the pool.
        executor.shutdown()
    }

    private fun createLegendTask(latch: CountDownLatch): Runnable {
        return Runnable {
            // The legend request sends no form fields.
            val requestParams = HashMap<String, String>(0)
            val service = ServiceFactory
                    .createServiceForProduct(context,
                            OrganizationApi::class.java,
                            768)
            val call = service.postToUrl("restAPI/LeadershipService/getLegends",
                    RSPSession.getInstance().loginAuthToken,
                    RSPSession.getInstance().langCode,
                    requestParams)
            try {
                val response = call.execute()
                val responseBody = response.body()
                // A null or empty body skips parsing and storing, so key "64" is not written on
                // this run.
                if (!TextUtils.isEmpty(responseBody)) {
                    // Decoding turns + into spaces and %XX escapes into characters; a malformed
                    // escape throws IllegalArgumentException, which the catch below logs.
                    val decodedResponse = URLDecoder.decode(responseBody, "UTF-8")
                    val gson = Gson()
                    val legendData: LSCFilterLegend? = gson.fromJson(decodedResponse, LSCFilterLegend::class.java)

                    // Keeps only legends with a non-empty description, e.g. descriptions "High",
                    // "" and "Low" leave two entries. The existing list object is refilled in
                    // place rather than replaced.
                    if (legendData != null && !SelneVioUtils.isListEmpty(legendData.legendData)) {
                        val temp = ArrayList<LSCFilterLegend.LegendData>(0)

                        for (legend in legendData.legendData) {
                            if (!TextUtils.isEmpty(legend.legendDescription)) {
                                temp.add(legend)
                            }
                        }

                        legendData.legendData.clear()
                        legendData.legendData.addAll(temp)
                        temp.clear()
                    }

                    // Stored even when Gson returned null or the legend list was empty.
                    GlobalData.getInstance().put("64", legendData)
                }
            } catch (e: Exception) {
                RflxLoggerUtil.logException(logTag, e)
            }

            // Placed outside the try so the latch is counted even after a request or parse
            // exception.
            latch.countDown()
        }
    }

    private fun createOrgExclusionTask(latch: CountDownLatch): Runnable {
        return Runnable {
            val requestParams = HashMap<String, String>(0)
            val service = ServiceFactory
                    .createServiceForProduct(context,
                            OrganizationApi::class.java,
                            768)
            // Requests org setup details with the fixed "S" argument and the auth token, but no
            // language code.
            val call = service.getOrgSetupDetails(
                    RSPSession.getInstance().loginAuthToken, "S", requestParams)
            try {
                val response = call.execute()
                val responseBody = response.body()

                if (!TextUtils.isEmpty(responseBody)) {
                    val decodedResponse = URLDecoder.decode(responseBody, "UTF-8");
                    val orgDetails = Gson().fromJson(decodedResponse, OrgExclLvl::class.java)

                    // The whole org setup object goes under "66" before the two follow-up requests
                    // that depend on it.
                    GlobalData.getInstance()
                            .put("66", orgDetails)
                    // Turns orgData into text through stripQuotes and deletes every space, so "1,
                    // 2" becomes "1,2". A null from stripQuotes throws at !!, which skips both
                    // follow-up requests.
                    val execLvl = SelneVioUtils.stripQuotes(orgDetails.orgData.toString())!!.
                            replace(" ".toRegex(), "")

                    // Runs synchronously on this pool thread, so the unit data under "68" is in
                    // place before this task releases the latch.
                    fetchUnitInformation(execLvl)

                    val orgData = SelneVioUtils.stripQuotes(
                        orgDetails.orgData.toString())!!.replace(" ".toRegex(), "")

                    // Departments under "67" follow the same rule. A failure inside either helper
                    // is caught there and does not stop this task from counting down.
                    fetchDepartments(orgData)
                }
            } catch (e: Exception) {
                RflxLoggerUtil.logException(logTag, e)
            }

            latch.countDown()
        }
    }

    private fun createPriorityTask(latch: CountDownLatch): Runnable {
        return Runnable {
            val requestParams = HashMap<String, String>(0)
            val service = ServiceFactory
                    .createServiceForProduct(context,
                            OrganizationApi::class.java,
                            768)
            val call = service.postToUrl("restAPI/prioritylist",
                    RSPSession.getInstance().loginAuthToken,
                    RSPSession.getInstance().langCode,
                    requestParams)
            try {
                val response = call.execute()
                val responseBody = response.body()
                if (!TextUtils.isEmpty(responseBody)) {
                    val decodedResponse = URLDecoder.decode(responseBody, "UTF-8")
                    val gson = Gson()
                    val priorityData: LSCFilterPriority? = gson.fromJson(decodedResponse, LSCFilterPriority::class.java)

                    // Priority data is cached without filtering, and a null parse result is stored
                    // too.
                    GlobalData.getInstance().put("65", priorityData)
                }
            } catch (e: Exception) {
                RflxLoggerUtil.logException(logTag, e);
            }

            latch.countDown()
        }
    }

    private fun createProfileTask(latch: CountDownLatch): Runnable {
        return Runnable {
            val requestParams = HashMap<String, String>(0)
            // Sends the session's org level as selExecLvl and the yes flag as forLdrShp.
            requestParams.put("selExecLvl", RSPSession.getInstance().orgLevel.toString())
            requestParams.put("forLdrShp", AppConstants.flagYes)

            val service = ServiceFactory
                    .createServiceForProduct(context,
                            OrganizationApi::class.java,
                            768)
            val call = service.postToUrl("pulse/OrgSetupDetails/ProfileList",
                    RSPSession.getInstance().loginAuthToken,
                    RSPSession.getInstance().langCode,
                    requestParams)
            try {
                val response = call.execute()
                val responseBody = response.body()
                if (!TextUtils.isEmpty(responseBody)) {
                    val decodedResponse = URLDecoder.decode(responseBody, "UTF-8")
                    val gson = Gson()
                    val profileList = gson.fromJson(decodedResponse, Array<LSCFilterProfile.ProfileData>::class.java)

                    if (profileList != null) {
                        // Copied into a mutable ArrayList so that the first entry can be removed.
                        val profileDataList = ArrayList(Arrays.asList(*profileList))

                        // Only the first entry is checked, and it is dropped when its profile id
                        // or description is empty. For example, [("", "A"), ("7", "B")] keeps just
                        // the second entry, and blank entries further down stay.
                        if (!SelneVioUtils.isListEmpty(profileDataList) && (
                                        TextUtils.isEmpty(profileDataList[0].getProfileId()) ||
                                        TextUtils.isEmpty(profileDataList[0].description))
                        ) {
                            profileDataList.removeAt(0)
                        }

                        val filterProfile = LSCFilterProfile(profileDataList)
                        // An empty array still produces an LSCFilterProfile with an empty list
                        // under "69".
                        GlobalData.getInstance().put("69", filterProfile)
                    }
                }
            } catch (e: Exception) {
                RflxLoggerUtil.logException(logTag, e)
            }

            latch.countDown()
        }
    }

    /**
     * Called only from the org-setup task's thread, with the space-free org text as the selected
     * level, so it needs no latch of its own.
     */
    private fun fetchUnitInformation(selExecLvl: String) {
        val requestParams = HashMap<String, String>(0)
        requestParams.put("selExecLvl", selExecLvl)
        requestParams["unitId"] = RSPSession.getInstance().unitId
        requestParams["domainId"] = RSPSession.getInstance().domainId
        requestParams["infotype"] = "AU"

        val service = ServiceFactory
                .createServiceForProduct(context,
                        OrganizationApi::class.java,
                        768)
        val call = service.postToUrl("pulse/unitInformation",
                RSPSession.getInstance().loginAuthToken,
                RSPSession.getInstance().langCode,
                requestParams)
        try {
            val response = call.execute()
            val responseBody = response.body()
            if (!TextUtils.isEmpty(responseBody)) {
                // Unlike the other responses, this body is parsed as received, without URL
                // decoding.
                val unitList = Gson().fromJson(responseBody, LSCFilterUnitData::class.java)

                GlobalData.getInstance()
                        .put("68", unitList)
            }
        } catch (e: Exception) {
            RflxLoggerUtil.logException(logTag, e)
        }
    }

    private fun createCategoryTask(latch: CountDownLatch): Runnable {
        return Runnable {
            val requestParams = HashMap<String, String>(0)
            // The only field sent is isLdrShip, set to the yes flag.
            requestParams["isLdrShip"] = AppConstants.flagYes

            val service = ServiceFactory
                    .createServiceForProduct(this.context,
                            OrganizationApi::class.java,
                            768)
            val call = service.postToUrl("restAPI/FilterServiceData/getCategoryProjectTypeList",
                    RSPSession.getInstance().loginAuthToken,
                    RSPSession.getInstance().langCode,
                    requestParams)
            try {
                val response = call.execute()
                val responseBody = response.body()
                if (!TextUtils.isEmpty(responseBody)) {
                    val decodedResponse = URLDecoder.decode(responseBody, "UTF-8")
                    val projectTypeData = Gson().fromJson(decodedResponse, LSCProjectType::class.java)

                    GlobalData.getInstance().put("63", projectTypeData)
                }
            } catch (e: Exception) {
                RflxLoggerUtil.logException(logTag, e)
            }

            latch.countDown()
        }
    }

    /**
     * Also runs on the org-setup thread, after fetchUnitInformation has returned.
     */
    private fun fetchDepartments(execLvl: String) {
        val requestParams = HashMap<String, String>(0)
        requestParams.put("execLevel", execLvl)

        val service = ServiceFactory
                .createServiceForProduct(context,
                        OrganizationApi::class.java,
                        768)
        val call = service.postToUrl("pulse/OrgSetupDetails/DeptList",
                RSPSession.getInstance().loginAuthToken,
                RSPSession.getInstance().langCode,
                requestParams)
        try {
            val response = call.execute()
            val responseBody = response.body()
            if (!TextUtils.isEmpty(responseBody)) {
                val decodedResponse = URLDecoder.decode(responseBody, "UTF-8")
                val deptArray = Gson().fromJson(decodedResponse, Array<LSCFilterDept.DeptData>::class.java)

                // A null or empty array stores nothing, so key "67" is written only when at least
                // one department came back.
                if (deptArray != null && deptArray.isNotEmpty()) {
                    val deptList = ArrayList(Arrays.asList(*deptArray))
                    // Drops at most one leading entry, and only when its dept id is empty. Ids
                    // ["", "12", ""] keep "12" and the trailing blank, and a single blank entry
                    // leaves an empty list that is still stored.
                    if (TextUtils.isEmpty(deptList [0].getDeptId())) {
                        deptList.removeAt(0)
                    }
                    val lscFilterDept = LSCFilterDept(deptList)

                    GlobalData.getInstance()
                            .put("67", lscFilterDept)
                }
            }
        } catch (e: Exception) {
            RflxLoggerUtil.logException(logTag, e)
        }
    }
}

/*
 * Fetches the walk categories for the current session from the walk form service, hands them to
 * the loader callbacks and refreshes a shared cache entry in GlobalData. doWork first clears the
 * cache key it may refill. It then builds request parameters from RSPSession and the constructor
 * flags and runs the request. Depending on the flags, it stores either the category list under
 * "28" or a flat list of every walk type under "139", and then reports success or failure.
 */
package com.valmeza.android.selnevio.project.surveys.workers

import android.content.Context
import com.valmeza.android.account.managers.models.usersession.RSPSession
import com.valmeza.android.components.api.WalkFormApi
import com.valmeza.android.mywork1610.R
import com.valmeza.android.selnevio.network.ServiceFactory
import com.valmeza.android.selnevio.project.surveys.types.teldalio.models.WalkCategory
import com.valmeza.android.selnevio.project.surveys.types.teldalio.models.WalkType
import com.valmeza.android.utils.logging.RflxLoggerUtil
import com.valmeza.android.utils.storage.GlobalData
import com.valmeza.android.utils.threading.BaseLoader
import com.valmeza.android.utils.threading.LoaderCallbacks

/**
 * useModelId and cacheResult both only decide whether modelId is sent; cacheResult also stops the
 * list from being cached under "28".
 */
class WalkCategoryLoader(
    context: Context,
    private val useModelId: Boolean,
    private val cacheResult: Boolean,
    private val modelId: String?,
    private val scheduleType: String?,
    private val permitType: String?,
    private val useAlternateCache: Boolean,
    private val formAccessKey: String,
    loaderCallbacks: LoaderCallbacks<ArrayList<WalkCategory>>,
) : BaseLoader<ArrayList<WalkCategory>>(context, loaderCallbacks) {
    override fun doWork() {
        // Drop the previously cached result before loading again
        if (useAlternateCache) {
            GlobalData.getInstance().remove("139")
        } else {
            GlobalData.getInstance().remove("28")
        }

        val walkFormApi =
            ServiceFactory
                .createServiceForProduct(context, WalkFormApi::class.java, 512)
        val params =
            hashMapOf(
                "domainId" to RSPSession.getInstance().domainId,
                "userId" to RSPSession.getInstance().userId,
                "authToken" to RSPSession.getInstance().authToken,
                "profileId" to RSPSession.getInstance().profileId,
                "departmentId" to RSPSession.getInstance().deptId,
                "storeId" to RSPSession.getInstance().unitId,
                "langCode" to RSPSession.getInstance().langCode,
            )
        if (!formAccessKey.isNullOrEmpty()) {
            params["formAccessKey"] = formAccessKey
        }
        // modelId wins over permitType: with cacheResult true and modelId "M1", only modelId is
        // sent even if permitType is set; with modelId null, permitType is sent when non-null,
        // otherwise neither key is added.
        if ((useModelId || cacheResult) && modelId != null) {
            params["modelId"] = modelId
        } else if (permitType != null) {
            params["permitType"] = permitType
        }
        // scheduleType is always sent, as an empty string when it is null.
        params["scheduleType"] = scheduleType.orEmpty()
        val call = walkFormApi.getWalkTypeList(params)
        try {
            // execute runs the request synchronously on the calling thread; any exception from it
            // or from reading the body lands in the catch and is reported through updateFailed.
            val response = call.execute()
            val body = response.body()
            // A missing body or category list leaves this null, which is still passed to
            // updateSuccess and, in the "28" case, stored as null.
            val walkCategory = body?.walkCategory?.walkCategoryList
            if (useAlternateCache) {
                // Flatten the walk types of all categories into one cached list
                val deck = ArrayList<WalkType>()
                walkCategory.orEmpty().forEach {
                    val walkList = it.walkList
                    walkList?.let {
                        deck.addAll(walkList)
                    }
                    // The same list is put again after each category; with no categories nothing
                    // is put, so "139" stays cleared.
                    GlobalData.getInstance().put("139", deck)
                }
            }
            // With cacheResult set and no alternate cache, the "28" key removed at the start of
            // doWork stays empty.
            if (!cacheResult && !useAlternateCache) {
                GlobalData.getInstance().put("28", walkCategory)
            }
            updateSuccess(walkCategory)
        } catch (e: Exception) {
            RflxLoggerUtil.logException("ActionInfoWorker", e)
            updateFailed(context.getString(R.string.ART_ERROR))
        }
    }
}

/*
 * Downloads unit-level data for the session's domain, replaces the locally stored filter units
 * with it, and then reports SUCCESS or Failed to the loader callbacks. The body's response field
 * is deserialized with Gson into UnitLevelData, and its unit list is written through the filter
 * DAO.
 */
package com.valmeza.android.selnevio.project.surveys.workers

import android.content.Context
import android.text.TextUtils

import com.google.gson.Gson
import com.valmeza.android.account.managers.models.usersession.RSPSession
import com.valmeza.android.components.api.WalkFormApi
import com.valmeza.android.components.data.DataFactory
import com.valmeza.android.selnevio.network.ServiceFactory
import com.valmeza.android.selnevio.project.filter.model.UnitLevelData
import com.valmeza.android.utils.logging.RflxLoggerUtil
import com.valmeza.android.utils.threading.BaseLoader
import com.valmeza.android.utils.threading.LoaderCallbacks

import org.json.JSONObject

class FetchUnitWorker(context: Context, callbacks: LoaderCallbacks<String>) : BaseLoader<String>(context, callbacks) {

    override fun doWork() {
        try {
            val service = ServiceFactory.createServiceForProduct(context, WalkFormApi::class.java, 512)
            val rspSession = RSPSession.getInstance()
            val response = service.getStoreDetails(rspSession.domainId, rspSession.loginAuthToken,
                    rspSession.maxOrgLevel, rspSession.langCode).execute()
            val resultBody = response.body()
            // An empty body, or one without a response field, leaves the stored units untouched
            // but still reports SUCCESS.
            if (!TextUtils.isEmpty(resultBody) && JSONObject(resultBody).has("response")) {
                    val vendorUnitData = Gson().fromJson(JSONObject(resultBody).getString("response"), UnitLevelData::class.java)
                    // Stored rows are cleared before the null and empty checks, so a response with
                    // no units leaves the table empty rather than holding the previous units.
                    DataFactory.getInstance().filterDao.deleteAll()
                    if (vendorUnitData != null && vendorUnitData.unitDataArrayList != null && !vendorUnitData.unitDataArrayList.isEmpty()) {
                        DataFactory.getInstance().filterDao.insertAll(vendorUnitData.unitDataArrayList)
                    }
            }
            updateSuccess("SUCCESS")
        } catch (exc: Throwable) {
            RflxLoggerUtil.logException("FetchUnitWorker", exc)
            updateFailed("Failed")
        }

    }

}

/*
 * Copies a saved filter's fields onto the live pulse filter inside a loader. doWork calls
 * applySavedFilters and then hands the saved model, not the filter, to the callbacks.
 * Comma-separated strings are split into list entries, sort codes are paired with sort orders, org
 * levels are matched against data cached in GlobalData, and the execution unit is fetched from the
 * organization service. The filter is changed in place, so the caller that passed it in sees every
 * change.
 */
package com.valmeza.android.selnevio.project.surveys.workers

import android.content.Context
import android.text.TextUtils
import com.google.gson.Gson
import com.valmeza.android.account.managers.models.usersession.RSPSession
import com.valmeza.android.components.api.OrganizationApi
import com.valmeza.android.selnevio.model.filter.RSPPulseFilter
import com.valmeza.android.selnevio.model.filter.RSPSort
import com.valmeza.android.selnevio.network.ServiceFactory
import com.valmeza.android.selnevio.project.filter.model.SavedFilterModel
import com.valmeza.android.selnevio.project.filter.model.UnitLevelData
import com.valmeza.android.selnevio.project.leadership.models.OrgExclLvl
import com.valmeza.android.selnevio.utils.SelneVioUtils
import com.valmeza.android.utils.logging.RflxLoggerUtil
import com.valmeza.android.utils.storage.GlobalData
import com.valmeza.android.utils.threading.BaseLoader
import com.valmeza.android.utils.threading.LoaderCallbacks

/**
 * mCurrentFilter is changed in place and never copied, while savedFilterModel is only read here
 * and is returned as the loader result.
 */
class SavedFilterWorker(context: Context, private val mCurrentFilter: RSPPulseFilter, private val savedFilterModel: SavedFilterModel, callbacks: LoaderCallbacks<SavedFilterModel>?)
    : BaseLoader<SavedFilterModel>(context, callbacks) {

    override fun doWork() {
        applySavedFilters()
        // Runs even when the model is a delete, so callbacks always get the saved model back.
        updateSuccess(savedFilterModel)
    }

    fun applySavedFilters() {
        // A delete model leaves the filter untouched.
        if(savedFilterModel.isDelete()) return
        // Only the value SYSTEM, in any letter case, is copied; any other user id leaves the
        // filter's user id as it was.
        if("SYSTEM".equals(savedFilterModel.userId, ignoreCase = true)) {
            mCurrentFilter.userId = savedFilterModel.userId
        }
        if(!TextUtils.isEmpty(savedFilterModel.filterId)) {
            mCurrentFilter.filterId = savedFilterModel.filterId
        }
        if(!TextUtils.isEmpty(savedFilterModel.source)) mCurrentFilter.source = savedFilterModel.source
        if(!TextUtils.isEmpty(savedFilterModel.decodedFilterName)) mCurrentFilter.filterName = savedFilterModel.decodedFilterName
        if(!TextUtils.isEmpty(savedFilterModel.status)) {
            // The split pieces are appended and existing entries stay, so applying the same model
            // twice repeats them; "a,b," gives a and b because trailing empty pieces are dropped.
            mCurrentFilter.filterStatus.addAll(savedFilterModel.status!!.split(Regex(",")).dropLastWhile { it.isEmpty() })
        }
        if(!TextUtils.isEmpty(savedFilterModel.messageType)) {
            mCurrentFilter.filterMsgType.addAll(savedFilterModel.messageType!!.split(Regex(",")).dropLastWhile { it.isEmpty() })
        }
        if(!TextUtils.isEmpty(savedFilterModel.eventType)) {
            mCurrentFilter.filterProjType.addAll(savedFilterModel.eventType!!.split(Regex(",")).dropLastWhile { it.isEmpty() })
        }
        // The same tag string is parsed again below into acknowledged, favorite and tag-type
        // entries.
        if(!TextUtils.isEmpty(savedFilterModel.tag)) mCurrentFilter.smartSearchTag = savedFilterModel.tag
        if(!TextUtils.isEmpty(savedFilterModel.caseSensitive)) {
            mCurrentFilter.caseSensitive = savedFilterModel.caseSensitive
        }
        if(!TextUtils.isEmpty(savedFilterModel.application)) {
            mCurrentFilter.searchApplication = savedFilterModel.application
        }
        if(!TextUtils.isEmpty(savedFilterModel.smartSearchCategory)) {
            mCurrentFilter.smartSearchCategory = savedFilterModel.smartSearchCategory
        }
        if(!TextUtils.isEmpty(savedFilterModel.tag)) {
            val tag = savedFilterModel.tag!!
            if (tag.contains("A")) {
                mCurrentFilter.acknowledged = true
            }
            if (tag.contains("F")) {
                mCurrentFilter.favorite = true
            }
            // For example, "A,F" sets both flags and adds Acknowledge and Favorite to
            // filterTagType.
            val tagType =  tag.replace("A", "Acknowledge").replace("F", "Favorite")
            mCurrentFilter.filterTagType.addAll(tagType.split(Regex(",")).dropLastWhile { it.isEmpty() })
        }
        //Sort
        var isSortApplied = false
        // Both strings must be present; with only one set, the default-sort branch below runs
        // instead.
        if (!TextUtils.isEmpty(savedFilterModel.sortOrder) && !TextUtils.isEmpty(savedFilterModel.sortBy)) {
            val sortOrders = savedFilterModel.sortOrder!!.split(Regex(",")).dropLastWhile { it.isEmpty() }.toTypedArray()
            val sortFields = savedFilterModel.sortBy!!.split(Regex(",")).dropLastWhile { it.isEmpty() }.toTypedArray()
            val sortList = ArrayList<RSPSort>(0)
            // The map turns a sort code into its display text; a code with no entry keeps the raw
            // code as its description.
            val sortMap = RSPSort().getSortCodeValueMap(context)
            // Pairs go by position: sortBy "x,y" with sortOrder "ASC,DESC" gives x ASC and y DESC.
            // When the counts differ, no entries are built.
            if (sortFields.size == sortOrders.size)
            for (i in sortFields.indices) {
                val sort = RSPSort()
                try {
                    val desc = sortMap[sortFields[i]]
                    if (!TextUtils.isEmpty(desc)) {
                        sort.sortDesc = desc!!
                    } else {
                        sort.sortDesc = sortFields[i]
                    }
                } catch (e: Exception) {
                    sort.sortDesc = sortFields[i]
                    RflxLoggerUtil.logException("SavedFilterWorker", e)
                }
                sort.sortId = sortFields[i]
                sort.sortOrder = sortOrders[i]
                sortList.add(sort)
            }
            // This runs whether or not the loop ran, so unequal counts leave the sort list empty
            // but still mark the sort as applied.
            isSortApplied = true
            mCurrentFilter.filterSortList.clear()
            mCurrentFilter.filterSortList.addAll(sortList)
        } else {
            // Outside the tasks filter, a non-empty GlobalData string under key 25 causes the
            // default sort to replace the list.
            if("tasks" != mCurrentFilter.filterCode && !TextUtils.isEmpty(GlobalData.getInstance().getString("25"))) {
                mCurrentFilter.filterSortList.clear()
                mCurrentFilter.filterSortList = RSPSort.getDefaultSort(context)
                isSortApplied = true
            }
        }
        mCurrentFilter.isSortApplied = isSortApplied
        if(!TextUtils.isEmpty(savedFilterModel.title)) mCurrentFilter.filterSearch = savedFilterModel.title
        if(!TextUtils.isEmpty(savedFilterModel.messageText)) mCurrentFilter.filterMessageText = savedFilterModel.messageText
        if(!TextUtils.isEmpty(savedFilterModel.projectStatus)) {
            mCurrentFilter.projectStatus.addAll(savedFilterModel.projectStatus!!.split(Regex(",")).dropLastWhile { it.isEmpty() })
        }
        if(!TextUtils.isEmpty(savedFilterModel.eventTag)) mCurrentFilter.filterEventTag = savedFilterModel.eventTag
        if(!TextUtils.isEmpty(savedFilterModel.priority)) {
            // Each piece is parsed on its own; "1,x,3" adds 1 and 3, and the failure for x is
            // logged.
            savedFilterModel.priority!!.split(Regex(",")).dropLastWhile { it.isEmpty() }.forEach {
                try {
                     mCurrentFilter.filterPriority.add(it.toInt())
                } catch (ex: java.lang.Exception) {
                    RflxLoggerUtil.logException("SavedFilterWorker", ex)
                }
            }
        }
        // Requestor Org Level
        if(!TextUtils.isEmpty(savedFilterModel.requestorOrgLevel)) {
            // Reads the org-level data cached in GlobalData under key 47 and matches it against
            // the requestor level.
            val orgExclLvl = GlobalData.getInstance().get("47", RequestorOrgLvlTypeToken().type)  as OrgExclLvl?
            if (orgExclLvl != null && !SelneVioUtils.isListEmpty(orgExclLvl.orgData)) {
                // The first entry whose grpLevel matches, ignoring case, wins; with no match, the
                // map keeps its old contents.
                val orgLevelData = orgExclLvl.orgData.firstOrNull{ it.grpLevel.equals(savedFilterModel.requestorOrgLevel, ignoreCase = true) }
                if (null != orgLevelData) {
                    mCurrentFilter.selectedRequestorOrgLvlMap.clear()
                    // The map is cleared first, so it ends up holding exactly one entry, keyed by
                    // the trimmed grpLevel.
                    mCurrentFilter.selectedRequestorOrgLvlMap.put(orgLevelData.grpLevel.trim(), orgLevelData.groupName)
                }
            }
        }
        // Execution Org Level
        if(!TextUtils.isEmpty(savedFilterModel.executionLevel)) {
            // Reads the same key 47 as the requestor lookup, but matches it against the execution
            // level.
            val orgExclLvl = GlobalData.getInstance().get("47", OrgLvlTypeToken().type)  as OrgExclLvl?
            if (orgExclLvl != null && !SelneVioUtils.isListEmpty(orgExclLvl.orgData)) {
                val orgLevelData = orgExclLvl.orgData.firstOrNull{ it.grpLevel.equals(savedFilterModel.executionLevel, ignoreCase = true) }
                if (null != orgLevelData) {
                    // The untrimmed grpLevel is also stored in GlobalData under key 49, while the
                    // map key below is trimmed.
                    GlobalData.getInstance().setString("49", orgLevelData.grpLevel)
                    mCurrentFilter.selectedOrgMap.clear()
                    mCurrentFilter.selectedOrgMap.put(orgLevelData.grpLevel.trim(), orgLevelData.groupName)
                }
            }
        }
        if(!TextUtils.isEmpty(savedFilterModel.executionLevelUnit)) {
            var result: String? = null
            try {
                // The request is built with the execution level, not the unit key, so it lists the
                // units of that level.
                val organizationApi = ServiceFactory
                        .createServiceForProduct(context, OrganizationApi::class.java, 512)
                val unitDetails = organizationApi.getUnitDetails(RSPSession.getInstance().domainId, RSPSession.getInstance().loginAuthToken,
                        RSPSession.getInstance().langCode, savedFilterModel.executionLevel).execute()
                result = unitDetails.body()
            } catch (e: Exception) {
                // On any failure result stays null, and the unit step below is skipped.
                RflxLoggerUtil.logException("SavedFilterWorker", e)
            }
            if(!TextUtils.isEmpty(result)) {
                // The response body is parsed as UnitLevelData JSON.
                val unitLevelData = Gson().fromJson<UnitLevelData>(result, UnitLevelData::class.java)
                if (null != unitLevelData) {
                    // The whole unit list is cached under key 48 before matching, so it is stored
                    // even when no unit matches.
                    GlobalData.getInstance().put("48", unitLevelData)
                    val unitData = unitLevelData.unitDataArrayList.firstOrNull { it.unitSkey.equals(savedFilterModel.executionLevelUnit, ignoreCase = true) }
                    // With no unit matching the saved key, filterExecUnitMap keeps its previous
                    // contents; this is the last step, so the return skips nothing else.
                    if (null == unitData) return
                    mCurrentFilter.filterExecUnitMap.clear()
                    // The map ends up with a single entry, from the unit key to its store name.
                    mCurrentFilter.filterExecUnitMap.put(unitData.unitSkey, unitData.storeName)
                }
            }
        }
    }
}

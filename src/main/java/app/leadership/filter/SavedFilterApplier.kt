/*
 * Copies the values of a saved filter into an RSPPulseFilter. Each entry of the saved model's
 * filterValueMap is a "key$value" string. The key picks which field of the filter to set.
 * List-valued keys carry comma-separated ids, and each id is resolved against reference data
 * cached in GlobalData before its id and label go into the matching map on the filter. The code
 * can run as a loader, through doWork, which then reports the same model, or be called directly
 * through applySavedFilter, as the list loader does. Maps are only added to and never cleared, so
 * applying a filter twice merges the entries.
 */
package app.leadership.filter

import android.content.Context
import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import com.valmeza.android.selnevio.model.filter.RSPPulseFilter
import com.valmeza.android.selnevio.model.pulse.projtype.RSPPulseProjectType
import com.valmeza.android.selnevio.project.leadership.models.LSCFilterDept
import com.valmeza.android.selnevio.project.leadership.models.LSCFilterLegend
import com.valmeza.android.selnevio.project.leadership.models.LSCFilterPriority
import com.valmeza.android.selnevio.project.leadership.models.LSCFilterProfile
import com.valmeza.android.selnevio.project.leadership.models.LSCFilterUnitData
import com.valmeza.android.selnevio.project.leadership.models.LSCProjectType
import com.valmeza.android.selnevio.project.leadership.models.LscSavedFilterModel
import com.valmeza.android.selnevio.project.leadership.models.OrgExclLvl
import com.valmeza.android.utils.storage.GlobalData
import com.valmeza.android.utils.threading.BaseLoader
import com.valmeza.android.utils.threading.LoaderCallbacks

/**
 * savedFilterModel may be null, in which case nothing is applied. The callback is null when the
 * class is used directly, not as a loader.
 */
class SavedFilterApplier(context: Context, private val filter: RSPPulseFilter, private val savedFilterModel: LscSavedFilterModel?, callback: LoaderCallbacks<LscSavedFilterModel>?)
    : BaseLoader<LscSavedFilterModel>(context, callback) {

    /**
     * The model is reported unchanged after it is applied, and a null model is reported as null.
     */
    override fun doWork() {
        applySavedFilter()
        updateSuccess(savedFilterModel)
    }

    /**
     * The shared filter is changed in place, so callers see the new values once this returns.
     */
    fun applySavedFilter() {
        savedFilterModel?.let { sfModel ->
            sfModel.filterValueMap.forEach { filter ->
                val filterList = filter.split("$", limit = 2)
                // These are set inside the loop, so a model with an empty filterValueMap leaves
                // isFilterApplied and the id/name untouched. The split stops at the first '$':
                // "titleContains$a$b" gives key "titleContains" and value "a$b".
                this.filter.isFilterApplied = true
                this.filter.filterId = sfModel.filterId
                this.filter.filterName = sfModel.filterName

                // An empty value skips the entry; "selLegends$", for example, changes nothing
                // beyond the flags above.
                if (!TextUtils.isEmpty(filterList[1])) {
                    var filterName = filterList[0]
                    // Keys handled by an empty branch below, and any key not listed, change only
                    // the flags set above.
                    when (filterName) {
                        "myCreatedProjects" -> {
                            // Only an exact "Y" turns the selection on; "N", "y" or anything else
                            // turns it off.
                            this.filter.lscMyProjSelection = "Y" == filterList[1]
                        }
                        "assignedToHidden" -> {
                            // A missing cache entry yields null, and then no ids can be resolved
                            // for this key.
                            val profileData: LSCFilterProfile? = GlobalData.getInstance().get("69", ProfileDataToken().type)
                            var profileDetailsList: ArrayList<LSCFilterProfile.ProfileData>? = null

                            if (profileData != null) {
                                profileDetailsList = profileData.profileList
                            }

                            // Empty pieces are skipped, so "a,,b," resolves only "a" and "b".
                            filterList[1].split(",").forEach loop1@{ id ->

                                if (TextUtils.isEmpty(id)) {
                                    return@loop1
                                }
                                var index: Int? = null


                                if (profileDetailsList != null) {
                                    // indexOf compares by equals, so a probe built from the id
                                    // finds a stored entry only if that model's equals treats the
                                    // two as equal.
                                    index = profileDetailsList.indexOf(LSCFilterProfile().ProfileData(id))
                                }

                                if (profileDetailsList != null && index != null && index != -1) {
                                    val profileDetails = profileDetailsList.get(index!!)
                                    // The key comes from the stored entry, not from the raw id. A
                                    // repeated id overwrites the same map entry.
                                    this.filter.lscProfileMap.put(profileDetails.profileId, profileDetails.description)
                                }
                            }
                        }
                        "selLegends" -> {
                            // Legends follow the same steps as profiles, using their own cache
                            // entry and model.
                            val selLegendData: LSCFilterLegend? = GlobalData.getInstance().get("64", LegendDataToken().type)
                            var legendList: ArrayList<LSCFilterLegend.LegendData>? = null

                            if (selLegendData != null) {
                                legendList = selLegendData.legendData
                            }

                            filterList[1].split(",").forEach loop1@{ id ->

                                if (TextUtils.isEmpty(id)) {
                                    return@loop1
                                }
                                var index: Int? = null


                                if (legendList != null) {
                                    index = legendList.indexOf(LSCFilterLegend().LegendData(id))
                                }

                                if (legendList != null && index != null && index != -1) {
                                    val legendDetails = legendList.get(index!!)
                                    // Unresolved legend ids are skipped without any error.
                                    this.filter.lscLegendMap.put(legendDetails.legendId, legendDetails.legendDescription)
                                }
                            }
                        }
                        "prjExecAt" -> {
                            // Organisation levels are resolved from their own cached list in the
                            // same way.
                            val orgExclLvl: OrgExclLvl? = GlobalData.getInstance().get("66", OrgDataToken().type)
                            var exclLevelsList: List<OrgExclLvl.OrgData>? = null

                            if (orgExclLvl != null) {
                                exclLevelsList = orgExclLvl.orgData
                            }

                            filterList[1].split(",").forEach loop2@{ level ->
                                if (TextUtils.isEmpty(level)) {
                                    return@loop2
                                }

                                var index: Int? = null

                                if (exclLevelsList != null) {
                                    index = exclLevelsList.indexOf(OrgExclLvl().OrgData(level))
                                }

                                if (exclLevelsList != null && index != null && index != -1) {
                                    val orgExclLlvlDetails = exclLevelsList.get(index!!)
                                    // The level is trimmed before it is used as a key, so stored
                                    // values that differ only in padding share one map entry.
                                    this.filter.selectedOrgMap.put(orgExclLlvlDetails.grpLevel.trim(),
                                            orgExclLlvlDetails.groupName)
                                }

                            }
                        }
                        "fnPrjTypeHidden" -> {
                            // Project types come from the cached LSCProjectType, and ids that
                            // match no stored type are ignored.
                            val projectTypeData: LSCProjectType? = GlobalData.getInstance().get("63", ProjectTypeDataToken().type)
                            var projectTypeList: ArrayList<RSPPulseProjectType>? = null

                            if (projectTypeData != null) {
                                projectTypeList = projectTypeData.projectTypes
                            }

                            filterList[1].split(",").forEach loop6@{ id ->
                                if (TextUtils.isEmpty(id)) {
                                    return@loop6
                                }
                                var index: Int? = null

                                if (projectTypeList != null) {
                                    index = projectTypeList.indexOf(RSPPulseProjectType(id))
                                }

                                if (projectTypeList != null && index != null && index != -1) {
                                    val projectType = projectTypeList.get(index!!)
                                    this.filter.lscTypeMap.put(projectType.projectTypeId, projectType.projectTypeName)
                                }
                            }
                        }
                        "prjDeptHidden" -> {
                            // Departments resolve the same way, and each one is stored under its
                            // deptId with its description.
                            val deptData: LSCFilterDept? = GlobalData.getInstance().get("67", DeptDataToken().type)
                            var deptDetailsList: ArrayList<LSCFilterDept.DeptData>? = null
                            if (deptData != null) {
                                deptDetailsList = deptData.deptDataArrayList
                            }

                            filterList[1].split(",").forEach loop3@{ id ->
                                if (TextUtils.isEmpty(id)) {
                                    return@loop3
                                }
                                var index: Int? = null

                                if (deptDetailsList != null) {
                                    index = deptDetailsList.indexOf(LSCFilterDept().DeptData(id))
                                }

                                if (deptDetailsList != null && index != null && index != -1) {
                                    val deptDetails = deptDetailsList.get(index!!)
                                    this.filter.lscDeptMap.put(deptDetails.deptId, deptDetails.description)
                                }
                            }

                        }
                        "selPriorityHidden" -> {
                            // Priorities are stored under prtyCode, which is taken from the stored
                            // entry, not the raw id.
                            val priorityData: LSCFilterPriority? = GlobalData.getInstance().get("65", PriorityDataToken().type)
                            var prtyDetailsList: ArrayList<LSCFilterPriority.PriorityData>? = null

                            if (priorityData != null) {
                                prtyDetailsList = priorityData.priorityData
                            }

                            filterList[1].split(",").forEach loop4@{ id ->
                                if (TextUtils.isEmpty(id)) {
                                    return@loop4
                                }
                                var index: Int? = null

                                if (prtyDetailsList != null) {
                                    index = prtyDetailsList.indexOf(LSCFilterPriority().PriorityData(id))
                                }

                                if (prtyDetailsList != null && index != null && index != -1) {
                                    val prtyDetails = prtyDetailsList.get(index!!)
                                    this.filter.lscPriorityMap.put(prtyDetails.prtyCode, prtyDetails.prtyDesc)
                                }
                            }

                        }
                        "fiscalMonthNo" -> {

                        }
                        "fiscalWeek" -> {

                        }
                        "myCreatedProjectsDisabled" -> {

                        }
                        "showSubProj" -> {

                        }
                        "fieldCreatedProjectsDisabled" -> {

                        }
                        "titleContains" -> {
                            // Free text is copied exactly as given, including any '$' after the
                            // first one, and it replaces any earlier search text.
                            this.filter.filterSearch = filterList[1]
                        }
                        "selectedWeekHidden" -> {

                        }
                        "fieldCreatedProjects" -> {
                            // As with myCreatedProjects, only "Y" turns this on.
                            this.filter.lscfldProjSelection = "Y" == filterList[1]
                        }
                        "showSubProjDisabled" -> {

                        }
                        "fiscalYear" -> {

                        }
                        "lstunit" -> {
                            // Units sit one level deeper, so if childUnitData is null the list
                            // stays null and no unit is added.
                            val filterUnitData: LSCFilterUnitData? = GlobalData.getInstance().get("68", UnitDataToken().type)
                            var lscUnitList: List<LSCFilterUnitData.UnitData>? = null

                            if (filterUnitData != null) {
                                lscUnitList = filterUnitData.childUnitData?.unitDataArrayList
                            }

                            filterList[1].split(",").forEach loop5@{ id ->

                                if (TextUtils.isEmpty(id)) {
                                    return@loop5
                                }
                                if (lscUnitList != null) {
                                    // Here the null check comes first, so index is a plain Int and
                                    // a miss gives -1.
                                    val index = lscUnitList.indexOf(LSCFilterUnitData().UnitData(id))
                                    if (index != -1) {
                                        val details = lscUnitList.get(index)
                                        this.filter.lscViewUnitMap.put(details.unitId, details.unitName)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * These tokens give GlobalData.get the full type to rebuild each cached reference model.
     */
    private class PriorityDataToken : TypeToken<LSCFilterPriority>()
    private class ProfileDataToken : TypeToken<LSCFilterProfile>()
    private class LegendDataToken : TypeToken<LSCFilterLegend>()
    private class DeptDataToken : TypeToken<LSCFilterDept>()
    private class UnitDataToken : TypeToken<LSCFilterUnitData>()
    private class OrgDataToken : TypeToken<OrgExclLvl>()
    private class ProjectTypeDataToken : TypeToken<LSCProjectType>()

}

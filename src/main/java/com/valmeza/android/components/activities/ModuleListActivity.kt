/*
 * Opens the one feature named by the moduleId query parameter of the launching intent, then
 * closes. onCreate makes the window fullscreen without a title and hands that parameter to
 * loadModule. loadModule compares it with localized resource strings and starts another activity,
 * opens a web page through openUrl, shows a dialog or starts a background task. Branches that pass
 * this activity to a helper as listener or callback return early and leave finishing to it. In
 * this class, finish is called only from onTaskCompleted.
 */
package com.valmeza.android.components.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.Window
import android.view.WindowManager
import android.widget.Toast
import app.mywork.permissions.MyWorkPermissionCache
import app.auth.login.AppSettings
import app.auth.login.DataSyncTask
import app.auth.login.FetchTask
import app.navigation.NavigationHelper
import com.google.gson.reflect.TypeToken
import com.valmeza.android.account.managers.models.usersession.AssumableRole
import com.valmeza.android.account.managers.models.usersession.RSPSession
import com.valmeza.android.account.managers.models.usersession.RSPUserData
import com.valmeza.android.account.managers.urls.UrlUtils
import com.valmeza.android.account.managers.utils.SecuredSharedPreferences
import com.valmeza.android.selnevio.model.userhierarchy.UserDepartment
import com.valmeza.android.selnevio.model.userhierarchy.UserUnit
import com.valmeza.android.selnevio.utils.DevicePrivacyManager
import com.valmeza.android.selnevio.utils.SelneVioUtils
import com.valmeza.android.utils.R
import com.valmeza.android.utils.base.RflxAppCompactActivity
import com.valmeza.android.utils.extensions.decodedTitle
import com.valmeza.android.utils.logging.RflxLoggerUtil
import com.valmeza.android.utils.storage.GlobalData
import com.valmeza.android.utils.string.Hex

class ModuleListActivity : RflxAppCompactActivity(), NavigationHelper.OnTaskCompletedListener {

    /**
     * Splits each department's comma-separated deptId into a HashSet, so an id shared by several
     * departments appears once. For example, "1,2" and "2,3" give {1,2,3}, joined with commas in
     * HashSet order rather than input order. A null deptId throws through !!.
     */
    private fun getDeptIds(list: ArrayList<UserDepartment>): String {
        val set: MutableSet<String> = HashSet<String>()
        if (!list.isEmpty()) {
            for (deptDeptartment in list) {
                for (s in deptDeptartment.deptId!!.split(",").toTypedArray()) set.add(s)
            }
        }
        return SelneVioUtils.joinStrings(",", set)
    }

    /**
     * Branches are tested top to bottom and the first equal resource string wins. A null item
     * equals none of them, so it reaches the final toast and then finishes.
     */
    private fun loadModule(item: String?) {
        if (item == getString(R.string.account_RTM_CAL_M_CAL)) {
            NavigationHelper(this, this).openLeaderShipCal()
            return
        } else if (item == getString(R.string.account_RTM_OFDVIEW)) {
            NavigationHelper(this, this).openDelegateUser()
            return
        } else if (item == getString(R.string.account_RTM_IN_FRM_RPT)
            || item == getString(R.string.account_RTM_IN_SWA_RPT) || item == getString(
                R.string.account_RTM_REPT
            )
        ) {
            // For the three report ids, the stored permission's webUrl must carry a module query
            // parameter; a webUrl ending in ?module=sales opens module sales. A missing parameter
            // or any exception inside the try is logged and falls through to the toast below.
            val permissions =
                MyWorkPermissionCache.getInstance().getTempPermission(item)
            try {
                val parseUri =
                    Uri.parse(permissions.webUrl)
                val module = parseUri.getQueryParameter("module")
                    ?: throw Exception("Module not Found")
                NavigationHelper(this, this)
                    .openModule(module, permissions.menuName.decodedTitle())
                return
            } catch (e: Exception) {
                RflxLoggerUtil.logException("ModuleListActivity", e)
            }
            // No return here, so after the toast control reaches onTaskCompleted at the end.
            Toast.makeText(this, com.valmeza.android.mywork1610.R.string.MODEULE_NOT_FOUND, Toast.LENGTH_SHORT).show()
        } else if (item == getString(R.string.account_RTM_SW_CT)) {
            NavigationHelper(this, this).openUrl()
            return
        } else if (item == getString(R.string.account_RTM_SW_INBOX)) {
            NavigationHelper(this, this).openZenvaNia()
            return
        } else if (item == getString(com.valmeza.android.mywork1610.R.string.mwconfig_PERM_STORE_WALK)) {
            val intent = Intent(this, SurveyHolderActivity::class.java)
            intent.putExtra("STORE_WALK", "")
            startActivity(intent)
        } else if (item == getString(R.string.mwconfig_PERM_OVERDUE)) {
            val overdueIntent = Intent(this, OverdueActivity::class.java)
            overdueIntent.putExtra("key", item)
            startActivity(overdueIntent)
        } else if (item == getString(com.valmeza.android.mywork1610.R.string.mwconfig_PERM_FORM)) {
            val intent = Intent(this, SurveyHolderActivity::class.java)
            intent.putExtra("FORMS", "")
            startActivity(intent)
        } else if (item == getString(R.string.mwconfig_SWITCH_UNIT)) {
            // Without unit switching enabled in the session nothing starts, but the screen still
            // closes.
            if (RSPSession.getInstance().isUnitSwitch) {
                val switchUnit = Intent(this, SwitchUnitActivity::class.java)
                switchUnit.putExtra("FROM_MORE", true)
                startActivity(switchUnit)
            }
        } else if (item == getString(com.valmeza.android.mywork1610.R.string.mwconfig_BROADCAST_SETUP)) {
            val broadcast = Intent(this, BroadcastMessageListActivity::class.java)
            startActivity(broadcast)
        } else if (item == getString(R.string.mwconfig_LANGUAGE_SETUP)) {
            // The current language code is passed only when it is non-empty. When no languages are
            // enabled nothing opens and the screen closes.
            if (AppSettings.getInstance().hasEnabledLanguages()) {
                val searchActivity = Intent(this, SearchActivity::class.java)
                searchActivity.putExtra("LANGUAGE_SETUP", "")
                if (!TextUtils.isEmpty(RSPSession.getInstance().langCode)) {
                    searchActivity.putExtra(
                        "SELECTED_LANGUAGE",
                        RSPSession.getInstance().langCode
                    )
                }
                startActivity(searchActivity)
            }
        } else if (item == getString(R.string.mwconfig_ASSIGN_DUTY_MANGER)) {
            // Only the first assumable role is used. With userCanAssume equal to A, its id is
            // appended to the current unit's profile ids. Otherwise it is removed from
            // mCurrentUnit.profileIds and the remaining ids are sent. If there are no roles or no
            // current unit, control falls through and the screen closes without switching.
            var assumableRoles: ArrayList<AssumableRole?>? = null
            if (RSPUserData.getInstance() != null && RSPUserData.getInstance().userInfo != null
                && RSPUserData.getInstance().userInfo.assumableRoles != null
            ) {
                assumableRoles = RSPUserData.getInstance().userInfo.assumableRoles
            }
            if (!SelneVioUtils.isListEmpty(assumableRoles)) {
                val firstRole = assumableRoles!![0]
                val userCanAssume = firstRole!!.userCanAssume
                val mCurrentUnit =
                    GlobalData.getInstance().get("124", UserUnit::class.java) as UserUnit?
                if (mCurrentUnit != null) {
                    val roleIds: String = if ("A" == userCanAssume) {
                        SelneVioUtils.stripQuotes(mCurrentUnit.profileIds.toString()) + "," + firstRole.asumeRoleId
                    } else {
                        mCurrentUnit.profileIds.remove(firstRole.asumeRoleId)
                        SelneVioUtils.stripQuotes(mCurrentUnit.profileIds.toString())
                    }
                    // switchToRole gives DataSyncTask this activity as listener, so the branch
                    // returns instead of finishing here.
                    switchToRole(roleIds)
                    return
                }
            }
        } else if (item == getString(R.string.mwconfig_SWITCH_DEPART)) {
            // The list under key 9 is preferred and key 8 is read when it is null.
            // SwitchDepartmentActivity starts only for a non-empty list.
            var userDepartments =
                GlobalData.getInstance().get(
                    "9",
                    object : TypeToken<ArrayList<UserDepartment?>?>() {}.type
                ) as ArrayList<UserDepartment>?
            if (userDepartments == null || userDepartments.size < 0) {
                userDepartments =
                    GlobalData.getInstance().get(
                        "8",
                        object : TypeToken<ArrayList<UserDepartment?>?>() {}.type
                    ) as ArrayList<UserDepartment>?
            }
            if (userDepartments != null && userDepartments.size > 0) {
                val intent = Intent(this, SwitchDepartmentActivity::class.java)
                intent.putExtra("userDepartments", userDepartments)
                startActivity(intent)
            }
        } else if (item == getString(R.string.mwconfig_REG_DEVICE_SETUP)) {
            // Both the preference file name and the flag key are hex-encoded resource strings. A
            // device flagged private is offered the make-public confirmation and any other device
            // the mark-private one. The dialog gets this activity as callback, so the branch
            // returns without finishing.
            val prefs = SecuredSharedPreferences.getPrefs(
                this,
                Hex.toHex(getString(R.string.mwconfig_devicePreferences))
            )
            if (prefs.getBoolean(
                    Hex.toHex(getString(R.string.mwconfig_isPrivateDevice)),
                    false
                )
            ) {
                val dialog = DevicePrivacyManager(this)
                dialog.setCallback(this)
                dialog.confirmMakePublic()
            } else {
                val dialog = DevicePrivacyManager(this)
                dialog.setCallback(this)
                dialog.confirmMarkPrivate()
            }
            return
        } else if (item == getString(R.string.mwconfig_PERM_ABOUT)) {
            // LinkedHashMap keeps insertion order, so domainId precedes authToken in the query
            // appended to the base URL returned for 512. openUrl already calls onTaskCompleted,
            // which is why this branch returns.
            val about: MutableMap<String?, String?> = LinkedHashMap(1, 1f)
            about["domainId"] = RSPSession.getInstance().domainId
            about["authToken"] = RSPSession.getInstance().authToken
            val urlString = java.lang.String.format(
                "service/users/productVersion?%s",
                SelneVioUtils.buildQueryString(about)
            )
            openUrl(
                (UrlUtils(this).getUrl(512)
                        + urlString), getString(R.string.ABOUT), false
            )
            return
        } else if (item == getString(com.valmeza.android.mywork1610.R.string.mwconfig_PERM_MY_ACCOUNT)) {
            // When the settings hide the account link nothing opens. This is the only openUrl call
            // that sets the JS-reading flag.
            if (AppSettings.getInstance().isShowMyAccountLink) {
                val auth: MutableMap<String?, String?> = LinkedHashMap(1, 1f)
                auth["authToken"] = RSPSession.getInstance().authToken
                val urlString = java.lang.String.format(
                    "views/myaccount/%s/RSP/M.view?%s",
                    UrlUtils(this).domainKey,
                    SelneVioUtils.buildQueryString(auth)
                )
                openUrl(
                    (UrlUtils(this).getUrl(256)
                            + urlString), getString(com.valmeza.android.mywork1610.R.string.MY_ACCOUNT), true
                )
            }
        } else if (item == getString(R.string.mwconfig_PERM_DEPT_VIEW)) {
            // Same department lookup as the switch-department branch, but it also sets
            // switchViewType for SwitchDepartmentActivity.
            var userDepartments =
                GlobalData.getInstance().get(
                    "9",
                    object : TypeToken<ArrayList<UserDepartment?>?>() {}.type
                ) as ArrayList<UserDepartment>?
            if (userDepartments == null || userDepartments.size < 0) {
                userDepartments =
                    GlobalData.getInstance().get(
                        "8",
                        object : TypeToken<ArrayList<UserDepartment?>?>() {}.type
                    ) as ArrayList<UserDepartment>?
            }
            if (userDepartments != null && userDepartments.size > 0) {
                val intent = Intent(this, SwitchDepartmentActivity::class.java)
                intent.putExtra("switchViewType", true)
                intent.putExtra("userDepartments", userDepartments)
                startActivity(intent)
            }
        } else if (item == getString(R.string.mwconfig_PERM_MY_VIEW) || item == getString(R.string.mwconfig_PERM_STORE_VIEW)) {
            // Key 8 is read only when key 9 gives null. One of them must be non-null, because the
            // loop below asserts the list with !!. Every department is expanded by
            // getDepartmentMap into one id-to-department map.
            var userDepartments =
                GlobalData.getInstance().get(
                    "9", object :
                        TypeToken<ArrayList<UserDepartment?>?>() {}.type
                ) as ArrayList<UserDepartment>?
            if (userDepartments == null) {
                userDepartments =
                    GlobalData.getInstance().get(
                        "8",
                        object : TypeToken<ArrayList<UserDepartment?>?>() {}.type
                    ) as ArrayList<UserDepartment>?
            }
            val departments: HashMap<String, UserDepartment> = HashMap<String, UserDepartment>(0)
            for (department in userDepartments!!) {
                departments.putAll(UserDepartment.getDepartmentMap(department))
            }
            // The choice depends on the resolved text of item, not on which of the two resource
            // ids matched.
            val viewType = if (item!!.contains("STORE_VIEW")) "SV" else "MV"
            var deptIds: String
            var deptNames: String
            // With unit switching, ids from all departments are deduplicated by getDeptIds and
            // their names are looked up in the map. Otherwise both come as stored strings under
            // keys 6 and 7.
            if (RSPSession.getInstance().isUnitSwitch) {
                deptIds = getDeptIds(userDepartments)
                deptNames =
                    UserDepartment.getDepartmentNamesFromDeptIds(departments, deptIds)
            } else {
                deptIds = GlobalData.getInstance().getString("6")
                deptNames = GlobalData.getInstance().getString("7")
            }
            FetchTask(this).execute(
                deptIds,
                deptNames,
                FetchTask.primaryCode,
                viewType
            )
            // The flag is cleared once the fetch has been started. The branch then returns, so
            // this activity is not finished here.
            RSPSession.getInstance().deptChanged = false
            return
        } else {
            Toast.makeText(this, com.valmeza.android.mywork1610.R.string.MODEULE_NOT_FOUND, Toast.LENGTH_SHORT).show()
        }
        // Branches that hand off to another screen or task return above; the rest close this screen.
        onTaskCompleted()
    }

    /**
     * WebViewActivity starts only for a non-null, non-empty url. This activity is finished in both
     * cases.
     */
    private fun openUrl(url: String?, title: String?, js: Boolean) {
        if (!TextUtils.isEmpty(url)) {
            val intent = Intent(this, WebViewActivity::class.java)
            intent.putExtra("Web_URL", url)
            intent.putExtra("TITLE", title)
            if (js) {
                intent.putExtra("ENABLE_JS_READING", "")
            }
            startActivity(intent)
        }
        onTaskCompleted()
    }

    /**
     * The comma-joined role ids are the task's single argument, and this activity is its
     * completion listener.
     */
    private fun switchToRole(roleid: String) {
        DataSyncTask(this, this).execute(roleid)
    }

    /**
     * super is not called, so the back key cannot close this screen.
     */
    override fun onBackPressed() {
        // Do nothing
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestWindowFeature takes effect only if it runs before content is added to the window,
        // so it comes straight after super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        // A missing intent, data URI or moduleId leaves item null, which loadModule treats as an
        // unknown module.
        val item = intent?.data?.getQueryParameter("moduleId")
        loadModule(item)
    }

    /**
     * This activity is the listener passed to NavigationHelper, DataSyncTask and
     * DevicePrivacyManager. loadModule and openUrl also call this method directly.
     */
    override fun onTaskCompleted() {
        finish()
    }
}

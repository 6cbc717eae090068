/*
 * Builds the side-menu item list for the work app and sets up shared services when the module
 * loads. A lazily created singleton stands in for the application context. It supplies a wrapped
 * application context, a background job manager and a network adapter helper. getAppModelList puts
 * the menu together in a fixed order from several sources: the unit and role items,
 * permission-gated app entries, the superclass's items, an optional RTM block, settings items and
 * an optional About entry. Those sources are the permission cache, the session, the stored global
 * values and the local badge-count tables. Almost every method reaches getAppContext, so each one
 * depends on the inherited context wrapper holding a live context.
 */
package com.valmeza.android.components.application;

import app.mywork.permissions.MyWorkPermissionCache;
import app.auth.login.AppSettings;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.reflect.TypeToken;
import com.valmeza.android.account.managers.accountlaunchers.RflxLaunchers;
import com.valmeza.android.account.managers.models.usersession.AssumableRole;
import com.valmeza.android.account.managers.models.usersession.RSPPermissions;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.account.managers.models.usersession.RSPUserData;
import com.valmeza.android.account.managers.models.usersession.RSPUserLanguage;
import com.valmeza.android.account.managers.presenters.AppModel;
import com.valmeza.android.account.managers.urls.UrlUtils;
import com.valmeza.android.account.managers.utils.SecuredSharedPreferences;
import com.valmeza.android.account.managers.validators.AppLevelPreferencesManager;
import com.valmeza.android.components.data.DataFactory;
import com.valmeza.android.selnevio.data.entities.BadgeCount;
import com.valmeza.android.selnevio.model.userhierarchy.UserDepartment;
import com.valmeza.android.selnevio.network.SelneVioAdapterHelper;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.R;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.modules.RflxModuleLoader;
import com.valmeza.android.utils.network.RSPNetworkAdapterHelper;
import com.valmeza.android.utils.storage.GlobalData;
import com.valmeza.android.utils.string.Hex;
import com.valmeza.android.utils.string.StringUtils;
import com.valmeza.android.utils.stringcache.Restring;
import com.valmeza.android.utils.style.RSPColor;
import com.valmeza.android.utils.style.RSPStyle;
import com.valmeza.android.utils.utilsabout.UtilsAboutConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Module loader whose static instance is shared by every caller, so the job manager and the menu
 * builders all read the same state.
 */
public class MWContext extends RflxModuleLoader {
    /**
     * Created on the first call to getInstance and never replaced afterwards.
     */
    private static MWContext instance;
    /**
     * Stays null until loadModule has run initJobQueue, so getJobManager returns null before then.
     */
    private com.path.android.jobqueue.JobManager jobManager;

    /**
     * Builds the job manager from the job queue library's configuration builder, so it needs a
     * working getAppContext when it is called. The consumer pool can shrink to one and grow to
     * six, and the load factor sets how many waiting jobs each consumer may take on before the
     * library starts another.
     */
    private void initJobQueue() {
        com.path.android.jobqueue.config.Configuration.Builder configuration =
                new com.path.android.jobqueue.config.Configuration.Builder(getAppContext());
        // Sends the job library's log calls to the app logger under the "JOBS" tag, running each
        // message through String.format with its arguments first.
        configuration.customLogger(new com.path.android.jobqueue.log.CustomLogger() {

            @Override
            public boolean isDebugEnabled() {
                // Returning true means debug messages from the job library are always passed on,
                // whatever the build type.
                return true;
            }

            @Override
            public void d(String text, Object... args) {
                RflxLoggerUtil.INSTANCE.d("JOBS", String.format(text, args));
            }

            @Override
            public void e(String text, Object... args) {
                RflxLoggerUtil.INSTANCE.e("JOBS", String.format(text, args));
            }
            // This overload logs the formatted message only and does not pass the throwable to the
            // logger.
            @Override
            public void e(Throwable t, String text, Object... args) {
                RflxLoggerUtil.INSTANCE.e("JOBS", String.format(text, args));
            }
        });
        configuration.minConsumerCount(1);

        configuration.maxConsumerCount(6);
        configuration.loadFactor(6);
        // Idle consumers above the minimum stay alive for 120 seconds before they exit.
        configuration.consumerKeepAlive(120);
        com.path.android.jobqueue.config.Configuration customConfiguration = configuration.build();
        jobManager = new com.path.android.jobqueue.JobManager(getAppContext(), customConfiguration);
    }


    /**
     * Writes three fixed app-level values. It runs from initialization after the superclass step,
     * so these entries are set by the time initialization returns.
     */
    private void setAppLevelPreferences() {
        AppLevelPreferencesManager.Companion.getInstance().
                setValue("P100020", "IAM-IDP");
        AppLevelPreferencesManager.Companion.getInstance().
                setValue("P100021", "JWT");
        AppLevelPreferencesManager.Companion.getInstance().
                setValue("P100019", "store.example");
    }

    /**
     * Kept through shrinking because it is looked up by name. Each call wraps the current
     * application context through Restring, so resources and strings read from it go through the
     * string cache.
     */
    @Keep
    public static Context getAppContext() {
        if(getInstance().getContextWrapper() != null && getInstance().getContextWrapper().get() != null){
            return Restring.wrapContext(getInstance().getContextWrapper().get().getApplicationContext());
        }
        // Any caller that runs before the context wrapper holds a live context fails here, and
        // that includes every menu builder in this class.
        throw new RuntimeException("App context not wrapped");
    }

    /**
     * Lazy singleton. The first call creates the instance and every later call returns that same
     * object.
     */
    public static MWContext getInstance() {
        if (instance == null) {
            instance = new MWContext();
        }
        return instance;
    }

    @Override
    public RSPNetworkAdapterHelper getNetworkAdapterHelper() {
        return new SelneVioAdapterHelper(getAppContext(), new UrlUtils(getAppContext()).getUrl(512));
    }

    /**
     * Appends the app entries the user has permission for, always in the order TeldaLio, Forms,
     * Overdue. Each one is skipped when its permission flag is false.
     */
    private void addPrimaryApps(ArrayList<AppModel> primaryAppList) {
        if (MyWorkPermissionCache.getInstance().isTeldaLio()) {
            primaryAppList.add(createTeldaLioModel());
        }
        if (MyWorkPermissionCache.getInstance().isForm()) {
            primaryAppList.add(createFormsModel());
        }
        if(MyWorkPermissionCache.getInstance().isOverdue()) {
            // When the cached permission has a non-empty menu name, that name is used; otherwise
            // the title falls back to the OVERDUE resource string. Both are decoded the same way.
            RSPPermissions permission=MyWorkPermissionCache.getInstance().getTempPermission(getAppContext().getString(R.string.mwconfig_PERM_OVERDUE));
            String menuName;
            if(permission!=null && !TextUtils.isEmpty(permission.getMenuName()))
                menuName=StringUtils.INSTANCE.decodedTitle(permission.getMenuName());
            else
                menuName = StringUtils.INSTANCE.decodedTitle(getAppContext().getString(R.string.OVERDUE));
            AppModel overdueModel = new AppModel(UtilsAboutConstants.MYWORK_MENU, menuName , getAppContext().getString(R.string.mwconfig_PERM_OVERDUE));
            // The badge comes from the walk table row for module id 6. A missing row shows as 0.
            BadgeCount overdueCount = DataFactory.getInstance().getWalkDao().findByModuleId(6);
            overdueModel.setBadgeCount(overdueCount != null ? overdueCount.getCount() : 0);
            overdueModel.setApp(true);
            primaryAppList.add(overdueModel);
        }
    }

    /**
     * Builds the RTM block from the permission names listed in an array resource, skipping any
     * name that is not in the permission cache. For example, if the array lists three names and
     * only two are cached, with sequence numbers 5 and 2, the result is a separator, the header,
     * the item with sequence 2 and then the item with sequence 5.
     */
    private void addRtmMenu(ArrayList<AppModel> menuArray) {
        ArrayList<AppModel> comboArray = new ArrayList<>(0);
        ArrayList<RSPPermissions> comboPermissions = new ArrayList<>(0);
        ArrayList<String> menuPermissions = new ArrayList<>(0);
        menuPermissions.addAll(Arrays.asList(getAppContext().getResources().getStringArray(R.array.account_RTM_MENU)));
        for (String permission : menuPermissions) {
            RSPPermissions rspPermissions = MyWorkPermissionCache.getInstance().getTempPermission(permission);
            if (rspPermissions != null)
                comboPermissions.add(rspPermissions);
        }
        if (!SelneVioUtils.isListEmpty(comboPermissions)) {
            // Sorted before the items are created, so the menu order follows each permission's
            // sequence number and not the order of the resource array.
            Collections.sort(comboPermissions, new PermissionSeqComparator());
            // The header title is the app name that the launchers report for id 768, with
            // RTM_MENU_TITLE passed as the default.
            String header = new RflxLaunchers(getAppContext()).
                    getAppName(768, getAppContext().getString(R.string.RTM_MENU_TITLE));
            // The header row takes id -1 and has no permission string, which marks it as a section
            // title rather than a selectable item.
            AppModel rtmModel = new AppModel(-1, header);
            rtmModel.setHeader(true);
            comboArray.add(0, rtmModel);
            for (RSPPermissions menu : comboPermissions) {
                AppModel model = new AppModel(768,
                        StringUtils.INSTANCE.decodedTitle(menu.getMenuName()),
                        menu.getMenuId());
                model.setEnableClick(true);
                comboArray.add(model);
            }
        }
        // The separator goes before the block and only when the block has rows, so a user with no
        // RTM permissions sees nothing from this section.
        if (!comboArray.isEmpty()) {
            menuArray.add(getListSeparator());
        }
        menuArray.addAll(comboArray);
    }

    /**
     * Adds the settings rows. The broadcast row appears when the lead table has rows, and the
     * private-device row appears when global value "135" equals "Y", ignoring case. A trailing
     * separator is added only if at least one of the two rows was added.
     */
    private void addSettingsItems(ArrayList<AppModel> menuArray) {

        ArrayList<AppModel> settingsArray = new ArrayList<>(0);
        List<?> leadList = DataFactory.getInstance().getLeadDao().getAll();
        if (!SelneVioUtils.isListEmpty(leadList)) {
            AppModel broadcastModel = new AppModel(UtilsAboutConstants.ID_BROADCAST_SETUP,
                    StringUtils.INSTANCE.decodedTitle(getAppContext().getString(R.string.BROAD_MSG)),
                    getAppContext().getString(com.valmeza.android.mywork1610.R.string.mwconfig_BROADCAST_SETUP));
            broadcastModel.setSubMenu(true);
            broadcastModel.setEnableClick(true);
            // The broadcast badge comes from the walk table row for module id 5, or 0 when there
            // is no such row.
            BadgeCount broadCastMsgCount = DataFactory.getInstance().getWalkDao().findByModuleId(5);
            broadcastModel.setBadgeCount(broadCastMsgCount != null ? broadCastMsgCount.getCount() : 0);
            settingsArray.add(broadcastModel);
        }
        if ("Y".equalsIgnoreCase(GlobalData.getInstance().getString("135"))) {
            AppModel devicePrefModel = new AppModel(UtilsAboutConstants.ID_PRIVATE_DEVICE_SETUP,
                    StringUtils.INSTANCE.decodedTitle(getAppContext().getString(R.string.PRIVATE_DEVICE)),
                    getAppContext().getString(R.string.mwconfig_REG_DEVICE_SETUP));
            // Both the preferences file name and the key are hex-encoded resource strings. The
            // flag reads as false when it has never been stored.
            boolean isPrivateDevice = SecuredSharedPreferences.Companion.getPrefs(getAppContext(), Hex.toHex(getAppContext().getString(R.string.mwconfig_devicePreferences)))
                    .getBoolean(Hex.toHex(getAppContext().getString(R.string.mwconfig_isPrivateDevice)), false);
            devicePrefModel.setSubMenu(true);
            devicePrefModel.setSwitchEnable(true);
            // The row always shows a switch, but it only accepts clicks once the stored
            // private-device flag is true.
            devicePrefModel.setEnableClick(isPrivateDevice);
            settingsArray.add(devicePrefModel);
        }
        if (!SelneVioUtils.isListEmpty(settingsArray)) {
            settingsArray.add(getListSeparator());
        }
        menuArray.addAll(settingsArray);
    }

    /**
     * Works out the subtitle for the view-type row. A stored type of "MV", "SV" or "DV" is used
     * only when the user holds the matching permission. Otherwise the first permitted view in the
     * order My, Store, Dept is used. For example, a stored "SV" without store-view permission but
     * with my-view permission gives the My View title. With no view permission at all, it returns
     * the "please select" text.
     */
    private String getViewTypeTitle(){
        String viewType = GlobalData.getInstance().getString("D12118");
        if ("MV".equals(viewType)
                && MyWorkPermissionCache.getInstance().isMyView()) {
            RSPPermissions permissions=MyWorkPermissionCache.getInstance().getTempPermission(getAppContext().getString(R.string.mwconfig_PERM_MY_VIEW));
            // A non-empty menu name from the cached permission takes priority over the default
            // resource title. Every branch below follows the same rule.
            if(permissions!=null && !TextUtils.isEmpty(permissions.getMenuName()))
                return StringUtils.INSTANCE.decodedTitle(permissions.getMenuName());
            else
                return StringUtils.INSTANCE.decodedTitle(getAppContext().getString(R.string.MY_VIEW));
        } else if ("SV".equals(viewType)
                && MyWorkPermissionCache.getInstance().isStoreView()) {
            RSPPermissions permissions=MyWorkPermissionCache.getInstance().getTempPermission(getAppContext().getString(R.string.mwconfig_PERM_STORE_VIEW));
            if(permissions!=null && !TextUtils.isEmpty(permissions.getMenuName()))
                return StringUtils.INSTANCE.decodedTitle(permissions.getMenuName());
            else
                return StringUtils.INSTANCE.decodedTitle(getAppContext().getString(R.string.STORE_VIEW));
        } else if ("DV".equals(viewType)
                && MyWorkPermissionCache.getInstance().isDeptView()) {
            RSPPermissions permissions=MyWorkPermissionCache.getInstance().getTempPermission(getAppContext().getString(R.string.mwconfig_PERM_DEPT_VIEW));
            if(permissions!=null && !TextUtils.isEmpty(permissions.getMenuName()))
                return StringUtils.INSTANCE.decodedTitle(permissions.getMenuName());
            else
                return StringUtils.INSTANCE.decodedTitle(getAppContext().getString(R.string.DEPT_VIEW));
        } else if (MyWorkPermissionCache.getInstance().isMyView()) {
            RSPPermissions permissions=MyWorkPermissionCache.getInstance().getTempPermission(getAppContext().getString(R.string.mwconfig_PERM_MY_VIEW));
            if(permissions!=null && !TextUtils.isEmpty(permissions.getMenuName()))
                return StringUtils.INSTANCE.decodedTitle(permissions.getMenuName());
            else
                return StringUtils.INSTANCE.decodedTitle(getAppContext().getString(R.string.MY_VIEW));

        } else if (MyWorkPermissionCache.getInstance().isStoreView()) {
            RSPPermissions permissions=MyWorkPermissionCache.getInstance().getTempPermission(getAppContext().getString(R.string.mwconfig_PERM_STORE_VIEW));
            if(permissions!=null && !TextUtils.isEmpty(permissions.getMenuName()))
                return StringUtils.INSTANCE.decodedTitle(permissions.getMenuName());
            else
                return StringUtils.INSTANCE.decodedTitle(getAppContext().getString(R.string.STORE_VIEW));
        } else if (MyWorkPermissionCache.getInstance().isDeptView()) {
            RSPPermissions permissions=MyWorkPermissionCache.getInstance().getTempPermission(getAppContext().getString(R.string.mwconfig_PERM_DEPT_VIEW));
            if(permissions!=null && !TextUtils.isEmpty(
                    permissions.getMenuName()))
                return StringUtils.INSTANCE.decodedTitle(permissions.getMenuName());
            else
                return StringUtils.INSTANCE.decodedTitle(getAppContext().getString(R.string.DEPT_VIEW));
        }
        return getStringValue(R.string.PLEASE_SELECT);
    }
    /**
     * Orders permissions by ascending sequence number. It calls compareTo on o1's sequence number,
     * so each compared permission needs a non-null sequence number.
     */
    private class PermissionSeqComparator implements Comparator<RSPPermissions> {
        @Override
        public int compare(RSPPermissions o1, RSPPermissions o2) {
            return o1.getSeqNo().compareTo(o2.getSeqNo());
        }
    }

    /**
     * Builds the top block of the menu in this order: view type, unit, department, language,
     * current role, assumable role. The view-type row and the two role rows are each followed or
     * preceded by a separator, and the block always ends with one.
     */
    private void addUnitMenu(ArrayList<AppModel> menuArray) {
        ArrayList<AppModel> unitArray = new ArrayList<>(0);

        // Model for View Type
        if ((MyWorkPermissionCache.getInstance().isStoreView() ||
                MyWorkPermissionCache.getInstance().isMyView() ||
                MyWorkPermissionCache.getInstance().isDeptView()) &&
                ("S".equals(RSPSession.getInstance().getUnitCategory()))) {
            // Added only for units whose category is "S" and only when at least one view
            // permission is held. Its subtitle comes from getViewTypeTitle.
            AppModel viewTypeModel = new AppModel(UtilsAboutConstants.ID_VIEW_TYPE,
                    StringUtils.INSTANCE.decodedTitle(getAppContext().getString(R.string.SEL_VIEW_TYPE)),
                    getAppContext().getString(R.string.mwconfig_VIEW_TYPE));
            viewTypeModel.setSubMenu(true);
            viewTypeModel.setSubMenuText(getViewTypeTitle());
            viewTypeModel.setEnableClick(true);
            unitArray.add(viewTypeModel);
            unitArray.add(getListSeparator());
        }

        //Units
        AppModel unitSwitchModel = new AppModel(UtilsAboutConstants.ID_SWITCH_UNIT,
                StringUtils.INSTANCE.decodedTitle(getAppContext().getString(R.string.UNIT_NAME)),
                getAppContext().getString(R.string.mwconfig_SWITCH_UNIT));
        unitSwitchModel.setSubMenu(true);
        unitSwitchModel.setSubMenuText(RSPSession.getInstance().getUnitName());
        // The unit row is always shown, but it takes clicks only when the session allows switching
        // units.
        unitSwitchModel.setEnableClick(RSPSession.getInstance().isUnitSwitch());
        unitArray.add(unitSwitchModel);

        // Fall back to the second stored department list when the first is missing
        ArrayList<UserDepartment> departments = GlobalData.getInstance().get("9",
                new TypeToken<ArrayList<UserDepartment>>() {
                }.getType());
        if (departments == null)
            departments = GlobalData.getInstance().get("8",
                    new TypeToken<ArrayList<UserDepartment>>() {
                    }.getType());

        AppModel deptSwitchModel = new AppModel(UtilsAboutConstants.ID_SWITCH_DEPARTMENT,
                StringUtils.INSTANCE.decodedTitle(getAppContext().getString(R.string.DEPARTMENT)),
                getAppContext().getString(R.string.mwconfig_SWITCH_DEPART));
        deptSwitchModel.setSubMenu(true);
        // Removes one trailing comma from the session's department name before showing it.
        deptSwitchModel.setSubMenuText(kotlin.text.StringsKt.removeSuffix(RSPSession.getInstance().getDepartmentName(), ","));
        // The department row can be clicked only when a department list was found under either key
        // and the unit category is not "S". In an "S" unit the row is shown but disabled.
        deptSwitchModel.setEnableClick(!SelneVioUtils.isListEmpty(departments) && !"S".equals(RSPSession.getInstance().getUnitCategory()));
        unitArray.add(deptSwitchModel);

        AppModel languageSetupModel = new AppModel(UtilsAboutConstants.ID_LANGUAGE_SETUP,
                StringUtils.INSTANCE.decodedTitle(getAppContext().getString(R.string.LANGUAGE)),
                getAppContext().getString(R.string.mwconfig_LANGUAGE_SETUP));
        languageSetupModel.setSubMenu(true);
        // The language row is left out entirely when no languages are enabled.
        if(AppSettings.getInstance().hasEnabledLanguages()) {
            List<RSPUserLanguage> langList = AppSettings.getInstance().getEnabledLanguages();
            // The subtitle is the display text of the first enabled language whose alpha code
            // matches the session language code, ignoring case. If no language matches, no
            // subtitle is set but the row is still added.
            for (RSPUserLanguage rspUserLang : langList) {
                if (RSPSession.getInstance().getLangCode().
                        equalsIgnoreCase(rspUserLang.getLangAlphaCode())) {
                    languageSetupModel.setSubMenuText(rspUserLang.getLangDisplayText());
                    break;
                }
            }
            languageSetupModel.setEnableClick(true);
            unitArray.add(languageSetupModel);
        }

        if (RSPUserData.getInstance() != null && RSPUserData.getInstance().getUserInfo() != null
                && RSPUserData.getInstance().getUserInfo().getCurrentRoles() != null &&
                RSPUserData.getInstance().getUserInfo().getCurrentRoles().size() > 0) {
            // Only the first current role is used, and only when its assume label is non-empty.
            // The row is display-only, since clicks are disabled, and a separator goes in front of
            // it.
            AssumableRole assumableRole = RSPUserData.getInstance().getUserInfo().getCurrentRoles().get(0);
            if (!TextUtils.isEmpty(assumableRole.getAssumeLabel())) {
                AppModel manageDutyEndModel = new AppModel(UtilsAboutConstants.ID_CUURENT_ROLE,
                        StringUtils.INSTANCE.decodedTitle(assumableRole.getAssumeLabel()),
                        getAppContext().getString(R.string.mwconfig_ASSIGN_DUTY_MANGER));
                manageDutyEndModel.setSubMenu(true);
                manageDutyEndModel.setEnableClick(false);
                unitArray.add(getListSeparator());
                unitArray.add(manageDutyEndModel);
            }
        }

        ArrayList<AssumableRole> assumableRoleArray = null;
        if (RSPUserData.getInstance() != null && RSPUserData.getInstance().getUserInfo() != null &&
                RSPUserData.getInstance().getUserInfo().getAssumableRoles() != null)
            assumableRoleArray = RSPUserData.getInstance().getUserInfo().getAssumableRoles();

        if (!SelneVioUtils.isListEmpty(assumableRoleArray)) {
            // Only the first assumable role is offered. It needs a non-empty role id, and its
            // label is shown in the header color as a clickable row.
            AssumableRole assumableRole = assumableRoleArray.get(0);
            if (!TextUtils.isEmpty(assumableRole.getAsumeRoleId())) {
                AppModel manageDutyBeginModel = new AppModel(UtilsAboutConstants.ID_ASSIGN_DUTY_MGR, StringUtils.INSTANCE.decodedTitle(assumableRole.getAssumeLabel()),
                        getAppContext().getString(R.string.mwconfig_ASSIGN_DUTY_MANGER));
                manageDutyBeginModel.setSubMenu(true);
                manageDutyBeginModel.setTextColor(RSPStyle.INSTANCE.getColor(RSPColor.HEADER_COLOR));
                manageDutyBeginModel.setEnableClick(true);
                unitArray.add(manageDutyBeginModel);
            }
        }
        unitArray.add(getListSeparator());
        menuArray.addAll(unitArray);
    }

    @Override
    public ArrayList<AppModel> addViewTypesList() {
        String viewType = GlobalData.getInstance().getString("D12118");
        ArrayList<AppModel> viewTypeArray = new ArrayList<>(0);
        if ("S".equals(RSPSession.getInstance().getUnitCategory())) {
            if (MyWorkPermissionCache.getInstance().isMyView() && !"MV".equals(viewType)) {
                String menuName;
                // Uses the cached permission's menu name when it is non-empty, otherwise the
                // MY_VIEW resource title. The Store and Dept blocks below follow the same pattern
                // with their own defaults.
                RSPPermissions permissions=MyWorkPermissionCache.getInstance().getTempPermission(getAppContext().getString(R.string.mwconfig_PERM_MY_VIEW));
                if(permissions!=null && !TextUtils.isEmpty(permissions.getMenuName()))
                    menuName=StringUtils.INSTANCE.decodedTitle(permissions.getMenuName());
                else
                    menuName=StringUtils.INSTANCE.decodedTitle(getAppContext().getString(R.string.MY_VIEW));
                AppModel myViewModel = new AppModel(UtilsAboutConstants.ID_MY_VIEW,
                        menuName,
                        getAppContext().getString(R.string.mwconfig_PERM_MY_VIEW));
                myViewModel.setEnableClick(true);
                myViewModel.setViewType(true);
                myViewModel.setTextColor(RSPStyle.INSTANCE.getColor(RSPColor.DARK_GRAY));
                viewTypeArray.add(myViewModel);
            }

            if (MyWorkPermissionCache.getInstance().isStoreView() && !"SV".equals(viewType)) {
                String menuName;
                RSPPermissions permissions=MyWorkPermissionCache.getInstance().getTempPermission(getAppContext().getString(R.string.mwconfig_PERM_STORE_VIEW));
                if(permissions!=null && !TextUtils.isEmpty(permissions.getMenuName()))
                    menuName=StringUtils.INSTANCE.decodedTitle(permissions.getMenuName());
                else
                    menuName=StringUtils.INSTANCE.decodedTitle(getAppContext().getString(R.string.STORE_VIEW));
                AppModel storeViewModel = new AppModel(UtilsAboutConstants.ID_STORE_VIEW,
                        menuName,
                        getAppContext().getString(R.string.mwconfig_PERM_STORE_VIEW));
                storeViewModel.setEnableClick(true);
                storeViewModel.setViewType(true);
                storeViewModel.setTextColor(RSPStyle.INSTANCE.getColor(RSPColor.DARK_GRAY));
                viewTypeArray.add(storeViewModel);
            }

            if (MyWorkPermissionCache.getInstance().isDeptView()) {
                String menuName;
                RSPPermissions permissions=MyWorkPermissionCache.getInstance().getTempPermission(getAppContext().getString(R.string.mwconfig_PERM_DEPT_VIEW));
                if(permissions!=null && !TextUtils.isEmpty(permissions.getMenuName()))
                    menuName=StringUtils.INSTANCE.decodedTitle(permissions.getMenuName());
                else
                    menuName=StringUtils.INSTANCE.decodedTitle(getAppContext().getString(R.string.DEPT_VIEW));
                AppModel deptViewModel = new AppModel(UtilsAboutConstants.ID_DEPT_VIEW,
                        menuName,
                        getAppContext().getString(R.string.mwconfig_PERM_DEPT_VIEW));
                deptViewModel.setEnableClick(true);
                deptViewModel.setViewType(true);
                deptViewModel.setTextColor(RSPStyle.INSTANCE.getColor(RSPColor.DARK_GRAY));

                viewTypeArray.add(deptViewModel);
            }
        }
        return viewTypeArray;
    }

    /**
     * Returns null until loadModule has called initJobQueue.
     */
    public com.path.android.jobqueue.JobManager getJobManager() {
        return jobManager;
    }

    /**
     * Public builder for the Forms entry. Its title comes from the cached permission's menu name
     * or from the FORMS resource, and its badge comes from the walk table row for module id 3,
     * with 0 when there is no row.
     */
    public AppModel createFormsModel() {
        RSPPermissions permissions=MyWorkPermissionCache.getInstance().getTempPermission(getAppContext().getString(com.valmeza.android.mywork1610.R.string.mwconfig_PERM_FORM));
        String menuName;
        if(permissions!=null && !TextUtils.isEmpty(permissions.getMenuName()))
            menuName=StringUtils.INSTANCE.decodedTitle(permissions.getMenuName());
        else
            menuName= StringUtils.INSTANCE.decodedTitle(getAppContext().getString(R.string.FORMS));
        AppModel formModel = new AppModel(UtilsAboutConstants.MYWORK_MENU, menuName,
                getAppContext().getString(com.valmeza.android.mywork1610.R.string.mwconfig_PERM_FORM));
        BadgeCount formCount = DataFactory.getInstance().getWalkDao().findByModuleId(3);
        formModel.setBadgeCount(formCount != null ? formCount.getCount() : 0);
        formModel.setApp(true);
        return formModel;
    }

    /**
     * Builds the TeldaLio entry under the store-walk permission string. The title falls back to
     * the STORE_WALK resource, and the badge comes from module id 4, with 0 when there is no row.
     */
    public AppModel createTeldaLioModel() {
        RSPPermissions permissions=MyWorkPermissionCache.getInstance().getTempPermission(getAppContext().getString(com.valmeza.android.mywork1610.R.string.mwconfig_PERM_STORE_WALK));
        String menuName;
        if(permissions!=null && !TextUtils.isEmpty(permissions.getMenuName()))
            menuName=StringUtils.INSTANCE.decodedTitle(permissions.getMenuName());
        else
            menuName= StringUtils.INSTANCE.decodedTitle(getAppContext().getString(R.string.STORE_WALK));
        AppModel teldaLioModel = new AppModel(UtilsAboutConstants.MYWORK_MENU, menuName,
                getAppContext().getString(com.valmeza.android.mywork1610.R.string.mwconfig_PERM_STORE_WALK));
        BadgeCount teldaLioCount = DataFactory.getInstance().getWalkDao().findByModuleId(4);
        teldaLioModel.setBadgeCount(teldaLioCount != null ? teldaLioCount.getCount() : 0);
        teldaLioModel.setApp(true);
        return teldaLioModel;
    }

    @Override
    public ArrayList<AppModel> getAppModelList() {
        ArrayList<AppModel> menuArray = new ArrayList<>(0);
        addUnitMenu(menuArray);
        addPrimaryApps(menuArray);

        menuArray.addAll(super.getAppModelList());

        if (new UrlUtils(getAppContext()).isEnvironmentExist(768)) {
            addRtmMenu(menuArray);
        }
        addSettingsItems(menuArray);

        if (GlobalData.getInstance().getBoolean("143")) {
            AppModel aboutModel = new AppModel(UtilsAboutConstants.MYWORK_MENU,
                    StringUtils.INSTANCE.decodedTitle(getAppContext().getString(R.string.ABOUT)),
                    getAppContext().getString(R.string.mwconfig_PERM_ABOUT)
            );
            // The About entry is marked as a separate menu item and drawn in the header color,
            // apart from the regular rows.
            aboutModel.setSeprateMenu(true);
            aboutModel.setTextColor(RSPStyle.INSTANCE.getColor(RSPColor.HEADER_COLOR));
            menuArray.add(aboutModel);
        }
        return menuArray;
    }

    @Override
    public void loadModule(Context context, Bundle moduleContent) {
        super.loadModule(context, moduleContent);
        initJobQueue();
        new RflxLaunchers(context).setLogoutPackage("com.valmeza.android.components.receivers.MWLogoutReceiver");
        initialization(getAppContext(), 512);
    }

    @Override
    public void initialization(Context appContext, int appType) {
        super.initialization(appContext,appType);
        setAppLevelPreferences();
    }
}

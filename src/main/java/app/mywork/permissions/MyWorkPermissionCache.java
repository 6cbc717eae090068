/*
 * Caches the user's menu permissions in a secured preferences file named "TempUserPerm", keyed by
 * the hex form of each menu id with the value true. storePermissions rewrites that file from a
 * list of permissions. It also gathers tracked menu ids with a positive sequence number into a
 * sorted tab list in GlobalData, and copies a few specific permissions into GlobalData. The is*
 * queries each look up one configured menu id's hex key, and getTempPermission does the same for
 * any id. The queries return false or null until a storePermissions commit has written the key.
 */
package app.mywork.permissions;

import android.content.SharedPreferences;

import com.valmeza.android.account.managers.models.usersession.RSPPermissions;
import com.valmeza.android.account.managers.utils.SecuredSharedPreferences;
import com.valmeza.android.components.RSPApplication;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.R;
import com.valmeza.android.utils.storage.GlobalData;
import com.valmeza.android.utils.string.Hex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/*
 * This object wraps the user cache related to my-work actions
 */
public class MyWorkPermissionCache {

    /**
     * Single shared instance; the class holds no other state, since all data lives in the
     * preferences file and GlobalData.
     */
    private static MyWorkPermissionCache instance;

    private MyWorkPermissionCache() {

    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static MyWorkPermissionCache getInstance() {
        if (instance == null) {
            instance = new MyWorkPermissionCache();
        }
        return instance;
    }

    /**
     * returns RSPPermissions object with temporary permission retrieved on a menu
     * item login
     *
     * @return RSPPermissions object when temporary permission exists.
     */
    public RSPPermissions getTempPermission(String queryString) {
        // Answers from the stored flag alone: when the hex key for queryString is absent or false,
        // null is returned and no RSPPermissions is built.
        if (SecuredSharedPreferences.Companion.getPrefs(RSPApplication.getAppContext(), "TempUserPerm").getBoolean(
                Hex.toHex(queryString), false))
            return new RSPPermissions().getPerm(queryString);

        return null;
    }

    /**
     * This method purpose is to Store permissions from multi login (temp) when Menu is clicked
     *
     * @param list Temp perm list
     * @return empty string on success, otherwise the no-permission error message
     */
    public String storePermissions(List<RSPPermissions> list) {

        SharedPreferences prefs = SecuredSharedPreferences.Companion.getPrefs(RSPApplication.getAppContext(), "TempUserPerm");
        SharedPreferences.Editor editor = prefs.edit();
        // On commit, an editor applies clear() before its puts, so every earlier flag is dropped
        // and only the flags put in this call remain.
        editor.clear();

        try {

            // For a list that isListEmpty reports as empty, the loop is skipped and the method
            // falls through to the final no-permission return, with the emptied file still
            // committed.
            if (!SelneVioUtils.isListEmpty(list)) {
                ArrayList<RSPPermissions> tabsList = new ArrayList<RSPPermissions>();

                for (int i = 0; i < list.size(); ++i) {
                    RSPPermissions perm = list.get(i);

                    // Every permission in the list gets a flag, whether or not it also becomes a
                    // tab.
                    editor.putBoolean(Hex.toHex(perm.getMenuId()), true);

                    // adding tabs
                    if (perm.getSeqNo()!=null && SelneVioUtils.parseIntOrNegativeOne(perm.getSeqNo()) > 0 && isTrackedPermission(perm.getMenuId())) {
                        // Reached only for a tracked menu id whose sequence number is non-null and
                        // passes parseIntOrNegativeOne with a value above zero. For example, seqNo
                        // "3" on the calendar id gives tab position 3. Any parseInt failure here
                        // is caught below.
                        perm.setTabPosition(Integer.parseInt(perm.getSeqNo()));
                        tabsList.add(perm);
                    }

                    // check and store page refresh perm seperatedly
                    if (RSPApplication.getAppContext().getString(R.string.mwconfig_PERM_PAGE_REFRESH).equals(perm.getMenuId()))
                        GlobalData.getInstance().setString(GlobalData.DEFAULT_SORT_ORDER, perm.getSortOrder());

                    // check and store Store Projects perm seperatedly
                    if (RSPApplication.getAppContext().getString(R.string.mwconfig_PERM_STORE_PROJECTS).equals(perm.getMenuId()))
                        GlobalData.getInstance().setString(RSPApplication.getAppContext().getString(R.string.mwconfig_PERM_STORE_PROJECTS), RSPApplication.getAppContext().getString(R.string.mwconfig_PERM_STORE_PROJECTS));

                    // check and store Store Suggested Date Projects perm separately
                    if (RSPApplication.getAppContext().getString(R.string.mwconfig_PERM_STORE_SUGGESTED_DATE_PROJECTS).equals(perm.getMenuId()))
                        GlobalData.getInstance().setString(RSPApplication.getAppContext().getString(R.string.mwconfig_PERM_STORE_SUGGESTED_DATE_PROJECTS), RSPApplication.getAppContext().getString(R.string.mwconfig_PERM_STORE_SUGGESTED_DATE_PROJECTS));


                }
                if (!SelneVioUtils.isListEmpty(tabsList)) {
                    // Sorting uses RSPPermissions' own natural ordering. The sorted list is
                    // published under TAB_SEQUENCE_LIST, and the empty string tells the caller the
                    // store succeeded.
                    Collections.sort(tabsList);
                    GlobalData.getInstance().put(GlobalData.TAB_SEQUENCE_LIST, tabsList);
                    return "";
                }
                else {
                    editor.clear();
                    // A list with permissions but no qualifying tab reports the no-permission
                    // message. Any GlobalData values set during the loop stay in place.
                    return RSPApplication.getAppContext().getString(R.string.USER_NO_PERMISSION);  // setting error.
                }
            }


        } catch (NumberFormatException e) {
            // A parse failure ends with the no-permission message; the flags put before it are
            // still committed by the finally block.
            return RSPApplication.getAppContext().getString(R.string.USER_NO_PERMISSION);
        } finally {
            // commit writes synchronously and runs on every exit. Exceptions other than
            // NumberFormatException still propagate after it.
            editor.commit();
        }
        // Reached only when the list was empty according to isListEmpty, since the non-empty
        // branch always returns.
        return RSPApplication.getAppContext().getString(R.string.USER_NO_PERMISSION);
    }

    /**
     * Each is* query below reopens "TempUserPerm" and reads the flag under the hex key of one
     * configured menu id, defaulting to false. Its answer therefore reflects the last
     * storePermissions commit.
     */
    public boolean isGeneralMessages() {

        SharedPreferences prefs = SecuredSharedPreferences.Companion.getPrefs(RSPApplication.getAppContext(), "TempUserPerm");
        return prefs.getBoolean(Hex.toHex(RSPApplication.getAppContext().getString(R.string.mwconfig_PERM_GENERAL_MESSAGES)), false);
    }

    public boolean isFormsPublished() {

        SharedPreferences prefs = SecuredSharedPreferences.Companion.getPrefs(RSPApplication.getAppContext(), "TempUserPerm");
        return prefs.getBoolean(Hex.toHex(RSPApplication.getAppContext().getString(R.string.mwconfig_PERM_FORMS_PUBLISHED)), false);
    }

    public boolean isFormsAwaitApproval() {

        SharedPreferences prefs = SecuredSharedPreferences.Companion.getPrefs(RSPApplication.getAppContext(), "TempUserPerm");
        return prefs.getBoolean(Hex.toHex(RSPApplication.getAppContext().getString(R.string.mwconfig_PERM_FORMS_AWAIT_APPROVAL)), false);
    }

    public boolean isFormsAwaitAuthorize() {

        SharedPreferences prefs = SecuredSharedPreferences.Companion.getPrefs(RSPApplication.getAppContext(), "TempUserPerm");
        return prefs.getBoolean(Hex.toHex(RSPApplication.getAppContext().getString(R.string.mwconfig_PERM_FORMS_AWAIT_AUTHORIZE)), false);
    }

    public boolean isFormsSubmitted() {

        SharedPreferences prefs = SecuredSharedPreferences.Companion.getPrefs(RSPApplication.getAppContext(), "TempUserPerm");
        return prefs.getBoolean(Hex.toHex(RSPApplication.getAppContext().getString(R.string.mwconfig_PERM_FORMS_SUBMITTED)), false);
    }

    public boolean isStoreView() {

        SharedPreferences prefs = SecuredSharedPreferences.Companion.getPrefs(RSPApplication.getAppContext(), "TempUserPerm");
        return prefs.getBoolean(Hex.toHex(RSPApplication.getAppContext().getString(R.string.mwconfig_PERM_STORE_VIEW)), false);
    }

    /**
     * Reads only the preferences flag; the copy that storePermissions also puts in GlobalData for
     * this id is not consulted here.
     */
    public boolean isStoreProjects() {

        SharedPreferences prefs = SecuredSharedPreferences.Companion.getPrefs(RSPApplication.getAppContext(), "TempUserPerm");
        return prefs.getBoolean(Hex.toHex(RSPApplication.getAppContext().getString(R.string.mwconfig_PERM_STORE_PROJECTS)), false);
    }

    /**
     * Like isStoreProjects, this checks the preferences flag and ignores the GlobalData entry
     * written for the same id.
     */
    public boolean isStoreSuggestedDateProjects() {

        SharedPreferences prefs = SecuredSharedPreferences.Companion.getPrefs(RSPApplication.getAppContext(), "TempUserPerm");
        return prefs.getBoolean(Hex.toHex(RSPApplication.getAppContext().getString(R.string.mwconfig_PERM_STORE_SUGGESTED_DATE_PROJECTS)), false);
    }

    public boolean isCalendar() {

        SharedPreferences prefs = SecuredSharedPreferences.Companion.getPrefs(RSPApplication.getAppContext(), "TempUserPerm");
        return prefs.getBoolean(Hex.toHex(RSPApplication.getAppContext().getString(R.string.mwconfig_PERM_CALENDAR)), false);
    }

    public boolean isActOnWalk() {

        SharedPreferences prefs = SecuredSharedPreferences.Companion.getPrefs(RSPApplication.getAppContext(), "TempUserPerm");
        return prefs.getBoolean(Hex.toHex(RSPApplication.getAppContext().getString(R.string.mwconfig_PERM_ACT_ON_WALK)), false);
    }

    public boolean isTeldaLio() {

        SharedPreferences prefs = SecuredSharedPreferences.Companion.getPrefs(RSPApplication.getAppContext(), "TempUserPerm");
        // The menu id here comes from the mywork1610 module's R class, not the utils R used by
        // most other queries.
        return prefs.getBoolean(Hex.toHex(RSPApplication.getAppContext().getString(com.valmeza.android.mywork1610.R.string.mwconfig_PERM_STORE_WALK)), false);
    }

    public boolean isTeldaLioCal() {
        SharedPreferences prefs = SecuredSharedPreferences.Companion.getPrefs(RSPApplication.getAppContext(), "TempUserPerm");
        return prefs.getBoolean(Hex.toHex(RSPApplication.getAppContext().getString(R.string.mwconfig_PERM_STORE_WALK_CAL)), false);
    }

    public boolean isScheduleWalk() {

        SharedPreferences prefs = SecuredSharedPreferences.Companion.getPrefs(RSPApplication.getAppContext(), "TempUserPerm");
        return prefs.getBoolean(Hex.toHex(RSPApplication.getAppContext().getString(R.string.mwconfig_PERM_SCHEDULE_WALK)), false);
    }

    public boolean isActOnWalkTemplate() {

        SharedPreferences prefs = SecuredSharedPreferences.Companion.getPrefs(RSPApplication.getAppContext(), "TempUserPerm");
        return prefs.getBoolean(Hex.toHex(RSPApplication.getAppContext().getString(R.string.mwconfig_PERM_ACT_ON_WALK_TEMPLATE)), false);
    }

    public boolean isConductWalk() {

        SharedPreferences prefs = SecuredSharedPreferences.Companion.getPrefs(RSPApplication.getAppContext(), "TempUserPerm");
        return prefs.getBoolean(Hex.toHex(RSPApplication.getAppContext().getString(R.string.mwconfig_PERM_CONDUCT_WALK)), false);
    }

    public boolean isMessaging() {

        SharedPreferences prefs = SecuredSharedPreferences.Companion.getPrefs(RSPApplication.getAppContext(), "TempUserPerm");
        return prefs.getBoolean(Hex.toHex(RSPApplication.getAppContext().getString(R.string.mwconfig_PERM_MESSAGING)), false);
    }

    /**
     * Returns true whenever the permission was stored, even if it did not become a tab for lack of
     * a positive sequence number.
     */
    public boolean isIncoming() {

        SharedPreferences prefs = SecuredSharedPreferences.Companion.getPrefs(RSPApplication.getAppContext(), "TempUserPerm");
        return prefs.getBoolean(Hex.toHex(RSPApplication.getAppContext().getString(R.string.mwconfig_PERM_INCOMING)), false);
    }

    public boolean isSmartSearch() {

        SharedPreferences prefs = SecuredSharedPreferences.Companion.getPrefs(RSPApplication.getAppContext(), "TempUserPerm");
        return prefs.getBoolean(Hex.toHex(RSPApplication.getAppContext().getString(R.string.mwconfig_PERM_SMART_SEARCH)), false);
    }

    public boolean isEnableActNow () {

        SharedPreferences prefs = SecuredSharedPreferences.Companion.getPrefs(RSPApplication.getAppContext(), "TempUserPerm");
        return prefs.getBoolean(Hex.toHex(RSPApplication.getAppContext().getString(R.string.mwconfig_PERM_ENABLE_ACT_NOW)), false);
    }

    public boolean isForm() {
        SharedPreferences prefs = SecuredSharedPreferences.Companion.getPrefs(RSPApplication.getAppContext(), "TempUserPerm");
        // This id also comes from the mywork1610 R class and is one of the tracked tab ids.
        return prefs.getBoolean(Hex.toHex(RSPApplication.getAppContext().getString(com.valmeza.android.mywork1610.R.string.mwconfig_PERM_FORM)), false);
    }

    public boolean isMyView() {

        SharedPreferences prefs = SecuredSharedPreferences.Companion.getPrefs(RSPApplication.getAppContext(), "TempUserPerm");
        return prefs.getBoolean(Hex.toHex(RSPApplication.getAppContext().getString(R.string.mwconfig_PERM_MY_VIEW)), false);
    }

    public boolean isOverdue() {
        SharedPreferences prefs = SecuredSharedPreferences.Companion.getPrefs(RSPApplication.getAppContext(), "TempUserPerm");
        return prefs.getBoolean(Hex.toHex(RSPApplication.getAppContext().getString(R.string.mwconfig_PERM_OVERDUE)), false);
    }

    public boolean isDeptView() {

        SharedPreferences prefs = SecuredSharedPreferences.Companion.getPrefs(RSPApplication.getAppContext(), "TempUserPerm");
        return prefs.getBoolean(Hex.toHex(RSPApplication.getAppContext().getString(R.string.mwconfig_PERM_DEPT_VIEW)), false);
    }



    /*
     *  Returns true if you want to track menu ID on login process
     */
    private boolean isTrackedPermission(String menuId) {
        // Seven menu ids count as tabs: incoming, calendar, messaging, smart search, form, store
        // walk and overdue. Because equals on a resource string returns false for null, a null
        // menuId matches none of them.
        return RSPApplication.getAppContext().getString(R.string.mwconfig_PERM_INCOMING).equals(menuId)
                || RSPApplication.getAppContext().getString(R.string.mwconfig_PERM_CALENDAR).equals(menuId)
                || RSPApplication.getAppContext().getString(R.string.mwconfig_PERM_MESSAGING).equals(menuId)
                || RSPApplication.getAppContext().getString(R.string.mwconfig_PERM_SMART_SEARCH).equals(menuId)
                || RSPApplication.getAppContext().getString(com.valmeza.android.mywork1610.R.string.mwconfig_PERM_FORM).equals(menuId)
                || RSPApplication.getAppContext().getString(com.valmeza.android.mywork1610.R.string.mwconfig_PERM_STORE_WALK).equals(menuId)
                || RSPApplication.getAppContext().getString(R.string.mwconfig_PERM_OVERDUE).equals(menuId);
    }
}

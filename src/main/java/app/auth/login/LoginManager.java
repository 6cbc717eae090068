/*
 * Runs the server-side steps that set up a user's session after sign-in. It signs the user in and
 * caches permissions, loads organisation and department data, switches the active department and
 * saves view perspectives, reads geofence settings, and loads system setup codes. Every server
 * call uses Retrofit's blocking execute(), so callers must run these methods off the main thread.
 * Most results are written into the GlobalData and RSPSession singletons and the
 * MyWorkPermissionCache rather than returned, so later steps and other screens read them from
 * there. The Runnable factories each count down a caller-supplied CountDownLatch, so several loads
 * can run in parallel and be awaited together.
 */
package app.auth.login;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valmeza.android.account.managers.models.usersession.AssumableRole;
import com.valmeza.android.account.managers.models.usersession.RSPPermissions;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.account.managers.models.usersession.RSPUserData;
import com.valmeza.android.account.managers.models.usersession.RSPUserDataResponse;
import com.valmeza.android.components.RSPApplication;
import com.valmeza.android.components.api.OrganizationApi;
import com.valmeza.android.components.api.UserSessionApi;
import com.valmeza.android.components.data.DataFactory;
import com.valmeza.android.selnevio.model.login.PerspectiveDataItem;
import com.valmeza.android.selnevio.model.login.PerspectiveDataResponse;
import com.valmeza.android.selnevio.model.userhierarchy.UserDepartment;
import com.valmeza.android.selnevio.model.userhierarchy.UserUnit;
import com.valmeza.android.selnevio.network.ServiceFactory;
import com.valmeza.android.selnevio.project.leadership.models.OrgExclLvl;
import com.valmeza.android.selnevio.utils.AppConstants;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.R;
import com.valmeza.android.utils.dialogs.DialogUtils;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.storage.GlobalData;
import com.valmeza.android.utils.stringcache.RspStringsLoader;

import app.mywork.permissions.MyWorkPermissionCache;
import app.version.VersionValidator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Instances hold only a context. All other state lives in the shared singletons, so every instance
 * reads and writes the same session, permission and GlobalData values.
 */
public class LoginManager {
    private static final String TAG = "RSPLoginManager";

    /**
     * Instance methods use this context to create API services and look up error strings. The
     * static fetchExecutionLevel and checkGeofence take their own context instead.
     */
    private Context mContext;


    public LoginManager(Context context) {
        mContext = context;
    }


    /**
     * Hands the server's permission list to the MyWorkPermissionCache singleton and returns
     * whatever string the cache produces. loadUserSession returns that string as its success
     * result, and the view and setup checks later in this class depend on the cache having been
     * filled here.
     */
    private String compileUserSessionData(ArrayList<RSPPermissions> permissionID) {
        return MyWorkPermissionCache.getInstance()
            .storePermissions(permissionID);
    }

    /**
     * Blocking and static. It reads organisation details using the login auth token, domain and
     * language from RSPSession. The body is an envelope whose "response" field holds a second JSON
     * string, which Gson maps to OrgExclLvl. Every exception is logged and swallowed, so callers
     * cannot tell a failure apart from a response that stored nothing.
     */
    public static void fetchExecutionLevel(Context context) {
        try {
            OrganizationApi api = ServiceFactory.INSTANCE.createServiceForProduct(
                context, OrganizationApi.class, 512);
            Response<String> response = api
                .getOrgDetails(RSPSession.getInstance()
                                   .getLoginAuthToken(), RSPSession.getInstance()
                                   .getDomainId(), RSPSession.getInstance()
                                   .getLangCode()).execute();
            String serverResp = response.body();
            // A null or empty body is only logged. Retrofit's body() is null for unsuccessful HTTP
            // responses, so those end up here as well.
            if (!TextUtils.isEmpty(serverResp)) {
                JSONObject jsonObject = new JSONObject(serverResp);

                // A non-OK outer status skips storage without logging anything, unlike the
                // empty-body case above.
                if (jsonObject.has("status") && AppConstants.statusOk.equalsIgnoreCase(
                    jsonObject.getString("status")) && jsonObject.has("response")) {
                    OrgExclLvl data = new Gson().fromJson(
                        jsonObject.getString("response"), OrgExclLvl.class);
                    // The inner meta status must also be OK and the org list must be non-empty.
                    // Any failed check returns before GlobalData is touched, so earlier values
                    // under "45" and "46" are kept.
                    if (data == null || data.getMeta() == null || !AppConstants.statusOk.equalsIgnoreCase(data
                                                                                                    .getMeta()
                                                                                                    .getStatus()) || SelneVioUtils.isListEmpty(
                        data.getOrgData())) return;

                    // The map is keyed by group level, so a repeated level keeps its last entry.
                    // If several entries are flagged default, the last one is the one left under
                    // "46".
                    Map<String, OrgExclLvl.OrgData> orgDataMap = new HashMap(0);
                    for (OrgExclLvl.OrgData orgData : data.getOrgData()) {
                        orgDataMap.put(orgData.getGrpLevel(), orgData);
                        if (orgData.isDefault()) {
                            GlobalData.getInstance().put("46", orgData);
                        }
                    }
                    // Stored only after the loop completes, so "45" is replaced as a whole rather
                    // than merged with older entries.
                    GlobalData.getInstance().put("45", orgDataMap);
                }
            } else {
                RflxLoggerUtil.INSTANCE.e(TAG, "Error while fetching getOrgDetails in getExecutionLevel !");
            }
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException(TAG, e);
        }
    }

    /**
     * Walks the department tree depth-first, storing each department before its children. A root A
     * with children B and C, where C has child D, yields insertion order A, B, C, D. A repeated id
     * overwrites its name but keeps its first position, because LinkedHashMap keeps the original
     * insertion order on re-put. Each department's name is trimmed, so names are expected to be
     * non-null.
     */
    private void collectDepartmentNames(UserDepartment department,
                                        LinkedHashMap<String, String> departmentMap) {
        if (department != null) {
            departmentMap.put(department.getDeptId(), department.getDeptName().trim());
            ArrayList<UserDepartment> childDepartments = department.getChildDepartments();
            if (!SelneVioUtils.isListEmpty(childDepartments)) {
                for (UserDepartment userDepartment : childDepartments) {
                    collectDepartmentNames(userDepartment, departmentMap);
                }
            }
        }
    }

    /**
     * First tries the requested view type, but only if the permission cache allows it. Otherwise
     * it falls back to the first permitted view in the fixed order MV, SV, DV. Example: a request
     * for "DV" when only store view is permitted stores "SV". An empty or unknown request goes
     * straight to the fallback. If no view is permitted, "D12118" is left unchanged.
     */
    private void applyViewTypeSetting(final String viewType) {
        if ("MV".equals(viewType) && MyWorkPermissionCache
            .getInstance().isMyView()) {
            GlobalData.getInstance().setString("D12118",
                                               "MV"
            );
        } else if ("SV".equals(viewType) && MyWorkPermissionCache
            .getInstance().isStoreView()) {
            GlobalData.getInstance().setString("D12118", "SV"
            );
        } else if ("DV".equals(viewType) && MyWorkPermissionCache
            .getInstance().isDeptView()) {
            GlobalData.getInstance().setString("D12118",
                                               "DV"
            );
        } else if (MyWorkPermissionCache.getInstance().isMyView()) {
            GlobalData.getInstance().setString("D12118", "MV"
            );
        } else if (MyWorkPermissionCache.getInstance().isStoreView()) {
            GlobalData.getInstance().setString("D12118",
                                               "SV"
            );
        } else if (MyWorkPermissionCache.getInstance().isDeptView()) {
            GlobalData.getInstance().setString("D12118",
                                               "DV"
            );
        }
    }

    /**
     * The second argument, not the department name, decides the call. If it equals
     * FetchTask.primaryCode the DEPT_VIEW perspective is removed; otherwise it is saved.
     * switchDepartment passes its viewType in this position. The outcome is only logged, and
     * nothing is returned to the caller.
     */
    private void fetchUserPerspective(String deptId, String deptName) {
        String serverResp = "";
        HashMap<String, String> params = buildPerspectiveParams(deptId, deptName, "DEPT_VIEW",
                                                                ""
        );
        try {
            if (!FetchTask.primaryCode.equals(deptName)) {
                serverResp = ServiceFactory.INSTANCE.createServiceForProduct(mContext,
                                                                             UserSessionApi.class,
                                                                             512
                ).savePerspective(params).execute().body();
            } else {
                serverResp = ServiceFactory.INSTANCE.createServiceForProduct(mContext,
                                                                             UserSessionApi.class,
                                                                             512
                ).removePerspective(params).execute().body();
            }

        } catch (Exception exception) {
            RflxLoggerUtil.INSTANCE.logException(TAG, exception);
        }
        // Success means the raw body equals statusOk, ignoring case. After an exception the body
        // stays empty, and an HTTP error gives null, so both log as an error.
        if (AppConstants.statusOk.equalsIgnoreCase(serverResp)) {
            RflxLoggerUtil.INSTANCE.logToFile("i\\ " + TAG + " :  Perspective with "
                                                  .concat("serverResp " + serverResp));
        } else {
            RflxLoggerUtil.INSTANCE.e(TAG, "Error in UserPerspective ");
        }
    }

    /**
     * Called from switchDepartment with (deptId, viewType, viewCode), so deptName here receives
     * the view type and viewType receives the view code. It saves a VIEWS perspective and then
     * reloads the default perspective even when the save failed.
     */
    private void fetchViewsPerspective(String deptId, String deptName, String viewType) {
        String serverResp = "";
        HashMap<String, String> params = buildPerspectiveParams(deptId, deptName, "VIEWS",
                                                                viewType
        );
        try {
            serverResp = ServiceFactory.INSTANCE.createServiceForProduct(mContext,
                                                                         UserSessionApi.class,
                                                                         512
            ).savePerspective(params).execute().body();
        } catch (Exception exception) {
            RflxLoggerUtil.INSTANCE.logException(TAG, exception);
        }

        if (AppConstants.statusOk.equalsIgnoreCase(serverResp)) {
            RflxLoggerUtil.INSTANCE.logToFile("i\\ " + TAG + " :  Perspective with "
                                                  .concat("serverResp " + serverResp));
        } else {
            RflxLoggerUtil.INSTANCE.e(TAG, "Error in UserPerspective ");
        }
        // Passing true skips the store default-view config lookup, so the view comes from the
        // saved perspective list. If that path switches department, it calls switchDepartment with
        // an empty viewType, so this method is not re-entered.
        loadDefaultPerspective(true);

    }

    /**
     * Builds the parameters shared by the save and remove perspective calls. A non-empty viewType
     * adds viewType and unitCategory "S". criteria is added only when deptName equals
     * FetchTask.secondaryCode, and then a single trailing comma is cut. Example: "12,15," becomes
     * "12,15", but "12,," only becomes "12,". This uses getAuthToken, while the org and geofence
     * calls use getLoginAuthToken.
     */
    private HashMap<String, String> buildPerspectiveParams(String deptId, String deptName,
                                                           String category, String viewType) {
        HashMap<String, String> params = new HashMap(0);
        params.put("domainId", RSPSession.getInstance().getDomainId());
        params.put("category", category);

        if (!TextUtils.isEmpty(viewType)) {
            params.put("viewType", viewType);
            params.put("unitCategory", "S");
        }
        if (FetchTask.secondaryCode.equals(deptName)) {
            if (deptId.endsWith(",")) {
                deptId = deptId.substring(0, deptId.length() - 1);
            }
            params.put("criteria", deptId);
        }
        params.put("tabId", String.valueOf(-1));
        params.put("userId", RSPSession.getInstance().getUserId());
        params.put("storeId", RSPSession.getInstance().getUnitId());
        params.put("authToken", RSPSession.getInstance().getAuthToken());
        return params;
    }

    /**
     * Returns a status code that getLocationStatusMessage turns into text. 0 means the check is
     * disabled, does not apply, is allowed without GPS, or failed. 2 means GPS is unavailable and
     * not allowed. 3 means the unit's coordinates are missing. 4 means the latitude, longitude and
     * radius were stored under "59", "60" and "61". Every exception is logged and ends in 0.
     */
    public int checkGeofence(Context context, String ul_id, boolean isHomeUnit) {
        try {
            if (!AppSettings.getInstance().isGeoFenceEnabled()) return 0;
            RflxLoggerUtil.INSTANCE.logToFile("Checking Geo Fence attributes");
            UserSessionApi userSessionApi = ServiceFactory.INSTANCE.createServiceForProduct(context,
                                                                                            UserSessionApi.class,
                                                                                            512
            );
            Response<String> response = userSessionApi.getGeofenceDetailsForUnit(
                RSPSession.getInstance().getLoginAuthToken(),
                SelneVioUtils.getDomainKey2(context), ul_id).execute();
            String serverResp = response.body();
            RflxLoggerUtil.INSTANCE.logToFile("getGeofenceDetailsForUnit : " + serverResp);

            // An empty or non-JSON body throws here and falls to the catch, which returns 0.
            // getJSONObject likewise throws when "META" is missing.
            JSONObject jsonObject = new JSONObject(serverResp);
            JSONObject meta = jsonObject.getJSONObject("META");
            if (meta != null && "OK".equalsIgnoreCase(meta.getString("status"))) {
                JSONObject data = new JSONObject(jsonObject.getString("DATA"));
                // For the home unit, the GEO_FENCE_HOME_UNIT flag in this response decides whether
                // the fence applies. For other units, the stored "54" flag decides, and that flag
                // is written only by a home-unit check. So the home unit has to be checked first
                // for another unit's check to see a current value.
                if ((isHomeUnit && data.has("GEO_FENCE_HOME_UNIT") && "Y"
                    .equals(data.getString("GEO_FENCE_HOME_UNIT"))) || (!isHomeUnit && GlobalData
                    .getInstance().getBoolean("54"))) {

                    if (SelneVioUtils.isGpsAvailable(context)) {
                        // All three unit fields must be present before any are stored; if one is
                        // missing the result is 3 and the stored values are left as they were.
                        if (data.has("unitLatitude") && data.has("unitLongitude") && data.has(
                            "unitRadius")) {
                            GlobalData.getInstance().setFloat("59",
                                                              SelneVioUtils.parseFloatOrZero(data.optString(
                                                                  "unitLatitude",
                                                                  ""
                                                              ))

                            );
                            GlobalData.getInstance().setFloat(
                                "60",
                                SelneVioUtils.parseFloatOrZero(data.optString(
                                    "unitLongitude",
                                    ""
                                ))
                            );
                            GlobalData.getInstance().setFloat(
                                "61",
                                SelneVioUtils.parseFloatOrZero(data.optString(
                                    "unitRadius",
                                    ""
                                ))
                            );

                            // "53" and "54" are refreshed only on home-unit checks. A non-home
                            // check reads "54" but never overwrites it.
                            if (isHomeUnit) {
                                GlobalData.getInstance().setBoolean(
                                    "53",
                                    (data.has("GEO_FENCE_HOME_UNIT") && "Y".equals(data.getString(
                                        "GEO_FENCE_HOME_UNIT")))

                                );
                                GlobalData.getInstance().setBoolean(
                                    "54",
                                    (data.has("GEO_FENCE_ANY_UNIT") && "Y".equals(data.getString(
                                        "GEO_FENCE_ANY_UNIT")))

                                );
                            }

                            return 4;
                        } else {
                            return 3;
                        }
                    } else {
                        // Without GPS, AppSettings decides between letting the user through (0)
                        // and blocking with code 2.
                        if (AppSettings.getInstance().allowWithoutGps()) {
                            return 0;
                        } else {
                            return 2;
                        }
                    }
                } else {
                    // The fence does not apply, but the home-unit flags are still refreshed before
                    // falling through to return 0.
                    if (isHomeUnit) {
                        GlobalData.getInstance().setBoolean(
                            "53",
                            (data.has("GEO_FENCE_HOME_UNIT") && "Y".equals(data.getString(
                                "GEO_FENCE_HOME_UNIT")))

                        );
                        GlobalData.getInstance().setBoolean(
                            "54",
                            (data.has("GEO_FENCE_ANY_UNIT") && "Y".equals(data.getString(
                                "GEO_FENCE_ANY_UNIT")))

                        );
                    }
                }
            } else {
                // A non-OK META status shows a login-failure dialog with a single button that
                // dismisses it, and the method then returns 0 after the try block.
                DialogUtils.INSTANCE
                    .showDialogWithHandler(context, "", context
                                               .getString(R.string
                                                              .LOGIN_FAIL
                                               ), context.getString(com.valmeza.android.mywork1610.R.string
                                                                        .OK
                                         ), "", new DialogInterface.OnClickListener() {
                                               @Override
                                               public void onClick(DialogInterface dialogInterface, int i) {
                                                   dialogInterface.dismiss();
                                               }
                                           }, null, true
                    );
            }

        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException(TAG, e);
        }
        return 0;
    }

    /**
     * Each task factory in this class calls countDown once at the end of run. A latch created with
     * a count equal to the number of submitted tasks therefore lets the caller wait for all of
     * them.
     */
    Runnable loadStringsTask(final CountDownLatch latch) {
        return new Runnable() {
            @Override
            public void run() {
                RspStringsLoader loader = new RspStringsLoader();
                loader.fetchResourceBundle(mContext);
                latch.countDown();
            }
        };
    }

    /**
     * Fetches the user's org structure and caches the home-unit data. It then builds comma-joined
     * department id and name strings, taking them from the selected departments under "9", else
     * the home-unit departments under "8", else the department ids of the unit stored under "124"
     * or "3". The strings are stored under "6" and "7" only when isUnChanged is true or store view
     * is permitted. countDown sits after the catch, so the latch is released even when the request
     * or parsing fails.
     */
    Runnable loadDepartmentsTask(final boolean isUnChanged, final CountDownLatch latch) {
        return new Runnable() {
            @Override
            public void run() {
                try {
                    String serverResp = ServiceFactory.INSTANCE.createServiceForProduct(mContext,
                                                                                        UserSessionApi.class,
                                                                                        512
                    ).getUserOrgStructureInfo(SelneVioUtils.getDomainKey2(mContext),
                                              RSPSession.getInstance().getLoginAuthToken(),
                                              RSPSession.getInstance().getLoginAuthToken(),
                                              RSPSession.getInstance().getUserId(),
                                              SelneVioUtils.getDepartmentCode()).execute().body();
                    SelneVioUtils.cacheHomeUnitData(serverResp);
                    ArrayList<UserDepartment> selectedDepartments = GlobalData.getInstance()
                        .get(
                            "9",
                            new TypeToken<ArrayList<UserDepartment>>() {
                            }.getType());

                    StringBuilder deptIds = new StringBuilder();
                    StringBuilder deptNames = new StringBuilder();
                    LinkedHashMap<String, String> departmentsMap = new LinkedHashMap<>(0);

                    // Falls back when "9" is missing or empty.
                    if (SelneVioUtils.isListEmpty(selectedDepartments)) {
                        selectedDepartments = GlobalData.getInstance().get(
                            "8",
                            new TypeToken<ArrayList<UserDepartment>>() {
                            }.getType());
                    }
                    if (!SelneVioUtils.isListEmpty(selectedDepartments)) {
                        for (int i = 0; i < selectedDepartments.size(); i++) {
                            UserDepartment department = selectedDepartments.get(i);
                            // The per-department id and name strings from UserDepartment are
                            // appended back to back. collectDepartmentNames fills the id-to-name
                            // map that the store-view branch below uses for lookups.
                            deptIds.append(UserDepartment.getDepartmentIds(department));
                            deptNames.append(UserDepartment.getDepartmentNames(department));
                            collectDepartmentNames(department, departmentsMap);
                        }
                    } else {
                        UserUnit userUnit = GlobalData.getInstance().get(
                            "124", UserUnit.class);
                        if (userUnit == null) {
                            userUnit = GlobalData.getInstance().get(
                                "3",
                                UserUnit.class
                            );
                        }
                        if (userUnit != null) {
                            ArrayList<String> deptList = userUnit.getDeptIds();
                            // ArrayList.toString wraps the ids in brackets separated by ", ". With
                            // no department tree here, the name string is set to the same text as
                            // the ids.
                            deptIds = new StringBuilder(SelneVioUtils.stripQuotes(deptList
                                                                                        .toString()));
                            deptNames = new StringBuilder(deptIds.toString());
                        }
                    }
                    // deptIds and deptNames are stored only inside this block. Here they are
                    // rebuilt from the unit's department ids when present, else from the "8" list,
                    // and otherwise the values built above are kept.
                    if (isUnChanged || MyWorkPermissionCache.getInstance().isStoreView()) {
                        UserUnit userUnit = GlobalData.getInstance().get(
                            "124", UserUnit.class);

                        ArrayList<UserDepartment> homeUnitDeptList = GlobalData.getInstance().get(
                            "8",
                            new TypeToken<ArrayList<UserDepartment>>() {
                            }.getType());

                        if (userUnit == null) {
                            userUnit = GlobalData.getInstance().get(
                                "3",
                                UserUnit.class
                            );
                        }
                        if (userUnit != null && !SelneVioUtils.isListEmpty(userUnit.getDeptIds())) {
                            ArrayList<String> deptList = userUnit.getDeptIds();
                            deptIds = new StringBuilder(SelneVioUtils.stripQuotes(deptList
                                                                                        .toString()));
                            if (!TextUtils.isEmpty(deptIds.toString())) {
                                // Removes the spaces that ArrayList.toString put after each comma,
                                // leaving a comma-only id list.
                                deptIds = new StringBuilder(deptIds.toString().replaceAll(" ",
                                                                                          ""
                                ));
                            }

                            // Names are looked up in the unit's id order, and ids without a name
                            // are skipped. Example: ids [12, 15] with only 12 mapped to "Produce"
                            // give "Produce". If no id matches, or the map is empty, the name
                            // string falls back to the id string.
                            if (!SelneVioUtils.isMapEmpty(departmentsMap)) {
                                deptNames = new StringBuilder();
                                for (String id : deptList
                                ) {
                                    String name = departmentsMap.get(id);
                                    if (!TextUtils.isEmpty(name)) {
                                        if (TextUtils.isEmpty(deptNames.toString())) {
                                            deptNames = new StringBuilder(name);
                                        } else {
                                            deptNames.append(",").append(name);
                                        }
                                    }
                                }
                                if (TextUtils.isEmpty(deptNames.toString())) {
                                    deptNames = new StringBuilder(deptIds.toString());
                                }
                            } else {
                                deptNames = new StringBuilder(deptIds.toString());
                            }
                        } else if (!SelneVioUtils.isListEmpty(homeUnitDeptList)) {
                            deptIds = new StringBuilder();
                            deptNames = new StringBuilder();

                            // Unlike the unit-id branch, this loop leaves a trailing comma on both
                            // strings; for example, departments 12 and 15 give "12,15,".
                            for (int i = 0; i < homeUnitDeptList.size(); i++) {
                                UserDepartment dept = homeUnitDeptList.get(i);
                                deptIds.append(dept.getDeptId()).append(",");
                                deptNames.append(dept.getDeptName()).append(",");
                            }
                        }

                        GlobalData.getInstance().setString("6",
                                                           deptIds.toString()
                        );

                        GlobalData.getInstance().setString("7",
                                                           deptNames.toString()
                        );
                    }
                    // Runs only when nothing above threw.
                    SelneVioUtils.cacheProfileMaps(SelneVioUtils.getUserData());
                } catch (Exception exception) {
                    RflxLoggerUtil.INSTANCE.logException(TAG, exception);
                }
                latch.countDown();
            }
        };
    }


    /**
     * Turns a checkGeofence code into display text. 4 gives the success constant, 3 the
     * missing-coordinates message and 2 the location-unavailable message. 0 and any other code
     * give an empty string.
     */
    public String getLocationStatusMessage(Context context, int status) {
        String locStr = "";
        switch (status) {
            case 4: {
                locStr = AppConstants.statusSuccess;
                break;
            }
            case 3: {
                locStr = context
                    .getString(R.string
                                   .ART_LAT_LONG_RAD
                    );
                break;
            }
            case 2: {
                locStr = context.getString(R.string
                                               .LS_NOT_AVAILABLE
                );
            }
        }
        return locStr;
    }

    /**
     * Blocking; it must run on a worker thread. It asks the server to move the session to the
     * given department and returns "" on success or the localized error string otherwise. On
     * success with a non-empty viewType, it then saves a perspective: a views perspective when
     * viewCode is set, otherwise a department perspective.
     */
    @WorkerThread
    String switchDepartment(final String deptId, final String deptName, final String viewType,
                            final String viewCode) {
        String error = mContext.getString(com.valmeza.android.mywork1610.R.string.ART_ERROR);
        try {
            RSPUserData userData = SelneVioUtils.getUserData();
            boolean isSupervisor = false;
            if (userData != null && userData.getUserInfo() != null && userData.getUserInfo()
                .getAssumableRoles() != null && !SelneVioUtils.isListEmpty(userData.getUserInfo()
                                                                                 .getAssumableRoles())) {
                ArrayList<AssumableRole> assumableRoles = (userData.getUserInfo()
                    .getAssumableRoles());
                // Only the first assumable role is checked. A role id of "A" sends switchRole as
                // "true".
                isSupervisor = "A"
                    .equals(assumableRoles
                                .get(0)
                                .getAsumeRoleId()
                    );
            }
            UserSessionApi userSessionApi = ServiceFactory.INSTANCE.createServiceForProduct(
                mContext, UserSessionApi.class, 512);

            HashMap<String, String> params = new HashMap<>(0);
            params.put("domainId", RSPSession.getInstance().getDomainId());
            params.put("userId", RSPSession.getInstance().getUserId());
            params.put("authToken", RSPSession.getInstance().getAuthToken());
            params.put("unitId", RSPSession.getInstance().getUnitId());
            params.put("deptId", deptId);
            params.put("profileId", RSPSession.getInstance().getProfileId());
            params.put("profileName", RSPSession.getInstance().getProfileName());
            params.put("deptName", deptName);
            params.put("switchRole", String.valueOf(isSupervisor));

            Response<RSPUserDataResponse> response = userSessionApi.updateSession(params)
                .execute();
            RSPUserDataResponse serverResp = response.body();
            if (serverResp != null && "OK".equalsIgnoreCase(serverResp
                                                                .getStatus())) {
                // The server's reply is applied to the session before saveSessionParams, so the
                // saved parameters describe the new department. The cached user data is
                // invalidated and DataFactory's stored data is deleted after the switch.
                RSPSession.getInstance().updateSessionWithPerspective(mContext, serverResp);
                RSPUserData.invalidate();
                SelneVioUtils.saveSessionParams(mContext);
                DataFactory.getInstance().deleteData();
                error = "";
            }
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException("SwitchDepartmentTask", e);
        }

        // Perspectives are saved only after a successful switch. loadDefaultPerspective calls this
        // method with an empty viewType, so its switches skip this block.
        if (!TextUtils.isEmpty(viewType) && TextUtils.isEmpty(error)) {
            if (!TextUtils.isEmpty(viewCode)) {
                // The view code is stored before fetchViewsPerspective runs, and that path then
                // re-applies the default view through applyViewTypeSetting.
                GlobalData.getInstance().setString("D12118", viewCode);
                fetchViewsPerspective(deptId, viewType, viewCode);
            } else {
                fetchUserPerspective(deptId, viewType);
            }
        }
        return error;
    }

    /**
     * Returns either the permission string produced by MyWorkPermissionCache or the localized
     * error string. Both are Strings, so callers distinguish them by comparing against the error
     * text. A null or non-OK server reply and any exception, including missing user data or user
     * info, all return the error string.
     */
    String loadUserSession(String userName,
                           String password,
                           HashMap<String, String> prefs, boolean isProductChanged) {
        try {
            RSPUserDataResponse serverData = RSPSession.getInstance().setSessionFromServer(mContext,
                                                                                           userName,
                                                                                           password,
                                                                                           isProductChanged);
            if (serverData == null || !"OK".equalsIgnoreCase(serverData
                                                                 .getStatus())) {
                return mContext.getString(com.valmeza.android.mywork1610.R.string.ART_ERROR);
            }

            // The language is applied and saved only when the server sends a non-empty code;
            // otherwise the current locale stays.
            if (!TextUtils.isEmpty(serverData.getUserData().getUserInfo().getLangCode())) {
                SelneVioUtils.applyLocaleFromPref(mContext, serverData.getUserData().getUserInfo()
                    .getLangCode());
                SelneVioUtils.saveDefaultLanguage(mContext, serverData.getUserData().getUserInfo()
                    .getLangCode());
            }

            // Session parameters are saved before the permission cache is filled.
            SelneVioUtils.saveSessionParams(mContext);
            final String compiledPermissionId = compileUserSessionData(serverData.getUserData()
                                                                           .getPermissions());

            // When the "2" flag is set, the session is marked as having a changed unit.
            if (GlobalData.getInstance().getBoolean("2")) {
                RSPSession.getInstance().setUnitChanged(true);
            }
            return compiledPermissionId;
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException(TAG, e);
        }
        return mContext.getString(com.valmeza.android.mywork1610.R.string.ART_ERROR);
    }

    /**
     * Sets the active view and, if needed, the department from server-side defaults. When not
     * coming from a switch, a store unit (category "S", any case) first asks for the
     * DEFAULT_VIEW_TYPE config. If that gives a non-empty value, it is applied directly. Otherwise
     * the saved perspective list is fetched: its department criteria may trigger a department
     * switch, and its VIEWS entry supplies the view type. An empty response, an empty list or a
     * missing VIEWS entry returns early and leaves the view setting unchanged.
     */
    void loadDefaultPerspective(boolean fromSwitch) {

        UserSessionApi userSessionApi = ServiceFactory.INSTANCE.createServiceForProduct(mContext,
                                                                                        UserSessionApi.class,
                                                                                        512
        );
        HashMap<String, String> params = new HashMap<>();
        params.put("domainId", RSPSession.getInstance().getDomainId());
        params.put("userId", RSPSession.getInstance().getUserId());
        params.put("authToken", RSPSession.getInstance().getAuthToken());
        params.put("storeId", RSPSession.getInstance().getUnitId());
        try {
            String defaultView = "";
            if (!fromSwitch && "S".equalsIgnoreCase(RSPSession.getInstance().getUnitCategory())) {
                HashMap<String, String> configParam = new HashMap<>(params);
                configParam.put("productId", "RSP");
                configParam.put("pageId", "ALL_PAGE_CONFIG");
                configParam.put("elementId", "DEFAULT_VIEW_TYPE");
                configParam.put("authorizationLevel", "P");
                // The config body comes back as a quoted string; the double quotes are removed so
                // a value such as "\"SV\"" becomes SV.
                defaultView = userSessionApi.getKnlUICConfigDetails(configParam)
                    .execute().body();
                if (!TextUtils.isEmpty(defaultView)) {
                    defaultView = defaultView.replace("\"", "");
                }
            }

            if (!TextUtils.isEmpty(defaultView)) {
                RflxLoggerUtil.INSTANCE.e(TAG + "Default view: ", defaultView + "");
            } else {

                PerspectiveDataResponse response = userSessionApi.fetchUserPerspective(params)
                    .execute().body();
                if (response == null || response.getPerspectiveDataResp() == null) return;

                final ArrayList<PerspectiveDataItem> list = response.getPerspectiveDataResp()
                    .getPerspectiveDataItem();
                if (SelneVioUtils.isListEmpty(list)) return;

                // indexOf relies on PerspectiveDataItem.equals matching this probe item, which is
                // built from a category alone. Store units look up the VIEWS entry here, and other
                // units look up DEPT_VIEW.
                PerspectiveDataItem item = new PerspectiveDataItem("DEPT_VIEW");

                // Compared case-sensitively here, while the config check above ignores case.
                if ("S".equals(RSPSession.getInstance().getUnitCategory())) {
                    item = new PerspectiveDataItem("VIEWS");
                }

                final int index = list.indexOf(item);
                if (index != -1 && !"MV".equals(defaultView) && !"SV"
                    .equals(defaultView)) {

                    item = list.get(index);

                    ArrayList<UserDepartment> selectedDepartments = GlobalData.getInstance()
                        .get(
                            "9",
                            new TypeToken<ArrayList<UserDepartment>>() {
                            }.getType());
                    // Only a missing "9" value falls back to "8". A stored empty list stays empty,
                    // and no switch is made.
                    if (selectedDepartments == null) {
                        selectedDepartments = GlobalData.getInstance().get(
                            "8",
                            new TypeToken<ArrayList<UserDepartment>>() {
                            }.getType());
                    }
                    if (!SelneVioUtils.isListEmpty(selectedDepartments)) {
                        UserDepartment userSelectedDepartment = null;
                        // The perspective's criteria string is turned into a UserDepartment. A
                        // switch happens only if that yields a non-empty id and the merged
                        // department map is non-empty.
                        if (item.getCriteria() != null) {
                            userSelectedDepartment = new UserDepartment(item.getCriteria());
                        }

                        final HashMap<String, UserDepartment> deptNameMap = new HashMap<>(0);
                        for (UserDepartment department : selectedDepartments) {
                            deptNameMap.putAll(UserDepartment.getDepartmentMap(department));
                        }

                        if (!SelneVioUtils.isMapEmpty(deptNameMap) && userSelectedDepartment != null && !TextUtils
                            .isEmpty(userSelectedDepartment.getDeptId())) {

                            final String defaultDeptId = userSelectedDepartment.getDeptId();
                            // The display name for the criteria ids is resolved from the map
                            // merged across all selected department trees.
                            final String defaultDeptName = UserDepartment.getDepartmentNamesFromDeptIds(
                                deptNameMap, defaultDeptId);

                            // Empty viewType and viewCode mean switchDepartment saves no
                            // perspective, so it does not loop back into this method. A successful
                            // switch marks the session's department as changed.
                            String errMsg = switchDepartment(defaultDeptId, defaultDeptName, "", "");
                            if (TextUtils.isEmpty(errMsg)) {
                                RSPSession.getInstance().setDeptChanged(true);
                            }
                        }
                    }
                }
                // The view type always comes from the VIEWS entry, whichever entry drove the
                // department switch above.
                int viewTypeIndex = list.indexOf(new PerspectiveDataItem("VIEWS"));
                if (viewTypeIndex == -1) return;
                item = list.get(viewTypeIndex);
                defaultView = item.getViewType();
            }
            applyViewTypeSetting(defaultView);
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException(TAG, e);
        }
    }

    /**
     * Builds a comma list of setup codes from the permission cache. Example: the incoming and
     * calendar permissions give "PULSE_SETUP,CALENDAR_SETUP". It fetches those codes and returns
     * false for an empty body. Otherwise it passes the response to AppSettings, parses the
     * calendar setup into the maps under "120" and "42", and returns the version check on "110".
     * Unlike the rest of this class, exceptions are logged and then rethrown.
     */
    boolean loadUserSetup() throws Exception {
        try {

            HashMap<String, String> sourceMap = new HashMap<>();
            HashMap<String, String> templateMap = new HashMap<>();

            UserSessionApi userSessionApi = ServiceFactory.INSTANCE.createServiceForProduct(mContext,
                                                                                            UserSessionApi.class,
                                                                                            512
            );
            StringBuffer paramList = new StringBuffer();
            if (MyWorkPermissionCache.getInstance().isIncoming()) {
                paramList.append("PULSE_SETUP");
            }
            if (MyWorkPermissionCache.getInstance().isSmartSearch()) {
                // TextUtils.isEmpty accepts any CharSequence, so it checks whether the buffer
                // already has an entry before a separator is added.
                if (!TextUtils.isEmpty(paramList)) {
                    paramList.append(",");
                }
                paramList.append("SMART_SEARCH");
            }
            if (MyWorkPermissionCache.getInstance().isCalendar()) {
                if (!TextUtils.isEmpty(paramList)) {
                    paramList.append(",");
                }
                paramList.append("CALENDAR_SETUP");
            }
            if (MyWorkPermissionCache.getInstance().isTeldaLio()) {
                if (!TextUtils.isEmpty(paramList)) {
                    paramList.append(",");
                }
                paramList.append("TEMPLATE_SETUP");
            }

            Call<String> mCall = userSessionApi.getSystemCodes(RSPSession.getInstance().getDomainId(), RSPSession.getInstance().getUserId(),
                                                               RSPSession.getInstance().getUserId(), RSPSession.getInstance().getAuthToken(), paramList
                                                                   .toString(), RSPSession.getInstance().getLangCode()
            );
            Response<String> response = mCall.execute();
            final String serverResp = response.body();

            JSONObject jsonObject;
            if (TextUtils.isEmpty(serverResp)) {
                return false;
            } else {
                jsonObject = new JSONObject(serverResp);
                // AppSettings receives the full body together with the requested code list, before
                // any calendar parsing happens here.
                AppSettings.getInstance().applyResponse(serverResp, paramList.toString());
                RflxLoggerUtil.INSTANCE.logSetup(RSPApplication.getAppContext(), GlobalData.getInstance()
                    .getInt("88"));
            }

            // When the status is not OK or there is no calendar section, the maps stay empty but
            // are still stored below, replacing earlier values under "120" and "42".
            if ("OK".equalsIgnoreCase(jsonObject.getString("status")) && jsonObject.getJSONObject(
                "response").has("CALENDAR_SETUP")) {
                JSONArray jsonArray = jsonObject.getJSONObject("response").getJSONArray(
                    "CALENDAR_SETUP");
                if (jsonArray != null) {
                    jsonObject = jsonArray.optJSONObject(0);
                    if (jsonObject != null) {
                        // The first entry's "value" holds a JSON array encoded as a string, so it
                        // is parsed a second time. Each entry's "DEFAULT" is likewise a JSON
                        // string whose LAYOUT is read.
                        jsonArray = new JSONArray(jsonObject.optString("value"));
                        for (int index = 0; index < jsonArray.length(); index++) {
                            jsonObject = jsonArray.getJSONObject(index);
                            String sourceId = jsonObject.optString("SOURCE_ID");
                            // Entries are keyed by SOURCE_ID, so a repeated id keeps its last
                            // ONCLICK and LAYOUT.
                            sourceMap.put(sourceId, jsonObject.optString("ONCLICK"));
                            if (jsonObject.has("DEFAULT")) {
                                templateMap.put(sourceId, new JSONObject(jsonObject.optString(
                                    "DEFAULT"
                                )).optString("LAYOUT")
                                );
                            }
                        }
                    }
                }
            }

            GlobalData.getInstance().put("120", sourceMap);
            GlobalData.getInstance().put("42", templateMap);
            return VersionValidator.getInstance().isValidVersion(GlobalData
                                                                     .getInstance()
                                                                     .getString("110"
                                                                     )
            );
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException(TAG, e);
            throw e;
        }
    }

    /**
     * Fetches only the calendar setup and parses it the same way as loadUserSetup. The source map
     * under "120" is stored only if parsing finishes without an exception. The template map under
     * "42" is stored even after a failure, holding whatever entries were parsed before it. A body
     * without a CALENDAR_SETUP array throws at getJSONArray, which leaves "120" unchanged and
     * stores an empty "42".
     */
    Runnable loadCalendarSetupTask(final CountDownLatch latch) {
        return new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> templateMap = new HashMap<>();

                try {
                    HashMap<String, String> sourceMap = new HashMap<>();
                    UserSessionApi userSessionApi = ServiceFactory.INSTANCE
                        .createServiceForProduct(mContext, UserSessionApi.class,
                                                 512
                        );

                    Response<String> response = userSessionApi
                        .getSystemCodes(RSPSession.getInstance().getDomainId(), RSPSession.getInstance()
                            .getUserId(),
                                        RSPSession.getInstance().getUserId(), RSPSession.getInstance()
                                            .getAuthToken(),
                                        "CALENDAR_SETUP", RSPSession.getInstance().getLangCode()
                        ).execute();
                    String serverResp = response.body();

                    JSONObject jsonObject = new JSONObject(serverResp);
                    if ("OK".equalsIgnoreCase(jsonObject.getString("status"))) {
                        JSONArray jsonArray = jsonObject.getJSONObject("response").getJSONArray(
                            "CALENDAR_SETUP");
                        if (jsonArray != null) {
                            jsonObject = jsonArray.optJSONObject(0);
                            if (jsonObject != null) {
                                jsonArray = new JSONArray(jsonObject.optString("value"));
                                for (int index = 0; index < jsonArray.length(); index++) {
                                    jsonObject = jsonArray.getJSONObject(index);
                                    String sourceId = jsonObject.optString("SOURCE_ID");
                                    sourceMap.put(sourceId, jsonObject.optString("ONCLICK"));
                                    if (jsonObject.has("DEFAULT")) {
                                        templateMap.put(sourceId, new JSONObject(jsonObject.optString("DEFAULT"))
                                                            .optString("LAYOUT")
                                        );
                                    }
                                }
                            }
                        }
                    }
                    GlobalData.getInstance().put("120", sourceMap);
                } catch (Exception exception) {
                    RflxLoggerUtil.INSTANCE.logException(TAG, exception);
                }
                // Stored outside the try, then the latch is counted down, so waiting callers are
                // released on both success and failure.
                GlobalData.getInstance().put("42", templateMap);
                latch.countDown();
            }
        };
    }

}

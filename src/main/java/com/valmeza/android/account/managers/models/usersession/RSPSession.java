/*
 * Keeps the signed-in user's session as one process-wide object whose fields live in a single
 * SecuredSharedPreferences file, each value under its own key passed through StringHex.toHex.
 * Until createPreferences or createSession opens that file, each accessor of it returns its
 * default and each setter silently does nothing. setSessionFromServer runs on a worker thread. It
 * first tries to rebuild the session from a stored AccountData, and otherwise fetches user data
 * over Retrofit and passes it through setSession into createSession, which copies every user-info
 * field into its setter. It may then fetch RTM and RAR permission lists and merge or store them.
 * Tint colours are kept in a separate preferences file that works without the session file.
 */
package com.valmeza.android.account.managers.models.usersession;

import app.account.res.values.ArrayResources;
import app.account.res.values.ColorResources;
import app.resources.StringResources;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valmeza.android.account.managers.accountlaunchers.RflxLaunchers;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.account.managers.models.account.AccountData;
import com.valmeza.android.account.managers.network.RflxSsoNetworkAdapter;
import com.valmeza.android.account.managers.network.RflxSsoNetworkHelper;
import com.valmeza.android.account.managers.network.cookies.RSPCookieStore;
import com.valmeza.android.account.managers.network.services.RflxSsoAuthService;
import com.valmeza.android.account.managers.urls.UrlUtils;
import com.valmeza.android.account.managers.utils.SecuredSharedPreferences;
import com.valmeza.android.account.managers.utils.StringHex;
import com.valmeza.android.account.managers.validators.AccountValidator;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import retrofit2.Response;

public class RSPSession {

    /**
     * Built eagerly when the class loads. With the private constructor, every caller of
     * getInstance shares this one object and its single fcmPreferences handle.
     */
    private static final RSPSession ourInstance = new RSPSession();
    /**
     * Key for the tint map inside the tint preferences file. Unlike the session keys it is used
     * raw, not passed through StringHex.toHex, so getTintColor and setTintColor must both keep
     * using it as is.
     */
    private static String tintColorObject = "TNT1000";
    /**
     * Stays null until createPreferences or createSession opens it. Every session accessor checks
     * it, so reads before then return defaults and writes are dropped.
     */
    @Nullable
    private SecuredSharedPreferences fcmPreferences;
    private final String TAG = RSPSession.class.getSimpleName();

    private RSPSession() {
    }

    /**
     * Copies every field of userInfo into the session file, reopening that file first. It is
     * reached only from setSession when the response status is OK. A null userInfo throws a
     * RuntimeException before anything is written.
     */
    private void createSession(Context context, RSPUserInfo userInfo) {
        RflxLoggerUtil.INSTANCE.d(TAG, "createSession");
        if (userInfo == null) {
            throw new RuntimeException("User info is null");
        }
        // Unlike createPreferences, this reopens the file even when a handle already exists, so
        // the setters below always have somewhere to write.
        fcmPreferences = SecuredSharedPreferences.Companion.getPrefs(context, StringHex.toHex(context.getString(StringResources.account_mwconfig_user_session)));
        // Each setter commits on its own, so the copy is not atomic. If a later getter throws, the
        // fields written before it stay stored.
        setLoginAuthToken(userInfo.getLoginAuthToken());
        setUserId(userInfo.getUserId());
        setProfileId(userInfo.getProfileId());
        setUserName(userInfo.getUserName());
        setDeptId(userInfo.getDeptId());
        setUnitId(userInfo.getUnitId());
        setJobTitle(userInfo.getJobTitle());
        setOrgLevel(userInfo.getOrgLevel());
        setTimeZoneLong(userInfo.getTimeZoneLong());
        setLangCode(userInfo.getLangCode());
        setDepartmentName(userInfo.getDepartmentName());
        setUnitName(userInfo.getUnitName());
        setProfileName(userInfo.getProfileName());
        setParentUnitId(userInfo.getParentUnitId());
        setParentUnitSKey(userInfo.getParentUnitSKey());
        setUnitSKey(userInfo.getUnitSKey());
        setUnitOrgLevel(userInfo.getUnitOrgLevel());
        setMaxOrgLevel(userInfo.getMaxOrgLevel());
        setCognosUrl(userInfo.getCognosUrl());
        setDocViewer(userInfo.getDocViewer());
        setDocUrl(userInfo.getDocUrl());
        setUnitCategory(userInfo.getUnitCategory());
        setSessionTimeOut(userInfo.getSessionTimeOut());
        setDateFormat(userInfo.getDateFormat());
        setWaterMarkUrl(userInfo.getWaterMarkUrl());
        setAssumableRoles(userInfo.getAssumableRoles());
        setCurrentRoles(userInfo.getCurrentRoles());
        setIsSwitch(userInfo.getIsSwitch());

        RflxLoggerUtil.INSTANCE.d(TAG, "createSession Successful");
    }

    public static RSPSession getInstance() {
        return ourInstance;
    }


    /**
     * Reads the serialized user-data JSON blob. It returns an empty string when the entry is
     * absent or the file is not open, and getUserData treats that as no data.
     */
    private String getString() {
        if (fcmPreferences != null) {
            return fcmPreferences.getString(StringHex.toHex("#USERDATA#"), "");
        } else {
            return "";
        }
    }

    /**
     * An empty or null value is skipped, so this can never clear the blob; removeUserData is the
     * way to delete it.
     */
    private void putValue(String value) {
        if (fcmPreferences != null) {
            SharedPreferences.Editor editor = fcmPreferences.edit();
            if (!TextUtils.isEmpty(value)) {
                editor.putString(StringHex.toHex("#USERDATA#"), value).commit();
            }
        }
    }

    /**
     * True for the re-initiate (12) and invalid (512) states. Because invalid is the default, a
     * fresh or cleared store also allows the update; only a stored 256 or some other value blocks
     * it.
     */
    public boolean allowToUpdateAppData() {
        return isSessionStateReInitiate() || isSessionStateInValid();
    }

    /**
     * Wipes every entry in the session file, including the session state, which then reads back as
     * 512 (invalid). The tint file is separate and is not touched.
     */
    public void clearSessionData() {
        if (fcmPreferences != null) {
            fcmPreferences.edit().clear().commit();
        }
    }

    /**
     * Opens the session file only if no handle exists yet, so calling it again is harmless and
     * keeps the current handle.
     */
    public void createPreferences(Context context) {
        if (fcmPreferences == null) {
            fcmPreferences = SecuredSharedPreferences.Companion.getPrefs(context, StringHex.toHex(context.getString(StringResources.account_mwconfig_user_session)));
        }
    }

    /**
     * Returns null rather than an empty list when nothing usable is stored, so callers must
     * null-check the result.
     */
    public List<AssumableRole> getAssumableRoles() {
        AssumableRole[] assumableRoles = null;
        if (fcmPreferences != null) {
            Gson gson = new Gson();
            String rolesJson = fcmPreferences.getString(StringHex.toHex("assumableRoles"), "");
            // Gson returns null for empty text, so a missing entry or one stored as an empty
            // string gives a null array. A stored "[]" gives a zero-length array, which the check
            // below also turns into null.
            assumableRoles = gson.fromJson(rolesJson, AssumableRole[].class);
        }
        if (assumableRoles != null && assumableRoles.length > 0) {
            return Arrays.asList(assumableRoles);
        }
        return null;
    }

    public String getAuthToken() {
        if (fcmPreferences != null) {
            return fcmPreferences.getString(StringHex.toHex("authToken"), "");
        } else {
            return "";
        }
    }

    public String getCognosUrl() {
        if (fcmPreferences != null) {
            return fcmPreferences.getString(StringHex.toHex("cognosUrl"), "");
        } else {
            return "";
        }
    }

    /**
     * Same decoding as getAssumableRoles. The empty starting array is replaced by the Gson result
     * whenever the file is open, so the result is still null for empty or missing data.
     */
    public List<AssumableRole> getCurrentRoles() {
        AssumableRole[] currentRoles = new AssumableRole[]{};
        if (fcmPreferences != null) {
            Gson gson = new Gson();
            String rolesJson = fcmPreferences.getString(StringHex.toHex("currentRoles"), "");
            currentRoles = gson.fromJson(rolesJson, AssumableRole[].class);
        }
        if (currentRoles != null && currentRoles.length > 0) {
            return Arrays.asList(currentRoles);
        }
        return null;
    }

    public String getDateFormat() {
        String dateFormat = null;
        if (fcmPreferences != null) {
            dateFormat = fcmPreferences.getString(StringHex.toHex("dateFormat"), "MM/dd/yyyy");
        }
        // Falls back to MM/dd/yyyy in three cases: the file is closed, the entry is missing, or an
        // empty string was stored.
        return TextUtils.isEmpty(dateFormat) ? "MM/dd/yyyy" : dateFormat;
    }

    public String getDepartmentName() {
        if (fcmPreferences != null) {
            return fcmPreferences.getString(StringHex.toHex("departmentName"), "");
        } else {
            return "";
        }
    }

    public boolean getDeptChanged() {
        if (fcmPreferences != null) {
            return fcmPreferences.getBoolean(StringHex.toHex("DeptChanged"), false);
        } else {
            return false;
        }
    }

    public String getDeptId() {
        if (fcmPreferences != null) {
            return fcmPreferences.getString(StringHex.toHex("deptId"), "");
        } else {
            return "";
        }
    }

    public String getDocUrl() {
        if (fcmPreferences != null) {
            return fcmPreferences.getString(StringHex.toHex("docUrl"), "");
        } else {
            return "";
        }
    }

    public String getDocViewer() {
        if (fcmPreferences != null) {
            return fcmPreferences.getString(StringHex.toHex("docViewer"), "");
        } else {
            return "";
        }
    }

    public String getDomainId() {
        if (fcmPreferences != null) {
            return fcmPreferences.getString(StringHex.toHex("domainId"), "");
        } else {
            return "";
        }
    }

    public String getDomainKey() {
        if (fcmPreferences != null) {
            return fcmPreferences.getString(StringHex.toHex("domainKey"), "");
        } else {
            return "";
        }
    }

    public String getFeedKeys() {
        if (fcmPreferences != null) {
            return fcmPreferences.getString(StringHex.toHex("FEED_KEYS"), "");
        } else {
            return "";
        }
    }

    public String getIsSwitch() {
        if (fcmPreferences != null) {
            return fcmPreferences.getString(StringHex.toHex("isSwitch"), "");
        } else {
            return "";
        }
    }

    public String getJobTitle() {
        if (fcmPreferences != null) {
            return fcmPreferences.getString(StringHex.toHex("jobTitle"), "");
        } else {
            return "";
        }
    }

    public String getLangCode() {
        if (fcmPreferences != null) {
            return fcmPreferences.getString(StringHex.toHex("langCode"), "");
        } else {
            return "";
        }
    }

    public String getLoginAuthToken() {
        if (fcmPreferences != null) {
            return fcmPreferences.getString(StringHex.toHex("loginAuthToken"), "");
        } else {
            return "";
        }
    }

    public String getLoginJsonResponse() {
        if (fcmPreferences != null) {
            return fcmPreferences.getString(StringHex.toHex("LOGIN_RESPONSE"), "");
        } else {
            return "";
        }
    }

    public String getLoginSuccessResponse() {
        if (fcmPreferences != null) {
            return fcmPreferences.getString(StringHex.toHex("LOGIN_SUCCESS"), "");
        } else {
            return "";
        }
    }

    public String getMaxOrgLevel() {
        if (fcmPreferences != null) {
            return fcmPreferences.getString(StringHex.toHex("maxOrgLevel"), "");
        } else {
            return "";
        }
    }

    public String getMobileLogoutUrl() {
        if (fcmPreferences != null) {
            return fcmPreferences.getString(StringHex.toHex("mobileLogoutUrl"), "");
        } else {
            return "";
        }
    }

    /**
     * Org level is stored as an int defaulting to 0, while unitOrgLevel and maxOrgLevel are kept
     * as strings.
     */
    public int getOrgLevel() {
        if (fcmPreferences != null) {
            return fcmPreferences.getInt(StringHex.toHex("orgLevel"), 0);
        } else {
            return 0;
        }
    }

    public String getParentUnitId() {
        if (fcmPreferences != null) {
            return fcmPreferences.getString(StringHex.toHex("parentUnitId"), "");
        } else {
            return "";
        }
    }

    public String getParentUnitSKey() {
        if (fcmPreferences != null) {
            return fcmPreferences.getString(StringHex.toHex("parentUnitSKey"), "");
        } else {
            return "";
        }
    }

    public String getProfileId() {
        if (fcmPreferences != null) {
            return fcmPreferences.getString(StringHex.toHex("profileId"), "");
        } else {
            return "";
        }
    }

    public String getProfileName() {
        if (fcmPreferences != null) {
            return fcmPreferences.getString(StringHex.toHex("profileName"), "");
        } else {
            return "";
        }
    }

    /**
     * Starts from an empty list and keeps it when the file is closed or the entry is empty. Any
     * parse exception is swallowed and also leaves the empty list.
     */
    public ArrayList<RSPPermissions> getRARPermissions() {
        ArrayList<RSPPermissions> permissionList = new ArrayList<>(0);
        try {
            if (null != fcmPreferences) {
                String permission = fcmPreferences.getString(StringHex.toHex("RAR_PERMISSION"), "");
                if (!TextUtils.isEmpty(permission)) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<RSPPermissions>>() {
                    }.getType();
                    permissionList = gson.fromJson(permission, type);
                }
            }
        } catch (Exception ignored) {
        }
        return permissionList;
    }

    // 256 = valid, 12 = re-initiate, 512 = invalid (default)
    public int getSessionState() {
        if (fcmPreferences != null) {
            // A never-written state reads as 512, so isSessionStateInValid is true until
            // setSessionState stores something else.
            return fcmPreferences.getInt(StringHex.toHex("sessionState"), 512);
        } else {
            return 512;
        }
    }

    public String getSessionTimeOut() {
        if (fcmPreferences != null) {
            return fcmPreferences.getString(StringHex.toHex("sessionTimeOut"), "");
        } else {
            return "";
        }
    }

    /**
     * The switch id fields are stored and returned as opaque strings; nothing here splits or
     * checks them.
     */
    public String getSwitchDeptIds() {
        if (fcmPreferences != null) {
            return fcmPreferences.getString(StringHex.toHex("switchDeptIds"), "");
        }
        return "";
    }

    public String getSwitchProfileIds() {
        if (fcmPreferences != null) {
            return fcmPreferences.getString(StringHex.toHex("switchProfileIds"), "");
        }
        return "";
    }

    public String getSwitchUnitId() {
        if (fcmPreferences != null) {
            return fcmPreferences.getString(StringHex.toHex("switchUnitId"), "");
        }
        return "";
    }

    public String getTimeZoneLong() {
        if (fcmPreferences != null) {
            return fcmPreferences.getString(StringHex.toHex("timeZoneLong"), "");
        } else {
            return "";
        }
    }

    /**
     * Picks the dark or light tint from a JSON map in the tint file according to the current
     * night-mode flag, with a "#" prefix added for Color.parseColor. For example, in day mode a
     * stored LIGHT_TINT of FF0000 becomes "#FF0000". Any failure falls back to the account accent
     * colour, such as a missing file entry, a null map, a missing key or a malformed hex value.
     */
    public int getTintColor(Context context) {
        try {
            // Masking uiMode isolates the night bits. Only UI_MODE_NIGHT_YES picks the dark tint,
            // so an undefined night mode gets the light one.
            int nightModeFlags = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

            // Opens the tint file directly instead of using fcmPreferences, so it works before the
            // session file is opened and survives clearSessionData.
            SecuredSharedPreferences tintPreference = SecuredSharedPreferences.Companion.getPrefs(context, StringHex.toHex("tintData"));
            String tintData = tintPreference.getString(tintColorObject, "");
            Gson gson = new Gson();
            Type type = new TypeToken<HashMap<String, String>>() {
            }.getType();
            HashMap<String, String> color = gson.fromJson(tintData, type);
            if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
                return Color.parseColor("#" + color.get("DARK_TINT"));
            } else {
                return Color.parseColor("#" + color.get("LIGHT_TINT"));
            }
        } catch (Exception ignored) {
            // Reached for any exception, including the NullPointerException thrown when the map or
            // the chosen key is missing.
            return context.getResources().getColor(ColorResources.account_colorAccent);
        }
    }

    public String getUnitCategory() {
        if (fcmPreferences != null) {
            return fcmPreferences.getString(StringHex.toHex("unitCategory"), "");
        } else {
            return "";
        }
    }

    public boolean getUnitChanged() {
        if (fcmPreferences != null) {
            return fcmPreferences.getBoolean(StringHex.toHex("UnitChanged"), false);
        } else {
            return false;
        }
    }

    public String getUnitId() {
        if (fcmPreferences != null) {
            return fcmPreferences.getString(StringHex.toHex("unitId"), "");
        } else {
            return "";
        }
    }

    /**
     * Returns the unit name URL-decoded as UTF-8, so a value stored as "Sales%20East" comes back
     * as "Sales East". A "+" also becomes a space.
     */
    public String getUnitName() {
        String unitName;
        if (fcmPreferences != null) {
            unitName = fcmPreferences.getString(StringHex.toHex("unitName"), "");

            try {
                // A malformed escape such as a lone "%" throws here. The exception is ignored and
                // the raw stored string is returned instead.
                unitName = URLDecoder.decode(unitName, "UTF-8");
            } catch (Exception ignored) {
            }
            return unitName;
        } else {
            return "";
        }
    }

    public String getUnitOrgLevel() {
        if (fcmPreferences != null) {
            return fcmPreferences.getString(StringHex.toHex("unitOrgLevel"), "");
        } else {
            return "";
        }
    }

    public String getUnitSKey() {
        if (fcmPreferences != null) {
            return fcmPreferences.getString(StringHex.toHex("unitSKey"), "");
        } else {
            return "";
        }
    }

    /**
     * Decodes the blob written by saveUserData. It returns null when the blob is empty or missing,
     * including when the file is not open.
     */
    public RSPUserData getUserData() {
        String userJson = getString();
        if (TextUtils.isEmpty(userJson)) {
            return null;
        }
        Gson gson = new Gson();
        Type type = new TypeToken<RSPUserData>() {
        }.getType();
        RSPUserData userData = gson.fromJson(userJson, type);
        return userData;
    }

    public String getUserId() {
        if (fcmPreferences != null) {
            return fcmPreferences.getString(StringHex.toHex("userId"), "");
        } else {
            return "";
        }
    }

    public String getUserName() {
        if (fcmPreferences != null) {
            return fcmPreferences.getString(StringHex.toHex("userName"), "");
        } else {
            return "";
        }
    }

    public String getWaterMarkUrl() {
        if (fcmPreferences != null) {
            return fcmPreferences.getString(StringHex.toHex("waterMarkUrl"), "");
        } else {
            return "";
        }
    }


    /**
     * Both cookie flags default to false when unset or when the file is closed.
     */
    public boolean isDeleteAllCookies() {
        if (fcmPreferences != null) {
            return fcmPreferences.getBoolean(StringHex.toHex("deleteAllCookies"), false);
        }
        return false;
    }

    public boolean isDeleteOnlySessionCookies() {
        if (fcmPreferences != null) {
            return fcmPreferences.getBoolean(StringHex.toHex("isDeleteOnlySessionCookies"), false);
        } else {
            return false;
        }
    }

    /**
     * These three checks compare against the state codes listed at getSessionState. A stored value
     * outside those three makes all of them false.
     */
    public boolean isSessionStateInValid() {
        return getSessionState() == 512;
    }

    public boolean isSessionStateReInitiate() {
        return getSessionState() == 12;
    }

    public boolean isSessionStateValid() {
        return getSessionState() == 256;
    }

    /**
     * Only an exact, case-sensitive "Y" counts; "y", "Yes" and an empty value all return false.
     */
    public boolean isUnitSwitch() {
        return "Y".equals(getIsSwitch());
    }

    /**
     * Returns the timeout in milliseconds, defaulting to 5000 when unset or when the file is
     * closed.
     */
    public int mobileLogoutUrlTimeout() {
        if (fcmPreferences != null) {
            return fcmPreferences.getInt(StringHex.toHex("mobileLogoutUrlTimeout"), 5000);
        } else {
            return 5000;
        }
    }

    /**
     * Deletes only the user-data blob; every other session field stays.
     */
    void removeUserData() {
        if (fcmPreferences != null) {
            fcmPreferences.edit().remove(StringHex.toHex("#USERDATA#")).commit();
        }
    }

    /**
     * Serializes userData with Gson and stores it through putValue, which skips empty output.
     */
    void saveUserData(RSPUserData userData) {
        Gson gson = new Gson();
        String userDataJson = gson.toJson(userData);
        putValue(userDataJson);
    }

    /**
     * A null list is stored as an empty string. A non-empty list is stored as JSON, and
     * getAssumableRoles reads an empty list back as null.
     */
    public void setAssumableRoles(List<AssumableRole> assumableRoles) {
        if (fcmPreferences != null) {
            String roles = "";
            if (assumableRoles != null) {
                Gson gson = new Gson();
                roles = gson.toJson(assumableRoles);
            }
            fcmPreferences.edit().putString(StringHex.toHex("assumableRoles"), roles).commit();
        }
    }

    public void setAuthToken(String authToken) {
        if (fcmPreferences != null) {
            fcmPreferences.edit().putString(StringHex.toHex("authToken"), authToken).commit();
        }
    }

    public void setCognosUrl(String cognosUrl) {
        if (fcmPreferences != null) {
            fcmPreferences.edit().putString(StringHex.toHex("cognosUrl"), cognosUrl).commit();
        }
    }

    /**
     * Stores the list the same way as setAssumableRoles, so a null or empty list also reads back
     * as null.
     */
    public void setCurrentRoles(ArrayList<AssumableRole> currentRoles) {
        if (fcmPreferences != null) {
            String roles = "";
            if (currentRoles != null) {
                Gson gson = new Gson();
                roles = gson.toJson(currentRoles);
            }
            fcmPreferences.edit().putString(StringHex.toHex("currentRoles"), roles).commit();
        }
    }

    public void setDateFormat(String dateFormat) {
        if (fcmPreferences != null) {
            fcmPreferences.edit().putString(StringHex.toHex("dateFormat"), dateFormat).commit();
        }
    }

    public void setDeleteAllCookies(boolean isDeleteAllCookies) {
        if (fcmPreferences != null) {
            fcmPreferences.edit().putBoolean(StringHex.toHex("deleteAllCookies"), isDeleteAllCookies).commit();
        }
    }

    public void setDepartmentName(String departmentName) {
        if (fcmPreferences != null) {
            fcmPreferences.edit().putString(StringHex.toHex("departmentName"), departmentName).commit();
        }
    }

    public void setDeptChanged(boolean deptChanged) {
        if (fcmPreferences != null) {
            fcmPreferences.edit().putBoolean(StringHex.toHex("DeptChanged"), deptChanged).commit();
        }
    }

    public void setDeptId(String deptId) {
        if (fcmPreferences != null) {
            fcmPreferences.edit().putString(StringHex.toHex("deptId"), deptId).commit();
        }
    }

    public void setDocUrl(String docUrl) {
        if (fcmPreferences != null) {
            fcmPreferences.edit().putString(StringHex.toHex("docUrl"), docUrl).commit();
        }
    }

    public void setDocViewer(String docViewer) {
        if (fcmPreferences != null) {
            fcmPreferences.edit().putString(StringHex.toHex("docViewer"), docViewer).commit();
        }
    }

    public void setDomainId(String domainId) {
        if (fcmPreferences != null) {
            fcmPreferences.edit().putString(StringHex.toHex("domainId"), domainId).commit();
        }
    }

    public void setDomainKey(String domainKey) {
        if (fcmPreferences != null) {
            fcmPreferences.edit().putString(StringHex.toHex("domainKey"), domainKey).commit();
        }
    }

    public void setFeedKeys(String feedKeys) {
        if (fcmPreferences != null) {
            fcmPreferences.edit().putString(StringHex.toHex("FEED_KEYS"), feedKeys).commit();
        }
    }

    public void setIsDeleteOnlySessionCookies(Boolean isDeleteOnlySessionCookies) {
        if (fcmPreferences != null) {
            fcmPreferences.edit().putBoolean(StringHex.toHex("isDeleteOnlySessionCookies"), isDeleteOnlySessionCookies).commit();
        }
    }

    public void setIsSwitch(String isSwitch) {
        if (fcmPreferences != null) {
            fcmPreferences.edit().putString(StringHex.toHex("isSwitch"), isSwitch).commit();
        }
    }

    public void setJobTitle(String jobTitle) {
        if (fcmPreferences != null) {
            fcmPreferences.edit().putString(StringHex.toHex("jobTitle"), jobTitle).commit();
        }
    }

    public void setLangCode(String langCode) {
        if (fcmPreferences != null) {
            fcmPreferences.edit().putString(StringHex.toHex("langCode"), langCode).commit();
        }
    }

    public void setLoginAuthToken(String loginAuthToken) {
        if (fcmPreferences != null) {
            fcmPreferences.edit().putString(StringHex.toHex("loginAuthToken"), loginAuthToken).commit();
        }
    }

    public void setLoginJsonResponse(String loginJsonResponse) {
        if (fcmPreferences != null) {
            fcmPreferences.edit().putString(StringHex.toHex("LOGIN_RESPONSE"), loginJsonResponse).commit();
        }
    }

    public void setLoginSuccessResponse(String loginSuccessResponse) {
        if (fcmPreferences != null) {
            fcmPreferences.edit().putString(StringHex.toHex("LOGIN_SUCCESS"), loginSuccessResponse).commit();
        }
    }

    public void setMaxOrgLevel(String maxOrgLevel) {
        if (fcmPreferences != null) {
            fcmPreferences.edit().putString(StringHex.toHex("maxOrgLevel"), maxOrgLevel).commit();
        }
    }

    public void setMobileLogoutUrl(String url) {
        if (fcmPreferences != null) {
            fcmPreferences.edit().putString(StringHex.toHex("mobileLogoutUrl"), url).commit();
        }
    }

    // timeout is given in seconds and stored in milliseconds
    public void setMobileLogoutUrlTimeout(int timeout) {
        if (fcmPreferences != null) {
            // Converts seconds to milliseconds before storing, so 30 is stored as 30000. Inputs
            // above 2147483 seconds overflow int.
            fcmPreferences.edit().putInt(StringHex.toHex("mobileLogoutUrlTimeout"), timeout * 1000).commit();
        }
    }

    public void setOrgLevel(int orgLevel) {
        if (fcmPreferences != null) {
            fcmPreferences.edit().putInt(StringHex.toHex("orgLevel"), orgLevel).commit();
        }
    }

    public void setParentUnitId(String parentUnitId) {
        if (fcmPreferences != null) {
            fcmPreferences.edit().putString(StringHex.toHex("parentUnitId"), parentUnitId).commit();
        }
    }

    public void setParentUnitSKey(String parentUnitSKey) {
        if (fcmPreferences != null) {
            fcmPreferences.edit().putString(StringHex.toHex("parentUnitSKey"), parentUnitSKey).commit();
        }
    }

    public void setProfileId(String profileId) {
        if (fcmPreferences != null) {
            fcmPreferences.edit().putString(StringHex.toHex("profileId"), profileId).commit();
        }
    }

    public void setProfileName(String profileName) {
        if (fcmPreferences != null) {
            fcmPreferences.edit().putString(StringHex.toHex("profileName"), profileName).commit();
        }
    }

    /**
     * Stores the list's toString output. setSessionFromServer only calls this after checking the
     * list is not null.
     */
    public void setRARPermissions(ArrayList<RSPPermissions> permissionList) {
        if (fcmPreferences != null) {
            fcmPreferences.edit().putString(StringHex.toHex("RAR_PERMISSION"), permissionList.toString()).commit();
        }
    }

    /**
     * Merges RTM permissions from array into the permission list of userDataResponse in place. It
     * does nothing when the response, its user data or that list is null. Entries are appended
     * without checking for ones already present, so calling it twice adds them twice.
     */
    public void setRtmPermission(Context context, RSPUserDataResponse userDataResponse, ArrayList<RSPPermissions> array) {
        RflxLoggerUtil.INSTANCE.d(TAG, "setRtmPermission");
        if (null != userDataResponse && userDataResponse.getUserData() != null) {

            ArrayList<RSPPermissions> permissions = userDataResponse.getUserData().getPermissions();
            if (permissions != null) {
                ArrayList<String> rtmMenuList = new ArrayList<>(0);
                // Menu ids that qualify come from two string-array resources: the RTM ids for
                // top-level entries, and the RTM plus leadership ids for sub-menus.
                rtmMenuList.addAll(Arrays.asList(context.getResources().getStringArray(ArrayResources.account_RTM_MENU)));

                ArrayList<String> leaderShipMenuList = new ArrayList<>(0);
                leaderShipMenuList.addAll(Arrays.asList(context.getResources().getStringArray(ArrayResources.account_LEADERSHIP_MENU)));

                for (RSPPermissions rspPermissions : array) {
                    // A top-level entry whose own menu id is listed is added whole, sub-menus
                    // included, and its sequence number is left as is.
                    if (rtmMenuList.contains(rspPermissions.getMenuId())) {
                        permissions.add(rspPermissions);
                    } else {
                        // Otherwise only listed sub-menus are lifted into the flat list, and a
                        // top-level entry with no sub-menus adds nothing.
                        if (rspPermissions.getSubMenus() != null && !rspPermissions.getSubMenus().isEmpty()) {
                            for (RSPPermissions p : rspPermissions.getSubMenus()) {
                                if (rtmMenuList.contains(p.getMenuId()) || leaderShipMenuList.contains(p.getMenuId())) {
                                    try {
                                        // Places a lifted child just after its parent by adding a
                                        // tenth of the child's sequence to the parent's. For
                                        // example, parent "3" and child "2" give 3 + 0.2, stored
                                        // as "3.2".
                                        p.setSeqNo(String.valueOf(Double.parseDouble(rspPermissions.getSeqNo()) + (Double.parseDouble(p.getSeqNo()) * 0.1)));
                                    } catch (Exception ex) {
                                        RflxLoggerUtil.INSTANCE.logException("#RS#", ex);
                                    }
                                    // The child is added even when a sequence fails to parse; in
                                    // that case only the exception is logged and its original
                                    // seqNo is kept.
                                    permissions.add(p);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Applies the user-data response held in the stored account through the other setSession
     * overload.
     */
    public void setSession(AccountData accountData, Context context, String authToken, String domainId) {
        RflxLoggerUtil.INSTANCE.d(TAG, "setSession with Account");
        RSPUserDataResponse userDataResponse = accountData.getUserDataResp();
        setSession(userDataResponse, context, authToken, domainId);
        accountData.setIsUnitSwitch(accountData.getIsUnitSwitch());

    }

    /**
     * Stores the token, domain id and domain key, then builds the full session only when the
     * response status is OK, ignoring case. A null or non-OK response leaves user fields as they
     * were.
     */
    public void setSession(RSPUserDataResponse userDataResponse, Context context, String authToken, String domainId) {
        RflxLoggerUtil.INSTANCE.d(TAG, "setSession with userDataResponse");
        // These three writes run before createSession opens the file, so on a store that was never
        // opened they have no file to write to.
        getInstance().setAuthToken(authToken);
        getInstance().setDomainId(domainId);
        getInstance().setDomainKey(new UrlUtils(context).getDomainKey());
        // The same auth token is also handed to RFLXSession.
        RFLXSession.getInstance().setAuthToken(authToken);

        if (null != userDataResponse) {
            if ("OK".equalsIgnoreCase(userDataResponse.getStatus())) {
                // Writes the session fields first, then passes the whole user data to RSPUserData.
                getInstance().createSession(context, userDataResponse.getUserData().getUserInfo());
                RSPUserData.setUserData(userDataResponse.getUserData());
            }
        }
    }

    /**
     * Must run off the main thread because it makes blocking Retrofit execute() calls. It returns
     * the user-data response it ends up with, which can be null if the account path fails and the
     * server gives no body or the call throws.
     */
    @WorkerThread
    public RSPUserDataResponse setSessionFromServer(Context context, String authToken, String domainId, boolean isRefreshServices) {
        RflxLoggerUtil.INSTANCE.d(TAG, "setSessionFromServer");
        boolean isAccountExists = false;
        RSPUserDataResponse userDataResponse = null;
        try {
            // A refresh request, or any state other than valid or re-initiate, skips the stored
            // account and forces the server path below.
            if (!isRefreshServices && (getInstance().isSessionStateValid() || getInstance().isSessionStateReInitiate())) {
                AccountValidator m_AccountValidator = new AccountValidator(context);
                AccountData accountData = m_AccountValidator.getAccountData();
                // The account counts as restored only when it holds a user-data response;
                // otherwise the server path runs.
                if (accountData != null && accountData.getUserDataResp() != null) {
                    setSession(accountData, context, authToken, domainId);
                    userDataResponse = accountData.getUserDataResp();
                    RFLXSession.getInstance().setCertificateList(context, accountData.getCertificateList());
                    isAccountExists = true;
                }
            }
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException(TAG, e);
            RflxLoggerUtil.INSTANCE.e(TAG, "Unable to set session from account");
        }

        try {

            if (!isAccountExists) {

                String appId = new RflxLaunchers(context).getAppId();
                boolean isEss = "ESS".equals(appId);
                boolean isSM = "SM".equals(appId);
                // The app counts as this flag when its launcher app id is exactly "ESS" or "SM",
                // and the flag selects which environment check UrlUtils makes.
                boolean isPfm = (isEss || isSM);
                boolean isUATEnvExist = new UrlUtils(context).isMyworkEnvironmentExist(isPfm);


                if (isUATEnvExist) {

                    RflxSsoAuthService sso = new RflxSsoNetworkAdapter().createService(context, RflxSsoAuthService.class, new UrlUtils(context).getUrl(512), new RflxSsoNetworkHelper(context, new UrlUtils(context).getUrl(512)));
                    // Blocks until the server answers. body() is null for an unsuccessful HTTP
                    // response, and that skips the session and account creation below.
                    userDataResponse = sso.getUserData(domainId, authToken).execute().body();

                    if (null != userDataResponse && "OK".equalsIgnoreCase(userDataResponse.getStatus())) {

                        // Builds the session from the fresh response before the account is built,
                        // because the account reads login responses and the unit name back from
                        // this store.
                        setSession(userDataResponse, context, authToken, domainId);

                        AccountData accountData = new AccountData();
                        accountData.setLoginJsonResponse(getLoginJsonResponse());
                        accountData.setLoginSuccessData(getLoginSuccessResponse());
                        accountData.setDomainId(domainId);
                        accountData.setDomainKey(new UrlUtils(context).getDomainKey());
                        accountData.setKernelUrl(new UrlUtils(context).getUrl(256));
                        accountData.setLocaleCode(RFLXSession.getInstance().getLangCode());
                        // Long.parseLong throws if RFLXSession holds an empty or non-numeric
                        // expiry. The outer catch then skips account creation and both permission
                        // fetches.
                        accountData.setExpiresOn(Long.parseLong(RFLXSession.getInstance().getExpiresOn()));
                        accountData.setCookiesCache(RSPCookieStore.Companion.getInstance(context).getCookieStore().getCookiesCache());
                        accountData.setCertificateList(RFLXSession.getInstance().getCertificateList(context));
                        accountData.setUserDataResp(userDataResponse);
                        accountData.setIsUnitSwitch(getUnitName());
                        AccountValidator m_AccountValidator = new AccountValidator(context);
                        m_AccountValidator.createAccountWithData(accountData);
                    }

                } else {
                    // With no environment to call, an account is still created from locally stored
                    // data, but it carries no user-data response.
                    AccountData accountData = new AccountData();
                    accountData.setLoginJsonResponse(getLoginJsonResponse());
                    accountData.setLoginSuccessData(getLoginSuccessResponse());
                    accountData.setDomainId(domainId);
                    accountData.setDomainKey(new UrlUtils(context).getDomainKey());
                    accountData.setKernelUrl(new UrlUtils(context).getUrl(256));
                    accountData.setIsUnitSwitch(getUnitName());
                    accountData.setLocaleCode(RFLXSession.getInstance().getLangCode());
                    accountData.setExpiresOn(Long.parseLong(RFLXSession.getInstance().getExpiresOn()));
                    accountData.setCookiesCache(RSPCookieStore.Companion.getInstance(context).getCookieStore().getCookiesCache());
                    accountData.setCertificateList(RFLXSession.getInstance().getCertificateList(context));

                    AccountValidator m_AccountValidator = new AccountValidator(context);
                    m_AccountValidator.createAccountWithData(accountData);

                    getInstance().setAuthToken(authToken);
                    getInstance().setDomainId(domainId);
                    getInstance().setDomainKey(new UrlUtils(context).getDomainKey());

                    // A synthetic OK response with no user data is returned, so callers see
                    // success. setRtmPermission will skip it because it has no user data.
                    userDataResponse = new RSPUserDataResponse();
                    userDataResponse.setStatus("OK");
                }
            }


            int productId = new RflxLaunchers(context).getProductId();


            // The RTM fetch runs only for this product id and only when the matching environment
            // exists. It also runs after the account was restored, not only after a server fetch.
            if (productId == 512 && new UrlUtils(context).isEnvironmentExist(512)) {
                RflxSsoAuthService sso = new RflxSsoNetworkAdapter().createService(context, RflxSsoAuthService.class, new UrlUtils(context).getUrl(256), new RflxSsoNetworkHelper(context, new UrlUtils(context).getUrl(256)));
                Response<RTMPermissionsResp> rtmPermissionResp = sso.getRtmPermission(authToken, "RTM").execute();
                if (rtmPermissionResp.isSuccessful()) {
                    RTMPermissionsResp rtmPermissionsResp = rtmPermissionResp.body();
                    // Merges the RTM permissions into the response, then writes the merged data to
                    // the stored account and to RSPUserData so both agree.
                    if (rtmPermissionsResp != null && userDataResponse != null) {
                        setRtmPermission(context, userDataResponse, rtmPermissionsResp.getPermissionsList());
                        new AccountValidator(context).updateUserData(userDataResponse);
                        RSPUserData.setUserData(userDataResponse.getUserData());
                    }
                }
            }

            // The RAR fetch goes through the same permission endpoint with "RAR" instead of "RTM".
            // Its result is stored separately and is not merged into the user data.
            if (new UrlUtils(context).isUrlExist(6656)) {
                RflxSsoAuthService sso = new RflxSsoNetworkAdapter().createService(context, RflxSsoAuthService.class, new UrlUtils(context).getUrl(256), new RflxSsoNetworkHelper(context, new UrlUtils(context).getUrl(256)));
                Response<RTMPermissionsResp> rtmPermissionResp = sso.getRtmPermission(authToken, "RAR").execute();
                if (rtmPermissionResp.isSuccessful()) {
                    RTMPermissionsResp rtmPermissionsResp = rtmPermissionResp.body();
                    if (rtmPermissionsResp != null && rtmPermissionsResp.getPermissionsList() != null) {
                        setRARPermissions(rtmPermissionsResp.getPermissionsList());
                    }
                }
            }
        } catch (Exception e) {
            // Any exception from the server steps is only logged. Later steps are skipped, and
            // whatever response was set so far is returned.
            RflxLoggerUtil.INSTANCE.logException("RSPSession", e);
        }
        return userDataResponse;
    }


    /**
     * Use the codes listed at getSessionState; other values make every isSessionState check false.
     */
    public void setSessionState(int state) {
        if (fcmPreferences != null) {
            fcmPreferences.edit().putInt(StringHex.toHex("sessionState"), state).commit();
        }
    }

    public void setSessionTimeOut(String sessionTimeOut) {
        if (fcmPreferences != null) {
            fcmPreferences.edit().putString(StringHex.toHex("sessionTimeOut"), sessionTimeOut).commit();
        }
    }

    public void setSwitchDeptIds(String ids) {
        if (fcmPreferences != null) {
            fcmPreferences.edit().putString(StringHex.toHex("switchDeptIds"), ids).commit();
        }
    }

    public void setSwitchProfileIds(String ids) {
        if (fcmPreferences != null) {
            fcmPreferences.edit().putString(StringHex.toHex("switchProfileIds"), ids).commit();
        }
    }

    public void setSwitchUnitId(String id) {
        if (fcmPreferences != null) {
            fcmPreferences.edit().putString(StringHex.toHex("switchUnitId"), id).commit();
        }
    }

    public void setTimeZoneLong(String timeZoneLong) {
        if (fcmPreferences != null) {
            fcmPreferences.edit().putString(StringHex.toHex("timeZoneLong"), timeZoneLong).commit();
        }
    }

    /**
     * Stores the tint map in the tint file under tintColorObject, which is the entry getTintColor
     * reads. Any exception is swallowed, so a failed write leaves the previous tint.
     */
    public void setTintColor(Context context, HashMap<String, String> tintMap) {
        try {
            // Uses the application context so the file handle does not hold on to an activity.
            SharedPreferences tintPreferences = context.getApplicationContext().getSharedPreferences(StringHex.toHex("tintData"), Context.MODE_PRIVATE);
            new SecuredSharedPreferences(context, tintPreferences)
                    .edit().putString(tintColorObject, tintMap.toString()).commit();
        } catch (Exception ignored) {
        }

    }

    public void setUnitCategory(String unitCategory) {
        if (fcmPreferences != null) {
            fcmPreferences.edit().putString(StringHex.toHex("unitCategory"), unitCategory).commit();
        }
    }

    /**
     * The changed flags for unit and department default to false when unset or when the file is
     * closed.
     */
    public void setUnitChanged(boolean unitChanged) {
        if (fcmPreferences != null) {
            fcmPreferences.edit().putBoolean(StringHex.toHex("UnitChanged"), unitChanged).commit();
        }
    }

    public void setUnitId(String unitId) {
        if (fcmPreferences != null) {
            fcmPreferences.edit().putString(StringHex.toHex("unitId"), unitId).commit();
        }
    }

    /**
     * The name is stored exactly as given; getUnitName URL-decodes it when read.
     */
    public void setUnitName(String unitName) {
        if (fcmPreferences != null) {
            fcmPreferences.edit().putString(StringHex.toHex("unitName"), unitName).commit();
        }
    }

    public void setUnitOrgLevel(String unitOrgLevel) {
        if (fcmPreferences != null) {
            fcmPreferences.edit().putString(StringHex.toHex("unitOrgLevel"), unitOrgLevel).commit();
        }
    }

    public void setUnitSKey(String unitSKey) {
        if (fcmPreferences != null) {
            fcmPreferences.edit().putString(StringHex.toHex("unitSKey"), unitSKey).commit();
        }
    }

    public void setUserId(String userId) {
        if (fcmPreferences != null) {
            fcmPreferences.edit().putString(StringHex.toHex("userId"), userId).commit();
        }
    }

    public void setUserName(String userName) {
        if (fcmPreferences != null) {
            fcmPreferences.edit().putString(StringHex.toHex("userName"), userName).commit();
        }
    }

    public void setWaterMarkUrl(String waterMarkUrl) {
        if (fcmPreferences != null) {
            fcmPreferences.edit().putString(StringHex.toHex("waterMarkUrl"), waterMarkUrl).commit();
        }
    }

    /**
     * Writes the new response into the stored account first, then re-reads that account and
     * re-applies it through setSession. The re-read must come after the update, or the session
     * would be rebuilt from the old data. Nothing is re-applied when no account exists.
     */
    public void updateSessionWithPerspective(Context context, RSPUserDataResponse userDataResponse) throws UnsupportedEncodingException {
        RflxLoggerUtil.INSTANCE.d(TAG, "updateSessionWithPerspective");
        AccountValidator m_AccountValidator = new AccountValidator(context);
        m_AccountValidator.updateUserData(userDataResponse);

        AccountData accountData = new AccountValidator(context).getAccountData();
        if (accountData != null) {
            // Uses the token and domain id saved in the account, not values from the caller.
            setSession(accountData, context, accountData.getAuthToken(), accountData.getDomainId());
        }

    }


}

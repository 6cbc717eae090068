/*
 * Holds one stored account on top of the BaseAccountData fields, adding a serialized user-data
 * response and the unit name the session was switched to, and decides whether that stored account
 * still matches the live session. Construction either starts every inherited string empty with
 * empty cookie and certificate collections, or copies another account over those defaults.
 * hasValidSession reads the RSPSession, RSPUserData and app-level preference singletons and
 * compares them with this object. getSerializeAccount and the user-data accessors move JSON in and
 * out with Gson.
 */
package com.valmeza.android.account.managers.models.account;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.valmeza.android.account.managers.accountmanager.BaseAccountData;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.account.managers.models.usersession.RSPUserData;
import com.valmeza.android.account.managers.models.usersession.RSPUserDataResponse;
import com.valmeza.android.account.managers.urls.UrlUtils;
import com.valmeza.android.account.managers.validators.AppLevelPreferencesManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class AccountData extends BaseAccountData {
    /**
     * Gson calls this no-argument constructor when it rebuilds an account, so any key missing from
     * the stored JSON keeps the empty string or empty collection set here instead of becoming
     * null.
     */
    public AccountData() {
        setLoginJsonResponse("");
        setLoginSuccessData("");
        setDomainKey("");
        setKernelUrl("");
        setDomainId("");
        setRegistrationCode("");
        setLocaleCode("");
        setCookiesCache(new HashMap<>(0));
        setCertificateList(new ArrayList<>(0));
    }

    /**
     * Kept as a JSON string, not an object; setUserDataResp and getUserDataResp convert it, and
     * isSameUser parses it to find the stored user id.
     */
    @SerializedName("userDataInfo")
    private String userDataResponse;

    /**
     * Holds a unit name, not a flag: isMyWorkEnvHasValidSession compares it with the live
     * session's unit name.
     */
    @SerializedName("isUnitSwitch")
    private String isUnitSwitch;

    public AccountData(BaseAccountData account){
        // Running the no-argument constructor first means a null account yields the same empty
        // defaults as new AccountData().
        this();
        if(account == null){
            return;
        }
        setLoginJsonResponse(account.getLoginJsonResponse());
        setLoginSuccessData(account.getLoginSuccessData());
        setDomainKey(account.getDomainKey());
        setKernelUrl(account.getKernelUrl());
        setDomainId(account.getDomainId());
        setRegistrationCode(account.getRegistrationCode());
        setLocaleCode(account.getLocaleCode());
        setCookiesCache(account.getCookiesCache());
        setCertificateList(account.getCertificateList());

        // Only an AccountData source carries user data and a unit name; from a plain
        // BaseAccountData these stay unset, so getUserDataResponse returns null and
        // getIsUnitSwitch returns an empty string.
        if (account instanceof AccountData) {
            AccountData accountData = (AccountData) account;
            userDataResponse = accountData.getUserDataResponse();
            setIsUnitSwitch(accountData.getIsUnitSwitch());
        }
    }

    /* In the MyWork environment (512) the session is only valid for the unit
     * it was switched to.
     * */
    private boolean isMyWorkEnvHasValidSession() {
        // The unit check applies only when the preference equals 512; any other value passes.
        // Example: stored unit "North" matches session unit "north" because case is ignored, while
        // a stored empty unit fails against any non-empty session unit.
        int unitSwitch = AppLevelPreferencesManager.Companion.getInstance().getInt("P10004");
        if (unitSwitch == 512) {
            String currentUser = RSPSession.getInstance().getUnitName();
            return getIsUnitSwitch().equalsIgnoreCase(currentUser);
        }
        return true;
    }

    private boolean isSameUser() {
        RSPUserData rspUserData = RSPUserData.getInstance();
        // Without stored user data the owner cannot be confirmed, so the account counts as a
        // different user.
        if (getUserDataResponse() == null) {
            return false;
        }
        // Uses the same IDENTITY naming policy as setUserDataResp, so the string it wrote parses
        // back under the same keys.
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.IDENTITY);
        RSPUserDataResponse rspUserDataResponse = gsonBuilder.create().fromJson(getUserDataResponse(), RSPUserDataResponse.class);
        // A null anywhere along these getter chains throws; the exception reaches the catch in
        // hasValidSession, which then answers false.
        String currentUserId = rspUserData.getUserInfo().getUserId();
        String userId = rspUserDataResponse.getUserData().getUserInfo().getUserId();
        return currentUserId.equals(userId);
    }

    // Valid when auth token, environment, unit and user all match the current session.
    @Override
    public boolean hasValidSession(Context context) {
        try {
            RSPSession rspSession = RSPSession.getInstance();
            String authToken = rspSession.getAuthToken();
            int envID = AppLevelPreferencesManager.Companion.getInstance().getInt("P10004");
            // The checks stop at the first false, so the JSON parse in isSameUser only runs after
            // token, environment and unit already match; the token comparison ignores case.
            return getAuthToken().equalsIgnoreCase(authToken)
                    && new UrlUtils(context).isEnvironmentExist(envID)
                    && isMyWorkEnvHasValidSession()
                    && isSameUser();
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Builds a new account from JSON and leaves this instance untouched; when parsing throws, the
     * message is logged and null is returned.
     */
    @Override
    public AccountData getSerializeAccount(String accountJsonStr) {
        AccountData accountData = null;
        try {
            com.google.gson.Gson gson = new Gson();
            Type type = new TypeToken<AccountData>() {
            }.getType();
            accountData = gson.fromJson(accountJsonStr, type);
        } catch (Exception ex) {
            RflxLoggerUtil.INSTANCE.e("#AD#", "getSerilizeAccount: " + ex.getMessage());
        }
        return accountData;
    }

    public String getUserDataResponse() {
        return userDataResponse;
    }

    public void setUserDataResponse(String userDataResponse) {
        this.userDataResponse = userDataResponse;
    }

    /**
     * Writes the parsed response back as a JSON string, keeping the stored form something
     * getUserDataResp and isSameUser can parse again.
     */
    public void setUserDataResp(RSPUserDataResponse rspUserDataResponse) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.IDENTITY);
        setUserDataResponse(gsonBuilder.create().toJson(rspUserDataResponse));
    }

    public RSPUserDataResponse getUserDataResp() {
        try {
            com.google.gson.Gson gson = new Gson();
            Type type = new TypeToken<RSPUserDataResponse>() {
            }.getType();
            // A null stored string makes Gson return null, and a malformed one throws and is
            // answered with null, so callers must handle null either way.
            RSPUserDataResponse rspUserDataResponse = gson.fromJson(getUserDataResponse(), type);
            return rspUserDataResponse;
        } catch (Exception e) {
            return null;
        }
    }

    public String getIsUnitSwitch() {
        // Null and empty both come back as an empty string, letting callers such as
        // isMyWorkEnvHasValidSession call string methods without a null check.
        return TextUtils.isEmpty(isUnitSwitch) ? "" : isUnitSwitch;
    }

    public void setIsUnitSwitch(String isUnitSwitch) {
        this.isUnitSwitch = isUnitSwitch;
    }
}

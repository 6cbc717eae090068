/*
 * Keeps one Android account, named and typed from string resources or fixed fallbacks, and stores
 * all state as string user-data entries on it. These are a settings JSON under
 * "rflx.user.settings", a JSON map of per-user strings under ACCOUNT_USER_OBJ, and two JSON scope
 * objects, one per device and one per session. Almost every read and write starts with
 * checkAccountExist, so with no registered account reads yield null, "" or an empty object and
 * writes do nothing. Scope updates are read-modify-write: getScope returns a parsed copy, callers
 * change it, and setScope writes the whole object back.
 */
package com.valmeza.android.account.managers.accountmanager;

import app.resources.StringResources;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.account.managers.models.account.AccountData;
import com.valmeza.android.account.managers.models.account.AccountSetting;
import com.valmeza.android.account.managers.models.usersession.RFLXSession;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.account.managers.models.usersession.RSPUserDataResponse;
import com.valmeza.android.account.managers.network.cookies.RSPCookieStore;
import com.valmeza.android.account.managers.urls.UrlUtils;
import com.valmeza.android.account.managers.utils.AccountUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.json.JSONObject;

public abstract class RflxAccountManager {
    private final String NGM_DEVICE_SCOPE = "com.zebra.device.scope";
    private final String NGM_SESSION_SCOPE = "com.zebra.session.scope";
    private final String TAG = "RflxAccountManager";
    /**
     * Fixed in the constructor from the stored settings; later changes to the shared-device flag
     * do not move it until a new manager is built.
     */
    private final String ACCOUNT_USER_OBJ;
    private final String ACCOUNT_SETTING = "rflx.user.settings";
    protected final String ACCOUNT_AUTHTOKEN = "RFLX_TOKEN";
    protected String ACCOUNT_TYPE = "";
    protected Context context;


    /**
     * context must be assigned before getAccountSettingData runs, because that call resolves the
     * account name, type and AccountManager through it; with no account or no settings the
     * non-shared key is used.
     */
    protected RflxAccountManager(Context context) {
        this.context = context;
        AccountSetting accountSetting = this.getAccountSettingData();
        // Shared devices keep the user object under an app-specific key
        if (accountSetting != null && accountSetting.isDeviceShared()) {
            String appName = AccountUtils.Companion.getApplicationName(this.context);
            StringBuilder builder = new StringBuilder();
            builder.append(appName);
            builder.append("_USER_OBJECT");
            // For an application name "MyApp" the key becomes "MyApp_USER_OBJECT", so each app on
            // a shared device reads its own user object.
            this.ACCOUNT_USER_OBJ = builder.toString();
        } else {
            this.ACCOUNT_USER_OBJ = "rflx.user.session";
        }

    }

    /**
     * Key of the current user inside the user-object map; with the fallback type and an account
     * key "abc" it is "#com.zebranation.rflx.appsuite.abc".
     */
    private String getAccountMapKey() {
        String mapKey = String.format("#%s.%s", getAccountType(), (new UrlUtils(context)).getAccountKey());
        RflxLoggerUtil.INSTANCE.d(this.TAG, "mapKey " + mapKey);
        return mapKey;
    }

    /**
     * Returns null instead of throwing when the text cannot be parsed, so callers see bad settings
     * the same way as absent ones.
     */
    @Nullable
    private AccountSetting getDeserializeAccountSetting(String json) {
        AccountSetting setting;
        try {
            setting = (new Gson()).fromJson(json, (new TypeToken<AccountSetting>() {
            }).getType());
        } catch (Exception ex) {
            RflxLoggerUtil.INSTANCE.logException(this.TAG, ex);
            setting = null;
        }

        return setting;
    }

    /**
     * Null on unparsable input; the two callers replace null with an empty map before using it.
     */
    @Nullable
    private HashMap<String, String> getSerializeAccountMap(String json) {
        HashMap<String, String> map;
        try {
            map = (new Gson()).fromJson(json, (new TypeToken<HashMap<String, String>>() {
            }).getType());
        } catch (Exception ex) {
            RflxLoggerUtil.INSTANCE.logException(this.TAG, ex);
            map = null;
        }

        return map;
    }

    private String getSerializeAccountString(AccountSetting setting) {
        GsonBuilder builderGson = new GsonBuilder();
        builderGson.setFieldNamingPolicy(FieldNamingPolicy.IDENTITY);
        String json = builderGson.create().toJson(setting);
        return json;
    }

    @NonNull
    private String getSerializeMapString(HashMap<String, String> map) {
        GsonBuilder builderGson = new GsonBuilder();
        builderGson.setFieldNamingPolicy(FieldNamingPolicy.IDENTITY);
        String json = builderGson.create().toJson(map);
        return json;
    }

    /**
     * Never deletes the Android account itself. A non-empty name blanks only the current user's
     * map entry; a null or empty name clears the whole user object and the settings and drops the
     * registration code. Both paths then reset the session scope; with no account nothing happens.
     */
    private void removeAccount(String accountName) {
        AccountManager manager = AccountManager.get(this.context);
        Account account = this.checkAccountExist();
        if (account != null) {
            if (!TextUtils.isEmpty(accountName)) {
                this.updateUserData(manager, account, "");
            } else {
                manager.setUserData(account, this.ACCOUNT_USER_OBJ, "");
                manager.setUserData(account, "rflx.user.settings", "");
                this.setNGMCode(null);
            }

            this.removeNGMSession();
        }

    }

    /**
     * Builds an Account from the current name and type and looks for an equal one (same name and
     * type) among registered accounts of that type. Returns the built instance on a match; any
     * exception is logged and reported as null, so callers cannot tell failure from absence.
     */
    @SuppressLint({"DefaultLocale"})
    @Nullable
    public Account checkAccountExist() {
        try {
            Account account = new Account(this.getAccountName(), this.getAccountType());
            AccountManager manager = AccountManager.get(this.context);
            Account[] accountsByType = manager.getAccountsByType(this.getAccountType());
            RflxLoggerUtil.INSTANCE.d(this.TAG, String.format("checkAccountExist accounts: %d", accountsByType.length));
            for (Account existing : accountsByType) {
                if (existing.equals(account)) {
                    RflxLoggerUtil.INSTANCE.d(this.TAG, "checkAccountExist " + existing.name);
                    return account;
                }
            }
            RflxLoggerUtil.INSTANCE.d(this.TAG, "checkAccountExist empty");
            return null;
        } catch (Exception ex) {
            RflxLoggerUtil.INSTANCE.logException(this.TAG, ex);
            return null;
        }
    }

    /**
     * When reached from generateAccount, the account has just been added, so the nested
     * generateAccount call returns early through checkAccountExist.
     */
    public void createAccountWithData(@NonNull BaseAccountData accountData) throws UnsupportedEncodingException {
        this.generateAccount(accountData);
    }

    protected Account generateAccount() {
        return this.generateAccount(null);
    }

    /**
     * Returns an existing matching account untouched, null when addAccountExplicitly refuses the
     * new one, or the new account otherwise. If anything throws after the Account object is built,
     * the exception is logged and that object is still returned, even if it was never added.
     */
    @Nullable
    protected Account generateAccount(@Nullable BaseAccountData baseAccountData) {
        Account newAccount = null;
        try {
            String accountName = this.getAccountName();
            AccountManager manager = AccountManager.get(this.context);
            newAccount = new Account(accountName, this.getAccountType());
            Account account = checkAccountExist();
            if (account != null) {
                return account;
            } else if (!manager.addAccountExplicitly(newAccount, null, new Bundle())) {
                return null;
            } else {
                // A session snapshot is assembled only when RSPSession holds user data; otherwise
                // the bare account is returned.
                if (RSPSession.getInstance().getUserData() != null) {
                    AccountData accountData = new AccountData();
                    accountData.setLoginJsonResponse(RSPSession.getInstance().getLoginJsonResponse());
                    accountData.setLoginSuccessData(RSPSession.getInstance().getLoginSuccessResponse());
                    accountData.setDomainId(RSPSession.getInstance().getDomainId());
                    accountData.setDomainKey((new UrlUtils(context)).getDomainKey());
                    accountData.setKernelUrl((new UrlUtils(context)).getUrl(256));
                    // Long.parseLong throws NumberFormatException on a non-numeric or null string;
                    // the outer catch then logs it and the already added account is returned.
                    accountData.setExpiresOn(Long.parseLong(RFLXSession.getInstance().getExpiresOn()));
                    accountData.setLocaleCode(RFLXSession.getInstance().getLangCode());
                    RSPCookieStore cookieStore = RSPCookieStore.Companion.getInstance(this.context);
                    accountData.setCookiesCache(cookieStore.getCookieStore().getCookiesCache());
                    accountData.setCertificateList(RFLXSession.getInstance().getCertificateList(this.context));
                    RSPUserDataResponse userDataResponse = new RSPUserDataResponse();
                    userDataResponse.setUserData(RSPSession.getInstance().getUserData());
                    userDataResponse.setStatus("OK");
                    accountData.setUserDataResp(userDataResponse);
                    accountData.setIsUnitSwitch(RSPSession.getInstance().getUnitName());
                    this.createAccountWithData(accountData);
                    return newAccount;
                } else {
                    return newAccount;
                }
            }
        } catch (Exception ex) {
            RflxLoggerUtil.INSTANCE.logException(this.TAG, ex);
        }

        return newAccount;
    }

    /**
     * Does not read stored data: when the account exists it returns a new BaseAccountData with
     * default values (expiresOn -1, empty login strings), otherwise null.
     */
    public BaseAccountData getAccountData() {
        BaseAccountData accountData;
        try {
            if (this.checkAccountExist() != null) {
                accountData = (new BaseAccountData());
            } else {
                accountData = null;
            }
        } catch (Exception ex) {
            RflxLoggerUtil.INSTANCE.logException(this.TAG, ex);
            accountData = null;
        }

        return accountData;
    }

    @NonNull
    public String getAccountName() {
        Context ctx = this.context;
        String accountName;
        // The fixed fallback is used only when the constructor received a null context.
        if (ctx == null) {
            accountName = "Zebra One";
        } else {
            accountName = ctx.getString(StringResources.rflx_account_name);
        }

        return accountName;
    }

    /**
     * Null when the account is missing, the settings entry is empty or the JSON cannot be parsed.
     */
    @Nullable
    public final AccountSetting getAccountSettingData() {
        AccountManager manager = AccountManager.get(this.context);
        Account account = this.checkAccountExist();
        AccountSetting setting = null;
        if (account != null) {
            String userData = manager.getUserData(account, "rflx.user.settings");
            if (!TextUtils.isEmpty(userData)) {
                setting = this.getDeserializeAccountSetting(userData);
            }

            return setting;
        } else {
            return null;
        }
    }

    @NonNull
    public String getAccountType() {
        Context ctx = this.context;
        String accountType;
        if (ctx == null) {
            accountType = "com.zebranation.rflx.appsuite";
        } else {
            accountType = ctx.getString(StringResources.rflx_account_type);
        }

        return accountType;
    }

    /**
     * Returns the entry stored under getAccountMapKey in the user-object map, or null when there
     * is no such entry or the stored map is unreadable.
     */
    public final String getAccountUserData(@NonNull AccountManager manager, @NonNull Account account) {
        String userData = manager.getUserData(account, this.ACCOUNT_USER_OBJ);
        HashMap<String, String> accountMap = this.getSerializeAccountMap(userData);
        if (accountMap == null) {
            accountMap = new HashMap<>(1, 1.0F);
        }

        String value = accountMap.get(this.getAccountMapKey());
        if (TextUtils.isEmpty(userData) && accountMap.size() > 0) {
            for (String key : accountMap.keySet()) {
                value = accountMap.get(key);
                if (!TextUtils.isEmpty(userData)) {
                    return userData;
                }
            }
        }

        return value;
    }

    /**
     * Reads the registration code from the device scope; returns "" when the key is absent, the
     * account is missing or reading fails.
     */
    @NonNull
    public String getNGMCode() {
        try {
            JSONObject scopeObj = getScope("com.zebra.device.scope");
            if (scopeObj.has("RFLX_SETTINGS_REGISTRATION_CODE")) {
                String retValue = scopeObj.getString("RFLX_SETTINGS_REGISTRATION_CODE");
                return retValue;
            }
        } catch (Exception ex) {
            RflxLoggerUtil.INSTANCE.logException(TAG, ex);
        }
        return "";
    }


    /**
     * Same lookup as getNGMCode but for the shared login data in the session scope; returns ""
     * rather than null when absent.
     */
    @Nullable
    public String getNGMLoginData() {
        try {
            JSONObject scopeCodeObj = getScope(NGM_SESSION_SCOPE);
            if (scopeCodeObj.has("RFLX_SHARED_SESSION_DATA")) {
                return scopeCodeObj.getString("RFLX_SHARED_SESSION_DATA");
            }
        } catch (Exception ex) {
            RflxLoggerUtil.INSTANCE.logException(TAG, ex);
        }
        return "";
    }


    @Nullable
    public String getNGMLoginSuccessData() {
        try {
            JSONObject scopeCodeObj = getScope(NGM_SESSION_SCOPE);
            if (scopeCodeObj.has("RFLX_LOGIN_SUCCESS")) {
                return scopeCodeObj.getString("RFLX_LOGIN_SUCCESS");
            }
        } catch (Exception ex) {
            RflxLoggerUtil.INSTANCE.logException(TAG, ex);
        }
        return "";
    }

    /**
     * Returns a new JSONObject each time: parsed from the stored entry, or empty when the account
     * is missing, the entry is empty or parsing fails. Changes to it persist only after setScope.
     */
    @NonNull
    public JSONObject getScope(@NonNull String scopeName) {
        try {
            Account account = this.checkAccountExist();
            if (account != null) {
                AccountManager accountManager = AccountManager.get(this.context);
                String scopeData = accountManager.getUserData(account, scopeName);
                if (!TextUtils.isEmpty(scopeData)) {
                    return (new JSONObject(scopeData));
                }
            }
        } catch (Exception ex) {
            RflxLoggerUtil.INSTANCE.logException(this.TAG, ex);
        }
        return new JSONObject();
    }

    /**
     * removeAll true passes a null name, so removeAccount wipes the user object and settings;
     * false clears only the current user's entry. The Android account stays registered either way.
     */
    public void invalidateAccount(boolean removeAll) {
        RflxLoggerUtil.INSTANCE.d(this.TAG, "invalidateAccount with removeAll: " + removeAll);
        String accountName = this.getAccountName();
        if (removeAll) {
            accountName = null;
        }

        this.removeAccount(accountName);
    }

    /**
     * Replaces the session scope with "{}", dropping both login entries at once.
     */
    public void removeNGMSession() {
        try {
            setScope(new JSONObject(), NGM_SESSION_SCOPE);
        } catch (Exception ex) {
            RflxLoggerUtil.INSTANCE.logException(TAG, ex);
        }

    }

    /**
     * A null or empty code removes the key; other entries of the device scope are kept because the
     * whole parsed object is written back.
     */
    public void setNGMCode(@Nullable String autoRegCode) {
        try {
            JSONObject dataObj = getScope("com.zebra.device.scope");
            if (!TextUtils.isEmpty(autoRegCode)) {
                dataObj.put("RFLX_SETTINGS_REGISTRATION_CODE", autoRegCode);
            } else {
                dataObj.remove("RFLX_SETTINGS_REGISTRATION_CODE");
            }
            setScope(dataObj, "com.zebra.device.scope");
        } catch (Exception ex) {
            RflxLoggerUtil.INSTANCE.logException(this.TAG, ex);
        }

    }


    /**
     * An empty response leaves the stored data as it was instead of clearing it; removeNGMSession
     * is the way to clear.
     */
    public void setNGMLoginData(@NonNull String loginDataResp) {
        try {
            JSONObject scopeCodeObj = getScope(NGM_SESSION_SCOPE);
            if (!TextUtils.isEmpty(loginDataResp)) {
                scopeCodeObj.put("RFLX_SHARED_SESSION_DATA", loginDataResp);
                setScope(scopeCodeObj, NGM_SESSION_SCOPE);
            }
        } catch (Exception ex) {
            RflxLoggerUtil.INSTANCE.logException(TAG, ex);
        }
    }


    /**
     * Same read-modify-write as setNGMLoginData, under the RFLX_LOGIN_SUCCESS key.
     */
    public void setNGMLoginSuccessData(@Nullable String loginSuccessResp) {
        try {
            JSONObject scopeCodeObj = getScope(NGM_SESSION_SCOPE);
            if (!TextUtils.isEmpty(loginSuccessResp)) {
                scopeCodeObj.put("RFLX_LOGIN_SUCCESS", loginSuccessResp);
                setScope(scopeCodeObj, NGM_SESSION_SCOPE);
            }
        } catch (Exception ex) {
            RflxLoggerUtil.INSTANCE.logException(TAG, ex);
        }
    }

    /**
     * Overwrites the whole entry named scopeName with the object's JSON text; does nothing when no
     * account is registered.
     */
    public void setScope(@NonNull JSONObject scopeObj, @NonNull String scopeName) {
        try {
        Account account = this.checkAccountExist();
        if (account != null) {
            AccountManager accountManager = AccountManager.get(this.context);
            accountManager.setUserData(account, scopeName, scopeObj.toString());
        }
        } catch (Exception ex) {
            RflxLoggerUtil.INSTANCE.logException(this.TAG, ex);
        }
    }

    /**
     * The registration code from the settings is mirrored into the device scope before the
     * settings JSON is stored. Null settings store "" and clear the code, which
     * getAccountSettingData then reads back as null.
     */
    public final void updateAccountSettingData(@Nullable AccountSetting settings) {
        AccountManager manager = AccountManager.get(this.context);
        Account account = this.checkAccountExist();
        if (account != null) {
            String serializedSettings = "";
            if (settings != null) {
                this.setNGMCode(settings.getQrRegCode());
                serializedSettings = this.getSerializeAccountString(settings);
            } else {
                this.setNGMCode(null);
            }

            manager.setUserData(account, "rflx.user.settings", serializedSettings);
        }
    }

    /**
     * Read-modify-write that keeps other users' entries: a stored map {"#t.a":"x"} with current
     * key "#t.b" and value "y" becomes {"#t.a":"x","#t.b":"y"}. An empty value keeps the key with
     * "" rather than removing it.
     */
    public final void updateUserData(@NonNull AccountManager manager, @NonNull Account account, @NonNull String value) {
        String userData = manager.getUserData(account, this.ACCOUNT_USER_OBJ);
        HashMap<String, String> storedMap = this.getSerializeAccountMap(userData);
        HashMap<String, String> accountMap = storedMap;
        if (storedMap == null) {
            accountMap = new HashMap<>(1, 1.0F);
        }

        accountMap.put(this.getAccountMapKey(), value);
        manager.setUserData(account, this.ACCOUNT_USER_OBJ, this.getSerializeMapString(accountMap));
    }

    /**
     * getAccountData is non-null exactly when the account exists, barring exceptions, so the null
     * branch runs when the account is missing; invalidateAccount(false) then finds no account and
     * changes nothing.
     */
    @Nullable
    public BaseAccountData validateUserData() {
        Account account = checkAccountExist();
        BaseAccountData baseAccountData = getAccountData();
        if (account == null || baseAccountData == null) {
            RflxLoggerUtil.INSTANCE.d(TAG, "invalidateAccount accountData is null");
            invalidateAccount(false);
            return null;
        }
        return baseAccountData;
    }
}

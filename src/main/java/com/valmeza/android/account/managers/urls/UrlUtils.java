/*
 * Keeps the account's server addresses, domain keys, proxy settings, language choice and feature
 * switches in one secured preferences file, each under a key made from an int id or a fixed prefix
 * plus an id. URL reads go through getUrl, which first checks a static in-memory cache shared by
 * every instance and only then reads the file, so a value stored once is seen by all instances.
 * setFromQrCode is the main writer: it takes a scanned result and fills in the primary URL, domain
 * key and domain lists in turn. clearNonKernelUrls and clearAll remove groups of these keys, and
 * clearAll can also wipe app-level preferences and account setting data.
 */
package com.valmeza.android.account.managers.urls;

import app.resources.StringResources;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.StringRes;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valmeza.android.account.managers.accountlaunchers.RflxLaunchers;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.account.managers.qrcodeproject.models.LangCodeModel;
import com.valmeza.android.account.managers.qrcodeproject.models.QRResultModel;
import com.valmeza.android.account.managers.utils.SecuredSharedPreferences;
import com.valmeza.android.account.managers.validators.AccountValidator;
import com.valmeza.android.account.managers.validators.AppLevelPreferencesManager;

import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Instances hold only a Context, so callers create them freely; the cached URL values live in the
 * static field and are shared by all of them.
 */
public final class UrlUtils {

    /**
     * Used on every call to open the preferences file named by
     * StringResources.account_configPreferences, and to build AccountValidator and RflxLaunchers
     * helpers.
     */
    private Context context;

    /**
     * This is a preferences key, not a numeric id; it is written by setAllowedDomains and removed
     * only by resetDomain, so neither clearAll overload touches it.
     */
    public static final String ALLOWED_DOMAIN_LIST = "83";

    /**
     * Maps an id to its URL string so getUrl can skip the preferences read, and it is shared
     * across instances because it is static. An empty cached value counts as a miss, so ids with
     * nothing stored are read from preferences again on each call.
     */
    private static SparseArray<String> urlCache = new SparseArray<>();

    public UrlUtils(Context context) {
        this.context = context;
    }

    /**
     * Called only from clearNonKernelUrls. After that, the next getUrl for each id reloads from
     * preferences.
     */
    private void clearCache() {
        urlCache.clear();
    }

    /**
     * Joins the keys of the account's multiple-domain map into one comma-separated string. The
     * order follows HashMap iteration, so it is not fixed. The account setting data is read
     * without a null check; setFromQrCode checks both it and its map before calling here.
     */
    private String getCommaSeperatedDomainsFromDomainMap() {
        HashMap<String, String> multipleDomainMap = new AccountValidator(context).getAccountSettingData().getMultipleDomainMap();
        String commaSeperatedString = "";

        // For a null or empty map the result stays "", and the trailing-comma trim below is
        // skipped, so it never runs substring on an empty string.
        if (multipleDomainMap != null && multipleDomainMap.size() > 0) {
            for (Map.Entry<String, String> entry : multipleDomainMap.entrySet()) {
                commaSeperatedString += entry.getKey();
                commaSeperatedString += ",";
            }
            // Each key was followed by a comma, so this drops only the last one: keys A and B give
            // "A,B," and then "A,B".
            commaSeperatedString = commaSeperatedString.substring(0, commaSeperatedString.length() - 1);
        }

        return commaSeperatedString;
    }

    private int getSafePort(String port) {
        try {
            return Integer.parseInt(port);
        } catch (Exception e) {
            return -1;
        }
    }

    private String loadDomainKey() {
        // Reads the same key that setDomainKey writes, and returns "" when nothing is stored.
        return SecuredSharedPreferences.Companion.getPrefs(context, context.getString(StringResources.account_configPreferences)).getString(String.valueOf(2304), "");
    }

    private String loadDomainKeyList() {
        return SecuredSharedPreferences.Companion.getPrefs(context, context.getString(StringResources.account_configPreferences)).getString(String.valueOf(2560), "");
    }

    private String loadUrl(int id) {
        // Strips one trailing slash before the value is cached, so cached values loaded here never
        // end in '/'. Values put in the cache by setUrl are kept exactly as given.
        String url = SecuredSharedPreferences.Companion.getPrefs(context, context.getString(StringResources.account_configPreferences)).getString(String.valueOf(id), "");
        // remove a trailing '/'
        if (url.endsWith("/"))
            url = url.substring(0, url.length() - 1);
        return url;
    }

    /**
     * Keeps app-level preferences and account setting data; only the URL and setting keys are
     * removed.
     */
    public void clearAll() {
        clearAll(false);
    }

    /**
     * Removes every non-kernel key first, then the primary URL and the keys written by
     * setDomainKey, setDomainKeyList, setDomainKeyListFromDAS, setRegistrationCode,
     * setLanguageList, setSelectedLanguage, the proxy setters, the tab-login setters and
     * setShowClearData. Each resetUrl call also drops the matching "AppId_" entry.
     */
    public void clearAll(boolean shouldClearData) {
        clearNonKernelUrls();
        resetUrl(256);
        resetUrl(2304);
        resetUrl(2560);
        resetUrl(872415232);
        resetUrl(2816);
        resetUrl(12288);
        resetUrl(26624);
        resetUrl(245760);
        resetUrl(524288);
        resetUrl(1114112);
        resetUrl(2359296);
        resetUrl(10485760);
        resetUrl(22020096);
        resetUrl(419430400);

        // Only when true are the app-level preferences and the stored account setting data wiped,
        // so false keeps a login-independent state.
        if (shouldClearData) {
            AppLevelPreferencesManager.Companion.getInstance().clearAll();
            new AccountValidator(context).updateAccountSettingData(null);
        }
    }

    /**
     * Removes per-product URLs and the licensed-product values read by isESSExist and isRWSExist.
     * The primary URL and the domain keys are left in place.
     */
    public void clearNonKernelUrls() {
        // Runs before the removals so that no instance can be served an old cached URL for the ids
        // removed below.
        clearCache();
        resetUrl(512);
        resetUrl(4608);
        resetUrl(4352);
        resetUrl(1536);
        resetUrl(1280);
        resetUrl(1024);
        resetUrl(768);
        resetUrl(2048);
        resetUrl(5376);
        resetUrl(5632);
        resetUrl(1792);
        resetUrl(4864);
        resetUrl(2048);
        resetUrl(201326592);
        resetUrl(96468992);
        resetUrl(5888);
        resetUrl(6144);
        resetUrl(6400);

    }

    public String getAccountKey() {
        String kernelUrl = getUrl(256, false);
        if (!TextUtils.isEmpty(kernelUrl)) {
            try {
                URI uri = new URI(kernelUrl);
                // The URL is read with appendForwardSlash false, but only the host is used, so the
                // slash handling does not change the key.
                return String.format("%s.%s", uri.getHost(), getDomainKey());
            } catch (Exception ex) {
                RflxLoggerUtil.INSTANCE.e("", ex.getMessage());
                return "";
            }

        }
        return "";
    }

    /**
     * Reads the token from intent extras when any exist; otherwise it reads the "authToken" query
     * parameter of the intent's data URI. Any exception, for example when there is no data URI, is
     * swallowed and leaves the result as "".
     */
    public String getAuthTokenForChromeTabLoginEnabled(Intent intent) {
        String authToken = "";
        try {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // Once extras exist the data URI is not consulted at all, so an extras bundle
                // without this key yields null, not "".
                authToken = extras.getString("authToken");
            } else {
                Uri data = intent.getData();
                authToken = data.getQueryParameter("authToken");
            }
        } catch (Exception e) {
        }
        return authToken;
    }

    public String getChromeTabAuthToken() {
        return SecuredSharedPreferences.Companion.getPrefs(context, context.getString(StringResources.account_configPreferences)).getString(String.valueOf(22020096), "");
    }

    public Boolean getChromeTabEnabled() {
        return SecuredSharedPreferences.Companion.getPrefs(context, context.getString(StringResources.account_configPreferences)).getBoolean(String.valueOf(10485760), false);
    }

    /**
     * Picks an activation endpoint from the first three characters of the registration code and
     * falls back to the default above for any other prefix. For example, "0441234" selects the
     * "044" branch.
     */
    public String getDasUrlFromCountryRegistration(String countryCode) {
        String dasUrl = "https://activation.vendor.example/das";
        try {
            if (!TextUtils.isEmpty(countryCode)) {
                // Removes newline and tab characters so pasted or scanned codes with line breaks
                // still match a prefix.
                countryCode = countryCode.replaceAll("\\n", "").replaceAll("\\t", "").replaceAll("\n", "").replaceAll("\t", "");
                // Throws for codes shorter than three characters after cleanup. The catch below
                // logs it at debug level and the default endpoint is returned.
                String code = countryCode.substring(0, 3);

                switch (code) {
                    case "007":
                        dasUrl = "https://das.scheduling.retailer.example/das";
                        break;
                    case "044":
                        dasUrl = "https://activation.vendor-uk.example/das";
                        break;
                    case "049":
                        dasUrl = "https://activation.vendor-de.example/das";
                        break;
                    case "086":
                        dasUrl = "https://das.scheduling.retailer-cn.example/das";
                        break;
                    case "999":
                        dasUrl = "https://dasqa.vendor.example/das";
                        break;
                }
            }
        } catch (Exception ex) {
            RflxLoggerUtil.INSTANCE.d("getDasUrlFromCountryRegistration", ex.getMessage() != null ? ex.getMessage() : "");
        }
        return dasUrl;
    }

    public String getDomain(String scheme, String host, String port, String file) {
        try {
            URL spec = new URL(scheme.replaceAll("://", ""), host, getSafePort(port), file);
            return spec.toString();
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.e("UU", e.getMessage());
            return "";
        }
    }

    public String getDomainKey() {
        return loadDomainKey();
    }

    /**
     * The local key is always empty, so the value written by setDomainKeyList is returned.
     */
    public String getDomainKeyList() {
        final String key = "";
        return TextUtils.isEmpty(key) ? loadDomainKeyList() : key;
    }

    public String getDomainKeyListFromDAS() {
        return SecuredSharedPreferences.Companion.getPrefs(context, context.getString(StringResources.account_configPreferences)).getString(String.valueOf(872415232), "");
    }

    public String getEmailLogAddress() {
        return SecuredSharedPreferences.Companion.getPrefs(context, context.getString(StringResources.account_configPreferences)).getString(String.valueOf(1811939328), "");
    }

    public String getLanguageList() {
        return SecuredSharedPreferences.Companion.getPrefs(context, context.getString(StringResources.account_configPreferences)).getString(String.valueOf(26624), "");
    }

    /**
     * This and the next two getters share one pattern: a prefix ("AppUrl_", "AppScheme_",
     * "AppId_") plus the id, for example "AppId_512". They return "" when the matching setter
     * removed or never wrote the entry.
     */
    public String getMobileAppPlayStoreUrl(int lookupInPref) {
        return SecuredSharedPreferences.Companion.getPrefs(context, context.getString(StringResources.account_configPreferences)).getString(String.format("%s%s", "AppUrl_", String.valueOf(lookupInPref)), "");
    }

    public String getMobileAppUrlScheme(int lookupInPref) {
        return SecuredSharedPreferences.Companion.getPrefs(context, context.getString(StringResources.account_configPreferences)).getString(String.format("%s%s", "AppScheme_", String.valueOf(lookupInPref)), "");
    }

    public String getPlayStoreAppId(int lookupInPref) {
        return SecuredSharedPreferences.Companion.getPrefs(context, context.getString(StringResources.account_configPreferences)).getString(String.format("%s%s", "AppId_", String.valueOf(lookupInPref)), "");
    }

    public Boolean getProxyEnabled() {
        return SecuredSharedPreferences.Companion.getPrefs(context, context.getString(StringResources.account_configPreferences)).getBoolean(String.valueOf(2359296), false);
    }

    public String getProxyPort() {
        return SecuredSharedPreferences.Companion.getPrefs(context, context.getString(StringResources.account_configPreferences)).getString(String.valueOf(1114112), "");
    }

    public String getProxyUrl() {
        return SecuredSharedPreferences.Companion.getPrefs(context, context.getString(StringResources.account_configPreferences)).getString(String.valueOf(524288), "");
    }

    public String getRegistrationCode() {
        return SecuredSharedPreferences.Companion.getPrefs(context, context.getString(StringResources.account_configPreferences)).getString(String.valueOf(2816), "");
    }

    /**
     * @param domainId this is domain key to get the registration code from that
     */
    public String getRegistrationCodeFromDomainMap(String domainId) {
        try {
            if (new AccountValidator(context).getAccountSettingData() != null) {
                HashMap<String, String> multipleDomainMap = new AccountValidator(context).getAccountSettingData().getMultipleDomainMap();
                if (multipleDomainMap != null && multipleDomainMap.size() > 0 && multipleDomainMap.containsKey(domainId)) {
                    return multipleDomainMap.get(domainId);
                }
            }

        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Uses the same key as getUrl and setUrl for this id, but reads preferences directly, without
     * the cache or trailing-slash handling.
     */
    public String getScheme(int id) {
        return SecuredSharedPreferences.Companion.getPrefs(context, context.getString(StringResources.account_configPreferences)).getString(String.valueOf(id), "");
    }

    /**
     * Returns the explicitly selected language if one is stored; otherwise it returns the first
     * entry in the stored language list marked "Y" as default. It returns null when neither
     * exists.
     */
    public LangCodeModel getSelectedLangCodeModel() {
        LangCodeModel langCodeModel = null;
        try {
            String langCodeModelJson = SecuredSharedPreferences.Companion.getPrefs(context, context.getString(StringResources.account_configPreferences)).getString(String.valueOf(245760), "");
            // An empty selection, as setFromQrCode stores after each successful scan, sends lookup
            // to the default in the language list.
            if (!TextUtils.isEmpty(langCodeModelJson)) {
                langCodeModel = new Gson().fromJson(langCodeModelJson, new TypeToken<LangCodeModel>() {

                }.getType());
                return langCodeModel;
            } else {
                // Any failure here, such as unparsable JSON or a null list, is caught below and
                // produces null, never an exception.
                final ArrayList<LangCodeModel> langCodeModels = new Gson().fromJson(getLanguageList(), new TypeToken<ArrayList<LangCodeModel>>() {

                }.getType());
                // The first matching entry wins, so if several are marked "Y", list order decides.
                for (LangCodeModel listedLanguage : langCodeModels) {
                    if ("Y".equals(listedLanguage.getDefault())) {
                        langCodeModel = listedLanguage;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            langCodeModel = null;
        }
        return langCodeModel;
    }

    public String getUrl(int id) {
        return getUrl(id, true);
    }

    public String getUrl(int id, @StringRes int resourceId) {
        return String.format(Locale.getDefault(), "%s%s", getUrl(id), context.getString(resourceId));
    }

    /**
     * Only the returned copy is normalised; the cached and stored values keep whatever form they
     * were saved in.
     */
    public String getUrl(int id, boolean appendForwardSlash) {
        //check in cache
        String url = urlCache.get(id, "");
        // A miss loads from preferences and caches the result, even when that result is empty.
        if (TextUtils.isEmpty(url)) {
            url = loadUrl(id);
            urlCache.put(id, url);
        }

        // add or strip the trailing "/"
        if (appendForwardSlash) {
            url = (!url.endsWith("/")) ? url + "/" : url;
        } else {
            url = url.endsWith("/") ? url.substring(0, url.lastIndexOf("/")) : url;
        }
        return url;
    }

    /**
     * Treats the argument as a scheme and returns false for the listed standard schemes and true
     * for anything else. The comparison ignores case, so "HTTPS" gives false and "myapp" gives
     * true.
     */
    public boolean isAppUrl(String url) {
        switch (url.toLowerCase()) {
            case "ip":
            case "ftp":
            case "ssh":
            case "ssl":
            case "telnet":
            case "http":
            case "https":
            case "sip":
            case "file":
            case "data":
            case "content":
            case "dns":
            case "snmp":
                return false;
        }
        return true;
    }

    public boolean isDomainEquals(String domain) {
        return getDomainKey().equals(domain);
    }

    public boolean isDomainExist() {
        return !TextUtils.isEmpty(getDomainKey());
    }

    /**
     * Compares the stored licensed-product value exactly, so a value that differs in case or has
     * extra spaces does not match. isRWSExist follows the same pattern with its own key and
     * literal.
     */
    public boolean isESSExist() {
        String licensedProduct = SecuredSharedPreferences.Companion.getPrefs(context, context.getString(StringResources.account_configPreferences)).getString(String.valueOf(201326592), "");
        return "ESS".equals(licensedProduct);
    }

    public boolean isEnvironmentExist(int appId) {
        return isUrlExist(appId) && isDomainExist();
    }

    public boolean isEquals(String url, int id) {
        return getUrl(id).equals(url);
    }

    /**
     * Passing true always returns false. Otherwise it needs both a stored URL for id 512 and a
     * domain key.
     */
    public boolean isMyworkEnvironmentExist(boolean shouldPassForTablet) {
        return !shouldPassForTablet && isUrlExist(512) && isDomainExist();
    }

    /**
     * A product exists when its URL, app version and scheme id from RflxLaunchers are all
     * non-empty.
     */
    public boolean isProductExist(int appId) {
        boolean action;
        RflxLaunchers launchers = new RflxLaunchers(context);
        action = (isUrlExist(appId) && !TextUtils.isEmpty(launchers.getAppVersion(appId, "")) && !TextUtils.isEmpty(launchers.getAppSchemeId(appId, "")));

        // Two ids also need a licensed-product check. If the base check has already failed, &&
        // short-circuits and that check is never read.
        if (appId == 2048) {
            action = action && isRWSExist();
        } else if (appId == 1792) {
            action = action && isESSExist();
        }
        return action;
    }

    public boolean isProductSchemeExist(int appId) {
        RflxLaunchers launchers = new RflxLaunchers(context);
        return (!TextUtils.isEmpty(launchers.getAppVersion(appId, "")) && !TextUtils.isEmpty(launchers.getAppSchemeId(appId, "")));
    }

    public boolean isRWSExist() {
        String licensedProduct = SecuredSharedPreferences.Companion.getPrefs(context, context.getString(StringResources.account_configPreferences)).getString(String.valueOf(96468992), "");
        return "MGR".equals(licensedProduct);
    }

    public Boolean isShowBioMetricLogin() {
        return SecuredSharedPreferences.Companion.getPrefs(context, context.getString(StringResources.account_configPreferences)).getBoolean(String.valueOf(23068672), false);
    }

    /**
     * Unlike most flags here, this one and isShowEmailLog default to true when nothing is stored,
     * so removing the key turns the option on.
     */
    public Boolean isShowClearData() {
        return SecuredSharedPreferences.Companion.getPrefs(context, context.getString(StringResources.account_configPreferences)).getBoolean(String.valueOf(419430400), true);
    }

    public Boolean isShowDASRegistrationCode() {
        return SecuredSharedPreferences.Companion.getPrefs(context, context.getString(StringResources.account_configPreferences)).getBoolean(String.valueOf(-805306368), false);
    }

    public Boolean isShowEmailLog() {
        return SecuredSharedPreferences.Companion.getPrefs(context, context.getString(StringResources.account_configPreferences)).getBoolean(String.valueOf(57344), true);
    }

    public Boolean isShowScanCode() {
        return SecuredSharedPreferences.Companion.getPrefs(context, context.getString(StringResources.account_configPreferences)).getBoolean(String.valueOf(4980736), false);
    }

    public Boolean isShowSharedDeviceToggle() {
        return SecuredSharedPreferences.Companion.getPrefs(context, context.getString(StringResources.account_configPreferences)).getBoolean(String.valueOf(-536870912), false);
    }

    /**
     * The URL is checked without adding a slash; otherwise an empty value would become "/" and
     * look present.
     */
    public boolean isUrlExist(int id) {
        return !TextUtils.isEmpty(getUrl(id, false));
    }

    /**
     * Removes only the allowed-domain entry; the domain key and the domain lists stay.
     */
    public void resetDomain() {
        SharedPreferences.Editor editor = SecuredSharedPreferences.Companion.getPrefs(context, context.getString(StringResources.account_configPreferences)).edit();
        editor.remove(ALLOWED_DOMAIN_LIST);
        editor.commit();
    }

    /**
     * Removes the preference entry for the id but leaves urlCache alone; clearNonKernelUrls clears
     * the cache itself before calling this.
     */
    public void resetUrl(int id) {
        SharedPreferences.Editor editor = SecuredSharedPreferences.Companion.getPrefs(context, context.getString(StringResources.account_configPreferences)).edit();
        editor.remove(String.valueOf(id));
        editor.commit();

        // Passing "" makes updatePlayStoreAppId remove "AppId_<id>", so resetting an id also drops
        // its app id entry.
        updatePlayStoreAppId(id, "");
    }

    public void setAllowedDomains(String domainList) {
        SharedPreferences.Editor editor = SecuredSharedPreferences.Companion.getPrefs(context, context.getString(StringResources.account_configPreferences)).edit();
        editor.putString(ALLOWED_DOMAIN_LIST, domainList);
        editor.commit();
    }

    public void setChromeTabAuthToken(String authToken) {
        SharedPreferences.Editor editor = SecuredSharedPreferences.Companion.getPrefs(context, context.getString(StringResources.account_configPreferences)).edit();
        editor.putString(String.valueOf(22020096), authToken);
        editor.commit();
    }

    public void setChromeTabEnabled(Boolean enabled) {
        SharedPreferences.Editor editor = SecuredSharedPreferences.Companion.getPrefs(context, context.getString(StringResources.account_configPreferences)).edit();
        editor.putBoolean(String.valueOf(10485760), enabled);
        editor.commit();
    }

    public void setDomainKey(String domainKey) {
        SharedPreferences.Editor editor = SecuredSharedPreferences.Companion.getPrefs(context, context.getString(StringResources.account_configPreferences)).edit();
        editor.putString(String.valueOf(2304), domainKey);
        editor.commit();
    }

    public void setDomainKeyList(String domainKeyList) {
        SharedPreferences.Editor editor = SecuredSharedPreferences.Companion.getPrefs(context, context.getString(StringResources.account_configPreferences)).edit();
        editor.putString(String.valueOf(2560), domainKeyList);
        editor.commit();
    }

    public void setDomainKeyListFromDAS(String domainKeyListFromDAS) {
        SharedPreferences.Editor editor = SecuredSharedPreferences.Companion.getPrefs(context, context.getString(StringResources.account_configPreferences)).edit();
        editor.putString(String.valueOf(872415232), domainKeyListFromDAS);
        editor.commit();
    }

    public void setEmailLogAddress(String emailAddress) {
        SharedPreferences.Editor editor = SecuredSharedPreferences.Companion.getPrefs(context, context.getString(StringResources.account_configPreferences)).edit();
        editor.putString(String.valueOf(1811939328), emailAddress);
        editor.commit();
    }

    /**
     * Returns false and changes nothing unless the result is non-null and its status equals "OK",
     * ignoring case. On success it replaces the device token, primary URL, domain key and both
     * domain lists, then clears the selected language.
     */
    public boolean setFromQrCode(QRResultModel qrResultModel) {
        boolean isProperQRCode;
        if (qrResultModel != null && "OK".equalsIgnoreCase(qrResultModel.getStatus())) {
            isProperQRCode = true;
            // The token is cleared first so that a scan without a token never leaves the previous
            // device's token in place.
            new AccountValidator(context).updateDeviceToken("");
            if (!TextUtils.isEmpty(qrResultModel.getDeviceToken())) {
                new AccountValidator(context).updateDeviceToken(qrResultModel.getDeviceToken());
            }
            setUrl(256, qrResultModel.getKernelWebUrl());
            setDomainKey(qrResultModel.getDomainId());

            // When account setting data already has a multiple-domain map, its keys override
            // whatever domain list came from the scan, and both stored lists get the same joined
            // string.
            if (new AccountValidator(context).getAccountSettingData() != null
                    && new AccountValidator(context).getAccountSettingData().getMultipleDomainMap() != null
                    && new AccountValidator(context).getAccountSettingData().getMultipleDomainMap().size() > 0) {

                setDomainKeyListFromDAS(getCommaSeperatedDomainsFromDomainMap());
                setDomainKeyList(getCommaSeperatedDomainsFromDomainMap());
            } else if (TextUtils.isEmpty(qrResultModel.getDomains())) {
                setDomainKeyList(qrResultModel.getDomainId());
                setDomainKeyListFromDAS("");
            } else {
                // The scanned list is stored as-is in the DAS list. The device list below has the
                // domain id put in front unless it already appears.
                setDomainKeyListFromDAS(qrResultModel.getDomains());
                final StringBuilder stringBuilder = new StringBuilder();
                // The id is compared with each comma-separated entry. With domains "B,C" and domain
                // id "A" the list becomes "A,B,C". With domains "AB" and id "A" it becomes "A,AB".
                boolean isDomainListed = TextUtils.isEmpty(qrResultModel.getDomainId());
                for (String domain : qrResultModel.getDomains().split(",")) {
                    if (qrResultModel.getDomainId().equals(domain.trim())) {
                        isDomainListed = true;
                    }
                }
                if (!isDomainListed) {
                    stringBuilder.append(qrResultModel.getDomainId()).append(",");
                }
                stringBuilder.append(qrResultModel.getDomains());
                setDomainKeyList(stringBuilder.toString());
            }
            // Clearing the selection makes getSelectedLangCodeModel fall back to the default of
            // the stored language list. A fresh instance works here because it uses the same
            // context and the same static cache.
            new UrlUtils(context).setSelectedLanguage("");

        } else {
            isProperQRCode = false;
        }
        return isProperQRCode;
    }

    public void setLanguageList(String languageJson) {
        SharedPreferences.Editor editor = SecuredSharedPreferences.Companion.getPrefs(context, context.getString(StringResources.account_configPreferences)).edit();
        editor.putString(String.valueOf(26624), languageJson);
        editor.commit();
    }

    /**
     * An empty or null URL removes the key rather than storing "", so the getter then returns its
     * "" default. setMobileAppUrlScheme and updatePlayStoreAppId apply the same rule.
     */
    public void setMobileAppPlayStoreUrl(int lookupInPref, String url) {
        SharedPreferences.Editor editor = SecuredSharedPreferences.Companion.getPrefs(context, context.getString(StringResources.account_configPreferences)).edit();
        String key = String.format("%s%s", "AppUrl_", String.valueOf(lookupInPref));
        if (!TextUtils.isEmpty(url)) {
            editor.putString(key, url);
        } else {
            editor.remove(key);
        }
        editor.commit();
    }

    public void setMobileAppUrlScheme(int lookupInPref, String urlScheme) {
        SharedPreferences.Editor editor = SecuredSharedPreferences.Companion.getPrefs(context, context.getString(StringResources.account_configPreferences)).edit();
        String key = String.format("%s%s", "AppScheme_", String.valueOf(lookupInPref));
        if (!TextUtils.isEmpty(urlScheme)) {
            editor.putString(key, urlScheme);
        } else {
            editor.remove(key);
        }
        editor.commit();
    }

    public void setProxyEnabled(Boolean enabled) {
        SharedPreferences.Editor editor = SecuredSharedPreferences.Companion.getPrefs(context, context.getString(StringResources.account_configPreferences)).edit();
        editor.putBoolean(String.valueOf(2359296), enabled);
        editor.commit();
    }

    public void setProxyPort(String port) {
        SharedPreferences.Editor editor = SecuredSharedPreferences.Companion.getPrefs(context, context.getString(StringResources.account_configPreferences)).edit();
        editor.putString(String.valueOf(1114112), port);
        editor.commit();
    }

    public void setProxyUrl(String url) {
        SharedPreferences.Editor editor = SecuredSharedPreferences.Companion.getPrefs(context, context.getString(StringResources.account_configPreferences)).edit();
        editor.putString(String.valueOf(524288), url);
        editor.commit();
    }

    public void setRegistrationCode(String registrationCode) {
        // Drops one leading minus sign, so "-1234" is stored as "1234" and "--12" as "-12".
        // charAt(0) needs a non-empty, non-null code; an empty one throws
        // StringIndexOutOfBoundsException.
        registrationCode = (registrationCode.charAt(0) == '-') ? registrationCode.substring(1) : registrationCode;

        SharedPreferences.Editor editor = SecuredSharedPreferences.Companion.getPrefs(context, context.getString(StringResources.account_configPreferences)).edit();
        editor.putString(String.valueOf(2816), registrationCode);
        editor.commit();
    }

    /**
     * Writes the same key that setUrl uses for this id, without updating urlCache.
     */
    public void setScheme(String scheme, int id) {
        SharedPreferences.Editor editor = SecuredSharedPreferences.Companion.getPrefs(context, context.getString(StringResources.account_configPreferences)).edit();
        editor.putString(String.valueOf(id), scheme);
        editor.commit();
    }

    public void setSelectedLanguage(String selectedLanguageJson) {
        SharedPreferences.Editor editor = SecuredSharedPreferences.Companion.getPrefs(context, context.getString(StringResources.account_configPreferences)).edit();
        editor.putString(String.valueOf(245760), selectedLanguageJson);
        editor.commit();
    }

    public void setShowBioMetricLogin(Boolean showBioMetricLogin) {
        SharedPreferences.Editor editor = SecuredSharedPreferences.Companion.getPrefs(context, context.getString(StringResources.account_configPreferences)).edit();
        editor.putBoolean(String.valueOf(23068672), showBioMetricLogin);
        editor.commit();
    }

    public void setShowClearData(Boolean showClearData) {
        SharedPreferences.Editor editor = SecuredSharedPreferences.Companion.getPrefs(context, context.getString(StringResources.account_configPreferences)).edit();
        editor.putBoolean(String.valueOf(419430400), showClearData);
        editor.commit();
    }

    public void setShowDASRegCode(Boolean showDASRegCode) {
        SharedPreferences.Editor editor = SecuredSharedPreferences.Companion.getPrefs(context, context.getString(StringResources.account_configPreferences)).edit();
        editor.putBoolean(String.valueOf(-805306368), showDASRegCode);
        editor.commit();
    }

    public void setShowEmailLog(Boolean showEmailLog) {
        SharedPreferences.Editor editor = SecuredSharedPreferences.Companion.getPrefs(context, context.getString(StringResources.account_configPreferences)).edit();
        editor.putBoolean(String.valueOf(57344), showEmailLog);
        editor.commit();
    }

    public void setShowScanCode(Boolean showScanCode) {
        SharedPreferences.Editor editor = SecuredSharedPreferences.Companion.getPrefs(context, context.getString(StringResources.account_configPreferences)).edit();
        editor.putBoolean(String.valueOf(4980736), showScanCode);
        editor.commit();
    }

    public void setShowSharedDeviceToggle(boolean showSharedDeviceToggle) {
        SharedPreferences.Editor editor = SecuredSharedPreferences.Companion.getPrefs(context, context.getString(StringResources.account_configPreferences)).edit();
        editor.putBoolean(String.valueOf(-536870912), showSharedDeviceToggle);
        editor.commit();
    }

    /**
     * Caches before writing so that every instance sees the new value at once.
     */
    public void setUrl(int id, String rawUrl) {
        // Stored exactly as given; a trailing slash, if present, is handled later by getUrl.
        urlCache.put(id, rawUrl);
        SharedPreferences.Editor editor = SecuredSharedPreferences.Companion.getPrefs(context, context.getString(StringResources.account_configPreferences)).edit();
        editor.putString(String.valueOf(id), rawUrl);
        editor.commit();
    }

    public void setUrl(int id, String sourceUrl, String files) {
        try {
            URL sourceUrlObject = new URL(sourceUrl);
            // getPort returns -1 when the source has no explicit port, so no port appears in the
            // result.
            URL url = new URL(sourceUrlObject.getProtocol(), sourceUrlObject.getHost(), sourceUrlObject.getPort(), files);
            setUrl(id, url.toString());
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.e("UU", e.getMessage());
        }
    }

    /**
     * Same assembly as getDomain, but the result is stored. On failure only a log entry is made
     * and the previous value for this id stays.
     */
    public void setUrl(int id, String scheme, String host, String port, String file) {
        try {
            URL spec = new URL(scheme.replaceAll("://", ""), host, getSafePort(port), file);
            setUrl(id, spec.toString());
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.e("UU", e.getMessage());
        }
    }

    /**
     * Called with "" by resetUrl to drop the app id entry for an id.
     */
    public void updatePlayStoreAppId(int lookupInPref, String value) {
        SharedPreferences.Editor editor = SecuredSharedPreferences.Companion.getPrefs(context, context.getString(StringResources.account_configPreferences)).edit();
        String key = String.format("%s%s", "AppId_", String.valueOf(lookupInPref));
        if (!TextUtils.isEmpty(value)) {
            editor.putString(key, value);
        } else {
            editor.remove(key);
        }
        editor.commit();
    }
}

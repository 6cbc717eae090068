/*
 * Keeps the login session and device-level settings in two SecuredSharedPreferences stores and
 * wipes them on logout, passing every key through StringHex.toHex first. createPreferences opens
 * both stores and must run first: the token, expiry and cookie-map methods check
 * sessionPreferences for null and fall back to "" or do nothing, while the certificate, user agent
 * and clearing methods use persistentPreference directly. Language codes are parsed by parseLocale
 * and checked by isValid against the device's installed locales. setLocale stores a code only
 * after that check, and getLangCode checks the stored code again. One instance is built eagerly
 * and shared through getInstance.
 */
package com.valmeza.android.account.managers.models.usersession;

import app.resources.StringResources;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.google.android.gms.common.util.CollectionUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.account.managers.logins.RflxFingerprintHandler;
import com.valmeza.android.account.managers.network.Certificate;
import com.valmeza.android.account.managers.network.cookies.RSPCookieStore;
import com.valmeza.android.account.managers.urls.UrlUtils;
import com.valmeza.android.account.managers.utils.SecuredSharedPreferences;
import com.valmeza.android.account.managers.utils.StringHex;
import com.valmeza.android.account.managers.validators.AccountValidator;
import com.valmeza.android.account.managers.validators.AppLevelPreferencesManager;
import com.valmeza.android.account.managers.validators.JWTTokenValidator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import okhttp3.Cookie;

public class RFLXSession {
    /**
     * session preference keeps the auth token, its expiry and the cookie map.
     */
    @Nullable
    private SecuredSharedPreferences sessionPreferences;

    /**
     * persistent preference keeps the language code, the certificate list and the user agent.
     */
    @Nullable
    private SecuredSharedPreferences persistentPreference;

    private final String TAG = RFLXSession.class.getSimpleName();


    /**
     * Unlike parseLocale, keeps at most language and country, and reuses the language as the
     * country when there is no "_". For example, "fr" becomes fr_FR because Locale uppercases the
     * country, and "en_US_POSIX" becomes en_US.
     */
    public static Locale getLocale(String strLocale) {
        Locale locale;
        String[] localeParts = strLocale.split("_");
        locale = new Locale(localeParts[0], (localeParts.length >= 2) ? localeParts[1] : localeParts[0]);
        return locale;
    }

    /** validate locale name */
    private boolean isValid(Locale locale) {

        // Needs an exact match on language, country and variant among the installed locales, so
        // en_US passes only if the device lists that pair; any exception counts as invalid.
        try {
            if( Arrays.asList(Locale.getAvailableLocales()).contains(locale) ){
                return true;
            }

        } catch (Exception e) {
            return false;
        }

        return  false;
    }

    /**
     * Splits on "_" into one to three parts, so "ja_JP_JP" gives language, country and variant.
     * Four or more parts throw IllegalArgumentException, and so does "_", which splits into no
     * parts at all.
     */
    private Locale parseLocale(String locale) {
        String[] localeParts = locale.split("_");
        switch (localeParts.length) {
            case 1:
                return new Locale(localeParts[0]);
            case 2:
                return new Locale(localeParts[0], localeParts[1]);
            case 3:
                return new Locale(localeParts[0], localeParts[1], localeParts[2]);
            default:
                throw new IllegalArgumentException("Invalid locale: " + locale);
        }
    }

    /**
     * Reads the stored JSON list, appends the host and hash pair unless an equal Certificate is
     * already present, and commits the whole list back. An empty host or hash returns early. Any
     * exception, such as malformed stored JSON or a store that is not yet created, is printed and
     * swallowed, so nothing is written.
     */
    public void addPublicKeyHashes(Context context, String host, String publicKeyHash) {

        try {
            if (TextUtils.isEmpty(host) || TextUtils.isEmpty(publicKeyHash))
                return;
            List<Certificate> certificates = new ArrayList<>(0);
            String certificateList = persistentPreference.getString(StringHex.toHex("CERT_LIST"), "");
            if (!TextUtils.isEmpty(certificateList)) {
                certificates = new Gson().fromJson(certificateList, new TypeToken<ArrayList<Certificate>>() {
                }.getType());
            }
            Certificate certificate = new Certificate(host, publicKeyHash);
            // Gson yields null when the stored JSON is the literal null; the new certificate is
            // then dropped and nothing is saved.
            if (certificates != null && !certificates.contains(certificate))
                certificates.add(certificate);
            SharedPreferences.Editor editor = persistentPreference.edit();
            if (!CollectionUtils.isEmpty(certificates)) {
                String json = new Gson().toJson(certificates);
                editor.putString(StringHex.toHex("CERT_LIST"), json).commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Order matters here: the access token is read from the app-level preferences under "P100017"
     * before clearData wipes them, otherwise it could no longer be found to invalidate.
     */
    public void clearAllData(Context context, boolean clearAll, boolean invalidateAccount) {

        new UrlUtils(context).clearAll(clearAll);
        new UrlUtils(context).clearNonKernelUrls();

        if (new JWTTokenValidator(context).isAccountTypeExist()) {
            final String accessToken = AppLevelPreferencesManager.Companion.getInstance().getString("P100017");
            if (!TextUtils.isEmpty(accessToken))
                new JWTTokenValidator(context).invalidateAuthToken(accessToken);
        }
        AppLevelPreferencesManager.Companion.getInstance().clearData();
        new AccountValidator(context).invalidateAccount(invalidateAccount);
        /** Remove FingerPrintKey Data **/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            new RflxFingerprintHandler(context).removeFingerPrintData(context);
        }
        // Written after clearData, so this key ends up present with the value false rather than
        // missing.
        AppLevelPreferencesManager.Companion.getInstance().setValue("P10010",false);
    }

    // Cookies removal

    public void clearAllWebKitCookies() {

        CookieManager cookieManager = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Removal runs asynchronously and the callback result is ignored, so the method
            // returns without waiting for the cookies to go.
            cookieManager.removeAllCookies(new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean aBoolean) {

                }
            });
        } else {
            cookieManager.removeAllCookie();
        }
        RflxLoggerUtil.INSTANCE.d(TAG, "mobileLogoutUriLogic : clearAllWebKitCookies");
    }

    public void clearPersistentPreferences(Context context) {
            // Wipes every key in the persistent store at once, so the language code, the
            // certificate list and the user agent are all lost together.
            persistentPreference.edit().clear().commit();
    }

    public void clearPublicKeyHashes(Context context) {
        // Stores "" instead of removing the key; the certificate readers treat an empty string as
        // an empty list.
        persistentPreference.edit().putString(StringHex.toHex("CERT_LIST"), "").commit();
    }

    public void clearSessionOnlyWebKitCookies() {

        CookieManager cookieManager = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeSessionCookies(new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean aBoolean) {

                }
            });
        } else {
            cookieManager.removeSessionCookie();
        }
        RflxLoggerUtil.INSTANCE.d(TAG, "mobileLogoutUriLogic : clearSessionOnlyWebKitCookies");
    }

    public void createPreferences(Context context){
        // Each store is opened only while its field is still null, so repeated calls keep the
        // existing instances; the store names come from string resources and are hex-encoded like
        // the keys.
        if(sessionPreferences == null)
            sessionPreferences = SecuredSharedPreferences.Companion.getPrefs(context, StringHex.toHex(context.getString(StringResources.account_mwconfig_user_session)));

        if(persistentPreference == null)
            persistentPreference = SecuredSharedPreferences.Companion.getPrefs(context, StringHex.toHex(context.getString(StringResources.account_certificatePreferences)));
    }



    /**
     * auth token session data
     */

    public String getAuthToken() {

        if (sessionPreferences!=null) return sessionPreferences.getString(StringHex.toHex("rflxauthToken"), "");
        return "";
    }

    public List<Certificate> getCertificateList(Context context) {

        List<Certificate> certificates = new ArrayList<>(0);
        // Returns a new empty list when nothing is stored. Malformed stored JSON makes Gson throw
        // here, because this method has no catch.
        String certificateList = persistentPreference.getString(StringHex.toHex("CERT_LIST"), "");
        if (!TextUtils.isEmpty(certificateList)) {
            certificates = new Gson().fromJson(certificateList, new TypeToken<ArrayList<Certificate>>() {
            }.getType());
        }
        return certificates;
    }





    /**
     * Cookie data save/add/delete
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public List<Cookie> getCookieList(Context context) {

        // requireNonNull turns a missing cookie store into a NullPointerException instead of an
        // empty list.
        return Objects.requireNonNull(RSPCookieStore.Companion.getInstance(context).getCookieStore()).getCookies();
    }

    /**
     * Parses the Map.toString text written by setCookieMap. For "{a=1, b=x=y}", the braces are
     * stripped, the entries are split on ", ", and each entry is split on its first "=" only,
     * giving a=1 and b=x=y. "{}" has length 2 and yields an empty map, and an entry with no "="
     * throws ArrayIndexOutOfBoundsException.
     */
    public Map<String, String> getCookieMap() {
        Map<String,String> cookieMap = new HashMap<>(0);
        if (sessionPreferences!=null) {
            String cookieMapString = sessionPreferences.getString(StringHex.toHex("cookieMap"),"");
            if (!TextUtils.isEmpty(cookieMapString)){
                if (cookieMapString.length()>2) {
                    cookieMapString = cookieMapString.substring(1,cookieMapString.length()-1);
                    String []entries=cookieMapString.split(", ");
                    for (int i = 0; i < entries.length; i++) {
                        String[] keyAndValue = entries[i].split("=", 2);
                        cookieMap.put(keyAndValue[0], keyAndValue[1]);
                    }
                }
            }
        }
        return cookieMap;
    }

    public String getExpiresOn() {
        if (sessionPreferences!=null)return sessionPreferences.getString(StringHex.toHex("expiresOn"),"");
        return "";
    }

    /**
     * language data
     */
    public String getLangCode() {

        // A stored code is returned only if it parses to an installed locale; otherwise the stored
        // value is replaced with "", so later calls return "" at once without parsing. Exceptions
        // from parseLocale are not caught here.
        if (persistentPreference!=null){
            String langCode = persistentPreference.getString(StringHex.toHex("rflxlangCode"), "");
            //check and validate with the locale list, remove it if it's not in the list.
            if (!TextUtils.isEmpty(langCode) && isValid(parseLocale(langCode)))
                return langCode;
            setLangCode("");
        }

        return "";
    }

    public String getUserAgentString(Context context) {

        return persistentPreference.getString(StringHex.toHex("addUserAgentString"), "");
    }

    public void setAuthToken(String authToken) {
        if (sessionPreferences!=null) sessionPreferences.edit().putString(StringHex.toHex("rflxauthToken"), authToken).commit();
    }


    public void setCertificateList(Context context, List<Certificate> certificateList) {

        // A null or empty list leaves the stored list unchanged, so clearing needs
        // clearPublicKeyHashes; a non-empty list replaces the stored one whole instead of merging
        // into it.
        SharedPreferences.Editor editor = persistentPreference.edit();
        if (!CollectionUtils.isEmpty(certificateList)) {
            String json = new Gson().toJson(certificateList);
            editor.putString(StringHex.toHex("CERT_LIST"), json).commit();
        }
    }

    public void setCookieMap(Map<String, String> cookieMap) {
        // Stored as the map's toString text, for example "{a=1, b=2}", which getCookieMap splits
        // back into entries.
        if (sessionPreferences!=null) sessionPreferences.edit().putString(StringHex.toHex("cookieMap"), cookieMap.toString()).commit();
    }

    public void setExpiresOn(String expiresOn) {
        if (sessionPreferences!=null) sessionPreferences.edit().putString(StringHex.toHex("expiresOn"),expiresOn).commit();
    }

    public void setLangCode(String lang) {
        if (persistentPreference!=null) persistentPreference.edit().putString(StringHex.toHex("rflxlangCode"), lang).commit();
    }



    /**
     * Applies the locale only when isValid accepts it: it sets the JVM default, pushes a fresh
     * Configuration to the app resources, and saves the raw string as the language code. An
     * invalid or unparsable string changes nothing, and exceptions, including one from a null
     * argument, are printed and swallowed.
     */
    public void setLocale(Context context, String strLocale) {
        try {
            Locale locale = parseLocale(strLocale);

            //setLocale only if locale param is a valid one other keep as is.
            if(isValid(locale)){
                Locale.setDefault(locale);
                Resources resources = context.getResources();
                Configuration configuration = new Configuration();
                configuration.locale = locale;
                resources.updateConfiguration(configuration, resources.getDisplayMetrics());
                setLangCode(strLocale);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setRFLXSession(String rflxAuthToken, String expiresOn, String langCode) {

            RflxLoggerUtil.INSTANCE.d(TAG,"setRFLXSession with kernelResponse");
            // Writes through the shared instance rather than this object; each setter is skipped
            // if that instance's session store has not been created.
            getInstance().setAuthToken(rflxAuthToken);
            getInstance().setExpiresOn(expiresOn);
            getInstance().setLangCode(langCode);
    }

    public void setUserAgentString(Context context, String userAgent) {
        if (!TextUtils.isEmpty(userAgent)) persistentPreference.edit().putString(StringHex.toHex("addUserAgentString"), userAgent).commit();
    }

    /**
     * Built at class load with both stores null; callers must run createPreferences on it before
     * calling the methods that use the stores.
     */
    private static final RFLXSession ourInstance = new RFLXSession();

    public static RFLXSession getInstance() {
        return ourInstance;
    }

}

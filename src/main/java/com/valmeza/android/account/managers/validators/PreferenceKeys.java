/*
 * Holds the keys under which app settings are stored and read. They are string constants inside an
 * annotation type, so callers use them as plain compile-time constants. Since constants are
 * inlined where they are used, changing a value moves that setting to a new key instead of
 * renaming the existing one.
 */
package com.valmeza.android.account.managers.validators;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * With SOURCE retention the annotation is dropped after compilation, so nothing can read it
 * through reflection at run time; only its constants matter.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface PreferenceKeys {
    /**
     * Every value below is distinct, and any new key must stay distinct so that two settings never
     * share storage.
     */
    String isAppForeground = "P10001";
    String appIsLogin = "P10002";
    String appLaunch = "P10003";
    String productId = "P10004";
    String appId = "P10005";
    String appBuildNum = "P10006";
    String appDeviceToken = "P10007";
    String qrRegistrationCode = "P10009";
    String isDeveloperMode = "P10010";
    String isDebug = "P10011";
    String isUrlExist = "P10012";
    String registrationLangCode = "P100013";
    String isInValidDevice = "P100014";
    String isEnterprise = "P100015";
    String logoutReceiver = "P100016";
    String appJWTToken = "P100017";
    String appJWTTokenFetch = "P100018";
    String appJWTAccountType = "P100019";
    String appJWTAccountName = "P100020";
    String appJWTAccountAuthType = "P100021";
    String appDisplayBuildNum = "P100022";
    String installerSource = "P100023";
    String ssoProvider = "P100024";
    String writeLogs = "P100095";
    String logFilePaths = "P100098";
    String logEmailAddress = "P100099";
    String isRegistrationCodeExist = "P100097";
}

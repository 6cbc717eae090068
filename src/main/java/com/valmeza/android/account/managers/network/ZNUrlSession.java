/*
 * Offers static entry points that forward to the RFLXSession singleton for pinned key hashes,
 * cookies, persistent preferences, the user agent and wiping app data. Its one piece of logic of
 * its own builds an OkHttp CertificatePinner from the stored certificate list. Context is passed
 * straight through, and two wrappers catch exceptions and log them instead of throwing.
 */
package com.valmeza.android.account.managers.network;

import android.content.Context;
import android.text.TextUtils;

import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.account.managers.models.usersession.RFLXSession;

import java.util.List;

import okhttp3.CertificatePinner;

public class ZNUrlSession {
    private static final int INVALID = 1;
    private static final String SIGNATURE = "MVkKHZnR2TXalc/BxrSZ06i7DEk=";
    private static final int VALID = 0;

    public static void addPublicKeyHashes(Context context, String hostName, String hash) {
        RFLXSession.getInstance().addPublicKeyHashes(context, hostName, hash);
    }

    @Deprecated
    public static int checkAppSignature(Context context) {
        return 1;
    }

    public static void clearAllWebKitCookies() {
        RFLXSession.getInstance().clearAllWebKitCookies();
    }

    /**
     * Returns true when the session call completes, and false after logging when it throws.
     */
    public static boolean clearPersistentPreferences(Context context) {
        try {
            RFLXSession.getInstance().clearPersistentPreferences(context);
            return true;
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.e(ZNUrlSession.class.getSimpleName(), e.getMessage());
            return false;
        }
    }

    public static void clearPublicKeyHashes(Context context) {
        RFLXSession.getInstance().clearPublicKeyHashes(context);
    }

    public static void clearSessionOnlyWebKitCookies() {
        RFLXSession.getInstance().clearSessionOnlyWebKitCookies();
    }

    public static List<Certificate> getCertificateList(Context context) {
        return RFLXSession.getInstance().getCertificateList(context);
    }

    /**
     * Returns null when the store has no certificates, so callers must handle a missing pinner.
     * Entries with an empty hash or host are skipped. For example, two entries where one has an
     * empty hash give a pinner with one pin, and a non-empty list made only of such entries still
     * gives a pinner with no pins.
     */
    public static CertificatePinner getCertificatePinnner(Context context) {
        CertificatePinner.Builder builder = new CertificatePinner.Builder();
        List<Certificate> certificateList = getCertificateList(context);
        if (!certificateList.isEmpty()) {
            for (Certificate certificate : certificateList) {
                if (!TextUtils.isEmpty(certificate.getHash()) && !TextUtils.isEmpty(certificate.getHostName())) {
                    builder.add(certificate.getHostName(), certificate.getHash());
                }
            }
            return builder.build();
        }
        return null;
    }

    public static String getUserAgentString(Context context) {
        return RFLXSession.getInstance().getUserAgentString(context);
    }

    @Deprecated
    public static boolean isDeviceRooted(Context context) {
        return false;
    }

    /**
     * Failures are logged and swallowed, so the caller cannot tell whether the agent was stored.
     */
    public static void setUserAgentString(Context context, String userAgent) {
        try {
            RFLXSession.getInstance().setUserAgentString(context, userAgent);
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.e(ZNUrlSession.class.getSimpleName(), e.getMessage());
        }
    }

    public static void wipeAppData(Context context, boolean clearPreferences, boolean clearCookies) {
        RFLXSession.getInstance().clearAllData(context, clearPreferences, clearCookies);
    }
}

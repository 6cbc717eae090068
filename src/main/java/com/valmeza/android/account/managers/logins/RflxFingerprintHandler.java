package com.valmeza.android.account.managers.logins;

import android.content.Context;

import app.resources.StringResources;

import com.valmeza.android.account.managers.utils.SecuredSharedPreferences;
import com.valmeza.android.account.managers.utils.StringHex;

/** The fingerprint sign-in data the app keeps (user, encrypted password, server) in its fingerprint store. */
public class RflxFingerprintHandler {

    public RflxFingerprintHandler(Context context) {
    }

    /** Drops all stored fingerprint sign-in data, so fingerprint sign-in is off until set up again. */
    public void removeFingerPrintData(Context context) {
        SecuredSharedPreferences.Companion.getPrefs(context,
                StringHex.toHex(context.getString(StringResources.mwconfig_fpPreferences)))
                .edit().clear().commit();
    }
}

/*
 * A base activity that reapplies the session's language code and adjusts fullscreen mode, both on
 * creation and on configuration changes. onCreate runs the orientation check before the night-mode
 * and locale setup. onConfigurationChanged repeats the check with the new configuration.
 */
package com.valmeza.android.account.managers.utils;

import app.resources.BoolRes;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.account.managers.models.usersession.RFLXSession;

public class AccountAppCompactActivity extends AppCompatActivity {

    /**
     * On phones only (tablets skip the window change), the window goes fullscreen when the
     * configuration says landscape or the account_isLandscape resource is true. Anything else
     * forces the window out of fullscreen. A null configuration leaves the decision to the
     * resource alone.
     */
    private void checkOrientation(Configuration configuration) {
        if (!TextUtils.isEmpty(RFLXSession.getInstance().getLangCode())) {
            RFLXSession.getInstance().setLocale(this, RFLXSession.getInstance().getLangCode());
        }
        if (!new AccountUtils().isTab(this)) {
            if ((configuration != null && configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
                    || getResources().getBoolean(BoolRes.account_isLandscape)) {
                // Clearing the opposite flag first keeps the two conflicting flags from being set
                // together.
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        checkOrientation(newConfig);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkOrientation(null);
        try {
            // Night-mode defaults are initialised before the mode is set to follow the system. Any
            // exception in these steps is logged, and creation continues.
            AccountUtils.Companion.initNightModeDefaults(this);
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
            if (!TextUtils.isEmpty(RFLXSession.getInstance().getLangCode())) {
                RFLXSession.getInstance().setLocale(this, RFLXSession.getInstance().getLangCode());
            }
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException("RSPSplashActivity", e);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();


    }
}

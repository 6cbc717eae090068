package com.valmeza.android.components.activities;

import app.mywork.launch.MyWorkLauncher;
import app.auth.login.AppSettings;
import app.session.SessionAlarmManager;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.valmeza.android.account.managers.models.login.ValidateResp;
import com.valmeza.android.account.managers.models.usersession.RSPUserData;
import com.valmeza.android.account.managers.validators.AppLevelPreferencesManager;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.android.AndroidUtils;
import com.valmeza.android.utils.base.RflxAppCompactActivity;
import com.valmeza.android.utils.filemanager.utils.FileUtils;
import com.valmeza.android.utils.storage.GlobalData;
import com.valmeza.android.utils.threading.LoaderCallbacks;
import com.valmeza.android.utils.threading.LoaderError;

/**
 * Splash base. With persistence on and user data present it goes straight to openSpecificActivity;
 * otherwise it first wipes local state, unless a launcher start on a running task just finishes.
 * Validation results are also handled here.
 */
public abstract class BaseSplashActivity extends RflxAppCompactActivity implements LoaderCallbacks<ValidateResp> {


    /**
     * Initiate the application with fresh data
     */
    private void initNewData() {
        // A launcher start on top of an existing task finishes here instead of opening a second
        // flow, before any reset, so the running session keeps its data.
        if (!isTaskRoot()
                && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)
                && getIntent().getAction() != null
                && getIntent().getAction().equals(Intent.ACTION_MAIN)) {

            finish();
            return;
        }

        AppLevelPreferencesManager.Companion.getInstance().setValue("P10003", false);
        // Clear stored files and cache
        SelneVioUtils.deleteDirectoryAsync(FileUtils.INSTANCE.getStorageDirectory(this));
        SelneVioUtils.clearCacheDir(this.getApplicationContext());
        GlobalData.getInstance().remove("51");
        SessionAlarmManager.getInstance().cancelAlarms(this, true);
        AndroidUtils.cancelAllNotification(this);
        SelneVioUtils.applyLocaleFromPref(this, SelneVioUtils.getDefaultLanguage(this));

        openSpecificActivity();
    }

    /***
     * Method to be implemented by each open activity in the Application upon opening, it should start
     * required flows.
     */
    public abstract void openSpecificActivity();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showErrorView = false;

        // This runs only on first creation, so a recreated activity does not start the flow again.
        if (savedInstanceState == null) {

            if (AppSettings.getInstance().isAppPersistenceEnabled() && RSPUserData.getInstance() != null) {
                SelneVioUtils.applyLocaleFromPref(this, SelneVioUtils.getDefaultLanguage(this));
                openSpecificActivity();
            } else {
                initNewData();
            }
        }
    }

    @Override
    public void onFail(LoaderError error) {
        initNewData();
    }

    @Override
    public void onSuccess(ValidateResp resp) {
        AppLevelPreferencesManager.Companion.getInstance().setValue("P10003", false);
        // A non-null resp is assumed to have a non-null getResponse(). Extras are forwarded only
        // when permKey is present. No token means the same reset as a failure.
        if (resp != null && !TextUtils.isEmpty(resp.getResponse().getAuthToken())) {
            if (getIntent().hasExtra("permKey")) {
                new MyWorkLauncher().launchLanding(this, getIntent().getExtras());
            } else {
                new MyWorkLauncher().launchLanding(this, new Bundle());
            }
        } else initNewData();
    }
}

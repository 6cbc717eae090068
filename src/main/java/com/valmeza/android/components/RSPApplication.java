/*
 * Application subclass that sets up process-wide services once when the app process starts.
 * onCreate runs a fixed sequence: it registers a process lifecycle observer, loads the MWContext
 * module, initializes and validates the account, and clears the cached config database and
 * preferences when the stored version differs. It then stops a service, makes Conscrypt the
 * preferred security provider, installs a crash handler, registers navigation defaults and reads a
 * certificate config file. The static accessors hand out the MWContext singleton's context and job
 * manager.
 */
package com.valmeza.android.components;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDexApplication;

import com.path.android.jobqueue.JobManager;
import com.valmeza.android.account.managers.utils.CertificateConfigReader;
import com.valmeza.android.account.managers.validators.AccountValidator;
import com.valmeza.android.components.application.MWContext;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.network.AppLifecycleObserver;
import com.valmeza.android.selnevio.utils.CrashHandler;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.navigation.NavigationDefaults;

import java.security.Security;

import org.conscrypt.Conscrypt;

public class RSPApplication extends MultiDexApplication {

    /**
     * Holds the handler that was the default before CrashHandler replaced it in onCreate; it stays
     * null until onCreate reaches that step.
     */
    public Thread.UncaughtExceptionHandler defaultExceptionHandler;

    /**
     * Delegates to the MWContext singleton, which onCreate loads with this application.
     */
    public static Context getAppContext() {
        return MWContext.getAppContext();
    }

    public static JobManager getJobManager() {
        return MWContext.getInstance().getJobManager();
    }

    /**
     * Icons are keyed by the types 0 to 4 and tab items by the ids 101, 234 and 3. The two
     * defaults at the end must name keys registered here: icon type 0 and item 101.
     */
    private void initNavigationDefaults() {
        NavigationDefaults.NavigationDefaultsHolder.initDefaults(
                new NavigationDefaults()
                        .navigationIcon(0, R.drawable.back_arrow)
                        .navigationIcon(1, R.drawable.layout_image_placeholder_edit_close)
                        .navigationIcon(2, com.valmeza.android.utils.R.drawable.ic_arrow_down_icon)
                        .navigationIcon(3, com.valmeza.android.utils.R.drawable.order_up)
                        .navigationIcon(4, com.valmeza.android.utils.R.drawable.ic_arrow_down_icon)
                        .navigationItem(101, com.valmeza.android.utils.R.string.INCOMING, R.drawable.tab_selector_incoming, R.color.colorAccent)
                        .navigationItem(234, com.valmeza.android.utils.R.string.CALENDAR, R.drawable.tab_selector_calendar, R.color.colorAccent)
                        .navigationItem(3, com.valmeza.android.utils.R.string.MESSAGING, R.drawable.tab_selector_messaging, R.color.colorAccent)
                        .defaultNavigationIconType(0)
                        .defaultBottomNavigationItem(101)
        );
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies the language taken from SelneVioUtils after every configuration change, so
        // the app keeps that locale instead of whatever the new configuration carries.
        SelneVioUtils.applyLocaleFromPref(this, SelneVioUtils.getDefaultLanguage(getApplicationContext()));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered first so the observer follows the process lifecycle from the start.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new AppLifecycleObserver(this).initialization());
        // Runs before the account steps below, so those steps see the module already loaded.
        MWContext.getInstance().loadModule(this, new Bundle());
        AccountValidator validator = new AccountValidator(this);
        validator.initializeAccount();
        validator.validateUserData();
        // A different stored version means an update: drop the cached config database
        if (!"1610.40.2".equals(SelneVioUtils.getAppVersionName(getApplicationContext()))) {
            // deleteDatabase returns false when no such database exists, so a first install passes
            // through without error.
            deleteDatabase(getString(R.string.mwconfig_db_name));
            SelneVioUtils.resetPreferences(getApplicationContext());
        }
        SelneVioUtils.stopBluethermService(this);
        // Position 1 puts Conscrypt ahead of every other provider, so later lookups that name no
        // provider get its implementations first.
        Security.insertProviderAt(Conscrypt.newProvider(), 1);
        // The current handler must be saved before the replacement; reversing these two lines
        // would save the CrashHandler itself.
        this.defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        initNavigationDefaults();
        CertificateConfigReader projectConfigReader = new CertificateConfigReader(this);
        projectConfigReader.processCertificateFile("certificate_config.json");
    }

    @Override
    public void onTerminate() {
        // Android calls onTerminate only in emulated process environments, so on a real device
        // this cleanup does not run.
        super.onTerminate();
        SelneVioUtils.stopBluethermService(getApplicationContext());
    }
}

package com.valmeza.android.account.managers.derivative;

import android.content.Context;
import android.os.Bundle;

/**
 * Base of a module's launcher: the module opens its landing screen from goToLanding and loads its
 * local data (such as permissions) in initializeAppLocalData.
 */
public abstract class ModuleLauncher {

    public abstract void goToLanding(Context activity, Bundle loginInfo);

    /**
     * Subclasses start their landing screen after calling this; a cold call is one that also
     * reloads the module's local data.
     */
    public void goToLanding(Context activity, Bundle loginInfo, boolean isColdCall) {
    }

    public abstract void initializeAppLocalData(Context context);

    /**
     * Opens the landing screen again as a cold call, so the local data is reloaded first.
     */
    public void launchAgain(Context activity) {
        goToLanding(activity, new Bundle(), true);
    }
}

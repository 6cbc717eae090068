/*
 * Base activity that adds a logout confirmation and orientation reporting on top of BaseActivity.
 */
package com.valmeza.android.components.activities;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.res.Configuration;

import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.android.AndroidUtils;

@SuppressLint("Registered")
public class RflxActivity extends BaseActivity {
    private static final String TAG = "RflxActivity";

    /**
     * Final, so subclasses share this prompt. Only the YES button has a listener, which calls
     * doLogout with two empty strings and true; NO is given a null listener.
     */
    public final void displayLogoutDialog() {

        SelneVioUtils.showConfirmDialog(this, getString(R.string.LOGOUT), getString(R.string.CHK_LOG_OUT), getString(R.string.YES), getString(R.string.NO), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                doLogout("", "", true);
            }
        }, null, true);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AndroidUtils.setScreenOrientation(newConfig.orientation);
    }
}

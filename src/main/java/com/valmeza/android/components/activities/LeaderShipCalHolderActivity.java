/*
 * Hosts the leadership calendar screen. onCreate sets up the toolbar and, on a fresh start, shows
 * a progress dialog and starts a FilterDataLoader that reports back to this activity. Whichever
 * loader callback fires closes the dialog. Then, on a fresh start only, it places
 * LeadershipCalendarFragment into R.id.container under TAG, so the calendar appears after loading
 * whether the load succeeded or failed.
 */
package com.valmeza.android.components.activities;

import app.leadership.calendar.LeadershipCalendarFragment;
import app.leadership.filter.FilterDataLoader;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.valmeza.android.utils.R;
import com.valmeza.android.utils.dialogs.RSPProgressDialog;
import com.valmeza.android.utils.threading.LoaderCallbacks;
import com.valmeza.android.utils.threading.LoaderError;

public class LeaderShipCalHolderActivity extends RflxActivity implements LoaderCallbacks<String> {
    private static final String TAG = LeaderShipCalHolderActivity.class.getSimpleName();
    boolean isFirstTime = false;

    private void addLeaderShipCalFragment() {
        // commitAllowingStateLoss lets the replace go through even when the loader answers after
        // the activity's state was saved, where a plain commit would throw.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, LeadershipCalendarFragment.newInstance(), TAG).commitAllowingStateLoss();
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(com.valmeza.android.mywork1610.R.id.toolbar);
        toolbar.setContentInsetsAbsolute(0, 0);
        setSupportActionBar(toolbar);
        setTitle(getString(R.string.LEADER_CAL));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.valmeza.android.mywork1610.R.layout.activity_leader_ship_cal_holder);
        initToolbar();
        // After recreation the fragment manager restores the fragment itself, so the load and a
        // second replace are skipped when the fragment is present.
        isFirstTime = savedInstanceState == null || getSupportFragmentManager().findFragmentByTag(TAG) == null;
        if(isFirstTime) {
            RSPProgressDialog.INSTANCE.show(this);
            new FilterDataLoader(this,this).load();
        }
    }

    @Override
    public void onSuccess(String data) {
        RSPProgressDialog.INSTANCE.stop(this);
        // Stays false when the fragment was restored, so a late callback never adds a second fragment.
        if(isFirstTime) {
            addLeaderShipCalFragment();
        }
    }

    @Override
    public void onFail(LoaderError error) {
        RSPProgressDialog.INSTANCE.stop(this);
        // A failed load still adds the fragment, so the calendar opens without the filter data
        // instead of leaving the screen empty behind a closed dialog.
        if(isFirstTime) {
            addLeaderShipCalFragment();
        }
    }
}

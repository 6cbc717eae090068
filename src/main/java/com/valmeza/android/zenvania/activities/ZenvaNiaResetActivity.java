/*
 * Hosts a ZenvaNiaResetFragment in the inbox layout's fragmentContainer, with the launching
 * Intent's extras as its arguments. It is added only on a fresh start; after recreation the
 * fragment manager restores the existing fragment, which a replace would otherwise throw away.
 */
package com.valmeza.android.zenvania.activities;

import android.os.Bundle;

import com.valmeza.android.components.activities.RflxActivity;
import com.valmeza.android.mywork1610.R;

import app.zenvania.details.ZenvaNiaResetFragment;

/**
 * Resets the status of the store work project "strWrkId".
 */
public class ZenvaNiaResetActivity extends RflxActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_work_inbox);
        if (savedInstanceState == null) {
            ZenvaNiaResetFragment fragment = new ZenvaNiaResetFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, fragment).commit();
        }
    }
}

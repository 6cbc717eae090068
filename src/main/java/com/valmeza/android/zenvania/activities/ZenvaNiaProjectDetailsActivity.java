/*
 * Hosts ProjectDetailsFragment in the inbox layout's fragmentContainer, passing the launching
 * Intent's extras to newInstance and tagging the fragment with ProjectDetailsFragment.TAG. After
 * recreation the fragment manager brings back the existing fragment, so a new one is added only on
 * a fresh start.
 */
package com.valmeza.android.zenvania.activities;

import android.os.Bundle;

import com.valmeza.android.components.activities.RflxActivity;
import com.valmeza.android.mywork1610.R;

import app.zenvania.details.ProjectDetailsFragment;

/**
 * Shows the details of the store work project in the "zenvaNiaProject" extra.
 */
public class ZenvaNiaProjectDetailsActivity extends RflxActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_work_inbox);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer,
                    ProjectDetailsFragment.newInstance(getIntent().getExtras()), ProjectDetailsFragment.TAG).commit();
        }
    }
}

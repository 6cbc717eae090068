/*
 * Hosts a UnitDetailsFragment in the inbox layout's fragmentContainer and gives it the launching
 * Intent's extras as its arguments. It is added only when savedInstanceState is null, because
 * after recreation the fragment manager restores the existing one, and replacing it would discard
 * that restored state.
 */
package com.valmeza.android.zenvania.activities;

import android.os.Bundle;

import com.valmeza.android.components.activities.RflxActivity;
import com.valmeza.android.mywork1610.R;

import app.zenvania.details.UnitDetailsFragment;

/**
 * Lists the stores or users of one unit row ("zenvaNiaUnitData") of the project "zenvaNiaId".
 */
public class ZenvaNiaProjectUnitDetailsActivity extends RflxActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_work_inbox);
        if (savedInstanceState == null) {
            UnitDetailsFragment fragment = new UnitDetailsFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, fragment).commit();
        }
    }
}

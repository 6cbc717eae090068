/*
 * Shows overdue items in a one-page ViewPager holding an IncomingHolderFragment built from the key
 * extra and the OVERDUE title. onCreate resets the "tasks" filter and runs DefaultFilterLoader.
 * The pager is set up in either callback, so it appears whether filter loading succeeds or fails.
 */
package com.valmeza.android.components.activities;

import app.drawer.IncomingHolderFragment;
import app.selnevio.filter.loaders.DefaultFilterLoader;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.valmeza.android.selnevio.model.filter.RSPPulseFilter;
import com.valmeza.android.utils.R;
import com.valmeza.android.utils.base.PagerFragment;
import com.valmeza.android.utils.threading.LoaderCallbacks;
import com.valmeza.android.utils.threading.LoaderError;
import com.valmeza.android.utils.viewpager.SectionsPagerAdapter;
import com.valmeza.android.utils.views.toolbar.RSPToolbar;

import java.util.ArrayList;

public class OverdueActivity extends RflxActivity {

    private ViewPager mViewPager;
    private ArrayList<PagerFragment> fragments;
    /**
     * Key passed to the incoming fragment; onCreate replaces it with the key extra before setup
     * runs.
     */
    private String key = "";

    /**
     * A new fragment list is built on every fresh start and whenever the field is still null; an
     * existing list is reused only when there is saved state. Each call attaches a new adapter.
     */
    private void setup(@Nullable Bundle savedInstanceState) {
        if (fragments == null || savedInstanceState == null) {
            fragments = new ArrayList<>();
            IncomingHolderFragment incomingFragment =
                    IncomingHolderFragment.newInstance(key, getString(R.string.OVERDUE), com.valmeza.android.mywork1610.R.drawable.tab_selector_incoming);
            fragments.add(incomingFragment);
        }

        SectionsPagerAdapter adapter = new SectionsPagerAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(adapter);
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.valmeza.android.mywork1610.R.layout.activity_overdue);
        RSPToolbar toolbar = (RSPToolbar) findViewById(com.valmeza.android.mywork1610.R.id.toolbar);
        setSupportActionBar(toolbar);

        mViewPager = (ViewPager) findViewById(com.valmeza.android.mywork1610.R.id.viewPager);

        Bundle bundle = getIntent().getExtras();
        key = bundle.getString("key");
        RSPPulseFilter filter = RSPPulseFilter.getFilter("tasks");
        filter.resetFilter();
        DefaultFilterLoader loader = new DefaultFilterLoader(this, false, false, true, new LoaderCallbacks<String>() {
            @Override
            public void onSuccess(String v) {
                setup(savedInstanceState);
            }

            @Override
            public void onFail(LoaderError error) {
                setup(savedInstanceState);
            }
        });
        loader.load();
    }
}

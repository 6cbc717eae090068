/*
 * Starts from a reset tasks filter each time the activity is created and then hands control to
 * DefaultFilterLoader. setup is the only place the pager adapter is built, and it runs from the
 * loader callback, not directly from onCreate.
 */
package com.valmeza.android.components.activities;

import app.selnevio.filter.loaders.DefaultFilterLoader;
import app.drawer.IncomingHolderFragment;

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

/**
 * Hosts a single-tab pager of incoming tasks. The pager is built once the default filter loader
 * has finished, whether it loaded or failed.
 */
public class TaskViewActivity extends RflxActivity
{
    private ViewPager mViewPager;

    private ArrayList<PagerFragment> fragments;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(com.valmeza.android.mywork1610.R.layout.activity_task_view);
        RSPToolbar toolbar = findViewById(com.valmeza.android.mywork1610.R.id.toolbar);
        setSupportActionBar(toolbar);

        mViewPager = findViewById(com.valmeza.android.mywork1610.R.id.viewPager);

        // The reset happens before loading, so the loader starts from a cleared tasks filter
        // instead of one left over from an earlier visit.
        RSPPulseFilter.getFilter("tasks").resetFilter();

        new DefaultFilterLoader( this, false, true, false, new LoaderCallbacks<String>()
        {
            @Override
            public void onSuccess(String response)
            {
                setup(savedInstanceState);
            }

            @Override
            public void onFail(LoaderError error)
            {
                // Failure is handled the same as success, so the tab still appears when the
                // filters cannot be loaded.
                setup(savedInstanceState);
            }
        }).load();
    }

    private void setup(@Nullable Bundle savedInstanceState)
    {
        // The list is rebuilt whenever there is no saved state; the old list is kept only when a
        // saved state exists and the field already holds a list.
        if (fragments == null || savedInstanceState == null)
        {
            fragments = new ArrayList<>();
            final IncomingHolderFragment incomingHolderFragment = IncomingHolderFragment.newInstance(
                    "CORP", getString(R.string.TASK_VIEW), com.valmeza.android.mywork1610.R.drawable.tab_selector_incoming);
            fragments.add(incomingHolderFragment);
        }

        // Each setup call creates a new adapter over the same fragment list, backed by the support
        // fragment manager.
        final SectionsPagerAdapter mSectionsPagerAdapter = new SectionsPagerAdapter(
                getSupportFragmentManager(), fragments);

        mViewPager.setAdapter(mSectionsPagerAdapter);
    }
}

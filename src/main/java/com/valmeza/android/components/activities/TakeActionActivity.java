/*
 * Shows one screen that hosts either a history list or a take-action view in the
 * content_feed_details container, chosen by whether the launching intent carries a "HISTORY"
 * extra. onCreate sets the toolbar, picks the title for that mode, and adds the matching fragment
 * only on first creation.
 */
package com.valmeza.android.components.activities;

import app.drawer.PulseHistoryFragment;
import app.pulse.takeaction.TakeActionFragment;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.valmeza.android.selnevio.data.entities.RSPPulseFeed;
import com.valmeza.android.utils.R;

import java.util.ArrayList;

public class TakeActionActivity extends RflxActivity {

    public static ArrayList<String> titles = new ArrayList<>(0);

    private void setHistoryFragment() {
        Bundle args = getIntent().getExtras();
        // Without extras no history fragment is added, so the container stays empty.
        if (args != null) {
            String formTraceId = args.getString("FORM_TRACE_ID");
            final Fragment f = PulseHistoryFragment.newForm(getString(R.string.HISTORY),
                    com.valmeza.android.mywork1610.R.drawable.selector_history, -1, formTraceId, true, false);
            getSupportFragmentManager().beginTransaction().replace(com.valmeza.android.mywork1610.R.id.content_feed_details, f,
                    "HISTORY_FRAG").commit();
        }
    }

    private void setTabTitle() {
        Bundle args = getIntent().getExtras();
        if (args != null) {
            RSPPulseFeed pulseFeed = (RSPPulseFeed) args.getSerializable("PULSE_FEED");
            // Falls back to the HISTORY string when no PULSE_FEED entry is present.
            final String title = pulseFeed != null ? pulseFeed.getDecodedFeedTitle() : getString(R.string.HISTORY);
            setTitle(title);
        }
    }

    private void setUpFragment() {
        // Hands the whole extras bundle, which may be null, straight to the fragment.
        final Fragment f = TakeActionFragment.newInstance(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(com.valmeza.android.mywork1610.R.id.content_feed_details, f, "FEED_TAKE_ACTION").commit();
    }

    @Override
    public void onBackPressed() {
        // Closes the activity outright instead of using the default back handling.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.valmeza.android.mywork1610.R.layout.activity_take_action);
        Toolbar toolbar = (Toolbar) findViewById(com.valmeza.android.mywork1610.R.id.toolbar);
        // Zeroes the toolbar's start and end insets so its content reaches the edges.
        toolbar.setContentInsetsAbsolute(0, 0);
        setSupportActionBar(toolbar);
        // Only the key's presence counts; an extra of "HISTORY" set to false still selects history
        // mode.
        final boolean hasHistory = getIntent().hasExtra("HISTORY");
        if (hasHistory)
            setTabTitle();
        else
            setTitle(getString(R.string.TAKE_ACTION));

        // Fragments are restored by the system on recreation
        if (savedInstanceState == null) {
            if (hasHistory)
                setHistoryFragment();
            else
                setUpFragment();
        }


    }
}

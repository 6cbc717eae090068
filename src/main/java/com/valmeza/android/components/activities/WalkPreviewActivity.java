/*
 * Previews a walk type by placing a ResponderHistoryFragment in the container, built from the
 * WalkType passed as the walkType extra. getIntentData must run before setToolbar and
 * addPreviewFragment, because both read the model name, model id or category id from that object.
 * When the RETRIEVE_TITLE extra is present, the fragment gets the "C" request type and its
 * retrieve flag is set.
 */
package com.valmeza.android.components.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;

import com.valmeza.android.selnevio.project.surveys.responder.history.ResponderHistoryFragment;
import com.valmeza.android.selnevio.project.surveys.types.teldalio.models.WalkType;
import com.valmeza.android.utils.R;
import com.valmeza.android.utils.android.AndroidUtils;

public class WalkPreviewActivity extends RflxActivity
{

    /**
     * The fragment is added under this tag, so it can be found later through the fragment manager.
     */
    public static final String TAG = "WalkPreviewActivity";
    private WalkType   walkType;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(com.valmeza.android.mywork1610.R.layout.activity_walk_preview);
        getIntentData();
        setToolbar();
        // On recreation the fragment manager restores the fragment itself, so it is added only on
        // the first creation.
        if (savedInstanceState == null)
        {
            addPreviewFragment();
        }
    }

    private void addPreviewFragment()
    {
        final boolean isNewRetrieve = getIntent().hasExtra("RETRIEVE_TITLE");
        // Only the presence of RETRIEVE_TITLE matters; its value is never read.
        final String requestType = isNewRetrieve ? "C" : "";
        final ResponderHistoryFragment responderHistoryFragment = ResponderHistoryFragment
                .newInstance(getString(R.string.PREVIEW), com.valmeza.android.mywork1610.R.drawable.tab_approve, walkType.getModelId(),
                        walkType.getCategoryId(), requestType, false, isNewRetrieve, true);

        // replace clears whatever sits in the container before adding this fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, responderHistoryFragment, TAG).commit();
    }

    private void getIntentData()
    {
        // If the extra is missing, walkType stays null, while setToolbar and addPreviewFragment
        // both dereference it, so callers must supply it.
        if (getIntent().hasExtra("walkType"))
        {
            walkType = (WalkType) getIntent().getSerializableExtra("walkType");
        }
    }

    private void setToolbar()
    {
        final Toolbar toolbar = findViewById(com.valmeza.android.mywork1610.R.id.toolbar);
        toolbar.setContentInsetsAbsolute(0, 0);
        setSupportActionBar(toolbar);
        setTitle(walkType.getModelName());

        final ImageButton backNavigation = findViewById(com.valmeza.android.mywork1610.R.id.ib_back_navigation);
        backNavigation.setVisibility(View.VISIBLE);
        backNavigation.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Sends the toolbar button through onBackPressed so it behaves like the system
                // back key.
                onBackPressed();
            }
        });

        //Set drawables based on device type, phone or tablet
        if (AndroidUtils.isTab(this))
        {
            // On tablets the back button shows the ic_action_delete drawable instead of the
            // layout's default image.
            backNavigation.setImageResource(com.valmeza.android.mywork1610.R.drawable.ic_action_delete);
        }
    }
}

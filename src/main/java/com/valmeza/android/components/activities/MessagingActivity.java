/*
 * Shows one messaging feed. onCreate reads an RSPPulseFeed and a from-navigation flag from extras
 * keyed by string resources. initView puts the feed title into a scrolling toolbar title with a
 * back button. A MessagingFragment built from the same feed and flag is placed into
 * R.id.msg_content under MESSAGING_FRAGMENT_TAG.
 */
package com.valmeza.android.components.activities;

import app.messaging.feed.MessagingFragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.data.entities.RSPPulseFeed;

public class MessagingActivity extends RflxActivity implements View.OnClickListener {

    public static final String MESSAGING_FRAGMENT_TAG = "messaging_fragment";
    private TextView title;
    private ImageButton backNavigation;
    private boolean fromNavMsg;
    private RSPPulseFeed mRspPulseFeed;

    /**
     * Reads mRspPulseFeed's title, so onCreate must set the feed from the extra before calling
     * this.
     */
    public void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setContentInsetsAbsolute(0, 0);
        setSupportActionBar(toolbar);
        this.title = toolbar.findViewById(androidx.media.R.id.title);
        // A single line with marquee ellipsizing makes long titles scroll instead of wrapping; the
        // marquee runs only while the view is selected, hence setSelected(true).
        this.title.setSingleLine();
        this.title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        this.title.setHorizontallyScrolling(true);
        this.title.setFocusableInTouchMode(true);
        this.title.setSelected(true);

        this.title.setText(mRspPulseFeed.getFeedTitle());
        this.backNavigation = toolbar.findViewById(R.id.ib_back_navigation);
        this.backNavigation.setVisibility(View.VISIBLE);
        this.backNavigation.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the toolbar back button is registered with this listener, so other views never
        // reach this check.
        if(v.getId() == backNavigation.getId()) {
            //handle back navigation
            onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messaging);
        if(getIntent().hasExtra(getString(com.valmeza.android.utils.R.string.mwconfig_feed_details))) {
            mRspPulseFeed = (RSPPulseFeed) getIntent().getSerializableExtra(getString(com.valmeza.android.utils.R.string.mwconfig_feed_details));
            // Read only together with the feed, and defaults to false, so it stays false when the
            // feed extra is absent.
            fromNavMsg = getIntent().getBooleanExtra(getString(com.valmeza.android.utils.R.string.mwconfig_from_nav_msg), false);
        }
        initView();
        //insert message fragment
        getSupportFragmentManager().beginTransaction()
                        .replace(R.id.msg_content, MessagingFragment.newInstance(mRspPulseFeed, fromNavMsg),
                                MESSAGING_FRAGMENT_TAG).commit();
    }
}

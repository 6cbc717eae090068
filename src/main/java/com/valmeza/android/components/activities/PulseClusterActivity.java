/*
 * Hosts a pulse cluster screen. On a fresh start it refreshes the feed named by the feedKey extra
 * through UpdateFeedLoader behind a progress dialog, then adds the cluster fragment and reads the
 * intent extras. initWithIntent stores the current feed and title and fills the split header. In a
 * two-pane layout, a selected feed also opens a FeedDetailsFragment in the feed_details pane.
 * FeedFlags events can close the screen, and onBackPressed returns the current feed as the
 * activity result.
 */
package com.valmeza.android.components.activities;

import app.pulse.feed.FeedFlags;
import app.pulse.feed.FeedSelection;
import app.drawer.FeedDetailsFragment;
import app.drawer.PulseClusterFragment;
import app.selnevio.feed.worker.UpdateFeedLoader;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.data.entities.RSPPulseFeed;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.dialogs.RSPProgressDialog;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.threading.LoaderCallbacks;
import com.valmeza.android.utils.threading.LoaderError;
import com.valmeza.android.utils.views.RSPTextView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PulseClusterActivity extends RflxActivity {
    private static final String TAG = PulseClusterActivity.class.getSimpleName();

    /**
     * True when the screen was opened from a calendar; it makes onBackPressed remove the details
     * fragment before finishing.
     */
    private boolean fromCal;
    /**
     * True when there is no saved state or the CLUSTER fragment is not found, meaning the fragment
     * must be added after loading.
     */
    boolean isFirstTime = false;
    private RSPPulseFeed pulseFeed;
    private boolean isFromNotification = false;
    /**
     * Static main-looper handler, so fragment transactions and the close-on-update path run on the
     * UI thread after the current message.
     */
    private static Handler uiHandler = new Handler(Looper.getMainLooper());
    private String mPulseFeedTitle;
    private TextView splitSubTitle;
    private RSPTextView splitTitle;
    private ImageView mPulseImage;

    /**
     * Reads the flags and the title from the extras; a notification launch with a FEED extra
     * displays that feed directly. Without extras nothing changes.
     */
    private void initWithIntent(Intent intent) {
        Bundle args = intent.getExtras();

        if (args != null) {

            if (args.containsKey("fromCal")) fromCal = args.getBoolean("fromCal", false);
            if (args.containsKey("IsFromNotification")) {
                isFromNotification = args.getBoolean("IsFromNotification");
            }
            if (args.containsKey("PulseFeedTitle")) {
                mPulseFeedTitle = args.getString("PulseFeedTitle");
            }

            if (isFromNotification) {
                if (args.containsKey("FEED")) {
                    pulseFeed = (RSPPulseFeed) args.getSerializable("FEED");
                }
                if (pulseFeed != null) {
                    displayItem(new FeedSelection(pulseFeed));
                }
            }

            // Feeds opened from a notification that are no longer valid are closed after a delay
            if(null!=pulseFeed){
                // When isAllowedStatusCode accepts the feed status and the launch came from a
                // notification, a toast is shown and the screen goes back after 5000 ms.
                if(SelneVioUtils.isAllowedStatusCode(pulseFeed.getStatus()) ){
                    if(isFromNotification){
                        showExpiredMessage();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onBackPressed();
                            }
                        },5000);
                    }
                }
            }

            // The header is refreshed on each call, and a null feed clears it.
            setFeedTitle(mPulseFeedTitle);
            setSplitTitle(pulseFeed);
        }
    }

    private void setFeedTitle(String mPulseFeedTitle) {
        setTitle(mPulseFeedTitle);
    }

    /**
     * The header views exist only in some layouts; when splitTitle is absent nothing happens. A
     * feed with no image URL, or whose image fails to load, shows default_project_type.
     */
    private void setSplitTitle(RSPPulseFeed pulseFeed) {
        if (splitTitle != null) {
            splitTitle.setVisibility(View.VISIBLE);
            splitSubTitle.setVisibility(View.VISIBLE);
            if (null != pulseFeed) {
                mPulseImage.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(pulseFeed.getImageUrl())) {
                    Glide.with(this).load(pulseFeed.getImageUrl()).apply(new RequestOptions().error(R.drawable.default_project_type)).into(mPulseImage);
                } else {
                    mPulseImage.setImageResource(R.drawable.default_project_type);
                }
                splitTitle.setText(pulseFeed.getDecodedFeedTitle());
                String newsData = pulseFeed.describeLastUpdated(this);
                // HTML tags are stripped from the last-updated text before it goes into a plain
                // TextView.
                newsData = SelneVioUtils.stripHtml(newsData);
                splitSubTitle.setText(newsData);
            } else {
                mPulseImage.setVisibility(View.INVISIBLE);
                splitTitle.setText("");
                splitSubTitle.setText("");
            }
            splitTitle.setSelected(true);
        }
    }


    /**
     * Posting defers the transaction to the main thread until after the loader callback returns.
     * commitAllowingStateLoss lets it go through even if state was saved meanwhile, and any
     * exception is logged rather than thrown. The fragment receives the launching intent's extras.
     */
    private void setUpFragment() {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {

                try {
                    PulseClusterFragment fragment = new PulseClusterFragment();
                    Bundle args = getIntent().getExtras();
                    fragment.setArguments(args);

                    getSupportFragmentManager().beginTransaction()
                            .replace(com.valmeza.android.utils.R.id.container, fragment, "CLUSTER")
                            .commitAllowingStateLoss();
                } catch (Exception ex) {
                    RflxLoggerUtil.INSTANCE.logException(PulseClusterActivity.TAG, ex);
                }

            }
        });
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pulse_cluster);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        splitTitle = (RSPTextView) findViewById(R.id.splitTitle);
        splitSubTitle = (TextView) findViewById(R.id.splitSubTitle);
        mPulseImage = (ImageView) findViewById(R.id.pulse_image_iv);


        setSupportActionBar(toolbar);
        // When restoring with the CLUSTER fragment already present, the reload is skipped and the
        // extras are only read again.
        isFirstTime = (savedInstanceState == null) || getSupportFragmentManager().findFragmentByTag("CLUSTER") == null;
        if (isFirstTime) {
            RSPProgressDialog.INSTANCE.show(this);
            String feedKey = getIntent().getStringExtra("feedKey");
            // Both callbacks do the same work, so a failed refresh still shows the cluster with
            // the existing data; the failure is only logged.
            UpdateFeedLoader loader = new UpdateFeedLoader(this, feedKey, new LoaderCallbacks<String>() {
                @Override
                public void onSuccess(String data) {
                    RSPProgressDialog.INSTANCE.stop(PulseClusterActivity.this);
                    if (isFirstTime) setUpFragment();
                    initWithIntent(getIntent());
                }

                @Override
                public void onFail(LoaderError error) {
                    RflxLoggerUtil.INSTANCE.i(TAG, error.getMessage());
                    RSPProgressDialog.INSTANCE.stop(PulseClusterActivity.this);
                    if (isFirstTime) setUpFragment();
                    initWithIntent(getIntent());
                }
            });
            loader.load();
        } else {
            initWithIntent(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        initWithIntent(intent);
    }

    private void showExpiredMessage() {
        SelneVioUtils.showToastMessage(this, getString(com.valmeza.android.utils.R.string.UPDATE_ERROR));
    }

    @Override
    public void onBackPressed() {
        // When the screen was opened from a calendar, the tagged details fragment is removed
        // first. The method then always finishes with RESULT_OK and the current feed under
        // ClusterFeed, which may be null.
        if(fromCal) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("SearchResultFragment");
            if(fragment != null)
                getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        }
        Intent i = new Intent();
        Bundle b = new Bundle();
        b.putSerializable("ClusterFeed", pulseFeed);
        i.putExtras(b);
        setResult(RESULT_OK, i);
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateEvent(FeedFlags flags) {
        final RSPPulseFeed feed = flags.getFeed();
        if (pulseFeed != null && (feed != null && (pulseFeed.isChangedFrom(feed) || pulseFeed.getClusterId().equals(feed.getClusterId())))) {
            if (!getIntent().hasExtra("fromMessage")) {
                if ("-1".equals(feed.getClusterChildId()) && pulseFeed.getClusterId().equals(feed.getClusterId())) {
                    pulseFeed = feed;
                    if (SelneVioUtils.isAllowedStatusCode(feed.getStatus())) {
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (isFromNotification) {
                                    showExpiredMessage();
                                }
                                onBackPressed();
                            }
                        });
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void displayItem(FeedSelection event) {
        if(event.isSelected()) {
            pulseFeed = event.getFeed();
        }
        if(findViewById(R.id.feed_details) != null) {
            setSplitTitle(event.getFeed());
            Fragment fragment = null;
            Bundle args = new Bundle();
            args.putSerializable("FEED", event.getFeed());
            args.putSerializable(getString(com.valmeza.android.utils.R.string.mwconfig_feed_details), event
                    .getFeed());
            args.putBoolean("fromCal", fromCal);
            fragment = FeedDetailsFragment.newInstance(args);

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.feed_details, fragment, "SearchResultFragment");
            transaction.commit();
        }


    }

}

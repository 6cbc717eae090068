/*
 * Shows one pulse feed's details: a toolbar header with image, title and last-updated text, and a
 * FeedDetailsFragment built from the launching intent's extras. onCreate reads the feed from the
 * "FEED" extra. A notification launch refetches that feed by its key through FeedService, and
 * either path ends in initData, which stores the feed, fills the header, adds the fragment and
 * checks the status. While registered, the activity listens on EventBus for FeedFlags updates in
 * the same cluster and then closes, rebuilds the fragment or reloads the feed. The intent is
 * shared state: each reload writes the new feed into its "FEED" extra before the fragment is
 * rebuilt from it.
 */
package com.valmeza.android.components.activities;

import app.pulse.feed.FeedFlags;
import app.drawer.FeedDetailsFragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.components.api.FeedService;
import com.valmeza.android.selnevio.data.entities.RSPPulseFeed;
import com.valmeza.android.selnevio.model.pulse.RSPPulseFeedResponse;
import com.valmeza.android.selnevio.network.ServiceFactory;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.R;
import com.valmeza.android.utils.android.AndroidUtils;
import com.valmeza.android.utils.dialogs.RSPProgressDialog;
import com.valmeza.android.utils.logging.RflxLoggerUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedDetailsActivity extends RflxActivity {
    private static final String TAG = FeedDetailsActivity.class.getSimpleName();

    /**
     * Bound to the main looper and static, so it is shared by all instances; background event
     * handling and fragment setup post their UI work through it.
     */
    private static Handler uiHandler = new Handler(Looper.getMainLooper());
    private TextView splitTitle;
    private TextView splitSubTitle;
    private RSPPulseFeed pulseFeed;
    private ImageView mPulseImage;
    private boolean isFromNotification;
    /**
     * Set once an EventBus update matches the shown feed; onBackPressed then returns RESULT_OK to
     * the caller.
     */
    private boolean updated;

    /**
     * Reached only from initData on the notification path: when the feed's status passes
     * isAllowedStatusCode it shows the UPDATE_ERROR toast and closes the screen five seconds
     * later, so the message is visible before the activity finishes.
     */
    private void checkStatus() {
        if (pulseFeed != null && SelneVioUtils.isAllowedStatusCode(pulseFeed.getStatus())) {
            showExpiredMessage(getString(R.string.UPDATE_ERROR));
            if (isFromNotification) {
                // A no-argument Handler binds to the calling thread's looper; callers here run on
                // the main thread, from onCreate, a Retrofit callback or a uiHandler post.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onBackPressed();
                    }
                }, 5000);
            }
        }
    }

    private void getFeed(int id, Bundle savedInstanceState) {
        getFeed(id, savedInstanceState, null);
    }

    /**
     * Reuses the given feed without a network call when its parsed key equals id, for example id
     * 42 with feedKey "42". Otherwise it fetches feed id from FeedService with the session's
     * token, domain, user, department, profile, time zone and language, and shows a progress
     * dialog meanwhile. Both branches put the feed into the intent's "FEED" extra and pass it to
     * initData. A key that does not parse gives -1, so it matches only an id of -1.
     */
    private void getFeed(final int id, final Bundle savedInstanceState, RSPPulseFeed pulseFeed) {
        if (pulseFeed != null && id == SelneVioUtils.parseIntOrNegativeOne(pulseFeed.getFeedKey())) {
            Intent intent = getIntent();
            intent.putExtra("FEED", pulseFeed);
            // With the flag gone, a later recreation from this intent makes onCreate take the
            // initData path instead of fetching again.
            intent.removeExtra("IsFromNotification");
            initData(intent, savedInstanceState);
        } else {
            FeedService api = ServiceFactory.INSTANCE.createServiceForProduct(this, FeedService.class, 512);

            RSPProgressDialog.INSTANCE.show(this);
            final String domainId = RSPSession.getInstance().getDomainId();
            final String feedId = String.valueOf(id);
            final String authToken = RSPSession.getInstance().getAuthToken();
            final String userId = RSPSession.getInstance().getUserId();
            final String deptId = RSPSession.getInstance().getDeptId();
            final String timeZone = RSPSession.getInstance().getTimeZoneLong();
            final String deptCode = SelneVioUtils.getDepartmentCode();
            final String lang = RSPSession.getInstance().getLangCode();

            Call<RSPPulseFeedResponse> call = api.getFeed(
                    authToken,
                    domainId,
                    feedId,
                    userId,
                    deptId,
                    RSPSession.getInstance().getProfileId(),
                    timeZone,
                    deptCode,
                    lang);
            call.enqueue(new Callback<RSPPulseFeedResponse>() {
                @Override
                public void onResponse(@NonNull Call<RSPPulseFeedResponse> call, @NonNull Response<RSPPulseFeedResponse> response) {
                    if (response.isSuccessful()) {
                        RSPPulseFeedResponse feed = response.body();
                        if (feed != null && !SelneVioUtils.isListEmpty(feed.getPulseFeedData().getPulseFeeds())) {
                            // Only the first feed is shown; a response with no feeds, such as for
                            // a deleted feed, leaves the screen as it was.
                            RSPPulseFeed pulseFeed = feed.getPulseFeedData().getPulseFeeds().get(0);
                            Intent intent = getIntent();
                            intent.putExtra("FEED", pulseFeed);
                            intent.removeExtra("IsFromNotification");
                            initData(intent, savedInstanceState);
                        }
                    }
                    // Runs whether or not the body held any feeds; onFailure also stops the
                    // dialog, so each started call dismisses it.
                    RSPProgressDialog.INSTANCE.stop(FeedDetailsActivity.this);
                }

                @Override
                public void onFailure(@NonNull Call<RSPPulseFeedResponse> call, @NonNull Throwable t) {
                    RSPProgressDialog.INSTANCE.stop(FeedDetailsActivity.this);
                }
            });
        }
    }

    /**
     * The fragment is added only on a fresh start, because after recreation the FragmentManager
     * restores the one already attached. The status check runs only for notification launches.
     */
    private void initData(Intent intent, Bundle savedInstanceState) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            if (extras.containsKey("FEED")) {
                this.pulseFeed = (RSPPulseFeed) extras.getSerializable("FEED");
                this.setSplitTitle(this.pulseFeed);
            }

            if (savedInstanceState == null) {
                setUpFragment();
            }

            if (isFromNotification) {
                checkStatus();
            }
        }
    }

    private void initView() {
        ImageButton backButton = this.findViewById(com.valmeza.android.mywork1610.R.id.ib_back_navigation);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Returns early until onCreate has looked up the header views, so the call made before
     * setContentView changes nothing and initData fills the header later. A null feed hides the
     * image and clears both texts. The image falls back to default_project_type both for an empty
     * URL and when Glide fails to load it.
     */
    private void setSplitTitle(RSPPulseFeed pulseFeed) {
        if (splitTitle != null) {
            splitTitle.setVisibility(View.VISIBLE);
            splitSubTitle.setVisibility(View.VISIBLE);

            if (pulseFeed != null) {
                mPulseImage.setVisibility(View.VISIBLE);

                if (!TextUtils.isEmpty(this.pulseFeed.getImageUrl())) {
                    Glide.with(this).load(this.pulseFeed.getImageUrl())
                            .apply(new RequestOptions().error(com.valmeza.android.mywork1610.R.drawable.default_project_type))
                            .into(mPulseImage);
                } else {
                    mPulseImage.setImageResource(com.valmeza.android.mywork1610.R.drawable.default_project_type);
                }

                this.splitTitle.setText(pulseFeed.getDecodedFeedTitle());
                this.splitSubTitle.setText(SelneVioUtils.stripHtml(pulseFeed.describeLastUpdated(this)));
            } else {
                mPulseImage.setVisibility(View.INVISIBLE);
                this.splitTitle.setText("");
                this.splitSubTitle.setText("");
            }

            this.splitTitle.setSelected(true);
        }
    }

    /**
     * Posting to the main handler defers the transaction until the current callback returns, and
     * lets updateEvent call this from a background thread. The fragment is built from the current
     * intent extras, so callers must update "FEED" first. Replacing under the same tag swaps out
     * any earlier instance, and commitAllowingStateLoss lets the commit go through after the
     * activity's state is saved. Exceptions are logged and not rethrown.
     */
    private void setUpFragment() {
        FeedDetailsActivity.this.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    Bundle bundle = getIntent().getExtras();
                    FeedDetailsFragment holder = FeedDetailsFragment.newInstance(bundle);
                    RflxLoggerUtil.INSTANCE.d(TAG, "****** FEED_DETAILS_HOLDER  *******");
                    fragmentManager.beginTransaction().replace(com.valmeza.android.mywork1610.R.id.content_feed_details, holder, "FEED_DETAILS_HOLDER").commitAllowingStateLoss();
                } catch (Exception e) {
                    RflxLoggerUtil.INSTANCE.logException(TAG, (Throwable)e);
                }
            }
        });
    }

    private void showExpiredMessage(String message) {
        SelneVioUtils.showToastMessage(this, message);
    }

    @Override
    public void onBackPressed() {
        // Clears the feed so that a reload already posted by updateEvent finds null when it runs
        // and skips the fetch.
        pulseFeed = null;
        if (updated) {
            setResult(Activity.RESULT_OK);
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            if (extras.containsKey("IsFromNotification")) {
                isFromNotification = extras.getBoolean("IsFromNotification");
            }
            if (extras.containsKey("FEED")) {
                pulseFeed = (RSPPulseFeed) extras.getSerializable("FEED");
                setSplitTitle(pulseFeed);
            }
        }

        if (AndroidUtils.isTab(this)) {
            if (isFromNotification) {

            } else {

            }
        }
        // The header views are looked up only after the layout is set, which is why the earlier
        // setSplitTitle call returns early.
        setContentView(com.valmeza.android.mywork1610.R.layout.activity_feed_details);
        final Toolbar toolbar = (Toolbar) findViewById(com.valmeza.android.mywork1610.R.id.toolbar);
        toolbar.setContentInsetsAbsolute(0, 0);

        setSupportActionBar(toolbar);

        splitTitle = findViewById(com.valmeza.android.mywork1610.R.id.splitTitle);
        splitSubTitle = findViewById(com.valmeza.android.mywork1610.R.id.splitSubTitle);
        mPulseImage = (ImageView) findViewById(com.valmeza.android.mywork1610.R.id.pulse_image_iv);
        initView();

        // A notification launch fetches the feed again by the key of the passed feed; other
        // launches show the passed feed as it is.
        if (isFromNotification) {
            getFeed(SelneVioUtils.parseIntOrNegativeOne(pulseFeed.getFeedKey()), savedInstanceState);
        } else {
            initData(intent, savedInstanceState);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration starts on resume and lasts until onDestroy, so updates still arrive while
        // paused. The isRegistered checks keep EventBus from rejecting a second registration of
        // the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Runs on an EventBus background thread, so view work is posted to uiHandler. Only updates in
     * the same cluster as the shown feed lead to action. Without a "fromMessage" extra, the screen
     * closes with UPDATE_ERROR when the update is selected, or when it is a cluster-level feed
     * (child id "-1") whose status passes isAllowedStatusCode. Otherwise a shown cluster-level
     * feed is replaced and the fragment rebuilt. A shown child feed is reloaded through getFeed,
     * which reuses the incoming feed only if its key matches.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void updateEvent(final FeedFlags flags) {
        final RSPPulseFeed pulseFeed = flags.getFeed();
        final RSPPulseFeed current = this.pulseFeed;
        if (current != null && pulseFeed != null &&
                (current.isChangedFrom(pulseFeed) ||
                        current.getClusterId().equals(pulseFeed.getClusterId()))) {
            updated = true;
            boolean fromMessage = getIntent().hasExtra("fromMessage");
            if (current.getClusterId().equals(pulseFeed.getClusterId())) {
                if (!fromMessage && (("-1".equals(pulseFeed.getClusterChildId()) && SelneVioUtils.isAllowedStatusCode(pulseFeed.getStatus())) || flags.isSelected())) {
                    this.pulseFeed = pulseFeed;
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            SelneVioUtils.showToastMessage(FeedDetailsActivity.this, getString(R.string.UPDATE_ERROR));
                            onBackPressed();
                        }
                    });
                } else {
                    if ("-1".equals(current.getClusterChildId())) {
                        this.pulseFeed = pulseFeed;
                        Intent intent = getIntent();
                        intent.putExtra("FEED", pulseFeed);
                        setUpFragment();
                    } else {
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Reads the field when the post runs rather than the captured
                                // current, so an onBackPressed in between cancels the reload.
                                final RSPPulseFeed latest = FeedDetailsActivity.this.pulseFeed;
                                if (latest != null) {
                                    getFeed(SelneVioUtils.parseIntOrNegativeOne(latest.getFeedKey()), null, pulseFeed);
                                }
                            }
                        });
                    }
                }
            }
        }
    }
}

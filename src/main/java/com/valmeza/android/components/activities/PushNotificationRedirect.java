/*
 * Handles a tap on a push notification by opening the feed it names, or by opening the app's
 * launch screen when it can't. onCreate reads the "feedKey" extra into nfeedKey, then checks four
 * things: that key, the logged-in user data, the saved process id and the online flag. If every
 * check passes, notificationFeedReceive fetches the feed with a Retrofit call, and its callback
 * passes the first returned feed to openFeed, which opens FeedDetailsActivity. Every branch ends
 * with finish(), either after starting the next screen or after the request fails or returns
 * nothing.
 */
package com.valmeza.android.components.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.account.managers.models.usersession.RSPUserData;
import com.valmeza.android.account.managers.utils.SecuredSharedPreferences;
import com.valmeza.android.components.api.FeedService;
import com.valmeza.android.selnevio.data.entities.RSPPulseFeed;
import com.valmeza.android.selnevio.model.pulse.RSPPulseFeedResponse;
import com.valmeza.android.selnevio.network.ServiceFactory;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.R;
import com.valmeza.android.utils.android.AndroidUtils;
import com.valmeza.android.utils.base.RflxAppCompactActivity;
import com.valmeza.android.utils.string.Hex;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PushNotificationRedirect extends RflxAppCompactActivity{

    /**
     * Stays null when the intent has no usable "feedKey" extra, and a null or empty key sends
     * onCreate straight to openApplication.
     */
    private String nfeedKey;
    /**
     * Sets FLAG_ACTIVITY_NEW_TASK because callers pass the application context, which has no task
     * of its own to start an activity in.
     */
    private void openApplication(Context context) {
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("com.valmeza.android.mywork1610");
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(launchIntent);
        finish();
    }

    private void showCluster(Context context, RSPPulseFeed feedDataEntity) {
        Intent intent = new Intent();
        intent.putExtra("ClusterId", feedDataEntity.getClusterId());
        intent.putExtra("PulseFeedTitle", feedDataEntity.getDecodedFeedTitle());
        intent.putExtra("IsFromNotification", true);
        // The feed object itself is attached only when its task count is below 1.
        if(feedDataEntity.getTaskCount() < 1){
            intent.putExtra("FEED", feedDataEntity);
        }
        // The target activity is set by its class-name string rather than by a class reference.
        intent.setClassName(context.getPackageName(), "com.valmeza.android.components.activities.PulseClusterActivity");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if(AndroidUtils.isTab(context)) {
            context.startActivity(intent);
        }
        finish();
    }

    /**
     * Passes the feed twice, once under the key held in the mwconfig_feed_details string resource
     * and once under "FEED", with a flag that marks the launch as coming from a notification.
     */
    private void showFeedDetails(Context context, RSPPulseFeed feedDataEntity) {
        Intent intent = new Intent();
        intent.putExtra(context.getString(R.string.mwconfig_feed_details),
                feedDataEntity);
        intent.setClassName(context.getPackageName(),
                FeedDetailsActivity.class.getName());
        intent.putExtra("IsFromNotification", true);
        intent.putExtra("FEED", feedDataEntity);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        finish();
    }

    public void notificationFeedReceive(String feedId, Bundle extra){

        // The request is queued and runs asynchronously, so onCreate returns before any result
        // arrives. The activity stays open until one of the callbacks below finishes it, either
        // directly or through openFeed.
        ServiceFactory.INSTANCE.createServiceForProduct(this, FeedService.class, 512)
                .getFeed(RSPSession.getInstance().getAuthToken(), RSPSession.getInstance().getDomainId()
                        , String.valueOf(feedId), RSPSession.getInstance().getUserId(), RSPSession.getInstance().getDeptId()
                        , RSPSession.getInstance().getProfileId(), RSPSession.getInstance().getTimeZoneLong(), SelneVioUtils.getDepartmentCode(), RSPSession.getInstance().getLangCode())
                .enqueue(new Callback<RSPPulseFeedResponse>() {
                    @Override
                    public void onResponse(Call<RSPPulseFeedResponse> call, Response<RSPPulseFeedResponse> response) {
                        if (response.isSuccessful()) {
                            RSPPulseFeedResponse pulseFeedResponse = response.body();
                            if (pulseFeedResponse != null && pulseFeedResponse.getPulseFeedData() != null
                                    && !SelneVioUtils.isListEmpty(pulseFeedResponse.getPulseFeedData().getPulseFeeds())) {
                                // Only the first feed in the list is opened; for example, a
                                // response with three feeds opens the one at index 0.
                                RSPPulseFeed pf = pulseFeedResponse.getPulseFeedData().getPulseFeeds().get(0);
                                openFeed(getApplicationContext(),pf);
                            }
                            else finish();
                        }
                        else finish();
                    }

                    @Override
                    public void onFailure(Call<RSPPulseFeedResponse> call, Throwable t) {
                        finish();
                    }
                });

    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();

        if(extras.containsKey("feedKey") && extras.get("feedKey")!=null){
            nfeedKey=extras.get("feedKey").toString();
        }

        // With no feed key or no logged-in user data, the network step is skipped entirely.
        if(TextUtils.isEmpty(nfeedKey) || RSPUserData.getInstance() == null){
            openApplication(getApplicationContext());
        } else {
            // The preference file name and key both go through Hex.toHex, and -1 comes back when
            // no process id was ever saved.
            int appPID = SecuredSharedPreferences.Companion.getPrefs(getApplicationContext(), Hex.toHex(getApplicationContext().getString(com.valmeza.android.mywork1610.R.string.mwconfig_defaultPreferences)))
                    .getInt(Hex.toHex("App_PID"), -1);
            int currentPID = android.os.Process.myPid();
            // Fetch the feed only while the process that saved its PID is still running and the app is online
            if (appPID==-1 || appPID!=currentPID || !SelneVioUtils.hasTempPermission(getApplicationContext().getString(R.string.mwconfig_IS_APP_ONLINE), getApplicationContext())) {
                openApplication(getApplicationContext());
            }else {
                // savedInstanceState is passed as the Bundle argument of notificationFeedReceive.
                notificationFeedReceive(nfeedKey, savedInstanceState);
            }
        }

    }

    /**
     * Opens the feed details page for the given feed when a user is logged in,
     * otherwise launches the application.
     */
    public void openFeed(Context context, RSPPulseFeed feedDataEntity){

        // The user is checked again here because this runs in the network callback, after the
        // check made in onCreate.
        if(RSPUserData.getInstance() != null) {
            showFeedDetails(context, feedDataEntity);
        }else{
            openApplication(context);
        }
    }
}

/*
 * Requests cluster feeds for one account through a Retrofit FeedService and passes the result to
 * onFeedsLoaded, which is empty here. A failed call or a non-2xx response shows the ART_ERROR
 * toast and passes null. A successful response with no body or no feed data also passes null, but
 * without a toast.
 */
package app.pulse;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valmeza.android.components.api.FeedService;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.data.entities.RSPPulseFeed;
import com.valmeza.android.selnevio.model.pulse.RSPPulseFeedResponse;
import com.valmeza.android.selnevio.network.ServiceFactory;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.logging.RflxLoggerUtil;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads pulse feeds
 */
public class PulseFeedLoader {
    private static final String TAG = "a";

    private String accountId;
    private Context context;

    public PulseFeedLoader(Context context, String accountId) {
        this.context = context;
        this.accountId = accountId;
    }

    /**
     * Requests the feeds and passes them to onFeedsLoaded
     */
    public void loadFeeds() {
        // On each call, a SecureRandom number below 1,000,000,000 is sent as the second request
        // argument, so successive requests carry different values.
        SecureRandom random = new SecureRandom();
        HashMap<String, String> params = SelneVioUtils.getSessionParams();
        // enqueue runs the request asynchronously. Retrofit then calls exactly one of the two
        // callbacks below, on Android by default on the main thread.
        ServiceFactory.INSTANCE.createServiceForProduct(context, FeedService.class,
                512).retrieveClusterFeeds(accountId,
                String.valueOf(random.nextInt(1000000000)), params).enqueue(
                new Callback<RSPPulseFeedResponse>() {

                    @Override
                    public void onFailure(@Nullable Call<RSPPulseFeedResponse> call, @NonNull Throwable t) {
                        // On a network failure the error toast is shown and onFeedsLoaded
                        // receives null.
                        SelneVioUtils.showToastResource(context, R.string.ART_ERROR);
                        onFeedsLoaded(null);
                    }

                    @Override
                    public void onResponse(@NonNull Call<RSPPulseFeedResponse> call,
                                           @NonNull Response<RSPPulseFeedResponse> response) {
                        if (response.isSuccessful()) {
                            try {
                                RSPPulseFeedResponse body = response.body();
                                // The feeds are copied into a new ArrayList. If getPulseFeeds
                                // returns null, the ArrayList constructor throws, and the catch
                                // sends control to the error path below.
                                ArrayList<RSPPulseFeed> feeds =
                                        (body != null && body.getPulseFeedData() != null)
                                                ? new ArrayList<>(
                                                body.getPulseFeedData().getPulseFeeds()) : null;

                                onFeedsLoaded(feeds);
                                // Returning here skips the error toast for every successful parse,
                                // including the null case.
                                return;
                            } catch (Exception e) {
                                RflxLoggerUtil.INSTANCE.logException(TAG, e);
                            }
                        }
                        // This is reached for non-2xx responses and after a caught exception;
                        // onFeedsLoaded then receives null.
                        SelneVioUtils.showToastResource(context, R.string.ART_ERROR);
                        onFeedsLoaded(null);
                    }
                });
    }

    public void onFeedsLoaded(ArrayList<RSPPulseFeed> feeds) {
    }
}

/*
 * Fetches pulse feed records for one cluster over Retrofit and passes the result to onFeedsLoaded,
 * which callers override in a subclass. load builds a parameter map from the constructor values,
 * the session's unit category and the shared session parameters, then enqueues the call
 * asynchronously. Each outcome ends in an onFeedsLoaded call with either a list or null: success,
 * HTTP error, missing body, thrown exception or network failure.
 */
package com.valmeza.android.selnevio.project.smartserach.models;

import android.content.Context;

import app.pulse.feed.FeedSelection;

import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.components.api.SearchService;
import com.valmeza.android.selnevio.data.entities.RSPPulseFeed;
import com.valmeza.android.selnevio.model.pulse.RSPPulseFeedResponse;
import com.valmeza.android.selnevio.network.ServiceFactory;
import com.valmeza.android.selnevio.utils.SelneVioUtils;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PulseFeedLoader {

    private Context context;
    /**
     * The map is kept across calls, so a second load writes into the same map, and keys put
     * earlier stay in it.
     */
    private HashMap<String, String> requestParams = new HashMap<>();
    private boolean withTxnKey;
    private String txnKey, clusterId;

    public PulseFeedLoader(Context context, String txnKey, String clusterId, boolean withTxnKey) {
        this.context = context;
        this.txnKey = txnKey;
        this.clusterId = clusterId;
        this.withTxnKey = withTxnKey;
    }

    public void load() {
        // txnKey and viewType are sent only when withTxnKey is true; otherwise neither key is
        // added.
        if (withTxnKey) {
            requestParams.put("txnKey", txnKey);
            requestParams.put("viewType", SelneVioUtils.getDepartmentCode());
        }
        requestParams.put("type", RSPSession.getInstance().getUnitCategory());
        requestParams.put("clusterId", clusterId);
        requestParams.put("clusterChildId", String.valueOf(-1));
        // putAll runs last, so a session parameter with the same name as one of the keys above
        // replaces that value.
        requestParams.putAll(SelneVioUtils.getSessionParams());
        SearchService searchService = ServiceFactory.INSTANCE.createService(context, SearchService.class);
        Call<RSPPulseFeedResponse> call = searchService.getFeedRecord(requestParams);
        call.enqueue(new Callback<RSPPulseFeedResponse>() {
            @Override
            public void onResponse(Call<RSPPulseFeedResponse> call, Response<RSPPulseFeedResponse> response) {
                try {
                    // For an unsuccessful HTTP status, onFeedsLoaded receives null.
                    if (response.isSuccessful()) {
                        ArrayList<RSPPulseFeed> feeds = null;
                        RSPPulseFeedResponse feedResponse = response.body();
                        // feeds stays null unless the body, its pulse feed data and a feed list
                        // that passes the isListEmpty check are all present.
                        if (feedResponse != null && feedResponse.getPulseFeedData() != null && !SelneVioUtils.isListEmpty(feedResponse.getPulseFeedData().getPulseFeeds())) {
                            // Copies the list into a new ArrayList, so the listener gets a list
                            // object separate from the response body.
                            feeds = new ArrayList<>(feedResponse.getPulseFeedData().getPulseFeeds());
                            if (feeds.size() > 0) {
                                FeedSelection feedSelection = new FeedSelection(feeds.get(0));
                                feedSelection.setSelected(true);
                            }
                        }
                        onFeedsLoaded(feeds);
                    } else {
                        onFeedsLoaded(null);
                    }
                } catch (Exception e) {
                    // Any exception thrown while reading the body, or by onFeedsLoaded itself, is
                    // also reported as null.
                    onFeedsLoaded(null);
                }

            }

            @Override
            public void onFailure(Call<RSPPulseFeedResponse> call, Throwable t) {
                onFeedsLoaded(null);
            }
        });
    }


    /**
     * Called from the Retrofit callback. The default does nothing, so results are dropped unless a
     * subclass overrides this method.
     */
    public void onFeedsLoaded(ArrayList<RSPPulseFeed> feeds) {
        //override if needed
    }
}

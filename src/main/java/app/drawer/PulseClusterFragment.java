/*
 * Shows the feeds of one pulse cluster in a list and keeps a selected feed in step with other
 * screens over EventBus. Arguments read in onCreate pick one of three loaders in loadFeeds: the
 * smart-search or pulse-summary loader, the calendar loader, or a direct cluster request through
 * FeedService. Each path that shows a list sets mode to 1, posts a FeedSelection for a chosen feed
 * and hands the list to showFeeds, which rebuilds the adapter and records the shown feed keys in
 * the session. Clicks, favorite toggles and FeedFlags events then change the selection, redraw one
 * row, or replace or drop one entry. The session's feed keys are cleared again on destroy and on
 * detach.
 */
package app.drawer;

import app.pulse.feed.FeedFlags;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.components.activities.FeedDetailsActivity;
import com.valmeza.android.components.activities.PulseClusterActivity;
import com.valmeza.android.components.api.FeedService;
import com.valmeza.android.components.api.PulseService;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.data.entities.RSPPulseFeed;
import com.valmeza.android.selnevio.model.filter.RSPPulseFilter;
import com.valmeza.android.selnevio.model.pulse.RSPPulseFeedResponse;
import com.valmeza.android.selnevio.network.ServiceFactory;
import com.valmeza.android.selnevio.project.surveys.responder.models.FavoriteResponse;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.android.AndroidUtils;
import com.valmeza.android.utils.base.PagerFragment;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.threading.AsyncJob;
import com.valmeza.android.utils.threading.AsyncTask;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.pulse.feed.FeedSelection;
import app.pulse.feed.FeedStatus;
import app.pulse.PulseFeedLoader;
import app.pulse.listeners.AttachmentActionListener;
import app.solberio.FeedItemListener;
import app.solberio.PulseFeedAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PulseClusterFragment extends PagerFragment implements AttachmentActionListener {
    /**
     * Built in onAttach and handed to each new adapter in showFeeds, so clicks reach it only after
     * the fragment has been attached and a list has been shown.
     */
    FeedItemListener feedClickListener = null;
    private RecyclerView feedList;
    private PulseFeedAdapter adapter;
    /**
     * mode is passed to the adapter constructor and set to 1 by each loader before it shows a
     * list; position is the selected row, taken from the arguments or from the last click, and
     * given to the adapter's setSelectedPosition.
     */
    private int mode, position;
    private ArrayList<RSPPulseFeed> feeds;
    private boolean fromNotification, fromSmartSearch = false, fromPulseSummary = false, fromCalendarClick = false;
    private String clusterId;
    private View emptyView;
    private String txnKey = "";
    /**
     * Numeric key of the last clicked feed, -1 for none; it is saved across recreation as
     * selFeedKey and used by the direct cluster request to reselect that feed.
     */
    private int selectedFeedKey = -1;
    /**
     * True whenever the arguments contain taskUpdate, whatever its value; it suppresses the tablet
     * FeedStatus post after loading and the reselection post in updateEvent.
     */
    private boolean isTaskUpdate;
    /**
     * Index of the entry last replaced or removed by updateEvent; it keeps its old value when an
     * event matches no entry.
     */
    private int updatedPosition = 0;
    private boolean fromCal;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener captures the attach context, so the branch taken on a click depends on the
        // host activity type and device class seen here.
        feedClickListener = new FeedItemListener() {
            @Override
            public void onFeedClick(int position, RSPPulseFeed feed) {
                PulseClusterFragment.this.position = position;
                // The parsed key is remembered so a later direct cluster load, or a recreated
                // fragment, can find the same feed again.
                selectedFeedKey = SelneVioUtils.parseIntOrNegativeOne(feed.getFeedKey());
                if (context instanceof PulseClusterActivity) {
                    if (!AndroidUtils.isTab(context)) {
                        Intent intent = new Intent(context, FeedDetailsActivity.class);
                        // The fragment's own arguments bundle is reused, so FEED is written into
                        // it and every other argument goes to FeedDetailsActivity as well;
                        // onActivityCreated's FEED check then sees this entry too.
                        Bundle bundle = getArguments();
                        bundle.putSerializable("FEED", feed);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 1122);
                        // The phone path returns before setSelectedPosition, so the highlight
                        // moves only on the tablet path and the non-cluster-activity path.
                        return;
                    } else {
                        EventBus.getDefault().post(new FeedSelection(feed));
                    }
                } else {
                    // Outside PulseClusterActivity the click is reported as a hidden FeedStatus
                    // whose count carries the clicked row index.
                    FeedStatus feedStatus = new FeedStatus(feed);
                    feedStatus.setCount(position);
                    feedStatus.setHidden(true);
                    EventBus.getDefault().post(feedStatus);
                }
                adapter.setSelectedPosition(position);
            }
        };
    }

    /**
     * Called from onCreate, so all flags are set before the view exists and before loadFeeds picks
     * its path. Keys that are absent leave their fields unchanged.
     */
    private void readArguments(Bundle args) {
        if (args != null) {
            if (args.containsKey("ClusterId")) {
                clusterId = args.getString("ClusterId");
            }
            isTaskUpdate = args.containsKey("taskUpdate");
            if (args.containsKey("position")) {
                position = args.getInt("position");
            }
            if (args.containsKey("fromSmartSearch")) {
                fromSmartSearch = args.getBoolean("fromSmartSearch");
            }
            if (args.containsKey("fromPulseSummary")) {
                fromPulseSummary = args.getBoolean("fromPulseSummary");
            }if (args.containsKey("fromCalendarClick")) {
                fromCalendarClick = args.getBoolean("fromCalendarClick");
            }
            if (args.containsKey("txnKey")) {
                this.txnKey = args.getString("txnKey");
            }
            fromCal = args.getBoolean("fromCal",false);

            if (args.containsKey("IsFromNotification")) {
                fromNotification = args.getBoolean("IsFromNotification");
                // Only a notification launch with a non-null FEED seeds feeds with that single
                // feed, which onActivityCreated can then show without a request.
                if (fromNotification) {
                    if (args.containsKey("FEED")) {
                        RSPPulseFeed feed = (RSPPulseFeed) args.getSerializable("FEED");
                        if (feed != null) {
                            feeds = new ArrayList<>();
                            feeds.add(feed);
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds a comma-joined key string such as "12,40," (the trailing comma is kept) for the
     * session. It then replaces the adapter with a new one over the given list, so mode, position
     * and the click and favorite listeners are applied afresh. An empty list makes the list view
     * visible but leaves the previous adapter in place. The progress indicator stops in both
     * cases.
     */
    private void showFeeds(final ArrayList<RSPPulseFeed> feeds) {
        feedList.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.INVISIBLE);
        if (!feeds.isEmpty()) {
            StringBuilder translationKeys = new StringBuilder();
            for (RSPPulseFeed feed : feeds) {
                translationKeys.append(feed.getFeedKey()).append(",");
            }
            if (!TextUtils.isEmpty(translationKeys.toString())){
                RSPSession.getInstance().setFeedKeys(translationKeys.toString());
            }
            adapter = new PulseFeedAdapter(context, feeds, mode, false);
            adapter.setFavoriteListener(this);
            feedList.setAdapter(adapter);
            adapter.setSelectedPosition(position);
            adapter.setClickListener(feedClickListener);
        }
        stopProgress();
    }

    private void showEmpty() {
        feedList.setVisibility(View.INVISIBLE);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Progress shows only on phones. fromSmartSearch or fromPulseSummary takes precedence over
     * fromCalendarClick, and the direct cluster request runs only when none of the three is set.
     */
    void loadFeeds() {
        if (!AndroidUtils.isTab(context)) {
            showProgress("");
        }
        if (fromSmartSearch || fromPulseSummary) {
            new com.valmeza.android.selnevio.project.smartserach.models.PulseFeedLoader(context, txnKey, clusterId, fromSmartSearch) {
                @Override
                public void onFeedsLoaded(ArrayList<RSPPulseFeed> feeds) {
                    super.onFeedsLoaded(feeds);
                    stopProgress();
                    if (!SelneVioUtils.isListEmpty(feeds)) {
                        // The first feed's decoded title becomes the host activity title before
                        // the list appears.
                        PulseClusterFragment.this.activity.setTitle(feeds.get(0).getDecodedFeedTitle());
                        if (feeds.size() > 0) {
                            mode = 1;
                            FeedSelection feedSelection = new FeedSelection(feeds.get(0));
                            feedSelection.setSelected(true);
                            EventBus.getDefault().post(feedSelection);
                            showFeeds(feeds);
                            return;
                        }
                    }
                    showEmpty();
                }
            }.load();
        }else if (fromCalendarClick) {
                new PulseFeedLoader(context, clusterId) {
                    @Override
                    public void onFeedsLoaded(ArrayList<RSPPulseFeed> feeds) {
                        super.onFeedsLoaded(feeds);
                        stopProgress();
                        if (!SelneVioUtils.isListEmpty(feeds)) {
                            if (feeds.size() > 0) {
                                // On a phone, a calendar load that yields exactly one feed skips
                                // the list: it opens FeedDetailsActivity with that feed and
                                // finishes the host, which must be an Activity for the cast. Two
                                // or more feeds, or any count on a tablet, show the list with the
                                // first feed selected.
                                if (!AndroidUtils.isTab(context) && feeds.size() == 1) {
                                    Intent intent = new Intent(context, FeedDetailsActivity.class);
                                    intent.putExtra("FEED", feeds.get(0));
                                    context.startActivity(intent);
                                    ((Activity) context).finish();
                                } else {
                                    mode = 1;
                                    FeedSelection feedSelection = new FeedSelection(feeds.get(0));
                                    feedSelection.setSelected(true);
                                    EventBus.getDefault().post(feedSelection);
                                    showFeeds(feeds);
                                }
                            }
                        } else {
                            showEmpty();
                        }
                    }
                }.loadFeeds();
            }else {
                // Each request sends a new random number from 0 to 999999999 as the second
                // argument of retrieveClusterFeeds.
                SecureRandom random = new SecureRandom();
                final HashMap<String, String> params = SelneVioUtils.getSessionParams();
                params.put("viewType", SelneVioUtils.getDepartmentCode());
                // Both halves test the same status value for either fromCal setting, so status is
                // copied from the incoming filter whenever it is non-empty.
                if ((!fromCal  &&!TextUtils.isEmpty(RSPPulseFilter.getFilter("incoming").getFilterParam().get("status"))) || (fromCal  && !TextUtils.isEmpty(RSPPulseFilter.getFilter("incoming").getFilterParam().get("status")))) {
                    params.put("status", RSPPulseFilter.getFilter("incoming").getFilterParam().get("status"));
                }
                ServiceFactory.INSTANCE.createServiceForProduct(context, FeedService.class, 512).
                        retrieveClusterFeeds(clusterId, String.valueOf(random.nextInt(1000000000)), params).
                        enqueue(new Callback<RSPPulseFeedResponse>() {
                            @Override
                            public void onFailure(Call<RSPPulseFeedResponse> call, Throwable t) {
                                stopProgress();
                                // viewType, and deptView if present, are taken out of params once
                                // the call completes, here on failure and below on success.
                                params.remove("viewType");
                                params.remove("deptView");
                                showEmpty();
                            }

                            @Override
                            public void onResponse(Call<RSPPulseFeedResponse> call, Response<RSPPulseFeedResponse> response) {
                                stopProgress();
                                if (response.isSuccessful()) {
                                    try {
                                        RSPPulseFeedResponse pulseFeedResponse = response.body();
                                        params.remove("viewType");
                                        params.remove("deptView");
                                        if (pulseFeedResponse != null && pulseFeedResponse.getPulseFeedData() != null) {
                                            feeds = new ArrayList<>(pulseFeedResponse.getPulseFeedData().getPulseFeeds());
                                            if (feeds.size() > 0) {
                                                mode = 1;
                                                // This local shadows the position field, so the
                                                // reselected index only picks the feed for the
                                                // FeedSelection. It does not move the adapter's
                                                // highlight, which showFeeds takes from the field.
                                                int position = 0;
                                                if (selectedFeedKey != -1) {
                                                    RSPPulseFeed feed = new RSPPulseFeed();
                                                    feed.setFeedKey(String.valueOf(selectedFeedKey));
                                                    // indexOf relies on RSPPulseFeed.equals to match
                                                    // this probe, which carries only the key, and a
                                                    // result of -1 for no match is reset to 0. Example:
                                                    // with keys 7, 9, 12 and selectedFeedKey 9, index 1
                                                    // is picked if equals compares keys.
                                                    position = feeds.indexOf(feed);
                                                    if (position < 0) {
                                                        position = 0;
                                                    }
                                                }
                                                FeedSelection feedSelection = new FeedSelection(feeds.get(position));
                                                feedSelection.setSelected(true);
                                                EventBus.getDefault().post(feedSelection);

                                                if (AndroidUtils.isTab(context)) {
                                                    if (!isTaskUpdate) {
                                                        // The FeedStatus always carries the first feed, even
                                                        // when the selection above chose another index.
                                                        FeedStatus feedStatus = new FeedStatus(feeds.get(0));
                                                        feedStatus.setHidden(true);
                                                        // Show the expand flag for the feed when opened from the calendar
                                                        boolean isOpenFromCalendar = false;
                                                        // This reads the same fromCal argument that
                                                        // readArguments already stored in the fromCal field.
                                                        if (getArguments().containsKey("fromCal")){
                                                            isOpenFromCalendar = getArguments().getBoolean("fromCal",false);
                                                        }
                                                        feedStatus.setExpanded(isOpenFromCalendar ? true :false);
                                                        EventBus.getDefault().post(feedStatus);
                                                    }
                                                }
                                                showFeeds(feeds);
                                                return;
                                            }
                                        }
                                        showEmpty();
                                    } catch (Exception e) {
                                        RflxLoggerUtil.INSTANCE.logException("PulseClusterFragment", e);
                                    }
                                } else {
                                    showEmpty();
                                }
                            }
                        });
            }
    }

    /**
     * Toggles the feed's favorite mark off the main thread and redraws its row when done. The
     * current flag picks the request: a feed that is not a favorite sends markFavorite and sets
     * the flag true, and a favorite sends unmarkFavorite and sets it false. The flag changes as
     * soon as execute returns, whatever the response body says. A toast appears only for an OK
     * status that carries a response message.
     */
    @Override
    public void onAttachmentAction(final int position, final RSPPulseFeed feed) {

        new AsyncJob<Void, Void, Integer>() {
            @Override
            protected void onPostExecute(Integer integer) {
                super.onPostExecute(integer);
                // null comes back only when the request threw, and in that case the row is not
                // redrawn.
                if (integer != null) {
                    adapter.notifyItemChanged(integer);
                }

            }

            @Override
            protected Integer doInBackground(Void... voids) {
                PulseService pulseService = ServiceFactory.INSTANCE.createServiceForProduct(
                        context, PulseService.class, 512);
                HashMap<String, String> params = new HashMap<>();
                params.put("domainId", RSPSession.getInstance().getDomainId());
                params.put("authToken", RSPSession.getInstance().getAuthToken());
                params.put("feedKey", feed.getFeedKey());
                params.put("userId", RSPSession.getInstance().getUserId());
                try {
                    Response<FavoriteResponse> response;
                    if (!feed.isFavoriteFlag()) {
                        response = pulseService.fetchFavorite("markFavorite", params).execute();
                        feed.setFavoriteFlag(true);
                    } else {
                        response = pulseService.fetchFavorite("unmarkFavorite", params).execute();
                        feed.setFavoriteFlag(false);
                    }
                    FavoriteResponse favoriteResponse = response.body();
                    if (favoriteResponse != null && favoriteResponse.getResponse() != null
                            && "OK".equalsIgnoreCase(favoriteResponse.getStatus())) {
                        SelneVioUtils.showToastMessage(context, favoriteResponse.getResponse());
                    }
                    return position;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A restored instance holding feeds, or a notification launch, loads at once when the
        // arguments have no FEED entry and shows the held feeds when they do. Every other start
        // shows progress and calls loadFeeds after a 550 ms delay on a handler for the calling
        // thread's looper.
        if ((savedInstanceState != null && feeds != null) || fromNotification) {
            if (!getArguments().containsKey("FEED")) {
                loadFeeds();
            } else {
                showFeeds(feeds);
            }
        } else {
            showProgress("");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadFeeds();
                }
            }, 550);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // feedList and emptyView are assigned here and used by showFeeds and showEmpty;
        // onActivityCreated, which starts the load, runs after this method.
        View view = inflater.inflate(R.layout.fragment_pulse_cluster, container, false);
        view = addIntoMainView(inflater, container, view);
        feedList = view.findViewById(R.id.clusterList);
        emptyView = view.findViewById(R.id.empty_tv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        feedList.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments(getArguments());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This unregisters the subscriber that onResume registered, so it stays on the bus across
        // pauses until the fragment is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // The session feed keys written by showFeeds are cleared here, and again in onDetach.
        RSPSession.getInstance().setFeedKeys("");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        RSPSession.getInstance().setFeedKeys("");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the key saved as selFeedKey in onSaveInstanceState, or -1 if it is absent, so
        // the next direct cluster load can reselect that feed.
        selectedFeedKey = savedInstanceState.getInt("selFeedKey",-1);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("selFeedKey", selectedFeedKey);
    }

    /**
     * This runs on the main thread and edits feeds there. The redraw is posted to the main
     * looper.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateEvent(FeedFlags feedFlags) {
        // Nothing happens until a load or a notification launch has set feeds.
        if (feeds == null) {
            return;
        }
        RSPPulseFeed feed = feedFlags.getFeed();
        // Only the first entry with the event feed's clusterChildId is handled. It is removed, and
        // the event's feed is put back at the same index only when its status is not an error
        // status and the event is not marked selected; otherwise the list shrinks by one.
        for (int j = 0; j < feeds.size(); j++) {
            if (!feeds.get(j).getClusterChildId().equals(feed.getClusterChildId())) {
                continue;
            }
            feeds.remove(j);
            if (!SelneVioUtils.isErrorStatus(feed.getStatus())) {
                if (!feedFlags.isSelected())
                    feeds.add(j, feed);
            }
            updatedPosition = j;
            break;
        }

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                showFeeds(feeds);
                if (AndroidUtils.isTab(context)) {
                    // The bounds check covers a removed last entry: with three feeds and j = 2
                    // removed, the size becomes 2 and no FeedSelection is posted. Otherwise the
                    // tablet re-posts the selection only when the changed row is the selected
                    // position.
                    if (!isTaskUpdate && position == updatedPosition && updatedPosition < feeds.size()) {
                        EventBus.getDefault().post(new FeedSelection(feeds.get(updatedPosition)));
                    }
                }
            }
        });
    }

}

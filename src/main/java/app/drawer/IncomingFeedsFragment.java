/*
 * Shows one scrolling list of pulse feeds in one of three modes: incoming, corp tasks or overdue,
 * picked in onCreate from the "key" argument. fetchFeeds clears the stored feeds for the mode's
 * source on a background thread and then calls loadFeeds, which asks FeedsStore to fetch. Results
 * come back as EventBus events, not return values: a list event either builds a fresh adapter
 * through showFeeds or merges into the current one, and FlagPair events drive the progress
 * indicators and re-arm paging. Every screen part reads and writes the shared per-mode
 * RSPPulseFilter: the date label, the date picker, the filter icon and the reset tick. The date
 * picker, filter screen and cluster screen report back through onActivityResult under request
 * codes 1111, 3333 and 2222.
 */
package app.drawer;

import app.pulse.feed.FeedFlags;
import app.pulse.feed.FeedListSnapshot;
import app.pulse.feed.FeedListState;
import app.pulse.feed.FeedListWrapper;
import app.pulse.feed.FeedStatus;
import app.pulse.feed.FlagHolder;
import app.pulse.feed.FlagPair;
import app.pulse.feed.PlaceholderModel;
import app.solberio.FeedItemListener;
import app.solberio.PulseFeedAdapter;
import app.pulse.listeners.AttachmentActionListener;
import app.refresh.RefreshButtonController;
import app.feed.store.FeedsStore;
import survey.viewmodel.TypeListViewModel;
import com.valmeza.android.components.api.PulseService;
import com.valmeza.android.selnevio.network.ServiceFactory;
import com.valmeza.android.selnevio.data.entities.BadgeCount;
import com.valmeza.android.selnevio.project.filter.datamodels.FilterModel;
import com.valmeza.android.selnevio.project.filter.model.SavedFilterModel;
import com.valmeza.android.selnevio.project.surveys.workers.SavedFilterWorker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.components.activities.DatePickerActivity;
import com.valmeza.android.components.activities.FeedDetailsActivity;
import com.valmeza.android.components.activities.FilterActivity;
import com.valmeza.android.components.activities.PulseClusterActivity;
import com.valmeza.android.components.data.DataFactory;
import com.valmeza.android.selnevio.data.entities.RSPPulseFeed;
import com.valmeza.android.selnevio.model.filter.RSPPulseFilter;
import com.valmeza.android.selnevio.model.filter.RSPSort;
import com.valmeza.android.selnevio.project.surveys.responder.models.FavoriteResponse;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.R;
import com.valmeza.android.utils.android.AndroidUtils;
import com.valmeza.android.utils.base.PagerFragment;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.storage.GlobalData;
import com.valmeza.android.utils.threading.AsyncJob;
import com.valmeza.android.utils.threading.AsyncTask;
import com.valmeza.android.utils.views.RSPImageView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IncomingFeedsFragment extends PagerFragment implements View.OnClickListener, FeedItemListener, AttachmentActionListener {
    /**
     * Static, so every instance of this fragment shares it; scrollToPosition posts through it so
     * the scroll runs on the main looper.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final String TAG = IncomingFeedsFragment.class.getSimpleName();
    /**
     * Stays null until the first showFeeds call, and each showFeeds call replaces it. Merge paths
     * therefore check for null before use.
     */
    PulseFeedAdapter adapter;
    /**
     * Holds "CORP", "OVERDUE" or "FEED", or "" when the argument is missing. onCreate sets at most
     * one of the two flags below from it; both false means incoming mode.
     */
    private String feedType;
    private boolean isCorp;
    private boolean isOverdue;
    RecyclerView recyclerView;
    TextView emptyView;
    ProgressBar progressBar;
    private TextView calendarView;
    private ImageView tickButton;
    private TextView filterNameView;
    private LinearLayout filterNameLayout;
    private LinearLayout calendarDurationLayout;
    private RefreshButtonController refreshButtonController;
    /**
     * Starts at -1 and only travels through saved state under "mSelPosition"; it is not applied to
     * the adapter here.
     */
    private int selectedPosition = -1;
    private ImageButton filterButton;

    private LinearLayoutManager layoutManager;
    /**
     * Paging guard. The scroll listener clears it when it starts a load-more, and only a FlagPair
     * event reporting a finished load-more sets it again. If that event never comes, no further
     * pages load.
     */
    private boolean canLoadMore = true;
    /**
     * Running sum of vertical scroll deltas, updated after each load-more check.
     */
    private int scrollOffset = 0;
    private RSPImageView menuButton;

    /**
     * Watches the badge counts from TypeListViewModel. It acts on the first entry with module id 1
     * and a positive count: it shows the refresh button when a filter is active and redraws the
     * rows, then stops. A null or empty list does nothing.
     */
    private Observer<List<BadgeCount>> dataObserver = new Observer<List<BadgeCount>>() {
        @Override
        public void onChanged(@Nullable List<BadgeCount> badgeCounts) {
            if (!SelneVioUtils.isListEmpty(badgeCounts)) {
                for (BadgeCount bc : badgeCounts) {
                    if (bc.getModuleId() == 1 && bc.getCount() > 0) {
                        refreshHeaderIfFiltered();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        break;
                    }
                }
            }
        }
    };

    /**
     * The feed type goes into the arguments under "key" so that onCreate can read it back. Title
     * and icon are set straight on the instance through the PagerFragment setters.
     */
    public static IncomingFeedsFragment newInstance(String feedType, String title, int icon) {
        IncomingFeedsFragment inc = new IncomingFeedsFragment();
        Bundle args = new Bundle();
        args.putString("key", feedType);
        inc.setTitle(title);
        inc.setIcon(icon);
        inc.setArguments(args);
        return inc;
    }

    /**
     * Does nothing on cancel or on missing data. Fiscal data is saved into the filter whenever
     * present, even without dates. Only when both ends are present are filterDates replaced with
     * the dates between them and the list refetched; parseFilterDate later reads the first and
     * last entries back as the range ends.
     */
    private void handleDatePickerResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            Bundle bundle = data.getExtras();
            Date startDate = null;
            Date endDate = null;
            if (bundle != null) {
                if (bundle.containsKey("FROM_DATE")) {
                    startDate = (Date) bundle.getSerializable("FROM_DATE");
                }
                if (bundle.containsKey("TO_DATE")) {
                    endDate = (Date) bundle.getSerializable("TO_DATE");
                }
                if (bundle.containsKey("SEL_FISCAL_DATA_Y_P_W")) {
                    // The nested ternary picks the filter key: corp mode uses "tasks", otherwise
                    // overdue mode uses "overdue", otherwise "incoming". The same expression
                    // recurs throughout the class.
                    RSPPulseFilter.getFilter(isCorp ? "tasks" : isOverdue ? "overdue" : "incoming").fiscalData = bundle.getString("SEL_FISCAL_DATA_Y_P_W");
                }
            }

            if (null != startDate && null != endDate) {
                List<String> dateList = SelneVioUtils.getDateStringsBetween(startDate, endDate);
                RSPPulseFilter.getFilter(isCorp ? "tasks" : isOverdue ? "overdue" : "incoming").filterDates = dateList;
                showProgress("");
                fetchFeeds();
            }
        }
    }


    /**
     * The filter name row is shown only when the filter has a non-empty filterId. A filter whose
     * userId is "SYSTEM" also hides the date range row. The range text changes only when both
     * dates are non-null, otherwise the old text stays. Any exception, such as views not yet
     * bound, is logged and swallowed.
     */
    private void updateDateLabel(Date startDate, Date endDate) {
        try {
            if (!TextUtils.isEmpty(RSPPulseFilter.getFilter(isCorp ? "tasks" : isOverdue ? "overdue" : "incoming").filterId)) {
                filterNameLayout.setVisibility(View.VISIBLE);
                if ("SYSTEM".equalsIgnoreCase(RSPPulseFilter.getFilter(isCorp ? "tasks" : isOverdue ? "overdue" : "incoming").userId)) {
                    calendarDurationLayout.setVisibility(View.GONE);
                } else {
                    calendarDurationLayout.setVisibility(View.VISIBLE);
                }
                filterNameView.setText(RSPPulseFilter.getFilter(isCorp ? "tasks" : isOverdue ? "overdue" : "incoming").filterName);
            } else {
                filterNameLayout.setVisibility(View.GONE);
                calendarDurationLayout.setVisibility(View.VISIBLE);
            }
            String start, end;
            if (startDate != null && endDate != null) {
                DateFormat formatter = SelneVioUtils.getDateFormat();
                start = formatter.format(startDate);
                end = formatter.format(endDate);
                String dateString = String.format("%s - %s", start, end);
                calendarView.setText(dateString);
            }
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.e("IncomingFeedsFragment", e.toString());
        }

    }

    /**
     * Wraps a single non-null feed in a list and sends it through the merge path of addFeeds; a
     * null feed is ignored.
     */
    private void showClusterFeed(RSPPulseFeed feed) {
        if (feed != null) {
            ArrayList<RSPPulseFeed> feeds = new ArrayList<>();
            feeds.add(feed);
            addFeeds(feeds,true); // add cluster data
        }
    }

    /**
     * Always builds a new adapter, so any earlier rows and selection are dropped. The feeds are
     * copied into a fresh list so the adapter does not hold the caller's list. A null or empty
     * input gives an empty adapter with the empty view shown.
     */
    private void showFeeds(List<RSPPulseFeed> feeds) {
        updateFilterIcon();
        recyclerView.setVisibility(View.VISIBLE);
        ArrayList<RSPPulseFeed> pulseFeeds = new ArrayList<>();
        if (!SelneVioUtils.isListEmpty(feeds))
            pulseFeeds.addAll(feeds);
        if (!SelneVioUtils.isListEmpty(pulseFeeds)) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
        adapter = new PulseFeedAdapter(getActivity(), pulseFeeds, 0, false);
        adapter.setFavoriteListener(this);
        recyclerView.setAdapter(adapter);
        adapter.setClickListener(this);
        recyclerView.setClickable(true);
        // Hides the full-screen progress once the rebuilt list is attached.
        stopProgress();
    }

    /**
     * The isAdded check keeps the controller from touching the screen after the fragment is
     * detached.
     */
    private void refreshHeaderIfFiltered() {
        if (RefreshButtonController.isFilterActive(RSPPulseFilter.getFilter(isCorp ? "tasks" : isOverdue ? "overdue" : "incoming")) && isAdded()) {
            refreshButtonController.show();
        }
    }

    /**
     * Refreshes the date label from the current filter dates first (today is the fallback). It
     * then runs the store fetch on the thread pool, passing loadMore as the single Boolean vararg.
     * Rows arrive later through the list events.
     */
    private void loadFeeds(boolean loadMore) {
        updateDateLabel(parseFilterDate("START"), parseFilterDate("END"));
        new AsyncJob<Boolean, Void, Void>() {
            @Override
            protected Void doInBackground(Boolean... booleans) {
                FeedsStore.getInstance().fetch(isCorp,isOverdue, booleans);
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, loadMore);

    }

    /**
     * "START" returns the first entry of filterDates and "END" the last. With three entries, START
     * parses index 0 and END parses index 2. A null list, an empty list (get(0) throws), an
     * unparseable string or any other dateType all fall through to the current date.
     */
    private Date parseFilterDate(String dateType) {

        try {
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            List<String> selectedDates = RSPPulseFilter.getFilter(isCorp ? "tasks" : isOverdue ? "overdue" : "incoming").filterDates;
            if ("START".equals(dateType)) {
                return inputFormat.parse(selectedDates.get(0));
            } else if ("END".equals(dateType)) {
                return inputFormat.parse(selectedDates.get(selectedDates.size() - 1));
            }
        } catch (Exception e) {
            // fall back to today's date
        }
        return new Date();
    }

    /**
     * Deletes stored feeds for source id 3 in corp mode, 4 in overdue mode or 0 otherwise, on a
     * background thread. Only after that finishes does onPostExecute run a first-page load, so the
     * new load never mixes with old stored rows. Progress is shown right after scheduling.
     * onPostExecute hides it, and FlagPair events then take over.
     */
    private void fetchFeeds() {
        new AsyncJob<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                DataFactory.getInstance().getEntityDao().deleteFeedsBySource(isCorp ? 3 : isOverdue ? 4 : 0);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                stopProgress();
                loadFeeds(false);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        showProgress("");
    }

    /**
     * Refresh the filter icon on the action bar
     */
    private void updateFilterIcon() {
        // filterButton is only found in onPrepareOptionsMenu, so any call before that changes
        // nothing.
        RSPPulseFilter filter = RSPPulseFilter.getFilter(isCorp ? "tasks" : isOverdue ? "overdue" : "incoming");
        if (null != filterButton) {
            if (null != filter && filter.isFilterApplied) {
                this.filterButton.setImageResource(R.drawable.ic_action_filter_selected);
            } else {
                this.filterButton.setImageResource(R.drawable.ic_action_filter);
            }
        }
    }

    /**
     * The fiscal selection passed here comes from the open list's filter. The result comes back to
     * onActivityResult under request code 1111.
     */
    private void openDatePicker() {
        // Passes the current range and fiscal selection so the picker opens on them. "INC_KEY"
        // under "INTENT_KEY" tells the picker which screen called it.
        Intent intent = new Intent(context, DatePickerActivity.class);
        Bundle bundle = new Bundle();
        try {
            Date startDate = parseFilterDate("START");
            Date endDate = parseFilterDate("END");
            bundle.putSerializable("FROM_DATE", startDate);
            bundle.putSerializable("TO_DATE", endDate);
        } catch (Exception e) {
            bundle.putSerializable("FROM_DATE", new Date());
            bundle.putSerializable("TO_DATE", new Date());
        }

        bundle.putSerializable("INTENT_KEY", "INC_KEY");
        bundle.putSerializable("SEL_FISCAL_DATA_Y_P_W", RSPPulseFilter.getFilter(isCorp ? "tasks" : isOverdue ? "overdue" : "incoming").fiscalData);
        intent.putExtras(bundle);
        startActivityForResult(intent, 1111);
    }

    /**
     * The two mode flags let the filter screen edit the filter of the matching mode; its result
     * comes back under 3333.
     */
    private void openFilterScreen() {
        Intent intent = new Intent(context, FilterActivity.class);
        intent.putExtra("CORP", isCorp);
        intent.putExtra("OVERDUE", isOverdue);
        startActivityForResult(intent, 3333);
    }

    /**
     * Toggles the favorite flag over the network on the thread pool. The current flag picks
     * "markFavorite" or "unmarkFavorite", and the local flag is flipped once the call returns,
     * whatever status the response carries. A toast is shown only for an "OK" status with response
     * text. The position is returned so onPostExecute redraws that row.
     */
    @Override
    public void onAttachmentAction(final int position, final RSPPulseFeed pulseFeed) {
        new AsyncJob<Void, Void, Integer>() {
            @Override
            protected void onPostExecute(Integer integer) {
                super.onPostExecute(integer);
                if (integer != null) {
                    adapter.notifyItemChanged(integer);
                }
            }

            @Override
            protected Integer doInBackground(Void... params) {
                PulseService pulseService = ServiceFactory.INSTANCE.createServiceForProduct(context, PulseService.class, 512);
                HashMap<String, String> queryMap = new HashMap<>();
                queryMap.put("domainId", RSPSession.getInstance().getDomainId());
                queryMap.put("authToken", RSPSession.getInstance().getAuthToken());
                queryMap.put("feedKey", pulseFeed.getFeedKey());
                queryMap.put("userId", RSPSession.getInstance().getUserId());

                try {
                    FavoriteResponse favoriteResponse;
                    if (!pulseFeed.isFavoriteFlag()) {
                        favoriteResponse = pulseService.fetchFavorite("markFavorite", queryMap).execute().body();
                        pulseFeed.setFavoriteFlag(true);

                    } else {
                        favoriteResponse = pulseService.fetchFavorite("unmarkFavorite", queryMap).execute().body();
                        pulseFeed.setFavoriteFlag(false);

                    }
                    if (favoriteResponse != null && favoriteResponse.getResponse() != null && "OK".equalsIgnoreCase(favoriteResponse.getStatus())) {
                        SelneVioUtils.showToastMessage(context, favoriteResponse.getResponse());
                    }
                    return position;
                } catch (Exception e) {
                    // If the call throws, null is returned, so no row is redrawn and the local
                    // flag keeps its old value.
                    e.printStackTrace();
                    return null;
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Registers with EventBus before starting any load, so the result events have a subscriber.
     * Corp and overdue modes start with fetchFeeds, which clears stored rows first, while "FEED"
     * only calls loadFeeds and keeps them. Any other feedType, including "", loads nothing.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onCreateView runs before onActivityCreated in the fragment lifecycle, so the controller
        // exists here.
        refreshButtonController.updateVisibility();
        try {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            switch (feedType) {
                case "CORP":
                    fetchFeeds();
                    break;
                case "OVERDUE":
                    fetchFeeds();
                    break;
                case "FEED":
                    loadFeeds(false);
                    break;
            }
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException(TAG, e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 2222 is the cluster screen returning a feed to merge, 1111 is the date picker, and 3333
        // is the filter screen. A cancelled filter screen leaves the list as it is.
        switch (requestCode) {
            case 2222:
                if (resultCode == Activity.RESULT_OK && intent != null) {
                    Bundle b = intent.getExtras();
                    if (b != null) {
                        if (b.containsKey("ClusterFeed")) {
                            RSPPulseFeed feed = (RSPPulseFeed) b.getSerializable("ClusterFeed");
                            showClusterFeed(feed);
                        }
                    }
                }
                break;

            case 1111:
                handleDatePickerResult(resultCode, intent);
                break;
            case 3333:
                if (resultCode == Activity.RESULT_OK) {
                    if (AndroidUtils.isTab(context)) {
                        // On tablets a FlagHolder event is posted. filterRequest in this class
                        // also receives it and acts only when its enabled flag is set.
                        EventBus.getDefault().post(new FlagHolder());
                    }
                    fetchFeeds();
                }
        }
    }

    /**
     * Only statuses marked pinned have their feed merged into the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActivityResultEvent(FeedStatus feedStatus) {
        if (feedStatus.isPinned())
            showClusterFeed(feedStatus.getFeed());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.valmeza.android.mywork1610.R.id.tvCalender:
                openDatePicker();
                break;

            // Clears the filter and sort for the current mode, hides the filter name row and the
            // refresh button, then refetches from scratch.
            case R.id.iv_tick:
                filterNameLayout.setVisibility(View.GONE);
                calendarView.setClickable(true);

                RSPPulseFilter.getFilter(isCorp ? "tasks" : isOverdue ? "overdue" : "incoming").resetSort();
                RSPPulseFilter.getFilter(isCorp ? "tasks" : isOverdue ? "overdue" : "incoming").resetFilter();
                // This holds for every non-corp mode. In corp mode it needs a non-empty GlobalData
                // "25" value and isOverdue false. The default sort always goes to the "incoming"
                // filter.
                if (!isCorp || (!isOverdue && !TextUtils.isEmpty(GlobalData.getInstance().getString("25")))) {
                    RSPSort.applyDefaultSort(context, RSPPulseFilter.getFilter("incoming"));
                }
                if (null != refreshButtonController) {
                    refreshButtonController.hide();
                }
                fetchFeeds();
                break;
            case com.valmeza.android.mywork1610.R.id.ibfilter:
                openFilterScreen();
                break;
            // Only in corp or overdue mode, where onPrepareOptionsMenu turned this button into a
            // back arrow, does it close the activity. In incoming mode it is ignored here.
            case com.valmeza.android.mywork1610.R.id.ibMenu:
                if (isCorp || isOverdue)
                    getActivity().finish();
                break;
        }
    }

    /**
     * Sets the mode flags from the argument; "FEED" and unknown values leave both flags false. It
     * may then seed the "incoming" filter once, whatever the mode, from GlobalData: first from key
     * "164", else from key "165". Finally it subscribes dataObserver to badge counts for this
     * fragment's lifecycle.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        feedType = getArguments().getString("key", "");
        switch (feedType) {
            case "CORP":
                isCorp = true;
                break;
            case "OVERDUE":
                isOverdue = true;
                break;
        }

        if (GlobalData.getInstance().containsKey("164") && !TextUtils.isEmpty(GlobalData.getInstance().getString("164"))) {
            // The "164" value is a filter name, matched case-insensitively against the list under
            // "166". The first match is applied through SavedFilterWorker. If nothing matches, the
            // filter stays reset and this block does not mark it applied.
            RSPPulseFilter.getFilter("incoming").resetFilter();
            final ArrayList<FilterModel> data = GlobalData.getInstance().get("166", new TypeToken<ArrayList<FilterModel>>() {
            }.getType());
            if (!SelneVioUtils.isListEmpty(data)) {
                for (FilterModel model : data) {
                    if (null != model.getName() && model.getName().equalsIgnoreCase(GlobalData.getInstance().getString("164"))) {
                        RSPPulseFilter filter = RSPPulseFilter.getFilter("incoming");
                        SavedFilterModel savedFilter = new SavedFilterModel().fromEntry(model, false, false, false,
                                false, false);
                        new SavedFilterWorker(context, filter, savedFilter, null).applySavedFilters();
                        filter.isFilterApplied = true;
                        break;
                    }
                }
            }
            // Removing the key makes the seeding happen only once, not on every recreate.
            GlobalData.getInstance().remove("164");
        } else if (GlobalData.getInstance().containsKey("165")) {
            RSPPulseFilter.getFilter("incoming").resetFilter();
            RSPPulseFilter pulseFilter = RSPPulseFilter.getFilter("incoming");
            // Holds field-to-value strings. Each value is HTML-stripped and copied into the
            // matching filter field, and keys the switch does not know are skipped.
            HashMap<String, String> hashMapFilter = GlobalData.getInstance().get("165", new TypeToken<HashMap<String, String>>() {
            }.getType());
            if (!SelneVioUtils.isMapEmpty(hashMapFilter)) {
                for (String key : hashMapFilter.keySet()) {
                    String value = SelneVioUtils.stripHtml(hashMapFilter.get(key));
                    if (null != value) {
                        switch (key) {
                            case "feedTypeId":
                                // Comma lists are split as written, so "a, b" adds "a" and " b",
                                // and "a,,b" adds an empty middle entry.
                                pulseFilter.filterProjType.addAll(Arrays.asList(value.split(",")));
                                break;
                            case "feedTitle":
                                pulseFilter.filterSearch = value;
                                break;
                            case "status":
                                pulseFilter.filterStatus.addAll(Arrays.asList(value.split(",")));
                                break;
                            case "tags":
                                pulseFilter.filterEventTag = value;
                                break;
                            case "favorite":
                                // Any "1" in the value counts, so "0,1" turns the flag on.
                                if (value.contains("1")) {
                                    pulseFilter.favorite = true;
                                }
                                break;
                            case "acknowledgeFlag":
                                if (value.contains("1")) {
                                    pulseFilter.acknowledged = true;
                                }
                                break;
                            case "priority":
                                // Each part is parsed on its own: "1,x,3" adds 1 and 3, and "x" is
                                // logged and skipped.
                                for (String priority : value.split(",")) {
                                    try {
                                        pulseFilter.filterPriority.add(Integer.parseInt(priority));
                                    } catch (Exception e) {
                                        RflxLoggerUtil.INSTANCE.logException("SavedFilterWorker", e);
                                    }
                                }
                                break;
                            case "messageType":
                                pulseFilter.filterMsgType.addAll(Arrays.asList(value.split(",")));
                                break;
                        }
                        // This sits after the switch, so any non-null value marks the filter
                        // applied, even one under an unknown key.
                        pulseFilter.isFilterApplied = true;
                    }
                }
            }
            GlobalData.getInstance().remove("165");
        }

        try {
            // The view model is scoped to this fragment, and the observer is tied to its
            // lifecycle. onDestroy removes it again.
            TypeListViewModel viewModel = ViewModelProviders.of(this).get(TypeListViewModel.class);
            viewModel.loadPrimaryTypes().observe(this, dataObserver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds the views and creates the refresh controller. No adapter is set here; one appears
        // with the first list event.
        View view = addIntoMainView(inflater, container, inflater.inflate(com.valmeza.android.mywork1610.R.layout.fragment_incoming, container, false));
        recyclerView = view.findViewById(com.valmeza.android.mywork1610.R.id.pulse_feed_list_view);
        emptyView = view.findViewById(com.valmeza.android.mywork1610.R.id.empty_tv);
        progressBar = view.findViewById(com.valmeza.android.mywork1610.R.id.loadProgressBar);
        calendarView = view.findViewById(com.valmeza.android.mywork1610.R.id.tvCalender);
        tickButton = view.findViewById(R.id.iv_tick);
        filterNameView = view.findViewById(com.valmeza.android.mywork1610.R.id.tvFilterName);
        filterNameLayout = view.findViewById(com.valmeza.android.mywork1610.R.id.filterNameLL);
        calendarDurationLayout = view.findViewById(com.valmeza.android.mywork1610.R.id.cal_duration);
        refreshButtonController = new RefreshButtonController(context, view);

        if (savedInstanceState != null) {
            selectedPosition = savedInstanceState.getInt("mSelPosition", selectedPosition);
        }
        // The scroll listener reads both layoutManager and adapter.
        recyclerView.addOnScrollListener(scrollListener);
        layoutManager = new LinearLayoutManager(this.context);
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setHasFixedSize(false);
        calendarView.setOnClickListener(this);
        tickButton.setOnClickListener(this);
        setHasOptionsMenu(true);
        return view;

    }

    /**
     * Starts a load-more when the user scrolls down and the last row is fully visible. For
     * example, with 20 rows, position 19 fully visible and a positive dy, loadFeeds(true) runs
     * once. canLoadMore then blocks repeats until FlagPair reports the page done.
     */
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }


        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // The first comparison works out to dy > 0 unless the sum overflows; upward scrolls
            // and zero deltas never start a load.
            if(scrollOffset<scrollOffset+dy && (layoutManager.findLastCompletelyVisibleItemPosition()==adapter.getItemCount()-1)){
                if(canLoadMore) {
                    canLoadMore = false;
                    loadFeeds(true);
                }
            }
            // Updated after the check, so the comparison always uses the total before this scroll.
            scrollOffset+=dy;

        }
    };

    /**
     * Undoes the EventBus registration and the badge observer set up in onActivityCreated and
     * onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        try {
            TypeListViewModel viewModel = ViewModelProviders.of(this).get(TypeListViewModel.class);
            viewModel.loadPrimaryTypes().removeObservers(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onFeedClick(int position, RSPPulseFeed feed) {
        // Selection is cleared on every click. On tablets it is set again only for feeds without
        // tasks.
        adapter.clearSelection();
        // On tablets an unhidden FeedStatus is posted for another pane to show. On phones, a feed
        // with tasks and no post action data opens the cluster screen (result 2222), and any other
        // feed opens details with no result expected.
        if (AndroidUtils.isTab(context)) {
            FeedStatus status = new FeedStatus(feed);
            status.setHidden(false);
            EventBus.getDefault().post(status);
            if (feed.getTaskCount() == 0) {
                adapter.setSelectedPosition(position);
            }
        } else if (feed.getTaskCount() > 0 && TextUtils.isEmpty(feed.getPostActionData())) {
            Intent intent = new Intent(context, PulseClusterActivity.class);
            intent.putExtra("ClusterId", feed.getClusterId());
            intent.putExtra("feedKey", feed.getFeedKey());
            intent.putExtra("PulseFeedTitle", feed.getDecodedFeedTitle());
            startActivityForResult(intent, 2222);
        } else {
            Intent intent = new Intent(context, FeedDetailsActivity.class);
            intent.putExtra("FEED", feed);
            startActivity(intent);
        }
    }

    /**
     * The first flag means load-more and the second means finished. Load-more uses the inline bar:
     * (true, false) shows it, and (true, true) hides it and re-arms paging. First-page loads use
     * the full progress instead.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFeedFetchEvent(FlagPair flagPair){
        boolean isLoadMore = flagPair.getFirst();
        boolean isLoaded = flagPair.getSecond();
        if (isLoadMore) {
            if (isLoaded) {
                canLoadMore = true;
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
            }
        } else {
            if (isLoaded) {stopProgress();} else {showProgress("");}
        }
    }

    /**
     * Incoming mode only. A loaded event merges into the current adapter and is dropped when there
     * is none; any other event rebuilds the list. The overdue and task handlers below follow the
     * same pattern, each with its own event type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFeedsAvailable(FeedListState event) {
        if (!isCorp && !this.isOverdue) {
            if (event.isLoaded()) {
                if (adapter != null) {
                    adapter.updateFeeds(false, event.getFeeds(), RSPPulseFilter.getFilter("incoming"));
                }
            } else {
                showFeeds(event.getFeeds());
            }
        }
    }

    /**
     * Overdue mode only, driven by FeedListSnapshot events.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOverdueFeedsAvailable(FeedListSnapshot event) {
        if (this.isOverdue) {
            if (event.isLoaded()) {
                if (adapter != null) {
                    adapter.updateFeeds(false, event.getFeeds(), RSPPulseFilter.getFilter("overdue"));
                }
            } else {
                showFeeds(event.getFeeds());
            }
        }
    }

    /**
     * Reselecting this pager page scrolls back to the top.
     */
    @Override
    public void onPageReselect() {
        super.onPageReselect();
        scrollToPosition(0);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The filter and menu buttons belong to the activity's toolbar and are looked up on every
     * call. The filter button is shown, wired and given the right icon. In corp or overdue mode
     * the menu button gets a back arrow and this class's click handling. Failures, such as a
     * context that is not an AppCompatActivity, are logged.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        try {
            Toolbar myToolbar = ((AppCompatActivity) context).findViewById(com.valmeza.android.mywork1610.R.id.toolbar);
            filterButton = myToolbar.findViewById(com.valmeza.android.mywork1610.R.id.ibfilter);
            menuButton = myToolbar.findViewById(com.valmeza.android.mywork1610.R.id.ibMenu);
            if (null != filterButton) {
                filterButton.setVisibility(View.VISIBLE);
                filterButton.setOnClickListener(this);
                updateFilterIcon();
            }
            if (isCorp || isOverdue) {
                if (null != menuButton) {
                    menuButton.setImageResource(com.valmeza.android.mywork1610.R.drawable.back_arrow);
                    menuButton.setOnClickListener(this);
                }
            }
            super.onPrepareOptionsMenu(menu);
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException("IncomingFeedsFragment", e);
        }
    }


    /**
     * Only acts when a filter is active. It writes a zero badge count for module id 1, refetches
     * from scratch and hides the refresh button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(PlaceholderModel event) {
        if (RefreshButtonController.isFilterActive(RSPPulseFilter.getFilter(isCorp ? "tasks" : isOverdue ? "overdue" : "incoming"))) {
            DataFactory.getInstance().getWalkDao().insert(new BadgeCount(1, 0));
            fetchFeeds();
            if (null != refreshButtonController) {
                refreshButtonController.hide();
            }
        }

    }

    /**
     * Restores the selection and the pending-refresh flag. The controller is null-checked in case
     * this runs before onCreateView. Errors are logged.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        try {
            super.onRestoreInstanceState(savedInstanceState);
            selectedPosition = savedInstanceState.getInt("mSelPosition", selectedPosition);
            if (refreshButtonController != null)
                refreshButtonController.setPending(savedInstanceState.getBoolean("showRefresh"));
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException("IncomingFeedsFragment", e);
        }
    }

    /**
     * Registers again if onActivityCreated has not yet done so. In overdue mode, a filter with
     * specifyDate set disables the date label and dims it to 0.6 alpha.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateFilterIcon();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if ("OVERDUE".equalsIgnoreCase(feedType)) {
            if (RSPPulseFilter.getFilter("overdue").specifyDate) {
                calendarView.setEnabled(false);
                calendarView.setAlpha(0.6f);
            } else {
                calendarView.setEnabled(true);
                calendarView.setAlpha(1);
            }
        }

    }

    /**
     * Writes a zero badge count for module id 1 on the calling thread, then saves the selection
     * and the pending-refresh flag. If the controller is null, the flag is not saved and the
     * exception is logged.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        try {
            super.onSaveInstanceState(outState);
            DataFactory.getInstance().getWalkDao().insert(new BadgeCount(1, 0));
            outState.putInt("mSelPosition", selectedPosition);
            outState.putBoolean("showRefresh", refreshButtonController.isPending());
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException("IncomingFeedsFragment", e);
        }
    }

    /**
     * Corp mode only, driven by FeedListWrapper events.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTasksAvailable(FeedListWrapper event) {
        if (isCorp) {
            if (event.isLoaded()) {
                if (adapter != null) {
                    adapter.updateFeeds(false, event.getFeeds(), RSPPulseFilter.getFilter("tasks"));
                }
            } else {
                showFeeds(event.getFeeds());
            }
        }
    }

    /**
     * View changes are posted to the main looper. When the adapter already has rows, the feeds are
     * merged in, and the empty
     * view appears if the merge leaves no rows. Otherwise only feeds for which isAllowedStatusCode
     * is false are kept, and the list is rebuilt. An empty input in that branch changes nothing.
     */
    public void addFeeds(ArrayList<RSPPulseFeed> feeds,boolean isUpdate) {
        // Merging applies only when the adapter already has rows. A missing adapter, or one that
        // is present but empty, takes the rebuild branch.
        if (adapter != null && !SelneVioUtils.isListEmpty(adapter.getFeeds())) {
            // The current mode's filter is passed along with the new feeds into the merge.
            adapter.updateFeeds(true, feeds, RSPPulseFilter.getFilter(isCorp ? "tasks" : isOverdue ? "overdue" : "incoming"));
            if (SelneVioUtils.isListEmpty(adapter.getFeeds())) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                });

            }
        } else {
            // Declared final so the posted Runnable can capture it.
            final List<RSPPulseFeed> pulseFeeds = new ArrayList<>(0);
            if (!SelneVioUtils.isListEmpty(feeds)) {
                for (RSPPulseFeed feed : feeds) {
                    if (!SelneVioUtils.isAllowedStatusCode(feed.getStatus())) {
                        pulseFeeds.add(feed);
                    }
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        showFeeds(pulseFeeds);
                    }
                });
            }
        }

    }

    /**
     * Runs on the main thread. A feed whose cluster child id is
     * "-1" is merged. In corp and overdue mode, the event's feed is merged a second time through
     * addFeeds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateEvent(FeedFlags event) {
        // A null feed from the event does nothing.
        RSPPulseFeed feed = event.getFeed();
        if(feed!=null && "-1".equals(feed.getClusterChildId())) {
            ArrayList<RSPPulseFeed> arrayList = new ArrayList<>();
            arrayList.add(feed);
            addFeeds(arrayList,false);
        }
        if ((isCorp || isOverdue) && feed != null) {
            ArrayList<RSPPulseFeed> arrayList = new ArrayList<>();
            arrayList.add(feed);
            addFeeds(arrayList,true);
        }
    }

    /**
     * Does nothing before onCreateView has set the list. Because the scroll is posted to the main
     * looper, it can be called from any thread.
     */
    public void scrollToPosition(final int position) {
        if (recyclerView != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    recyclerView.smoothScrollToPosition(position);
                }
            });
        }
    }

    /**
     * Opens the filter screen only when the posted holder has its enabled flag set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void filterRequest(FlagHolder flagHolder){
        if(flagHolder.enabled)
            openFilterScreen();
    }
}

/*
 * Shows one tab's survey models in a paged RecyclerView, with the per-tab SurveyModelStore
 * supplying the pages. A full refresh runs on a background thread: it clears the tab's stored
 * fetch state and cached rows, then asks the store for a new first page. The store reports back
 * through onLoadStarted, onModelsLoaded and onLoadFinished. Scrolling to the end asks for the next
 * page, and EventBus events either reread the tab's cached rows from the local DAOs or queue a
 * WalkRefreshJob. The tabCode field keys every store, DAO and filter lookup, so it must be set
 * before onCreateView and onActivityCreated run.
 */
package app.survey.list;

import app.feed.store.SurveyModelStore;
import app.annotation.marker.DataMarker;
import app.annotations.adapter.SurveyListAdapter;
import app.home.items.SavedFilterView;
import app.pulse.feed.StringHolder;
import app.pulse.feed.TextFlagHolder;
import app.selnevio.filter.loaders.DefaultFilterLoader;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.components.RSPApplication;
import com.valmeza.android.components.activities.FormDetailsActivity;
import com.valmeza.android.components.activities.StartWalkActivity;
import com.valmeza.android.components.activities.SurveyFilterActivity;
import com.valmeza.android.components.activities.SurveyHolderActivity;
import com.valmeza.android.components.data.DataFactory;
import com.valmeza.android.selnevio.jobqueue.jobs.WalkRefreshJob;
import com.valmeza.android.selnevio.model.filter.RSPSurveyFilter;
import com.valmeza.android.selnevio.project.surveys.models.ModelStatus;
import com.valmeza.android.selnevio.project.surveys.models.SurveyModel;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.base.PagerFragment;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.threading.AsyncJob;
import com.valmeza.android.utils.threading.AsyncTask;
import com.valmeza.android.utils.threading.LoaderCallbacks;
import com.valmeza.android.utils.threading.LoaderError;
import com.valmeza.android.utils.views.recycler.dividers.ItemDivider;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SurveyListFragment extends PagerFragment implements DataMarker, SurveyListAdapter.OnFormClickListener, SurveyHolderActivity.PagerLifeCycle, SurveyModelStore.SurveyLoadListener, SavedFilterView.FilterClearListener {
    private static final String TAG = "WalkSummaryFragment";
    private String tabCode;
    private RecyclerView formList;
    private LinearLayoutManager layoutManager;
    private ProgressBar progressBar;
    /**
     * True only when the tab code is "tab-sw-conduct"; it is passed on to the filter screen.
     */
    private boolean myWalk = false;
    private TextView emptyMessageView;
    private SurveyListAdapter adapter;
    /**
     * Set on every onModelsLoaded call and cleared when a scroll asks for the next page, so only
     * one append request is pending at a time. It starts false, so no paging happens before the
     * first load.
     */
    private boolean loaded;
    /**
     * Only saved and restored here; nothing else in this class reads it.
     */
    private boolean visible;
    /**
     * Running total of vertical scroll deltas, used to tell a downward scroll from an upward one;
     * saved under "prevY".
     */
    public int scrollY;
    private ImageButton filterButton;
    private SavedFilterView presenter;

    /**
     * The arguments bundle stays empty, so title, tab code and myWalk live only in fields; tabCode
     * and myWalk also survive through onSaveInstanceState.
     */
    public static SurveyListFragment newInstance(String title, String tabCode) {
        SurveyListFragment fragment = new SurveyListFragment();
        Bundle args = new Bundle();
        fragment.setTitle(title);
        fragment.setMyWalk("tab-sw-conduct".equals(tabCode));
        fragment.setArguments(args);
        fragment.setTabCode(tabCode);
        return fragment;
    }

    /**
     * Adds a page to the current adapter; a page that SelneVioUtils.isListEmpty reports as empty
     * is skipped.
     */
    private void appendSurveys(List<? extends SurveyModel> surveys) {
        if (!SelneVioUtils.isListEmpty(surveys)) {
            adapter.addSurveys(surveys);
        }
    }

    private void refresh() {
        fetchFromServer(true);
    }

    /**
     * Builds a new adapter from a fresh copy on every call, replacing the old one, so later
     * appends go to this adapter. The empty message shows only when the copy has zero items.
     */
    private void showSurveys(List<? extends SurveyModel> surveys) {
        ArrayList<SurveyModel> list = new ArrayList<>();
        if (!SelneVioUtils.isListEmpty(surveys)) {
            list.addAll(surveys);
        }

        if (emptyMessageView != null) {
            emptyMessageView.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
        }
        adapter = new SurveyListAdapter(list, context);
        adapter.setOnFormClickListener(this);
        formList.setAdapter(adapter);
    }

    /**
     * With isUpdate true, the background step also resets the stored fetch state before deleting
     * the tab's cached rows. Only after that finishes does onPostExecute call syncData(false), so
     * the store reloads a first page from an empty cache.
     */
    private void fetchFromServer(final boolean isUpdate) {
        new AsyncJob<Boolean, Void, Void>() {
            @Override
            protected void onPostExecute(Void aVoid, Boolean... parantResult) {
                super.onPostExecute(aVoid, parantResult);
                syncData(false);
            }

            @Override
            protected Void doInBackground(Boolean... booleans) {
                // a full update resets the stored fetch state of the tab
                if (booleans[0]) {
                    SurveyModelStore.putLong(tabCode, "cutOffTime", 0L);
                    SurveyModelStore.putLong(tabCode, "lastFetchTime", 0L);
                    SurveyModelStore.getInstance(tabCode).removeString(tabCode, "referenceData");
                }
                // The act-on-template tab caches its rows in the feed DAO and every other tab uses
                // the pulse DAO; autoRefreshUpdate reads them with the same split.
                if ("tab-sw-act-on-template".equals(tabCode)) {
                    DataFactory.getInstance().getFeedDao().deleteByTabCode(tabCode);
                } else {
                    DataFactory.getInstance().getPulseDao().deleteByTabCode(tabCode);
                }
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, isUpdate);
        // The full-screen progress appears at once on the calling thread; onLoadFinished(false)
        // stops it later.
        showProgress("");
    }

    /**
     * Request code 2222 is the one onActivityResult checks to refresh after filtering.
     */
    private void openFilter() {
        Intent intent = new Intent(context, SurveyFilterActivity.class);
        intent.putExtra("txnCategory", ModelStatus.getWalkTxnCategory(tabCode));
        intent.putExtra("isTeldaLio", true);
        intent.putExtra("isActOnForm", ModelStatus.isActOnWalk(tabCode));
        intent.putExtra("isScheduleWalk", ModelStatus.isScheduleTab(tabCode));
        intent.putExtra("myWalk", myWalk);
        intent.putExtra("tabCode", tabCode);
        startActivityForResult(intent, 2222);
    }


    // loads the next page once the last item is fully visible while scrolling down
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // nextY exceeds scrollY only when dy is positive. For example, scrollY 300 and dy 40
            // give nextY 340, so the end check runs; dy -40 skips it, but scrollY still moves to
            // 260.
            int nextY = scrollY + dy;
            if (scrollY < nextY) {
                if (layoutManager.findLastCompletelyVisibleItemPosition() == adapter.getItemCount() - 1) {
                    // The loaded flag stops repeated scroll events from sending more append
                    // requests until the current page has arrived.
                    if (loaded) {
                        loaded = false;
                        syncData(true);
                    }
                }
            }
            scrollY += dy;
        }
    };

    /**
     * Sets this fragment as the tab store's listener before each refresh, so the store's callbacks
     * reach this instance. A false flag replaces the list in onModelsLoaded and a true flag
     * appends to it.
     */
    private void syncData(boolean isAppend) {
        SurveyModelStore store = SurveyModelStore.getInstance(tabCode);
        store.setListener(this);
        store.refreshModels(isAppend);
    }

    /**
     * Called when the saved filter view is cleared. Invalidating the menu redraws the filter icon
     * through onPrepareOptionsMenu, and refresh performs a full reset.
     */
    @Override
    public void notifyCleared() {
        try {
            if (activity != null) {
                activity.invalidateOptionsMenu();
            }
            refresh();
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException(TAG, e);
        }
    }

    @Override
    public void onModelsLoaded(boolean isAppended, List<? extends SurveyModel> models) {
        try {
            // Set even when the fragment is detached, which re-enables scroll paging.
            loaded = true;
            if (!isDetached()) {
                if (isAppended) {
                    appendSurveys(models);
                } else {
                    showSurveys(models);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles only events whose value equals this tab code. It rereads the cached rows locally
     * instead of going through the store.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("RestrictedApi")
    public void autoRefreshUpdate(StringHolder event) {
        if (tabCode.equals(event.getValue())) {
            RflxLoggerUtil.INSTANCE.d(TAG, "Form Update Event");
            new AsyncJob<Void, Void, List<? extends SurveyModel>>() {
                @Override
                protected List<? extends SurveyModel> doInBackground(Void... voids) {
                    if ("tab-sw-act-on-template".equals(tabCode)) {
                        return DataFactory.getInstance().getFeedDao().getByTabCode(tabCode);
                    } else {
                        return DataFactory.getInstance().getPulseDao().getAllByTabCode(tabCode);
                    }
                }

                @Override
                protected void onPostExecute(List<? extends SurveyModel> surveys) {
                    super.onPostExecute(surveys);
                    // With an adapter present and rows found, the data is swapped in place and the
                    // adapter is kept. Otherwise, including before the first load when there is no
                    // adapter, showSurveys builds a new adapter and updates the empty message.
                    if (adapter != null) {
                        if (!SelneVioUtils.isListEmpty(surveys)) {
                            adapter.setSurveys(surveys);
                            adapter.notifyDataSetChanged();
                            emptyMessageView.setVisibility(View.GONE);
                            return;
                        }
                        if (!SelneVioUtils.isListEmpty(surveys)) {
                            return;
                        }
                    }
                    showSurveys(surveys);
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Appends use the small inline progressBar, while full loads use the full-screen progress from
     * showProgress and stopProgress.
     */
    @Override
    public void onLoadFinished(boolean isAppend) {
        if (isAppend) {
            progressBar.setVisibility(View.GONE);
        } else {
            stopProgress();
        }
    }

    @Override
    public void onLoadStarted(boolean isAppend) {
        if (isAppend) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            showProgress("");
        }
    }

    public void setMyWalk(boolean myWalk) {
        this.myWalk = myWalk;
    }

    public void setTabCode(String tabCode) {
        this.tabCode = tabCode;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loadWalkList(TextFlagHolder holder) {
        // An event with empty text refreshes every registered tab. The job id is built from the
        // tab, for example "REFRESH_tab-sw-conduct".
        if (tabCode.equals(holder.getText()) || TextUtils.isEmpty(holder.getText())) {
            RSPApplication.getJobManager().addJob(new WalkRefreshJob("REFRESH_" + tabCode, true));
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity.invalidateOptionsMenu();
        // A first start does a full refresh that clears the cache. A recreated fragment only
        // reloads the first page from the store and keeps the cache.
        if (savedInstanceState == null) {
            refresh();
        } else {
            syncData(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the filter screen refreshes; a cancelled filter screen leaves the
        // list unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == 2222) {
            activity.invalidateOptionsMenu();
            refresh();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the fields across configuration changes. Registering here
        // and unregistering in onDestroy ties event delivery to the fragment's lifetime rather
        // than its view's.
        setRetainInstance(true);
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View content = inflater.inflate(com.valmeza.android.mywork1610.R.layout.fragment_formlist, container, false);
        View view = addIntoMainView(inflater, container, content);
        formList = (RecyclerView) view.findViewById(com.valmeza.android.mywork1610.R.id.formList);
        progressBar = (ProgressBar) view.findViewById(com.valmeza.android.mywork1610.R.id.progressBar);
        emptyMessageView = (TextView) view.findViewById(com.valmeza.android.mywork1610.R.id.tvEmptyMessage);
        layoutManager = new LinearLayoutManager(context);
        formList.setLayoutManager(layoutManager);
        layoutManager.setSmoothScrollbarEnabled(true);
        formList.setHasFixedSize(true);
        formList.addItemDecoration(new ItemDivider(context, com.valmeza.android.mywork1610.R.drawable.bg_diver));
        // This listener drives paging through scrollListener.
        formList.addOnScrollListener(scrollListener);
        setHasOptionsMenu(true);
        // The presenter is built with the current tabCode, so the tab code must be set before the
        // view is created.
        presenter = new SavedFilterView(view, tabCode);
        presenter.setListener(this);
        presenter.refresh();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only when the fragment is currently registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onFormClick(int position, SurveyModel item) {
        Intent intent = new Intent(context, FormDetailsActivity.class);
        intent.putExtra("FORM_MODEL", item);
        intent.putExtra("tabCode", tabCode);
        startActivity(intent);
    }

    @Override
    public void onHide() {
        RflxLoggerUtil.INSTANCE.d(TAG, "********* onHide *********");
        // When the page is hidden, the tab's default filter is loaded. On success the stored
        // filter goes to the presenter and a full refresh follows; on failure nothing happens and
        // the list stays as it was.
        DefaultFilterLoader filterLoader = new DefaultFilterLoader(context, tabCode, true, new LoaderCallbacks<String>() {
            @Override
            public void onSuccess(String browserType) {
                RSPSurveyFilter filter = RSPSurveyFilter.getSurveyFilter(tabCode);
                presenter.setFilter(filter);
                refresh();
            }

            @Override
            public void onFail(LoaderError error) {

            }
        });
        filterLoader.load();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        try {
            // The filter and add buttons sit in the activity's shared toolbar, so each menu
            // invalidation sets them up again for this tab. A cast or lookup failure is logged
            // instead of crashing.
            Toolbar toolbar = (Toolbar) ((AppCompatActivity) context).findViewById(com.valmeza.android.mywork1610.R.id.toolbar);
            filterButton = (ImageButton) toolbar.findViewById(com.valmeza.android.mywork1610.R.id.ibUtilityBtn2);
            filterButton.setImageDrawable(ContextCompat.getDrawable(context, com.valmeza.android.utils.R.drawable.ic_action_filter));
            filterButton.setVisibility(View.VISIBLE);
            filterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openFilter();
                }
            });
            ImageButton addImageButton = (ImageButton) toolbar.findViewById(com.valmeza.android.mywork1610.R.id.ibUtilityBtn1);
            addImageButton.setImageDrawable(ContextCompat.getDrawable(context, com.valmeza.android.utils.R.drawable.add));
            // Act-on tabs hide the add button.
            if (!ModelStatus.isActOnWalk(tabCode)) {
                addImageButton.setVisibility(View.VISIBLE);
                addImageButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final Intent intent = new Intent(context, StartWalkActivity.class);
                        // Schedule tabs start with permitType "S" and scheduleType "S,SA"; all
                        // other tabs use "C" and "A".
                        intent.putExtra("permitType", ModelStatus.isScheduleTab(tabCode) ? "S" : "C");
                        intent.putExtra("scheduleType", ModelStatus.isScheduleTab(tabCode) ? "S,SA" : "A");
                        startActivity(intent);
                    }
                });
            } else {
                addImageButton.setVisibility(View.GONE);
            }
            updateFilterIcon();
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException(TAG, e);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The keys match onSaveInstanceState, and the current field values act as defaults when a
        // key is absent.
        tabCode = savedInstanceState.getString("tabCode", tabCode);
        myWalk = savedInstanceState.getBoolean("isMyWalk", myWalk);
        visible = savedInstanceState.getBoolean("isVisible", visible);
        scrollY = savedInstanceState.getInt("prevY", scrollY);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("tabCode", tabCode);
        outState.putBoolean("isMyWalk", myWalk);
        outState.putInt("prevY", scrollY);
        outState.putBoolean("isVisible", visible);
    }

    @Override
    public void onShow() {
        // Makes the icon and presenter match this tab's stored filter whenever the page becomes
        // visible.
        updateFilterIcon();
    }

    private void updateFilterIcon() {
        RSPSurveyFilter surveyFilter = RSPSurveyFilter.getSurveyFilter(tabCode);
        presenter.setFilter(surveyFilter);
        // filterButton stays null until onPrepareOptionsMenu has run; until then only the
        // presenter gets the filter. The selected icon shows when a filter is applied.
        if (filterButton != null)
            filterButton.setImageDrawable(ContextCompat.getDrawable(context, surveyFilter.isFilterApplied() ? com.valmeza.android.utils.R.drawable.ic_action_filter_selected : com.valmeza.android.utils.R.drawable.ic_action_filter));
    }

}

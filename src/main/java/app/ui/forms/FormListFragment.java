/*
 * Shows one tab's list of survey models, loaded page by page from a per-tab SurveyModelStore.
 * reloadData clears the tab's stored fetch times, reference data and cached feed rows on a worker
 * thread, then asks the store to refresh. The store reports back through onLoadStarted,
 * onModelsLoaded and onLoadFinished: a fresh load replaces the adapter, while a load-more appends
 * to it. Scrolling down to the last row requests the next page, gated by canLoadMore. EventBus
 * events, filter screen results, saved-filter clears and onShow all lead back to a reload, a
 * refresh job or a re-read of cached rows.
 */
package app.ui.forms;

import app.feed.store.SurveyModelStore;
import app.pulse.feed.StringHolder;
import app.pulse.feed.TextFlagHolder;
import app.home.items.SavedFilterView;
import app.annotations.adapter.SurveyListAdapter;
import app.annotation.marker.DataMarker;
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
import com.valmeza.android.components.activities.StartFormActivity;
import com.valmeza.android.components.activities.SurveyFilterActivity;
import com.valmeza.android.components.activities.SurveyHolderActivity;
import com.valmeza.android.components.data.DataFactory;
import com.valmeza.android.selnevio.data.entities.FormModel;
import com.valmeza.android.selnevio.jobqueue.jobs.FormRefreshJob;
import com.valmeza.android.selnevio.model.filter.RSPSurveyFilter;
import com.valmeza.android.selnevio.project.surveys.models.ModelStatus;
import com.valmeza.android.selnevio.project.surveys.models.SurveyModel;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.R;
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

public class FormListFragment extends PagerFragment implements DataMarker,
        SurveyListAdapter.OnFormClickListener, SurveyHolderActivity.PagerLifeCycle,
        SurveyModelStore.SurveyLoadListener, SavedFilterView.FilterClearListener {

    private static final String TAG = "a";
    /**
     * Key for the model store, the feed DAO, the saved filter and the tab-match test in both
     * EventBus handlers; those handlers call equals on it, so it must be non-null.
     */
    private String tabCode;
    /**
     * Defaults to 1, and only tab id 1 shows the start-form toolbar button.
     */
    private int tabId = 1;
    /**
     * Running sum of vertical scroll deltas, used only to tell downward scrolls from upward ones.
     */
    public int scrollOffset;
    /**
     * False until the first models arrive, so no page is requested before then.
     */
    private boolean canLoadMore;
    private RecyclerView recyclerView;
    private SurveyListAdapter formAdapter;
    private ProgressBar progressBar;
    private LinearLayoutManager layoutManager;
    private TextView emptyMessage;
    private ImageButton filterButton;
    private SavedFilterView presenter;

    /**
     * The tab values are set on fields and the arguments bundle stays empty. tabCode and tabId are
     * saved and restored with the instance state.
     */
    public static FormListFragment newInstance(String tabName, String tabCode, int tabId) {
        FormListFragment f = new FormListFragment();
        Bundle b = new Bundle();
        f.setTitle(tabName);
        f.setTabCode(tabCode);
        f.setTabId(tabId);
        f.setArguments(b);
        return f;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The current field values serve as defaults when a key is absent from the saved state.
        tabCode = savedInstanceState.getString("tabCode", tabCode);
        tabId = savedInstanceState.getInt("tabId", tabId);
    }

    private void bindAdapter(List<? extends SurveyModel> entityList) {
        // The rows go into a new list, so a null input gives an empty adapter and shows the empty
        // message.
        ArrayList<SurveyModel> temp = new ArrayList<SurveyModel>();
        if (entityList != null) {
            temp.addAll(entityList);
        }
        if (temp.size() <= 0) {
            emptyMessage.setVisibility(View.VISIBLE);
        } else {
            emptyMessage.setVisibility(View.GONE);
        }

        // Each fresh load builds a new adapter rather than clearing the old one, so the click
        // listener has to be attached again here.
        formAdapter = new SurveyListAdapter(temp, context);
        formAdapter.setOnFormClickListener(this);
        recyclerView.setAdapter(formAdapter);
    }

    private void reloadData() {
        // The fetch runs in onPostExecute, so the store is asked to refresh only after the
        // timestamps, the reference data and the cached rows for this tab are gone.
        AsyncJob<Void, Void, Void> async = new AsyncJob<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                SurveyModelStore.putLong(tabCode, "cutOffTime", 0L);
                SurveyModelStore.putLong(tabCode, "lastFetchTime", 0L);
                SurveyModelStore.getInstance(tabCode).removeString(tabCode, "referenceData");

                DataFactory.getInstance().getFeedDao().deleteByTabCode(tabCode);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                fetchForms(false);
            }
        };
        async.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // The progress view appears at once on the calling thread and stays until the store
        // reports onLoadFinished(false).
        showProgress("");
    }

    private void updateAdapter(List<? extends SurveyModel> surveyModels) {
        // A null page is ignored and a non-null one is appended to the current rows.
        if (surveyModels != null) {
            formAdapter.addSurveys(surveyModels);
        }
    }

    private void fetchForms(boolean isLoadMore) {
        // The listener is set before refreshModels so that the store's load callbacks reach this
        // fragment.
        SurveyModelStore store = SurveyModelStore.getInstance(tabCode);
        store.setListener(this);
        store.refreshModels(isLoadMore);
    }

    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // load the next page when scrolling down to the last item
            if (scrollOffset < (scrollOffset + dy)) {
                if (layoutManager.findLastCompletelyVisibleItemPosition() == formAdapter.getItemCount() - 1 && canLoadMore) {
                    // The flag is cleared before the request, so later scroll events at the bottom
                    // do not start duplicate page fetches before onModelsLoaded sets it again.
                    canLoadMore = false;
                    fetchForms(true);
                }
            }
            scrollOffset = scrollOffset + dy;
        }
    };

    @Override
    public void onModelsLoaded(boolean isLoadMore, List<? extends SurveyModel> surveyModels) {
        // Any completed load, fresh or load-more, allows the next page request again.
        canLoadMore = true;
        if (isLoadMore) {
            updateAdapter(surveyModels);
        } else {
            bindAdapter(surveyModels);
        }
    }

    public void setTabId(int tabId) {
        this.tabId = tabId;
    }

    @Override
    public void onLoadFinished(boolean isRefreshing) {
        // A refresh uses the inline progress bar, and a first load uses the
        // showProgress/stopProgress pair.
        if (isRefreshing) {
            progressBar.setVisibility(View.GONE);
        } else {
            stopProgress();
        }
    }

    @Override
    public void onLoadStarted(boolean isRefreshing) {
        if (isRefreshing) {
            progressBar.setVisibility(View.VISIBLE);
        } else showProgress("");
    }

    public void setTabCode(String tabCode) {
        this.tabCode = tabCode;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loadFormList(TextFlagHolder flagHolder) {
        // Proceeds when the event text equals this tab's code or is null or empty, so an empty
        // text refreshes every open tab.
        if (!tabCode.equals(flagHolder.getText()) && !TextUtils.isEmpty(flagHolder.getText())) {
            return;
        }
        // Queues a background refresh job for this tab instead of reloading directly.
        RSPApplication.getJobManager().addJob(new FormRefreshJob(tabCode, true));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity.invalidateOptionsMenu();
        // A new instance clears and refetches everything, while a recreated one only fetches again
        // without clearing the cache.
        if (savedInstanceState == null) {
            reloadData();
        } else {
            fetchForms(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // 1111 is the filter screen request from openFilter; a filter change re-runs the
            // toolbar setup and reloads the list.
            if (requestCode == 1111) {
                activity.invalidateOptionsMenu();
                reloadData();
            } else if (requestCode == 2222) {

                // A result without extras changes nothing.
                if (data.getExtras() == null)
                    return;
                SurveyModel surveyModelData = (SurveyModel) data
                        .getSerializableExtra("FORM_MODEL");
                // Every row whose trace id matches the returned model is checked, and its unread
                // comments are cleared only when the returned model has none left.
                for (int i = 0; i < formAdapter.getSurveys().size(); i++) {
                    if (formAdapter.getSurveys().get(i).getFormTraceId().equals(surveyModelData.getFormTraceId())) {
                        if (surveyModelData.getUnreadCommentSize() == 0) {
                            formAdapter.getSurveys().get(i).clearUnreadComments();
                            formAdapter.notifyItemChanged(i);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events reach the fragment for its
        // whole lifetime rather than only while it is visible.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = addIntoMainView(inflater, container,
                inflater.inflate(com.valmeza.android.mywork1610.R.layout.fragment_formlist, container, false));
        recyclerView = (RecyclerView) root.findViewById(com.valmeza.android.mywork1610.R.id.formList);
        progressBar = (ProgressBar) root.findViewById(com.valmeza.android.mywork1610.R.id.progressBar);
        emptyMessage = (TextView) root.findViewById(com.valmeza.android.mywork1610.R.id.tvEmptyMessage);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new ItemDivider(context, com.valmeza.android.mywork1610.R.drawable.bg_diver));
        // The listener is added only after the layout manager exists, because onScrolled reads it.
        recyclerView.addOnScrollListener(scrollListener);
        setHasOptionsMenu(true);

        // The saved-filter view is bound to the root view and this tab's code, and its clear
        // action calls back into notifyCleared.
        presenter = new SavedFilterView(root, tabCode);
        presenter.setListener(this);
        presenter.refresh();

        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onFormClick(int position, SurveyModel surveyModel) {
        // Only FormModel rows open the details screen, and clicks on other model types do nothing.
        if (surveyModel instanceof FormModel) {
            FormModel fm = (FormModel) surveyModel;
            RflxLoggerUtil.INSTANCE.d(TAG, "Clicked on " + fm.getModelDescription());
            Intent intent = new Intent(context, FormDetailsActivity.class);
            intent.putExtra("FORM_MODEL", fm);
            intent.putExtra("tabCode", tabCode);
            intent.putExtra("tabId", tabId);
            intent.putExtra("FOR_FORMS", true);
            // The 2222 result is handled in onActivityResult to sync unread comment state.
            startActivityForResult(intent, 2222);
        }
    }

    @Override
    public void onHide() {

    }

    private void updateFilterIcon() {
        // The filter is read again for the tab on each call, and the saved-filter view is updated
        // even before the toolbar button exists.
        RSPSurveyFilter filter = RSPSurveyFilter.getSurveyFilter(tabCode);
        presenter.setFilter(filter);

        // filterButton stays null until onPrepareOptionsMenu has found it in the toolbar.
        if (filterButton != null) {
            if (filter.isFilterApplied()) {
                filterButton.setImageDrawable(ContextCompat
                        .getDrawable(context, R.drawable.ic_action_filter_selected));
            } else {
                filterButton.setImageDrawable(ContextCompat
                        .getDrawable(context, R.drawable.ic_action_filter));
            }
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Any failure, such as a missing toolbar or a context that is not an AppCompatActivity, is
        // logged and the remaining setup is skipped.
        try {
            Toolbar toolbar = ((AppCompatActivity) context).findViewById(com.valmeza.android.mywork1610.R.id.toolbar);
            filterButton = toolbar.findViewById(com.valmeza.android.mywork1610.R.id.ibUtilityBtn1);
            filterButton.setVisibility(View.VISIBLE);
            filterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openFilter();
                }
            });

            ImageButton startForm = toolbar.findViewById(com.valmeza.android.mywork1610.R.id.ibUtilityBtn2);
            if (tabId == 1) {
                startForm.setVisibility(View.VISIBLE);
                startForm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, StartFormActivity.class);
                        startActivity(intent);
                    }
                });
            } else {
                startForm.setVisibility(View.GONE);
            }
            updateFilterIcon();
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException(TAG, e);
        }
    }

    private void openFilter() {
        Intent intent = new Intent(context, SurveyFilterActivity.class);
        // Both extras are derived from the tab code through ModelStatus.
        intent.putExtra("txnCategory", ModelStatus.getFormTxnCategory(tabCode));
        intent.putExtra("isActOnForm", ModelStatus.isActOnForm(tabCode));
        intent.putExtra("tabCode", tabCode);
        startActivityForResult(intent, 1111);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("tabCode", tabCode);
        outState.putInt("tabId", tabId);
    }

    @Override
    public void onShow() {
        // Each time the tab is shown, the default filter is loaded; on success the list is
        // reloaded and the icon updated, and on failure only the icon is refreshed.
        new DefaultFilterLoader(context, tabCode, false, new LoaderCallbacks<String>() {
            @Override
            public void onSuccess(String result) {
                RSPSurveyFilter filter = RSPSurveyFilter.getSurveyFilter(tabCode);
                presenter.setFilter(filter);
                reloadData();
                updateFilterIcon();
            }

            @Override
            public void onFail(LoaderError error) {
                updateFilterIcon();
            }
        }).load();
    }

    @Override
    public void notifyCleared() {
        try {
            // The activity may be null here, and the reload still runs in that case.
            if(activity != null){
                activity.invalidateOptionsMenu();
            }
            reloadData();
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException(TAG, e);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("RestrictedApi")
    public void autoRefreshUpdate(StringHolder holder) {
        // Unlike loadFormList, only an exact tab-code match is accepted here, and an empty value
        // is ignored.
        if (tabCode.equals(holder.getValue())) {
            RflxLoggerUtil.INSTANCE.d(TAG, "Form Update Event");
            AsyncJob<Void, Void, List<? extends SurveyModel>> async = new AsyncJob<Void, Void, List<? extends SurveyModel>>() {
                @Override
                protected List<? extends SurveyModel> doInBackground(Void... voids) {
                    return DataFactory.getInstance().getFeedDao().getByTabCode(tabCode);
                }

                @Override
                protected void onPostExecute(List<? extends SurveyModel> models) {
                    super.onPostExecute(models);
                    // A non-empty result with an existing adapter replaces its rows in place; a
                    // null or empty result, or no adapter yet, goes through bindAdapter, which
                    // also shows the empty message.
                    if (formAdapter != null && !SelneVioUtils.isListEmpty(models)) {
                        formAdapter.setSurveys(models);
                        formAdapter.notifyDataSetChanged();
                        emptyMessage.setVisibility(View.GONE);
                    } else if (formAdapter == null || SelneVioUtils.isListEmpty(models)) {
                        bindAdapter(models);
                    }
                }
            };
            async.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
}

/*
 * Shows a paged inbox of projects that is filtered by the shared "zenvania" RSPPulseFilter. Pages
 * are fetched through InboxListLoader with a payload built from that filter. onSuccess advances
 * pageNo and writes the rows to the project DAO, while the adapter is filled from the observed
 * ProjectsViewModel list by ProjectsTask. The loading flag gates every fetch: loadNextPage sets
 * it, and it is cleared by a failed load, by ProjectsTask when more rows remain, and by a filter
 * reload. Row clicks go to the host SelectionCallback or to a details activity, and favourite
 * clicks send a flag-toggle request.
 */
package app.zenvania.details;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.valmeza.android.account.managers.urls.UrlUtils;
import com.valmeza.android.selnevio.model.filter.RSPPulseFilter;
import com.valmeza.android.selnevio.network.ServiceFactory;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.zenvania.activities.ZenvaNiaFilterActivity;
import com.valmeza.android.zenvania.activities.ZenvaNiaProjectDetailsActivity;
import com.valmeza.android.zenvania.data.ZenvaNiaDataFactory;
import com.valmeza.android.zenvania.models.responses.ZenvaNiaFilterData;
import com.valmeza.android.zenvania.models.responses.ZenvaNiaProject;
import com.valmeza.android.zenvania.models.responses.ZenvaNiaProjectListResponse;
import com.valmeza.android.utils.R;
import com.valmeza.android.utils.base.PagerFragment;
import com.valmeza.android.utils.dialogs.RSPProgressDialog;
import com.valmeza.android.utils.threading.AsyncJob;
import com.valmeza.android.utils.threading.AsyncTask;
import com.valmeza.android.utils.threading.LoaderCallbacks;
import com.valmeza.android.utils.threading.LoaderError;
import com.valmeza.android.utils.views.RSPImageButton;
import com.valmeza.android.utils.views.RSPImageView;
import com.valmeza.android.utils.views.RSPTextView;
import com.valmeza.android.utils.views.recycler.RSPEmptySupportRecyclerView;
import com.valmeza.android.utils.views.recycler.dividers.ItemDivider;

import app.zenvania.helper.ZenvaNiaHelper;
import app.zenvania.adapters.ZenvaNiaProjectAdapter;
import app.zenvania.listeners.FavoriteClickListener;
import app.zenvania.listeners.RowClickListener;
import app.zenvania.listeners.SelectionCallback;
import app.zenvania.loader.InboxListLoader;
import app.zenvania.viewmodel.ProjectsViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * List fragment that acts as the loader callback for its own page requests and as the click
 * listener for its header buttons and adapter rows.
 */
public class ZenvaNiaInboxFragment extends PagerFragment
        implements View.OnClickListener, FavoriteClickListener,
        RowClickListener,
        LoaderCallbacks<ZenvaNiaProjectListResponse> {

    private RSPEmptySupportRecyclerView recyclerView;
    private ProgressBar progressBar;
    private ZenvaNiaProjectAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Guards against overlapping or useless page loads; while true, neither scrolling nor
     * onActivityCreated-style calls to loadNextPage start a request.
     */
    private boolean loading;
    /**
     * Host activity when it implements SelectionCallback, otherwise null; a null value switches
     * row clicks to opening a separate details activity.
     */
    private SelectionCallback presenter;
    private RSPTextView titleText;
    /**
     * Screen title text from the last response header, shown before the "x of y" count.
     */
    private String countPrefix = "";
    private RSPImageButton filterButton;
    private RSPImageView clearFilterButton;
    private RSPTextView filterNameText;
    private LinearLayout filterLayout;
    private View emptyView;
    private BroadcastReceiver updateReceiver;

    /**
     * Row id of the last selected project, kept so setUserVisibleHint can deselect it and refresh
     * that row.
     */
    private String selectedId = "";
    /**
     * Running sum of vertical scroll deltas, used only to tell downward scrolls from upward ones.
     */
    private int scrollOffset = 0;
    /**
     * Next page to request; starts at 1, is incremented on each added onSuccess and is reset to 1
     * by reloadWithFilter.
     */
    private int pageNo = 1;
    /**
     * Total count from the response header; ProjectsTask compares the adapter size with it to
     * decide whether more pages exist.
     */
    private int totalCount = 0;

    /**
     * Reacts to changes of the view model's project list by handing the list to ProjectsTask,
     * which applies it to the adapter on the main thread.
     */
    private final Observer<List<ZenvaNiaProject>> projectsObserver = new Observer<List<ZenvaNiaProject>>() {
        @Override
        public void onChanged(@Nullable List<ZenvaNiaProject> projects) {
            ProjectsTask task;

            // For an empty or null list the presenter's selection is cleared. With no presenter
            // the method returns and no task runs; otherwise the task runs, and its onPostExecute
            // ignores the empty list.
            if (projects == null || projects.isEmpty() ||  projects.size() <= 0) {
                if (presenter == null) {
                    return;
                }
                presenter.clear();
                task = new ProjectsTask(projects);
            } else {
                task = new ProjectsTask(projects);
            }
            task.executeOnThreadPool();
        }
    };

    public ZenvaNiaInboxFragment() {
        // Required empty public constructor
    }

    /**
     * The filter data is kept in the arguments under the key that the filter button later forwards
     * to ZenvaNiaFilterActivity.
     */
    public static ZenvaNiaInboxFragment newInstance(ZenvaNiaFilterData filterData, Context context) {
        Bundle args = new Bundle();
        args.putSerializable("zenvaNiaFilterData", filterData);
        ZenvaNiaInboxFragment fragment = new ZenvaNiaInboxFragment();
        fragment.setTitle(context.getString(R.string.ZENVANIA));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(com.valmeza.android.mywork1610.R.layout.fragment_store_work_inbox, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(com.valmeza.android.mywork1610.R.id.zenvaNiaInboxListView);
        progressBar = view.findViewById(com.valmeza.android.mywork1610.R.id.loadProgressBar);
        recyclerView.addOnScrollListener(scrollListener);
        // The layout manager is kept in a field because the scroll listener asks it for the last
        // fully visible position.
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setSmoothScrollbarEnabled(true);
        emptyView = view.findViewById(R.id.emptyView);
        recyclerView.setEmptyView(emptyView);
        recyclerView.addItemDecoration(new ItemDivider(context, com.valmeza.android.mywork1610.R.drawable.bg_diver));
        filterLayout = view.findViewById(com.valmeza.android.mywork1610.R.id.ll_filterData);
        filterNameText = view.findViewById(com.valmeza.android.mywork1610.R.id.sw_tv_filter_name);
        titleText = view.findViewById(com.valmeza.android.mywork1610.R.id.tv_sw_inbox_title);
        clearFilterButton = view.findViewById(com.valmeza.android.mywork1610.R.id.iv_close);
        clearFilterButton.setOnClickListener(this);
        filterButton = view.findViewById(com.valmeza.android.mywork1610.R.id.sw_filter);

        // The "applied filter" bar is shown only when the stored filter has a non-empty id and is
        // marked applied.
        if (TextUtils.isEmpty(RSPPulseFilter.getFilter("zenvania").filterId)
                || !RSPPulseFilter.getFilter("zenvania").isFilterApplied) {
            filterLayout.setVisibility(View.GONE);//hide the filter applied bar
            clearFilterButton.setVisibility(View.GONE);
        } else {
            filterLayout.setVisibility(View.VISIBLE);//display the filter applied bar
            filterNameText.setText(RSPPulseFilter.getFilter("zenvania").filterName);
            clearFilterButton.setVisibility(View.VISIBLE);
        }
        view.findViewById(com.valmeza.android.mywork1610.R.id.sw_back).setOnClickListener(this);
        view.findViewById(com.valmeza.android.mywork1610.R.id.sw_addNew).setOnClickListener(this);
        view.findViewById(com.valmeza.android.mywork1610.R.id.sw_filter).setOnClickListener(this);

        // A recreated view starts with no selection in the host.
        if (presenter != null) {
            presenter.clear();
        }
        // Without an item animator, the full refreshes and single-row refreshes redraw without
        // change animations.
        recyclerView.setItemAnimator(null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is retained across configuration changes, so pageNo, adapter, totalCount
        // and selectedId survive while onViewCreated rebuilds the views.
        setRetainInstance(true);
        RSPProgressDialog.INSTANCE.show(context);
        // Observation is tied to the fragment as lifecycle owner and is removed explicitly in
        // onDestroy.
        observeProjects();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Resets the gate so the first page request is not skipped.
        loading = false;
        RSPProgressDialog.INSTANCE.show(context);
        loadNextPage();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The receiver is registered on every resume but unregistered only in onDestroy, so
        // broadcasts that arrive while paused still trigger a reload.
        registerUpdateReceiver();
        updateFilterIcon();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopObservingProjects();
        unregisterUpdateReceiver();
    }

    /**
     * Loads the next page when the user scrolls down and the last adapter item is fully visible.
     */
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // The comparison holds only when dy is positive, so upward scrolls and zero deltas
            // never load. For example, scrollOffset 300 and dy 40 gives 300 < 340, so a load
            // starts if the other checks pass.
            if ((scrollOffset < scrollOffset + dy) &&
                    (layoutManager.findLastCompletelyVisibleItemPosition() == adapter.getItemCount() - 1) && !loading) {
                progressBar.setVisibility(View.VISIBLE);
                loadNextPage();
            }
            // Updated after the check so the comparison uses the offset before this scroll step.
            scrollOffset += dy;
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a host that implements SelectionCallback becomes the presenter; other hosts leave
        // it null.
        if (context instanceof SelectionCallback) {
            presenter = (SelectionCallback) context;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When this pager page becomes visible again, the previously selected project is
        // deselected in the host, and its row is redrawn only if the host reports a change.
        if (isVisibleToUser && presenter != null) {
            if (adapter != null && adapter.getItemCount() > 0) {
                ZenvaNiaProject project = adapter.findProject(selectedId);
                if (presenter.deselect(project)) {
                    adapter.refresh(selectedId);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.valmeza.android.mywork1610.R.id.iv_close:
                // Clearing the filter first resets it and then applies the default filter, before
                // the list is reloaded with that default.
                RSPPulseFilter.getFilter("zenvania").resetFilter();
                RSPPulseFilter.getFilter("zenvania").setZenvaNiaDefaultFilter();
                filterLayout.setVisibility(View.GONE);
                reloadWithFilter();
                updateFilterIcon();
                break;
            case com.valmeza.android.mywork1610.R.id.sw_back:
                // A detached fragment has no activity, and the exception from that case is caught
                // and printed instead of crashing.
                try {
                    getActivity().finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case com.valmeza.android.mywork1610.R.id.sw_addNew:
                new ZenvaNiaHelper(context,
                        new UrlUtils(context).getUrl(768)
                ).startFetch();
                break;
            case com.valmeza.android.mywork1610.R.id.sw_filter:
                Intent intent = new Intent(context, ZenvaNiaFilterActivity.class);
                // The filter data from newInstance is forwarded only when the arguments actually
                // contain it.
                Bundle args = getArguments();
                if(args != null) {
                    if(args.containsKey("zenvaNiaFilterData")){
                        intent.putExtras(args);
                    }
                }
                // The result comes back in onActivityResult, which reacts to any request code
                // whose result is RESULT_OK.
                startActivityForResult(intent, 444);
                break;
            default:
                break;
        }
    }

    /**
     * A confirmed filter change reloads the first page, refreshes the filter icon and drops any
     * open project details fragment.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            reloadWithFilter();
            updateFilterIcon();
            Fragment detailsFragment = getActivity().getSupportFragmentManager().findFragmentByTag(ProjectDetailsFragment.TAG);
            if(detailsFragment != null) {
                getActivity().getSupportFragmentManager().beginTransaction().remove(detailsFragment).commit();
            }
        }
    }

    /**
     * Restarts paging from page 1 under the current filter. It updates the filter bar, clears the
     * stored and displayed projects, reopens the gate and requests the first page. It does nothing
     * when there is no filter or the fragment is not attached.
     */
    private void reloadWithFilter() {
        RSPPulseFilter filter = RSPPulseFilter.getFilter("zenvania");
        if (filter == null || !isAdded()) {
            return;
        } else {
            Fragment detailsFragment = getActivity().getSupportFragmentManager().findFragmentByTag(ProjectDetailsFragment.TAG);
            if(detailsFragment != null) {
                getActivity().getSupportFragmentManager().beginTransaction().remove(detailsFragment).commit();
            }
            // The bar, name and close button first follow only whether filterId is empty.
            if (!TextUtils.isEmpty(filter.filterId)) {
                filterLayout.setVisibility(View.VISIBLE);
                filterNameText.setText(RSPPulseFilter.getFilter("zenvania").filterName);
                clearFilterButton.setVisibility(View.VISIBLE);
            } else {
                filterLayout.setVisibility(View.GONE);
                filterNameText.setText("");
                clearFilterButton.setVisibility(View.GONE);
            }
            RSPProgressDialog.INSTANCE.show(context);
            pageNo = 1;
            loading = false;
            // Stored rows and the adapter list are emptied before the new first page. The adapter
            // list is cleared in place without a notify, and the next ProjectsTask redraws it.
            ZenvaNiaDataFactory.getInstance().getZenvaNiaProjectDao().deleteAll();
            if (adapter != null && !adapter.getProjects().isEmpty()) {
                adapter.getProjects().clear();
            }

            // This second check decides the bar's final visibility. For example, filterId "-1"
            // shows the bar and close button in the block above, but the bar is hidden here while
            // the close button stays visible.
            if (!"-1".equalsIgnoreCase(filter.filterId) && !TextUtils.isEmpty(filter.filterId))
                filterLayout.setVisibility(View.VISIBLE);
            else {
                filterLayout.setVisibility(View.GONE);
            }
            // The adapter already exists at this point, so onSuccess only stores the rows, and
            // ProjectsTask puts them into the adapter.
            loadNextPage();

        }
    }

    /**
     * Builds the request payload from the shared filter and starts the loader, unless a load is
     * already in flight or the list was fully loaded. With no filter, an empty payload is still
     * sent.
     */
    private void loadNextPage() {
        if (!loading) {
            loading = true;
            HashMap<String, Object> payLoad = new HashMap<>();
            RSPPulseFilter filter = RSPPulseFilter.getFilter("zenvania");
            if (filter != null) {

                payLoad.put("advFilter", filter.sw_advFilter);
                payLoad.put("title", filter.filterSearch);
                payLoad.put("projTypes", filter.filterProjType);

                Set<String> taggedValSet = new HashSet();
                // Tag names are mapped to single-letter codes; for example, a filterTagType with
                // "Master" and "My Unit" sends {"M", "U"}.
                if (filter.filterTagType.contains("Master")) taggedValSet.add("M");
                if (filter.filterTagType.contains("Favourite")) taggedValSet.add("F");
                if (filter.filterTagType.contains("My Unit")) taggedValSet.add("U");

                payLoad.put("taggedVal", taggedValSet);
                // Only the first value of the date map is sent, and it is skipped when the map is
                // empty or that value is an empty string.
                if (filter.sw_startDate.values().toArray().length > 0 && !"".equals(filter.sw_startDate.values().toArray()[0]))
                    payLoad.put("startDate", filter.sw_startDate.values().toArray()[0]);
                if (filter.sw_endDate.values().toArray().length > 0 && !"".equals(filter.sw_endDate.values().toArray()[0]))
                    payLoad.put("endDate", filter.sw_endDate.values().toArray()[0]);

                // Priorities are sent as strings, so the set {1, 3} becomes ["1", "3"].
                ArrayList<String> priorityStrings = new ArrayList();
                ArrayList<Integer> priorityList = new ArrayList<>(filter.filterPriority);
                for (int i = 0; i < priorityList.size(); i++) {
                    priorityStrings.add(priorityList.get(i).toString());
                }
                payLoad.put("priority", priorityStrings);
                payLoad.put("status", filter.filterStatus);
                if (filter.sw_creatorName.values().toArray().length > 0 && !"".equals(filter.sw_creatorName.values().toArray()[0]))
                    payLoad.put("creatorName", filter.sw_creatorName.values().toArray()[0]);

                payLoad.put("pageNo", pageNo);
                payLoad.put("initId", "undefined");
            }

            new InboxListLoader(context, payLoad, this)
                    .load();
        }
    }

    /**
     * Handles one loaded page. A non-empty page advances pageNo, creates the adapter on the first
     * page and stores the rows in the DAO. An empty page ends the spinners and shows the plain
     * inbox title. Nothing happens once the fragment is detached.
     */
    @Override
    public void onSuccess(ZenvaNiaProjectListResponse body) {
        if (isAdded()) {
            // The page number advances for empty pages too, but loading is not reset on that path,
            // so further scrolling requests no more pages until a reload.
            pageNo += 1;

            if (body.getList() != null && !body.getList().isEmpty()) {
                // Only the first page builds the adapter. showProjects runs before totalCount and
                // countPrefix are read from this response, so its title uses the values held
                // before this page.
                if (adapter == null) {
                    showProjects(body.getList());
                }
                totalCount = body.getHeader().getTotCount();
                countPrefix = body.getHeader().getScreenTitle();
                ZenvaNiaDataFactory.getInstance().getZenvaNiaProjectDao().insertAll(body.getList());
            } else if(body.getList() == null || body.getList().isEmpty()){
                progressBar.setVisibility(View.GONE);
                RSPProgressDialog.INSTANCE.stop(context);
                titleText.setText(context.getString(R.string.SWINBOX));
                if( adapter != null){
                    adapter.notifyDataSetChanged();
                }else{
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onFail(LoaderError error) {
        progressBar.setVisibility(View.GONE);
        loading = false;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        RSPProgressDialog.INSTANCE.stop(context);
    }

    @Override
    public void onRowClick(int position, ZenvaNiaProject project) {
        // The id is stored before selection so a later visibility change can deselect the same
        // project.
        selectedId = project.getRowId();

        if (presenter != null) {
            // The row is redrawn only when the host reports that the selection changed.
            if (presenter.select(project)) {
                adapter.refresh(selectedId);
            }
        } else {
            Intent intent = new Intent(context, ZenvaNiaProjectDetailsActivity.class);
            intent.putExtra("zenvaNiaProject", project);
            startActivity(intent);
        }
    }

    @Override
    public void onFavoriteClick(int pos, final ZenvaNiaProject project) {
        toggleFlag(pos, project);
    }

    /**
     * Carries a project list through the thread-pool executor and applies it to the adapter on the
     * main thread. doInBackground does no work and returns the list unchanged.
     */
    private class ProjectsTask extends AsyncJob<Void, Void, List<ZenvaNiaProject>> {

        List<ZenvaNiaProject> projects;

        ProjectsTask(List<ZenvaNiaProject> projects) {
            this.projects = projects;
        }

        public void executeOnThreadPool() {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }

        @Override
        protected List<ZenvaNiaProject> doInBackground(Void... voids) {
            return projects;
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        protected void onPostExecute(List<ZenvaNiaProject> projects) {
            super.onPostExecute(projects);

            // Empty lists and a RecyclerView without an adapter are ignored, leaving the spinners
            // as they were.
            if (projects != null && projects.size() > 0) {
                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                if (adapter != null) {
                    ZenvaNiaProjectAdapter zenvaNiaProjectAdapter = (ZenvaNiaProjectAdapter) adapter;
                    zenvaNiaProjectAdapter.setProjects(projects);
                    zenvaNiaProjectAdapter.notifyDataSetChanged();
                    progressBar.setVisibility(View.GONE);
                    // Loading stays true once every row is present, which blocks further page
                    // requests. For example, 45 of 45 rows sets true, while 20 of 45 sets false so
                    // scrolling can fetch more.
                    loading = zenvaNiaProjectAdapter.getProjects().size() == totalCount;

                    // Produces a title such as "Inbox 20 of 45" from the header prefix, the
                    // adapter size and the total.
                    titleText.setText(countPrefix + ' ' + zenvaNiaProjectAdapter.getProjects().size() + " of " + totalCount);
                    RSPProgressDialog.INSTANCE.stop(context);
                }
            }
        }
    }

    /**
     * Creates the adapter on the first page, wires the listeners to this fragment, replaces the
     * stored rows with this page and sets the count title. When the page is visible to the user
     * and a presenter exists, it also selects the first project in the host.
     */
    private void showProjects(List<ZenvaNiaProject> projects) {
        if (adapter == null) {
            adapter = new ZenvaNiaProjectAdapter(context, projects);
            adapter.setFavoriteListener(this);
            adapter.setRowClickListener(this);
            adapter.setHasStableIds(true);
            recyclerView.setAdapter(adapter);
            ZenvaNiaDataFactory.getInstance().getZenvaNiaProjectDao().deleteAll();
            ZenvaNiaDataFactory.getInstance().getZenvaNiaProjectDao().insertAll(projects);
            titleText.setText(String.format(Locale.getDefault(), "%s %d of %s", countPrefix, adapter.getProjects().size(), totalCount));
            // The first row is selected only if this pager page is the visible one, so hidden
            // pages do not change the host's selection.
            if (projects.size() > 0 && getUserVisibleHint() && presenter != null) {
                final ZenvaNiaProject firstProject = projects.get(0);
                selectedId = firstProject.getRowId();
                if (presenter.select(firstProject)) {
                    adapter.refresh(selectedId);
                }
            }
            RSPProgressDialog.INSTANCE.stop(context);
        }
    }

    private void observeProjects() {
        ProjectsViewModel projectsViewModel = ViewModelProviders.of(this).get(ProjectsViewModel.class);
        projectsViewModel.getProjects().observe(this, projectsObserver);
    }

    /**
     * Asks the server to flip a project's favourite flag and updates the row only after a
     * confirmed success. The requested value is "N" when the current flag is "F" (any case), and
     * "F" otherwise.
     */
    private void toggleFlag(final int position, final ZenvaNiaProject project) {

        HashMap<String, Object> params = new HashMap<>();
        params.put("flaggedProject", "F".equalsIgnoreCase(project.getFavouriteFlag())
                ? "N"
                : "F");
        params.put("initId", project.getRowId());

        ServiceFactory.INSTANCE.postJsonWithCallback(context,
                "restAPI/ProjectDetails/updateFlaggedProject",
                new UrlUtils(context).getUrl(768), SelneVioUtils.createGson().toJson(params),
                new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if(response.isSuccessful()){
                            try {
                                RSPProgressDialog.INSTANCE.stop(context);
                                String responseJson = response.body();
                                ZenvaNiaProjectListResponse projectListResponse = new Gson().fromJson(responseJson, ZenvaNiaProjectListResponse.class);
                                // A response without a SUCCESS code or without a message leaves
                                // the local flag untouched and shows nothing.
                                if (!"SUCCESS".equalsIgnoreCase(projectListResponse.getMessageCode())
                                        || TextUtils.isEmpty(projectListResponse.getMessage())) {
                                    return;
                                }
                                SelneVioUtils.showToastMessage(context, projectListResponse.getMessage());
                                // The local flag is flipped with the same rule used for the
                                // request, and then only that row is redrawn.
                                project.setFavouriteFlag("F".equalsIgnoreCase(project.getFavouriteFlag()) ? "N" : "F");
                                adapter.notifyItemChanged(position);
                            }catch (Exception e){
                                SelneVioUtils.showToastMessage(context, context.getString(com.valmeza.android.mywork1610.R.string.ART_ERROR));
                            }
                        } else {
                            RSPProgressDialog.INSTANCE.stop(context);
                            SelneVioUtils.showToastMessage(context, context.getString(com.valmeza.android.mywork1610.R.string.ART_ERROR));
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        RSPProgressDialog.INSTANCE.stop(context);
                        SelneVioUtils.showToastMessage(context, context.getString(com.valmeza.android.mywork1610.R.string.ART_ERROR));
                    }
                });
    }

    /**
     * Removes every observer registered with this fragment as owner, which includes
     * projectsObserver.
     */
    private void stopObservingProjects() {
        ProjectsViewModel projectsViewModel = ViewModelProviders.of(this).get(ProjectsViewModel.class);
        projectsViewModel.getProjects().removeObservers(this);
    }

    /**
     * Creates a fresh receiver that reloads the list when a "store-work-update-event" broadcast
     * carries update-sw set to true. Any earlier receiver is unregistered first, so repeated
     * resumes do not stack receivers.
     */
    public void registerUpdateReceiver() {
        if (updateReceiver != null) {
            unregisterUpdateReceiver();
        }
        updateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getBooleanExtra("update-sw", false)) {
                    reloadWithFilter();
                }
            }
        };
        LocalBroadcastManager.getInstance(context)
                .registerReceiver(updateReceiver,
                        new IntentFilter("store-work-update-event"));
    }

    public void unregisterUpdateReceiver() {
        LocalBroadcastManager.getInstance(context)
                .unregisterReceiver(updateReceiver);
    }

    /**
     * The filter button shows the selected icon only while a filter is marked applied. The null
     * check covers calls made before the view is created.
     */
    private void updateFilterIcon() {
        RSPPulseFilter filter = RSPPulseFilter.getFilter("zenvania");
        if (filterButton != null) {
            if (filter != null && filter.isFilterApplied)
                filterButton.setImageResource(R.drawable.ic_action_filter_selected);
            else
                filterButton.setImageResource(R.drawable.ic_action_filter);
        }
    }

}

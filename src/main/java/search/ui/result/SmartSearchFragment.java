/*
 * Runs a search screen: a RecyclerView form edits a SearchCriteriaModel, SearchDataManager runs
 * the search, and the results open in a child fragment on tablets or in SmartSearchActivity on
 * phones. The form and the search share the filter named "smartSearch", which holds the date range
 * and any saved-filter values. Saved filters are loaded from EntityFilterFragment and new ones are
 * saved through a network call. onCreateView must run before onActivityCreated, because
 * populateCriteria needs recyclerView and filter. Paging reuses the searchReference returned by
 * the previous search, so a follow-up page depends on an earlier full search.
 */
package search.ui.result;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.drawer.DrawerPagerFragment;
import app.filter.entity.EntityFilterFragment;
import app.search.adapter.SearchFormAdapter;
import search.callback.SearchActionCallback;
import search.data.SearchDataManager;
import search.data.StoreSearchHelper;

import com.google.gson.reflect.TypeToken;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.components.api.UserSessionApi;
import com.valmeza.android.components.activities.BaseActivity;
import com.valmeza.android.components.activities.LandingActivity;
import com.valmeza.android.components.activities.RflxActivity;
import com.valmeza.android.components.activities.SelectEntityActivity;
import com.valmeza.android.components.activities.SmartSearchActivity;
import com.valmeza.android.selnevio.data.entities.PDAStoreDetails;
import com.valmeza.android.selnevio.model.filter.RSPPulseFilter;
import com.valmeza.android.selnevio.network.ServiceFactory;
import com.valmeza.android.selnevio.project.filter.model.SavedFilterModel;
import com.valmeza.android.selnevio.project.smartserach.models.SearchCriteriaModel;
import com.valmeza.android.selnevio.project.smartserach.models.SearchData;
import com.valmeza.android.selnevio.project.smartserach.models.SearchKey;
import com.valmeza.android.selnevio.project.smartserach.models.SearchParam;
import com.valmeza.android.selnevio.project.surveys.workers.SavedFilterWorker;
import com.valmeza.android.selnevio.utils.AppConstants;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.R;
import com.valmeza.android.utils.android.AndroidUtils;
import com.valmeza.android.utils.dialogs.RSPProgressDialog;
import com.valmeza.android.utils.highlight.HighlightDescriptor;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.storage.GlobalData;
import com.valmeza.android.utils.views.RSPSegmentedControl;
import com.valmeza.android.utils.views.recycler.dividers.ItemDivider;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Takes part in several callback contracts at once: button clicks, saved-filter selection from
 * EntityFilterFragment, paging and clear requests from SearchResultFragment, criteria changes from
 * the form adapter, and toolbar segment changes.
 */
public class SmartSearchFragment extends DrawerPagerFragment implements View.OnClickListener, EntityFilterFragment.FilterSelectedListener, SearchResultFragment.SearchResultListener, SearchActionCallback, RSPSegmentedControl.SegmentSelectListener {

    private static final String TAG = "b";
    private RecyclerView recyclerView;
    /**
     * Holds the form's current values and is shared with SearchFormAdapter through setCriteria. It
     * is created only in initCriteriaModel when null, or taken from GlobalData on restore, so most
     * methods check it for null first.
     */
    private SearchCriteriaModel criteriaModel;
    /**
     * Ordered rows of the form. Positions are found with indexOf on a new SearchKey of the same
     * number, and a result of -1 makes callers redraw the whole list instead.
     */
    private ArrayList<SearchKey> criteriaItems;
    /**
     * Set to the results title just before results are shown, and kept across state saves.
     */
    private String title;
    /**
     * Container inside the activity's toolbar that receives the segmented header; found in
     * onCreateView.
     */
    private LinearLayout headerContainer;
    /**
     * Index of the toolbar segment: 0 shows the form, any other value shows the saved-filter list.
     */
    private int selectedTab;
    /**
     * Stays null until addSegmentedHeader has run from onPrepareOptionsMenu.
     */
    private RSPSegmentedControl segmentedControl;
    /**
     * Shared filter fetched by name in onCreateView; it carries the date list and the values
     * copied in from a saved filter.
     */
    private RSPPulseFilter filter;
    /**
     * Makes the phone-side automatic search in setUserVisibleHint run at most once per fragment
     * instance.
     */
    private boolean hintShown = false;
    /**
     * Reference returned by the last successful search; fetchSearchData sends it back with
     * userAction N to get the next page.
     */
    private String searchReference;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        populateCriteria();
        if (context != null && AndroidUtils.isTab(context)) {
            if (savedInstanceState == null) {
                // Only on a tablet's first creation with a saved filter already applied does the
                // search start by itself; phones do this in setUserVisibleHint instead.
                if (filter.isFilterApplied) {
                    // The one-second delay lets the form finish setting up before the search
                    // starts. showProgress is true, which also lets fetchSearchData fall back to
                    // the filter's application.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            fetchSearchData(false, true);
                        }
                    }, 1000);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are acted on only when RESULT_OK; any other result code leaves the form
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            // Request 1111 comes from the store row's SelectEntityActivity. It may return a chosen
            // application as SEARCH_PARAM or a selected store list.
            if (requestCode == 1111) {
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    // SEARCH_PARAM is checked first, so a result carrying both keys is treated as
                    // an application choice.
                    if (bundle.containsKey("SEARCH_PARAM")) {
                        SearchParam param = (SearchParam) bundle.get("SEARCH_PARAM");
                        applySearchParam(param);
                    } else if (bundle.containsKey("SELECTED_STORE_LIST")) {
                        ArrayList storeList = (ArrayList) bundle.getSerializable("SELECTED_STORE_LIST");
                        // The store row is redrawn from the criteria model and the store helper,
                        // not from the returned list.
                        refreshStoreItem();
                    }
                }
            } else if (requestCode == 2222) {
                // Request 2222 carries FROM_DATE and TO_DATE.
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    Date fromDate = null;
                    Date toDate = null;
                    if (bundle != null) {
                        if (bundle.containsKey("FROM_DATE")) {
                            fromDate = (Date) bundle.getSerializable("FROM_DATE");
                        }
                        if (bundle.containsKey("TO_DATE")) {
                            toDate = (Date) bundle.getSerializable("TO_DATE");
                        }
                    }
                    // The range changes only when both dates came back; one date alone is ignored.
                    if (fromDate != null && toDate != null) {
                        setDateRange(fromDate, toDate);
                    }
                }
            } else if (requestCode == 3333) {
                // Request 3333 returns TAGS; the new tag text goes straight into the criteria
                // model.
                if (criteriaModel != null) {
                    String tag = data.getStringExtra("TAGS");
                    criteriaModel.setTagForSearch(tag);
                    if (recyclerView != null && recyclerView.getAdapter() != null) {
                        if (!SelneVioUtils.isListEmpty(criteriaItems)) {
                            // Redraws only row 103, the row refreshed after a tag change. If that
                            // row is missing the adapter is notified for the whole list, and with
                            // no rows at all refreshList posts the same notification.
                            int position = criteriaItems.indexOf(new SearchKey(103));
                            if (position != -1) {
                                recyclerView.getAdapter().notifyItemChanged(position);
                            } else {
                                recyclerView.getAdapter().notifyDataSetChanged();
                            }
                        } else {
                            refreshList();
                        }
                    }
                }
            } else if (requestCode == 4444) {
                // Request 4444 is the return from SmartSearchActivity, which clears the form and
                // any result fragment.
                resetSearch(true);
            }
        }
    }


    /**
     * appendData true requests the next page by searchReference with no progress dialog; false
     * starts a new search built from the form.
     */
    public void runSearch(boolean appendData) {
        fetchSearchData(appendData, false);
    }

    @Override
    public void clearFilterData() {
        resetSearch(true);
    }

    @Override
    public void getMoreData() {
        runSearch(true);
    }

    @Override
    public void onCriteriaChanged(int criteriaId, SearchCriteriaModel smartSearchCriteria) {
        RflxLoggerUtil INSTANCE = RflxLoggerUtil.INSTANCE;
        INSTANCE.d(TAG, "onCriteriaChanged");
        if (criteriaId == 101) {
            int position;
            try {
                if (!SelneVioUtils.isListEmpty(criteriaItems)) {
                    position = criteriaItems.indexOf(new SearchKey(107));
                    if (position != -1) {
                        refreshItemAt(position);
                        return;
                    }
                }
                refreshList();
            } catch (Exception e) {
                // Any failure while finding the row falls back to a full redraw, so the form still
                // shows the new values.
                refreshList();
                RflxLoggerUtil.INSTANCE.logException(TAG, e);
            }
        }
    }

    /**
     * Shows the saved-filter list once. An existing fragment with the same tag stops a second copy
     * from being added.
     */
    private void showFilterEntity() {
        FragmentManager fm = getChildFragmentManager();
        Fragment fragment = fm.findFragmentByTag("FilterEntityFragment");
        if (fragment == null) {
            // The fragment gets the arguments 5, "SEARCH" and an empty string, and is told which
            // filterId is current so it can mark it as selected.
            EntityFilterFragment mEntityFragment = EntityFilterFragment.newInstance(5, "SEARCH", "");
            if (mEntityFragment != null) {
                mEntityFragment.setSelectedFilterId(filter.filterId);
                fm.beginTransaction().replace((AndroidUtils.isTab(context) ? com.valmeza.android.mywork1610.R.id.main_content : R.id.container), mEntityFragment, "FilterEntityFragment").addToBackStack(null).commit();
                // Executing at once makes the new fragment findable by tag straight away, so a
                // quick second call still sees it and adds nothing.
                fm.executePendingTransactions();
            }
        }
    }

    /**
     * Undoes showFilterEntity by removing the fragment and popping the back-stack entry it added;
     * does nothing when the list is not shown.
     */
    public void hideFilterEntity() {
        FragmentManager fm = getChildFragmentManager();
        Fragment fragment = fm.findFragmentByTag("FilterEntityFragment");
        if (fragment != null) {
            fm.beginTransaction().remove(fragment).commit();
            // popBackStackImmediate keeps the back stack in step with the removal; without it a
            // later back press would pop an entry that no longer has a visible fragment.
            fm.popBackStackImmediate();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.valmeza.android.mywork1610.R.id.tvStore:
                // Opens entity selection with an empty STORE_LIST, so nothing is preselected; the
                // answer returns as request 1111.
                Intent intent = new Intent(context, SelectEntityActivity.class);
                intent.putExtra("TITLE", getString(R.string.SELECT_UNIT));
                intent.putExtra("STORE_LIST", new ArrayList(0));
                startActivityForResult(intent, 1111);
                break;
            case com.valmeza.android.mywork1610.R.id.savedFilterBtn:
                // Saving needs the same valid input as searching: text or tags present, and no
                // regex special characters in the text.
                if (validateSearchInput()) {
                    showSaveFilterDialog();
                }
                break;
            case com.valmeza.android.mywork1610.R.id.clear_button:
                resetSearch(true);
                break;
            case R.id.search_button:
                // A manual search clears filterId, so a later showFilterEntity passes an empty
                // selected id rather than the last saved filter.
                filter.filterId = "";
                runSearch(false);
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Turns on options-menu callbacks, so onPrepareOptionsMenu runs and builds the toolbar
        // header.
        setHasOptionsMenu(true);
        View smartSearchView = inflater.inflate(com.valmeza.android.mywork1610.R.layout.fragment_smart_search, container, false);
        View rootView = addIntoMainView(inflater, container, smartSearchView);
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).setupUI(rootView);
        }
        // Reaches into the host activity's toolbar, so the host must have a toolbar with a
        // customViewContainer child; otherwise this throws.
        headerContainer = ((Toolbar) ((Activity) context).findViewById(com.valmeza.android.mywork1610.R.id.toolbar)).findViewById(com.valmeza.android.mywork1610.R.id.customViewContainer);
        Button savedFilterBtn = rootView.findViewById(com.valmeza.android.mywork1610.R.id.savedFilterBtn);
        Button clearBtn = rootView.findViewById(com.valmeza.android.mywork1610.R.id.clear_button);
        Button searchBtn = rootView.findViewById(R.id.search_button);
        savedFilterBtn.setOnClickListener(this);
        clearBtn.setOnClickListener(this);
        searchBtn.setOnClickListener(this);
        recyclerView = rootView.findViewById(com.valmeza.android.mywork1610.R.id.smartSearchRv);
        recyclerView.addItemDecoration(new ItemDivider(context, com.valmeza.android.mywork1610.R.drawable.bg_diver));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The same named filter is fetched again in resetSearch, so changes made there and here go
        // to the filter under that name.
        filter = RSPPulseFilter.getFilter("smartSearch");
        return rootView;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        try {
            super.onPrepareOptionsMenu(menu);
            // A failure while building the header is only logged, so menu preparation still
            // completes.
            addSegmentedHeader();
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException(TAG, e);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        title = savedInstanceState.getString("title", title);
        selectedTab = savedInstanceState.getInt("selectedTab", 0);
        criteriaModel = (SearchCriteriaModel) savedInstanceState.getSerializable("searchCriteria");
        // onSaveInstanceState stores the model in GlobalData, not in the bundle, so this lookup is
        // what normally brings it back.
        if(GlobalData.getInstance().containsKey("searchCriteria")) {
            criteriaModel = GlobalData.getInstance().get("searchCriteria", new TypeToken<SearchCriteriaModel>() {}.getType());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("title", title);
        outState.putInt("selectedTab", selectedTab);
        GlobalData.getInstance().put("searchCriteria", criteriaModel);
    }

    @Override
    public void onSegmentSelected(int i, RSPSegmentedControl.SegmentButton segmentButton) {
        selectedTab = i;
        if (selectedTab == 0) {
            hideFilterEntity();
        } else {
            showFilterEntity();
        }
    }

    @Override
    public void selectedFilter(SavedFilterModel savedFilterModel) {
        if (savedFilterModel != null) {
            // Hiding before resetSearch means the list fragment is already gone when the result
            // fragment is looked up and removed.
            hideFilterEntity();
            resetSearch(true);
            applyFilter(savedFilterModel);
            applySavedFilterState();
            segmentedControl.setSelection(0);
            if (!savedFilterModel.isDelete()) {
                runSearch(false);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !hintShown) {
            // hintShown is set only when a search is actually scheduled, so becoming visible
            // without a saved filter leaves the one-time search available.
            if (context != null && !AndroidUtils.isTab((context)) && filter.isFilterApplied) {
                hintShown = true;
                // The 200 ms delay lets the page finish showing before the search runs.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        runSearch(false);
                    }
                }, 200);
            }
        }
    }

    @Override
    public void onActivityResultHandled(int requestCode, int resultCode, Intent data) {
        startActivityForResult(data, resultCode);
    }

    /**
     * Title and icon are set straight on the instance. The arguments bundle stays empty, so
     * neither is kept in the arguments.
     */
    public static SmartSearchFragment newInstance(String title, int Id) {
        SmartSearchFragment smartSearchFragment = new SmartSearchFragment();
        Bundle args = new Bundle();
        smartSearchFragment.setTitle(title);
        smartSearchFragment.setIcon(Id);
        smartSearchFragment.setArguments(args);
        return smartSearchFragment;
    }


    /**
     * Rebuilds the shared filter from a saved filter. It resets the filter, then SavedFilterWorker
     * applies the saved values. Unless the saved filter is a delete, dates and stores are also
     * applied and the filter is marked as applied.
     */
    private void applyFilter(SavedFilterModel savedFilter) {
        filter.resetFilter();
        SavedFilterWorker savedFilterWorker = new SavedFilterWorker(context, filter, savedFilter, null);
        savedFilterWorker.applySavedFilters();
        if (!savedFilter.isDelete()) {
            if (!TextUtils.isEmpty(savedFilter.getStartDate()) && !TextUtils.isEmpty(savedFilter.getEndDate())) {
                // Saved dates are parsed with the session's own date format, the same one
                // buildFilterQuery uses to write them.
                SimpleDateFormat sdf = new SimpleDateFormat(RSPSession.getInstance().getDateFormat(), Locale.getDefault());
                Date startDate = null;
                Date endDate = null;
                try {
                    startDate = sdf.parse(savedFilter.getStartDate());
                    endDate = sdf.parse(savedFilter.getEndDate());
                } catch (Exception e) {
                    RflxLoggerUtil.INSTANCE.logException(TAG, e);
                }
                // If either parse fails the exception is only logged, one date stays null, and the
                // current date range is kept.
                if (startDate != null && endDate != null) {
                    setDateRange(startDate, endDate);
                }
            }
            // Marks stores as not synced before updateStoreIds, so the saved store selection is
            // taken up again.
            if (!TextUtils.isEmpty(savedFilter.getSelectedStoreString())) {
                new StoreSearchHelper().setStoresSynced(false);
                (new StoreSearchHelper()).updateStoreIds(savedFilter.getSelectedStoreString(), true);
            }
            // This flag controls applySavedFilterState and both automatic searches; a deleted
            // saved filter leaves it as resetFilter set it.
            filter.isFilterApplied = true;
        }
    }

    /**
     * Replaces the filter's dates with every date string from start to end and then redraws the
     * date row. fetchSearchData later sends only the first and last entries.
     */
    private void setDateRange(Date startDate, Date endDate) {
        filter.filterDates = new ArrayList<>(SelneVioUtils.getDateStringsBetween(startDate, endDate));
        refreshDateRange();
    }

    /**
     * Choosing an application also sets that application's categories as the choices. Rows
     * 101 and 107 are redrawn together, or the whole list when either is missing. Nothing happens
     * before criteriaModel exists.
     */
    private void applySearchParam(SearchParam category) {
        if (criteriaModel != null) {
            criteriaModel.setSelectedApplication(category);
            criteriaModel.setApplicationCategory(category.getCategory());
            // The adapter must be a SearchFormAdapter to receive the new model; any other adapter
            // leaves the rows untouched.
            if (recyclerView != null && recyclerView.getAdapter() != null && recyclerView.getAdapter() instanceof SearchFormAdapter) {
                ((SearchFormAdapter) recyclerView.getAdapter()).setCriteria(criteriaModel);
                if (!SelneVioUtils.isListEmpty(criteriaItems)) {
                    int appIndex = criteriaItems.indexOf(new SearchKey(101));
                    int eventPosition = criteriaItems.indexOf(new SearchKey(107));
                    if (appIndex != -1 && eventPosition != -1) {
                        refreshItemAt(appIndex);
                        refreshItemAt(eventPosition);
                        return;
                    }
                }
                refreshList();
            }
        }
    }


    /**
     * The dialog returns the entered name as the tag of the clicked view. A null or non-String tag
     * saves nothing.
     */
    private void showSaveFilterDialog() {
        SelneVioUtils.showInputDialog(context, getString(R.string.SAVING_FILTER_TITLE), getString(R.string.ENTER_FILTER_NAME), new View.OnClickListener() {
            public void onClick(View view) {
                if (view.getTag() != null) {
                    // Hiding the keyboard is delayed 200 ms so the dialog can close first.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            ((RflxActivity) context).hideSoftKeyboard();
                        }
                    }, 200);
                    Object tag = view.getTag();
                    if (tag instanceof String) {
                        saveFilter((String) tag);
                    }
                }
            }
        });
    }

    /**
     * Posts the current criteria as a named filter in the "SEARCH" module, with the session's ids
     * and an empty extra map. A progress dialog shows while the call runs.
     */
    private void saveFilter(String filterName) {
        String filterData = buildFilterQuery();
        if (TextUtils.isEmpty(filterData)) {
            SelneVioUtils.showConfirmDialog(context, getString(com.valmeza.android.mywork1610.R.string.ERROR), getString(R.string.FILTER_SELECT_OPTIONS), getString(com.valmeza.android.mywork1610.R.string.OK), null, null, null, false);
            return;
        }
        RSPProgressDialog.INSTANCE.show(context);
        // The call is asynchronous; its result is handled only in the callbacks below.
        UserSessionApi api = ServiceFactory.INSTANCE.createService(context, UserSessionApi.class);
        Call < String > call = api.
        saveFilter (RSPSession.getInstance().getAuthToken(), filterName, filterData, String.valueOf(RSPSession.getInstance().getOrgLevel()), "SEARCH", RSPSession.getInstance().getUserId(), RSPSession.getInstance().getDomainId(), RSPSession.getInstance().getUserId(), RSPSession.getInstance().getUnitId(), RSPSession.getInstance().getDeptId(), new HashMap < String, String > ());
        call.enqueue(new
        Callback < String > () {
            // A network failure closes the progress dialog and is logged, with no message to the
            // user.
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                RSPProgressDialog.INSTANCE.stop(context);
                RflxLoggerUtil.INSTANCE.logException(TAG, t);
            }

            // The dialog is stopped before the isAdded check, so it closes even when the fragment
            // has already left the screen.
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                RSPProgressDialog.INSTANCE.stop(context);
                if (!isAdded()) return;
                String body = response.body();
                if (!TextUtils.isEmpty(body)) {
                    // On success the tab switches to the saved-filter list 200 ms after the toast,
                    // so the new entry can be seen.
                    if (body.contains(AppConstants.statusOk)) {
                        SelneVioUtils.showToastMessage(context, getString(R.string.FILTER_SAVED_SUCCESS_MSG));
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                segmentedControl.setSelection(1);
                                showFilterEntity();
                            }
                        }, 200);
                    } else {
                        // Any other body is shown from just past its last '|': "ERR|Name taken"
                        // shows "Name taken". With no '|', lastIndexOf gives -1 and the whole body
                        // is shown.
                        int startIndex = body.lastIndexOf("|");
                        SelneVioUtils.showToastMessage(context, body.substring(startIndex + 1));
                    }
                } else {
                    // A null or empty body gets a generic error toast.
                    SelneVioUtils.showToastMessage(context, getString(com.valmeza.android.mywork1610.R.string.ART_ERROR));
                }
            }

        });
    }


    /**
     * Two request shapes exist. A new search sends the full criteria; a page request sends only
     * userAction N and the stored searchReference. The host context must be an activity of the
     * type cast here, or hiding the keyboard throws.
     */
    public void fetchSearchData(final boolean byReference, boolean showProgress) {
        ((RflxActivity) context).hideSoftKeyboard();
        // With no criteria model nothing is sent. A failed validation shows a toast and also sends
        // nothing.
        if (criteriaModel != null) {
            String searchText = criteriaModel.getTextForSearch();
            String searchTags = criteriaModel.getTagForSearch();
            if (validateSearchInput()) {
                HashMap < String, String > searchParams = new HashMap < String, String > (0);
                // A copy is taken, so later changes to the filter's dates cannot change this
                // request.
                List < String > dates = new ArrayList<>(filter.filterDates);
                // A page request skips all of this; the server works out the rest from
                // searchReference.
                if (!byReference) {
                    searchParams.put("profileId", RSPSession.getInstance().getProfileId());
                    searchParams.put("startDate", dates.get(0));
                    searchParams.put("endDate", dates.get(dates.size() - 1));
                    searchParams.put("storeId", RSPSession.getInstance().getUnitId());
                    searchParams.put("timeZoneLong", RSPSession.getInstance().getTimeZoneLong());
                    searchParams.put("type", RSPSession.getInstance().getUnitCategory());
                    searchParams.put("userId", RSPSession.getInstance().getUserId());
                    searchParams.put("deptId", RSPSession.getInstance().getDeptId());
                    searchParams.put("orgLevel", RSPSession.getInstance().getUnitOrgLevel());
                    if (!TextUtils.isEmpty(searchText)) {
                        searchParams.put("searchData", searchText);
                    }
                    if (!TextUtils.isEmpty(searchTags)) {
                        searchParams.put("tags", searchTags);
                    }
                    searchParams.put("ignoreCase", criteriaModel.isIgnoreCase() ? "Y" : "N");
                    // Pages hold 30 records, and userAction A marks the start of a new search.
                    searchParams.put("noOfRecords", "30");
                    searchParams.put("userAction", "A");
                    if (!TextUtils.isEmpty(SelneVioUtils.getDepartmentCode())) {
                        searchParams.put("viewType", SelneVioUtils.getDepartmentCode());
                    }
                    // The language parameter always starts with "-1," and then the session
                    // language code.
                    searchParams.put("langCode", "-1," + RSPSession.getInstance().getLangCode());
                    // An application picked in the form comes first. The saved filter's
                    // application is used only on the showProgress path, which the tablet's
                    // automatic search takes.
                    if (criteriaModel.getSelectedApplication() != null) {
                        String applicationKey = criteriaModel.getSelectedApplication().getKey();
                        searchParams.put("applicationId", applicationKey);
                    } else if (showProgress && filter.isFilterApplied && !TextUtils.isEmpty(filter.searchApplication)) {
                        String applicationKey = filter.searchApplication;
                        searchParams.put("applicationId", applicationKey);
                    }

                    // Category keys are joined with commas and the last comma is cut off: keys X
                    // and Y build "X,Y," and send "X,Y". The value goes out as both category and
                    // searchCategory.
                    ArrayList < SearchParam > categories = new ArrayList < SearchParam > (criteriaModel.getSelectedCategory());
                    if (categories.size() > 0) {
                        StringBuilder builder = new StringBuilder();
                        for (int i = 0; i < categories.size(); i++) {
                            builder.append(categories.get(i).getKey()).append(",");
                        }
                        searchParams.put("category", builder.substring(0, builder.length() - 1));
                        searchParams.put("searchCategory", builder.substring(0, builder.length() - 1));
                    }
                } else {
                    searchParams.put("userAction", "N");
                    searchParams.put("searchReference", searchReference);
                }
                // Only the automatic tablet search shows the progress dialog; stopProgress is
                // still called in every callback.
                if (showProgress) {
                    showProgress("");
                }
                SearchDataManager.getInstance().getSearchData(context, byReference, showProgress, searchParams, new SearchDataManager.SearchCallback() {
                    @Override
                    public void success(List < SearchData > searchData, String reference) {
                        stopProgress();
                        searchReference = reference;
                        if (searchData != null) {
                            // A new search opens a fresh result view; a page request appends to
                            // the existing SearchResultFragment, and if none is found the page is
                            // dropped.
                            if (!byReference) {
                                showResults(searchData);
                            } else {
                                try {
                                    SearchResultFragment searchResultFragment = (SearchResultFragment) getChildFragmentManager().findFragmentByTag("SearchResultFragment");
                                    if (searchResultFragment != null) {
                                        searchResultFragment.appendResults(searchData, searchReference);
                                    }
                                } catch (Exception e) {
                                    RflxLoggerUtil.INSTANCE.logException(TAG, e);
                                }
                            }
                        } else {
                            // No data: the result fragment's paging spinner is hidden and a toast
                            // explains there is nothing to show.
                            SearchResultFragment searchResultFragment = (SearchResultFragment) getChildFragmentManager().findFragmentByTag("SearchResultFragment");
                            if (searchResultFragment != null) {
                                searchResultFragment.progressBar.setVisibility(View.GONE);
                            }
                            SelneVioUtils.showToastMessage(context, context.getString(R.string.NO_DATA_MSG));
                        }
                    }

                    @Override
                    public void failure() {
                        stopProgress();
                        SearchResultFragment searchResultFragment = (SearchResultFragment) getChildFragmentManager().findFragmentByTag("SearchResultFragment");
                        if (searchResultFragment != null) {
                            searchResultFragment.appendResults(null, searchReference);
                        }
                    }
                });
            }
        }
    }

    /**
     * The highlight is updated before the results appear. On a tablet the results replace the
     * child container. On a phone SmartSearchActivity is started with request 4444, and returning
     * from it resets the search in onActivityResult. Without a selected application the results
     * get no category, as on the phone. Any exception is only logged.
     */
    private void showSearchResults(List < SearchData > mSearchedResults, String searchingValue) {
        try {
            // Highlighting is set before the results are built, so they draw with the current
            // search value and case setting.
            HighlightDescriptor.INSTANCE.update(searchingValue, criteriaModel.isIgnoreCase(), 1);
            boolean showTabUI = AndroidUtils.isTab(context);
            if (showTabUI) {
                SearchResultFragment fragment = SearchResultFragment.newInstance(title, mSearchedResults, criteriaModel.getSelectedApplication() != null ? criteriaModel.getSelectedApplication().getCategory() : null, searchingValue, searchReference, criteriaModel.isIgnoreCase(), !TextUtils.isEmpty(criteriaModel.getTextForSearch()), !TextUtils.isEmpty(criteriaModel.getTagForSearch()));
                // A new results fragment replaces R.id.container each time, under the tag that the
                // paging and reset code look up.
                getChildFragmentManager().beginTransaction().replace(R.id.container, fragment, "SearchResultFragment").commit();
            } else {
                Intent intent = new Intent(context, SmartSearchActivity.class);
                intent.putExtra("selectedApplication", criteriaModel.getSelectedApplication());
                intent.putExtra("isIgnore", criteriaModel.isIgnoreCase());
                intent.putExtra("hasEventTags", !TextUtils.isEmpty(criteriaModel.getTagForSearch()));
                intent.putExtra("hasSearchText", !TextUtils.isEmpty(criteriaModel.getTextForSearch()));
                intent.putExtra("searchReference", searchReference);
                intent.putExtra("searchTxt", searchingValue);
                // The results are not put in the intent; the activity gets the searchReference and
                // flags instead.
                intent.putExtra("searchData", "");
                startActivityForResult(intent, 4444);
            }

        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException(TAG, e);
        }
    }

    /**
     * Picks the text to highlight and sets the results title before handing over to
     * showSearchResults.
     */
    private void showResults(List < SearchData > mSearchResults) {
        // The search callback can arrive after the fragment has left its activity; getString would
        // then throw, so the results are dropped.
        if (!isAdded()) return;
        // Search text comes first; when it is empty the tags are highlighted instead.
        CharSequence searchTxt = criteriaModel.getTextForSearch();
        if (TextUtils.isEmpty(searchTxt)) {
            searchTxt = criteriaModel.getTagForSearch();
        }
        title = getString(R.string.SEARCH_RESULTS);
        showSearchResults(mSearchResults, (String) searchTxt);
    }


    /**
     * Posting delays the notify to a later main-loop pass, because RecyclerView throws
     * IllegalStateException when notified while it computes layout. That can happen when a change
     * comes from inside an adapter callback.
     */
    private void refreshItemAt(int position) {
        new Handler().post(new Runnable() {
            public void run() {
                if (recyclerView != null && recyclerView.getAdapter() != null) {
                    try {
                        recyclerView.getAdapter().notifyItemChanged(position);
                    } catch (Exception e) {
                        RflxLoggerUtil.INSTANCE.logException(TAG, e);
                    }
                }
            }
        });
    }

    /**
     * Posted for the same reason as refreshItemAt; any failure while notifying is only logged.
     */
    private void refreshList() {
        new Handler().post(new Runnable() {
            public void run() {
                if (recyclerView != null && recyclerView.getAdapter() != null) {
                    try {
                        recyclerView.getAdapter().notifyDataSetChanged();
                    } catch (Exception e) {
                        RflxLoggerUtil.INSTANCE.logException(TAG, e);
                    }
                }
            }
        });
    }

    /**
     * Builds the model first, then the row list, then the adapter, so the adapter never sees a
     * null model.
     */
    private void populateCriteria() {
        initCriteriaModel();
        // Rows of the search form, keyed by their item view type
        criteriaItems = new ArrayList<>(0);
        criteriaItems.add(new SearchKey(101));
        criteriaItems.add(new SearchKey(102));
        criteriaItems.add(new SearchKey(103));
        criteriaItems.add(new SearchKey(104));
        criteriaItems.add(new SearchKey(105));
        criteriaItems.add(new SearchKey(106));
        // Row type 105 appears more than once; this copy and the store copy carry a caption text,
        // and the first has none.
        criteriaItems.add(new SearchKey(105, "\n" + getString(R.string.SEARCH_CATEGORY)));
        criteriaItems.add(new SearchKey(107));
        // Store rows are added only when the unit category is not "S" in any case. Without them
        // row 108 is absent and refreshStoreItem redraws the whole list.
        if (!"S".equalsIgnoreCase(RSPSession.getInstance().getUnitCategory())) {
            criteriaItems.add(new SearchKey(105, getString(R.string.STORE)));
            criteriaItems.add(new SearchKey(108));
        }
        // The fragment is passed as the adapter's callback, which is how onCriteriaChanged and the
        // tvStore clicks reach it.
        recyclerView.setAdapter(new SearchFormAdapter(criteriaItems, criteriaModel, this));
        // A pool limit of 0 means views of type 103 are never reused; each one is created anew.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(103, 0);
    }

    private void initCriteriaModel() {
        // Runs only when no model exists, so a model restored from GlobalData keeps its values.
        if (criteriaModel == null) {
            criteriaModel = new SearchCriteriaModel();
            criteriaModel.setDateRange(new ArrayList<>(filter.filterDates));
            // With a list under key "38", its first entry becomes the default application and its
            // categories become the choices.
            ArrayList < SearchParam > categories = GlobalData.getInstance().get("38", new TypeToken<ArrayList<SearchParam>>() {
            }.getType());
            if (categories != null) {
                criteriaModel.setSelectedApplication(categories.get(0));
                criteriaModel.setApplicationCategory(criteriaModel.getSelectedApplication().getCategory());
                criteriaModel.setSelectedCategory(criteriaModel.getSelectedCategory());
            }
            // Saved-filter values are copied last, so they replace the defaults set above.
            applySavedFilterState();
        }
    }

    /**
     * Copies the shared filter into the criteria model, and only when the filter is marked as
     * applied. Empty fields leave the model's current values in place.
     */
    private void applySavedFilterState() {
        if (filter.isFilterApplied) {
            if (!TextUtils.isEmpty(filter.filterSearch)) {
                criteriaModel.setTextForSearch(filter.filterSearch);
            }
            if (!TextUtils.isEmpty(filter.smartSearchTag)) {
                criteriaModel.setTagForSearch(filter.smartSearchTag);
            }
            // "Y" in any case turns ignore-case on; any other non-empty value turns it off.
            if (!TextUtils.isEmpty(filter.caseSensitive)) {
                criteriaModel.setIgnoreCase("Y".equalsIgnoreCase(filter.caseSensitive));
            }
            if (!TextUtils.isEmpty(filter.smartSearchCategory)) {
                HashSet < SearchParam > selectedCategory = new HashSet < SearchParam > (0);
                // Builds a new set from the comma list, so "A,B" becomes two SearchParam entries
                // and replaces the old selection.
                String[] catArr = filter.smartSearchCategory.split(",");
                if (catArr.length > 0) {
                    selectedCategory.clear();
                    for (String cat : catArr) {
                        selectedCategory.add(new SearchParam(cat));
                    }
                    criteriaModel.setSelectedCategory(selectedCategory);
                }
            }
            ArrayList < SearchParam > categories = GlobalData.getInstance().get("38", new TypeToken<ArrayList<SearchParam>>() {
            }.getType());
            // The saved application key is looked up in the "38" list, and a matching entry also
            // resets the category choices through applySearchParam. A key with no match is
            // ignored.
            if (!TextUtils.isEmpty(filter.searchApplication) && !SelneVioUtils.isListEmpty(categories)) {
                int index = categories.indexOf(new SearchParam(filter.searchApplication));
                if (index != -1) {
                    applySearchParam(categories.get(index));
                }
            }
            // The saved stores arrive as a comma list and are marked selected in the store helper.
            if (!TextUtils.isEmpty(filter.selectedStoreString)) {
                List < String > selectedStores = Arrays.asList(filter.selectedStoreString.split(","));
                if (!SelneVioUtils.isListEmpty(selectedStores)) {
                    StoreSearchHelper helper = new StoreSearchHelper();
                    // Clearing the synced flag comes before the status update, as in applyFilter.
                    helper.setStoresSynced(false);
                    helper.updateStoreStatus(true, selectedStores);
                    refreshStoreItem();
                }
            }
        }
    }

    /**
     * Gives the adapter the current model, then redraws row 108, or the whole list when that row
     * does not exist.
     */
    private void refreshStoreItem() {
        if (recyclerView != null && recyclerView.getAdapter() != null && recyclerView.getAdapter() instanceof SearchFormAdapter) {
            ((SearchFormAdapter) recyclerView.getAdapter()).setCriteria(criteriaModel);
            if (!SelneVioUtils.isListEmpty(criteriaItems)) {
                int storePosition = criteriaItems.indexOf(new SearchKey(108));
                if (storePosition != -1) {
                    refreshItemAt(storePosition);
                    return;
                }
            }
            refreshList();
        }
    }

    /**
     * Keeps the model's dates in step with the shared filter. The copy happens even when no
     * adapter is attached yet.
     */
    private void refreshDateRange() {
        // A copy is used, so later changes to the filter's list do not reach the model until this
        // runs again.
        criteriaModel.setDateRange(new ArrayList<>(filter.filterDates));
        if (recyclerView != null && recyclerView.getAdapter() != null && recyclerView.getAdapter() instanceof SearchFormAdapter) {
            ((SearchFormAdapter) recyclerView.getAdapter()).setCriteria(criteriaModel);
            if (!SelneVioUtils.isListEmpty(criteriaItems)) {
                int dateRangePos = criteriaItems.indexOf(new SearchKey(106));
                if (dateRangePos != -1) {
                    refreshItemAt(dateRangePos);
                    return;
                }
            }
            refreshList();
        }
    }

    private boolean validateSearchInput() {
        // A null model passes; fetchSearchData checks for it separately.
        if (criteriaModel != null) {
            String searchTxt = criteriaModel.getTextForSearch();
            String searchTag = criteriaModel.getTagForSearch();
            // Text or tags must be present. Special regex characters are checked only in the text,
            // never in the tags.
            if (TextUtils.isEmpty(searchTxt) && TextUtils.isEmpty(searchTag)) {
                SelneVioUtils.showToastMessage(context, getString((R.string.VALID_SEARCH_TXT)));
                return false;
            } else if (SelneVioUtils.containsRegexSpecialChars(searchTxt)) {
                SelneVioUtils.showToastMessage(context, getString((R.string.ART_CHARACTER_ALERT)));
                return false;
            }
        }
        return true;
    }

    // Saved filter descriptor, written as "KEY:value;" pairs
    private String buildFilterQuery() {
        // With text "abc", no tags and case not ignored, the query starts
        // "FT:abc;HT:Y;IC:N;SPECAL:Y;" followed by FD and TD. HT, IC and SPECAL are written every
        // time.
        StringBuilder query = new StringBuilder(0);
        if (!TextUtils.isEmpty(criteriaModel.getTextForSearch())) {
            query.append("FT:");
            query.append(criteriaModel.getTextForSearch());
            query.append(";");
        }
        query.append("HT:");
        query.append("Y");
        query.append(";");
        if (!TextUtils.isEmpty(criteriaModel.getTagForSearch())) {
            query.append("TAGS:");
            query.append(criteriaModel.getTagForSearch());
            query.append(";");
        }
        query.append("IC:");
        query.append(criteriaModel.isIgnoreCase() ? "Y" : "N");
        query.append(";");
        // Model dates are first read strictly as yyyyMMdd and then written in the session's date
        // format, which applyFilter uses to read them back.
        SimpleDateFormat rspSdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        rspSdf.setLenient(false);
        SimpleDateFormat sdf = new SimpleDateFormat(RSPSession.getInstance().getDateFormat(), Locale.getDefault());
        query.append("SPECAL:").append("Y").append(";");
        try {
            query.append("FD:");
            query.append(sdf.format(rspSdf.parse(criteriaModel.getStartDate())));
            query.append(";");
            query.append("TD:");
            query.append(sdf.format(rspSdf.parse(criteriaModel.getEndDate())));
            query.append(";");
        } catch (ParseException e) {
            // Dates may also be stored as epoch milliseconds
            query.append("FD:");
            query.append(sdf.format(Long.parseLong(criteriaModel.getStartDate())));
            query.append(";");
            query.append("TD:");
            query.append(sdf.format(Long.parseLong(criteriaModel.getEndDate())));
            query.append(";");
            e.printStackTrace();
        }
        if (criteriaModel.getSelectedApplication() != null) {
            query.append("AP:");
            query.append(criteriaModel.getSelectedApplication().getKey());
            query.append(";");
        }
        if (!SelneVioUtils.isSetEmpty(criteriaModel.getSelectedCategory())) {
            // The set's text form is stripped of quotes and spaces before it is stored under CAT.
            String strTaskCategories = SelneVioUtils.stripQuotes(criteriaModel.getSelectedCategory().toString()).replaceAll(" ", "");
            query.append("CAT:");
            query.append(strTaskCategories);
            query.append(";");
        }
        // Only stores the helper returns for true are written. A store with id 12, org level 3 and
        // name Main becomes "12##3##12-Main^", and the entries are joined with no separator.
        List < PDAStoreDetails > mStoreDetails = StoreSearchHelper.getStoreDetails(true);
        if (!SelneVioUtils.isListEmpty(mStoreDetails)) {
            StringBuilder selectedStores = new StringBuilder(0);
            for (PDAStoreDetails storeDetails : mStoreDetails) {
                selectedStores.append(String.format("%s##%s##%s-%s^", storeDetails.getEntityId(), storeDetails.getOrgLevel(), storeDetails.getEntityId(), storeDetails.getUnitName()));
            }
            query.append("TC:");
            query.append(selectedStores.toString());
            query.append(";");
        }
        return query.toString();
    }

    /**
     * clearData true empties highlights, the model, the shared filter and the store choice, and
     * sets the dates back to the default. Then the result view closes whether or not clearData is
     * set.
     */
    private void resetSearch(boolean clearData) {
        if (clearData) {
            HighlightDescriptor.INSTANCE.clearAll();
            criteriaModel.reset();
            try {
                RSPPulseFilter.getFilter("smartSearch").resetFilter();
                // The default range covers the number of days stored under "SS103", else under
                // "50", else 7.
                RSPPulseFilter.getFilter("smartSearch").filterDates = SelneVioUtils.getLastDaysFormatted(new Date(), GlobalData.getInstance().getInt("SS103", GlobalData.getInstance().getInt("50", 7)));
                refreshDateRange();
            } catch (Exception e) {
                RflxLoggerUtil.INSTANCE.logException(TAG, e);
            }
            // Stores are marked not synced so the cleared selection is read again, then both the
            // store row and the whole list are redrawn.
            new StoreSearchHelper().setStoresSynced(false);
            refreshStoreItem();
            refreshList();
        }
        Fragment fragment = getChildFragmentManager().findFragmentByTag("SearchResultFragment");
        if (fragment instanceof SearchResultFragment) {
            // A pop listener on the result fragment takes priority and pops it by tag; the direct
            // removal below is then skipped.
            LandingActivity.PopListener popListener = ((SearchResultFragment) fragment).popListener;
            if (popListener != null) {
                popListener.popStack("SearchResultFragment");
                return;
            }
        }
        // Without a listener the fragment is removed only on a tablet; on a phone it stays where
        // it is.
        if (fragment instanceof SearchResultFragment) {
            if (AndroidUtils.isTab(context)) {
                getChildFragmentManager().beginTransaction().remove(fragment).commit();
            }
        }
    }

    /**
     * Rebuilds the toolbar header: a segmented control with a search tab and a saved-filter tab,
     * with this fragment as its listener.
     */
    private void addSegmentedHeader() {
        if (headerContainer != null && context != null) {
            // Old views are removed first, because this runs on every menu preparation and would
            // otherwise stack headers.
            headerContainer.removeAllViews();
            View segmentedView = LayoutInflater.from(context).inflate(com.valmeza.android.mywork1610.R.layout.smart_search_header, headerContainer, false);
            // -1 and -2 are the platform's MATCH_PARENT and WRAP_CONTENT, so the header fills the
            // toolbar's width.
            segmentedView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
            headerContainer.addView(segmentedView);
            segmentedControl = segmentedView.findViewById(com.valmeza.android.mywork1610.R.id.segmentedControl);
            segmentedControl.setSegmentSelectListener(this);
            List < RSPSegmentedControl.SegmentButton > buttonList = new ArrayList <> ();
            // The checked state comes from selectedTab, so a restored tab is shown selected.
            buttonList.add(RSPSegmentedControl.Companion.getButton(getString((R.string.SMART_SERACH)), 0, selectedTab == 0));
            buttonList.add(RSPSegmentedControl.Companion.getButton(getString((R.string.SAVED_FILTER)), 1, selectedTab == 1));
            segmentedControl.setButtons(buttonList);
            // initMenu gets the new header view after the buttons are in place.
            initMenu(segmentedView);
        }
    }

}

/*
 * Shows search results in a paged list with an empty-state text and a bar for a saved filter.
 * newInstance stores the results, params and flags directly on the fragment, and onCreateView
 * binds the views and the scroll listener. onActivityCreated shows the results it was given, or,
 * after recreation, reloads stored results through SearchDataManager.retrieveData. Scrolling down
 * to the last fully visible row asks the listener (the parent fragment or host activity) for one
 * more page, and appendResults re-enables the next request. Tapping a row opens a feed cluster
 * screen for feed results and passes all other results to FormManager.
 */
package search.ui.result;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.search.adapter.BaseSearchAdapter;
import com.valmeza.android.components.activities.LandingActivity;
import com.valmeza.android.components.activities.PulseClusterActivity;
import com.valmeza.android.components.activities.RflxActivity;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.model.filter.RSPPulseFilter;
import com.valmeza.android.selnevio.project.smartserach.models.SearchData;
import com.valmeza.android.selnevio.project.smartserach.models.SearchParam;
import com.valmeza.android.selnevio.project.surveys.responder.FormManager;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.base.PagerFragment;
import com.valmeza.android.utils.storage.GlobalData;
import com.valmeza.android.utils.views.RSPTextView;
import com.valmeza.android.utils.views.recycler.dividers.ItemDivider;
import search.data.SearchDataManager;

import java.util.ArrayList;
import java.util.List;

public class SearchResultFragment extends PagerFragment {
    RecyclerView resultList;
    ArrayList<SearchData> searchResults;
    ArrayList<SearchParam> searchParams;
    @Nullable
    String searchKey;
    public LandingActivity.PopListener popListener;
    boolean ignoreCase;
    public ProgressBar progressBar;
    private SearchResultListener listener;
    private String searchText;
    private BaseSearchAdapter adapter;
    private RSPTextView emptyView;
    private LinearLayoutManager layoutManager;
    /**
     * Running sum of every vertical scroll delta.
     */
    private int scrollOffset;
    /**
     * Blocks further page requests once one is sent; appendResults sets it back to true.
     */
    private boolean canLoadMore = true;
    private boolean hasEventTags;
    private boolean hasSearchText;
    /**
     * Taken from the first result's feed key and kept across recreation through GlobalData rather
     * than the bundle.
     */
    private boolean forFeeds;
    private RelativeLayout filterLayout;
    private TextView savedFilterName;
    private ImageView eraseFilter;

    /**
     * The arguments bundle stays empty; all values go through setters, so after recreation they
     * come back only through onRestoreInstanceState and the stored-data reload.
     */
    public static SearchResultFragment newInstance(String title, List<SearchData> list,
                                                   ArrayList<SearchParam> searchParams, @Nullable String searchKey,
                                                   String searchText,
                                                   boolean ignoreCase, boolean hasSearchText, boolean hasEventTags) {
        Bundle args = new Bundle();
        SearchResultFragment fragment = new SearchResultFragment();
        fragment.setArguments(args);
        fragment.setTitle(title);
        fragment.setSearchData(list);
        fragment.setSearchParams(searchParams);
        fragment.setSearchKey(searchKey);
        fragment.setSearchText(searchText);
        fragment.setIgnoreCase(ignoreCase);
        fragment.setHasEventTags(hasEventTags);
        fragment.setHasSearchText(hasSearchText);
        // Only the first result decides forFeeds; for an empty or null list it stays false.
        if (!SelneVioUtils.isListEmpty(list)) {
            fragment.setForFeeds(list.get(0).hasFeedKey());
        }
        return fragment;
    }

    /**
     * Needs the views bound in onCreateView; a non-empty list also rebuilds the adapter.
     */
    private void updateVisibility() {
        if (!SelneVioUtils.isListEmpty(searchResults)) {
            emptyView.setVisibility(View.GONE);
            resultList.setVisibility(View.VISIBLE);
            setupAdapter(searchResults);
        } else {
            resultList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void setupFilterBar(){
        RSPPulseFilter rspPulseFilter = RSPPulseFilter.getFilter("smartSearch");
        // The bar shows only when a filter is applied and both its id and name are non-empty; the
        // erase icon hands clearing to the listener.
        if(rspPulseFilter.isFilterApplied && !TextUtils.isEmpty(rspPulseFilter.filterId)
                && !TextUtils.isEmpty(rspPulseFilter.filterName)){
            filterLayout.setVisibility(View.VISIBLE);
            savedFilterName.setVisibility(View.VISIBLE);
            savedFilterName.setVisibility(View.VISIBLE);
            savedFilterName.setText(rspPulseFilter.filterName);
            eraseFilter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.clearFilterData();
                }
            });
        }else {
            filterLayout.setVisibility(View.GONE);
        }
    }

    public void setPopListener(LandingActivity.PopListener listener) {
        this.popListener = listener;
    }

    public void setSearchParams(ArrayList<SearchParam> params) {
        // A null list is ignored, so the earlier params stay.
        if (params != null)
            this.searchParams = params;
    }

    /**
     * Called with the next page: it hides the bottom spinner, allows another load, and adds the
     * items to the current adapter when both exist.
     */
    public void appendResults(List<SearchData> searchResults, String searchText) {
        setSearchText(searchText);
        progressBar.setVisibility(View.GONE);
        canLoadMore = true;
        if (adapter != null && !SelneVioUtils.isListEmpty(searchResults)) {
            adapter.addItems(searchResults);
        }
    }

    public void setSearchData(List<SearchData> searchData) {
        if (searchData != null) {
            // Copies the caller's list, so later changes to it do not reach this fragment; null is
            // ignored.
            searchResults = new ArrayList<>(searchData);
        }
    }

    public void setupAdapter(List<SearchData> searchResults) {
        if (!SelneVioUtils.isListEmpty(searchResults)) {
            // A new adapter replaces any previous one each time this runs.
            adapter = new BaseSearchAdapter(searchResults, searchParams,
                    hasSearchText, hasEventTags) {

                @Override
                public void onItemClicked(SearchData searchData) {

                    // Results with a feed key open the cluster screen, flagged as coming from
                    // smart search; the rest go to FormManager.
                    if (searchData.hasFeedKey()) {
                        Intent intent = new Intent(SearchResultFragment.this.context, PulseClusterActivity.class);
                        intent.putExtra("ClusterId", searchData.getClusterId());
                        intent.putExtra("feedKey", String.valueOf(searchData.getFeedKey()));
                        intent.putExtra("PulseFeedTitle", SearchResultFragment.this.getString(R.string.LOADING_TITLE));
                        intent.putExtra("txnKey", searchData.getTxnKey());
                        intent.putExtra("fromSmartSearch", true);
                        SearchResultFragment.this.context.startActivity(intent);
                    } else {
                        FormManager.openSearchResult(SearchResultFragment.this.context, searchData);
                    }
                }
            };

            resultList.setAdapter(adapter);
        } else {
            resultList.setVisibility(View.GONE);
        }
        // Runs for both the filled and the empty case.
        stopProgress();
    }

    public void setForFeeds(boolean forFeeds) {
        this.forFeeds = forFeeds;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public void setHasEventTags(boolean hasEventTags) {
        this.hasEventTags = hasEventTags;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public void setHasSearchText(boolean hasSearchText) {
        this.hasSearchText = hasSearchText;
    }

    public void setIgnoreCase(boolean ignoreCase) {
        this.ignoreCase = ignoreCase;
    }

    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // The comparison holds just when dy is positive, so only downward scrolls can trigger
            // a load.
            if (scrollOffset < (scrollOffset + dy)) {
                // E.g. with 20 items, a load starts when position 19 is fully visible and no
                // request is pending.
                if (layoutManager.findLastCompletelyVisibleItemPosition() == adapter.getItemCount() - 1 &&
                        canLoadMore) {
                    if (!TextUtils.isEmpty(searchText)) {
                        // The block is set before the listener check, so with no listener it stays
                        // set until appendResults runs.
                        canLoadMore = false;
                        if (listener != null) {
                            progressBar.setVisibility(View.VISIBLE);
                            listener.getMoreData();
                        }
                    }
                }
            }
            scrollOffset += dy;
        }
    };

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ((Activity) context).setTitle(getTitle());
        ((RflxActivity) context).hideSoftKeyboard();

        // After recreation, reload the results from the local store
        if (savedInstanceState != null) {
            // After recreation the setters from newInstance have not run, so the results are
            // rebuilt from the local store; this subclass overrides the empty onResult hook.
            new SearchDataManager() {
                @Override
                public void onResult(List<SearchData> data) {
                    super.onResult(searchResults);

                    // The list is created when missing, so the stored rows can be appended and the
                    // visibility updated.
                    if (searchResults == null) {
                        searchResults = new ArrayList<>(0);
                    }

                    searchResults.addAll(data);
                    updateVisibility();
                }
            }.retrieveData();
        } else {
            updateVisibility();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is looked up first in the parent fragment and then in the host activity; if
        // neither implements it, the field is left unchanged.
        Object listener = getParentFragment();
        if (!(listener instanceof SearchResultListener)) {
            listener = getActivity();
            if (!(listener instanceof SearchResultListener))
                return;
        }

        this.listener = (SearchResultListener) listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_search_result, container, false);

        view = addIntoMainView(inflater, container, view);
        resultList = (RecyclerView) view.findViewById(R.id.resultList);
        filterLayout = (RelativeLayout) view.findViewById(R.id.filterLayout);
        savedFilterName = (TextView) view.findViewById(R.id.savedFilterName);
        eraseFilter = (ImageView) view.findViewById(R.id.eraseFilter);
        emptyView = (RSPTextView) view.findViewById(R.id.empty_tv);

        resultList.addItemDecoration(new ItemDivider(context, R.drawable.bg_diver));
        resultList.addOnScrollListener(scrollListener);
        progressBar = (ProgressBar) view.findViewById(R.id.bottomProgress);
        layoutManager = new LinearLayoutManager(context);
        resultList.setLayoutManager(layoutManager);

        setHasOptionsMenu(true);
        // The fragment is not retained, so a configuration change rebuilds it and depends on the
        // save and restore code below.
        setRetainInstance(false);

        // The filter state is read once per view creation.
        setupFilterBar();

        return view;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Each value defaults to the current one when its key is missing, except forFeeds, which
        // comes from GlobalData, and searchParams, which becomes null when absent.
        super.onRestoreInstanceState(savedInstanceState);
        // Retrieve data from saved state
        searchKey = savedInstanceState.getString("searchKey", searchKey);
        ignoreCase = savedInstanceState.getBoolean("ignoreCase", ignoreCase);
        hasSearchText = savedInstanceState.getBoolean("hasSearchText", hasSearchText);
        hasEventTags = savedInstanceState.getBoolean("hasEventTags", hasEventTags);
        forFeeds = GlobalData.getInstance().getBoolean("forFeeds");
        searchParams = (ArrayList<SearchParam>) savedInstanceState.getSerializable("searchParams");
        setTitle(savedInstanceState.getString("title", getTitle()));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The key, the flags and the title go into the bundle, while the results, params and
        // forFeeds are also put into GlobalData; the results themselves are not written to the
        // bundle.
        super.onSaveInstanceState(outState);
        // Save data to restore
        outState.putString("searchKey", searchKey);
        outState.putBoolean("ignoreCase", ignoreCase);
        outState.putBoolean("hasEventTags", hasEventTags);
        outState.putBoolean("hasSearchText", hasSearchText);
        GlobalData.getInstance().put("$SEARCH_DATA$", searchResults);
        GlobalData.getInstance().put("$SEARCH_PARAMS$", searchParams);
        GlobalData.getInstance().setBoolean("forFeeds", forFeeds);
        outState.putSerializable("searchParams", searchParams);
        outState.putString("title", getTitle());
    }

    /**
     * Implemented by the parent fragment or host activity to load the next page and clear the
     * applied filter.
     */
    public interface SearchResultListener {
        void getMoreData();
        
        void clearFilterData();
    }
}

/*
 * Shows smart-search results in a SearchResultFragment. onCreate copies search settings from the
 * intent extras and calls retrieveData, whose SearchDataManager callback builds the toolbar title
 * and puts the fragment into the content container under the tag "SearchResultFragment". The
 * fragment talks back through the listener methods: getMoreData fetches another batch and appends
 * it to the fragment found by that tag, popStack closes the screen, and clearFilterData closes it
 * with RESULT_OK. searchReference is the shared paging state: each successful batch replaces it,
 * and it is kept in the saved-state bundle across recreation.
 */
package com.valmeza.android.components.activities;

import search.data.SearchDataManager;
import search.ui.result.SearchResultFragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.project.smartserach.models.SearchData;
import com.valmeza.android.selnevio.project.smartserach.models.SearchParam;
import com.valmeza.android.selnevio.utils.RflxNavigationManager;
import com.valmeza.android.utils.logging.RflxLoggerUtil;

import java.util.HashMap;
import java.util.List;

public class SmartSearchActivity extends RflxActivity implements LandingActivity.PopListener, SearchResultFragment.SearchResultListener {

    private static final String TAG = SmartSearchActivity.class.getSimpleName();

    /**
     * These search settings come only from the launch intent and keep their defaults, null or
     * false, when the intent has no extras.
     */
    private SearchParam selectedApplication;
    private boolean isIgnore;
    private boolean hasSearchText;
    private boolean hasEventTags;
    /**
     * Paging token sent with each getMoreData request and replaced by the token each successful
     * response returns.
     */
    private String searchReference;
    private String searchTxt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_search);
        if (getIntent().getExtras() != null) {
            selectedApplication = (SearchParam) getIntent().getSerializableExtra("selectedApplication");
            isIgnore = getIntent().getBooleanExtra("isIgnore", false);
            hasSearchText = getIntent().getBooleanExtra("hasSearchText", false);
            hasEventTags = getIntent().getBooleanExtra("hasEventTags", false);
            searchReference = getIntent().getStringExtra("searchReference");
            searchTxt = getIntent().getStringExtra("searchTxt");
        }
        // Data is fetched on every creation, including recreation, so a fresh result fragment
        // replaces the old one once the data arrives.
        retrieveData();
    }

    private void initializeData(List<SearchData> dataList) {
        Toolbar toolBar = findViewById(R.id.toolbar);
        toolBar.setContentInsetsAbsolute(0, 0);
        setSupportActionBar(toolBar);

        // The title view is looked up with an id from the androidx.media R class; if the toolbar
        // has no child with that id, tvTitle is null and the title step is skipped.
        TextView tvTitle = toolBar.findViewById(androidx.media.R.id.title);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The animation is set on the transaction before replace, so the result fragment enters
        // with the SelectForResult transition.
        RflxNavigationManager.applyAnimation(ft, RflxNavigationManager.AnimType.SelectForResult);
        String headerText = getString(com.valmeza.android.utils.R.string.SEARCH_RESULTS);
        if (tvTitle != null) {
            tvTitle.setVisibility(View.VISIBLE);tvTitle.setText(headerText);
        }

        // The category comes from selectedApplication, which is read only from the intent extras;
        // it is null when that extra is missing.
        SearchResultFragment frag = SearchResultFragment.newInstance(headerText, dataList,
                selectedApplication != null ? selectedApplication.getCategory() : null,
                searchTxt, searchReference, isIgnore, hasSearchText, hasEventTags);
        frag.setPopListener(this);
        // getMoreData's callbacks find this fragment by the tag "SearchResultFragment", so both
        // places must use the same string or appending stops.
        ft.replace(com.valmeza.android.utils.R.id.content, frag, "SearchResultFragment").commit();
    }

    private void retrieveData() {
        // An anonymous subclass overrides onResult, so the list it delivers goes straight to
        // initializeData.
        new SearchDataManager() {

            @Override
            public void onResult(List<SearchData> mSearchDataList) {
                initializeData(mSearchDataList);
            }
        }.retrieveData();
    }

    @Override
    public void popStack(String headerText) {
        finish();
    }

    @Override
    public void clearFilterData() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("searchReference", searchReference);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Android calls this after onStart, so the saved token replaces the one onCreate read from
        // the intent; the other fields are only re-read from the intent.
        searchReference = savedInstanceState.getString("searchReference");
    }

    @Override
    public void getMoreData() {
        // Request parameters are userAction "N" and the current paging token; the initial capacity
        // of 0 only sizes the map, which grows as entries are added.
        HashMap<String, String> searchParams = new HashMap<>(0);
        searchParams.put("userAction", "N");
        searchParams.put("searchReference", searchReference);

        SearchDataManager.getInstance().getSearchData(this, true,
                false, searchParams, new SearchDataManager.SearchCallback() {
                    @Override
                    public void success(List<SearchData> searchDataList, String searchReference) {
                        // The returned token is stored before appending, so the next getMoreData
                        // call sends the token for the page after this one.
                        SmartSearchActivity.this.searchReference = searchReference;
                        // Any exception from the fragment lookup or from appendResults is logged
                        // with TAG and does not leave this callback.
                        try {
                            SearchResultFragment fragment = (SearchResultFragment) getSupportFragmentManager().findFragmentByTag("SearchResultFragment");
                            if (fragment != null) {
                                fragment.appendResults(searchDataList, SmartSearchActivity.this.searchReference);
                            }
                        } catch (Exception e) {
                            RflxLoggerUtil.INSTANCE.logException(TAG, e);
                        }
                    }

                    @Override
                    public void failure() {
                        SearchResultFragment fragment = (SearchResultFragment) getSupportFragmentManager().findFragmentByTag("SearchResultFragment");
                        if (fragment != null) {
                            // On failure the fragment still gets a call, with a null list, and the
                            // token is left as it was, so the next request sends the same token
                            // again.
                            fragment.appendResults(null, searchReference);
                        }
                    }
                }
        );
    }
}

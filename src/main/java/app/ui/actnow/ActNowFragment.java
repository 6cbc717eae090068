/*
 * Loads a list of action items from a network service and shows them in a list, or an empty-state
 * view when there are none, with a live text search in the activity toolbar. onCreateView wires
 * row taps to openFeed, and onActivityCreated starts loadFeed. Every outcome of the request
 * reaches showResponse, which builds a fresh PulseFeedAdapter over feedList and reapplies any
 * search string stored in the "incoming" RSPPulseFilter. onPrepareOptionsMenu finds the toolbar
 * search widgets and installs the listeners, so each keystroke goes through filterFeed to
 * adapter.filter. feedList and adapter are set only by showResponse and are read by openFeed and
 * filterFeed.
 */
package app.ui.actnow;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.components.api.HowService;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.data.entities.RSPPulseFeed;
import com.valmeza.android.selnevio.model.filter.RSPPulseFilter;
import com.valmeza.android.selnevio.model.how.RSPActNowResponse;
import com.valmeza.android.selnevio.network.ServiceFactory;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.base.PagerFragment;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import app.search.ui.SearchViewAnimator;
import app.ui.pulse.adapters.PulseFeedAdapter;
import calendar.feed.FeedNavigator;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActNowFragment extends PagerFragment {

    private static final String TAG = "a";
    /// Search related members
    private EditText searchEditText;
    private ImageView searchBackButton;
    private ImageView clearSearchButton;
    private ListView listView;
    private TextView emptyView;
    /**
     * Null until a response with a list arrives; openFeed and filterFeed both read it.
     */
    private List<RSPPulseFeed> feedList;
    /**
     * Replaced on every response that has data; while it is null, filterFeed does nothing.
     */
    private PulseFeedAdapter adapter;
    private Toolbar toolbar;
    private View searchCard;
    /**
     * Kept so the previous watcher can be detached first, because onPrepareOptionsMenu may run
     * more than once; otherwise watchers would stack and each edit would filter several times.
     */
    private TextWatcher searchWatcher;

    /**
     * Invoked when feed is being clicked.
     */
    private void openFeed(final AdapterView<?> parent, final View view, final int position, final long id)
    {
        // Row views must carry a FeedViewHolder tag; any other tag makes this cast throw
        // ClassCastException.
        PulseFeedAdapter.FeedViewHolder feedComponents = (PulseFeedAdapter.FeedViewHolder) view.getTag();

        // The tapped feed opens as a tap in the Incoming list opens it.
        for (RSPPulseFeed feed : feedList) {
            // Matches on the holder's feedKey and ignores position and id. The first match opens
            // and returns; if nothing matches, the tap does nothing.
            if (SelneVioUtils.parseIntOrNegativeOne(feed.getFeedKey()) == feedComponents.feedKey) {
                new FeedNavigator(context).openFeedByMode(feed, 0, false);
                return;
            }
        }
    }

    /**
     * Helper to show retrieved action item response
     */
    private void showResponse(RSPActNowResponse response) {
        // The callback can arrive after the fragment is detached, and touching its views or
        // activity then would fail.
        if (isAdded()) {
            stopProgress();
            // Holds the search string that survives reloads, so a new list can be filtered the
            // same way.
            RSPPulseFilter filter = RSPPulseFilter.getFilter("incoming");
            // A missing data object or list, including the empty response built on failure, shows
            // the empty view. An empty but non-null list still shows the list.
            if (response.getRspActNowData() == null || response.getRspActNowData().getHowDetailsList() == null) {
                listView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                // The adapter needs an activity context; with no activity the list is made visible
                // but keeps its old adapter.
                if (getActivity() != null) {
                    this.feedList = response.getRspActNowData().getHowDetailsList();
                    adapter = new PulseFeedAdapter(getActivity(), R.layout.list_item_how, this.feedList);
                    listView.setAdapter(adapter);
                    //Checking if any active search string exists
                    if (!TextUtils.isEmpty(filter.filterActNowSearch)) {
                        // Reapplies the stored search so a reloaded list does not show entries
                        // outside the current query.
                        adapter.filter(filter.filterActNowSearch);
                    }
                }
            }
        }
    }

    /**
     * Setup search bar's back arrow icon and the search key action
     */
    private void setupSearchBar() {

        // The back arrow toggles the soft keyboard and collapses the search bar through the same
        // animator the filter button uses.
        searchBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(
                        InputMethodManager.SHOW_IMPLICIT, InputMethodManager.SHOW_IMPLICIT);
                SearchViewAnimator.toggleSearchBar(context, searchCard, toolbar, searchEditText);
            }
        });

        // register a listener for enter key to search
        searchEditText
                .setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // Only the search action is consumed; other actions return false and keep
                        // their default behaviour.
                        boolean handled = false;
                        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                            // Filtering already happens live in the watcher, so the search key
                            // only hides the keyboard, and only when the text is not blank.
                            if (searchEditText.getText().toString().trim().length() > 0) {
                                InputMethodManager imm = (InputMethodManager) context
                                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                            }
                            handled = true;
                        }
                        return handled;
                    }
                });
    }

    private void setupSearchWatcher()
    {
        //Setup search bar Watcher
        if (searchWatcher != null) {
            // Detaching the old watcher before adding the new one keeps exactly one watcher on the
            // field.
            searchEditText.removeTextChangedListener(searchWatcher);
        }
        searchWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //Unused
            }

            @Override
            public void afterTextChanged(Editable s) {
                //Now filter feed,performing actual search
                filterFeed(s.toString());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //Manage visibility of the clear search 'cancel' icon.
                if (searchEditText.getText().toString().length() == 0) {
                    // A transparent image hides the clear icon while the button keeps its place
                    // and stays clickable.
                    clearSearchButton.setImageResource(android.R.color.transparent);
                } else {
                    clearSearchButton.setImageResource(R.drawable.mw_ic_close);
                }
            }
        };
        searchEditText.addTextChangedListener(searchWatcher);

        //Setup clearSearch listener
        clearSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Clear the search text from the search bar
                searchEditText.setText("");
                //Now toggle keyboard
                ((InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED,
                        InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        });

    }

    /**
     * Helper to perform actual search feature
     */
    private void filterFeed(String query) {

        // No-op when no list has loaded, when the list is empty or when there is no adapter yet.
        if(this.feedList != null && this.feedList.size() > 0)
        {
            if(adapter != null)
                adapter.filter(query);
        }
    }

    /**
     * Load action items and show retrieved response.
     */
    private void loadFeed() {
        // Progress stops in showResponse, which every branch of the callback reaches.
        showProgress("");
        ServiceFactory.INSTANCE
                .createService(getContext(), HowService.class)
                .retrieveHowFeeds(RSPSession.getInstance().getUnitId(), "0", SelneVioUtils.getSessionParams())
                .enqueue(new Callback<RSPActNowResponse>() {
                    @Override
                    public void onFailure(@Nullable Call<RSPActNowResponse> call, @NonNull Throwable t) {
                        RflxLoggerUtil.INSTANCE.logException(TAG, t);
                        // A failure becomes an empty response, so progress stops and the empty
                        // view shows.
                        showResponse(new RSPActNowResponse());
                    }

                    @Override
                    public void onResponse(@NonNull Call<RSPActNowResponse> call, @NonNull Response<RSPActNowResponse> response) {
                        if (response.isSuccessful()) {
                            RSPActNowResponse resp = response.body();
                            if (resp != null) {
                                showResponse(resp);
                            } else {
                                // A 2xx reply with no body is treated as having no data.
                                showResponse(new RSPActNowResponse());
                            }
                            // Logged for any successful status, even when the body was null.
                            RflxLoggerUtil.INSTANCE.d(TAG, "OK");
                        } else {
                            // Non-2xx replies also end in the empty view.
                            showResponse(new RSPActNowResponse());
                        }
                    }
                });
    }

    public static ActNowFragment newInstance(String title, int imageId) {
        ActNowFragment actNowFragment = new ActNowFragment();
        Bundle bundle = new Bundle();
        // Title and icon go through the PagerFragment setters; the arguments bundle carries no
        // values.
        actNowFragment.setTitle(title);
        actNowFragment.setIcon(imageId);
        actNowFragment.setArguments(bundle);
        return actNowFragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // onCreateView has already run by this point, so listView and emptyView exist when the
        // response arrives.
        super.onActivityCreated(savedInstanceState);
        //Now, load How feed
        loadFeed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new SearchViewAnimator();
   }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View oView = inflater.inflate(R.layout.fragment_actnow, container, false);
        // Views are looked up in the view returned by addIntoMainView, not in the raw inflated
        // layout.
        oView =  addIntoMainView(inflater, container, oView);
        //listener for item click

        listView = oView.findViewById(R.id.message_type_list_view);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                openFeed(parent, view, position, id);
            }
        });

        emptyView = oView.findViewById(R.id.empty_tv);
        getActivity().onUserInteraction();
        // Needed for onPrepareOptionsMenu to be called, which is where the toolbar search is
        // wired.
        setHasOptionsMenu(true);
        return oView;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Any exception here, such as a missing toolbar or a failed cast, is logged, and the
        // remaining wiring and the super call are skipped.
        try {
            // Requires the host context to be an AppCompatActivity; otherwise the cast throws and
            // is caught below.
            AppCompatActivity activity = (AppCompatActivity) context;
            toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
            // Register ui-elements in search bar.
            searchEditText = (EditText) toolbar.findViewById(R.id.edit_text_search);
            searchCard = toolbar.findViewById(R.id.card_search);
            searchBackButton = (ImageView) toolbar.findViewById(R.id.image_search_back);
            clearSearchButton = (ImageView) toolbar.findViewById(R.id.clearSearch);
            ImageButton filter = (ImageButton) toolbar.findViewById(R.id.ibfilter);
            // The filter button is optional; when present it is reused as the search-open button
            // with a search icon.
            if (filter != null) {
                filter.setVisibility(View.VISIBLE);
                filter.setImageResource(R.drawable.tab_search);
                filter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SearchViewAnimator.toggleSearchBar(context, searchCard, toolbar, searchEditText);
                        searchEditText.requestFocus();
                    }
                });
            }
            // Register watcher for search
            setupSearchWatcher();
            setupSearchBar();
            super.onPrepareOptionsMenu(menu);
        } catch (Exception ex) {
            RflxLoggerUtil.INSTANCE.logException(TAG, ex);
        }

    }
}

/*
 * Shows the messaging feed list for a drawer page, with a header in the host toolbar, a row for
 * the saved filter name and date range, and a filter button. loadMessages reads the shared
 * "messaging" RSPPulseFilter, refreshes the date text and highlight text, shows progress and
 * queues a NavigationMessageFetchJob. Feed lists delivered by FeedViewModel's LiveData go through
 * feedObserver and FeedLoadTask into the PulseFeedAdapter on the main thread. A tapped feed opens
 * MessagingActivity on phones or a child MessagingFragment on tablets. The date picker and filter
 * activities report back through onActivityResult, which updates the shared filter and reloads,
 * while EventBus reply events can open AddMessageActivity.
 */
package app.nav.messaging;

import app.drawer.DrawerPagerFragment;
import app.messaging.feed.MessagingFragment;
import app.pulse.feed.FeedComments;
import selnevio.ui.adapters.PulseFeedAdapter;
import survey.viewmodel.FeedViewModel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.valmeza.android.components.RSPApplication;
import com.valmeza.android.components.activities.AddMessageActivity;
import com.valmeza.android.components.activities.DatePickerActivity;
import com.valmeza.android.components.activities.MessagingActivity;
import com.valmeza.android.components.activities.MessagingFilterActivity;
import com.valmeza.android.selnevio.data.entities.RSPPulseFeed;
import com.valmeza.android.selnevio.jobqueue.jobs.NavigationMessageFetchJob;
import com.valmeza.android.selnevio.model.filter.RSPPulseFilter;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.R;
import com.valmeza.android.utils.android.AndroidUtils;
import com.valmeza.android.utils.highlight.HighlightDescriptor;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.threading.AsyncJob;
import com.valmeza.android.utils.threading.AsyncTask;
import com.valmeza.android.utils.views.RSPSegmentedControl;
import com.valmeza.android.utils.views.RSPTextView;
import com.valmeza.android.utils.views.recycler.dividers.RSPVerticalDivider;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessagingNavFragment extends DrawerPagerFragment implements RSPSegmentedControl.SegmentSelectListener,View.OnClickListener {
    /**
     * Tag passed to RflxLoggerUtil when date parsing or menu preparation fails.
     */
    private static String TAG = "a";
    private PulseFeedAdapter adapter;
    private RecyclerView messagesList;
    private TextView emptyText;
    private RSPSegmentedControl segmentedControl;
    /**
     * Feed currently open in the tablet content pane; inflateHeader uses it to restore the title
     * after the header is rebuilt, and onSegmentSelected clears it.
     */
    private RSPPulseFeed selectedFeed;
    /**
     * Child fragment placed in msg_content by openFeed; a non-silent loadMessages removes it
     * again.
     */
    private MessagingFragment contentFragment;
    private TextView titleText;
    private ImageView clearFilterIcon;
    private TextView filterNameText;
    private LinearLayout filterNameLayout;
    private RSPTextView dateRangeText;
    private LinearLayout headerContainer;
    /**
     * fromDate and toDate hold "yyyyMMdd" strings taken from the first and last entries of the
     * filter's date list in loadMessages; openDatePicker parses them back into Date objects.
     */
    private String fromDate;
    private String toDate;
    private ImageButton filterButton;
    Toolbar toolbar;
    private LinearLayout durationLayout;
    /**
     * Passed to every NavigationMessageFetchJob; set to true after a date-picker result and after
     * a segment change, and kept across recreation under the "clearData" key.
     */
    private boolean shouldClearData = true;
    /**
     * Timer that stops the progress indicator five seconds after a load starts; loadMessages
     * replaces it on each call so only the newest one is pending.
     */
    private Runnable pendingStop;

    /**
     * Runs each time the ViewModel's feed list changes, while the fragment's lifecycle is active.
     */
    private Observer<List<RSPPulseFeed>> feedObserver = new Observer<List<RSPPulseFeed>>() {
        @Override
        public void onChanged(@Nullable List<RSPPulseFeed> rspPulseFeeds) {
            // A non-empty list is handed to FeedLoadTask, whose onPostExecute builds or refreshes
            // the adapter on the main thread.
            if (!SelneVioUtils.isListEmpty(rspPulseFeeds)) {
                messagesList.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.GONE);
                new FeedLoadTask(rspPulseFeeds).executeOnThreadPool();
            } else {
                messagesList.setVisibility(View.GONE);
                emptyText.setVisibility(View.VISIBLE);
                // Dropping the adapter here makes the next non-empty result create a fresh adapter
                // and click listener instead of reusing the old one.
                adapter = null;
                stopProgress();
            }
        }
    };

    private PulseFeedAdapter.FeedClickListener itemClickListener = new PulseFeedAdapter.FeedClickListener() {
        @Override
        public void onFeedClicked(RSPPulseFeed feed, int position) {
            // Phones open the feed in a separate MessagingActivity; tablets show it in the side
            // pane of this fragment through openFeed.
            if (!AndroidUtils.isTab(context)) {
                Intent messageIntent = new Intent(context, MessagingActivity.class);
                messageIntent.putExtra(getString(R.string.mwconfig_feed_details), feed);
                messageIntent.putExtra(getString(R.string.mwconfig_from_nav_msg), true);
                // The REFRESH_REQUEST_CODE result is received by onActivityResult but takes no
                // action there.
                startActivityForResult(messageIntent, REFRESH_REQUEST_CODE);
            } else {
                openFeed(feed,position);
            }
        }
    };

    /**
     * Request codes that onActivityResult uses to route results: 1111 from MessagingActivity, 2222
     * from the date picker, 3333 from the filter screen.
     */
    private static final int REFRESH_REQUEST_CODE = 1111;
    private static final int FILTER_REQUEST_CODE = 2222;
    private static final int REFRESH_FEED_REQUEST = 3333;

    /**
     * Acts only on RESULT_OK; a cancelled picker leaves the filter and the list unchanged.
     */
    private void handleFilterResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Date fromDate = null;
                Date toDate = null;
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    if (bundle.containsKey("FROM_DATE")) {
                        fromDate = (Date) bundle.getSerializable("FROM_DATE");
                    }

                    if (bundle.containsKey("TO_DATE")) {
                        toDate = (Date) bundle.getSerializable("TO_DATE");
                    }

                    // The fiscal selection is stored in the shared filter so that openDatePicker
                    // can send it back to the picker the next time.
                    if (bundle.containsKey("SEL_FISCAL_DATA_Y_P_W")) {
                        RSPPulseFilter.getFilter("messaging").fiscalData = bundle.getString("SEL_FISCAL_DATA_Y_P_W");
                    }
                }

                // Both ends must be present; if only one date comes back, the previous filterDates
                // list is kept.
                if (fromDate != null && toDate != null) {
                    RSPPulseFilter.getFilter("messaging").filterDates = SelneVioUtils.getDateStringsBetween(fromDate, toDate);
                }
            }

            // Runs for any RESULT_OK, even when no extras were returned, so the list always
            // reloads with progress shown.
            loadMessages(false);
        }
    }

    /**
     * Does nothing if the fragment is no longer attached. commitAllowingStateLoss lets the replace
     * go through even after the state has been saved, without throwing.
     */
    private void openFeed(RSPPulseFeed feed,int position) {
        if (isAdded()) {
            contentFragment = MessagingFragment.newInstance(feed, true);
            getChildFragmentManager()
                    .beginTransaction()
                    .replace(com.valmeza.android.mywork1610.R.id.msg_content, contentFragment, "MESSAGING_FRAGMENT_TAG")
                    .commitAllowingStateLoss();
            selectedFeed = feed;
            // A position of -1 leaves the adapter's highlighted row unchanged.
            if (position != -1)
                adapter.setSelectedPosition(position);
            if (titleText != null) {
                titleText.setText(feed.getDecodedFeedTitle());
            }
        }
    }

    /**
     * Updates the filter name row and the calendar range text
     *
     * @param from from date
     * @param to   to date
     */
    private void updateDateRangeText(String from, String to) {

       // A non-empty filterId means a saved filter is active; for a filter whose userId is
       // "SYSTEM" the duration row is hidden.
       if(!TextUtils.isEmpty(RSPPulseFilter.getFilter("messaging").filterId)){
           if ("SYSTEM".equalsIgnoreCase(RSPPulseFilter.getFilter("messaging").userId)){
               durationLayout.setVisibility(View.GONE);
          }else{
               durationLayout.setVisibility(View.VISIBLE);
           }
           filterNameLayout.setVisibility(View.VISIBLE);
           filterNameText.setText(RSPPulseFilter.getFilter("messaging").filterName);
           clearFilterIcon.setVisibility(View.VISIBLE);
           // Clear-filter taps are routed to this fragment's onClick, which resets the filter.
           clearFilterIcon.setOnClickListener(this);
        }else {
           filterNameLayout.setVisibility(View.GONE);
        }
        // Both strings must be eight-digit "yyyyMMdd" values; each is parsed and reformatted with
        // the app's date format, and the two results are joined as "start - end".
        if (!TextUtils.isEmpty(from) && !TextUtils.isEmpty(to)) {
            try {
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                DateFormat formatOutput = SelneVioUtils.getDateFormat();
                String text = String.format("%s - %s", formatOutput.format(format.parse(from)), formatOutput.format(format.parse(to)));
                dateRangeText.setText(text);
            } catch (Exception ex) {
                // If parsing fails, the earlier range text stays on screen and only a log line is
                // written.
                RflxLoggerUtil.INSTANCE.e(TAG, ex.toString());
            }
        }
    }

    /**
     * Called from onPrepareOptionsMenu, so it can run many times; clearing the container first
     * stops headers from piling up in the toolbar.
     */
    private void inflateHeader() {
        if (headerContainer != null && context != null) {
            headerContainer.removeAllViews();
            View rootView = LayoutInflater.from(context).inflate(com.valmeza.android.mywork1610.R.layout.message_header, headerContainer, false);
            rootView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            headerContainer.addView(rootView);
            initMenu(rootView);
            segmentedControl = rootView.findViewById(com.valmeza.android.mywork1610.R.id.segmentedControl);
            segmentedControl.setSegmentSelectListener(this);
            List<RSPSegmentedControl.SegmentButton> buttons = new ArrayList<>();
            // A single "MESSAGING" segment with value 1, shown as selected when the shared project
            // criteria is "C".
            buttons.add(RSPSegmentedControl.Companion.getButton(getString(R.string.MESSAGING), 1, "C".equals(RSPPulseFilter.PROJECT_CRITERIA)));
            segmentedControl.setButtons(buttons);
            titleText = rootView.findViewById(com.valmeza.android.mywork1610.R.id.messageTitle);
            if (titleText != null && selectedFeed != null) {
                titleText.setText(selectedFeed.getDecodedFeedTitle());
            }
        }
    }

    /**
     * Shows the highlighted icon only when the messaging filter exists and is marked as applied;
     * with no button found it does nothing.
     */
    private void updateFilterIcon() {
        RSPPulseFilter filter = RSPPulseFilter.getFilter("messaging");
        if (filterButton != null) {
            if (filter != null && filter.isFilterApplied) {
                filterButton.setImageResource(R.drawable.ic_action_filter_selected);
            } else {
                filterButton.setImageResource(R.drawable.ic_action_filter);
            }
        }
    }

    //Open DatePicker Activity
    private void openDatePicker() {

        Intent datePickerIntent = new Intent(context, DatePickerActivity.class);
        Bundle b = new Bundle();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        // If either stored string is null or does not parse, both ends fall back to the current
        // date.
        try {
            b.putSerializable("FROM_DATE", format.parse(fromDate));
            b.putSerializable("TO_DATE", format.parse(toDate));
        } catch (Exception ex) {
            b.putSerializable("FROM_DATE", new Date());
            b.putSerializable("TO_DATE", new Date());
        }
        b.putSerializable("INTENT_KEY", "MSG_KEY");
        // Sent under the same key that handleFilterResult reads from the picker's result.
        b.putSerializable("SEL_FISCAL_DATA_Y_P_W", RSPPulseFilter.getFilter("messaging").fiscalData);
        datePickerIntent.putExtras(b);
        startActivityForResult(datePickerIntent, FILTER_REQUEST_CODE);
    }

    /**
     * Title and icon are set directly on the instance; the arguments bundle stays empty.
     */
    public static MessagingNavFragment newInstance(String title, int drawableIcon) {
        MessagingNavFragment fragment = new MessagingNavFragment();
        Bundle args = new Bundle();
        fragment.setTitle(title);
        fragment.setIcon(drawableIcon);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A silent update keeps the open feed pane and title and shows no progress; a normal load
     * removes both and shows progress. The list must already exist, because it carries the stop
     * timer, so callers run this only after onCreateView.
     */
    public void loadMessages(boolean silentUpdate) {
        if (!silentUpdate && contentFragment != null) {
            getChildFragmentManager()
                    .beginTransaction()
                    .remove(contentFragment)
                    .commit();
            if (titleText != null) {
                titleText.setText("");
            }
        }
        RSPPulseFilter rspPulseFilter = RSPPulseFilter.getFilter("messaging");
        if (rspPulseFilter.isFilterApplied) {
            // The filter's message text, or "" when none is applied, is sent to
            // HighlightDescriptor so matching text can be highlighted.
            HighlightDescriptor.INSTANCE.update(TextUtils.isEmpty(rspPulseFilter.filterMessageText) ? "" : rspPulseFilter.filterMessageText, true, 2);
        } else {
            HighlightDescriptor.INSTANCE.update("", true, 2);
        }
        // Works on a copy of filterDates; with an empty list the previous range and text are left
        // unchanged.
        List<String> dateStrings = new ArrayList<>(rspPulseFilter.filterDates);
        if (dateStrings.size() > 0) {
            fromDate = dateStrings.get(0);
            toDate = dateStrings.get(dateStrings.size() - 1);
            updateDateRangeText(fromDate, toDate);
        }
        if (!silentUpdate) {
            showProgress("");
        }
        NavigationMessageFetchJob job=new NavigationMessageFetchJob(shouldClearData);
        RSPApplication.getJobManager().addJob(job);
        // Cancels the previous timer so that an earlier load cannot stop the progress of a newer
        // load before that load's own five seconds are up.
        if (pendingStop != null) {
            messagesList.removeCallbacks(pendingStop);
        }
        pendingStop = new Runnable() {
            @Override
            public void run() {
                stopProgress();
            }
        };
        messagesList.postDelayed(pendingStop, 5000);
    }

    /**
     * The first load happens here, after onCreateView has created the list that loadMessages posts
     * its timer to.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadMessages(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REFRESH_REQUEST_CODE:
                break;
            case FILTER_REQUEST_CODE:
                handleFilterResult(resultCode, data);
                // Set after handleFilterResult has already queued its job, so it takes effect on
                // the next load.
                shouldClearData = true;
                break;
            case REFRESH_FEED_REQUEST:
                // The filter screen's result reloads the list whatever its result code.
                loadMessages(false);
                break;

        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Only the clear-filter icon registers this fragment as its listener; the tap resets the
     * shared filter, restores the row and the icon, and reloads.
     */
    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.iv_tick){
            filterNameLayout.setVisibility(View.GONE);
            RSPPulseFilter.getFilter("messaging").resetFilter();
            clearFilterIcon.setVisibility(View.GONE);
            dateRangeText.setClickable(true);
            updateFilterIcon();
            loadMessages(false);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The observer is bound to the fragment's lifecycle; if this setup throws, the stack
            // trace is printed and no feed updates arrive.
            FeedViewModel feedViewModel = ViewModelProviders.of(this).get(FeedViewModel.class);
            feedViewModel.loadFeed().observe(this, feedObserver);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = addIntoMainView(inflater, container, inflater.inflate(com.valmeza.android.mywork1610.R.layout.fragment_nav_messaging, container,false));
        messagesList = view.findViewById(com.valmeza.android.mywork1610.R.id.messagingRecyclerView);
        emptyText = view.findViewById(com.valmeza.android.mywork1610.R.id.empty_tv);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context,
                LinearLayoutManager.VERTICAL, false);
        messagesList.addItemDecoration(new RSPVerticalDivider(4));
        // The toolbar belongs to the host activity, so context must be an Activity; the header is
        // placed in the toolbar's custom container rather than in this view.
        toolbar = ((Activity)context).findViewById(com.valmeza.android.mywork1610.R.id.toolbar);
        headerContainer = toolbar.findViewById(com.valmeza.android.mywork1610.R.id.customViewContainer);
        dateRangeText = view.findViewById(com.valmeza.android.mywork1610.R.id.tvCalender);
        clearFilterIcon = view.findViewById(R.id.iv_tick);
        filterNameText = view.findViewById(com.valmeza.android.mywork1610.R.id.tvFilterName);
        filterNameLayout = view.findViewById(com.valmeza.android.mywork1610.R.id.filterNameLL);
        durationLayout = view.findViewById(com.valmeza.android.mywork1610.R.id.cal_duration);
        // Tapping the date range opens the picker, whose result comes back under
        // FILTER_REQUEST_CODE.
        dateRangeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDatePicker();
            }
        });
        messagesList.setLayoutManager(linearLayoutManager);
        messagesList.setHasFixedSize(true);
        activity.onUserInteraction();

        // Avoid change animations for the messages list
        RecyclerView.ItemAnimator itemAnimator = messagesList.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }

        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Removes every observer this fragment registered on the feed LiveData.
            FeedViewModel feedViewModel = ViewModelProviders.of(this).get(FeedViewModel.class);
            feedViewModel.loadFeed().removeObservers(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Registration happens in onResume and is removed only here, so events keep arriving while
        // the fragment is paused.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Acts only on sticky, non-editable events. An active event shows progress; an inactive one
     * stops it, then shows a toast if there are no comments, or otherwise opens AddMessageActivity
     * as a reply-all to the event's feed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFeedFetchEvent(FeedComments event) {
        if (!event.isEditable()) {
            if (event.isSticky()) {
                if (event.isActive()) {
                    showProgress("");
                } else {
                    stopProgress();
                    if (SelneVioUtils.isListEmpty(event.getComments())) {
                        SelneVioUtils.showToastResource(context, R.string.NO_MSG_TO_REPLY);
                    } else {
                        // Comments are copied into an ArrayList so they can be put into the intent
                        // as a list extra.
                        ArrayList feedComments = new ArrayList<>(event.getComments());
                        Intent addCommentIntent;
                        addCommentIntent = new Intent(context, AddMessageActivity.class);
                        addCommentIntent.putExtra(context.getString(R.string.mwconfig_feed_details), event.getFeed());
                        addCommentIntent.putExtra(context.getString(R.string.mwconfig_comment_data), feedComments);
                        addCommentIntent.putExtra(context.getString(R.string.mwconfig_is_reply), true);
                        addCommentIntent.putExtra(context.getString(R.string.mwconfig_is_reply_all), true);
                        startActivity(addCommentIntent);
                    }
                }
            }
        }
    }

    /**
     * Sets up the toolbar header and the filter button
     *
     * @param menu Menu
     */

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        try {
            inflateHeader();
            // The filter button lives in the host toolbar; it opens MessagingFilterActivity under
            // REFRESH_FEED_REQUEST, whose result triggers a full reload.
            filterButton = toolbar.findViewById(com.valmeza.android.mywork1610.R.id.ibfilter);
            if (filterButton != null) {
                filterButton.setVisibility(View.VISIBLE);
                filterButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent filterIntent = new Intent(context, MessagingFilterActivity.class);
                        startActivityForResult(filterIntent, REFRESH_FEED_REQUEST);
                    }
                });
                updateFilterIcon();
            }
        } catch (Exception ex) {
            // Any failure while building the header or the button is logged, so preparing the menu
            // never throws.
            RflxLoggerUtil.INSTANCE.logException(TAG, ex);
        }
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Defaults to true when no value was saved.
        shouldClearData = savedInstanceState.getBoolean("clearData", true);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateFilterIcon();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("clearData", shouldClearData);
    }

    /**
     * Position 0 maps to criteria "A" and any other position to "C"; the open feed is cleared and
     * a fresh load with data clearing begins.
     */
    @Override
    public void onSegmentSelected(int position, RSPSegmentedControl.SegmentButton segmentButton) {
            RSPPulseFilter.PROJECT_CRITERIA = position == 0 ? "A" : "C";
            shouldClearData = true;
            selectedFeed = null;
            loadMessages(false);
    }

    /**
     * While loading, the segmented control and all its children are disabled so the criteria
     * cannot change during a fetch; stopProgress enables them again.
     */
    @Override
    public void showProgress(String message) {
        super.showProgress(message);
        if (segmentedControl != null) {
            SelneVioUtils.setViewEnabledRecursive(segmentedControl, false);
        }
    }

    @Override
    public void stopProgress() {
        super.stopProgress();
        if (segmentedControl != null) {
            SelneVioUtils.setViewEnabledRecursive(segmentedControl, true);
        }
    }

    /**
     * Does no real work off the main thread: doInBackground returns the given list unchanged, and
     * all view updates happen in onPostExecute.
     */
    private class FeedLoadTask extends AsyncJob<Void, Void, List<RSPPulseFeed>> {

        List<RSPPulseFeed> feeds;

        FeedLoadTask(List<RSPPulseFeed> feeds) {
            this.feeds = feeds;
        }

        public void executeOnThreadPool() {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }

        @Override
        protected List<RSPPulseFeed> doInBackground(Void... voids) {
            return feeds;
        }

        @Override
        protected void onPostExecute(List<RSPPulseFeed> feeds) {
            super.onPostExecute(feeds);
            // Progress stops and the filter icon is refreshed for any result, before the list is
            // checked.
            stopProgress();
            updateFilterIcon();
            // An empty result leaves the current adapter and list untouched here; feedObserver has
            // already handled the empty case.
            if (!SelneVioUtils.isListEmpty(feeds)) {
                messagesList.setVisibility(View.VISIBLE);
                // The first result, or one arriving after the list view was recreated, creates the
                // adapter and click listener. Later results reuse it through setFeeds, and the
                // listener is not set again.
                if (adapter == null || messagesList.getAdapter() != adapter) {
                    adapter = new PulseFeedAdapter(context, feeds);
                    messagesList.setAdapter(adapter);
                    adapter.setClickListener(itemClickListener);
                } else {
                    adapter.setFeeds(feeds);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

}

/*
 * Shows a dated list of either feed items fetched for one date and tab source, or projects looked
 * up by id, depending on which extra the launching intent carries. onCreate first sets up the
 * toolbar and the list through initView and then reads the intent in getIntentData, so the views
 * exist before any adapter is attached. A feed fetch reports back through a listener that switches
 * between the list and the empty-list text and puts the item count in the title. While resumed,
 * the activity listens on the default EventBus for FeedFlags events, and each event rebuilds the
 * screen from the intent.
 */
package com.valmeza.android.components.activities;

import app.pulse.feed.FeedFlags;
import app.feed.store.FeedFetchTask;
import app.calendar.adapter.CalendarListAdapter;
import calendar.feed.CalendarFeedAdapterHelper;
import calendar.feed.FeedNavigator;
import app.solberio.FeedItemListener;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.components.data.DataFactory;
import com.valmeza.android.selnevio.data.entities.PDALeadShipProject;
import com.valmeza.android.selnevio.data.entities.RSPPulseFeed;
import com.valmeza.android.selnevio.project.leadership.models.LegendData;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.R;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.views.RSPTextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CalendarListActivity extends RflxActivity implements FeedItemListener {
    private static final String TAG = CalendarListActivity.class.getSimpleName();
    private RecyclerView recyclerView;
    private CalendarListAdapter mCalenderListAdapter;
    private RSPTextView emptyListText;
    /**
     * displayDateFormat is the pattern titles are rewritten into; displayDate is the title prefix,
     * taken from the DisplayDate extra or else the projects-list string.
     */
    private String displayDateFormat = "dd MMM yyyy", displayDate;
    @Nullable
    private volatile HashMap<String, LegendData> legendDataMap = null;
    private ArrayList<PDALeadShipProject> lscDataArrayList;
    /**
     * Set true only by a visible, unflagged FeedFlags event and reset to false by initView. While
     * it is true, an empty fetch result shows the empty-list text instead of the list.
     */
    private boolean isRefresh;
    private String title;

    /**
     * Derives the title and display prefix from the intent extras and then fills the list from one
     * of two sources. DATE takes priority over lscDataEntity, and if neither extra is present no
     * adapter is attached here.
     */
    private void getIntentData() {
        if (getIntent().hasExtra("title")) {
            title = getIntent().getStringExtra("title");
            try {
                // The title extra is read as year-month-day and rewritten in the dd MMM yyyy form,
                // with the default locale's month abbreviation.
                @SuppressLint("SimpleDateFormat") DateFormat displayDateFormatFrom = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                @SuppressLint("SimpleDateFormat") DateFormat displayDateFormatTo = new SimpleDateFormat(displayDateFormat, Locale.getDefault());
                title = displayDateFormatTo.format(displayDateFormatFrom.parse(title));
            } catch (Exception e) {
                // Text that does not parse falls back to the generic calendar string, and the
                // exception is logged.
                title = getString(R.string.CALENDAR);
                RflxLoggerUtil.INSTANCE.logException(TAG, e);
            }
        } else {
            title = getString(R.string.CALENDAR);
        }
        displayDate = getIntent().hasExtra("DisplayDate") ? getIntent().getStringExtra("DisplayDate") : getString(R.string.PROJECTS_LIST);
        if (getIntent().hasExtra("DATE")) {
            String date = getIntent().getStringExtra("DATE");
            // feedTabSource is null when that extra is absent; both values are passed on together
            // as the fetch selection.
            String feedTabSource = getIntent().getStringExtra("feedTabSource");
            setCalFeeds(date, feedTabSource);
        } else if (getIntent().hasExtra("lscDataEntity")) {
            ArrayList<Integer> projectsIdList = getIntent().getIntegerArrayListExtra("lscDataEntity");
            // Looks up the projects for the ids carried in the intent. A null result is replaced
            // by an empty list, so the title count then reads 0.
            List<PDALeadShipProject> lscData = DataFactory.getInstance().getDelegateDao().findByEntityIds(projectsIdList);

            List<PDALeadShipProject> newList = lscData;
            if (lscData == null) {
                newList = new ArrayList<>(0);
            }
            // The title is the prefix plus the count; for example, three projects give "prefix
            // (3)".
            setTitle(String.format("%s (%s)", displayDate, String.valueOf(newList.size())));
            // Clicking a project opens its summary with the project id, the session's unit id and
            // an empty FROM_INBOX extra, and then closes this list.
            mCalenderListAdapter = new CalendarListAdapter(newList,true) {
                @Override
                public void onLscItemClicked(PDALeadShipProject model) {
                    Intent intent = new Intent(CalendarListActivity.this, ProjectSummaryActivity.class);
                    intent.putExtra("INIT_ID", model.projectId);
                    intent.putExtra("UNIT_ID", RSPSession.getInstance().getUnitId());
                    intent.putExtra("FROM_INBOX", "");
                    CalendarListActivity.this.startActivity(intent);
                    CalendarListActivity.this.finish();
                }
            };
            // Relies on initView having already assigned recyclerView.
            recyclerView.setAdapter(mCalenderListAdapter);
        }
    }

    /**
     * Wires the toolbar back button, shown with the delete icon, to onBackPressed, resets
     * isRefresh and gives the list a vertical linear layout.
     */
    private void initView() {

        /*Back Button in Action Bar*/
        ImageButton btnBack = findViewById(com.valmeza.android.mywork1610.R.id.ib_back_navigation);
        btnBack.setVisibility(View.VISIBLE);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        isRefresh = false;

        btnBack.setImageResource(com.valmeza.android.mywork1610.R.drawable.ic_action_delete);

        Toolbar toolbar = findViewById(com.valmeza.android.mywork1610.R.id.toolbar);
        toolbar.setContentInsetsAbsolute(0, 0);
        setSupportActionBar(toolbar);

        emptyListText = findViewById(com.valmeza.android.mywork1610.R.id.empty_list_tv);
        recyclerView = findViewById(com.valmeza.android.mywork1610.R.id.main_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Starts a FeedFetchTask for the two-entry selection of date followed by tab source. The
     * screen changes only when the listener's onFetchComplete runs.
     */
    private void setCalFeeds(String date, String feedTabSource) {
        ArrayList<String> selectedFeeds = new ArrayList<>();
        selectedFeeds.add(date);
        selectedFeeds.add(feedTabSource);
        FeedFetchTask.OnFetchCompleteListener fetchCompleteListener = new FeedFetchTask.OnFetchCompleteListener() {
            public void onFetchStarted(boolean refresh) {

            }

            @Override
            public void onFetchComplete(boolean fromCache, List<RSPPulseFeed> items) {
                // The empty-list text appears only after a refresh event. On a first load, an
                // empty result still shows the list, titled with the prefix alone.
                if (isRefresh && SelneVioUtils.isListEmpty(items)) {
                    recyclerView.setVisibility(View.GONE);
                    emptyListText.setVisibility(View.VISIBLE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyListText.setVisibility(View.GONE);

                    if (!SelneVioUtils.isListEmpty(items)) {
                        // For example, five items give the title "prefix (5)".
                        setTitle(String.format("%s (%s)", displayDate, String.valueOf(items.size())));
                    } else {
                        setTitle(String.format("%s", displayDate));
                    }

                    // A new helper is built on every completion, so the list shows exactly the
                    // latest items, with this activity as the click listener.
                    CalendarFeedAdapterHelper feedAdapterHelper = new CalendarFeedAdapterHelper(CalendarListActivity.this, items);
                    feedAdapterHelper.showFeeds(recyclerView, CalendarListActivity.this);
                }
            }
        };

        new FeedFetchTask(selectedFeeds, fetchCompleteListener, false, 0, 20).execute2();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views must be found before getIntentData runs, because the project branch attaches
        // an adapter to recyclerView immediately.
        setContentView(com.valmeza.android.mywork1610.R.layout.activity_calender_list);
        Toolbar toolbar = findViewById(com.valmeza.android.mywork1610.R.id.toolbar);
        toolbar.setContentInsetsAbsolute(0, 0);
        setSupportActionBar(toolbar);
        initView();
        getIntentData();
    }

    @Override
    public void onFeedClick(int id, RSPPulseFeed feed) {
        // Opens the tapped feed and then closes the list.
        new FeedNavigator(this).openFeed(feed);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Unregistering while paused means FeedFlags events posted in the background are not
        // delivered here. The isRegistered checks keep register and unregister from each running
        // twice.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /*
     * Event Bus broadcast for updating the adapter in real time.
     * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateEvent(FeedFlags event) {
        // A visible, unflagged event sets isRefresh so that a now-empty result shows the empty
        // text. Every event, whatever its flags, then re-reads the intent and refetches or
        // rebuilds the list.
        if (event.isVisible()) {
            if (!event.isFlagged()) {
                isRefresh = true;
            }
        }

        getIntentData();

    }
}

/*
 * Drives a leadership calendar screen that offers up to three calendar types: two tabbed calendar
 * views and a planning guidance page shown as HTML. Start-up runs as a chain of callbacks: the
 * filter loader finishes, refreshView sets up the views, loadFiscalMonths fetches the fiscal
 * periods for the selected month, and loadCalendarData fetches the leadership data for that range.
 * The results reach the three pager fragments through EventBus, as a sticky ModelHolder and plain
 * KeyValuePair2 date-range events. The selected and saved month and year are static fields, so
 * every instance shares them and they outlive view recreation. The value -1 in those fields means
 * the server should pick the current period.
 */
package app.leadership.calendar;

import app.leadership.adapter.ProjectLegendAdapter;
import app.leadership.filter.FilterPanel;
import app.leadership.filter.LeadershipFilterLoader;
import app.leadership.fiscal.FiscalManager;
import app.leadership.holder.FlagHolder;
import app.leadership.holder.KeyValuePair2;
import app.leadership.holder.ModelHolder;
import app.mywork.permissions.MyWorkPermissionCache;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valmeza.android.account.managers.models.usersession.RSPPermissions;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.components.activities.BaseActivity;
import com.valmeza.android.components.activities.LSCFilterActivity;
import com.valmeza.android.components.activities.RflxActivity;
import com.valmeza.android.components.api.OrganizationApi;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.model.filter.RSPPulseFilter;
import com.valmeza.android.selnevio.model.login.UserRtmPerm;
import com.valmeza.android.selnevio.network.ServiceFactory;
import com.valmeza.android.selnevio.network.deserializer.LeaderShipDeserializer;
import com.valmeza.android.selnevio.project.leadership.Views.NestedScrollWebView;
import com.valmeza.android.selnevio.project.leadership.lsccalutils.fragments.MonthFragment;
import com.valmeza.android.selnevio.project.leadership.lsccalutils.helpers.AppSettings;
import com.valmeza.android.selnevio.project.leadership.models.CalHashMapHolder;
import com.valmeza.android.selnevio.project.leadership.models.FiscalMonth;
import com.valmeza.android.selnevio.project.leadership.models.FiscalMonthData;
import com.valmeza.android.selnevio.project.leadership.models.LegendData;
import com.valmeza.android.selnevio.project.leadership.models.LegendEnvelope;
import com.valmeza.android.selnevio.project.leadership.models.LscSavedFilterModel;
import com.valmeza.android.selnevio.utils.AppConstants;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.android.AndroidUtils;
import com.valmeza.android.utils.base.PagerFragment;
import com.valmeza.android.utils.dialogs.RSPProgressDialog;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.storage.GlobalData;
import com.valmeza.android.utils.threading.LoaderCallbacks;
import com.valmeza.android.utils.threading.LoaderError;
import com.valmeza.android.utils.views.recycler.dividers.ItemDivider;
import com.valmeza.android.utils.watermark.RSPWatermark;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A fragment showing the leadership calendar
 *
 */
public class LeadershipCalendarFragment extends PagerFragment implements View.OnClickListener, TabLayout.OnTabSelectedListener {

    private final static String logTag = "b";
    /**
     * Number of entries in the selected year's month map, with 12 as the default; changeMonth
     * wraps the month number at this value and refreshes it whenever the year changes.
     */
    public static int weeksInMonth = 12;
    /**
     * The value -1 means no month is selected, and loadFiscalMonths then sends monthFlag=0 instead
     * of selMonth/selYear; it is otherwise overwritten with the first fiscal entry's month after
     * each fiscal response.
     */
    public static int selectedMonth = -1;
    public static int selectedYear = -1;
    /**
     * Month and year of the first period loaded since the last reset; resetSelection and
     * refreshView compare the current selection with them to decide whether the selection has
     * moved.
     */
    public static int savedMonth = -1;
    public static int savedYear = -1;
    /**
     * Fragments for the three pager pages, in tab order; setupPager fills this list and the
     * page-change listener indexes it by position.
     */
    private final ArrayList<PagerFragment> pagerFragments = new ArrayList<PagerFragment>(0);
    /**
     * Maps each permitted calendar's display name to its type code ("M", "A" or "B"); insertion
     * order gives the order of the switch menu.
     */
    private final LinkedHashMap<String, String> calendarTypes = new LinkedHashMap<>(0);
    private TextView monthSelector, weekSelector;
    private RelativeLayout dataContainer, watermarkLayout;
    private WebView dataWebView;
    private View projectSwitch, rootView;
    private FilterPanel filterController;
    /**
     * Year-to-month-name maps parsed from the stored calendar configuration; it stays null until
     * parseCalendarConfig succeeds, and the month picker refuses to open while it is null.
     */
    CalHashMapHolder calendarData;
    private ImageButton filterButton;
    private LinearLayout toolbarContainer;
    private LegendEnvelope leadershipData;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Fiscal entries from the last successful fiscal response; the week picker lists one option
     * per entry, after an "all weeks" option.
     */
    private ArrayList<FiscalMonthData> fiscalMonths;
    /**
     * Current calendar type code: "M", "A" or "B". It is static, is set to "M" on a fresh
     * creation, and is sent with both the data request and the filter screen.
     */
    private static String calendarType;
    /**
     * Upper year bound used when the fiscal service returns nothing; it starts at the current year
     * plus two and is replaced by the largest year key in the calendar configuration.
     */
    private int maxYear = Calendar.getInstance().get(Calendar.YEAR) + 2;
    /**
     * Stays false until the month spinner reports its first selection; while false, year
     * selections do not rebuild the month list, so the spinners' own initial selection callbacks
     * are ignored.
     */
    boolean pickerTouched = false;

    /**
     * Orders year keys by their integer value rather than as text, so "9" sorts before "10"; every
     * key must parse as an int, or parseInt throws NumberFormatException.
     */
    public static Comparator<String> numericOrder = new Comparator<String>() {

        @Override
        public int compare(String o1, String o2) {
            return Integer.valueOf(Integer.parseInt(o1)).compareTo(Integer.parseInt(o2));
        }
    };

    /**
     * Builds a watermark bitmap for the signed-in user, sized from the display metrics. Full
     * screen uses the display's width and height as they are. Otherwise landscape doubles the
     * width and adds 20dp to the height, while portrait uses the display height for the width as
     * well. For example, a portrait display of 1080 by 2400 pixels gives a bitmap 2400 wide and
     * 2400 plus 20dp high.
     */
    public static Bitmap createWatermarkBitmap(Context context, boolean isFullScreen) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;

        RSPWatermark watermark;
        if (isFullScreen) {
            watermark = new RSPWatermark(context, RSPSession.getInstance().getUserId()).size(width, height);
        } else {
            // The isLandscape flag comes from a boolean resource, so it follows the resource
            // qualifiers rather than the current orientation reported at runtime.
            if (context.getResources().getBoolean(R.bool.isLandscape)) {
                watermark = new RSPWatermark(context, RSPSession.getInstance().getUserId()).size(width * 2, height + SelneVioUtils.dpToPx(20));
            } else {
                watermark = new RSPWatermark(context, RSPSession.getInstance().getUserId()).size(height, height + SelneVioUtils.dpToPx(20));
            }
        }
        return watermark.getBitmap();
    }

    /**
     * Wires a legend button to a bottom sheet. The dialog and its content view are built once
     * here, and each tap refills the content through setupLegendContent before showing it, so the
     * sheet reflects whatever leadershipData and legendData were passed in. The watermarked
     * container is used only when watermarking is on, the feature check fails, and the context is
     * a BaseActivity; otherwise the plain layout is inflated, which needs the context to be an
     * Activity.
     */
    public static void showLegendSheet(Context context, View button, List<LegendData> legendData, LegendEnvelope leadershipData, int viewType) {
        BottomSheetBehavior behavior;
        final BottomSheetDialog dialog = new BottomSheetDialog(context);
        View contentView;
        if (SelneVioUtils.isWatermarkEnabled() && !SelneVioUtils.hasFeatureEnabled() && context instanceof BaseActivity) {
            contentView = ((BaseActivity) context).getContainer(R.layout.legend_bottom_sheet, LeadershipCalendarFragment.createWatermarkBitmap(context, true));
        } else {
            contentView = ((Activity) context).getLayoutInflater().inflate(R.layout.legend_bottom_sheet, null);
        }

        dialog.setContentView(contentView);
        // The behavior is taken from the content view's parent, so setContentView must run first;
        // before that the content view has no parent.
        View parentView = (View) contentView.getParent();
        behavior = BottomSheetBehavior.from(parentView);
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {

                // A swipe that hides the sheet puts it back to collapsed before dismissing, so the
                // next show opens collapsed rather than hidden.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    dialog.dismiss();
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setupLegendContent(dialog, context, legendData, leadershipData, viewType);
                dialog.show();
            }
        });
    }

    /**
     * Fills the legend sheet according to viewType: 1111 loads the first tab's legend HTML into
     * the sheet's web view, 2222 loads the last tab's legend HTML, and 3333 lists legendData in a
     * recycler. Nothing is filled when leadershipData is null, and any other viewType leaves the
     * sheet as it is.
     */
    private static void setupLegendContent(BottomSheetDialog dialog, final Context context, List<LegendData> legendData,
                                           LegendEnvelope leadershipData, int viewType) {

        NestedScrollWebView webView = null;
        RecyclerView recyclerView;
        if (leadershipData != null) {
            switch (viewType) {
                case 1111:
                    webView = dialog.findViewById(R.id.bottom_webview);
                    if (webView != null && leadershipData.getData() != null) {
                        // Software layering and LOAD_NO_CACHE are set before loading, so the HTML
                        // is drawn from the freshly supplied string and not from a cached copy.
                        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                        webView.loadDataWithBaseURL(null, leadershipData.getData().getFirstTabLegend(), "text/html", "UTF-8", null);
                    }
                    break;
                case 2222:

                    NestedScrollWebView webView2 = dialog.findViewById(R.id.bottom_webview);
                    if (webView2 != null && leadershipData.getData() != null) {
                        webView2.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        webView2.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                        webView2.loadDataWithBaseURL(null, leadershipData.getData().getLastTabLegend(), "text/html", "UTF-8", null);
                    }
                    break;
                case 3333:
                    recyclerView = dialog.findViewById(com.valmeza.android.utils.R.id.bottom_sheet_recyclerView);
                    if (recyclerView != null) {
                        // The divider is added only when no decoration exists yet, because this
                        // runs on every tap against the same dialog and each call would otherwise
                        // stack another divider.
                        if (recyclerView.getItemDecorationCount() == 0) {
                            recyclerView.addItemDecoration(new ItemDivider(context, R.drawable.bg_diver));
                        }
                        recyclerView.setVisibility(View.VISIBLE);
                        recyclerView.setLayoutManager(new LinearLayoutManager(context));
                        recyclerView.setHasFixedSize(false);
                        // A new adapter is set on each tap, so the list shows the legendData
                        // passed to showLegendSheet.
                        recyclerView.setAdapter(new ProjectLegendAdapter(legendData));
                    }
                    break;
            }
        }
    }

    /**
     * Creates the fragment with an empty arguments bundle; it takes no parameters.
     */
    public static LeadershipCalendarFragment newInstance() {
        LeadershipCalendarFragment fragment = new LeadershipCalendarFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers early so the FlagHolder subscriber is live before any view work; onDestroy
        // undoes this.
        EventBus.getDefault().register(this);

    }

    /**
     * Runs after onCreateView, so rootView exists when the filter panel is built around it.
     * Clearing the filter resets the shared "leadership" filter and reloads the fiscal months.
     * loadFilters(false) then starts the first load chain without treating it as a refresh.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        filterController = new FilterPanel(rootView);
        filterController.setListener(new FilterPanel.OnFilterClearedListener() {
            @Override
            public void onFilterCleared() {
                RSPPulseFilter.getFilter("leadership").resetFilter();
                loadFiscalMonths(false);
            }
        });
        loadFilters(false);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // loadCalendarTypes must run before setupViews, because setupCustomToolbar reads
        // calendarTypes to decide whether the calendar switch is shown.
        rootView = inflater.inflate(R.layout.fragment_lsc_holder, container, false);
        loadCalendarTypes();
        setupViews(rootView);
        // With no saved state, the shared static selection is wiped and the type returns to "M". A
        // recreated fragment keeps the previous month, year and type.
        if (savedInstanceState == null) {
            selectedMonth = -1;
            selectedYear = -1;
            savedMonth = -1;
            savedYear = -1;
            calendarType = "M";
        }
        loadPermissions();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops every sticky event, including the ModelHolder posted by showCalendarData, so a
        // later instance does not receive stale calendar data on registration.
        EventBus.getDefault().removeAllStickyEvents();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * A FlagHolder event whose flag is enabled reloads the fiscal months for the current
     * selection; a disabled flag is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FlagHolder importFlag) {
        if (importFlag.isEnabled()) {
            loadFiscalMonths(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Rebuilds the custom toolbar header whenever the options menu is prepared, which
     * setHasOptionsMenu(true) in setupToolbar enables. Failures are logged so the menu pass is not
     * interrupted.
     */
    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        try {
            setupCustomToolbar();
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException(logTag, e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // filterController is created in onActivityCreated, which comes before onResume, so it is
        // not null here.
        filterController.bind();
    }

    /**
     * Reselection needs no action because the pager already shows the tab's page.
     */
    public void onTabReselected(TabLayout.Tab tab) {
        // do nothing
    }


    /**
     * Moves the pager to the tab's index; the tabs and pages share indexes 0 to 2.
     */
    public void onTabSelected(TabLayout.Tab tab) {
        final int position = tab.getPosition();
        viewPager.setCurrentItem(position);
    }


    public void onTabUnselected(TabLayout.Tab tab) {
        //do nothing
    }

    /**
     * Installs the adapter and keeps the tabs in step with swipes: a page change selects the
     * matching tab, and a tab selection moves the pager through onTabSelected. The final call
     * opens the middle calendar page, index 1.
     */
    public void setFragments(ArrayList<PagerFragment> fragments) {

        final CalendarPagerAdapter adapter = new CalendarPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            public void onPageSelected(int position) {
                TabLayout.Tab tab = tabLayout.getTabAt(position);
                // The tab is selected only when both the tab and the list entry exist at that
                // position.
                PagerFragment fragment = pagerFragments.get(position);
                if (tab != null && fragment != null) {
                    tab.select();
                }
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            public void onPageScrollStateChanged(int state) {

            }


        });
        onTabSelected(tabLayout.getTabAt(1));
    }

    /**
     * Replaces the toolbar's custom header each time it is called, so removeAllViews keeps
     * repeated menu passes from stacking headers. Nothing happens until setupToolbar has found the
     * container and a context is available.
     */
    protected void setupCustomToolbar() {
        if (toolbarContainer == null || context == null) {
            return;
        }
        toolbarContainer.removeAllViews();


        View customView = LayoutInflater.from(context).inflate(R.layout.leader_ship_cal_header, toolbarContainer, false);

        customView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, SelneVioUtils.dpToPx(40)));
        toolbarContainer.addView(customView);

        //Adding events

        if (projectSwitch != null) {
            // The calendar switch is hidden when only one calendar type is permitted, but its
            // click listener is still attached.
            if (calendarTypes.size() == 1) {
                projectSwitch.setVisibility(View.GONE);
            }
            projectSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCalendarMenu(v);
                }
            });
        }

        // The filter screen receives the current applied state and calendar type, so it can show
        // the filters that belong to this calendar.
        filterButton = customView.findViewById(R.id.projectFilter);
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, LSCFilterActivity.class);
                intent.putExtra("isFilterApplied", RSPPulseFilter.getFilter("leadership").isFilterApplied);
                intent.putExtra("SELECTED_CAL_TYPE", calendarType);
                startActivity(intent);
            }
        });


    }

    /**
     * Looks up and wires the screen's views. setupToolbar runs first so toolbarContainer is set
     * before any menu pass, and setupPager runs last because it needs tabLayout and viewPager. The
     * outer two tabs start with empty labels, which showCalendarData fills from the response.
     */
    private void setupViews(View rootView) {

        setupToolbar();

        //selectors
        final ImageButton prev = rootView.findViewById(R.id.prev);
        final ImageButton next = rootView.findViewById(R.id.next);
        next.setOnClickListener(this);
        prev.setOnClickListener(this);

        monthSelector = rootView.findViewById(R.id.monthSelector);
        monthSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The month picker builds its lists from calendarData, so a tap made before the
                // configuration has been parsed shows an error toast instead.
                if (calendarData != null) {
                    showMonthPicker();
                } else {
                    Toast.makeText(context, context.getText(R.string.ART_ERROR), Toast.LENGTH_SHORT).show();
                }
            }
        });

        ImageButton todaySelector = rootView.findViewById(R.id.todaySelector);
        // The today button is hidden on tablets; elsewhere it resets the selection to the current
        // period.
        if (AndroidUtils.isTab(context)) {
            todaySelector.setVisibility(View.GONE);
        } else {
            todaySelector.setVisibility(View.VISIBLE);
            todaySelector.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resetSelection();
                }
            });
        }

        tabLayout = rootView.findViewById(R.id.tablayout);
        tabLayout.addTab(tabLayout.newTab().setText(""));
        tabLayout.addTab(tabLayout.newTab().setText(getString(com.valmeza.android.utils.R.string.CALENDAR)));
        tabLayout.addTab(tabLayout.newTab().setText(""));
        viewPager = rootView.findViewById(R.id.view_pager);
        tabLayout.addOnTabSelectedListener(this);

        dataContainer = rootView.findViewById(R.id.lscDataContainer);
        dataWebView = rootView.findViewById(R.id.lscDataWebView);
        dataWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        watermarkLayout = rootView.findViewById(R.id.mainWaterMarkLayout);
        // The calendar switch belongs to the hosting activity's layout, not to this fragment's
        // view, so it is looked up on the activity.
        projectSwitch = activity.findViewById(R.id.projectSwitch);
        LinearLayout week_sel_ll = rootView.findViewById(R.id.week_sel_ll);
        weekSelector = rootView.findViewById(R.id.week_sel_tv);
        week_sel_ll.setOnClickListener(this);
        setupWatermark();
        setupPager();
    }

    /**
     * Shows a leadership response. For type "B" the guidance HTML goes into the web view, or a
     * no-notes message when the payload has no data. Other types post the envelope, possibly null,
     * as a sticky ModelHolder so the pager fragments receive it even if they register later, and
     * then relabel the outer tabs from the payload.
     */
    private void showCalendarData(LegendEnvelope leadershipData) {

        if (leadershipData != null && "B".equals(calendarType)) {
            if (leadershipData.getData() != null) {
                loadHtml(leadershipData.getData().getGuidanceContent(), false);
                return;
            }
            loadHtml(getString(com.valmeza.android.utils.R.string.NO_NOTES_DATA), false);
        } else {

            ModelHolder flagHolder = new ModelHolder(leadershipData);
            EventBus.getDefault().postSticky(flagHolder);

            if (leadershipData != null && leadershipData.getData() != null) {
                // Only indexes 0 and 2 are relabelled; the middle tab keeps its calendar label.
                for (int i = 0; i < tabLayout.getTabCount(); i++) {
                    TabLayout.Tab tab = tabLayout.getTabAt(i);
                    if (tab != null) {
                        switch (i) {
                            case 0:
                                tab.setText(leadershipData.getData().getFirstTabContent());
                                break;

                            case 2:
                                tab.setText(leadershipData.getData().getLastTabContent());
                                break;
                        }
                    }

                }
            }
        }


    }

    /**
     * Posts a non-sticky date range for the pager fragments. resetSelection posts null for both
     * dates when the selection is already the saved one, and isMonthChanged is passed to them as
     * the event's flag.
     */
    private void postWeekEvent(String fromDate, String toDate, boolean isMonthChanged) {
        KeyValuePair2 keyValuePair2 = new KeyValuePair2(fromDate, toDate);
        keyValuePair2.setFlag(isMonthChanged);
        EventBus.getDefault().post(keyValuePair2);
    }

    /**
     * When clearWebView is true, htmlData is ignored and the page is blanked. Both paths stop the
     * progress dialog, which is how the "B" path ends the spinner that loadFiscalMonths started.
     */
    private void loadHtml(String htmlData, boolean clearWebView) {
        if (clearWebView) {
            dataWebView.loadUrl("about:blank");
        } else {
            dataWebView.loadDataWithBaseURL(null, htmlData, "text/html", "UTF-8", null);
        }
        RSPProgressDialog.INSTANCE.stop(context);
    }

    /**
     * Handles the previous and next arrows and the week selector; every other view is registered
     * with its own listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next:
                changeMonth(1);
                break;
            case R.id.prev:
                changeMonth(-1);
                break;
            case R.id.week_sel_ll:
                showWeekPicker();
                break;

        }
    }

    /**
     * Steps the selection by one month and wraps at weeksInMonth. For example, month 1 with
     * increment -1 becomes month 12 of the previous year when weeksInMonth is 12, and month 12
     * with +1 becomes month 1 of the next year. On a year change, weeksInMonth is reloaded from
     * that year's month map, falling back to 12, before the fiscal data is reloaded.
     */
    private void changeMonth(int increment) {
        int month = selectedMonth;
        int year = selectedYear;
        if (increment == -1) {
            if (month - 1 < 1) {
                month = weeksInMonth;
                year--;
            } else {
                month--;
            }
        } else if (increment == 1) {
            if (month + 1 > weeksInMonth) {
                month = 1;
                year++;
            } else {
                month++;
            }
        }
        if (selectedYear != year) {
            CalHashMapHolder yearEntry = calendarData;
            LinkedHashMap<String, String> yearData = yearEntry != null ? yearEntry.getCalHashMap().get(String.valueOf(year)) : null;
            // Reading the new year's map before the next step means a later wrap uses that year's
            // own month count.
            weeksInMonth = !SelneVioUtils.isMapEmpty(yearData) ? yearData.size() : 12;
            selectedYear = year;
        }
        selectedMonth = month;
        loadFiscalMonths(false);
    }

    /**
     * Popup Menu for Calendar Switching
     */
    private void showCalendarMenu(View v) {
        // Lists the permitted calendar display names. Choosing a different type retitles the
        // screen and reloads the filters as a refresh; choosing the current type or an unknown
        // title only retitles or does nothing.
        final PopupMenu popup = new PopupMenu(activity, v, 8, com.valmeza.android.utils.R.attr.actionOverflowMenuStyle, 0);
        Menu menu = popup.getMenu();
        Set<String> keys = calendarTypes.keySet();
        for (String key : keys) {
            menu.add(key);
        }
        popup.show();
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                if (calendarTypes.get(item.getTitle().toString()) != null) {
                    ((RflxActivity) context).setTitle(item.getTitle().toString());
                    String selectedCalType = calendarTypes.get(item.getTitle().toString());
                    if (!selectedCalType.equals(calendarType)) {
                        calendarType = calendarTypes.get(item.getTitle().toString());
                        loadFilters(true);
                    }

                }
                // Returning false leaves the click unconsumed.
                return false;
            }
        });

    }

    /**
     * Copies the shared "leadership" filter into request parameters, and only while it is marked
     * as applied. Each non-empty selection map contributes its key set in toString form, such as
     * "[7, 9]", passed through stripQuotes and, for most of them, with spaces removed. The search
     * text and the two project-creator flags are added as they stand.
     */
    private void addFilterParams(HashMap<String, String> params) {
        //Add Filters to the request params

        RSPPulseFilter projectFilter = RSPPulseFilter.getFilter("leadership");
        if (projectFilter.isFilterApplied) {
            if (!SelneVioUtils.isMapEmpty(projectFilter.selectedOrgMap)) {
                params.put("execLevel", SelneVioUtils.stripQuotes(projectFilter.selectedOrgMap.keySet().toString()));
            }

            if (!SelneVioUtils.isMapEmpty(projectFilter.lscTypeMap)) {
                params.put("projTypes", SelneVioUtils.stripQuotes(projectFilter.lscTypeMap.keySet().toString()).replaceAll(" ", ""));
            }
            if (!SelneVioUtils.isMapEmpty(projectFilter.selectedOrgMap)) {
                // This later put is the value that stays in the map for execLevel: the same key
                // set, with spaces removed.
                params.put("execLevel", SelneVioUtils.stripQuotes(projectFilter.selectedOrgMap.keySet().toString()).replaceAll(" ", ""));
            }

            if (!SelneVioUtils.isMapEmpty(projectFilter.lscLegendMap))
                params.put("selLegends", SelneVioUtils.stripQuotes(projectFilter.lscLegendMap.keySet().toString()).replaceAll(" ", ""));

            if (!SelneVioUtils.isMapEmpty(projectFilter.lscPriorityMap))
                params.put("priority", SelneVioUtils.stripQuotes(projectFilter.lscPriorityMap.keySet().toString()).replaceAll(" ", ""));

            if (!SelneVioUtils.isMapEmpty(projectFilter.lscDeptMap))
                params.put("deptId", SelneVioUtils.stripQuotes(projectFilter.lscDeptMap.keySet().toString()).replaceAll(" ", ""));

            if (!SelneVioUtils.isMapEmpty(projectFilter.lscProfileMap))
                params.put("profileId", SelneVioUtils.stripQuotes(projectFilter.lscProfileMap.keySet().toString()).replaceAll(" ", ""));

            if (!SelneVioUtils.isMapEmpty(projectFilter.lscViewUnitMap))
                params.put("selectView", SelneVioUtils.stripQuotes(projectFilter.lscViewUnitMap.keySet().toString()).replaceAll(" ", ""));

            if (!TextUtils.isEmpty(projectFilter.filterSearch)) {
                params.put("projTitle", projectFilter.filterSearch);
            }

            if (projectFilter.lscMyProjSelection) {
                params.put("myCreatedProj", AppConstants.flagYes);
            }

            if (projectFilter.lscfldProjSelection) {
                params.put("fldCreatedProj", AppConstants.flagYes);
            }
        }
    }

    /**
     * Requests leadership data for the whole range of the given fiscal entries, from the first
     * entry's start date to the last entry's end date, so the list must not be empty. Before that,
     * it sets the month label from the configuration's name for the last entry's year and month,
     * or shows the calendar title when the configuration or that year's map is missing.
     */
    private void loadCalendarData(final List<FiscalMonthData> fiscalMonthsList) {

        OrganizationApi api = ServiceFactory.INSTANCE.createServiceForProduct(context, OrganizationApi.class, 768);
        HashMap<String, String> data = new HashMap<>();

        if (calendarData != null && !SelneVioUtils.isMapEmpty(calendarData.getCalHashMap())) {
            FiscalMonthData fiscalEntry = fiscalMonthsList.get(fiscalMonthsList.size() - 1);
            LinkedHashMap<String, String> monthEntries = calendarData.getCalHashMap().get(String.valueOf(fiscalEntry.getYear()));
            if (!SelneVioUtils.isMapEmpty(monthEntries)) {
                String monthName = monthEntries.get(String.valueOf(fiscalEntry.getMonthNo()));
                monthSelector.setText(String.format("%s", monthName));
            } else {
                monthSelector.setText(getString(com.valmeza.android.utils.R.string.LEADER_CAL));
            }


        } else {
            monthSelector.setText(getString(com.valmeza.android.utils.R.string.LEADER_CAL));
        }

        addFilterParams(data);
        data.put("fromDate", fiscalMonthsList.get(0).getStDate());
        data.put("toDate", fiscalMonthsList.get(fiscalMonthsList.size() - 1).getEndDate());
        data.put("includeExtra", AppConstants.flagYes);

        // The calendar type is sent both as a call argument and, through the parser, to the
        // deserializer, so the response is read for the type that was requested.
        Call<String> leadershipDataCall = api.getLeadershipData(RSPSession.getInstance().getLoginAuthToken(), "", SelneVioUtils.getDomainKey2(context), calendarType, RSPSession.getInstance().getLangCode(), data);
        leadershipDataCall.enqueue(new Callback<String>() {

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                RflxLoggerUtil.INSTANCE.logException(logTag, t);

                // A failed call still goes through showCalendarData with null, which for non-"B"
                // types posts an empty ModelHolder to the pager fragments.
                showCalendarData(null);
            }

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // The response is ignored once the fragment is detached, because showCalendarData
                // touches views and resources.
                if (isAdded()) {
                    String result = response.body();
                    leadershipData = parseLeadershipData(result);
                    showCalendarData(leadershipData);
                }
            }
        });

    }

    /**
     * Fetches fiscal periods for the current selection and continues into the data request. The
     * filter icon is updated first and the calendar configuration is ensured. The first returned
     * entry becomes the selected month and year, and it is also recorded as the saved position the
     * first time. isMonthChanged is only passed through to the week event.
     */
    private void loadFiscalMonths(final boolean isMonthChanged) {
        if (filterButton != null) {
            if (RSPPulseFilter.getFilter("leadership").isFilterApplied) {
                filterButton.setImageResource(com.valmeza.android.utils.R.drawable.ic_action_filter_selected);
            } else {
                filterButton.setImageResource(com.valmeza.android.utils.R.drawable.ic_action_filter);
            }
        }

        ensureCalendarLoaded();
        HashMap<String, String> dataMap = new HashMap<>();
        // Both values must be set to send an explicit month; if either is -1, monthFlag=0 is sent
        // instead and the server picks the period.
        if (selectedYear != -1 && selectedMonth != -1) {
            dataMap.put("selMonth", String.valueOf(selectedMonth));
            dataMap.put("selYear", String.valueOf(selectedYear));

        } else {
            dataMap.put("monthFlag", "0");
        }

        RSPProgressDialog.INSTANCE.show(context);
        OrganizationApi organizationApi = ServiceFactory.INSTANCE.createServiceForProduct(context, OrganizationApi.class, 512);
        final Call<String> call = organizationApi.getFiscalData(SelneVioUtils.getDomainKey2(context), RSPSession.getInstance().getLoginAuthToken(), RSPSession.getInstance().getUserId(), RSPSession.getInstance().getLoginAuthToken(), RSPSession.getInstance().getLoginAuthToken(), RSPSession.getInstance().getLangCode(), dataMap);
        call.enqueue(new Callback<String>() {

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                RflxLoggerUtil.INSTANCE.logException(logTag, t);
                RSPProgressDialog.INSTANCE.stop(context);
            }

            @Override
            public void onResponse(Call<String> call, @NonNull Response<String> response) {
                RflxLoggerUtil.INSTANCE.d(logTag, "");
                String responseBody = response.body();
                try {

                    Gson gson = new Gson();
                    FiscalMonth fiscalMonth = gson.fromJson(responseBody, FiscalMonth.class);
                    if (fiscalMonth != null) {

                        RSPProgressDialog.INSTANCE.stop(context);
                        fiscalMonths = fiscalMonth.getFiscalMonthsList();
                        // The threshold is the number of fiscal entries, the same value the "all
                        // weeks" option sets in the week picker.
                        AppSettings.getInstance().threshold = fiscalMonths.size();
                        if (!SelneVioUtils.isListEmpty(fiscalMonths)) {
                            selectedMonth = fiscalMonths.get(0).getMonthNo();
                            selectedYear = fiscalMonths.get(0).getYear();
                            // The saved position is taken only when it is unset, so it keeps the
                            // first period loaded after a reset.
                            if (savedYear == -1 || savedMonth == -1) {
                                savedYear = selectedYear;
                                savedMonth = selectedMonth;
                            }
                            // A new load always returns to the all-weeks view, so the week event
                            // covers the full range.
                            weekSelector.setText(getString(com.valmeza.android.utils.R.string.ALL_WEEKS));
                            postWeekEvent(fiscalMonths.get(0).getStDate(), fiscalMonths.get(fiscalMonths.size() - 1).getEndDate(), isMonthChanged);
                            loadCalendarData(fiscalMonths);
                        } else {
                            // An empty list opens a dialog that cannot be cancelled. Its retry
                            // button moves one year: back to December of the previous year if the
                            // selected year is past maxYear, otherwise forward to January of the
                            // next year. For example, with maxYear 2026 a selected year of 2027
                            // retries with 12/2026, while 2025 retries with 1/2026. The close
                            // button leaves the screen.
                            SelneVioUtils.showConfirmDialog(context, getString(R.string.ERROR), getString(com.valmeza.android.utils.R.string.FISCAL_LIMIT_ERROR),
                                    getString(com.valmeza.android.utils.R.string.TRY_AGAIN), getString(com.valmeza.android.utils.R.string.CLOSE), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (selectedYear > maxYear) {
                                                selectedYear = selectedYear - 1;
                                                selectedMonth = 12;
                                            } else {
                                                selectedYear = selectedYear + 1;
                                                selectedMonth = 1;
                                            }
                                            loadFiscalMonths(false);
                                        }

                                    }, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            ((RflxActivity) context).onBackPressed();
                                        }
                                    }, false);
                        }

                    } else {
                        RSPProgressDialog.INSTANCE.stop(context);
                    }
                } catch (Exception e) {
                    RflxLoggerUtil.INSTANCE.logException(logTag, e);
                    RSPProgressDialog.INSTANCE.stop(context);
                }

            }
        });
    }

    /**
     * Shows a year and month picker built from calendarData, which the caller has checked is not
     * null. Years are sorted numerically and preselected when present. Months come from the
     * selected year's map, falling back to the first year's map or an empty one. Apply stores the
     * choice and reloads the fiscal months.
     */
    private void showMonthPicker() {
        pickerTouched = false;
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View dialog = inflater.inflate(R.layout.fiscal_year_month_picker_layout, null);


        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this.context, R.style.MWAppTheme_AppCompatAlertDialogStyle);
        alertDialogBuilder.setView(dialog);
        final AlertDialog ad = alertDialogBuilder.create();
        //Providing a spinner for picking years
        final Spinner yearPicker = dialog.findViewById(R.id.fiscal_year_picker);
        final Spinner monthPicker = dialog.findViewById(R.id.fiscal_month_picker);

        ArrayList<String> allYears = new ArrayList<>(calendarData.getCalHashMap().keySet());
        Collections.sort(allYears, numericOrder);
        int currYearIndex = allYears.indexOf(String.valueOf(selectedYear));

        ArrayAdapter<String> yearAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, new ArrayList<>(allYears));
        yearAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        yearPicker.setAdapter(yearAdapter);
        if (currYearIndex != -1)
            yearPicker.setSelection(currYearIndex);
        LinkedHashMap<String, String> monthNameMap = calendarData.getCalHashMap().get(String.valueOf(selectedYear));
        // The first sorted year stands in when the selected year has no map, such as -1 before any
        // load.
        if (monthNameMap == null && !allYears.isEmpty()) {
            monthNameMap = calendarData.getCalHashMap().get(allYears.get(0));
        }
        if (monthNameMap == null) {
            monthNameMap = new LinkedHashMap<>();
        }
        int currMonthIndex = 0;
        ArrayList<String> monthNameList = new ArrayList<>(monthNameMap.values());
        String currMonthName = monthNameMap.get(String.valueOf(selectedMonth));
        if (currMonthName != null) {
            // The month is found by its name in the map's value order, which is the spinner order;
            // it stays 0 when the month number has no entry.
            currMonthIndex = monthNameList.indexOf(currMonthName);
        }

        ArrayAdapter<String> monthAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, monthNameList);
        monthAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        monthPicker.setAdapter(monthAdapter);
        if (currYearIndex != -1)
            monthPicker.setSelection(currMonthIndex);


        // Once pickerTouched is set, picking a year swaps the month spinner to that year's names;
        // a year with no map keeps the current month list.
        yearPicker.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (pickerTouched) {
                    String pickedYear = (String) yearPicker.getSelectedItem();
                    LinkedHashMap<String, String> monthNameMap = calendarData.getCalHashMap().get(String.valueOf(pickedYear));
                    if (monthNameMap != null) {

                        ArrayList<String> monthNameList = new ArrayList<>(monthNameMap.values());

                        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, monthNameList);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        monthPicker.setAdapter(adapter);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        monthPicker.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!pickerTouched) {
                    pickerTouched = true;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //apply button
        TextView apply = dialog.findViewById(R.id.btn_apply);
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The month's position, not its text, decides the number: position 0 is month 1
                // and position 4 is month 5. This relies on the map's value order matching month
                // numbers. A year that cannot be parsed is logged, and the previous selectedYear
                // is kept.
                String month = (String) monthPicker.getSelectedItem();
                String strYear = (String) yearPicker.getSelectedItem();
                String mnDetails[] = month.split("-");
                try {
                    int year = Integer.parseInt(strYear);
                    selectedYear = year;
                } catch (Exception e) {
                    RflxLoggerUtil.INSTANCE.logException(logTag, e);
                }
                try {

                    selectedMonth = monthPicker.getSelectedItemPosition() + 1;
                } catch (Exception e) {
                    RflxLoggerUtil.INSTANCE.logException(logTag, e);
                }
                RflxLoggerUtil.INSTANCE.d(logTag, "");
                ad.dismiss();
                loadFiscalMonths(false);
            }
        });

        // show it
        ad.show();
    }

    /**
     * Returns to the saved position. If the selection has moved, all four values are cleared to -1
     * so the server picks the current period, and the reload is flagged as a month change.
     * Otherwise only a null date range is posted.
     */
    private void resetSelection() {
        if (selectedYear != savedYear || selectedMonth != savedMonth) {
            savedYear = -1;
            selectedYear = -1;
            savedMonth = -1;
            selectedMonth = -1;
            loadFiscalMonths(true);
        } else {
            postWeekEvent(null, null, true);
        }


    }

    /**
     * Offers the weeks of the loaded period. Position 0 means all weeks: the full range is posted
     * and the threshold is the entry count. Position k selects fiscalMonths.get(k - 1), so
     * position 1 selects the first entry, which is labelled "Week 1" with a threshold of 1. The
     * stored response is shown again afterwards. Nothing opens while fiscalMonths is empty.
     */
    private void showWeekPicker() {
        if (!SelneVioUtils.isListEmpty(fiscalMonths)) {
            final WeekSelectionDialog weekDialog = WeekSelectionDialog.newInstance(fiscalMonths);
            weekDialog.setOnItemClickListener(new WeekSelectionDialog.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    if (position == 0) {
                        postWeekEvent(fiscalMonths.get(0).getStDate(), fiscalMonths.get(fiscalMonths.size() - 1).getEndDate(), false);
                        weekSelector.setText(getString(com.valmeza.android.utils.R.string.ALL_WEEKS));
                        AppSettings.getInstance().threshold = fiscalMonths.size();
                    } else {
                        FiscalMonthData monthData = fiscalMonths.get(position - 1);
                        postWeekEvent(monthData.getStDate(), monthData.getEndDate(), false);
                        weekSelector.setText(String.format(Locale.getDefault(), "%s %d", getString(com.valmeza.android.utils.R.string.WEEK), position));
                        AppSettings.getInstance().threshold = 1;
                    }
                    showCalendarData(leadershipData);
                    weekDialog.dismiss();
                }
            });
            // The host activity must be an AppCompatActivity so the dialog can use its support
            // fragment manager.
            weekDialog.show(((AppCompatActivity) context).getSupportFragmentManager(), logTag);
        }
    }

    /**
     * Sets up the views for the current calendar type and then reloads the fiscal data. "M" shows
     * tabs and the calendar container, "A" hides the tabs, and "B" resets the shared filter and
     * shows the web view and watermark instead. On a refresh, a selection that has moved from the
     * saved one is cleared to -1, so the server picks the current period.
     */
    private void refreshView(boolean isRefresh) {
        // The middle tab is selected first so every type starts on the calendar page.
        selectCalendarTab();
        if (!TextUtils.isEmpty(calendarType)) {
            switch (calendarType) {
                case "M":
                    tabLayout.setVisibility(View.VISIBLE);
                    hideDataViews();
                    dataContainer.setVisibility(View.VISIBLE);
                    break;
                case "A":
                    tabLayout.setVisibility(View.GONE);
                    hideDataViews();
                    dataContainer.setVisibility(View.VISIBLE);
                    break;
                case "B":
                    RSPPulseFilter.getFilter("leadership").resetFilter();
                    dataWebView.setVisibility(View.VISIBLE);
                    watermarkLayout.setVisibility(View.VISIBLE);
                    dataContainer.setVisibility(View.GONE);
                    break;

            }
        }
        if (filterController != null) {
            filterController.bind();
        }
        if (isRefresh) {
            if (selectedYear != savedYear || selectedMonth != savedMonth) {
                savedYear = -1;
                selectedYear = -1;
                savedMonth = -1;
                selectedMonth = -1;
            }
        }
        loadFiscalMonths(isRefresh);
    }

    /**
     * Parses the body with a deserializer built for the current calendar type. The result is also
     * stored in leadershipData, and if parsing throws, the earlier stored value is returned
     * unchanged.
     */
    private LegendEnvelope parseLeadershipData(String responseBody) {
        try {


            GsonBuilder builder = new GsonBuilder();
            builder.setFieldNamingPolicy(FieldNamingPolicy.IDENTITY);
            builder.registerTypeAdapter(LegendEnvelope.class, new LeaderShipDeserializer(context, calendarType));
            Gson gson = builder.create();
            leadershipData = gson.fromJson(responseBody, LegendEnvelope.class);
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException(logTag, e);
        }
        return leadershipData;

    }

    /**
     * Loads the saved filters for the current calendar type. Both success and failure continue to
     * refreshView, so a filter failure still shows the calendar; the loaded list itself is not
     * used here.
     */
    private void loadFilters(final boolean isRefresh) {
        final LeadershipFilterLoader loader = new LeadershipFilterLoader(true, context, calendarType, new LoaderCallbacks<ArrayList<LscSavedFilterModel>>() {
            @Override
            public void onSuccess(ArrayList<LscSavedFilterModel> result) {
                refreshView(isRefresh);
            }

            @Override
            public void onFail(LoaderError error) {
                refreshView(isRefresh);
            }
        });
        loader.load();
    }

    /**
     * Parses the calendar configuration from GlobalData. When the stored string is empty,
     * FiscalManager refreshes it and parsing runs in its callback; otherwise parsing runs at once,
     * and any failure is logged rather than stopping the fiscal load.
     */
    private void ensureCalendarLoaded() {
        if (TextUtils.isEmpty(GlobalData.getInstance().getString("62"))) {
            FiscalManager fiscalManager = new FiscalManager();
            fiscalManager.refreshAndNotify(context, new FiscalManager.UiCallback() {
                @Override
                public void updateUi() {
                    parseCalendarConfig();
                }
            });
        } else {
            try {
                parseCalendarConfig();
            } catch (Exception e) {
                RflxLoggerUtil.INSTANCE.logException(logTag, e);
            }
        }

    }

    /**
     * Asks the permission service for one project permission and stores the returned details in
     * GlobalData under the same key. A null body, missing details or a failure leaves the stored
     * value untouched, and failures are only logged.
     */
    private void loadPermissions() {
        Call<UserRtmPerm> userPermCall = ServiceFactory.INSTANCE.createServiceForProduct(context, OrganizationApi.class, 768)
                .isUserPermAllowed(RSPSession.getInstance().getLoginAuthToken(), "SH_FLD_CRET_PRJ", "MAPC", RSPSession.getInstance().getLangCode());
        userPermCall.enqueue(new Callback<UserRtmPerm>() {


            public void onResponse(Call<UserRtmPerm> call, @NonNull Response<UserRtmPerm> response) {
                try {
                    UserRtmPerm userPermData = response.body();
                    if (userPermData != null && userPermData.getPermDeta() != null) {
                        GlobalData.getInstance().put("SH_FLD_CRET_PRJ", userPermData.getPermDeta());
                    }
                } catch (Exception e) {
                    RflxLoggerUtil.INSTANCE.logException(logTag, e);
                }
            }

            @Override
            public void onFailure(Call<UserRtmPerm> call, Throwable t) {
                RflxLoggerUtil.INSTANCE.logException(logTag, t);
            }
        });
    }

    /**
     * Binds the activity's toolbar. toolbarContainer found here is what setupCustomToolbar fills
     * later, and the back button delegates to the host activity, which must be an RflxActivity.
     */
    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) ((Activity) context).findViewById(R.id.toolbar);
        toolbarContainer = toolbar.findViewById(R.id.customViewContainer);
        ImageButton backButton = toolbar.findViewById(R.id.ib_back_navigation);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((RflxActivity) context).onBackPressed();
            }
        });
        // Enabling the options menu is what causes onPrepareOptionsMenu, and so
        // setupCustomToolbar, to run.
        setHasOptionsMenu(true);
    }

    /**
     * Builds calendarTypes from the menu ids in the resource array, keeping only entries that have
     * a cached permission with a known menu id. Two entries that map to the same type overwrite
     * the same display-name key, so each type appears at most once.
     */
    private void loadCalendarTypes() {
        ArrayList<String> caliTypes = new ArrayList<>(0);
        caliTypes.addAll(Arrays.asList(context.getResources().getStringArray(com.valmeza.android.utils.R.array.account_LEADERSHIP_MENU)));

        for (String strCaliType : caliTypes) {
            RSPPermissions permission = MyWorkPermissionCache.getInstance().getTempPermission(strCaliType);
            if (permission != null) {
                switch (permission.getMenuId()) {
                    case "M_CAL":
                        calendarTypes.put(getString(com.valmeza.android.utils.R.string.LEADER_CAL), "M");
                        break;
                    case "A_CAL":
                        calendarTypes.put(getString(com.valmeza.android.utils.R.string.YEAR_AT_GLANCE), "A");
                        break;
                    case "B_CAL":
                        calendarTypes.put(getString(com.valmeza.android.utils.R.string.PLANNING_GUIDANCE), "B");
                        break;
                }
            }

        }

    }

    /**
     * Reads the configuration JSON from GlobalData into calendarData. When it has years, maxYear
     * becomes the largest year key after numeric sorting. A key that is not numeric makes the sort
     * throw; that is logged and maxYear keeps its earlier value.
     */
    private void parseCalendarConfig() {
        Gson gson = new Gson();

        calendarData = gson.fromJson(GlobalData.getInstance().getString("62"), CalHashMapHolder.class);
        if (calendarData != null && !SelneVioUtils.isMapEmpty(calendarData.getCalHashMap())) {
            ArrayList<String> allYears = new ArrayList<>(calendarData.getCalHashMap().keySet());

            try {
                Collections.sort(allYears, numericOrder);
                int year = Integer.parseInt(allYears.get(0));

            } catch (Exception e) {
                RflxLoggerUtil.INSTANCE.logException(logTag, e);
            }
            try {
                maxYear = Integer.parseInt(allYears.get(allYears.size() - 1)) + 0;
            } catch (Exception e) {
                RflxLoggerUtil.INSTANCE.logException(logTag, e);
            }
            allYears.clear();

        }
        RflxLoggerUtil.INSTANCE.d(logTag, "");

    }

    /**
     * Selects the tab at index 1, the calendar page, when it exists.
     */
    private void selectCalendarTab() {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null && i == 1) {
                tab.select();
                break;
            }
        }
    }

    /**
     * Fills the full-screen watermark when watermarking is enabled, sized one and a half display
     * widths by the display height plus 100dp. For example, a 1080-pixel-wide display gives a
     * bitmap 1620 pixels wide. The layout is disabled so it takes no input; with watermarking off
     * it is hidden.
     */
    private void setupWatermark() {
        if (SelneVioUtils.isWatermarkEnabled()) {
            ImageView watermarkImage;
            watermarkImage = watermarkLayout.findViewById(R.id.waterMarkIv);
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            int width = displayMetrics.widthPixels;
            int height = displayMetrics.heightPixels + SelneVioUtils.dpToPx(100);
            int newWidth = (int) (width * 1.5);
            RSPWatermark watermark = new RSPWatermark(context, RSPSession.getInstance().getUserId()).size(newWidth, height);
            Bitmap watermarkBitmap = watermark.getBitmap();
            watermarkImage.setImageBitmap(watermarkBitmap);
            watermarkLayout.setEnabled(false);
        } else {
            watermarkLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Leaves the guidance web view for the calendar views. A web view that is not already gone has
     * its cache and history cleared and is blanked, and then it and the watermark are hidden.
     */
    private void hideDataViews() {
        if (dataWebView.getVisibility() != View.GONE) {
            dataWebView.clearCache(true);
            dataWebView.clearHistory();
            loadHtml(null, true);
        }
        watermarkLayout.setVisibility(View.GONE);
        dataWebView.setVisibility(View.GONE);
    }

    /**
     * Builds the three pages in tab order: first-tab legend (1111), month calendar, and last-tab
     * legend (2222). The same codes pick the legend HTML in setupLegendContent.
     */
    private void setupPager() {
        pagerFragments.clear();
        pagerFragments.add(LegendFragment.newInstance(1111));
        pagerFragments.add(new MonthFragment());
        pagerFragments.add(LegendFragment.newInstance(2222));
        setFragments(pagerFragments);
    }

    /**
     * Returns the prebuilt fragments from the list, so the count and order always match
     * pagerFragments.
     */
    private class CalendarPagerAdapter extends FragmentStatePagerAdapter {

        ArrayList<PagerFragment> fragments;

        CalendarPagerAdapter(FragmentManager fm, ArrayList<PagerFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

}

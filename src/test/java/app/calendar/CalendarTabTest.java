package app.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.valmeza.android.components.activities.FilterActivity;
import com.valmeza.android.components.activities.LandingActivity;
import com.valmeza.android.components.activities.ProjectSummaryActivity;
import com.valmeza.android.components.data.DataFactory;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.testsupport.Screens;
import com.valmeza.android.testsupport.SignIn;
import com.valmeza.android.testsupport.TestServer;

import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Json;
import stubserver.StubServer;

/**
 * The Calendar tab of the landing screen loads the month's feeds from the stand-in server,
 * and a tapped day lists the feeds that start on it; on a tablet its Gantt chart bars each feed's days.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarTabTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theMonthsFeedsLoadAndATappedDayListsItsFeeds() {
        // A task of store 100 that starts and ends on the 10th of this month (the 11th when today
        // is the 10th: a tap on the selected day clears the selection).
        LocalDate tenth = LocalDate.now().withDayOfMonth(LocalDate.now().getDayOfMonth() == 10 ? 11 : 10);
        String day = tenth.format(DateTimeFormatter.ISO_LOCAL_DATE);
        JsonObject feed = Json.find(server.data().root().getAsJsonArray("feeds"), "feedKey", "5001").deepCopy();
        feed.addProperty("feedKey", "5901");
        feed.addProperty("clusterId", "C5901");
        feed.addProperty("feedTitle", "Count the stock room");
        feed.addProperty("startDateTime", day + " 09:00:00");
        feed.addProperty("endDateTime", day + " 18:00:00");
        server.data().root().getAsJsonArray("feeds").add(feed);

        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class, SignIn.signInManager(server)).setup().get();
        // The calendar's month fetch stores the store's feeds of the month (feed source 2).
        SignIn.waitUntil(() -> DataFactory.getInstance().getEntityDao().getFeeds(2).stream()
                .anyMatch(f -> "5901".equals(f.getFeedKey())));

        View root = calendar(landing).getView();
        RecyclerView grid = root.findViewById(R.id.dataList);
        // Row 1 of the grid holds the month's days, the first week padded back to Sunday.
        int cell = tenth.withDayOfMonth(1).getDayOfWeek().getValue() % 7 + tenth.getDayOfMonth() - 1;
        SignIn.waitUntil(() -> {
            RecyclerView days = grid.getChildCount() > 1 ? grid.getChildAt(1).findViewById(R.id.grid_cal) : null;
            View tenthCell = days != null ? days.getLayoutManager().findViewByPosition(cell) : null;
            return tenthCell != null && tenthCell.hasOnClickListeners()
                    && tenthCell.findViewById(R.id.viewFeedsAvailable).getVisibility() == View.VISIBLE;
        });
        RecyclerView days = grid.getChildAt(1).findViewById(R.id.grid_cal);
        assertEquals(String.valueOf(tenth.getDayOfMonth()), ((TextView) days.getLayoutManager().findViewByPosition(cell).findViewById(R.id.day_text)).getText().toString());
        days.getLayoutManager().findViewByPosition(cell).performClick();
        // The cell hands the date on 100 ms after the tap (a delayed post on the main looper).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        // The day's list follows the grid (the grid's cells hold lists of the same id).
        RecyclerView feeds = (RecyclerView) ((ViewGroup) grid.getParent()).getChildAt(1);
        assertEquals(R.id.feedList, feeds.getId());
        SignIn.waitUntil(() -> Screens.texts(feeds).contains("Count the stock room"));
        assertEquals(tenth, BaseCalendarFragment.selectedDate.toInstant().atZone(ZoneId.systemDefault()).toLocalDate());
        // Feeds that started on other days stay out of the day's list.
        assertFalse(Screens.texts(feeds).contains("Clean the store entrance"));
    }

    @Test
    public void aJanuaryPickedInTheMonthPickerStaysWhenTheViewIsRebuilt() {
        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class, SignIn.signInManager(server)).setup().get();
        SignIn.waitUntil(() -> calendar(landing) != null && calendar(landing).getCalendarFragment() != null);
        calendar(landing).getView().findViewById(R.id.tvCalender).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((DatePicker) picker.findViewById(R.id.date_picker)).updateDate(2020, 0, 1);
        // A finger on the OK button through the picker's window, which a phone's 300dp leaves room for.
        View ok = picker.findViewById(R.id.date_ok);
        Screens.waitFor(ok::isLaidOut);
        Screens.touch(picker.getWindow(), ok, 0);
        // The picker hands on January as month 0.
        SignIn.waitUntil(() -> BaseCalendarFragment.selectedYear == 2020);
        calendar(landing).refreshUi();
        assertEquals(0, BaseCalendarFragment.selectedMonth);
        assertEquals(2020, BaseCalendarFragment.selectedYear);
    }

    @Test
    public void theCalendarTabShowsOnlyItsHeadersFilterAndIncomingAndMessagingTheirsAgain() {
        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class, SignIn.signInManager(server)).setup().get();
        TabLayout tabs = landing.findViewById(R.id.tabs);
        SignIn.waitUntil(() -> tabs.getTabCount() > 2);
        // On Incoming the toolbar's one Filter is the landing's own, which opens the Incoming filter.
        View landingFilter = landing.findViewById(R.id.toolbar).findViewById(R.id.ibfilter);
        assertEquals(View.VISIBLE, landingFilter.getVisibility());
        tabs.getTabAt(1).select();
        Screens.waitFor(() -> landing.findViewById(R.id.customViewContainer).findViewById(R.id.ibfilter) != null);
        assertEquals(View.GONE, landingFilter.getVisibility());
        tabs.getTabAt(0).select();
        Screens.waitFor(() -> landingFilter.getVisibility() == View.VISIBLE);
        tabs.getTabAt(1).select();
        Screens.waitFor(() -> landingFilter.getVisibility() == View.GONE);
        tabs.getTabAt(2).select();
        Screens.waitFor(() -> landingFilter.getVisibility() == View.VISIBLE);
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void onATabletTheGanttChartBarsEveryDayOfAFeed() {
        // A project of store 100 from four days ago to yesterday; the chart shows the last 7 days.
        LocalDate today = LocalDate.now();
        JsonObject feed = Json.find(server.data().root().getAsJsonArray("feeds"), "feedKey", "5002").deepCopy();
        feed.addProperty("feedKey", "5902");
        feed.addProperty("clusterId", "C5902");
        feed.addProperty("feedTitle", "Count the back room");
        feed.addProperty("startDateTime", today.minusDays(4) + " 09:00:00");
        feed.addProperty("endDateTime", today.minusDays(1) + " 18:00:00");
        server.data().root().getAsJsonArray("feeds").add(feed);

        // The Calendar tab's filter offers the Gantt view on a tablet.
        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class, SignIn.signInManager(server)).setup().get();
        TabLayout tabs = landing.findViewById(R.id.tabs);
        SignIn.waitUntil(() -> tabs.getTabCount() > 1);
        tabs.getTabAt(1).select();
        Screens.waitFor(() -> landing.findViewById(R.id.customViewContainer).findViewById(R.id.ibfilter) != null);
        landing.findViewById(R.id.customViewContainer).findViewById(R.id.ibfilter).performClick();
        ShadowActivity.IntentForResult toFilter = shadowOf(landing).getNextStartedActivityForResult();
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, toFilter.intent).setup().get();
        Spinner viewType = filter.findViewById(R.id.viewTypeSpinner);
        Screens.waitFor(() -> viewType.getOnItemSelectedListener() != null);
        viewType.setSelection(1);
        Screens.waitFor(filter::isFinishing);
        shadowOf(landing).receiveResult(toFilter.intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());

        SignIn.waitUntil(() -> gantt(landing) != null && Screens.texts(gantt(landing)).contains("Count the back room"));
        ViewGroup table = gantt(landing);
        View title = null;
        for (int i = 0; i < table.getChildCount(); i++) {
            if (Screens.texts(table.getChildAt(i)).contains("Count the back room")) {
                title = table.getChildAt(i);
            }
        }
        int bars = 0;
        for (int i = 0; i < table.getChildCount(); i++) {
            View day = table.getChildAt(i).findViewById(android.R.id.text1);
            if (table.getChildAt(i).getTop() == title.getTop() && day != null && day.getBackground() instanceof ColorDrawable
                    && ((ColorDrawable) day.getBackground()).getColor() != Color.WHITE) {
                bars++;
            }
        }
        assertEquals(4, bars);
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void onATabletATappedOneFeedDayOpensThatDaysFeed() {
        // Two days of this month with one feed each; the later day's feed loads after the earlier one's.
        LocalDate[] days = {LocalDate.now().withDayOfMonth(10), LocalDate.now().withDayOfMonth(20)};
        String[] titles = {"Holiday window display", "Defrost freezer 3"};
        for (int i = 0; i < 2; i++) {
            JsonObject feed = Json.find(server.data().root().getAsJsonArray("feeds"), "feedKey", "5001").deepCopy();
            feed.addProperty("feedKey", "591" + i);
            feed.addProperty("clusterId", "C591" + i);
            feed.addProperty("feedTitle", titles[i]);
            feed.addProperty("startDateTime", days[i] + " 09:00:00");
            feed.addProperty("endDateTime", days[i] + " 18:00:00");
            server.data().root().getAsJsonArray("feeds").add(feed);
        }

        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class, SignIn.signInManager(server)).setup().get();
        SignIn.waitUntil(() -> calendar(landing) != null && calendar(landing).getView() != null);
        RecyclerView grid = calendar(landing).getView().findViewById(R.id.dataList);
        // Row 1 of the grid holds the month's days, the first week padded back to Sunday.
        int pad = days[0].withDayOfMonth(1).getDayOfWeek().getValue() % 7 - 1;
        SignIn.waitUntil(() -> {
            RecyclerView cells = grid.getChildCount() > 1 ? grid.getChildAt(1).findViewById(R.id.grid_cal) : null;
            for (LocalDate day : days) {
                View cell = cells != null ? cells.getLayoutManager().findViewByPosition(pad + day.getDayOfMonth()) : null;
                if (cell == null || ((RecyclerView) cell.findViewById(R.id.feedList)).getChildCount() != 1) {
                    return false;
                }
            }
            return true;
        });
        RecyclerView cells = grid.getChildAt(1).findViewById(R.id.grid_cal);
        cells.getLayoutManager().findViewByPosition(pad + days[1].getDayOfMonth()).performClick();
        // The tablet's calendar lists projects: the tapped day's project opens, with the feed's title and dates.
        Intent opened = shadowOf(landing).getNextStartedActivity();
        assertEquals("5911", opened.getStringExtra("INIT_ID"));
        RecyclerView summary = Robolectric.buildActivity(ProjectSummaryActivity.class, opened).setup().get().findViewById(R.id.recycler_view_summary);
        Screens.waitFor(() -> Screens.texts(summary).contains(titles[1]));
        String date = days[1].format(DateTimeFormatter.ofPattern("MM/dd/yyyy"));
        assertTrue(Screens.texts(summary).stream().anyMatch(t -> t.contains("start date : " + date) && t.contains("end date : " + date)));
    }

    private static CalendarFragment calendar(LandingActivity landing) {
        for (Fragment f : landing.getSupportFragmentManager().getFragments()) {
            if (f instanceof CalendarFragment) {
                return (CalendarFragment) f;
            }
        }
        return null;
    }

    /** The Calendar tab's Gantt chart, laid out whole, once it is shown. */
    private static ViewGroup gantt(LandingActivity landing) {
        Fragment chart = calendar(landing).getCalendarFragment();
        if (!(chart instanceof GanttChartFragment) || chart.getView() == null) {
            return null;
        }
        ViewGroup table = chart.getView().findViewById(R.id.calender);
        table.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        table.layout(0, 0, table.getMeasuredWidth(), table.getMeasuredHeight());
        return table;
    }
}

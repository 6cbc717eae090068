/*
 * Checks the leadership calendar on Robolectric against a StubServer started for each test and
 * signed in through SignIn.signInManager. Most tests open LeaderShipCalHolderActivity from the
 * intent NavigationHelper.openLeaderShipCal starts, and judge the outcome mainly by the project
 * ids stored through DataFactory's delegate DAO. Anything that uses the calendar field, fragment()
 * or tapDay needs calendar assigned first, by openCalendar or, in the drawer test, directly. The
 * tests cover tapping days, the next-month arrow, the filter screen's priority and assigned-to
 * lists, a saved default filter, the fiscal-year limit dialog and the drawer entry.
 */
package app.leadership.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.components.activities.CalendarListActivity;
import com.valmeza.android.components.activities.LSCFilterActivity;
import com.valmeza.android.components.activities.LandingActivity;
import com.valmeza.android.components.activities.LeaderShipCalHolderActivity;
import com.valmeza.android.components.activities.ModuleListActivity;
import com.valmeza.android.components.activities.ProjectSummaryActivity;
import com.valmeza.android.components.data.DataFactory;
import com.valmeza.android.mywork1610.R;
import com.google.gson.JsonObject;
import com.valmeza.android.selnevio.data.entities.PDALeadShipProject;
import com.valmeza.android.selnevio.model.filter.RSPPulseFilter;
import com.valmeza.android.testsupport.Screens;
import com.valmeza.android.testsupport.SignIn;
import com.valmeza.android.testsupport.TestServer;

import app.navigation.NavigationHelper;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * The leadership calendar, opened as the module list opens it, shows the month's
 * projects from the stand-in server on their days; a day opens its project, the next month loads
 * that month's projects, and a priority picked on the filter screen narrows the month.
 */
@RunWith(RobolectricTestRunner.class)
public class LeadershipCalendarTest {

    private StubServer server;
    /**
     * Null until openCalendar or the drawer test builds the holder activity; fragment() and tapDay
     * read it.
     */
    private AppCompatActivity calendar;
    /**
     * Only the drawer test launches LandingActivity with this intent; the other tests never read
     * it after setUp.
     */
    private Intent landing;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        landing = SignIn.signInManager(server);
    }

    /** Opens the calendar as the module list does and waits until the month's projects are stored. */
    private void openCalendar(List<String> expectedProjects) {
        // A plain AppCompatActivity hosts NavigationHelper, so the intent openLeaderShipCal starts
        // can be captured and inspected before the calendar is built.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        new NavigationHelper(host).openLeaderShipCal();
        // Robolectric records started activities instead of launching them, so the holder is built
        // by hand from the captured intent.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(LeaderShipCalHolderActivity.class.getName(), intent.getComponent().getClassName());
        calendar = Robolectric.buildActivity(LeaderShipCalHolderActivity.class, intent).setup().get();
        // storedProjects sorts its ids, so expectedProjects must be listed in ascending order, or
        // the comparison can never match.
        SignIn.waitUntil(() -> storedProjects().equals(expectedProjects));
    }

    /**
     * Looks the fragment up by the holder's simple class name used as the tag.
     */
    private LeadershipCalendarFragment fragment() {
        return (LeadershipCalendarFragment) calendar.getSupportFragmentManager()
                .findFragmentByTag(LeaderShipCalHolderActivity.class.getSimpleName());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Collects every stored project id and sorts it in natural string order, for example P100,
     * P101, P102. The list comparisons in the tests therefore do not depend on the DAO's order.
     */
    private static List<String> storedProjects() {
        List<String> ids = new ArrayList<>();
        for (PDALeadShipProject p : DataFactory.getInstance().getDelegateDao().getAll()) {
            ids.add(p.projectId);
        }
        ids.sort(null);
        return ids;
    }

    /** Taps the month cell of the given day of this month until the day's projects open a screen. */
    private Intent tapDay(int dayOfMonth) {
        // The month grid starts on the Monday on or before the 1st, so a day's cell index is the
        // number of days from that Monday. For example, if the 1st is a Wednesday, the grid's
        // Monday is two days earlier and day 3 gets index 2 + 2 = 4.
        LocalDate first = LocalDate.now().withDayOfMonth(1);
        int index = (int) ChronoUnit.DAYS.between(first.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)), first.plusDays(dayOfMonth - 1));
        // A one-element array lets the lambda hand the started intent back out, since locals
        // captured by a lambda must be effectively final.
        Intent[] opened = new Intent[1];
        SignIn.waitUntil(() -> {
            ViewGroup wrapper = calendar.findViewById(R.id.month_view_wrapper);
            // The wrapper's cells start at child 1, hence index + 1. The click sits inside the
            // condition, so it is retried on every evaluation until the cells exist and an
            // activity start has been recorded.
            if (wrapper != null && wrapper.getChildCount() > index + 1) {
                wrapper.getChildAt(index + 1).performClick();
            }
            // getNextStartedActivity takes the intent off Robolectric's queue, so a later tapDay
            // does not see this day's intent again.
            opened[0] = shadowOf(calendar).getNextStartedActivity();
            return opened[0] != null;
        });
        return opened[0];
    }

    @Test
    public void theMonthShowsItsProjectsAndADayOpensItsProjects() {
        // This month's data: P100 (3rd-7th), P101 (5th) and P102 (11th-13th); P103 lies in the next month.
        openCalendar(List.of("P100", "P101", "P102"));
        TextView legend = calendar.findViewById(R.id.project_legend_text);
        SignIn.waitUntil(() -> legend.getText().toString().contains("Launch"));

        Intent summary = tapDay(3);
        assertEquals(ProjectSummaryActivity.class.getName(), summary.getComponent().getClassName());
        // A day with a single project opens its summary directly, with the project id in the
        // INIT_ID extra.
        assertEquals("P100", summary.getStringExtra("INIT_ID"));

        // Two projects run on the 5th: the day opens the list of both.
        Intent list = tapDay(5);
        assertEquals(CalendarListActivity.class.getName(), list.getComponent().getClassName());
        // Rather than a summary, the list screen gets the day's projects as an integer array list:
        // two entries, for P100 and P101.
        assertEquals(2, list.getIntegerArrayListExtra("lscDataEntity").size());
    }

    @Test
    public void theNextMonthReplacesTheStoredProjectsWithItsOwn() {
        openCalendar(List.of("P100", "P101", "P102"));
        // The month arrows need the fiscal year config (months of each year) loaded.
        SignIn.waitUntil(() -> fragment().calendarData != null);
        calendar.findViewById(R.id.next).performClick();
        // The next month's load replaces the stored projects, so only P103 is left in the DAO.
        SignIn.waitUntil(() -> storedProjects().equals(List.of("P103")));
        TextView month = calendar.findViewById(R.id.monthSelector);
        // Expects the full US English month name of today plus one month; a run in May, for
        // example, expects "June".
        SignIn.waitUntil(() -> month.getText().toString().equals(LocalDate.now().plusMonths(1).getMonth()
                .getDisplayName(java.time.format.TextStyle.FULL, java.util.Locale.US)));
    }

    @Test
    public void aPriorityPickedOnTheFilterScreenNarrowsTheMonth() {
        openCalendar(List.of("P100", "P101", "P102"));
        // invalidateOptionsMenu makes the activity rebuild its options menu, so the projectFilter
        // item can be found and clicked.
        calendar.invalidateOptionsMenu();
        SignIn.waitUntil(() -> calendar.findViewById(R.id.projectFilter) != null);
        calendar.findViewById(R.id.projectFilter).performClick();
        Intent intent = shadowOf(calendar).getNextStartedActivity();
        assertEquals(LSCFilterActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("M", intent.getStringExtra("SELECTED_CAL_TYPE"));
        LSCFilterActivity filter = Robolectric.buildActivity(LSCFilterActivity.class, intent).setup().get();

        filter.findViewById(R.id.viewPriority).performClick();
        SignIn.waitUntil(() -> {
            RecyclerView rows = filter.findViewById(com.valmeza.android.utils.R.id.entityList);
            // The priority list is expected to show three rows once loaded, with High first.
            return rows != null && rows.getChildCount() == 3;
        });
        RecyclerView rows = filter.findViewById(com.valmeza.android.utils.R.id.entityList);
        View high = rows.getChildAt(0);
        assertEquals("High", ((TextView) high.findViewById(R.id.tv_entity_group_type)).getText().toString());
        // Picking a row and pressing done only fills tvSelectedPriority. The filter takes effect
        // after apply, which must also finish the filter activity.
        high.performClick();
        filter.findViewById(R.id.entity_done).performClick();
        SignIn.waitUntil(() -> "High".equals(((TextView) filter.findViewById(R.id.tvSelectedPriority)).getText().toString()));
        filter.findViewById(com.valmeza.android.utils.R.id.apply_button).performClick();
        assertTrue(filter.isFinishing());

        // Only P100 has priority 1.
        SignIn.waitUntil(() -> storedProjects().equals(List.of("P100")));
    }

    @Test
    public void theAssignedToListIsSearchedByTheNamesItShows() {
        openCalendar(List.of("P100", "P101", "P102"));
        calendar.invalidateOptionsMenu();
        SignIn.waitUntil(() -> calendar.findViewById(R.id.projectFilter) != null);
        calendar.findViewById(R.id.projectFilter).performClick();
        LSCFilterActivity filter = Robolectric.buildActivity(LSCFilterActivity.class, shadowOf(calendar).getNextStartedActivity()).setup().get();

        // Store Manager (SM) and Associate (AS).
        filter.findViewById(R.id.viewAssignedTo).performClick();
        SignIn.waitUntil(() -> {
            RecyclerView rows = filter.findViewById(com.valmeza.android.utils.R.id.entityList);
            return rows != null && rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2;
        });
        ((EditText) filter.findViewById(R.id.etTextSearch)).setText("manager");
        RecyclerView rows = filter.findViewById(com.valmeza.android.utils.R.id.entityList);
        // Both the adapter count and the laid-out children must drop to one, so the wait covers
        // the filtered data and its redraw.
        SignIn.waitUntil(() -> rows.getAdapter().getItemCount() == 1 && rows.getChildCount() == 1);
        assertEquals("Store Manager", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_entity_group_type)).getText().toString());
    }

    @Test
    public void theUsersDefaultSavedFilterIsAppliedWhenTheCalendarOpens() {
        JsonObject defaults = new JsonObject();
        // The defaults object is keyed by SignIn.MANAGER and points at saved filter "7".
        defaults.addProperty(SignIn.MANAGER, "7"); // system filter "High priority": selPriorityHidden$1
        // Written into the server's LC filters before the calendar opens, so the default is
        // already there when the first load runs.
        server.data().root().getAsJsonObject("rtmFilters").getAsJsonObject("LC").add("defaults", defaults);

        // With the default filter applied on open, only P100 is expected to be stored, the same
        // result as picking High by hand.
        openCalendar(List.of("P100"));
        // The applied state is read back from RSPPulseFilter's "leadership" entry, so the test
        // checks the filter itself and not only the label shown.
        RSPPulseFilter filter = RSPPulseFilter.getFilter("leadership");
        assertTrue(filter.isFilterApplied);
        assertEquals("High", filter.lscPriorityMap.get("1"));
        assertEquals("High priority", ((TextView) calendar.findViewById(R.id.savedFilterName)).getText().toString());
    }

    @Test
    public void pastTheLastFiscalYearTheCalendarOffersToGoBack() {
        openCalendar(List.of("P100", "P101", "P102"));
        // As in the next-month test, the arrow is pressed only after calendarData has loaded.
        SignIn.waitUntil(() -> fragment().calendarData != null);
        // December of the last fiscal year of the data (2035): the next month has no fiscal weeks.
        LeadershipCalendarFragment.selectedYear = 2035;
        LeadershipCalendarFragment.selectedMonth = 12;
        calendar.findViewById(R.id.next).performClick();
        // The progress dialog shows first: wait for the fiscal-limit dialog itself.
        SignIn.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // "Try again" steps back into the last fiscal year: December 2035, which has no projects, loads.
        SignIn.waitUntil(() -> storedProjects().isEmpty());
        // After stepping back, the static selection still reads December 2035.
        assertEquals(2035, LeadershipCalendarFragment.selectedYear);
        assertEquals(12, LeadershipCalendarFragment.selectedMonth);
    }

    @Test
    public void theDrawerListsTheLeadershipCalendarAndATapOpensIt() {
        LandingActivity home = Robolectric.buildActivity(LandingActivity.class, landing).setup().get();
        Screens.drawerRow(home, "Leadership Calendar").performClick();
        // The drawer tap starts ModuleListActivity; built from that intent, it in turn starts the
        // calendar holder, which is what this test checks.
        ModuleListActivity router = Robolectric.buildActivity(ModuleListActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        Intent intent = shadowOf(router).getNextStartedActivity();
        assertEquals(LeaderShipCalHolderActivity.class.getName(), intent.getComponent().getClassName());
        calendar = Robolectric.buildActivity(LeaderShipCalHolderActivity.class, intent).setup().get();
        SignIn.waitUntil(() -> storedProjects().equals(List.of("P100", "P101", "P102")));
    }
}

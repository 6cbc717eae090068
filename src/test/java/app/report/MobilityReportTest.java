/*
 * Checks the report list screen, and the report pages it leads to, against a fresh server signed
 * in as manager. Each test opens the list either through AppInitiator's module intent and the
 * module router, or through NavigationHelper from a bare host activity. It then steps the same
 * RecyclerView through report, walk type and store choices by tapping rows. The last choice starts
 * an activity whose RedirectURL is fetched over HTTP with the session token, and the page text is
 * checked against what the server's data should give. Every tap first advances the main looper by
 * two seconds.
 */
package app.report;

import static com.valmeza.android.testsupport.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.account.managers.presenters.AppModel;
import com.valmeza.android.components.activities.MobilityReportActivity;
import com.valmeza.android.components.activities.ModuleListActivity;
import com.valmeza.android.components.activities.TakeActionSurveyActivity;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.testsupport.SignIn;
import com.valmeza.android.testsupport.TestServer;
import com.valmeza.android.utils.login.AppInitiator;
import com.valmeza.android.utils.views.RSPSearchView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.navigation.NavigationHelper;
import stubserver.Json;
import stubserver.StubServer;

/**
 * Mobility reports, opened as the drawer's report rows open them, listed from the stand-in
 * server's catalogue; a report run for a unit (and a walk type) opens the page the server computes
 * from its feeds and form instances. Signed in behind the licence check as the manager of store 100.
 */
@RunWith(RobolectricTestRunner.class)
public class MobilityReportTest {

    /**
     * Started before and stopped after every test; the walk count and fetched pages come from it.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // The return value is unused, because each test builds its own entry screen.
        SignIn.signInManager(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void taskReportRunForAChosenStoreShowsThatStoresTasks() throws IOException {
        // The REPT module's intent comes from the app's own builder; ModuleListActivity routes on
        // to the report screen, and that intent is recorded rather than started.
        Intent module = new AppInitiator(RuntimeEnvironment.getApplication()).buildModuleIntent(new AppModel(0, "", "REPT"));
        ModuleListActivity router = Robolectric.buildActivity(ModuleListActivity.class, module).setup().get();
        MobilityReportActivity reports = Robolectric.buildActivity(MobilityReportActivity.class,
                shadowOf(router).getNextStartedActivity()).setup().get();
        RecyclerView list = reports.findViewById(R.id.reportList);
        // Five rows, counting the section headings with the reports, as the titles below show.
        waitFor(() -> list.getChildCount() == 5);
        assertEquals(List.of("Store task reports", "Task status", "Project completion", "District task reports",
                "Task status by district"), titles(list, R.id.item_title));
        // Loaded, the list shows no "No data to display" above it.
        assertEquals(View.GONE, reports.findViewById(R.id.emptyTextView).getVisibility());

        // Child 1 is Task status; child 0 is the Store task reports heading.
        tap(list.getChildAt(1));
        // Two stores can be chosen: the home store and the one the manager may switch to.
        waitFor(() -> list.getChildCount() == 2 && list.getAdapter() instanceof UnitListAdapter);
        assertEquals(List.of("Springfield", "Shelbyville"), titles(list, R.id.store_title_tv));
        // Picks Shelbyville, the second store.
        tap(list.getChildAt(1));

        // The chosen report opens in TakeActionSurveyActivity, titled with the report's name and
        // carrying the page URL.
        Intent report = next(reports);
        assertEquals(TakeActionSurveyActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("Task status", report.getStringExtra("Title"));
        // Worked case: the Shelbyville page lists its delivery check, leaves out the entrance
        // cleaning task, and totals 1.
        String page = fetch(report.getStringExtra("RedirectURL"));
        // Passing the page as the message prints its full text if the check fails.
        assertTrue(page, page.contains("Shelbyville delivery check"));
        assertTrue(page, !page.contains("Clean the store entrance") && page.contains("Total: 1"));
    }

    @Test
    public void walkReportAsksForTheWalkTypeAndRunsForIt() throws IOException {
        // The SWA module is opened through the drawer's path and titled Walk Reports.
        MobilityReportActivity reports = open("SWA", "Walk Reports");
        RecyclerView list = reports.findViewById(R.id.reportList);
        waitFor(() -> list.getChildCount() == 2);
        tap(list.getChildAt(1));
        // A walk report first asks for the walk type, and the same list now shows the single type,
        // Safety.
        waitFor(() -> list.getAdapter() instanceof UnitListAdapter && list.getChildCount() == 1);
        assertEquals("Safety", text(list.getChildAt(0), R.id.store_title_tv));
        tap(list.getChildAt(0));
        // Next the list switches to the two stores; waiting for Springfield at the top separates
        // the store list from the one-row type list before it.
        waitFor(() -> list.getChildCount() == 2 && "Springfield".equals(text(list.getChildAt(0), R.id.store_title_tv)));
        tap(list.getChildAt(0));

        String url = next(reports).getStringExtra("RedirectURL");
        // The chosen type travels in the URL as selWalkTypeId, 62 here.
        assertEquals("62", Uri.parse(url).getQueryParameter("selWalkTypeId"));
        String page = fetch(url);
        // The expected total is counted from the server's own responder instances for model 5002
        // at unit 100, so the check follows the seeded data instead of a fixed number.
        long safetyWalks = Json.objects(Json.arr(server.data().root(), "responderInstances")).stream()
                .filter(i -> "5002".equals(Json.str(i, "modelId")) && "100".equals(Json.str(i, "unitId"))).count();
        assertTrue(page, page.contains("Safety Walk") && !page.contains("Store Opening Checklist") && page.contains("Total: " + safetyWalks));
    }

    @Test
    public void searchNarrowsReportsButKeepsTheirSections() {
        MobilityReportActivity reports = open("RTM", "Task Reports");
        RecyclerView list = reports.findViewById(R.id.reportList);
        waitFor(() -> list.getChildCount() == 5);
        ((RSPSearchView) reports.findViewById(R.id.searchView)).setText("district");
        // Filtering on district takes five rows to three: both section headings stay, beside Task
        // status by district.
        waitFor(() -> list.getChildCount() == 3);
        assertEquals(List.of("Store task reports", "District task reports", "Task status by district"), titles(list, R.id.item_title));
    }

    // ---- helpers ----

    private static MobilityReportActivity open(String moduleId, String title) {
        // A bare AppCompatActivity hosts NavigationHelper; the intent it records is then built
        // into the report screen.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        new NavigationHelper(host).openModule(moduleId, title);
        return Robolectric.buildActivity(MobilityReportActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    /** A tap two seconds after the last: the report screen ignores taps closer together. */
    private static void tap(View row) {
        // Advancing the paused main looper by two seconds moves the clock the screen compares taps
        // against and runs anything posted in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        row.performClick();
    }

    private static Intent next(MobilityReportActivity activity) {
        // getNextStartedActivity takes the intent off Robolectric's queue, so a one-slot array
        // keeps the one found inside the lambda.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /** The page as the report screen's web view loads it, with the session token header. */
    private static String fetch(String url) throws IOException {
        // For an error status getInputStream throws IOException, so a rejected token fails the
        // test.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestProperty("X-valmeza-csrf-token-X", RSPSession.getInstance().getAuthToken());
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Reads one TextView per attached child, in order; a row without that id makes getText throw
     * NullPointerException.
     */
    private static List<String> titles(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(text(list.getChildAt(i), id));
        }
        return out;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

}

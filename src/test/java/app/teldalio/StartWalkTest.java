/*
 * Robolectric tests for starting and scheduling store walks, driving StartWalkActivity and the
 * picker screens it opens against a stub server with a manager signed in. Robolectric only records
 * started activities, so each picker is built from the recorded intent and driven, and its result
 * is passed back by returnResult. openStart, pickWalkType and pickStores chain these steps in the
 * order the start screen needs them. Tests then poll the server record that the start creates
 * through instance, and reopen the walk lists through SurveyListsTest.
 */
package app.teldalio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.squareup.timessquare.CalendarCellView;
import com.valmeza.android.components.activities.DatePickerActivity;
import com.valmeza.android.components.activities.MultiStoreSelectionActivity;
import com.valmeza.android.components.activities.RSPSplashActivity;
import com.valmeza.android.components.activities.ResponderActivity;
import com.valmeza.android.components.activities.SearchActivity;
import com.valmeza.android.components.activities.SelectedStoreActivity;
import com.valmeza.android.components.activities.StartWalkActivity;
import com.valmeza.android.components.activities.SurveyHolderActivity;
import com.valmeza.android.components.activities.VisitProfileActivity;
import com.valmeza.android.components.activities.WalkListActivity;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.jobqueue.jobs.FetchScheduleCountJob;
import com.valmeza.android.testsupport.Screens;
import com.valmeza.android.testsupport.SignIn;
import com.valmeza.android.testsupport.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.survey.SurveyListsTest;
import stubserver.Json;
import stubserver.StubServer;

/** A walk is started from My walks, or scheduled for other stores from For others. */
@RunWith(RobolectricTestRunner.class)
public class StartWalkTest {

    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        SignIn.signInManager(server);
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Taps the walk list's add button on a tab and opens the start screen with its walk types loaded. */
    private StartWalkActivity openStart(SurveyHolderActivity holder, int tab) {
        ((ViewPager) holder.findViewById(R.id.container)).setCurrentItem(tab);
        // Rebuilding the options menu and idling the main looper lets the toolbar reflect the
        // newly selected tab before its add button is clicked.
        holder.invalidateOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();
        holder.findViewById(R.id.toolbar).findViewById(R.id.ibUtilityBtn1).performClick();
        Intent intent = shadowOf(holder).getNextStartedActivity();
        assertEquals(StartWalkActivity.class.getName(), intent.getComponent().getClassName());
        StartWalkActivity start = Robolectric.buildActivity(StartWalkActivity.class, intent).setup().get();
        // The walk types have loaded once their progress bar is gone.
        SignIn.waitUntil(() -> start.findViewById(R.id.walkTypeProgressBar).getVisibility() == View.GONE);
        return start;
    }

    /** Picks the Safety Walk in the walk type list, as the user does, and hands the choice back. */
    private static void pickWalkType(StartWalkActivity start) {
        start.findViewById(R.id.viewWalkType).performClick();
        Intent request = shadowOf(start).getNextStartedActivity();
        WalkListActivity types = Robolectric.buildActivity(WalkListActivity.class, request).setup().get();
        RecyclerView list = types.findViewById(R.id.recycler_view);
        Screens.layOut(list);
        // Two types are offered, and the one at row 1 is picked by clicking its label.
        assertEquals(2, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvLabel).performClick();
        returnResult(start, request, types);
    }

    /** Picks the stores in the store picker that For others opens, and hands them back. */
    private static void pickStores(StartWalkActivity start) {
        // This goes two screens deep: the selected-stores screen opens the multi-store picker and
        // gets its result, then returns its own result to the start screen when backed out.
        start.findViewById(R.id.viewMultiStoreSel).performClick();
        Intent selectedRequest = shadowOf(start).getNextStartedActivity();
        SelectedStoreActivity selected = Robolectric.buildActivity(SelectedStoreActivity.class, selectedRequest).setup().get();
        selected.findViewById(R.id.toolbar).findViewById(R.id.ibUtilityBtn2).performClick();
        Intent pickRequest = shadowOf(selected).getNextStartedActivity();
        MultiStoreSelectionActivity picker = Robolectric.buildActivity(MultiStoreSelectionActivity.class, pickRequest).setup().get();
        RecyclerView results = picker.findViewById(R.id.resultList);
        Screens.layOut(results);
        assertEquals(2, results.getAdapter().getItemCount());
        // Both stores are picked, row 1 first, and the list is laid out again between the clicks.
        results.findViewHolderForAdapterPosition(1).itemView.performClick();
        Screens.layOut(results);
        results.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The done button becomes visible after the picks, so it is waited for before being
        // clicked.
        SignIn.waitUntil(() -> picker.findViewById(R.id.done_btn).getVisibility() == View.VISIBLE);
        picker.findViewById(R.id.done_btn).performClick();
        returnResult(selected, pickRequest, picker);
        // Backing out makes the selected-stores screen finish with its result, which is then
        // handed to the start screen.
        selected.onBackPressed();
        returnResult(start, selectedRequest, selected);
    }

    private static void returnResult(Activity to, Intent request, Activity from) {
        // Delivers the result code and data that from set into to's onActivityResult, matched to
        // the original request intent.
        shadowOf(to).receiveResult(request, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    private JsonObject instance(String formTraceId) {
        // Reads the live data root on each call; a record that does not exist yet is checked for
        // null by the callers.
        return Json.find(server.data().root().getAsJsonArray("responderInstances"), "formTraceId", formTraceId);
    }

    @Test
    public void aStartedWalkOpensForAnsweringAndJoinsMyWalks() {
        SurveyHolderActivity holder = SurveyListsTest.openModule(app, app.getString(R.string.mwconfig_PERM_STORE_WALK));
        StartWalkActivity start = openStart(holder, 0);
        pickWalkType(start);
        TextView store = start.findViewById(R.id.tvStore);
        // The store name filling in shows that the start screen's data has arrived from the
        // server.
        SignIn.waitUntil(() -> "Springfield".equals(store.getText().toString()));

        start.findViewById(R.id.btnStart).performClick();
        // Starting is asynchronous: peek waits without taking the intent, which
        // getNextStartedActivity then takes.
        SignIn.waitUntil(() -> shadowOf(start).peekNextStartedActivity() != null);
        Intent responder = shadowOf(start).getNextStartedActivity();
        assertEquals(ResponderActivity.class.getName(), responder.getComponent().getClassName());
        assertEquals("7003", responder.getStringExtra("FORM_TRACE_ID"));
        assertEquals("manager1", Json.str(instance("7003"), "userId"));
        // The new walk is stored as trace id 7003 for the signed-in user, and the responder is
        // opened with that id.
        assertEquals("D", Json.str(instance("7003"), "status"));

        SurveyHolderActivity again = SurveyListsTest.openModule(app, app.getString(R.string.mwconfig_PERM_STORE_WALK));
        // The reopened holder now lists three walks on My walks, the new one among them.
        assertEquals(List.of("Safety Walk", "Safety Walk", "Safety Walk"), SurveyListsTest.names(again, 0, 3));
    }

    @Test
    public void aWalkScheduledForAnotherStoreShowsUnderForOthers() {
        SurveyHolderActivity holder = SurveyListsTest.openModule(app, app.getString(R.string.mwconfig_PERM_STORE_WALK));
        StartWalkActivity start = openStart(holder, 1);
        pickWalkType(start);
        // Unlike the announced-visit test, this one clicks no before picking stores and picks no
        // visit profile.
        start.findViewById(R.id.no).performClick();
        pickStores(start);

        start.findViewById(R.id.btnStart).performClick();
        // The server lists the new walk first and then fills it in, so its last field is waited for.
        SignIn.waitUntil(() -> instance("7003") != null && "SM".equals(Json.str(instance("7003"), "scheduledProfile")));
        assertEquals("SC", Json.str(instance("7003"), "status"));
        // The walk is stored with the unit id of a picked store.
        assertEquals("101", Json.str(instance("7003"), "unitId"));

        SurveyHolderActivity again = SurveyListsTest.openModule(app, app.getString(R.string.mwconfig_PERM_STORE_WALK));
        // For others now lists two walks.
        assertEquals(2, SurveyListsTest.names(again, 1, 2).size());
    }

    @Test
    public void aScheduledWalkRaisesTheCountInTheStoreWalksTitle() {
        SurveyHolderActivity holder = SurveyListsTest.openModule(app, app.getString(R.string.mwconfig_PERM_STORE_WALK));
        StartWalkActivity start = openStart(holder, 1);
        pickWalkType(start);
        start.findViewById(R.id.no).performClick();
        pickStores(start);
        start.findViewById(R.id.btnStart).performClick();
        SignIn.waitUntil(() -> instance("7003") != null && "SM".equals(Json.str(instance("7003"), "scheduledProfile")));

        new FetchScheduleCountJob(false).onRun(); // the job the landing queues, run as its consumer runs it
        SurveyHolderActivity again = SurveyListsTest.openModule(app, app.getString(R.string.mwconfig_PERM_STORE_WALK));
        // The toolbar title carries the count, and it is polled because the count arrives after
        // the holder opens.
        TextView title = again.findViewById(R.id.toolbar).findViewById(R.id.title);
        // The walk scheduled in the data and the one just scheduled.
        SignIn.waitUntil(() -> "Store walk(2)".contentEquals(title.getText()));
    }

    @Test
    public void afterARestartTheScheduleDatePickerTakesADateInTheUsersLocale() {
        // The launcher starts the app again; the splash resumes the stored sign-in.
        SignIn.installedOutsideAStore(app);
        // setup drives the splash screen from the launcher intent, and one second of looper time
        // runs its delayed work; the wait ends once it starts the next screen.
        Robolectric.buildActivity(RSPSplashActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        SignIn.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        // The default locale must be US after the restart, which fixes the date formats asserted
        // below.
        assertEquals(Locale.US, Locale.getDefault());

        SurveyHolderActivity holder = SurveyListsTest.openModule(app, app.getString(R.string.mwconfig_PERM_STORE_WALK));
        StartWalkActivity start = openStart(holder, 1);
        pickWalkType(start);
        start.findViewById(R.id.fromDateView).performClick();
        Intent request = shadowOf(start).getNextStartedActivity();
        DatePickerActivity picker = Robolectric.buildActivity(DatePickerActivity.class, request).setup().get();
        // Idling lets the calendar build its cells before they are searched.
        shadowOf(Looper.getMainLooper()).idle();
        // The first day that the date picker offers.
        CalendarCellView day = Screens.first(picker.getWindow().getDecorView(), CalendarCellView.class,
                cell -> cell.isSelectable() && cell.isCurrentMonth());
        day.performClick();
        returnResult(start, request, picker);
        // The date in the picker's FROM_DATE result must match the tapped cell's day number in
        // pattern d, which has no leading zero, as the cell text has none, and must appear on the
        // start screen in pattern MM/dd/yyyy.
        Date taken = (Date) shadowOf(picker).getResultIntent().getSerializableExtra("FROM_DATE");
        assertEquals(day.getDayOfMonthTextView().getText().toString(), new SimpleDateFormat("d", Locale.US).format(taken));
        assertEquals(new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(taken), ((TextView) start.findViewById(R.id.tvWalkDate)).getText().toString());
    }

    @Test
    public void anAnnouncedWalkIsScheduledWithTheVisitProfilePickedForItsStore() {
        SurveyHolderActivity holder = SurveyListsTest.openModule(app, app.getString(R.string.mwconfig_PERM_STORE_WALK));
        StartWalkActivity start = openStart(holder, 1);
        pickWalkType(start);
        // No is not clicked here, so the walk is stored as announced, and a visit profile is
        // picked for the store.
        pickStores(start);

        start.findViewById(R.id.viewContent).performClick();
        Intent profilesRequest = shadowOf(start).getNextStartedActivity();
        VisitProfileActivity profiles = Robolectric.buildActivity(VisitProfileActivity.class, profilesRequest).setup().get();
        RecyclerView stores = profiles.findViewById(R.id.recyclerView);
        // Waits for one store row and then for at least one role, and the first role is clicked.
        Screens.waitFor(() -> stores.getChildCount() == 1);
        stores.getChildAt(0).findViewById(R.id.viewContent).performClick();
        Intent pickRequest = shadowOf(profiles).getNextStartedActivity();
        SearchActivity picker = Robolectric.buildActivity(SearchActivity.class, pickRequest).setup().get();
        RecyclerView roles = picker.findViewById(R.id.resultList);
        Screens.waitFor(() -> roles.getChildCount() > 0);
        roles.getChildAt(0).performClick();
        // The chosen role goes back to the profiles screen, which returns its own result to the
        // start screen when backed out.
        returnResult(profiles, pickRequest, picker);
        profiles.onBackPressed();
        returnResult(start, profilesRequest, profiles);

        start.findViewById(R.id.btnStart).performClick();
        // The new record's visitProfile is waited for, then its announced flag is checked.
        SignIn.waitUntil(() -> instance("7003") != null && "SM".equals(Json.str(instance("7003"), "visitProfile")));
        assertEquals("Y", Json.str(instance("7003"), "announcedVisit"));
    }
}

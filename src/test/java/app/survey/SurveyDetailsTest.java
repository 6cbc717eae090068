/*
 * Robolectric tests that drive the details screen of a form or walk against a stub server, with a
 * manager signed in before each test. Each test opens a module's list through
 * SurveyListsTest.openModule, taps a row with openRow to get a FormDetailsActivity, moves to a tab
 * with page and acts on it. It then polls the record stored in the server's responderInstances
 * through instance until the expected field changes. The helpers openRow, page and confirm are
 * static so other tests can reuse the same navigation, and page relies on tabs to turn a tab title
 * into a pager index.
 */
package app.survey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.valmeza.android.components.activities.FormDetailsActivity;
import com.valmeza.android.components.activities.SearchActivity;
import com.valmeza.android.components.activities.StartWalkActivity;
import com.valmeza.android.components.activities.SurveyHolderActivity;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.project.surveys.models.ReassignOption;
import com.valmeza.android.testsupport.Screens;
import com.valmeza.android.testsupport.SignIn;
import com.valmeza.android.testsupport.TestServer;
import com.valmeza.android.utils.base.PagerFragment;
import com.valmeza.android.utils.viewpager.SectionsPagerAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.survey.dialog.ReassignDialog;
import stubserver.Json;
import stubserver.StubServer;

/** A form or walk opens from its list with its tabs; the action tabs change it on the server. */
@RunWith(RobolectricTestRunner.class)
public class SurveyDetailsTest {

    /**
     * Stub backend started in setUp and stopped in tearDown; the tests read the app's changes back
     * from its data() root.
     */
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // SignIn.signInManager is handed the running server, so the server is started first.
        server = TestServer.start();
        SignIn.signInManager(server);
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Runs after each test, so the next test's setUp starts its own server.
        server.stop();
    }

    /** Taps row {@code row} of a tab's list and opens the details screen it starts. */
    public static FormDetailsActivity openRow(SurveyHolderActivity holder, int tab, int count, int row) {
        // names is called first for its side effect: it steps the pager to the tab, waits until
        // the list holds exactly count rows and lays the list out, so
        // findViewHolderForAdapterPosition below finds a bound holder instead of null.
        SurveyListsTest.names(holder, tab, count);
        ViewPager pager = holder.findViewById(R.id.container);
        RecyclerView list = ((SectionsPagerAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.formList);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        // The click only records a start intent; the helper checks that it targets
        // FormDetailsActivity and builds that activity itself from the same intent.
        Intent details = shadowOf(holder).getNextStartedActivity();
        assertEquals(FormDetailsActivity.class.getName(), details.getComponent().getClassName());
        FormDetailsActivity screen = Robolectric.buildActivity(FormDetailsActivity.class, details).setup().get();
        // The details pager gets its adapter after setup returns, so the helper waits for it,
        // because tabs and page cast and read that adapter.
        SignIn.waitUntil(() -> ((ViewPager) screen.findViewById(R.id.pager)).getAdapter() != null);
        return screen;
    }

    /**
     * Returns each page's title in pager order, so that indexOf gives a title's pager index; for
     * the form to approve, Details is at 0 and History at 7.
     */
    static List<String> tabs(FormDetailsActivity screen) {
        SectionsPagerAdapter adapter = (SectionsPagerAdapter) ((ViewPager) screen.findViewById(R.id.pager)).getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each item is cast to PagerFragment to read its title.
            titles.add(((PagerFragment) adapter.getItem(i)).getTitle());
        }
        return titles;
    }

    public static View page(FormDetailsActivity screen, String title) {
        ViewPager pager = screen.findViewById(R.id.pager);
        // indexOf gives -1 for a title that is not among the tabs, and that value is passed on as
        // it is.
        int index = tabs(screen).indexOf(title);
        // Selecting the page makes the pager populate it, so its fragment has a view for getView
        // to return.
        pager.setCurrentItem(index);
        return ((SectionsPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    /** Waits until the action tab has asked the server and then taps its confirm button. */
    static void confirm(View page) {
        Button confirm = page.findViewById(R.id.confirm_ok);
        TextView info = page.findViewById(R.id.actionInfoText);
        // Empty info text means the tab's server query has not answered yet; once text arrives,
        // the assertion uses it as the failure message, so a disabled button reports why.
        SignIn.waitUntil(() -> info.getText().length() > 0);
        assertTrue(info.getText().toString(), confirm.isEnabled());
        confirm.performClick();
    }

    private JsonObject instance(String formTraceId) {
        // Reads the live data root on each call, so the polling lambdas see updates; tests that
        // wait for a new record check the result for null first.
        return Json.find(server.data().root().getAsJsonArray("responderInstances"), "formTraceId", formTraceId);
    }

    @Test
    public void aFormToApproveOpensWithItsTabsAndHistory() {
        // Tab 0 of the forms module holds one form; the expected tab list fixes which action tabs
        // the details screen offers for it.
        SurveyHolderActivity holder = SurveyListsTest.openModule(app, app.getString(R.string.mwconfig_PERM_FORM));
        FormDetailsActivity screen = openRow(holder, 0, 1, 0);
        assertEquals("Incident Report", ((TextView) screen.findViewById(R.id.tvFormName)).getText().toString());
        assertEquals(List.of("Details", "View", "Reject", "Escalate", "Approve", "Messaging", "Linked form", "History"), tabs(screen));

        RecyclerView history = page(screen, "History").findViewById(R.id.pulse_history_list);
        // History loads after its page is shown, so the test waits for an adapter with exactly one
        // entry instead of asserting at once.
        SignIn.waitUntil(() -> history.getAdapter() != null && history.getAdapter().getItemCount() == 1);
    }

    @Test
    public void backDrawsItsWordAtItsOwnSizeAndLeavesTheDetails() {
        SurveyHolderActivity holder = SurveyListsTest.openModule(app, app.getString(R.string.mwconfig_PERM_FORM));
        FormDetailsActivity screen = openRow(holder, 1, 1, 0);
        ImageView back = screen.findViewById(R.id.ivBack);
        // The drawable's intrinsic width must equal the view's width less its horizontal padding,
        // so the icon is neither stretched nor squeezed; for example, a 24 px drawable in a view
        // 40 px wide with 8 px of padding on each side passes.
        assertEquals(back.getDrawable().getIntrinsicWidth(), back.getWidth() - back.getPaddingLeft() - back.getPaddingRight());
        back.performClick();
        // isFinishing confirms that the click finished the activity, without running the rest of
        // its lifecycle.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anApprovedFormLeavesTheApproveTabAndKeepsItsHistory() {
        SurveyHolderActivity holder = SurveyListsTest.openModule(app, app.getString(R.string.mwconfig_PERM_FORM));
        FormDetailsActivity screen = openRow(holder, 0, 1, 0);
        // Confirming on the Approve tab sends the action, and the stored status changes
        // asynchronously, hence the poll.
        confirm(page(screen, "Approve"));
        SignIn.waitUntil(() -> "AP".equals(Json.str(instance("6901"), "status")));
        // The first history entry on the stored record must name the signed-in manager as its
        // creator.
        assertEquals("manager1", Json.str(instance("6901").getAsJsonArray("history").get(0).getAsJsonObject(), "createdBy"));

        // A fresh holder reloads the lists, so an empty first tab shows that the approved form is
        // no longer listed there.
        SurveyHolderActivity again = SurveyListsTest.openModule(app, app.getString(R.string.mwconfig_PERM_FORM));
        assertEquals(List.of(), SurveyListsTest.names(again, 0, 0));
    }

    @Test
    public void theSubmitterRecallsASubmittedFormToADraft() {
        SurveyHolderActivity holder = SurveyListsTest.openModule(app, app.getString(R.string.mwconfig_PERM_FORM));
        // Tab 1 holds the manager's own submitted form, whose details offer Recall but not
        // Approve.
        FormDetailsActivity screen = openRow(holder, 1, 1, 0);
        assertFalse(tabs(screen).contains("Approve"));
        confirm(page(screen, "Recall"));
        SignIn.waitUntil(() -> "D".equals(Json.str(instance("7001"), "status")));
    }

    @Test
    public void aWalkIsReassignedOnlyToAChosenRole() {
        SurveyHolderActivity holder = SurveyListsTest.openModule(app, app.getString(R.string.mwconfig_PERM_STORE_WALK));
        // Tab 2 of the store-walk module holds one walk whose details offer a Reopen tab.
        FormDetailsActivity screen = openRow(holder, 2, 1, 0);
        View reopen = page(screen, "Reopen");
        RecyclerView options = reopen.findViewById(R.id.optionList);
        // The first confirm is made with no role chosen; idling the main looper lets any posted
        // work run before the status is checked to be unchanged.
        confirm(reopen);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("S", Json.str(instance("6902"), "status"));

        // Six role options load from the server; layOut gives them view holders, so the radio
        // button at position 4 can be found and clicked before confirming again.
        SignIn.waitUntil(() -> options.getAdapter() != null && options.getAdapter().getItemCount() == 6);
        Screens.layOut(options);
        options.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.rbActionOption).performClick();
        reopen.findViewById(R.id.confirm_ok).performClick();
        // The server stores the status and then whom the form goes to, so the last field is waited for.
        SignIn.waitUntil(() -> "12".equals(Json.str(instance("6902"), "scheduledDept")));
        assertEquals("SC", Json.str(instance("6902"), "status"));
        // Along with the department, the status and the scheduled profile are stored for the
        // chosen role.
        assertEquals("AS", Json.str(instance("6902"), "scheduledProfile"));
    }

    @Test
    public void aDraftWalkIsDiscardedAndLeavesMyWalks() {
        SurveyHolderActivity holder = SurveyListsTest.openModule(app, app.getString(R.string.mwconfig_PERM_STORE_WALK));
        // Tab 0 lists two walks; the discarded one, row 1, is the record with trace id 7002.
        FormDetailsActivity screen = openRow(holder, 0, 2, 1);
        // Unlike confirm(), this does not wait for the info text, and the Discard button is
        // clicked at once.
        page(screen, "Discard").findViewById(R.id.confirm_ok).performClick();
        SignIn.waitUntil(() -> "X".equals(Json.str(instance("7002"), "status")));

        SurveyHolderActivity again = SurveyListsTest.openModule(app, app.getString(R.string.mwconfig_PERM_STORE_WALK));
        // After the discard, only one walk remains on the first tab of a freshly opened holder.
        assertEquals(List.of("Safety Walk"), SurveyListsTest.names(again, 0, 1));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aClaimedWalksDetailsListItsRecordsAndAReassignedOneShowsItsNewRole() {
        // The record is edited in the server data before the screen opens, so the app loads it
        // already claimed.
        instance("7002").addProperty("claimFlag", "Y");
        SurveyHolderActivity holder = SurveyListsTest.openModule(app, app.getString(R.string.mwconfig_PERM_STORE_WALK));
        FormDetailsActivity screen = openRow(holder, 0, 2, 1);
        RecyclerView records = page(screen, "Details").findViewById(R.id.clusterDetailsList);
        // The details list must reach two cluster records before the layout checks.
        SignIn.waitUntil(() -> records.getAdapter() != null && records.getAdapter().getItemCount() == 2);
        // On a phone the records show whole under the key details, which scroll in the room left.
        View window = screen.getWindow().getDecorView();
        // Measuring and laying out the decor view at exactly 360 by 640 pixels gives the page real
        // bounds, so getGlobalVisibleRect can tell whether the second record's reassign button is
        // fully on screen.
        window.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 360, 640);
        View lastButton = records.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ivReassign);
        Rect shown = new Rect();
        // A visible rect as tall as the button means that nothing of it is clipped; a partly
        // hidden button gives a shorter rect.
        assertTrue(lastButton.getGlobalVisibleRect(shown) && shown.height() == lastButton.getHeight());
        Screens.layOut(records);
        // Texts that start with four digits and a dash are dropped, leaving each record's role,
        // person and state text in list order.
        assertEquals(List.of("Store Manager", "Morgan Lee", "In progress", "Associate - Bakery", "Scheduled"),
                Screens.texts(records).stream().filter(t -> !t.matches("\\d{4}-.*")).toList());

        // Tapping reassign on the second record opens a dialog, and idling lets it show so that
        // ShadowDialog.getLatestDialog returns it.
        records.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ivReassign).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View options = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Screens.layOut(options);
        assertEquals("Reassign to", Screens.texts(options).get(0)); // the title heads the list
        // Screens.first finds the label, and the loop climbs its parents to the view whose parent
        // is the RecyclerView, so the click is made on the whole row rather than on the label.
        View option = Screens.first(options, TextView.class, t -> "Associate - Grocery".contentEquals(t.getText()));
        while (!(option.getParent() instanceof RecyclerView)) {
            option = (View) option.getParent();
        }
        option.performClick();
        // Laying out again on each poll rebinds the rows, so the texts read reflect the updated
        // record.
        SignIn.waitUntil(() -> {
            Screens.layOut(records);
            return Screens.texts(records).contains("Associate - Grocery");
        });
        // The chosen role is stored as departmentId on the second cluster record.
        assertEquals("11", Json.str(instance("7002").getAsJsonArray("clusterRecords").get(1).getAsJsonObject(), "departmentId"));

        // Unclaim frees the manager's record; free, it shows Edit and no Unclaim.
        records.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivClaim).performClick();
        // Waits until the claimant's name leaves the first record, then checks that Unclaim is
        // hidden and Edit can be tapped.
        SignIn.waitUntil(() -> {
            Screens.layOut(records);
            return !Screens.texts(records).contains("Morgan Lee");
        });
        assertEquals(View.GONE, records.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivClaim).getVisibility());
        assertTrue(records.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivEdit).isClickable());
    }

    @Test
    public void theReassignRolesStayListedWhenTheScreenTurns() {
        // A bare AppCompatActivity hosts the dialog, so ReassignDialog is tested alone, without a
        // details screen.
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        // The one role is parsed with Gson, and the TypeToken keeps the list's element type
        // despite erasure.
        ArrayList<ReassignOption> roles = new Gson().fromJson("[{\"key\":\"11\",\"desc\":\"Associate - Grocery\"}]", new TypeToken<ArrayList<ReassignOption>>() { }.getType());
        ReassignDialog.newInstance(roles).show(controller.get().getSupportFragmentManager(), "REASSIGN");
        // recreate destroys and rebuilds the activity as a configuration change does, so the roles
        // shown afterwards are ones the dialog kept across the rebuild.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is looked up by the tag given to show, because the instance from newInstance
        // belonged to the destroyed activity.
        View options = ((ReassignDialog) controller.get().getSupportFragmentManager().findFragmentByTag("REASSIGN")).getDialog().getWindow().getDecorView();
        Screens.layOut(options);
        assertTrue(Screens.texts(options).toString(), Screens.texts(options).contains("Associate - Grocery"));
    }

    @Test
    public void aWalkScheduledForAUserIsRescheduledToNewDatesAndKeepsTheUser() {
        JsonObject walk = instance("6903"); // scheduled for a chosen associate of the bakery
        // Profile, department and user are set on the server record before the list opens, so the
        // app reads the walk as already scheduled for that user.
        walk.addProperty("scheduledProfile", "AS");
        walk.addProperty("scheduledDept", "12");
        walk.addProperty("scheduledUser", "associate1");
        SurveyHolderActivity holder = SurveyListsTest.openModule(app, app.getString(R.string.mwconfig_PERM_STORE_WALK));
        FormDetailsActivity screen = openRow(holder, 1, 1, 0);
        View details = page(screen, "Details");
        RecyclerView keyDetails = details.findViewById(R.id.keyDetailsList);
        SignIn.waitUntil(() -> keyDetails.getAdapter() != null);
        Screens.layOut(keyDetails);
        // The key details show the scheduled user's display name.
        assertTrue(Screens.texts(keyDetails).contains("Jamie Park"));
        // The Details tab's confirm starts StartWalkActivity for this walk, which is built next
        // from the recorded intent.
        details.findViewById(R.id.confirm_ok).performClick();
        StartWalkActivity start = Robolectric.buildActivity(StartWalkActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        // The walk's type, store, role and user fill in from the server's lists.
        TextView user = start.findViewById(R.id.tvUser);
        SignIn.waitUntil(() -> "Jamie Park".contentEquals(user.getText()));
        // An announced visit: the store's visit profile is picked from the list.
        start.findViewById(R.id.viewContent).performClick();
        // The profile search is started for a result; its first row is picked, and receiveResult
        // hands the search screen's result back to the start screen.
        ShadowActivity.IntentForResult profiles = shadowOf(start).getNextStartedActivityForResult();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, profiles.intent).setup().get();
        RecyclerView list = search.findViewById(R.id.resultList);
        SignIn.waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(start).receiveResult(profiles.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());

        // Five days ahead keeps both picked dates in the future, with the end date one day after
        // the start.
        LocalDate from = LocalDate.now().plusDays(5);
        for (int field : new int[]{R.id.fromDateView, R.id.toDateView}) {
            start.findViewById(field).performClick();
            ShadowActivity.IntentForResult picker = shadowOf(start).getNextStartedActivityForResult();
            // The date picker is not shown: each field gets a result whose FROM_DATE extra is a
            // day at local midnight, the from date for the first field and the day after for the
            // second.
            Date day = Date.from((field == R.id.fromDateView ? from : from.plusDays(1)).atStartOfDay(ZoneId.systemDefault()).toInstant());
            shadowOf(start).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("FROM_DATE", day));
        }
        start.findViewById(R.id.btnStart).performClick();
        // endDate is polled and the rest is asserted after it; the stored dates are compared as
        // LocalDate.toString prints them, year-month-day with dashes.
        SignIn.waitUntil(() -> from.plusDays(1).toString().equals(Json.str(instance("6903"), "endDate")));
        assertEquals(from.toString(), Json.str(instance("6903"), "startDate"));
        assertEquals("associate1", Json.str(instance("6903"), "scheduledUser"));
    }

    @Test
    public void aWalkIsRescheduledToTheTimePickedForIt() {
        // Marked as not announced before the list opens; unlike the test above, this one picks no
        // visit profile.
        instance("6903").addProperty("announcedVisit", "N");
        SurveyHolderActivity holder = SurveyListsTest.openModule(app, app.getString(R.string.mwconfig_PERM_STORE_WALK));
        FormDetailsActivity screen = openRow(holder, 1, 1, 0);
        View details = page(screen, "Details");
        RecyclerView keyDetails = details.findViewById(R.id.keyDetailsList);
        SignIn.waitUntil(() -> keyDetails.getAdapter() != null);
        details.findViewById(R.id.confirm_ok).performClick();
        ActivityController<StartWalkActivity> controller = Robolectric.buildActivity(StartWalkActivity.class, shadowOf(screen).getNextStartedActivity()).setup();
        StartWalkActivity start = controller.get();
        TextView role = start.findViewById(R.id.tvProfile);
        // The role text filling in shows that the screen has loaded from the server; the walk time
        // reads 09:00 AM before any pick.
        SignIn.waitUntil(() -> role.getText().length() > 0);
        assertEquals("09:00 AM", ((TextView) start.findViewById(R.id.tvWalkTime)).getText().toString());

        // The time picker covers the screen, which resumes with the picked time.
        start.findViewById(R.id.timeView).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(start).getNextStartedActivityForResult();
        // Pausing before the result and resuming after it mirrors the picker covering the screen,
        // so the picked time must survive onResume.
        controller.pause();
        // 14 hours and 30 minutes in 24-hour form must come back as 02:30 PM in the stored
        // startTime.
        shadowOf(start).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("HOURS", 14).putExtra("MINUTES", 30));
        controller.resume();
        start.findViewById(R.id.btnStart).performClick();
        SignIn.waitUntil(() -> "02:30 PM".equals(Json.str(instance("6903"), "startTime")));
    }
}

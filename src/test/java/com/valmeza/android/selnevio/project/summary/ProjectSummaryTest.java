/*
 * Checks the project summary screen for P100 and the screens its rows open, against a stub server
 * that builds the summary from its stored project data. Each test signs a manager in and opens the
 * summary through the calendar's FeedNavigator, then waits for the summary list to fill. Rows are
 * found by their text after the list is laid out tall enough to bind every row. Activities and
 * services a screen starts are only recorded, so each one is built from its captured intent to go
 * on. Effects on the server are read back from its JSON.
 */
package com.valmeza.android.selnevio.project.summary;

import static com.valmeza.android.testsupport.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valmeza.android.components.activities.ListActivity;
import com.valmeza.android.components.activities.ProjectSummaryActivity;
import com.valmeza.android.components.activities.SummaryStoreAdaptor;
import com.valmeza.android.components.activities.SummaryStoresActivity;
import com.valmeza.android.components.activities.TaskDetailSummaryActivity;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.data.entities.PDALeadShipProject;
import com.valmeza.android.selnevio.project.summary.data.MultiAssignment;
import com.valmeza.android.selnevio.project.summary.data.Stores;
import com.valmeza.android.selnevio.project.summary.fragments.MutiAssignmentDialog;
import com.valmeza.android.testsupport.Screens;
import com.valmeza.android.testsupport.SignIn;
import com.valmeza.android.testsupport.TestServer;
import com.valmeza.android.utils.activities.OpenAttachmentsHolderActivity;
import com.valmeza.android.utils.filemanager.download.FileDownloadService;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import calendar.feed.FeedNavigator;
import stubserver.Json;
import stubserver.StubServer;

/**
 * The summary of the leadership project "Spring promotion" (P100), opened as the calendar
 * opens a project, computed by the stand-in server from the project's plan and its stores, and the
 * lists that open from its rows; signed in behind the licence check as the manager of store 100.
 */
@RunWith(RobolectricTestRunner.class)
public class ProjectSummaryTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        SignIn.signInManager(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void summaryShowsStatusTasksRolloutResourcesSurveyResetsWarningsAndOpensOverdueStores() {
        ProjectSummaryActivity summary = openSummary();
        // Laying the list out first binds every row, so the collected texts cover the whole
        // summary and not just one screenful.
        List<String> texts = Screens.texts(layoutAll(summary.findViewById(R.id.recycler_view_summary)));
        for (String expected : new String[]{"Spring promotion", "Project status summary", "Overdue", "Task list",
                "Print promotion signs", "Build promotion displays", "Audit promotion prices",
                "Survey questions - Completion check", "Were all displays built?", "Rollout", "Shelbyville",
                "Resource details", "Labor", "Reset history", "Wrong sign stock printed", "Warnings",
                "Shelbyville (101) is overdue."}) {
            // The message includes the collected texts, so a failure shows what was actually on
            // screen.
            assertTrue(expected + " in " + texts, texts.contains(expected));
        }
        // The manager's store 100 sees its own answer and its own task status.
        assertTrue(texts.contains("Yes"));
        // Finds the task row by its title, then reads that row's own status.
        assertEquals("Not completed", text(row(summary, "Audit promotion prices"), R.id.status));

        View overdue = row(summary, "Overdue");
        // One overdue store, the one named in the warning checked above.
        assertEquals("1", text(overdue, R.id.count));
        overdue.findViewById(R.id.count).performClick();
        Intent storesIntent = next(summary);
        assertEquals(SummaryStoresActivity.class.getName(), storesIntent.getComponent().getClassName());
        SummaryStoresActivity stores = Robolectric.buildActivity(SummaryStoresActivity.class, storesIntent).setup().get();
        RecyclerView storeRows = stores.findViewById(R.id.store_Rv);
        waitFor(() -> storeRows.getChildCount() == 1);
        // The assignment unit reads region, district and store name joined by " > ".
        assertEquals("North Region > District 10 > Shelbyville", text(storeRows.getChildAt(0), R.id.assignUnit));
        assertEquals("Overdue", text(storeRows.getChildAt(0), R.id.status));
    }

    @Test
    public void scrollingToTheEndOfSearchedStoresAddsTheSearchsNextPage() {
        // Before the summary is opened, 50 extra overdue stores (X01–X25 and Y01–Y25) are added to
        // P100's stored data, so the server counts them.
        JsonArray stores = Json.find(Json.arr(server.data().root(), "summaryProjects"), "initId", "P100").getAsJsonArray("stores");
        for (int i = 1; i <= 25; i++) {
            for (String prefix : new String[]{"X", "Y"}) {
                JsonObject store = new JsonObject();
                // %02d pads to two digits: i = 7 gives X07 and Y07.
                store.addProperty("storeId", String.format("%s%02d", prefix, i));
                store.addProperty("status", "O");
                stores.add(store);
            }
        }
        ProjectSummaryActivity summary = openSummary();
        row(summary, "Overdue").findViewById(R.id.count).performClick();
        SummaryStoresActivity screen = Robolectric.buildActivity(SummaryStoresActivity.class, next(summary)).setup().get();
        RecyclerView storeRows = screen.findViewById(R.id.store_Rv);
        // Pages hold 20 stores: the first load stops at 20, and one scroll past the end brings the
        // next 20.
        waitFor(() -> storeRows.getAdapter().getItemCount() == 20);
        // A drag of −3000 px moves the content up far enough to reach the end of the first page.
        Screens.touch(screen, storeRows, -3000);
        waitFor(() -> storeRows.getAdapter().getItemCount() == 40);

        ((EditText) screen.findViewById(R.id.searchText)).setText("X");
        // The search for X replaces the list with the search's own first page of 20.
        screen.findViewById(R.id.searchBTN).performClick();
        waitFor(() -> storeRows.getAdapter().getItemCount() == 20);
        Screens.touch(screen, storeRows, -3000);
        // The next search page adds the remaining five X stores; the list must then be exactly X01
        // to X25 in order, with no Y stores carried over from the paging before the search.
        waitFor(() -> storeRows.getAdapter().getItemCount() > 20);
        List<String> found = new ArrayList<>();
        for (Stores store : ((SummaryStoreAdaptor) storeRows.getAdapter()).getStoreList()) {
            found.add(store.getStoreId());
        }
        List<String> expected = new ArrayList<>();
        for (int i = 1; i <= 25; i++) {
            expected.add(String.format("X%02d", i));
        }
        assertEquals(expected, found);
    }

    @Test
    public void taskRowOpensItsNotesAndPredecessorsAndResetOpensItsStores() {
        ProjectSummaryActivity summary = openSummary();
        // Binds the rows so the row lookups below can find them.
        layoutAll(summary.findViewById(R.id.recycler_view_summary));

        row(summary, "Print promotion signs").performClick();
        TaskDetailSummaryActivity task = Robolectric.buildActivity(TaskDetailSummaryActivity.class, next(summary)).setup().get();
        assertTrue(Screens.texts(layoutAll(task.findViewById(R.id.recycler_view_summary))).contains("Use the green sign stock."));

        // The predecessor icon on the audit task lists the tasks before it, each with how many
        // stores completed it.
        row(summary, "Audit promotion prices").findViewById(R.id.pulse_pre_task_iv).performClick();
        assertEquals(List.of("Print promotion signs", "2 of 2 stores completed", "Build promotion displays", "1 of 2 stores completed"),
                columns(openList(summary), R.id.title, R.id.status));

        // The "2 stores" row is reached through the reset history; its detail button lists the
        // stores under a header row of Store and Name.
        row(summary, "2 stores").findViewById(R.id.reviewDetail).performClick();
        assertEquals(List.of("Store", "Name", "100", "Springfield", "101", "Shelbyville"),
                columns(openList(summary), R.id.storeId, R.id.storeName));
    }

    @Test
    public void favouriteIsKeptOnTheServer() {
        ProjectSummaryActivity summary = openSummary();
        layoutAll(summary.findViewById(R.id.recycler_view_summary));
        row(summary, "Spring promotion").findViewById(R.id.fav_iv).performClick();
        waitFor(() -> "Added to favourites.".equals(ShadowToast.getTextOfLatestToast()));
        // The server stores the flag as F on the project itself, so it outlives the screen.
        assertEquals("F", Json.str(Json.find(Json.arr(server.data().root(), "summaryProjects"), "initId", "P100"), "favouriteFlag"));
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void printOnATabletDownloadsThePdfOfTheProjectAndOpensIt() throws Exception {
        ProjectSummaryActivity summary = openSummary();
        // The qualifier sw600dp loads the tablet resources; the test waits until the print button
        // is shown before tapping it.
        waitFor(() -> summary.findViewById(R.id.ibUtilityBtn1).isShown());
        summary.findViewById(R.id.ibUtilityBtn1).performClick();

        // The queued download runs as the system starts its service; done, it opens the holder screen.
        Application app = RuntimeEnvironment.getApplication();
        waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        // startCommand(0, 1) calls onStartCommand with no flags and start id 1, running the queued
        // download the way the system would.
        Robolectric.buildService(FileDownloadService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        Intent holder = next(summary);
        assertEquals(OpenAttachmentsHolderActivity.class.getName(), holder.getComponent().getClassName());
        Robolectric.buildActivity(OpenAttachmentsHolderActivity.class, holder).setup();
        // Other activities may be started before the chooser, so recorded intents are drained
        // until the chooser turns up.
        Intent chooser = next(summary);
        while (!Intent.ACTION_CHOOSER.equals(chooser.getAction())) {
            chooser = next(summary);
        }
        // The chooser carries the actual view intent in EXTRA_INTENT.
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // The PDF is read through the content resolver from the view intent's URI, and PDFBox
        // extracts its text for the checks.
        try (InputStream in = app.getContentResolver().openInputStream(view.getData());
             PDDocument pdf = Loader.loadPDF(in.readAllBytes())) {
            String text = new PDFTextStripper().getText(pdf);
            for (String expected : new String[]{"Spring promotion", "06/01/2026", "06/30/2026", "Springfield (100)", "Shelbyville (101)"}) {
                assertTrue(expected + " in " + text, text.contains(expected));
            }
        }
    }

    @Test
    public void summaryThatCannotBeFetchedClosesWithAnError() {
        server.stop();
        // With the server stopped the summary fetch fails; the screen must finish and show the
        // generic error string.
        ProjectSummaryActivity summary = Robolectric.buildActivity(ProjectSummaryActivity.class, summaryIntent()).setup().get();
        waitFor(summary::isFinishing);
        assertEquals(summary.getString(R.string.ART_ERROR), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void assignmentDialogKeepsItsCountsWhenTheScreenTurns() {
        ActivityController<ProjectSummaryActivity> controller = Robolectric.buildActivity(ProjectSummaryActivity.class, summaryIntent()).setup();
        Gson gson = new Gson();
        // The dialog gets a values object and a labels object: the first supplies the title and
        // the count value, the second the count's label.
        MutiAssignmentDialog.newInstance(gson.fromJson("{\"profName\":\"Store lead\",\"assCnt\":\"3\"}", MultiAssignment.class),
                gson.fromJson("{\"assCnt\":\"Assigned\"}", MultiAssignment.class)).show(controller.get().getSupportFragmentManager(), "TAG");
        // recreate destroys and rebuilds the activity, so the dialog looked up afterwards is the
        // one the fragment manager restored under the same tag.
        controller.recreate();
        Dialog dialog = ((MutiAssignmentDialog) controller.get().getSupportFragmentManager().findFragmentByTag("TAG")).getDialog();
        assertEquals("Store lead", text(dialog.getWindow().getDecorView(), R.id.title));
        assertEquals("Assigned", text(dialog.getWindow().getDecorView(), R.id.assCnt));
        assertEquals("3", text(dialog.getWindow().getDecorView(), R.id.assCntVal));
    }

    // ---- helpers ----

    private static Intent summaryIntent() {
        // A plain host activity lets FeedNavigator start the summary as the calendar does; only
        // the recorded intent is kept.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PDALeadShipProject project = new PDALeadShipProject();
        project.projectId = "P100";
        new FeedNavigator(host).openProjectSummary(project);
        return shadowOf(host).getNextStartedActivity();
    }

    private static ProjectSummaryActivity openSummary() {
        ProjectSummaryActivity summary = Robolectric.buildActivity(ProjectSummaryActivity.class, summaryIntent()).setup().get();
        RecyclerView list = summary.findViewById(R.id.recycler_view_summary);
        // Waits for the fetched summary to reach the adapter, not only for the activity to be set
        // up.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return summary;
    }

    private static Intent next(Activity activity) {
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes what it returns, so the assignment inside the condition
        // keeps the matched intent instead of reading it again.
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    private static RecyclerView openList(Activity summary) {
        ListActivity list = Robolectric.buildActivity(ListActivity.class, next(summary)).setup().get();
        RecyclerView rows = list.findViewById(R.id.store_Rv);
        waitFor(() -> rows.getChildCount() > 0);
        return rows;
    }

    /** Lays the list out tall enough for every row to be bound. */
    private static RecyclerView layoutAll(RecyclerView list) {
        // Exact specs of 1080 by 40000 px make the list tall enough to bind every summary row at
        // once.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 40000);
        return list;
    }

    /** The summary row holding a text (laid out again: an activity started meanwhile relays it at screen size). */
    private static View row(ProjectSummaryActivity summary, String text) {
        RecyclerView list = layoutAll(summary.findViewById(R.id.recycler_view_summary));
        for (int i = 0; i < list.getChildCount(); i++) {
            // The first row whose texts include the string wins, so a text shown in two rows finds
            // the upper one.
            if (Screens.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        // Failing here names the missing text instead of causing a null pointer error further on.
        throw new AssertionError("no row with " + text);
    }

    private static List<String> columns(RecyclerView rows, int first, int second) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Values are interleaved row by row: each row's first column, then its second.
            out.add(text(rows.getChildAt(i), first));
            out.add(text(rows.getChildAt(i), second));
        }
        return out;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

}

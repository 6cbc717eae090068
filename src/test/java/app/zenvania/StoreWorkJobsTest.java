/*
 * Drives the store-work screens under Robolectric against a StubServer that is started and signed
 * into before each test. Robolectric only records the activities a screen starts, so each step
 * builds the next activity from the recorded intent, and results travel back through
 * receiveResult. Views that fill in asynchronously are polled with Screens.waitFor. Assertions
 * read both the screens and the server's JSON, where project(rowId) looks up a project. The
 * ZenvaNiaDraft and UnitSelectionManager singletons carry form state between screens, and the
 * helpers build on one another: openInbox, then openDetails and action, then openReset or
 * openEdit, with openCreate also starting from openInbox.
 */
package app.zenvania;

import static com.valmeza.android.testsupport.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.valmeza.android.components.activities.AdHocFrequencyOptionsActivity;
import com.valmeza.android.components.activities.SelectionActivity;
import com.valmeza.android.components.activities.ZenvaNiaHolderActivity;
import com.valmeza.android.components.activities.ZenvaNiaUnitSelectionActivity;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.project.zenvania.models.UnitSelectionManager;
import com.valmeza.android.selnevio.project.zenvania.models.ZenvaNiaDraft;
import com.valmeza.android.testsupport.Screens;
import com.valmeza.android.testsupport.SignIn;
import com.valmeza.android.testsupport.TestServer;
import com.valmeza.android.utils.fileexplorer.utils.FileBrowserConstants;
import com.valmeza.android.utils.views.RSPEditClearView;
import com.valmeza.android.utils.views.RSPSegmentedControl;
import com.valmeza.android.zenvania.activities.ZenvaNiaActivity;
import com.valmeza.android.zenvania.activities.ZenvaNiaFilterActivity;
import com.valmeza.android.zenvania.activities.ZenvaNiaProjectDetailsActivity;
import com.valmeza.android.zenvania.activities.ZenvaNiaProjectUnitDetailsActivity;
import com.valmeza.android.zenvania.activities.ZenvaNiaResetActivity;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import app.navigation.NavigationHelper;
import stubserver.Json;
import stubserver.StubServer;

/**
 * Store work through the app's own screens, signed in behind the licence check on
 * the stand-in server's data: the inbox opened as the SW_INBOX menu opens it, a project's details,
 * units and store executions, creating, editing and resetting a project.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreWorkJobsTest {

    /**
     * Created in setUp and stopped in tearDown, so each test gets its own server data. Changes
     * made through the screens, or directly as in the undefined-priority test, stay within that
     * one test.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // The server has to be running before the sign-in step, because the sign-in is made
        // against it.
        server = TestServer.start();
        // The Intent this returns is thrown away here; ActNowTest launches its landing screen with
        // it, but these tests open their screens through NavigationHelper instead.
        SignIn.signInManager(server);
    }

    @After
    public void tearDown() {
        // Stopping here releases the server, so the next setUp starts from its initial data.
        server.stop();
    }

    // ---- inbox, details, units, executions ----

    @Test
    public void inboxListsProjectsAndOpensDetailsUnitsAndStoreExecutions() {
        // openInbox has already waited for the "Store work N of M" title, so the list below has
        // been requested.
        ZenvaNiaActivity inbox = openInbox();
        RecyclerView list = inbox.findViewById(R.id.zenvaNiaInboxListView);
        // "3 of 3" means all three stored projects are shown with no filter applied.
        assertEquals("Store work 3 of 3", text(inbox, R.id.tv_sw_inbox_title));
        assertEquals("Front end signage", text(row(list, 0), R.id.sw_title_tv));
        assertEquals("Holiday endcap setup", text(row(list, 2), R.id.sw_title_tv));
        // The status image the project names comes from the server; the row sets it only once loaded.
        waitFor(() -> ((ImageView) row(list, 0).findViewById(R.id.sw_status_iv)).getDrawable() != null);

        // The click only records an intent on the inbox; the details activity is built from it by
        // hand on the next lines.
        row(list, 0).performClick();
        Intent detailsIntent = shadowOf(inbox).getNextStartedActivity();
        assertEquals(ZenvaNiaProjectDetailsActivity.class.getName(), detailsIntent.getComponent().getClassName());
        AppCompatActivity details = Robolectric.buildActivity(ZenvaNiaProjectDetailsActivity.class, detailsIntent).setup().get();
        TabLayout actions = details.findViewById(R.id.bottomTabLayout);
        // The bottom tabs are added only after the project loads, so the test waits for them
        // before counting.
        waitFor(() -> actions.getTabCount() > 0);
        // A completed project can still be copied and reset, no more.
        assertEquals(2, actions.getTabCount());
        // Tab 0 is the copy action, so its text is compared with the COPY_EDIT string.
        assertEquals(details.getString(R.string.COPY_EDIT), actions.getTabAt(0).getText().toString());
        assertEquals("Front end signage", text(details, R.id.splitTitle));

        RecyclerView units = details.findViewById(R.id.unitList);
        // Checks both the adapter and the child count, because the adapter can be set before its
        // single row is laid out.
        waitFor(() -> units.getAdapter() != null && units.getChildCount() == 1);
        // The row's store count is the STORES string followed by ": 1".
        assertEquals(details.getString(R.string.STORES) + ": 1", text(units.getChildAt(0), R.id.sw_unit_stores));
        // The click has to reach the inner sw_ProjectRow view; clicking the outer row is not what
        // starts the unit screen.
        units.getChildAt(0).findViewById(R.id.sw_ProjectRow).performClick();

        Intent unitIntent = shadowOf(details).getNextStartedActivity();
        AppCompatActivity unit = Robolectric.buildActivity(ZenvaNiaProjectUnitDetailsActivity.class, unitIntent).setup().get();
        RecyclerView executions = unit.findViewById(R.id.unitsDetailsDataList);
        // The executions are loaded after setup, so the test waits until exactly one row is bound.
        waitFor(() -> executions.getAdapter() != null && executions.getChildCount() == 1);
        // The toolbar title counts the unit's stores, here one of one.
        assertEquals("Stores (1 of 1)", ((androidx.appcompat.widget.Toolbar) unit.findViewById(R.id.toolbar)).getTitle().toString());
    }

    @Test
    public void favouriteChangesOnlyAfterTheServerAgrees() {
        ZenvaNiaActivity inbox = openInbox();
        RecyclerView list = inbox.findViewById(R.id.zenvaNiaInboxListView);
        // Row 1 is held as a View so the later wait can keep checking the same row after the
        // server has answered.
        View bakery = row(list, 1);
        bakery.findViewById(R.id.btn_sw_MarkFavorite).performClick();
        // "Bakery equipment check" is a favourite: the click takes it off, on the server too.
        waitFor(() -> "N".equals(Json.str(project("6002"), "favouriteFlag")));
        // The server flag is awaited first and the icon second, so the icon can only have changed
        // after the server's data did.
        waitFor(() -> bakery.findViewById(R.id.sw_imageFavToggle).getVisibility() == View.INVISIBLE);
        // The toast confirms the removal path ran, not the add path.
        assertEquals("Removed from favourites.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savedFilterChosenOnTheFilterScreenNarrowsTheInbox() {
        ZenvaNiaActivity inbox = openInbox();
        inbox.findViewById(R.id.sw_filter).performClick();
        // The filter screen is started for a result, which is why the ForResult variant is read
        // here; its request intent is needed again below.
        ShadowActivity.IntentForResult forResult = shadowOf(inbox).getNextStartedActivityForResult();
        ZenvaNiaFilterActivity filters = chooseTheSavedFilter(forResult.intent);
        // isFinishing shows that tapping the saved filter already returned a result and closed the
        // screen.
        assertTrue(filters.isFinishing());

        // Robolectric does not pass a finished activity's result back, so the filter screen's
        // result code and intent are handed to the inbox here.
        shadowOf(inbox).receiveResult(forResult.intent, shadowOf(filters).getResultCode(), shadowOf(filters).getResultIntent());
        // With the "High priority" filter only one project is left, so the title changes from "3
        // of 3" to "1 of 1".
        waitFor(() -> "Store work 1 of 1".equals(text(inbox, R.id.tv_sw_inbox_title)));
        assertEquals("Holiday endcap setup", text(row(inbox.findViewById(R.id.zenvaNiaInboxListView), 0), R.id.sw_title_tv));
        // The applied filter's name is shown on the inbox.
        assertEquals("High priority", text(inbox, R.id.sw_tv_filter_name));
    }

    @Test
    public void savedFilterNamingAnUndefinedPriorityIsStillChosen() {
        // "High priority" also names priority 4, which the store work priorities do not define.
        Json.obj(Json.arr(Json.obj(Json.obj(server.data().root(), "rtmFilters"), "SWI"), "SYS").get(0).getAsJsonObject(), "filterValueMap")
                .addProperty("priority", "1,4");
        // The filter data is edited before any screen is opened, so every later request sees the
        // priority list "1,4".
        ZenvaNiaActivity inbox = openInbox();
        inbox.findViewById(R.id.sw_filter).performClick();
        ShadowActivity.IntentForResult forResult = shadowOf(inbox).getNextStartedActivityForResult();
        ZenvaNiaFilterActivity filters = chooseTheSavedFilter(forResult.intent);
        assertTrue(filters.isFinishing());
        // RESULT_OK shows the filter screen accepted the filter even though one of its priorities
        // is not defined.
        assertEquals(Activity.RESULT_OK, shadowOf(filters).getResultCode());
    }

    /** Opens the filter screen on that intent, shows its saved filters and taps the one listed, "High priority". */
    private static ZenvaNiaFilterActivity chooseTheSavedFilter(Intent filterIntent) {
        // Creates the filter screen on the intent the inbox recorded, so it gets the same extras
        // it would get at runtime.
        ZenvaNiaFilterActivity filters = Robolectric.buildActivity(ZenvaNiaFilterActivity.class, filterIntent).setup().get();
        ((RSPSegmentedControl) filters.findViewById(R.id.segmentedControl)).setSelection(1);   // saved filters
        // A one-element array lets the lambda keep the list it found, since a lambda can only
        // capture effectively final locals.
        RecyclerView[] saved = new RecyclerView[1];
        // The list is looked up again on each poll, because after switching segments it may not
        // exist yet.
        waitFor(() -> (saved[0] = filters.findViewById(com.valmeza.android.utils.R.id.entityList)) != null
                && saved[0].getChildCount() == 2);                                         // header, "High priority"
        // Child 0 is the header, so the only saved filter is child 1.
        saved[0].getChildAt(1).performClick();
        return filters;
    }

    @Test
    public void creatorNameTypedOnTheFilterScreenNarrowsTheInbox() {
        ZenvaNiaActivity inbox = openInbox();
        inbox.findViewById(R.id.sw_filter).performClick();
        ShadowActivity.IntentForResult forResult = shadowOf(inbox).getNextStartedActivityForResult();
        // Opened directly; no saved filter is chosen, so only the typed creator name narrows the
        // list.
        ZenvaNiaFilterActivity filters = Robolectric.buildActivity(ZenvaNiaFilterActivity.class, forResult.intent).setup().get();
        // Every stored project was created by Morgan Lee, none by Pat Quinn.
        ((RSPEditClearView) filters.findViewById(R.id.sw_filterCreatorNameEdit)).setText("Pat Quinn");
        // Apply is expected to finish the screen with a result, as the next line checks.
        filters.findViewById(R.id.sw_apply_button).performClick();
        assertTrue(filters.isFinishing());

        // Passes the filter result back to the inbox, which Robolectric does not do by itself.
        shadowOf(inbox).receiveResult(forResult.intent, shadowOf(filters).getResultCode(), shadowOf(filters).getResultIntent());
        // When nothing matches, the title falls back to the plain SWINBOX string rather than the
        // "N of M" form, so that string is what the test waits for.
        waitFor(() -> inbox.getString(R.string.SWINBOX).equals(text(inbox, R.id.tv_sw_inbox_title)));
        // The list is hidden behind the empty view.
        assertEquals(View.GONE, inbox.findViewById(R.id.zenvaNiaInboxListView).getVisibility());
    }

    // ---- status reset ----

    @Test
    public void resetSetsAllStoresBackAndReopensTheProject() {
        // Project 6003 is the one the reset tests use, and it starts with status "C", as the
        // single-store test shows.
        AppCompatActivity reset = openReset("6003");
        pick(reset, R.id.sw_tv_reset_str_option, 0);   // all stores
        pick(reset, R.id.sw_tv_select_status, 0);      // not started
        pick(reset, R.id.sw_tv_reset_reason, 0);
        ((EditText) reset.findViewById(R.id.sw_et_reset_comment)).setText("Signs came down");
        // Submits only after all three pickers and the comment are filled, because the form reads
        // them when it sends.
        reset.findViewById(R.id.sw_reset_takeAction).performClick();

        // The server's data is read only after the form finishes, so the reset request has already
        // been handled.
        waitFor(reset::isFinishing);
        JsonObject project = project("6003");
        // Status "O" and a false status on the first execution are the changes the all-stores,
        // not-started reset should make.
        assertEquals("O", Json.str(project, "status"));
        assertFalse(project.getAsJsonArray("executions").get(0).getAsJsonObject().get("status").getAsBoolean());
    }

    @Test
    public void resetOfAStoreOutsideTheProjectKeepsTheFormOpen() {
        AppCompatActivity reset = openReset("6003");
        // Option 1 is the single-store choice, which brings up the store-ID field checked on the
        // next line.
        pick(reset, R.id.sw_tv_reset_str_option, 1);   // one store
        assertEquals(View.VISIBLE, reset.findViewById(R.id.sw_ll_store_id_view).getVisibility());
        ((EditText) reset.findViewById(R.id.sw_et_reset_store_id)).setText("101");
        pick(reset, R.id.sw_tv_reset_reason, 0);
        ((EditText) reset.findViewById(R.id.sw_et_reset_comment)).setText("Wrong store");
        reset.findViewById(R.id.sw_reset_takeAction).performClick();

        // The server's refusal arrives as a toast, so the test waits for one before comparing its
        // text.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Store 101 is not part of this store work.", ShadowToast.getTextOfLatestToast());
        // The form stays open after a refusal, so the user can correct the store ID.
        assertFalse(reset.isFinishing());
        // Status "C" is unchanged, showing the refused reset left the project as it was.
        assertEquals("C", Json.str(project("6003"), "status"));
    }

    // ---- create ----

    @Test
    public void createdStoreWorkIsSavedForAllStoresAndShowsInTheInbox() {
        AppCompatActivity add = openCreate();
        // The date rows show the definition's dates in its format under their titles.
        assertEquals(new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(new Date()), text(formRow(add, "Start date"), R.id.tvDate));
        // The title is the form's first row; typeTitle writes into it directly.
        typeTitle(add, "Winter display");
        pickAssignment(add, 0);                       // Store Manager - Grocery
        // Saving sends the draft; the test then waits for the form to close before reading the
        // server.
        save(add);

        waitFor(add::isFinishing);
        // The three stored projects use rowIds 6001 to 6003, and the test expects the new one
        // under 6004.
        JsonObject created = project("6004");
        assertEquals("Winter display", Json.str(created, "title"));
        assertEquals("Store Manager - Grocery", Json.str(created, "assgnTo"));
        // The project is created for all stores, and the server's data lists two executions for
        // it.
        assertEquals(2, created.getAsJsonArray("executions").size());

        // A freshly opened inbox loads from the server again, and the new project is listed first.
        RecyclerView list = openInbox().findViewById(R.id.zenvaNiaInboxListView);
        assertEquals("Winter display", text(row(list, 0), R.id.sw_title_tv));
    }

    @Test
    public void createWithoutTitleIsRefusedBeforeAnythingIsSent() {
        AppCompatActivity add = openCreate();
        // An assignment is picked but no title, so the only field left empty is the title.
        pickAssignment(add, 0);
        save(add);

        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast is FIELD_MANDATORY, then " - ", then the TITLE string, naming the missing
        // field.
        assertEquals(add.getString(R.string.FIELD_MANDATORY) + " - " + add.getString(R.string.TITLE), ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        // project returns null when no row matches, so this shows nothing reached the server.
        assertNull(project("6004"));
    }

    @Test
    public void anotherDepartmentPickedTakesTheTickFromTheFirst() {
        AppCompatActivity add = openCreate();
        // Entry 0 is picked and returned first, so the picker opens the second time with that
        // entry already ticked.
        pickAssignment(add, 0);
        tapRow(add, add.getString(R.string.SEL_ASSIGN_TO));
        // Reads the picker intent the form recorded; the picker is built by hand, and its result
        // is not returned to the form.
        Intent intent = shadowOf(add).getNextStartedActivityForResult().intent;
        SelectionActivity picker = Robolectric.buildActivity(SelectionActivity.class, intent).setup().get();
        RecyclerView entries = picker.findViewById(com.valmeza.android.utils.R.id.entityList);
        // At least two entries have to be bound before the second one can be touched.
        waitFor(() -> entries.getChildCount() > 1);
        Screens.touch(picker, entries.getChildAt(1), 0);
        // After touching entry 1, only its tick shows and entry 0's is hidden, so a single choice
        // is kept.
        assertEquals(View.INVISIBLE, entries.getChildAt(0).findViewById(com.valmeza.android.utils.R.id.iv_tick).getVisibility());
        assertEquals(View.VISIBLE, entries.getChildAt(1).findViewById(com.valmeza.android.utils.R.id.iv_tick).getVisibility());
    }

    @Test
    public void storeIdsTypedWithASpaceAfterEachCommaAreAllPicked() {
        ZenvaNiaUnitSelectionActivity stores = openUnitIdEntry().get();
        ((EditText) stores.findViewById(R.id.etUnitIds)).setText("100, 101");
        // Apply parses the typed IDs; "100, 101" has a space after the comma, which must not stop
        // either ID from matching.
        stores.findViewById(R.id.btnApply).performClick();
        waitFor(() -> stores.findViewById(R.id.tvSelectedStores).getVisibility() == View.VISIBLE);
        // An empty error text together with the visible selection means both IDs were accepted.
        assertEquals("", text(stores, R.id.tvError));
        // The selected stores are read from the shared draft, which the picker fills in.
        assertEquals(2, ZenvaNiaDraft.getInstance().countSelectedUnits());
    }

    @Test
    public void storePickerClosedBeforeTheIdLookupEndsDoesNotCrash() throws Exception {
        ActivityController<ZenvaNiaUnitSelectionActivity> stores = openUnitIdEntry();
        // Every AsyncTask started from here on is put into this list instead of being run, so the
        // ID lookup waits.
        List<Runnable> lookups = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(lookups::add);
        ((EditText) stores.get().findViewById(R.id.etUnitIds)).setText("999");
        // Apply starts the lookup, which now sits as the only entry in lookups.
        stores.get().findViewById(R.id.btnApply).performClick();
        // The picker is paused, stopped and destroyed while its lookup has not yet run.
        stores.pause().stop().destroy();
        // The held lookup runs on its own thread, and join waits for its background work to end.
        Thread lookup = new Thread(lookups.get(0));
        lookup.start();
        lookup.join();
        // A wait whose condition is already true, as used elsewhere in this class, gives
        // main-thread work posted by the lookup its turn; the test passes if nothing throws.
        waitFor(() -> true);
    }

    @Test
    public void aPdfAndAPngAttachToANewStoreWorkAndAreUploadedWithIt() throws Exception {
        AppCompatActivity add = openCreate();
        typeTitle(add, "Winter display");
        pickAssignment(add, 0);
        // A real temporary file is used because the upload reads the file from its path.
        File pdf = File.createTempFile("planogram", ".pdf");
        Files.write(pdf.toPath(), "%PDF-1.4 winter display".getBytes());
        File png = File.createTempFile("endcap", ".png");
        // A few bytes are written so the PNG file is not empty.
        Files.write(png.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        ArrayList<String> picked = new ArrayList<>();
        picked.add(pdf.getAbsolutePath());
        // The file browser's result is a string list under FileBrowserConstants.EXTRA_RETURN_TYPE;
        // here it holds only the PDF path.
        attach(add, R.id.browseView, new Intent().putStringArrayListExtra(FileBrowserConstants.EXTRA_RETURN_TYPE, picked));
        // The same list object is reused after the first attach has been handled, now holding only
        // the PNG path.
        picked.set(0, png.getAbsolutePath());
        // The gallery picker returns its paths under "outputList" instead.
        attach(add, R.id.galleryView, new Intent().putExtra("outputList", picked));
        save(add);

        waitFor(add::isFinishing);
        JsonObject created = project("6004");
        List<String> names = new ArrayList<>();
        created.getAsJsonArray("attachments").forEach(a -> names.add(Json.str(a.getAsJsonObject(), "name")));
        // Sorting makes the check independent of upload order. createTempFile names start with
        // their prefix, so "endcap…" sorts before "planogram…", giving PNG then PDF.
        names.sort(null);
        assertEquals(List.of(png.getName(), pdf.getName()), names);
    }

    // ---- custom repeat, monthly page ----

    @Test
    public void monthlyRepeatStartsFromTheDefinitionAndReturnsThePickedWeekMode() {
        AppCompatActivity add = openCreate();
        // The repeat row opens a value dialog tagged "ZenvaNiaViewModel" instead of a new
        // activity.
        tapRow(add, add.getString(R.string.REL_FREQ));
        waitFor(() -> add.getSupportFragmentManager().findFragmentByTag("ZenvaNiaViewModel") != null);
        // Entry 1 is Custom; choosing it adds a form row titled "Custom", which the next line
        // taps.
        pickValue((DialogFragment) add.getSupportFragmentManager().findFragmentByTag("ZenvaNiaViewModel"), 1);   // Custom
        tapRow(add, "Custom");
        // The repeat screen is started for a result; its intent is kept to hand the result back
        // later.
        ShadowActivity.IntentForResult forResult = shadowOf(add).getNextStartedActivityForResult();
        AdHocFrequencyOptionsActivity repeat = Robolectric.buildActivity(AdHocFrequencyOptionsActivity.class, forResult.intent).setup().get();
        FlexboxLayout chips = repeat.findViewById(R.id.flexBox);
        // Chip 2 is Monthly, after Daily at index 0.
        assertEquals("Monthly", ((TextView) chips.getChildAt(2)).getText().toString());
        chips.getChildAt(2).performClick();
        // The monthly page is a fragment tagged "AM" whose fields appear only once it is attached,
        // so both are awaited.
        waitFor(() -> repeat.getSupportFragmentManager().findFragmentByTag("AM") != null
                && repeat.findViewById(R.id.etWhichWeek) != null);

        // Defaults from the server's monthly definition: day mode ("Day"), 1st, every 1 month, first Monday.
        RadioButton days = repeat.findViewById(R.id.radioDays);
        assertEquals("Day", days.getText().toString());
        assertTrue(days.isChecked());
        assertEquals("1", text(repeat, R.id.etDayOption));
        assertEquals("1", text(repeat, R.id.etMonthNo));
        assertEquals("First", text(repeat, R.id.etWhichWeek));
        assertEquals("Monday", text(repeat, R.id.etWhichWeekDay));

        // The week field opens a dialog in the AM fragment's child fragment manager, not the
        // activity's.
        repeat.findViewById(R.id.etWhichWeek).performClick();
        FragmentManager pageFragments = repeat.getSupportFragmentManager().findFragmentByTag("AM").getChildFragmentManager();
        waitFor(() -> pageFragments.findFragmentByTag("MonthlyOptionsFragment") != null);
        pickValue((DialogFragment) pageFragments.findFragmentByTag("MonthlyOptionsFragment"), 2);   // Third
        // Picking index 2 shows "Third" in the field straight away.
        assertEquals("Third", text(repeat, R.id.etWhichWeek));
        ((EditText) repeat.findViewById(R.id.etMonthNo)).setText("3");
        // Switching to week mode clears the day radio, as the next line checks.
        repeat.findViewById(R.id.radioWeek).performClick();
        assertFalse(days.isChecked());
        // This toolbar button confirms the choice and finishes the screen with a result.
        repeat.findViewById(R.id.ibUtilityBtn3).performClick();

        assertTrue(repeat.isFinishing());
        // The form only learns the choice when the result is handed back here.
        shadowOf(add).receiveResult(forResult.intent, shadowOf(repeat).getResultCode(), shadowOf(repeat).getResultIntent());
        waitFor(() -> true);
        assertEquals("Monthly", text(formRow(add, "Custom"), R.id.selectedText));
        HashMap<String, String> params = new HashMap<>();
        // fillParams writes the chosen option into the map as request parameters, which are the
        // values the server would receive.
        ZenvaNiaDraft.getInstance().getAdhocOption().getSelectedOption().fillParams(params);
        // monthOptVal is "2" for week mode. Third, picked at index 2, becomes selWhichWeek "3";
        // Monday, left as it was, becomes "2"; and the typed 3 becomes monthNo1CurrVal "3".
        assertEquals("2", params.get("monthOptVal"));
        assertEquals("3", params.get("selWhichWeek"));
        assertEquals("2", params.get("selWhichWeekDay"));
        assertEquals("3", params.get("monthNo1CurrVal"));
    }

    @Test
    public void dailyRepeatKeepsTheTypedDayCount() {
        AppCompatActivity add = openCreate();
        tapRow(add, add.getString(R.string.REL_FREQ));
        waitFor(() -> add.getSupportFragmentManager().findFragmentByTag("ZenvaNiaViewModel") != null);
        pickValue((DialogFragment) add.getSupportFragmentManager().findFragmentByTag("ZenvaNiaViewModel"), 1);   // Custom
        tapRow(add, "Custom");
        ShadowActivity.IntentForResult forResult = shadowOf(add).getNextStartedActivityForResult();
        AdHocFrequencyOptionsActivity repeat = Robolectric.buildActivity(AdHocFrequencyOptionsActivity.class, forResult.intent).setup().get();
        FlexboxLayout chips = repeat.findViewById(R.id.flexBox);
        // Chip 0 is Daily, so its fragment is tagged "AD".
        assertEquals("Daily", ((TextView) chips.getChildAt(0)).getText().toString());
        chips.getChildAt(0).performClick();
        waitFor(() -> repeat.getSupportFragmentManager().findFragmentByTag("AD") != null
                && repeat.findViewById(R.id.etRepeatDaysCount) != null);

        // Day mode has to be chosen for the typed count to be the one that is kept.
        repeat.findViewById(R.id.radioDays).performClick();
        ((EditText) repeat.findViewById(R.id.etRepeatDaysCount)).setText("3");
        repeat.findViewById(R.id.ibUtilityBtn3).performClick();

        // No result is handed back to the form here, because the params are read straight from the
        // draft singleton.
        assertTrue(repeat.isFinishing());
        HashMap<String, String> params = new HashMap<>();
        ZenvaNiaDraft.getInstance().getAdhocOption().getSelectedOption().fillParams(params);
        // dailyOptVal "1" is day mode, and dailyDaysCurrVal holds the typed 3.
        assertEquals("1", params.get("dailyOptVal"));
        assertEquals("3", params.get("dailyDaysCurrVal"));
    }

    // ---- edit ----

    @Test
    public void editChangesTheProjectAndKeepsItsStores() {
        // openEdit waits until the project's stores are selected again, so saving keeps them.
        AppCompatActivity edit = openEdit("6001");
        typeTitle(edit, "Holiday endcap setup, aisle 3");
        save(edit);

        waitFor(edit::isFinishing);
        JsonObject project = project("6001");
        assertEquals("Holiday endcap setup, aisle 3", Json.str(project, "title"));
        // The server marks the saved project as edited.
        assertTrue(project.get("edited").getAsBoolean());
        // Springfield's execution was completed before the edit and stays so.
        assertTrue(project.getAsJsonArray("executions").get(0).getAsJsonObject().get("status").getAsBoolean());
    }

    @Test
    public void copyAndEditSavesANewProjectAndLeavesTheOriginal() {
        AppCompatActivity details = openDetails("Holiday endcap setup");
        // action returns the intent started for the copy tab, either for a result or plainly.
        Intent intent = action(details, R.string.COPY_EDIT);
        AppCompatActivity copy = Robolectric.buildActivity(ZenvaNiaHolderActivity.class, intent).setup().get();
        // The copy form loads like the create form, so the same two waits apply.
        awaitForm(copy);
        // The copied stores have to be selected again before saving, or the copy would go out
        // without them.
        waitFor(() -> !UnitSelectionManager.getInstance().getSelectedLevels().isEmpty());
        typeTitle(copy, "Holiday endcap setup, 2nd store");
        save(copy);

        waitFor(copy::isFinishing);
        JsonObject created = project("6004");
        assertEquals("Holiday endcap setup, 2nd store", Json.str(created, "title"));
        // The copy keeps the assignment pair the test expects.
        assertEquals("SM$$11", Json.str(created, "profDeptPair"));
        // Both stores' executions come over to the new project.
        assertEquals(2, created.getAsJsonArray("executions").size());
        // The source project, 6001, keeps its own title.
        assertEquals("Holiday endcap setup", Json.str(project("6001"), "title"));
    }

    // ---- steps ----

    private JsonObject project(String rowId) {
        // Returns null when no project has that rowId, which the create-without-title test relies
        // on.
        return Json.find(server.data().root().getAsJsonObject("storeWork").getAsJsonArray("projects"), "rowId", rowId);
    }

    /**
     * An empty AppCompatActivity is used only as a host, so NavigationHelper starts the inbox the
     * way the menu does.
     */
    private static ZenvaNiaActivity openInbox() {
        Activity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        new NavigationHelper(host).openZenvaNia();
        Intent intent = shadowOf(host).getNextStartedActivity();
        ZenvaNiaActivity inbox = Robolectric.buildActivity(ZenvaNiaActivity.class, intent).setup().get();
        // Matching "Store work \d+ of \d+", for example "Store work 3 of 3", shows the inbox has
        // loaded. A filtered title such as plain SWINBOX would not match, but it appears only
        // after the inbox is open.
        waitFor(() -> inbox.findViewById(R.id.tv_sw_inbox_title) != null
                && text(inbox, R.id.tv_sw_inbox_title).matches("Store work \\d+ of \\d+"));
        return inbox;
    }

    /**
     * Finds the inbox row with that title and opens its details screen, waiting until the action
     * tabs exist.
     */
    private static AppCompatActivity openDetails(String title) {
        ZenvaNiaActivity inbox = openInbox();
        RecyclerView list = inbox.findViewById(R.id.zenvaNiaInboxListView);
        View[] found = new View[1];
        // Only bound children are scanned, on every poll, until a row with the title appears; if
        // two rows matched, the later one would win.
        waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (title.equals(text(list.getChildAt(i), R.id.sw_title_tv))) {
                    found[0] = list.getChildAt(i);
                }
            }
            return found[0] != null;
        });
        found[0].performClick();
        Intent intent = shadowOf(inbox).getNextStartedActivity();
        AppCompatActivity details = Robolectric.buildActivity(ZenvaNiaProjectDetailsActivity.class, intent).setup().get();
        TabLayout actions = details.findViewById(R.id.bottomTabLayout);
        waitFor(() -> actions.getTabCount() > 0);
        return details;
    }

    /** Picks the details' action tab of that name; returns what it started for a result, or started. */
    private static Intent action(AppCompatActivity details, int name) {
        TabLayout actions = details.findViewById(R.id.bottomTabLayout);
        for (int i = 0; i < actions.getTabCount(); i++) {
            // contentEquals compares the tab's CharSequence text with the string, so it works
            // without converting the text to a String.
            if (details.getString(name).contentEquals(actions.getTabAt(i).getText())) {
                actions.getTabAt(i).select();
            }
        }
        // Some tabs start their screen for a result and others start it plainly, so the ForResult
        // queue is checked first.
        ShadowActivity.IntentForResult forResult = shadowOf(details).getNextStartedActivityForResult();
        return forResult != null ? forResult.intent : shadowOf(details).getNextStartedActivity();
    }

    /**
     * Opens the reset form of a project found by rowId, using its title from the server to pick
     * the inbox row.
     */
    private AppCompatActivity openReset(String rowId) {
        AppCompatActivity details = openDetails(Json.str(project(rowId), "title"));
        Intent intent = action(details, R.string.RESET);
        AppCompatActivity reset = Robolectric.buildActivity(ZenvaNiaResetActivity.class, intent).setup().get();
        // The status selector becomes visible once the form is ready, so pickers are used only
        // after that.
        waitFor(() -> reset.findViewById(R.id.sw_ll_select_status).getVisibility() == View.VISIBLE);
        return reset;
    }

    /**
     * Opens the edit form of a project found by rowId and waits until its fields and stores are
     * loaded.
     */
    private AppCompatActivity openEdit(String rowId) {
        AppCompatActivity details = openDetails(Json.str(project(rowId), "title"));
        Intent intent = action(details, R.string.EDIT);
        AppCompatActivity edit = Robolectric.buildActivity(ZenvaNiaHolderActivity.class, intent).setup().get();
        awaitForm(edit);
        // The stores of the project are picked again once the unit tree is stored.
        waitFor(() -> !UnitSelectionManager.getInstance().getSelectedLevels().isEmpty());
        return edit;
    }

    /** The inbox's add button, the project type list, the first type: the create form. */
    public static AppCompatActivity openCreate() {
        ZenvaNiaActivity inbox = openInbox();
        inbox.findViewById(R.id.sw_addNew).performClick();
        // A one-element array holds the intent the lambda finds, because the add button starts its
        // screen asynchronously.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(inbox).getNextStartedActivity()) != null);
        AppCompatActivity types = Robolectric.buildActivity(ZenvaNiaHolderActivity.class, started[0]).setup().get();
        RecyclerView typeList = types.findViewById(R.id.typeList);
        // Two project types are listed, and the first one is used.
        waitFor(() -> typeList.getChildCount() == 2);
        typeList.getChildAt(0).performClick();
        Intent addIntent = shadowOf(types).getNextStartedActivity();
        AppCompatActivity add = Robolectric.buildActivity(ZenvaNiaHolderActivity.class, addIntent).setup().get();
        // Waits for the form rows and the execution level before returning.
        awaitForm(add);
        return add;
    }

    /** The store picker of a new store work, switched to typing store IDs. */
    private static ActivityController<ZenvaNiaUnitSelectionActivity> openUnitIdEntry() {
        // Only what this leaves in the shared draft and unit state is needed; the form it returns
        // is not used.
        openCreate();
        // The picker reads the project type from the "projectType" extra.
        Intent intent = new Intent().putExtra("projectType", "SW");
        ActivityController<ZenvaNiaUnitSelectionActivity> stores = Robolectric.buildActivity(ZenvaNiaUnitSelectionActivity.class, intent).setup();
        ((Spinner) stores.get().findViewById(R.id.unitSpinner)).setSelection(2);
        waitFor(() -> stores.get().findViewById(R.id.etUnitIds) != null);
        return stores;
    }

    /**
     * Waits until the form has rows and the draft has an execution level. Typing or saving before
     * both are ready would work on a form that has not finished loading.
     */
    private static void awaitForm(AppCompatActivity form) {
        RecyclerView rows = form.findViewById(R.id.addTaskRecyclerView);
        waitFor(() -> rows.getAdapter() != null && rows.getChildCount() > 0);
        // The execution level comes with the unit tree, which loads beside the form.
        waitFor(() -> ZenvaNiaDraft.getInstance().getExecutionLevel() != null);
    }

    /**
     * Types into the EditText of child 0, which is the title row only while the list is scrolled
     * to the top.
     */
    public static void typeTitle(AppCompatActivity form, String title) {
        RecyclerView rows = form.findViewById(R.id.addTaskRecyclerView);
        EditText titleEdit = rows.getChildAt(0).findViewById(R.id.editText);
        titleEdit.setText(title);
    }

    /** The form's row of that title, scrolled into view. */
    private static View formRow(AppCompatActivity form, String label) {
        RecyclerView rows = form.findViewById(R.id.addTaskRecyclerView);
        View row = null;
        // Stops at the first row whose title matches, scrolling each position into view so its
        // holder is bound.
        for (int i = 0; row == null && i < rows.getAdapter().getItemCount(); i++) {
            rows.scrollToPosition(i);
            // A wait that is already true, used so the scroll is laid out before the holder is
            // looked up.
            waitFor(() -> true);
            RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(i);
            // Rows use either mTvTitle or tvTitle for their title, so both ids are tried; a holder
            // that is still unbound gives no title.
            TextView title = holder == null ? null : holder.itemView.findViewById(R.id.mTvTitle) != null
                    ? holder.itemView.findViewById(R.id.mTvTitle) : holder.itemView.findViewById(R.id.tvTitle);
            if (title != null && label.contentEquals(title.getText())) {
                row = holder.itemView;
            }
        }
        // If no row matches, the assertion fails with the label as its message.
        assertNotNull(label, row);
        return row;
    }

    /**
     * Clicks the labelled row's itemLayout when that view has a listener, and the whole row
     * otherwise.
     */
    private static void tapRow(AppCompatActivity form, String label) {
        View row = formRow(form, label);
        View itemLayout = row.findViewById(R.id.itemLayout);
        (itemLayout.hasOnClickListeners() ? itemLayout : row).performClick();
    }

    /** Picks the entry at index in a ValueSelectionDialog. */
    private static void pickValue(DialogFragment dialog, int index) {
        RecyclerView entries = dialog.requireDialog().findViewById(com.valmeza.android.utils.R.id.entityList);
        waitFor(() -> entries.getChildCount() > index);
        entries.getChildAt(index).performClick();
        waitFor(() -> !dialog.isAdded());
    }

    /** The "select assign to" row opens the role/department picker; the picked entry comes back. */
    public static void pickAssignment(AppCompatActivity form, int index) {
        // The picker's entry comes back by result, so the form gets it only through receiveResult
        // below.
        RecyclerView rows = form.findViewById(R.id.addTaskRecyclerView);
        tapRow(form, form.getString(R.string.SEL_ASSIGN_TO));
        ShadowActivity.IntentForResult forResult = shadowOf(form).getNextStartedActivityForResult();
        SelectionActivity picker = Robolectric.buildActivity(SelectionActivity.class, forResult.intent).setup().get();
        RecyclerView entries = picker.findViewById(com.valmeza.android.utils.R.id.entityList);
        waitFor(() -> entries.getChildCount() > index);
        entries.getChildAt(index).performClick();
        // Tapping an entry finishes the picker, which is what makes its result code and intent
        // readable.
        assertTrue(picker.isFinishing());
        shadowOf(form).receiveResult(forResult.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitFor(() -> true);
        // Scrolls back to the top and waits for row 0, so later typeTitle calls find the title row
        // as child 0.
        rows.scrollToPosition(0);
        waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null);
    }

    /** Taps a button of the form's attach row and hands back what the picker it opened returns. */
    private static void attach(AppCompatActivity form, int button, Intent result) {
        RecyclerView rows = form.findViewById(R.id.addTaskRecyclerView);
        // The attach buttons are on the last row, so it is scrolled into view and bound before the
        // click.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        waitFor(() -> rows.findViewHolderForAdapterPosition(rows.getAdapter().getItemCount() - 1) != null);
        rows.findViewHolderForAdapterPosition(rows.getAdapter().getItemCount() - 1).itemView.findViewById(button).performClick();
        ShadowActivity.IntentForResult forResult = shadowOf(form).getNextStartedActivityForResult();
        // The picker is never built; its result is handed back as RESULT_OK with the given intent.
        shadowOf(form).receiveResult(forResult.intent, Activity.RESULT_OK, result);
        waitFor(() -> true);
    }

    /**
     * Taps the form's save icon. Checks and sending are done by the form; callers wait for it to
     * finish or for a toast.
     */
    public static void save(AppCompatActivity form) {
        form.findViewById(R.id.ivSave).performClick();
    }

    /** Opens the reset form's picker behind that field and picks the entry at index. */
    private static void pick(FragmentActivity reset, int field, int index) {
        // Each reset field opens its own dialog under the same "ZenvaNiaResetFragment" tag.
        reset.findViewById(field).performClick();
        waitFor(() -> reset.getSupportFragmentManager().findFragmentByTag("ZenvaNiaResetFragment") != null);
        DialogFragment dialog = (DialogFragment) reset.getSupportFragmentManager().findFragmentByTag("ZenvaNiaResetFragment");
        RecyclerView entries = dialog.requireDialog().findViewById(com.valmeza.android.utils.R.id.entityList);
        waitFor(() -> entries.getChildCount() > index);
        entries.getChildAt(index).performClick();
        // Waiting for the tag to disappear makes sure the dialog has closed before the next pick
        // reuses the tag.
        waitFor(() -> reset.getSupportFragmentManager().findFragmentByTag("ZenvaNiaResetFragment") == null);
    }

    /**
     * Waits until the list has bound a child at that index, then returns it.
     */
    private static View row(RecyclerView list, int index) {
        waitFor(() -> list.getChildCount() > index);
        return list.getChildAt(index);
    }

    /**
     * Reads a TextView's text as a String; the id has to name a TextView, or the cast fails.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The same as the Activity overload, but it searches inside a single row or view.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}

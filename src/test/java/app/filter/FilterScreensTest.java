/*
 * Drives the incoming and messaging filter activities in Robolectric against a StubServer started
 * fresh for each test. The tests check two outcomes: the filters stored in the server's data, read
 * back through savedFilter, and the shared RSPPulseFilter objects fetched by the keys "incoming"
 * and "messaging". Some tests open FilterActivity directly with the extras the incoming list
 * sends. Others tap the landing screen's filter button and later hand RESULT_OK back through
 * resultOnLanding, so the landing list reloads under the filter. Each step that waits on loading
 * polls with SignIn.waitUntil or Screens.waitFor, and entityList also lays its list out so rows
 * can be found by adapter position.
 */
package app.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.valmeza.android.components.activities.FilterActivity;
import com.valmeza.android.components.activities.LandingActivity;
import com.valmeza.android.components.activities.MessagingFilterActivity;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.model.filter.RSPPulseFilter;
import com.valmeza.android.testsupport.Screens;
import com.valmeza.android.testsupport.SignIn;
import com.valmeza.android.testsupport.TestServer;
import com.valmeza.android.utils.threading.LoaderCallbacks;
import com.valmeza.android.utils.threading.LoaderError;
import com.valmeza.android.utils.views.RSPEditClearView;

import app.drawer.FeedScreens;
import app.selnevio.filter.loaders.DefaultFilterLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Json;
import stubserver.StubServer;

/**
 * The incoming and messaging filter screens, opened as their lists open them, save
 * filters on the stand-in server and apply saved or system filters to the shared filter.
 */
@RunWith(RobolectricTestRunner.class)
public class FilterScreensTest {

    /**
     * Started fresh in setUp and stopped in tearDown; savedFilter and the default-filter test read
     * its data directly.
     */
    private StubServer server;
    /**
     * The signed-in landing intent; tests that need the landing screen build it from this, and the
     * others open filter screens with their own intents.
     */
    private Intent landing;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        landing = SignIn.signInManager(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void incomingFilterIsSavedAndASavedFilterIsApplied() {
        FilterActivity activity = openIncomingFilter();
        saveAs(activity, "milk", "Milk run");
        // Saving reaches the server asynchronously, so the test polls the server's data until the
        // filter appears before reading it.
        SignIn.waitUntil(() -> savedFilter("Milk run") != null);
        JsonObject saved = savedFilter("Milk run");
        assertEquals("FT:milk;CALVIEW:Y;", Json.str(saved, "criteria")); // the incoming list opens in its calendar view by default
        assertEquals("FEED", Json.str(saved, "category"));
        // The saved filter's type is the signed-in manager, which is also how the duplicate-name
        // test counts own filters.
        assertEquals(SignIn.MANAGER, Json.str(saved, "type"));

        // The saved tab lists the system filters, then the user's: two headers, two system, one own.
        RecyclerView list = openSavedTab(activity, 5);
        // Index 4 is the last of the five rows, where the one own filter sits after the headers
        // and the system filters.
        assertEquals("Milk run", rowTitle(list, 4));
        click(list, 1); // High priority (system filter PR:1)
        // Picking a saved filter finishes the screen; the result code and the shared filter are
        // read only after that.
        SignIn.waitUntil(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        RSPPulseFilter filter = RSPPulseFilter.getFilter("incoming");
        // The shared filter now carries the picked system filter's id and its priority.
        assertEquals("F1", filter.filterId);
        assertTrue(filter.filterPriority.contains(1));
    }

    @Test
    public void aSavedFilterWhoseTextHoldsAColonIsAppliedWithThatText() {
        FilterActivity activity = openIncomingFilter();
        saveAs(activity, "Q3: milk", "Quarter");
        SignIn.waitUntil(() -> savedFilter("Quarter") != null);
        ((RSPEditClearView) activity.findViewById(R.id.filterSearchEdit)).setText("bread");
        // "bread" was typed after saving, so the search text that comes back can only be the saved
        // "Q3: milk", colon included.
        click(openSavedTab(activity, 5), 4); // Quarter
        SignIn.waitUntil(activity::isFinishing);
        assertEquals("Q3: milk", RSPPulseFilter.getFilter("incoming").filterSearch);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aSystemFilterPickedFromTheIncomingListNarrowsIt() {
        LandingActivity home = Robolectric.buildActivity(LandingActivity.class, landing).setup().get();
        // Waits for the landing list's five feeds and returns the intent the filter button started
        // for a result, which is needed later to deliver the result.
        Intent open = tapFilterButton(home);
        FilterActivity activity = openFilter(open);
        // Touched by finger rather than performClick, so the row has to be visible and laid out on
        // the small screen the qualifiers set.
        touchSavedFilter(activity, "High priority"); // system filter PR:1
        // Only the store's priority 1 feeds.
        assertEquals(Arrays.asList("5001", "5002"), resultOnLanding(home, open, activity, 2));
    }

    @Test
    public void theFilterInUseTappedAgainIsDroppedAndTheWholeListReturns() {
        LandingActivity home = Robolectric.buildActivity(LandingActivity.class, landing).setup().get();
        Intent open = tapFilterButton(home);
        FilterActivity activity = openFilter(open);
        // With no own filter saved, the saved tab holds three rows, and row 1 is still High
        // priority.
        click(openSavedTab(activity, 3), 1); // High priority
        // Two feeds: the priority 1 pair.
        assertEquals(2, resultOnLanding(home, open, activity, 2).size());
        home.findViewById(R.id.ibfilter).performClick();
        // A second start for a result; its own intent is needed to deliver the second result.
        Intent again = shadowOf(home).getNextStartedActivityForResult().intent;
        FilterActivity inUse = openFilter(again);
        // Picking the filter already applied clears it, so the landing list is expected back at
        // all five feeds.
        click(openSavedTab(inUse, 3), 1); // High priority, the filter in use
        assertEquals(5, resultOnLanding(home, again, inUse, 5).size());
    }

    @Test
    public void aPriorityPickedOnItsRowNarrowsTheIncomingList() {
        // pickedOnRow opens the priority page, runs this body to pick High and close the page with
        // entity_done, then applies the filter.
        assertEquals(Arrays.asList("5001", "5002"), pickedOnRow(R.id.viewPriorityList, activity -> {
            View high = rowView(entityList(activity, 3), 0);
            // Row 0 of the three priority rows reads High.
            assertEquals("High", ((TextView) high.findViewById(R.id.priorityText)).getText().toString());
            high.performClick();
            activity.findViewById(R.id.entity_done).performClick();
            // After entity_done, the main page's row shows the picked priority.
            assertEquals("High", ((TextView) activity.findViewById(R.id.tvSelectedPriorityText)).getText().toString());
        }));
    }

    @Test
    public void aPageOpenWhenTheScreenTurnsIsShownAgain() {
        // Built through a controller so the same activity can be recreated later, as Android does
        // when the screen turns.
        ActivityController<FilterActivity> controller = Robolectric.buildActivity(FilterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FilterActivity.class)
                        .putExtra("CORP", false).putExtra("OVERDUE", false)).setup();
        SignIn.waitUntil(() -> controller.get().findViewById(R.id.segmentedControl) != null);
        controller.get().findViewById(R.id.viewPriorityList).performClick();
        // The priority page's three rows are waited for, so the page is fully open before the
        // recreate.
        entityList(controller.get(), 3);

        // recreate() destroys the activity and builds a new instance from its saved state; the new
        // instance is a different object, so its views are looked up again.
        FilterActivity turned = controller.recreate().get();
        SignIn.waitUntil(() -> turned.findViewById(R.id.segmentedControl) != null);
        // The page title sits in customViewContainer; reading it checks that the priority page,
        // not the main page, came back.
        TextView title = turned.findViewById(R.id.customViewContainer).findViewById(androidx.media.R.id.title);
        assertEquals(turned.getString(com.valmeza.android.utils.R.string.PRIORITY), title.getText().toString());
        // The list must again hold the three priorities, proving the page's content was rebuilt
        // too.
        assertEquals(3, entityList(turned, 3).getAdapter().getItemCount());
    }

    @Test
    public void statusesPickedOnTheirRowNarrowTheIncomingList() {
        // 5001 and 5007 are the feeds whose status is one of the two picked.
        assertEquals(Arrays.asList("5001", "5007"), pickedOnRow(R.id.viewStatusList, activity -> {
            // All statuses, then the server's feed statuses.
            assertEquals("New", rowTitle(entityList(activity, 5), 1));
            // Row 1 (New) and row 4 (Completed) are picked; each entityList call waits for the
            // five rows again before clicking.
            click(entityList(activity, 5), 1);
            assertEquals("Completed", rowTitle(entityList(activity, 5), 4));
            click(entityList(activity, 5), 4);
            activity.findViewById(R.id.entity_done).performClick();
        }));
    }

    @Test
    public void aTaggedRowsTickTouchedUnticksTheRow() {
        FilterActivity activity = openIncomingFilter();
        activity.findViewById(R.id.viewTaggedList).performClick();
        RecyclerView[] list = new RecyclerView[1];
        // The array slot lets the lambda both find the list and keep it for later lines; the list
        // is looked up on every poll because it appears only once the page opens.
        Screens.waitFor(() -> (list[0] = activity.findViewById(com.valmeza.android.utils.R.id.entityList)) != null && list[0].getChildCount() == 2);
        Screens.touch(activity, rowView(list[0], 0).findViewById(R.id.tv_entity_tag_type), 0); // Favorite
        // The tick's visibility shows the row is selected; only then is favourite expected set on
        // the shared filter.
        Screens.waitFor(() -> rowView(list[0], 0).findViewById(com.valmeza.android.utils.R.id.iv_tick).isShown());
        assertTrue(RSPPulseFilter.getFilter("incoming").favorite);
        // This touch lands on the tick view itself, and it clears favourite.
        Screens.touch(activity, rowView(list[0], 0).findViewById(com.valmeza.android.utils.R.id.iv_tick), 0);
        assertFalse(RSPPulseFilter.getFilter("incoming").favorite);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as a phone measures it, for the rows' heights
    public void eachOfTheFiveSortOptionsShowsAndIsOrderedByTouch() {
        FilterActivity activity = openIncomingFilter();
        // Turning sort on shows the five sort rows.
        activity.findViewById(R.id.sortCheckBox).performClick();
        ListView sorts = activity.findViewById(R.id.sort_list);
        ((ScrollView) sorts.getParent().getParent()).fullScroll(View.FOCUS_DOWN);
        // Scrolling the outer ScrollView to the bottom and waiting until row 4's bottom lies
        // inside the list makes all five rows laid out and reachable by touch.
        Screens.waitFor(() -> sorts.getChildCount() == 5 && sorts.getChildAt(4).getBottom() <= sorts.getHeight());
        Screens.touch(activity, sorts.getChildAt(4).findViewById(R.id.order_toggle_button), 0); // End date: descending
        // The offset is the gap from row 0's top to row 3's top, where elsewhere 0 is passed.
        Screens.touch(activity, sorts.getChildAt(0), sorts.getChildAt(3).getTop() - sorts.getChildAt(0).getTop()); // Priority below Start date
        List<String> order = new ArrayList<>();
        // Each sort is recorded as id:order, so the assertion checks position and direction
        // together.
        RSPPulseFilter.getFilter("incoming").filterSortList.forEach(sort -> order.add(sort.getSortId() + ":" + sort.getSortOrder()));
        // Priority has moved from first to fourth; End date keeps its place and the D set above.
        assertEquals(List.of("feedTitle:A", "feedTypeId:A", "startDateTime:A", "priority:A", "endDateTime:D"), order);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as a phone measures it, for the rows' heights
    public void aSortRowTouchedAfterSortIsTurnedOffKeepsTheOrder() {
        FilterActivity activity = openIncomingFilter();
        // Kept in a variable because it is clicked twice: on to show the rows, and off before the
        // drag.
        View sortSwitch = activity.findViewById(R.id.sortCheckBox);
        sortSwitch.performClick();
        ListView sorts = activity.findViewById(R.id.sort_list);
        ((ScrollView) sorts.getParent().getParent()).fullScroll(View.FOCUS_DOWN);
        Screens.waitFor(() -> sorts.getChildCount() == 5 && sorts.getChildAt(4).getBottom() <= sorts.getHeight());
        Screens.touch(activity, sorts.getChildAt(4).findViewById(R.id.order_toggle_button), 0); // End date: descending
        // Sort is switched off before the same drag as in the previous test.
        sortSwitch.performClick();
        Screens.touch(activity, sorts.getChildAt(0), sorts.getChildAt(3).getTop() - sorts.getChildAt(0).getTop());
        List<String> order = new ArrayList<>();
        RSPPulseFilter.getFilter("incoming").filterSortList.forEach(sort -> order.add(sort.getSortId() + ":" + sort.getSortOrder()));
        // With sort off, the drag leaves the order as it was, priority first, while End date keeps
        // the descending order set while sort was on.
        assertEquals(List.of("priority:A", "feedTitle:A", "feedTypeId:A", "startDateTime:A", "endDateTime:D"), order);
    }

    @Test
    public void aSecondFilterOfTheSameNameIsRefusedWithTheServersReason() {
        FilterActivity activity = openIncomingFilter();
        saveAs(activity, "milk", "Milk run");
        SignIn.waitUntil(() -> savedFilter("Milk run") != null);
        // The second name differs from the first only in letter case.
        saveAs(activity, "bread", "milk RUN");
        // The toast carries the server's refusal, naming the filter as typed.
        SignIn.waitUntil(() -> "A filter named milk RUN already exists.".equals(ShadowToast.getTextOfLatestToast()));
        // Counts own filters in the server's data by type; a count of one means the second save
        // was not stored.
        long own = Json.objects(server.data().root().getAsJsonArray("savedFilters")).stream()
                .filter(f -> SignIn.MANAGER.equals(Json.str(f, "type"))).count();
        assertEquals(1, own);
    }

    @Test
    public void aFilterMadeDefaultInTheListIsAppliedWhenTheFeedsLoad() {
        FilterActivity activity = openIncomingFilter();
        RecyclerView list = openSavedTab(activity, 3);
        // Row 2, Favourites, is made the default through its own icon.
        rowView(list, 2).findViewById(R.id.ivDefault).performClick(); // Favourites (TAG:F)
        // Waits until the server holds exactly one default before going on.
        SignIn.waitUntil(() -> server.data().root().getAsJsonArray("filterDefaults").size() == 1);
        // Resets the shared filter so what is read after the loader runs comes from the default,
        // not from earlier state.
        RSPPulseFilter.getFilter("incoming").resetFilter();

        // A one-element array so the anonymous callbacks can set it; success and failure both end
        // the wait, and the asserts below tell them apart.
        boolean[] done = {false};
        new DefaultFilterLoader(activity, new LoaderCallbacks<String>() {
            @Override
            public void onSuccess(String result) {
                done[0] = true;
            }

            @Override
            public void onFail(LoaderError error) {
                done[0] = true;
            }
        }).load();
        SignIn.waitUntil(() -> done[0]);

        RSPPulseFilter filter = RSPPulseFilter.getFilter("incoming");
        assertTrue(filter.isFilterApplied);
        // F2 is the id expected for Favourites, the default chosen above.
        assertEquals("F2", filter.filterId);
        assertTrue(filter.favorite);
    }

    @Test
    public void messagingFilterAppliesASavedFilter() {
        // The messaging screen is opened with no extras.
        MessagingFilterActivity activity = Robolectric.buildActivity(MessagingFilterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MessagingFilterActivity.class)).setup().get();
        SignIn.waitUntil(() -> activity.findViewById(R.id.segmentedControl) != null);
        // Message text typed before is not part of the saved filter picked after it.
        ((RSPEditClearView) activity.findViewById(R.id.filterTextEdit)).setText("price");
        // Its saved tab holds two rows, and row 1 is Unread.
        RecyclerView list = openSavedTab(activity, 2);
        assertEquals("Unread", rowTitle(list, 1));
        click(list, 1);
        SignIn.waitUntil(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Unread puts status N on the shared messaging filter.
        assertTrue(RSPPulseFilter.getFilter("messaging").filterStatus.contains("N"));
        assertTrue(TextUtils.isEmpty(RSPPulseFilter.getFilter("messaging").filterMessageText));
    }

    /** As the incoming list's filter button opens it. */
    private FilterActivity openIncomingFilter() {
        // Built with the application as context, so no landing activity is needed.
        return openFilter(new Intent(RuntimeEnvironment.getApplication(), FilterActivity.class)
                .putExtra("CORP", false).putExtra("OVERDUE", false));
    }

    /** Taps the filter button of the landing screen, which lists the store's five feeds. */
    private static Intent tapFilterButton(LandingActivity home) {
        // The assertion makes the wait for five feeds part of the test, so the button is tapped
        // only once the list has loaded.
        assertEquals(5, FeedScreens.feedKeys(home, 5).size());
        home.findViewById(R.id.ibfilter).performClick();
        return shadowOf(home).getNextStartedActivityForResult().intent;
    }

    /**
     * Opens the incoming filter from the landing screen's filter button, taps the row, picks on
     * its page and applies; the feeds the landing screen then lists.
     */
    private List<String> pickedOnRow(int row, Consumer<FilterActivity> pick) {
        LandingActivity home = Robolectric.buildActivity(LandingActivity.class, landing).setup().get();
        Intent open = tapFilterButton(home);
        FilterActivity activity = openFilter(open);
        activity.findViewById(row).performClick();
        pick.accept(activity);
        // Apply finishes the filter screen, and resultOnLanding waits for that; every caller
        // expects two feeds.
        activity.findViewById(R.id.apply_button).performClick();
        return resultOnLanding(home, open, activity, 2);
    }

    /** Hands the finished filter screen's result to the landing screen; the {@code count} feeds it then lists. */
    private static List<String> resultOnLanding(LandingActivity home, Intent open, FilterActivity activity, int count) {
        // Waits for the finish so the shared filter is updated before the landing screen reloads.
        SignIn.waitUntil(activity::isFinishing);
        // Robolectric does not deliver results by itself; receiveResult hands RESULT_OK for this
        // request's intent to the landing activity.
        shadowOf(home).receiveResult(open, Activity.RESULT_OK, null);
        return FeedScreens.feedKeys(home, count);
    }

    private static FilterActivity openFilter(Intent intent) {
        FilterActivity activity = Robolectric.buildActivity(FilterActivity.class, intent).setup().get();
        // segmentedControl appearing is taken as the sign that the screen's pages are ready.
        SignIn.waitUntil(() -> activity.findViewById(R.id.segmentedControl) != null);
        return activity;
    }

    /** Types the search text, taps save and names the filter in the dialog. */
    private static void saveAs(Activity activity, String text, String name) {
        ((RSPEditClearView) activity.findViewById(R.id.filterSearchEdit)).setText(text);
        // Save opens a naming dialog, which getLatestDialog returns as the most recently shown
        // one.
        activity.findViewById(R.id.save_filter_btn).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // A null text makes find accept the first EditText, the dialog's name field.
        EditText input = find(dialog.getWindow().getDecorView(), EditText.class, null);
        input.setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** Taps the "Saved filter" segment and waits until the list holds {@code rows} rows. */
    private static RecyclerView openSavedTab(Activity activity, int rows) {
        // The segment is found among the control's TextViews by its SAVED_FILTER text.
        find(activity.findViewById(R.id.segmentedControl), TextView.class,
                activity.getString(com.valmeza.android.utils.R.string.SAVED_FILTER)).performClick();
        return entityList(activity, rows);
    }

    /** Taps the "Saved filter" segment, then, by finger where the window shows it, the saved filter of that name. */
    private static void touchSavedFilter(Activity activity, String name) {
        find(activity.findViewById(R.id.segmentedControl), TextView.class,
                activity.getString(com.valmeza.android.utils.R.string.SAVED_FILTER)).performClick();
        TextView[] row = new TextView[1];
        // The array lets the lambda keep the row it finds by name; the wait also needs the row
        // shown and with a height, since a touch needs a laid-out position in the window.
        Screens.waitFor(() -> (row[0] = find(activity.findViewById(com.valmeza.android.utils.R.id.entityList), TextView.class, name)) != null
                && row[0].isShown() && row[0].getHeight() > 0);
        Screens.touch(activity, row[0], 0);
    }

    /** Waits until the open entity page's list holds {@code rows} rows. */
    private static RecyclerView entityList(Activity activity, int rows) {
        // Polls until the list exists, has an adapter and reports exactly rows items; any other
        // count, such as one from a page still loading, keeps it waiting.
        SignIn.waitUntil(() -> {
            RecyclerView list = activity.findViewById(com.valmeza.android.utils.R.id.entityList);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == rows;
        });
        RecyclerView list = activity.findViewById(com.valmeza.android.utils.R.id.entityList);
        // An adapter count alone creates no view holders; laying the list out lets rowView find
        // the rows by position.
        Screens.layOut(list);
        return list;
    }

    private static View rowView(RecyclerView list, int position) {
        // Null when the row has no laid-out view; the assertion names the row instead of failing
        // on null later.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    private static String rowTitle(RecyclerView list, int position) {
        // Reads the row's tv_entity_group_type text.
        return ((TextView) rowView(list, position).findViewById(R.id.tv_entity_group_type)).getText().toString();
    }

    private static void click(RecyclerView list, int position) {
        rowView(list, position).performClick();
    }

    private JsonObject savedFilter(String name) {
        // Searches the server's savedFilters by exact, case-sensitive name and returns null when
        // none matches, which is the value the waits poll on.
        for (JsonObject f : Json.objects(server.data().root().getAsJsonArray("savedFilters"))) {
            if (name.equals(Json.str(f, "filterName"))) {
                return f;
            }
        }
        return null;
    }

    /** The first view of the type under {@code root} (with that text, when one is given). */
    private static <T extends View> T find(View root, Class<T> type, String text) {
        // The cast to TextView runs only when text is given, so callers that pass text must ask
        // for a TextView type.
        return Screens.first(root, type, view -> text == null || text.equals(((TextView) view).getText().toString()));
    }
}

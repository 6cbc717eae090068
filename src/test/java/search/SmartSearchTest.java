/*
 * Drives the landing screen's Search tab against the test server. Each test signs a manager in
 * with the SMART_SEARCH permission key and waits for SmartSearchFragment and its criteria list,
 * then acts through helpers. Text and tag searches tap Search, build the SmartSearchActivity that
 * the tap started, and read its result titles. Other tests check paging on scroll, the store
 * picker's row layout, touches on criteria and the menu, saved filters (saving, listing and
 * opening them), and where long lists end against the bottom tabs. Server data is changed before
 * the screen opens, by copying feeds or saved filters or by moving the manager to another unit.
 * Phone and tablet layouts come from Config qualifiers.
 */
package search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valmeza.android.components.activities.LandingActivity;
import com.valmeza.android.components.activities.SelectEntityActivity;
import com.valmeza.android.components.activities.SmartSearchActivity;
import com.valmeza.android.components.activities.SmartSearchTagSelectionActivity;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.testsupport.Screens;
import com.valmeza.android.testsupport.SignIn;
import com.valmeza.android.testsupport.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import search.ui.result.SearchResultFragment;
import search.ui.result.SmartSearchFragment;
import stubserver.Json;
import stubserver.StubServer;

/**
 * The Search tab of the landing screen searches the stand-in server's feeds by text and shows
 * the results, a page at a time, in the results screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartSearchTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Only the server starts here, because sign-in in searchTab also builds the landing
        // intent.
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void searchTabFindsTheFeedsHoldingTheText() {
        LandingActivity activity = openSearchTab();
        EditText text = searchText(activity);
        assertNotNull(text);
        // Setting the text only fills the field, and search() taps Search.
        text.setText("reset");
        // Three matches, in the order the results screen lists them.
        assertEquals(List.of("Planogram reset: aisle 5", "Reset shelf 5A", "Reset shelf 5B"), search(activity));
    }

    @Test
    public void scrollingToTheEndAddsTheNextPageOnce() {
        // 32 more shelves to reset: 35 matches, a page of 30 and one of 5.
        moreShelvesToReset(32);
        LandingActivity activity = openSearchTab();
        searchText(activity).setText("reset");
        RecyclerView list = results(activity);
        // The first page holds 30 of the 35 matches.
        assertEquals(30, list.getAdapter().getItemCount());
        // A typed search, no saved filter: no filter name and no Clear under the results.
        assertFalse(list.getRootView().findViewById(R.id.savedFilterName).isShown() || list.getRootView().findViewById(R.id.eraseFilter).isShown());
        // A fixed 1080x800 layout keeps the list short enough that a scroll can reach its end.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 800);
        // Scrolling far past the end asks for the next page. After 30 rows, 35 shows that the
        // 5-row page was added once, since a second add would give 40.
        list.scrollBy(0, 100_000);
        SignIn.waitUntil(() -> list.getAdapter().getItemCount() > 30);
        assertEquals(35, list.getAdapter().getItemCount());
    }

    @Test
    public void twoPickedTagsSearchTheFeedsHoldingBoth() {
        LandingActivity activity = openSearchTab();
        RecyclerView criteria = searchFragment(activity).getView().findViewById(R.id.smartSearchRv);
        View tagRow = null;
        // Walks positions until a bound holder shows the EVENT_TAG text. Unbound positions give
        // null holders and are skipped, and tagRow stays null if none matches.
        for (int i = 0; tagRow == null && i < criteria.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = criteria.findViewHolderForAdapterPosition(i);
            // The row that names the tag screen, as the user finds it.
            tagRow = holder != null && Screens.texts(holder.itemView).contains(activity.getString(R.string.EVENT_TAG)) ? holder.itemView : null;
        }
        tagRow.performClick();
        // The tag screen is built from this start for result.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).getNextStartedActivity(); // the same start, in the list the results screen is awaited in
        SmartSearchTagSelectionActivity tags = Robolectric.buildActivity(SmartSearchTagSelectionActivity.class, request.intent).setup().get();
        // Typing "Pl" and "Se" brings up the Planogram and Seasonal suggestions.
        pickTag(tags, "Pl", "Planogram");
        pickTag(tags, "Se", "Seasonal");
        // ibUtilityBtn3 finishes the tag screen, and its result is passed back to the landing by
        // hand.
        tags.findViewById(R.id.ibUtilityBtn3).performClick();
        shadowOf(activity).receiveResult(request.intent, shadowOf(tags).getResultCode(), shadowOf(tags).getResultIntent());

        // Only the feed holding both tags is found.
        assertEquals(List.of("Planogram reset: aisle 5"), search(activity));
    }

    @Test
    public void aDistrictUsersStorePickerLaysEachUnitOutInALine() {
        // manager1 moved to District 10, with its store's departments and roles.
        JsonObject district = server.data().unit("10");
        // District 10 takes unit 100's department and role ids, so the district user has those
        // lists to pick from.
        district.add("deptIds", server.data().unit("100").get("deptIds"));
        district.add("profileIds", server.data().unit("100").get("profileIds"));
        // Moving the manager to unit 10 takes effect when the next sign-in fetches the user.
        server.data().user(SignIn.MANAGER).addProperty("unitId", "10");
        LandingActivity activity = openSearchTab();
        RecyclerView criteria = searchFragment(activity).getView().findViewById(R.id.smartSearchRv);
        // Taps itemLayout in every child that shows the SEL_STORE text.
        for (int i = 0; i < criteria.getChildCount(); i++) {
            // The Store row, as the user finds it.
            if (Screens.texts(criteria.getChildAt(i)).contains(activity.getString(R.string.SEL_STORE))) {
                criteria.getChildAt(i).findViewById(R.id.itemLayout).performClick();
            }
        }
        // The picker is built from the start that the Store row's tap recorded.
        SelectEntityActivity picker = Robolectric.buildActivity(SelectEntityActivity.class,
                shadowOf(activity).getNextStartedActivityForResult().intent).setup().get();
        RecyclerView units = picker.findViewById(R.id.entityList);
        Screens.layOut(units);
        View unit = units.getChildAt(0);
        // In the first unit row, the expand icon, tick and title sit left to right without
        // overlap: each right edge is at or before the next one's left edge.
        assertTrue(unit.findViewById(R.id.ivExpand).getRight() <= unit.findViewById(R.id.ivTick).getLeft()
                && unit.findViewById(R.id.ivTick).getRight() <= unit.findViewById(R.id.store_distribution_title_tv).getLeft());
        // Nothing picked yet: no "Selected stores" bar.
        assertFalse(Screens.texts(picker.getWindow().getDecorView()).contains(picker.getString(R.string.SELECTED_STORES)));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aFingerOnTheApplicationRowsValueOpensItsPicker() {
        LandingActivity activity = openSearchTab();
        RecyclerView criteria = searchFragment(activity).getView().findViewById(R.id.smartSearchRv);
        // The value view of the first criteria row.
        TextView value = criteria.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mSelection);
        // Waits until the first row's value reads "Projects and messages" before it is touched.
        SignIn.waitUntil(() -> "Projects and messages".equals(value.getText().toString()));
        criteria.requestLayout(); // laid out again in the window, where a finger finds it
        // Waits until the list is no wider than the window, once the new layout has run.
        Screens.waitFor(() -> criteria.getWidth() <= activity.getWindow().getDecorView().getWidth());
        Screens.touch(activity, value, 0);
        // A touch on the value starts the entity picker for result.
        assertEquals(SelectEntityActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theSearchTabsMenuOpensTheDrawer() {
        LandingActivity activity = openSearchTab();
        // The menu button sits inside the toolbar's custom view container.
        View menu = activity.findViewById(R.id.toolbar).findViewById(R.id.customViewContainer).findViewById(R.id.ibMenu);
        Screens.waitFor(() -> menu.getWidth() > 0);
        Screens.touch(activity, menu, 0);
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // The drawer slides open over the frames the window draws.
        View window = activity.getWindow().getDecorView();
        Canvas frame = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        Screens.waitFor(() -> {
            window.draw(frame);
            return drawer.isDrawerOpen(GravityCompat.START);
        });
        View back = searchFragment(activity).getView().findViewById(R.id.ib_back_navigation);
        // The fragment's back arrow is either absent or hidden.
        assertTrue(back == null || !back.isShown());
    }

    @Test
    @Config(qualifiers = "w800dp-h1280dp")
    public void onATabletSavedFilterListsTheSavedFiltersAndATapOnOneShowsItsResults() {
        // The safety walk tagged Safety, the tag of the stand-in's saved search "Safety topics".
        Json.arr(Json.find(server.data().root().getAsJsonArray("feeds"), "feedKey", "5006"), "tags").add("Safety");
        LandingActivity activity = openSearchTab();
        ViewGroup segments = segments(activity);
        Screens.touch(activity, segments.getChildAt(1), 0); // Saved filter
        View tab = searchFragment(activity).getView();
        Screens.waitFor(() -> Screens.texts(tab).contains("Safety topics"));
        // The list holds the SYSTEM_FILTER heading and then the one saved filter, in that order.
        assertEquals(List.of(activity.getString(R.string.SYSTEM_FILTER), "Safety topics"), Screens.texts(tab.findViewById(R.id.entityList)));
        // Touches the first TextView that reads "Safety topics".
        Screens.touch(activity, Screens.first(tab, TextView.class, v -> "Safety topics".contentEquals(v.getText())), 0);
        // Back on Smart search, the list gone and the filter's results in the tab's container.
        Screens.waitFor(() -> searchFragment(activity).getChildFragmentManager().findFragmentByTag("SearchResultFragment") != null);
        // The background moves to the Smart search segment, and the Saved filter segment has none.
        assertTrue(segments.getChildAt(0).getBackground() != null && segments.getChildAt(1).getBackground() == null);
        assertFalse(Screens.texts(tab).contains(activity.getString(R.string.SYSTEM_FILTER)));
        Fragment results = searchFragment(activity).getChildFragmentManager().findFragmentByTag("SearchResultFragment");
        assertTrue(results instanceof SearchResultFragment);
        // The results fragment's view sits directly in the tab's container.
        assertEquals(tab.findViewById(com.valmeza.android.utils.R.id.container), results.getView().getParent());
        RecyclerView list = results.getView().findViewById(R.id.resultList);
        // One result: the feed tagged Safety above.
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(Screens.texts(list).contains("Weekly safety walk"));
        TextView name = results.getView().findViewById(R.id.savedFilterName);
        // The results show the filter's name and the Clear control.
        assertTrue(name.isShown() && "Safety topics".contentEquals(name.getText()) && results.getView().findViewById(R.id.eraseFilter).isShown());
    }

    @Test
    @Config(qualifiers = "w800dp-h1280dp")
    public void onATabletALongResultListEndsAboveTheBottomTabs() {
        // 36 more shelves to reset: a list longer than the tablet's screen.
        moreShelvesToReset(36);
        LandingActivity activity = openSearchTab();
        View tab = searchFragment(activity).getView();
        searchText(activity).setText("reset");
        // The search button's id comes from the utils module's R.
        View search = tab.findViewById(com.valmeza.android.utils.R.id.search_button);
        Screens.waitFor(() -> search.getWidth() > 0);
        Screens.touch(activity, search, 0);
        Screens.waitFor(() -> searchFragment(activity).getChildFragmentManager().findFragmentByTag("SearchResultFragment") != null);
        View list = searchFragment(activity).getChildFragmentManager().findFragmentByTag("SearchResultFragment").getView().findViewById(R.id.resultList);
        Screens.waitFor(() -> list.getHeight() > 0);
        // Checks the list's bottom in the window against the top of the tabs.
        assertTrue(endsAboveTheTabs(activity, list));
    }

    @Test
    @Config(qualifiers = "w800dp-h1280dp")
    public void onATabletASearchWithNoApplicationShowsItsResults() {
        // The server offers no application, so none is picked.
        server.data().root().getAsJsonObject("systemCodes").remove("APPLICATIONS");
        LandingActivity activity = openSearchTab();
        searchText(activity).setText("reset");
        searchFragment(activity).getView().findViewById(com.valmeza.android.utils.R.id.search_button).performClick();
        // The only check: the results fragment gets added even though no application was offered.
        Screens.waitFor(() -> searchFragment(activity).getChildFragmentManager().findFragmentByTag("SearchResultFragment") != null);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void savedFilterSavesANamedFilterListsItAndOneSmartSearchTapBringsTheCriteriaBack() {
        LandingActivity activity = openSearchTab();
        View tab = searchFragment(activity).getView();
        // saveFilter types "reset", taps Save filter and confirms the name Tagged resets.
        saveFilter(activity, "reset", "Tagged resets");
        // The server's answer, then 200 ms later the saved filter list with the new name.
        Screens.waitFor(() -> Screens.texts(tab).contains("Tagged resets"));
        // The server holds the new filter under that name.
        assertNotNull(Json.find(server.data().root().getAsJsonArray("savedFilters"), "filterName", "Tagged resets"));
        Screens.touch(activity, segments(activity).getChildAt(0), 0); // Smart search
        // Going back to Smart search removes the filter list fragment.
        assertNull(searchFragment(activity).getChildFragmentManager().findFragmentByTag("FilterEntityFragment"));
        assertFalse(Screens.texts(tab).contains("Tagged resets"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void leavingTheSearchTabWhileAFilterIsSavedKeepsTheAppRunning() {
        // The controller is kept so the test can pause, stop and destroy the landing screen.
        ActivityController<LandingActivity> landing = searchTab();
        LandingActivity activity = landing.get();
        saveFilter(activity, "reset", "Tagged resets");
        // The dialog that is latest after the save's positive button, held to watch it close.
        Dialog progress = ShadowDialog.getLatestDialog();
        // The user leaves before the server answers; the answer then stops the progress.
        landing.pause().stop().destroy();
        // The activity is gone by now, so a dialog that stops showing shows the server's answer
        // was handled without the app failing.
        SignIn.waitUntil(() -> !progress.isShowing());
        assertNotNull(Json.find(server.data().root().getAsJsonArray("savedFilters"), "filterName", "Tagged resets"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void onAPhoneALongSavedFilterListScrollsToItsLastFilterAboveTheBottomTabs() {
        // 18 more copies of the stand-in's saved search "Safety topics": 19 saved filters.
        JsonArray filters = server.data().root().getAsJsonArray("savedFilters");
        for (int i = 1; i <= 18; i++) {
            JsonObject copy = Json.find(filters, "filterId", "F5").deepCopy();
            // The copies get ids F101 to F118 and names Aisle search 1 to 18.
            copy.addProperty("filterId", "F" + (100 + i));
            copy.addProperty("filterName", "Aisle search " + i);
            filters.add(copy);
        }
        LandingActivity activity = openSearchTab();
        Screens.touch(activity, segments(activity).getChildAt(1), 0); // Saved filter
        RecyclerView list = searchFragment(activity).getView().findViewById(R.id.entityList);
        // At least 19 items: F5 and its 18 copies.
        Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 19);
        // The index of the last item, whose row must end above the tabs once it is scrolled into
        // view.
        int last = list.getAdapter().getItemCount() - 1;
        list.scrollToPosition(last);
        Screens.waitFor(() -> list.findViewHolderForAdapterPosition(last) != null);
        View row = list.findViewHolderForAdapterPosition(last).itemView;
        assertTrue(endsAboveTheTabs(activity, row));
    }

    /** Types the start of a tag in the tag screen and taps the suggestion of that name. */
    private static void pickTag(SmartSearchTagSelectionActivity tags, String typed, String tag) {
        ((EditText) tags.findViewById(R.id.etTextSearch)).setText(typed);
        // The wait lets the suggestions for the typed prefix load before rows are searched.
        RecyclerView suggestions = tags.findViewById(R.id.suggestionList);
        Screens.waitFor(() -> Screens.texts(suggestions).contains(tag));
        // Clicks every bound suggestion row that shows the tag's name.
        for (int i = 0; i < suggestions.getChildCount(); i++) {
            if (Screens.texts(suggestions.getChildAt(i)).contains(tag)) {
                suggestions.getChildAt(i).performClick();
            }
        }
    }

    /** Copies of the shelf reset feed 5004, keys from 5910 on, so that "reset" finds them too. */
    private void moreShelvesToReset(int count) {
        // For example, a count of 32 adds keys 5910 to 5941, each a deep copy so the edits don't
        // touch feed 5004.
        JsonArray feeds = server.data().root().getAsJsonArray("feeds");
        for (int i = 0; i < count; i++) {
            JsonObject shelf = Json.find(feeds, "feedKey", "5004").deepCopy();
            shelf.addProperty("feedKey", String.valueOf(5910 + i));
            feeds.add(shelf);
        }
    }

    /** Whether the view's bottom lies at or above the top of the landing's bottom tabs, in the window. */
    private static boolean endsAboveTheTabs(LandingActivity activity, View view) {
        int[] viewAt = new int[2];
        int[] tabsAt = new int[2];
        view.getLocationInWindow(viewAt);
        activity.findViewById(R.id.tabs).getLocationInWindow(tabsAt);
        // Window y coordinates: a view at 1000 with height 150 ends at 1150, which passes when the
        // tabs start at 1150 or lower.
        return viewAt[1] + view.getHeight() <= tabsAt[1];
    }

    /** The search text field among the tab's criteria. */
    private static EditText searchText(LandingActivity activity) {
        // Finds the criteria field by the SEARCH_TEXT hint, not by id.
        return find(searchFragment(activity).getView().findViewById(R.id.smartSearchRv), EditText.class,
                activity.getString(com.valmeza.android.utils.R.string.SEARCH_TEXT));
    }

    /** The toolbar's Smart search and Saved filter segments, once laid out. */
    private static ViewGroup segments(LandingActivity activity) {
        ViewGroup segments = activity.findViewById(R.id.toolbar).findViewById(R.id.segmentLayout);
        // Waits until the segments have a width, so touches land on laid-out views.
        Screens.waitFor(() -> segments.getWidth() > 0);
        return segments;
    }

    /** Signs the store manager in and opens the landing screen on its Search tab, its criteria listed. */
    private LandingActivity openSearchTab() {
        return searchTab().get();
    }

    /** As {@link #openSearchTab}, with the landing screen's controller. */
    private ActivityController<LandingActivity> searchTab() {
        // signInManager returns the landing intent, and the permKey extra SMART_SEARCH makes it
        // open on the Search tab.
        Intent landing = SignIn.signInManager(server).putExtra("permKey", "SMART_SEARCH");
        // setup() runs create, start, postCreate, resume and the visible step.
        ActivityController<LandingActivity> controller = Robolectric.buildActivity(LandingActivity.class, landing).setup();
        LandingActivity activity = controller.get();
        // Polls until the fragment exists and has a view, because searchFragment returns null
        // until then.
        SignIn.waitUntil(() -> searchFragment(activity) != null && searchFragment(activity).getView() != null);
        RecyclerView criteria = searchFragment(activity).getView().findViewById(R.id.smartSearchRv);
        // Waits for the criteria to load before laying the list out.
        SignIn.waitUntil(() -> criteria.getAdapter() != null && criteria.getAdapter().getItemCount() > 0);
        // Lays the criteria out so their holders are bound for the helpers that read them.
        Screens.layOut(criteria);
        return controller;
    }

    /** Types the search text, taps Save filter and saves the criteria under that name. */
    private static void saveFilter(LandingActivity activity, String text, String filterName) {
        searchText(activity).setText(text);
        View save = searchFragment(activity).getView().findViewById(R.id.savedFilterBtn);
        Screens.waitFor(() -> save.getWidth() > 0);
        Screens.touch(activity, save, 0);
        // The save button shows the name dialog as the latest dialog.
        AlertDialog name = (AlertDialog) ShadowDialog.getLatestDialog();
        // The first EditText in the dialog takes the filter name.
        Screens.first(name.getWindow().getDecorView(), EditText.class, v -> true).setText(filterName);
        name.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** Taps Search on the tab and returns the titles that the results screen lists. */
    private static List<String> search(LandingActivity activity) {
        RecyclerView list = results(activity);
        // Lays the list out so every position is bound, since findViewHolderForAdapterPosition
        // returns null for a position without a bound holder.
        Screens.layOut(list);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView
                    .findViewById(R.id.tvTitle)).getText().toString());
        }
        return titles;
    }

    /** Taps Search on the tab; the result list of the results screen it opens. */
    private static RecyclerView results(LandingActivity activity) {
        // Tapping Search starts SmartSearchActivity, which the shadow only records.
        searchFragment(activity).getView().findViewById(com.valmeza.android.utils.R.id.search_button).performClick();
        // The start may come after the tap returns, so the test polls for it.
        SignIn.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent results = shadowOf(activity).getNextStartedActivity();
        assertEquals(SmartSearchActivity.class.getName(), results.getComponent().getClassName());
        // The results screen is built from the recorded intent, so it gets the tab's search
        // extras.
        SmartSearchActivity shown = Robolectric.buildActivity(SmartSearchActivity.class, results).setup().get();
        // Waits until the result list exists and has its adapter.
        SignIn.waitUntil(() -> shown.findViewById(R.id.resultList) != null
                && ((RecyclerView) shown.findViewById(R.id.resultList)).getAdapter() != null);
        return shown.findViewById(R.id.resultList);
    }

    private static SmartSearchFragment searchFragment(LandingActivity activity) {
        // Returns the first SmartSearchFragment among the activity's fragments, or null, which
        // lets the callers' waits keep polling.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SmartSearchFragment) {
                return (SmartSearchFragment) f;
            }
        }
        return null;
    }


    /** The first EditText under {@code root} with that hint. */
    private static <T extends TextView> T find(View root, Class<T> type, String hint) {
        // String.valueOf turns a null hint into "null", so views without a hint never match.
        return Screens.first(root, type, view -> hint.equals(String.valueOf(view.getHint())));
    }
}

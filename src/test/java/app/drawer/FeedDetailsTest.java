/*
 * Drives the landing screen's feed list in Robolectric against a StubServer started fresh for each
 * test. Robolectric records the activities a tap starts instead of launching them, so each next
 * screen is built by hand from the recorded intent. Each test first waits for the landing list's
 * five feeds, loaded in setUp. It then taps a row through FeedScreens and polls with
 * SignIn.waitUntil or Screens.waitFor until the asynchronous loads show their text. openSummary
 * chains two such hops, feed row to details and Summary row to project summary, so the favourite
 * test can open the summary twice and compare.
 */
package app.drawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.valmeza.android.components.activities.FeedDetailsActivity;
import com.valmeza.android.components.activities.LandingActivity;
import com.valmeza.android.components.activities.ProjectSummaryActivity;
import com.valmeza.android.components.activities.PulseClusterActivity;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.testsupport.Screens;
import com.valmeza.android.testsupport.SignIn;
import com.valmeza.android.testsupport.TestServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * A feed row opens its details with their tabs, a cluster row opens the cluster's feeds;
 * the details' Summary row opens the feed's project summary.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedDetailsTest {

    /**
     * A new server for each test, started in setUp and stopped in tearDown.
     */
    private StubServer server;
    /**
     * The signed-in landing screen every test taps rows on; each later screen is built from the
     * intent a tap records here.
     */
    private LandingActivity landing;

    @Before
    public void setUp() throws Exception {
        // The sign-in intent is made from this server, so the server has to exist before the
        // landing screen is built.
        server = TestServer.start();
        landing = Robolectric.buildActivity(LandingActivity.class, SignIn.signInManager(server)).setup().get();
        // Blocks until the list shows its five feeds; without this wait, tapFeed could look up a
        // row in an adapter still empty and fail with "no row for feed".
        FeedScreens.feedKeys(landing, 5);
    }

    @After
    public void tearDown() {
        // Runs even when a test fails, so no server outlives its test.
        server.stop();
    }

    @Test
    public void feedRowOpensDetailsWithItsTabs() {
        FeedScreens.tapFeed(landing, "5001");
        // The intent is taken off Robolectric's queue of started activities and built into a real
        // activity on the next lines.
        Intent details = shadowOf(landing).getNextStartedActivity();
        assertEquals(FeedDetailsActivity.class.getName(), details.getComponent().getClassName());

        // setup() takes the activity through create, start and resume, so the tabs' loading begins
        // here.
        FeedDetailsActivity activity = Robolectric.buildActivity(FeedDetailsActivity.class, details).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        // The tab with the YOUR_STORE title being last is taken as the sign that the whole tab set
        // is in place; counting tabs alone could pass while tabs are still being added.
        SignIn.waitUntil(() -> tabs.getTabCount() > 0 && tabs.getTabAt(tabs.getTabCount() - 1).getText().toString()
                .equals(activity.getString(R.string.YOUR_STORE)));
        // Titles are kept in tab order, so a tab's pager page can be selected by the index of its
        // title.
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTabAt(i).getText().toString());
        }
        assertTrue(titles.containsAll(Arrays.asList(activity.getString(R.string.DETAILS), activity.getString(R.string.WHY),
                activity.getString(R.string.HOW), activity.getString(R.string.HISTORY))));
        // Adding a message here is the Add message button's; the toolbar's add button stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.ibUtilityBtn2).getVisibility());
        // Details: the feed's key details; History: the server's thread.
        SignIn.waitUntil(() -> Screens.texts(activity.getWindow().getDecorView()).contains("Entrance"));
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(titles.indexOf(activity.getString(R.string.HISTORY)));
        // The History page is selected by its title's index, not a fixed number, and the wait ends
        // once the server's thread text is shown.
        SignIn.waitUntil(() -> Screens.texts(activity.getWindow().getDecorView()).contains("Dana Cruz"));
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(titles.size() - 1);
        // The last tab is the one waited on above, so titles.size() - 1 selects the YOUR_STORE
        // page.
        SignIn.waitUntil(() -> Screens.texts(activity.getWindow().getDecorView()).contains("Large"));
    }

    /**
     * Runs on a 360dp-wide screen so the labels must fit phone widths.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as a phone measures it
    public void onAPhoneEachTabNameReadsWhole() {
        FeedScreens.tapFeed(landing, "5001");
        FeedDetailsActivity activity = Robolectric.buildActivity(FeedDetailsActivity.class, shadowOf(landing).getNextStartedActivity()).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        // Six tabs and a last tab with a width above zero mean the tab views have been measured;
        // before that, a label's line count and layout could be missing.
        Screens.waitFor(() -> tabs.getTabCount() == 6 && tabs.getTabAt(5).view.getWidth() > 0);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // The first TextView under each tab view is taken as its label; the predicate accepts
            // any view.
            TextView name = Screens.first(tabs.getTabAt(i).view, TextView.class, view -> true);
            // The label's own text is the assertion message, so a failure names the tab.
            assertEquals(name.getText().toString(), 1, name.getLineCount());
            // getEllipsisCount(0) counts the characters cut from the only line; zero means the
            // name is shown whole.
            assertEquals(name.getText().toString(), 0, name.getLayout().getEllipsisCount(0));
        }
    }

    @Test
    public void summaryRowOpensTheFeedsProjectWhoseFavouriteStays() {
        ProjectSummaryActivity summary = openSummary();
        List<String> texts = Screens.texts(summary.getWindow().getDecorView());
        // The date is searched in the joined list text because it can sit inside a longer view's
        // text, while the title must be a whole view's text.
        assertTrue(texts.toString(), texts.contains("Clean the store entrance") && texts.toString().contains("01/06/2020"));
        summary.findViewById(R.id.fav_iv).performClick();
        SignIn.waitUntil(() -> "Added to favourites.".equals(ShadowToast.getTextOfLatestToast()));

        // The second openSummary taps feed 5001 again and builds new details and summary
        // activities, so the tint checked comes from state the app kept, not from the first
        // summary's view.
        ImageView favourite = openSummary().findViewById(R.id.fav_iv);
        // HEADER_COLOR with SRC_ATOP is the tint expected on a favourite; PorterDuffColorFilter
        // equality compares colour and mode.
        assertEquals(new PorterDuffColorFilter(summary.getColor(R.color.HEADER_COLOR), PorterDuff.Mode.SRC_ATOP), favourite.getColorFilter());
    }

    @Test
    public void clusterRowOpensTheClustersFeeds() {
        // Unlike a feed row, the cluster row starts its activity for a result, so its intent is
        // read from the for-result queue.
        FeedScreens.tapFeed(landing, "5003");
        Intent cluster = shadowOf(landing).getNextStartedActivityForResult().intent;
        assertEquals(PulseClusterActivity.class.getName(), cluster.getComponent().getClassName());

        PulseClusterActivity activity = Robolectric.buildActivity(PulseClusterActivity.class, cluster).setup().get();
        // The cluster's fragment loads its feeds 550 ms after it is shown.
        SignIn.waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("CLUSTER") != null);
        // Moves the main looper's clock on by one second, past the 550 ms delay, so the fragment's
        // delayed load runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The cluster screen's list has its own id, hence the listId overload; 5004 and 5005 are
        // the cluster's children that the landing list leaves out.
        assertEquals(Arrays.asList("5004", "5005"), FeedScreens.feedKeys(activity, R.id.clusterList, 2));
        // The toolbar's utility button has no job here: it stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.ibUtilityBtn2).getVisibility());
    }

    /** Feed 5001's Details tab, its Summary row (sent with the feed's cluster id): the summary, loaded. */
    private ProjectSummaryActivity openSummary() {
        // Each call starts again from the landing screen, so one test can call it twice.
        FeedScreens.tapFeed(landing, "5001");
        // visible() attaches the window so the RecyclerView lays out and gets child rows; the wait
        // below counts those children.
        FeedDetailsActivity details = Robolectric.buildActivity(FeedDetailsActivity.class, shadowOf(landing).getNextStartedActivity()).setup().visible().get();
        Screens.waitFor(() -> details.findViewById(R.id.summary_recycler_view) != null
                && ((RecyclerView) details.findViewById(R.id.summary_recycler_view)).getChildCount() > 0);
        ((RecyclerView) details.findViewById(R.id.summary_recycler_view)).getChildAt(0).performClick();
        // The Summary row's click starts the summary from the details activity, so the intent is
        // read from that activity's queue, not the landing one's.
        ProjectSummaryActivity summary = Robolectric.buildActivity(ProjectSummaryActivity.class, shadowOf(details).getNextStartedActivity()).setup().visible().get();
        // fav_iv appearing marks the summary as ready for callers to click and read.
        Screens.waitFor(() -> summary.findViewById(R.id.fav_iv) != null);
        return summary;
    }
}

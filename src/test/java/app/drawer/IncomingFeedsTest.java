package app.drawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.valmeza.android.components.activities.LandingActivity;
import com.valmeza.android.components.activities.OverdueActivity;
import com.valmeza.android.components.activities.TaskViewActivity;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.testsupport.Screens;
import com.valmeza.android.testsupport.SignIn;
import com.valmeza.android.testsupport.TestServer;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** The Incoming tab, the overdue list from the drawer and the task view, on the server's feeds. */
@RunWith(RobolectricTestRunner.class)
public class IncomingFeedsTest {

    private StubServer server;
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
    public void incomingTabListsTheStoresFeeds() {
        LandingActivity activity = Robolectric.buildActivity(LandingActivity.class, landing).setup().get();
        // The root feeds of store 100 in the server's order; the cluster's children and store 101's feed stay out.
        assertEquals(Arrays.asList("5001", "5002", "5003", "5006", "5007"), FeedScreens.feedKeys(activity, 5));
        assertTrue(Screens.texts(activity.getWindow().getDecorView()).contains("Clean the store entrance"));
        // A row's due date stands apart from its label.
        assertTrue(Screens.texts(activity.getWindow().getDecorView()).contains("Due by date: 12/31/2099"));
    }

    @Test
    public void overdueFromTheDrawerListsOnlyOverdueFeeds() {
        OverdueActivity activity = Robolectric.buildActivity(OverdueActivity.class,
                new Intent().putExtra("key", "OVERDUE")).setup().get();
        assertEquals(Arrays.asList("5002", "5003", "5006"), FeedScreens.feedKeys(activity, 3));
    }

    @Test
    public void taskViewListsOnlyTasks() {
        TaskViewActivity activity = Robolectric.buildActivity(TaskViewActivity.class).setup().get();
        assertEquals(Arrays.asList("5002"), FeedScreens.feedKeys(activity, 1));
    }

    @Test
    @Config(qualifiers = "w800dp-h1280dp")
    public void onATabletAnOpenFeedStandsBesideTheListAndAnotherOpensFromIt() {
        LandingActivity activity = Robolectric.buildActivity(LandingActivity.class, landing).setup().get();
        FeedScreens.feedKeys(activity, 5);
        View list = activity.findViewById(R.id.mViewPager);
        View details = activity.findViewById(R.id.feed_details);
        // Feed 5001's details: its key detail, the area.
        Screens.touch(activity, FeedScreens.row(activity, "5001"), 0);
        Screens.waitFor(() -> Screens.texts(details).contains("Entrance"));
        assertTrue(list.isShown() && list.getHeight() > 0 && list.getRight() <= details.getLeft());
        // Feed 5002's details, from the list still beside them: its item count.
        Screens.touch(activity, FeedScreens.row(activity, "5002"), 0);
        Screens.waitFor(() -> Screens.texts(details).contains("42"));
    }
}

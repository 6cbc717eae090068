package app.drawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.valmeza.android.components.activities.LandingActivity;
import com.valmeza.android.components.activities.OverdueActivity;
import com.valmeza.android.components.activities.TaskViewActivity;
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

import stubserver.StubServer;

/** C1 and C2: the Incoming tab, the overdue list from the drawer and the task view, on the server's feeds. */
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
}

/*
 * Drives a signed-in LandingActivity against a StubServer started for each test. It checks,
 * through the server's stored JSON, that taps on a feed row's buttons change that feed's flags.
 * setUp starts the server, builds the activity from the SignIn.signInManager intent and calls
 * FeedScreens.feedKeys with 5 before any row is used; tearDown stops the server. The value helper
 * reads a flag from the server's feeds array, so the assertions check the server's copy rather
 * than what the screen displays.
 */
package app.home.items;

import static org.junit.Assert.assertEquals;

import app.drawer.FeedScreens;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valmeza.android.components.activities.LandingActivity;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.testsupport.SignIn;
import com.valmeza.android.testsupport.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** A feed row's quick actions: the acknowledge toggle and the favourite button of the swipe menu. */
@RunWith(RobolectricTestRunner.class)
public class QuickActionsTest {

    private StubServer server;
    private LandingActivity landing;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        landing = Robolectric.buildActivity(LandingActivity.class, SignIn.signInManager(server)).setup().get();
        FeedScreens.feedKeys(landing, 5);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void acknowledgeToggleAndFavouriteReachTheServer() {
        FeedScreens.row(landing, "5006").findViewById(R.id.pulse_acknowledge_tb).performClick();
        // The acknowledge flag is stored as the string "1", so the condition compares strings
        // rather than booleans or numbers.
        SignIn.waitUntil(() -> "1".equals(value("5006", "acknowledgeFlag")));

        FeedScreens.row(landing, "5001").findViewById(R.id.btnMarkFavorite).performClick();
        SignIn.waitUntil(() -> "true".equals(value("5001", "favoriteFlag")));
        // The favourite tap on 5001 must leave 5006's favourite flag at "false". This is checked
        // only after 5001's flag has arrived, so the second tap has been handled.
        assertEquals("false", value("5006", "favoriteFlag"));
    }

    /**
     * Returns the named property, as a string, of the feeds entry whose feedKey matches; an
     * unknown feedKey fails the test with an AssertionError instead of returning null.
     */
    private String value(String feedKey, String key) {
        for (JsonElement e : server.data().root().getAsJsonArray("feeds")) {
            JsonObject feed = e.getAsJsonObject();
            if (feedKey.equals(feed.get("feedKey").getAsString())) {
                return feed.get(key).getAsString();
            }
        }
        throw new AssertionError("no feed " + feedKey);
    }
}

package app.ui.actnow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import android.widget.EditText;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.valmeza.android.components.activities.FeedDetailsActivity;
import com.valmeza.android.components.activities.LandingActivity;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.data.entities.RSPPulseFeed;
import com.valmeza.android.testsupport.SignIn;
import com.valmeza.android.testsupport.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The Act Now segment lists the store's act-now feeds, the toolbar search narrows them and a row opens its feed. */
@RunWith(RobolectricTestRunner.class)
public class ActNowTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void actNowListsFeedsAndSearchFiltersThem() {
        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class, SignIn.signInManager(server)).setup().get();
        // The Incoming tab builds its pages once the landing screen has its tabs.
        SignIn.waitUntil(() -> landing.findViewById(R.id.mViewPager) != null);
        ((ViewPager) landing.findViewById(R.id.mViewPager)).setCurrentItem(2);
        SignIn.waitUntil(() -> count(landing) == 2);
        // The toolbar's search icon opens the search field.
        landing.findViewById(R.id.ibfilter).performClick();
        EditText search = landing.findViewById(R.id.edit_text_search);
        assertTrue(search.isShown());
        search.setText("price");
        SignIn.waitUntil(() -> count(landing) == 1);
        assertEquals(1, count(landing));

        // A tapped row opens its feed's details, as a tap in the Incoming list does.
        ListView list = landing.findViewById(R.id.message_type_list_view);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent details = shadowOf(landing).getNextStartedActivity();
        assertEquals(FeedDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("5002", ((RSPPulseFeed) details.getSerializableExtra("FEED")).getFeedKey());
    }

    private static int count(LandingActivity landing) {
        ListView list = landing.findViewById(R.id.message_type_list_view);
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }
}

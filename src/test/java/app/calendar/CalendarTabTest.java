package app.calendar;

import static org.junit.Assert.assertEquals;


import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.valmeza.android.components.activities.LandingActivity;
import com.valmeza.android.components.data.DataFactory;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.testsupport.SignIn;
import com.valmeza.android.testsupport.TestServer;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.Json;
import stubserver.StubServer;

/**
 * E1: the Calendar tab of the landing screen loads the month's feeds from the stand-in server,
 * and the tab shows the month grid.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarTabTest {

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
    public void theMonthsFeedsLoadIntoTheCalendarTab() {
        // A task of store 100 that starts and ends on the 10th of this month (the 11th on the 10th).
        LocalDate tenth = LocalDate.now().withDayOfMonth(LocalDate.now().getDayOfMonth() == 10 ? 11 : 10);
        String day = tenth.format(DateTimeFormatter.ISO_LOCAL_DATE);
        JsonObject feed = Json.find(server.data().root().getAsJsonArray("feeds"), "feedKey", "5001").deepCopy();
        feed.addProperty("feedKey", "5901");
        feed.addProperty("clusterId", "C5901");
        feed.addProperty("feedTitle", "Count the stock room");
        feed.addProperty("startDateTime", day + " 09:00:00");
        feed.addProperty("endDateTime", day + " 18:00:00");
        server.data().root().getAsJsonArray("feeds").add(feed);

        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class, SignIn.signInManager(server)).setup().get();
        // The calendar's month fetch stores the store's feeds of the month (feed source 2).
        SignIn.waitUntil(() -> DataFactory.getInstance().getEntityDao().getFeeds(2).stream()
                .anyMatch(f -> "5901".equals(f.getFeedKey())));

        // The list view shows the month grid (header row and the month's days).
        Fragment calendar = null;
        for (Fragment f : landing.getSupportFragmentManager().getFragments()) {
            if (f instanceof CalendarFragment) {
                calendar = f;
            }
        }
        assertEquals(LocalDate.now().getMonthValue() - 1, BaseCalendarFragment.selectedMonth);
        RecyclerView grid = calendar.getView().findViewById(R.id.dataList);
        assertEquals(2, grid.getAdapter().getItemCount());
    }
}

/*
 * Runs the app's background refresh jobs against a stub server and checks what they leave behind.
 * A new feed must raise the incoming tab's badge and be stored locally; broadcast messages must be
 * stored, listed, and each open its file in a web view; and broadcast runs must post events saying
 * whether anything new arrived. Jobs are either added to the job manager or run directly through
 * onRun on the test thread. To make new items appear, tests edit the server's JSON under its data
 * object's lock.
 */
package com.valmeza.android.selnevio.jobqueue.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valmeza.android.components.RSPApplication;
import com.valmeza.android.components.activities.BroadcastMessageListActivity;
import com.valmeza.android.components.activities.LandingActivity;
import com.valmeza.android.components.activities.ModelDetailsActivity;
import com.valmeza.android.components.activities.ModuleListActivity;
import com.valmeza.android.components.data.DataFactory;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.testsupport.Screens;
import com.valmeza.android.testsupport.SignIn;
import com.valmeza.android.testsupport.TestServer;
import com.valmeza.android.utils.models.WaiterEvent;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The refresh jobs the landing queues, and the broadcast messages they bring. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundRefreshTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Waits until the tabs exist, since the badge lookups read tab 0's custom view.
     */
    private static LandingActivity openLanding(Intent intent) {
        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class, intent).setup().get();
        TabLayout tabs = landing.findViewById(R.id.tabs);
        SignIn.waitUntil(() -> tabs.getTabCount() > 0);
        return landing;
    }

    @Test
    public void feedRefreshJobBringsANewFeedAndRaisesTheIncomingBadge() throws Throwable {
        LandingActivity landing = openLanding(SignIn.signInManager(server));

        // A feed the server receives after the landing opened.
        synchronized (server.data()) {
            // The edit is made while holding the data object's monitor, so any server code that
            // locks it sees the array either before or after the change.
            JsonArray feeds = server.data().root().getAsJsonArray("feeds");
            // A deep copy of the first feed keeps its other fields, while the key, the title and a
            // modified time one minute past now are replaced.
            JsonObject feed = feeds.get(0).getAsJsonObject().deepCopy();
            feed.addProperty("feedKey", "5999");
            feed.addProperty("feedTitle", "Unload the delivery");
            feed.addProperty("_modified", System.currentTimeMillis() + 60_000);
            feeds.add(feed);
        }
        // The job the landing queued (RefreshManager.refreshAll), run as its consumer runs it.
        new FeedsRefreshJob(false, false).onRun();

        TabLayout tabs = landing.findViewById(R.id.tabs);
        TextView incomingBadge = tabs.getTabAt(0).getCustomView().findViewById(R.id.badgeView);
        SignIn.waitUntil(() -> incomingBadge.getVisibility() == View.VISIBLE);
        // Exactly one feed was added, so the badge reads 1.
        assertEquals("1", incomingBadge.getText().toString());
        assertNotNull(DataFactory.getInstance().getEntityDao().getFeedByKeyAndSource("5999", 0));
    }

    @Test
    public void storedBroadcastsAreListedAndAPrivateOneOpensItsNotes() {
        SignIn.signInManager(server);
        // The job is queued through the job manager rather than run inline, so the test polls the
        // stored table until both seeded messages are there.
        RSPApplication.getJobManager().addJob(new FetchBroadcastJob(false));
        SignIn.waitUntil(() -> DataFactory.getInstance().getLeadDao().count() == 2);

        BroadcastMessageListActivity list = Robolectric.buildActivity(BroadcastMessageListActivity.class).setup().get();
        RecyclerView messages = list.findViewById(R.id.messageList);
        // Polls position 1, because its view holder exists only once the list has laid out that
        // row.
        SignIn.waitUntil(() -> messages.findViewHolderForAdapterPosition(1) != null);
        TextView second = messages.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.messageTitle);
        assertEquals("Quarterly inventory", second.getText().toString());

        messages.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent details = shadowOf(list).getNextStartedActivity();
        assertEquals(ModelDetailsActivity.class.getName(), details.getComponent().getClassName());
        ModelDetailsActivity notes = Robolectric.buildActivity(ModelDetailsActivity.class, details).setup().get();
        String url = shadowOf((WebView) notes.findViewById(R.id.infoView)).getLastLoadedUrl();
        // The web view loads the server's file endpoint with domain, source BROADCAST, key and
        // file name as query parameters; startsWith allows further parameters after these.
        assertTrue(url, url.startsWith(server.baseUrl() + "appView/dvcImgProvider.jsp?domainId=1001&fileSource=BROADCAST&fileKey=BM2&fileName=count-sheets.html"));
    }

    @Test
    public void eachListedBroadcastOpensItsFile() throws Exception {
        LandingActivity landing = openLanding(SignIn.signInManager(server));
        new FetchBroadcastJob(false).onRun(); // the job the landing queued, run as its consumer runs it
        // The drawer's row, then the screen its module opens.
        Screens.drawerRow(landing, "Broadcast message").performClick();
        ModuleListActivity module = Robolectric.buildActivity(ModuleListActivity.class, shadowOf(landing).getNextStartedActivity()).setup().get();
        BroadcastMessageListActivity list = Robolectric.buildActivity(BroadcastMessageListActivity.class, shadowOf(module).getNextStartedActivity()).setup().get();
        RecyclerView messages = list.findViewById(R.id.messageList);
        List<String> titles = List.of("Systems maintenance", "Quarterly inventory");
        for (int i = 0; i < titles.size(); i++) {
            int position = i;
            SignIn.waitUntil(() -> messages.findViewHolderForAdapterPosition(position) != null);
            View row = messages.findViewHolderForAdapterPosition(position).itemView;
            String title = titles.get(position);
            assertEquals(title, ((TextView) row.findViewById(R.id.messageTitle)).getText().toString());
            row.performClick();
            ModelDetailsActivity notes = Robolectric.buildActivity(ModelDetailsActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
            // What the details screen's web view is given to show: the message's file.
            String url = shadowOf((WebView) notes.findViewById(R.id.infoView)).getLastLoadedUrl();
            // Fetching the URL from the running server shows it serves the message's file, which
            // must begin with an h2 heading holding the title.
            try (InputStream in = new URL(url).openStream()) {
                assertTrue(url, new String(in.readAllBytes(), StandardCharsets.UTF_8).startsWith("<h2>" + title + "</h2>"));
            }
        }
    }

    /**
     * Filled by the subscriber below only while the test instance is registered on the default
     * EventBus.
     */
    private final List<Bundle> events = new ArrayList<>();

    /**
     * EventBus delivers on the posting thread by default, so events from the inline onRun calls
     * are recorded before the asserts run.
     */
    @Subscribe
    public void onWaiterEvent(WaiterEvent event) {
        events.add(event.getBundle());
    }

    @Test
    public void onlyMessagesNotStoredBeforeCountAsNew() {
        SignIn.signInManager(server);
        EventBus.getDefault().register(this);
        try {
            // Two runs on unchanged data: the first stores both messages and reports them as new;
            // the second finds them stored and reports newBM false.
            new FetchBroadcastJob(false).onRun();
            new FetchBroadcastJob(false).onRun();
            synchronized (server.data()) {
                JsonObject message = server.data().root().getAsJsonArray("broadcasts").get(0).getAsJsonObject().deepCopy();
                // A copy of the first message with id and sequence number 3 is the only one not
                // yet stored when the third run happens.
                message.addProperty("broadcastId", 3);
                message.addProperty("seqNo", 3);
                server.data().root().getAsJsonArray("broadcasts").add(message);
            }
            new FetchBroadcastJob(false).onRun();
        } finally {
            // Unregistering in finally keeps this instance off the default bus even if a run
            // throws.
            EventBus.getDefault().unregister(this);
        }
        assertEquals(3, events.size());
        assertTrue(events.get(0).getBoolean("newBM"));
        assertEquals(false, events.get(1).getBoolean("newBM"));
        assertTrue(events.get(2).getBoolean("newBM"));
        assertEquals(3, events.get(2).getInt("newBroadcastMessage"));
        // Three rows in total: the repeated run stored nothing twice.
        assertEquals(3, DataFactory.getInstance().getLeadDao().count());
    }
}

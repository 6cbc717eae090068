/*
 * Writes feeds through the PulseFeedDao from DataFactory's singleton, then reads them back by key
 * and source and as a page. Key "701" is stored under both source 0 and source 2. Each lookup
 * returns its own title, while "702" exists only for source 0.
 */
package com.valmeza.android.components.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.pulse.feed.dao.PulseFeedDao;
import com.valmeza.android.selnevio.data.entities.RSPPulseFeed;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Core: the app's Room database, opened through DataFactory, stores feeds through PulseFeedDao; a feed is
 * kept per source, and a page of a source's feeds comes oldest first.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedDatabaseTest {

    @Test
    public void feedsAreWrittenAndReadPerSourceAndPagedOldestFirst() {
        PulseFeedDao feeds = DataFactory.getInstance().getEntityDao();
        List<RSPPulseFeed> incoming = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            // Times are 1000 - i: 701 at 999, 702 at 998, 703 at 997.
            incoming.add(feed("70" + i, 0, "Incoming " + i, 1000L - i));
        }
        feeds.insertAll(incoming);
        feeds.insertFeed(feed("701", 2, "Calendar 1", 5L));

        assertEquals("Incoming 1", feeds.getFeedByKeyAndSource("701", 0).getFeedTitle());
        assertEquals("Calendar 1", feeds.getFeedByKeyAndSource("701", 2).getFeedTitle());
        assertNull(feeds.getFeedByKeyAndSource("702", 2));

        // This call returns two of the source-0 feeds, ascending by time: 702 at 998 before 701 at
        // 999.
        List<RSPPulseFeed> page = feeds.getFeedsPage(0, 1, 5);
        assertEquals(2, page.size());
        assertEquals("702", page.get(0).getFeedKey());
        assertEquals("701", page.get(1).getFeedKey());
    }

    /**
     * Sets only key, source, title and time, the fields the lookups and paging use.
     */
    private static RSPPulseFeed feed(String key, int source, String title, long txnTime) {
        RSPPulseFeed feed = new RSPPulseFeed();
        feed.setFeedKey(key);
        feed.setFeedSource(source);
        feed.setFeedTitle(title);
        feed.setTxnTime(txnTime);
        return feed;
    }
}

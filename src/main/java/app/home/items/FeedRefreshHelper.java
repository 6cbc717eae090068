/*
 * Runs feed refresh and removal work off the main thread in response to row actions. onRowAction
 * maps "removeRow" to submitRemoval and "updateRow" to refreshFeed, and ignores anything else.
 * Both helpers run a background job on the shared thread-pool executor, and any exception inside
 * the job is printed and swallowed. The class is a lazily created singleton with no state of its
 * own.
 */
package app.home.items;

import android.content.Context;
import android.text.TextUtils;

import com.valmeza.android.selnevio.data.entities.RSPPulseFeed;
import com.valmeza.android.selnevio.jobqueue.jobs.FeedsRefreshJob;
import com.valmeza.android.utils.threading.AsyncJob;
import com.valmeza.android.utils.threading.AsyncTask;

import java.util.ArrayList;

public class FeedRefreshHelper {
    private static FeedRefreshHelper instance;
    private FeedRefreshHelper() {
    }

    public static FeedRefreshHelper getInstance() {
        if (instance == null) {
            instance = new FeedRefreshHelper();
        }
        return instance;
    }

    private void refreshFeed(Context context, final RSPPulseFeed feed) {
        new AsyncJob<Object, Void, Void>() {
            @Override
            protected Void doInBackground(Object... params) {
                try {
                    // The refresh mode depends on the feed source (3 or 4)
                    FeedsRefreshJob.refreshFeeds(3 == feed.getFeedSource(),
                                    4 == feed.getFeedSource(), feed);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, context, feed);
    }

    private void submitRemoval(final RSPPulseFeed feed) {
        new AsyncJob<RSPPulseFeed, Void, Void>() {
            @Override
            protected Void doInBackground(RSPPulseFeed... params) {
                try {
                    ArrayList<RSPPulseFeed> feeds = new ArrayList<>();
                    // A clone with status "F" is synced, so the caller's feed object keeps its
                    // original status.
                    RSPPulseFeed dbFeed = (RSPPulseFeed) params[0].clone();
                    dbFeed.setStatus("F");
                    feeds.add(dbFeed);
                    FeedsRefreshJob.syncFeeds(feeds, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new RSPPulseFeed[]{ feed});
    }

    public void onRowAction(Context context, RSPPulseFeed feed, String action) {
        // A null feed or an empty action does nothing.
        if (feed != null && !TextUtils.isEmpty(action)) {
            switch (action) {
                case "removeRow":
                    submitRemoval(feed);
                    break;
                case "updateRow":
                    refreshFeed(context, feed);
                    break;
            }
        }
    }
}

/*
 * Starts the screen that matches a feed or a project. openFeed passes the feed's own tab source as
 * the mode. openFeedByMode first loads a project-type map from GlobalData and does nothing if that
 * map is missing or empty. Mode 0 opens either the cluster screen or the details screen. Modes 1
 * and 3 look up a project type in the map and route through openFeedByType. Every other mode opens
 * a form.
 */
package calendar.feed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.components.activities.FeedDetailsActivity;
import com.valmeza.android.components.activities.ProjectSummaryActivity;
import com.valmeza.android.components.activities.PulseClusterActivity;
import com.valmeza.android.selnevio.data.entities.PDALeadShipProject;
import com.valmeza.android.selnevio.data.entities.RSPPulseFeed;
import com.valmeza.android.selnevio.project.surveys.responder.FormManager;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.R;
import com.valmeza.android.utils.android.AndroidUtils;
import com.valmeza.android.utils.storage.GlobalData;

import java.util.HashMap;

public class FeedNavigator {
    private Context context;

    public FeedNavigator(Context context) {
        this.context = context;
    }

    /**
     * A null type, when the map lacks the key, fails equalsIgnoreCase and goes to the project
     * summary.
     */
    private void openFeedByType(String projectType, RSPPulseFeed feed) {
        Intent intent;
        if ("FV".equalsIgnoreCase(projectType)) {
            intent = new Intent(context, PulseClusterActivity.class);
            // Both the cluster id and the feed key get the feed key here, while mode 0 passes
            // getClusterId as the cluster id.
            intent.putExtra("ClusterId", feed.getFeedKey());
            intent.putExtra("feedKey", feed.getFeedKey());
            intent.putExtra("PulseFeedTitle", feed.getDecodedFeedTitle());
            intent.putExtra("fromCalendarClick", true);
        } else {
            intent = new Intent(context, ProjectSummaryActivity.class);
            intent.putExtra("INIT_ID", feed.getFeedKey());
            intent.putExtra("UNIT_ID", feed.getUnitId());
            intent.putExtra("FROM_INBOX", "");
        }
        context.startActivity(intent);
    }

    public void openProjectSummary(PDALeadShipProject project) {
        Intent intent = new Intent(context, ProjectSummaryActivity.class);
        intent.putExtra("INIT_ID", project.projectId);
        // The unit id comes from the current session, not from the project.
        intent.putExtra("UNIT_ID", RSPSession.getInstance().getUnitId());
        intent.putExtra("FROM_INBOX", "");
        context.startActivity(intent);
    }

    public void openFeed(RSPPulseFeed feed) {
        openFeedByMode(feed, feed.getFeedTabSource(), false);
    }

    public void openFeedByMode(RSPPulseFeed feed, int mode, boolean fromMessage) {
        // The anonymous TypeToken subclass keeps the generic map type so Gson can deserialize it.
        HashMap<String, String> projectTypeMap = GlobalData.getInstance().get("120", new TypeToken<HashMap<String, String>>() {
        }.getType());
        // Without this map, no mode navigates, including the form branch that never reads it.
        if (!SelneVioUtils.isMapEmpty(projectTypeMap)) {
            if (mode == 0) {
                Intent intent;
                // Tablets always get the cluster screen. On phones, a feed with a task count of 2
                // and empty post-action data goes to the cluster screen, while a task count of 0
                // goes to details.
                if (AndroidUtils.isTab(context) || (feed.getTaskCount() > 0 && TextUtils.isEmpty(feed.getPostActionData()))) {
                    intent = new Intent(context, PulseClusterActivity.class);
                    intent.putExtra("feedKey", feed.getFeedKey());
                    intent.putExtra("ClusterId", feed.getClusterId());
                    intent.putExtra("PulseFeedTitle", feed.getDecodedFeedTitle());
                } else {
                    intent = new Intent(context, FeedDetailsActivity.class);
                    intent.putExtra("FEED", feed);
                }
                // The fromMessage flag is only passed on the mode 0 path.
                if (fromMessage) {
                    intent.putExtra("fromMessage", true);
                }
                context.startActivity(intent);
            } else if (1 == mode) {
                // The map key is a config string resource, so the project type depends on the
                // server-provided map.
                openFeedByType(projectTypeMap.get(context.getString(R.string.mwconfig_PERM_STORE_PROJECTS)), feed);
            } else if (3 == mode) {
                openFeedByType(projectTypeMap.get(context.getString(R.string.mwconfig_PERM_STORE_SUGGESTED_DATE_PROJECTS)), feed);
            } else {
                // Mode 2, negative modes and any other unlisted value all end up here.
                FormManager.openForm(context, feed.getFeedKey());
            }
        }
    }
}

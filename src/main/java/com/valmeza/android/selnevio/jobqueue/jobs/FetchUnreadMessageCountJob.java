/*
 * Reads the unread message count once per job and stores it as a badge; unlike the polling jobs,
 * it never queues a follow-up. The reply body arrives as a raw string and is parsed with org.json.
 * Only a status of OK with an unreadMsgCount under response is stored.
 */
package com.valmeza.android.selnevio.jobqueue.jobs;

import com.path.android.jobqueue.Params;
import com.valmeza.android.account.managers.models.usersession.RSPUserData;
import com.valmeza.android.components.RSPApplication;
import com.valmeza.android.components.api.CommentApi;
import com.valmeza.android.components.data.DataFactory;
import com.valmeza.android.selnevio.data.entities.BadgeCount;
import com.valmeza.android.selnevio.network.ServiceFactory;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.logging.RflxLoggerUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Fetches the user's unread message count once and stores it as the messaging badge (module 2),
 * which the landing screen's messaging tab shows.
 */
public class FetchUnreadMessageCountJob extends RefreshJob {

    public FetchUnreadMessageCountJob() {
        // Priority 500, saved so it survives an app restart, and grouped by its own name so two of
        // these jobs run one after the other, not at once.
        super(new Params(500).persist().groupBy("FetchUnreadMessageCountJob"));
    }

    @Override
    public void onRun() {
        if (RSPUserData.getInstance() == null) {
            return;
        }
        try {
            HashMap<String, String> params = new HashMap<>(SelneVioUtils.getSessionParams());
            params.put("viewType", SelneVioUtils.getDepartmentCode());
            String body = ServiceFactory.INSTANCE.createServiceForProduct(RSPApplication.getAppContext(), CommentApi.class, 512)
                    .getUnreadMsgCount(params).execute().body();
            // A body that is not a JSON object makes this throw, and the catch only logs it.
            JSONObject json = new JSONObject(body);
            // An ER reply or a reply without a count leaves the stored badge as it is.
            if ("OK".equalsIgnoreCase(json.optString("status")) && json.optJSONObject("response") != null
                    && json.getJSONObject("response").has("unreadMsgCount")) {
                // getInt also accepts a numeric string; any other value throws and is logged.
                int count = json.getJSONObject("response").getInt("unreadMsgCount");
                DataFactory.getInstance().getWalkDao().insert(new BadgeCount(2, count));
            }
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException("FetchUnreadMessageCountJob", e);
        }
    }
}

package app.home.items;

import android.content.Context;
import android.text.TextUtils;

import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.account.managers.utils.SecuredSharedPreferences;
import com.valmeza.android.selnevio.data.entities.RSPPulseFeed;
import com.valmeza.android.selnevio.model.filter.RSPPulseFilter;
import com.valmeza.android.selnevio.model.pulse.takeaction.RSPPulseActionBoxButton;
import com.valmeza.android.selnevio.utils.AppConstants;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.R;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.storage.GlobalData;
import com.valmeza.android.utils.string.Hex;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Static helpers for pulse feed rows: note text, display titles, tracking parameters, new-feed
 * alerts and date-range filtering.
 */
public class FeedUtils {

    /**
     * Picks a note string by status. A cluster child id of "-1" gives the plain resource and any
     * other id gives the "_T" one. Unknown statuses return an empty string, never null.
     */
    public static String getNoteMessage(Context context, RSPPulseFeed rspPulseFeed) {

        String status = rspPulseFeed.getStatus();
        boolean isType = "-1".equals(rspPulseFeed.getClusterChildId());
        int msgId;
        String placeHolder = "";


        // Status must be non-null, because a switch on a String throws NullPointerException for
        // null.
        switch (status) {
            case "R":
                msgId = isType ? R.string.NOTE_R_MESSAGE : R.string.NOTE_R_MESSAGE_T;
                break;
            case "O":
                msgId = isType ? R.string.NOTE_O_MESSAGE : R.string.NOTE_O_MESSAGE_T;
                break;
            case "N":
                msgId = isType ? R.string.NOTE_N_MESSAGE : R.string.NOTE_N_MESSAGE_T;
                break;
            default:
                msgId = 0;
        }

        // Zero marks "no matching status", so getString is only called with a real resource id.
        if (msgId > 0) {
            placeHolder = context.getString(msgId);
        }

        return placeHolder;
    }

    /**
     * Resolves and formats the appropriate title for a given feed item based on:
     * - Username
     * - The given title when the feed's user is the logged-in user
     * - Department and profile combination
     * - Fallback to available individual fields (department, profile, userId)
     *
     * Also sanitizes HTML if needed.
     *
     * @param feedItem RSPPulseFeed object containing raw feed data
     * @param userId   The currently logged-in user's ID
     * @param feedItemTitle Title kept when the feed's user is the logged-in user
     * @param profilesCache HashMap of profile keys and names
     * @param cacheDepartmentList HashMap of department keys and names
     * @return Resolved and formatted title for display in UI
     */
    public static String resolveFeedTitle(RSPPulseFeed feedItem,String userId, String feedItemTitle,
                                          HashMap<String, String> profilesCache,
                                          HashMap<String, String> cacheDepartmentList) {

        // The given title survives only when the feed has no usable user name and its user id
        // equals the logged-in id, ignoring case.
        String resolvedTitle = feedItemTitle;

        // Throughout, "-1" and empty strings both mean "no value".
        String originalProfileName = feedItem.getProfileName();
        String originalProfileId = feedItem.getProfileId();
        String onlyDeptName = feedItem.getDepartmentName();
        String onlyDeptId = feedItem.getDeptId();

        String feedItemUserId = feedItem.getUserId();
        String feedItemUserName = feedItem.getUserName();


        // 1. Prefer username if valid
        if (!TextUtils.isEmpty(feedItemUserName) && !"-1".equalsIgnoreCase(feedItemUserName)) {
            resolvedTitle = feedItemUserName;
        }

        // 2. If userId matches the logged-in user, keep the given title; otherwise resolve it
        else if (TextUtils.isEmpty(feedItemUserId) || "-1".equalsIgnoreCase(feedItemUserId)
                || !feedItemUserId.equalsIgnoreCase(userId)) {

            // 3. Prefer department - profile format
            if (!TextUtils.isEmpty(onlyDeptName) && !TextUtils.isEmpty(originalProfileName)
                    && !"-1".equalsIgnoreCase(onlyDeptName) && !"-1".equalsIgnoreCase(originalProfileName)) {
                // For example, department "Grocery" and profile "Lead" give "Grocery - Lead".
                resolvedTitle = String.format("%s - %s", onlyDeptName, originalProfileName);
            }

            // 4. Single field fallbacks
            else {
                // A missing department name is looked up by id. An id not in the cache is shown as
                // the raw id. No id or an empty cache clears the name, so a "-1" name never
                // reaches the output.
                if (TextUtils.isEmpty(onlyDeptName) || "-1".equalsIgnoreCase(onlyDeptName)) {
                    if (!TextUtils.isEmpty(onlyDeptId) && !"-1".equalsIgnoreCase(onlyDeptId) && !SelneVioUtils.isMapEmpty(cacheDepartmentList)) {
                        onlyDeptName = cacheDepartmentList.containsKey(onlyDeptId) ? cacheDepartmentList.get(onlyDeptId) : onlyDeptId;
                    } else {
                        onlyDeptName = null;
                    }
                }

                if (TextUtils.isEmpty(originalProfileName) || "-1".equalsIgnoreCase(originalProfileName)) {
                    if (!TextUtils.isEmpty(originalProfileId) && !"-1".equalsIgnoreCase(originalProfileId) && !SelneVioUtils.isMapEmpty(profilesCache)) {
                        originalProfileName = profilesCache.containsKey(originalProfileId) ? profilesCache.get(originalProfileId) : originalProfileId;
                    } else {
                        originalProfileName = null;
                    }
                }

                // Fallback order: both parts joined, then department alone, then profile alone,
                // then the feed's user id, otherwise an empty string.
                if (!TextUtils.isEmpty(onlyDeptName) && !TextUtils.isEmpty(originalProfileName)) {
                    resolvedTitle = String.format("%s - %s", onlyDeptName, originalProfileName);
                } else if (!TextUtils.isEmpty(onlyDeptName)) {
                    resolvedTitle = onlyDeptName;
                } else if (!TextUtils.isEmpty(originalProfileName)) {
                    resolvedTitle = originalProfileName;
                } else if (!TextUtils.isEmpty(feedItemUserId) && !"-1".equalsIgnoreCase(feedItemUserId)) {
                    resolvedTitle = feedItemUserId;
                } else {
                    resolvedTitle = "";
                }
            }
        }

        // Sanitize final result
        resolvedTitle = SelneVioUtils.stripHtml(resolvedTitle);

        return resolvedTitle;
    }

    /**
     * Writes into the caller's map and returns the same map. Keys with these names are overwritten
     * and other entries are kept. Session values, including the auth token, are read from
     * RSPSession at call time.
     */
    public static HashMap<String, String> buildTrackingParams(HashMap<String, String> params, Context mContext,
                                                              RSPPulseActionBoxButton boxButton, RSPPulseFeed feed, String actionToken) {
        RSPSession session = RSPSession.getInstance();
        params.put("domainId", session.getDomainId());
        params.put("btnId", boxButton.getBtnId());
        params.put("feedKey", String.valueOf(feed.getFeedKey()));
        params.put("boxId", boxButton.getBoxId());
        params.put("trackId", boxButton.getTrackId());
        params.put("trackText", boxButton.getTrackText());
        params.put("btnKey", boxButton.getBtnKey());
        params.put("btnSvcKey", boxButton.getBtnSvcKey());
        params.put("btnSvcVal", boxButton.getBtnSvcVal());
        params.put("btnName", boxButton.getBtnName());
        params.put("actionToken", actionToken);
        params.put("authToken", session.getAuthToken());
        params.put("langCode", session.getLangCode());
        return params;
    }

    /**
     * Checks whether a feed is a new, unacknowledged top-level feed and shows a notification for it
     * when no FCM token is stored.
     *
     * Behavior:
     * - Checks if the feed is eligible based on status, cluster child id and whether it has already been acknowledged.
     * - If the feed is eligible, the token is missing and GlobalData flag "111" is true, it shows a notification.
     *
     * @param feed     The {@link RSPPulseFeed} whose status is checked.
     * @param context  The application context, used for token retrieval and notification triggering.
     * @return {@code true} if the feed is eligible (status 'N', cluster child id "-1", not acknowledged); otherwise {@code false}.
     */
    public static boolean ensureFcmToken(RSPPulseFeed feed, Context context) {
        // The result reports eligibility only. It is true even when no notification is shown
        // because a token exists or the flag is off.
        boolean showNewAlert = false;
        if (!SelneVioUtils.isAllowedStatusCode(feed.getStatus())
                && "N".equalsIgnoreCase(feed.getStatus())
                && "-1".equals(feed.getClusterChildId())) {
            // Only a flag of exactly 1 counts as acknowledged.
            if (feed.getAcknowledgeFlag() != 1) {
                if ("N".equalsIgnoreCase(feed.getStatus())) {
                    showNewAlert = true;
                    // Preference file and key names are hex-encoded from string resources before
                    // lookup. Null means no token is stored.
                    String fcmToken = SecuredSharedPreferences.Companion.getPrefs(context, Hex.toHex(context.getString(R.string.mwconfig_fcmPreferences))).getString(Hex.toHex(context.getString(R.string.mwconfig_fcmToken)), null);
                    if (fcmToken == null && GlobalData.getInstance().getBoolean("111")) {
                        SelneVioUtils.showFeedNotification(context, feed);
                    }
                }
            }
        }
        return showNewAlert;
    }

    /**
     * True when the feed's created date lies between the first and last filter dates, with both
     * days inclusive. Missing filter dates or any parse failure yield false.
     */
    public static boolean isFeedInDateRange(String data, RSPPulseFeed feed) {
        boolean returnValue = false;
        try {
            RSPPulseFilter pulseFilter = RSPPulseFilter.getFilter(data);
            if (!SelneVioUtils.isListEmpty(pulseFilter.filterDates)) {
                // Only the first and last entries are used, so the list must be in ascending
                // order. If reversed, only a feed on a day equal to both ends could match.
                String firstDate = pulseFilter.filterDates.get(0);
                String secondDate = pulseFilter.filterDates.get(pulseFilter.filterDates.size() - 1);

                SimpleDateFormat filterDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                SimpleDateFormat dateFormat = new SimpleDateFormat(AppConstants.dateTimeFormat, Locale.getDefault());

                Date createdDate = dateFormat.parse(feed.getCreateDtm());

                Date startDate = filterDateFormat.parse(firstDate);
                Date endDate = filterDateFormat.parse(secondDate);

                // Parsed filter dates fall at midnight. A feed created at 09:30 on the end day is
                // after endDate, so only isSameDay admits it. On the start day, "before" would
                // already hold.
                if (SelneVioUtils.isSameDay(startDate, createdDate) || startDate.before(createdDate)) {
                    if (SelneVioUtils.isSameDay(endDate, createdDate) || endDate.after(createdDate)) {
                        returnValue = true;
                    }
                }
            }
        } catch (Exception ex) {
            RflxLoggerUtil.INSTANCE.logException("RSPFeedUtils", ex);
        }
        return returnValue;
    }

}

/*
 * Builds server URLs for a pulse's PDF summary, a module summary and a redirect page, filling in
 * the session domain, unit and auth token. getSharedFeedKey decides which id identifies a pulse:
 * its parent cluster when the project is shared to users, otherwise its own cluster id.
 * getPulseSummaryUrl and buildRedirectUrl both apply that choice.
 */
package com.valmeza.android.selnevio.utils;

import android.content.Context;
import android.text.TextUtils;

import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.account.managers.urls.UrlUtils;
import com.valmeza.android.selnevio.data.entities.RSPPulseFeed;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PulseUrlBuilder {
    public static String getPulseSummaryUrl(Context context, RSPPulseFeed selectedPulse) {
        String key = getSharedFeedKey(selectedPulse);
        // Falls back to the pulse's own cluster id when there is no shared key. The URL is built
        // by buildProjectSummaryUrl with the session unit, so it carries no summaryType.
        String initId = TextUtils.isEmpty(key) ? String.valueOf(selectedPulse.getClusterId()) : key;

        return buildProjectSummaryUrl(context, initId,
                RSPSession.getInstance().getUnitId());
    }

    /**
     * Works like buildProjectSummaryUrl but appends summaryType=A. For example, initId 42 and
     * unitId 7 give the getUrl(768) base followed by
     * RTM/Project/pulsesummary.jsp?initId=42&format=PDF&unitId=7&domainId=…&authToken=…&type=PROJ_INFO&summaryType=A.
     */
    public static String buildPulseSummaryUrl(Context context, String initId, String unitId) {
        return String.format("%s%s", (new UrlUtils(context)).getUrl(768),
                String.format("RTM/Project/pulsesummary.jsp?initId=%1$s&format=PDF&unitId=%2$s&domainId=%3$s&authToken=%4$s&type=PROJ_INFO&summaryType=A",
                        String.valueOf(initId),
                        unitId,
                        RSPSession.getInstance().getDomainId(),
                        RSPSession.getInstance().getAuthToken()));
    }

    /**
     * Returns the pulse's parent cluster id (the shared project) only when an EXTRA_ATTR entry of
     * its feedParams has key INFO_PRJ_TO_USERS and
     * value "Y" (any case). It returns null otherwise, and also on malformed JSON.
     */
    public static String getSharedFeedKey(RSPPulseFeed pulse) {
        try {
            JSONArray arr = new JSONArray(pulse.getFeedParams());
            for (int ii = 0; ii < arr.length(); ++ii) {
                JSONObject element = arr.getJSONObject(ii);
                if (element.has("EXTRA_ATTR")) {
                    // optJSONArray yields null when EXTRA_ATTR is not an array, so that element is
                    // skipped.
                    JSONArray extra_attr = element.optJSONArray("EXTRA_ATTR");
                    if (extra_attr != null) {
                        for (int ik = 0; ik < extra_attr.length(); ++ik) {
                            JSONObject extra_element = extra_attr.getJSONObject(ik);
                            // get("key") throws on an entry with no key, and getString("value")
                            // throws when the key matches but the value is absent; either case
                            // ends the whole search with null.
                            if ("INFO_PRJ_TO_USERS".equals(extra_element.get("key")) && "Y".equalsIgnoreCase(extra_element.getString("value"))) {
                                return pulse.getParentClusterId();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static String buildRedirectUrl(Context context, RSPPulseFeed selectedPulse) {
        String key = getSharedFeedKey(selectedPulse);
        // Shared pulses redirect to the parent cluster, and all others to their own cluster id.
        String clusterId = TextUtils.isEmpty(key) ? String.valueOf(selectedPulse.getClusterId()) : key;

        // Unlike the summary URLs, this one takes its base from SelneVioUtils.getBaseUrl and
        // carries both the login auth token and the auth token.
        return String.format("%sservice/redirect/redirectUrl?domainId=%s&type=PROJ_INFO&infoType=VS&clusterId=%s&unitId=%s&loginAuthToken=%s&feedKey=%s&fromMob=Y&fromAd=Y&authToken=%s",
                SelneVioUtils.getBaseUrl(context),
                RSPSession.getInstance().getDomainId(),
                clusterId,
                RSPSession.getInstance().getUnitId(),
                RSPSession.getInstance().getLoginAuthToken(),
                String.valueOf(selectedPulse.getFeedKey()),
                RSPSession.getInstance().getAuthToken());
    }

    public static String buildProjectSummaryUrl(Context context, String projectId, String unitId) {
        return String.format("%s%s", (new UrlUtils(context)).getUrl(768),
                String.format("RTM/Project/pulsesummary.jsp?initId=%1$s&format=PDF&unitId=%2$s&domainId=%3$s&authToken=%4$s&type=PROJ_INFO",
                        String.valueOf(projectId),
                        unitId, RSPSession.getInstance().getDomainId(),
                        RSPSession.getInstance().getAuthToken()));
    }

    /**
     * Module summaries pass only initId, moduleId and the auth token, with no unit, domain or
     * type.
     */
    public static String buildModuleSummaryUrl(Context context, String initId, String moduleId) {
        return String.format("%s%s", (new UrlUtils(context)).getUrl(768),
                String.format("RTM/Project/pulsesummary.jsp?initId=%1$s&moduleId=%2$s&format=PDF&authToken=%3$s",
                        String.valueOf(initId),
                        moduleId, RSPSession.getInstance().getAuthToken()));
    }
}

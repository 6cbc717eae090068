/*
 * Post-processes each feed item after plain Gson mapping: deserialize maps the element with
 * SelneVioUtils' Gson, then processFeed fills in derived display fields. For items with a cluster
 * id, it counts attachments, defaults the child cluster id, builds the date label, resolves the
 * assignee text and parses the title style. Every non-null item then gets a priority fallback and
 * an image URL. Lookup data comes from GlobalData, the user session and app settings, loaded by
 * each constructor. Most of it lives in static fields, so a new instance changes what every
 * existing instance reads.
 */
package com.valmeza.android.selnevio.network.deserializer;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.account.managers.models.usersession.RSPUserData;
import com.valmeza.android.selnevio.data.entities.RSPPulseFeed;
import com.valmeza.android.selnevio.model.pulse.projtype.RSPPulseProjectType;
import com.valmeza.android.selnevio.model.pulse.pulsedetails.PriorityData;
import com.valmeza.android.selnevio.utils.AppConstants;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.storage.GlobalData;

import app.auth.login.AppSettings;
import app.home.items.FeedUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * This class is used for applying any changes before use of feed objects
 */
public class PulseFeedDeserializer implements JsonDeserializer<RSPPulseFeed> {

    private static final String TAG = "c";
    /**
     * The static lookups are overwritten on every construction, so all instances use whatever the
     * most recent constructor loaded.
     */
    private static String userName;
    private static String userId;
    private static HashMap<String, String> departmentNames;
    private static HashMap<String, String> profileNames;
    private Context context;
    private static ArrayList<PriorityData> priorities;
    /**
     * Per-instance copy of the due-by setting; buildTitle reads it for type F items.
     */
    private boolean flagEnabled;


    public PulseFeedDeserializer(Context context) {
        try {
            this.context = context;
            // A failure while loading is logged and swallowed, so the instance is still built,
            // with the lookups left as before or null on first use.
            loadCachedData();
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException(TAG, e);
        }
    }


    /**
     * An event-type image path comes first and is wrapped in the image provider query with the
     * session auth token. Otherwise the tab source picks the URL from the project type id: source
     * 1 or 3 gives the project image and source 2 gives the form image. Any other source, or an
     * empty result, returns an empty string. A non-empty relative path gets the base URL prefixed,
     * for example source 2 becomes the base URL followed by buildFormImageUrl's path.
     */
    public static String buildImageUrl(RSPPulseFeed pulseFeed, Context context) {
        String imageUrl = "";
        if (pulseFeed.getAdditionalAttributes() != null && pulseFeed.getAdditionalAttributes().getEventTypeData() != null &&
                !TextUtils.isEmpty(pulseFeed.getAdditionalAttributes().getEventTypeData().getImgPath())) {
            imageUrl = String.format("appView/dvcImgProvider.jsp?%s&authToken=%s",
                    pulseFeed.getAdditionalAttributes().getEventTypeData().getImgPath(), RSPSession.getInstance().getAuthToken());
        } else {
            String formId = pulseFeed.getProjectType();
            switch (pulseFeed.getFeedTabSource()) {
                case 1:
                    imageUrl = SelneVioUtils.buildProjectImageUrl(context, formId);
                    break;
                case 2:
                    imageUrl = SelneVioUtils.buildFormImageUrl(context, formId);
                    break;
                case 3:
                    imageUrl = SelneVioUtils.buildProjectImageUrl(context, formId);
                    break;
            }
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            return SelneVioUtils.getBaseUrl(context) + imageUrl;
        }
        return "";
    }

    private void loadCachedData() {
        HashMap<String, RSPPulseProjectType> pulseMapAll = GlobalData.getInstance().get(
                "PROJECT_TYPE_LIST_MAP_INC", new TypeToken<HashMap<String, RSPPulseProjectType>>() {
                }.getType());
        userName = RSPUserData.getInstance().getUserInfo().getUserName();
        userId = RSPSession.getInstance().getUserId();
        departmentNames = GlobalData.getInstance().get("37", new TypeToken<HashMap<String, String>>() {
        }.getType());
        profileNames = GlobalData.getInstance().get("36", new TypeToken<HashMap<String, String>>() {
        }.getType());
        priorities = GlobalData.getInstance().get("14", new TypeToken<ArrayList<PriorityData>>() {
        }.getType());
        // An empty cached list, as SelneVioUtils.isListEmpty judges it, is replaced by a new empty
        // list, so applyPriority then treats every priority as unknown.
        if (SelneVioUtils.isListEmpty(priorities)) {
            priorities = new ArrayList<PriorityData>(0);
        }
        flagEnabled = AppSettings.getInstance().isFeedDueByShown();
    }

    /**
     * Splits the title style on ';' and then on ':', and copies the trimmed color, font-weight and
     * font-style values; keys are compared ignoring case. For example,
     * "color:#f00;font-weight:bold" sets color "#f00" and weight "bold". An entry that names one
     * of these keys but has no ':' throws inside the loop. The catch swallows it, so values set
     * before it stay and later entries are skipped.
     */
    private void applyInlineStyle(RSPPulseFeed pulseFeed) {
        try {
            if (pulseFeed != null) {
                if (TextUtils.isEmpty(pulseFeed.getTitleCss())) {
                    pulseFeed.setHasTitleCss(false);
                } else {
                    pulseFeed.setHasTitleCss(true);
                    String[] attrArray = pulseFeed.getTitleCss().split(";");
                    for (String attr : attrArray) {
                        String[] valueArray = attr.split(":");
                        if ("color".equalsIgnoreCase(valueArray[0])) {
                            pulseFeed.setTitleColor(valueArray[1].trim());
                        } else if ("font-weight".equalsIgnoreCase(valueArray[0])) {
                            pulseFeed.setTitleFontWeight(valueArray[1].trim());
                        } else if ("font-style".equalsIgnoreCase(valueArray[0])) {
                            pulseFeed.setTitleFontStyle(valueArray[1].trim());
                        }
                    }
                }
            }
        } catch (Exception e) {
            // malformed style entries are ignored
        }
    }

    /**
     * With an end date, returns "display - end", so display A and end B give "A - B". For type F
     * items this happens only when flagEnabled is set; otherwise, or without an end date, it
     * returns the display date alone.
     */
    private String buildTitle(RSPPulseFeed pulseFeed) {
        String type = pulseFeed.getFeedType();
        String eventEndDate = pulseFeed.getEventEndDate();
        if (!TextUtils.isEmpty(eventEndDate)) {
            if ("F".equalsIgnoreCase(type)) {
                if (flagEnabled) {
                    return String.format("%s - %s",
                            pulseFeed.getDisplayDate(), eventEndDate);
                }
            } else {
                return String.format("%s - %s",
                        pulseFeed.getDisplayDate(), eventEndDate);
            }
        }
        return pulseFeed.getDisplayDate();
    }

    private RSPPulseFeed processFeed(RSPPulseFeed pulseFeed) {
        try {
            if (pulseFeed != null) {
                if (!TextUtils.isEmpty(pulseFeed.getClusterId())) {
                    pulseFeed.setAttachmentCount(SelneVioUtils.countAttachments(pulseFeed.getFeedAttachments()));
                    // A missing child cluster id falls back to the parent cluster id.
                    if (TextUtils.isEmpty(pulseFeed.getClusterChildId())) {
                        pulseFeed.setClusterChildId(pulseFeed.getParentClusterId());
                    }
                    pulseFeed.setPulseDisplayDate(buildTitle(pulseFeed));
                    pulseFeed.setAssignedTo(FeedUtils.resolveFeedTitle(
                            pulseFeed, userId, userName, profileNames, departmentNames));
                    applyInlineStyle(pulseFeed);
                }
                // Priority and image URL are applied to every non-null item, whether or not it has
                // a cluster id.
                applyPriority(pulseFeed);
                pulseFeed.setImageUrl(buildImageUrl(pulseFeed, this.context));
            }
        } catch (Exception e) {
            // the feed is returned as far as it was processed
        }
        return pulseFeed;
    }

    /**
     * Wraps the feed's priority, parsed by SelneVioUtils.parseIntOrNegativeOne, in a PriorityData
     * and looks it up with ArrayList.contains, which depends on PriorityData.equals. If the value
     * is not among the cached priorities, the feed takes the priority from app settings unless
     * that equals AppConstants.errorCode. For example, cached priorities 1 to 3 and feed priority
     * "7" give the settings value.
     */
    public void applyPriority(RSPPulseFeed feed) {
        PriorityData data = new PriorityData();
        data.setPriority(SelneVioUtils.parseIntOrNegativeOne(feed.getPriority()));
        if (!priorities.contains(data)) {
            int priority = AppSettings.getInstance().getPriority();
            if (priority != AppConstants.errorCode) {
                feed.setPriority(String.valueOf(priority));
            }
        }
    }

    /**
     * Maps with SelneVioUtils' Gson rather than the passed context. Mapping errors here are not
     * caught and reach the caller, while failures inside processFeed are swallowed.
     */
    @Override
    public RSPPulseFeed deserialize(JsonElement json, Type type, JsonDeserializationContext context)
            throws JsonParseException {
        Gson gson = SelneVioUtils.createGson();
        RSPPulseFeed pulseFeed = gson.fromJson(json, RSPPulseFeed.class);
        return processFeed(pulseFeed);
    }
}

/*
 * Routes a URL tapped in the app. handleDeepLinkWithFinish matches known deep-link patterns in a
 * fixed order and starts the matching screen; otherwise it checks the link's host against a
 * comma-separated whitelist. Links outside the whitelist go to openExternal, which prefers a
 * configured external app, then a system chooser, and shows a toast when the tray is disabled or
 * no app can take the link. Several branches cast the held Context to Activity and finish it, so
 * the manager must be built with an Activity.
 */
package app.webview.links;

import app.auth.login.AppSettings;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.valmeza.android.components.activities.ProjectSummaryActivity;
import com.valmeza.android.components.activities.PulseClusterActivity;
import com.valmeza.android.components.activities.ResponderActivity;
import com.valmeza.android.components.activities.TakeActionActivity;
import com.valmeza.android.components.activities.TakeActionSurveyActivity;
import com.valmeza.android.selnevio.data.entities.RSPPulseFeed;
import com.valmeza.android.selnevio.project.surveys.responder.FormManager;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.R;
import com.valmeza.android.utils.logging.RflxLoggerUtil;

import java.net.URI;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class UrlManager {
    private Context context;

    public UrlManager(Context c) {
        context = c;
    }

    /**
     * When the configured package is installed, it receives the URL through its own launch intent
     * and the current screen stays open; the finish flag is applied only after the chooser is
     * shown. With the tray disabled no chooser appears, and the user gets a toast instead, naming
     * the external app when one is configured.
     */
    private void openExternal(String url, boolean finish) {
        try {
            String externalId = AppSettings.getInstance().getExternalAppId();
            String externalName = AppSettings.getInstance().getExternalAppName();
            boolean isTrayDisabled = AppSettings.getInstance().isTrayDisabled();
            if (!TextUtils.isEmpty(externalId)) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.parse(url), externalId);
                PackageManager pm = context.getPackageManager();
                Intent launchIntent = pm.getLaunchIntentForPackage(externalId);
                if (launchIntent != null) {
                    launchIntent.setData(Uri.parse(url));
                    context.startActivity(launchIntent);
                } else if (isTrayDisabled) {
                    SelneVioUtils.showToastMessage(context, context.getString(R.string.NO_APP, externalName));
                } else {
                    Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    context.startActivity(Intent.createChooser(viewIntent, context.getString(com.valmeza.android.mywork1610.R.string.COMPLETE_ACTION_USING)));
                    if (finish) ((Activity) context).finish();
                }
            } else if (isTrayDisabled) {
                SelneVioUtils.showToastMessage(context, context.getString(R.string.ATTACH_ACCES_DENIED));
            } else {
                Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                context.startActivity(Intent.createChooser(viewIntent, context.getString(com.valmeza.android.mywork1610.R.string.COMPLETE_ACTION_USING)));
                if (finish) ((Activity) context).finish();
            }
        } catch (ActivityNotFoundException e) {
            // Thrown when no installed activity can handle the intent or the chooser; it is
            // reported as a toast rather than propagated.
            SelneVioUtils.showToastMessage(context, context.getString(com.valmeza.android.mywork1610.R.string.NO_SUPP_APP_MSG));
        }
    }

    private String normalizeHost(String url) throws Exception {
        URI uri = new URI(url);
        String hostName = uri.getHost();
        if (hostName != null) {
            url = hostName;
        }
        if (url.startsWith("www.")) {
            url = url.substring(4);
        }
        return url;
    }

    public boolean handleDeepLink(String url) {
        return handleDeepLinkWithFinish(url, false);
    }


    /**
     * Returns true when a deep link was recognised or the URL is whitelisted, and false after an
     * external open, after either form-access branch, or on any exception. Branch order matters
     * because every match uses contains() anywhere in the URL.
     */
    public boolean handleDeepLinkWithFinish(String url, boolean finish) {
        try {
            //Deep link for walk instance details
            if (url.contains("://walkinstancedetails")) {
                // A URL without "?" makes index 1 fail; the exception is caught below and the
                // method returns false.
                String[] splitParamSet = url.split("\\?");
                String queryString = splitParamSet[1];
                if (queryString == null) {
                    return true;
                }
                String formInstanceKey = queryString.split("=")[1];
                FormManager.retrieveForm(context, formInstanceKey, "", false, false, false);
                ((Activity) context).finish();
                return true;
                //Deep link for project summary
            } else if (url.contains("://projectsummary")) {
                String[] splitParamSet = url.split("\\?");
                String[] queryString = splitParamSet[1].split("&");
                // Parameters are read by position, not by name: the first value becomes INIT_ID
                // and the second UNIT_ID, so "?plan=7&unit=3" gives 7 and 3. Fewer than two
                // parameters throws, and the method returns false.
                String[] planKeyPair = queryString[0].split("=");
                String[] unitKeyPair = queryString[1].split("=");
                Intent intent = new Intent(context, ProjectSummaryActivity.class);
                intent.putExtra("INIT_ID", planKeyPair[1]);
                intent.putExtra("UNIT_ID", unitKeyPair[1]);
                intent.putExtra("FROM_INBOX", "");
                context.startActivity(intent);
                ((Activity) context).finish();
                return true;
                //deeplink for form details
            } else if (url.contains("://forminstancedetails")) {
                String[] splitParamSet = url.split("\\?");
                String queryString = splitParamSet[1];
                if (queryString == null) {
                    return true;
                }
                String formInstanceKey = queryString.split("=")[1];
                // Same as the walk branch except for the last flag passed to retrieveForm.
                FormManager.retrieveForm(context, formInstanceKey, "", false, false, true);
                ((Activity) context).finish();
                return true;
                // intent project details
            } else if (url.contains("://projectdetails")) {
                // Lazily captures up to the next "&" or the end, so "?projectId=42&x=1" gives
                // "42". A missing or empty id returns true without opening anything or finishing.
                Pattern reportID = Pattern.compile("projectId=(.*?)(&|$)");
                Matcher m = reportID.matcher(url);
                if (m.find() && !TextUtils.isEmpty(m.group(1))) {
                    Intent intent = new Intent(context, PulseClusterActivity.class);
                    intent.putExtra("ClusterId", m.group(1));
                    intent.putExtra("PulseFeedTitle", "");
                    context.startActivity(intent);
                } else {
                    return true;
                }
                ((Activity) context).finish();
                return true;
            } else if (url.contains("actionwidget")) {
                // Only a URL with exactly one "?" opens the action screen, with the parsed query
                // passed as reportParam and a feed whose key is -1. Any other split still returns
                // true with nothing opened.
                String urlPart[] = url.split("\\?");
                if (urlPart.length == 2) {
                    Intent intent = new Intent(context, TakeActionActivity.class);
                    RSPPulseFeed feedDetails = new RSPPulseFeed();
                    feedDetails.setFeedKey(String.valueOf(-1));
                    feedDetails.setFeedTitle(context.getString(R.string.TAKE_ACTION));
                    HashMap<String, String> reportParam = SelneVioUtils.parseQueryString(urlPart[1]);
                    intent.putExtra(context.getString(R.string.mwconfig_feed_details), feedDetails);
                    intent.putExtra("reportParam", reportParam);
                    intent.putExtra("fromReport", true);
                    context.startActivity(intent);
                    ((Activity) context).finish();
                    return true;
                } else {
                    return true;
                }
            } else if (url.contains("service/formAccess/fileNewWalk")) {

                // Checked before the fileNew branch because "service/formAccess/fileNew" is also
                // contained in this path. The whole query map goes into EXT_PARAM_WALK as JSON,
                // and the screen is finished only when a key was found and it is a
                // TakeActionSurveyActivity.
                String urlPart[] = url.split("\\?");
                HashMap<String, String> formAccessKeyMap = SelneVioUtils.parseQueryString(urlPart[1]);
                if (formAccessKeyMap.containsKey("formAccessKey")) {
                    String formAccessKey = formAccessKeyMap.get("formAccessKey");
                    Intent intent = new Intent(context, ResponderActivity.class);
                    intent.putExtra("EXT_PARAM_WALK", new JSONObject(formAccessKeyMap).toString());
                    intent.putExtra("FORM_ACCESS_KEY", formAccessKey);
                    intent.putExtra("permitType", "C");
                    intent.putExtra("scheduleType", "A,SA");
                    context.startActivity(intent);
                    if(context instanceof TakeActionSurveyActivity) {
                        ((TakeActionSurveyActivity) context).finish();
                    }
                }
            } else if (url.contains("service/formAccess/fileNew")) {
                String urlPart[] = url.split("\\?");
                HashMap<String, String> formAccessKeyMap = SelneVioUtils.parseQueryString(urlPart[1]);
                if (formAccessKeyMap.containsKey("formAccessKey")) {
                    String formAccessKey = formAccessKeyMap.get("formAccessKey");
                    Intent intent = new Intent(context, ResponderActivity.class);
                    intent.putExtra("FORM_ACCESS_KEY", formAccessKey);
                    intent.putExtra("EXT_PARAM_FORM", new JSONObject(formAccessKeyMap).toString());
                    intent.putExtra("FOR_FORMS", true);
                    context.startActivity(intent);
                }
                // Unlike the walk branch, this finish runs even when formAccessKey was absent and
                // nothing was started.
                if(context instanceof TakeActionSurveyActivity) {
                    ((TakeActionSurveyActivity) context).finish();
                }
            } else if (!isWhitelisted(url)) {
                // link outside the whitelist: open it with an external app
                openExternal(url, finish);
            } else {
                // Whitelisted links that match no deep link return true here, and this method
                // opens nothing for them.
                return true;
            }
        } catch (Exception e) {
            // Covers malformed deep links, such as a missing query or too few parameters, so they
            // return false instead of crashing.
            RflxLoggerUtil.INSTANCE.logException("UrlManager", e);
            return false;
        }
        // Reached after either form-access branch and after openExternal.
        return false;
    }

    public boolean isWhitelisted(String url) {
        try {

            // external link & whitelisted
            url = normalizeHost(url.trim());
            // An empty setting falls back to the base URL, so by default only the app's own host
            // counts as whitelisted.
            String wl = AppSettings.getInstance().getExternalValue();
            if (TextUtils.isEmpty(wl)) {
                wl = SelneVioUtils.getBaseUrl(context);
            }
            String[] whitelist = wl.split(",");
            for (String w : whitelist) {
                if (w != null && w.length() > 0) {
                    try {
                        if (w.startsWith("http") || w.startsWith("www")) {
                            String whitelistEntry = normalizeHost(w.trim());
                            if (whitelistEntry.equals(url)) {
                                return true;
                            }
                        } else {
                            if (w.equals(url)) {
                                return true;
                            }
                        }
                    } catch (Exception e) {
                        // A malformed entry is logged and skipped, and the remaining entries are
                        // still checked.
                        RflxLoggerUtil.INSTANCE.logException("UrlManager", e);
                    }
                }
            }
            return false;
        } catch (Exception e) {
            // An unparsable URL counts as not whitelisted, so handleDeepLinkWithFinish sends it to
            // openExternal.
            RflxLoggerUtil.INSTANCE.logException("UrlManager", e);
            return false;
        }
    }
}

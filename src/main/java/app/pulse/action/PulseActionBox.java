/*
 * Drives the take-action flow for a pulse feed item against the pulse service through Retrofit and
 * an upload helper, and reports each outcome to a caller-supplied PulseActionCallback.
 * submitActionBox first posts a status update for a new actionable feed through updateFeedRow,
 * then fetches the action box and, on success, chains sendPanelList, so one callback can receive
 * several onSuccess calls with different payload types. uploadActionBox sends the action form with
 * attached files and turns the server reply into a message, an optional redirect URL, or a launch
 * of ResponderActivity. Each service instance is built with the same product argument 512, and
 * session values come from RSPSession or SelneVioUtils.
 */
package app.pulse.action;

import app.home.items.FeedRefreshHelper;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.components.api.PulseService;
import com.valmeza.android.components.activities.ResponderActivity;
import com.valmeza.android.selnevio.data.entities.RSPPulseFeed;
import com.valmeza.android.selnevio.model.pulse.pannel.RSPPanelListResponse;
import com.valmeza.android.selnevio.model.pulse.takeaction.RSPPulseActionBoxResponse;
import com.valmeza.android.selnevio.network.ServiceFactory;
import com.valmeza.android.selnevio.utils.AppConstants;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.R;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.network.HttpCallbackInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PulseActionBox {

    public static final String LOG_TAG = "a";

    /**
     * The feed update and the action box request are both asynchronous, so their results can
     * arrive in either order; the panel list result always comes after the action box result
     * because it is only requested from there.
     */
    public static void submitActionBox(final Context context, final RSPPulseFeed feed, final PulseActionCallback callback) {
        // updateFeedRow handles the new actionable check within
        updateFeedRow(context, feed, callback);

        PulseService pulseService = ServiceFactory.INSTANCE.createServiceForProduct(context, PulseService.class, 512);
        Call<RSPPulseActionBoxResponse> actionBox = pulseService.getActionBox(String.valueOf(feed.getFeedKey()), feed.getMessageType(), SelneVioUtils.getDepartmentCode(), SelneVioUtils.getSessionParams());

        actionBox.enqueue(new Callback<RSPPulseActionBoxResponse>() {
            @Override
            public void onResponse(final Call<RSPPulseActionBoxResponse> call, @NonNull final Response<RSPPulseActionBoxResponse> response) {
                RSPPulseActionBoxResponse body = response.body();

                // A non-2xx status or a null body is reported as a failure with the generic "ER"
                // throwable and noInternet false, and the panel list is then never requested.
                if (response.isSuccessful() && body != null) {
                    callback.onSuccess(body, response);
                    // The callback has already seen the action box body at this point, so the
                    // panel list body arrives as a further onSuccess on the same callback.
                    sendPanelList(context, body, feed, callback);
                } else {
                    callback.onFailure(new Throwable("ER"), false);
                }
            }

            @Override
            public void onFailure(final Call<RSPPulseActionBoxResponse> call, @NonNull final Throwable t) {
                callback.onFailure(t, false);
            }
        });
    }

    /**
     * uploadParams go to asyncUpload alongside the files and are reused by the RD branch to build
     * the redirect URL; paths maps a field key to a local file path.
     */
    public static void uploadActionBox(String tag, RSPPulseFeed feed, HashMap<String, String> uploadParams, final HashMap<String, String> paths, final Context context, final PulseActionCallback callback) {
        final HashMap<String, File> files = new HashMap<>();

        if (paths != null) {
            for (Map.Entry<String, String> entry : paths.entrySet()) {
                File file = new File(entry.getValue());
                files.put("FILE_" + entry.getKey() + "_" + file.getName(), file);
            }
        }

        ServiceFactory.INSTANCE.asyncUpload(context, tag, files, uploadParams, new HttpCallbackInterface(context) {
            @Override
            public void onSuccessResponse(final String responseData, final Response response) {
                // false only when the responder form was opened
                boolean formNotOpened = true;
                RflxLoggerUtil.INSTANCE.d(LOG_TAG, String.format("Take action is %s", responseData));
                String message = context.getString(R.string.ACTION_INITIATED);
                // Stays null unless the RD branch or a SURVEY reply without modelId sets it.
                String surveyUrl = null;

                if (!TextUtils.isEmpty(responseData)) {
                    // A plain-text error such as ER|Denied yields the message Denied; with more
                    // pipes the split has more than two parts and the default message is kept.
                    if (responseData.contains("ER|")) {
                        String parts[] = responseData.split(Pattern.quote("|"));
                        if (parts.length == 2) {
                            message = parts[1];
                        }
                    } else {
                        try {
                            JSONObject json = new JSONObject(responseData);
                            if (json.has("status")) {
                                if ("OK".equals(json.get("status"))) {
                                    if (json.has("response")) {
                                        String strResponse = json.optString("response", "");
                                        String[] responseItems = strResponse.split(Pattern.quote("|"));
                                        if (responseItems.length > 0) {
                                            // Only the first pipe-separated token selects the
                                            // branch; for SURVEY, responseItems[1] holds a query
                                            // string, and if it is absent the index exception
                                            // lands in the catch below with the default message.
                                            switch (responseItems[0]) {
                                                case "RD":
                                                    surveyUrl = SelneVioUtils.buildRedirectUrlWithParams(context, uploadParams);
                                                    break;
                                                case "SURVEY":
                                                    String menuId = "";
                                                    String txnCat = "";
                                                    String formTraceId = "";
                                                    // Each lookahead is optional through alternation
                                                    // with empty, so keys are found in any order and an
                                                    // absent key leaves its group null; e.g.
                                                    // modelId=12&txnCategory=X&formTraceId=ab gives
                                                    // menuId 12, formTraceId ab, txnCat X. Since ^ and
                                                    // .+$ consume the whole string, find succeeds at
                                                    // most once.
                                                    Pattern p = Pattern.compile("^(?=.*modelId=([^&]+)|)(?=.*formTraceId=([^&]+)|)(?=.*txnCategory=([^&]+)|).+$");
                                                    Matcher matcher = p.matcher(responseItems[1]);
                                                    while (matcher.find()) {
                                                        menuId = matcher.group(1);
                                                        formTraceId = matcher.group(2);
                                                        txnCat = matcher.group(3);
                                                    }

                                                    // TextUtils.isEmpty also covers a null group, so the
                                                    // form opens only when modelId was found; otherwise
                                                    // the raw query goes to the redirect endpoint tagged
                                                    // AB_SURVEY.
                                                    if (!TextUtils.isEmpty(menuId)) {
                                                        formNotOpened = false;
                                                        startResponderActivity(context, formTraceId, menuId, txnCat, feed);
                                                    } else {
                                                        surveyUrl = SelneVioUtils.getBaseUrl(context) + "service/redirect/redirectUrl?" + responseItems[1] + "&type=AB_SURVEY";
                                                    }
                                                    break;
                                                default:
                                                    // Any other first token means response carries the
                                                    // message text itself; when detectJsonType returns
                                                    // 0, response is parsed again as a JSON object and
                                                    // its message field is used, falling back to
                                                    // ACTION_INITIATED.
                                                    message = json.optString("response", context.getString(R.string.ACTION_INITIATED));
                                                    int type = SelneVioUtils.detectJsonType(message);
                                                    if (type == 0) {
                                                        message = new JSONObject(json.getString("response")).optString("message", context.getString(R.string.ACTION_INITIATED));
                                                    }
                                            }
                                        }
                                    }
                                } else {
                                    // A status other than OK or ER keeps the default
                                    // ACTION_INITIATED message.
                                    if ("ER".equals(json.get("status")) && json.has("response")) {
                                        message = json.optString("response", "");
                                    }
                                }
                            } else {
                                // Without a status key, getString throws if response is also
                                // missing, and the catch keeps the message set so far.
                                message = json.getString("response");
                            }
                        } catch (final Exception e) {
                            // Non-JSON data, a missing key or a failed nested parse is only logged
                            // at info level; the callback below still reports success with
                            // whatever message was reached.
                            RflxLoggerUtil.INSTANCE.i(LOG_TAG, e.getMessage());
                        }
                    }
                }

                // Every upload reply ends here with a List<String> of message, surveyUrl (possibly
                // null) and "true" or "false" for formNotOpened, plus a null Response, so callers
                // read the items by position.
                List<String> items = new ArrayList<>(2);
                items.add(message);
                items.add(surveyUrl);
                items.add(String.valueOf(formNotOpened));
                callback.onSuccess(items, null);
            }

            @Override
            public void onFailure(final String errorMessage, final boolean noInternet) {
                String message = errorMessage;
                // An empty or null error text is replaced with the ART_ERROR string so the
                // Throwable always carries a message.
                if (TextUtils.isEmpty(message)) {
                    message = context.getString(com.valmeza.android.mywork1610.R.string.ART_ERROR);
                }
                callback.onFailure(new Throwable(message), noInternet);
            }
        });
    }


    private static void sendPanelList(Context context, RSPPulseActionBoxResponse response, RSPPulseFeed pulseFeed, PulseActionCallback callback) {
        PulseService pulseService = ServiceFactory.INSTANCE.createServiceForProduct(context, PulseService.class, 512);
        StringBuilder sb = new StringBuilder();
        // hasActNowData guards against a null response and null act-now data before getPanelId is
        // read.
        if (hasActNowData(response) && !TextUtils.isEmpty(response.getRspActNowData().getPanelId())) {
            sb.append(response.getRspActNowData().getPanelId());
        } else {
            if (sb.toString().endsWith(",")) {
                sb.deleteCharAt(sb.length() - 1);
            }
        }

        // UNCLAIM is added when the feed shows a claim and userId is not "-1"; the leading comma
        // stays even with no panel id, e.g. panel P7 gives P7,UNCLAIM and no act-now data gives
        // ,UNCLAIM.
        if (pulseFeed.getShowClaim() != 0 && !"-1".equals(pulseFeed.getUserId())) {
            sb.append(",UNCLAIM");
        }

        // Domain, auth token and language are read from RSPSession at call time, not captured
        // earlier.
        Call<RSPPanelListResponse> claimPanel = pulseService.getPanelList(
                RSPSession.getInstance().getDomainId(),
                String.valueOf(pulseFeed.getFeedKey()),
                pulseFeed.getMessageType(),
                sb.toString(),
                RSPSession.getInstance().getAuthToken(),
                RSPSession.getInstance().getAuthToken(),
                RSPSession.getInstance().getLangCode()
        );

        claimPanel.enqueue(new Callback<RSPPanelListResponse>() {
            @Override
            public void onResponse(Call<RSPPanelListResponse> call, @NonNull Response<RSPPanelListResponse> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body(), response);
                } else {
                    callback.onFailure(new Throwable("ER"), false);
                }
            }

            @Override
            public void onFailure(Call<RSPPanelListResponse> call, Throwable t) {
                callback.onFailure(t, false);
            }
        });
    }

    /**
     * Fetches the feed's project attributes as a raw string; a null body counts as failure, and
     * the string is handed to the callback unparsed.
     */
    public static void fetchActionBoxStatus(Context context, RSPPulseFeed pulseFeed, final PulseActionCallback callback) {
        PulseService pulseService = ServiceFactory.INSTANCE.createServiceForProduct(context, PulseService.class, 512);
        Call<String> projectAttr = pulseService.getProjectOtherAttr(
                String.valueOf(pulseFeed.getFeedKey()),
                RSPSession.getInstance().getDomainId(),
                RSPSession.getInstance().getAuthToken(),
                RSPSession.getInstance().getLangCode()
        );

        projectAttr.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String body = response.body();
                if (response.isSuccessful() && body != null) {
                    callback.onSuccess(body, response);
                } else {
                    callback.onFailure(new Throwable("ER"), false);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                callback.onFailure(t, false);
            }
        });
    }

    /**
     * Only new actionable feeds are sent to the server, with status R and historyFlag 1 added to a
     * new HashMap copied from the session params, so the added keys go to the copy.
     */
    public static void updateFeedRow(final Context context, final RSPPulseFeed feed, final PulseActionCallback callback) {
        if (feed.isNewActionable()) {
            PulseService pulseService = ServiceFactory.INSTANCE.createServiceForProduct(context, PulseService.class, 512);
            Map<String, String> map = new HashMap<>(SelneVioUtils.getSessionParams());
            map.put("feedKey", String.valueOf(feed.getFeedKey()));
            map.put("status", "R");
            map.put("historyFlag", "1");
            map.put("transactionKey", feed.getTransactionKey());
            Call<String> call = pulseService.updateFeedFields(map);
            // With a callback the update is asynchronous and any HTTP response, successful or not,
            // triggers the row refresh and onSuccess; without one, execute blocks the calling
            // thread and the row refreshes only when the body contains AppConstants.statusOk.
            if (callback != null) {
                call.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                        FeedRefreshHelper.getInstance().onRowAction(context, feed, "updateRow");
                        callback.onSuccess(response.body(), response);
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        callback.onFailure(t, false);
                    }
                });
            } else {
                try {
                    Response<String> response = call.execute();
                    if (response.isSuccessful()) {
                        String body = response.body();
                        if (!TextUtils.isEmpty(body) && body.contains(AppConstants.statusOk)) {
                            FeedRefreshHelper.getInstance().onRowAction(context, feed, "updateRow");
                        }
                    }
                } catch (Exception e) {
                    // Errors in the blocking path are only logged, so a caller without a callback
                    // gets no signal of failure.
                    RflxLoggerUtil.INSTANCE.logException(LOG_TAG, e);
                }
            }
        } else {
            // A feed that is not new actionable gets an immediate onSuccess with an empty string
            // and null Response, so submitActionBox's callback hears from this step before any
            // network result.
            if(callback != null) {
                callback.onSuccess("", null);
            }
        }
    }

    public static boolean hasActNowData(RSPPulseActionBoxResponse response) {
        return response != null && response.getRspActNowData() != null;
    }

    /**
     * fromActionBox is set to AppConstants.flagYes; String.valueOf turns a null formTraceId into
     * the text null, and a null feed gives feedKey -1 and an empty feedStatus.
     */
    public static void startResponderActivity(Context context, String formTraceId, String menuId, String txnCat, RSPPulseFeed pulseFeed) {
        Intent i = new Intent(context, ResponderActivity.class);
        i.putExtra("FORM_TRACE_ID", String.valueOf(formTraceId));
        i.putExtra("clusterChildId", "");
        i.putExtra("MENU_ID", menuId);
        i.putExtra("TXN_CAT", txnCat);
        i.putExtra("fromActionBox", AppConstants.flagYes);
        i.putExtra("feedKey", pulseFeed != null ? pulseFeed.getFeedKey() : "-1");
        i.putExtra("feedStatus", pulseFeed != null ? pulseFeed.getStatus() : "");
        context.startActivity(i);
    }

    /**
     * onSuccess receives different payloads per call: a String from the feed update or status
     * fetch, the action box or panel list body, or the List<String> from uploads; response is null
     * for uploads and for the skipped feed update.
     */
    public interface PulseActionCallback {
        void onSuccess(Object obj, Response response);

        void onFailure(Throwable throwable, boolean noInternet);
    }
}

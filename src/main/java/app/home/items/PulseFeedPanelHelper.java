/*
 * Binds one pulse feed row's status and panel area to an RSPPulseFeed and runs the network actions
 * its controls start. The constructor looks up the row's views and registers this object as their
 * click listener. bindView then picks one of three layouts: a claim layout, a panel layout with a
 * remote icon, or a status/acknowledge layout drawn by updateStatusView. Clicks go through
 * onClick, either to the acknowledge request or, once bindView has marked the panel active, to
 * showPanelMenu. From there executeService calls the feed service and dispatches on the returned
 * post action to a take-action screen, a survey, a row refresh, a snackbar or a web view.
 */
package app.home.items;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;

import app.solberio.FeedItemListener;
import app.pulse.action.PulseActionBox;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.snackbar.Snackbar;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.account.managers.models.usersession.RSPUserData;
import com.valmeza.android.components.activities.RflxActivity;
import com.valmeza.android.components.activities.TakeActionActivity;
import com.valmeza.android.components.activities.WebViewActivity;
import com.valmeza.android.components.api.FeedService;
import com.valmeza.android.components.api.PulseService;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.data.entities.RSPPulseFeed;
import com.valmeza.android.selnevio.model.pulse.RSPPulseFeedDetailsData;
import com.valmeza.android.selnevio.model.pulse.RSPPulseFeedDetailsResponse;
import com.valmeza.android.selnevio.model.pulse.pulsedetails.PanelDataModel;
import com.valmeza.android.selnevio.model.pulse.pulsedetails.StatusDataModel;
import com.valmeza.android.selnevio.network.ServiceFactory;
import com.valmeza.android.selnevio.project.dynamiceventpanel.DataServiceResponse;
import com.valmeza.android.selnevio.project.dynamiceventpanel.ExecuteData;
import com.valmeza.android.selnevio.project.dynamiceventpanel.ExecuteServiceResponse;
import com.valmeza.android.selnevio.project.dynamiceventpanel.KeyValuePair;
import com.valmeza.android.selnevio.project.dynamiceventpanel.PanelConfig;
import com.valmeza.android.selnevio.utils.GlideHeaderFactory;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.selnevio.utils.SurveyLauncher;
import com.valmeza.android.utils.dialogs.RSPProgressDialog;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.string.StringUtils;
import com.valmeza.android.utils.views.RSPTextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PulseFeedPanelHelper implements View.OnClickListener {

    private static final String TAG = "ConfigPanelHelper";

    /**
     * Context used for services, resources, Glide and starting activities; activity-only features
     * (progress dialog, startActivityForResult, snackbar) check for or cast to RflxActivity.
     */
    private Context mContext;
    /**
     * The feed this row shows; bindView reads it, and the acknowledge and panel requests read it
     * and change its acknowledge flag.
     */
    private RSPPulseFeed feed;
    private View statusView;
    private View statusViewText;
    private ImageView dropDownArrow;
    private RSPTextView panelText;
    private ImageView panelImageButton;
    private RSPTextView statusText;
    private ToggleButton acknowledgeToggle;
    private ImageView pulseStatusIcon;
    private View progressView;
    /**
     * Row disabled recursively while an inline-progress request runs, so the user cannot fire a
     * second action until the callback re-enables it.
     */
    private View feedRow;
    private View dynamicContainer;
    private View statusContainer;
    /**
     * Kept only for the data-service menu, so dismissMenu can close it from outside, for example
     * when the row is recycled or the screen goes away.
     */
    private PopupMenu popupMenu;
    /**
     * Receives onFeedClick when openFeedAction finds no button ids; if it is never set, that path
     * does nothing.
     */
    private FeedItemListener feedClickListener;
    /**
     * When true, requests show progressView on the row; when false, a blocking RSPProgressDialog
     * is shown, but only if the context is an RflxActivity.
     */
    private boolean inlineProgress;
    /**
     * Gate for panel clicks in onClick: it starts at -1 and bindView sets it to 1 only for an
     * owned, actionable, non-closed feed with a panel. Nothing resets it, so a later bindView that
     * dims the panel leaves clicks enabled.
     */
    private int activePanelIndex = -1;

    public PulseFeedPanelHelper(Context context, RSPPulseFeed rspPulseFeed, View rootView, boolean inlineProgressView) {
        // Any exception here, such as a view missing from the layout, stops the rest of the setup
        // and is only logged, leaving later fields null.
        try {
            mContext = context;
            feed = rspPulseFeed;
            inlineProgress = inlineProgressView;

            statusView = rootView.findViewById(R.id.statusView);
            statusViewText = rootView.findViewById(R.id.statusViewText);

            dropDownArrow = rootView.findViewById(R.id.dropDownArrow);
            pulseStatusIcon = rootView.findViewById(R.id.pulse_status_iv);
            panelImageButton = rootView.findViewById(R.id.panel_imageButton);
            statusText = rootView.findViewById(R.id.statusText);
            panelText = rootView.findViewById(R.id.panelText);
            progressView = rootView.findViewById(R.id.progressView);
            feedRow = rootView.findViewById(R.id.feedRow);
            dynamicContainer = rootView.findViewById(R.id.dynamicContainer);
            statusContainer = rootView.findViewById(R.id.statusContainer);
            acknowledgeToggle = rootView.findViewById(R.id.pulse_acknowledge_tb);
            // All clickable views share this listener; onClick tells the toggle apart by id and
            // treats every other view as a panel tap.
            acknowledgeToggle.setOnClickListener(this);
            statusView.setOnClickListener(this);

            // statusViewText is optional in the layout, unlike statusView and the toggle, which
            // are used without a null check.
            if (statusViewText != null) {
                statusViewText.setOnClickListener(this);
            }

            // In some of the cases, if feed is not showing actionable then need to disable selection/button.
            if (!feed.isActionable()) {
                // Dims controls to half opacity and disables them; bindView later overrides the
                // toggle's alpha separately with 0.2 or 1.0.
                dynamicContainer.setEnabled(false);
                statusContainer.setEnabled(false);
                panelImageButton.setEnabled(false);
                panelImageButton.setAlpha(0.5f);
                panelText.setAlpha(0.5f);
                dynamicContainer.setAlpha(0.5f);
                statusContainer.setAlpha(0.5f);
            } else {
                dynamicContainer.setEnabled(true);
                statusContainer.setEnabled(true);
                panelImageButton.setEnabled(true);
                panelImageButton.setAlpha(1f);
                panelText.setAlpha(1f);
                dynamicContainer.setAlpha(1f);
                statusContainer.setAlpha(1f);
            }

        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException(TAG, e);
        }
    }

    /**
     * Sends the acknowledge value to the pulse service and updates the local flag only after a
     * successful response. The status label was already switched in onClick before this call, and
     * it is not reverted on failure or on an unsuccessful response. onClick passes the feed key as
     * feedType and the transaction key as orgUnit; org level and user name come from RSPUserData.
     */
    private void acknowledgeFeed(final int acknowledge, final String feedType, final String orgUnit) {
        try {
            RSPUserData userData = RSPUserData.getInstance();

            ServiceFactory.INSTANCE.createServiceForProduct(mContext, PulseService.class, 512)
                    .updateFeed(String.valueOf(acknowledge), feedType, String.valueOf(userData.getUserInfo().getOrgLevel()), orgUnit, userData.getUserInfo().getUserName(), SelneVioUtils.getSessionParams()).enqueue(new Callback<String>() {

                @Override
                public void onResponse(Call<String> call, @NonNull Response<String> response) {
                    if (response.isSuccessful()) {
                        RflxLoggerUtil.INSTANCE.d("Acknowledge Feed", "OK");
                        // Keeps the model flag in sync, so a later bindView or updateStatusView
                        // shows the acknowledged state without a reload.
                        updateAcknowledgeState(acknowledge);
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    RflxLoggerUtil.INSTANCE.logException("Acknowledge Feed", t);
                }
            });
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException(TAG, e);
        }
    }

    /**
     * Runs on a panel tap and resolves the same panel as bindView, then dispatches on its
     * category. "D" opens the data-service menu, "RD" executes the action and opens the result in
     * a web view, and "S" or any other value executes it with a snackbar result.
     */
    private void showPanelMenu(final View menuAnchorView) {
        try {
            ArrayList<PanelConfig> panelConfigs = feed.getPanelConfigs();
            String defaultPanelId = "";
            // The first config whose default flag is "1" (case-insensitive) wins; if none matches,
            // defaultPanelId stays empty.
            for (PanelConfig panelConfig : panelConfigs) {
                if ("1".equalsIgnoreCase(panelConfig.getDefault())) {
                    defaultPanelId = panelConfig.getPanelId();
                    break;
                }
            }
            PanelDataModel panelDataModel = null;
            // With several panels, the one whose id equals the default id is chosen. For example,
            // configs {A:"0", B:"1"} and panels [A, B] give B. With exactly one panel it is used
            // whatever its id. With several panels and no match, the model stays null and the
            // switch below throws, which the catch logs, so the tap does nothing.
            if (feed.getAdditionalAttributes().getPanelData().size() > 1) {
                for (PanelDataModel model : feed.getAdditionalAttributes().getPanelData()) {
                    if (!TextUtils.isEmpty(defaultPanelId) && !TextUtils.isEmpty(model.getPanelId()) && defaultPanelId.equals(model.getPanelId())) {
                        panelDataModel = model;
                        break;
                    }
                }
            } else {
                panelDataModel = feed.getAdditionalAttributes().getPanelData().get(0);
            }

            switch (panelDataModel.getPanelCategory()) {
                case "D":
                    // Data Service Menu -
                    showDataServiceMenu(menuAnchorView, panelDataModel);
                    break;
                case "RD":
                    executePanelAction(panelDataModel, true);
                    break;
                case "S":
                default:
                    executePanelAction(panelDataModel, false);
                    break;
            }
        } catch (Exception ex) {
            RflxLoggerUtil.INSTANCE.logException(TAG, ex);

        }
    }

    /**
     * Shows the popup at once with a disabled loading entry, then fills it from the data service.
     * Each returned key/value pair becomes a menu item titled by its value. Any failure,
     * unsuccessful response or empty body dismisses the popup.
     */
    private void showDataServiceMenu(View menuAnchor, final PanelDataModel panelDataModel) {
        try {
            popupMenu = new PopupMenu(mContext, menuAnchor);
            // The list is captured by the click listener below; it maps a tapped title back to its
            // key, since menu items are added by title only.
            final ArrayList<KeyValuePair> dataList = new ArrayList<>();
            final Menu menu = popupMenu.getMenu();
            MenuItem pendingItem = menu.add(R.string.LOADING_TITLE);
            pendingItem.setEnabled(false);
            popupMenu.show();

            ServiceFactory.INSTANCE.createServiceForProduct(mContext, FeedService.class, 512).
                    executeDataService(RSPSession.getInstance().getAuthToken(), RSPSession.getInstance().getDomainId(), String.valueOf(feed.getFeedKey()), feed.getMessageType(), panelDataModel.getPanelId(), RSPSession.getInstance().getLangCode())
                    .enqueue(new Callback<DataServiceResponse>() {
                        @Override
                        public void onResponse(Call<DataServiceResponse> call, Response<DataServiceResponse> response) {
                            if (response.isSuccessful()) {
                                DataServiceResponse body = response.body();
                                if (body != null && body.getDataServiceData() != null) {
                                    final ArrayList<KeyValuePair> serviceResponse = body.getDataServiceData().getDataServiceData();
                                    if (serviceResponse != null) {
                                        dataList.addAll(serviceResponse);
                                        // Removes the loading entry before adding the real items,
                                        // so it never shows alongside them.
                                        menu.clear();
                                        for (KeyValuePair data : dataList) {
                                            menu.add(data.getValue());
                                        }
                                        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                            @Override
                                            public boolean onMenuItemClick(MenuItem item) {
                                                if (dataList.size() > 0) {

                                                    for (KeyValuePair data : dataList) {
                                                        // Items are matched by title, so if several pairs
                                                        // share a value, each one starts its own
                                                        // executeService call. Pairs keyed "ER" appear in
                                                        // the menu but do nothing when tapped.
                                                        if (data.getValue().equals(item.getTitle()) && !"ER".equals(data.getKey())) {
                                                            HashMap<String, String> queryMap = new HashMap<>();
                                                            queryMap.put("feedKey", String.valueOf(feed.getFeedKey()));
                                                            queryMap.put("msgType", feed.getMessageType());
                                                            queryMap.put("panelId", panelDataModel.getPanelId());
                                                            queryMap.put("btnDesc", data.getValue());
                                                            queryMap.put("btnKey", data.getKey());
                                                            // Menu actions always pass false, so their results
                                                            // show as a snackbar and never as a web view.
                                                            executeService(queryMap, feed, false);
                                                        }
                                                    }
                                                }
                                                return true;
                                            }
                                        });

                                    } else {
                                        popupMenu.dismiss();
                                        // With no data list, the service text is split on "|" and
                                        // the second part is toasted; for example, "E|No records"
                                        // shows "No records".
                                        SelneVioUtils.showToastMessage(mContext, body.getDataServiceData().getServiceResponse().split("\\|")[1]);
                                    }
                                } else {
                                    popupMenu.dismiss();
                                }
                            } else {
                                popupMenu.dismiss();
                            }
                        }

                        @Override
                        public void onFailure(Call<DataServiceResponse> call, Throwable t) {
                            popupMenu.dismiss();
                        }
                    });
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException(TAG, e);
        }
    }

    /**
     * Collects button ids from the feed's post action JSON array. For example,
     * [{"buttonId":"7"},{"label":"x"}] yields ["7"]; entries without buttonId are skipped, and
     * JSON that fails to parse is logged and gives an empty list. With ids, it fetches the feed
     * details and opens the take-action screen. Without ids, it hands the feed to the click
     * listener.
     */
    private void openFeedAction(RSPPulseFeed feed) {
        ArrayList<String> buttonIds = new ArrayList<>(0);
        if (feed != null && !TextUtils.isEmpty(feed.getPostActionData())) {
            String postActionData = feed.getPostActionData();
            try {
                JSONArray array = new JSONArray(postActionData);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject actionData = (JSONObject) array.get(i);
                    if (actionData.has("buttonId")) {
                        buttonIds.add(actionData.getString("buttonId"));
                    }
                }
            } catch (Exception e) {
                RflxLoggerUtil.INSTANCE.logException(TAG, e);
            }
        }
        if (!SelneVioUtils.isListEmpty(buttonIds)) {
            // The details request always uses this.feed's key, not the parameter's; the parameter
            // only supplies the button ids.
            ServiceFactory.INSTANCE.createServiceForProduct(mContext, PulseService.class, 512).retrieveFeedMsgDetails(String.valueOf(this.feed.getFeedKey()), RSPSession.getInstance().getUserId(), RSPSession.getInstance().getUnitId(), SelneVioUtils.getSessionParams()).enqueue(new Callback<RSPPulseFeedDetailsResponse>() {
                @Override
                public void onResponse(Call<RSPPulseFeedDetailsResponse> call, @NonNull Response<RSPPulseFeedDetailsResponse> response) {
                    RSPPulseFeedDetailsResponse rspPulseFeedDetailsResponse = response.body();
                    if (response.isSuccessful() && rspPulseFeedDetailsResponse != null) {
                        openTakeActionScreen(rspPulseFeedDetailsResponse.getPulseFeedDetailsData(), buttonIds);
                    } else {
                        RflxLoggerUtil.INSTANCE.d(TAG, "Responce is ");
                    }
                }

                @Override
                public void onFailure(Call<RSPPulseFeedDetailsResponse> call, Throwable t) {
                    if (!TextUtils.isEmpty(t.getMessage())) {
                        RflxLoggerUtil.INSTANCE.d(TAG, t.getMessage());
                    }
                }
            });
        } else {
            if (feedClickListener != null) {
                // A null parameter, such as a failed clone in executeService, falls back to this
                // helper's own feed.
                RSPPulseFeed passedFeed = feed == null ? this.feed : feed;
                feedClickListener.onFeedClick(0, passedFeed);
            }
        }
    }

    /**
     * Starts TakeActionActivity with the field feed, not the clone used to gather the ids,
     * together with the fetched details and the button id list. An empty list starts nothing.
     */
    private void openTakeActionScreen(RSPPulseFeedDetailsData feedDetailsData, ArrayList<String> buttonIds) {
        if (!SelneVioUtils.isListEmpty(buttonIds)) {
            Intent takeActionIntent = new Intent(mContext, TakeActionActivity.class);
            takeActionIntent.putExtra(mContext.getString(com.valmeza.android.utils.R.string.mwconfig_feed_details), feed);
            takeActionIntent.putExtra("feedDetailsData", feedDetailsData);
            takeActionIntent.putStringArrayListExtra("ButtonIdNameList", buttonIds);
            mContext.startActivity(takeActionIntent);
        }
    }

    /**
     * Runs a panel action that has no menu choice, so btnDesc and btnKey are sent empty.
     * isExternal makes executeService open the result in a web view instead of a snackbar.
     */
    private void executePanelAction(PanelDataModel panelDataModel, boolean isExternal) {
        try {
            HashMap<String, String> queryMap = new HashMap<>();
            queryMap.put("feedKey", String.valueOf(feed.getFeedKey()));
            queryMap.put("msgType", feed.getMessageType());
            queryMap.put("panelId", panelDataModel.getPanelId());
            queryMap.put("btnDesc", "");
            queryMap.put("btnKey", "");
            executeService(queryMap, feed, isExternal);
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException(TAG, e);
        }

    }


    /**
     * Casts the context to RflxActivity to find the content view; with any other context the cast
     * throws and the message is only logged. An empty or null message shows nothing. The text is
     * drawn bold in the positive snackbar color.
     */
    private void showSnackbar(String message) {
        try {
            if (!TextUtils.isEmpty(message)) {
                Snackbar snackbar = Snackbar.make(((RflxActivity) mContext).findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);
                int color = ContextCompat.getColor(mContext, com.valmeza.android.utils.R.color.snack_bar_positive_color);
                View snackbarView = snackbar.getView();
                TextView textView = snackbarView.findViewById(com.valmeza.android.utils.R.id.snackbar_text);
                textView.setTextColor(color);
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                snackbar.show();
            }

        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException(TAG, e);
        }
    }

    /**
     * Adds the session auth token, domain id and language to the caller's query map, mutating it,
     * then calls the feed service's execute endpoint. Progress is shown before the call and hidden
     * on failure and on every response. A successful response is then dispatched on its postAction
     * value.
     */
    private void executeService(HashMap<String, String> queryMap, final RSPPulseFeed feed, final boolean opeInWebView) {
        try {
            // Inline mode greys the row and shows its spinner; otherwise a dialog is shown only
            // for an RflxActivity context, matching the stop calls in each callback.
            if (inlineProgress) {
                progressView.setVisibility(View.VISIBLE);
                SelneVioUtils.setViewEnabledRecursive(feedRow, false);
            } else if (mContext instanceof RflxActivity) {
                RSPProgressDialog.INSTANCE.show(mContext);
            }
            queryMap.put("authToken", RSPSession.getInstance().getAuthToken());
            queryMap.put("domainId", RSPSession.getInstance().getDomainId());
            queryMap.put("langCode", RSPSession.getInstance().getLangCode());
            ServiceFactory.INSTANCE.createServiceForProduct(mContext, FeedService.class, 512).
                    executeServiceFields(queryMap).enqueue(new Callback<ExecuteServiceResponse>() {
                @Override
                public void onFailure(Call<ExecuteServiceResponse> call, Throwable t) {
                    if (inlineProgress) {
                        progressView.setVisibility(View.GONE);
                        SelneVioUtils.setViewEnabledRecursive(feedRow, true);
                    } else if (mContext instanceof RflxActivity) {
                        RSPProgressDialog.INSTANCE.stop(mContext);
                    }

                }

                @Override
                public void onResponse(@NonNull Call<ExecuteServiceResponse> call, @NonNull Response<ExecuteServiceResponse> response) {
                    if (response.isSuccessful()) {
                        ExecuteServiceResponse body = response.body();
                        // Progress is hidden before the body is checked, so a successful response
                        // with a null body or null service data just ends the request silently.
                        if (inlineProgress) {
                            progressView.setVisibility(View.GONE);
                            SelneVioUtils.setViewEnabledRecursive(feedRow, true);
                        } else if (mContext instanceof RflxActivity) {
                            RSPProgressDialog.INSTANCE.stop(mContext);
                        }
                        if (body != null && body.getmServiceData() != null) {
                            final ExecuteData executeData = body.getmServiceData().getExecuteData();
                            // "updatePanel" counts here only with non-empty action data; without
                            // it, it falls through to the updateRow branch below. actionType "RD"
                            // means a responder or survey target; any other type means a new post
                            // action list for openFeedAction.
                            if ("updatePanel".equals(body.getmServiceData().getPostAction()) &&
                                    body.getmServiceData().getExecuteData() != null &&
                                    !TextUtils.isEmpty(body.getmServiceData().getExecuteData().getActionData())) {
                                if (!TextUtils.isEmpty(executeData.getActionType()) && executeData.getActionType().equalsIgnoreCase("RD")) {
                                    if (!TextUtils.isEmpty(executeData.getActionData())) {
                                        // Reads the query string after "?". For example,
                                        // "x.jsp?modelId=5&formTraceId=9" gives modelId 5, which
                                        // opens the responder and skips the survey; without a
                                        // modelId, or without "?", the survey is opened with the
                                        // full action data.
                                        String[] actionData = executeData.getActionData().split("\\?");
                                        if (actionData.length >= 2) {
                                            String actionDataString = actionData[1];
                                            HashMap<String, String> data = SelneVioUtils.parseQueryString(actionDataString);
                                            if (data.containsKey("modelId")) {
                                                ((PulseActionBox) null).startResponderActivity(mContext, data.get("formTraceId"), data.get("modelId"), data.get("txnCategory"), feed);
                                                return;
                                            }
                                        }
                                    }
                                    SurveyLauncher.openSurvey(executeData.getActionData(),
                                            feed.getDecodedFeedTitle(), mContext, new SurveyLauncher.ActionCallback() {
                                        @Override
                                        public void onStart() {
                                            //no impl
                                        }

                                        @Override
                                        public void onFinish() {
                                            //no impl
                                        }
                                    });
                                } else {
                                    // Works on a copy so the row's own feed keeps its post action
                                    // data; only the copy carries the new action list.
                                    RSPPulseFeed rspPulseFeed = null;
                                    try {
                                        rspPulseFeed = (RSPPulseFeed) feed.clone();
                                        rspPulseFeed.setPostActionData(executeData.getActionData());
                                    } catch (CloneNotSupportedException e) {
                                        RflxLoggerUtil.INSTANCE.logException(TAG, e);
                                    } finally {
                                        // Runs in finally, so a failed clone still calls
                                        // openFeedAction, with null, which then falls back to
                                        // this.feed and the click listener.
                                        openFeedAction(rspPulseFeed);
                                    }
                                }
                            } else if ("removeRow".equals(body.getmServiceData().getPostAction()) ||
                                    "hideRow".equals(body.getmServiceData().getPostAction())) {
                                // Both removeRow and hideRow are reported to FeedRefreshHelper as
                                // "removeRow", and with the row's own feed rather than the
                                // callback parameter.
                                FeedRefreshHelper.getInstance().onRowAction(mContext, PulseFeedPanelHelper.this.feed, "removeRow");
                            } else if ("updateRow".equals(body.getmServiceData().getPostAction()) ||
                                    "updatePanel".equals(body.getmServiceData().getPostAction())) {
                                FeedRefreshHelper.getInstance().onRowAction(mContext, PulseFeedPanelHelper.this.feed, "updateRow");
                            } else {
                                // For any other or missing postAction, the message is shown as a
                                // snackbar, or, for external actions, the action data is loaded as
                                // a URL in WebViewActivity titled with the feed title. A null
                                // executeData shows nothing.
                                if (executeData != null && !opeInWebView) {
                                    showSnackbar(executeData.getMessage());
                                } else if (executeData != null && opeInWebView) {
                                    Intent webActivityIntent = new Intent(mContext, WebViewActivity.class);
                                    webActivityIntent.putExtra("Web_URL", executeData.getActionData());
                                    webActivityIntent.putExtra("TITLE", feed.getDecodedFeedTitle());
                                    if (mContext instanceof RflxActivity) {
                                        ((RflxActivity) mContext).startActivityForResult(webActivityIntent, 9999);
                                    } else {
                                        // A context that is not an activity needs
                                        // FLAG_ACTIVITY_NEW_TASK to start an activity;
                                        // RflxActivity contexts use startActivityForResult with
                                        // code 9999 instead.
                                        webActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        mContext.startActivity(webActivityIntent);
                                    }
                                }
                            }
                        }
                    } else {
                        if (inlineProgress) {
                            progressView.setVisibility(View.GONE);
                            SelneVioUtils.setViewEnabledRecursive(feedRow, true);
                        } else if (mContext instanceof RflxActivity) {
                            RSPProgressDialog.INSTANCE.stop(mContext);
                        }
                    }
                }
            });
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException(TAG, e);
        }
    }

    /**
     * Replaces the panel with the status layout. forceAcknowledge comes from bindView when panel
     * data exists but no panel matched. An empty or "-1" cluster id, or feed type "F", also leads
     * to the acknowledge toggle; every other feed gets a status icon and text.
     */
    private void updateStatusView(boolean forceAcknowledge) {
        try {
            dynamicContainer.setVisibility(View.GONE);
            panelText.setVisibility(View.GONE);
            statusContainer.setVisibility(View.VISIBLE);
            statusText.setVisibility(View.VISIBLE);

            if (forceAcknowledge || TextUtils.isEmpty(feed.getClusterId()) || "-1".equals(feed.getClusterId()) || "F".equals(feed.getFeedType())) {
                pulseStatusIcon.setVisibility(View.GONE);
                acknowledgeToggle.setVisibility(View.VISIBLE);
                // The toggle is checked for any non-zero flag, but the label reads ACKNOWLEDGED
                // only for exactly 1, so flag 2 shows a checked toggle labelled ACKNOWLEDGE.
                acknowledgeToggle.setChecked(feed.getAcknowledgeFlag() != 0);
                if (feed.getAcknowledgeFlag() == 1) {
                    statusText.setText(mContext.getString(com.valmeza.android.utils.R.string.ACKNOWLEDGED));
                } else {
                    statusText.setText(mContext.getString(com.valmeza.android.utils.R.string.ACKNOWLEDGE));
                }

                acknowledgeToggle.setAlpha(1f);
                // Future or closed feeds get a dimmed toggle here, but bindView sets the toggle's
                // alpha again afterwards by actionability, which replaces this value.
                if (feed.isFutureFeed() || SelneVioUtils.isClosedStatus(feed.getStatus())) {
                    acknowledgeToggle.setAlpha(0.4f);
                }
            } else {
                acknowledgeToggle.setVisibility(View.GONE);
                pulseStatusIcon.setVisibility(View.VISIBLE);
                if (feed.getAdditionalAttributes() != null && feed.getAdditionalAttributes().getStatusData() != null) {
                    final StatusDataModel model = feed.getAdditionalAttributes().getStatusData();
                    statusText.setText(model.getDisplayText());

                    // The image path is spliced in as a ready-made query string before the auth
                    // token; skipMemoryCache makes each bind fetch a fresh status image instead of
                    // reusing a cached bitmap.
                    String url = String.format("%sappView/dvcImgProvider.jsp?%s&authToken=%s", SelneVioUtils.getBaseUrl(mContext), model.getImgPath(), RSPSession.getInstance().getAuthToken());
                    RequestOptions options = new RequestOptions().skipMemoryCache(true);

                    // The bitmap is requested at the regular_image size for both width and height;
                    // a failed load shows the grey thumb instead of leaving the previous icon.
                    Glide.with(mContext).asBitmap().load(GlideHeaderFactory.buildGlideUrl(url, false)).apply(options).into(new SimpleTarget<Bitmap>((int) mContext.getResources().getDimension(com.valmeza.android.utils.R.dimen.regular_image), (int) mContext.getResources().getDimension(com.valmeza.android.utils.R.dimen.regular_image)) {
                        @Override
                        public void onLoadFailed(@Nullable Drawable e) {
                            super.onLoadFailed(e);
                            pulseStatusIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.thumb_grey));
                        }

                        @Override
                        public void onResourceReady(@NonNull final Bitmap resource, @Nullable Transition<? super Bitmap> e) {
                            pulseStatusIcon.setImageBitmap(resource);
                        }
                    });
                } else {
                    // Without server status data, the raw status string is the label and
                    // SelneVioUtils maps it to a local drawable.
                    statusText.setText(feed.getStatus());
                    pulseStatusIcon.setImageResource(SelneVioUtils.getStatusDrawable(feed.getStatus()));
                }
                pulseStatusIcon.setAlpha(1f);
                // The icon is dimmed for non-owners, future feeds and closed statuses; full
                // opacity is restored first, because recycled rows may keep the previous row's
                // alpha.
                if (!feed.isFeedOwner() || feed.isFutureFeed() || SelneVioUtils.isClosedStatus(feed.getStatus())) {
                    pulseStatusIcon.setAlpha(0.4f);
                }
            }
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException(TAG, e);
        }
    }

    /**
     * Only updates the in-memory flag; it is called from the acknowledge success callback and does
     * not redraw the toggle or label.
     */
    private void updateAcknowledgeState(int acknowledgeVal) {

        try {
            if (feed != null) {
                feed.setAcknowledgeFlag(acknowledgeVal);
            }
        } catch (Exception ex) {
            RflxLoggerUtil.INSTANCE.logException(TAG, ex);
        }
    }

    /**
     * Must run after construction and again whenever the feed is rebound, since it sets every
     * visibility that the constructor leaves untouched. A non-zero showClaim with user id "-1"
     * keeps the containers as laid out and hides only the toggle and icon. Otherwise the panel
     * layout is used when panel data exists, and updateStatusView is used when it does not.
     */
    public void bindView() {
        dropDownArrow.setVisibility(View.GONE);
        setStatusVisibility(View.VISIBLE);
        try {

            String userId = feed.getUserId();
            if (feed.getShowClaim() != 0 && "-1".equals(userId)) {
                acknowledgeToggle.setVisibility(View.GONE);
                pulseStatusIcon.setVisibility(View.GONE);
            } else {
                statusContainer.setVisibility(View.GONE);
                statusText.setVisibility(View.GONE);

                if (feed.getAdditionalAttributes() != null && feed.getAdditionalAttributes().getPanelData() != null) {
                    dynamicContainer.setVisibility(View.VISIBLE);
                    panelText.setVisibility(View.VISIBLE);
                    //  Code to get the correct panel for the current feed

                    ArrayList<PanelConfig> panelConfigs = feed.getPanelConfigs();
                    String defaultPanelId = "";
                    for (PanelConfig panelConfig : panelConfigs) {
                        if ("1".equalsIgnoreCase(panelConfig.getDefault())) {
                            defaultPanelId = panelConfig.getPanelId();
                            break;
                        }
                    }

                    PanelDataModel panelDataModel = null;
                    if (feed.getAdditionalAttributes().getPanelData().size() > 1) {
                        for (PanelDataModel model : feed.getAdditionalAttributes().getPanelData()) {
                            if (!TextUtils.isEmpty(defaultPanelId) && !TextUtils.isEmpty(model.getPanelId()) && defaultPanelId.equals(model.getPanelId())) {
                                panelDataModel = model;

                                break;
                            }
                        }
                    } else {
                        panelDataModel = feed.getAdditionalAttributes().getPanelData().get(0);
                    }

                    if (panelDataModel != null) {
                        panelText.setText(StringUtils.INSTANCE.htmlDecoded(panelDataModel.getDisplayText()));

                        // Only an owned, actionable, non-closed feed gets a full-opacity panel and
                        // activePanelIndex 1; that is the single place that enables panel taps in
                        // onClick.
                        if (!feed.isFeedOwner() || !feed.isActionable() || SelneVioUtils.isClosedStatus(feed.getStatus())) {
                            pulseStatusIcon.setAlpha(0.4f);
                            dynamicContainer.setAlpha(0.4f);
                        } else {
                            pulseStatusIcon.setAlpha(1f);
                            dynamicContainer.setAlpha(1f);
                            activePanelIndex = 1;
                        }

                        // The arrow hints that category "D" opens a menu, while other categories
                        // act immediately on tap.
                        if ("D".equals(panelDataModel.getPanelCategory())) {
                            dropDownArrow.setVisibility(View.VISIBLE);
                        } else {
                            dropDownArrow.setVisibility(View.GONE);
                        }
                        String url = String.format("%sappView/dvcImgProvider.jsp?%s&authToken=%s", SelneVioUtils.getBaseUrl(mContext),
                                panelDataModel.getImgPath(), RSPSession.getInstance().getAuthToken());

                        // Unlike the status icon, this load uses Glide's default caching.
                        Glide.with(mContext).asBitmap().load(GlideHeaderFactory.buildGlideUrl(url, false)).into(new SimpleTarget<Bitmap>((int) mContext.getResources().getDimension(com.valmeza.android.utils.R.dimen.regular_image), (int) mContext.getResources().getDimension(com.valmeza.android.utils.R.dimen.regular_image)) {
                            @Override
                            public void onLoadFailed(Drawable e) {
                                super.onLoadFailed(e);
                                panelImageButton.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.thumb_grey));
                            }

                            @Override
                            public void onResourceReady(@NonNull final Bitmap resource, Transition<? super Bitmap> e) {
                                panelImageButton.setImageBitmap(resource);
                            }
                        });
                    } else {
                        updateStatusView(true);
                    }
                } else {
                    updateStatusView(false);
                }

            }

            // Runs after whichever layout was chosen, so the toggle's enabled state and its alpha
            // (0.2 or 1.0) always follow actionability. This replaces the 0.4 alpha that
            // updateStatusView gives future or closed feeds.
            acknowledgeToggle.setEnabled(feed.isActionable());
            if (!feed.isActionable()) {
                acknowledgeToggle.setAlpha(0.2f);
            } else {
                acknowledgeToggle.setAlpha(1.0f);
            }


        } catch (Exception ex) {
            RflxLoggerUtil.INSTANCE.logException(TAG, ex);

        }
    }

    /**
     * Null-safe because some layouts have no statusView; bindView always makes it visible.
     */
    public void setStatusVisibility(int state) {
        if (statusView != null) {
            statusView.setVisibility(state);
        }
    }

    public void setFeedClickListener(FeedItemListener feedClickListener) {
        this.feedClickListener = feedClickListener;
    }

    /**
     * Safe to call before any menu was shown; it closes only the last data-service popup created.
     */
    public void dismissMenu() {
        if (popupMenu != null) {
            popupMenu.dismiss();
        }

    }

    @Override
    public void onClick(View v) {
        // The toggle has already flipped its checked state when this runs, so isChecked gives the
        // new value: 1 for checked, 0 for unchecked.
        if (v.getId() == acknowledgeToggle.getId()) {
            try {
                int acknowledgeVal = acknowledgeToggle.isChecked() ? 1 : 0;
                if (acknowledgeVal == 1) {
                    statusText.setText(mContext.getString(com.valmeza.android.utils.R.string.ACKNOWLEDGED));
                } else {
                    statusText.setText(mContext.getString(com.valmeza.android.utils.R.string.ACKNOWLEDGE));
                }
                acknowledgeFeed(acknowledgeVal, String.valueOf(feed.getFeedKey()), String.valueOf(feed.getTransactionKey()));
            } catch (Exception e) {
                RflxLoggerUtil.INSTANCE.logException(TAG, e);
            }
        } else if (activePanelIndex >= 0) {
            showPanelMenu(v);
        } else {
            RflxLoggerUtil.INSTANCE.e(TAG, "empty onclick in ConfigPanelHelper");
        }
    }

}

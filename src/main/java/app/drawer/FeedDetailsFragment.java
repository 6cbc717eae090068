/*
 * Shows one feed item in a tabbed pager with take-action, add-message and quick-action buttons,
 * and routes the user's choices to server calls or to other screens. onCreate reads the feed from
 * the "FEED" argument, collects button ids from its post-action JSON and starts loading the feed
 * details; onCreateView binds the buttons and the status panel; onActivityCreated loads the panel
 * list and builds the tabs, then installs the pager once the store-attribute request ends. The
 * buttonIds list is shared state: several paths fill it, and a non-empty list usually launches
 * TakeActionActivity at once. The quick-action menu merges panel entries with non-default panel
 * configs, and executePanel acts on whatever post-action the server returns.
 */
package app.drawer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.components.activities.AddMessageActivity;
import com.valmeza.android.components.activities.LandingActivity;
import com.valmeza.android.components.activities.RflxActivity;
import com.valmeza.android.components.activities.TakeActionActivity;
import com.valmeza.android.components.activities.WebViewActivity;
import com.valmeza.android.components.api.PulseService;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.data.entities.RSPPulseFeed;
import com.valmeza.android.selnevio.model.pulse.RSPPulseFeedDetailsData;
import com.valmeza.android.selnevio.model.pulse.RSPPulseFeedDetailsResponse;
import com.valmeza.android.selnevio.model.pulse.pannel.RSPPanelEntry;
import com.valmeza.android.selnevio.model.pulse.pannel.RSPPanelListResponse;
import com.valmeza.android.selnevio.model.pulse.pulsedetails.PanelDataModel;
import com.valmeza.android.selnevio.model.pulse.takeaction.RSPPulseActionBoxButton;
import com.valmeza.android.selnevio.model.pulse.takeaction.RSPPulseActionBoxButtonResponse;
import com.valmeza.android.selnevio.model.pulse.takeaction.RSPPulseActionBoxResponse;
import com.valmeza.android.selnevio.model.pulse.yourstore.StoreAttrModel;
import com.valmeza.android.selnevio.network.ServiceFactory;
import com.valmeza.android.selnevio.project.dynamiceventpanel.ExecuteData;
import com.valmeza.android.selnevio.project.dynamiceventpanel.ExecuteServiceResponse;
import com.valmeza.android.selnevio.project.dynamiceventpanel.PanelConfig;
import com.valmeza.android.selnevio.utils.AppConstants;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.selnevio.utils.SurveyLauncher;
import com.valmeza.android.utils.base.PagerFragment;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.viewpager.SectionsPagerAdapter;

import app.home.items.ActionHandler;
import app.home.items.FeedRefreshHelper;
import app.home.items.FeedUtils;
import app.home.items.PulseFeedPanelHelper;
import app.messaging.feed.MessagingFragment;
import app.mywork.permissions.MyWorkPermissionCache;
import app.solberio.FeedItemListener;
import app.pulse.action.PulseActionBox;
import app.store.attr.StoreAttrFragment;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the click listener for its own buttons, so onClick dispatches on the view id. Every
 * method after onCreate dereferences feed, and the inherited context is used for services, intents
 * and toasts.
 */
public class FeedDetailsFragment extends PagerFragment implements View.OnClickListener {

    /**
     * Passed as the tag to every logger call in this class.
     */
    public static final String logTag = "b";
    /**
     * Deserialized from the arguments in onCreate. Nearly every method dereferences it without a
     * null check.
     */
    private RSPPulseFeed feed;
    private SectionsPagerAdapter pagerAdapter;
    /**
     * Created only once per fragment instance, in onActivityCreated. The store-attribute tab may
     * be appended later from an async callback, just before setupPager runs.
     */
    private ArrayList<PagerFragment> tabFragments;
    /**
     * Cached panel list. When it is non-null, loadPanelDetails reuses it and skips the network
     * call. applyPanelList(null) clears it, so the next load fetches again; it survives recreation
     * through the saved instance state.
     */
    private RSPPanelListResponse panelListResponse;
    /**
     * Set only from a response whose status is exactly "OK". applyPanelList reads it to decide
     * whether the take-action button is enabled.
     */
    private RSPPulseActionBoxResponse actionBoxResponse;
    private Button takeActionButton, addMessageButton, quickActionButton;
    private PopupMenu popupMenu;

    private PulseFeedPanelHelper statusPanel;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Ids appended by collectButtonIds, or inserted at the front by handlePanelEntry.
     * startTakeActionActivity passes the list as "ButtonIdNameList". Callers clear it first when
     * they want only fresh ids.
     */
    private ArrayList<String> buttonIds = new ArrayList<>(0);

    ProgressBar progressBar;
    private ArrayList<StoreAttrModel> storeAttributes;
    /**
     * Filled asynchronously by loadFeedDetailsData, so it may still be null when
     * TakeActionActivity or ActionHandler receives it.
     */
    RSPPulseFeedDetailsData feedDetailsData;

    public FeedDetailsFragment() {
    }

    /**
     * The arguments must hold the serializable feed under "FEED", because onCreate uses it at once
     * through loadFeedDetailsData.
     */
    public static FeedDetailsFragment newInstance(Bundle arguments) {
        FeedDetailsFragment fragment = new FeedDetailsFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Must run after loadFeedFromArguments, because it reads feed flags. The take-action and
     * quick-action buttons keep their layout state here; later code only ever enables them and
     * never disables them.
     */
    private void bindViews(View view) {
        takeActionButton = view.findViewById(R.id.takeAction);
        takeActionButton.setOnClickListener(this);

        addMessageButton = view.findViewById(R.id.addMessage);

        // The add-message button appears only when the feed allows comments and the cached
        // permissions allow messaging. Otherwise it is GONE and takes no layout space.
        if (feed.isEnableComment() && MyWorkPermissionCache.getInstance().isMessaging()) {
            addMessageButton.setEnabled(true);
            addMessageButton.setAlpha(1f);
            addMessageButton.setOnClickListener(this);
            addMessageButton.setVisibility(View.VISIBLE);
        } else
            addMessageButton.setVisibility(View.GONE);

        quickActionButton = view.findViewById(R.id.quickAction);
        quickActionButton.setOnClickListener(this);
        tabLayout = view.findViewById(R.id.tabLayout);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        view.findViewById(R.id.feedRow);
        viewPager = view.findViewById(R.id.viewPager);
        progressBar = view.findViewById(R.id.loadProgressQuickAction);

    }

    /**
     * Caches the given response, null included, which clears the cache after a failure. The
     * take-action button is enabled only here, so its state depends on actionBoxResponse having
     * been set before this runs, for example restored from saved state. updateQuickActionState
     * then hides the progress bar.
     */
    private void applyPanelList(RSPPanelListResponse rspPanelListData) {
        this.panelListResponse = rspPanelListData;
        if (feed.isEnableAction() && PulseActionBox.hasActNowData(actionBoxResponse)) {
            takeActionButton.setAlpha(1f);
            takeActionButton.setEnabled(true);
        }

        if (panelListResponse != null && panelListResponse.getRspPanelListData() != null) ;

        updateQuickActionState();
    }

    /**
     * Parses the post-action data as a JSON array and appends each "buttonId" it finds. For
     * [{"buttonId":"a"},{"x":1}] it appends only "a". A non-object element or bad JSON is logged,
     * and ids added before the error stay in the list. The finally block nulls the data and writes
     * this feed back into the arguments under "FEED", so a recreated fragment does not collect the
     * same ids again. It also means the arguments now hold whichever feed was passed in, such as a
     * clone or a clicked item.
     */
    private void collectButtonIds(RSPPulseFeed feed) {
        if (!TextUtils.isEmpty(feed.getPostActionData())) {// need this object for Button ids
            String pstActionData = feed.getPostActionData();
            try {
                JSONArray array = new JSONArray(pstActionData);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject actionButtonObj = (JSONObject) array.get(i);
                    if (actionButtonObj.has("buttonId")) {
                        buttonIds.add(actionButtonObj.getString("buttonId"));
                    }
                }
            } catch (Exception e) {
                RflxLoggerUtil.INSTANCE.logException(logTag, e);
            } finally {
                feed.setPostActionData(null);
                getArguments().putSerializable("FEED", feed);
            }
        }
    }

    /**
     * Passes the feed, the feed details (possibly still null), the current buttonIds and an
     * optional panel entry. startTakeAction passes a null entry.
     */
    private void startTakeActionActivity(RSPPanelEntry rspPanelEntry) {
        Intent intent = new Intent(context, TakeActionActivity.class);
        intent.putExtra(getString(com.valmeza.android.utils.R.string.mwconfig_feed_details), feed);
        intent.putExtra("feedDetailsData", feedDetailsData);
        intent.putStringArrayListExtra("ButtonIdNameList", buttonIds);
        intent.putExtra("rspPanelEntry", rspPanelEntry);
        startActivity(intent);
    }

    /**
     * Asks the service to execute the given panel for this feed, then branches on the returned
     * postAction: "updatePanel" with action data, "removeRow" or "hideRow", "updateRow" or
     * "updatePanel" without action data, and anything else, null included.
     */
    private void executePanel(String panelId) {
        ServiceFactory.INSTANCE.createService(context, PulseService.class).executeService(String.valueOf(feed.getFeedKey()), feed.getMessageType()
                , panelId, SelneVioUtils.getSessionParams()).enqueue(new Callback<ExecuteServiceResponse>() {
            @Override
            public void onResponse(@NonNull Call<ExecuteServiceResponse> call, @NonNull Response<ExecuteServiceResponse> executeServiceResponse) {
                ExecuteServiceResponse executeServiceResponseData = executeServiceResponse.body();
                if (executeServiceResponseData != null && executeServiceResponseData.getmServiceData() != null) {
                    ExecuteData executeData = executeServiceResponseData.getmServiceData().getExecuteData();
                    // An "updatePanel" with non-empty action data either opens a responder or
                    // survey when the action type is "RD" (case-insensitive), or else treats the
                    // action data as post-action JSON carrying button ids.
                    if ("updatePanel".equals(executeServiceResponseData.getmServiceData().getPostAction())
                            && executeServiceResponseData.getmServiceData().getExecuteData() != null && !TextUtils.isEmpty(executeServiceResponseData.getmServiceData().getExecuteData().getActionData())) {
                        if (!TextUtils.isEmpty(executeData.getActionType()) && executeData.getActionType().equalsIgnoreCase("RD")) {
                            if (!TextUtils.isEmpty(executeData.getActionData())) {
                                // The regex escapes '?' so that it splits on the literal
                                // character. For "x?modelId=5&formTraceId=7&txnCategory=2",
                                // split[1] yields modelId "5", traceId "7" and categoryId "2".
                                // Only modelId has to be present; the other two may come back
                                // null.
                                String[] split = executeData.getActionData().split("\\?");
                                if (split.length >= 2) {
                                    HashMap<String, String> queryStringMap = SelneVioUtils.parseQueryString(split[1]);
                                    if (queryStringMap.containsKey("modelId")) {

                                        String traceId = queryStringMap.get("formTraceId");
                                        String modelId = queryStringMap.get("modelId");
                                        String categoryId = queryStringMap.get("txnCategory");

                                        PulseActionBox.startResponderActivity(context, traceId, modelId, categoryId, feed);
                                        return;
                                    }
                                }
                            }
                            // Reached when there is no query string or no modelId. The whole
                            // action data goes to the survey launcher, with empty callbacks.
                            SurveyLauncher.openSurvey(executeData.getActionData(), feed.getDecodedFeedTitle(), context, new SurveyLauncher.ActionCallback() {
                                @Override
                                public void onStart() {
                                }

                                @Override
                                public void onFinish() {
                                }


                            });
                        } else {
                            // Works on a clone so that the post-action data does not land on the
                            // feed field. Action data such as [{"buttonId":"b1"}] gives buttonIds
                            // ["b1"] and launches TakeActionActivity. The finally block reloads
                            // the feed details whether or not cloning worked.
                            try {
                                RSPPulseFeed clonedfeed = (RSPPulseFeed) feed.clone();
                                clonedfeed.setPostActionData(executeData.getActionData());
                                buttonIds.clear();
                                collectButtonIds(clonedfeed);
                                if (!SelneVioUtils.isListEmpty(buttonIds))
                                    startTakeAction();
                            } catch (CloneNotSupportedException e) {
                                RflxLoggerUtil.INSTANCE.logException(logTag, e);
                            } finally {
                                loadFeedDetailsData();
                            }
                        }
                    } else if ("removeRow".equals(executeServiceResponseData.getmServiceData().getPostAction())
                            || "hideRow".equals(executeServiceResponseData.getmServiceData().getPostAction()))
                        FeedRefreshHelper.getInstance().onRowAction(context, feed, "removeRow");

                    else if ("updateRow".equals(executeServiceResponseData.getmServiceData().getPostAction()) || "updatePanel".equals(executeServiceResponseData.getmServiceData().getPostAction()))
                        FeedRefreshHelper.getInstance().onRowAction(context, feed, "updateRow");
                    else {
                        // Any other postAction opens the action data as a URL in a web view with
                        // the feed title. The activity is started for result through the host
                        // activity, so context must be a RflxActivity.
                        if (executeData != null) {
                            Intent intent = new Intent(context, WebViewActivity.class);
                            intent.putExtra("Web_URL", executeData.getActionData());
                            intent.putExtra("TITLE", feed.getDecodedFeedTitle());
                            ((RflxActivity) context).startActivityForResult(intent, 9999);

                        }
                    }
                }
            }

            @Override
            public void onFailure(@Nullable Call<ExecuteServiceResponse> call, Throwable t) {
                // getString needs the fragment to be attached when the callback arrives.
                SelneVioUtils.showToastMessage(context, getString(R.string.ART_ERROR));
            }
        });
    }

    /**
     * Shows the spinner first. On the cached path it reapplies the stored list and launches take
     * action if ids are still pending. Otherwise the type of the callback object decides what is
     * stored.
     */
    private void loadPanelDetails() {
        showLoading();
        if (panelListResponse != null) {

            applyPanelList(panelListResponse);
            if (!SelneVioUtils.isListEmpty(buttonIds))
                startTakeAction();
            return;
        }

        PulseActionBox.submitActionBox(context, feed, new PulseActionBox.PulseActionCallback() {
            @Override
            public void onSuccess(Object t, Response r) {
                // A null result only refreshes the quick-action state, which also hides the
                // spinner.
                if (t != null) {
                    if (t instanceof RSPPanelListResponse) {
                        RflxLoggerUtil.INSTANCE.d(logTag, "Server resp of RSPPanelListResponse");
                        applyPanelList((RSPPanelListResponse) t);
                        if (!SelneVioUtils.isListEmpty(buttonIds))
                            startTakeAction();
                    } else if (t instanceof RSPPulseActionBoxResponse) {
                        // This branch only stores the box response. It does not call
                        // applyPanelList, so the take-action button is not re-evaluated here.
                        RSPPulseActionBoxResponse rspPulseActionBoxResponse = (RSPPulseActionBoxResponse) t;
                        if ("OK".equals(rspPulseActionBoxResponse.getStatus())) {
                            actionBoxResponse = rspPulseActionBoxResponse;
                        }
                    } else {
                        RflxLoggerUtil.INSTANCE.d(logTag, "Check server resp in fetchActionBoxPanelDetails");
                    }
                } else {
                    updateQuickActionState();
                }
            }

            @Override
            public void onFailure(Throwable errorBody, boolean isDeviceOffline) {
                RflxLoggerUtil.INSTANCE.logException(logTag, errorBody);

                // Clears the cached panel list so that the next load goes back to the server. Any
                // ids already collected still trigger take action.
                applyPanelList(null);
                if (!SelneVioUtils.isListEmpty(buttonIds))
                    startTakeAction();

                updateQuickActionState();
            }
        });
    }

    /**
     * Runs in onCreate, before any view exists. If "FEED" is missing, feed stays null and no ids
     * are collected.
     */
    private void loadFeedFromArguments() {
        feed = (RSPPulseFeed) getArguments().getSerializable("FEED");
        if (feed != null)
            collectButtonIds(feed);
    }

    /**
     * The product code passed to the factory is used as given. The result is stored only when the
     * response succeeds with a body; a failure is only logged, and nothing in the UI is refreshed.
     */
    private void loadFeedDetailsData() {
        PulseService pulseService = ServiceFactory.INSTANCE.createServiceForProduct(context, PulseService.class, 512);
        Call<RSPPulseFeedDetailsResponse> call = pulseService.retrieveFeedMsgDetails(String.valueOf(feed.getFeedKey()), RSPSession.getInstance().getUserId()
                , RSPSession.getInstance().getUnitId(), SelneVioUtils.getSessionParams());
        call.enqueue(new Callback<RSPPulseFeedDetailsResponse>() {
            @Override
            public void onResponse(Call<RSPPulseFeedDetailsResponse> call, Response<RSPPulseFeedDetailsResponse> response) {
                RSPPulseFeedDetailsResponse rspPulseFeedDetailsResponse = response.body();
                if (response.isSuccessful() && rspPulseFeedDetailsResponse != null) {
                    feedDetailsData = rspPulseFeedDetailsResponse.getPulseFeedDetailsData();
                }

            }

            @Override
            public void onFailure(Call<RSPPulseFeedDetailsResponse> call, Throwable t) {
                RflxLoggerUtil.INSTANCE.d(logTag, t.getMessage());
            }
        });
    }

    /**
     * Expects the callback object to be a JSON string. When "status" equals "OK" in any case
     * (optString gives "" if it is missing), the "response" value is parsed by Gson into
     * StoreAttrModel entries, and a non-empty list adds the store tab. setupPager runs after
     * success, after a parse error and after failure alike, so the pager is always installed once
     * this request ends.
     */
    private void loadStoreAttributes() {
        showProgressBar("");
        PulseActionBox.fetchActionBoxStatus(context, feed, new PulseActionBox.PulseActionCallback() {
            @Override
            public void onSuccess(Object t, Response r) {
                stopProgressBar();
                if (t != null) {
                    try {
                        JSONObject jsonObject = new JSONObject((String) t);
                        if (jsonObject.optString("status").equalsIgnoreCase("OK")) {
                            storeAttributes = SelneVioUtils.createGson().fromJson(jsonObject.getString("response"),
                                    new com.google.gson.reflect.TypeToken<ArrayList<StoreAttrModel>>() {
                                    }.getType());
                            if (!SelneVioUtils.isListEmpty(storeAttributes)) {
                                tabFragments.add(StoreAttrFragment.newInstance(getString(com.valmeza.android.utils.R.string.YOUR_STORE), storeAttributes));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                setupPager();
            }

            @Override
            public void onFailure(Throwable errorBody, boolean isDeviceOffline) {
                RflxLoggerUtil.INSTANCE.logException(logTag, errorBody);

                stopProgressBar();
                setupPager();
            }
        });
    }

    /**
     * Builds the quick-action items for feed owners only: server panel entries first, then the
     * feed's panel configs. Each item's list index later becomes its menu item id, so the order
     * matters. Any exception is logged and returns the items collected so far. For example, two
     * entries plus configs marked "1" and "0" give three items with ids 0 to 2.
     */
    private ArrayList<Object> collectMenuItems() {
        ArrayList<Object> items = new ArrayList<>(0);
        try {
            if (feed.isFeedOwner() && panelListResponse != null && panelListResponse.getRspPanelListData() != null &&
                    !SelneVioUtils.isListEmpty(panelListResponse.getRspPanelListData().getRspPanelLists())) {
                ArrayList<RSPPanelEntry> rspPanelLists = (ArrayList<RSPPanelEntry>) panelListResponse.getRspPanelListData().getRspPanelLists();
                if (rspPanelLists != null && rspPanelLists.size() > 0) {
                    items.addAll(rspPanelLists);
                }
            }
            if (feed.isFeedOwner() && feed.getPanelConfigs() != null) {
                ArrayList<PanelConfig> panelConfigs = feed.getPanelConfigs();
                if (!SelneVioUtils.isListEmpty(panelConfigs)) {
                    for (PanelConfig panelInfo : panelConfigs) {
                        // Configs whose default flag is "1" (case-insensitive) are left out of the
                        // menu.
                        if (!"1".equalsIgnoreCase(panelInfo.getDefault())) {
                            if (feed.getAdditionalAttributes() != null && feed.getAdditionalAttributes().getPanelData() != null) {
                                // Overrides the config's display text with the first panel data
                                // entry that has the same panel id. This changes the config object
                                // held by the feed, and the loop stops at the first match.
                                for (PanelDataModel panelData : feed.getAdditionalAttributes().getPanelData()) {
                                    if (panelData.getPanelId().equals(panelInfo.getPanelId())) {
                                        panelInfo.setDisplayText(panelData.getDisplayText());
                                        break;
                                    }
                                }
                            }
                            items.add(panelInfo);
                        }
                    }
                }
            }
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException(logTag, e);
        }
        return items;
    }

    /**
     * Shows an error toast instead of an empty menu. The menu item id is the item's position, so
     * the click handler maps back with items.get(itemId).
     */
    private void showPanelMenu() {
        final ArrayList<Object> items = collectMenuItems();

        if (SelneVioUtils.isListEmpty(items)) {
            SelneVioUtils.showToastMessage(context, getString(R.string.ART_ERROR));
            return;
        }

        popupMenu = new PopupMenu(context, quickActionButton);

        Menu menu = popupMenu.getMenu();
        MenuItem menuItem = null;
        for (int i = 0; i < items.size(); i++) {
            Object object = items.get(i);
            String title = null;
            if (object instanceof RSPPanelEntry) {
                RSPPanelEntry rspPanelEntry = (RSPPanelEntry) object;
                title = rspPanelEntry.getDisplayText();
                menuItem = menu.add(Menu.NONE, i, i, title);
            } else if (object instanceof PanelConfig) {
                PanelConfig panelConfig = (PanelConfig) object;
                title = panelConfig.getDisplayText();
                menuItem = menu.add(Menu.NONE, i, i, title);
            }

            if (menuItem != null) {
                // Items stay visible but are disabled when the feed does not allow actions. The
                // click handler checks the same flag again.
                menuItem.setEnabled(feed.isEnableAction());
            }
        }

        popupMenu.show();

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (feed.isEnableAction()) {
                    Object object = items.get(menuItem.getItemId());
                    if (object instanceof RSPPanelEntry) {
                        handlePanelEntry((RSPPanelEntry) object);
                    } else if (object instanceof PanelConfig) {
                        PanelConfig panelConfig = (PanelConfig) object;
                        executePanel(panelConfig.getPanelId());
                    }
                }
                return false;
            }
        });
    }

    /**
     * Called from async callbacks, so the isAdded check skips the setup when the fragment has
     * already left its activity. The tab fragments are hosted by the child fragment manager.
     */
    private void setupPager() {
        if (isAdded()) {
            pagerAdapter = new SectionsPagerAdapter(getChildFragmentManager(), null, tabFragments);
            viewPager.setAdapter(pagerAdapter);
            tabLayout.setupWithViewPager(viewPager);
        }
    }

    /**
     * Opens take action with whatever ids buttonIds currently holds and no panel entry.
     */
    private void startTakeAction() {
        startTakeActionActivity(null);
    }

    /**
     * Only the feed owner may act. Panel type "Q" reads button ids from the entry's service data,
     * then fetches buttons, shows a snackbar, or opens take action. Type "S" executes the panel
     * directly, and any other type does nothing.
     */
    public void handlePanelEntry(final RSPPanelEntry rspPanelEntry) {

        if (!feed.isFeedOwner()) {
            return;
        }

        if ("Q".equalsIgnoreCase(rspPanelEntry.getPanelType())) {
            String boxIdList = rspPanelEntry.getServiceData();
            try {
                JSONArray array = new JSONArray(boxIdList);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject actionButtonObj = array.getJSONObject(i);
                    String buttonId = actionButtonObj.getString("buttonId");
                    // Inserts at index i, so the new ids come before any existing ones in their
                    // own order. With ["x"] and service data [{"buttonId":"a"},{"buttonId":"b"}],
                    // the list becomes ["a","b","x"]. An element without "buttonId" throws, is
                    // logged, and ends the loop.
                    buttonIds.add(i, buttonId);
                }
            } catch (Exception e) {
                RflxLoggerUtil.INSTANCE.logException(logTag, e);
            }

            if (AppConstants.flagYes.equalsIgnoreCase(rspPanelEntry.getTakeAction())) {
                executeActionBoxButton(rspPanelEntry);
            } else if (TextUtils.isEmpty(rspPanelEntry.getBoxId())) {
                Snackbar snackbar = Snackbar
                        .make(getActivity().findViewById(android.R.id.content), getString(com.valmeza.android.utils.R.string.ACTION_INITIATED), Snackbar.LENGTH_LONG);
                snackbar.setCallback(new Snackbar.Callback() {
                    @Override
                    public void onDismissed(Snackbar snackbar, int event) {
                        super.onDismissed(snackbar, event);
                        executePanel(rspPanelEntry.getPanelId());
                    }

                    @Override
                    public void onShown(Snackbar snackbar) {
                        super.onShown(snackbar);
                    }
                });

                snackbar.show();
            } else startTakeAction();
        } else if ("S".equalsIgnoreCase(rspPanelEntry.getPanelType())) {
            executePanel(rspPanelEntry.getPanelId());
        }
    }

    /**
     * Lets ActionHandler try the button's mobile handler first; only when that returns false are
     * tracking params uploaded to the take-action endpoint. A success that is not an ArrayList
     * only stops the spinner.
     */
    public void submitActionBoxButton(RSPPulseActionBoxButton actionBoxButton, String actionToken) {
        ActionHandler actionHandler = new ActionHandler(feed, feedDetailsData, actionBoxButton, actionToken);
        if (!actionHandler.handleSimple(context, actionBoxButton.getMobileHandler(), false)) {
            HashMap<String, String> trackingParamsMap = new HashMap<>(0);
            FeedUtils.buildTrackingParams(trackingParamsMap, context, actionBoxButton, feed, actionToken);

            String endpoint = "service/actionBox/takeAction";
            PulseActionBox.uploadActionBox(endpoint, feed, trackingParamsMap, null, context,
                    new PulseActionBox.PulseActionCallback() {
                        @Override
                        public void onSuccess(Object t, Response r) {
                            stopProgressBar();
                            if (t instanceof ArrayList<?>) {// handling Survey response here

                                ArrayList<?> responseList = (ArrayList<?>) t;
                                // The list is read by position: 0 is the feed key, 1 the
                                // description, 2 a status string parsed as a boolean. For
                                // ["123","Done","false"] the status is false. For ["123"] the
                                // description is null and the status defaults to true.
                                String feedKey = responseList.get(0) instanceof String ? (String) responseList.get(0) : null;
                                String actDesc = responseList.size() >= 2 && responseList.get(1) != null &&
                                        responseList.get(1) instanceof String ? (String) responseList.get(1) : null;
                                boolean status = responseList.size() >= 3 && responseList.get(2) != null &&
                                        responseList.get(2) instanceof String ? Boolean.parseBoolean(((String) responseList.get(2))) : true;

                                SurveyLauncher.launchSurveyAction(feed, actDesc, feedKey, context, status, new SurveyLauncher.ActionCallback() {
                                    @Override
                                    public void onStart() {
                                        RflxLoggerUtil.INSTANCE.d(logTag, "showWebView");
                                        // Both callbacks finish the host activity unless it is
                                        // LandingActivity, so context must be an Activity here.
                                        if (!(context instanceof LandingActivity))
                                            ((Activity) context).finish();
                                    }

                                    @Override
                                    public void onFinish() {
                                        RflxLoggerUtil.INSTANCE.d(logTag, "onActionInitiated");
                                        if (context instanceof LandingActivity) {
                                        } else
                                            ((Activity) context).finish();
                                    }

                                });
                            }
                        }

                        @Override
                        public void onFailure(Throwable errorBody, boolean isDeviceOffline) {
                            stopProgressBar();
                            SelneVioUtils.showToastMessage(context, errorBody.getMessage());
                        }
                    });
        }
    }

    /**
     * Fetches the action box buttons with the "execute" command and the session data; the auth
     * token is sent under two keys. The first button whose id matches the entry's buttonId,
     * ignoring case, is submitted. No match, an empty list or an unsuccessful response opens take
     * action with the entry instead.
     */
    public void executeActionBoxButton(final RSPPanelEntry rspPanelEntry) {
        showProgressBar(getString(R.string.LOADING_TITLE));
        PulseService pulseService = ServiceFactory.INSTANCE.createServiceForProduct(context, PulseService.class, 512);
        String strCommand = "execute";
        HashMap<String, String> mapData = new HashMap<>(0);
        mapData.put("feedKey", String.valueOf(feed.getFeedKey()));
        mapData.put("msgType", feed.getMessageType());
        mapData.put("svcUserId", RSPSession.getInstance().getUserId());
        mapData.put("domainKey", SelneVioUtils.getDomainKey2(context));
        mapData.put("pulseAuthToken", RSPSession.getInstance().getAuthToken());
        mapData.put("authToken", RSPSession.getInstance().getAuthToken());
        mapData.put("langCode", RSPSession.getInstance().getLangCode());

        Call<RSPPulseActionBoxButtonResponse> getActionBoxButtons = pulseService.getButtons(strCommand, mapData);

        getActionBoxButtons.enqueue(new Callback<RSPPulseActionBoxButtonResponse>() {
            @Override
            public void onResponse(Call<RSPPulseActionBoxButtonResponse> call, @NonNull Response<RSPPulseActionBoxButtonResponse> response) {
                try {
                    RSPPulseActionBoxButtonResponse responseResult = response.body();
                    if (response.isSuccessful() && responseResult != null
                            && responseResult.getRspPulseActionBoxButtonData() != null) {
                        ArrayList<RSPPulseActionBoxButton> actionBoxButtonList = responseResult.getRspPulseActionBoxButtonData().getActionBoxButtonList();
                        if (!SelneVioUtils.isListEmpty(actionBoxButtonList)) {
                            for (RSPPulseActionBoxButton actionBoxButton : actionBoxButtonList) {
                                if (rspPanelEntry.getButtonId().equalsIgnoreCase(actionBoxButton.getBtnId())) {
                                    submitActionBoxButton(actionBoxButton, responseResult.getRspPulseActionBoxButtonData().getActionToken());
                                    stopProgressBar();
                                    return;
                                }
                            }
                        }
                    }

                    stopProgressBar();
                    startTakeActionActivity(rspPanelEntry);
                } catch (Exception e) {
                    RflxLoggerUtil.INSTANCE.logException(logTag, e);
                    stopProgressBar();
                    if (isAdded())
                        startTakeActionActivity(rspPanelEntry);
                }
            }

            @Override
            public void onFailure(@Nullable Call<RSPPulseActionBoxButtonResponse> call, Throwable t) {
                RflxLoggerUtil.INSTANCE.logException(logTag, t);
                stopProgressBar();
            }
        });
    }

    /**
     * Does nothing until bindViews has set progressBar. It can only enable the button: it needs
     * actions to be allowed and at least one menu item, and it never disables it.
     */
    public void updateQuickActionState() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
            if (feed.isEnableAction() && hasMenuItems()) {
                quickActionButton.setAlpha(1f);
                quickActionButton.setEnabled(true);
            }
        }
    }

    /**
     * Rebuilds the whole item list on each call, which also reapplies the display-text overrides.
     */
    boolean hasMenuItems() {
        return collectMenuItems().size() > 0;
    }

    /**
     * The null check allows calls made before the views are bound.
     */
    public void showLoading() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads the panel details every time. The tab list is built only on the first call, with
     * Details always first and Why, How, Messaging and History added in that order when their
     * conditions hold. The store tab comes last, once its request returns.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        loadPanelDetails();

        if (tabFragments == null) {
            tabFragments = new ArrayList<>();

            // Details tab
            tabFragments.add(PulseDetailsFragment.newInstance(getArguments(), getString(com.valmeza.android.utils.R.string.DETAILS), feed));

            // Why
            if (feed.hasWhyUrl())
                tabFragments.add(PulseWhyFragment.newInstance(getString(com.valmeza.android.utils.R.string.WHY), feed));

            // How
            if (feed.hasHowUrl())
                tabFragments.add(PulseHowFragment.newInstance(getString(com.valmeza.android.utils.R.string.HOW), feed));

            // Communication
            if (feed.isEnableComment() && !feed.isStatusEmpty() && MyWorkPermissionCache.getInstance().isMessaging())
                tabFragments.add(MessagingFragment.newInstanceWithTitle(getString(com.valmeza.android.utils.R.string.MESSAGING), feed));

            // History
            if (feed.hasThread())
                tabFragments.add(PulseHistoryFragment.newFeed(getString(com.valmeza.android.utils.R.string.HISTORY), feed));

            // The pager is installed from this request's callback, so no tabs show until it
            // completes.
            loadStoreAttributes();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.takeAction:
                // Clearing the list makes a manual tap open take action without ids collected
                // earlier from feed data or panels.
                buttonIds.clear();
                startTakeAction();
                break;
            case R.id.addMessage:
                // Tapping has no effect while the feed is locked.
                if (!feed.isLocked()) {
                    Intent intent = new Intent(context, AddMessageActivity.class);
                    intent.putExtra(getString(com.valmeza.android.utils.R.string.mwconfig_feed_details), feed);
                    startActivity(intent);
                }
                break;
            case R.id.quickAction:
                showPanelMenu();
                break;
            default:
                RflxLoggerUtil.INSTANCE.d(logTag, "AttachmentEventListener is not implemented");
        }
    }

    /**
     * The feed has to be loaded here, because loadFeedDetailsData and the later bindViews
     * dereference it.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadFeedFromArguments();
        loadFeedDetailsData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View detailsView = inflater.inflate(R.layout.fragment_feed_details_holder, container, false);
        View root = addIntoMainView(inflater, container, detailsView);
        bindViews(root);
        setHasOptionsMenu(true);


        View statusPanelView = root.findViewById(R.id.statusView);
        // The helper is given the feed and the root view. Its item clicks collect ids from the
        // clicked item and launch take action when any are found.
        statusPanel = new PulseFeedPanelHelper(context, feed, root, false);

        statusPanel.setFeedClickListener(new FeedItemListener() {
            @Override
            public void onFeedClick(int position, RSPPulseFeed item) {
                // Clicking a panel item replaces any earlier ids rather than adding to them.
                if (buttonIds != null)
                    buttonIds.clear();
                collectButtonIds(item);
                if (!SelneVioUtils.isListEmpty(buttonIds))
                    startTakeAction();
            }
        });

        statusPanel.bindView();

        // The status view is hidden when the feed's unit id equals "MASTER", ignoring case.
        statusPanelView.setVisibility("MASTER".equalsIgnoreCase(feed.getUnitId()) ? View.GONE : View.VISIBLE);

        return root;
    }

    /**
     * Dismisses the open popups so they do not stay on screen after the fragment leaves its
     * activity.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (popupMenu != null)
            popupMenu.dismiss();

        if (statusPanel != null)
            statusPanel.dismissMenu();
    }

    /**
     * Reads the same keys that onSaveInstanceState writes. Either value may come back null.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        panelListResponse = (RSPPanelListResponse) savedInstanceState.getSerializable("rspPanelListData");
        actionBoxResponse = (RSPPulseActionBoxResponse) savedInstanceState.getSerializable("rspPulseActionBoxData");
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Both cached responses may be null, and null is stored as is, which restores to an empty
     * cache.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("rspPanelListData", panelListResponse);
        outState.putSerializable("rspPulseActionBoxData", actionBoxResponse);
    }


}

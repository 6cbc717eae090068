/*
 * Runs the main tabbed landing screen. On creation it sets up the toolbar, drawer and home panel.
 * On a fresh start it first waits for the default filters to load. It then reads a permission list
 * from GlobalData, sorts it by menu level and builds one pager fragment for each recognised menu
 * id, skipping repeats, while storing each tab's index in the *_POSITION fields. Those positions
 * are the shared state that lets the badge observers, the tab handlers and updateBadgeView route
 * module counts to the right tab view. Broadcast-message events come in through an event-bus
 * subscriber and appear as a tooltip over the tab bar or as a toast, and the lifecycle callbacks
 * attach and detach the LiveData observers and keep the selected tab index.
 */
package com.valmeza.android.components.activities;

import app.calendar.CalendarFragment;
import app.selnevio.filter.loaders.DefaultFilterLoader;
import app.drawer.IncomingHolderFragment;
import app.home.items.HomeItemHolder;
import survey.viewmodel.TypeListViewModel;
import app.auth.login.AppSettings;
import app.auth.login.LoginManager;
import app.nav.messaging.MessagingNavFragment;
import app.navigation.NavigationHelper;
import app.refresh.RefreshManager;
import search.ui.result.SmartSearchFragment;
import app.mywork.permissions.MyWorkPermissionCache;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.github.florent37.viewtooltip.ViewTooltip;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.reflect.TypeToken;
import com.valmeza.android.account.managers.models.usersession.RSPPermissions;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.account.managers.presenters.AppModel;
import com.valmeza.android.account.managers.urls.UrlUtils;
import com.valmeza.android.account.managers.utils.SecuredSharedPreferences;
import com.valmeza.android.components.RSPApplication;
import com.valmeza.android.components.application.MWContext;
import com.valmeza.android.components.data.DataFactory;
import com.valmeza.android.selnevio.data.entities.BadgeCount;
import com.valmeza.android.selnevio.model.filter.RSPPulseFilter;
import com.valmeza.android.selnevio.network.SelneVioAdapterHelper;
import com.valmeza.android.selnevio.utils.DeviceRegistration;
import com.valmeza.android.selnevio.utils.DevicePrivacyManager;
import com.valmeza.android.selnevio.utils.FingerprintAuthenticator;
import com.valmeza.android.selnevio.utils.SessionManager;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.R;
import com.valmeza.android.utils.base.PagerFragment;
import com.valmeza.android.utils.dialogs.RSPProgressDialog;
import com.valmeza.android.utils.highlight.HighlightDescriptor;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.login.AppInitiator;
import com.valmeza.android.utils.models.WaiterEvent;
import com.valmeza.android.utils.network.RSPNetworkAdapter;
import com.valmeza.android.utils.storage.GlobalData;
import com.valmeza.android.utils.string.Hex;
import com.valmeza.android.utils.style.RSPColor;
import com.valmeza.android.utils.style.RSPStyle;
import com.valmeza.android.utils.threading.AsyncJob;
import com.valmeza.android.utils.threading.AsyncTask;
import com.valmeza.android.utils.threading.LoaderCallbacks;
import com.valmeza.android.utils.threading.LoaderError;
import com.valmeza.android.utils.viewpager.SectionsPagerAdapter;
import com.valmeza.android.utils.views.RSPTextView;

import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import okhttp3.CacheControl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Landing screen that acts as the tab listener for its own TabLayout, so tab changes come back to
 * onTabSelected, onTabUnselected and onTabReselected below.
 */
public class LandingActivity extends RflxActivity implements TabLayout.OnTabSelectedListener, View.OnClickListener {

    private static final String TAG = "LandingActivity";
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    /**
     * Tab indices are filled in by getFragmentForKey while fragments are built. A value of -1
     * means that module has no tab; updateBadgeView returns early for -1, and the tab handlers
     * never match it because real tab positions start at 0.
     */
    public int INCOMING_POSITION = -1, CALENDAR_POSITION = -1, MESSAGING_POSITION = -1, SMART_SEARCH_POSITION = -1;
    /**
     * Permission entries read from GlobalData and sorted by menu level in configureModules;
     * prepareFragments turns them into tabs in this order.
     */
    private ArrayList<RSPPermissions> tabSequence;
    /**
     * Index of the tab to show. It is set by setSelectionPosition while fragments are built and by
     * onTabSelected on every selection, and it is saved and restored across instance-state
     * changes.
     */
    private int tabPosition = 0;
    /**
     * Rebuilt only on a fresh start or when null, otherwise reused. onTabReselected indexes it
     * with the pager's current item, so its order must match the tab order.
     */
    private ArrayList<PagerFragment> fragments;
    public Intent ericaIntent = null;
    /**
     * True only when onCreate received no saved state. It gates the default-filter load, the badge
     * seeding and the device-registration check.
     */
    boolean isFirstTime = false;
    /**
     * Last broadcast-message text passed to showBM. onConfigurationChanged replays it, and it is
     * cleared to empty when the user closes or taps the tooltip.
     */
    String bmString = "";
    /**
     * Tooltip currently on screen. It is closed before a new one is shown and when a broadcast
     * count of zero arrives.
     */
    private ViewTooltip.TooltipView show;
    /**
     * Once the user dismisses the tooltip, later showBM calls use a toast instead of a tooltip for
     * the rest of this activity instance.
     */
    private boolean closed = false;
    private HomeItemHolder configHomePanelHelper;

    /**
     * Routes primary badge counts to tabs: module id 1 goes to the incoming tab and 2 to the
     * messaging tab, and other ids are ignored. A null or empty list does nothing.
     */
    private Observer<List<BadgeCount>> badgeCountObserver = new Observer<List<BadgeCount>>() {
        @Override
        public void onChanged(@Nullable List<BadgeCount> badgeCounts) {
            if (SelneVioUtils.isListEmpty(badgeCounts)) {
                return;
            }
            for (BadgeCount modBadgeCnt : badgeCounts) {
                if (modBadgeCnt.getModuleId() == 1) {
                    updateBadgeView(INCOMING_POSITION, modBadgeCnt.getCount());
                } else if (modBadgeCnt.getModuleId() == 2) {
                    updateBadgeView(MESSAGING_POSITION, modBadgeCnt.getCount());
                }
            }
        }
    };
    /**
     * Routes secondary badge counts for module ids 3 to 6 to drawer entries keyed by config
     * strings. The map is shared across the loop, so each update passes every entry gathered so
     * far. For example, counts [3→2, 6→1] make two calls: the first with the form key only, the
     * second with both keys. Nothing happens when the list is empty or there is no AppInitiator.
     */
    private Observer<List<BadgeCount>> observerForm = new Observer<List<BadgeCount>>() {
        @Override
        public void onChanged(@Nullable List<BadgeCount> badgeCounts) {
            if (SelneVioUtils.isListEmpty(badgeCounts) || getAppInitiator() == null) {
                return;
            }
            HashMap<String, Integer> badgeMap = new HashMap<>(1,1);
            for (BadgeCount count : badgeCounts) {
                switch (count.getModuleId()) {
                    case 3:
                        badgeMap.put(getString(com.valmeza.android.mywork1610.R.string.mwconfig_PERM_FORM), count.getCount());
                        getAppInitiator().updateBadgeView(badgeMap);
                        break;
                    case 4:
                        badgeMap.put(getString(com.valmeza.android.mywork1610.R.string.mwconfig_PERM_STORE_WALK), count.getCount());
                        getAppInitiator().updateBadgeView(badgeMap);
                        break;
                    case 5:
                        badgeMap.put(getString(com.valmeza.android.mywork1610.R.string.mwconfig_BROADCAST_SETUP), count.getCount());
                        getAppInitiator().updateBadgeView(badgeMap);
                        break;
                    case 6:
                        badgeMap.put(getString(R.string.mwconfig_PERM_OVERDUE), count.getCount());
                        getAppInitiator().updateBadgeView(badgeMap);
                        break;
                }
            }
        }
    };

    /**
     * On a fresh start, writes zero counts for the incoming and messaging modules the user holds,
     * so the stored values for those tabs begin at zero. It then observes the primary badge
     * LiveData on every start; any failure is only printed.
     */
    private void configureBadgeCounts(boolean isFirstTime) {
        if (isFirstTime) {
            List<BadgeCount> badgeCounts = new ArrayList<>();
            if (MyWorkPermissionCache.getInstance().isIncoming()) {
                badgeCounts.add(new BadgeCount(1, 0));
            }
            if (MyWorkPermissionCache.getInstance().isMessaging()) {
                badgeCounts.add(new BadgeCount(2, 0));
            }
            DataFactory.getInstance().getWalkDao().insertAll(badgeCounts);
        }
        try {
            // The observer is bound to this activity's lifecycle, and onDestroy also removes it
            // explicitly.
            ViewModelProviders.of(this).get(TypeListViewModel.class).loadPrimaryTypes().observe(this, badgeCountObserver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the tab UI in order: load and sort permissions, build fragments, bind them to the
     * pager, show the one-time action snackbar, start badge observation and stop the progress
     * dialog. Last, it launches any pending module, which on a fresh start waits for the
     * device-privacy check to call back.
     */
    private void configureModules() {
        tabSequence=GlobalData.getInstance().get("17", new TypeToken<ArrayList<RSPPermissions>>(){}.getType());
        if (!SelneVioUtils.isListEmpty(tabSequence)) {
            // Orders entries by menu level parsed as a float, ascending. For example, levels "10",
            // "2" and "1.5" sort as 1.5, 2, 10, a numeric rather than text order. If either level
            // fails to parse, the pair compares as equal.
            Collections.sort(tabSequence, new Comparator<RSPPermissions>() {
                @Override
                public int compare(RSPPermissions o1, RSPPermissions o2) {
                    try {
                        return Float.compare(Float.parseFloat(o1.getMenuLevel()),Float.parseFloat(o2.getMenuLevel()));
                    } catch (NumberFormatException e) {
                        return 0;
                    }
                }
            });
        }
        // On a restored instance that still holds fragments, the existing list is reused so the
        // tabs are not rebuilt.
        if (isFirstTime || fragments == null) {
            fragments = prepareFragments();
        }
        setTabs(fragments);
        Intent mIntent = this.getIntent();
        Bundle b = mIntent.getExtras();
        // The extra is removed before the snackbar is shown, so the same intent triggers the
        // message only once.
        if(b != null && b.containsKey("ActionInitiated")){
            mIntent.removeExtra("ActionInitiated");
            processActionInitiation();
        }
        configureBadgeCounts(isFirstTime);
        RSPProgressDialog.INSTANCE.stop(this);

        // The pending module code is read and removed at once, so it is acted on at most once.
        // When it is absent the value is -1, which initiateModule ignores.
        final int moduleUriInt = GlobalData.getInstance().getInt("160", -1);
        GlobalData.getInstance().remove("160");
        // On a fresh start the module launch waits for DevicePrivacyManager to finish its
        // registration check. On a restored instance it launches immediately.
        if (isFirstTime) {
            DevicePrivacyManager devicePrivacyManager = new DevicePrivacyManager(this);
            devicePrivacyManager.setCallback(new NavigationHelper.OnTaskCompletedListener() {

                @Override
                public void onTaskCompleted() {
                    initiateModule(moduleUriInt);
                }
            });
            devicePrivacyManager.checkDeviceRegistration();
        } else {
            initiateModule(moduleUriInt);
        }
    }

    /**
     * Runs the refresh jobs, the execution-level fetch, the priority-list request and device
     * unregistration off the main thread on the shared pool. It is called only from the
     * default-filter loader callbacks, so only on a fresh start and after configureModules.
     */
    private void exeLowPriorityProcess() {
        new AsyncJob<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                startRefreshJobs();
                LoginManager.fetchExecutionLevel(LandingActivity.this);
                dummyCalls(RSPSession.getInstance().getAuthToken());
                new DeviceRegistration(LandingActivity.this).unregisterDevice();
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Must run before configureModules, because setTabs and the badge code use mViewPager and
     * mTabLayout, which are assigned here.
     */
    private void initUI() {
        Toolbar mainToolbar = findViewById(com.valmeza.android.mywork1610.R.id.toolbar);

        // The drawer-based AppInitiator is kept in the inherited field rather than a local
        // variable.
        appInitiator = new AppInitiator(this)
                .initAppSwitchDrawer(findViewById(com.valmeza.android.mywork1610.R.id.drawer_layout),
                        findViewById(com.valmeza.android.mywork1610.R.id.nav_view),
                        MWContext.getInstance());

        mainToolbar.setContentInsetsAbsolute(0, 0);
        setSupportActionBar(mainToolbar, 0);
        mViewPager = findViewById(com.valmeza.android.mywork1610.R.id.viewPager);
        mTabLayout = findViewById(com.valmeza.android.mywork1610.R.id.tabs);
        // A zero-height indicator hides the underline; the selected tab is instead shown through
        // the icon and text alpha set in processTabSelection and onTabUnselected.
        mTabLayout.setSelectedTabIndicatorHeight(0);
        mTabLayout.setTabTextColors(ContextCompat.getColor(LandingActivity.this, com.valmeza.android.mywork1610.R.color.black), RSPStyle.INSTANCE.getColor(RSPColor.TAB_FOREGROUND_COLOR));

        configHomePanelHelper = new HomeItemHolder(this, findViewById(android.R.id.content));
        configHomePanelHelper.bind();

        // The home panel appears only after a unit or department change. Its icon shows for a unit
        // change, or for a department change when the unit category is not "S". For example, a
        // department change with category "S" shows the panel without the icon.
        if (RSPSession.getInstance().getUnitChanged() || RSPSession.getInstance().getDeptChanged()) {
            configHomePanelHelper.setContainerVisible(true);
            configHomePanelHelper.setIconVisible(
                    RSPSession.getInstance().getUnitChanged() ||
                    (RSPSession.getInstance().getDeptChanged() && !"S".equals(RSPSession.getInstance().getUnitCategory()))
            );
        }
    }

    /**
     * Launches a companion module from a numeric code: 3840 builds the intent from the forms model
     * and 4096 from the other model. Any other value, including the -1 default, does nothing.
     */
    private void initiateModule(int moduleUri) {
        switch (moduleUri) {
            default:
                break;
            case 3840:
            {
                AppInitiator appInitiator = new AppInitiator(LandingActivity.this);
                AppModel appModel = MWContext.getInstance().createFormsModel();
                Intent intent = appInitiator.buildModuleIntent(appModel);
                appInitiator.launchAppIfExist(intent, -1);
                break;
            }
            case 4096:
            {
                AppInitiator appInitiator = new AppInitiator(LandingActivity.this);
                AppModel appModel = MWContext.getInstance().createTeldaLioModel();
                Intent intent = appInitiator.buildModuleIntent(appModel);
                appInitiator.launchAppIfExist(intent, -1);
                break;
            }
        }
    }

    /**
     * Walks the sorted permissions and skips repeated menu ids, since Set.add returns false for a
     * duplicate. Each fragment gets the current list size as its position, so positions stay
     * contiguous when ids are unknown. For example, [incoming, unknown, calendar] gives incoming 0
     * and calendar 1.
     */
    private ArrayList<PagerFragment> prepareFragments() {
        ArrayList<PagerFragment> fragments = new ArrayList<>(0);
        Set<String> menuIds = new HashSet<>(0);
        if (!SelneVioUtils.isListEmpty(tabSequence)) {
            for (int i = 0; i < tabSequence.size(); i++) {
                RSPPermissions perm = tabSequence.get(i);
                if (menuIds.add(perm.getMenuId())) {
                    PagerFragment fragment = getFragmentForKey(perm, fragments.size());
                    if (fragment != null) {
                        fragments.add(fragment);
                    }
                }
            }
        }
        return fragments;
    }

    /**
     * Shows a long snackbar for an action started elsewhere, with bold text in the positive
     * colour.
     */
    private void processActionInitiation() {
        Snackbar snackBar = Snackbar.make(findViewById(android.R.id.content), getString(R.string.ACTION_INITIATED), Snackbar.LENGTH_LONG);
        int colorId = ContextCompat.getColor(this, R.color.snack_bar_positive_color);
        TextView textView = snackBar.getView().findViewById(R.id.snackbar_text);
        textView.setTextColor(colorId);
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        snackBar.show();
    }

    /**
     * Marks a tab as selected with full opacity and the foreground colour, and clears its badge
     * unless it is the messaging tab, which keeps its count. Any exception, such as a tab without
     * a custom view, is printed and ignored.
     */
    private void processTabSelection(TabLayout.Tab tab, boolean showColor) {
        try {
            ((ImageView)Objects.requireNonNull(tab.getCustomView()).findViewById(com.valmeza.android.mywork1610.R.id.tabIcon)).setColorFilter(RSPStyle.INSTANCE.getColor(RSPColor.TAB_FOREGROUND_COLOR), PorterDuff.Mode.SRC_IN);
            Objects.requireNonNull(tab.getCustomView()).findViewById(com.valmeza.android.mywork1610.R.id.tabIcon).setAlpha(1);
            ((TextView)tab.getCustomView().findViewById(com.valmeza.android.mywork1610.R.id.tabText)).setTextColor(RSPStyle.INSTANCE.getColor(RSPColor.TAB_FOREGROUND_COLOR));
            tab.getCustomView().findViewById(com.valmeza.android.mywork1610.R.id.tabText).setAlpha(1);
            if (tab.getPosition() != MESSAGING_POSITION) {
                updateBadgeView(tab.getPosition(), 0);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Chooses the start tab. If the intent has a permKey extra, only the matching key sets the
     * position, and the extra is then removed. After removal, later permissions fall into the
     * default branch, so a default-flagged tab built after the match takes over. Without permKey,
     * the last default-flagged permission built wins.
     */
    private void setSelectionPosition(String key, int pos, boolean defSel) {
        if (getIntent().hasExtra("permKey")) {
            if(key.equals(getIntent().getStringExtra("permKey"))){
                tabPosition = pos;
                getIntent().removeExtra("permKey");
            }
        } else if (defSel) {
            tabPosition = pos;
        }
    }

    /**
     * Binds the fragments to the pager and installs custom tab views from the adapter, then
     * selects tabPosition. The listener is added only after that, so the initial state is applied
     * by the direct onTabSelected call. With no tabs, getTabAt returns null, which onTabSelected
     * ignores.
     */
    private void setTabs(ArrayList<PagerFragment> fragments) {
        SectionsPagerAdapter pagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager(), fragments);
        // The offscreen limit equals the page count, so every tab's fragment stays alive while the
        // user switches tabs.
        mViewPager.setOffscreenPageLimit(fragments.size());
        mViewPager.setAdapter(pagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(pagerAdapter.getTabView(this, i));
            }
        }
        mViewPager.setCurrentItem(tabPosition, true);
        onTabSelected(mTabLayout.getTabAt(tabPosition));
        mTabLayout.addOnTabSelectedListener(this);
    }

    /**
     * Stores the text for replay, then shows it as a tooltip above the tab bar when intrusive
     * messages are enabled and the tab layout exists. Tapping the message opens the broadcast
     * list, and the close button only dismisses. The method falls back to a toast when the setting
     * is off, when the user already dismissed a tooltip, or when building the tooltip throws.
     */
    private void showBM(String messageFormated){
        try {
            this.bmString=messageFormated;
            if (AppSettings.getInstance().isIntrusiveMessageEnabled() && mTabLayout != null) {

                TabLayout target = mTabLayout;
                View customView = LayoutInflater.from(this).inflate(com.valmeza.android.mywork1610.R.layout.custom_tooltip_view, null);
                RSPTextView customMessageTV = customView.findViewById(com.valmeza.android.mywork1610.R.id.customMessage);
                customMessageTV.setText(messageFormated);

                LinearLayout messageView = customView.findViewById(com.valmeza.android.mywork1610.R.id.messageView);
                messageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closing here also sets closed and clears bmString, so neither a
                        // configuration change nor a later count brings the tooltip back.
                        if (show != null) {
                            show.close();
                            closed = true;
                            bmString = "";
                        }
                        Intent intent = new Intent(LandingActivity.this, BroadcastMessageListActivity.class);
                        startActivity(intent);
                    }
                });

                LinearLayout closeButton = customView.findViewById(com.valmeza.android.mywork1610.R.id.closeButton);
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (show != null) {
                            show.close();
                            closed = true;
                            bmString = "";
                        }
                    }
                });

                try {
                    // Any earlier tooltip is closed first, so repeated counts replace the tooltip
                    // instead of stacking.
                    if (show != null) {
                        show.close();
                    }
                    if (!closed) {
                        ViewTooltip tooltip = ViewTooltip.on(this, target);
                        // Auto-hide and click-to-hide are off, so the tooltip stays until the user
                        // acts or a zero count closes it.
                        tooltip.autoHide(false, 1000L);
                        tooltip.clickToHide(false);
                        tooltip.corner(30);
                        tooltip.arrowWidth(0);
                        tooltip.arrowHeight(0);
                        tooltip.customView(customView);
                        tooltip.textColor(RSPStyle.INSTANCE.getColor(RSPColor.BLACK));
                        tooltip.color(ContextCompat.getColor(this, com.valmeza.android.mywork1610.R.color.gray));
                        tooltip.align(ViewTooltip.ALIGN.CENTER);
                        tooltip.setTextGravity(Gravity.CENTER);
                        tooltip.position(ViewTooltip.Position.TOP);
                        tooltip.withShadow(true);
                        show = tooltip.show();
                        // Returning here skips the fallback toast at the end of the method.
                        return;
                    } else {
                        Toast toast = Toast.makeText(RSPApplication.getAppContext(), messageFormated, Toast.LENGTH_SHORT);
                        toast.show();
                        return;
                    }
                } catch (Exception e) {
                    RflxLoggerUtil.INSTANCE.logException(TAG, e);
                }
            }
            Toast toast = Toast.makeText(RSPApplication.getAppContext(), messageFormated, Toast.LENGTH_SHORT);
            toast.show();
        } catch(Exception e) {
            RflxLoggerUtil.INSTANCE.logException(TAG, e);
        }
    }

    private void startRefreshJobs() {
        RefreshManager.getInstance().refreshAll();
    }

    /**
     * Removes the primary badge observer registered in configureBadgeCounts; errors are only
     * printed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            ViewModelProviders.of(this).get(TypeListViewModel.class).loadPrimaryTypes().removeObservers(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The secondary badge observer is attached on each resume and removed in onStop, so drawer
     * badges update only while the activity is between those callbacks.
     */
    @Override
    protected void onResume() {
        super.onResume();

        try {
            ViewModelProviders.of(this).get(TypeListViewModel.class).loadSecondaryTypes().observe(this, observerForm);
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException(TAG, e);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            ViewModelProviders.of(this).get(TypeListViewModel.class).loadSecondaryTypes().removeObservers(this);
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException(TAG, e);
        }
    }

    /**
     * Builds an explicit start-service intent for an external voice service. Its settings are a
     * JSON string to which the session user name and a fixed group are added. Any failure,
     * including a rejected startService, is logged.
     */
    public void configureErica() {
        try {
            ericaIntent = new Intent("beta.com.zebra.erica.server.START_SERVICE");
            ericaIntent.setPackage("beta.com.zebra");
            ericaIntent.putExtra("LauncherAppPackageName", "com.valmeza.android.selnevio");
            String username = RSPSession.getInstance().getUserName();
            JSONObject voiceSettingJson = new JSONObject("{\"IsMinimumGUI\": true, \"ServerURL\": \"http://203.0.113.10:3001\", \"HttpClientAccept\": \"application/json\", \"VoiceTriger\" : \"TrulyHandsfreeSDK\" }");
            voiceSettingJson.put("UserName", username);
            voiceSettingJson.put("UserGroup", "Retail");
            ericaIntent.putExtra("Setting", voiceSettingJson.toString());

            startService(ericaIntent);
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException(TAG, e);
        }
    }

    /**
     * Sends an empty form-encoded POST to the priority-list endpoint on a pool thread. The
     * endpoint is built from URL code 768, and the request carries the auth token in two headers,
     * a Referer from URL code 512 and no-cache control. If the base URL is empty, nothing is sent.
     */
    public void dummyCalls(final String authToken) {
        String prorityUrlLocal = new UrlUtils(getApplicationContext()).getUrl(768);
        if (!TextUtils.isEmpty(prorityUrlLocal)) {
            AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    String prorityUrl = new UrlUtils(getApplicationContext()).getUrl(768) + "restAPI/prioritylist";
                    Response response = null;
                    try {
                        URL url = new URL(prorityUrl);

                        Request.Builder builder = new Request.Builder();
                        builder.url(url);
                        RequestBody body = RequestBody.create(MediaType
                                .parse("application/x-www-form-urlencoded"), "");
                        builder.post(body);

                        builder.header("Referer", new UrlUtils(getApplicationContext()).getUrl(512, false));
                        builder.header("authToken", authToken);
                        builder.header("X-valmeza-csrf-token-X", authToken);
                        builder.header("X-valmeza-originating-platform", "mobile-app-android");

                        CacheControl.Builder cacheControl = new CacheControl.Builder();
                        cacheControl.noCache();
                        builder.cacheControl(cacheControl.build());
                        Request request = builder.build();
                        RSPNetworkAdapter networkAdapter = RSPNetworkAdapter.INSTANCE;
                        // Uses the shared network client built for this app context and blocks
                        // this pool thread until the call completes.
                        response = networkAdapter.getNetworkClient(getApplicationContext(), new SelneVioAdapterHelper(getApplicationContext(), "")).newCall(request).execute();
                        String setCookie = response.headers().get("Set-Cookie");

                        if (!TextUtils.isEmpty(setCookie)) {
                            response.networkResponse();
                        }
                    } catch (Exception e) {
                        RflxLoggerUtil.INSTANCE.logException(TAG, e);
                    } finally {
                        // Closing the body releases the connection even when the request or header
                        // read threw.
                        if (response != null && response.body() != null) {
                            try {
                                response.body().close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                }
            });
        }
    }

    /**
     * Saves the current tab so a recreated activity opens on the same tab.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("tabPosition", tabPosition);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        tabPosition = savedInstanceState.getInt("tabPosition", tabPosition);
        mViewPager.setCurrentItem(tabPosition, false);
    }

    /**
     * Maps a menu id to its fragment by comparing it with the config strings, records the tab
     * index in the matching position field and checks whether it is the start tab. Unknown ids
     * return null, and prepareFragments drops them without using up a position.
     */
    public PagerFragment getFragmentForKey(RSPPermissions permission, int position) {
        String menuId = permission.getMenuId();
        String menuName = permission.getMenuName();
        if (getString(R.string.mwconfig_PERM_INCOMING).equals(menuId)) {
            INCOMING_POSITION = position;
            setSelectionPosition(menuId,position,permission.isDefaultMenu());
            return IncomingHolderFragment.newInstance(menuId, menuName, com.valmeza.android.mywork1610.R.drawable.tab_selector_incoming);
        } else if (getString(R.string.mwconfig_PERM_CALENDAR).equals(menuId)) {
            CALENDAR_POSITION = position;
            setSelectionPosition(menuId,position,permission.isDefaultMenu());
            return CalendarFragment.newInstance(menuName, com.valmeza.android.mywork1610.R.drawable.tab_selector_calendar);
        } else if (getString(R.string.mwconfig_PERM_MESSAGING).equals(menuId)) {
            MESSAGING_POSITION = position;
            setSelectionPosition(menuId,position,permission.isDefaultMenu());
            return MessagingNavFragment.newInstance(menuName, com.valmeza.android.mywork1610.R.drawable.tab_selector_messaging);
        } else if (getString(R.string.mwconfig_PERM_SMART_SEARCH).equals(menuId)) {
            SMART_SEARCH_POSITION = position;
            setSelectionPosition(menuId,position,permission.isDefaultMenu());
            return SmartSearchFragment.newInstance(menuName, com.valmeza.android.mywork1610.R.drawable.tab_selector_search);
        }

        return null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Request 111 with result 112 restarts this activity with a SUCCESS extra. Request 110 with
     * result 112 runs the back-press logout flow. All other combinations are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 111:
                if (resultCode == 112) {
                    Intent intent = new Intent(this, LandingActivity.class);
                    intent.putExtra("SUCCESS",true);
                    finish();
                    startActivity(intent);
                }
                break;
            case 110:
                if(resultCode == 112){
                    onBackPressed();
                }
        }
    }

    @Override
    @Nullable
    public void onBackPressed() {
        displayLogoutDialog();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Re-shows any pending broadcast message so the tooltip is rebuilt against the new layout.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
       if(!TextUtils.isEmpty(bmString)){
           showBM(bmString);
       }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Records the creation time in GlobalData, starts the session, builds the UI and may offer
     * fingerprint login, then builds the tabs. A fresh start resets filters and waits for the
     * default-filter load; a restored one configures the tabs at once. Finally it handles at most
     * one pending launch key, checking 163, then 162, then 167, and removes the key it handled.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GlobalData.getInstance().setLong("52", System.currentTimeMillis());
        setContentView(com.valmeza.android.mywork1610.R.layout.activity_landing2);

        try {
            SessionManager sessionManager = new SessionManager(this);
            sessionManager.initSession(savedInstanceState);
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException(TAG, e);
        }

        // Saved state is null only when the activity starts fresh, not when the system recreates
        // it.
        isFirstTime = savedInstanceState == null;
        initUI();
        // The fingerprint offer runs only on API 23 and later. It also needs touch ID enabled in
        // app settings and fingerprint login not yet enabled in the secure preferences, whose file
        // and key names are hex-encoded config strings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            boolean isFpEnabled = SecuredSharedPreferences.Companion.getPrefs(this, Hex.toHex(getString(R.string.mwconfig_fpPreferences)))
                    .getBoolean(Hex.toHex(getString(R.string.mwconfig_fp_enabled)), false);

            if (AppSettings.getInstance().isTouchIdEnabled() && !isFpEnabled) {
                FingerprintAuthenticator fpAuthenticator = new FingerprintAuthenticator(this);
                fpAuthenticator.checkFingerprintAvailable();
            }
        }

        if (isFirstTime) { // Reseting all Filters
            RSPPulseFilter.resetAllFilter();
            AppSettings.getInstance().applyDefaultSorts();
            // The progress dialog started here is stopped at the end of configureModules.
            RSPProgressDialog.INSTANCE.show(this, String.format("%s %s", getString(R.string.INITIALIZING), getString(R.string.FILTER)));
            // One-time initialization
            DefaultFilterLoader defaultFilterLoader = new DefaultFilterLoader(this, new LoaderCallbacks<String>() {
                @Override
                public void onFail(LoaderError error) {
                    configureModules();
                    exeLowPriorityProcess();
                }

                @Override
                public void onSuccess(String data) {
                    configureModules();
                    exeLowPriorityProcess();
                }
            });
            defaultFilterLoader.load();
        } else {
            configureModules();
        }

        if (GlobalData.getInstance().containsKey("163")) {
            String accessKey = GlobalData.getInstance().getString("163");
            Intent intentError = new Intent(this, ResponderActivity.class);
            intentError.putExtra("FORM_ACCESS_KEY", accessKey);
            intentError.putExtra("EXT_PARAM_WALK", "");
            intentError.putExtra("permitType", "C");
            intentError.putExtra("scheduleType", "A,SA");
            startActivity(intentError);
            GlobalData.getInstance().remove("163");
        } else if(GlobalData.getInstance().containsKey("162")) {
            String accessKey = GlobalData.getInstance().getString("162");
            Intent intentError = new Intent(this, ResponderActivity.class);
            intentError.putExtra("FOR_FORMS", true);
            intentError.putExtra("EXT_PARAM_FORM", "");
            intentError.putExtra("FORM_ACCESS_KEY", accessKey);
            startActivity(intentError);
            GlobalData.getInstance().remove("162");
        } else if(GlobalData.getInstance().containsKey("167")) {
            String moduleName = GlobalData.getInstance().getString("167");
            String title = "";
            String moduleId = "";
            // Picks the report by substring. An unmatched name leaves the title and id empty, and
            // the report then opens with forSwa false.
            if(moduleName.contains("showTaskReports")){
                title = getString(R.string.RTM_REPORTS);
                moduleId = "RTM";
            } else if(moduleName.contains("showWalkReports")){
                title = getString(R.string.SWA_REPORTS);
                moduleId = "SWA";
            } else if(moduleName.contains("showFormReports")){
                title = getString(R.string.FORMS_REPORTS);
                moduleId = "Forms";
            }
            // forSwa is true for SWA and Forms reports and false for RTM or an unmatched name.
            showMobilityReport("SWA".equalsIgnoreCase(moduleId) || "Forms".equalsIgnoreCase(moduleId), moduleId, title);
            GlobalData.getInstance().remove("167");
        }
    }

    void showMobilityReport(Boolean forSwa, String moduleName, String title){

        Intent intent = new Intent(LandingActivity.this, MobilityReportActivity.class);
        intent.putExtra("forSwaReport", forSwa);
        intent.putExtra("TITLE", title);
        intent.putExtra("MODULE_ID", moduleName);
        startActivity(intent);
    }

    /**
     * Shows a count on a tab's badge. Position -1 is ignored, a count of zero or less hides the
     * badge, and a positive count shows it as text, so 7 shows "7". An out-of-range position or
     * missing view is logged.
     */
    public void updateBadgeView(int position, int count) {
        if (position == -1) {
            return;
        }
        try {
            if (Objects.requireNonNull(mTabLayout.getTabAt(position)).getCustomView() != null) {
                TextView badgeView = Objects.requireNonNull(Objects.requireNonNull(mTabLayout.getTabAt(position)).getCustomView()).findViewById(com.valmeza.android.mywork1610.R.id.badgeView);
                if (count <= 0) {
                    badgeView.setVisibility(View.GONE);
                } else {
                    badgeView.setText(String.valueOf(count));
                    badgeView.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException(TAG, e);
        }
    }

    /**
     * Re-highlights the tab and notifies the current fragment. This relies on the fragments list
     * matching the pager order.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        try {
            processTabSelection(tab, true);
            fragments.get(mViewPager.getCurrentItem()).onPageReselect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dims a tab that loses selection to 0.8 alpha but keeps the same colour filter.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        if (tab != null) {
            try {
                ((ImageView)Objects.requireNonNull(tab.getCustomView()).findViewById(com.valmeza.android.mywork1610.R.id.tabIcon)).setColorFilter(RSPStyle.INSTANCE.getColor(RSPColor.TAB_FOREGROUND_COLOR), PorterDuff.Mode.SRC_IN);
                Objects.requireNonNull(tab.getCustomView()).findViewById(com.valmeza.android.mywork1610.R.id.tabIcon).setAlpha(0.8f);
                ((TextView)tab.getCustomView().findViewById(com.valmeza.android.mywork1610.R.id.tabText)).setTextColor(RSPStyle.INSTANCE.getColor(RSPColor.TAB_FOREGROUND_COLOR));
                tab.getCustomView().findViewById(com.valmeza.android.mywork1610.R.id.tabText).setAlpha(0.8f);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Keeps the tab, the pager and tabPosition in step, and highlights the tab. Selecting the
     * incoming tab writes a zero count for module 1. The highlight key is set to 1 for search, 2
     * for messaging and 0 for any other tab.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (tab != null) {
            super.invalidateOptionsMenu();
            // setTabs calls this method directly, so the tab may not be selected yet; selecting it
            // keeps the TabLayout state consistent.
            if (!tab.isSelected()) {
                tab.select();
            }
            tabPosition = tab.getPosition();
            mViewPager.setCurrentItem(tab.getPosition());
            processTabSelection(tab, false);
            if (tab.getPosition() == INCOMING_POSITION) {
                DataFactory.getInstance().getWalkDao().insert(new BadgeCount(1,0));
            }
            if(tab.getPosition() == SMART_SEARCH_POSITION) {
                HighlightDescriptor.INSTANCE.setAppliedKey(1);
            }  else if(tab.getPosition() == MESSAGING_POSITION) {
                HighlightDescriptor.INSTANCE.setAppliedKey(2);
            } else {
                HighlightDescriptor.INSTANCE.setAppliedKey(0);
            }
        }
    }

    /**
     * The event bus delivers on a background thread, so the work is posted to the main looper
     * before it touches views or shows toasts.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onWaiterEvent(final WaiterEvent event) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = event.getBundle();
                // A new-message flag that arrives while a visible, undismissed tooltip is showing
                // also triggers a short toast.
                if (bundle.containsKey("newBM") && bundle.containsKey("newBroadcastMessage") && bundle.getBoolean("newBM")) {
                    if (!closed && show != null && AppSettings.getInstance().isIntrusiveMessageEnabled()) {
                        Toast toast = Toast.makeText(RSPApplication.getAppContext(), getString(R.string.NEW_BROADCAST_MSG), Toast.LENGTH_SHORT);
                        toast.show();
                    }
                }
                // A positive count replaces the tooltip with a text such as "3 " plus the
                // localized label. A count of zero closes the tooltip without clearing bmString or
                // setting closed, and negative counts are ignored.
                if (bundle.containsKey("newBroadcastMessage")) {
                    int newBM = bundle.getInt("newBroadcastMessage");
                    if(newBM > 0) {
                        showBM(String.format("%s %s", String.valueOf(newBM), getString(R.string.BROADCAST_MSG)));
                    } else if(newBM == 0) {
                        if (show != null) {
                            show.close();
                        }
                    }
                }
            }
        });
    }

    /**
     * Callback for popping a fragment stack by name. It extends Serializable so an instance can be
     * placed in a Bundle or Intent extra.
     */
    public interface PopListener extends Serializable {
        void popStack(String currentFragment);
    }
}

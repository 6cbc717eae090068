/*
 * Tests the landing screen's tabs, the app switch drawer and the dynamic launcher shortcuts, each
 * after a manager sign-in on a fresh stub server. The package-level helper openLanding starts
 * LandingActivity with the intent that sign-in returns and waits until the tabs built from the
 * server's menus exist. The drawer test reads the drawer adapter's rows and follows the unit row
 * through ModuleListActivity to SwitchUnitActivity. The shortcut test turns on app persistence in
 * the server data, then replays a published shortcut through the splash screen and expects to land
 * on that shortcut's tab.
 */
package com.valmeza.android.components.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valmeza.android.account.managers.presenters.AppModel;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.testsupport.SignIn;
import com.valmeza.android.testsupport.TestServer;
import com.valmeza.android.utils.login.AppListAdapter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The landing screen's tabs, its app switch drawer and the launcher shortcuts. */
@RunWith(RobolectricTestRunner.class)
public class LandingShellTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static LandingActivity openLanding(Intent intent) {
        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class, intent).setup().get();
        TabLayout tabs = landing.findViewById(R.id.tabs);
        // Tabs are added after the activity starts, so callers must not read them until at least
        // one exists.
        SignIn.waitUntil(() -> tabs.getTabCount() > 0);
        return landing;
    }

    static List<String> tabTitles(LandingActivity landing) {
        TabLayout tabs = landing.findViewById(R.id.tabs);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Each label is read from the custom view's tabText, which assumes every tab has a
            // custom view.
            titles.add(((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.tabText)).getText().toString());
        }
        return titles;
    }

    @Test
    public void tabsAreTheMenusTheServerGrantsTheUser() {
        LandingActivity landing = openLanding(SignIn.signInManager(server));
        // The comparison is by list, so the tabs must appear in exactly this order.
        assertEquals(List.of("Incoming", "Calendar", "Messaging", "Search"), tabTitles(landing));
        TabLayout tabs = landing.findViewById(R.id.tabs);
        // INCOMING is the server's default menu; no badge before a count arrives.
        assertEquals(0, tabs.getSelectedTabPosition());
        // Index 2 is Messaging in the list above.
        assertEquals(View.GONE, tabs.getTabAt(2).getCustomView().findViewById(R.id.badgeView).getVisibility());
    }

    @Test
    public void drawerListsTheSessionsUnitAndOpensUnitSwitching() {
        LandingActivity landing = openLanding(SignIn.signInManager(server));
        // The back-navigation button opens the drawer, whose adapter is read next.
        landing.findViewById(R.id.ib_back_navigation).performClick();
        RecyclerView list = landing.findViewById(R.id.recyclerView);
        AppListAdapter adapter = (AppListAdapter) list.getAdapter();
        assertNotNull(adapter);

        // Rows are looked up by appId; find throws with the row count when the id is absent.
        AppModel unit = find(adapter.getAppList(), 2);
        assertEquals("Springfield", unit.getSubMenuText());
        assertEquals(Boolean.TRUE, unit.getEnableClick());
        // A store's departments are chosen by view type: the department row is disabled.
        assertEquals(Boolean.FALSE, find(adapter.getAppList(), 22).getEnableClick());
        // The last row's appId must be 20, which fixes that entry's place at the end of the list.
        assertEquals(20, adapter.getAppList().get(adapter.getAppList().size() - 1).getAppId());

        // Calling the listener directly selects the unit row without tapping a view holder.
        adapter.getListener().onItemSelected(unit);
        Intent module = shadowOf(landing).getNextStartedActivity();
        Application app = RuntimeEnvironment.getApplication();
        // Resolving through the package manager makes the check hold whether the intent names its
        // class or matches by other fields.
        assertEquals(ModuleListActivity.class.getName(),
                app.getPackageManager().resolveActivity(module, 0).activityInfo.name);
        ModuleListActivity router = Robolectric.buildActivity(ModuleListActivity.class, module).setup().get();
        assertEquals(SwitchUnitActivity.class.getName(), shadowOf(router).getNextStartedActivity().getComponent().getClassName());
        assertTrue(router.isFinishing());
    }

    @Test
    public void launcherShortcutOpensTheLandingOnItsTab() {
        // A domain that keeps the session (app persistence) publishes a shortcut per tab.
        JsonObject setup = server.data().root().getAsJsonObject("systemCodes").getAsJsonArray("PULSE_SETUP").get(0).getAsJsonObject();
        JsonArray attributes = JsonParser.parseString(setup.get("value").getAsString()).getAsJsonArray();
        attributes.add(JsonParser.parseString("{\"id\":\"ENABLE_APP_PERSISTENCE\",\"value\":\"Y\"}"));
        setup.addProperty("value", attributes.toString());
        openLanding(SignIn.signInManager(server));

        Application app = RuntimeEnvironment.getApplication();
        ShortcutInfo messaging = null;
        // Each dynamic shortcut carries its tab's permKey extra, and the loop keeps the one for
        // MESSAGING.
        for (ShortcutInfo shortcut : app.getSystemService(ShortcutManager.class).getDynamicShortcuts()) {
            if ("MESSAGING".equals(shortcut.getIntent().getStringExtra("permKey"))) {
                messaging = shortcut;
            }
        }
        assertNotNull(messaging);
        assertEquals(RSPSplashActivity.class.getName(), messaging.getIntent().getComponent().getClassName());

        // The launcher starts the shortcut's intent; the splash resumes the stored session.
        SignIn.installedOutsideAStore(app);
        Robolectric.buildActivity(RSPSplashActivity.class, messaging.getIntent()).setup();
        // The splash gets one second of looper time, and the test then polls for the activity it
        // starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        SignIn.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LandingActivity.class.getName(), started.getComponent().getClassName());
        LandingActivity landing = openLanding(started);
        // Position 2 is Messaging, the shortcut's tab.
        assertEquals(2, ((TabLayout) landing.findViewById(R.id.tabs)).getSelectedTabPosition());
        // After the tab is selected, the landing's intent no longer holds permKey.
        assertFalse(landing.getIntent().hasExtra("permKey"));
    }

    private static AppModel find(List<AppModel> list, int appId) {
        for (AppModel model : list) {
            if (model.getAppId() == appId) {
                return model;
            }
        }
        // The message includes the list size, which shows whether the drawer was empty.
        throw new AssertionError("no drawer row " + appId + " in " + list.size() + " rows");
    }
}

/*
 * Tests for changing the session's unit, department and duty-manager role, each run against a
 * server where a manager is signed in by setUp. Each test picks an entry and accepts the dialog
 * with confirm(). It then waits in awaitLanding() until LandingActivity is started on the
 * application. Finally it compares the server's session for the current token with the app's
 * RSPSession and RSPUserData singletons. The department and role changes are reached through
 * openModule, which builds the same intent that AppInitiator builds for a drawer row.
 */
package com.valmeza.android.components.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.account.managers.models.usersession.RSPUserData;
import com.valmeza.android.account.managers.presenters.AppModel;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.testsupport.SignIn;
import com.valmeza.android.testsupport.TestServer;
import com.valmeza.android.utils.login.AppInitiator;
import com.valmeza.android.utils.storage.GlobalData;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Session;
import stubserver.StubServer;

/** Switching the unit, the view type (department) and the duty-manager role. */
@RunWith(RobolectricTestRunner.class)
public class SwitchOrgContextTest {

    private StubServer server;
    /**
     * Set in setUp after sign-in, and used for both string lookups and the application-level
     * shadow.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        SignIn.signInManager(server);
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Looked up by the app's current token, so it shows what the latest switch left on the server.
     * It is null if the server holds no session for that token.
     */
    private Session serverSession() {
        return server.data().session(RSPSession.getInstance().getAuthToken());
    }

    /** The drawer's row for a module, opened as AppInitiator opens it. */
    private ModuleListActivity openModule(String moduleId) {
        // The intent comes from AppInitiator itself, so the test follows whatever routing
        // AppInitiator applies to the module id.
        Intent intent = new AppInitiator(app).buildModuleIntent(new AppModel(0, "", moduleId));
        return Robolectric.buildActivity(ModuleListActivity.class, intent).setup().get();
    }

    private static void confirm() {
        // Idling first lets a dialog shown from a posted task appear. Without it, getLatestDialog
        // could be missing or an older dialog.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private void awaitLanding() {
        SignIn.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        // Read from the application's shadow and consumed. A second call therefore waits for a new
        // start rather than seeing the first one again.
        assertEquals(LandingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void switchingToAnotherStoreMovesTheSessionThere() {
        Intent intent = new Intent(app, SwitchUnitActivity.class).putExtra("FROM_MORE", true);
        SwitchUnitActivity screen = Robolectric.buildActivity(SwitchUnitActivity.class, intent).setup().get();
        ListView units = screen.findViewById(R.id.unitListView);
        // Waits for the list to fill, then requires exactly one entry: the store whose id 101 ends
        // up in both sessions.
        SignIn.waitUntil(() -> units.getAdapter() != null && units.getAdapter().getCount() > 0);
        assertEquals(1, units.getAdapter().getCount());

        // Position 0 with a null view and id 0 is enough for the list's item-click listener.
        units.performItemClick(null, 0, 0);
        confirm();
        awaitLanding();
        assertEquals("101", serverSession().unitId);
        assertEquals("101", RSPSession.getInstance().getUnitId());
        // Besides the new id, the app marks the session as having changed unit.
        assertTrue(RSPSession.getInstance().getUnitChanged());
    }

    @Test
    public void departmentViewSwitchesToTheChosenDepartment() {
        ModuleListActivity router = openModule(app.getString(R.string.mwconfig_PERM_DEPT_VIEW));
        // ModuleListActivity acts only as a router here: for the department-view module it starts
        // SwitchDepartmentActivity.
        Intent next = shadowOf(router).getNextStartedActivity();
        assertEquals(SwitchDepartmentActivity.class.getName(), next.getComponent().getClassName());
        SwitchDepartmentActivity screen = Robolectric.buildActivity(SwitchDepartmentActivity.class, next).setup().get();
        RecyclerView list = screen.findViewById(R.id.listContainer);
        // Idling lets the adapter receive its rows before they are counted.
        shadowOf(Looper.getMainLooper()).idle();
        // Store 100's departments: Grocery (with Produce, Dairy), Bakery, Front End.
        assertEquals(3, list.getAdapter().getItemCount());

        // Row 1 of the three; the server and the app must both move to department 12.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        confirm();
        awaitLanding();
        assertEquals("12", serverSession().deptId);
        assertEquals("12", RSPSession.getInstance().getDeptId());
        // The department switch also stores "DV" under this GlobalData key.
        assertEquals("DV", GlobalData.getInstance().getString("D12118"));
    }

    @Test
    public void dutyManagerRoleIsTakenOnAndHandedBack() {
        // The first open takes on the role. The server's current roles become ["A"], and the user
        // data's first role carries the label "Supervisor".
        openModule(app.getString(R.string.mwconfig_ASSIGN_DUTY_MANGER));
        awaitLanding();
        assertEquals(List.of("A"), serverSession().currentRoles);
        assertEquals("Supervisor", RSPUserData.getInstance().getUserInfo().getCurrentRoles().get(0).getAssumeLabel());

        // Held now: the same drawer row hands it back.
        openModule(app.getString(R.string.mwconfig_ASSIGN_DUTY_MANGER));
        // This passes only for a fresh start of LandingActivity, because the first awaitLanding
        // consumed the earlier one.
        awaitLanding();
        assertTrue(serverSession().currentRoles.isEmpty());
    }
}

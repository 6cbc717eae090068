/*
 * Exercises the delegate-user screens under Robolectric against a stub server seeded with
 * delegations, checking results both on screen (rows, toasts, dialogs) and in the server's stored
 * JSON. The list screen is reached through the module router. The add form is driven by answering
 * each picker it starts, either through the real selection screen or with a ready-made result.
 * Robolectric records activities started for a result but never delivers their results, so each
 * helper captures the request and replays the answer with receiveResult. Every test starts a
 * server and signs a manager in first, and stops the server afterwards.
 */
package com.valmeza.android.selnevio.delegateuser;

import static com.valmeza.android.testsupport.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valmeza.android.account.managers.presenters.AppModel;
import com.valmeza.android.components.activities.AddDelegateUserActivity;
import com.valmeza.android.components.activities.DelegateProfileDeptSelectionActivity;
import com.valmeza.android.components.activities.DelegateUserActivity;
import com.valmeza.android.components.activities.ModuleListActivity;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.project.delegateuser.models.DelegateDepartmentObject;
import com.valmeza.android.selnevio.project.delegateuser.models.DelegateProfileObject;
import com.valmeza.android.testsupport.SignIn;
import com.valmeza.android.testsupport.TestServer;
import com.valmeza.android.utils.login.AppInitiator;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Json;
import stubserver.Session;
import stubserver.StubServer;

/**
 * Delegate users, opened as the drawer's "Delegate Users" (OFDVIEW) row opens them, on the
 * stand-in server's delegations, signed in behind the licence check.
 */
@RunWith(RobolectricTestRunner.class)
public class DelegateUsersTest {

    /**
     * One day in milliseconds (24 × 60 × 60 × 1000), used to place delegation dates a whole number
     * of days after now.
     */
    private static final long DAY = 86_400_000L;
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // The returned intent is not used here; only the sign-in it performs matters for the
        // screens opened later.
        SignIn.signInManager(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void delegationAddedByUserShowsInTheListAndDeleteRemovesIt() {
        DelegateUserActivity list = openList();
        RecyclerView rows = list.findViewById(R.id.delegtionlist);
        // The list is loaded from the server, so the test waits until the one row shown before any
        // include or add is bound.
        waitFor(() -> rows.getChildCount() == 1);
        assertEquals("Morgan Lee", text(rows.getChildAt(0), R.id.outUser));
        assertEquals("Jamie Park", text(rows.getChildAt(0), R.id.delgatedUser));

        list.findViewById(R.id.ibUtilityBtn2).performClick();
        // The add button starts the form for a result; this captured request is replayed further
        // down so the list receives the form's answer.
        ShadowActivity.IntentForResult addRequest = shadowOf(list).getNextStartedActivityForResult();
        AddDelegateUserActivity add = Robolectric.buildActivity(AddDelegateUserActivity.class, addRequest.intent).setup().get();
        // Tomorrow through three days from now, with distinct users for the out and delegate
        // sides.
        fillByUser(add, new Date(System.currentTimeMillis() + DAY), new Date(System.currentTimeMillis() + 3 * DAY), "Morgan Lee", "Jamie Park");
        add.findViewById(R.id.btnSave).performClick();
        waitFor(add::isFinishing);
        assertEquals("The delegation is saved.", ShadowToast.getTextOfLatestToast());

        // The form's result code and intent are handed to the list by hand, since the two
        // activities were built separately.
        shadowOf(list).receiveResult(addRequest.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        waitFor(() -> rows.getChildCount() == 2);
        // The newly added delegation is expected at position 0, above the existing one.
        View added = rows.getChildAt(0);
        assertEquals("Morgan Lee", text(added, R.id.outUser));

        added.findViewById(R.id.btnDelete).performClick();
        // The adapter count tracks the list's data, which drops back to one once the delete has
        // gone through.
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        // The server holds two delegations at the start (one user delegation, plus one old-role
        // delegation that shows only when included), so after adding one and deleting it the count
        // is two again.
        assertEquals(2, Json.arr(server.data().root(), "delegations").size());
        assertEquals("The delegation is deleted.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteRefusedForAnExpiredSessionEndsTheProgressAndKeepsTheRow() {
        DelegateUserActivity list = openList();
        RecyclerView rows = list.findViewById(R.id.delegtionlist);
        waitFor(() -> rows.getChildCount() == 1);

        // The session times out on the server, which answers the delete with HTTP 401.
        for (Session session : server.data().sessions()) {
            server.data().closeSession(session);
        }
        rows.getChildAt(0).findViewById(R.id.btnDelete).performClick();
        // The progress dialog closing marks the refused request as handled; the row must still be
        // in the adapter.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, rows.getAdapter().getItemCount());
    }

    @Test
    public void oldRoleDelegationShowsWhenIncludedAndOpensItsProfilesAndDepartments() {
        DelegateUserActivity list = openList();
        RecyclerView rows = list.findViewById(R.id.delegtionlist);
        waitFor(() -> rows.getChildCount() == 1);

        // The include control reloads the list with old-role delegations as well, taking it from
        // one row to two.
        list.findViewById(R.id.include_delegation).performClick();
        waitFor(() -> rows.getChildCount() == 2);
        View old = rows.getChildAt(0);
        // A role row shows the profile, then a dash, then its departments joined by a comma with
        // no space.
        assertEquals("Store Manager - Grocery,Front End", text(old, R.id.outUser));
        assertEquals("Associate - Bakery", text(old, R.id.delgatedUser));

        old.performClick();
        // The helper waits until a dialog fragment's dialog exists and its department list has
        // rows.
        Dialog dialog = dialog(list);
        assertEquals(List.of("Store Manager"), texts(dialog.findViewById(R.id.profileRecyclerView)));
        assertEquals(List.of("Grocery", "Front End"), texts(dialog.findViewById(R.id.deptRecyclerView)));
    }

    @Test
    public void refusedDelegationsKeepTheFormOpen() {
        DelegateUserActivity list = openList();
        list.findViewById(R.id.ibUtilityBtn2).performClick();
        AddDelegateUserActivity add = Robolectric.buildActivity(AddDelegateUserActivity.class,
                shadowOf(list).getNextStartedActivityForResult().intent).setup().get();

        // The same user on both sides is refused by the form itself.
        fillByUser(add, new Date(System.currentTimeMillis() + DAY), new Date(System.currentTimeMillis() + 2 * DAY), "Morgan Lee", "Morgan Lee");
        add.findViewById(R.id.btnSave).performClick();
        assertEquals(add.getString(com.valmeza.android.utils.R.string.SAME_DELEGATE_USER_ERROR), ShadowToast.getTextOfLatestToast());

        // Dates inside Morgan Lee's delegation of January 2030 are refused by the server.
        fillByUser(add, new Date(2030 - 1900, 0, 3), new Date(2030 - 1900, 0, 4), null, "Jamie Park");
        add.findViewById(R.id.btnSave).performClick();
        waitFor(() -> "A delegation for the same user or role already covers these dates.".equals(ShadowToast.getTextOfLatestToast()));
        // The form stays open, and the server still has only its two seeded delegations.
        assertFalse(add.isFinishing());
        assertEquals(2, Json.arr(server.data().root(), "delegations").size());
    }

    @Test
    public void departmentsAskedForWhileTheServerIsUnreachableEndTheProgress() {
        DelegateUserActivity list = openList();
        list.findViewById(R.id.ibUtilityBtn2).performClick();
        AddDelegateUserActivity add = Robolectric.buildActivity(AddDelegateUserActivity.class,
                shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        pickUser(add, R.id.availableUserView, "Jamie Park"); // the profiles are fetched once and kept

        // Once the user pick is done the server is stopped, so the department request that follows
        // is the one that fails.
        server.stop();
        add.findViewById(R.id.availableUserDeptView).performClick();
        DelegateProfileDeptSelectionActivity select = Robolectric.buildActivity(DelegateProfileDeptSelectionActivity.class,
                shadowOf(add).getNextStartedActivityForResult().intent).setup().get();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // With nothing fetched, the selection list never receives an adapter.
        assertNull(((RecyclerView) select.findViewById(R.id.subItemList)).getAdapter());
    }

    @Test
    public void roleDelegationToADepartmentWhoseIdStartsAnOutDepartmentsIdIsSaved() {
        DelegateUserActivity list = openList();
        list.findViewById(R.id.ibUtilityBtn2).performClick();
        AddDelegateUserActivity add = Robolectric.buildActivity(AddDelegateUserActivity.class,
                shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        // Switches the form to role mode, where each side is given a profile and a department
        // instead of a user.
        add.findViewById(R.id.byRole).performClick();
        pickDate(add, R.id.fromDateView, new Date(System.currentTimeMillis() + DAY));
        pickDate(add, R.id.toDateView, new Date(System.currentTimeMillis() + 2 * DAY));

        // The store manager of Produce (111) is out; the store manager of Grocery (11) covers.
        pickRole(add, R.id.unAvailableRoleProfileView, "UNAVAIL_ROLE_PROFILE", "[{\"profileId\":\"SM\",\"profileName\":\"Store Manager\"}]", DelegateProfileObject.class);
        pickRole(add, R.id.unAvailableRoleDeptView, "UNAVAIL_ROLE_DEPT", "[{\"deptId\":\"111\",\"deptName\":\"Produce\"}]", DelegateDepartmentObject.class);
        pickRole(add, R.id.availableRoleProfileView, "AVAIL_ROLE_PROFILE", "[{\"profileId\":\"SM\",\"profileName\":\"Store Manager\"}]", DelegateProfileObject.class);
        pickRole(add, R.id.availableRoleDeptView, "AVAIL_ROLE_DEPT", "[{\"deptId\":\"11\",\"deptName\":\"Grocery\"}]", DelegateDepartmentObject.class);
        add.findViewById(R.id.btnSave).performClick();

        // The save goes through even though the covering department's id 11 is a prefix of the out
        // department's id 111, and the server then holds three delegations.
        waitFor(add::isFinishing);
        assertEquals("The delegation is saved.", ShadowToast.getTextOfLatestToast());
        assertEquals(3, Json.arr(server.data().root(), "delegations").size());
    }

    // ---- helpers ----

    /** The list screen, opened as the drawer opens the OFDVIEW module. */
    private static DelegateUserActivity openList() {
        // ModuleListActivity routes: once set up with the module intent, it starts the real list
        // screen, whose recorded intent is then built into the activity.
        Intent module = new AppInitiator(RuntimeEnvironment.getApplication()).buildModuleIntent(new AppModel(0, "", "OFDVIEW"));
        ModuleListActivity router = Robolectric.buildActivity(ModuleListActivity.class, module).setup().get();
        Intent intent = shadowOf(router).getNextStartedActivity();
        return Robolectric.buildActivity(DelegateUserActivity.class, intent).setup().get();
    }

    /** Dates as the date picker returns them; users (null keeps the current one) picked on the selection screen. */
    private static void fillByUser(AddDelegateUserActivity add, Date from, Date to, String unavailable, String delegate) {
        pickDate(add, R.id.fromDateView, from);
        pickDate(add, R.id.toDateView, to);
        if (unavailable != null) {
            pickUser(add, R.id.unAvailableUserView, unavailable);
        }
        pickUser(add, R.id.availableUserView, delegate);
    }

    /** Profiles or departments (a JSON list) as the selection screen returns them under its key. */
    private static void pickRole(AddDelegateUserActivity add, int row, String key, String picked, Class<?> type) {
        add.findViewById(row).performClick();
        ShadowActivity.IntentForResult request = shadowOf(add).getNextStartedActivityForResult();
        // TypeToken.getParameterized builds ArrayList<type> at run time, so Gson creates instances
        // of the model class rather than maps, and the list can go into the intent as a
        // Serializable extra.
        ArrayList<?> items = new Gson().fromJson(picked, TypeToken.getParameterized(ArrayList.class, type).getType());
        shadowOf(add).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra(key, items));
    }

    private static void pickDate(AddDelegateUserActivity add, int row, Date date) {
        add.findViewById(row).performClick();
        ShadowActivity.IntentForResult request = shadowOf(add).getNextStartedActivityForResult();
        // Both date rows are answered under the FROM_DATE key, including the to-date row.
        shadowOf(add).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("FROM_DATE", date));
    }

    private static void pickUser(AddDelegateUserActivity add, int row, String name) {
        add.findViewById(row).performClick();
        ShadowActivity.IntentForResult request = shadowOf(add).getNextStartedActivityForResult();
        // User picks go through the real selection screen, built from the request, so it loads its
        // users from the server.
        DelegateProfileDeptSelectionActivity select = Robolectric.buildActivity(DelegateProfileDeptSelectionActivity.class, request.intent).setup().get();
        RecyclerView users = select.findViewById(R.id.subItemList);
        // A one-element array lets the polling lambda record the matching row, because a lambda
        // can only capture effectively final locals.
        View[] found = new View[1];
        waitFor(() -> {
            for (int i = 0; i < users.getChildCount(); i++) {
                // Each poll scans all bound children and keeps the last one whose name matches, so
                // the loop ends once the row is bound.
                if (name.equals(text(users.getChildAt(i), R.id.userInfoName))) {
                    found[0] = users.getChildAt(i);
                }
            }
            return found[0] != null;
        });
        found[0].findViewById(R.id.userInfoView).performClick();
        waitFor(select::isFinishing);
        // The selection screen's result is relayed to the form by hand, the same way as between
        // the list and the form.
        shadowOf(add).receiveResult(request.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
    }

    private static Dialog dialog(FragmentActivity activity) {
        Dialog[] shown = new Dialog[1];
        waitFor(() -> {
            for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                    shown[0] = ((DialogFragment) f).getDialog();
                }
            }
            // The wait also requires department rows, so the dialog's lists are bound and not just
            // shown.
            return shown[0] != null && ((RecyclerView) shown[0].findViewById(R.id.deptRecyclerView)).getChildCount() > 0;
        });
        return shown[0];
    }

    private static List<String> texts(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows in both the profile list and the department list are read from the same
            // textView id.
            out.add(text(list.getChildAt(i), R.id.textView));
        }
        return out;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

}

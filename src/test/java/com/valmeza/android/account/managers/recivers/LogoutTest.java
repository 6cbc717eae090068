/*
 * Signs in against a fresh stub server, then sends UtilsLogoutReceiver its actions as explicit
 * broadcasts and checks which activities the app starts. Setup clears the activities already
 * started during sign-in and sets preference P10001 to true. Logout is considered done once the
 * server no longer has the session's token and an activity start has been queued. The last test
 * also inspects the receiver's pending result to see that the broadcast was held open and then
 * finished.
 */
package com.valmeza.android.account.managers.recivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Looper;

import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.account.managers.recivers.activities.LogoutReceiverActivity;
import com.valmeza.android.account.managers.validators.AppLevelPreferencesManager;
import com.valmeza.android.components.activities.RSPSplashActivity;
import com.valmeza.android.account.R;
import com.valmeza.android.testsupport.SignIn;
import com.valmeza.android.testsupport.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBroadcastPendingResult;

import stubserver.StubServer;

/** Logging out ends the server session and shows the logged-out screen, which starts the app again. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        app = RuntimeEnvironment.getApplication();
        SignIn.signInManager(server);
        // Sign-in leaves started activities queued. Clearing them means the next one read belongs
        // to the logout.
        shadowOf(app).clearNextStartedActivities();
        // True by default here. The background test sets it to false before sending LAUNCH.
        AppLevelPreferencesManager.Companion.getInstance().setValue("P10001", true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void logoutClosesTheServerSessionAndLoginAgainRestartsTheApp() {
        String token = RSPSession.getInstance().getAuthToken();
        app.sendBroadcast(new Intent(app, UtilsLogoutReceiver.class).setAction("IS_LOGOUT"));
        // Both events come from work outside the test thread, so the test polls until the token is
        // gone from the server and a started activity is queued.
        SignIn.waitUntil(() -> server.data().session(token) == null && shadowOf(app).peekNextStartedActivity() != null);

        Intent loggedOut = shadowOf(app).getNextStartedActivity();
        assertEquals(LogoutReceiverActivity.class.getName(), loggedOut.getComponent().getClassName());
        LogoutReceiverActivity screen = Robolectric.buildActivity(LogoutReceiverActivity.class, loggedOut).setup().get();
        // The button id comes from the account module's R, which is imported here.
        screen.findViewById(R.id.login_again_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(RSPSplashActivity.class.getName(), restart.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK makes the restart replace the existing activity stack.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void loginAgainWhileTheAppIsInTheBackgroundDoesNotStartIt() {
        AppLevelPreferencesManager.Companion.getInstance().setValue("P10001", false);
        app.sendBroadcast(new Intent(app, UtilsLogoutReceiver.class).setAction("LAUNCH"));
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void logoutWithTheIdentityProvidersAccountKeepsTheBroadcastOpenUntilTheSessionIsCleared() {
        // With an authenticator of this account type present, the receiver is expected to take the
        // account branch this test covers.
        shadowOf(AccountManager.get(app)).addAuthenticator("store.example");
        // Needs the registered receiver instance, not a new one, because only its shadow records
        // the goAsync call.
        BroadcastReceiver receiver = shadowOf(app).getRegisteredReceivers().stream().map(w -> w.broadcastReceiver)
                .filter(r -> r instanceof UtilsLogoutReceiver).findFirst().get();
        String token = RSPSession.getInstance().getAuthToken();
        app.sendBroadcast(new Intent(app, UtilsLogoutReceiver.class).setAction("IS_LOGOUT"));
        SignIn.waitUntil(() -> server.data().session(token) == null && shadowOf(app).peekNextStartedActivity() != null);

        // wentAsync shows goAsync was called. A done future on the original pending result shows
        // the broadcast was finished after the session was cleared.
        assertTrue(shadowOf(receiver).wentAsync());
        ShadowBroadcastPendingResult pending = Shadow.extract(shadowOf(receiver).getOriginalPendingResult());
        assertTrue(pending.getFuture().isDone());
    }
}

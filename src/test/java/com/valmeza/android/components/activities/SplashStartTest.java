/*
 * Drives a launcher start of RSPSplashActivity against a server started by TestServer. Settings
 * written through UrlUtils point the app at that server. The splash then starts WebLoginActivity
 * for a result, and the test runs that activity, signs in on its page and hands its result back to
 * the splash. The splash then starts ForbiddenActivity. A second test checks that a launch into a
 * task where the splash is not the root finishes at once and leaves posted notifications alone.
 */
package com.valmeza.android.components.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import com.valmeza.android.account.managers.logins.ForbiddenActivity;
import com.valmeza.android.account.managers.logins.WebLoginActivity;
import com.valmeza.android.account.managers.logins.SignInPage;
import com.valmeza.android.account.managers.models.login.ValidateResp;
import com.valmeza.android.account.managers.urls.UrlUtils;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.testsupport.SignIn;
import com.valmeza.android.testsupport.TestServer;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServer;

/** The launcher start, routed through web sign-in, ends on the no-licence screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashStartTest {

    /**
     * Started in setUp and stopped in tearDown, so each test gets its own server and its own
     * session data.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void launcherStartSignsInOnTheWebPageAndEndsOnForbiddenWithoutLicence() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // What the app's settings screen stores: the server (kernel) URL and the domain.
        UrlUtils urls = new UrlUtils(app);
        // The splash reads these stored values to find where to sign in. The login URL asserted
        // further down is built from this base URL and the domain key.
        urls.setUrl(256, server.baseUrl());
        urls.setDomainKey(SignIn.DOMAIN_KEY);
        urls.setDomainKeyList(SignIn.DOMAIN_KEY);

        // Done before the splash is built, so the state is already in place when setup() runs the
        // splash's start-up code.
        SignIn.installedOutsideAStore(app);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        RSPSplashActivity splash = Robolectric.buildActivity(RSPSplashActivity.class, launch).setup().get();
        // Advances the main looper's clock by a second so runnables posted with a delay during
        // setup get to run. waitUntil then covers work that completes later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        SignIn.waitUntil(() -> shadowOf(splash).peekNextStartedActivityForResult() != null);

        // Unlike the peek above, this call consumes the started intent. Request code 32 is the one
        // the splash registered for the web sign-in.
        ShadowActivity.IntentForResult toWeb = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(WebLoginActivity.class.getName(), toWeb.intent.getComponent().getClassName());
        assertEquals(32, toWeb.requestCode);

        // Built from the exact intent the splash sent, as the system would start it.
        WebLoginActivity web = Robolectric.buildActivity(WebLoginActivity.class, toWeb.intent).setup().get();
        assertEquals(server.baseUrl() + "kernel/login?domainKey=DEMO", SignInPage.loadedUrl(web));
        SignInPage.signIn(web, SignIn.MANAGER, SignIn.MANAGER_PASSWORD);
        // Sign-in completes asynchronously. The result is read only once the activity is
        // finishing, so it has been set by then.
        SignIn.waitUntil(web::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());
        Intent result = shadowOf(web).getResultIntent();
        // The splash gets the whole sign-in response as a Serializable extra under
        // "VALIDATE_RESP".
        ValidateResp resp = (ValidateResp) result.getSerializableExtra("VALIDATE_RESP");
        assertEquals("manager1", resp.getResponse().getUserId());
        // The token must match a session the server actually holds, not only be non-empty.
        assertTrue(server.data().session(resp.getResponse().getAuthToken()) != null);

        // receiveResult finds the request code registered for this same intent, so toWeb.intent
        // must be passed back rather than a copy.
        shadowOf(splash).receiveResult(toWeb.intent, Activity.RESULT_OK, result);
        // The splash handles the result asynchronously, so the test waits again before taking the
        // next started activity.
        SignIn.waitUntil(() -> shadowOf(splash).peekNextStartedActivityForResult() != null);

        ShadowActivity.IntentForResult toForbidden = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(ForbiddenActivity.class.getName(), toForbidden.intent.getComponent().getClassName());
        ForbiddenActivity forbidden = Robolectric.buildActivity(ForbiddenActivity.class, toForbidden.intent).setup().get();
        // Compared against the string resource, so the check holds for whatever locale the
        // resources resolve to.
        assertEquals(app.getString(R.string.ACCESS_FORBIDDEN), ((TextView) forbidden.findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void launcherTapOnTheRunningAppFinishesAndKeepsItsNotifications() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // Posted before the launch. The size check at the end shows the finishing splash left it
        // in place.
        notifications.notify(7, new NotificationCompat.Builder(app, "default").setContentTitle("Session").build());

        SignIn.installedOutsideAStore(app);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<RSPSplashActivity> again = Robolectric.buildActivity(RSPSplashActivity.class, launch);
        // Must be set before setup(), because the lifecycle calls made there are where the splash
        // can see it is not the task root.
        shadowOf(again.get()).setIsTaskRoot(false);
        again.setup();

        assertTrue(again.get().isFinishing());
        // One notification before and one after means the splash cancelled nothing.
        assertEquals(1, shadowOf(notifications).size());
    }
}

/*
 * Covers password sign-in on RSPLoginActivity against the stub server, with a granted licence
 * stored for the server's base URL in setUp. submit opens a fresh form, types the user id and
 * password and clicks the login button. Each test then waits on started activities, the latest
 * dialog or a toast, and checks the server's session store to see whether any sign-in succeeded.
 * latestDialogSays requires the latest dialog to be showing and its texts, as AuthTestData.texts
 * reads them, to include the given text.
 */
package com.valmeza.android.components.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.valmeza.android.account.managers.AuthTestData;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.account.managers.urls.UrlUtils;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.testsupport.SignIn;
import com.valmeza.android.testsupport.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Sign-in with user id and password on the native form, behind the licence check. */
@RunWith(RobolectricTestRunner.class)
public class RSPLoginActivityTest {

    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        app = RuntimeEnvironment.getApplication();
        // Stored before any form opens; the last test undoes part of this setup to reach the
        // refusal path.
        SignIn.storeGrantedLicence(app, server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private RSPLoginActivity submit(String userId, String password) {
        RSPLoginActivity login = Robolectric.buildActivity(RSPLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_user_id)).setText(userId);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        // The click returns straight away and results arrive later, so callers poll with
        // waitUntil.
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    private static boolean latestDialogSays(String text) {
        // The latest dialog is read again on each call, so the check follows along as a newer
        // dialog replaces the progress dialog.
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && AuthTestData.texts(ShadowDialog.getLatestDialog()).contains(text);
    }

    @Test
    public void userIdAndPasswordOpenLandingWithTheServersSession() {
        submit(SignIn.MANAGER, SignIn.MANAGER_PASSWORD);
        SignIn.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LandingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("manager1", RSPSession.getInstance().getUserId());
        // The local session's token must exist among the server's sessions.
        assertNotNull(server.data().session(RSPSession.getInstance().getAuthToken()));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndOpensNothing() {
        submit(SignIn.MANAGER, "wrong");
        // The progress dialog shows first; the task's own dialog follows it.
        SignIn.waitUntil(() -> latestDialogSays("Invalid user id or password."));

        // No activity was started and the session store is empty, so the failed attempt created
        // nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(server.data().sessions().isEmpty());
    }

    @Test
    public void unsupportedAppVersionStopsSignInWithTheVersionMessage() {
        // SUPPORTED_VERSION is set to 1611.1, which the test expects the app's version not to
        // meet.
        AuthTestData.setMobileAttribute(server, "SUPPORTED_VERSION", "1611.1");
        submit(SignIn.MANAGER, SignIn.MANAGER_PASSWORD);
        SignIn.waitUntil(() -> latestDialogSays(app.getString(R.string.VERSION_ERROR_MSG)));

        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void withoutALicensedMyWorkUrlTheFormRefusesBeforeCallingTheServer() {
        // Both calls remove URLs from the app's store, so the form has no licensed URL left to
        // sign in against.
        new UrlUtils(app).resetUrl(512);
        new UrlUtils(app).clearNonKernelUrls();
        submit(SignIn.MANAGER, SignIn.MANAGER_PASSWORD);

        assertEquals(app.getString(R.string.SERVER_URL_ERROR), ShadowToast.getTextOfLatestToast());
        // The empty session store shows that the refusal happens before any sign-in request
        // reaches the server.
        assertTrue(server.data().sessions().isEmpty());
    }
}

/*
 * Exercises fingerprint sign-in end to end. setUp makes the device fingerprint-capable: hardware
 * is present, one print is enrolled, the keyguard is secure and USE_FINGERPRINT is granted, and
 * AndroidKeyStoreStandIn.install() runs before any key use. Each test signs in with a password and
 * then runs FingerprintAuthenticator's enrolment on a bare activity, which means accepting the
 * offer dialog and then calling touchSensor. It then opens RSPLoginActivity and touches the sensor
 * again, expecting the server to issue a new session for whichever user enrolled. touchSensor
 * reports a successful match and advances the main looper by two seconds.
 */
package com.valmeza.android.components.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.account.managers.utils.SecuredSharedPreferences;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.utils.FingerprintAuthenticator;
import com.valmeza.android.testsupport.AndroidKeyStoreStandIn;
import com.valmeza.android.testsupport.SignIn;
import com.valmeza.android.testsupport.TestServer;
import com.valmeza.android.utils.string.Hex;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.StubServer;

/** Fingerprint sign-in, turned on after a sign-in and used on the next sign-in. */
@RunWith(RobolectricTestRunner.class)
public class FingerprintSignInTest {

    private StubServer server;
    private Application app;
    private ShadowFingerprintManager sensor;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        app = RuntimeEnvironment.getApplication();
        AndroidKeyStoreStandIn.install();
        // Shadow.extract yields the ShadowFingerprintManager that touchSensor later drives through
        // authenticationSucceeds.
        sensor = org.robolectric.shadow.api.Shadow.extract(app.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        shadowOf(app).grantPermissions(Manifest.permission.USE_FINGERPRINT);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void touchSensor() {
        sensor.authenticationSucceeds();
        // Idling for two seconds, rather than a plain idle(), also runs work scheduled up to two
        // seconds ahead.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void fingerprintTurnedOnAfterSignInSignsInAgainWithoutTypingThePassword() {
        SignIn.signInManager(server);
        // Kept so the test can show that the fingerprint sign-in later receives a different token.
        String firstToken = RSPSession.getInstance().getAuthToken();

        // Turning it on, as the landing screen offers it: agree, then touch the sensor.
        AppCompatActivity landing = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The offer dialog appears once the looper drains. The second idle, after accepting, lets
        // listening start before the sensor is touched.
        new FingerprintAuthenticator(landing).checkFingerprintAvailable();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        touchSensor();
        assertEquals(app.getString(R.string.FINGERPRINT_SUCCESS), ShadowToast.getTextOfLatestToast());
        // Enrolment is recorded as a boolean in a secured preferences file. Both the file name and
        // the key are the hex form of resource strings, and false is the default when the key is
        // absent.
        assertTrue(SecuredSharedPreferences.Companion.getPrefs(app, Hex.toHex(app.getString(R.string.mwconfig_fpPreferences)))
                .getBoolean(Hex.toHex(app.getString(R.string.mwconfig_fp_enabled)), false));

        // Next sign-in: the native form offers the fingerprint straight away.
        shadowOf(app).clearNextStartedActivities();
        // This is a fresh login form with nothing typed, so the sign-in can only come from the
        // fingerprint prompt.
        Robolectric.buildActivity(RSPLoginActivity.class).setup();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        touchSensor();
        SignIn.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LandingActivity.class.getName(), next.getComponent().getClassName());
        // The new token must be a live session on the server and must differ from the first, which
        // shows a real sign-in call was made.
        assertNotNull(server.data().session(RSPSession.getInstance().getAuthToken()));
        assertNotEquals(firstToken, RSPSession.getInstance().getAuthToken());
    }

    @Test
    public void fingerprintTurnedOnByTheNextUserSignsThatUserIn() {
        // The store manager is offered the fingerprint and cancels it at the sensor.
        SignIn.signInManager(server);
        AppCompatActivity first = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        new FingerprintAuthenticator(first).checkFingerprintAvailable();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Cancel on the fingerprint dialog ends the manager's enrolment without a match.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_button).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // An associate signs in on the same device and turns it on.
        SignIn.signIn(server, SignIn.ASSOCIATE, SignIn.ASSOCIATE_PASSWORD);
        AppCompatActivity second = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        new FingerprintAuthenticator(second).checkFingerprintAvailable();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Only the associate's enrolment completes with a match.
        touchSensor();

        // The next fingerprint sign-in is the associate's.
        shadowOf(app).clearNextStartedActivities();
        Robolectric.buildActivity(RSPLoginActivity.class).setup();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        touchSensor();
        SignIn.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        // The session created by the fingerprint sign-in belongs to the associate, so the later
        // enrolment is the one used.
        assertEquals(SignIn.ASSOCIATE, server.data().session(RSPSession.getInstance().getAuthToken()).userId);
    }
}

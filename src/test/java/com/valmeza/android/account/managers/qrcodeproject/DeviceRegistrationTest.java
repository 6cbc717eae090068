/*
 * Exercises device registration under Robolectric. The settings screen asks for the QR scanner for
 * a result, and the scanner's key dialog returns the typed key as the CREDENTIALS extra. The
 * settings screen then sends that key to the DAS address on the stub server. A refusal is checked
 * by its toast, by the scanner being asked for again, and by neither a URL under key 256 nor a
 * device token being stored. Other tests deliver the result across an activity recreation and
 * start the flow from a regcode link handed to the splash screen.
 */
package com.valmeza.android.account.managers.qrcodeproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.resources.IdRes;

import com.valmeza.android.account.managers.accountsetting.activities.UtilsSettingActivity;
import com.valmeza.android.account.managers.qrcodeproject.activities.QRCodeScannerActivity;
import com.valmeza.android.account.managers.urls.UrlUtils;
import com.valmeza.android.account.managers.validators.AccountValidator;
import com.valmeza.android.components.activities.RSPSplashActivity;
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
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * Registering the device by product key (the scanner without a camera asks for it) or by a
 * regcode= link, against the app's DAS setting; the stand-in's DAS refuses every code.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceRegistrationTest {

    /**
     * The exact toast text of a refusal, compared by all three tests.
     */
    private static final String REFUSED = "This registration code is not valid. The device was not registered.";

    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        app = RuntimeEnvironment.getApplication();
        // The app's DAS setting (Urls.DAS_KEY) points at this machine's stand-in.
        new UrlUtils(app).setUrl(0x3000, server.baseUrl() + "das");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void typedProductKeyIsSentToTheDasAndItsRefusalReopensTheScanner() {
        UtilsSettingActivity settings = Robolectric.buildActivity(UtilsSettingActivity.class).setup().get();
        // With no URL stored under key 256, the settings screen is expected to ask for the scanner
        // at once. The intent is kept so the result can be returned with it.
        ShadowActivity.IntentForResult toScanner = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(QRCodeScannerActivity.class.getName(), toScanner.intent.getComponent().getClassName());

        QRCodeScannerActivity scanner = Robolectric.buildActivity(QRCodeScannerActivity.class, toScanner.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Looked up by its fragment tag after idling, because the fragment transaction only
        // commits on the main looper.
        DialogFragment keyDialog = (DialogFragment) scanner.getSupportFragmentManager().findFragmentByTag("TAG");
        AlertDialog dialog = (AlertDialog) keyDialog.getDialog();
        findEditText(dialog).setText("044-DEMO-KEY");
        // Confirming finishes the scanner with RESULT_OK and the typed key, which the test then
        // hands back to settings itself.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        Intent credentials = shadowOf(scanner).getResultIntent();
        assertEquals("044-DEMO-KEY", credentials.getStringExtra("CREDENTIALS"));

        // Robolectric does not route results between activities, so the scanner's result intent is
        // delivered to the settings screen directly.
        shadowOf(settings).receiveResult(toScanner.intent, Activity.RESULT_OK, credentials);
        // The DAS reply is not handled synchronously. Waiting until the scanner is asked for again
        // means the refusal has been processed.
        SignIn.waitUntil(() -> shadowOf(settings).peekNextStartedActivityForResult() != null);

        assertEquals(REFUSED, ShadowToast.getTextOfLatestToast());
        assertEquals(QRCodeScannerActivity.class.getName(),
                shadowOf(settings).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // A refused code must leave both values empty, with no server URL and no device token
        // stored.
        assertFalse(new UrlUtils(app).isUrlExist(256));
        assertEquals("", new AccountValidator(app).fetchDeviceToken());
    }

    @Test
    public void refusalArrivingAfterARotationReachesTheRecreatedScreen() {
        ActivityController<UtilsSettingActivity> controller = Robolectric.buildActivity(UtilsSettingActivity.class).setup();
        Intent toScanner = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        // The result is delivered before recreate, so the DAS reply can come back after the first
        // instance is gone. The test expects it to reach the rotated instance instead.
        shadowOf(controller.get()).receiveResult(toScanner, Activity.RESULT_OK, new Intent().putExtra("CREDENTIALS", "044-DEMO-KEY"));
        UtilsSettingActivity rotated = controller.recreate().get();
        SignIn.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(REFUSED, ShadowToast.getTextOfLatestToast());
        // The hidden progress layout shows the recreated screen itself handled the reply, not just
        // that a toast appeared.
        assertEquals(View.GONE, rotated.findViewById(IdRes.progressLayout).getVisibility());
        assertNotNull(shadowOf(rotated).getNextStartedActivityForResult());
    }

    @Test
    public void regcodeLinkRegistersFromTheStartAndARefusalLeadsToSettings() {
        // Prepared before the splash is built. The link's regcode value is what the app is
        // expected to send to the DAS.
        SignIn.installedOutsideAStore(app);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("mywork1610://login?regcode=049-LINK-CODE"));
        RSPSplashActivity splash = Robolectric.buildActivity(RSPSplashActivity.class, link).setup().get();
        // Advances the main looper clock by one second so delayed splash work runs before the wait
        // starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        SignIn.waitUntil(() -> shadowOf(splash).peekNextStartedActivityForResult() != null);

        assertEquals(REFUSED, ShadowToast.getTextOfLatestToast());
        ShadowActivity.IntentForResult next = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(UtilsSettingActivity.class.getName(), next.intent.getComponent().getClassName());
        // Pins the request code the splash uses when it opens settings.
        assertEquals(48, next.requestCode);
        assertFalse(new UrlUtils(app).isUrlExist(256));
    }

    /**
     * The cast passes null through, so this returns null when the dialog contains no EditText.
     */
    private static EditText findEditText(AlertDialog dialog) {
        return (EditText) findEditText(dialog.getWindow().getDecorView());
    }

    private static android.view.View findEditText(android.view.View view) {
        if (view instanceof EditText) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.view.View found = findEditText(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

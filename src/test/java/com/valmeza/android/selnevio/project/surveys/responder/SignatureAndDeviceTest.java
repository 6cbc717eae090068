/*
 * Exercises two flows against a StubServer that setUp starts and signs in as manager before each
 * test. The first opens walk 7002 and goes review → submit. It expects a SignpadActivity for
 * result, draws one stroke, saves, relays the pad's result to the walk, then waits for the server
 * to mark the instance submitted with a signer's name. The second picks the second device in
 * ExternalFieldSelectorActivity with "Always". It checks the returned input mode, a GlobalData
 * flag under key "77" and one notification. It then runs DeviceReleaseService and checks that both
 * are cleared.
 */
package com.valmeza.android.selnevio.project.surveys.responder;

import static com.valmeza.android.selnevio.project.surveys.responder.ResponderTestSupport.instance;
import static com.valmeza.android.selnevio.project.surveys.responder.ResponderTestSupport.intent;
import static com.valmeza.android.selnevio.project.surveys.responder.ResponderTestSupport.model;
import static com.valmeza.android.selnevio.project.surveys.responder.ResponderTestSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.components.activities.ExternalFieldSelectorActivity;
import com.valmeza.android.components.activities.ResponderActivity;
import com.valmeza.android.components.activities.SignpadActivity;
import com.valmeza.android.components.services.DeviceReleaseService;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.testsupport.SignIn;
import com.valmeza.android.testsupport.TestServer;
import com.valmeza.android.utils.storage.GlobalData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import stubserver.Json;
import stubserver.StubServer;

/** A walk that needs a signature is signed on the pad and submitted; an input device is locked and released. */
@RunWith(RobolectricTestRunner.class)
public class SignatureAndDeviceTest {

    /**
     * The submitted instance is read back from this server, and a new one is started for each
     * test.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        SignIn.signInManager(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Sends one gesture of three events that share downTime t. The events are timed t, t+10 and
     * t+20 and move from (10,10) through (80,40) to (120,60), so the pad sees a drawn line rather
     * than a tap.
     */
    private static void stroke(View pad) {
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 80, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 120, 60, 0));
    }

    @Test
    public void aSignedWalkIsSubmittedWithTheSignersName() {
        ResponderActivity walk = open(intent(model(server, "5002", "7002"), false));
        walk.findViewById(R.id.btnReview).performClick();
        // Submit is only shown once review has run, so the click waits for it to be visible.
        SignIn.waitUntil(() -> walk.findViewById(R.id.btnSubmit).isShown());
        walk.findViewById(R.id.btnSubmit).performClick();

        // Submitting must first ask for a signature; if no activity was started for result, sign
        // is null and the next line fails.
        ShadowActivity.IntentForResult sign = shadowOf(walk).getNextStartedActivityForResult();
        assertEquals(SignpadActivity.class.getName(), sign.intent.getComponent().getClassName());
        SignpadActivity pad = Robolectric.buildActivity(SignpadActivity.class, sign.intent).setup().get();
        stroke(pad.findViewById(R.id.signature_pad));
        pad.findViewById(R.id.save_button).performClick();
        // Save with a stroke drawn finishes the pad, and its result is what the walk receives
        // next.
        assertTrue(pad.isFinishing());

        shadowOf(walk).receiveResult(sign.intent, shadowOf(pad).getResultCode(), shadowOf(pad).getResultIntent());
        // Submission reaches the server after the walk gets the signature, so the test polls until
        // the status becomes "S".
        SignIn.waitUntil(() -> "S".equals(Json.str(instance(server, "7002"), "status")));
        // The name is read from the signature object nested in the stored instance, not from the
        // instance itself.
        assertEquals("Morgan Lee", Json.str(instance(server, "7002").getAsJsonObject("signature"), "name"));
    }

    @Test
    public void aDeviceChosenForAlwaysStaysLockedUntilReleased() {
        ExternalFieldSelectorActivity chooser = Robolectric.buildActivity(ExternalFieldSelectorActivity.class).setup().get();
        RecyclerView devices = chooser.findViewById(R.id.deviceList);
        // The list is measured and laid out at 1000×2000 by hand, so view holders exist; position
        // 1 needs at least two devices.
        devices.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        devices.layout(0, 0, 1000, 2000);
        devices.findViewHolderForAdapterPosition(1).itemView.performClick();
        chooser.findViewById(R.id.btnAlways).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        // INPUT_MODE carries a drawable resource id; getIntExtra gives 0 if the extra is missing,
        // which fails this check.
        assertEquals(R.drawable.ic_device_scanner, shadowOf(chooser).getResultIntent().getIntExtra("INPUT_MODE", 0));
        assertTrue(GlobalData.getInstance().getBoolean("77"));
        NotificationManager notifications = (NotificationManager) chooser.getSystemService(Context.NOTIFICATION_SERVICE);
        // The "Always" choice posts exactly one notification, and the release below must remove
        // it.
        assertEquals(1, shadowOf(notifications).size());

        // create() and handleIntent() run the service's work on the test thread, so its effects
        // can be checked right after.
        Robolectric.buildIntentService(DeviceReleaseService.class, new Intent(chooser, DeviceReleaseService.class)).create().handleIntent();
        assertFalse(GlobalData.getInstance().getBoolean("77"));
        assertEquals(0, shadowOf(notifications).size());
    }
}

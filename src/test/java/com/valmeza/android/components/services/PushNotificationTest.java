/*
 * Sends a push message through the app end to end under Robolectric and follows it to the feed it
 * names. The test signs in through the landing screen and registers the messaging service's
 * binder, so a broadcast of the FCM receive action reaches that service, which posts a
 * notification. The test checks the notification's title and fires its content intent. Robolectric
 * only records the activities this starts, so the redirect screen is built from its captured
 * intent, and it in turn starts the feed details screen with a feed of the same key.
 */
package com.valmeza.android.components.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import com.valmeza.android.components.activities.FeedDetailsActivity;
import com.valmeza.android.components.activities.LandingActivity;
import com.valmeza.android.components.activities.PushNotificationRedirect;
import com.valmeza.android.selnevio.data.entities.RSPPulseFeed;
import com.valmeza.android.testsupport.SignIn;
import com.valmeza.android.testsupport.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** A push message for a feed shows a notification whose tap opens that feed's details. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    /**
     * A new server for each test: setUp starts it and tearDown stops it.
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
    public void pushForAFeedNotifiesAndItsTapOpensTheFeed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Signs in before the push is sent; the built landing activity itself is not kept.
        Robolectric.buildActivity(LandingActivity.class, SignIn.signInManager(server)).setup();

        // The push service hands a message to the app's FCM receiver, which passes it to the
        // app's messaging service through a binding.
        IBinder binder = Robolectric.buildService(RflxFirebaseMessagingService.class).create().get()
                .onBind(new Intent("com.google.firebase.MESSAGING_EVENT"));
        // Robolectric does not start real services on bindService, so this registration makes a
        // bind to the messaging service's component return the binder built above.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, RflxFirebaseMessagingService.class), binder);
        // The message id and sender make the broadcast look like an FCM message; feedKey and title
        // are the values checked further down.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                .putExtra("google.message_id", "m-1").putExtra("from", "1234")
                .putExtra("feedKey", "5001").putExtra("title", "Task due").putExtra("body", "Clean the store entrance");
        app.sendBroadcast(push);

        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // The notification may not be posted yet when the broadcast call returns, so the test
        // polls until exactly one exists.
        SignIn.waitUntil(() -> shadowOf(manager).size() == 1);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Task due", shadowOf(notification).getContentTitle().toString());

        // Firing the content intent is how the tap is simulated; Robolectric records the activity
        // it would start instead of launching it.
        notification.contentIntent.send();
        SignIn.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent redirect = shadowOf(app).getNextStartedActivity();
        assertEquals(PushNotificationRedirect.class.getName(), redirect.getComponent().getClassName());
        assertEquals("5001", redirect.getStringExtra("feedKey"));

        // Built from the captured intent, the redirect sees the same feedKey and starts the
        // details screen, which is again only recorded.
        Robolectric.buildActivity(PushNotificationRedirect.class, redirect).setup();
        SignIn.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent details = shadowOf(app).getNextStartedActivity();
        assertEquals(FeedDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The feed travels as a Serializable extra under FEED, so it is cast back before its key
        // is compared.
        assertEquals("5001", ((RSPPulseFeed) details.getSerializableExtra("FEED")).getFeedKey());
    }
}

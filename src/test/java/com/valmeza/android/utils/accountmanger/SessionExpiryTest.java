/*
 * Robolectric tests of the session-expiry alarms that sign-in schedules when the server enables
 * session extension. setUp starts the local server, turns the attribute on, signs the manager in,
 * empties the started-activity queue and marks the app as in the foreground. The tests find the
 * warning and end alarms in the shadow AlarmManager, fire their PendingIntents and run the main
 * looper. They then check what follows: the alert dialog and its rescheduling, a notification when
 * the app is in the background, the periodic check, or logout.
 */
package com.valmeza.android.utils.accountmanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.valmeza.android.account.managers.AuthTestData;
import com.valmeza.android.account.managers.recivers.activities.LogoutReceiverActivity;
import com.valmeza.android.account.managers.validators.AppLevelPreferencesManager;
import com.valmeza.android.components.activities.LandingActivity;
import com.valmeza.android.components.activities.RSPSplashActivity;
import com.valmeza.android.testsupport.Screens;
import com.valmeza.android.utils.R;
import com.valmeza.android.testsupport.SignIn;
import com.valmeza.android.testsupport.TestServer;
import com.valmeza.android.utils.activities.SessionAlertActivity;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * With session extension on (server setting ENABLE_SESSION_EXTENSION), sign-in starts the
 * session's expiry alarms: a warning at 5 minutes that offers to extend, the end at 7.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionExpiryTest {

    private StubServer server;
    private Application app;
    /**
     * Read again on every alarm() and periodicCheck() call, so those calls see rescheduled alarms.
     */
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() throws Exception {
        // Port 0 takes a free port; tearDown stops the server.
        server = TestServer.start();
        app = RuntimeEnvironment.getApplication();
        alarms = shadowOf(app.getSystemService(AlarmManager.class));
        // Set before the sign-in, so the setup the sign-in loads has extension turned on.
        AuthTestData.setMobileAttribute(server, "ENABLE_SESSION_EXTENSION", "Y");
        SignIn.signInManager(server);
        // Drops the screen opened after sign-in, so later getNextStartedActivity calls see only
        // what the alarms start.
        shadowOf(app).clearNextStartedActivities();
        // The app is on screen (what the process lifecycle observer records).
        AppLevelPreferencesManager.Companion.getInstance().setValue("P10001", true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The warning alarm's intent carries the extra CHK and the end alarm's does not. Returns the
     * first match, or null when none is scheduled.
     */
    private ShadowAlarmManager.ScheduledAlarm alarm(boolean warning) {
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            if (shadowOf(a.operation).getSavedIntent().hasExtra("CHK") == warning) {
                return a;
            }
        }
        return null;
    }

    /**
     * idle() runs what the send queued on the main looper, so the receiver's work is done before
     * the caller checks anything.
     */
    private void fire(ShadowAlarmManager.ScheduledAlarm alarm) throws Exception {
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void warningOffersToExtendAndYesRestartsTheSessionsAlarms() throws Exception {
        // Kept to compare against the end alarm after the extension.
        ShadowAlarmManager.ScheduledAlarm end = alarm(false);
        long now = System.currentTimeMillis();
        // now is read after the alarms were scheduled. A warning set at sign-in time t0 for
        // t0+300000 therefore passes if less than a minute passed since sign-in.
        assertTrue(alarm(true).triggerAtTime <= now + 5 * 60_000 && alarm(true).triggerAtTime > now + 4 * 60_000);
        assertTrue(end.triggerAtTime <= now + 7 * 60_000 && end.triggerAtTime > now + 6 * 60_000);

        // Expected near 120000 ms (7 minutes minus 5). The alert's end time is computed as shown
        // time plus lead.
        long lead = end.triggerAtTime - alarm(true).triggerAtTime;
        fire(alarm(true));
        Intent alert = shadowOf(app).getNextStartedActivity();
        assertEquals(SessionAlertActivity.class.getName(), alert.getComponent().getClassName());
        // Both shownAt and the later clock time are accepted below, so a minute boundary crossed
        // between them does not fail the check.
        long shownAt = System.currentTimeMillis();
        Robolectric.buildActivity(SessionAlertActivity.class, alert).setup();
        Thread.sleep(5);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The alert tells when the session ends: as long after it as the end comes after the warning.
        SimpleDateFormat clock = new SimpleDateFormat("hh:mm aa", Locale.getDefault());
        // get() throws NoSuchElementException if no visible text starts with the extend message.
        String message = Screens.texts(dialog.getWindow().getDecorView()).stream()
                .filter(t -> t.startsWith(app.getString(R.string.EXTEND_SESSION_MSG))).findFirst().get();
        assertTrue(message, message.endsWith(clock.format(new Date(shownAt + lead)))
                || message.endsWith(clock.format(new Date(System.currentTimeMillis() + lead))));
        // The positive button accepts the extension, which reschedules both alarms.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(alarm(false).triggerAtTime > end.triggerAtTime);
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        // Two alarms means the rescheduled alarms replaced the old ones instead of adding to them.
        assertEquals(2, scheduled.size());
    }

    @Test
    public void inTheBackgroundTheWarningIsANotificationTellingTheSessionsEnd() throws Exception {
        // The app counts as in the background, so the warning is posted as notification 160
        // instead of starting the alert activity.
        AppLevelPreferencesManager.Companion.getInstance().setValue("P10001", false);
        long lead = alarm(false).triggerAtTime - alarm(true).triggerAtTime;
        long firedAt = System.currentTimeMillis();
        fire(alarm(true));

        Notification warning = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(160);
        // Its Yes and No state their mutability, which a PendingIntent must from Android 12 (unstated, it throws).
        assertTrue(Arrays.stream(warning.actions).allMatch(action -> shadowOf(action.actionIntent).isImmutable()));
        String text = shadowOf(warning).getContentText().toString();
        // This format separates hours and minutes with a dot, unlike the dialog's colon.
        SimpleDateFormat clock = new SimpleDateFormat("hh.mm aa", Locale.getDefault());
        assertTrue(text, text.endsWith(clock.format(new Date(firedAt + lead)))
                || text.endsWith(clock.format(new Date(System.currentTimeMillis() + lead))));
    }

    @Test
    public void startedFromTheLauncherTheSessionIsCheckedEveryTwoMinutesUntilTheAppGoesToTheBackground() throws Exception {
        // Android creates the manifest's providers as the process starts; Robolectric does not.
        for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            // Creates each provider the manifest declares, with its ProviderInfo. Class.forName
            // fails if a provider class is not on the test classpath.
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
        }
        // The device holds the identity provider's account (type P100019), which the check asks for.
        Account idp = new Account(SignIn.MANAGER, "store.example");
        // The type gets an authenticator, then the account is added with a JWT token stored for
        // it.
        shadowOf(AccountManager.get(app)).addAuthenticator(idp.type);
        shadowOf(AccountManager.get(app)).addAccount(idp);
        AccountManager.get(app).setAuthToken(idp, "JWT", "idp-token");
        SignIn.installedOutsideAStore(app);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Started with the package's launch intent, the path this test covers.
        ActivityController<RSPSplashActivity> splash = Robolectric.buildActivity(RSPSplashActivity.class, launch).setup();
        // One second of main-looper time lets the splash screen run its delayed steps up to the
        // picker.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ShadowActivity.IntentForResult picker = shadowOf(splash.get()).getNextStartedActivityForResult();
        assertEquals(112, picker.requestCode);
        // Clears the queue so the wait below sees only what the picker's result starts.
        shadowOf(app).clearNextStartedActivities();
        shadowOf(splash.get()).receiveResult(picker.intent, Activity.RESULT_OK, null);
        SignIn.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LandingActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<LandingActivity> landing = Robolectric.buildActivity(LandingActivity.class, started).setup();

        // A repeating alarm every 120000 ms.
        assertEquals(2 * 60_000, periodicCheck().interval);
        // Stopping both activities puts the app in the background, which cancels the periodic
        // alarm.
        splash.pause().stop();
        landing.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(periodicCheck());
    }

    /**
     * Request code 11 marks the periodic check's PendingIntent.
     */
    private ShadowAlarmManager.ScheduledAlarm periodicCheck() {
        return alarms.getScheduledAlarms().stream().filter(a -> shadowOf(a.operation).getRequestCode() == 11).findFirst().orElse(null);
    }

    @Test
    public void endOfTheSessionLogsTheUserOut() throws Exception {
        fire(alarm(false));
        // Waits, for 60 s at most, until the server has no sessions left and the app has started a
        // screen.
        SignIn.waitUntil(() -> server.data().sessions().isEmpty() && shadowOf(app).peekNextStartedActivity() != null);

        assertEquals(LogoutReceiverActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}

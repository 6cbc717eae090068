package com.valmeza.android.utils.accountmanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.valmeza.android.account.managers.AuthTestData;
import com.valmeza.android.account.managers.recivers.activities.LogoutReceiverActivity;
import com.valmeza.android.account.managers.validators.AppLevelPreferencesManager;
import com.valmeza.android.testsupport.Screens;
import com.valmeza.android.utils.R;
import com.valmeza.android.testsupport.SignIn;
import com.valmeza.android.testsupport.TestServer;
import com.valmeza.android.utils.activities.SessionAlertActivity;

import java.text.SimpleDateFormat;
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
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * A8: with session extension on (server setting ENABLE_SESSION_EXTENSION), sign-in starts the
 * session's expiry alarms: a warning at 5 minutes that offers to extend, the end at 7.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionExpiryTest {

    private StubServer server;
    private Application app;
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        app = RuntimeEnvironment.getApplication();
        alarms = shadowOf(app.getSystemService(AlarmManager.class));
        AuthTestData.setMobileAttribute(server, "ENABLE_SESSION_EXTENSION", "Y");
        SignIn.signInManager(server);
        shadowOf(app).clearNextStartedActivities();
        // The app is on screen (what the process lifecycle observer records).
        AppLevelPreferencesManager.Companion.getInstance().setValue("P10001", true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private ShadowAlarmManager.ScheduledAlarm alarm(boolean warning) {
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            if (shadowOf(a.operation).getSavedIntent().hasExtra("CHK") == warning) {
                return a;
            }
        }
        return null;
    }

    private void fire(ShadowAlarmManager.ScheduledAlarm alarm) throws Exception {
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void warningOffersToExtendAndYesRestartsTheSessionsAlarms() throws Exception {
        ShadowAlarmManager.ScheduledAlarm end = alarm(false);
        long now = System.currentTimeMillis();
        assertTrue(alarm(true).triggerAtTime <= now + 5 * 60_000 && alarm(true).triggerAtTime > now + 4 * 60_000);
        assertTrue(end.triggerAtTime <= now + 7 * 60_000 && end.triggerAtTime > now + 6 * 60_000);

        long lead = end.triggerAtTime - alarm(true).triggerAtTime;
        fire(alarm(true));
        Intent alert = shadowOf(app).getNextStartedActivity();
        assertEquals(SessionAlertActivity.class.getName(), alert.getComponent().getClassName());
        long shownAt = System.currentTimeMillis();
        Robolectric.buildActivity(SessionAlertActivity.class, alert).setup();
        Thread.sleep(5);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The alert tells when the session ends: as long after it as the end comes after the warning.
        SimpleDateFormat clock = new SimpleDateFormat("hh:mm aa", Locale.getDefault());
        String message = Screens.texts(dialog.getWindow().getDecorView()).stream()
                .filter(t -> t.startsWith(app.getString(R.string.EXTEND_SESSION_MSG))).findFirst().get();
        assertTrue(message, message.endsWith(clock.format(new Date(shownAt + lead)))
                || message.endsWith(clock.format(new Date(System.currentTimeMillis() + lead))));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(alarm(false).triggerAtTime > end.triggerAtTime);
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(2, scheduled.size());
    }

    @Test
    public void inTheBackgroundTheWarningIsANotificationTellingTheSessionsEnd() throws Exception {
        AppLevelPreferencesManager.Companion.getInstance().setValue("P10001", false);
        long lead = alarm(false).triggerAtTime - alarm(true).triggerAtTime;
        long firedAt = System.currentTimeMillis();
        fire(alarm(true));

        Notification warning = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(160);
        // Its Yes and No state their mutability, which a PendingIntent must from Android 12 (unstated, it throws).
        assertTrue(Arrays.stream(warning.actions).allMatch(action -> shadowOf(action.actionIntent).isImmutable()));
        String text = shadowOf(warning).getContentText().toString();
        SimpleDateFormat clock = new SimpleDateFormat("hh.mm aa", Locale.getDefault());
        assertTrue(text, text.endsWith(clock.format(new Date(firedAt + lead)))
                || text.endsWith(clock.format(new Date(System.currentTimeMillis() + lead))));
    }

    @Test
    public void endOfTheSessionLogsTheUserOut() throws Exception {
        fire(alarm(false));
        SignIn.waitUntil(() -> server.data().sessions().isEmpty() && shadowOf(app).peekNextStartedActivity() != null);

        assertEquals(LogoutReceiverActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}

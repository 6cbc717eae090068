/*
 * Receiver that turns session alarm broadcasts into warnings or a logout. For the warning action,
 * an intent carrying CHK becomes either a SessionAlertActivity or a notification, chosen by the
 * P10001 app preference. Without CHK, showLogout ends the session, either by posting a WaiterEvent
 * on EventBus or by broadcasting IS_LOGOUT with a title and message to UtilsLogoutReceiver.
 * isSessionExpired judges expiry from the configured timeout and a millisecond time stored in
 * GlobalData under "52". The public static skipNextCheck flag, which this class only reads, holds
 * back that expiry path.
 */
package com.valmeza.android.components.receivers;

import app.auth.login.AppSettings;
import app.session.SessionAlarmManager;
import app.session.SessionEventHandler;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.valmeza.android.account.managers.recivers.UtilsLogoutReceiver;
import com.valmeza.android.account.managers.validators.AppLevelPreferencesManager;
import com.valmeza.android.utils.accountmanger.AccountSessionManager;
import com.valmeza.android.utils.activities.SessionAlertActivity;
import com.valmeza.android.utils.filemanager.download.NotificationUtility;
import com.valmeza.android.utils.models.WaiterEvent;
import com.valmeza.android.utils.storage.GlobalData;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * Handles session alarm broadcasts. The "SessionWaiterReceiver" action warns of or enforces
 * expiry, and "ExtendSession" cancels the pending alarms and restarts the session's expiry alarms.
 */
public class SessionWaiterReceiver extends BroadcastReceiver
{
    public static boolean skipNextCheck = false;

    private void checkIntent(Context context, Intent intent)
    {
        if (intent.hasExtra("CHK"))
        {
            if (AppLevelPreferencesManager.Companion.getInstance().getBoolean("P10001"))
            {
                Intent intentNew = new Intent(context.getApplicationContext(), SessionAlertActivity.class);
                // TIME is passed through unchanged, and is 0 when the alarm intent lacks it.
                intentNew.putExtra("TIME", intent.getLongExtra("TIME", 0));
                // Needed because a receiver's context is not an activity, and Android will not
                // start an activity from it without a new task.
                intentNew.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intentNew);
            }
            else
            {
                NotificationUtility.getInstance(context).sessionNotification(context, intent.getLongExtra("TIME", 0));
            }
        }
        else
        {

            // Logout runs whenever session extension is enabled, even before expiry; skipNextCheck
            // only blocks the expiry branch.
            if (AppSettings.getInstance().isSessionExtensionEnabled() || (SessionWaiterReceiver.isSessionExpired() && !SessionWaiterReceiver.skipNextCheck))
            {
                showLogout(context, intent);
            }
        }
    }

    @SuppressLint("WrongConstant")
    public void showLogout(Context context, Intent intent)
    {
        if (AppLevelPreferencesManager.Companion.getInstance().getBoolean("P10001"))
        {
            WaiterEvent waiterEvent = new WaiterEvent();
            waiterEvent.getBundle().putBoolean("isLogout", true);
            EventBus.getDefault().post(waiterEvent);
        }
        else
        {
            Intent startLogout = new Intent(context, UtilsLogoutReceiver.class);
            // Lets the broadcast reach receivers in an app that is in the stopped state.
            startLogout.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            startLogout.putExtra("TITLE", SessionEventHandler.getErrorTitle(context, intent.getExtras()));
            startLogout.putExtra("MESSAGE", SessionEventHandler.getErrorMessage(context, intent.getExtras()));
            startLogout.setAction("IS_LOGOUT");
            context.sendBroadcast(startLogout);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Also guards the switch, which would throw on a null action string.
        if (!TextUtils.isEmpty(intent.getAction()))
        {
            switch (intent.getAction())
            {
                case "SessionWaiterReceiver":
                    checkIntent(context, intent);
                    break;

                case "ExtendSession":
                    // Cancelling first keeps the old alarms from firing alongside the new ones.
                    SessionAlarmManager.getInstance().cancelAlarms(context, false);
                    // The session's expiry alarms (AccountSessionManager) start again from now.
                    AccountSessionManager.INSTANCE.setAlarm(context);
                    break;

            }
        }
    }

    public static boolean isSessionExpired()
    {
        // Falls back to a 60 minute timeout when none is configured
        int tempTimeout = AppSettings.getInstance().getSessionTimeout();
        if (tempTimeout < 0)
            tempTimeout = 60;


        // A timeout of 15 gives 900000 ms, and the session counts as expired once more than 900000
        // ms have passed since the stored time. A configured 0 gives 0 ms, which fails timeout >=
        // 1, so the session never expires; a stored time of 0 never expires either.
        long timeout = TimeUnit.MINUTES.toMillis(tempTimeout);
        return ((timeout >= 1) && (GlobalData.getInstance().getLong("52") > 0) && ((System.currentTimeMillis() - GlobalData.getInstance().getLong("52")) > timeout));

    }
}

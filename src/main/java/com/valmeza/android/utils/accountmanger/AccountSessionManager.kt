/*
 * Schedules and clears two one-shot wake-up alarms that broadcast SESSION_CHECK to
 * SessionEventReceiver, and stores the session expiry through AccountValidator. setAlarm sets a
 * warning alarm five minutes ahead and an end alarm seven minutes ahead, and the two are told
 * apart only by the CHK extra. cancelAlarm rebuilds matching PendingIntents from the same request
 * codes and action, cancels both alarms and stores -1, so both methods must keep those values in
 * step.
 */
package com.valmeza.android.utils.accountmanger

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import com.valmeza.android.account.managers.validators.AccountValidator

import java.util.concurrent.TimeUnit

object AccountSessionManager {
    /**
     * Request codes that keep the end and warning PendingIntents separate, since both wrap the
     * same action and receiver.
     */
    private val SESSION_TIME_BROADCAST = 1111
    private val SESSION_CHK_TIME_BROADCAST = 2222

    fun cancelAlarm(context: Context) {
        val intent = Intent(context, SessionEventReceiver::class.java)
        intent.action = "SESSION_CHECK"
        var sessionPI = PendingIntent.getBroadcast(context,
                SESSION_TIME_BROADCAST, intent, PendingIntent.FLAG_IMMUTABLE)
        // Intent matching ignores extras, so this plain intent still finds the warning
        // PendingIntent, which carries CHK and TIME.
        var sessionChkPI = PendingIntent.getBroadcast(context,
                SESSION_CHK_TIME_BROADCAST, intent, PendingIntent.FLAG_IMMUTABLE)

        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager?

        if (alarmManager != null) {
            alarmManager.cancel(sessionChkPI)
        }

        if (alarmManager != null) {
            alarmManager.cancel(sessionPI)
        }
        val accountValidator = AccountValidator(context)
        // Stores -1 where setAlarm stores the end time.
        accountValidator.updateExpiresOn(-1)

    }

    fun setAlarm(context: Context) {


        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager?
        if (alarmManager != null) {
            // Called at 10:00, the warning fires at 10:05 and the end alarm at 10:07.
            val chkTime = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(5)
            val schedule = Intent(context, SessionEventReceiver::class.java)

            schedule.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES)
            schedule.action = "SESSION_CHECK"
            schedule.putExtra("CHK", "")
            // Minutes from the check to the end, which the alert and notification add to the clock.
            schedule.putExtra("TIME", 2L)

            // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with this request code, so
            // calling setAlarm again moves the alarms instead of adding more.
            val chkPI = PendingIntent.getBroadcast(context,
                    SESSION_CHK_TIME_BROADCAST, schedule, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)

            val sessionEndTime = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(7)
            val schedule1 = Intent(context, SessionEventReceiver::class.java)

            schedule1.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES)
            schedule1.action = "SESSION_CHECK"


            val sessionPI = PendingIntent.getBroadcast(context,
                    SESSION_TIME_BROADCAST, schedule1, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            alarmManager.set(AlarmManager.RTC_WAKEUP, chkTime, chkPI)
            alarmManager.set(AlarmManager.RTC_WAKEUP, sessionEndTime, sessionPI)

            val accountValidator = AccountValidator(context)
            accountValidator.updateExpiresOn(sessionEndTime)

        }
    }
}

/*
 * Acts on session alarms and extension requests. A SESSION_CHECK carrying CHK raises the warning,
 * a SESSION_CHECK without CHK sends an IS_LOGOUT broadcast, and EXTEND_SESSION restarts both
 * alarms.
 */
package com.valmeza.android.utils.accountmanger

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import com.valmeza.android.account.managers.recivers.UtilsLogoutReceiver
import com.valmeza.android.account.managers.validators.AppLevelPreferencesManager
import com.valmeza.android.utils.R
import com.valmeza.android.utils.activities.SessionAlertActivity
import com.valmeza.android.utils.filemanager.download.NotificationUtility

class SessionEventReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        // Ignores broadcasts that have no context, no intent or an empty action.
        if (intent != null && context != null && !TextUtils.isEmpty(intent.action)) {

            when (intent.action) {
                "SESSION_CHECK" -> {

                    checkIntent(context, intent)
                }
                "EXTEND_SESSION" -> {
                    // Cancelling first clears both alarms and stores -1; setAlarm then starts a
                    // fresh seven-minute window from now.
                    AccountSessionManager.cancelAlarm(context)
                    AccountSessionManager.setAlarm(context)
                }
            }
        }
    }

    private fun checkIntent(context: Context, intent: Intent) {
        if (intent.hasExtra("CHK")) {

            // The P10001 preference chooses between a full-screen alert and a notification; both
            // receive the TIME extra, which is 0 when absent.
            if ((AppLevelPreferencesManager.getInstance().getBoolean("P10001"))) {
                var intentAlert = Intent(context.applicationContext, SessionAlertActivity::class.java)
                intentAlert.putExtra("TIME", intent.getLongExtra("TIME", 0))
                intentAlert.flags = Intent.FLAG_ACTIVITY_NEW_TASK


                context.startActivity(intentAlert)
            } else {
                val notificationUtility = NotificationUtility.getInstance(context)
                notificationUtility.sessionNotification(context, intent.getLongExtra("TIME", 0))
            }

        } else {

            // With no CHK extra the end alarm has fired, so the session is closed by broadcasting
            // to UtilsLogoutReceiver.
            val logout = Intent(context, UtilsLogoutReceiver::class.java)
            logout.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES)
            logout.putExtra("TITLE", getErrorTitle(context, intent.extras))
            logout.putExtra("MESSAGE", getErrorMessage(context, intent.extras))
            logout.action = "IS_LOGOUT"
            context.sendBroadcast(logout)


        }

    }


    /**
     * A "setting" key in the extras selects the settings title; the end alarm sets no such key, so
     * it gets the expired-session title.
     */
    fun getErrorTitle(context: Context, bunndle: Bundle?): String {

        if (bunndle != null && bunndle!!.containsKey("setting"))
            return context.getString(R.string.SETTINGS)

        return context.getString(R.string.SESSION_EXPIRED_TITLE)

    }

    /**
     * Returns the "setting" value itself as the message, which is null when that value is not a
     * string; otherwise returns the expired-session message.
     */
    fun getErrorMessage(context: Context, bunndle: Bundle?): String? {
        if (bunndle != null && bunndle!!.containsKey("setting"))
            return bunndle!!.getString("setting")

        return context.getString(R.string.SESSION_EXPIRED_MSG)
    }
}

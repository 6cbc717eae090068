/*
 * Handles taps on notification actions and on notification bodies. YES and NO dismiss the
 * notification named by NOTIFICATION_ID, and YES also broadcasts EXTEND_SESSION to
 * SessionEventReceiver. Other intents that carry feedKey and packageName open an activity in this
 * app.
 */
package com.valmeza.android.utils.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.valmeza.android.utils.accountmanger.SessionEventReceiver
import com.valmeza.android.utils.filemanager.download.NotificationUtility

class NotificationClickReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == "YES" || intent.action == "NO") {
            // -1 marks a missing id, and then nothing is cancelled.
            val id = intent.getIntExtra("NOTIFICATION_ID", -1)
            if (id != -1) {
                NotificationUtility.getManager(context)?.cancel(id)
            }
            if (intent.action == "YES") {
                val sessionEventIntent = Intent(context, SessionEventReceiver::class.java)
                sessionEventIntent.action = "EXTEND_SESSION"
                sessionEventIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES)
                context.sendBroadcast(sessionEventIntent)
            }
        } else {
            val bundle = intent.extras
            if (bundle != null && bundle.containsKey("feedKey") && bundle.containsKey("packageName")) {
                val startIntent = Intent()
                // The packageName extra holds a class name, which is resolved inside this app's
                // own package.
                startIntent.setClassName(
                    context.packageName,
                    bundle.getString("packageName")!!)
                startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                // A receiver context has no activity task, so NEW_TASK is needed to start an
                // activity from it.
                startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startIntent.putExtra(
                    "feedKey",
                    bundle.get("feedKey")?.toString())
                context.startActivity(startIntent)
            }
        }
    }
}

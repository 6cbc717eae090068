/*
 * Shows a full-screen prompt that asks whether to extend the session and names the clock time it
 * ends at, taken from the TIME extra. The back key is ignored. Yes sends an ExtendSession
 * broadcast to a receiver named by class string and then closes the activity; No only closes it.
 */
package com.valmeza.android.utils.activities

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.Window
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity

import com.valmeza.android.utils.R
import com.valmeza.android.utils.dialogs.DialogUtils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class SessionAlertActivity : AppCompatActivity() {

    /**
     * Adds minutes to the current time and formats it as a 12-hour clock. For example, at 10:00
     * with minutes = 5 it returns "10:05 AM".
     */
    private fun getTime(minutes: Long): String {
        val cal = Calendar.getInstance()
        cal.add(Calendar.MINUTE, minutes.toInt())
        val df = SimpleDateFormat("hh:mm aa", Locale.getDefault())
        return df.format(cal.time)
    }

    /**
     * Left empty so the back key cannot dismiss the prompt; the buttons call the superclass
     * version to close.
     */
    override fun onBackPressed() {

    }

    @SuppressLint("WrongConstant")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before any content is added, which requestWindowFeature requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )


        DialogUtils.showDialogWithHandler(
            this,
            getString(R.string.EXTEND_SESSION_TITLE),
            getString(R.string.EXTEND_SESSION_MSG) + " " + getTime(
                intent.getLongExtra(
                    "TIME",
                    0
                )
            ),
            getString(R.string.YES),
            getString(R.string.NO),
            object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface?, which: Int) {
                    val intent = Intent()
                    // Names the receiver by package and class, so only that class in this app's
                    // package gets the broadcast.
                    intent.setClassName(
                        packageName,
                        "com.valmeza.android.components.receivers.SessionWaiterReceiver"
                    )
                    intent.action = "ExtendSession"
                    intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES)

                    sendBroadcast(intent)
                    // Calls the superclass because this class's own onBackPressed does nothing.
                    super@SessionAlertActivity.onBackPressed()
                }
            },
            object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface?, which: Int) {
                    super@SessionAlertActivity.onBackPressed()
                }
            },
            false
        )
    }

}

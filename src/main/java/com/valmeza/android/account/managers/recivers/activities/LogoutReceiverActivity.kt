/*
 * Relays a logout title and message back to UtilsLogoutReceiver. onCreate copies the optional
 * TITLE and MESSAGE extras from the starting intent into fields. onClick reads those fields and
 * sends them in an explicit broadcast with action LAUNCH. Back presses are ignored.
 */
package com.valmeza.android.account.managers.recivers.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.valmeza.android.account.R
import com.valmeza.android.account.managers.recivers.UtilsLogoutReceiver

/**
 * Shown after a logout; the login again button broadcasts a LAUNCH action to [UtilsLogoutReceiver]
 * with the title and message this activity was started with.
 */
class LogoutReceiverActivity : AppCompatActivity(), View.OnClickListener {

    private var loginAgainBtn: Button? = null
    private var logoutTextView: TextView? = null
    /**
     * Stays null when the starting intent lacks the extra; onClick then sends a null value under
     * the same key.
     */
    private var message: String? = null
    private var sendingTitle: String? = null

    /**
     * Skipping super means the back key never finishes this activity.
     */
    override fun onBackPressed() {
        //Disable back button
    }

    override fun onClick(view: View?) {
        if(view != null) {
            when (view.id) {
                R.id.login_again_btn -> {
                    // Naming the receiver class makes the broadcast explicit, so only
                    // UtilsLogoutReceiver receives it.
                    var intent = Intent(this, UtilsLogoutReceiver::class.java)
                    intent.putExtra("TITLE", sendingTitle)
                    intent.putExtra("MESSAGE", message)
                    intent.action = "LAUNCH"
                    sendBroadcast(intent)
                }

            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_logout_receiver)
        loginAgainBtn = findViewById(R.id.login_again_btn)
        logoutTextView = findViewById(R.id.login_out_txt)
        loginAgainBtn?.setOnClickListener(this)
        // Runs after the listener is set, but a click can only come once onCreate has returned, so
        // the fields are filled by then.
        if(intent.hasExtra("MESSAGE")){
            message = intent.getStringExtra("MESSAGE")
        }
        if(intent.hasExtra("TITLE")){
            sendingTitle = intent.getStringExtra("TITLE")
        }
    }

    companion object {
        const val TAG = "LogoutReceiverActivity"
    }
}

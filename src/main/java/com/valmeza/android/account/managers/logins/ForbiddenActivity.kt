/*
 * Shows a fixed access-forbidden screen with a logout button, and re-checks the session each time
 * the user returns to it. onCreate fills in the title and message and records whether this is a
 * fresh start. onResume skips validation on that first resume and runs validateSession on later
 * ones. Logout is requested by a broadcast addressed to UtilsLogoutReceiver.
 */
package com.valmeza.android.account.managers.logins

import app.resources.IdRes
import app.resources.LayoutRes
import app.resources.StringResources

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.valmeza.android.utils.logging.RflxLoggerUtil as LibLogger
import com.valmeza.android.account.managers.models.usersession.RSPSession
import com.valmeza.android.account.managers.recivers.UtilsLogoutReceiver
import com.valmeza.android.account.managers.urls.UrlUtils
import com.valmeza.android.account.managers.utils.AccountAppCompactActivity
import com.valmeza.android.account.managers.validators.AccountValidator

class ForbiddenActivity : AccountAppCompactActivity() {

    private val TAG = ForbiddenActivity::class.java.simpleName
    /**
     * Set to true only between a fresh onCreate and its first onResume.
     */
    var isFirstTime: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes.activity_forbidden)

        LibLogger.d(TAG, "Forbidden Activity Shown")

        val btnLogout = findViewById<View>(IdRes.logout)
        btnLogout?.setOnClickListener {
            var intent = Intent(this@ForbiddenActivity, UtilsLogoutReceiver::class.java)
            // The intent names the receiver class explicitly and carries the action string
            // "IS_LOGOUT".
            intent.action = "IS_LOGOUT"
            sendBroadcast(intent)
        }

        val tittleTxt = findViewById<TextView>(IdRes.tvTitle)
        tittleTxt?.text = getString(StringResources.ACCESS_FORBIDDEN)
        val msgTxt = findViewById<TextView>(IdRes.tvMsg)
        msgTxt?.text = getString(StringResources.ACCESS_FORBIDDEN_MSG)

        // A non-null savedInstanceState means the activity was recreated, so even its first resume
        // validates.
        if (null == savedInstanceState)
            isFirstTime = true
        else
            isFirstTime = false
    }

    override fun onResume() {
        super.onResume()

        if (!isFirstTime) //On resume call validate session only when it is not the first time
            validateSession()

        // Cleared here so that every later resume runs validation.
        isFirstTime = false
    }

    // Re-validates the user session; for session states 12 or 512 clears the non-kernel URLs and finishes with RESULT_OK
    private fun validateSession() {
        LibLogger.d(TAG, "Forbidden Activity: validating Session")
        // sessionState is read only after validateUserData has run.
        AccountValidator(this).validateUserData()

        LibLogger.d(TAG, "Forbidden Activity: Session state" + RSPSession.getInstance().sessionState)

        val sessionState = RSPSession.getInstance().sessionState
        // Any state other than these two values leaves the screen showing.
        if ((sessionState == 12) || (sessionState == 512)) {
            val lUrlUtilities = UrlUtils(this)
            lUrlUtilities.clearNonKernelUrls()

            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    // Back navigation is disabled on this screen
    override fun onBackPressed() {
    }

}

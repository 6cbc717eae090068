/*
 * Takes the Play Store install referrer broadcast and passes a non-empty "referrer" extra to
 * AccountValidator as the registration code. Broadcasts with any other action, or with an empty
 * referrer, do nothing.
 */
package com.valmeza.android.components.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils

import com.valmeza.android.utils.logging.RflxLoggerUtil as LibLogger
import com.valmeza.android.account.managers.validators.AccountValidator

/**
 * The receiver for capturing the Play Store install referrer broadcast,
 * passing the referrer on as registration code
 */
class InstallQrCodeReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        LibLogger.d("InstallQrCodeReceiver", "onReceive")
        when (intent?.action) {
            "com.android.vending.INSTALL_REFERRER" -> {
                val referrerParams = intent?.getStringExtra("referrer")
                // TextUtils.isEmpty is true for both null and "", so the non-null assertion below
                // only ever sees real text.
                if (!TextUtils.isEmpty(referrerParams)) {
                    AccountValidator(context!!).updateRegistrationCode(referrerParams!!)
                }
            }
        }
    }
}

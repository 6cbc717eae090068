/*
 * Clears the shared GlobalData store and resets the P10002 app-level preference to false, but
 * skips both while the user session reports that it is being re-initiated.
 */
package com.valmeza.android.utils.login

import android.content.Context

import com.valmeza.android.account.managers.models.usersession.RSPSession
import com.valmeza.android.account.managers.validators.AppLevelPreferencesManager
import com.valmeza.android.utils.storage.GlobalData

class RflxDataManager {
    fun clearData(context: Context) {
        // Keep data while the session is being re-initiated
        if (!RSPSession.getInstance().isSessionStateReInitiate) {
            GlobalData.getInstance().clearData()
            AppLevelPreferencesManager.getInstance().setValue("P10002", false)
        }
    }
}

/*
 * Handles every incoming intent on the IntentService worker thread: it stores false under key "77"
 * in GlobalData, cancels the notification with id 9090, then calls
 * SelneVioUtils.stopBluethermService.
 */
package com.valmeza.android.components.services;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.storage.GlobalData;

public class DeviceReleaseService extends IntentService {

    public DeviceReleaseService() {
        super("DeviceReleaseService");
    }

    /**
     * The intent's content is never read, so a null intent is handled like any other.
     */
    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        /**
         * Making flag 77 false to release device
         */
        GlobalData.getInstance().setBoolean("77", false);
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(9090);
        SelneVioUtils.stopBluethermService(this);
    }
}

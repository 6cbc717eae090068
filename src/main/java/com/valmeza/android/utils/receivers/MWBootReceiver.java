/*
 * Writes two separator lines to the debug log on every broadcast it gets and does nothing else; it
 * never checks the intent's action.
 */
package com.valmeza.android.utils.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valmeza.android.utils.logging.RflxLoggerUtil;

public final class MWBootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        RflxLoggerUtil.INSTANCE.d("MWBootReceiver", "##################################");
        RflxLoggerUtil.INSTANCE.d("MWBootReceiver", "##################################");
    }
}

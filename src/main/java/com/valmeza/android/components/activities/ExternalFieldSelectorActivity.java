/*
 * Lets the user pick an input device from a list built from two parallel resource arrays, then
 * confirm with either an always or a once button. Both buttons start disabled and dimmed, and
 * become active when the adapter reports a selection, which is stored in device. apply records the
 * choice in GlobalData, returns the chosen icon resource id to the caller under INPUT_MODE and
 * closes the screen. Choosing always also posts a persistent notification whose button starts
 * DeviceReleaseService. Touching outside the window closes the screen as well.
 */
package com.valmeza.android.components.activities;

import app.pulse.fieldselect.DeviceItem;
import app.pulse.fieldselect.DeviceAdapter;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.components.services.DeviceReleaseService;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.storage.GlobalData;

import java.util.ArrayList;

public class ExternalFieldSelectorActivity extends RflxActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_external_field_selector);
        btnAlways = findViewById(R.id.btnAlways);
        btnOnce = findViewById(R.id.btnOnce);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.deviceList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        setFinishOnTouchOutside(true);

        // Alpha 0.2 dims the disabled buttons; the selection listener enables them and restores
        // alpha 1.0.
        btnAlways.setEnabled(false);
        btnAlways.setAlpha(0.2f);
        btnOnce.setEnabled(false);
        btnOnce.setAlpha(0.2f);

        String[] names = getResources().getStringArray(R.array.device_names);
        TypedArray icons = getResources().obtainTypedArray(R.array.device_drawables);

        ArrayList<DeviceItem> deviceList = new ArrayList<>();
        // Names and icons are paired by index, so the drawables array needs an entry for each
        // name. getResourceId yields -1 for an entry that isn't a resource.
        for (int i = 0; i < names.length; i++) {
            deviceList.add(new DeviceItem(names[i], icons.getResourceId(i, -1)));
        }
        // A TypedArray must be recycled once its ids have been read.
        icons.recycle();

        DeviceAdapter adapter = new DeviceAdapter(this, deviceList);
        recyclerView.setAdapter(adapter);
        adapter.setOnDeviceSelectedListener(new DeviceItem.DeviceSelectionListener() {
            @Override
            public void onDeviceSelected(DeviceItem deviceItem) {
                // Later selections overwrite this field, so apply uses the last row picked.
                device = deviceItem;

                btnAlways.setEnabled(true);
                btnAlways.setAlpha(1.0f);
                btnOnce.setEnabled(true);
                btnOnce.setAlpha(1.0f);
            }
        });
    }

    private View btnAlways;
    private View btnOnce;
    private DeviceItem device;

    /**
     * Does nothing until a device is selected. The always button stores true and the icon id in
     * GlobalData, posts the lock notification and shows a toast. Any other view stores false and
     * leaves the stored icon id as it was.
     */
    public void apply(final View view) {
        if (device != null) {
            if (view.getId() == R.id.btnAlways) {
                GlobalData.getInstance().setBoolean("77", true);
                GlobalData.getInstance().setInt("78", device.getIconResId());
                sendDeviceLockNotification(device.getLabel());
                SelneVioUtils.showToastResource(this, com.valmeza.android.utils.R.string.RELEASE_MSG);
            } else {
                GlobalData.getInstance().setBoolean("77", false);
            }

            Intent intent = new Intent();
            // The caller receives the icon resource id, not the label, as the chosen mode.
            intent.putExtra("INPUT_MODE", device.getIconResId());
            setResult(RESULT_OK, intent);
            onBackPressed();
        }
    }

    public void cancel(View v) {
        onBackPressed();
    }


    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void finish() {
        super.finish();
    }

    private void sendDeviceLockNotification(String title) {
        RemoteViews notificationView = new RemoteViews(getPackageName(), R.layout.notification_lock_item);
        notificationView.setTextViewText(androidx.media.R.id.title, getString(com.valmeza.android.utils.R.string.DEVICE_LOCKED_MSG, title));
        Intent i = new Intent(this, DeviceReleaseService.class);
        // FLAG_IMMUTABLE is required for PendingIntents on recent Android versions.
        // FLAG_UPDATE_CURRENT reuses an existing matching PendingIntent with request code 0 and
        // updates its extras.
        PendingIntent unlockIntent = PendingIntent.getService(this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        notificationView.setOnClickPendingIntent(R.id.button1, unlockIntent);

        NotificationCompat.Builder notification = new NotificationCompat.Builder(this, "");

        notification.setContent(notificationView);
        notification.setAutoCancel(true);
        notification.setSmallIcon(R.drawable.ic_lock);
        notification.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

        Notification notificationBuilder = notification.build();
        // FLAG_NO_CLEAR keeps the notification from being removed by a clear-all, so the release
        // button stays reachable.
        notificationBuilder.flags |= Notification.FLAG_NO_CLEAR;

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Because the notification id is fixed, choosing always again replaces the posted
        // notification instead of adding another.
        notificationManager.notify(9090, notificationBuilder);
    }
}

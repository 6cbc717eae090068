/*
 * Turns each Firebase Cloud Messaging message into a local notification and keeps the current
 * registration token. onMessageReceived takes title, body and feedKey from the data map, or title
 * and body from the notification payload when the map is empty. It falls back to the application
 * name for an empty title and posts a notification whose tap broadcasts to
 * NotificationClickReceiver. onNewToken saves the token in secured preferences and subscribes to a
 * topic.
 */
package com.valmeza.android.components.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.valmeza.android.account.managers.utils.AccountUtils;
import com.valmeza.android.account.managers.utils.SecuredSharedPreferences;
import com.valmeza.android.components.activities.PushNotificationRedirect;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.R;
import com.valmeza.android.utils.filemanager.download.NotificationUtility;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.receivers.NotificationClickReceiver;
import com.valmeza.android.utils.string.Hex;

import java.security.SecureRandom;
import java.util.Map;

public class RflxFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        //Handle MessageBody Data
        Map<String, String> dataPayload = remoteMessage.getData();
        String title = "";
        String body = "";
        String feedKey="";
        // The data payload wins, and absent keys become empty strings. The notification payload is
        // read only when the data map is absent or empty.
        if (dataPayload != null && !dataPayload.isEmpty()) {
            feedKey = (dataPayload.get("feedKey") !=null) ? dataPayload.get("feedKey") : "";
            title = (dataPayload.get("title") !=null) ? dataPayload.get("title") : "";
            body = (dataPayload.get("body") !=null) ? dataPayload.get("body") : "";

        } else if (remoteMessage.getNotification() != null) {
            title = (remoteMessage.getNotification().getTitle() !=null) ? remoteMessage.getNotification().getTitle() : "";
            body = (remoteMessage.getNotification().getBody() !=null) ? remoteMessage.getNotification().getBody() : "";

        }
        // An empty title from either payload, or a message carrying neither payload, gets the
        // application name as its title.
        if (TextUtils.isEmpty(title)){
            title = AccountUtils.Companion.getApplicationName(getApplicationContext());
        }

        RflxLoggerUtil.INSTANCE.i("FIREBASE",":Notification received");
        SecureRandom random = new SecureRandom();
        // The id is random in the range 0 to 999999999, so each message normally gets its own
        // notification instead of replacing the previous one.
        int notificationId = random.nextInt(1000000000);

        Intent notifyIntent = new Intent(getApplicationContext(), NotificationClickReceiver.class);
        // The receiver gets the feedKey and the class name to open, under the extras feedKey and
        // packageName.
        notifyIntent.putExtra("feedKey",feedKey);
        notifyIntent.putExtra("packageName", PushNotificationRedirect.class.getName());
        notifyIntent.setAction("com.valmeza.android.selnevio.receivers.mywork.NotificationClickReceiver");
        // The request code is derived from feedKey, so two messages giving the same code share one
        // PendingIntent, and FLAG_UPDATE_CURRENT replaces its extras with the newer ones;
        // FLAG_IMMUTABLE keeps the receiving side from altering the intent.
        Notification notification =
                NotificationUtility
                        .getNotificationBuilder(
                                getApplicationContext(), title, body)
                        .setContentIntent(
                                PendingIntent.getBroadcast(getApplicationContext(),
                                        SelneVioUtils.parseIntOrNegativeOne(feedKey), notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                        .build();
        NotificationManager manager = NotificationUtility.getManager(getApplicationContext());
        // Nothing is shown if either the manager or the built notification is null.
        if(manager != null && notification != null) {
            manager.notify(notificationId, notification);
        }
    }
    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        // Both the preference file name and the key are hex forms of string resources, so readers
        // must apply the same conversion to find the token.
        SharedPreferences prefs = SecuredSharedPreferences.Companion.getPrefs(getApplicationContext(), Hex.toHex(getApplicationContext().getString(R.string.mwconfig_fcmPreferences)));
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(Hex.toHex(getApplicationContext().getString(R.string.mwconfig_fcmToken)),s);
        // commit writes synchronously, so the token is on disk before the topic subscription
        // starts.
        editor.commit();
        // The topic subscription is repeated for every new token.
        FirebaseMessaging.getInstance().subscribeToTopic("friendly_engage");
    }
}

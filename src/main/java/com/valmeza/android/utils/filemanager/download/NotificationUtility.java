/*
 * Builds and posts Android notifications through two channels: a high-importance general channel
 * and a low-importance download channel. On Android O and later, the channel must exist before a
 * notification posted with its id is shown, so createChannels or one of the create methods should
 * run before builders from getSimpleNotificationBuilder are used. On older versions there are no
 * channels, so the builder sets sound and vibration itself. sessionNotification ties these
 * together, posting a notification with fixed id 160 that has two broadcast actions handled by
 * NotificationClickReceiver.
 */
package com.valmeza.android.utils.filemanager.download;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.valmeza.android.utils.R;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.receivers.NotificationClickReceiver;
import com.valmeza.android.utils.style.RSPColor;
import com.valmeza.android.utils.style.RSPStyle;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Utility class to handle notifications.
 *
 * @see android.content.ContextWrapper
 */
public class NotificationUtility extends ContextWrapper {

    /**
     * Holds the single instance; its base context is whichever context the first getInstance call
     * passed.
     */
    private static NotificationUtility notificationUtility;

    private NotificationUtility(Context base) {
        super(base);
    }

    /**
     * @param context application context
     * @return NotificationUtility singleton object
     */
    public static NotificationUtility getInstance(Context context) {
        // Later calls return the existing instance and ignore their context argument, so pass the
        // application context to avoid holding an Activity.
        if (notificationUtility == null) {
            notificationUtility = new NotificationUtility(context);
        }
        return notificationUtility;
    }

    /**
     * Gets the notification manager which can be used to notify users
     *
     * @param context application context
     * @return NotificationManager
     */
    public static NotificationManager getManager(Context context) {
        // The cast result may be null, and callers in this class check for that before use.
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * @param context application context
     * @param title   Notification title
     * @param message Notification description
     * @return notification builder
     */
    public static Notification.Builder getNotificationBuilder(Context context,
                                                              String title, String message) {
        // Uses the general channel, and BigTextStyle repeats the message so long text can be
        // expanded beyond the single collapsed line.
        final Notification.Builder builder = getSimpleNotificationBuilder(context,
                NotificationConstants.MYWORK_CHANNEL_ID);
        builder.setContentTitle(title)
                .setContentText(message)
                .setSmallIcon(R.drawable.ic_notification_icon)
                .setAutoCancel(true)
                .setStyle(new Notification.BigTextStyle().bigText(message));
        return builder;
    }

    /**
     * Generic method for recreating notification builder.
     *
     * @param context     application context
     * @param channelId   id of notification channel
     * @return reCreated notification builder
     */
    public static Notification.Builder getSimpleNotificationBuilder(Context context, String channelId) {
        Notification.Builder builder;
        // From O onward, sound and vibration come from the channel, so the builder only needs the
        // channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new Notification.Builder(context, channelId);
        } else {
            builder = new Notification.Builder(context);
            // Before O, the channel settings are copied onto the builder: every channel except the
            // download one gets the default sound and vibration. The pattern {1000, 1000} means a
            // 1000 ms wait, then 1000 ms of vibration.
            if (!NotificationConstants.MYWORK_DOWNLOAD_CHANNEL_ID.equalsIgnoreCase(channelId)) {
                builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                builder.setVibrate(new long[]{1000, 1000});
            }
        }
        return builder;
    }

    /**
     * Returns the wall-clock time `minute` minutes from now in 12-hour form. For example, at 10:50
     * with minute = 15, the result reads "11.05 AM", with the AM/PM marker following the default
     * locale.
     */
    private String getTime(long minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE, (int) minute);
        SimpleDateFormat dateFormat = new SimpleDateFormat("hh.mm aa", Locale.getDefault());
        return dateFormat.format(calendar.getTime());
    }

    /**
     * @return true if the channel exists otherwise return false
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static boolean isChannelExist(Context context, String channelId) {
        NotificationManager manager = getManager(context);
        boolean isChannelExist = false;
        // Returns false both when the manager is unavailable and when the lookup throws; the
        // exception is only logged.
        if (manager != null) {
            try {
                isChannelExist = manager.getNotificationChannel(channelId) != null;
            } catch (Exception e) {
                RflxLoggerUtil.INSTANCE.logException("", e);
            }
        }
        return isChannelExist;
    }

    /**
     * Creates channel for given {@link NotificationConstants}
     *
     * @param channelId notification channel id
     */
    public void createChannels(String channelId) {
        // channelId must not be null, since a switch on a null String throws NullPointerException.
        // Any id other than the two known ones, including MYWORK_ALL_CHANNEL_ID, falls to default
        // and creates both channels.
        switch (channelId) {
            case NotificationConstants.MYWORK_CHANNEL_ID:
                createMyWorkChannel();
                break;
            case NotificationConstants.MYWORK_DOWNLOAD_CHANNEL_ID:
                createDownloadChannel();
                break;
            default:
                createMyWorkChannel();
                createDownloadChannel();
                break;
        }
    }

    /**
     * Creates a download channel to show all notifications
     */
    @SuppressLint("WrongConstant")
    public void createDownloadChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create a channel.
            NotificationManager notificationManager = getManager(this);
            String channelId = NotificationConstants.MYWORK_DOWNLOAD_CHANNEL_ID;
            String channelName = NotificationConstants.MYWORK_DOWNLOAD_CHANNEL_NAME;

            // Creation is skipped when the channel already exists, so calling this repeatedly is
            // harmless.
            if (notificationManager != null
                    && notificationManager.getNotificationChannel(channelId) == null) {
                // Low importance keeps download progress silent, matching the pre-O builder path
                // that adds no sound for this channel.
                NotificationChannel notificationChannel = new NotificationChannel(channelId,
                        channelName, NotificationManager.IMPORTANCE_LOW);
                notificationChannel.setLightColor(RSPStyle.INSTANCE.getColor(RSPColor.HEADER_COLOR));
                notificationChannel.setShowBadge(true);
                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                // This replaces the constant channel name passed to the constructor with the
                // localized string shown in system settings.
                notificationChannel.setName(getString(R.string.DOWNLOADING));
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
    }

    /**
     * Creates a MyWork channel to show all notifications.
     */
    @SuppressLint("WrongConstant")
    public void createMyWorkChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create a channel.
            NotificationManager notificationManager = getManager(this);
            String channelId = NotificationConstants.MYWORK_CHANNEL_ID;
            String channelName = NotificationConstants.MYWORK_CHANNEL_NAME;

            if (notificationManager != null
                    && notificationManager.getNotificationChannel(channelId) == null) {
                // High importance, lights, vibration and the default notification sound make these
                // notifications alert the user; the private lockscreen visibility hides their
                // content on a locked screen.
                NotificationChannel notificationChannel = new NotificationChannel(channelId,
                        channelName, NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.setLightColor(RSPStyle.INSTANCE.getColor(RSPColor.HEADER_COLOR));
                notificationChannel.enableLights(true);
                notificationChannel.setShowBadge(true);
                notificationChannel.enableVibration(true);
                notificationChannel.setVibrationPattern(new long[]{1000, 1000});
                notificationChannel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION),
                        new AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                                .build());
                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                notificationChannel.setName(getString(R.string.app_name));
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
    }

    /**
     * Posts a notification with id 160 asking whether to extend the session, showing the time
     * `minutes` from now. YES and NO buttons broadcast to NotificationClickReceiver.
     */
    public void sessionNotification(Context context, long minutes) {
        Notification.Builder builder = NotificationUtility.getSimpleNotificationBuilder(this,
                NotificationConstants.MYWORK_CHANNEL_ID);
        builder.setAutoCancel(true);
        // Ongoing stops the user from swiping the notification away, so it stays until it is
        // cancelled or replaced through id 160.
        builder.setOngoing(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setColor(ContextCompat.getColor(this, R.color.HEADER_COLOR));
        }
        builder.setSmallIcon(R.drawable.ic_notification_icon);
        builder.setContentTitle(this.getString(R.string.EXTEND_SESSION_TITLE));
        // The text is the localized message, two spaces, then the time from getTime, e.g.
        // "<message>  11.05 AM".
        String text = String.format("%s  %s", this.getString(R.string.EXTEND_SESSION_MSG), getTime(minutes));
        builder.setContentText(text);
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        Intent yesIntent = new Intent(context, NotificationClickReceiver.class);
        yesIntent.setAction("YES");
        // The extra carries the same id that is later passed to notify.
        yesIntent.putExtra("NOTIFICATION_ID", 160);
        // Request code 11 here and 22 below, along with the different actions, keep the two
        // PendingIntents distinct, so FLAG_UPDATE_CURRENT on one does not replace the other.
        // FLAG_IMMUTABLE meets the explicit mutability requirement for apps targeting Android 12
        // and later.
        PendingIntent yesPendingIntent = PendingIntent.getBroadcast(this,
                11,
                yesIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.addAction(0, this.getString(R.string.YES), yesPendingIntent);

        Intent noIntent = new Intent(context, NotificationClickReceiver.class);
        noIntent.setAction("NO");
        noIntent.putExtra("NOTIFICATION_ID", 160);
        PendingIntent noPendingIntent = PendingIntent.getBroadcast(this,
                22,
                noIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.addAction(0, this.getString(R.string.NO), noPendingIntent);

        if (manager != null) {
            // Posting again with id 160 replaces any earlier session notification instead of
            // adding a second one.
            manager.notify(160, builder.build());
        }
    }

    /**
     * All MyWork constant values are added. While creating notification channel those values are used
     *
     * @see NotificationChannel
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface NotificationConstants {

        /**
         * Channel id for all mywork notification
         */
        String MYWORK_CHANNEL_ID = "mywork.android";

        /**
         * Channel name for all mywork notifications
         */
        String MYWORK_CHANNEL_NAME = "MYWORK CHANNEL";

        /**
         * Channel id for all mywork downloading notification
         */
        String MYWORK_DOWNLOAD_CHANNEL_ID = "mywork.android.download";

        /**
         * Channel name for all mywork downloading notifications
         */
        String MYWORK_DOWNLOAD_CHANNEL_NAME = "MYWORK DOWNLOAD";

        /**
         * No case in createChannels matches this id, so passing it creates both channels.
         */
        String MYWORK_ALL_CHANNEL_ID = "mywork.android.all";
    }
}

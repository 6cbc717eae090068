package com.valmeza.android.utils.android;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.StringRes;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.valmeza.android.utils.R;

/** Small static helpers for views, screen shape, notifications and services. */
public final class AndroidUtils {

    /** Receives the activity that a context stands for. */
    public interface Callback {
        void onResult(Activity activity);
    }

    /** Last orientation the running activity reported; undefined until one does. */
    /** Request code of {@link #requestPermission}, as the activities' result handlers expect. */
    public static final int PERMISSION_REQUEST_CODE = 52;

    private static int screenOrientation = Configuration.ORIENTATION_UNDEFINED;

    private AndroidUtils() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T bind(View parent, @IdRes int id) {
        return (T) parent.findViewById(id);
    }

    public static void setText(TextView textView, @StringRes int stringId) {
        textView.setText(stringId);
    }

    public static boolean isTab(Context context) {
        return context.getResources().getBoolean(R.bool.isTablet);
    }

    /** The layout resources' notion of landscape (the isLandscape bool of the chosen configuration). */
    public static boolean isLandscapeResource(Context context) {
        return context.getResources().getBoolean(R.bool.isLandscape);
    }

    /** Whether the screen is now in landscape: the orientation last reported, else the configuration's. */
    public static boolean isLandscape(Context context) {
        int orientation = screenOrientation != Configuration.ORIENTATION_UNDEFINED
                ? screenOrientation : context.getResources().getConfiguration().orientation;
        return orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static void setScreenOrientation(int orientation) {
        screenOrientation = orientation;
    }

    public static float dp(Context context, float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void cancelAllNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) manager.cancelAll();
    }

    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(Context context, Class<? extends Service> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) return false;
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(info.service.getClassName())) return true;
        }
        return false;
    }

    /** Hands the activity behind the context to the callback; nothing happens when there is none. */
    public static void castToActivity(Context context, Callback callback) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                callback.onResult((Activity) context);
                return;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
    }

    /**
     * True when the permissions are already granted; otherwise asks for them and returns false.
     * The answer comes to the activity's onRequestPermissionsResult with request code
     * {@link #PERMISSION_REQUEST_CODE}.
     */
    public static boolean requestPermission(Activity activity, String... permissions) {
        boolean granted = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (!granted) ActivityCompat.requestPermissions(activity, permissions, PERMISSION_REQUEST_CODE);
        return granted;
    }
}

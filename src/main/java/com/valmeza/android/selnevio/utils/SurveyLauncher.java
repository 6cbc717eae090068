/*
 * Opens a survey page for a feed item in the survey activity, or, when there is no survey URL,
 * just reports the action as done. Callers get onStart before the activity is launched, and
 * onFinish only on the no-URL path.
 */
package com.valmeza.android.selnevio.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.valmeza.android.components.activities.TakeActionSurveyActivity;
import com.valmeza.android.selnevio.data.entities.RSPPulseFeed;
import com.valmeza.android.utils.R;
import com.valmeza.android.utils.logging.RflxLoggerUtil;

public class SurveyLauncher {
    public interface ActionCallback {
        void onStart();
        void onFinish();
    }

    public interface ProgressCallback {
        void onProgress(int success, int failed); 
    }

    private static final String logTag = "d";

    public static void launchSurveyAction(RSPPulseFeed feed, String url,
                                          String message, Context context,
                                          boolean showMessage, ActionCallback callback) {
        // The context is cast to Activity here, so this path needs an Activity; the toast uses the
        // given message or a default text.
        if (TextUtils.isEmpty(url)) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (showMessage) {
                        SelneVioUtils.showToastMessage(context, TextUtils.isEmpty(message) ? context.getString(R.string.ACTION_INITIATED) : message);
                    }
                    callback.onFinish();
                }
            });
        } else {
            openSurvey(url, feed.getDecodedFeedTitle(), context, callback);
        }
    }

    /**
     * A missing survey activity is only logged; onStart has already run and onFinish is not
     * called.
     */
    public static void openSurvey(String url, String title, Context context, ActionCallback callback) {
        callback.onStart();
        try {
            Intent intent = new Intent(context, TakeActionSurveyActivity.class);
            intent.putExtra("RedirectURL", url);
            intent.putExtra("Title", title);
            intent.putExtra("maintainCache", true);

            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            RflxLoggerUtil.INSTANCE.logException(logTag, ex);
        }
    }
}

package app.session;

import app.auth.login.AppSettings;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.valmeza.android.components.RSPApplication;
import com.valmeza.android.components.receivers.SessionWaiterReceiver;
import com.valmeza.android.utils.accountmanger.AccountSessionManager;
import com.valmeza.android.utils.logging.RflxLoggerUtil;

/**
 * Utils for managing Session (Logout) alarms
 */

public class SessionAlarmManager {

	private static SessionAlarmManager instance;

	/**
	 * Created on the first call and reused afterwards.
	 */
	public static SessionAlarmManager getInstance() {
		if (null == instance) {
			instance = new SessionAlarmManager();
		}
		return instance;
	}

	/**
	 * Request codes of the session alarm and of the check alarm; a PendingIntent
	 * is only matched for cancelling when its request code is the same
	 */
	private int logoutRequestCode = 1111;
	private int checkRequestCode = 2222;

	private static final String TAG = "b";

	////////////////////////////////////////////////
	//////////// FOR LOGOUT ALARM //////////////////

	@SuppressLint("WrongConstant")
	private Intent createSessionIntent(Context context) {
		Intent intent = new Intent(context, SessionWaiterReceiver.class);
		// Only with persistence enabled can the broadcast reach the receiver while the app is in
		// the stopped state.
		if (AppSettings.getInstance().isAppPersistenceEnabled()) {
			intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		}
		intent.setAction("SessionWaiterReceiver");
		return intent;
	}

	private void cancelSessionAlarm(Context context) {
		Intent intent = createSessionIntent(context);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, logoutRequestCode, intent, PendingIntent.FLAG_IMMUTABLE);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		if (null != alarmManager) {
			alarmManager.cancel(pendingIntent);
			// Only the session alarm cancel resets the flag. Cancelling the check alarm leaves it
			// unchanged.
			SessionWaiterReceiver.skipNextCheck = false;
			RflxLoggerUtil.INSTANCE.d(TAG, "Cancel session alarm !");
		} else {
			RflxLoggerUtil.INSTANCE.e(TAG, "Error while Canceling session alarm !");
		}
	}

	private void cancelCheckAlarm(Context context) {
		Intent intent = createSessionIntent(context);
		// Intent matching for PendingIntent ignores extras, so this alarm differs from the session
		// alarm only by its request code.
		intent.putExtra("CHK", "");
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, checkRequestCode, intent, PendingIntent.FLAG_IMMUTABLE);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		if (null != alarmManager) {
			alarmManager.cancel(pendingIntent);
			RflxLoggerUtil.INSTANCE.d(TAG, "Cancel session alarm !");
		} else {
			RflxLoggerUtil.INSTANCE.e(TAG, "Error while Canceling session alarm !");
		}
	}

	/**
	 * Always cancels both alarms and the session's expiry alarms. Jobs are cleared only when
	 * clearJobs is true.
	 */
	public void cancelAlarms(Context context, boolean clearJobs) {
		cancelSessionAlarm(context);
		cancelCheckAlarm(context);
		// The session's expiry alarms (started at sign-in) end with it too.
		AccountSessionManager.INSTANCE.cancelAlarm(context);
		if(clearJobs) {
			RSPApplication.getJobManager().clear();
		}
	}

}

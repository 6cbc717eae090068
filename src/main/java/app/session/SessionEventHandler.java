/*
 * Turns session waiter events into actions: the geofence events set the "70" flag and open
 * MapsActivity with a status code, a disabled-location event shows a dialog, and error or logout
 * events call the abstract onLogout with a title and message. The keys in the event's extras are
 * checked in a fixed order, and the first one found decides. getErrorMessage and getErrorTitle
 * pick the text: the session-expired strings by default, or a settings title with the string
 * stored under "setting".
 */
package app.session;

import app.auth.login.AppSettings;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import com.valmeza.android.components.activities.MapsActivity;
import com.valmeza.android.components.receivers.SessionWaiterReceiver;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.models.WaiterEvent;
import com.valmeza.android.utils.storage.GlobalData;

/**
 * Base not-UI part of logging out
 * Handles session waiter events and shows the location settings dialog
 * Inheriting classes override its onLogout method
 */

public abstract class SessionEventHandler {

    /**
     * The string under the "setting" key replaces the default message; getErrorTitle checks the
     * same key, so title and message always switch together.
     */
    public static String getErrorMessage(Context context, Bundle extras) {
        String msg = context.getString(R.string.SESSION_EXPIRED_MSG);
        if(null != extras) {
            if (extras.containsKey("setting")){
                msg = extras.getString("setting");
            }
        }
        return msg;
    }

    public static String getErrorTitle(Context context, Bundle extras) {
        int title = R.string.SESSION_EXPIRED_TITLE;
        if(null != extras) {
            if (extras.containsKey("setting")) {
                title = R.string.SETTINGS;
            }
        }
        return context.getString(title);
    }

    public abstract void onLogout(final String title, final String msg);

	public void onReceiveEvent(final Context context, WaiterEvent event) {
		final Bundle extras = event.getBundle();
        // "70" flags that the user is outside the geofence; the int is the GEOFENCE_STATUS passed to the map
        if (extras.containsKey("BACK_IN_FENCE")) {
            GlobalData.getInstance().setBoolean("70", false);
            redirectToMapActivity(context, 4);
            return;
        }

        if (extras.containsKey("NOT_IN_FENCE")) {
            GlobalData.getInstance().setBoolean("70", true);
            redirectToMapActivity(context, 1);
            return;
        }

        String errorMsg;
        // Mock locations take precedence over every key checked below and log out with the generic
        // error title.
        if (extras.containsKey("MOCK_LOCATIONS")) {
            String err_mck_loc = context.getString(R.string.ERROR);
            errorMsg = context.getString(com.valmeza.android.utils.R.string.MOCK_LOCATION_ERROR);
            onLogout(err_mck_loc, errorMsg);
        } else {
            if (extras.containsKey("GPS_DISABLED")) {
                String title = context.getString(com.valmeza.android.utils.R.string.LS_DISABLE);
                // A timeout of zero or less is shown as 2, so -1 appends "2" while 5 appends "5";
                // the number goes straight after the string with no separator.
                int timeOut = AppSettings.getInstance().getGeoFenceTimeout();
                String msg = context.getString(com.valmeza.android.utils.R.string.GEO_LS_DISABLED) + (timeOut <= 0 ? 2 : timeOut);
                String btnTitle = context.getString(R.string.OK);
                String init_btnTitle = context.getString(R.string.SETTINGS);
                // This branch never logs out: OK reopens the map with status 2, and the other
                // button opens the system location settings.
                DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        redirectToMapActivity(context, 2);
                    }
                };
                DialogInterface.OnClickListener init = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        context.startActivity(intent);
                    }
                };
                SelneVioUtils.showConfirmDialog(context, title, msg, btnTitle, init_btnTitle, ok, init, false);
            } else if (extras.containsKey("501")) {
                errorMsg = context.getString(R.string.ART_ERROR);
                onLogout(context.getString(R.string.ERROR), errorMsg);
            } else if (extras.containsKey("isLogout")) {
                // A false "isLogout" does nothing, and no later key is checked.
                if(extras.getBoolean("isLogout")) {
                    String msg = getErrorMessage(context, extras);
                    String title = getErrorTitle(context, extras);
                    onLogout(title, msg);
                }
            } else if (extras.containsKey("isSSOLogout")) {
                // The skip flag is set before the user check; a missing "isDiffUser" reads as
                // false, so logout then runs with a null title and message.
                SessionWaiterReceiver.skipNextCheck = true;
                if(!extras.getBoolean("isDiffUser")) {
                    onLogout(null, null);
                }
            }
        }
    }

	/**
	 * Opens MapsActivity marked as a login, with GEOFENCE_STATUS 4 when back in the fence, 1 when
	 * outside, or 2 after the location dialog's OK.
	 */
	private void redirectToMapActivity(final Context context, int typeId) {
		Intent intent = new Intent(context, MapsActivity.class);
		Bundle bundle = new Bundle();
		bundle.putBoolean("isLogin", true);
		bundle.putInt("GEOFENCE_STATUS", typeId);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
}

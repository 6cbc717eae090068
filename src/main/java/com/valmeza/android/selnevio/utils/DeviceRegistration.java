/*
 * Registers, clears and reports this device with the user-session service, each call running as a
 * background job. registerDevice sends the session ids, push token and device details, stores the
 * private-device flag and registered user in secured preferences and posts a WaiterEvent. A result
 * code of 2 prompts the user: one answer runs fetchUserDevices to delete all private devices and
 * register as private again, the other registers as non-private. unregisterDevice sends the same
 * details and only logs the reply. The optional callback is notified when registerDevice or
 * fetchUserDevices ends without handing off to a further registration.
 */
package com.valmeza.android.selnevio.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.account.managers.utils.SecuredSharedPreferences;
import com.valmeza.android.account.managers.validators.AppLevelPreferencesManager;
import com.valmeza.android.components.api.UserSessionApi;
import com.valmeza.android.selnevio.network.ServiceFactory;
import com.valmeza.android.utils.R;
import com.valmeza.android.utils.android.AndroidUtils;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.models.WaiterEvent;
import com.valmeza.android.utils.network.networkmanagers.NetworkReachability;
import com.valmeza.android.utils.string.Hex;
import com.valmeza.android.utils.threading.AsyncJob;
import com.valmeza.android.utils.threading.AsyncTask;

import java.util.HashMap;

import app.navigation.NavigationHelper;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class DeviceRegistration {

	private Context context;
	/**
	 * Token and installer source are re-read into these fields at the start of every job, not kept
	 * between calls.
	 */
	private String fcmToken;
	private String installerSource;
	@Nullable
	private NavigationHelper.OnTaskCompletedListener callback;


	public DeviceRegistration(Context context) {
		this.context = context;
	}

	/**
	 * Returns the network operator name, or "unknown" only when no telephony service is available.
	 */
	private String getCarrierName() {
		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String carrierName = "unknown";

		if (manager != null) {
			carrierName = manager.getNetworkOperatorName();
		}
		return carrierName;
	}

	private void notifyCallback() {
		if (null != callback) {
			callback.onTaskCompleted();
		}
	}

	/**
	 * Returns this instance so the callback can be set in the same expression as construction.
	 */
	public DeviceRegistration setCallback(@Nullable NavigationHelper.OnTaskCompletedListener callback) {
		this.callback = callback;
		return this;
	}

	/**
	 * Asks the server to delete every private device of the user (deviceKeys ALL); on an OK status
	 * with a response it immediately re-registers this device as private.
	 */
	public void fetchUserDevices() {
		new AsyncJob<Void, Void, Void>() {
			String message = "";
			boolean registering = false;

			@Override
			protected Void doInBackground(Void... unused) {

				try {

					SharedPreferences prefs = SecuredSharedPreferences.Companion.getPrefs(context, Hex.toHex(context.getString(R.string.mwconfig_fcmPreferences)));
					fcmToken = prefs.getString(Hex.toHex(context.getString(R.string.mwconfig_fcmToken)), null);
					installerSource = AppLevelPreferencesManager.Companion.getInstance().getString("P100023");


					HashMap<String, String> params = new HashMap<>();
					params.put("userId", RSPSession.getInstance().getUserId());
					params.put("authToken", RSPSession.getInstance().getAuthToken());
					params.put("domainId", RSPSession.getInstance().getDomainId());
					params.put("langCode", RSPSession.getInstance().getLangCode());
					params.put("deviceKeys", "ALL");

					String response = ServiceFactory.INSTANCE.createService(context, UserSessionApi.class)
							.deletePrivateDevices(params).execute().body();

					JSONObject json = new JSONObject(response);
					if ("OK".equalsIgnoreCase(json.getString("status")) && json.has("response")) {
						message = json.getString("response");
						// Marks that registerDevice now owns the callback, so it is not notified
						// twice.
						registering = true;
						registerDevice(true);
					}

				} catch (Exception ex) {
					RflxLoggerUtil.INSTANCE.logException("AndroidDevice", ex);
				}

				return null;
			}

			@Override
			protected void onPostExecute(Void unused) {
				// The response text from the delete call is shown as a toast when present.
				if (!TextUtils.isEmpty(message)) {
					SelneVioUtils.showToastMessage(context, message);
				}
				if (!registering) {
					notifyCallback();
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Sends the device details and maps the server's result code to a local one: server 1 gives 0
	 * (stored, silent), 2 gives 2 (prompt), any other gives 1 (toast the message); a missing
	 * response or any exception leaves 0.
	 */
	public void registerDevice(final boolean isPrivate) {
		new AsyncJob<Void, Void, Integer>() {

			String message = "";


			@Override
			protected void onPostExecute(Integer code) {
				// Too many private devices: the positive answer clears them and retries as
				// private, the negative one registers as non-private through a fresh instance that
				// inherits the callback.
				if (code == 2) {
					SelneVioUtils.showConfirmDialog(
							context,
							context.getString(R.string.MAX_PRIVATE_DEVICES),
							context.getString(R.string.CLEAR_PRIVATE_DEVICES),
							context.getString(com.valmeza.android.mywork1610.R.string.OK),
							context.getString(com.valmeza.android.mywork1610.R.string.NO),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									fetchUserDevices();
								}
							},
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									DeviceRegistration deviceRegistration = new DeviceRegistration(context);
									deviceRegistration.setCallback(callback);
									deviceRegistration.registerDevice(false);
								}
							}
							, false);
				} else {
					// Only code 1 shows the server message; codes 0 and 1 both end the flow by
					// notifying the callback.
					if (code == 1) {
						SelneVioUtils.showToastMessage(context, message);
					}
					notifyCallback();
				}
			}

			@Override
			protected Integer doInBackground(Void... unused) {

				int code = 0;

				try {

					SharedPreferences prefs = SecuredSharedPreferences.Companion.getPrefs(context, Hex.toHex(context.getString(R.string.mwconfig_fcmPreferences)));
					fcmToken = prefs.getString(Hex.toHex(context.getString(R.string.mwconfig_fcmToken)), null);
					installerSource = AppLevelPreferencesManager.Companion.getInstance().getString("P100023");

					HashMap<String, String> params = new HashMap<>();
					SharedPreferences devicePrefs = SecuredSharedPreferences.Companion.getPrefs(context, Hex.toHex(context.getString(R.string.mwconfig_devicePreferences)));
					params.put("userId", RSPSession.getInstance().getUserId());
					params.put("authToken", RSPSession.getInstance().getAuthToken());
					params.put("domainId", RSPSession.getInstance().getDomainId());
					// A missing push token is sent as -1.
					params.put("deviceKey", fcmToken != null ? fcmToken : "-1");
					params.put("actionType", "RD");
					params.put("deviceType", "ANDROID");
					params.put("appSourceId", "YOUR_APP_SOURCE_ID");
					params.put("deviceSubType", AndroidUtils.isTab(context) ? "TABLET" : "HANDHELD");
					params.put("deviceDescription", Build.MANUFACTURER + " " + Build.MODEL);
					params.put("deviceOsVersion", "android(" + Build.VERSION.RELEASE + ")");
					params.put("carrier", getCarrierName());
					params.put("connectionType", new NetworkReachability().getConnectionType(context));
					params.put("sendEtlUserAction", "N");
					// An absent installer source is sent as an empty string.
					params.put("installerSource", TextUtils.isEmpty(installerSource) ? "" : installerSource);
					params.put("isPrivate", isPrivate ? "Y" : "N");

					String response = ServiceFactory.INSTANCE.createService(context, UserSessionApi.class)
							.updateDeviceDetails(params).execute().body();

					JSONObject json = new JSONObject(response);
					if (json.has("response")) {
						JSONObject result = json.getJSONObject("response");
						message = result.optString("message", "");

						SharedPreferences.Editor editor = devicePrefs.edit();
						// On success both branches store the requested private flag and the
						// current user id as the registered user.
						if (result.getInt("code") == 1 && isPrivate) {
							editor.putBoolean(Hex.toHex(context.getString(R.string.mwconfig_isPrivateDevice)), isPrivate);
							editor.putString(Hex.toHex(context.getString(R.string.mwconfig_device_registered_user_id)), RSPSession.getInstance().getUserId());
						} else if (result.getInt("code") == 1 && !isPrivate) {
							editor.putBoolean(Hex.toHex(context.getString(R.string.mwconfig_isPrivateDevice)), isPrivate);
							editor.putString(Hex.toHex(context.getString(R.string.mwconfig_device_registered_user_id)), RSPSession.getInstance().getUserId());
						} else if (result.getInt("code") == 2) {
							editor.putBoolean(Hex.toHex(context.getString(R.string.mwconfig_isPrivateDevice)), false);
							code = 2;
						} else {
							code = 1;
						}
						// The event is posted for every parsed response, whatever the code,
						// carrying the requested private flag.
						WaiterEvent event = new WaiterEvent();
						event.getBundle().putBoolean("devicePreferenceUpdated", isPrivate);
						EventBus.getDefault().post(event);
						editor.commit();
					}
					RflxLoggerUtil.INSTANCE.d("AndroidDevice", response);
				} catch (Exception ex) {
					RflxLoggerUtil.INSTANCE.logException("AndroidDevice", ex);
				}

				return code;
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Sends the device details through sendDeviceMessage and logs a non-empty reply; no preference
	 * changes and no callback is notified.
	 */
	public void unregisterDevice() {
		new AsyncJob<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... unused) {

				try {

					SharedPreferences prefs = SecuredSharedPreferences.Companion.getPrefs(context, Hex.toHex(context.getString(R.string.mwconfig_fcmPreferences)));
					// A missing token defaults to an empty string here, so it is sent as an empty
					// key rather than -1 as in registerDevice.
					fcmToken = prefs.getString(Hex.toHex(context.getString(R.string.mwconfig_fcmToken)), "");
					installerSource = AppLevelPreferencesManager.Companion.getInstance().getString("P100023");

					HashMap<String, String> params = new HashMap<>();
					params.put("userId", RSPSession.getInstance().getUserId());
					params.put("authToken", RSPSession.getInstance().getAuthToken());
					params.put("domainId", RSPSession.getInstance().getDomainId());
					params.put("deviceKey", fcmToken != null ? fcmToken : "-1");
					params.put("actionType", "RD");
					params.put("deviceType", "ANDROID");
					params.put("appSourceId", "YOUR_APP_SOURCE_ID");
					params.put("deviceSubType", AndroidUtils.isTab(context) ? "TABLET" : "HANDHELD");
					params.put("deviceDescription", Build.MANUFACTURER + " " + Build.MODEL);
					params.put("deviceOsVersion", "android(" + Build.VERSION.RELEASE + ")");
					params.put("carrier", getCarrierName());
					params.put("connectionType", new NetworkReachability().getConnectionType(context));
					params.put("sendEtlUserAction", "N");
					params.put("installerSource", installerSource);

					String response = ServiceFactory.INSTANCE.createService(context, UserSessionApi.class)
							.sendDeviceMessage(params).execute().body();

					if (!TextUtils.isEmpty(response)) {
						RflxLoggerUtil.INSTANCE.d("AndroidDevice", response);
					}

				} catch (Exception ex) {
					RflxLoggerUtil.INSTANCE.logException("AndroidDevice", ex);
				}

				return null;
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

}

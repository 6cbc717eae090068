/*
 * Drives device registration through confirmation dialogs that decide whether the device is
 * registered as private or public. Each accepting path builds a new DeviceRegistration, hands it
 * the current callback and calls registerDevice with true for private or false for public. The one
 * path that skips registration is declining in confirmMakePublic, which notifies the callback
 * directly. checkDeviceRegistration uses a global flag and the stored registered user to decide
 * between re-registering silently and prompting. confirmMarkPrivate may lead to an override prompt
 * when another user holds the registration.
 */
package com.valmeza.android.selnevio.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.account.managers.utils.SecuredSharedPreferences;
import app.navigation.NavigationHelper;
import com.valmeza.android.utils.R;
import com.valmeza.android.utils.storage.GlobalData;
import com.valmeza.android.utils.string.Hex;

public class DevicePrivacyManager {
    private Context context;
    /**
     * Optional listener passed to every DeviceRegistration. Click handlers read this field when a
     * button is pressed, so a callback set after a dialog is shown still applies.
     */
    @Nullable
    private NavigationHelper.OnTaskCompletedListener callback;

    public DevicePrivacyManager(Context context) {
        this.context = context;
    }

    /**
     * Asks whether to mark the device private; asks to override first if another user registered it
     */
    public void confirmMarkPrivate() {
        SelneVioUtils.showConfirmDialog(
                context,
                context.getString(R.string.MARK_PRIVATE_TITLE),
                context.getString(R.string.MARK_PRIVATE_DESC),
                context.getString(com.valmeza.android.mywork1610.R.string.YES),
                context.getString(com.valmeza.android.mywork1610.R.string.NO),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The preference file and key names are Hex.toHex forms of resource
                        // strings, the same lookup that checkDeviceRegistration uses.
                        SharedPreferences pref = SecuredSharedPreferences.Companion.getPrefs(context,
                                Hex.toHex(context.getString(R.string.mwconfig_devicePreferences)));
                        String userId = pref.getString(Hex.toHex(context
                                .getString(R.string.mwconfig_device_registered_user_id)), null);
                        // An empty or missing stored user counts as unregistered, so Yes registers
                        // the device as private at once, while a different stored user gets the
                        // override prompt first. For example, a stored "u2" while the session user
                        // is "u1" leads to showOverrideUserDialog.
                        if (!TextUtils.isEmpty(userId) && !RSPSession.getInstance().getUserId().equals(userId)) {
                            showOverrideUserDialog();
                        } else {
                            DeviceRegistration deviceRegistration = new DeviceRegistration(context);
                            deviceRegistration.setCallback(callback);
                            deviceRegistration.registerDevice(true);
                        }
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining marks the device public rather than skipping registration.
                        DeviceRegistration deviceRegistration = new DeviceRegistration(context);
                        deviceRegistration.setCallback(callback);
                        deviceRegistration.registerDevice(false);
                    }
                }, false);
    }

    /**
     * Second step when another user holds the registration: Yes takes it over as private, and No
     * registers the device as public.
     */
    private void showOverrideUserDialog() {
        SelneVioUtils.showConfirmDialog(
                context,
                context.getString(R.string.ALREADY_REGISTERED),
                context.getString(R.string.OVERRIDE_USER),
                context.getString(com.valmeza.android.mywork1610.R.string.YES),
                context.getString(com.valmeza.android.mywork1610.R.string.NO),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DeviceRegistration deviceRegistration = new DeviceRegistration(context);
                        deviceRegistration.setCallback(callback);
                        deviceRegistration.registerDevice(true);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DeviceRegistration deviceRegistration = new DeviceRegistration(context);
                        deviceRegistration.setCallback(callback);
                        deviceRegistration.registerDevice(false);
                    }
                }, false);
    }

    public void setCallback(@Nullable NavigationHelper.OnTaskCompletedListener callback) {
        this.callback = callback;
    }

    /**
     * Asks, with an empty title, whether to make the device public. Yes registers it as public,
     * and No only notifies the callback without registering.
     */
    public void confirmMakePublic() {
        SelneVioUtils.showConfirmDialog(
                context,
                "",
                context.getString(R.string.MAKE_DEVICE_PUBLIC),
                context.getString(com.valmeza.android.mywork1610.R.string.YES),
                context.getString(com.valmeza.android.mywork1610.R.string.NO),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DeviceRegistration deviceRegistration = new DeviceRegistration(context);
                        deviceRegistration.setCallback(callback);
                        deviceRegistration.registerDevice(false);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        notifyCallback();
                    }
                }, false);
    }

    /**
     * Calls onTaskCompleted when a callback is set; with none, the decline ends silently.
     */
    private void notifyCallback() {
        if (null != callback) {
            callback.onTaskCompleted();
        }
    }

    /**
     * Registers without prompting, always as public, when the global value stored under "135" is
     * not "Y" in any case.
     */
    public void checkDeviceRegistration() {
        if ("Y".equalsIgnoreCase(GlobalData.getInstance().getString("135"))) {
            SharedPreferences pref = SecuredSharedPreferences.Companion.getPrefs(context,
                    Hex.toHex(context.getString(R.string.mwconfig_devicePreferences)));
            // When absent, the stored private flag defaults to false and the stored user to null.
            boolean isPrivateDevice = pref.getBoolean(Hex.toHex(context
                    .getString(R.string.mwconfig_isPrivateDevice)), false);
            String userId = pref.getString(Hex.toHex(context
                    .getString(R.string.mwconfig_device_registered_user_id)), null);

            // Only a match with the current session user re-registers with the stored flag. For
            // example, a stored user equal to the session user and a flag of true give
            // registerDevice(true). A null or different stored user falls through to
            // confirmMarkPrivate.
            if (RSPSession.getInstance().getUserId().equals(userId)) {
                DeviceRegistration deviceRegistration = new DeviceRegistration(context);
                deviceRegistration.setCallback(callback);
                deviceRegistration.registerDevice(isPrivateDevice);
            } else {
                confirmMarkPrivate();
            }
        } else {
            DeviceRegistration deviceRegistration = new DeviceRegistration(context);
            deviceRegistration.setCallback(callback);
            deviceRegistration.registerDevice(false);
        }
    }
}

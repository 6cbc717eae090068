/*
 * Groups helpers that keep no state. They read values from app-level preferences with resource
 * fallbacks, build a device identifier from ANDROID_ID and the wlan0 hardware address, and hide
 * the soft keyboard. They also read screen-type flags from boolean resources, make FileProvider
 * URIs and set system bar colours for day and night mode. Because instance methods use no fields,
 * a fresh AccountUtils can serve a single call, as getUniqueDeviceId does for getMacAddress. The
 * companion object holds the helpers that work through the package manager or an Activity window.
 */
package com.valmeza.android.account.managers.utils

import app.resources.BoolRes
import app.resources.ColorRes2
import app.resources.StringResources

import android.app.Activity
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager

import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider

import com.valmeza.android.account.managers.accountlaunchers.RflxLaunchers
import com.valmeza.android.account.managers.validators.AppLevelPreferencesManager

import java.io.File
import java.net.NetworkInterface
import java.util.Collections

class AccountUtils {

    /**
     * Only the interface named wlan0, compared in lower case, is read. Each byte becomes two
     * upper-case hex digits plus a colon; bytes 0A and 1B give 0A:1B: and then 0A:1B once the
     * trailing colon is cut. Stripping the colons then gives 0A1B. A wlan0 without a hardware
     * address returns an empty string, while no wlan0 or any exception returns the fixed
     * 020000000000.
     */
    private fun getMacAddress(): String {
        return try {
                var macAddress = ""
                val all: List<NetworkInterface> = Collections.list(NetworkInterface.getNetworkInterfaces())
                var interfaceFound = false
                for (nif in all) {

                    if (nif.name.toLowerCase() == "wlan0") {
                        interfaceFound = true
                        val macBytes = nif.hardwareAddress ?: return ""
                        val macText = StringBuilder()

                        for (b in macBytes) {
                            macText.append(String.format("%02X:", b))
                        }

                        if (macText.isNotEmpty()) {
                            macText.deleteCharAt(macText.length - 1)
                        }
                        macAddress = macText.toString()
                        macAddress = macAddress.replace(":", "")
                        break
                    }
                }

                if (!interfaceFound) {
                    macAddress = "020000000000"
                }
                macAddress
            } catch (e: Exception) {
                "020000000000"
            }
    }

    /**
     * Uses the system display density rather than an Activity's, and truncates toward zero; 10 dp
     * at density 2.75 gives 27.5 and then 27.
     */
    fun dpToPx(dp: Int): Int {
        val displayMetrics = Resources.getSystem().displayMetrics
        return (dp * displayMetrics.density).toInt()
    }

    /**
     * The build version string resource is the default, and a non-empty P10006 preference
     * overrides it.
     */
    fun getAppVersionName(appContext: Context): String {
        var versionName = appContext.getString(StringResources.account_KERNEL_BUILD_VERSION)
        if (!TextUtils.isEmpty(AppLevelPreferencesManager.getInstance().getString("P10006"))) {
            versionName = AppLevelPreferencesManager.getInstance().getString("P10006")
        }
        return versionName
    }

    /**
     * Returns the P100099 preference, or an empty string when it is unset or empty.
     */
    fun getEmailAddressList(appContext: Context): String {
        var emailAddress = ""
        if (!TextUtils.isEmpty(AppLevelPreferencesManager.getInstance().getString("P100099"))) {
            emailAddress = AppLevelPreferencesManager.getInstance().getString("P100099")
        }
        return emailAddress
    }

    /**
     * Returns the P100098 preference, or an empty string when it is unset or empty.
     */
    fun getLogFilePaths(appContext: Context): String {
        var rflxLogPath = ""
        if (!TextUtils.isEmpty(AppLevelPreferencesManager.getInstance().getString("P100098")))
            rflxLogPath = AppLevelPreferencesManager.getInstance().getString("P100098")
        return rflxLogPath
    }

    /**
     * The result is AND-, then ANDROID_ID, a dash and the MAC text; ANDROID_ID abc and MAC 0A1B
     * give AND-abc-0A1B. Without an ANDROID_ID the dash is skipped, giving AND-0A1B. With an empty
     * MAC the dash stays at the end, giving AND-abc-.
     */
    fun getUniqueDeviceId(appContext: Context): String {
        val androidId = Settings.Secure.getString(appContext.contentResolver, Settings.Secure.ANDROID_ID)

        val deviceId = StringBuilder()
        if (!TextUtils.isEmpty(androidId)) {
            deviceId.append(androidId)
        }

        if (!TextUtils.isEmpty(deviceId.toString())) {
            deviceId.append("-")
        }
        try {
            val macAddress = AccountUtils().getMacAddress()

            if (!TextUtils.isEmpty(macAddress))
                deviceId.append(macAddress)

        } catch (e: Exception) {

        }

        // The prefix is inserted last, so the empty check above sees only the ANDROID_ID part when
        // deciding on the dash.
        deviceId.insert(0, "AND-")
        return deviceId.toString()
    }


    /**
     * Only an Activity is handled; any other context does nothing. A focused view is cleared
     * first, and if nothing has focus the window's decor view supplies the token.
     */
    fun hide(context: Context) {
        val inputManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // check if no view has focus:
        if (context is Activity) {
            var v = context.currentFocus
            if (v != null) {
                v.clearFocus()
            } else {
                v = context.window.decorView
            }
            // Find the currently focused view, so we can grab the correct window token from it.

            inputManager.hideSoftInputFromWindow(v.windowToken, 0)
        }
    }

    /**
     * A null view does nothing, and unlike hide(context) this overload never clears focus.
     */
    fun hide(v: View?, context: Context) {
        if (v != null) {
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            imm?.hideSoftInputFromWindow(v.windowToken, 0)
        }
    }

    fun isLandscape(context: Context): Boolean {
        return context.resources.getBoolean(BoolRes.account_isLandscape)
    }

    fun isTab(context: Context): Boolean {
        return context.resources.getBoolean(BoolRes.account_isTablet)
    }

    /**
     * True only when the product id equals one of the five listed values; the negated chain of
     * inequalities is a membership test.
     */
    fun showEmailLog(context: Context): Boolean {
        val productId = RflxLaunchers(context).getProductId()
        return !(productId != 512 && productId != 1024 &&
                productId != 1280 && productId != 1536 && productId != 5888)
    }

    /**
     * The package name serves as the FileProvider authority, so the manifest provider must declare
     * exactly that authority. getUriForFile throws IllegalArgumentException otherwise, or when the
     * file lies outside the provider's configured paths.
     */
    fun toExternalUri(context: Context, file: File): Uri {
        return FileProvider.getUriForFile(context, context.packageName, file)
    }

    companion object {
        /**
         * Returns the package manager's label for this package, or the literal (unknown) when the
         * package cannot be found.
         */
        fun getApplicationName(context: Context): String {
            var applicationInfo: ApplicationInfo?
            val applicationContext = context.applicationContext
            val packageManager = applicationContext.packageManager
            try {
                applicationInfo = packageManager.getApplicationInfo(context.packageName, 0)
            } catch (e: PackageManager.NameNotFoundException) {
                applicationInfo = null
            }

            return (if (applicationInfo != null) packageManager.getApplicationLabel(applicationInfo) else "(unknown)").toString()
        }

        /**
         * The context is cast straight to Activity, so any other context throws
         * ClassCastException. Day mode sets light status and navigation bar icons on P and above.
         * On Lollipop and above it colours both bars black below P, or with the header colour from
         * P on. Night mode resets the visibility flags to 0 and uses the header colour. An
         * undefined night mode matches neither branch and leaves the window untouched.
         */
        fun initNightModeDefaults(context: Context) {
            val resources = context.resources
            val currentNightMode = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
            val activity = context as Activity
            val window: Window = activity.window
            val decor = window.decorView
            when (currentNightMode) {
                Configuration.UI_MODE_NIGHT_NO -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        decor.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    }

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        window.navigationBarColor = ContextCompat.getColor(context, if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) ColorRes2.account_black else ColorRes2.account_HEADER_COLOR)
                    }

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        window.statusBarColor = ContextCompat.getColor(context, if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) ColorRes2.account_black else ColorRes2.account_HEADER_COLOR)
                    }
                }
                Configuration.UI_MODE_NIGHT_YES -> {
                    decor.systemUiVisibility = 0
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        window.navigationBarColor = ContextCompat.getColor(context, ColorRes2.account_HEADER_COLOR)
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        window.statusBarColor = ContextCompat.getColor(context, ColorRes2.account_HEADER_COLOR)
                    }
                }
            }
        }

    }
}

/*
 * Runs a geofence gate with a blinking GPS icon. Once location permission is held, the user is let
 * into the landing screen or a unit switch only if the device lies within a stored radius of the
 * unit's coordinates. searchLocation starts the blink and posts locationRunnable, which calls
 * getLocation to register for updates. Each update reaches redirect, which stops the blink,
 * unregisters updates and either proceeds or shows an out-of-fence dialog. The flags isDialogShown
 * and fenceDialogUp are shared across redirect, onPause and onResume to keep redirect from acting
 * while paused or while that dialog is open.
 */
package com.valmeza.android.components.activities;

import app.auth.login.SwitchUnitTask;
import app.mywork.launch.MyWorkLauncher;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.components.services.LocationService;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.R;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.storage.GlobalData;
import com.valmeza.android.utils.style.RSPColor;
import com.valmeza.android.utils.style.RSPStyle;

import java.util.List;

/**
 * Registers itself as the LocationListener, so every update from requestLocationUpdates arrives in
 * onLocationChanged.
 */
public class GeoLocationActivity extends RflxActivity implements LocationListener {

    private static final String TAG = GeoLocationActivity.class.getSimpleName();
    private static final int UPDATE_DISTANCE = 1;
    private static final int UPDATE_TIME = 2000;
    /**
     * startAnimation does nothing while this is true. searchLocation clears it once, so only its
     * first call starts the blink loop; later calls only repost locationRunnable.
     */
    private boolean isAnimating = true;
    private ImageView gpsView;
    private Handler handler;
    private LocationManager locationManager;
    private String provider;
    private boolean switchUnit = false;
    private String unitId;
    private boolean isLogin = true;
    /**
     * Counts permission denials answered with the error dialog; the third denial closes the task.
     */
    private int attempt;
    /**
     * While true, redirect returns at once. Set after the fence dialog appears and during pause.
     */
    private boolean isDialogShown = false;
    /**
     * Stays true once the out-of-fence dialog has been shown, so onResume keeps redirect blocked.
     */
    private boolean fenceDialogUp = false;
    /**
     * Kept as a field so onPause can remove exactly this pending call without touching the blink
     * callbacks.
     */
    private final Runnable locationRunnable = new Runnable() {
        public void run() {
            getLocation(0);
        }
    };

    /**
     * Returns the last fix with the smallest accuracy radius among enabled non-passive providers,
     * needing both fine and coarse permission, or null if none has a fix. Example: GPS at 12 m and
     * network at 40 m gives the GPS fix.
     */
    private Location getLastKnownLocation() {
        List<String> providers = locationManager.getProviders(true);
        Location bestLocation = null;
        for (String provider : providers) {
            if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                                == PackageManager.PERMISSION_GRANTED) {
                    Location l = locationManager.getLastKnownLocation(provider);
                    if (l != null) {
                        if (bestLocation == null || l.getAccuracy() < bestLocation.getAccuracy()) {
                            bestLocation = l;
                        }
                    }
                }
            }
        }
        return bestLocation;
    }

    private void redirect(Location location) {
        if (isDialogShown) return;
        // If neither GPS nor network is enabled the update is ignored and the icon keeps blinking.
        if (locationManager != null && (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))) {
            // Green icon for a real fix, red for null. This also clears every pending handler
            // callback, including the blink.
            stopAnimation(location != null);
            if (location != null) {
                // Radius, latitude and longitude come from GlobalData under these keys. The radius
                // is compared with a distance in meters.
                float radius = GlobalData.getInstance().getFloat("61");
                float latitude = GlobalData.getInstance().getFloat("59");
                float longitude = GlobalData.getInstance().getFloat("60");
                Location unitLocation = new Location(RSPSession.getInstance().getUnitName());
                unitLocation.setLongitude(longitude);
                unitLocation.setLatitude(latitude);
                float distance = unitLocation.distanceTo(location);
                RflxLoggerUtil.INSTANCE.d(TAG, "checkGeoFence Distance : " + distance + "m");
                // Unregistered before the decision so later updates cannot run redirect a second
                // time.
                deregisterLocation();
                String message;
                // Inside means distance at most radius. With radius 100, a distance of 80 or
                // exactly 100 proceeds, while 150 shows the dialog.
                if (!(distance > radius)) {
                    Intent intent = new Intent(this, LocationService.class);
                    startService(intent);
                    // Without the switchUnit extra this is a login flow and opens the landing
                    // screen. Otherwise it runs SwitchUnitTask for the unitId read in onCreate.
                    if (!switchUnit) {
                        MyWorkLauncher launcher = new MyWorkLauncher();
                        launcher.launchLanding(this, new Bundle());
                    } else {
                        new SwitchUnitTask(this).executeOnExecutor(
                                AsyncTask.THREAD_POOL_EXECUTOR, unitId);

                    }
                } else {
                    // The message wording depends on whether the isLogin extra was present.
                    message = getString(isLogin ? R.string.NOT_IN_FENCE_LOGIN : R.string.NOT_IN_FENCE_SWITCH);
                    boolean isSwitchUnit = RSPSession.getInstance().isUnitSwitch();
                    // First button reads OK in a switch flow and CANCEL otherwise, and finishes
                    // either way. The second button, a switch-unit option, gets a label and
                    // listener only when the session allows switching and this is not already a
                    // switch flow; otherwise it has an empty label and a null listener.
                    SelneVioUtils.showConfirmDialog(this,
                            getString(R.string.INVALID_LOCATION),
                            message,
                            getString(switchUnit ? com.valmeza.android.mywork1610.R.string.OK : com.valmeza.android.mywork1610.R.string.CANCEL), isSwitchUnit && !switchUnit ? getString(R.string.SWITCH_UNIT) : "",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    isDialogShown = false;
                                    finish();
                                }
                            }, isSwitchUnit && !switchUnit ? new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    isDialogShown = false;
                                    if (!switchUnit) {
                                        Intent intent = new Intent(GeoLocationActivity.this, SwitchUnitActivity.class);
                                        startActivity(intent);
                                    }
                                    finish();
                                }
                            } : null, false);
                    // Set after the dialog call so no further redirect can stack a second dialog.
                    isDialogShown = true;
                    fenceDialogUp = true;
                }
            }
        }
    }


    /**
     * Its only button asks for the permission again, feeding onRequestPermissionsResult once more.
     */
    private void requestErrorDialog(String msg) {
        SelneVioUtils.showConfirmDialog(this,
                getString(R.string.PERM_REQD),
                msg,
                getString(com.valmeza.android.mywork1610.R.string.OK), "",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        requestPermissions();
                    }
                },
                null, false);
    }

    private void requestPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkCallingOrSelfPermission(
                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.shouldShowRequestPermissionRationale(
                        this,
                        Manifest.permission.ACCESS_FINE_LOCATION);
                // Asks only for fine location, and only on API 23 and above. The answer arrives in
                // onRequestPermissionsResult, which does not check request code 1.
                ActivityCompat.requestPermissions(
                        this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        1);
            }
        }
    }

    /**
     * Alternates the icon between the header-colored located image and the action-colored
     * searching image. Each call posts the opposite state 800 ms later, so the blink runs until
     * the handler's callbacks are removed.
     */
    private void startAnimation(boolean isLight) {
        if (isAnimating) return;
        if (isLight) {
            gpsView.setImageResource(com.valmeza.android.mywork1610.R.drawable.ic_my_location);
            gpsView.setColorFilter(RSPStyle.INSTANCE.getColor(
                    RSPColor.HEADER_COLOR), android.graphics.PorterDuff.Mode.SRC_IN);
        } else {
            gpsView.setImageResource(com.valmeza.android.mywork1610.R.drawable.ic_location_searching);
            gpsView.setColorFilter(RSPStyle.INSTANCE.getColor(
                    RSPColor.POSITIVE_ACTION_COLOR), android.graphics.PorterDuff.Mode.SRC_IN);
        }
        if (handler == null)
            handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startAnimation(!isLight);
            }
        }, 800);
    }

    /**
     * Relies on handler being non-null; searchLocation creates it before any updates are
     * requested.
     */
    private void stopAnimation(boolean isLightGreen) {
        handler.removeCallbacksAndMessages(null);
        if (isLightGreen) {
            gpsView.setImageResource(com.valmeza.android.mywork1610.R.drawable.ic_my_location);
            gpsView.setColorFilter(Color.GREEN, android.graphics.PorterDuff.Mode.SRC_IN);
        } else {
            gpsView.setImageResource(com.valmeza.android.mywork1610.R.drawable.ic_location_off);
            gpsView.setColorFilter(Color.RED, android.graphics.PorterDuff.Mode.SRC_IN);
        }
    }

    public void deregisterLocation() {
        if (locationManager != null)
            locationManager.removeUpdates(this);
    }

    /**
     * Type 0 picks a provider by default Criteria, including disabled ones, and registers updates.
     * Any other type only runs the GPS check. The GPS dialog appears whenever GPS itself is off,
     * even if network location is on.
     */
    public void getLocation(int type) {
        try {
            if (locationManager != null) {
                if (type == 0) {
                    Criteria criteria = new Criteria();
                    provider = locationManager.getBestProvider(criteria, false);
                    // Without any location permission, neither updates nor the GPS prompt are requested
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                                    != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    // Updates come at most every 2000 ms and only after the device has moved at
                    // least 1 m.
                    locationManager.requestLocationUpdates(provider, UPDATE_TIME, UPDATE_DISTANCE, this);
                }
                if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    SelneVioUtils.showConfirmDialog(this,
                            getString(R.string.LS_DISABLE), getString(R.string.LS_NOT_AVAILABLE),
                            getString(com.valmeza.android.mywork1610.R.string.SETTINGS), getString(com.valmeza.android.mywork1610.R.string.LOGOUT),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // Opens system location settings. The activity resumes
                                    // afterwards and onResume searches again.
                                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    startActivity(intent);
                                }
                            },
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    doLogout("", "", false);
                                }
                            }, false);
                }
            }
        } catch (Exception e) {
            // Any failure, such as a provider that cannot be found, is logged and swallowed,
            // leaving the icon blinking.
            RflxLoggerUtil.INSTANCE.logException(TAG, e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.MWAppTheme_DialogTheme);
        setContentView(com.valmeza.android.mywork1610.R.layout.activity_geo_location);
        gpsView = (ImageView) findViewById(com.valmeza.android.mywork1610.R.id.imageView3);
        locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        // Only a fresh start asks for permission, so a recreated activity does not prompt again.
        if (savedInstanceState == null) {
            if (!SelneVioUtils.hasLocationPermission(this)) {
                requestPermissions();
            }
        }
        Bundle extras = getIntent().getExtras();
        // Only the presence of these keys matters, not their values. A missing extras bundle sets
        // isLogin to false despite its field default.
        isLogin = extras != null && extras.containsKey("isLogin");
        switchUnit = extras != null && extras.containsKey("switchUnit");
        if (switchUnit)
            unitId = extras.getString("unitId");

    }

    @Override
    protected void onDestroy() {
        // Removes the blink and any pending locationRunnable so neither touches the views after
        // destruction.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Every update goes straight to redirect, which applies the dialog and provider guards.
     */
    @Override
    public void onLocationChanged(Location location) {
        redirect(location);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Blocks redirect while paused. onResume clears the flag unless the out-of-fence dialog
        // is up, and searches again.
        isDialogShown = true;
        // Only the location call is removed here; the blink keeps posting while paused.
        if (handler != null)
            handler.removeCallbacks(locationRunnable);
        deregisterLocation();
    }

    /**
     * Left empty. Provider state is read directly in redirect and getLocation instead.
     */
    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A grant starts the search immediately rather than waiting for the next resume.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            searchLocation();
        } else if (attempt < 2) {
            requestErrorDialog(getString(R.string.LOCATION_ERROR));
            attempt++;
        } else {
            finishAffinity();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lifts the pause block unless the out-of-fence dialog is already up, in which case
        // redirect stays blocked.
        isDialogShown = fenceDialogUp;
        if (SelneVioUtils.hasLocationPermission(this)) {
            searchLocation();
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    /**
     * Called from onResume and after a permission grant, so a session can register for updates
     * several times. Each registration is undone by deregisterLocation in onPause or in redirect.
     */
    public void searchLocation() {
        if (isAnimating) {
            isAnimating = false;
            startAnimation(true);
        }

        // getLocation runs 1 s after the blink starts. Every resume posts another delayed call.
        if (handler == null)
            handler = new Handler();
        handler.postDelayed(locationRunnable, 1000);
    }
}

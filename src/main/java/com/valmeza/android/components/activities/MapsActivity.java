/*
 * Gates entry behind a geofence check. It obtains fine location permission, confirms device
 * location settings with Play services, then takes fused location updates and measures a fix
 * against a fence point read from GlobalData. Inside the fence it launches the landing screen, or
 * runs SwitchUnitTask for unitId when the intent carried switchUnit. Outside the fence it shows a
 * forbidden view, with switch-unit and go-back buttons depending on stored flags. geofenceStatus
 * is the shared state: intent extras seed it, permission results overwrite it,
 * startLocationUpdates proceeds only when it is 2 or 4, and updateViewToForbidden picks its text
 * and icon from it.
 */
package com.valmeza.android.components.activities;

import app.auth.login.SwitchUnitTask;
import app.mywork.launch.MyWorkLauncher;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.account.managers.validators.AppLevelPreferencesManager;
import com.valmeza.android.components.services.LocationService;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.R;
import com.valmeza.android.utils.android.AndroidUtils;
import com.valmeza.android.utils.animations.Shake;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.storage.GlobalData;

public class MapsActivity extends RflxActivity implements View.OnClickListener {

    private static final String TAG = MapsActivity.class.getSimpleName();
    /**
     * Matched in onRequestPermissionsResult; results arriving under any other request code are
     * ignored there.
     */
    private static final int REQUEST_PERMISSIONS_REQUEST_CODE = 34;
    /**
     * Passed to startResolutionForResult so that the outcome of the system settings dialog returns
     * to onActivityResult under this code.
     */
    private static final int REQUEST_CHECK_SETTINGS = 1;
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;
    /**
     * Half the normal interval: with updates every 10000 ms, fixes may still be delivered as often
     * as every 5000 ms when they are available sooner.
     */
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS =
            UPDATE_INTERVAL_IN_MILLISECONDS / 2;

    private View progressLayout;
    private View buttonLayout;
    private TextView actionMessageTextView;
    private TextView messageTextView;
    private ImageView locationImageView;
    private View switchBtn;
    private View goBackTextView;
    /**
     * Set once a fix falls outside the fence; redirect then ignores every later fix, so the
     * forbidden view and its shake are not repeated for each update.
     */
    private boolean isMsgDspl;
    private int geofenceStatus;//1 => outside the fence; other values select the message shown in updateViewToForbidden
    /**
     * True when the intent extras contain the "switchUnit" key, whatever its value; it makes
     * redirect run SwitchUnitTask instead of the landing screen and allows the go-back button in
     * the forbidden view.
     */
    private boolean switchUnit = false;
    private String unitId;
    private boolean isLogin = true;
    private LocationRequest mLocationRequest;
    private FusedLocationProviderClient mFusedLocationClient;
    private SettingsClient mSettingsClient;
    private LocationCallback mLocationCallback;
    private LocationSettingsRequest mLocationSettingsRequest;

    /**
     * Back is swallowed, so the user leaves this gate only through the logout, switch or go-back
     * buttons or through a redirect.
     */
    @Override
    public void onBackPressed() {
        //do nothing
    }

    /**
     * Wraps mLocationRequest, so it has to run after createLocationRequest; onCreate keeps that
     * order, and a null request here would leave mLocationSettingsRequest unset.
     */
    private void buildLocationSettingsRequest() {
        try {
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
            builder.addLocationRequest(mLocationRequest);
            mLocationSettingsRequest = builder.build();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean checkPermissions() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Each batch the fused client delivers is reduced to its most recent location and handed to
     * redirect, which decides between forbidden view and launch.
     */
    private void createLocationCallback() {
        try {
            mLocationCallback = new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult locationResult) {
                    super.onLocationResult(locationResult);
                    redirect(locationResult.getLastLocation());
                }
            };
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void createLocationRequest() {
        mLocationRequest = LocationRequest.create();
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /*
     * Handle results returned to the FragmentActivity
     * by Google Play services
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Both outcomes are only logged; nothing here starts location updates again after the
        // settings dialog closes.
        if (requestCode == REQUEST_CHECK_SETTINGS) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    RflxLoggerUtil.INSTANCE
                            .i(TAG, "User agreed to make required location settings changes.");
                    break;
                case Activity.RESULT_CANCELED:
                    RflxLoggerUtil.INSTANCE.i(TAG,
                            "User chose not to make required location settings changes.");
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.valmeza.android.mywork1610.R.id.logoutBtn:
                // The screen is finished before doLogout runs, so it is no longer on the back
                // stack when logout proceeds.
                finish();
                doLogout("", "", false);
                break;
            case com.valmeza.android.mywork1610.R.id.switchBtn:
                redirectToSwitchUnit();
                break;
            case com.valmeza.android.mywork1610.R.id.goBack:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(com.valmeza.android.mywork1610.R.layout.activity_maps);

            buttonLayout = findViewById(com.valmeza.android.mywork1610.R.id.button_layout);
            locationImageView = findViewById(com.valmeza.android.mywork1610.R.id.locationImageView);
            progressLayout = findViewById(com.valmeza.android.mywork1610.R.id.progress_layout);
            actionMessageTextView = findViewById(com.valmeza.android.mywork1610.R.id.actionMessageTextView);
            messageTextView = findViewById(com.valmeza.android.mywork1610.R.id.messageTextView);

            switchBtn = findViewById(com.valmeza.android.mywork1610.R.id.switchBtn);
            switchBtn.setOnClickListener(this);

            goBackTextView = findViewById(com.valmeza.android.mywork1610.R.id.goBack);
            goBackTextView.setOnClickListener(this);

            View logoutBtn = findViewById(com.valmeza.android.mywork1610.R.id.logoutBtn);
            logoutBtn.setOnClickListener(this);

            mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
            mSettingsClient = LocationServices.getSettingsClient(this);

            // isLogin and switchUnit test only whether the keys exist. With no extras
            // geofenceStatus stays 0, so startLocationUpdates skips the settings check and shows
            // the default getting-location view.
            Bundle b = getIntent().getExtras();
            isLogin = b != null && b.containsKey("isLogin");
            switchUnit = b != null && b.containsKey("switchUnit");
            if (b != null) {
                geofenceStatus = b.getInt("GEOFENCE_STATUS");
            }
            if (switchUnit) {
                // Only reached when switchUnit is true, which requires b to be non-null, so the
                // bundle read cannot hit a null bundle.
                unitId = b.getString("unitId");
            }

            // The callback and request are built before buildLocationSettingsRequest because the
            // settings request wraps mLocationRequest.
            createLocationCallback();
            createLocationRequest();
            buildLocationSettingsRequest();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Updates stop whenever the screen leaves the foreground; onResume starts them again after
        // re-checking permission.
        stopLocationUpdates();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        RflxLoggerUtil.INSTANCE.i(TAG, "onRequestPermissionResult");
        if (requestCode == REQUEST_PERMISSIONS_REQUEST_CODE) {
            // An empty result sets status 4 and reruns onResume, which checks the permission again
            // and asks once more if it is still missing.
            if (grantResults.length <= 0) {
                // If user interaction was interrupted, the permission request is cancelled and you
                // receive empty arrays.
                geofenceStatus = 4;
                onResume();
            } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Status 4 passes the 2-or-4 gate in startLocationUpdates, so a grant leads
                // straight into the settings check and updates.
                geofenceStatus = 4;
                startLocationUpdates();
            } else {
                // A denial sets status 2, which updateViewToForbidden shows as the
                // invalid-location and location-not-available messages.
                geofenceStatus = 2;
                updateViewToForbidden();
            }
        }
    }

    @Override
    public void onResume() {
        try {
            super.onResume();
            // With permission, updates start now; without it, the request flow runs and its answer
            // arrives in onRequestPermissionsResult.
            if (checkPermissions()) {
                startLocationUpdates();
            } else if (!checkPermissions()) {
                requestPermissions();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void redirect(Location currentLocation) {

        // Null fixes are skipped, as is every fix after the forbidden view was shown once.
        if (!isMsgDspl && currentLocation != null) {

            float fenceInt = GlobalData.getInstance().getFloat("61");
            float fenceLatitude = GlobalData.getInstance()
                    .getFloat("59");
            float fenceLongitude = GlobalData.getInstance()
                    .getFloat("60");
            Location fenceLocation = new Location(RSPSession.getInstance().getUnitName());
            fenceLocation.setLongitude(fenceLongitude);
            fenceLocation.setLatitude(fenceLatitude);
            // distanceTo returns metres between the fence point and the fix. For example, 250 m
            // against a threshold of 200 counts as outside and gives status 1, while 150 m counts
            // as inside and proceeds.
            float distance = fenceLocation.distanceTo(currentLocation);
            RflxLoggerUtil.INSTANCE.d(TAG, "checkGeoFence Distance : " + distance + "m");
            // Only a strictly greater distance counts as outside; a fix exactly at the threshold
            // is treated as inside the fence.
            if (distance > fenceInt) {
                GlobalData.getInstance().setBoolean("70", true);
                geofenceStatus = 1;
                updateViewToForbidden();
                isMsgDspl = true;
            } else {
                if (!switchUnit) {
                    new MyWorkLauncher().launchLanding(this, new Bundle());
                } else {
                    new SwitchUnitTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, unitId);
                }
            }
            // Both branches stop updates after a handled fix and start LocationService, so the
            // background service runs whether the user was admitted or not.
            stopLocationUpdates();
            startLocationService();
        }
    }

    private void redirectToSwitchUnit() {
        startActivity(new Intent(this, SwitchUnitActivity.class));
    }

    private void requestPermissions() {

        // The rationale flag is true after an earlier plain denial. In that case a dialog explains
        // the need first, and its OK button issues the same permission request.
        boolean shouldProvideRationale =
                ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.ACCESS_FINE_LOCATION);
        // Provide an additional rationale to the user. This would happen if the user denied the
        // request previously, but didn't check the checkbox.

        if (shouldProvideRationale) {
            RflxLoggerUtil.INSTANCE.i(TAG, "Displaying permission rationale to provide additional context.");
            SelneVioUtils
                    .showConfirmDialog(this, "", getString(R.string.LOCATION_ERROR),
                            getString(com.valmeza.android.mywork1610.R.string.OK), "", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ActivityCompat.requestPermissions(MapsActivity.this,
                                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                            REQUEST_PERMISSIONS_REQUEST_CODE);
                                }
                            }, null, false);
        } else {
            RflxLoggerUtil.INSTANCE.i(TAG, "Requesting permission");
            // Request permission. It's possible this can be auto answered if device policy
            // sets the permission in a given state or the user denied the request
            // previously and checked "Never ask again".
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    REQUEST_PERMISSIONS_REQUEST_CODE);
        }
    }

    private void startLocationService() {
        // LocationService is started only when AndroidUtils reports it as not running, so repeated
        // redirects do not send another startService.
        if (!AndroidUtils.isServiceRunning(this, LocationService.class)) {
            Intent i = new Intent(this, LocationService.class);
            startService(i);
        }
    }

    @SuppressLint("MissingPermission")
    private void startLocationUpdates() {

        // Only statuses 2 and 4 go on to the settings check. Any other value, including 0, 1, 3
        // and 5, goes straight to the forbidden view with that status's message.
        if (geofenceStatus == 2 || geofenceStatus == 4) {
            Task<LocationSettingsResponse> locationResponse =
                    mSettingsClient
                            .checkLocationSettings(mLocationSettingsRequest);
            // Listeners registered with an activity run on the main thread, so Looper.myLooper()
            // below hands the main looper to the fused client, and callbacks arrive there.
            locationResponse.addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
                @Override
                public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                    RflxLoggerUtil.INSTANCE.i(TAG, "All location settings are satisfied.");
                    //noinspection MissingPermission
                    if (ContextCompat.checkSelfPermission(MapsActivity.this,
                            Manifest.permission.ACCESS_FINE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED) {
                        // Fine permission is checked first and coarse is accepted in its place.
                        // With neither, the view shows the current status message and no updates
                        // are requested.
                        if (ContextCompat.checkSelfPermission(MapsActivity.this,
                                Manifest.permission.ACCESS_COARSE_LOCATION)
                                != PackageManager.PERMISSION_GRANTED) {
                            updateViewToForbidden();
                            return;
                        }
                    }
                    mFusedLocationClient.requestLocationUpdates(mLocationRequest,
                            mLocationCallback, Looper.myLooper());
                }
            });
            locationResponse.addOnFailureListener(this, new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    // The status code picks the reaction; codes other than the two handled below
                    // leave the screen unchanged, with no updates requested.
                    int statusCode = ((ApiException) e).getStatusCode();
                    switch (statusCode) {
                        case CommonStatusCodes.RESOLUTION_REQUIRED:
                            RflxLoggerUtil.INSTANCE.i(TAG,
                                    "Location settings are not satisfied. " +
                                            "Attempting to upgrade location settings ");
                            try {
                                ResolvableApiException rae = (ResolvableApiException) e;
                                // The system shows a dialog to change location settings, and its
                                // result comes back to onActivityResult under
                                // REQUEST_CHECK_SETTINGS.
                                rae.startResolutionForResult(MapsActivity.this, REQUEST_CHECK_SETTINGS);
                            } catch (IntentSender.SendIntentException sie) {
                                RflxLoggerUtil.INSTANCE.i(TAG, "PendingIntent unable to execute request.");
                            }
                            break;
                        case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                            // The settings cannot be changed from here, so the user sees a toast
                            // and the gate closes.
                            SelneVioUtils.showToastResource(MapsActivity.this,
                                    R.string.LS_NOT_AVAILABLE);
                            finish();
                            break;
                    }
                }
            });
        } else {
            updateViewToForbidden();
        }
    }

    private void stopLocationUpdates() {
        try {
            // Exceptions are swallowed so that onPause and redirect can call this at any point,
            // even before updates were ever requested.
            mFusedLocationClient.removeLocationUpdates(mLocationCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Also used for the waiting state: status 4 and unknown values show the getting-location text.
     * The gray location-off icon is the default, and only status 1 replaces both icon and colour.
     */
    private void updateViewToForbidden() {

        String message1;
        String message2;
        int response = com.valmeza.android.mywork1610.R.drawable.ic_location_off;
        int color = com.valmeza.android.mywork1610.R.color.gray;
        switch (geofenceStatus) {
            case 1:
                message1 = getString(R.string.ACCESS_FORBIDDEN);
                message2 = getString(R.string.NOT_IN_FENCE_DESC);
                // The switch button appears only when GlobalData holds key "119". The go-back
                // button appears only on a switch-unit visit whose "P10002" preference is true.
                if (GlobalData.getInstance().containsKey("119")) {
                    switchBtn.setVisibility(View.VISIBLE);
                }
                if (switchUnit && AppLevelPreferencesManager.Companion.getInstance()
                        .getBoolean("P10002")) {
                    goBackTextView.setVisibility(View.VISIBLE);
                }
                response = R.drawable.ic_not_listed_location;
                color = com.valmeza.android.mywork1610.R.color.red;
                break;
            case 2:
                message1 = getString(R.string.INVALID_LOCATION);
                message2 = getString(R.string.LS_NOT_AVAILABLE);
                break;
            case 3:
                message1 = getString(R.string.INVALID_LOCATION);
                message2 = getString(R.string.ART_LAT_LONG_RAD);
                break;
            case 5:
                message1 = getString(R.string.INVALID_LOCATION);
                message2 = getString(R.string.LOCATION_NOT_AVAILABLE);
                break;
            // Covers 4 and any unlisted value, including the 0 left when the intent had no extras.
            case 4:
            default:
                message1 = getString(R.string.GETTING_DEVICE_LOCATION);
                message2 = getString(R.string.GETTING_DEVICE_LOCATION);
                color = com.valmeza.android.mywork1610.R.color.HEADER_COLOR;
                break;
        }
        // Every status swaps the progress layout for the button layout, even the getting-location
        // one.
        buttonLayout.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.GONE);
        locationImageView.setImageResource(response);
        locationImageView.setColorFilter(ContextCompat.getColor(this, color),
                PorterDuff.Mode.SRC_IN);
        actionMessageTextView.setText(message1);
        messageTextView.setText(message2);
        // The action message turns red when the shake starts and black when it ends, over the 800
        // ms set below.
        Shake shake = new Shake(this, actionMessageTextView) {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                actionMessageTextView.setTextColor(ContextCompat.getColor(MapsActivity.this,
                        com.valmeza.android.mywork1610.R.color.black));
            }

            @Override
            public void onAnimationStart(Animation animation) {
                super.onAnimationStart(animation);
                actionMessageTextView.setTextColor(Color.RED);
            }
        };
        shake.setDuration(800);
        shake.start();
    }
}

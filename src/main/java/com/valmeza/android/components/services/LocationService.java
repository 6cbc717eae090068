/*
 * Watches the device position, checks it against a stored circular fence, and posts EventBus
 * events that ask for logout. onCreate builds the fused location client, the callback and a
 * high-accuracy request. onStartCommand then starts updates when location permission is held, or
 * posts a GPS_DISABLED event when it is not. Each fix goes to onLocationChanged, which first
 * rejects mock locations and then compares the distance to the stored centre and radius, together
 * with stored flag "70". onDestroy removes the updates and clears the static instance.
 */
package com.valmeza.android.components.services;

import app.auth.login.AppSettings;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.components.application.MWContext;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.models.WaiterEvent;
import com.valmeza.android.utils.storage.GlobalData;

import org.greenrobot.eventbus.EventBus;

public class LocationService extends Service
{
    /**
     * Client, request and callback are all created in onCreate and must exist before
     * startLocationUpdates runs; stopLocationUpdates removes updates by the same callback object.
     */
    private FusedLocationProviderClient fusedLocationClient;
    private LocationRequest locationRequest;
    private LocationCallback locationCallback;
    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns null while no service is alive.
     */
    private static LocationService instance;
    /**
     * Holds the fence centre read from GlobalData, not the latest fix; it is rebuilt before every
     * distance check.
     */
    private static Location lastKnownLocation;
    /**
     * Radius in metres, compared directly with Location.distanceTo, which also returns metres.
     */
    private float fenceRadius;

    public LocationService()
    {

    }

    @Deprecated
    private boolean isMockAllowed(Context context){return false;}

    /**
     * True when the secure mock-location setting holds any value other than "0".
     */
    private boolean isMockLocationEnabled()
    {
        return !Settings.Secure.getString(MWContext.getAppContext().getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION).equals("0") ||
                (AppSettings.getInstance().isMockAppCheckEnabled() ? isMockAllowed(MWContext.getAppContext()) : false);

    }

    private void buildLocationSettingsRequest()
    {
        try
        {
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
            builder.addLocationRequest(locationRequest);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    public static LocationService getInstance()
    {
        return instance;
    }

    /**
     * Only the last location of each delivered batch is passed on; earlier ones in the same result
     * are ignored.
     */
    private void createLocationCallback()
    {
        try
        {
            locationCallback = new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult locationResult) {
                    super.onLocationResult(locationResult);
                    onLocationChanged(locationResult.getLastLocation());
                }
            };
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Updates are asked for every 10 s and may arrive as often as every 5 s.
     */
    private void createLocationRequest()
    {
        locationRequest = LocationRequest.create();
        locationRequest.setInterval(UPDATE_INTERVAL);
        locationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    private void loadStoredLocation()
    {
        try
        {
            lastKnownLocation = new Location(RSPSession.getInstance().getUnitName());
            fenceRadius = GlobalData.getInstance().getFloat("61");
            // Latitude, longitude and radius are stored as floats under keys "59", "60" and "61";
            // any exception while reading them is printed and not rethrown.
            lastKnownLocation.setLatitude(GlobalData.getInstance().getFloat("59"));
            lastKnownLocation.setLongitude(GlobalData.getInstance().getFloat("60"));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Every event posted by these helpers carries isLogout true plus one reason key, so
     * subscribers tell the cases apart by which key is present.
     */
    private void sendBackInFenceEvent()
    {
        WaiterEvent waiterEvent = new WaiterEvent();
        waiterEvent.getBundle().putBoolean("isLogout", true);
        waiterEvent.getBundle().putBoolean("BACK_IN_FENCE", true);
        EventBus.getDefault().post(waiterEvent);
    }

    private void sendGpsDisabledEvent()
    {
        WaiterEvent waiterEvent = new WaiterEvent();
        waiterEvent.getBundle().putBoolean("isLogout", true);
        waiterEvent.getBundle().putBoolean("GPS_DISABLED", true);
        EventBus.getDefault().post(waiterEvent);
    }


    private void sendNotInFenceEvent()
    {
        WaiterEvent waiterEvent = new WaiterEvent();
        waiterEvent.getBundle().putBoolean("isLogout", true);
        waiterEvent.getBundle().putBoolean("NOT_IN_FENCE", true);
        EventBus.getDefault().post(waiterEvent);
    }


    private void onLocationChanged(final Location location)
    {
        try
        {
            if(location != null)
            {
                // The mock check runs before the fence check and returns, so a spoofed fix never
                // posts a fence event.
                if(location.isFromMockProvider() || isMockLocationEnabled())
                {
                    WaiterEvent waiterEvent = new WaiterEvent();
                    waiterEvent.getBundle().putBoolean("MOCK_LOCATIONS", true);
                    waiterEvent.getBundle().putBoolean("isLogout", true);
                    EventBus.getDefault().post(waiterEvent);
                    return;
                }

                // Reloading here lets changed centre or radius values take effect on the next fix.
                loadStoredLocation();
                float distance = lastKnownLocation.distanceTo(location);
                RflxLoggerUtil.INSTANCE.d("Location changed with","" + (LocationManager.GPS_PROVIDER.equals(location.getProvider()) ? "GPS_PROVIDER " : "NETWORK_PROVIDER ") + " - " + distance + "m");

                // Example: with radius 100 m, a distance of 150 m and flag "70" false posts
                // NOT_IN_FENCE, and a distance of 80 m with "70" true posts BACK_IN_FENCE. When
                // the flag already matches the side the device is on, nothing is posted; this code
                // reads flag "70" but never writes it.
                if(distance > fenceRadius)
                {
                    if(!GlobalData.getInstance().getBoolean("70"))
                        sendNotInFenceEvent();
                }
                else
                {
                    if(distance <= fenceRadius)
                    {
                        if(GlobalData.getInstance().getBoolean("70"))
                        {
                            sendBackInFenceEvent();
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    private void startLocationUpdates()
    {
        try
        {
            // Either fine or coarse permission is enough; with neither, the method returns without
            // requesting updates.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            {
                return;
            }
            // Callbacks run on the looper of the calling thread, which is the main thread when
            // this is called from onStartCommand.
            fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());
        }
        catch (Exception e)
        {
            // A failure to request updates is reported as a NOT_IN_FENCE logout event, the same as
            // a failure to remove them.
            sendNotInFenceEvent();
        }
    }


    private void stopLocationUpdates()
    {
        try
        {
            fusedLocationClient.removeLocationUpdates(locationCallback);
        }
        catch (Exception e)
        {
            sendNotInFenceEvent();
        }
    }

    private static final long UPDATE_INTERVAL = 10000;
    private static final long FASTEST_UPDATE_INTERVAL = 5000;

    @Override
    public IBinder onBind(Intent intent)
    {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        RflxLoggerUtil.INSTANCE.v("LocationService", "onCreate");
        instance = this;
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        createLocationCallback();
        createLocationRequest();
        buildLocationSettingsRequest();
        loadStoredLocation();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        RflxLoggerUtil.INSTANCE.v("STOP_SERVICE", "DONE");
        stopLocationUpdates();
        // The static field is cleared only if it still points at this service, so a newer instance
        // stays reachable.
        if (instance == this)
            instance = null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // Same permission rule as startLocationUpdates; without it, a GPS_DISABLED logout event is
        // posted instead.
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
        {
            sendGpsDisabledEvent();
        }
        else
        {
            startLocationUpdates();
        }
        // Each start command re-requests updates with the same callback; the return value is the
        // base Service default.
        return super.onStartCommand(intent, flags, startId);
    }
}

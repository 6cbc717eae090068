/*
 * Signs in a manager whose home unit is store 101 and checks the geofence screen that sign-in
 * leads to. setUp enables GPS, grants fine location, asserts that sign-in routes to MapsActivity
 * with GEOFENCE_STATUS 4, and starts that activity. deviceIsAt waits, through reflection, for the
 * activity's private mLocationCallback to be set and then hands it a single GPS fix. The fix
 * therefore enters through the same callback the location client uses, and the tests place it
 * inside or outside the fence and check the result.
 */
package com.valmeza.android.components.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.valmeza.android.account.managers.AuthTestData;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.testsupport.SignIn;
import com.valmeza.android.testsupport.TestServer;

import java.lang.reflect.Field;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * A user whose store has a geofence (store 101: 500 m around 39.4064, -88.7915) signs in and
 * must be inside it. The device's position arrives as the fused location provider delivers it.
 */
@RunWith(RobolectricTestRunner.class)
public class GeofenceTest {

    private StubServer server;
    private Application app;
    private MapsActivity maps;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        app = RuntimeEnvironment.getApplication();
        // The home unit is set before sign-in, so the session carries the fenced store.
        AuthTestData.setHomeUnit(server, SignIn.MANAGER, "101");
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);

        Intent next = SignIn.signInManager(server);
        assertEquals(MapsActivity.class.getName(), next.getComponent().getClassName());
        // The default of -1 makes a missing extra fail this check rather than read as 0.
        assertEquals(4, next.getIntExtra("GEOFENCE_STATUS", -1));
        maps = Robolectric.buildActivity(MapsActivity.class, next).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void deviceIsAt(double latitude, double longitude) throws Exception {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // The field is private, so setAccessible must be called before get can read it.
        Field callback = MapsActivity.class.getDeclaredField("mLocationCallback");
        callback.setAccessible(true);
        // The screen asks for location updates once it has set up its location client.
        SignIn.waitUntil(() -> {
            try {
                return callback.get(maps) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        ((LocationCallback) callback.get(maps)).onLocationResult(LocationResult.create(Collections.singletonList(fix)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void insideTheStoresFenceTheUserLandsOnTheLandingScreen() throws Exception {
        // The fix is 0.0001 degrees from the centre on each axis, about 11 m north and 9 m east,
        // so roughly 14 m away and well inside 500 m.
        deviceIsAt(39.4065, -88.7914);

        assertEquals(LandingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void outsideTheFenceTheScreenShowsAccessForbidden() throws Exception {
        // The fix is 0.0936 degrees north of the centre on the same longitude, about 10.4 km away
        // and far outside the 500 m radius.
        deviceIsAt(39.5, -88.7915);

        // Both text views are compared with resource strings, so the check holds in any locale.
        assertEquals(app.getString(R.string.ACCESS_FORBIDDEN), ((TextView) maps.findViewById(R.id.actionMessageTextView)).getText().toString());
        assertEquals(app.getString(R.string.NOT_IN_FENCE_DESC), ((TextView) maps.findViewById(R.id.messageTextView)).getText().toString());
    }
}

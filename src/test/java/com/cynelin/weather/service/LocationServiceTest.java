/*
 * Checks that LocationService, once created, takes a single location fix and then stops its
 * client. The test grants fine location, enables GPS and simulates a fix. Before create, it wraps
 * the service's listener so each delivered fix is recorded and still passed on. It waits for the
 * first fix and then runs the looper 30 more seconds. Exactly one recorded fix and a client that
 * is no longer started show the service stopped after its first result.
 */
package com.cynelin.weather.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.cynelin.weather.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {

    @Test
    public void startedServiceGetsOneFixThenStops() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = app.getSystemService(LocationManager.class);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(32.06);
        fix.setLongitude(118.79);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(fix);

        ServiceController<LocationService> controller = Robolectric.buildService(LocationService.class);
        LocationService service = controller.get();
        List<AMapLocation> fixes = new ArrayList<>();
        // The listener is swapped before controller.create() so the wrapper is in place when
        // create starts locating. The original still runs, so the service's own handling,
        // including the stop, still happens.
        AMapLocationListener own = service.mLocationListener;
        service.mLocationListener = location -> {
            fixes.add(location);
            own.onLocationChanged(location);
        };
        controller.create();
        TestServer.idleUntil(() -> !fixes.isEmpty());
        // the option asks for a fix every 10 s, but the first one ends the client
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));

        assertEquals(1, fixes.size());
        assertEquals(AMapLocation.LOCATION_SUCCESS, fixes.get(0).getErrorCode());
        // The fix is the simulated one, matching latitude 32.06 to within 1e-6.
        assertEquals(32.06, fixes.get(0).getLatitude(), 1e-6);
        assertFalse(service.mLocationClient.isStarted());
    }
}

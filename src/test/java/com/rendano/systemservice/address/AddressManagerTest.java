/*
 * Checks that AddressManager keeps taking GPS fixes until reverse geocoding gives a province, city
 * and district, and then keeps that first complete result. The singleton is reset through
 * reflection so that getInstance builds a new manager on this application. fix() feeds locations
 * through Robolectric's LocationManager shadow, and the geocoder's answer is set on the shadow of
 * SDKInitializer's geocoder.
 */
package com.rendano.systemservice.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.baidu.mapapi.SDKInitializer;

import java.time.Duration;
import java.util.Collections;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AddressManagerTest {

    private static void fix(ShadowLocationManager manager, double latitude, double longitude) {
        // Moves the main looper's clock 3 seconds ahead before each fix and idles it afterwards,
        // so whatever the fix posts has run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        manager.simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void locatesUntilProvinceCityAndDistrictAreKnownThenStops() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowLocationManager manager = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        ReflectionHelpers.setStaticField(AddressManager.class, "instance", null);
        AddressManager addressManager = AddressManager.getInstance(app);
        addressManager.startLocation();
        LocationInfo info = addressManager.getLocationInfo();

        fix(manager, 22.5431, 114.0579);
        // No geocoder answer has been set yet, so the first fix leaves the info incomplete.
        assertTrue(info.isIncomplete());

        Address address = new Address(Locale.CHINA);
        address.setAdminArea("广东省");
        address.setLocality("深圳市");
        address.setSubLocality("福田区");
        shadowOf(SDKInitializer.getGeocoder()).setFromLocation(Collections.singletonList(address));
        // The same point again, now with a geocoder answer, completes the info with the province
        // and city in its text and the district kept separately.
        fix(manager, 22.5431, 114.0579);
        assertFalse(info.isIncomplete());
        assertEquals("广东省 深圳市\t latitude=22.5431\t longitude=114.0579", info.toString());

        // A later fix far away changes nothing, and the text still shows the first complete place
        // and point, which shows the manager stopped taking fixes.
        fix(manager, 39.9042, 116.4074);
        assertEquals("广东省 深圳市\t latitude=22.5431\t longitude=114.0579", info.toString());
        assertEquals("福田区", info.getDistrict());
    }
}

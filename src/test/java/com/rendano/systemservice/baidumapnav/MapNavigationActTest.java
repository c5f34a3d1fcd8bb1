/*
 * Drives MapNavigationAct, a place picker started with a city, empty address and coordinate extras
 * and an isLocationEnable flag, and checks the result it finishes with. knownAddress() makes the
 * geocoder shadow answer with one address at 22.5431, 114.0579, while the search test sets an
 * empty list instead. With location enabled, a simulated GPS fix decides the confirmed place.
 * Without location, the confirmed point is the map's own centre, which differs from the geocoder's
 * coordinates. A failed search shows a toast, and the back arrow finishes with RESULT_CANCELED and
 * no data.
 */
package com.rendano.systemservice.baidumapnav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.baidu.mapapi.SDKInitializer;
import com.rendano.systemservice.R;

import java.util.Collections;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MapNavigationActTest {

    /**
     * Builds and fully sets up the activity; only isLocationEnable differs between the tests.
     */
    private static MapNavigationAct open(boolean locationEnabled) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapNavigationAct.class)
                .putExtra("city", "深圳").putExtra("companyPath", "").putExtra("longitude", "").putExtra("latitude", "")
                .putExtra("isLocationEnable", locationEnabled);
        return Robolectric.buildActivity(MapNavigationAct.class, intent).setup().get();
    }

    private static void knownAddress(String line) {
        Address address = new Address(Locale.CHINA);
        address.setAddressLine(0, line);
        address.setLatitude(22.5431);
        address.setLongitude(114.0579);
        // Sets the answer the geocoder shadow gives to reverse lookups to this single address.
        shadowOf(SDKInitializer.getGeocoder()).setFromLocation(Collections.singletonList(address));
    }

    @Test
    public void confirmingReturnsTheAddressAndPointOfMyFix() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MapNavigationAct activity = open(true);
        knownAddress("广东省深圳市福田区福中三路");
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.5431);
        fix.setLongitude(114.0579);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // Idles so the fix and the reverse lookup it leads to are handled before confirming.
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.tv_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent data = shadowOf(activity).getResultIntent();
        assertEquals("广东省深圳市福田区福中三路", data.getStringExtra("companyPath"));
        // Coordinates come back as strings in the result extras, so they are parsed and compared
        // within 1e-9.
        assertEquals(22.5431, Double.parseDouble(data.getStringExtra("latitude")), 1e-9);
        assertEquals(114.0579, Double.parseDouble(data.getStringExtra("longitude")), 1e-9);
    }

    @Test
    public void anAddressNotFoundIsToldAndBackClosesWithoutAPlace() {
        MapNavigationAct activity = open(false);
        shadowOf(SDKInitializer.getGeocoder()).setFromLocation(Collections.emptyList());
        EditText search = activity.findViewById(R.id.et_adress_search_content);
        search.setText("不存在的地方");

        // Calls the editor action directly, as the keyboard's search key would.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("抱歉，未能找到结果", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.img_adress_top_back).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        // Back sets no result intent at all, so the caller gets null data.
        assertNull(shadowOf(activity).getResultIntent());
    }

    @Test
    public void withoutLocationConfirmingReturnsTheMapCentre() {
        MapNavigationAct activity = open(false);
        knownAddress("广东省深圳市福田区市民中心");
        // No fix is simulated, and idling lets pending work finish so the address is known before
        // confirming.
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.tv_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent data = shadowOf(activity).getResultIntent();
        assertEquals("广东省深圳市福田区市民中心", data.getStringExtra("companyPath"));
        // The expected point is the centre the map starts on, not the 22.5431, 114.0579 the
        // geocoder's address carries, so the point comes from the map and only the text from the
        // geocoder.
        assertEquals(22.54549152773789, Double.parseDouble(data.getStringExtra("latitude")), 1e-9);
        assertEquals(114.06208158626643, Double.parseDouble(data.getStringExtra("longitude")), 1e-9);
    }
}

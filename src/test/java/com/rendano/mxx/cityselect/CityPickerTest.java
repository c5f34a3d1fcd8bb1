/*
 * Exercises the city picker under Robolectric against a stub server that is restarted for each
 * test. Each test opens CitySelectActivity with saveCache and callback extras and checks the
 * result Intent the activity sets when a city is picked. Picks come from the letter list, the
 * hot-city grid in its header row, the search list and the located-city bar. The tests check the
 * id, the names, the province and the callback in that result, and whether cityName was written to
 * preferences. Some tests restart the server with edited data, to add a city or drop a hot flag,
 * before the list loads. The layout and wait helpers come from CarPickerTest.
 */
package com.rendano.mxx.cityselect;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.google.gson.JsonParser;
import com.norvario.common.sp.SharePreferenceHelper;
import com.rendano.mcc.R;
import com.rendano.mxx.AppProcess;
import com.rendano.mxx.cityselect.view.CitySelectActivity;
import com.rendano.systemservice.address.AddressManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import stubserver.AppServer;

import static com.rendano.mxx.carassess.CarPickerTest.jump;
import static com.rendano.mxx.carassess.CarPickerTest.loaded;
import static com.rendano.mxx.carassess.CarPickerTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The open-city picker as an H5 page opens it (bridge selectCity: saveCache, callback). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class CityPickerTest {
    private AppServer server;

    @Before
    public void newProcess() throws Exception {
        AppProcess.fresh();
        // a new process has located nothing yet
        ReflectionHelpers.setStaticField(AddressManager.class, "instance", null);
        server = AppProcess.server(null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * saveCache decides whether a pick is written to preferences: false leaves cityName empty
     * (first test) and true stores it (search test). The callback name comes back unchanged in the
     * result.
     */
    private CitySelectActivity open(boolean saveCache) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CitySelectActivity.class)
                .putExtra("saveCache", saveCache).putExtra("callback", "onCity");
        return (CitySelectActivity) AppProcess.start(intent);
    }

    @Test
    public void aCityPickedFromTheListGoesBackToThePage() throws Exception {
        CitySelectActivity cities = open(false);
        // hot header, B 北京市, G 广州市, H 杭州市, S 深圳市 上海市
        RecyclerView list = loaded(cities, R.id.rcy_select_city, 10);
        // With no location permission granted, the location bar reads 定位失败.
        assertEquals("定位失败", ((TextView) cities.findViewById(R.id.tv_location)).getText().toString());
        // Position 4 is 广州市: 0 hot header, 1 B, 2 北京市, 3 G, 4 广州市.
        row(list, 4).findViewById(R.id.textCity).performClick();

        Intent result = shadowOf(cities).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(cities).getResultCode());
        assertEquals("440100", result.getStringExtra("cityId"));
        assertEquals("广州市", result.getStringExtra("cityName"));
        assertEquals("广东省", result.getStringExtra("provinceName"));
        assertEquals("onCity", result.getStringExtra("callback"));
        assertTrue(cities.isFinishing());
        // With saveCache false nothing was written, so the stored cityName reads as empty.
        assertEquals("", new SharePreferenceHelper(cities).getString("cityName"));
    }

    @Test
    public void aListedCityOfAnyProvinceGoesBackWithItsProvince() throws Exception {
        // The default server is stopped so that the edited one replaces it; @After then stops
        // whichever server is current.
        server.stop();
        // The callback edits the served data before it goes out, adding a 成都市 entry under letter
        // C. That entry has no province field, so the 四川省 checked below does not come from it.
        server = AppProcess.server(data -> data.getAsJsonArray("cities").add(new JsonParser().parse(
                "{\"letter\":\"C\",\"cityId\":\"510100\",\"cityCode\":\"510100\",\"cityName\":\"成都市\",\"cityShortName\":\"成都\"}")));
        CitySelectActivity cities = open(false);
        // hot header, B 北京市, C 成都市, ...
        row(loaded(cities, R.id.rcy_select_city, 12), 4).findViewById(R.id.textCity).performClick();
        assertEquals("510100", shadowOf(cities).getResultIntent().getStringExtra("cityId"));
        assertEquals("四川省", shadowOf(cities).getResultIntent().getStringExtra("provinceName"));
    }

    @Test
    public void touchingALetterOnTheIndexBarJumpsToItsCities() throws Exception {
        CitySelectActivity cities = open(false);
        RecyclerView list = loaded(cities, R.id.rcy_select_city, 10);
        // B G H S: S heads 深圳市 上海市 at row 7
        assertEquals(7, jump(cities.findViewById(R.id.cp_side_index_bar), list, 4, 3));
    }

    @Test
    public void aSearchThatFindsNothingSaysSoAndAFoundCityIsKept() throws Exception {
        CitySelectActivity cities = open(true);
        loaded(cities, R.id.rcy_select_city, 10);
        EditText search = cities.findViewById(R.id.et_search);
        // 火星 matches no city, while 城市 and S match only header text or letters, so each search
        // leaves the no-result tip shown.
        for (String none : new String[]{"火星", "城市", "S"}) { // headers are no cities
            search.setText(none);
            assertEquals(View.VISIBLE, cities.findViewById(R.id.no_city_tips).getVisibility());
        }
        // Searching hides the letter bar.
        assertEquals(View.GONE, cities.findViewById(R.id.ll_bar).getVisibility());

        search.setText("深");
        assertEquals(View.GONE, cities.findViewById(R.id.no_city_tips).getVisibility());
        // 深 gives one hit, shown in its own list under its short name.
        RecyclerView found = loaded(cities, R.id.search_list_view, 1);
        TextView city = row(found, 0).findViewById(R.id.search_city);
        assertEquals("深圳", city.getText().toString());
        city.performClick();

        assertEquals("440300", shadowOf(cities).getResultIntent().getStringExtra("cityId"));
        // With saveCache true, the picked city's full name is stored, unlike in the first test.
        assertEquals("深圳市", new SharePreferenceHelper(cities).getString("cityName"));
    }

    @Test
    public void aHotCityGoesBackWithItsIdFromTheAddressBook() throws Exception {
        CitySelectActivity cities = open(false);
        RecyclerView list = loaded(cities, R.id.rcy_select_city, 10);
        // The hot cities sit in a RecyclerView nested in header row 0, and row lays it out just
        // like the outer list.
        RecyclerView hot = row(list, 0).findViewById(R.id.hot_review);
        // 深圳 广州 北京
        TextView beijing = row(hot, 2).findViewById(R.id.tv_hot_city);
        assertEquals("北京", beijing.getText().toString());
        beijing.performClick();

        Intent result = shadowOf(cities).getResultIntent();
        // The hot cell shows 北京, yet the result carries the listed city's id and its full name
        // 北京市.
        assertEquals("110100", result.getStringExtra("cityId"));
        assertEquals("北京市", result.getStringExtra("cityName"));
    }

    @Test
    public void aShownHotCityStaysPickableAfterTheListReloadsWithFewerHotCities() throws Exception {
        CitySelectActivity cities = open(false);
        RecyclerView list = loaded(cities, R.id.rcy_select_city, 10);
        RecyclerView hot = row(list, 0).findViewById(R.id.hot_review);
        // Binds the third hot cell before the reload, so a view for position 2 already exists.
        row(hot, 2);
        server.stop();
        // The edited data drops the hot flag of the third city entry, so the reload serves only
        // two hot cities.
        server = AppProcess.server(data -> data.getAsJsonArray("cities").get(2).getAsJsonObject().remove("hot"));
        // Reloads through the presenter without reopening the activity.
        cities.getPresenter().fetchInitData();
        // hotCities is read from the adapter by reflection; a size of 2 shows the reload has
        // landed.
        AppProcess.await(() -> ((List<?>) ReflectionHelpers.getField(list.getAdapter(), "hotCities")).size() == 2, 10);

        // The header row is laid out again, and the test expects the hot list still to offer 北京 at
        // position 2 and to pick it with its id.
        TextView beijing = row(((RecyclerView) row(list, 0).findViewById(R.id.hot_review)), 2).findViewById(R.id.tv_hot_city);
        assertEquals("北京", beijing.getText().toString());
        beijing.performClick();
        assertEquals("110100", shadowOf(cities).getResultIntent().getStringExtra("cityId"));
    }

    @Test
    public void theLocatedCityIsPickedWithATap() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted first so that starting location is permitted.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Location starts before the activity opens, so the picker finds a result that already
        // exists.
        AddressManager.getInstance(app).startLocation();
        Address address = new Address(Locale.CHINA);
        address.setAdminArea("广东省");
        address.setLocality("深圳市");
        address.setSubLocality("福田区");
        // The geocoder shadow is given this single address to return, which supplies 深圳市 and 广东省.
        shadowOf(SDKInitializer.getGeocoder()).setFromLocation(Collections.singletonList(address));
        // Runs what startLocation posted to the main looper over 3 s of clock before the fix is
        // sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.5431);
        fix.setLongitude(114.0579);
        fix.setTime(System.currentTimeMillis());
        // Both the wall time and the elapsed time are set to now, so the fix is current by either
        // clock.
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // Runs the tasks the fix queued, before the picker opens.
        shadowOf(Looper.getMainLooper()).idle();

        CitySelectActivity cities = open(false);
        loaded(cities, R.id.rcy_select_city, 10);
        assertEquals("深圳市", ((TextView) cities.findViewById(R.id.tv_location)).getText().toString());
        // Tapping the location bar returns the located city the same way a list pick does.
        cities.findViewById(R.id.rl_location).performClick();

        Intent result = shadowOf(cities).getResultIntent();
        assertEquals("440300", result.getStringExtra("cityId"));
        assertEquals("广东省", result.getStringExtra("provinceName"));
    }
}

/*
 * Drives the car picker end to end under Robolectric, against a stub server that each test starts
 * on a fresh AppProcess and stops afterwards. The tests click through the brand, series and model
 * lists and then check the MessageEvent that this instance receives on the default EventBus. They
 * also check the index bar jump and an empty series list. The static helpers loaded, row and jump
 * are shared with the city picker tests: loaded waits for a given row count, row lays a list out
 * so its view holders exist, and jump touches a letter on the side bar and reads where the list
 * scrolled.
 */
package com.rendano.mxx.carassess;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.rendano.mcc.R;
import com.rendano.mxx.AppProcess;
import com.rendano.mxx.carassess.view.CarBrandSelectActivity;
import com.rendano.mxx.carassess.view.CarSeriesSelectActivity;
import com.rendano.mxx.carassess.view.CarTypeActivity;
import com.rendano.mxx.cityselect.view.SideIndexBar;
import com.rendano.mxx.web.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.time.Duration;
import java.util.Map;

import stubserver.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The car picker as an H5 page opens it (bridge selectCar): brand, series, model, event code 1. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class CarPickerTest {
    private AppServer server;
    /**
     * Set by onPicked only while the pick test has this instance registered on the default
     * EventBus; it stays null if no event arrived.
     */
    private MessageEvent picked;

    @Before
    public void newProcess() throws Exception {
        AppProcess.fresh();
        server = AppProcess.server(null);
    }

    @After
    public void stopServer() {
        // Stops the server the @Before step started, so the next test's fresh process gets its
        // own.
        server.stop();
    }

    @Subscribe
    public void onPicked(MessageEvent event) {
        picked = event;
    }

    /** The list once the server's answer fills it with rows, laid out tall enough to hold them all. */
    public static RecyclerView loaded(Activity activity, int id, int rows) throws InterruptedException {
        RecyclerView list = activity.findViewById(id);
        // The adapter is checked for null first because it may not be set until the server
        // answers; a wrong rows count leaves the wait running to its limit of 10.
        AppProcess.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows, 10);
        return list;
    }

    public static View row(RecyclerView list, int position) {
        // An exact 480 by 5000 layout is tall enough for every row of these short lists to get a
        // view holder; otherwise findViewHolderForAdapterPosition returns null for unlaid rows and
        // itemView throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Touches row index of an index bar with rows letters (the bar sizes its rows as it draws) and
     * gives the list's first row shown in a short window.
     */
    public static int jump(SideIndexBar bar, RecyclerView list, int rows, int index) {
        bar.measure(View.MeasureSpec.makeMeasureSpec(30, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(rows * 100, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 30, rows * 100);
        // Drawing is what sizes the bar's letter rows, so it has to come before the touch.
        bar.draw(new Canvas(Bitmap.createBitmap(30, rows * 100, Bitmap.Config.ARGB_8888)));
        // The touch lands mid-row: with 100 px rows and index 3, y is 350, inside the fourth
        // letter's band from 300 to 400.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 15, index * 100 + 50, 0));
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        // A 100 px tall list shows only a few rows, so its first visible position is the row the
        // bar scrolled to, not 0.
        list.layout(0, 0, 480, 100);
        return ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition();
    }

    private static CarBrandSelectActivity openBrands() throws Exception {
        return (CarBrandSelectActivity) AppProcess.start(new Intent(RuntimeEnvironment.getApplication(), CarBrandSelectActivity.class));
    }

    @Test
    public void pickingBrandSeriesAndModelHandsTheCarToThePage() throws Exception {
        CarBrandSelectActivity brands = openBrands();
        // hot header, A 奥迪, B 宝马 本田, D 大众, F 丰田
        RecyclerView brandList = loaded(brands, R.id.rcy_select_carbrand, 10);
        // Position 2 is 奥迪: row 0 is the hot header, row 1 the A header and row 2 its only brand.
        row(brandList, 2).findViewById(R.id.textWord).performClick();
        CarSeriesSelectActivity series = AppProcess.next(CarSeriesSelectActivity.class);
        assertEquals("奥迪", series.getIntent().getStringExtra("brandName"));
        // 一汽-大众奥迪: 奥迪A4L 奥迪Q5L; 奥迪(进口): 奥迪A7
        RecyclerView seriesList = loaded(series, R.id.recycle, 5);
        // Position 1 is 奥迪A4L, the first series under the 一汽-大众奥迪 header at position 0.
        row(seriesList, 1).performClick();
        CarTypeActivity types = AppProcess.next(CarTypeActivity.class);
        // The model screen receives, as its brandLogo extra, whatever getUrl returns on the series
        // screen.
        assertEquals(series.getUrl(), types.getIntent().getStringExtra("brandLogo"));
        // 2019: 40 TFSI, 45 TFSI; 2018: 30 TFSI
        RecyclerView typeList = loaded(types, R.id.recycle, 5);
        // Registered only around the click so that only this pick reaches onPicked; the finally
        // unregisters even on failure, because the default bus outlives the test.
        EventBus.getDefault().register(this);
        try {
            // Position 1 is 40 TFSI under the 2019 header, which gives the modelSlug
            // audi_a4l_2019_40 checked below.
            row(typeList, 1).performClick();
            // the event goes out 200 ms after the pick
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertNotNull(picked);
        assertEquals(1, picked.getCode());
        Map<String, Object> car = picked.getData();
        assertEquals("奥迪", car.get("brandName"));
        assertEquals("奥迪A4L", car.get("seriesName"));
        assertEquals("audi_a4l", car.get("seriesSlug"));
        assertEquals("audi_a4l_2019_40", car.get("modelSlug"));
        assertEquals("32.18", car.get("priceBn"));
        // Handing the car over closes all three pickers, not only the model list.
        assertTrue(types.isFinishing() && series.isFinishing() && brands.isFinishing());
    }

    @Test
    public void touchingALetterOnTheIndexBarJumpsToItsBrands() throws Exception {
        CarBrandSelectActivity brands = openBrands();
        RecyclerView brandList = loaded(brands, R.id.rcy_select_carbrand, 10);
        // 热 A B D F: D heads 大众 at row 6
        assertEquals(6, jump(brands.findViewById(R.id.cbs_side_index_bar), brandList, 5, 3));
    }

    @Test
    public void aHotBrandWithoutSeriesShowsAnEmptyList() throws Exception {
        RecyclerView brandList = loaded(openBrands(), R.id.rcy_select_carbrand, 10);
        // hot: 奥迪 宝马 大众
        AppProcess.await(() -> {
            GridView hot = row(brandList, 0).findViewById(R.id.gv_hotlogo);
            return hot.getAdapter() != null && hot.getAdapter().getCount() == 3;
        }, 10);
        // Looked up again because the lambda's local variable is out of scope here.
        GridView hot = row(brandList, 0).findViewById(R.id.gv_hotlogo);
        // Position 2 of the hot grid is 大众, the third of 奥迪, 宝马 and 大众.
        hot.performItemClick(null, 2, 2);
        CarSeriesSelectActivity series = AppProcess.next(CarSeriesSelectActivity.class);
        assertEquals("大众", series.getIntent().getStringExtra("brandName"));
        // Waits for an adapter with zero rows, since the server has no series for this brand.
        loaded(series, R.id.recycle, 0);
        // The empty list stays visible rather than being hidden.
        assertEquals(View.VISIBLE, series.findViewById(R.id.recycle).getVisibility());
    }
}

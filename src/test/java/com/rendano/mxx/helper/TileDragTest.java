/*
 * Checks that the native home's tiles can be reordered by dragging in shake mode and that the new
 * order is saved. The test forces the native home by deleting the H5 bundle directory, waits for
 * the server's three tiles and turns shake mode on. It then replays a long press, ten moves and a
 * release through touch, which idles the main looper after each event. code reads each tile's
 * product code from the HomeFeature in its view tag, so the order can be compared before and after
 * the drag.
 */
package com.rendano.mxx.helper;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.norvario.common.sp.SharePreferenceHelper;
import com.norvario.common.utils.FileUtils;
import com.rendano.mcc.R;
import com.rendano.mxx.AppProcess;
import com.rendano.mxx.main.HomeFeature;
import com.rendano.mxx.main.MainActivity;
import com.rendano.mxx.utils.HtmlUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import stubserver.AppServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The native home's tiles rearranged by a long press and a drag, as in shake mode. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class TileDragTest {

    private static int code(RecyclerView tiles, int position) {
        // The tag holds the HomeFeature bound at that position; a position without a laid-out
        // holder throws here.
        return ((HomeFeature) tiles.findViewHolderForAdapterPosition(position).itemView.getTag()).code;
    }

    private static void touch(RecyclerView tiles, long down, int action, float x, float y) {
        // All events of one gesture share the down time while each event time is now; the 20 ms
        // idle lets the drag handling run before the next event.
        tiles.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    @Test
    public void aTileDraggedOntoItsNeighbourTakesItsPlaceAndTheOrderIsKept() throws Exception {
        AppProcess.fresh();
        AppServer server = AppProcess.server(null);
        try {
            // Touches the application so it exists before the bundle directory is deleted.
            RuntimeEnvironment.getApplication();
            FileUtils.deleteDir(new File(HtmlUtils.baseDir));
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            RecyclerView tiles = main.findViewById(R.id.rc_home);
            AppProcess.await(() -> tiles.getAdapter().getItemCount() == 3, 5);
            // Lets the grid lay out the tiles so that positions 0 to 2 have view holders.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            int[] before = {code(tiles, 0), code(tiles, 1), code(tiles, 2)};
            main.findViewById(R.id.img_move).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

            View from = tiles.findViewHolderForAdapterPosition(1).itemView;
            View to = tiles.findViewHolderForAdapterPosition(2).itemView;
            float x = (from.getLeft() + from.getRight()) / 2f, y = (from.getTop() + from.getBottom()) / 2f;
            // carried until its right edge passes the neighbour's by a quarter tile
            float toX = to.getRight() + to.getWidth() / 4f - from.getWidth() / 2f;
            long down = SystemClock.uptimeMillis();
            touch(tiles, down, MotionEvent.ACTION_DOWN, x, y);
            // held past the long-press time, the tile is picked up
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            for (int step = 1; step <= 10; step++) {
                // Ten even steps carry the centre from x to toX, each followed by a 20 ms idle.
                touch(tiles, down, MotionEvent.ACTION_MOVE, x + (toX - x) * step / 10, y);
            }
            touch(tiles, down, MotionEvent.ACTION_UP, toX, y);

            assertEquals(before[2], code(tiles, 1));
            // The swapped order is also saved under featureSort as a list of codes.
            assertEquals(Arrays.asList(before[0], before[2], before[1]), SharePreferenceHelper.getObject(main, "featureSort"));
        } finally {
            server.stop();
        }
    }
}

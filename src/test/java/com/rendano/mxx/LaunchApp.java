package com.rendano.mxx;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvario.network.HttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.AppServer;

/**
 * Starts the app as Android's launcher does and prints the screen it settles on:
 * mvn -B -q -o test -Dtest=LaunchApp [-Dport=8089]. The server replacement listens on 127.0.0.1
 * at that port (a free one by default) and the app's base URL points at it.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        AppServer server = AppServer.start(Integer.getInteger("port", 0));
        HttpClient.getInstance().setBaseUrl(server.baseUrl());
        System.out.println("server " + server.baseUrl());
        Activity activity = AppProcess.launch();
        System.out.println("started " + activity.getClass().getName());
        // the screen has settled once no new activity starts for 6 s (the splash counts down 4 s)
        for (long quiet = System.currentTimeMillis() + 6000; System.currentTimeMillis() < quiet; Thread.sleep(50)) {
            AppProcess.await(() -> true, 1);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                activity = AppProcess.start(next);
                System.out.println("started " + activity.getClass().getName());
                quiet = System.currentTimeMillis() + 6000;
            }
        }
        System.out.println("screen: " + activity.getClass().getName() + "\ntitle: " + activity.getTitle() + "\nvisible texts:");
        if (print(activity.getWindow().getDecorView()) == 0) System.out.println("  (none)");
        server.stop();
    }

    /** Prints the texts shown in view and below it; returns how many. */
    private static int print(View view) {
        int n = 0;
        if (view instanceof TextView && view.isShown() && view.getGlobalVisibleRect(new Rect())
                && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
            n++;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) n += print(((ViewGroup) view).getChildAt(i));
        }
        return n;
    }
}

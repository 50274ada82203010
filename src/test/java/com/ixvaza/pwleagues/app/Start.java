/*
 * Runs the app's launch end to end under Robolectric. It starts the local ad-config server on a
 * free port and points PWLConfiguration.ADS_SERVER at it. It then drives PWLMainActivity through
 * its lifecycle and waits until the activity logs onAdDismissScreen, which can only happen after
 * the interstitial was received and shown. The waitFor and logged helpers are shared with the
 * widget tests, which drive the main looper the same way.
 */
package com.ixvaza.pwleagues.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import adconfig.AdConfigServer;

import com.google.android.gms.ads.AdView;
import com.ixvaza.pwleagues.R;
import com.ixvaza.pwleagues.widget.ad.PWLBanner;
import com.sun.net.httpserver.HttpServer;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The host's part of the start (mvn -q test -Dtest=Start): launches PWLMainActivity under
 * Robolectric against the ad-config server of stubs/, printing the app's log, until the
 * interstitial has come and gone.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /** Idles the main looper until the condition holds, for ten seconds at most. */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline is wall-clock time, so a condition that never holds costs about ten seconds
        // before false comes back.
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            // Work posted to the main looper, such as ad answers, runs here, before the condition
            // is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > deadline) {
                return false;
            }
            // The short pause lets worker threads, such as the Smart stub's, post their results
            // before the next round.
            Thread.sleep(10);
        }
    }

    /** Whether the app has logged the message under the tag. */
    public static boolean logged(String tag, String message) {
        // The whole message must match, so "onAdFailedToLoad" alone would not match
        // "onAdFailedToLoad: Network Error".
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.equals(message));
    }

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        HttpServer server = AdConfigServer.start(0);
        // Kept so that the finally block can put the static setting back for later tests in the
        // same JVM.
        String adsServer = PWLConfiguration.ADS_SERVER;
        PWLConfiguration.ADS_SERVER = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            ActivityController<PWLMainActivity> controller =
                    Robolectric.buildActivity(PWLMainActivity.class).create().start().resume();
            PWLBanner banner = controller.get().findViewById(R.id.banner);
            assertTrue(banner.getChildAt(0) instanceof AdView);
            assertTrue("the interstitial was received, shown and closed", waitFor(() -> logged(
                    PWLMainActivity.class.getCanonicalName(), "onAdDismissScreen")));
            controller.pause().stop().destroy();
        } finally {
            server.stop(0);
            PWLConfiguration.ADS_SERVER = adsServer;
        }
    }
}

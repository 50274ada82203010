/*
 * Checks PWLInterstitial for each network and for the choice made by the server. Every test wires
 * a callback that appends received, error or dismissed to one list, then compares that list with
 * the expected order. The settings a test changes (AD_NETWORK, ADS_SERVER and the default Locale)
 * are static, so they are put back after each test. AdMob waits for loadAd and show, while Smart
 * starts from the constructor and closes itself, so the Smart tests only construct the
 * interstitial.
 */
package com.ixvaza.pwleagues.widget.ad;

import static com.ixvaza.pwleagues.app.Start.logged;
import static com.ixvaza.pwleagues.app.Start.waitFor;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import adconfig.AdConfigServer;

import com.ixvaza.pwleagues.app.PWLConfiguration;
import com.smartadserver.android.library.SASBannerView;
import com.sun.net.httpserver.HttpServer;

import java.net.ServerSocket;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PWLInterstitialTest {

    private final String adNetwork = PWLConfiguration.AD_NETWORK;

    private final String adsServer = PWLConfiguration.ADS_SERVER;

    private final Locale locale = Locale.getDefault();

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** What the callback has heard, in order; Smart errors come on a worker thread. */
    private final List<String> heard = new CopyOnWriteArrayList<>();

    @After
    public void restoreSettings() {
        PWLConfiguration.AD_NETWORK = adNetwork;
        PWLConfiguration.ADS_SERVER = adsServer;
        Locale.setDefault(locale);
    }

    private PWLInterstitial interstitial(String network) {
        PWLConfiguration.AD_NETWORK = network;
        PWLInterstitial interstitial = new PWLInterstitial(activity);
        interstitial.setInterstitialAdCallback(new PWLInterstitial.InterstitialAdCallback() {
            public void onAdReceived() {
                heard.add("received");
            }

            public void onAdError() {
                heard.add("error");
            }

            public void onAdDismissScreen() {
                heard.add("dismissed");
            }
        });
        return interstitial;
    }

    /** Runs AsyncWebAds for the country and waits for its answer to be handled. */
    private PWLInterstitial askServer(String country) throws Exception {
        // AsyncWebAds is executed with no arguments, so the country can reach it only through the
        // default Locale; the language is left empty.
        Locale.setDefault(new Locale("", country));
        // A null network sets up nothing on its own, as the unreachable-server test shows, so any
        // ad comes from the server's answer.
        PWLInterstitial interstitial = interstitial(null);
        // get blocks for the background part, failing after ten seconds; the idle that follows
        // then runs the result handling posted to the main thread.
        interstitial.new AsyncWebAds().execute().get(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        return interstitial;
    }

    private boolean heardExactly(String... events) {
        return heard.equals(asList(events));
    }

    @Test
    public void adMobInterstitialLoadsAndIsDismissedAfterShow() throws Exception {
        // For the interstitial, null means AdMob, unlike the banner, where null means no ad at
        // all.
        PWLInterstitial interstitial = interstitial(null);
        interstitial.loadAd();
        assertTrue(waitFor(() -> heardExactly("received")));
        interstitial.show();
        // No wait is needed, because the dismissal is delivered during show itself.
        assertEquals(asList("received", "dismissed"), heard);
    }

    @Test
    public void smartInterstitialLoadsAtOnceAndIsDismissedByItsStateChange() throws Exception {
        interstitial("MADVERTISE_IT");
        assertTrue(waitFor(() -> heardExactly("received", "dismissed")));
    }

    @Test
    public void killAdSilencesTheCallback() {
        PWLInterstitial interstitial = interstitial("ADMOB");
        interstitial.loadAd();
        // Killing the ad before the posted answer runs proves that the answer is dropped rather
        // than delivered late.
        interstitial.killAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(asList(), heard);
    }

    @Test
    public void withoutConnectionBothNetworksCallOnAdError() throws Exception {
        PWLBannerTest.goOffline(activity);
        interstitial("ADMOB").loadAd();
        // Both interstitials share the list, so two errors mean that each network reported its own
        // failure.
        interstitial("MADVERTISE_DE");
        assertTrue(waitFor(() -> heardExactly("error", "error")));
    }

    @Test
    public void adgageGivesSmartBannerButAdMobInterstitial() throws Exception {
        PWLInterstitial interstitial = interstitial("ADGAGE");
        // ADGAGE gives a Smart banner but not a Smart interstitial, which is why this one still
        // needs loadAd, as AdMob does.
        assertTrue(new PWLBanner(activity).getChildAt(0) instanceof SASBannerView);
        interstitial.loadAd();
        assertTrue(waitFor(() -> heardExactly("received")));
    }

    @Test
    public void serverPicksTheNetworkPerCountry() throws Exception {
        HttpServer server = AdConfigServer.start(0);
        PWLConfiguration.ADS_SERVER = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            askServer("DE");
            assertTrue("Smart: loads and closes itself", waitFor(() -> heardExactly("received", "dismissed")));
            // Cleared between countries so that each check sees only its own events.
            heard.clear();
            askServer("FR");
            assertTrue("Adgage's Smart", waitFor(() -> heardExactly("received", "dismissed")));
            heard.clear();
            // This country gets AdMob, which loads but stays open until show is called.
            PWLInterstitial adMob = askServer("ES");
            assertTrue("AdMob, loaded", waitFor(() -> heardExactly("received")));
            adMob.show();
            assertEquals(asList("received", "dismissed"), heard);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void unreachableServerSetsNothingUp() throws Exception {
        int closedPort;
        // Binding port 0 and then closing the socket leaves a port that is very likely unused, so
        // the request is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        PWLConfiguration.ADS_SERVER = "http://127.0.0.1:" + closedPort;
        askServer("DE");
        // The failed request is only logged, and no callback event follows.
        assertTrue(logged("IXVAZA", "ERROR AL PARSEAR PUBLICIDAD!!!!"));
        assertEquals(asList(), heard);
    }
}

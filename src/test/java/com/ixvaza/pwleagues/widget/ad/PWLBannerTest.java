/*
 * Checks how PWLBanner picks and lays out its ad view from PWLConfiguration.AD_NETWORK, which is
 * read when the banner is constructed. Each test sets the static network before building a banner
 * on a fresh Activity, and the original value is restored after every test. The offline cases
 * remove the shadow's active network, so the stub SDKs fail their requests.
 */
package com.ixvaza.pwleagues.widget.ad;

import static com.ixvaza.pwleagues.app.Start.logged;
import static com.ixvaza.pwleagues.app.Start.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.ixvaza.pwleagues.app.PWLConfiguration;
import com.smartadserver.android.library.SASBannerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PWLBannerTest {

    private static final String TAG = PWLBanner.class.getCanonicalName();

    private final String adNetwork = PWLConfiguration.AD_NETWORK;

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @After
    public void restoreNetwork() {
        PWLConfiguration.AD_NETWORK = adNetwork;
    }

    private PWLBanner banner(String network) {
        PWLConfiguration.AD_NETWORK = network;
        return new PWLBanner(activity);
    }

    /**
     * With no active network, both stub SDKs see the device as offline. The method is
     * package-visible so that PWLInterstitialTest can reuse it.
     */
    static void goOffline(Context context) {
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
    }

    @Test
    public void adMobBannerIsCentredAndLoads() throws Exception {
        View ad = banner("ADMOB").getChildAt(0);
        assertTrue(ad instanceof AdView);
        assertEquals(Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) ad.getLayoutParams()).gravity);
        assertTrue(waitFor(() -> logged(TAG, "onAdLoaded")));
    }

    @Test
    public void smartBannerIs50dpHighAndVisibleOnceLoaded() throws Exception {
        View ad = banner("MADVERTISE_IT").getChildAt(0);
        assertTrue(ad instanceof SASBannerView);
        // The expected height is 50 dp times the display density, truncated; at density 1.5 that
        // is 75 pixels.
        assertEquals((int) (50 * activity.getResources().getDisplayMetrics().density), ad.getLayoutParams().height);
        // Hidden first, so the wait proves that loading makes the ad visible rather than it having
        // been visible all along.
        ad.setVisibility(View.INVISIBLE);
        assertTrue(waitFor(() -> ad.getVisibility() == View.VISIBLE));
    }

    @Test
    public void nullNetworkAddsNoBanner() {
        assertEquals(0, banner(null).getChildCount());
    }

    @Test
    public void killAdDestroysTheAdViewAndIsSafeToRepeat() {
        PWLBanner banner = banner("ADMOB");
        banner.killAd();
        banner.killAd();
        // Idling runs anything still posted; nothing is logged because killAd dropped the pending
        // answer.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(logged(TAG, "onAdLoaded"));
    }

    @Test
    public void withoutConnectionSmartBannerGoesAndAdMobLogsTheReason() throws Exception {
        goOffline(activity);
        View smart = banner("MADVERTISE_DE").getChildAt(0);
        // The AdMob banner is also built while offline, so its failure reason is logged with the
        // network error.
        banner("ADMOB");
        assertTrue(waitFor(() -> smart.getVisibility() == View.GONE));
        assertTrue(waitFor(() -> logged(TAG, "onAdFailedToLoad: Network Error")));
    }
}

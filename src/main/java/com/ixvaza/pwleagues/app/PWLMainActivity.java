/*
 * Sets up the launcher screen. The banner is taken from main.xml. The interstitial is built in
 * code and given a callback that shows it as soon as it is received, then started through
 * AsyncWebAds. Both ads are released in onDestroy, before the activity itself is torn down.
 */
package com.ixvaza.pwleagues.app;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.ixvaza.pwleagues.R;
import com.ixvaza.pwleagues.widget.ad.PWLBanner;
import com.ixvaza.pwleagues.widget.ad.PWLInterstitial;

/**
 * The launcher screen: the banner of main.xml, and an interstitial whose network the ad-config
 * server picks, shown as soon as it is received.
 */
public class PWLMainActivity extends Activity {

    private static final String TAG = PWLMainActivity.class.getCanonicalName();

    private PWLBanner banner;

    private PWLInterstitial interstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        banner = findViewById(R.id.banner);
        interstitial = new PWLInterstitial(this);
        interstitial.setInterstitialAdCallback(new PWLInterstitial.InterstitialAdCallback() {
            public void onAdReceived() {
                interstitial.show();
            }

            public void onAdError() {
                Log.d(TAG, "onAdError");
            }

            public void onAdDismissScreen() {
                Log.d(TAG, "onAdDismissScreen");
            }
        });
        // The interstitial.new form is required because AsyncWebAds is an inner class of
        // PWLInterstitial, so the task works on this very interstitial; the callback above is
        // already in place when it starts.
        interstitial.new AsyncWebAds().execute();
    }

    @Override
    protected void onDestroy() {
        // Releasing both ads drops answers still pending, so no ad event reaches the activity
        // after it is destroyed.
        banner.killAd();
        interstitial.killAd();
        super.onDestroy();
    }
}

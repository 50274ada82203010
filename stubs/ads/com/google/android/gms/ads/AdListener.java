// Stand-in for the AdMob SDK (not served by any registry here): only what the app calls.
package com.google.android.gms.ads;

/** Hears what becomes of an ad request; every event is ignored unless overridden. */
public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }
}

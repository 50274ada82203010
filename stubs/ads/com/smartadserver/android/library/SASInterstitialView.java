// Stand-in for the Smart AdServer SDK (not served by any registry here): only what the app calls.
package com.smartadserver.android.library;

import android.content.Context;

import com.smartadserver.android.library.ui.SASAdView;

/** A full-screen ad: a filled one is shown and closed at once, as a user would. */
public class SASInterstitialView extends SASAdView {

    public SASInterstitialView(Context context) {
        super(context);
    }

    @Override
    protected void showAd() {
        tellState(CLOSED);
    }
}

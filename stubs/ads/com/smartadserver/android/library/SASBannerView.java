// Stand-in for the Smart AdServer SDK (not served by any registry here): only what the app calls.
package com.smartadserver.android.library;

import android.content.Context;
import android.graphics.Color;

import com.smartadserver.android.library.ui.SASAdView;

/** A banner: a filled one shows a plain solid block of its size. */
public class SASBannerView extends SASAdView {

    public SASBannerView(Context context) {
        super(context);
    }

    @Override
    protected void showAd() {
        setBackgroundColor(Color.rgb(0, 150, 136));
    }
}

// Stand-in for the AdMob SDK (not served by any registry here): only what the app calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * A banner ad view. A request is answered on the main thread after loadAd returns; a filled
 * banner shows a plain solid block of its size.
 */
public class AdView extends View {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener listener;
    private AdSize size = AdSize.BANNER;

    public AdView(Context context) {
        super(context);
    }

    /**
     * This stub ignores the unit ID, while AdMob requires it to be set before loadAd and rejects
     * the call without it.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
        size = adSize;
    }

    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }

    public void loadAd(AdRequest request) {
        final boolean filled = AdRequest.online(getContext());
        handler.post(new Runnable() {
            public void run() {
                if (filled) {
                    setBackgroundColor(Color.rgb(255, 193, 7));
                }
                AdRequest.answer(listener, filled);
            }
        });
    }

    /** Drops any answer still pending. */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension((int) (size.width * density), (int) (size.height * density));
    }
}

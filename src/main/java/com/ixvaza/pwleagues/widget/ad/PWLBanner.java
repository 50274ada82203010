/*
 * Hosts one banner ad inside a FrameLayout and picks the ad SDK once, at construction, from
 * PWLConfiguration.AD_NETWORK. Each constructor calls setup, which does the routing: MADVERTISE_DE
 * and MADVERTISE_IT go to a Smart AdServer path with a flag, ADGAGE goes to a second Smart
 * AdServer path with other identifiers, any other non-null value goes to Google Mobile Ads, and
 * null adds no ad at all. Each path adds its view as a child and starts loading straight away.
 * killAd releases whichever SDK view was created.
 */
package com.ixvaza.pwleagues.widget.ad;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.ixvaza.pwleagues.app.PWLConfiguration;
import com.smartadserver.android.library.SASBannerView;
import com.smartadserver.android.library.model.SASAdElement;
import com.smartadserver.android.library.ui.SASAdView;

public class PWLBanner extends FrameLayout {
    
    private static final String TAG = PWLBanner.class.getCanonicalName();
    
    /**
     * Google Mobile Ads banner; set only on the AdMob path and cleared by killAd.
     */
    private AdView adView;
    
    /**
     * Smart AdServer banner shared by both Smart paths; at most one of this and adView is created
     * per instance.
     */
    private SASBannerView mBannerView;
    
    /**
     * Set by whichever Smart path ran; it switches mBannerView's visibility according to the load
     * outcome.
     */
    private SASAdView.AdResponseHandler bannerResponseHandler;
    
    /**
     * Constructor context stored by setup. The setup methods receive it but build their views from
     * getContext().
     */
    private Context contextView;

    
    /**
     * Every constructor ends in setup, so the ad view is created and its request sent as soon as
     * this view is constructed, including during XML inflation.
     */
    public PWLBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup(context);
    }

    public PWLBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    public PWLBanner(Context context) {
        super(context);
        setup(context);
    }

    /**
     * Creates a standard-size AdMob banner, centred horizontally, and requests an ad at once. The
     * view's own context is cast to Activity, so this view must be created from an Activity or the
     * cast throws ClassCastException. The listener only logs, and it turns failure codes into text
     * through getErrorReason.
     */
    private void setupAdMob(Context context) {
        adView = new AdView((Activity) getContext());
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        adView.setAdSize(AdSize.BANNER);
        FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 
                LayoutParams.WRAP_CONTENT);
        adParams.gravity = Gravity.CENTER_HORIZONTAL;
        addView(adView, adParams);
        //Cargar el anuncio
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        //Callback de peticion de anuncio
        adView.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                Log.d(TAG, "onAdClosed");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                String errorReason = getErrorReason(errorCode);
                Log.d(TAG, "onAdFailedToLoad: " + errorReason);
            }

            @Override
            public void onAdLeftApplication() {
                Log.d(TAG, "onAdLeftApplication");
            }

            @Override
            public void onAdOpened() {
                Log.d(TAG, "onAdOpened");
            }

            @Override
            public void onAdLoaded() {
                Log.d(TAG, "onAdLoaded");
            }
            
        });
    }

    private void setupMadvertise(Context context, int versionSmart) {
        // The same Activity cast applies here, so the hosting context must be an Activity.
        mBannerView = new SASBannerView((Activity) getContext());
        // Converts 50 dp to pixels for the current screen. At density 2.0 this gives 100 px; at
        // density 1.5 it gives 75 px, after the cast truncates the float.
        int heightInPixels = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
        mBannerView.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, heightInPixels));
        addView(mBannerView);
        
        // On success the banner becomes VISIBLE; on failure it becomes GONE, so the 50 dp slot
        // collapses instead of staying blank. Both changes are posted through executeOnUIThread
        // because view visibility may only be changed on the UI thread.
        bannerResponseHandler = new SASAdView.AdResponseHandler() {
            public void adLoadingCompleted(SASAdElement baseAdElement) {
                Log.d(TAG, "SMART adLoadingCompleted");
                
                mBannerView.executeOnUIThread(new Runnable() {
                    public void run() {
                        mBannerView.setVisibility(View.VISIBLE);
                    }
                });
                
            }
            
            public void adLoadingFailed(Exception e) {
                Log.d(TAG, "SMART adLoadingFailed");
                mBannerView.executeOnUIThread(new Runnable() {
                    public void run() {
                        mBannerView.setVisibility(View.GONE);
                    }
                });
            }
        };
        
        if (versionSmart == 0) {
            mBannerView.loadAd(69928, "532521", 12290, true, "", bannerResponseHandler);
        }
        else {
            mBannerView.loadAd(69928, "532521", 12290, true, "", bannerResponseHandler);
        }
    }
    
    /**
     * Uses the same layout, height and visibility handling as setupMadvertise, but loads with its
     * own fixed identifiers and takes no flag.
     */
    private void setupAdgage(Context context) {
        mBannerView = new SASBannerView((Activity) getContext());
        int heightInPixels = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
        mBannerView.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, heightInPixels));
        addView(mBannerView);
        
        bannerResponseHandler = new SASAdView.AdResponseHandler() {
            public void adLoadingCompleted(SASAdElement baseAdElement) {
                Log.d(TAG, "SMART adLoadingCompleted");
                
                mBannerView.executeOnUIThread(new Runnable() {
                    public void run() {
                        mBannerView.setVisibility(View.VISIBLE);
                    }
                });
                
            }
            
            public void adLoadingFailed(Exception e) {
                Log.d(TAG, "SMART adLoadingFailed");
                mBannerView.executeOnUIThread(new Runnable() {
                    public void run() {
                        mBannerView.setVisibility(View.GONE);
                    }
                });
            }
        };
        
        Log.d("PUBLICIDAD", "ADGAGE");
        mBannerView.loadAd(63256, "491948", 24079, true, "", bannerResponseHandler);
    }
    
    /**
     * A null AD_NETWORK leaves the layout empty. The comparisons are exact and case-sensitive, so
     * any unmatched non-null value, including a differently cased one, falls through to AdMob.
     */
    private void setup(Context context) {
        contextView = context;
        if (PWLConfiguration.AD_NETWORK != null) {
            if (PWLConfiguration.AD_NETWORK.equals("MADVERTISE_DE")) {
                setupMadvertise(contextView, 0);
            }
            else if (PWLConfiguration.AD_NETWORK.equals("MADVERTISE_IT")) {
                setupMadvertise(contextView, 1);
            }
            else if (PWLConfiguration.AD_NETWORK.equals("ADGAGE")) {
                setupAdgage(contextView);
            }
            else {
                setupAdMob(contextView);
            }
        }
    }
    
    public void loadAd() {
    }

    /**
     * Destroys whichever SDK view exists and nulls both fields, so a second call does nothing. The
     * child views stay attached to this layout.
     */
    public void killAd() {
        if (adView != null) {
            adView.destroy();
        }
        adView = null;
        if (mBannerView != null) {
            mBannerView.onDestroy();
        }
        mBannerView = null;
    }
    
    /**
     * Maps an AdMob load error code to log text. ERROR_CODE_NO_FILL gives "No fill", and any
     * unlisted code gives an empty string.
     */
    private String getErrorReason(int errorCode) {
        String errorReason = "";
        switch(errorCode) {
            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                errorReason = "Internal error";
                break;
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
                errorReason = "Invalid request";
                break;
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                errorReason = "Network Error";
                break;
            case AdRequest.ERROR_CODE_NO_FILL:
                errorReason = "No fill";
                break;
            }
        return errorReason;
    }

}

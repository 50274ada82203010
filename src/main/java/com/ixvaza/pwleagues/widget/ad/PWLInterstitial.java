/*
 * Wraps a full-screen interstitial ad behind one callback interface. The ad SDK is chosen from
 * PWLConfiguration.AD_NETWORK in the constructor or, through the inner AsyncWebAds task, from a
 * network name returned by a server. The Smart AdServer paths start loading as soon as they are
 * set up. The AdMob path only creates the InterstitialAd, so loadAd must run before show. SDK
 * listeners turn load success, load failure and dismissal into InterstitialAdCallback calls,
 * reading the callback field when each event arrives.
 */
package com.ixvaza.pwleagues.widget.ad;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.ixvaza.pwleagues.app.PWLConfiguration;
import com.smartadserver.android.library.SASInterstitialView;
import com.smartadserver.android.library.model.SASAdElement;
import com.smartadserver.android.library.ui.SASAdView;

import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class PWLInterstitial {

    /**
     * Kept so AsyncWebAds.onPostExecute can run a setup method after the constructor has returned.
     */
    private Activity activityReceived;
    
    private static final String TAG = PWLInterstitial.class.getCanonicalName();
    
    private InterstitialAd interstitialAdView;
    
    private SASInterstitialView mInterstitialView;
    
    private SASAdView.AdResponseHandler interstitialResponseHandler;
    
    /**
     * Read on every SDK event rather than captured, so setInterstitialAdCallback may be called
     * after construction, and killAd silences any later events.
     */
    private InterstitialAdCallback interstitialAdCallback;
    
    private Boolean admobInUse = false;

    /**
     * Unlike the banner, a null AD_NETWORK still selects AdMob here. ADGAGE is not matched either,
     * so it also falls to AdMob; setupAdgage is reached only through AsyncWebAds.
     */
    public PWLInterstitial(Activity activity) {
        activityReceived = activity;
        Log.d("INTERSTITIAL CLASE", "PUBLICIDAD = " + PWLConfiguration.AD_NETWORK);
        if (PWLConfiguration.AD_NETWORK != null) {
            if (PWLConfiguration.AD_NETWORK.equals("MADVERTISE_IT")) {
                setupMadvertise(activity, 1);
            }
            else if (PWLConfiguration.AD_NETWORK.equals("MADVERTISE_DE")) {
                setupMadvertise(activity, 0);
            }
            else {
                //Por defecto es admob
                setupAdMob(activity); 
            }
        }
        else {
            setupAdMob(activity);  
        }
    }

    /**
     * Creates the interstitial and its listener without requesting an ad; loadAdmob sends the
     * request. Both a close and the user leaving the app are reported as onAdDismissScreen, while
     * onAdOpened is only logged.
     */
    private void setupAdMob(Activity activity) {
        Log.d("ADMOB", "SETUP");
        admobInUse = true;
        interstitialAdView = new InterstitialAd(activity);
        interstitialAdView.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

        //Callback de peticion de anuncio
        interstitialAdView.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                Log.d(TAG, "onAdClosed");
                if (interstitialAdCallback != null) {
                    interstitialAdCallback.onAdDismissScreen();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                String errorReason = getErrorReason(errorCode);
                Log.d(TAG, "onAdFailedToLoad Interstitial: " + errorReason);
                if (interstitialAdCallback != null) {
                    interstitialAdCallback.onAdError();
                }
            }

            @Override
            public void onAdLeftApplication() {
                Log.d(TAG, "onAdLeftApplication");
                if (interstitialAdCallback != null) {
                    interstitialAdCallback.onAdDismissScreen();
                }
            }

            @Override
            public void onAdOpened() {
                Log.d(TAG, "onAdOpened");
            }

            @Override
            public void onAdLoaded() {
                Log.d(TAG, "onAdLoaded Interstitial");
                if (interstitialAdCallback != null) {
                    interstitialAdCallback.onAdReceived();
                }
            }
            
        });
    }

    private void setupMadvertise(Activity activity, int versionSmart) {
        mInterstitialView = new SASInterstitialView(activity);
        // On success the handler posts to the UI thread before calling onAdReceived. On failure it
        // calls onAdError directly, on whichever thread runs the handler.
        interstitialResponseHandler = new SASAdView.AdResponseHandler() {
            public void adLoadingCompleted(SASAdElement baseAdElement) {
                Log.d(TAG, "SMART INTERSTITIAL adLoadingCompleted 8");
                
                mInterstitialView.executeOnUIThread(new Runnable() {
                    public void run() {
                        if (interstitialAdCallback != null) {
                            interstitialAdCallback.onAdReceived();
                        }
                    }
                });
                
            }
            
            public void adLoadingFailed(Exception e) {
                Log.d(TAG, "SMART aINTERSTITIAL dLoadingFailed");
                if (interstitialAdCallback != null) {
                    interstitialAdCallback.onAdError();
                }
            }
        };
        // Only state change events whose type equals 2 are forwarded, as onAdDismissScreen; all
        // other types are ignored.
        mInterstitialView.addStateChangeListener(new SASAdView.OnStateChangeListener() {
            @Override
            public void onStateChanged(SASAdView.StateChangeEvent stateChangeEvent) {
                if (stateChangeEvent.getType() == 2) {
                    if (interstitialAdCallback != null) {
                        interstitialAdCallback.onAdDismissScreen();
                    }
                }
            }
        });
        Log.d("INTERSTITIAL", "MADVERTISE");
        if (versionSmart == 0) {
            mInterstitialView.loadAd(69928, "532522", 12145, true, "", interstitialResponseHandler);
        }
        else {
            mInterstitialView.loadAd(69928, "532522", 12145, true, "", interstitialResponseHandler);
        }
    }
    
    /**
     * Wires the same response handler and state listener as setupMadvertise, then loads with its
     * own fixed identifiers.
     */
    private void setupAdgage(Activity activity) {
        mInterstitialView = new SASInterstitialView(activity);
        interstitialResponseHandler = new SASAdView.AdResponseHandler() {
            public void adLoadingCompleted(SASAdElement baseAdElement) {
                Log.d(TAG, "SMART INTERSTITIAL adLoadingCompleted 8");
                
                mInterstitialView.executeOnUIThread(new Runnable() {
                    public void run() {
                        if (interstitialAdCallback != null) {
                            interstitialAdCallback.onAdReceived();
                        }
                    }
                });
                
            }
            
            public void adLoadingFailed(Exception e) {
                Log.d(TAG, "SMART aINTERSTITIAL dLoadingFailed");
                if (interstitialAdCallback != null) {
                    interstitialAdCallback.onAdError();
                }
            }
        };
        mInterstitialView.addStateChangeListener(new SASAdView.OnStateChangeListener() {
            @Override
            public void onStateChanged(SASAdView.StateChangeEvent stateChangeEvent) {
                if (stateChangeEvent.getType() == 2) {
                    if (interstitialAdCallback != null) {
                        interstitialAdCallback.onAdDismissScreen();
                    }
                }
            }
        });
        Log.d("INTERSTITIAL", "ADGAGE");
        mInterstitialView.loadAd(63256, "491949", 24080, true, "", interstitialResponseHandler);
    }
    
    public boolean isReady() {
        return true;
    }
    
    /**
     * Requires interstitialAdView, which only the AdMob path creates, and an ad already loaded
     * through loadAd.
     */
    public void show() {
        
        Log.d("ADMOB INTER", "SHOW");
        
        interstitialAdView.show();
    }

    public void loadAd() {
        //Cargar el anuncio
        loadAdmob();
    }
    
    /**
     * Builds a default request and starts loading. The result arrives through the AdListener set
     * in setupAdMob, which calls onAdReceived or onAdError, so setupAdMob must have run first.
     */
    private void loadAdmob() {
        
        Log.d("INTERSTITIAL!!!!", "LOAD ADMOB");
            
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAdView.loadAd(adRequest);
    }
    
    public void stopLoading() {
    }

    /**
     * Events from either SDK: onAdReceived after a successful load, onAdError after a failed load,
     * and onAdDismissScreen when the ad is closed or the user leaves the app.
     */
    public interface InterstitialAdCallback {
        public void onAdReceived();
        public void onAdError();
        public void onAdDismissScreen();
    }
    
    /**
     * May be called at any time before the events it should receive; it replaces any earlier
     * callback.
     */
    public void setInterstitialAdCallback(InterstitialAdCallback adCallback) {
        this.interstitialAdCallback = adCallback;
    }
    
    /**
     * Drops the AdMob reference and the callback. Later SDK events then find a null callback and
     * do nothing.
     */
    public void killAd() {
        if (interstitialAdView != null) {
            interstitialAdView = null;
        }
        interstitialAdCallback = null;
    }
    
    /**
     * Same mapping as in the banner: for example, ERROR_CODE_NETWORK_ERROR gives "Network Error",
     * and an unlisted code gives an empty string.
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

    /**
     * AsyncTask para consultar al servidor qué red de publicidad usar
     */
    public class AsyncWebAds extends AsyncTask<String, String, String> {

        /**
         * Runs off the UI thread and asks the ads server which network to use for the device's
         * default country; a locale whose country is DE sends pais=DE. It returns the raw response
         * body, or an empty string on any exception. The finally block shuts down the connection
         * manager on both the success and the failure path.
         */
        @Override
        protected String doInBackground(String... param) {
            //Para diferenciar la APP, ponerle un nombre en el parámetro app
            HttpClient httpClient = new DefaultHttpClient();
            Locale loc = Locale.getDefault();
            HttpGet get = new HttpGet(PWLConfiguration.ADS_SERVER + "/pw/frontend/new/ads.php?pais=" + loc.getCountry() + "&app=PREMIERLIVE");
            Log.d("IXVAZA", PWLConfiguration.ADS_SERVER + "/pw/frontend/new/ads.php?pais=" + loc.getCountry() + "&app=PREMIERLIVE");
            try {
                //Devolver lo que me dice el servidor
                HttpResponse resp = httpClient.execute(get);
                String s = EntityUtils.toString(resp.getEntity());
                Log.d("ADS IXVAZA", "RESPUESTA RECIBIDA = " + s);
                return s;
            } catch (Exception e) {
                Log.e("IXVAZA", "ERROR AL CARGAR PUBLICIDAD!!!!");
                return "";
            } finally {
                httpClient.getConnectionManager().shutdown();
            }
        }

        /**
         * Runs on the UI thread. An empty result fails JSON parsing and is caught, so no network
         * is set up. A missing publishNetwork key makes optString return an empty string, which
         * selects AdMob.
         */
        @Override
        protected void onPostExecute(String result) {
            try {
                //Poner el interstitial correspondiente
                JSONObject obj = new JSONObject(result);
                String redPublicidad = obj.optString("publishNetwork");
                Log.d("ADS IXVAZA", "RED RECIBIDA = " + redPublicidad);
                if (redPublicidad.equals("MADVERTISE_DE")) {
                    setupMadvertise(activityReceived, 0);
                }
                else if (redPublicidad.equals("MADVERTISE_IT")) {
                    setupMadvertise(activityReceived, 1);
                }
                else if (redPublicidad.equals("ADGAGE")) {
                    setupAdgage(activityReceived);
                }
                else {
                    //Por defecto es admob
                    setupAdMob(activityReceived);
                    // Only this branch needs an explicit load, because the Smart setup methods
                    // start their own requests.
                    loadAdmob();
                }
            }
            catch (Exception ex) {
                Log.e("IXVAZA", "ERROR AL PARSEAR PUBLICIDAD!!!!");
            }
        }

    }
}

// Stand-in for the Smart AdServer SDK (not served by any registry here): only what the app calls.
package com.smartadserver.android.library.ui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.smartadserver.android.library.model.SASAdElement;

import java.util.ArrayList;
import java.util.List;

/**
 * A Smart ad view. A request is filled when the device has an active network, else it fails; once
 * filled, the view shows its ad on the main thread.
 */
public abstract class SASAdView extends View {

    public interface AdResponseHandler {
        void adLoadingCompleted(SASAdElement adElement);

        void adLoadingFailed(Exception e);
    }

    public interface OnStateChangeListener {
        void onStateChanged(StateChangeEvent stateChangeEvent);
    }

    public static class StateChangeEvent {
        private final int type;

        StateChangeEvent(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    /** The type of the event that tells that the ad was closed. */
    protected static final int CLOSED = 2;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OnStateChangeListener> listeners = new ArrayList<>();
    private volatile boolean destroyed;

    protected SASAdView(Context context) {
        super(context);
    }

    /** The request leaves once the UI thread's current work is done, and is answered on a worker. */
    public void loadAd(int siteId, String pageId, int formatId, boolean master, String target,
            final AdResponseHandler handler) {
        // This stub ignores the site, page, format, master and target arguments, while Smart sends
        // them with the request to choose the ad; here only the connection decides the outcome.
        executeOnUIThread(new Runnable() {
            public void run() {
                NetworkInfo network = ((ConnectivityManager) getContext().getSystemService(
                        Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                final boolean online = network != null && network.isConnected();
                new Thread(new Runnable() {
                    public void run() {
                        if (destroyed) {
                            return;
                        }
                        if (online) {
                            handler.adLoadingCompleted(new SASAdElement());
                            executeOnUIThread(new Runnable() {
                                public void run() {
                                    showAd();
                                }
                            });
                        } else {
                            handler.adLoadingFailed(new Exception("No active network"));
                        }
                    }
                }).start();
            }
        });
    }

    /** Shows a filled ad; runs on the main thread. */
    protected abstract void showAd();

    protected void tellState(int type) {
        for (OnStateChangeListener listener : listeners) {
            listener.onStateChanged(new StateChangeEvent(type));
        }
    }

    public void executeOnUIThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public void addStateChangeListener(OnStateChangeListener listener) {
        listeners.add(listener);
    }

    /** Drops any answer still pending. */
    public void onDestroy() {
        destroyed = true;
        mainHandler.removeCallbacksAndMessages(null);
    }
}

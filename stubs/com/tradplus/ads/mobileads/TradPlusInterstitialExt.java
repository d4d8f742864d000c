/*
 * Stand-in for the TradPlus SDK's interstitial unit (the SDK and its ad service are not available
 * here). initUnitId loads the unit; every outcome comes back on the main thread, so listeners set
 * right after initUnitId still hear it. A load of a unit id calls back loaded (then ready), an
 * empty unit id failed with ADAPTER_CONFIGURATION_ERROR. show(scene) of a ready ad calls back
 * shown, rewarded (the unit sets no reward item: currency "" and amount 0) and dismissed, then,
 * with autoLoad, loads again; a show when not ready calls back failed with SHOW_FAILED.
 */
package com.tradplus.ads.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.tradplus.ads.network.CanLoadListener;
import com.tradplus.ads.network.OnAllInterstatitialLoadedStatusListener;

public class TradPlusInterstitialExt extends TradPlusInterstitial {
    private static final String TAG = "TradPlus";
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final String unitId;
    private final boolean autoLoad;
    private CanLoadListener canLoadListener;
    private InterstitialAdListener listener;
    private OnAllInterstatitialLoadedStatusListener loadedStatusListener;
    private boolean ready;

    public TradPlusInterstitialExt(Activity activity, String unitId, boolean autoLoad) {
        this.activity = activity;
        this.unitId = unitId;
        this.autoLoad = autoLoad;
    }

    public void setCanLoadListener(CanLoadListener canLoadListener) {
        this.canLoadListener = canLoadListener;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void setOnAllInterstatitialLoadedStatusListener(OnAllInterstatitialLoadedStatusListener listener) {
        loadedStatusListener = listener;
    }

    public void initUnitId() {
        load();
    }

    private void load() {
        Log.i(TAG, "load unit " + unitId);
        // No ad service is asked here: any non-empty unit id loads on the next main-thread turn,
        // whereas the TradPlus SDK requests ads from its networks and can fail for want of fill.
        handler.post(() -> {
            if (canLoadListener != null) {
                canLoadListener.canLoad();
            }
            ready = !TextUtils.isEmpty(unitId);
            Log.i(TAG, "unit " + unitId + (ready ? " loaded" : " failed: empty unit id"));
            if (listener != null) {
                if (ready) {
                    listener.onInterstitialLoaded(this);
                } else {
                    listener.onInterstitialFailed(this, TradPlusErrorCode.ADAPTER_CONFIGURATION_ERROR);
                }
            }
            if (loadedStatusListener != null) {
                loadedStatusListener.onLoadStatus(ready, unitId);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show(String scene) {
        Log.i(TAG, "show unit " + unitId + " scene " + scene + " ready " + ready);
        final boolean wasReady = ready;
        ready = false;
        handler.post(() -> {
            if (!wasReady) {
                if (listener != null) {
                    listener.onInterstitialFailed(this, TradPlusErrorCode.SHOW_FAILED);
                }
                return;
            }
            // Nothing is displayed here: shown, rewarded and dismissed are called back in one go,
            // while the SDK puts an interstitial on screen and dismisses it only when the user
            // closes it.
            if (listener != null) {
                listener.onInterstitialShown(this);
                listener.onInterstitialRewarded(this, "", 0);
                listener.onInterstitialDismissed(this);
            }
            if (autoLoad) {
                load();
            }
        });
    }

    public void entryAdScenario(String scene) {
        Log.i(TAG, "unit " + unitId + " entered scene " + scene);
    }

    public void onResume() {
        Log.i(TAG, "unit " + unitId + " resumed in " + activity);
    }

    public void onDestroy() {
        Log.i(TAG, "unit " + unitId + " destroyed");
        handler.removeCallbacksAndMessages(null);
        listener = null;
        canLoadListener = null;
        loadedStatusListener = null;
        ready = false;
    }
}

/*
 * Stand-in for the TradPlus SDK's base of interstitial adapters (the SDK is not available here).
 * The SDK calls loadInterstitial with the unit's extras, then isReadyInterstitial and
 * showInterstitial; the adapter answers through the listener. An ad counts as timed out until it
 * is first loaded, and again once the timeout has passed since then.
 */
package com.tradplus.ads.mobileads;

import android.content.Context;
import android.os.SystemClock;

import com.tradplus.ads.common.LifecycleListener;

import java.util.Map;

public abstract class CustomEventInterstitial {
    public interface CustomEventInterstitialListener {
        void onInterstitialLoaded();

        void onInterstitialFailed(TradPlusErrorCode errorCode);

        void onInterstitialShown();

        void onInterstitialClicked();

        void onLeaveApplication();

        void onInterstitialDismissed();

        void onInterstitialRewarded(String currencyName, int amount);
    }

    private long timeoutValue = Long.MAX_VALUE;
    private long firstLoadedTime = -1;

    protected abstract void loadInterstitial(Context context, CustomEventInterstitialListener listener,
                                             Map<String, Object> localExtras, Map<String, String> serverExtras);

    protected abstract void showInterstitial();

    protected abstract boolean isReadyInterstitial();

    protected abstract LifecycleListener getLifecycleListener();

    protected abstract void onInvalidate();

    public void setTimeoutValue(long timeoutValue) {
        this.timeoutValue = timeoutValue;
    }

    public void setFirstLoadedTime() {
        firstLoadedTime = SystemClock.elapsedRealtime();
    }

    public boolean isAdsTimeOut() {
        return firstLoadedTime < 0 || SystemClock.elapsedRealtime() - firstLoadedTime > timeoutValue;
    }
}

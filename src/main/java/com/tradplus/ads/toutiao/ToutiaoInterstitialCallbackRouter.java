/*
 * An eager process-wide singleton over one HashMap from placement id to TradPlus listener.
 * Adapters add theirs before loading and look it up under the same id on callbacks. getListener
 * returns null for an id that was never added, and no entry is ever removed here.
 */
package com.tradplus.ads.toutiao;

import com.tradplus.ads.mobileads.CustomEventInterstitial.CustomEventInterstitialListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the TradPlus listener of each Pangle placement id; a later load of the same id replaces
 * it.
 */
public class ToutiaoInterstitialCallbackRouter {
    private static final ToutiaoInterstitialCallbackRouter instance = new ToutiaoInterstitialCallbackRouter();
    private final Map<String, CustomEventInterstitialListener> listeners = new HashMap<>();

    public static ToutiaoInterstitialCallbackRouter getInstance() {
        return instance;
    }

    public void addListener(String placementId, CustomEventInterstitialListener listener) {
        listeners.put(placementId, listener);
    }

    public CustomEventInterstitialListener getListener(String placementId) {
        return listeners.get(placementId);
    }
}

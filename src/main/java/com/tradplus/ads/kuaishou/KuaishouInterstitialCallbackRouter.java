/*
 * A single process-wide instance, created eagerly, keeps two HashMaps keyed by placement id:
 * TradPlus listeners and reward settings. Adapters store entries before loading and read them back
 * under the same id when the SDK calls back. A lookup for an id that was never added returns null,
 * so callers must check. Nothing is removed from either map here.
 */
package com.tradplus.ads.kuaishou;

import com.tradplus.ads.mobileads.CustomEventInterstitial.CustomEventInterstitialListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds, per placement id, the TradPlus listener and the reward settings of the Kuaishou adapter;
 * a later load of the same placement id replaces what an earlier one stored.
 */
public class KuaishouInterstitialCallbackRouter {
    private static final KuaishouInterstitialCallbackRouter instance = new KuaishouInterstitialCallbackRouter();
    private final Map<String, CustomEventInterstitialListener> listeners = new HashMap<>();
    /**
     * Filled separately from listeners, so a placement can have a listener and no reward entry.
     */
    private final Map<String, KuaishouPidReward> pidRewards = new HashMap<>();

    public static KuaishouInterstitialCallbackRouter getInstance() {
        return instance;
    }

    public void addListener(String placementId, CustomEventInterstitialListener listener) {
        listeners.put(placementId, listener);
    }

    public CustomEventInterstitialListener getListener(String placementId) {
        return listeners.get(placementId);
    }

    public void addPidListener(String placementId, KuaishouPidReward reward) {
        pidRewards.put(placementId, reward);
    }

    public KuaishouPidReward getKuaishouPidReward(String placementId) {
        return pidRewards.get(placementId);
    }
}

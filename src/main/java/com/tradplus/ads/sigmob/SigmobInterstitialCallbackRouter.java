/*
 * An eager singleton with two HashMaps keyed by placement id. Adapters put their listener and
 * reward settings in before loading and read them back under the same id when a callback arrives.
 * A lookup for an id that was never added returns null, so callers must check.
 */
package com.tradplus.ads.sigmob;

import com.tradplus.ads.mobileads.CustomEventInterstitial.CustomEventInterstitialListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds, per placement id, the TradPlus listener and the reward settings of the Sigmob adapters,
 * so the callbacks of the SDK's shared ad instances reach the adapter that loaded that placement.
 * A later load of the same placement id replaces what an earlier one stored.
 */
public class SigmobInterstitialCallbackRouter {
    private static final SigmobInterstitialCallbackRouter instance = new SigmobInterstitialCallbackRouter();
    private final Map<String, CustomEventInterstitialListener> listeners = new HashMap<>();
    /**
     * Kept apart from listeners, so a placement may have a listener but no reward entry; entries
     * stay until the same id is added again.
     */
    private final Map<String, SigmobPidReward> pidRewards = new HashMap<>();

    public static SigmobInterstitialCallbackRouter getInstance() {
        return instance;
    }

    public void addListener(String placementId, CustomEventInterstitialListener listener) {
        listeners.put(placementId, listener);
    }

    public CustomEventInterstitialListener getListener(String placementId) {
        return listeners.get(placementId);
    }

    public void addPidListener(String placementId, SigmobPidReward reward) {
        pidRewards.put(placementId, reward);
    }

    public SigmobPidReward getSigmobPidReward(String placementId) {
        return pidRewards.get(placementId);
    }
}

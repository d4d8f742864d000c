/*
 * Stand-in for the TradPlus SDK's record of initialised network keys (the SDK is not available
 * here): the adapters ask it whether a network was already started for a key and an ad type.
 */
package com.tradplus.ads.mobileads.util;

import java.util.HashSet;
import java.util.Set;

public class AppKeyManager {
    public enum AdType {
        INTERSTITIAL, REWARD, SPLASH, INTERSTITIALVIDEO
    }

    private static final AppKeyManager instance = new AppKeyManager();
    private final Set<String> inited = new HashSet<>();

    public static AppKeyManager getInstance() {
        return instance;
    }

    public synchronized boolean isInited(String appKey, AdType adType) {
        return inited.contains(adType + ":" + appKey);
    }

    public synchronized void addAppKey(String appKey, AdType adType) {
        inited.add(adType + ":" + appKey);
    }
}

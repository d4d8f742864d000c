/*
 * Stand-in for the TradPlus SDK's can-load listener (the SDK is not available here): told each time
 * a TradPlusInterstitialExt starts a load of its unit.
 */
package com.tradplus.ads.network;

public interface CanLoadListener {
    void canLoad();
}

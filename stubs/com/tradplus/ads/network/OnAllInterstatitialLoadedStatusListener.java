/*
 * Stand-in for the TradPlus SDK's load-status listener (the SDK is not available here): told the
 * outcome of each load of a TradPlusInterstitialExt's unit.
 */
package com.tradplus.ads.network;

public interface OnAllInterstatitialLoadedStatusListener {
    void onLoadStatus(boolean isLoaded, String unitId);
}

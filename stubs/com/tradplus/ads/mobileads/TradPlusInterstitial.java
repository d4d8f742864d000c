/*
 * Stand-in for the TradPlus SDK's interstitial (the SDK is not available here): the type its
 * listener's callbacks name; TradPlusInterstitialExt is the one the app uses.
 */
package com.tradplus.ads.mobileads;

public class TradPlusInterstitial {
    public interface InterstitialAdListener {
        void onInterstitialLoaded(TradPlusInterstitial interstitial);

        void onInterstitialLoad(TradPlusInterstitial interstitial);

        void onInterstitialFailed(TradPlusInterstitial interstitial, TradPlusErrorCode errorCode);

        void onInterstitialShown(TradPlusInterstitial interstitial);

        void onInterstitialClicked(TradPlusInterstitial interstitial);

        void onInterstitialRewarded(TradPlusInterstitial interstitial, String currencyName, int amount);

        void onInterstitialDismissed(TradPlusInterstitial interstitial);
    }
}

/*
 * Stand-in for the TradPlus SDK's base of view (banner, native, splash) adapters (the SDK is not
 * available here). The SDK calls loadAdView with the unit's extras; the adapter answers through
 * the listener. CustomEventAdViewListenerImpl is the SDK's listener class, which also hears a
 * splash being dismissed; the SDK overrides what it handles.
 */
package com.tradplus.ads.mobileads;

import android.content.Context;
import android.view.View;

import java.util.Map;

public abstract class CustomEventAdView {
    public interface CustomEventAdViewListener {
        void onAdViewLoaded(View view);

        void onAdsSourceLoaded(Object ad);

        void onAdViewFailed(TradPlusErrorCode errorCode);

        void onAdViewClicked();

        void onAdViewExpanded();
    }

    public static class CustomEventAdViewListenerImpl implements CustomEventAdViewListener {
        @Override
        public void onAdViewLoaded(View view) {
        }

        @Override
        public void onAdsSourceLoaded(Object ad) {
        }

        @Override
        public void onAdViewFailed(TradPlusErrorCode errorCode) {
        }

        @Override
        public void onAdViewClicked() {
        }

        @Override
        public void onAdViewExpanded() {
        }

        public void onADDismissed() {
        }
    }

    protected abstract void loadAdView(Context context, CustomEventAdViewListener listener,
                                       Map<String, Object> localExtras, Map<String, String> serverExtras);

    protected abstract void onInvalidate();
}

/*
 * Loads and shows a full-screen video ad from the ad SDK as a TradPlus interstitial.
 * loadInterstitial reads app and placement ids, registers the caller's listener with the shared
 * interstitial callback router under the placement id, initializes the SDK holder and requests the
 * ad with an orientation taken from the current configuration. When the ad arrives it gets the
 * interaction listener, the load time is recorded and loaded is reported. showInterstitial later
 * plays the ad in the Activity held by the weak reference, and show, click and close events go to
 * the router's listener.
 */
package com.tradplus.ads.toutiao;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.tradplus.ads.common.LifecycleListener;
import com.tradplus.ads.mobileads.CustomEventInterstitial;

import java.lang.ref.WeakReference;
import java.util.Map;

public class ToutiaoFullScreenInterstitial extends CustomEventInterstitial {

    private static final String TAG = "ToutiaoFullScreenIT";
    private String _appId;
    private String _placementId;
    private TTFullScreenVideoAd _fullScreenVideoAd;
    /**
     * Held weakly, so the adapter does not keep the Context alive; showInterstitial casts it to
     * Activity, so load must be given an Activity that is still alive at show time.
     */
    private WeakReference<Context> weakReference;
    private CustomEventInterstitialListener mCEInterstitialListener;

    @Override
    protected void loadInterstitial(Context context, CustomEventInterstitialListener customEventInterstitialListener, Map<String, Object> localExtras, Map<String, String> serverExtras) {

        weakReference = new WeakReference<>(context);
        // 10800000 ms is three hours (10800000 / 3600000).
        setTimeoutValue(10800000);

        if (serverExtras != null && serverExtras.size() > 0) {
            _appId = serverExtras.get("appId");
            _placementId = serverExtras.get("placementId");
        }

        ToutiaoInterstitialCallbackRouter toutiaoCallbackRouter =
        ToutiaoInterstitialCallbackRouter.getInstance();
        toutiaoCallbackRouter.addListener(_placementId, customEventInterstitialListener);
        // Callbacks go to whatever listener the router holds for this placement after
        // registration, not directly to the argument.
        mCEInterstitialListener = toutiaoCallbackRouter.getListener(_placementId);

        TDADManagerHolder.init(context,_appId);

        //创建TTAdNative对象
        TTAdNative adNative = TDADManagerHolder.get().createAdNative(context);
        //创建广告请求参数AdSlot
        int orientation = context.getResources().getConfiguration().orientation;
        // 方向值：2 横屏，1 竖屏
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(_placementId)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(500,500)
                .setImageAcceptedSize(1080,1920)
                .setOrientation(orientation == Configuration.ORIENTATION_LANDSCAPE ? 2 : 1)
                .build();
        //请求广告
        if(adNative == null){
            // A null loader ends the load quietly, and no failure is reported to the listener.
            return;
        }
        adNative.loadFullScreenVideoAd(adSlot, fullScreenVideoAdListener);
    }

    @Override
    protected void showInterstitial() {
        Log.i(TAG, "showInterstitial: ");
        if (_fullScreenVideoAd != null) {
            // Nothing happens if no ad has loaded yet.
            _fullScreenVideoAd.showFullScreenVideoAd((Activity)weakReference.get());
        }
    }

    @Override
    protected void onInvalidate() {

    }

    @Override
    protected boolean isReadyInterstitial() {
        // Readiness depends only on the inherited timeout check, not on whether _fullScreenVideoAd
        // is set.
        return !isAdsTimeOut();
    }

    @Override
    protected LifecycleListener getLifecycleListener() {
        return null;
    }

    TTAdNative.FullScreenVideoAdListener fullScreenVideoAdListener = new TTAdNative.FullScreenVideoAdListener() {
        @Override
        public void onError(int code, String message) {
            Log.i(TAG, "onError: "+code + ":msg:" + message);
            if(mCEInterstitialListener != null){
                mCEInterstitialListener.onInterstitialFailed(ToutiaoErrorUtil.getTradPlusErrorCode(code,message));
            }
        }

        @Override
        public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
            Log.i(TAG, "onFullScreenVideoAdLoad: ");
            // The ad is stored and reported as loaded even when null; only the
            // interaction-listener binding is skipped in that case.
            _fullScreenVideoAd = ad;
            if(_fullScreenVideoAd != null){
                _fullScreenVideoAd.setFullScreenVideoAdInteractionListener(fullScreenVideoAdInteractionListener);
            }
            //准备完成
            setFirstLoadedTime();
            if (mCEInterstitialListener != null) {
                mCEInterstitialListener.onInterstitialLoaded();
            }
        }

        @Override
        public void onFullScreenVideoCached() {
            // Cache completion is only logged, because loaded was already reported by
            // onFullScreenVideoAdLoad.
            Log.i(TAG, "onFullScreenVideoCached: ");
        }
    };

    TTFullScreenVideoAd.FullScreenVideoAdInteractionListener fullScreenVideoAdInteractionListener = new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
        @Override
        public void onAdShow() {
            Log.i(TAG, "onAdShow: ");
            if (mCEInterstitialListener != null) {
                mCEInterstitialListener.onInterstitialShown();
            }
        }

        @Override
        public void onAdVideoBarClick() {
            Log.i(TAG, "onAdVideoBarClick: ");
            if (mCEInterstitialListener != null) {
                mCEInterstitialListener.onInterstitialClicked();
            }
        }

        @Override
        public void onAdClose() {
            Log.i(TAG, "onAdClose: ");
            if (mCEInterstitialListener != null) {
                mCEInterstitialListener.onInterstitialDismissed();
            }
        }

        @Override
        public void onVideoComplete() {
            Log.i(TAG, "onVideoComplete: ");
        }

        @Override
        public void onSkippedVideo() {
            Log.i(TAG, "onSkippedVideo: ");
        }
    };
}

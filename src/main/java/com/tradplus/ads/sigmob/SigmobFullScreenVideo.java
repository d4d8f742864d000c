/*
 * Adapts the Sigmob full-screen video SDK to the TradPlus interstitial contract. loadInterstitial
 * reads the app id, app key and placement id from the server extras and starts the Sigmob SDK once
 * per id and key pair. It then registers the TradPlus listener in the shared
 * SigmobInterstitialCallbackRouter under the placement id and asks the shared video ad object to
 * load. The SDK calls back into this class with a placement id, and each callback looks up that
 * id's listener in the router instead of keeping its own reference. showInterstitial and
 * isReadyInterstitial use the request built during load, so load must run first.
 */
package com.tradplus.ads.sigmob;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAdOptions;
import com.sigmob.windad.WindAds;
import com.sigmob.windad.WindConsentStatus;
import com.sigmob.windad.fullscreenvideo.WindFullScreenAdRequest;
import com.sigmob.windad.fullscreenvideo.WindFullScreenVideoAd;
import com.sigmob.windad.fullscreenvideo.WindFullScreenVideoAdListener;
import com.tradplus.ads.common.LifecycleListener;
import com.tradplus.ads.mobileads.CustomEventInterstitial;
import com.tradplus.ads.mobileads.TradPlusErrorCode;
import com.tradplus.ads.mobileads.util.AppKeyManager;

import java.lang.ref.WeakReference;
import java.util.Map;

public class SigmobFullScreenVideo extends CustomEventInterstitial implements WindFullScreenVideoAdListener {

    /**
     * This is the shared SDK object from sharedInstance(). It stays null until loadInterstitial
     * runs with non-empty extras, and isReadyInterstitial checks for that.
     */
    private WindFullScreenVideoAd mWindFullScreenVideoAd;
    private String mAppKey;
    private String mAppId;
    private String mPlacementId;
    /**
     * The load context is held weakly, so the adapter does not keep it alive; showInterstitial
     * casts whatever remains to Activity.
     */
    private WeakReference<Context> contextWeakReference;
    private SigmobInterstitialCallbackRouter mSigmobInterstitialCallbackRouter;
    /**
     * This request is built at load. Its placement id is the key for readiness checks, for showing
     * and for router lookups.
     */
    private WindFullScreenAdRequest mFullScreenAdRequest;

    @Override
    protected void loadInterstitial(Context context, CustomEventInterstitialListener customEventInterstitialListener, Map<String, Object> localExtras, Map<String, String> serverExtras) {
        contextWeakReference = new WeakReference<>(context);
        mSigmobInterstitialCallbackRouter = SigmobInterstitialCallbackRouter.getInstance();
        // Null or empty server extras skip everything below and report ADAPTER_CONFIGURATION_ERROR
        // instead of loading.
        if (serverExtras != null && serverExtras.size() > 0) {
            mAppKey = serverExtras.get("AppKey");
            mAppId = serverExtras.get("appId");
            mPlacementId = serverExtras.get("placementId");

            // The SDK start is skipped when either the app id or the app key is null or empty, but
            // the listener registration and load below still go ahead.
            if (!TextUtils.isEmpty(mAppId) && !TextUtils.isEmpty(mAppKey)) {
                // AppKeyManager is keyed on the concatenated id and key plus the ad type. For
                // example, appId "A1" with AppKey "K9" is recorded as "A1K9" for INTERSTITIAL, and
                // a second load with the same pair skips the start.
                if (!AppKeyManager.getInstance().isInited(mAppId + mAppKey, AppKeyManager.AdType.INTERSTITIAL)) {
                    Log.d("TradPlus", "Sigmob Interstitial Init SDK");
                    WindAds ads = WindAds.sharedAds();
                    // Consent is applied before startWithOptions, and only on the first start for
                    // this pair.
                    supportGDPR(ads, context, localExtras);
                    ads.startWithOptions(context, new WindAdOptions(mAppId, mAppKey));
                    // The pair is recorded only after startWithOptions returns, so an exception
                    // from the start leaves it unrecorded and the next load tries again.
                    AppKeyManager.getInstance().addAppKey(mAppId + mAppKey, AppKeyManager.AdType.INTERSTITIAL);
                }
            }
            // The listener is registered before loadAd so that a load callback for this placement
            // id finds it in the router.
            mSigmobInterstitialCallbackRouter.addListener(mPlacementId, customEventInterstitialListener);
            mWindFullScreenVideoAd = WindFullScreenVideoAd.sharedInstance();
            mWindFullScreenVideoAd.setWindFullScreenVideoAdListener(this);
            mFullScreenAdRequest = new WindFullScreenAdRequest(mPlacementId, null, null);
            mWindFullScreenVideoAd.loadAd(mFullScreenAdRequest);
        } else {
            customEventInterstitialListener.onInterstitialFailed(TradPlusErrorCode.ADAPTER_CONFIGURATION_ERROR);
        }
    }

    @Override
    protected void showInterstitial() {
        // A collected context gives null here. A context that is not an Activity throws
        // ClassCastException at this cast, which sits outside the try.
        Activity activity = (Activity) contextWeakReference.get();
        try {
            // An ad that is not ready is reported to the placement's listener as SHOW_FAILED
            // instead of being shown.
            if (mWindFullScreenVideoAd.isReady(mFullScreenAdRequest.getPlacementId())) {
                mWindFullScreenVideoAd.show(activity, mFullScreenAdRequest);
            } else {
                if (null != mSigmobInterstitialCallbackRouter.getListener(mFullScreenAdRequest.getPlacementId()))
                    mSigmobInterstitialCallbackRouter.getListener(mFullScreenAdRequest.getPlacementId()).onInterstitialFailed(TradPlusErrorCode.SHOW_FAILED);
            }
        } catch (Throwable e) {
            // Any Throwable from the readiness check or from show is logged and reported as
            // SHOW_FAILED, if the router holds a listener for the placement.
            e.printStackTrace();
            Log.d("TradPlus", "Sigmob Interstitial ad failed to load , ErrorMessage :" + e.getMessage());
            if (null != mSigmobInterstitialCallbackRouter.getListener(mFullScreenAdRequest.getPlacementId()))
                mSigmobInterstitialCallbackRouter.getListener(mFullScreenAdRequest.getPlacementId()).onInterstitialFailed(TradPlusErrorCode.SHOW_FAILED);
        }
    }

    @Override
    protected boolean isReadyInterstitial() {
        // Before load, or after a load with empty extras, there is no ad object, so the answer is
        // false.
        if (mWindFullScreenVideoAd != null) {
            return mWindFullScreenVideoAd.isReady(mFullScreenAdRequest.getPlacementId());
        } else {
            return false;
        }
    }

    @Override
    protected LifecycleListener getLifecycleListener() {
        // No activity lifecycle events are forwarded to this adapter.
        return null;
    }

    @Override
    protected void onInvalidate() {

    }


    /**
     * Maps the consent value in localExtras onto the SDK: gdpr_consent 0 gives ACCEPT, and any
     * other integer, such as 1, gives DENIED. Both gdpr_consent and isue must be present, and isue
     * is only logged. The gdpr_consent value must be an Integer for the cast.
     */
    private void supportGDPR(WindAds ads, Context context, Map<String, Object> localExtras) {
        if (localExtras != null && localExtras.size() > 0) {

            if (localExtras.containsKey("gdpr_consent") && localExtras.containsKey("isue")) {
                int gdpr_consent = (int) localExtras.get("gdpr_consent");
                boolean isCN = gdpr_consent == 0;
                Log.i("gdpr", "supportGDPR: " + isCN + ":isUe:" + (boolean) localExtras.get("isue"));
                if (ads != null) {
                    ads.setUserGDPRConsentStatus(isCN ? WindConsentStatus.ACCEPT : WindConsentStatus.DENIED);

                }
            }
        }

    }

    private boolean extrasAreValid(final Map<String, String> serverExtras) {
        return serverExtras.containsKey("appId");
    }

    @Override
    public void onFullScreenVideoAdPreLoadSuccess(String s) {

    }

    /**
     * Reports the load to whichever listener the router holds for the placement id the SDK passes
     * back.
     */
    @Override
    public void onFullScreenVideoAdLoadSuccess(String s) {
        Log.d("TradPlus", "Sigmob Interstitial ad loaded, PlacementId == " + s);
        if (null != mSigmobInterstitialCallbackRouter.getListener(s))
            mSigmobInterstitialCallbackRouter.getListener(s).onInterstitialLoaded();
    }

    @Override
    public void onFullScreenVideoAdPreLoadFail(String s) {

    }

    /**
     * Shown is reported when video playback starts.
     */
    @Override
    public void onFullScreenVideoAdPlayStart(String s) {
        Log.d("TradPlus", "Sigmob Interstitial ad VideoAdPlayStart, PlacementId == " + s);
        if (null != mSigmobInterstitialCallbackRouter.getListener(s))
            mSigmobInterstitialCallbackRouter.getListener(s).onInterstitialShown();
    }

    @Override
    public void onFullScreenVideoAdPlayEnd(String s) {

    }

    @Override
    public void onFullScreenVideoAdClicked(String s) {
        Log.d("TradPlus", "Sigmob Interstitial ad Clicked, PlacementId == " + s);
        if (null != mSigmobInterstitialCallbackRouter.getListener(s))
            mSigmobInterstitialCallbackRouter.getListener(s).onInterstitialClicked();
    }

    @Override
    public void onFullScreenVideoAdClosed(String s) {
        Log.d("TradPlus", "Sigmob Interstitial ad Dissmissed, PlacementId == " + s);
        if (null != mSigmobInterstitialCallbackRouter.getListener(s))
            mSigmobInterstitialCallbackRouter.getListener(s).onInterstitialDismissed();
    }

    /**
     * The SDK error is translated through SigmobErrorUtil before it is reported as a load failure.
     */
    @Override
    public void onFullScreenVideoAdLoadError(WindAdError windAdError, String s) {
        Log.d("TradPlus", "Sigmob Interstitial ad failed to load , ErrorCode :" + windAdError.getErrorCode() + ", ErrorMessage : " + windAdError.getMessage());
        if (null != mSigmobInterstitialCallbackRouter.getListener(s))
            mSigmobInterstitialCallbackRouter.getListener(s).onInterstitialFailed(SigmobErrorUtil.getTradPlusErrorCode(windAdError));
    }

    /**
     * Playback errors go through the same failure callback as load errors, with the SDK code
     * translated by SigmobErrorUtil.
     */
    @Override
    public void onFullScreenVideoAdPlayError(WindAdError windAdError, String s) {
        Log.d("TradPlus", "Sigmob Interstitial ad show failed , ErrorCode :" + windAdError.getErrorCode() + ", ErrorMessage : " + windAdError.getMessage());
        if (null != mSigmobInterstitialCallbackRouter.getListener(s))
            mSigmobInterstitialCallbackRouter.getListener(s).onInterstitialFailed(SigmobErrorUtil.getTradPlusErrorCode(windAdError));
    }
}

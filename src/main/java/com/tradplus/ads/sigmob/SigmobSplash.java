/*
 * Adapts the Sigmob splash SDK to the TradPlus ad view contract. loadAdView reads the ids from the
 * server extras and starts the SDK once per id and key pair. It builds a full-size RelativeLayout
 * as the ad container and creates the SDK splash object with the Activity, that container, a
 * request and this class as its listener. Successful presentation is reported as loaded together
 * with the container. Failure, click and close each map to the matching TradPlus listener call.
 */
package com.tradplus.ads.sigmob;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RelativeLayout;

import com.sigmob.windad.Splash.WindSplashAD;
import com.sigmob.windad.Splash.WindSplashADListener;
import com.sigmob.windad.Splash.WindSplashAdRequest;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAdOptions;
import com.sigmob.windad.WindAds;
import com.sigmob.windad.WindConsentStatus;
import com.tradplus.ads.mobileads.CustomEventAdView;
import com.tradplus.ads.mobileads.TradPlusErrorCode;
import com.tradplus.ads.mobileads.util.AppKeyManager;

import java.lang.ref.WeakReference;
import java.util.Map;

public class SigmobSplash extends CustomEventAdView implements WindSplashADListener {

    private WindSplashAD mWindSplashAD;
    private String mAppKey;
    private String mAppId;
    private String mPlacementId;
    /**
     * This full-size container is handed to the SDK and later passed to onAdViewLoaded as the ad
     * view.
     */
    private RelativeLayout mNativeAdView;
    private CustomEventAdViewListenerImpl mAdViewListener;
    private WindSplashAdRequest mSplashAdRequest;
    private String mLayoutName;
    private WeakReference<Context> contextWeakReference;

    @Override
    protected void loadAdView(Context context, CustomEventAdViewListener customEventAdViewListener, Map<String, Object> localExtras, Map<String, String> serverExtras) {
        contextWeakReference = new WeakReference<>(context);
        // The cast throws ClassCastException unless the listener is a
        // CustomEventAdViewListenerImpl, the type the callbacks below call into.
        mAdViewListener = (CustomEventAdViewListenerImpl) customEventAdViewListener;
        if (serverExtras != null && serverExtras.size() > 0) {
            mAppKey = serverExtras.get("AppKey");
            mAppId = serverExtras.get("appId");
            mPlacementId = serverExtras.get("placementId");
            mNativeAdView = new RelativeLayout(context);
            mNativeAdView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));


            // The SDK start needs both the id and the key, but the splash is still created when
            // either is missing.
            if (!TextUtils.isEmpty(mAppId) && !TextUtils.isEmpty(mAppKey)) {
                // The pair is recorded as the concatenated id and key under SPLASH, so splash
                // loads start the SDK once for that pair.
                if (!AppKeyManager.getInstance().isInited(mAppId + mAppKey, AppKeyManager.AdType.SPLASH)) {
                    Log.d("TradPlus", "Sigmob Splash Init SDK");
                    WindAds ads = WindAds.sharedAds();
                    supportGDPR(ads, context, localExtras);
                    ads.startWithOptions(context, new WindAdOptions(mAppId, mAppKey));
                    AppKeyManager.getInstance().addAppKey(mAppId + mAppKey, AppKeyManager.AdType.SPLASH);
                }
            }
            mSplashAdRequest = new WindSplashAdRequest(mPlacementId,null,null);

            mSplashAdRequest.setDisableAutoHideAd(true);

            // This needs an Activity context; any other context throws ClassCastException here. No
            // separate load call follows, and the outcome arrives only through the callbacks
            // below.
            mWindSplashAD = new WindSplashAD((Activity) context,mNativeAdView,mSplashAdRequest,this);
        } else {
            customEventAdViewListener.onAdViewFailed(TradPlusErrorCode.ADAPTER_CONFIGURATION_ERROR);
        }
    }

    /**
     * gdpr_consent 0 sets ACCEPT and any other integer sets DENIED. Both keys must be present, and
     * isue is only logged.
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



    @Override
    protected void onInvalidate() {

    }

    /**
     * Success is reported only once the splash is presented, and it hands the container over as
     * the loaded view.
     */
    @Override
    public void onSplashAdSuccessPresentScreen() {
        Log.d("TradPlus", "Sigmob Splash ad loaded");
        if (mAdViewListener != null)
            mAdViewListener.onAdViewLoaded(mNativeAdView);
    }

    @Override
    public void onSplashAdFailToPresent(WindAdError windAdError, String s) {
        // Failure to present is reported as a load failure, with the error translated through
        // SigmobErrorUtil.
        Log.d("TradPlus", "Sigmob Splash ad failed to load , ErrorCode :" + windAdError.getErrorCode() + ", ErrorMessage : " + windAdError.getMessage());
        if (mAdViewListener != null)
            mAdViewListener.onAdViewFailed(SigmobErrorUtil.getTradPlusErrorCode(windAdError));
    }

    @Override
    public void onSplashAdClicked() {
        Log.d("TradPlus", "Sigmob Splash ad onSplashAdClicked");
        if (mAdViewListener != null)
            mAdViewListener.onAdViewClicked();
    }

    /**
     * Close is forwarded as onADDismissed, the dismissal call on CustomEventAdViewListenerImpl.
     */
    @Override
    public void onSplashClosed() {
        Log.d("TradPlus", "Sigmob Splash ad onSplashClosed");
        if (mAdViewListener != null)
            mAdViewListener.onADDismissed();
    }
}

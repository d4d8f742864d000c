/*
 * Adapts the Sigmob rewarded video SDK to the TradPlus interstitial contract and adds a reward.
 * loadInterstitial stores the load context and has initSDK read the ids and reward settings from
 * the server extras, starting the SDK once per id and key pair. It then records both the TradPlus
 * listener and a SigmobPidReward in the shared SigmobInterstitialCallbackRouter under the
 * placement id, and asks the shared rewarded ad object to load. SDK callbacks arrive with a
 * placement id and look up the listener and the reward by that id, so onVideoAdPlayEnd pays the
 * reward configured for the placement that played. showInterstitial and isReadyInterstitial rely
 * on the request built at load.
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
import com.sigmob.windad.rewardedVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardedVideo.WindRewardInfo;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAdListener;
import com.tradplus.ads.common.LifecycleListener;
import com.tradplus.ads.mobileads.CustomEventInterstitial;
import com.tradplus.ads.mobileads.TradPlusErrorCode;
import com.tradplus.ads.mobileads.util.AppKeyManager;

import java.util.Map;

public class SigmobRewardVideo extends CustomEventInterstitial implements WindRewardedVideoAdListener {
    private final static String TAG = "SigmobRewardVideo";
    private WindRewardedVideoAd mWindRewardedVideoAd;
    private String mAppKey;
    private String mAppId;
    private String mPlacementId;
    private WindRewardAdRequest mWindRewardAdRequest;
    /**
     * These are the server extra keys for the reward currency name and amount. Both values stay
     * strings until play end.
     */
    public final static String CURRENCY_NAME_KEY = "currencyName";
    public final static String AMOUNT_KEY = "amount";
    private SigmobInterstitialCallbackRouter mSigmobInterstitialCallbackRouter;
    private String mCurrencyName;
    /**
     * Raw amount text from the server extras; it is null when the key is absent.
     */
    private String mAmount;
    /**
     * This is a strong reference to the load context, until onInvalidate; showInterstitial casts
     * it to Activity.
     */
    private Context mCxt;

    @Override
    protected void loadInterstitial(Context context, CustomEventInterstitialListener customEventInterstitialListener, Map<String, Object> localExtras, Map<String, String> serverExtras) {
        // The context is kept so that showInterstitial can present on the same Activity later.
        mCxt = context;
        // initSDK must run before the lines below, because it fills in the placement id and reward
        // fields they read. With null or empty extras those fields are left untouched.
        initSDK(context, serverExtras, localExtras);
        // The reward is captured now, so play end pays the currency and amount read at this load.
        SigmobPidReward sigmobPidReward = new SigmobPidReward(mCurrencyName, mAmount);
        mSigmobInterstitialCallbackRouter = SigmobInterstitialCallbackRouter.getInstance();
        mSigmobInterstitialCallbackRouter.addListener(mPlacementId, customEventInterstitialListener);
        // The reward is stored per placement id next to the listener, and onVideoAdPlayEnd fetches
        // it with the id the SDK reports.
        mSigmobInterstitialCallbackRouter.addPidListener(mPlacementId, sigmobPidReward);
        mWindRewardedVideoAd = WindRewardedVideoAd.sharedInstance();
        mWindRewardedVideoAd.setWindRewardedVideoAdListener(this);
        mWindRewardAdRequest = new WindRewardAdRequest(mPlacementId, null, null);
        mWindRewardedVideoAd.loadAd(mWindRewardAdRequest);
    }

    /**
     * Uses the same consent mapping as the other Sigmob adapters: gdpr_consent 0 sets ACCEPT, any
     * other integer sets DENIED, and isue is only logged. Nothing is set unless both keys are
     * present.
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

    /**
     * Reads all five extras, then starts the SDK only when the id and key are non-empty and their
     * concatenation is not yet recorded for REWARD. The REWARD type keeps this record apart from
     * the INTERSTITIAL and SPLASH records, so each ad type starts the SDK once for the same pair.
     */
    private void initSDK(Context context, Map<String, String> serverExtras, Map<String, Object> localExtras) {
        if (serverExtras != null && serverExtras.size() > 0) {
            mAppKey = serverExtras.get("AppKey");
            mAppId = serverExtras.get("appId");
            mPlacementId = serverExtras.get("placementId");
            mCurrencyName = serverExtras.get(CURRENCY_NAME_KEY);
            mAmount = serverExtras.get(AMOUNT_KEY);
            if (!TextUtils.isEmpty(mAppId) && !TextUtils.isEmpty(mAppKey)) {
                if (!AppKeyManager.getInstance().isInited(mAppId + mAppKey, AppKeyManager.AdType.REWARD)) {
                    WindAds ads = WindAds.sharedAds();
                    supportGDPR(ads, context, localExtras);
                    ads.startWithOptions(context, new WindAdOptions(mAppId, mAppKey));
                    // The pair is recorded only after startWithOptions returns.
                    AppKeyManager.getInstance().addAppKey(mAppId + mAppKey, AppKeyManager.AdType.REWARD);
                }
            }
        }
    }

    @Override
    protected void showInterstitial() {
        Log.i(TAG, "showInterstitial: ");
        try {
            // The null check covers a show before any load, and readiness is asked by the
            // request's placement id.
            if (mWindRewardedVideoAd != null && mWindRewardedVideoAd.isReady(mWindRewardAdRequest.getPlacementId())) {
                // mCxt must be an Activity for this cast. After onInvalidate it is null, and show
                // receives null.
                mWindRewardedVideoAd.show((Activity) mCxt, mWindRewardAdRequest);
            } else {
                // An ad that is not ready is reported as SHOW_FAILED to the placement's listener,
                // if the router has one.
                if (null != mSigmobInterstitialCallbackRouter.getListener(mWindRewardAdRequest.getPlacementId()))
                    mSigmobInterstitialCallbackRouter.getListener(mWindRewardAdRequest.getPlacementId()).onInterstitialFailed(TradPlusErrorCode.SHOW_FAILED);
            }

        } catch (IllegalArgumentException e) {
            // Only IllegalArgumentException is caught, and it is reported as SHOW_FAILED. Other
            // exceptions from show reach the caller.
            e.printStackTrace();
            if (null != mSigmobInterstitialCallbackRouter.getListener(mWindRewardAdRequest.getPlacementId()))
                mSigmobInterstitialCallbackRouter.getListener(mWindRewardAdRequest.getPlacementId()).onInterstitialFailed(TradPlusErrorCode.SHOW_FAILED);
        }
    }

    @Override
    protected boolean isReadyInterstitial() {
        Log.i(TAG, "isReadyInterstitial: ");
        // An empty or null placement id answers false without asking the SDK.
        if (mWindRewardedVideoAd != null && !TextUtils.isEmpty(mWindRewardAdRequest.getPlacementId())) {
            return mWindRewardedVideoAd.isReady(mWindRewardAdRequest.getPlacementId());
        } else {
            return false;
        }
    }

    @Override
    protected LifecycleListener getLifecycleListener() {
        // No lifecycle events are forwarded to this adapter.
        return null;
    }

    @Override
    protected void onInvalidate() {
        // The SDK's shared instance keeps this adapter as its listener: let go of the activity.
        mCxt = null;
    }

    /**
     * Preload results are ignored; only the full load result below reaches the listener.
     */
    @Override
    public void onVideoAdPreLoadSuccess(String s) {

    }

    @Override
    public void onVideoAdPreLoadFail(String s) {

    }

    /**
     * Reports loaded to the listener the router holds for the reported placement id.
     */
    @Override
    public void onVideoAdLoadSuccess(String s) {
        Log.d("TradPlus", "Sigmob rewarded ad loaded, PlacementId == " + s);
        if (null != mSigmobInterstitialCallbackRouter.getListener(s))
            mSigmobInterstitialCallbackRouter.getListener(s).onInterstitialLoaded();
    }

    /**
     * Shown is reported when playback starts.
     */
    @Override
    public void onVideoAdPlayStart(String s) {
        Log.d("TradPlus", "Sigmob rewarded ad VideoAdPlayStart, PlacementId == " + s);
        if (null != mSigmobInterstitialCallbackRouter.getListener(s))
            mSigmobInterstitialCallbackRouter.getListener(s).onInterstitialShown();
    }

    @Override
    public void onVideoAdPlayEnd(String s) {
        Log.d("TradPlus", "Sigmob rewarded ad onVideoAdPlayEnd, PlacementId == " + s);
        // The reward is sent at play end, and only when an amount was configured. The amount is
        // read as integer text: "10" gives 10, while "1.5" or "" gives 0.
        if (null != mSigmobInterstitialCallbackRouter.getListener(s) && mSigmobInterstitialCallbackRouter.getSigmobPidReward(s).getAmount() != null) {
            // Each value is read from the router again by placement id, so it comes from the
            // SigmobPidReward stored at load for that id.
            String amountText = mSigmobInterstitialCallbackRouter.getSigmobPidReward(s).getAmount();
            String currency = mSigmobInterstitialCallbackRouter.getSigmobPidReward(s).getCurrency();
            int amount;
            try {
                amount = Integer.parseInt(amountText);
            } catch (NumberFormatException e) {
                amount = 0;
            }
            mSigmobInterstitialCallbackRouter.getListener(s).onInterstitialRewarded(currency, amount);
        }
    }

    @Override
    public void onVideoAdClicked(String s) {
        Log.d("TradPlus", "Sigmob rewarded ad Clicked, PlacementId == " + s);
        if (null != mSigmobInterstitialCallbackRouter.getListener(s))
            mSigmobInterstitialCallbackRouter.getListener(s).onInterstitialClicked();
    }

    /**
     * The WindRewardInfo passed at close is not read; rewarding happens only at play end.
     */
    @Override
    public void onVideoAdClosed(WindRewardInfo windRewardInfo, String s) {
        Log.d("TradPlus", "Sigmob rewarded ad Dissmissed, PlacementId == " + s);
        if (null != mSigmobInterstitialCallbackRouter.getListener(s))
            mSigmobInterstitialCallbackRouter.getListener(s).onInterstitialDismissed();
    }

    @Override
    public void onVideoAdLoadError(WindAdError windAdError, String s) {
        Log.d("TradPlus", "Sigmob rewarded ad failed to load , ErrorCode :" + windAdError.getErrorCode() + ", ErrorMessage : " + windAdError.getMessage());
        if (null != mSigmobInterstitialCallbackRouter.getListener(s))
            mSigmobInterstitialCallbackRouter.getListener(s).onInterstitialFailed(SigmobErrorUtil.getTradPlusErrorCode(windAdError));
    }

    /**
     * Playback errors are reported through the same failure callback as load errors, with the SDK
     * code translated by SigmobErrorUtil.
     */
    @Override
    public void onVideoAdPlayError(WindAdError windAdError, String s) {
        Log.d("TradPlus", "Sigmob rewarded ad show failed , ErrorCode :" + windAdError.getErrorCode() + ", ErrorMessage : " + windAdError.getMessage());
        if (null != mSigmobInterstitialCallbackRouter.getListener(s))
            mSigmobInterstitialCallbackRouter.getListener(s).onInterstitialFailed(SigmobErrorUtil.getTradPlusErrorCode(windAdError));
    }

}

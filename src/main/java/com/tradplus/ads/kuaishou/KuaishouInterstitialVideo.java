/*
 * Adapts a Kuaishou reward-video ad to the TradPlus interstitial custom-event contract.
 * loadInterstitial reads the server extras and registers the caller's listener and reward settings
 * in the shared KuaishouInterstitialCallbackRouter, keyed by placementId. It then initialises the
 * SDK for the appId if needed and requests ads, keeping the first one returned. showInterstitial
 * must follow a successful load: it makes this object the ad's interaction listener, so the
 * playback, click, dismiss and reward callbacks below reach the listener registered under the same
 * placementId.
 */
package com.tradplus.ads.kuaishou;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.tradplus.ads.common.LifecycleListener;
import com.tradplus.ads.kwad_ads.AdSDKInitUtil;
import com.tradplus.ads.mobileads.CustomEventInterstitial;
import com.tradplus.ads.mobileads.TradPlusErrorCode;
import com.tradplus.ads.mobileads.util.AppKeyManager;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

@SuppressWarnings("FieldCanBeLocal")
public class KuaishouInterstitialVideo extends CustomEventInterstitial implements KsRewardVideoAd.RewardAdInteractionListener {

    /**
     * Copied from the server extras on each load; placementId is the key used for every router
     * lookup in the callbacks.
     */
    private String appId, placementId;
    private String appName;
    private KsRewardVideoAd mRewardVideoAd;
    /**
     * showLandscape casts this to Activity, so the context given to loadInterstitial must be an
     * Activity that is still referenced when the ad is shown.
     */
    private WeakReference<Context> contextWeakReference;
    private KuaishouInterstitialCallbackRouter mKuaishouInterstitialCallbackRouter;

    private String mCurrencyName, mAmount;
    /**
     * Decides how showLandscape presents the ad: 2 forces landscape, 1 uses the default play
     * config, and any other value follows the Activity's current orientation.
     */
    private Integer direction;

    public static final String CURRENCY_NAME_KEY = "currencyName";
    public static final String AMOUNT_KEY = "amount";


    @Override
    protected void loadInterstitial(Context context, CustomEventInterstitialListener customEventInterstitialListener, Map<String, Object> localExtras, Map<String, String> serverExtras) {

        contextWeakReference = new WeakReference<>(context);

        mKuaishouInterstitialCallbackRouter = KuaishouInterstitialCallbackRouter.getInstance();

        // Only the presence of "appId" is checked here; a direction or placementId that is not
        // numeric text fails the load with ADAPTER_CONFIGURATION_ERROR below.
        if (extrasAreValid(serverExtras)) {

            appId = serverExtras.get("appId");
            placementId = serverExtras.get("placementId");
            appName = serverExtras.get("appName");
            mCurrencyName = serverExtras.get(CURRENCY_NAME_KEY);
            mAmount = serverExtras.get(AMOUNT_KEY);
            try {
                direction = Integer.valueOf(serverExtras.get("direction"));
            } catch (NumberFormatException e) {
                customEventInterstitialListener.onInterstitialFailed(TradPlusErrorCode.ADAPTER_CONFIGURATION_ERROR);
                return;
            }

            // Reward settings are registered before the request so that onRewardVerify can find
            // them by placementId when the reward arrives.
            KuaishouPidReward kuaishouPidReward = new KuaishouPidReward(mCurrencyName, mAmount);
            mKuaishouInterstitialCallbackRouter.addPidListener(placementId, kuaishouPidReward);
            mKuaishouInterstitialCallbackRouter.addListener(placementId, customEventInterstitialListener);

            // SDK initialisation is skipped when this appId is already recorded for interstitial
            // video; an empty appId is never recorded, so it triggers initialisation on every
            // load.
            if (!AppKeyManager.getInstance().isInited(appId, AppKeyManager.AdType.INTERSTITIALVIDEO)) {
                AdSDKInitUtil.initSDK(context, appId,appName);
                if (!TextUtils.isEmpty(appId)) {
                    AppKeyManager.getInstance().addAppKey(appId, AppKeyManager.AdType.INTERSTITIALVIDEO);
                }
            }

            KsScene scene;
            try {
                // placementId must be decimal text that fits a long, for example "123" gives 123L;
                // a null or non-numeric value throws NumberFormatException and fails the load.
                scene = new KsScene.Builder(Long.valueOf(placementId))
                        .build();
            } catch (NumberFormatException e) {
                customEventInterstitialListener.onInterstitialFailed(TradPlusErrorCode.ADAPTER_CONFIGURATION_ERROR);
                return;
            }
           KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
                @Override
                public void onError(int code, String msg) {
                    Log.d("TradPlus","Kuaishou rewardvideo ad failed to load ， errorCode ："+code + ", errormessage :"+msg);
                    if (mKuaishouInterstitialCallbackRouter.getListener(placementId) != null) {
                        // The SDK's code and message are combined with NETWORK_NO_FILL by
                        // KuaishouErrorUtil to build the failure reported to the listener.
                        mKuaishouInterstitialCallbackRouter.getListener(placementId).onInterstitialFailed(KuaishouErrorUtil.getTradPlusErrorMessager(TradPlusErrorCode.NETWORK_NO_FILL, code, msg));
                    }
                }

                @Override
                public void onRewardVideoAdLoad(List<KsRewardVideoAd> adList) {
                    // Only the first ad in the list is kept; a null or empty list is a no-fill.
                    if (adList != null && adList.size() > 0) {
                        mRewardVideoAd = adList.get(0);

                        Log.d("TradPlus", "Kuaishou rewardvideo ad loaded ");
                        if (mKuaishouInterstitialCallbackRouter.getListener(placementId) != null) {
                            mKuaishouInterstitialCallbackRouter.getListener(placementId).onInterstitialLoaded();
                        }
                    } else if (mKuaishouInterstitialCallbackRouter.getListener(placementId) != null) {
                        mKuaishouInterstitialCallbackRouter.getListener(placementId).onInterstitialFailed(TradPlusErrorCode.NETWORK_NO_FILL);
                    }
                }
            });

        } else {
            customEventInterstitialListener.onInterstitialFailed(TradPlusErrorCode.ADAPTER_CONFIGURATION_ERROR);
        }
    }

    /**
     * Shows only an ad that is loaded and that the SDK still reports as enabled; otherwise the
     * listener receives SHOW_FAILED and nothing is displayed.
     */
    @Override
    protected void showInterstitial() {

        if (mRewardVideoAd != null && mRewardVideoAd.isAdEnable()) {
            // The interaction listener is set just before showing, so the playback and reward
            // callbacks in this class fire only for an ad that has been shown.
            mRewardVideoAd.setRewardAdInteractionListener(this);
            showLandscape();
        } else {
            if (mKuaishouInterstitialCallbackRouter.getListener(placementId) != null) {
                mKuaishouInterstitialCallbackRouter.getListener(placementId).onInterstitialFailed(TradPlusErrorCode.SHOW_FAILED);
            }
        }
    }


    private void showLandscape() {
        Activity activity = (Activity) contextWeakReference.get();

        // direction is unboxed here, so it must have been set by a successful load. Example:
        // direction 0 with the Activity currently in landscape takes the final branch and shows
        // with the landscape config.
        if (direction == 2) {
            setOrientationLandscape(activity);
        } else if (direction == 1) {
            mRewardVideoAd.showRewardVideoAd(activity, null);
        } else {
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
                setOrientationLandscape(activity);
            }else {
                mRewardVideoAd.showRewardVideoAd(activity, null);
            }
        }

    }

    private void setOrientationLandscape(Activity activity) {
        //shows the ad in landscape
        KsVideoPlayConfig config = new KsVideoPlayConfig.Builder()
                .showLandscape(true)
                .build();
        mRewardVideoAd.showRewardVideoAd(activity, config);
    }

    /**
     * Ready only after a load has stored an ad and the SDK still reports it as enabled.
     */
    @Override
    protected boolean isReadyInterstitial() {
        if (mRewardVideoAd != null) {
            return mRewardVideoAd.isAdEnable();
        }
        return false;
    }


    @Override
    public void onVideoPlayEnd() {

    }

    /**
     * A playback error is reported as an interstitial failure, with the SDK code mapped by
     * KuaishouErrorUtil.
     */
    @Override
    public void onVideoPlayError(int code, int extra) {
        Log.d("TradPlus", "Kuaishou rewardvideo ad failed to load");
        if (mKuaishouInterstitialCallbackRouter.getListener(placementId) != null) {
            mKuaishouInterstitialCallbackRouter.getListener(placementId).onInterstitialFailed(KuaishouErrorUtil.getTradPlusErrorCode(code));
        }
    }

    /**
     * The shown event is sent when video playback starts, not when showInterstitial is called.
     */
    @Override
    public void onVideoPlayStart() {
        Log.d("TradPlus", "Kuaishou rewardvideo ad onVideoPlayStart");
        if (mKuaishouInterstitialCallbackRouter.getListener(placementId) != null) {
            mKuaishouInterstitialCallbackRouter.getListener(placementId).onInterstitialShown();
        }
    }

    @Override
    public void onPageDismiss() {
        Log.d("TradPlus", "Kuaishou rewardvideo ad Closed ");
        if (mKuaishouInterstitialCallbackRouter.getListener(placementId) != null) {
            mKuaishouInterstitialCallbackRouter.getListener(placementId).onInterstitialDismissed();
        }
    }

    @Override
    public void onRewardVerify() {

        Log.d("TradPlus", "Kuaishou rewardvide ad onRewardVerify");
        // A reward is reported only when reward settings were registered for this placementId; the
        // amount string is parsed as an int, and a missing or non-integer amount rewards 0.
        if (mKuaishouInterstitialCallbackRouter.getKuaishouPidReward(placementId) != null) {
            // Example: an amount of "10" rewards 10, while "1.5" or a null amount fails to parse
            // and rewards 0; the currency is passed on unchanged.
            String amount = mKuaishouInterstitialCallbackRouter.getKuaishouPidReward(placementId).getAmount();
            String currency = mKuaishouInterstitialCallbackRouter.getKuaishouPidReward(placementId).getCurrency();
            int value;
            try {
                value = Integer.parseInt(amount);
            } catch (NumberFormatException e) {
                value = 0;
            }
            mKuaishouInterstitialCallbackRouter.getListener(placementId).onInterstitialRewarded(currency, value);
        }
    }

    /**
     * No lifecycle events are handled, so null is returned.
     */
    @Override
    protected LifecycleListener getLifecycleListener() {
        return null;
    }

    @Override
    protected void onInvalidate() {

    }


    /**
     * A key whose value is null still passes; the parse steps in loadInterstitial catch bad
     * direction and placementId values.
     */
    private boolean extrasAreValid(Map<String, String> serverExtras) {
        return serverExtras.containsKey("appId");
    }

    /**
     * Each click is forwarded to the listener registered for this placementId, if one is present.
     */
    @Override
    public void onAdClicked() {
        Log.d("TradPlus", "Kuaishou rewardvideo ad Clicked ");
        if (mKuaishouInterstitialCallbackRouter.getListener(placementId) != null) {
            mKuaishouInterstitialCallbackRouter.getListener(placementId).onInterstitialClicked();
        }
    }
}

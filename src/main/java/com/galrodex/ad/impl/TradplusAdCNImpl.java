/*
 * Rewarded-ad adapter over the TradPlus SDK's TradPlusInterstitialExt. Init reads the app id and
 * unit id from metadata on the UI thread, initializes the SDK, and then InitUnitId builds the
 * interstitial and attaches listeners. ShowVideoAD keeps the caller's param in RewardParam and
 * shows the ad for its "SceneId". When the SDK reports a reward, NotifyGame sends a JSON result
 * carrying that param through DodBaseContext.UnitySendMessage. ShowVideoAD and LoadAdReadyEvent
 * dereference mActivity, so Init must come first.
 */
package com.galrodex.ad.impl;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.galrodex.ad.IDodAD;
import com.galrodex.platform.PlatformConfig;
import com.galrodex.platform.PlatformInterface;
import com.galrodex.utilities.DodBaseContext;
import com.tradplus.ads.mobileads.TradPlus;
import com.tradplus.ads.mobileads.TradPlusErrorCode;
import com.tradplus.ads.mobileads.TradPlusInterstitial;
import com.tradplus.ads.mobileads.TradPlusInterstitialExt;
import com.tradplus.ads.mobileads.util.TestDeviceUtil;
import com.tradplus.ads.network.CanLoadListener;
import com.tradplus.ads.network.OnAllInterstatitialLoadedStatusListener;

import org.json.JSONException;
import org.json.JSONObject;

public class TradplusAdCNImpl implements IDodAD {
    /**
     * Set by Init, then used for runOnUiThread in every posting method and as the context passed
     * to the SDK.
     */
    private Activity mActivity;
    private TradPlusInterstitialExt mTradPlusInterstitial;
    private String TAG = "TradplusAdCNImpl";
    /**
     * Static, so a stored param outlives this instance if DodADHelper.Init creates a new adapter;
     * NotifyGame resets it to "" after a successful send.
     */
    private static String RewardParam = "";
    private String mCallbackGoName;
    private static int loadErrorCount = 0;
    /**
     * Result codes that NotifyGame sends as the string "ret": 0 means success and the error codes
     * are negative.
     */
    private static final int HaveLoadedAdError = -1;
    private static final int BuildAdSlotInfoErr = -2;
    private static final int PlayVideoError = -3;
    private static final int PlayVideoAdSuccess = 0;

    @Override
    public void Init(final Activity activity, final String callbackGoName) {
        mActivity = activity;
        // mCallbackGoName is assigned inside the posted runnable, so NotifyGame has no target name
        // until this runnable has run.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mCallbackGoName = callbackGoName;
                Bundle bundle = PlatformConfig.GetMetaData();
                String DodAdMergeID = PlatformInterface.readMetaString(bundle, "DodAdTradplusID");
                String DodAdMergeAppID = PlatformInterface.readMetaString(bundle, "DodAdTradplusAppId");
                TradPlus.invoker().initSDK(mActivity, DodAdMergeAppID);
                InitUnitId(DodAdMergeID);

            }
        });
    }
    /**
     * A null unitId makes the equals call below throw NullPointerException.
     */
    private void InitUnitId(final String unitId) {

        // the test unit id switches the SDK into test device mode
        if(unitId.equals("YOUR_TRADPLUS_TEST_UNIT_ID")){
            TestDeviceUtil.getInstance().setNeedTestDevice(true);

        }
        mTradPlusInterstitial = new TradPlusInterstitialExt(mActivity, unitId,true);
        mTradPlusInterstitial.setCanLoadListener(new CanLoadListener() {
            @Override
            public void canLoad() {
            }
        });
        mTradPlusInterstitial.initUnitId();
        // Only the reward callback sends anything to the game, so a failed, shown or dismissed ad
        // produces no message.
        mTradPlusInterstitial.setInterstitialAdListener(new TradPlusInterstitial.InterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(TradPlusInterstitial interstitial) {

            }

            @Override
            public void onInterstitialLoad(TradPlusInterstitial interstitial) {

            }

            @Override
            public void onInterstitialFailed(TradPlusInterstitial interstitial, TradPlusErrorCode errorCode) {
                if (errorCode != null) {
                    errorCode.getCode();
                    errorCode.getErrormessage();
                }
            }

            @Override
            public void onInterstitialShown(TradPlusInterstitial interstitial) {

            }

            @Override
            public void onInterstitialClicked(TradPlusInterstitial interstitial) {

            }

            // Reports success using the param from the last ShowVideoAD; for example, a param of
            // {"SceneId":"s1"} comes back unchanged as "msg".
            @Override
            public void onInterstitialRewarded(TradPlusInterstitial interstitial, String s, int i) {
                loadErrorCount = 0;
                NotifyGame(PlayVideoAdSuccess, RewardParam);

            }

            @Override
            public void onInterstitialDismissed(TradPlusInterstitial interstitial) {

            }
        });

        mTradPlusInterstitial.setOnAllInterstatitialLoadedStatusListener(new OnAllInterstatitialLoadedStatusListener() {
            @Override
            public void onLoadStatus(boolean isLoaded, String newUnitid) {
            }
        });
    }
    /**
     * With code 0 and that param, the payload is
     * {"ret":"0","msg":"{\"SceneId\":\"s1\"}","tradplusAd":"1"}. RewardParam is cleared only after
     * the send returns; if the send throws, the catch leaves it stored.
     */
    private void NotifyGame(int code, String rewardJson) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ret", String.valueOf(code));
            jsonObject.put("msg", rewardJson);
            jsonObject.put("tradplusAd", "1");
            Log.e(TAG, "NotifyGame json:" + jsonObject + " mCallbackGoName :" + mCallbackGoName);
            DodBaseContext.UnitySendMessage(mCallbackGoName, "OnMessage", jsonObject.toString());
            Log.e(TAG, "NotifyGame end");
            RewardParam = "";
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void ShowVideoAD(final String param) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String sceneId = "";
                // If param is not valid JSON or has no "SceneId", the exception is printed,
                // sceneId stays "", and the code still stores the param and attempts to show the
                // ad.
                try {
                    JSONObject jsonObject = new JSONObject(param);
                    sceneId = jsonObject.getString("SceneId");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The param is stored before the readiness check, so when no ad is ready it stays
                // stored until a later ShowVideoAD replaces it or a reward sends it.
                RewardParam = param;
                Log.e(TAG, "param:" + param);
                // When no ad is ready, the only result is a log line; the game gets no message.
                if (mTradPlusInterstitial.isReady()) {
                    mTradPlusInterstitial.show(sceneId);
                } else {
                    Log.e(TAG, "广告还没准备好");
                }

            }
        });

    }

    @Override
    public void onResume() {
        // The null check covers lifecycle calls that arrive before the UI-thread setup has created
        // the interstitial.
        if (mTradPlusInterstitial != null) {
            mTradPlusInterstitial.onResume();
        }
    }

    @Override
    public void onPause() {

    }


    @Override
    public void onDestroy() {
        if (mTradPlusInterstitial != null) {
            mTradPlusInterstitial.onDestroy();
        }
    }

    @Override
    public void LoadAdReadyEvent(final String param) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Unlike ShowVideoAD, this path skips an uncreated interstitial, and it never
                // calls the SDK when the JSON or its "SceneId" is missing.
                if(mTradPlusInterstitial != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(param);
                        String sceneId = jsonObject.getString("SceneId");
                        mTradPlusInterstitial.entryAdScenario(sceneId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }


}

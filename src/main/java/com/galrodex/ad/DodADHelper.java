/*
 * Lazily created singleton that picks an ad implementation from the manifest metadata key
 * "DodAdType" during Init, then forwards show, scene-entry and lifecycle calls to it. Each
 * forwarding method does nothing until Init has run, because mDodAd stays null before that.
 */
package com.galrodex.ad;

import android.app.Activity;
import android.os.Bundle;

import com.galrodex.ad.impl.TradplusAdCNImpl;
import com.galrodex.platform.PlatformConfig;
import com.galrodex.platform.PlatformInterface;

public class DodADHelper {
    private static DodADHelper _instance;

    /**
     * Creates the shared instance on the first call and returns that same object on later calls.
     */
    public static DodADHelper getInstance() {
        if (_instance == null) {
            _instance = new DodADHelper();
        }
        return _instance;
    }

    private IDodAD mDodAd;

    /**
     * The channel is chosen before forwarding so that mDodAd exists; calling Init again replaces
     * mDodAd with a fresh implementation.
     */
    public void Init(Activity activity, String callbackGoName) {
        InitChannel();
        if (mDodAd != null) {
            mDodAd.Init(activity, callbackGoName);
        }
    }

    public void ShowVideoAD(String param) {
        if (mDodAd != null) {
            mDodAd.ShowVideoAD(param);
        }
    }
    public void LoadAdReadyEvent(String param) {
        if (mDodAd != null) {
            mDodAd.LoadAdReadyEvent(param);
        }
    }
    public void onResume() {
        if (mDodAd != null) {
            mDodAd.onResume();
        }
    }

    public void onPause() {
        if (mDodAd != null) {
            mDodAd.onPause();
        }
    }

    public void onDestroy() {
        if (mDodAd != null) {
            mDodAd.onDestroy();
        }
    }

    /**
     * Both switch branches create TradplusAdCNImpl, so the matching constant and any other value
     * give the same implementation; a null channelType makes the String switch throw
     * NullPointerException.
     */
    public void InitChannel() {
        Bundle bundle = PlatformConfig.GetMetaData();
        String channelType = PlatformInterface.readMetaString(bundle, "DodAdType");
        switch (channelType) {
            case IConstants.DodTradplusAdCNType:
                mDodAd = new TradplusAdCNImpl();
                break;
            default:
                mDodAd = new TradplusAdCNImpl();
                break;
        }
    }

    public interface IConstants {
        String DodTradplusAdCNType = "DodTradplusAdCNType";
    }

}

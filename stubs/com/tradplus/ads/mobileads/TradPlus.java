/*
 * Stand-in for the TradPlus SDK's entry point (the SDK is not available here): initSDK records the
 * app id the app starts the SDK with and logs it.
 */
package com.tradplus.ads.mobileads;

import android.content.Context;
import android.util.Log;

public class TradPlus {
    private static final TradPlus instance = new TradPlus();
    private String appId;

    public static TradPlus invoker() {
        return instance;
    }

    /**
     * Only stores and logs the app id here, while the SDK's initSDK starts the SDK.
     */
    public void initSDK(Context context, String appId) {
        this.appId = appId;
        Log.i("TradPlus", "initSDK appId=" + appId);
    }
}

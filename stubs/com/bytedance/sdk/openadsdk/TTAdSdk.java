/*
 * Stand-in for the Pangle ad SDK's entry point (the SDK is not available here): init records the
 * app id and logs it; the ad manager exists from then on.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public class TTAdSdk {
    private static TTAdManager adManager;

    public static synchronized void init(Context context, TTAdConfig config) {
        Log.i("Pangle", "init appId=" + config.appId);
        adManager = new TTAdManager(config.appId);
    }

    public static synchronized TTAdManager getAdManager() {
        return adManager;
    }
}

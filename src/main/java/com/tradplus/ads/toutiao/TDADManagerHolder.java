/*
 * init is synchronized and guarded by sInit, so TTAdSdk.init runs once per process and later calls
 * with another app id do nothing.
 */
package com.tradplus.ads.toutiao;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Starts the Pangle SDK once, with the app id of the first load, and hands out its ad manager.
 */
public class TDADManagerHolder {
    /**
     * Set only after TTAdSdk.init returns, so if that call throws, the flag stays false and the
     * next init tries again.
     */
    private static boolean sInit;

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }

    public static synchronized void init(Context context, String appId) {
        if (!sInit) {
            TTAdSdk.init(context, new TTAdConfig.Builder().appId(appId).build());
            sInit = true;
        }
    }
}

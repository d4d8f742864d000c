/*
 * Stand-in for the Pangle ad SDK's ad manager (the SDK is not available here): makes the ad loader
 * for a context.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    final String appId;

    TTAdManager(String appId) {
        this.appId = appId;
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}

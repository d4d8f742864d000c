/*
 * Stand-in for the Kuaishou ad SDK's entry point (the SDK is not available here): init records and
 * logs the app id and name; the load manager loads the ads.
 */
package com.kwad.sdk.api;

import android.content.Context;
import android.util.Log;

public class KsAdSDK {
    private static final KsLoadManager loadManager = new KsLoadManager();
    private static SdkConfig config;

    public static synchronized void init(Context context, SdkConfig sdkConfig) {
        config = sdkConfig;
        Log.i("Kuaishou", "init appId=" + sdkConfig.appId + " appName=" + sdkConfig.appName);
    }

    public static KsLoadManager getLoadManager() {
        return loadManager;
    }
}

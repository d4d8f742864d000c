/*
 * Builds a Kuaishou SdkConfig from the app id and name and hands it to KsAdSDK.init. Nothing here
 * records that init already ran.
 */
package com.tradplus.ads.kwad_ads;

import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;

/**
 * Starts the Kuaishou SDK with the app id and name; the caller decides whether it already ran.
 */
public class AdSDKInitUtil {
    public static void initSDK(Context context, String appId, String appName) {
        KsAdSDK.init(context, new SdkConfig.Builder().appId(appId).appName(appName).build());
    }
}

/*
 * Stand-in for the Sigmob ad SDK's entry point (the SDK is not available here): records and logs
 * the consent status and each start with an app id and key.
 */
package com.sigmob.windad;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class WindAds {
    static final String TAG = "Sigmob";
    private static final WindAds instance = new WindAds();
    private final List<String> started = new ArrayList<>();
    private WindConsentStatus consentStatus;

    public static WindAds sharedAds() {
        return instance;
    }

    public void setUserGDPRConsentStatus(WindConsentStatus status) {
        consentStatus = status;
        Log.i(TAG, "consent " + status);
    }

    public synchronized void startWithOptions(Context context, WindAdOptions options) {
        started.add(options.appId + "/" + options.appKey);
        Log.i(TAG, "start appId=" + options.appId + " appKey=" + options.appKey);
    }
}

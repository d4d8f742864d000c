/*
 * Stand-in for the Sigmob ad SDK's start options (the SDK is not available here): app id and key.
 */
package com.sigmob.windad;

public class WindAdOptions {
    final String appId;
    final String appKey;

    public WindAdOptions(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }
}

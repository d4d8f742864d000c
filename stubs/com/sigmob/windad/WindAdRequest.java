/*
 * Stand-in for the Sigmob ad SDK's ad request (the SDK is not available here): the placement id
 * an ad is loaded and shown for.
 */
package com.sigmob.windad;

import java.util.Map;

public class WindAdRequest {
    private final String placementId;

    public WindAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }
}

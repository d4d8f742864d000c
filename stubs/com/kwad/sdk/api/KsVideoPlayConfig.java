/*
 * Stand-in for the Kuaishou ad SDK's play configuration (the SDK is not available here): whether
 * the video shows in landscape.
 */
package com.kwad.sdk.api;

public class KsVideoPlayConfig {
    final boolean landscape;

    private KsVideoPlayConfig(boolean landscape) {
        this.landscape = landscape;
    }

    public static class Builder {
        private boolean landscape;

        public Builder showLandscape(boolean landscape) {
            this.landscape = landscape;
            return this;
        }

        public KsVideoPlayConfig build() {
            return new KsVideoPlayConfig(landscape);
        }
    }
}

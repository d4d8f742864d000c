/*
 * Stand-in for the GDT ad SDK's video options (the SDK is not available here): the auto-play
 * policy (0 only on Wi-Fi, 1 always, 2 never; 0 unless set) and whether auto-play is muted
 * (muted unless set).
 */
package com.qq.e.ads.cfg;

public class VideoOption {
    private final int autoPlayPolicy;
    private final boolean autoPlayMuted;

    private VideoOption(Builder builder) {
        autoPlayPolicy = builder.autoPlayPolicy;
        autoPlayMuted = builder.autoPlayMuted;
    }

    public int getAutoPlayPolicy() {
        return autoPlayPolicy;
    }

    @Override
    public String toString() {
        return "autoPlayPolicy=" + autoPlayPolicy + " muted=" + autoPlayMuted;
    }

    public static class Builder {
        private int autoPlayPolicy = 0;
        private boolean autoPlayMuted = true;

        public Builder setAutoPlayPolicy(int autoPlayPolicy) {
            this.autoPlayPolicy = autoPlayPolicy;
            return this;
        }

        public Builder setAutoPlayMuted(boolean autoPlayMuted) {
            this.autoPlayMuted = autoPlayMuted;
            return this;
        }

        public VideoOption build() {
            return new VideoOption(this);
        }
    }
}

/*
 * Stand-in for the Pangle ad SDK's ad request (the SDK is not available here): the code id, how
 * many ads, the express view size (dp), the image size and the orientation (1 portrait,
 * 2 landscape).
 */
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    String codeId;
    boolean supportDeepLink;
    int adCount = 1;
    float expressViewWidth;
    float expressViewHeight;
    int imageWidth;
    int imageHeight;
    int orientation = 1;

    @Override
    public String toString() {
        return "codeId=" + codeId + " count=" + adCount + " express=" + expressViewWidth + "x" + expressViewHeight
                + " image=" + imageWidth + "x" + imageHeight + " orientation=" + orientation;
    }

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder setSupportDeepLink(boolean supportDeepLink) {
            slot.supportDeepLink = supportDeepLink;
            return this;
        }

        public Builder setAdCount(int adCount) {
            slot.adCount = adCount;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            slot.expressViewWidth = width;
            slot.expressViewHeight = height;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            slot.imageWidth = width;
            slot.imageHeight = height;
            return this;
        }

        public Builder setOrientation(int orientation) {
            slot.orientation = orientation;
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}

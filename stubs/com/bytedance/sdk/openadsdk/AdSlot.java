package com.bytedance.sdk.openadsdk;

/*
 * Plain stand-in for the ad SDK (an ad service, not rebuilt here): init succeeds and every ad
 * request answers "no ad" through the listener's error callback, on the main thread.
 */
public final class AdSlot {
    private AdSlot() {
    }

    public static final class Builder {
        /**
         * The id is ignored in this stub, while the real builder keeps it for the request.
         */
        public Builder setCodeId(String codeId) {
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setAdCount(int count) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot();
        }
    }
}

package com.bytedance.sdk.openadsdk;

/*
 * Plain stand-in for the ad SDK (an ad service, not rebuilt here): init succeeds and every ad
 * request answers "no ad" through the listener's error callback, on the main thread.
 */
public final class TTAdConfig {
    private TTAdConfig() {
    }

    public static final class Builder {
        /**
         * The id is ignored here, while the real builder keeps it.
         */
        public Builder appId(String appId) {
            return this;
        }

        public Builder appName(String appName) {
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig();
        }
    }
}

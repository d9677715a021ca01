package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

/*
 * Plain stand-in for the ad SDK (an ad service, not rebuilt here): init succeeds and every ad
 * request answers "no ad" through the listener's error callback, on the main thread.
 */
public final class TTAdNative {
    /** the SDK's error code for "no ad to fill" */
    static final int NO_AD = 20001;

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    /**
     * This always answers "no ad" and ignores the slot and timeout; the real SDK requests an ad.
     */
    public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeout) {
        post(() -> listener.onError(NO_AD, "no ad"));
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        post(() -> listener.onError(NO_AD, "no ad"));
    }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        post(() -> listener.onError(NO_AD, "no ad"));
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}

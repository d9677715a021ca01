package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;

/*
 * Plain stand-in for the ad SDK (an ad service, not rebuilt here): init succeeds and every ad
 * request answers "no ad" through the listener's error callback, on the main thread.
 */
public interface TTNativeExpressAd {
    interface AdInteractionListener {
        void onAdDismiss();

        void onRenderFail(View view, String message, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    void setExpressInteractionListener(AdInteractionListener listener);

    void render();

    void showInteractionExpressAd(Activity activity);

    void destroy();
}

/*
 * Shows a splash ad in a full-screen layer added over the activity's content, then calls the
 * listener once, to continue or to cancel. An OnBackPressedCallback is both the back handler and
 * the once-only flag. Whichever comes first of a back press, a load error, a timeout, a skip or
 * the ad's time running out disables that callback. Later events then find it disabled and call
 * nothing. The added container stays in the view tree after the listener runs.
 */
package pictrue.qokghi.editor.view;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;

import pictrue.qokghi.editor.ad.AdConfig;
import pictrue.qokghi.editor.ad.AdSdkManager;
import pictrue.qokghi.editor.ad.AdSizeUtils;

/**
 * 开屏广告: shows a splash ad over the activity when ads are on and the ad SDK is ready.
 */
public final class SplashAdHelper {
    private SplashAdHelper() {
    }

    public interface SplashAdListener {
        // 广告结束、跳过或失败
        void onContinue();

        // 用户按返回键离开
        void onCancel();
    }

    /**
     * Returns false when no ad is asked for; otherwise exactly one listener call follows.
     */
    public static boolean showIfNeeded(ComponentActivity activity, SplashAdListener listener) {
        // Any one of these conditions means no ad is requested: ads turned off, the SDK not
        // initialised, or no splash code id. The caller then carries on by itself.
        if (AdConfig.adDisabled || !TTAdSdk.isInitSuccess() || TextUtils.isEmpty(AdConfig.getCodeId())) {
            return false;
        }
        FrameLayout container = new FrameLayout(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(container,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Because it is registered enabled, this callback takes back presses while the ad is
        // loading or showing. It disables itself before calling onCancel, so a later next.run()
        // does nothing.
        OnBackPressedCallback back = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                setEnabled(false);
                remove();
                listener.onCancel();
            }
        };
        activity.getOnBackPressedDispatcher().addCallback(activity, back);
        // Every way the ad can end goes through this Runnable. The isEnabled check makes it run
        // once, so a skip followed by the time running out calls onContinue only once.
        Runnable next = () -> {
            if (back.isEnabled()) {
                back.setEnabled(false);
                back.remove();
                listener.onContinue();
            }
        };
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getCodeId())
                .setExpressViewAcceptedSize(AdSizeUtils.getExpressWidth(activity),
                        AdSizeUtils.getExpressHeight(activity, AdSizeUtils.getImageHeight(activity)))
                .setImageAcceptedSize(AdSizeUtils.getImageWidth(activity), AdSizeUtils.getImageHeight(activity))
                .build();
        // The final argument 3000 is the load timeout in milliseconds. A slower load ends in
        // onTimeout, and the caller continues.
        AdSdkManager.getAdManager().createAdNative(activity).loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d("广告TAG", "开屏广告: " + message);
                next.run();
            }

            @Override
            public void onTimeout() {
                next.run();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                View view = ad == null ? null : ad.getSplashView();
                // Continues without showing anything if there is no ad view or the activity is
                // already finishing.
                if (view == null || activity.isFinishing()) {
                    next.run();
                    return;
                }
                container.addView(view);
                // Clicks and shows are ignored; only a skip or the time running out ends the ad.
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                    }

                    @Override
                    public void onAdSkip() {
                        next.run();
                    }

                    @Override
                    public void onAdTimeOver() {
                        next.run();
                    }
                });
            }
        }, 3000);
        return true;
    }
}

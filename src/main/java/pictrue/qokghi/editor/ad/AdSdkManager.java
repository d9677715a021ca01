/*
 * Initialises the ad SDK with the configured app id and the app's name, hands out its manager, and
 * shows an interstitial before an action. showInterstitial runs the caller's Runnable for each
 * outcome it handles: ads off, load error, no ad, finishing activity, dismissal or render failure,
 * so the action behind the ad still goes on. A successful render only shows the ad; the Runnable
 * waits for its dismissal.
 */
package pictrue.qokghi.editor.ad;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

import pictrue.qokghi.editor.App;
import pictrue.qokghi.editor.R;

/**
 * 广告SDK: initialisation, the ad manager, and the interstitial shown before a tool opens.
 */
public final class AdSdkManager {
    private AdSdkManager() {
    }

    /**
     * Reads AdConfig.adAppId at call time, so that field has to be set before this runs; the
     * callback reports the result of the init.
     */
    public static void initSdk(TTAdSdk.InitCallback callback) {
        App app = App.getContext();
        TTAdSdk.init(app, new TTAdConfig.Builder()
                .appId(AdConfig.adAppId)
                .appName(app.getString(R.string.app_name))
                .build(), callback);
    }

    public static TTAdManager getAdManager() {
        return TTAdSdk.getAdManager();
    }

    /**
     * 插屏广告: onClosed runs once the ad is closed, or at once when ads are off or none comes.
     */
    public static void showInterstitial(Activity activity, Runnable onClosed) {
        if (AdConfig.adDisabled) {
            onClosed.run();
            return;
        }
        // The accepted width is 80% of the screen width in dp, e.g. a 360 dp screen gives 288.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.interstitialCodeId)
                .setAdCount(1)
                .setExpressViewAcceptedSize(AdSizeUtils.getExpressWidth(activity) * 0.8f, 0)
                .build();
        getAdManager().createAdNative(activity).loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d("广告TAG", "插屏广告: " + message);
                onClosed.run();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A finishing activity cannot show the ad, so the action goes on at once instead.
                if (ads == null || ads.isEmpty() || activity.isFinishing()) {
                    onClosed.run();
                    return;
                }
                TTNativeExpressAd ad = ads.get(0);
                ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdDismiss() {
                        // The ad is destroyed before the action continues, on dismissal and on
                        // render failure alike.
                        ad.destroy();
                        onClosed.run();
                    }

                    @Override
                    public void onRenderFail(View view, String message, int code) {
                        ad.destroy();
                        onClosed.run();
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // The ad is shown only after a successful render; onClosed then waits for
                        // onAdDismiss.
                        ad.showInteractionExpressAd(activity);
                    }
                });
                ad.render();
            }
        });
    }
}

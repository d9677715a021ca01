/*
 * Singleton that loads one express banner into a container for a weakly held activity. After a
 * successful render the ad view replaces the container's contents, and with auto refresh on a new
 * load is posted through the container 30 seconds later, so one bind and one loadBanner keep the
 * banner refreshing. Errors, empty results, dismissals and render failures clear the container.
 * bindActivity has to come before loadBanner, or the load returns doing nothing.
 */
package pictrue.qokghi.editor.ad;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 横幅广告: loads a banner for the bound activity into a container; when no ad comes the
 * container stays empty.
 */
public class BannerAdManager {
    // 自动刷新的间隔
    private static final long REFRESH_MILLIS = 30_000L;
    /**
     * Created lazily in the synchronized getInstance; its state, including the bound activity and
     * the refresh flag, is shared by every screen that uses it.
     */
    private static BannerAdManager instance;

    /**
     * Weak, so the singleton does not keep a closed activity alive; it starts empty, which makes
     * loadBanner return at once until bindActivity runs.
     */
    private WeakReference<Activity> activityRef = new WeakReference<>(null);
    private boolean autoRefresh = true;

    private BannerAdManager() {
    }

    public static synchronized BannerAdManager getInstance() {
        if (instance == null) {
            instance = new BannerAdManager();
        }
        return instance;
    }

    public void bindActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    public void loadBanner(ViewGroup container) {
        Activity activity = activityRef.get();
        // This check also ends the refresh chain: once the activity is gone or finishing, a posted
        // reload stops here.
        if (activity == null || activity.isFinishing() || AdConfig.adDisabled) {
            return;
        }
        float width = AdSizeUtils.getExpressWidth(activity);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.bannerCodeId)
                .setAdCount(1)
                .setExpressViewAcceptedSize(width, width / 6.4f)
                .build();
        AdSdkManager.getAdManager().createAdNative(activity).loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d("广告TAG", "横幅广告: " + message);
                container.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.isEmpty()) {
                    container.removeAllViews();
                    return;
                }
                TTNativeExpressAd ad = ads.get(0);
                ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdDismiss() {
                        container.removeAllViews();
                        ad.destroy();
                    }

                    @Override
                    public void onRenderFail(View view, String message, int code) {
                        container.removeAllViews();
                        ad.destroy();
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        container.removeAllViews();
                        container.addView(view);
                        if (autoRefresh) {
                            // Each reload reads activityRef again, so binding another screen makes
                            // later refreshes use that activity while they still load into this
                            // container.
                            container.postDelayed(() -> loadBanner(container), REFRESH_MILLIS);
                        }
                    }
                });
                ad.render();
            }
        });
    }
}

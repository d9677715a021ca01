package pictrue.qokghi.editor.ad;

import android.view.ViewGroup;

import pictrue.qokghi.editor.base.BaseActivity;

/**
 * Base for the screens that show ads: a banner in a container, and an interstitial before an
 * action, which goes on in onAdClosed().
 */
public abstract class AdBaseActivity extends BaseActivity {

    /**
     * Does nothing when ads are off or there is no container. The manager is a singleton, so
     * binding moves it to this activity.
     */
    protected void showBannerAd(ViewGroup container) {
        if (AdConfig.adDisabled || container == null) {
            return;
        }
        BannerAdManager manager = BannerAdManager.getInstance();
        manager.bindActivity(this);
        manager.loadBanner(container);
    }

    /**
     * Shows the interstitial; onAdClosed() runs once it is closed, fails, or at once when ads are
     * off.
     */
    protected void showAd() {
        AdSdkManager.showInterstitial(this, this::onAdClosed);
    }

    /**
     * Empty by default. Subclasses put the action that follows the ad here.
     */
    protected void onAdClosed() {
    }
}

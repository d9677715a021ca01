package pictrue.qokghi.editor.ad;

import pictrue.qokghi.editor.base.BaseFragment;

/**
 * Base for the tabs whose entries show an interstitial first: requestPermission() shows it, and
 * onAdClosed() goes on once it is closed or none comes.
 */
public abstract class AdFragment extends BaseFragment {

    /**
     * Shows the interstitial only. onAdClosed follows on close, on failure, or at once when ads
     * are off.
     */
    protected void requestPermission() {
        AdSdkManager.showInterstitial(requireActivity(), this::onAdClosed);
    }

    protected abstract void onAdClosed();
}

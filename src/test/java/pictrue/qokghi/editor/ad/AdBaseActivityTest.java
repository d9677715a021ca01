/*
 * Tests AdBaseActivity's fallbacks through a Probe subclass that counts onAdClosed calls. showAd
 * must call onAdClosed at once when ads are disabled, and only after queued work runs when ads are
 * on but no ad arrives. showBannerAd must leave its container empty when no ad comes. adsOn resets
 * the static flag that a test may set.
 */
package pictrue.qokghi.editor.ad;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pictrue.qokghi.editor.R;
import pictrue.qokghi.editor.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class AdBaseActivityTest {

    /**
     * Smallest usable subclass: any layout will do, initView does nothing, and closed counts
     * onAdClosed calls.
     */
    public static class Probe extends AdBaseActivity {
        int closed;

        @Override
        protected int getLayoutId() {
            return R.layout.about_ui;
        }

        @Override
        protected void initView() {
        }

        @Override
        protected void onAdClosed() {
            closed++;
        }
    }

    @After
    public void adsOn() {
        AdConfig.adDisabled = false;
    }

    @Test
    public void showAdGoesOnWhenAdsAreOffOrNoAdComes() {
        Probe probe = Robolectric.buildActivity(Probe.class).setup().get();
        AdConfig.adDisabled = true;
        probe.showAd();
        assertEquals(1, probe.closed);

        AdConfig.adDisabled = false;
        probe.showAd();
        // With ads on, the no-ad path calls onAdClosed only after the main looper is idled.
        TestSupport.idle();
        assertEquals(2, probe.closed);
    }

    @Test
    public void bannerLeavesContainerEmptyWhenNoAdComes() {
        Probe probe = Robolectric.buildActivity(Probe.class).setup().get();
        FrameLayout container = new FrameLayout(probe);
        container.addView(new View(probe));
        probe.showBannerAd(container);
        TestSupport.idle();
        // The container started with one child, so a count of 0 shows the banner path removed it.
        assertEquals(0, container.getChildCount());
    }
}

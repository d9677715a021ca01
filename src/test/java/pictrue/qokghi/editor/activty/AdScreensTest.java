/*
 * Robolectric checks of the settings, article, video player and two tab screens. Setting rows must
 * start the right activity with the right extras. An article must show its title and load its
 * address. The player must start its source, move to full screen and back, and stop when
 * destroyed. Each tab fragment must show its title.
 */
package pictrue.qokghi.editor.activty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

import pictrue.qokghi.editor.R;
import pictrue.qokghi.editor.TestSupport;
import pictrue.qokghi.editor.entity.DataModel;
import pictrue.qokghi.editor.fragment.Tab3Frament;
import pictrue.qokghi.editor.fragment.Tab4Fragment;

@RunWith(RobolectricTestRunner.class)
public class AdScreensTest {

    @Test
    public void settingRowsStartTheirScreens() {
        // setup() runs create, start and resume, so the rows exist and can be clicked.
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        TestSupport.clickText(root, "意见反馈");
        assertEquals(FeedbackActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        TestSupport.clickText(root, "用户协议");
        // Only the type extra is checked here: 1 for "用户协议". The next row must start
        // PrivacyActivity with type 0.
        assertEquals(1, shadowOf(activity).getNextStartedActivity().getIntExtra("type", -1));
        TestSupport.clickText(root, "隐私政策");
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals(0, privacy.getIntExtra("type", -1));
    }

    @Test
    public void articleShowsTitleAndLoadsItsAddress() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleDetailActivity.class)
                .putExtra("model", new DataModel("修图技巧", "http://localhost/article.html"));
        ArticleDetailActivity activity = Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup().get();
        assertNotNull(TestSupport.findText(activity.findViewById(R.id.topbar), "修图技巧"));
        assertEquals("http://localhost/article.html",
                shadowOf((android.webkit.WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void playerPlaysSourceBackLeavesFullScreenAndLeavingReleases() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimplePlayer.class)
                .putExtra("title", "教程").putExtra("rawId", "android.resource://pictrue.qokghi.editor/7");
        ActivityController<SimplePlayer> controller = Robolectric.buildActivity(SimplePlayer.class, intent).setup();
        SimplePlayer activity = controller.get();
        View player = activity.findViewById(R.id.video_player);
        // The VideoView is the player's first child; its shadow records the URI and the play state
        // without decoding anything.
        ShadowVideoView video = shadowOf((VideoView) ((ViewGroup) player).getChildAt(0));
        assertEquals("android.resource://pictrue.qokghi.editor/7", video.getVideoURIString());
        // START shows that playback began during setup, with no click.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertNotNull(TestSupport.findText(activity.findViewById(R.id.topbar), "教程"));
        assertNotNull(TestSupport.findText(player, "教程"));

        ViewGroup parent = (ViewGroup) player.getParent();
        TestSupport.clickText(player, "全屏");
        // Full screen moves the player into the content root. Back puts it back under its former
        // parent and uses up the press, so the activity does not finish.
        assertSame(activity.findViewById(android.R.id.content), player.getParent());
        activity.onBackPressed();
        assertSame(parent, player.getParent());
        assertFalse(activity.isFinishing());

        // Going through pause, stop and destroy must stop playback, and the test checks that
        // through STOP.
        controller.pause().stop().destroy();
        assertEquals(ShadowVideoView.STOP, video.getCurrentVideoState());
    }

    @Test
    public void tabsShowTheirTitles() {
        // Each fragment gets a fresh host, so findText sees only that one fragment's views and not
        // an earlier tab's title.
        Fragment[] tabs = {new Tab3Frament(), new Tab4Fragment()};
        String[] titles = {"壁纸", "语录"};
        for (int i = 0; i < tabs.length; i++) {
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            // commitNow attaches the fragment synchronously, so its views exist before findText
            // runs.
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tabs[i]).commitNow();
            // titles[i] is the failure message, so a failure names the tab whose title is missing.
            assertTrue(titles[i], TestSupport.findText(host.getWindow().getDecorView(), titles[i]) != null);
        }
    }
}

/*
 * Tests the main screen's tabs and the entries on two fragments. Each fragment is added to a bare
 * FragmentActivity host, so the activities it starts are recorded on the host's shadow. tap clicks
 * an entry, idles so the ad step can pass, answers the picture picker with a file URI when asked,
 * and returns the screen started next. The expected targets and TYPE extras come from the tables
 * in each test.
 */
package pictrue.qokghi.editor.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pictrue.qokghi.editor.MainActivity;
import pictrue.qokghi.editor.R;
import pictrue.qokghi.editor.TestSupport;
import pictrue.qokghi.editor.activty.CameraActivity;
import pictrue.qokghi.editor.activty.JigsawModelActivity;
import pictrue.qokghi.editor.activty.PicCompressionActivity;
import pictrue.qokghi.editor.activty.PictureEditActivity;
import pictrue.qokghi.editor.activty.PsCropActivity;
import pictrue.qokghi.editor.activty.PsMosaicActivity;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void tabsSwitchPages() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        QMUITabSegment tabs = main.findViewById(R.id.tabs);
        QMUIViewPager pager = main.findViewById(R.id.pager);
        // The tab segment's first child holds one view per tab, three in all.
        ViewGroup tabViews = (ViewGroup) tabs.getChildAt(0);
        assertEquals(3, tabViews.getChildCount());
        // Tapping in the order 2, 1, 0 makes the first tap move the pager away from its first
        // page.
        for (int i : new int[]{2, 1, 0}) {
            // QMUI's tab views take taps, not clicks
            android.view.View tab = tabViews.getChildAt(i);
            // A zero-length drag delivers a down and an up at the tab centre, which the tab treats
            // as a tap.
            TestSupport.drag(tab, tab.getWidth() / 2f, tab.getHeight() / 2f, tab.getWidth() / 2f, tab.getHeight() / 2f);
            assertEquals(i, pager.getCurrentItem());
        }
    }

    private static FragmentActivity host(Fragment fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views exist before findViewById is
        // called.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    /** taps the entry; after the ad step it opens a screen, or the picker which gets one picture */
    private static Intent tap(FragmentActivity host, int id, boolean picks) throws Exception {
        host.findViewById(id).performClick();
        TestSupport.idle();
        if (picks) {
            // Answers the picker started for a result with a 20x20 picture, and checks that the
            // picker asked for GET_CONTENT.
            Intent picker = TestSupport.pickResult(host, Uri.fromFile(TestSupport.writePicture("p.png", 20, 20)));
            assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        }
        // Entries that do not pick start their screen directly, so this pops that screen's intent.
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void homeEntriesOpenTheirScreens() throws Exception {
        FragmentActivity host = host(new HomeFrament());
        assertEquals(CameraActivity.class.getName(), tap(host, R.id.start, false).getComponent().getClassName());
        assertEquals(PictureEditActivity.class.getName(), tap(host, R.id.more, true).getComponent().getClassName());
        assertEquals(PsCropActivity.class.getName(), tap(host, R.id.caijian, true).getComponent().getClassName());
        assertEquals(JigsawModelActivity.class.getName(), tap(host, R.id.pintu, false).getComponent().getClassName());
    }

    @Test
    public void toolsOpenThePickerThenTheirTool() throws Exception {
        FragmentActivity host = host(new Tab2Frament());
        // {button, editor TYPE or -1 for a screen of its own}
        int[][] tools = {{R.id.tuya, 1}, {R.id.tiezhi, 2}, {R.id.lvjing, 0}, {R.id.wenzi, 6}};
        // Several tools share PictureEditActivity and are told apart only by the TYPE extra, for
        // example tuya with 1 and lvjing with 0.
        for (int[] tool : tools) {
            Intent opened = tap(host, tool[0], true);
            assertEquals(PictureEditActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals(tool[1], opened.getIntExtra("TYPE", -1));
        }
        // The masaike entry picks a picture and then opens its own screen; yasuo opens its screen
        // without the picker.
        assertEquals(PsMosaicActivity.class.getName(), tap(host, R.id.masaike, true).getComponent().getClassName());
        assertEquals(PicCompressionActivity.class.getName(), tap(host, R.id.yasuo, false).getComponent().getClassName());
    }
}

/*
 * Robolectric test that hosts TestFragment in a plain FragmentActivity and presses each of its
 * four picker buttons by label. Each picker is answered with n small PNG files written through
 * TestSupport. The test then checks the picker intent's MIME type and multiple-selection flag, and
 * the dialog text shown for what came back.
 */
package pictrue.qokghi.editor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import pictrue.qokghi.editor.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class TestFragmentTest {
    private FragmentActivity host;

    /** presses the button, answers its picker with n files; the picker's intent */
    private Intent pick(String button, int n) throws Exception {
        TestSupport.clickText(host.getWindow().getDecorView(), button);
        Uri[] items = new Uri[n];
        for (int i = 0; i < n; i++) {
            // Files are named p0.png, p1.png and so on, each 10 by 10; the single-image check
            // below looks for the first one's path under the host's cache directory.
            items[i] = Uri.fromFile(TestSupport.writePicture("p" + i + ".png", 10, 10));
        }
        return TestSupport.pickResult(host, items);
    }

    @Test
    public void buttonsPickAndTellWhatCameBack() throws Exception {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment and builds its view at once, so its buttons exist before
        // the first click.
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new TestFragment()).commitNow();

        Intent one = pick("选择一张图片", 1);
        assertEquals("image/*", one.getType());
        // With a default of true, this passes only when the single-image picker sets the extra to
        // false explicitly.
        assertFalse(one.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, true));
        assertTrue(TestSupport.dialogShows(new File(host.getCacheDir(), "p0.png").getPath()));
        // With a default of false, this passes only when the extra is present and true.
        assertTrue(pick("选择多张图片", 3).getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        assertTrue(TestSupport.dialogShows("选择了3张图片"));
        assertEquals("video/*", pick("选择视频", 2).getType());
        assertTrue(TestSupport.dialogShows("选择了2个视频"));
        assertEquals("audio/*", pick("选择音频", 1).getType());
        assertTrue(TestSupport.dialogShows("选择了1个音频"));
    }
}

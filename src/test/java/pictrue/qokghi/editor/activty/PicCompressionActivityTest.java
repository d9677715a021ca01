/*
 * Exercises the picture compression screen in its quality mode (the default), its size mode (尺寸压缩)
 * and its proportion mode (比例压缩). open builds the screen and, given files, answers its picker with
 * their content URIs. compress taps 开始压缩, polls until the screen finishes or about 5 s pass, then
 * lists the save folder. size reads only the dimensions of a written file, and jpeg10Length
 * re-encodes a source as JPEG at quality 10 so byte totals can be compared exactly. The last test
 * uses the same screen to check PermissionHelper's callback on a denied and then a granted
 * permission.
 */
package pictrue.qokghi.editor.activty;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import pictrue.qokghi.editor.App;
import pictrue.qokghi.editor.R;
import pictrue.qokghi.editor.TestSupport;
import pictrue.qokghi.editor.util.PermissionHelper;

@RunWith(RobolectricTestRunner.class)
public class PicCompressionActivityTest {
    private PicCompressionActivity activity;

    /** opens the screen and picks the pictures through its picker */
    private void open(File... pictures) {
        activity = Robolectric.buildActivity(PicCompressionActivity.class).setup().get();
        // With no files the picker is never opened, which leaves an empty selection for the tip
        // check.
        if (pictures.length > 0) {
            activity.findViewById(R.id.ll_picker).performClick();
            TestSupport.pickResult(activity, Arrays.stream(pictures).map(TestSupport::contentUri).toArray(Uri[]::new));
        }
    }

    private void click(String text) {
        TestSupport.clickText(activity.getWindow().getDecorView(), text);
    }

    /** saves, waits for the worker; the save folder's files */
    private List<File> compress() throws InterruptedException {
        click("开始压缩");
        // Up to 500 rounds of 10 ms, about 5 s, for the background work; each round drains the
        // main looper so the result posted back can finish the screen.
        for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
            Thread.sleep(10);
            TestSupport.idle();
        }
        return Arrays.asList(new File(App.getContext().getSavePath()).listFiles());
    }

    private static int[] size(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile reads only the header, returns no bitmap and
        // fills outWidth and outHeight.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        return new int[]{options.outWidth, options.outHeight};
    }

    private static long jpeg10Length(File picture) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        BitmapFactory.decodeFile(picture.getPath()).compress(Bitmap.CompressFormat.JPEG, 10, out);
        return out.size();
    }

    @Test
    public void qualityModeWritesEachPictureAsNewJpeg() throws Exception {
        File a = TestSupport.writePicture("a.png", 60, 40);
        File b = TestSupport.writePicture("b.png", 60, 40);
        open(a, b);
        assertEquals("已选择2张图片", ((TextView) activity.findViewById(R.id.tv_picker_size)).getText().toString());
        ((SeekBar) activity.findViewById(R.id.sb_quality)).setProgress(0);
        long total = 0;
        for (File file : compress()) {
            assertTrue(file.getName().endsWith(".jpg"));
            // Quality mode keeps each picture at its source size of 60 x 40.
            assertArrayEquals(new int[]{60, 40}, size(file));
            // Every written picture must also have been handed to the media scanner.
            assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(file.getPath()));
            total += file.length();
        }
        // Exact byte equality holds only if the folder contains just these two outputs, each
        // matching a fresh quality-10 encoding of its source.
        assertEquals(jpeg10Length(a) + jpeg10Length(b), total);
    }

    @Test
    public void sizeModeTipsThenWritesTheGivenSize() throws Exception {
        open();
        click("开始压缩");
        // Tapping start with nothing selected shows the tip and writes nothing.
        assertTrue(TestSupport.dialogShows("请选择图片"));
        // open builds a new screen each time, so this starts fresh with one picture selected.
        open(TestSupport.writePicture("a.png", 60, 40));
        click("尺寸压缩");
        click("开始压缩");
        // Width is checked before height: an empty width gives the width tip, and once the width
        // is filled the height tip follows.
        assertTrue(TestSupport.dialogShows("请输入压缩宽"));
        ((TextView) activity.findViewById(R.id.et_width)).setText("25");
        click("开始压缩");
        assertTrue(TestSupport.dialogShows("请输入压缩高"));
        ((TextView) activity.findViewById(R.id.et_height)).setText("35");
        // Size mode writes exactly the width and height typed in, 25 x 35, even though the source
        // is 60 x 40.
        assertArrayEquals(new int[]{25, 35}, size(compress().get(0)));
    }

    @Test
    public void proportionModeWritesWebpAtThatScale() throws Exception {
        open(TestSupport.writePicture("a.png", 80, 40));
        click("比例压缩");
        ((SeekBar) activity.findViewById(R.id.sb_proportion)).setProgress(15);
        activity.findViewById(R.id.ll_format).performClick();
        // The format choice is a popup window, and clickItem taps its webp row.
        TestSupport.clickItem(shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView(), "webp");
        File file = compress().get(0);
        assertTrue(file.getName().endsWith(".webp"));
        assertArrayEquals(new int[]{20, 10}, size(file));
        // Java bytes are signed, so a JPEG's leading 0xFF reads as -1.
        assertNotEquals(-1, Files.readAllBytes(file.toPath())[0]); // not JPEG's FF
    }

    @Test
    public void removeMarkRemovesThePicture() throws Exception {
        open(TestSupport.writePicture("a.png", 60, 40), TestSupport.writePicture("b.png", 60, 40));
        RecyclerView recycler = activity.findViewById(R.id.recycler_picture);
        // Measuring and laying out by hand gives the list a 1000 x 400 area, so a view holder
        // exists for position 0.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1000, 400);
        // iv_item2 in the first row acts as the remove mark, and the count text drops from 2 to 1.
        recycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_item2).performClick();
        assertEquals("已选择1张图片", ((TextView) activity.findViewById(R.id.tv_picker_size)).getText().toString());
    }

    @Test
    public void permissionHelperCallsBackOnlyWhenGranted() {
        open();
        int[] calls = {0};
        // Without the permission the helper has to request it, so the callback cannot run yet.
        PermissionHelper.requestPermission(activity, () -> calls[0]++, Manifest.permission.CAMERA);
        // Answers with the request code the helper actually used, paired with a denial.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        TestSupport.idle();
        assertEquals(0, calls[0]);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // With the permission already held, the callback runs straight away, without waiting for
        // any request result.
        PermissionHelper.requestPermission(activity, () -> calls[0]++, Manifest.permission.CAMERA);
        assertEquals(1, calls[0]);
    }
}

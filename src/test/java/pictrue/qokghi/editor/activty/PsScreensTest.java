/*
 * Robolectric tests drive the crop, mosaic, adjust and save screens through their real views and
 * check the bitmaps those screens produce. Each test does one of two things: it starts a screen
 * the way that screen's starter would, with a picture file path, or it seeds a shared static
 * bitmap (PictureHolder or ThisUtils) and starts the screen with no extras. Editing screens hand
 * the result on by starting the save screen for a result. saveFrom follows that intent to the
 * single file written in the app's save directory. Pixels are compared against TestSupport.picture
 * of the same size, which the tests expect to match what writePicture wrote.
 */
package pictrue.qokghi.editor.activty;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.zero.magicshow.core.widget.MagicImageView;
import com.zero.magicshow.crop.CropImageView;
import com.zero.magicshow.widget.MosaicView;

import com.zero.magicshow.core.filter.MagicFilterType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import pictrue.qokghi.editor.App;
import pictrue.qokghi.editor.R;
import pictrue.qokghi.editor.TestSupport;
import pictrue.qokghi.editor.util.PictureHolder;
import pictrue.qokghi.editor.util.ThisUtils;

@RunWith(RobolectricTestRunner.class)
public class PsScreensTest {

    /**
     * Runs after each test so that a bitmap left in PictureHolder cannot be picked up by the next
     * screen opened without a path.
     */
    @After
    public void clearPictures() {
        PictureHolder.pictureBitmap = null;
        PictureHolder.resultBitmap = null;
    }

    /** the screen as its starter opens it on the picture, or on the shared bitmap */
    private static <T extends Activity> T open(Class<T> type, String picture) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, type);
        // With a path, the intent comes from the real starter, so the extras match what the app
        // sends; crop uses its own starter and every other type goes through the mosaic starter.
        if (picture != null) {
            if (type == PsCropActivity.class) {
                PsCropActivity.starter.start(app, picture);
            } else {
                PsMosaicActivity.starter.start(app, picture);
            }
            // Pops the intent the starter recorded on the application shadow, so the built
            // activity receives exactly those extras.
            intent = shadowOf(app).getNextStartedActivity();
        }
        // setup drives the activity through create, start and resume and makes it visible, so
        // views are laid out before the test touches them.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** the save screen as the editing screen starts it, then its save button; returns the file */
    private static Bitmap saveFrom(Activity editor) throws Exception {
        // The editor must already have started the save screen for a result; its intent is reused
        // so the save screen is built with the same extras.
        Intent next = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(PsSaveActivity.class.getName(), next.getComponent().getClassName());
        PsSaveActivity save = Robolectric.buildActivity(PsSaveActivity.class, next).setup().get();
        TestSupport.clickText(save.getWindow().getDecorView(), "保存到相册");
        // Saving completes later, so this polls until the save screen finishes before reading its
        // result code.
        TestSupport.waitFor(save::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(save).getResultCode());
        File[] saved = new File(App.getContext().getSavePath()).listFiles();
        // Only one file may be in the save directory, so any earlier file left there would fail
        // this check.
        assertEquals(1, saved.length);
        return BitmapFactory.decodeFile(saved[0].getPath());
    }

    /**
     * Counts distinct colours on row y from x 100 to 299, which is 200 pixels; a mosaic fills the
     * row with flat blocks, so a small count shows it was applied.
     */
    private static int colours(Bitmap bitmap, int y) {
        Set<Integer> seen = new HashSet<>();
        for (int x = 100; x < 300; x++) {
            seen.add(bitmap.getPixel(x, y));
        }
        return seen.size();
    }

    @Test
    public void mosaicThenSaveWritesMosaickedPicture() throws Exception {
        PsMosaicActivity mosaic = open(PsMosaicActivity.class, TestSupport.writePicture("p.png", 400, 200).getPath());
        MosaicView view = mosaic.findViewById(R.id.mosaic);
        TestSupport.waitFor(() -> view.getDrawable() != null);
        // A drag across the full width at mid-height paints one horizontal band of mosaic.
        TestSupport.drag(view, 0, view.getHeight() / 2f, view.getWidth(), view.getHeight() / 2f);
        // The top-bar right button confirms the edit; idling lets the queued work start the save
        // screen.
        mosaic.findViewById(R.id.top_bar_right_image).performClick();
        TestSupport.idle();

        Bitmap saved = saveFrom(mosaic);
        Bitmap original = TestSupport.picture(400, 200);
        // Row 100 is mid-height of the 200-pixel-high picture, inside the painted band, so it must
        // hold fewer than 40 colours.
        assertTrue(colours(saved, 100) < 40);
        // Row 5 lies far from the stroke, so its pixel must be unchanged.
        assertEquals(original.getPixel(150, 5), saved.getPixel(150, 5));
    }

    @Test
    public void cropOneToOneSavesSquareFromPicture() throws Exception {
        PsCropActivity crop = open(PsCropActivity.class, TestSupport.writePicture("p.png", 400, 200).getPath());
        CropImageView view = crop.findViewById(R.id.crop_image);
        TestSupport.waitFor(() -> view.getDrawable() != null);
        // On a 400x200 picture this button's ratio gives the largest square, 200x200, as the size
        // table in the ratio test also shows.
        crop.findViewById(R.id.rb_crop2).performClick();
        crop.findViewById(R.id.top_bar_right_image).performClick();
        TestSupport.idle();

        Bitmap saved = saveFrom(crop);
        assertEquals(200, saved.getWidth());
        assertEquals(200, saved.getHeight());
        // The square is centred, so its left edge is at (400 - 200) / 2 = 100; picture x 137
        // therefore lands at saved x 37 on the same row 61.
        assertEquals(TestSupport.picture(400, 200).getPixel(137, 61), saved.getPixel(37, 61));
    }

    @Test
    public void saveScreenSharesTheSavedFileAndGoesHome() throws Exception {
        TestSupport.shareableStorage();
        // Opened with no extras, the save screen takes its picture from
        // PictureHolder.resultBitmap.
        PictureHolder.resultBitmap = TestSupport.picture(40, 30);
        PsSaveActivity save = Robolectric.buildActivity(PsSaveActivity.class).setup().get();
        TestSupport.clickText(save.getWindow().getDecorView(), "分享");
        // The share intent is started only after the file is written, so the test polls for it.
        TestSupport.waitFor(() -> shadowOf(save).peekNextStartedActivity() != null);
        // The recorded intent wraps the send intent under EXTRA_INTENT, as a chooser intent does.
        Intent send = shadowOf(save).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        String name = new File(App.getContext().getSavePath()).listFiles()[0].getName();
        // The stream URI must use the app's file provider authority and end with the saved file's
        // name.
        assertTrue(uri.toString(), uri.toString().startsWith("content://pictrue.qokghi.editor.fileprovider/"));
        assertTrue(uri.toString(), uri.toString().endsWith("/" + name));

        // On this screen the right top-bar button finishes with RESULT_OK instead of opening
        // another screen.
        save.findViewById(R.id.top_bar_right_image).performClick();
        assertTrue(save.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(save).getResultCode());
    }

    /**
     * Seeds ThisUtils.pictureBitmap, which the adjust screen shows when opened without a path. The
     * wait ends once the image view has a positive width, meaning the screen has sized its
     * display.
     */
    private static PsAdjustActivity adjust(Bitmap picture) throws Exception {
        ThisUtils.pictureBitmap = picture;
        PsAdjustActivity adjust = open(PsAdjustActivity.class, null);
        TestSupport.waitFor(() -> adjust.findViewById(R.id.magicImage).getLayoutParams().width > 0);
        return adjust;
    }

    @Test
    public void adjustReturnsTheShownPictureOnlyWhenMoved() throws Exception {
        Bitmap picture = TestSupport.picture(60, 30);
        // Confirming without touching the slider must cancel and leave the very same bitmap object
        // in ThisUtils.
        PsAdjustActivity unmoved = adjust(picture);
        unmoved.findViewById(R.id.top_bar_right_image).performClick();
        assertTrue(unmoved.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(unmoved).getResultCode());
        assertSame(picture, ThisUtils.pictureBitmap);

        PsAdjustActivity moved = adjust(picture);
        View bar = moved.findViewById(R.id.twoLineSeekBar);
        // Drags the slider from the middle of the bar to its right end.
        TestSupport.drag(bar, bar.getWidth() / 2f, 5, bar.getWidth(), 5);
        moved.findViewById(R.id.top_bar_right_image).performClick();
        TestSupport.waitFor(moved::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(moved).getResultCode());
        // A moved slider must finish with RESULT_OK and put a new bitmap object into
        // ThisUtils.pictureBitmap.
        assertNotSame(picture, ThisUtils.pictureBitmap);
        assertEquals(picture.getPixel(7, 9), ThisUtils.pictureBitmap.getPixel(7, 9));
    }

    /**
     * Copies every pixel row by row with a stride equal to the width, so whole bitmaps can be
     * compared as arrays.
     */
    private static int[] pixels(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    @Test
    public void mosaicUndoRedoInPlace() throws Exception {
        Bitmap picture = TestSupport.picture(100, 50);
        // Opened with no path, the mosaic screen edits PictureHolder.pictureBitmap.
        PictureHolder.pictureBitmap = picture;
        PsMosaicActivity mosaic = open(PsMosaicActivity.class, null);
        MosaicView view = mosaic.findViewById(R.id.mosaic);
        TestSupport.waitFor(() -> view.getDrawable() != null);
        TestSupport.drag(view, 0, view.getHeight() / 2f, view.getWidth(), view.getHeight() / 2f);
        // Snapshot taken after painting, so the test can later check that redo restores exactly
        // this state.
        int[] painted = pixels(view.getImageBitmap());
        assertFalse(Arrays.equals(pixels(picture), painted));

        // Undo must clear the painted flag and restore the original pixels; redo must bring back
        // the snapshot.
        mosaic.findViewById(R.id.btn_undo).performClick();
        assertFalse(view.isPainted());
        assertArrayEquals(pixels(picture), pixels(view.getImageBitmap()));
        mosaic.findViewById(R.id.btn_redo).performClick();
        assertArrayEquals(painted, pixels(view.getImageBitmap()));

        mosaic.findViewById(R.id.top_bar_right_image).performClick();
        TestSupport.idle();
        assertEquals(Activity.RESULT_OK, shadowOf(mosaic).getResultCode());
        // Confirming without a path finishes with RESULT_OK and leaves the painted pixels in
        // PictureHolder.pictureBitmap.
        assertArrayEquals(painted, pixels(PictureHolder.pictureBitmap));
    }

    @Test
    public void cropButtonsSetRatiosAndConfirmCropsInPlace() throws Exception {
        ThisUtils.pictureBitmap = TestSupport.picture(400, 200);
        PsCropActivity crop = open(PsCropActivity.class, null);
        CropImageView view = crop.findViewById(R.id.crop_image);
        TestSupport.waitFor(() -> view.getDrawable() != null);
        // Each row is {button, expected width, expected height} for a 400x200 picture. A 1-pixel
        // tolerance is used because ratios need not divide evenly; for example 200 * 4 / 3 =
        // 266.67 is expected as 267.
        int[][] sizes = {{R.id.rb_crop2, 200, 200}, {R.id.rb_crop3, 267, 200}, {R.id.rb_crop1, 400, 200},
                {R.id.rb_crop5, 300, 200}, {R.id.rb_crop6, 400, 200}, {R.id.rb_crop4, 160, 200}};
        for (int[] size : sizes) {
            crop.findViewById(size[0]).performClick();
            // The cropped size must follow the ratio as soon as the button is clicked.
            Bitmap cropped = view.getCroppedImage();
            assertEquals(size[1], cropped.getWidth(), 1);
            assertEquals(size[2], cropped.getHeight(), 1);
        }
        crop.findViewById(R.id.top_bar_right_image).performClick();
        TestSupport.idle();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // The last button pressed leaves a crop 160 wide, so confirming must replace
        // ThisUtils.pictureBitmap with a bitmap of that width.
        assertEquals(160, ThisUtils.pictureBitmap.getWidth(), 1);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void adjustSlidersMapToFilterValues() throws Exception {
        PsAdjustActivity adjust = adjust(TestSupport.picture(60, 30));
        View bar = adjust.findViewById(R.id.twoLineSeekBar);
        // Reads MagicImageView's private adjustValues map once by reflection; because it is
        // queried after every drag, the view must store its values in this same map.
        Field field = MagicImageView.class.getDeclaredField("adjustValues");
        field.setAccessible(true);
        Map<MagicFilterType, Float> values = (Map<MagicFilterType, Float>) field.get(adjust.findViewById(R.id.magicImage));
        // Each row is {type button, slider position as a fraction of bar width, filter, label
        // value, stored filter value}. For example, brightness at the right end shows 100 and
        // stores 0.5, and at the left end it shows -100 and stores -0.5.
        Object[][] rows = {
                {R.id.rb_adjust_brightness, 1f, MagicFilterType.BRIGHTNESS, 100f, 0.5f},
                {R.id.rb_adjust_brightness, 0f, MagicFilterType.BRIGHTNESS, -100f, -0.5f},
                {R.id.rb_adjust_contrast, 0.5f, MagicFilterType.CONTRAST, 0f, 2f},
                {R.id.rb_adjust_exposure, 1f, MagicFilterType.EXPOSURE, 100f, 2f},
                {R.id.rb_adjust_hue, 0.5f, MagicFilterType.HUE, 180f, 180f},
                {R.id.rb_adjust_saturation, 0f, MagicFilterType.SATURATION, -100f, 0f},
                {R.id.rb_adjust_sharpening, 1f, MagicFilterType.SHARPEN, 100f, 4f}};
        for (Object[] row : rows) {
            adjust.findViewById((Integer) row[0]).performClick();
            float x = bar.getWidth() * (Float) row[1];
            // A drag that starts and ends at the same x acts as a tap at that point on the bar.
            TestSupport.drag(bar, x, 5, x, 5);
            // String.valueOf of a Float gives text such as 100.0 or -100.0, so the label must show
            // the value with one decimal.
            assertEquals(String.valueOf(row[3]), ((TextView) adjust.findViewById(R.id.tvAdjust)).getText().toString());
            assertEquals((Float) row[4], values.get(row[2]), 1e-4);
        }
    }

    @Test
    public void brokenPicturePathShowsErrorTip() throws Exception {
        for (Class<? extends Activity> type : Arrays.asList(PsCropActivity.class, PsMosaicActivity.class)) {
            // A path to a file that does not exist must make each screen show a dialog containing
            // the error-tip text; the test polls because the dialog can appear after loading is
            // attempted.
            open(type, "/no/such/picture.png");
            TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && TestSupport.findText(
                    ShadowDialog.getLatestDialog().getWindow().getDecorView(), "图片错误") != null);
            // Reset so that the second screen's dialog is not mistaken for the first one's.
            ShadowDialog.reset();
        }
    }
}

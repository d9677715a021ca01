/*
 * Drives the camera screen under Robolectric and checks what it leaves behind: files in the app's
 * save folder, values in the "sp_camear" preferences, and the intent it starts for the picture
 * editor. Each test builds a screen through open, which can grant the camera permission first and
 * then drains pending work. click and editorPicture then act on whichever screen open stored last
 * in the activity field. Opening a second screen shows which choices survived the first, and this
 * is how the countdown, filter and camera settings are checked as kept between starts.
 */
package pictrue.qokghi.editor.activty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

import pictrue.qokghi.editor.App;
import pictrue.qokghi.editor.R;
import pictrue.qokghi.editor.TestSupport;
import pictrue.qokghi.editor.adapter.CameraFilterAdapter;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {
    /**
     * Set to the screen that open built last; click, editorPicture and the shadow lookups all read
     * it, and newScreenOnFront puts the earlier screen back after building a throwaway one.
     */
    private CameraActivity activity;

    /** the camera screen, with the camera permission granted or not, once its preview is up */
    private CameraActivity open(boolean camera) {
        if (camera) {
            // The grant has to come before setup, because the screen decides during start-up
            // whether to add a preview; noPreviewWithoutCameraPermission skips it on purpose.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        }
        activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        // Runs work posted during setup, so the preview child is attached before callers look
        // inside fl_camera.
        TestSupport.idle();
        return activity;
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Drains queued main-thread work so the click's effects, such as a saved file or a started
        // activity, are there for the next assertion.
        TestSupport.idle();
    }

    private static SharedPreferences prefs() {
        // The file name must match, spelling included, the one the screen writes its settings to,
        // or every read here would see only defaults.
        return RuntimeEnvironment.getApplication().getSharedPreferences("sp_camear", Context.MODE_PRIVATE);
    }

    private static File[] saved() {
        File[] files = new File(App.getContext().getSavePath()).listFiles();
        // listFiles returns null when the folder does not exist yet, so an absent folder counts as
        // zero saved pictures instead of throwing.
        return files == null ? new File[0] : files;
    }

    /** the editor the camera screen opened, on the filter panel, and its picture */
    private String editorPicture() {
        // getNextStartedActivity takes the intent off the shadow's queue, so each call looks at
        // the next started activity.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PictureEditActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(0, started.getIntExtra("TYPE", -1));
        assertTrue(activity.isFinishing());
        return started.getStringExtra("PICTURE");
    }

    @Test
    public void shutterSavesPictureAndOpensEditorAfterCountdown() {
        open(true);
        click(R.id.qib_take_photo);
        // Without a countdown the shutter saves at once, so exactly one file exists as soon as the
        // click's work has drained.
        assertEquals(1, saved().length);
        // a frame of the preview's size
        View preview = ((ViewGroup) activity.findViewById(R.id.fl_camera)).getChildAt(0);
        // The saved frame must be as wide as the preview view that fl_camera holds.
        assertEquals(preview.getWidth(), BitmapFactory.decodeFile(saved()[0].getPath()).getWidth());
        assertEquals(saved()[0].getPath(), editorPicture());

        open(true);
        // One tap on the countdown button is expected to store 3 seconds under camera_count_down.
        click(R.id.qib_count_down);
        assertEquals(3, prefs().getInt("camera_count_down", 0));
        click(R.id.qib_take_photo);
        // 2900 ms is just short of the 3 s countdown, so the second shot must not exist yet and
        // the screen must still be open; 200 ms more (3100 in total) passes the mark, and the
        // second file then appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(1, saved().length);
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(2, saved().length);
        // With two files in the folder, this only checks that the editor was handed a file that
        // exists.
        assertTrue(new File(editorPicture()).isFile());

        // the countdown choice is kept for the next start
        open(true);
        // A fresh screen reads camera_count_down back and shows 3 in its countdown view.
        assertEquals("3", ((TextView) activity.findViewById(R.id.countdown_view)).getText().toString());
    }

    @Test
    public void filterIsKeptAndBackClosesItsPanelFirst() {
        open(true);
        click(R.id.qib_filter);
        View panel = activity.findViewById(R.id.cl_filter);
        assertEquals(View.VISIBLE, panel.getVisibility());
        RecyclerView list = activity.findViewById(R.id.recycler_camera_filter);
        // Position 1 is the first entry after position 0, and tapping it should store 1 as
        // camera_filter.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        TestSupport.idle();
        assertEquals(1, prefs().getInt("camera_filter", -1));

        // The first back only hides the open filter panel; only the second one finishes the
        // screen.
        activity.onBackPressed();
        assertEquals(View.GONE, panel.getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        open(true);
        list = activity.findViewById(R.id.recycler_camera_filter);
        assertEquals(1, ((CameraFilterAdapter) list.getAdapter()).getSelectedPosition());
        // With a stored filter other than 0, the check mark on the original entry stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.qiv2_filter_original_check).getVisibility());

        // type 1 opens the screen on its filter panel
        Intent onFilters = new Intent(RuntimeEnvironment.getApplication(), CameraActivity.class).putExtra("type", 1);
        // The screen reads the "type" extra at start-up, so it shows the filter panel without any
        // click.
        activity = Robolectric.buildActivity(CameraActivity.class, onFilters).setup().get();
        TestSupport.idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cl_filter).getVisibility());
    }

    /** whether the preview of a new camera screen shows the front camera (its frame is red at the top left) */
    private boolean newScreenOnFront() {
        // Kept because open overwrites the field, and later clicks must keep acting on the screen
        // the test is driving, not on the throwaway one.
        CameraActivity first = activity;
        View preview = ((ViewGroup) open(true).findViewById(R.id.fl_camera)).getChildAt(0);
        Bitmap drawn = Bitmap.createBitmap(preview.getWidth(), preview.getHeight(), Bitmap.Config.ARGB_8888);
        // Real pixels come only from the native graphics mode that switchCameraAndFlash turns on.
        preview.draw(new Canvas(drawn));
        activity = first;
        int pixel = drawn.getPixel(0, 0);
        // For a back-camera preview the top-left pixel is not redder than it is blue, so this
        // returns false.
        return Color.red(pixel) > Color.blue(pixel);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void switchCameraAndFlash() {
        open(true);
        assertFalse(newScreenOnFront());
        View flash = activity.findViewById(R.id.qib_flash);
        click(R.id.qib_flash);
        // With the back camera, tapping flash toggles it to selected.
        assertTrue(flash.isSelected());
        // switching turns the flash off, and the next start opens the camera switched to (front)
        click(R.id.qib_switch_camera);
        assertFalse(flash.isSelected());
        // The read defaults to true, so false can only come from the screen having written the
        // switch.
        assertFalse(prefs().getBoolean("camera_is_back", true));
        assertTrue(newScreenOnFront());
        // the front camera has no flash
        click(R.id.qib_flash);
        // On the front camera a tap leaves the flash unselected.
        assertFalse(flash.isSelected());
        click(R.id.qib_switch_camera);
        assertFalse(newScreenOnFront());
    }

    @Test
    public void albumPickOpensEditor() throws Exception {
        open(true);
        click(R.id.qib_album);
        File picture = TestSupport.writePicture("album.png", 40, 30);
        // Answers the album picker with a content URI for a 40 x 30 picture; the screen then hands
        // a file path on to the editor.
        TestSupport.pickResult(activity, TestSupport.contentUri(picture));
        assertTrue(new File(editorPicture()).isFile());
    }

    @Test
    public void noPreviewWithoutCameraPermission() {
        open(false);
        ViewGroup camera = activity.findViewById(R.id.fl_camera);
        assertEquals(0, camera.getChildCount());
        // back from the settings page with the permission given
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Result code 0 and null data carry no answer, so a preview appearing shows that the
        // screen checks the permission again on return.
        activity.onActivityResult(1025, 0, null);
        TestSupport.idle();
        assertEquals(1, camera.getChildCount());
    }
}

package pictrue.qokghi.editor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.qmuiteam.qmui.qqface.QMUIQQFaceView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.function.BooleanSupplier;

/** Small helpers shared by the tests. */
public final class TestSupport {
    private TestSupport() {
    }

    /** runs what is queued on the main thread */
    public static void idle() {
        // Only tasks due at the current looper time run; the clock is not moved forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** the first view under root showing exactly this text, or null */
    public static View findText(View root, String text) {
        // A view is checked before its children: depth-first order, first match wins.
        CharSequence shown = root instanceof TextView ? ((TextView) root).getText()
                : root instanceof QMUIQQFaceView ? ((QMUIQQFaceView) root).getText() : null;
        // QMUI adds a zero-width space after dialog titles
        if (shown != null && text.equals(shown.toString().replace("\u200B", ""))) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** the first view of this type under root, or null */
    public static <T extends View> T find(View root, Class<T> type) {
        // Root itself counts when it is of this type.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** clicks the list row showing this text */
    public static void clickItem(View root, String text) {
        idle();
        View row = findText(root, text);
        // Precondition: the text is shown, under an AdapterView. Otherwise this fails with a
        // NullPointerException or a ClassCastException.
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        // The position comes from the row view itself, so it is right even when the list has
        // scrolled.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        idle();
    }

    /** whether the last dialog (a tip) shows this text */
    public static boolean dialogShows(String text) {
        // Only the most recent dialog is checked; earlier dialogs that are still open are ignored.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && findText(dialog.getWindow().getDecorView(), text) != null;
    }

    /** clicks the view showing this text, then lets the main thread run */
    public static void clickText(View root, String text) {
        View view = findText(root, text);
        if (view == null) {
            throw new AssertionError("no view shows " + text);
        }
        view.performClick();
        idle();
    }

    /** a w x h picture whose neighbouring pixels all differ */
    public static Bitmap picture(int w, int h) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                // Red is x*7, green y*5, blue (x+y)*3, each kept to 8 bits. For example, (1, 2)
                // gives 0xFF070A09. A step in x always changes red, and a step in y always changes
                // green.
                bitmap.setPixel(x, y, 0xFF000000 | (x * 7 & 255) << 16 | (y * 5 & 255) << 8 | ((x + y) * 3 & 255));
            }
        }
        return bitmap;
    }

    /** external storage holding the save folder, so saved pictures can be shared */
    public static void shareableStorage() {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The external storage root becomes the Pictures folder's parent, so the Pictures folder
        // lies inside it.
        ShadowEnvironment.setExternalStorageDirectory(pictures.getParentFile().toPath());
    }

    /** lets the main thread run until the condition holds, 10 s at most */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds of 20 ms of real sleep make the 10 s. Idling before each sleep lets posted
        // work run while background threads finish.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(20);
        }
        // A last idle and check, so a condition met in the final sleep still passes.
        idle();
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** a finger drag on a laid-out view from (x0, y0) to (x1, y1), in ten moves */
    public static void drag(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        // All events share down time t, and each move is 1 ms later. For example, (0, 0) to (100,
        // 50) puts move 3 at (30, 15).
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 11, MotionEvent.ACTION_UP, x1, y1, 0));
        idle();
    }

    /** writes picture(w, h) as a PNG file with this name into the app's cache */
    public static File writePicture(String name, int w, int h) throws IOException {
        return writePicture(name, picture(w, h));
    }

    /** writes a w x h picture of one colour as a PNG file with this name into the app's cache */
    public static File writePicture(String name, int w, int h, int color) throws IOException {
        Bitmap picture = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        return writePicture(name, picture);
    }

    private static File writePicture(String name, Bitmap picture) throws IOException {
        // A file of the same name in the cache is overwritten.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (OutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** the file as a gallery content item */
    public static Uri contentUri(File file) {
        // The URI is built from the file name only, so two files with one name get the same URI.
        Uri uri = Uri.parse("content://media/" + file.getName());
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(uri, () -> {
            try {
                return new FileInputStream(file);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        return uri;
    }

    /** answers the activity's last started picker with these items (none: cancel); its intent */
    public static Intent pickResult(Activity activity, Uri... items) {
        // A picker must have been started for result; otherwise this is null and the call throws.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent data = new Intent();
        // One item goes in as data, several as ClipData, the way multi-select pickers answer. No
        // items gives RESULT_CANCELED with empty data.
        if (items.length == 1) {
            data.setData(items[0]);
        } else if (items.length > 1) {
            // ClipData needs its first item in the constructor; the rest are added after it.
            ClipData clip = new ClipData("", new String[]{"*/*"}, new ClipData.Item(items[0]));
            for (int i = 1; i < items.length; i++) {
                clip.addItem(new ClipData.Item(items[i]));
            }
            data.setClipData(clip);
        }
        shadowOf(activity).receiveResult(started,
                items.length > 0 ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
        idle();
        return started;
    }
}

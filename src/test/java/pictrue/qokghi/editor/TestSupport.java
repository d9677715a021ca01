package pictrue.qokghi.editor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.qmuiteam.qmui.qqface.QMUIQQFaceView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.Random;

/** Small helpers shared by the tests. */
public final class TestSupport {
    private TestSupport() {
    }

    /** runs what is queued on the main thread */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** the first view under root showing exactly this text, or null */
    public static View findText(View root, String text) {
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

    /** clicks the list row showing this text */
    public static void clickItem(View root, String text) {
        idle();
        View row = findText(root, text);
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        idle();
    }

    /** whether the last dialog (a tip) shows this text */
    public static boolean dialogShows(String text) {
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

    /** writes a w x h PNG of noise into the app's cache */
    public static File writePicture(String name, int w, int h) throws IOException {
        int[] pixels = new int[w * h];
        Random random = new Random(name.hashCode());
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = 0xFF000000 | random.nextInt(0x1000000);
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** the file as a gallery content item */
    public static Uri contentUri(File file) {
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
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent data = new Intent();
        if (items.length == 1) {
            data.setData(items[0]);
        } else if (items.length > 1) {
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

package pictrue.qokghi.editor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qmuiteam.qmui.qqface.QMUIQQFaceView;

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

    /** clicks the view showing this text, then lets the main thread run */
    public static void clickText(View root, String text) {
        View view = findText(root, text);
        if (view == null) {
            throw new AssertionError("no view shows " + text);
        }
        view.performClick();
        idle();
    }
}

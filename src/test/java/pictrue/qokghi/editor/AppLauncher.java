/*
 * Drives the app's real start-up under Robolectric. Starting from the launcher intent, each
 * activity is built and set up. The main looper then advances in 50 ms steps until the activity
 * starts another one or about 15 s pass, and that next intent is followed. The last activity
 * reached is where the run stops. Its decor view is drawn into a bitmap and written as a PNG.
 * NATIVE graphics mode makes the drawing produce real pixels, and the qualifiers fix a 360 x 640
 * dp xhdpi screen.
 */
package pictrue.qokghi.editor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qmuiteam.qmui.qqface.QMUIQQFaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app under Robolectric from its LAUNCHER activity and follows each screen it opens
 * until the main screen, printing what each shows; writes a PNG of the main screen. Not a test:
 * RunApp runs it (README, "Start the app").
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = null;
        while (intent != null) {
            // Each followed intent must name an explicit component, because its class name is
            // loaded by reflection.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, intent).setup().get();
            // the start-up waits on the config server and posted steps: give it 15 s at most
            intent = null;
            // At most 300 rounds of 50 ms looper time give 15 s for delayed posts. The 20 ms real
            // sleep after a quiet round lets work on other threads post its results back.
            for (int i = 0; i < 300 && intent == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                // getNextStartedActivity removes the intent it returns, so only the first activity
                // started in a round is followed.
                intent = shadowOf(activity).getNextStartedActivity();
                if (intent == null) {
                    Thread.sleep(20);
                }
            }
            List<String> texts = new ArrayList<>();
            collectTexts(activity.getWindow().getDecorView(), texts);
            System.out.println("reached " + type.getSimpleName() + " title=" + activity.getTitle() + " texts=" + texts);
        }
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path comes from the app.screenshot system property, with target/screenshots/app.png
        // relative to the working directory as the default; mkdirs creates any missing folders.
        File png = new File(System.getProperty("app.screenshot", "target/screenshots/app.png"));
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot of " + activity.getClass().getSimpleName() + ": " + png.getAbsolutePath());
    }

    private static void collectTexts(View view, List<String> texts) {
        // Both INVISIBLE and GONE subtrees are skipped, so only text that is showing is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // QMUIQQFaceView is not a TextView, so its text needs a branch of its own.
        CharSequence text = view instanceof TextView ? ((TextView) view).getText()
                : view instanceof QMUIQQFaceView ? ((QMUIQQFaceView) view).getText() : null;
        if (text != null && text.length() > 0) {
            texts.add(text.toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}

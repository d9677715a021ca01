/*
 * Opens the about, privacy and feedback screens under Robolectric and checks what each one shows
 * or does. The privacy test loops over three values of the "type" extra, each paired with the
 * title and local asset page it should load. It completes each page load by hand through the
 * shadow WebView client and reads the JavaScript the screen runs afterwards. The feedback test
 * draws the top bar's back button over white to prove it is visible, then submits and checks the
 * toast and that the screen closes.
 */
package pictrue.qokghi.editor.activty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.webkit.WebView;
import android.widget.TextView;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import pictrue.qokghi.editor.R;
import pictrue.qokghi.editor.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

    @Test
    public void aboutShowsVersion() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The version text is expected to be exactly V1.1.
        assertEquals("V1.1", ((TextView) activity.findViewById(R.id.version)).getText().toString());
        // findText searches the top bar's view tree for a view showing the title and returns null
        // when none does.
        assertTrue(TestSupport.findText(activity.findViewById(R.id.topbar), "关于我们") != null);
    }

    @Test
    public void privacyTypesLoadTheirPagesAndFillInNames() {
        // Each row holds the type extra as text, the expected title and the expected URL; the type
        // is parsed back to an int below.
        String[][] pages = {
                {"0", "隐私政策", "file:///android_asset/privacy_policy.html"},
                {"1", "用户协议", "file:///android_asset/user_agreement.html"},
                {"2", "购买须知", "file:///android_asset/vip.html"}};
        for (String[] page : pages) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrivacyActivity.class)
                    .putExtra("type", Integer.parseInt(page[0]));
            PrivacyActivity activity = Robolectric.buildActivity(PrivacyActivity.class, intent).setup().get();
            QMUITopBarLayout topBar = activity.findViewById(R.id.topbar);
            // The title doubles as the assertion message, so a failure names the row it came from.
            assertTrue(page[1], TestSupport.findText(topBar, page[1]) != null);
            WebView webView = activity.findViewById(R.id.webView);
            ShadowWebView shadow = shadowOf(webView);
            assertEquals(page[2], shadow.getLastLoadedUrl());
            // Robolectric does not actually load pages, so the finish callback is called by hand
            // to trigger what the screen does after a load.
            shadow.getWebViewClient().onPageFinished(webView, page[2]);
            // After each load the screen must pass the app name into the page's textModify, quoted
            // in single quotes.
            assertEquals("textModify('" + activity.getString(R.string.app_name) + "')",
                    shadow.getLastEvaluatedJavascript());
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void feedbackSubmitThanksAndCloses() {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // the top bar's back arrow is tinted by the skin, so it shows on the white bar
        QMUIAlphaImageButton back = TestSupport.find(activity.findViewById(R.id.topBar), QMUIAlphaImageButton.class);
        Bitmap drawn = Bitmap.createBitmap(back.getWidth(), back.getHeight(), Bitmap.Config.ARGB_8888);
        // Starting from all white means any pixel that is not white after drawing came from the
        // button, so an icon drawn white on the white bar would fail.
        drawn.eraseColor(Color.WHITE);
        back.draw(new Canvas(drawn));
        int[] pixels = new int[drawn.getWidth() * drawn.getHeight()];
        drawn.getPixels(pixels, 0, drawn.getWidth(), 0, 0, drawn.getWidth(), drawn.getHeight());
        assertTrue(java.util.Arrays.stream(pixels).anyMatch(pixel -> pixel != Color.WHITE));

        // Submits without typing anything and still expects the thank-you toast and the screen to
        // close.
        TestSupport.clickText(activity.getWindow().getDecorView(), "提交");
        assertEquals("谢谢您的宝贵意见~", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}

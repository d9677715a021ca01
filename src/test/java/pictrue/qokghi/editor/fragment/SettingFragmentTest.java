/*
 * Checks that each SettingFragment row, found by its label text, starts its screen. The feedback
 * row opens FeedbackActivity, and the two policy rows both open PrivacyActivity, told apart by the
 * int extra type: 1 for one row and 0 for the other. Each click's intent is popped before the next
 * click, so every assertion sees only that row's screen.
 */
package pictrue.qokghi.editor.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pictrue.qokghi.editor.TestSupport;
import pictrue.qokghi.editor.activty.FeedbackActivity;
import pictrue.qokghi.editor.activty.PrivacyActivity;

@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {

    @Test
    public void rowsStartTheirScreens() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new SettingFragment()).commitNow();

        TestSupport.clickText(host.getWindow().getDecorView(), "意见反馈");
        assertEquals(FeedbackActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        TestSupport.clickText(host.getWindow().getDecorView(), "用户协议");
        Intent policy = shadowOf(host).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), policy.getComponent().getClassName());
        // A default of -1 makes a missing extra fail the check instead of passing for a row that
        // expects 0.
        assertEquals(1, policy.getIntExtra("type", -1));

        TestSupport.clickText(host.getWindow().getDecorView(), "隐私政策");
        Intent privacy = shadowOf(host).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals(0, privacy.getIntExtra("type", -1));
    }
}

/*
 * Tests BaseActivity's runtime-permission flow with a Probe that counts onPermissionGranted calls
 * and records turnSystemPermissionBack. ask sets whether the system would show a rationale,
 * requests CAMERA, then feeds a denial back through onRequestPermissionsResult. dialogTitle
 * classifies the latest dialog by which of two message texts it contains. A denial with rationale
 * must show one retry prompt; a denial without it must offer settings, started for a result with
 * request code 1025, whose return calls turnSystemPermissionBack.
 */
package pictrue.qokghi.editor.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import pictrue.qokghi.editor.R;
import pictrue.qokghi.editor.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityPermissionTest {

    public static class Probe extends BaseActivity {
        int granted;
        boolean cameBack;

        @Override
        protected int getLayoutId() {
            return R.layout.activity_feedback;
        }

        @Override
        protected void initView() {
        }

        @Override
        protected void onPermissionGranted() {
            granted++;
        }

        @Override
        protected void turnSystemPermissionBack() {
            cameBack = true;
        }
    }

    private Probe ask(boolean rationale) {
        // The rationale flag is how Android tells a plain denial (true) apart from one where the
        // user chose not to be asked again (false).
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, rationale);
        Probe probe = Robolectric.buildActivity(Probe.class).setup().get();
        probe.requestPermissions(Manifest.permission.CAMERA);
        ShadowActivity.PermissionsRequest request = shadowOf(probe).getLastRequestedPermission();
        // Robolectric does not answer the request itself, so the recorded request code and
        // permissions are replayed here with a denial.
        probe.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        TestSupport.idle();
        return probe;
    }

    private static String dialogTitle() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // Gives retry or settings depending on which message text is found, and other if neither
        // is.
        return TestSupport.findText(dialog.getWindow().getDecorView(), "相关权限获取失败，是否重新获取权限?") != null
                ? "retry" : TestSupport.findText(dialog.getWindow().getDecorView(), "相关权限被禁止，是否跳转设置界面开启权限?") != null
                ? "settings" : "other";
    }

    @Test
    public void grantedCallsOnPermissionGranted() {
        // Granting before the request means requestPermissions must call onPermissionGranted
        // directly, with no dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Probe probe = Robolectric.buildActivity(Probe.class).setup().get();
        probe.requestPermissions(Manifest.permission.CAMERA);
        assertEquals(1, probe.granted);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void denialShowsOneRetryPrompt() {
        Probe probe = ask(true);
        assertEquals(0, probe.granted);
        assertEquals("retry", dialogTitle());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void neverAskAgainOffersSettingsWith1025() {
        Probe probe = ask(false);
        assertEquals("settings", dialogTitle());
        TestSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认");
        ShadowActivity.IntentForResult settings = shadowOf(probe).getNextStartedActivityForResult();
        assertEquals(1025, settings.requestCode);
        // Returning from settings, even cancelled, must call turnSystemPermissionBack without
        // counting a grant.
        shadowOf(probe).receiveResult(settings.intent, android.app.Activity.RESULT_CANCELED, null);
        assertEquals(true, probe.cameBack);
        assertEquals(0, probe.granted);
    }
}

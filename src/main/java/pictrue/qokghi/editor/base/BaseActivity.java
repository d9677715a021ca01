/*
 * Base for the app's QMUI activities. onCreate sets the status bar mode and the open transition,
 * sets the layout, binds views with ButterKnife and then calls initView; finish plays the closing
 * transition. It also runs permission requests through XXPermissions with retry and settings
 * prompts, shows short-lived tips and a loading dialog, and on destroy unregisters from EventBus
 * and cancels leftover dialogs. Subclasses supply getLayoutId and initView and may override the
 * empty hooks.
 */
package pictrue.qokghi.editor.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.qmuiteam.qmui.arch.QMUIActivity;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pictrue.qokghi.editor.R;

public abstract class BaseActivity extends QMUIActivity {
    /**
     * activity and context both point at this instance once onCreate runs; before that they are
     * null, so helpers that use them must not be called earlier.
     */
    protected BaseActivity activity;

    protected Context context;

    /**
     * The latest tip and loading dialogs are kept only so that onDestroy can cancel them.
     */
    private QMUITipDialog tipDialog;
    private QMUITipDialog loadingDialog;

    protected abstract int getLayoutId();

    protected abstract void initView();

    /**
     * Runs before setContentView and ButterKnife binding, so bound views are not available here
     * yet.
     */
    protected void initBeforeView() {

    }

    /**
     * 是否状态栏为亮色
     * 默认状态栏为暗色
     */
    protected boolean isLightStatusBar() {
        return false;
    }

    /**
     * Called from onActivityResult for request code 1025; by default it only prints a line.
     */
    protected void turnSystemPermissionBack() {
        System.out.println("BaseActivity-turnSystemPermissionBack");
    }

    //关闭提示
    // Each tip passes its own dialog, so a newer tip in tipDialog does not keep an older one open.
    private void dismissTipDialog(QMUITipDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void confirmPermissionRequest(String[] permissions,
                                          QMUIDialog dialog,
                                          int index) {
        // The prompt closes first, then the same permissions are requested again, which can lead
        // back to these prompts.
        dialog.dismiss();
        requestPermissions(permissions);
    }

    /**
     * Dismisses the prompt and hands the permissions to XXPermissions.startPermissionActivity
     * instead of requesting them again.
     */
    private void goToPermissionSettings(
            String[] permissions,
            QMUIDialog dialog,
            int index) {
        dialog.dismiss();
        XXPermissions.startPermissionActivity(this, permissions);
    }

    /**
     * Asks whether to retry. Confirm calls requestPermissions again with the same permissions, and
     * cancel only closes the prompt.
     */
    private void showPermissionDeniedDialog(String... permissions) {
        QMUIDialog.MessageDialogBuilder mBuilder = new QMUIDialog.MessageDialogBuilder(activity);
        mBuilder.setTitle("相关权限获取失败，是否重新获取权限?")
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction("确认", (dialog, index) -> confirmPermissionRequest(permissions, dialog, index))
                .show();
    }

    private void showPermissionSettingsDialog(String... permissions) {
        QMUIDialog.MessageDialogBuilder mBuilder = new QMUIDialog.MessageDialogBuilder(
                activity);
        mBuilder.setTitle("相关权限被禁止，是否跳转设置界面开启权限?")
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction("确认", (dialog, index) -> goToPermissionSettings(permissions, dialog, index))
                .show();
    }

    /**
     * Runs only from the all-granted branch of requestPermissions; empty by default.
     */
    protected void onPermissionGranted() {

    }

    protected void requestPermissions(String... permissions) {
        XXPermissions.with(activity).permission(permissions).request(new OnPermissionCallback() {
            // Set by the first partial grant or denial, so one request shows at most one prompt
            // even if both callbacks fire.
            boolean tag = false;

            @Override
            public void onGranted(List<String> granted, boolean all) {
                // When all is true, onPermissionGranted runs; otherwise the retry prompt appears,
                // at most once per request.
                if (all) {
                    onPermissionGranted();
                } else {
                    if (!tag) {
                        tag = true;
                        showPermissionDeniedDialog(permissions);
                    }
                }
            }

            @Override
            public void onDenied(List<String> denied, boolean never) {
                if (!tag) {
                    tag = true;
                    // When a permission may no longer be asked for, the user is sent toward settings
                    // instead of being asked again.
                    if (never) {
                        showPermissionSettingsDialog(permissions);
                    } else {
                        showPermissionDeniedDialog(permissions);
                    }
                }
            }
        });
    }

    protected void showToast(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Shows a tip with icon type 3 that closes after 1000 ms; showWarningTip differs only in using
     * icon type 4.
     */
    protected void showSuccessTip(View v, String tip) {
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(activity);
        builder.setIconType(3);
        builder.setTipWord(tip);
        tipDialog = builder.create();
        tipDialog.show();
        QMUITipDialog shown = tipDialog;
        v.postDelayed(() -> dismissTipDialog(shown), 1000);
    }

    protected void showWarningTip(View v, String tip) {
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(activity);
        builder.setIconType(4);
        builder.setTipWord(tip);
        tipDialog = builder.create();
        tipDialog.show();
        QMUITipDialog shown = tipDialog;
        v.postDelayed(() -> dismissTipDialog(shown), 1000);
    }

    /**
     * This dialog stays open until dismissLoadingDialog or onDestroy closes it.
     */
    protected void showLoading(String tip) {
        loadingDialog = null;
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(activity);
        builder.setIconType(1);
        builder.setTipWord(tip);
        loadingDialog = builder.create();
        loadingDialog.show();
    }

    /**
     * Closes the current loading dialog before replacing it, then builds the new one through
     * create(false).
     */
    protected void showLoadingNotCancelable(String tip) {
        dismissLoadingDialog();
        loadingDialog = null;
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(activity);
        builder.setIconType(1);
        builder.setTipWord(tip);
        loadingDialog = builder.create(false);
        loadingDialog.show();
    }

    protected void dismissLoadingDialog() {
        // The reference is kept after dismiss, so onDestroy still calls cancel on it.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (isLightStatusBar()) {
            QMUIStatusBarHelper.setStatusBarLightMode(this);
        } else {
            QMUIStatusBarHelper.setStatusBarDarkMode(this);
        }

        // Both fields are set before initBeforeView and initView run, so both hooks can use them.
        context = this;
        activity = this;

        // Plays the push-left transition on open, matched by the back transition in finish.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

        // Order matters: initBeforeView runs before the layout exists, ButterKnife.bind needs the
        // content view to be set, and initView runs last so bound fields are ready.
        initBeforeView();
        setContentView(getLayoutId());
        ButterKnife.bind(this);

        initView();
    }

    @Override
    public void finish() {
        super.finish();
        // overridePendingTransition comes right after super.finish so that it replaces the default
        // closing animation.
        overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1025:
                turnSystemPermissionBack();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The check lets activities that never registered skip unregister.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        super.onDestroy();
        // cancel is called and the fields are cleared, so the destroyed activity keeps no dialogs.
        if (tipDialog != null) {
            tipDialog.cancel();
            tipDialog = null;
        }
        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }
}

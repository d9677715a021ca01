/*
 * Launch screen that hands off to LauncherActivity, either through the splash ad's listener or
 * directly.
 */
package pictrue.qokghi.editor.activty;

import android.content.Intent;

import pictrue.qokghi.editor.R;
import pictrue.qokghi.editor.base.BaseActivity;
import pictrue.qokghi.editor.view.SplashAdHelper;

public class StartActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_start_ui;
    }

    @Override
    protected void initView() {
        boolean requested = SplashAdHelper.showIfNeeded(this, new SplashAdHelper.SplashAdListener() {
            @Override
            public void onContinue() {
                startActivity(new Intent(activity, LauncherActivity.class));
                finish();
            }

            @Override
            public void onCancel() {
                finish();
            }
        });
        // When showIfNeeded returns false, LauncherActivity is opened here; when it returns true,
        // navigation is left to the listener, where onCancel closes without opening it.
        if (!requested) {
            startActivity(new Intent(this, LauncherActivity.class));
            finish();
        }
    }
}

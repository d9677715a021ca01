/*
 * Static about screen with a top bar title, a back button that closes the screen, and a fixed
 * version label.
 */
package pictrue.qokghi.editor.activty;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import pictrue.qokghi.editor.R;
import pictrue.qokghi.editor.base.BaseActivity;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.version)
    TextView version;

    @Override
    protected int getLayoutId() {
        return R.layout.about_ui;
    }

    @Override
    protected void initView() {
        topBar.setTitle("关于我们");
        // The back button calls onBackClick, which finishes this activity and returns to the
        // previous screen.
        topBar.addLeftImageButton(R.mipmap.back_white_icon, R.id.topbar_right_btn).setOnClickListener(v -> onBackClick(v));
        version.setText("V1.1");

    }

    private void onBackClick(View view) {
        finish();
    }
}

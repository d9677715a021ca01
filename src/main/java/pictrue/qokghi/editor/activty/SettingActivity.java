/*
 * Settings screen whose top bar gets a title and a back button that finishes it. Its three entries
 * open the feedback screen or PrivacyActivity, with clicks reaching viewClick through
 * SettingActivity_ViewBinding.
 */
package pictrue.qokghi.editor.activty;

import android.content.Intent;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import pictrue.qokghi.editor.R;
import pictrue.qokghi.editor.ad.AdBaseActivity;

public class SettingActivity extends AdBaseActivity {


    @OnClick
    public void viewClick(View view) {

        // Ids outside these three cases are ignored; the two privacy entries differ only in the
        // int passed to PrivacyActivity.start.
        switch (view.getId()) {
            case R.id.feedback:
                Intent intent = new Intent(this.activity, FeedbackActivity.class);
                startActivity(intent);
                break;
            case R.id.policy:
                PrivacyActivity.start(this.activity, 1);
                break;
            case R.id.layoutPrivacy:
                PrivacyActivity.start(this.activity, 0);
                break;
        }
    }

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;

    private void onBackClick(View view) {
        finish();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting_ui;
    }

    @Override
    protected void initView() {
        topBar.setTitle("个人中心");
        topBar.addLeftBackImageButton().setOnClickListener(view -> onBackClick(view));
    }

}

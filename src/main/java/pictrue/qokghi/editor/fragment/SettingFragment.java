/*
 * Shows the settings screen and opens the feedback or privacy screens from three clickable views;
 * the clicks arrive through the binding class, which calls viewClick with the tapped view.
 */
package pictrue.qokghi.editor.fragment;

import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import pictrue.qokghi.editor.R;
import pictrue.qokghi.editor.activty.FeedbackActivity;
import pictrue.qokghi.editor.activty.PrivacyActivity;
import pictrue.qokghi.editor.base.BaseFragment;

public class SettingFragment extends BaseFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting_ui;
    }

    @Override
    protected void initView() {

    }


    @OnClick({R.id.feedback, R.id.policy, R.id.layoutPrivacy})
    public void viewClick(View view) {
        // The view id picks the target. The policy id opens PrivacyActivity with 1 and the
        // layoutPrivacy id opens it with 0, so one activity serves both rows and only that int
        // argument tells them apart.
        switch (view.getId()) {
            case R.id.feedback:
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
                break;
            case R.id.policy:
                PrivacyActivity.start(getContext(), 1);
                break;
            case R.id.layoutPrivacy:
                PrivacyActivity.start(getContext(), 0);
                break;
        }
    }
}

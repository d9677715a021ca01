/*
 * Base for QMUI fragments. onCreateView inflates getLayoutId, binds views with ButterKnife and
 * calls initView, and onViewCreated runs initData only once per fragment instance. It also shows
 * one-second tip dialogs and, on destroy, unregisters from EventBus and cancels leftover dialogs.
 */
package pictrue.qokghi.editor.base;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.qmuiteam.qmui.arch.QMUIFragment;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends QMUIFragment {

    /**
     * Cleared after the first initData, so views built again later get initView but not initData.
     */
    private boolean needInit = true;

    private QMUITipDialog tipDialog;
    private QMUITipDialog dialog;
    protected FragmentActivity activity;

    protected abstract int getLayoutId();

    protected void initView() {
    }

    protected void initData() {
    }

    //关闭提示
    private void dismissTipDialog() {
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
    }

    protected void showTipDialog(View v, String tip) {
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(getActivity());
        builder.setIconType(4);
        builder.setTipWord(tip);
        tipDialog = builder.create();
        tipDialog.show();
        // The delayed dismiss reads tipDialog when it runs, so it closes whichever tip is current
        // at that moment.
        v.postDelayed(() -> dismissTipDialog(), 1000);
    }

    protected void turnSystemPermissionBack() {
        System.out.println("BaseFragment-turnSystemPermissionBack");
    }

    @Override
    protected View onCreateView() {
        activity = getActivity();
        // Inflated with a null parent and bound right away, so the bound fields are ready before
        // initView.
        View view = LayoutInflater.from(activity).inflate(getLayoutId(), null);
        ButterKnife.bind(this, view);

        initView();
        return view;
    }

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);
        if (needInit) {
            initData();
            needInit = false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Results with request code 1025 call turnSystemPermissionBack, which only prints a
            // line by default.
            case 1025:
                turnSystemPermissionBack();
                break;
        }
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        super.onDestroy();
        if (tipDialog != null) {
            tipDialog.cancel();
            tipDialog = null;
        }
        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }
    }

}

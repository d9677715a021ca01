/*
 * ButterKnife binding for SettingActivity: it assigns topBar and sends clicks on the three entries
 * to viewClick, each through a DebouncingOnClickListener so that rapid repeat clicks are dropped.
 */
package pictrue.qokghi.editor.activty;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import pictrue.qokghi.editor.R;

public class SettingActivity_ViewBinding implements Unbinder {
    public SettingActivity_ViewBinding(SettingActivity target, View view) {
        // findRequiredView and findRequiredViewAsType throw when the layout lacks the id, so each
        // bound view must exist in the layout.
        target.topBar = Utils.findRequiredViewAsType(view, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
        View view2 = Utils.findRequiredView(view, R.id.feedback, "method 'viewClick'");
        view2.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.viewClick(view);
            }
        });
        View view3 = Utils.findRequiredView(view, R.id.policy, "method 'viewClick'");
        view3.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.viewClick(view);
            }
        });
        View view4 = Utils.findRequiredView(view, R.id.layoutPrivacy, "method 'viewClick'");
        view4.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.viewClick(view);
            }
        });
    }

    @Override
    public void unbind() {
    }
}

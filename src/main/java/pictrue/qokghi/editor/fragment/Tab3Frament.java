/*
 * Shows a list under a top bar whose title is set in initView. onAdClosed is overridden with no
 * action, so an ad closing on this tab triggers nothing.
 */
package pictrue.qokghi.editor.fragment;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import pictrue.qokghi.editor.R;
import pictrue.qokghi.editor.ad.AdFragment;

public class Tab3Frament extends AdFragment {

    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab3;
    }

    @Override
    protected void initView() {
        topbar.setTitle("壁纸");
    }

    @Override
    protected void onAdClosed() {

    }
}

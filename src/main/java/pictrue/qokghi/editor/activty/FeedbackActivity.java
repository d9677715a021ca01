/*
 * Feedback screen whose top bar has a title, a back button and a submit button. Submit shows a
 * thank-you toast and closes the screen. Views are fetched through findViewCached, which keeps
 * found views by id in a map created on first use.
 */
package pictrue.qokghi.editor.activty;

import android.view.View;
import android.widget.Toast;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.HashMap;

import pictrue.qokghi.editor.R;
import pictrue.qokghi.editor.ViewIds;
import pictrue.qokghi.editor.base.BaseActivity;

public final class FeedbackActivity extends BaseActivity {
    private HashMap viewCache;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initView() {
        int topBarId = ViewIds.topBar;
        ((QMUITopBarLayout)this.findViewCached(topBarId)).setTitle("给点意见");
        ((QMUITopBarLayout)this.findViewCached(topBarId)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View vv) {
                FeedbackActivity.this.finish();
            }
        });
        ((QMUITopBarLayout)this.findViewCached(topBarId)).addRightTextButton("提交", R.id.top_bar_right_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View vv) {
                Toast.makeText(FeedbackActivity.this, "谢谢您的宝贵意见~", Toast.LENGTH_LONG).show();
                FeedbackActivity.this.finish();
            }
        });
    }

    /**
     * Calls findViewById only on a cache miss, so the three top bar lookups in initView do one
     * real search. A null result is stored but reads back as a miss, so it is searched again on
     * the next call.
     */
    public View findViewCached(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }
}

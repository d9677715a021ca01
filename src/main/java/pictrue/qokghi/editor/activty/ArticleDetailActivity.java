/*
 * Shows one article in a web view. It reads a DataModel from the launching intent, puts its title
 * in the top bar, loads its url, and then fills the banner container with an ad.
 */
package pictrue.qokghi.editor.activty;

import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import pictrue.qokghi.editor.R;
import pictrue.qokghi.editor.ad.AdBaseActivity;
import pictrue.qokghi.editor.entity.DataModel;
import pictrue.qokghi.editor.view.ProgressWebView;

public class ArticleDetailActivity extends AdBaseActivity {
    @BindView(R.id.bannerView)
    ViewGroup bannerView;

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;

    @BindView(R.id.webView)
    ProgressWebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.web_ui;
    }

    @Override
    protected void initView() {
        topBar.addLeftImageButton(R.mipmap.back_white_icon,R.id.topbar_right_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Requires the intent to carry a Serializable DataModel under the key "model". Without it,
        // model is null and the next line throws.
        DataModel model = (DataModel) getIntent().getSerializableExtra("model");
        topBar.setTitle(model.title);
        webView.loadUrl(model.url);
        showBannerAd(bannerView);
    }

}

/*
 * Shows one of three HTML pages bundled in the app's assets inside a WebView, picked by an integer
 * "type" extra, with a matching title in the top bar. start builds and launches the intent.
 * initView reads the extra, turns on JavaScript and loads the page. When loading finishes, it
 * calls two functions defined in the page, setCompany and textModify, passing in the company-name
 * and app-name string resources. A back image button in the top bar closes the screen.
 */
package pictrue.qokghi.editor.activty;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import pictrue.qokghi.editor.R;
import pictrue.qokghi.editor.base.BaseActivity;

public class PrivacyActivity extends BaseActivity {
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.webView)
    WebView webView;

    /**
     * Use i = 0 for the privacy policy and 2 for the purchase notes. Any other value, 1 for
     * example, opens the user agreement.
     */
    public static void start(Context context, int i) {
        Intent intent = new Intent(context, PrivacyActivity.class);
        intent.putExtra("type", i);
        context.startActivity(intent);
    }

    @Override // pictrue.qokghi.editor.base.BaseActivity
    protected int getLayoutId() {
        return R.layout.privacy_ui;
    }

    @Override // pictrue.qokghi.editor.base.BaseActivity
    protected void initView() {
        // If the extra is missing, the default of 0 shows the privacy policy.
        int intExtra = getIntent().getIntExtra("type", 0);
        // The two evaluateJavascript calls made after the page loads need JavaScript enabled to
        // run.
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String str) {
                // Both calls run on every finished load. The page must define setCompany and
                // textModify, and each string resource is inserted between single quotes as a
                // JavaScript string literal.
                super.onPageFinished(webView, str);
                WebView webView2 = PrivacyActivity.this.webView;
                webView2.evaluateJavascript("setCompany('" + PrivacyActivity.this.getString(R.string.companyname) + "')", new ValueCallback<String>() {
                    // The return values of the page functions are ignored.
                    @Override
                    public void onReceiveValue(String str) {
                    }
                });
                WebView webView3 = PrivacyActivity.this.webView;
                webView3.evaluateJavascript("textModify('" + PrivacyActivity.this.getString(R.string.app_name) + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String str) {
                    }
                });
            }
        });
        WebView webView2;
        String str;
        // The titles read "privacy policy", "purchase notes" and "user agreement", one for each
        // asset loaded below.
        if (intExtra == 0) {
            this.topBar.setTitle("隐私政策");
            webView2 = this.webView;
            str = "file:///android_asset/privacy_policy.html";
        } else if (intExtra == 2) {
            this.topBar.setTitle("购买须知");
            webView2 = this.webView;
            str = "file:///android_asset/vip.html";
        } else {
            this.topBar.setTitle("用户协议");
            webView2 = this.webView;
            str = "file:///android_asset/user_agreement.html";
        }
        webView2.loadUrl(str);
        this.topBar.addLeftImageButton(R.mipmap.back_white_icon, R.id.topbar_right_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PrivacyActivity.this.finish();
            }
        });
    }
}

/*
 * Copies ad identifiers and keys from string resources into AdConfig's static fields and sets
 * RxHttp's base URL. It must run before any code reads AdConfig or sends RxHttp requests with
 * relative paths.
 */
package pictrue.qokghi.editor.util;

import android.content.Context;

import pictrue.qokghi.editor.R;
import pictrue.qokghi.editor.ad.AdConfig;

import rxhttp.wrapper.param.RxHttp;

/**
 * Reads the app's settings (strings) into AdConfig and the config server's address at start-up.
 */
public final class Initializer {
    private Initializer() {
    }

    public static void init(Context context) {
        AdConfig.umengAppKey = context.getString(R.string.umeng_app_key);
        AdConfig.adAppId = context.getString(R.string.ad_app_id);
        AdConfig.setCodeId(context.getString(R.string.ad_splash_code_id));
        AdConfig.bannerCodeId = context.getString(R.string.ad_banner_code_id);
        AdConfig.interstitialCodeId = context.getString(R.string.ad_interstitial_code_id);
        AdConfig.setConfigKey(context.getString(R.string.ad_config_key));
        // RxHttp puts this base URL in front of every relative request path.
        RxHttp.setBaseUrl(context.getString(R.string.config_server_url));
    }
}

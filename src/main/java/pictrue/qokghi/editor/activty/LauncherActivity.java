/*
 * Decides at launch whether to show a splash ad, shows it if so, and then hands over to
 * MainActivity. initView picks one of two form-POST requests to api/queryConfigByKey. Each request
 * turns the reply into static AdConfig values (the ad switch, vacation and two style numbers),
 * shares one retry counter, and ends in prepareAndStartAd. After a half-second wait on
 * delayHandler, initAdSdkThenSplash either goes straight to the main screen or sets up analytics
 * and the ad SDK and loads a splash ad into mSplashContainer. Load errors, timeouts, a failed
 * init, a skip and the end of the countdown all lead to openMainActivity, which also finishes this
 * screen.
 */
package pictrue.qokghi.editor.activty;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.rxjava.rxlife.RxLife;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.Map;

import io.reactivex.rxjava3.observers.DisposableObserver;
import rxhttp.wrapper.param.RxHttpFormParam;

import pictrue.qokghi.editor.MainActivity;
import pictrue.qokghi.editor.R;
import pictrue.qokghi.editor.ad.AdConfig;
import pictrue.qokghi.editor.ad.AdSdkManager;
import pictrue.qokghi.editor.ad.AdSizeUtils;
import pictrue.qokghi.editor.base.BaseActivity;
import pictrue.qokghi.editor.entity.AdConfigModel;

/**
 * A launcher activity.
 * <p>A activity as the launcher entry.</p>
 */
public class LauncherActivity extends BaseActivity {

    /**
     * Ad loader made by showSplashAd from the SDK manager on each call, then used for the single
     * splash request.
     */
    private TTAdNative splashAdNative;

    // 展示广告的container
    @BindView(R.id.splash_container)
    FrameLayout mSplashContainer;


    /**
     * Request counter shared by both config fetches. It starts at 1 and an error retries while it
     * is 1 or 2, so the launch goes on after the third failed request with whatever AdConfig
     * already holds.
     */
    private int loadRetryCount = 1;

    /**
     * When true, showSplashAd asks for both ad heights at four-fifths of their computed size, e.g.
     * 1000 becomes 800.
     */
    private boolean shrinkSplash = false;

    // Runs the delayed start on the main thread; emptied when the screen is destroyed.
    private final Handler delayHandler = new Handler();


    /**
     * 打开首页
     */
    private void openMainActivity() {
        // Finishing right after MainActivity starts takes the launcher off the back stack. The
        // finish override below also removes the exit animation.
        Intent intent = new Intent(context, MainActivity.class);
        startActivity(intent);
        finish();
    }



    /**
     * 拉取广告配置
     * 判断是否显示广告
     */
    private void loadAdConfig() {

        // Asks the config service for the entry named by AdConfig.getConfigKey(). RxLife.toMain
        // delivers the reply on the main thread and ties the subscription to this activity's
        // lifecycle.
        RxHttpFormParam request = RxHttpFormParam.postForm("api/queryConfigByKey");
        request.add("key", AdConfig.getConfigKey());
        request.asClass(AdConfigModel.class).to(RxLife.toMain(this)).subscribe(new DisposableObserver<AdConfigModel>() {
            @Override
            public void onNext(AdConfigModel model) {

               // Only a 200 code with a non-null map is read in detail. Any other reply falls back
               // to closeAd == 1 as the only switch.
               int code =  model.getCode();
               if(code == 200){
                   Map<String,String> map = model.getObj();
                   if(map != null){
                       String mapStatus = map.get("status");
                       // Status "0" together with a "1.1" map entry for this build's channel
                       // disables ads outright.
                       if ("0".equals(mapStatus)
                               && "1.1".equalsIgnoreCase(map.get(getString(R.string.channel)))) {
                           AdConfig.adDisabled = true;
                       } else {
                           String channel = getString(R.string.channel);
                           // The ternary's condition is the whole left side. When closeAd is not
                           // -1 and the channel is one of the two named ones, closeAd == 1
                           // decides. Otherwise a "1.1" map entry for the channel decides. E.g.
                           // closeAd 0 on a named channel leaves ads on, while closeAd -1 falls
                           // through to the map entry.
                           AdConfig.adDisabled = model.getCloseAd() != -1 && ("huawei".equals(channel) || "vivo".equals(channel)) ?
                                   model.getCloseAd() == 1 : "1.1".equalsIgnoreCase(map.get(getString(R.string.channel)));
                       }
                       // Vacation picks both style values. Status "0" forces vacation 0 with
                       // styles 10 and 8. Vacation 1 gives 3 and 3, vacation 2 gives 1 and 1, and
                       // vacation 0 gives 10 and 8. Any other value leaves the styles as they
                       // were.
                       AdConfig.vacation = model.getVacation();
                       if ("0".equals(mapStatus)) {
                           AdConfig.vacation = 0;
                           AdConfig.meizuStyle = 10;
                           AdConfig.baiduStyle = 8;
                       } else if (AdConfig.vacation != 0) {
                           if (AdConfig.vacation == 1) {
                               AdConfig.meizuStyle = 3;
                               AdConfig.baiduStyle = 3;
                           } else if (AdConfig.vacation == 2) {
                               AdConfig.meizuStyle = 1;
                               AdConfig.baiduStyle = 1;
                           }
                       } else {
                           AdConfig.meizuStyle = 10;
                           AdConfig.baiduStyle = 8;
                       }

                       // Numeric map entries override the style values chosen above. A value that
                       // fails to parse is logged and the earlier value is kept.
                       String meizu = map.get("meizu");
                       if (!TextUtils.isEmpty(meizu)) {
                           try {
                               AdConfig.meizuStyle = Integer.parseInt(meizu);
                           } catch (NumberFormatException e) {
                               e.printStackTrace();
                           }
                       }
                       String baidu = map.get("baidu");
                       if (!TextUtils.isEmpty(baidu)) {
                           try {
                               AdConfig.baiduStyle = Integer.parseInt(baidu);
                           } catch (NumberFormatException e) {
                               e.printStackTrace();
                           }
                       }
                       // This runs last, so a "1" or "2" here overrides vacation and also any
                       // style set from the explicit entries above.
                       String wandoujia = map.get("wandoujia");
                       if ("1".equals(wandoujia)) {
                           AdConfig.vacation = 1;
                           AdConfig.meizuStyle = 3;
                           AdConfig.baiduStyle = 3;
                       } else if ("2".equals(wandoujia)) {
                           AdConfig.vacation = 2;
                           AdConfig.meizuStyle = 1;
                           AdConfig.baiduStyle = 1;
                       }
                   }else{
                       // A 200 reply without a map updates only the ad switch and leaves vacation
                       // and the styles untouched.
                       AdConfig.adDisabled = model.getCloseAd() == 1;
                   }
               }else{
                   AdConfig.adDisabled = model.getCloseAd() == 1;
               }
                // Every successful reply reaches the ad step, whatever it contains.
                prepareAndStartAd();

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {
                // Trace: count 1 becomes 2 and retries, 2 becomes 3 and retries, then 3 is over 2
                // and the launch proceeds. At most three requests go out.
                if (loadRetryCount > 2) {
                    prepareAndStartAd();
                } else {
                    loadRetryCount += 1;
                    loadAdConfig();
                }

            }
        });



    }


    // 初始化友盟统计
    private void initUmengSdk() {
        // Analytics is set up only on the ad-enabled path, with this build's channel string and
        // the phone device type.
        UMConfigure.init(this, AdConfig.umengAppKey,
                getString(R.string.channel),
                UMConfigure.DEVICE_TYPE_PHONE, "");
        // AUTO mode lets the analytics library record page views without manual page calls.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);


    }

    /**
     * 1.初始化广告SDK，2.开屏广告
     */
    private void initAdSdkThenSplash() {
        // The switch is settled by now, either from the config reply or from an empty code id in
        // prepareAndStartAd.
        if (AdConfig.adDisabled) {
            openMainActivity();
            return;
        }
        initUmengSdk();
        Log.i("广告TAG", "开始初始化");
        // An SDK that is already initialized in this process gets the ad request at once.
        // Otherwise the init callback decides, and a failed init sets adDisabled and opens the
        // main screen.
        if (TTAdSdk.isInitSuccess()) {
            Log.i("广告TAG", "初始化成功1");
            showSplashAd();
        } else {
            AdSdkManager.initSdk(new TTAdSdk.InitCallback() {
                @Override
                public void fail(int code, String msg) {
                    Log.i("广告TAG", "初始化失败");
                    AdConfig.adDisabled = true;
                    openMainActivity();
                }

                @Override
                public void success() {
                    Log.i("广告TAG", "初始化成功");
                    showSplashAd();
                }
            });
        }
    }

    /**
     * 拉取开屏广告并展示
     */
    private void showSplashAd() {

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);

        // Two size pairs are computed because the slot carries both a template (express) size and
        // an image size. The express height is derived from the image height.
        float expressViewWidth = AdSizeUtils.getExpressWidth(this);
        int ImageWidth = AdSizeUtils.getImageWidth(this);

        int ImageHeight = AdSizeUtils.getImageHeight(this);
        float expressViewHeight = AdSizeUtils.getExpressHeight(this, ImageHeight);

        // Only the heights shrink and the widths stay as computed. The image height is cut to an
        // int, e.g. 1001 gives 800.8 and then 800.
        if (shrinkSplash) {
            expressViewHeight = expressViewHeight * 4f / 5;
            ImageHeight = (int) (ImageHeight * 4 / 5f);
        }

        // By this point prepareAndStartAd has made sure the code id is non-empty whenever ads are
        // on.
        splashAdNative = AdSdkManager.getAdManager().createAdNative(this);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getCodeId())
                //模板广告需要设置期望个性化模板广告的大小,单位dp,代码位是否属于个性化模板广告，请在穿山甲平台查看
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .setImageAcceptedSize(ImageWidth, ImageHeight).build();

        // The last argument, 3000, is the load timeout in milliseconds. Both onTimeout and onError
        // skip the ad and open the main screen.
        splashAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d("广告TAG", String.valueOf(message));
                openMainActivity();
            }

            @Override
            public void onTimeout() {
                openMainActivity();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                Log.d("广告TAG", "开屏广告请求成功");
                if (ad == null) {
                    return;
                }

                //获取SplashView
                View view = ad.getSplashView();
                // The view is attached only while the activity is still alive and bound. Otherwise
                // the launch goes straight to the main screen, and the listeners below are still
                // set on the ad.
                if (view != null && mSplashContainer != null && !LauncherActivity.this.isFinishing()) {
                    // Clearing the container first keeps only one splash view in it.
                    mSplashContainer.removeAllViews();
                    //把SplashView 添加到ViewGroup中,注意开屏广告view：width >=70%屏幕宽；height >=50%屏幕高
                    mSplashContainer.addView(view);

                    // 广告加载成功时展示
                    mSplashContainer.setVisibility(View.VISIBLE);

                    // 广告关闭时禁止点击
                    if (AdConfig.adDisabled) {
                        mSplashContainer.setClickable(false);
                        mSplashContainer.setEnabled(false);
                        view.setClickable(false);
                        view.setEnabled(false);
                    }

                } else {
                    openMainActivity();
                }

                //回调接口
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    // Clicks and impressions are only logged. A skip or the end of the countdown
                    // is what leaves the splash.
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.d("广告TAG", "onAdClicked");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.d("广告TAG", "onAdShow");
                    }

                    @Override
                    public void onAdSkip() {
                        Log.d("广告TAG", "onAdSkip");
                        openMainActivity();
                    }

                    @Override
                    public void onAdTimeOver() {
                        Log.d("广告TAG", "onAdTimeOver");
                        openMainActivity();
                    }
                });
                // Download-type ads get a progress listener. Its hasShow flag turns true on the
                // first active-download callback and stays true.
                if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        boolean hasShow = false;

                        @Override
                        public void onIdle() {

                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!hasShow) {
                                hasShow = true;

                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {


                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {


                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {


                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {


                        }
                    });
                }
            }
        }, 3000);
    }

    /**
     * Used when the config key is "1" or no code id is set. It requests the package's own key and
     * stores the app name and per-channel values in AdConfig. It then derives the ad switch,
     * vacation and styles as loadAdConfig does, with two differences: vacation 1 sets the first
     * style to 4, and there is no status-"0" rule for disabling ads.
     */
    private void fetchAppConfig() {
        RxHttpFormParam request = RxHttpFormParam.postForm("api/queryConfigByKey");
        request.add("key", "pictrue.qokghi.editor");
        request.asClass(AdConfigModel.class).to(RxLife.toMain(this)).subscribe(new DisposableObserver<AdConfigModel>() {
            @Override
            public void onNext(AdConfigModel model) {
                int code =  model.getCode();
                if(code == 200){
                    Map<String,String> map = model.getObj();
                    if(map != null){
                        // Any key missing from the map reaches these setters as null.
                        AdConfig.setAppName(map.get("appName"));
                        AdConfig.setHuawei(map.get("huawei"));
                        AdConfig.setVivo(map.get("vivo"));
                        AdConfig.setXiaomi(map.get("xiaomi"));
                        AdConfig.setOppo(map.get("oppo"));
                        AdConfig.setThree(map.get("three"));
                        String channel = getString(R.string.channel);
                        AdConfig.adDisabled = model.getCloseAd() != -1 && ("huawei".equals(channel) || "vivo".equals(channel)) ?
                                model.getCloseAd() == 1 : "1.1".equalsIgnoreCase(map.get(getString(R.string.channel)));
                        AdConfig.vacation = model.getVacation();
                        if ("0".equals(map.get("status"))) {
                            AdConfig.vacation = 0;
                            AdConfig.meizuStyle = 10;
                            AdConfig.baiduStyle = 8;
                        } else if (AdConfig.vacation != 0) {
                            if (AdConfig.vacation == 1) {
                                AdConfig.meizuStyle = 4;
                                AdConfig.baiduStyle = 3;
                            } else if (AdConfig.vacation == 2) {
                                AdConfig.meizuStyle = 1;
                                AdConfig.baiduStyle = 1;
                            }
                        } else {
                            AdConfig.meizuStyle = 10;
                            AdConfig.baiduStyle = 8;
                        }

                        String meizu = map.get("meizu");
                        if (!TextUtils.isEmpty(meizu)) {
                            try {
                                AdConfig.meizuStyle = Integer.parseInt(meizu);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                        String baidu = map.get("baidu");
                        if (!TextUtils.isEmpty(baidu)) {
                            try {
                                AdConfig.baiduStyle = Integer.parseInt(baidu);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                        String wandoujia = map.get("wandoujia");
                        if ("1".equals(wandoujia)) {
                            AdConfig.vacation = 1;
                            AdConfig.meizuStyle = 3;
                            AdConfig.baiduStyle = 3;
                        } else if ("2".equals(wandoujia)) {
                            AdConfig.vacation = 2;
                            AdConfig.meizuStyle = 1;
                            AdConfig.baiduStyle = 1;
                        }
                    }else{
                        AdConfig.adDisabled = model.getCloseAd() == 1;
                    }


                }else{
                    AdConfig.adDisabled = model.getCloseAd() == 1;
                }
                prepareAndStartAd();

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {
                // This shares loadRetryCount with loadAdConfig, so the same three-request limit
                // applies.
                if (loadRetryCount > 2) {
                    prepareAndStartAd();
                } else {
                    loadRetryCount += 1;
                    fetchAppConfig();
                }
            }
        });
    }

    /**
     * Single entry into the ad flow for both fetch paths, after a success or after the last
     * failure.
     */
    private void prepareAndStartAd() {

        // Without a code id there is no slot to request, so ads are switched off here.
        if (TextUtils.isEmpty(AdConfig.getCodeId())) {
            AdConfig.adDisabled = true;
        }

        // initAdSdkThenSplash runs 500 ms later, e.g. a reply at 200 ms starts the SDK step at
        // about 700 ms.
        delayHandler.postDelayed(this::initAdSdkThenSplash, 500L);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_launcher;
    }

    @Override
    protected void initView() {
        // 应用被带到前台时直接关闭
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        // 广告配置
        AdConfig.sceneA = 0;
        AdConfig.sceneB = 0;

        // Key "1" or an empty code id selects fetchAppConfig, and any other key selects
        // loadAdConfig. Both end in prepareAndStartAd.
        if ("1".equals(AdConfig.getConfigKey()) || TextUtils.isEmpty(AdConfig.getCodeId())) {
            fetchAppConfig();
        } else {
            loadAdConfig();
        }

    }


    @Override
    public void finish() {
        super.finish();
        // Passing 0, 0 removes the transition animation for every finish, including the hand-off
        // in openMainActivity.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before content is added, so the title is dropped and
        // fullscreen is set ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onDestroy() {
        // Detaches the splash ad view so the container no longer holds it once the screen is
        // destroyed.
        if (mSplashContainer != null) {
            mSplashContainer.removeAllViews();
        }
        // A start still waiting for its half second is dropped once the screen is gone.
        delayHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}

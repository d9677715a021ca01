/*
 * Holds process-wide static ad settings: public fields for the global switch, several integers and
 * the ids used when loading ads, plus private values reached only through their getters or
 * setters. Each value stays as last set until the process ends.
 */
package pictrue.qokghi.editor.ad;

/**
 * 广告配置: the keys are read from the settings by Initializer, the switches are set by the
 * start-up config.
 */
public class AdConfig {
    // 广告总开关, true 时不展示任何广告
    public static boolean adDisabled = false;
    /**
     * These integers have no setters; other code assigns the public fields directly.
     */
    public static int vacation = 0;
    public static int meizuStyle = 10;
    public static int baiduStyle = 8;
    public static int sceneA = 0;
    public static int sceneB = 0;

    /**
     * Empty until filled; AdSdkManager passes adAppId to the SDK init, and the banner and
     * interstitial loaders put bannerCodeId and interstitialCodeId into their ad slots.
     */
    public static String umengAppKey = "";
    public static String adAppId = "";
    public static String bannerCodeId = "";
    public static String interstitialCodeId = "";
    private static String codeId = "";
    private static String configKey = "";

    // 启动配置里的应用名和各应用市场的值
    private static String appName;
    /**
     * Each of these has a setter but no getter in this class.
     */
    private static String huawei;
    private static String vivo;
    private static String xiaomi;
    private static String oppo;
    private static String three;

    public static String getCodeId() {
        return codeId;
    }

    public static void setCodeId(String codeId) {
        AdConfig.codeId = codeId;
    }

    public static String getConfigKey() {
        return configKey;
    }

    public static void setConfigKey(String configKey) {
        AdConfig.configKey = configKey;
    }

    public static void setAppName(String appName) {
        AdConfig.appName = appName;
    }

    public static void setHuawei(String huawei) {
        AdConfig.huawei = huawei;
    }

    public static void setVivo(String vivo) {
        AdConfig.vivo = vivo;
    }

    public static void setXiaomi(String xiaomi) {
        AdConfig.xiaomi = xiaomi;
    }

    public static void setOppo(String oppo) {
        AdConfig.oppo = oppo;
    }

    public static void setThree(String three) {
        AdConfig.three = three;
    }
}

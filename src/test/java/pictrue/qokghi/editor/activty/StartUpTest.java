/*
 * Robolectric tests run the start-up chain against a local HTTP server and check that the launcher
 * ends on MainActivity in every case, while the config answer sets AdConfig's static fields. serve
 * writes a JSON file keyed by AdConfig.getConfigKey() and points RxHttp at a ConfigServer serving
 * that file. startUp builds StartActivity, follows it to LauncherActivity and polls until the
 * launcher starts a screen. The AdConfig fields are static, so tearDown stops the server and
 * resets adDisabled.
 */
package pictrue.qokghi.editor.activty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import configserver.ConfigServer;
import rxhttp.wrapper.param.RxHttp;
import pictrue.qokghi.editor.MainActivity;
import pictrue.qokghi.editor.ad.AdConfig;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {
    /**
     * Each test assigns this before startUp, because tearDown stops it without a null check.
     */
    private HttpServer server;

    @After
    public void tearDown() {
        server.stop(0);
        AdConfig.adDisabled = false;
    }

    /** the config server stand-in answering the ad config key with this JSON */
    private void serve(String answer) throws Exception {
        File config = File.createTempFile("config", ".json");
        // Wraps the answer under the config key; for example, the answer {"code":200} becomes an
        // object whose single key maps to {"code":200}.
        Files.write(config.toPath(), ("{\"" + AdConfig.getConfigKey() + "\":" + answer + "}").getBytes(StandardCharsets.UTF_8));
        // Port 0 lets the system pick a free port, which is read back to build the base URL.
        server = ConfigServer.start(0, config.toPath());
        RxHttp.setBaseUrl("http://localhost:" + server.getAddress().getPort() + "/");
    }

    /** StartActivity -> LauncherActivity -> the screen the launcher opens */
    private static Intent startUp() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Idling the main looper runs the start screen's posted work so that it starts the
        // launcher.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(LauncherActivity.class.getName(), next.getComponent().getClassName());
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, next).setup().get();
        // Up to 300 rounds of 100 ms looper time plus 20 ms of real sleep, so replies arriving on
        // other threads get delivered; that is about 30 s of looper time before giving up.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent opened = shadowOf(launcher).getNextStartedActivity();
            if (opened != null) {
                return opened;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("the launcher opened nothing");
    }

    private static void assertMain(Intent opened) {
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void adsOffGoesStraightToMain() throws Exception {
        serve("{\"code\":200,\"closeAd\":1,\"obj\":{\"status\":\"1\"}}");
        assertMain(startUp());
        assertTrue(AdConfig.adDisabled);
    }

    @Test
    public void adsOnAsksForSplashThenMain() throws Exception {
        serve("{\"code\":200,\"closeAd\":-1,\"obj\":{\"status\":\"1\",\"huawei\":\"1.0\"}}");
        assertMain(startUp());
        assertFalse(AdConfig.adDisabled);
        // With ads on, the ad SDK must have been initialised by the time MainActivity is reached.
        assertTrue(TTAdSdk.isInitSuccess());
    }

    @Test
    public void noConfigServerTriesThreeTimesThenMain() throws Exception {
        AtomicInteger tries = new AtomicInteger();
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        // Every request gets a 500 with no body, so the count shows the launcher makes three
        // config requests in total before moving on.
        server.createContext("/", exchange -> {
            tries.incrementAndGet();
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        RxHttp.setBaseUrl("http://localhost:" + server.getAddress().getPort() + "/");
        assertMain(startUp());
        assertEquals(3, tries.get());
    }

    @Test
    public void configRules() throws Exception {
        // {answer, adDisabled, vacation, meizuStyle, baiduStyle}; the channel is huawei
        Object[][] cases = {
                {"{\"code\":200,\"closeAd\":0,\"obj\":{\"status\":\"0\",\"huawei\":\"1.1\"}}", true, 0, 10, 8},
                {"{\"code\":200,\"closeAd\":0,\"obj\":{\"status\":\"1\",\"huawei\":\"1.1\"}}", false, 0, 10, 8},
                {"{\"code\":200,\"closeAd\":-1,\"obj\":{\"status\":\"1\",\"huawei\":\"1.1\"}}", true, 0, 10, 8},
                {"{\"code\":200,\"closeAd\":-1,\"vacation\":1,\"obj\":{\"status\":\"1\"}}", false, 1, 3, 3},
                {"{\"code\":200,\"closeAd\":-1,\"vacation\":2,\"obj\":{\"status\":\"1\",\"meizu\":\"7\",\"baidu\":\"x\"}}", false, 2, 7, 1},
                {"{\"code\":200,\"closeAd\":-1,\"vacation\":2,\"obj\":{\"status\":\"0\",\"meizu\":\"7\",\"wandoujia\":\"1\"}}", false, 1, 3, 3},
                {"{\"code\":500,\"closeAd\":1}", true, 1, 3, 3},
        };
        // The first two cases differ only in obj status, where 0 expects ads off and 1 ads on. The
        // last case, code 500, expects ads off with vacation 1 and both styles 3.
        for (Object[] c : cases) {
            serve((String) c[0]);
            assertMain(startUp());
            String answer = (String) c[0];
            assertEquals(answer, c[1], AdConfig.adDisabled);
            assertEquals(answer, c[2], AdConfig.vacation);
            assertEquals(answer, c[3], AdConfig.meizuStyle);
            assertEquals(answer, c[4], AdConfig.baiduStyle);
            // serve assigns a new server on each pass, so each one is stopped here; tearDown stops
            // only the last.
            server.stop(0);
        }
    }
}

/*
 * Checks VerifyApiAdapter.init and the settings that shape later requests. It covers remote config
 * fetched from a local VerifyServer and cached in SharedPreferences, and the error codes for an
 * unknown app, a scheme-less host, a silent socket and a closed port. It also covers debug
 * logging, the Wi-Fi switch and checkVerifyEnable. The static helpers are shared:
 * VerifyApiAdapterTest calls freshHelpers, and VerifySmsTest calls initCode and await. Callbacks
 * arrive on the main looper, so await alternates between running that looper and polling the
 * result queue.
 */
package cn.jiguang.verifysdk.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;

import cn.jiguang.verifysdk.api.RequestCallback;
import cn.jiguang.verifysdk.operator.CmAuthHelper;
import cn.jiguang.verifysdk.operator.CtAuthHelper;
import cn.jiguang.verifyserver.VerifyServer;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.util.ReflectionHelpers;

// init, its config cache and the settings, against the verification-server stand-in reached through setHosts
@RunWith(RobolectricTestRunner.class)
public class VerifyInitTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final VerifyApiAdapter api = new VerifyApiAdapter();

    // 每个测试有新的 Application：丢掉之前的测试建的移动、电信认证助手
    @Before
    public void setUp() {
        freshHelpers();
    }

    /**
     * The private static instance fields are nulled by reflection using their names as strings, so
     * renaming the field in either helper breaks every test that calls this.
     */
    static void freshHelpers() {
        ReflectionHelpers.setStaticField(CmAuthHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(CtAuthHelper.class, "instance", null);
    }

    /**
     * A negative timeout selects the init overload without a timeout, and any other value is
     * passed on. -1 is returned when no callback arrives within await's window.
     */
    static int initCode(VerifyApiAdapter api, Context ctx, int timeout) throws Exception {
        // A capacity of two leaves room for a second callback before add would throw; only the
        // first callback is read.
        final BlockingQueue<Integer> codes = new ArrayBlockingQueue<Integer>(2);
        RequestCallback<String> cb = new RequestCallback<String>() {
            @Override
            public void onResult(int code, String content) {
                codes.add(code);
            }
        };
        if (timeout < 0) {
            api.init(ctx, cb);
        } else {
            api.init(ctx, timeout, cb);
        }
        Integer code = await(codes);
        return code == null ? -1 : code;
    }

    // 结果在主线程回调：边运行主线程消息（时钟随之走）边等
    static <T> T await(BlockingQueue<T> answers) throws InterruptedException {
        // Each of the 300 rounds advances the main looper by 50 simulated ms and then polls for up
        // to 50 real ms. That gives about 15 seconds both of looper time and of real waiting
        // before null is returned.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            T answer = answers.poll(50, TimeUnit.MILLISECONDS);
            if (answer != null) {
                return answer;
            }
        }
        return null;
    }

    @Test
    public void initFetchesConfigAndUsesTheCacheForADay() throws Exception {
        VerifyServer server = new VerifyServer(new File(VerifyServer.DATA_FILE));
        api.setHosts(server.start());
        api.init(app);
        // init(app) takes no callback, so isInitSuccess is polled every 100 ms for up to 15
        // seconds.
        for (int i = 0; i < 150 && !api.isInitSuccess(); i++) {
            Thread.sleep(100);
        }
        assertTrue(api.isInitSuccess());
        // A second init on an adapter that is already initialised must still answer 8000.
        assertEquals(8000, initCode(api, app, -1));
        server.stop();
        // the server is gone: the fresh cache answers
        assertEquals(8000, initCode(api, app, 3000));
        // a day later the cache is stale and the server is asked again
        app.getSharedPreferences("cn.jiguang.verifysdk.config", Context.MODE_PRIVATE).edit()
                .putLong("save_time", System.currentTimeMillis() - 25 * 3600 * 1000L).commit();
        // save_time was set 25 * 3600 * 1000 = 90,000,000 ms back, an hour past a day, so the
        // config has to be fetched again. The stopped server makes that fetch fail with 2011, and
        // isInitSuccess turns false.
        assertEquals(2011, initCode(api, app, 3000));
        assertFalse(api.isInitSuccess());
    }

    @Test
    public void unknownAppKeyUnreachableAndSilentServerAnswerTheirErrors() throws Exception {
        File data = File.createTempFile("apps", ".json");
        // An empty apps map means the server knows no app, so init answers 2013.
        Files.write(data.toPath(), "{\"apps\":{}}".getBytes("UTF-8"));
        VerifyServer server = new VerifyServer(data);
        data.delete();
        String hosts = server.start();
        api.setHosts(hosts);
        assertEquals(2013, initCode(api, app, -1));
        assertFalse(api.isInitSuccess());
        // a host without a scheme is asked over https, never over cleartext http
        api.setHosts(hosts.substring("http://".length()));
        // Without the scheme, the adapter uses https on the same port, which the plain http server
        // cannot answer, so init fails with 2011.
        assertEquals(2011, initCode(api, app, 3000));
        // no SMS code before a successful init
        assertEquals("3001", VerifySmsTest.sms(api, app, "13800138000", "1", "1")[0]);
        server.stop();

        // Port 0 picks a free port. The operating system completes connections to it even though
        // accept is never called and nothing is sent back, so the 500 ms init timeout fires and
        // gives 2005.
        ServerSocket silent = new ServerSocket(0);
        api.setHosts("localhost:" + silent.getLocalPort());
        assertEquals(2005, initCode(api, app, 500));
        // After close, the port refuses connections, which gives the connection-failure code 2011
        // rather than the timeout code.
        silent.close();
        // nothing listens there any more
        assertEquals(2011, initCode(api, app, 3000));
    }

    @Test
    public void debugSettingsTakeEffect() throws Exception {
        VerifyServer server = new VerifyServer(new File(VerifyServer.DATA_FILE));
        api.setHosts(server.start());
        // Both debug switches are turned on before init so that the config fetch and the gateway
        // call are logged. They are turned off again before the log checks, which read lines
        // already recorded.
        api.setDebugMode(true);
        api.setCMDebug(true);
        ShadowTelephonyManager tm = shadowOf(app.getSystemService(TelephonyManager.class));
        // The 46000 SIM with a number sends getToken through the China Mobile gateway, whose log
        // is checked at the end.
        tm.setSimOperator("46000");
        tm.setLine1Number("13800138000");
        assertEquals(8000, initCode(api, app, -1));
        final BlockingQueue<Integer> codes = new ArrayBlockingQueue<Integer>(2);
        api.getToken(app, 3000, (code, content, operator) -> codes.add(code));
        assertEquals(2000, (int) await(codes));
        server.stop();
        api.setDebugMode(false);
        api.setCMDebug(false);
        // debug mode: the SDK's logger and the China Mobile gateway log
        assertTrue(logged("JVerify", "fetch remote config start"));
        assertTrue(logged("AuthnHelper", "answer"));
    }

    @Test
    public void wifiSwitchOffNeedsMobileDataForTheGateway() throws Exception {
        VerifyServer server = new VerifyServer(new File(VerifyServer.DATA_FILE));
        api.setHosts(server.start());
        ShadowTelephonyManager tm = shadowOf(app.getSystemService(TelephonyManager.class));
        tm.setSimOperator("46000");
        tm.setLine1Number("13800138000");
        assertEquals(8000, initCode(api, app, -1));
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // A connected Wi-Fi network becomes the only active network.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        final BlockingQueue<Integer> codes = new ArrayBlockingQueue<Integer>(2);
        try {
            // With the switch off and only Wi-Fi active, the token request answers 2016, the same
            // code as having no network. With the switch on, the same setup yields a token.
            api.setControlWifiSwitch(false);
            api.getToken(app, 3000, (code, content, operator) -> codes.add(code));
            assertEquals(2016, (int) await(codes));
            api.setControlWifiSwitch(true);
            api.getToken(app, 3000, (code, content, operator) -> codes.add(code));
            assertEquals(2000, (int) await(codes));
        } finally {
            api.setControlWifiSwitch(true);
            server.stop();
        }
    }

    /**
     * Matches a substring in any message logged under the tag.
     */
    private static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void verifyEnableNeedsANetworkAndASupportedSim() {
        ShadowTelephonyManager tm = shadowOf(app.getSystemService(TelephonyManager.class));
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // Before any SIM operator is set, verification is reported unavailable.
        assertFalse(api.checkVerifyEnable(app));
        tm.setSimOperator("46000");
        assertTrue(api.checkVerifyEnable(app));
        try {
            // setSDKLoaclChannel limits the accepted channels. Without CM, the 46000 SIM no longer
            // qualifies, while 46011 does until the active network is removed.
            api.setSDKLoaclChannel(new HashSet<String>(Arrays.asList("CT2", "CU")));
            assertFalse(api.checkVerifyEnable(app));
            tm.setSimOperator("46011");
            assertTrue(api.checkVerifyEnable(app));
            shadowOf(cm).setActiveNetworkInfo(null);
            assertFalse(api.checkVerifyEnable(app));
        } finally {
            // Puts back the channel set CM, CT2, CU and CU2 and the saved network even when an
            // assertion fails.
            api.setSDKLoaclChannel(new HashSet<String>(Arrays.asList("CM", "CT2", "CU", "CU2")));
            shadowOf(cm).setActiveNetworkInfo(network);
        }
    }
}

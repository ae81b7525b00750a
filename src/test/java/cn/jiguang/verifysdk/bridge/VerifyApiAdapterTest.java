/*
 * Runs VerifyApiAdapter's token, pre-login and custom-UI calls under Robolectric against a local
 * VerifyServer, repeating each request for every operator in SIMS. Each network test starts the
 * server from a data file, points the adapter at it with setHosts and inits it. It then changes
 * the shadowed SIM and active network and checks the strings the listeners append to out. settle
 * is the shared synchronisation point: it waits for VerifyManager's queue to run a marker task,
 * then runs the main looper for ten simulated seconds so gateway replies and timeouts arrive.
 * answer builds on settle and expects exactly one callback per request.
 */
package cn.jiguang.verifysdk.bridge;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.PreLoginListener;
import cn.jiguang.verifysdk.api.VerifyListener;
import cn.jiguang.verifysdk.config.CustomViewEntry;
import cn.jiguang.verifysdk.core.VerifyManager;
import cn.jiguang.verifysdk.helper.AuthUiHelper;
import cn.jiguang.verifysdk.login.LoginViewConfig;

import cn.jiguang.verifyserver.VerifyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class VerifyApiAdapterTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final VerifyApiAdapter api = new VerifyApiAdapter();
    // 移动、电信、联通的 SIM 卡运营商代码
    private static final String[][] SIMS = {{"46000", "CM"}, {"46003", "CT"}, {"46001", "CU"}};
    /**
     * Collects every callback from init, getToken and preLogin as a single string; tests read it
     * and then clear it between requests.
     */
    private final List<String> out = new ArrayList<>();
    /**
     * Token answers are recorded as code|content|operator, so the operator tag can be matched
     * against the second column of SIMS.
     */
    private final VerifyListener listener = (code, content, operator) -> out.add(code + "|" + content + "|" + operator);
    /**
     * Pre-login answers carry no operator, only code|content.
     */
    private final PreLoginListener preLoginListener = (code, content) -> out.add(code + "|" + content);
    private VerifyServer server;
    private ConnectivityManager cm;
    /**
     * The default active network, captured in setUp so that setNetwork(true) can put it back after
     * it has been switched off.
     */
    private NetworkInfo network;

    /**
     * Drops the operator helper singletons left by earlier tests and grants the phone-state and
     * phone-number permissions before any request is made.
     */
    @Before
    public void setUp() throws Exception {
        VerifyInitTest.freshHelpers();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS);
        cm = ctx.getSystemService(ConnectivityManager.class);
        network = cm.getActiveNetworkInfo();
    }

    @After
    public void tearDown() {
        // Tests that never start a server leave this null.
        if (server != null) {
            server.stop();
        }
    }

    /**
     * setHosts must come before init so that the config is fetched from this server. settle waits
     * for that fetch, and clearing out removes the init callback so that later counts see only
     * request answers.
     */
    private void startServer(File data) throws Exception {
        server = new VerifyServer(data);
        api.setHosts(server.start());
        api.init(ctx, (code, msg) -> out.add(code + "|" + msg));
        settle();
        out.clear();
    }

    // 等后台任务(配置加载)做完，再让主线程上网关的应答和超时按时间走完
    private void settle() throws Exception {
        // A no-op marker task submitted behind the pending background work; get blocks for up to
        // 20 seconds and throws on timeout, which fails the test.
        FutureTask<Boolean> drained = new FutureTask<>(() -> true);
        VerifyManager.getInstance().submit(drained);
        drained.get(20, TimeUnit.SECONDS);
        // Advances the simulated clock by ten seconds, which covers the 300 ms gateway delay and
        // the 100 ms and 5000 ms timeouts used in these tests.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
    }

    /**
     * Pre-login results are cached, so the cache is cleared whenever the SIM changes; a null
     * number gives a SIM with no line number.
     */
    private void useSim(String mcc, String number) {
        TelephonyManager tm = ctx.getSystemService(TelephonyManager.class);
        shadowOf(tm).setSimOperator(mcc);
        shadowOf(tm).setLine1Number(number);
        api.clearPreLoginCache();
    }

    /**
     * Off means no active network at all (null), not a network that is present but disconnected.
     */
    private void setNetwork(boolean on) {
        shadowOf(cm).setActiveNetworkInfo(on ? network : null);
    }

    /**
     * If zero or several callbacks arrived, the assertion fails and shows the list, so a late
     * reply after a timeout would show up here.
     */
    private String answer() throws Exception {
        settle();
        assertEquals("one answer per request: " + out, 1, out.size());
        return out.remove(0);
    }

    /**
     * Both getToken overloads, with and without a timeout, must succeed, and the two tokens must
     * differ, so each call gets its own token.
     */
    @Test
    public void getTokenAnswersAFreshTokenAndTheOperator() throws Exception {
        startServer(new File(VerifyServer.DATA_FILE));
        for (String[] sim : SIMS) {
            useSim(sim[0], "+8613800138000");
            api.getToken(ctx, 5000, listener);
            api.getToken(ctx, listener);
            settle();
            assertEquals(2, out.size());
            for (String answer : out) {
                // For 46003, for example, the pattern is 2000\|\w{8,}\|CT: code 2000, a token of
                // at least eight word characters, then the CT tag.
                assertTrue(answer, answer.matches("2000\\|\\w{8,}\\|" + sim[1]));
            }
            assertNotEquals(out.get(0), out.get(1));
            out.clear();
        }
    }

    @Test
    public void getTokenFailures() throws Exception {
        startServer(new File(VerifyServer.DATA_FILE));
        setNetwork(false);
        api.getToken(ctx, listener);
        // 2016 is expected while no SIM has yet been set in this test, so the missing network is
        // what produces it.
        assertEquals("2016", answer().split("\\|")[0]);
        setNetwork(true);
        for (String[] sim : SIMS) {
            // 网关 300ms 才应答：先超时，迟到的应答不再回调
            useSim(sim[0], "+8613800138000");
            api.getToken(ctx, 100, listener);
            // The message argument names the operator, so a failure shows which SIM broke.
            assertEquals(sim[1], "2005", answer().split("\\|")[0]);
            // The same SIM without a line number must answer 2001 instead of a token.
            useSim(sim[0], null);
            api.getToken(ctx, listener);
            assertEquals(sim[1], "2001", answer().split("\\|")[0]);
        }
    }

    @Test
    public void getTokenWithoutTheOperatorsConfigAnswers2017() throws Exception {
        // A data file with one app whose config holds only an events entry and no per-operator
        // config, so every SIM's getToken answers 2017.
        File data = File.createTempFile("apps", ".json");
        Files.write(data.toPath(), ("{apps:{a1b2c3d4e5f6a7b8c9d0e1f2:{config:{events:{verify_info:86400}}}}}").getBytes("UTF-8"));
        startServer(data);
        for (String[] sim : SIMS) {
            useSim(sim[0], "+8613800138000");
            api.getToken(ctx, listener);
            assertEquals(sim[1], "2017", answer().split("\\|")[0]);
        }
        data.delete();
    }

    @Test
    public void preLoginIsCachedUntilCleared() throws Exception {
        startServer(new File(VerifyServer.DATA_FILE));
        for (String[] sim : SIMS) {
            useSim(sim[0], "+8613800138000");
            api.preLogin(ctx, 5000, preLoginListener);
            // The content is the line number masked down to three leading and four trailing
            // digits: +8613800138000 becomes 138****8000.
            assertEquals(sim[1], "7000|138****8000", answer());
            api.getToken(ctx, listener);
            // A token can still be obtained after a pre-login on the same SIM.
            assertEquals(sim[1], "2000", answer().split("\\|")[0]);
            // 缓存有效期内不再访问网关(断网也能应答)
            setNetwork(false);
            api.preLogin(ctx, 5000, preLoginListener);
            assertEquals(sim[1], "7000|138****8000", answer());
            // Once the cache is cleared, pre-login must reach the gateway again, so with the
            // network still off it answers 2016.
            api.clearPreLoginCache();
            api.preLogin(ctx, 5000, preLoginListener);
            assertEquals(sim[1], "2016", answer().split("\\|")[0]);
            setNetwork(true);
            // Without a line number, pre-login answers 7001, its own code, and not getToken's
            // 2001.
            useSim(sim[0], null);
            api.preLogin(ctx, 5000, preLoginListener);
            assertEquals(sim[1], "7001", answer().split("\\|")[0]);
        }
    }

    /**
     * setCustomUIWithConfig takes a portrait and a landscape config. AuthUiHelper.getConfig(false)
     * returns the portrait LoginViewConfig, and getConfig(true) returns the landscape one, as the
     * last assertion checks.
     */
    @Test
    public void customUiConfigBecomesThePagesLoginViewConfig() {
        final List<View> clicked = new ArrayList<>();
        View nav = new View(ctx);
        View custom = new View(ctx);
        View loading = new View(ctx);
        Animation animation = new AlphaAnimation(0, 1);
        JVerifyUIConfig portrait = new JVerifyUIConfig.Builder()
                .setNavColor(0xff112233).setNavText("本机登录").setLogBtnText("一键登录").setLogBtnOffsetY(300)
                .setNumFieldOffsetY(120).setNumberSize(20).setLogBtnTextSize(16).setPrivacyState(true)
                .setClauseName("用户协议").setClauseUrl("https://example.com/terms").setPrivacyClauseStart("同意")
                .setDialogMode(true).setDialogWidth(320).setDialogHeight(400).setDialogBottom(true)
                .addNavControlView(nav, (c, v) -> clicked.add(v))
                .addCustomView(custom, true, (c, v) -> clicked.add(v))
                .setLoadingView(loading, animation)
                .build();
        api.setCustomUIWithConfig(portrait, new JVerifyUIConfig.Builder().setNavText("横屏登录").build());

        LoginViewConfig config = AuthUiHelper.getConfig(false);
        assertEquals(0xff112233, config.getNavBarColor());
        assertEquals("本机登录", config.getNavText());
        assertEquals("一键登录", config.getLogBtnText());
        assertEquals(300, config.getLogBtnOffsetY());
        assertEquals(120, config.getNumFieldOffsetY());
        assertEquals(20f, config.getNumberTextSize(), 0);
        assertEquals(16f, config.getAuthBtnTextSize(), 0);
        assertTrue(config.isPrivacyState());
        // The clause name and URL fill the first privacy pair, and the clause start text becomes
        // the checkbox agree text.
        assertEquals("用户协议", config.getPrivacyName1());
        assertEquals("https://example.com/terms", config.getPrivacyUrl1());
        assertEquals("同意", config.getCheckAgreeText());
        assertTrue(config.isDialogMode() && config.isDialogBottom());
        assertEquals(320, config.getDialogWidth());
        assertEquals(400, config.getDialogHeight());
        // 未设置的项保持授权页默认值
        assertEquals(70, config.getLogoWidth());
        assertEquals("和", config.getAndText());

        // The nav control view, custom view and loading view end up in one list in the order they
        // were added. The loading view is also exposed through getLoadingView.
        List<CustomViewEntry> views = config.getCustomViews();
        assertEquals(3, views.size());
        assertTrue(views.get(0).view == nav && views.get(0).navControl);
        // The boolean passed to addCustomView becomes finishFlag, and only views added through
        // addNavControlView get navControl.
        assertTrue(views.get(1).view == custom && views.get(1).finishFlag && !views.get(1).navControl);
        assertTrue(views.get(2).view == loading && config.getLoadingView() == loading);
        assertSame(animation, config.getLoadingAnimation());
        // Each stored callback is the lambda given to the builder and records the view it is
        // called with.
        views.get(0).callback.onClicked(ctx, nav);
        views.get(1).callback.onClicked(ctx, custom);
        assertEquals(2, clicked.size());
        assertTrue(clicked.get(0) == nav && clicked.get(1) == custom);

        // The landscape config only set the nav text, and it must not have been overwritten by the
        // portrait one.
        assertEquals("横屏登录", AuthUiHelper.getConfig(true).getNavText());
    }
}

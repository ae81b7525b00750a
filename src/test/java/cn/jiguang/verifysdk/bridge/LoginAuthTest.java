/*
 * Runs the adapter against a local VerifyServer. setUp points it at the server's host, initialises
 * it and waits for success, and each test picks an operator by SIM MCC (46003 telecom, 46001
 * unicom, 46000 mobile). Pages are rebuilt from the intents the SDK starts and their views are
 * clicked. settle drains background work and the main looper before answers
 * (code|content|operator) and page event codes are checked.
 */
package cn.jiguang.verifysdk.bridge;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jiguang.verifysdk.CtLoginActivity;
import cn.jiguang.verifysdk.R;
import cn.jiguang.verifysdk.activity.PortraitAuthActivity;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.LoginSettings;
import cn.jiguang.verifysdk.api.VerifyListener;
import cn.jiguang.verifysdk.core.VerifyManager;
import cn.jiguang.verifyserver.VerifyServer;

import com.cmic.sso.sdk.activity.LoginAuthActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

// one-tap login through VerifyApiAdapter, its pages and page events
@RunWith(RobolectricTestRunner.class)
public class LoginAuthTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final VerifyApiAdapter api = new VerifyApiAdapter();
    /**
     * Every listener answer lands here; answer() expects exactly one at a time.
     */
    private final List<String> out = new ArrayList<>();
    /**
     * Page event codes from the auth page event listener, in the order they arrive.
     */
    private final List<Integer> events = new ArrayList<>();
    private final VerifyListener listener = (code, content, operator) -> out.add(code + "|" + content + "|" + operator);
    private VerifyServer server;

    @Before
    public void setUp() throws Exception {
        VerifyInitTest.freshHelpers();
        // Granted up front so the SDK's phone-state and phone-number reads are permitted.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS);
        server = new VerifyServer(new File(VerifyServer.DATA_FILE));
        // start returns the host that setHosts then feeds into the endpoint URLs.
        api.setHosts(server.start());
        api.init(app, (code, msg) -> out.add(code + "|" + msg));
        // Polls up to 100 times at 100 ms each, about 10 seconds, for init to finish.
        for (int i = 0; i < 100 && !api.isInitSuccess(); i++) {
            Thread.sleep(100);
        }
        settle();
        // Drops the init answer so each test sees only its own answers.
        out.clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // 后台任务(配置加载)做完，再让主线程上的网关应答和计时走完
    private void settle() throws Exception {
        FutureTask<Boolean> drained = new FutureTask<>(() -> true);
        VerifyManager.getInstance().submit(drained);
        // Blocks until VerifyManager has run the no-op task, failing after 20 seconds.
        drained.get(20, TimeUnit.SECONDS);
        // Runs posted main-thread work, including tasks delayed up to 10 seconds on the paused
        // clock.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
    }

    private void useSim(String mcc) {
        TelephonyManager tm = app.getSystemService(TelephonyManager.class);
        shadowOf(tm).setSimOperator(mcc);
        shadowOf(tm).setLine1Number("+8613800138000");
        // Clearing the pre-login cache keeps an entry from the previous SIM out of the next login.
        api.clearPreLoginCache();
    }

    private LoginSettings settings(boolean autoFinish, int timeout) {
        LoginSettings settings = new LoginSettings();
        settings.setAutoFinish(autoFinish);
        settings.setTimeout(timeout);
        // Every page event code is added to events.
        settings.setAuthPageEventListener((cmd, msg) -> events.add(cmd));
        return settings;
    }

    // 助手启动的页面：按其 intent 建出来
    private <T extends Activity> T page(Class<T> type) throws Exception {
        settle();
        // getNextStartedActivity consumes the intent, so each page start can be read only once.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("a page was started: " + out, intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup drives the lifecycle through create and resume, which runs the page's onCreate.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private String answer() throws Exception {
        settle();
        assertEquals("one answer: " + out, 1, out.size());
        // Removes the answer so the next answer() call starts from an empty list.
        return out.remove(0);
    }

    private static void click(Activity page, int id) {
        page.findViewById(id).performClick();
    }

    @Test
    public void loginPageAnswersTheTokenAndReportsItsEvents() throws Exception {
        api.setCustomUIWithConfig(new JVerifyUIConfig.Builder().setLogBtnText("一键登录")
                .setClauseName("用户协议").setClauseUrl("https://example.com/terms").build());
        String[][] sims = {{"46003", "CT", "电信"}, {"46001", "CU", "联通"}};
        for (String[] sim : sims) {
            useSim(sim[0]);
            events.clear();
            api.loginAuth(app, settings(true, 5000), listener);
            CtLoginActivity page = page(CtLoginActivity.class);
            // The page shows the number in masked form.
            assertEquals("138****8000", ((TextView) page.findViewById(R.id.jv_number)).getText().toString());
            assertEquals("中国" + sim[2] + "提供认证服务", ((TextView) page.findViewById(R.id.jv_slogan)).getText().toString());
            assertEquals("一键登录", ((TextView) page.findViewById(R.id.jv_login)).getText().toString());
            // Agree text, the operator clause, 和 with the clause name, and the tail, with no book
            // marks and no second clause.
            assertEquals("登录即同意中国" + sim[2] + "认证服务条款和用户协议并使用本机号码登录",
                    ((TextView) page.findViewById(R.id.jv_privacy_text)).getText().toString());
            // 未勾选时登录不请求
            click(page, R.id.jv_login);
            assertTrue(out.isEmpty());
            // Three toggles: checked, unchecked, then checked again, which give events 6, 7, 6.
            click(page, R.id.jv_checkbox);
            click(page, R.id.jv_checkbox);
            click(page, R.id.jv_checkbox);
            click(page, R.id.jv_login);
            // 6000, a token of at least eight word characters, and the SIM's operator.
            assertTrue(sim[1], answer().matches("6000\\|\\w{8,}\\|" + sim[1]));
            assertTrue("autoFinish closes the page", page.isFinishing());
            // 8 for the blocked tap, 6 7 6 for the toggles and 8 for the real login, with 2 and 1
            // around them as the page opens and closes.
            assertEquals("[2, 8, 6, 7, 6, 8, 1]", events.toString());
        }
    }

    @Test
    public void backAndDismissAnswer6002() throws Exception {
        for (String mcc : new String[]{"46003", "46001"}) {
            useSim(mcc);
            api.loginAuth(app, listener);
            CtLoginActivity page = page(CtLoginActivity.class);
            page.onBackPressed();
            // Back before any result answers 6002 and finishes the page.
            assertEquals("6002", answer().split("\\|")[0]);
            assertTrue(page.isFinishing());

            events.clear();
            api.loginAuth(app, false, listener, (cmd, msg) -> events.add(cmd));
            page = page(CtLoginActivity.class);
            // Dismissing an open page gives two answers: the page's 6002 and the dismiss
            // callback's 0.
            api.dismissLoginAuthActivity(true, (code, msg) -> out.add("dismiss " + code));
            settle();
            // Sorted so the check does not depend on which answer arrives first; replaceAll strips
            // everything after each code.
            Collections.sort(out);
            assertEquals("[6002, dismiss 0]", out.toString().replaceAll("\\|[^,\\]]*", ""));
            assertTrue(page.isFinishing());
            // Only the open and close events, since nothing was clicked.
            assertEquals("[2, 1]", events.toString());
            out.clear();

            // 不自动关闭：登录后页面仍在，dismissLoginAuthActivity() 关闭它，不再回调
            api.loginAuth(app, false, listener);
            page = page(CtLoginActivity.class);
            click(page, R.id.jv_checkbox);
            click(page, R.id.jv_login);
            assertEquals("6000", answer().split("\\|")[0]);
            assertFalse(page.isFinishing());
            api.dismissLoginAuthActivity();
            settle();
            assertTrue(page.isFinishing() && out.isEmpty());
            // 授权页已关闭：仍回调
            api.dismissLoginAuthActivity(false, (code, msg) -> out.add("dismiss " + code));
            // Dismissing with no page open still calls back with 0.
            assertEquals("dismiss 0", answer());
        }
    }

    @Test
    public void chinaMobileLogsInOnItsGatewayPage() throws Exception {
        // 46000 is the mobile SIM, whose login runs on the gateway's LoginAuthActivity with
        // android.R view ids.
        useSim("46000");
        api.loginAuth(app, true, listener);
        LoginAuthActivity page = page(LoginAuthActivity.class);
        assertEquals("138****8000", ((TextView) page.findViewById(android.R.id.text1)).getText().toString());
        click(page, android.R.id.button1);
        // Mobile tokens start with CM.
        assertTrue(answer().matches("6000\\|CM\\w{8,}\\|CM"));
        assertTrue("autoFinish closes the gateway page", page.isFinishing());
        // 预取号在有效期内：回到应用后再次登录
        api.loginAuth(app, true, listener);
        click(page(LoginAuthActivity.class), android.R.id.button1);
        assertEquals("6000", answer().split("\\|")[0]);
        // 返回键 6002
        api.loginAuth(app, listener);
        page(LoginAuthActivity.class).onBackPressed();
        assertEquals("6002", answer().split("\\|")[0]);
    }

    @Test
    public void expiredPreLoginAnswers6006AndTheTimeoutBoundsTheRequest() throws Exception {
        // 电信：授权页打开后预取号缓存被清除
        useSim("46003");
        api.loginAuth(app, true, listener);
        CtLoginActivity page = page(CtLoginActivity.class);
        api.clearPreLoginCache();
        click(page, R.id.jv_checkbox);
        click(page, R.id.jv_login);
        // Clearing the cache after the page opened makes the login answer 6006; autoFinish then
        // closes the page.
        assertEquals("6006", answer().split("\\|")[0]);
        assertTrue(page.isFinishing());
        // 网关 300ms 才应答：超时 2005，不再打开授权页
        for (String mcc : new String[]{"46000", "46003", "46001"}) {
            useSim(mcc);
            // A 100 ms timeout ends before the gateway replies.
            api.loginAuth(app, settings(true, 100), listener);
            assertEquals(mcc, "2005", answer().split("\\|")[0]);
            // No page was started once the timeout had answered.
            assertNull(shadowOf(app).getNextStartedActivity());
        }
    }

    @Test
    public void pageUsesItsConfigLogoCustomViewsAndClauseLinks() throws Exception {
        List<View> clicked = new ArrayList<>();
        View custom = new View(app);
        custom.setTag("custom_view");
        // The portrait and landscape configs differ in nav text so the test can tell which one a
        // page used; the custom view has finishFlag set and a click callback.
        api.setCustomUIWithConfig(new JVerifyUIConfig.Builder().setNavText("竖屏")
                        .setClauseName("隐私政策").setClauseUrl("https://example.com/privacy")
                        .addCustomView(custom, true, (c, v) -> clicked.add(v)).build(),
                new JVerifyUIConfig.Builder().setNavText("横屏").build());
        // A fully qualified resource name, which setImage resolves through getIdentifier.
        api.setLoginAuthLogo("android:drawable/ic_dialog_info", "60", "60");
        useSim("46003");
        api.loginAuth(app, settings(false, 5000), listener);
        CtLoginActivity page = page(CtLoginActivity.class);
        assertEquals("竖屏", ((TextView) page.findViewById(R.id.jv_nav_title)).getText().toString());
        ImageView logo = page.findViewById(R.id.jv_logo);
        // The logo drawable comes from that framework resource.
        assertEquals(android.R.drawable.ic_dialog_info, shadowOf(logo.getDrawable()).getCreatedFromResId());

        // 条款链接：隐私条款页打开链接，标题为条款名
        TextView privacy = page.findViewById(R.id.jv_privacy_text);
        ((Spanned) privacy.getText()).getSpans(0, privacy.length(), ClickableSpan.class)[0].onClick(privacy);
        // The clause page is also hosted by CtLoginActivity.
        CtLoginActivity clause = page(CtLoginActivity.class);
        assertEquals("隐私政策", ((TextView) clause.findViewById(R.id.jv_nav_title)).getText().toString());
        assertEquals("https://example.com/privacy", shadowOf((WebView) clause.findViewById(R.id.jv_web)).getLastLoadedUrl());

        // 自定义View：点击回调，finishFlag 关闭授权页(未登录 6002)
        custom.performClick();
        assertEquals(1, clicked.size());
        // finishFlag closed the page after the callback ran; no result had come, so the answer is
        // 6002.
        assertTrue(page.isFinishing());
        assertEquals("6002", answer().split("\\|")[0]);
        // 4 is the tap event of the first clause link, between the open and close events.
        assertEquals("[2, 4, 1]", events.toString());

        // Switching to landscape makes the next page use the second config.
        RuntimeEnvironment.setQualifiers("+land");
        api.loginAuth(app, listener);
        page = page(CtLoginActivity.class);
        assertEquals("横屏", ((TextView) page.findViewById(R.id.jv_nav_title)).getText().toString());
    }

    @Test
    public void getActivityGivesThePages() {
        // 1 gives the portrait page, which is not a LoginAuthActivity2; 2 and 3 give the other
        // pages, and 0 and 4 give null.
        assertTrue(api.getActivity(1) instanceof PortraitAuthActivity && !(api.getActivity(1) instanceof LoginAuthActivity2));
        assertTrue(api.getActivity(2) instanceof LoginAuthActivity2);
        assertTrue(api.getActivity(3) instanceof PrivacyAuthActivity);
        assertNull(api.getActivity(0));
        assertNull(api.getActivity(4));
    }
}

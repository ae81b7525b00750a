/*
 * Drives the Baichuan Weex module under Robolectric by calling its JS methods directly and
 * checking each answer, the intents it starts and the oauth page's WebView shadow. Every answer
 * goes through one callback that stores it in the out field, so each assertion sees only the
 * latest answer. setUp binds the module to a fresh activity, runs init and requires it to succeed.
 * It then resets the channel and ISV version with empty options before any test runs.
 */
package com.torrinia.home.uniplugin_baichuan;

import static org.junit.Assert.*;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.trade.biz.alipay.AliPayResult;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BaichuanTest {
    private Activity a;
    private Baichuan m = new Baichuan();
    private JSONObject out;
    /**
     * The callback overwrites out on every call, so a test that needs an earlier answer later must
     * first copy it into a local variable.
     */
    private JSCallback cb = d -> out = (JSONObject) d;

    private static JSONObject p(String json) { return JSONObject.parseObject(json); }

    private BCOauthActivity oauth(Intent i) { return buildActivity(BCOauthActivity.class, i).setup().get(); }

    /**
     * A failed answer must have isSuccess -1 and must contain both errCode and errMsg; only the
     * presence of the two keys is checked, not their values.
     */
    private void failed() {
        assertEquals(-1, out.getIntValue("isSuccess"));
        assertTrue(out.containsKey("errCode") && out.containsKey("errMsg"));
    }

    /**
     * Each call removes one intent from the activity's started queue, so consecutive calls return
     * consecutive launches.
     */
    private String opened() { return shadowOf(a).getNextStartedActivity().getDataString(); }

    @Before
    public void setUp() {
        a = buildActivity(Activity.class).setup().get();
        m.mWXSDKInstance = new WXSDKInstance(a);
        // Options are null here; the assertion ensures every test starts with an initialised SDK.
        m.init(null, cb);
        assertEquals(p("{isSuccess:1}"), out);
        m.setChannel(p("{}"), null); // SDK 状态是静态的：每个测试从无渠道开始
        m.setISVVersion(p("{}"), null);
    }

    @Test
    public void initFailsWithoutApplicationAndSdkStaysUnusable() {
        // Clearing the activity's private mApplication field by reflection makes the next init
        // fail, and the rest of the test checks that later calls also fail.
        ReflectionHelpers.setField(a, "mApplication", null);
        m.init(null, cb);
        failed();
        assertEquals("百川-初始化失败", ShadowToast.getTextOfLatestToast());
        // The failure answer of setSyncForTaoke is exactly {isSuccess:-1}, with no errCode or
        // errMsg, so failed() would not match it.
        m.setSyncForTaoke(p("{isSyncForTaoke:true}"), cb);
        assertEquals(p("{isSuccess:-1}"), out);
        m.login(p("{uid:'u1'}"), cb);
        failed();
    }

    @Test
    public void loginOpensOauthPageAndLogoutEndsSession() {
        m.login(p("{uid:'u1'}"), cb);
        // Kept because out is overwritten by getSession before the logout answer is compared with
        // it.
        JSONObject login = out;
        assertEquals(1, login.getIntValue("isSuccess"));
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(BCOauthActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("u1", i.getStringExtra("uid"));
        m.getSession(p("{}"), cb);
        // The session's openId is the userId from the login answer; after logout it is absent, and
        // a second logout fails.
        assertEquals(login.getString("userId"), out.getString("openId"));
        m.logout(cb);
        assertEquals(login, out);
        m.getSession(p("{}"), cb);
        assertNull(out.getString("openId"));
        m.logout(cb);
        failed();
    }

    @Test
    public void openByUrlOpensWithParamsAndAnswersUnpaidPaidOrFailed() {
        m.setSyncForTaoke(p("{isSyncForTaoke:true}"), cb);
        assertEquals(p("{isSuccess:1}"), out);
        m.setChannel(p("{typeName:'0',channelName:'ch1'}"), null);
        m.setISVVersion(p("{isvVersion:'2.1'}"), null);
        // Worked example: the base url with pid mm_1, extraParams x=y, trackParams t=v, channel
        // type 0 and name ch1, and ISV version 2.1 opens with those appended in that order, as
        // asserted below.
        JSONObject q = p("{url:'https://s.click.taobao.com/t?e=1',showParams:{openType:2},"
                + "taokeParams:{pid:'mm_1',extraParams:{x:'y'}},trackParams:{t:'v'}}");
        m.openByUrl(q, cb);
        assertEquals(p("{isSuccess:1,resultType:1}"), out);
        assertEquals("https://s.click.taobao.com/t?e=1&pid=mm_1&x=y&t=v&channelType=0&channelName=ch1&isvVersion=2.1",
                opened());
        // Once a pay result is set on AlibcTrade, the same request answers resultType 2 with the
        // paid order list instead of resultType 1.
        AliPayResult paid = new AliPayResult();
        paid.paySuccessOrders.add("o1");
        AlibcTrade.setPayResult(paid);
        m.openByUrl(q, cb);
        assertEquals(p("{isSuccess:1,resultType:2,paySuccessOrders:['o1']}"), out);
        // 原生打开手淘，未安装且失败策略为 NONE
        m.openByUrl(p("{url:'https://item.taobao.com/item.htm?id=1',"
                + "showParams:{openType:1,clientType:'taobao',nativeOpenFailedMode:1}}"), cb);
        failed();
    }

    @Test
    public void openByBizCodeOpensShopAndDetailPages() {
        // pageType 1 opens a shop URL built from id, pageType 2 opens an item URL with id as the
        // query value, and pageType 3 is answered as a failure.
        m.openByBizCode(p("{pageType:1,id:'123',showParams:{}}"), cb);
        assertEquals(p("{isSuccess:1,resultType:1}"), out);
        assertEquals("https://shop123.taobao.com", opened());
        m.openByBizCode(p("{pageType:2,id:'9',showParams:{}}"), cb);
        assertEquals("https://item.taobao.com/item.htm?id=9", opened());
        m.openByBizCode(p("{pageType:3,id:'9',showParams:{}}"), cb);
        failed();
    }

    @Test
    public void oauthPageLoadsShowsTitleGoesBackAndCloses() throws Exception {
        Intent i = new Intent(a, BCOauthActivity.class).putExtra("uid", "u9");
        BCOauthActivity act = oauth(i);
        WebView web = act.findViewById(R.id.webView);
        ShadowWebView sw = shadowOf(web);
        String url = sw.getLastLoadedUrl();
        // The uid extra ends up in the authorize URL as the state parameter.
        assertTrue(url, url.startsWith("https://oauth.taobao.com/authorize?") && url.contains("state=u9"));
        // The page-finished callback is fired by hand so that the activity sets its title from the
        // WebView.
        sw.getWebViewClient().onPageFinished(web, url);
        assertEquals(url, ((TextView) act.findViewById(R.id.title)).getText().toString()); // Robolectric: title = url
        // With history available, the back button makes the WebView go back instead of finishing
        // the activity.
        sw.setCanGoBack(true);
        act.findViewById(R.id.button_back).performClick();
        // 页面对象即本页；页面脚本在自己的线程上调用，回到主线程再后退
        Thread bridge = new Thread(((BCOauthActivity) sw.getJavascriptInterface("nativeAndroid"))::gobackActivity);
        bridge.start();
        bridge.join();
        // After the bridge thread ends, only the button's goBack has run; the bridge's goBack runs
        // when the main looper is idled, which brings the count to 2.
        assertEquals(1, sw.getGoBackInvocations());
        shadowOf(act.getMainLooper()).idle();
        assertEquals(2, sw.getGoBackInvocations());
        assertFalse(act.isFinishing());
        // With no history, back finishes the activity; the close button and finishActivity each
        // finish a newly built page.
        sw.setCanGoBack(false);
        act.findViewById(R.id.button_back).performClick();
        assertTrue(act.isFinishing());
        act = oauth(i);
        act.findViewById(R.id.button_close).performClick();
        assertTrue(act.isFinishing());
        act = oauth(i);
        act.finishActivity();
        assertTrue(act.isFinishing());
    }
}

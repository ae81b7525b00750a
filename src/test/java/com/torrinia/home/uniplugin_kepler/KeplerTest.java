/*
 * Tests the Kepler module under Robolectric. Every callback answer is appended to a list and
 * consumed oldest first. Answers arrive through the main looper, so expect() idles it before it
 * takes the first answer and checks the latest toast. setUp calls cancelAuth before init so each
 * test starts logged out, then requires init to answer success.
 */
package com.torrinia.home.uniplugin_kepler;

import static org.junit.Assert.*;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.kepler.jd.login.KeplerApiManager;
import com.taobao.weex.WXSDKInstance;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KeplerTest {
    private Activity a;
    private Kepler m = new Kepler();
    /**
     * Each expect() removes index 0, so an answer left unchecked would shift every later
     * comparison by one.
     */
    private List<Object> out = new ArrayList<>();

    private void expect(String json, String toast) {
        ShadowLooper.idleMainLooper();
        assertEquals(JSONObject.parseObject(json), out.remove(0));
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Before
    public void setUp() {
        a = buildActivity(Activity.class).setup().get();
        m.mWXSDKInstance = new WXSDKInstance(a);
        m.cancelAuth(null, null);
        m.init(JSONObject.parseObject("{appKey:'k',keySecret:'s'}"), out::add);
        ShadowLooper.idleMainLooper();
        assertEquals(JSONObject.parseObject("{isSuccess:1}"), out.remove(0));
    }

    @Test
    public void initFailsOnEmptyKeyLoginAnswersAtOnceOrFails() {
        m.login(null, out::add);
        expect("{isSuccess:1}", "已登陆");
        // An empty keySecret makes init answer failure with its failure toast.
        m.init(JSONObject.parseObject("{appKey:'k',keySecret:''}"), out::add);
        expect("{isSuccess:-1}", "kepler初始化失败");
        m.login(null, out::add); // 已登录：不经 SDK 登录（未初始化会失败）即回答
        expect("{isSuccess:1}", "已登陆");
        // After cancelAuth, login has to go through the SDK, which answers ERR_NOT_INIT because
        // the last init failed.
        m.cancelAuth(null, null);
        m.login(null, out::add);
        expect("{isSuccess:-1,errCode:" + KeplerApiManager.ERR_NOT_INIT + "}", "登陆失败");
    }

    @Test
    public void loginCheckLoginStateAndCancelAuth() {
        m.checkLoginState(null, out::add);
        expect("{isSuccess:-1}", "未登陆");
        m.login(null, out::add);
        expect("{isSuccess:1}", "已登陆");
        m.checkLoginState(null, out::add);
        expect("{isSuccess:1}", "已登陆");
        m.cancelAuth(null, null);
        m.checkLoginState(null, out::add);
        expect("{isSuccess:-1}", "未登陆");
    }

    @Test
    public void openJDUrlPageOpensWithParamsAndReportsStatus() {
        m.openJDUrlPage(JSONObject.parseObject(
                "{url:'https://item.jd.com/100.html',customerInfo:'ci',positionId:7}"), out::add);
        ShadowLooper.idleMainLooper();
        // openJDUrlPage answers twice, with status 1 and then status 2. The opened URL gets
        // customerInfo and positionId as the lower-case query keys customerinfo and positionid,
        // here ci and 7.
        assertEquals("[{\"status\":1}, {\"status\":2}]", out.toString());
        assertEquals("https://item.jd.com/100.html?customerinfo=ci&positionid=7",
                shadowOf(a).getNextStartedActivity().getDataString());
    }
}

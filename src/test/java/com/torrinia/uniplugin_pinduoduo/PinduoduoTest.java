/*
 * Tests the Pinduoduo module's install check and scheme launch against Robolectric's package
 * manager, and checks that PddBackActivity sets a content view. The target app counts as installed
 * only after installPinduoduo registers a PackageInfo under its package name. Each test builds a
 * new activity, so every test starts with the app missing. Every callback writes its answer into a
 * one-slot array that the assertions read.
 */
package com.torrinia.uniplugin_pinduoduo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PinduoduoTest {
    private Activity activity;
    private Pinduoduo module;
    /**
     * Slot 0 holds the latest answer, and each callback overwrites it.
     */
    private final JSONObject[] answer = new JSONObject[1];

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        module = new Pinduoduo();
        module.mWXSDKInstance = new WXSDKInstance(activity);
    }

    private void installPinduoduo() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.xunmeng.pinduoduo";
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    @Test
    public void checkHasInstalledApp() {
        // Before the install, appInstall is -1; after it, the answer is 1.
        module.checkHasInstalledApp(new JSONObject(), data -> answer[0] = (JSONObject) data);
        assertEquals(-1, answer[0].getIntValue("appInstall"));
        installPinduoduo();
        module.checkHasInstalledApp(new JSONObject(), data -> answer[0] = (JSONObject) data);
        assertEquals(1, answer[0].getIntValue("appInstall"));
    }

    @Test
    public void openBySchemeStartsTheSchemeWhenInstalled() {
        installPinduoduo();
        // With the app installed, the module answers isSuccess 1 and starts an ACTION_VIEW intent
        // whose data is exactly the scheme string passed in.
        module.openByScheme(JSONObject.parseObject("{\"scheme\":\"pinduoduo://com.xunmeng.pinduoduo/goods.html?goods_id=1\"}"),
                data -> answer[0] = (JSONObject) data);
        assertEquals(1, answer[0].getIntValue("isSuccess"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("pinduoduo://com.xunmeng.pinduoduo/goods.html?goods_id=1", started.getDataString());
    }

    @Test
    public void openBySchemeAsksToInstallWhenMissing() {
        // Without the app, the module answers -1, shows the install prompt toast and starts no
        // activity.
        module.openByScheme(JSONObject.parseObject("{\"scheme\":\"pinduoduo://x\"}"), data -> answer[0] = (JSONObject) data);
        assertEquals(-1, answer[0].getIntValue("isSuccess"));
        assertEquals("请安装拼多多客户端", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void pddBackActivityShowsItsLayout() {
        PddBackActivity page = Robolectric.buildActivity(PddBackActivity.class).setup().get();
        ViewGroup content = page.findViewById(android.R.id.content);
        // Only checks that the content frame has a child, so any inflated layout passes.
        assertNotNull(content.getChildAt(0));
    }
}

/*
 * Checks that the test module's show method, given empty options and a null callback, shows one
 * fixed toast text.
 */
package com.torrinia.home.uniplugin_test;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class testModuleTest {

    @Test
    public void showToastsTheTestText() {
        test module = new test();
        module.mWXSDKInstance = new WXSDKInstance(Robolectric.buildActivity(Activity.class).setup().get());
        // The callback is null, so the toast is the only observable result.
        module.show(new JSONObject(), null);
        assertEquals("测试原生调用千万要成功啊", ShadowToast.getTextOfLatestToast());
    }
}

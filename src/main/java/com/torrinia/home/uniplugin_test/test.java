/*
 * Exposes one Weex-callable method, show, which displays a fixed short toast on the hosting
 * Activity; jsCallback is never invoked, and non-Activity contexts are ignored.
 */
package com.torrinia.home.uniplugin_test;

import android.app.Activity;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

public class test extends WXSDKEngine.DestroyableModule {

    @Override
    public void destroy() {
    }

    @JSMethod(uiThread = true)
    public void show(JSONObject options, JSCallback jsCallback){
        if (mWXSDKInstance.getContext() instanceof Activity) {
            Activity activity = (Activity) mWXSDKInstance.getContext();
            Toast.makeText(activity,"测试原生调用千万要成功啊",Toast.LENGTH_SHORT).show();
        }
    }
}

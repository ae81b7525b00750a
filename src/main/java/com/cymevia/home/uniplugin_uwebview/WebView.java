/*
 * Weex module that opens WebActivity with the mcUrl and mcData options and reports back to
 * JavaScript. show stores the callback and launches the activity with request code 1.
 * onActivityResult invokes the callback only when WebActivity finished with result 2 through its
 * activityListener bridge.
 */
package com.cymevia.home.uniplugin_uwebview;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

@SuppressWarnings("unused")
public class WebView extends WXSDKEngine.DestroyableModule {
    /**
     * Callback from the latest show call; each later show replaces it.
     */
    JSCallback jsCallback;
    @JSMethod(uiThread = true)
    public void show(JSONObject options, JSCallback callback){
        jsCallback = callback;
        if (mWXSDKInstance.getContext() instanceof Activity) {
            Activity activity = (Activity) mWXSDKInstance.getContext();
            String mcUrl = options.getString("mcUrl");
            String mcData = options.getString("mcData");
            Intent intent = new Intent(mWXSDKInstance.getContext(), WebActivity.class);
            intent.putExtra("mcUrl", mcUrl);
            intent.putExtra("mcData", mcData);
            activity.startActivityForResult(intent, 1);
        }
    }
    @JSMethod(uiThread = true)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 1 && resultCode == 2){   //回调，向 JS 传数据
            Activity activity = (Activity) mWXSDKInstance.getContext();
            JSONObject jsupdate = new JSONObject();
            jsupdate.put("originalWorld",true);
            // The payload is fixed at originalWorld true and url 1111, whatever the page did.
            jsupdate.put("url",1111);
            jsCallback.invoke(jsupdate);
        }
    }
    /**
     * Sends the same fixed payload directly. show must have run first so that jsCallback is set.
     */
    public void activityListener(){
        Activity activity = (Activity) mWXSDKInstance.getContext();
        Log.i("eeeeeeee","dddddddddddddddd");
        JSONObject jsupdate = new JSONObject();
        jsupdate.put("originalWorld",true);
        jsupdate.put("url",1111);
        jsCallback.invoke(jsupdate);
    }
    @Override
    public void destroy() {

    }
}

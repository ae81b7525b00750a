/*
 * Lets Weex JavaScript test whether one hard-coded app package is installed and launch it through
 * a URI scheme. Both bridge methods rely on isAppInstalled, which asks PackageManager for the
 * package and treats any lookup failure as not installed. openByScheme builds its result as a JSON
 * string in openBySchemeN and parses it back before handing it to the callback. Results use 1 for
 * yes and -1 for no, and jsCallback must be non-null.
 */
package com.torrinia.uniplugin_pinduoduo;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

public class Pinduoduo extends WXSDKEngine.DestroyableModule {

    @Override
    public void destroy() {
    }

    @JSMethod(uiThread = true)
    public void checkHasInstalledApp(JSONObject options, final JSCallback jsCallback) {
        if (mWXSDKInstance.getContext() instanceof Activity) {
            Activity activity = (Activity) mWXSDKInstance.getContext();
            boolean isInstalled = isAppInstalled(activity);
            JSONObject callbackJson = new JSONObject();
            // Maps the boolean to 1 or -1, the same convention used for isSuccess.
            callbackJson.put("appInstall",isInstalled?1:-1);
            jsCallback.invoke(callbackJson);
        }
    }

    private boolean isAppInstalled(Activity activity) {
        PackageManager pm = activity.getPackageManager();
        boolean installed = false;
        try {
            // Only whether the lookup throws matters; the returned PackageInfo is discarded.
            pm.getPackageInfo("com.xunmeng.pinduoduo", PackageManager.GET_GIDS);
            installed = true;
        } catch (PackageManager.NameNotFoundException | RuntimeException ignore) {
        }
        return installed;
    }

    @JSMethod(uiThread = true)
    public void openByScheme(JSONObject options, final JSCallback jsCallback) {
        if (mWXSDKInstance.getContext() instanceof Activity) {
            String callbackString = openBySchemeN((Activity)mWXSDKInstance.getContext(),options);
            JSONObject returnJson = JSONObject.parseObject(callbackString);
            jsCallback.invoke(returnJson);
        }
    }

    public String openBySchemeN(Activity activity, JSONObject options) {
        // The scheme URI is started only when the app is installed. Otherwise, a long toast asks
        // the user to install it, and isSuccess -1 is returned without starting anything.
        if(isAppInstalled(activity)){
            String scheme = options.getString("scheme");
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(scheme)));

            JSONObject callbackJson = new JSONObject();
            callbackJson.put("isSuccess",1);
            return callbackJson.toJSONString();
        }else{
            Toast.makeText(activity, "请安装拼多多客户端", Toast.LENGTH_LONG).show();

            JSONObject callbackJson = new JSONObject();
            callbackJson.put("isSuccess",-1);
            return callbackJson.toJSONString();
        }
    }




}

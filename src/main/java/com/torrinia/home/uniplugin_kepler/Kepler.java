/*
 * Bridges the Kepler SDK to Weex JavaScript: it initializes the SDK with caller-supplied keys,
 * logs the user in, checks or cancels authorization, and opens a URL page with attached tracking
 * parameters. Every JS-facing method first takes the hosting Activity from the Weex instance. When
 * that context is not an Activity, the method does nothing and never invokes its callback. SDK
 * listener callbacks are posted back to the UI thread with runOnUiThread before any toast or JS
 * callback runs. Results reach JavaScript as a small JSON object, with isSuccess set to 1 or -1
 * or, for page opening, a status code; the module keeps no state between calls.
 */
package com.torrinia.home.uniplugin_kepler;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.kepler.jd.Listener.ActionCallBck;
import com.kepler.jd.Listener.AsyncInitListener;
import com.kepler.jd.Listener.LoginListener;
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.kepler.jd.sdk.exception.KeplerBufferOverflowException;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import org.json.JSONException;

public class Kepler extends WXSDKEngine.DestroyableModule {

    /**
     * Nothing is allocated by this module, so teardown has nothing to release.
     */
    @Override
    public void destroy() {
    }

    /**
     * Runs on the UI thread per the annotation and delegates to initN only when the Weex context
     * is an Activity; otherwise the callback never fires.
     */
    @JSMethod(uiThread = true)
    public void init(JSONObject options, final JSCallback jsCallback) {
        if (mWXSDKInstance.getContext() instanceof Activity) {
            initN((Activity) mWXSDKInstance.getContext(), options, jsCallback);
        }
    }

    /**
     * Starts asynchronous SDK initialization, and the result arrives later through the listener:
     * isSuccess 1 on success, or -1 plus a short failure toast on failure. Being public, it can
     * also be called from native code that already holds an Activity.
     */
    public void initN(final Activity curActivity, JSONObject options, final JSCallback jsCallback) {
        // Missing keys come back as null from getString and are passed to the SDK unchanged.
        String appKey = options.getString("appKey");
        String keySecret = options.getString("keySecret");
        Log.e("KeplerPlugin","init");
        // The Application context is handed to the SDK rather than the Activity, so it is not the
        // short-lived screen object.
        KeplerApiManager.asyncInitSdk(curActivity.getApplication(), appKey, keySecret,
                new AsyncInitListener() {
                    @Override
                    public void onSuccess() {
                        // The result is posted to the UI thread instead of being invoked on
                        // whatever thread the SDK calls the listener on.
                        curActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A null callback is allowed here: initialization still proceeds,
                                // and only the result is dropped.
                                if(jsCallback!=null){
                                    JSONObject callback = new JSONObject();
                                    callback.put("isSuccess",1);
                                    jsCallback.invoke(callback);
                                }
                            }
                        });
                    }
                    @Override
                    public void onFailure() {
                        curActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.e("KeplerPlugin","onFailure");
                                Toast.makeText(curActivity, "kepler初始化失败", Toast.LENGTH_SHORT).show();
                                if(jsCallback!=null){
                                    JSONObject callback = new JSONObject();
                                    callback.put("isSuccess",-1);
                                    jsCallback.invoke(callback);
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Checks the login state first and opens the SDK login flow only when that check reports an
     * error; an existing session is reported as isSuccess 1 straight away. jsCallback is invoked
     * without a null check on every path, so callers must supply one.
     */
    @JSMethod(uiThread = true)
    public void login(JSONObject options, final JSCallback jsCallback) {
        if (mWXSDKInstance.getContext() instanceof Activity) {
            final Activity curActivity = (Activity) mWXSDKInstance.getContext();
            // Built up front but used only on the error path of the state check below; each of its
            // outcomes is reported on the UI thread.
            final LoginListener loginListener = new LoginListener() {
                @Override
                public void authSuccess() {
                    curActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(curActivity, "已登陆", Toast.LENGTH_SHORT).show();
                            JSONObject callback = new JSONObject();
                            callback.put("isSuccess",1);
                            jsCallback.invoke(callback);
                        }
                    });
                }

                @Override
                public void authFailed(final int errCode) {
                    curActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(curActivity, "登陆失败", Toast.LENGTH_SHORT).show();
                            JSONObject callback = new JSONObject();
                            callback.put("isSuccess",-1);
                            // errCode is forwarded as-is alongside isSuccess -1, e.g.
                            // {isSuccess:-1, errCode:<code>}.
                            callback.put("errCode",errCode);
                            jsCallback.invoke(callback);
                        }
                    });
                }
            };
            // Same state check as checkLoginState, but here the error branch leads into login
            // instead of a not-logged-in result.
            KeplerApiManager.getWebViewService().checkLoginState(new ActionCallBck() {
                @Override
                public boolean onDateCall(int i, String s) {
                    curActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(curActivity, "已登陆", Toast.LENGTH_SHORT).show();
                            JSONObject callback = new JSONObject();
                            callback.put("isSuccess",1);
                            jsCallback.invoke(callback);
                        }
                    });
                    return false;
                }
                @Override
                public boolean onErrCall(int i, String s) {
                    curActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 调用京东sdk接口
                            KeplerApiManager.getWebViewService().login(curActivity, loginListener);
                        }
                    });
                    return false;
                }
            });
        }
    }

    /**
     * Reports the login state without starting a login: isSuccess 1 with a toast from onDateCall,
     * or -1 with a toast from onErrCall. As in login, the callback arguments are not inspected,
     * and jsCallback must be non-null.
     */
    @JSMethod(uiThread = true)
    public void checkLoginState(JSONObject options, final JSCallback jsCallback) {
        if (mWXSDKInstance.getContext() instanceof Activity) {
            final Activity curActivity = (Activity) mWXSDKInstance.getContext();
            KeplerApiManager.getWebViewService().checkLoginState(new ActionCallBck() {
                @Override
                public boolean onDateCall(int i, String s) {
                    curActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(curActivity, "已登陆", Toast.LENGTH_SHORT).show();
                            JSONObject callback = new JSONObject();
                            callback.put("isSuccess",1);
                            jsCallback.invoke(callback);
                        }
                    });
                    return false;
                }
                @Override
                public boolean onErrCall(int i, String s) {
                    curActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(curActivity, "未登陆", Toast.LENGTH_SHORT).show();
                            JSONObject callback = new JSONObject();
                            callback.put("isSuccess",-1);
                            jsCallback.invoke(callback);
                        }
                    });
                    return false;
                }
            });
        }
    }

    /**
     * Cancels SDK authorization for the hosting Activity; jsCallback is never invoked, so
     * JavaScript gets no completion signal.
     */
    @JSMethod(uiThread = true)
    public void cancelAuth(JSONObject options, final JSCallback jsCallback) {
        if (mWXSDKInstance.getContext() instanceof Activity) {
            final Activity curActivity = (Activity) mWXSDKInstance.getContext();
            KeplerApiManager.getWebViewService().cancelAuth(curActivity);
        }
    }

    /**
     * Uses the same Activity guard as the other bridge methods, then delegates to openJDUrlPageN.
     */
    @JSMethod(uiThread = true)
    public void openJDUrlPage(JSONObject options, final JSCallback jsCallback) {
        if (mWXSDKInstance.getContext() instanceof Activity) {
            openJDUrlPageN((Activity)mWXSDKInstance.getContext(), options, jsCallback);
        }
    }

    /**
     * Reads url, customerInfo and positionId from options, attaches the last two to a
     * KeplerAttachParameter and asks the SDK to open the url. Each status the SDK reports through
     * OpenAppAction is forwarded to JavaScript as {status: i}.
     */
    public void openJDUrlPageN(final Activity curActivity, JSONObject options, final JSCallback jsCallback) {
        //待跳转的url
        String url = options.getString("url");
        //客户标识
        String customerInfo = options.getString("customerInfo");
        //京东联盟单元id
        int positionId = options.getIntValue("positionId");

        // positionId is 0 when the key is absent, because getIntValue returns a primitive default
        // rather than null.
        KeplerAttachParameter kelperTraceParam = new KeplerAttachParameter();
        try {
            kelperTraceParam.setCustomerInfo(customerInfo);//设置自定义参数customerinfo
            kelperTraceParam.setPositionId(positionId);//设置自定义参数positionId
        } catch (KeplerBufferOverflowException e) {
            e.printStackTrace();
        }
        try{
            // The trailing 15 is passed straight through to the SDK; each status callback is moved
            // to the UI thread before reaching JavaScript.
            KeplerApiManager.getWebViewService().openJDUrlPage(url, kelperTraceParam, curActivity,
                    new OpenAppAction() {
                        @Override
                        public void onStatus(final int i) {
                            //回调结果切回主线程
                            curActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A null callback is tolerated here, so the page can be opened
                                    // without listening for status.
                                    if(jsCallback!=null){
                                        JSONObject callback = new JSONObject();
                                        callback.put("status", i);
                                        jsCallback.invoke(callback);
                                    }
                                }
                            });
                        }
                    }, 15);
        }catch(JSONException e){
            // A JSONException from the call is printed and swallowed; nothing is sent to
            // JavaScript from this catch.
            e.printStackTrace();
        }
    }

}

/*
 * Exposes trade SDK functions to a Weex/uni-app JavaScript page as a module whose @JSMethod
 * methods run on the UI thread. Each @JSMethod first checks that the hosting instance's context is
 * an Activity and does nothing otherwise. Most then call the SDK and reply through the JSCallback
 * with a JSONObject whose "isSuccess" is 1 on success or -1 on failure, with errCode and errMsg
 * added when an SDK callback fails. The two open methods share getOpenParams, which turns the
 * optional showParams, taokeParams and trackParams objects into SDK parameter objects, and
 * getResultJsonObject, which flattens a trade result for the reply. A successful login also starts
 * BCOauthActivity.
 */
package com.torrinia.home.uniplugin_baichuan;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.ali.auth.third.core.model.Session;
import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;
import com.alibaba.baichuan.android.trade.page.AlibcShopPage;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;
import com.alibaba.baichuan.trade.biz.context.AlibcResultType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Baichuan extends WXSDKEngine.DestroyableModule {

    /**
     * Carries the three SDK parameter objects that every open call passes together; filled only by
     * getOpenParams.
     */
    class OpenParams {
        AlibcShowParams showParams;
        AlibcTaokeParams taokeParams;
        Map<String, String> trackParams;
    }

    @JSMethod(uiThread = true)
    public void init(JSONObject options, final JSCallback jsCallback) {
        // When the context is not an Activity, nothing runs and jsCallback is never invoked.
        if (mWXSDKInstance.getContext() instanceof Activity) {
            final Activity curActivity = (Activity) mWXSDKInstance.getContext();
            initN(curActivity, jsCallback);
        }
    }

    /**
     * 初始化
     */
    public void initN(final Activity curActivity, final JSCallback jsCallback) {
        // 注意：请保证异步初始化初始化完成后再进行相关操作
        AlibcTradeSDK.asyncInit(curActivity.getApplication(), new AlibcTradeInitCallback() {
            // Runs once the asynchronous setup completes and replies {isSuccess:1} when a callback
            // was supplied.
            @Override
            public void onSuccess() {
                if (jsCallback != null) {
                    JSONObject data = new JSONObject();
                    data.put("isSuccess", 1);
                    jsCallback.invoke(data);
                }
            }

            // Shows a short toast on the given activity whether or not a callback exists, then
            // replies with the SDK's code and message.
            @Override
            public void onFailure(int code, String msg) {
                Toast.makeText(curActivity, "百川-初始化失败", Toast.LENGTH_SHORT).show();

                if (jsCallback != null) {
                    JSONObject data = new JSONObject();
                    data.put("isSuccess", -1);
                    data.put("errCode", code);
                    data.put("errMsg", msg);
                    jsCallback.invoke(data);
                }
            }
        });
    }


    /**
     * Shows the SDK login; on success it opens the authorization screen with options' "uid" before
     * replying.
     */
    @JSMethod(uiThread = true)
    public void login(final JSONObject options, final JSCallback jsCallback) {
        if (mWXSDKInstance.getContext() instanceof Activity) {
            final Activity curActivity = (Activity) mWXSDKInstance.getContext();
            AlibcLogin alibcLogin = AlibcLogin.getInstance();
            alibcLogin.showLogin(new AlibcLoginCallback() {
                @Override
                public void onSuccess(int loginResult, String openId, String userNick) {
                    // The "uid" is read from options only here, inside the success callback, so
                    // options must still hold it when login completes.
                    Intent intent = new Intent(curActivity, BCOauthActivity.class);
                    intent .putExtra("uid",options.getString("uid"));
                    curActivity.startActivity(intent);


                    JSONObject data = new JSONObject();
                    data.put("isSuccess", 1);
                    data.put("loginResult", loginResult);
                    // The SDK's openId is returned to script under the key "userId".
                    data.put("userId", openId);
                    data.put("userNick", userNick);
                    jsCallback.invoke(data);
                }

                @Override
                public void onFailure(int code, String msg) {
                    JSONObject data = new JSONObject();
                    data.put("isSuccess", -1);
                    data.put("errCode", code);
                    data.put("errMsg", msg);
                    jsCallback.invoke(data);
                }
            });
        }
    }


    /**
     * Replies with the same keys as login, taken from the logout callback's values.
     */
    @JSMethod(uiThread = true)
    public void logout(final JSCallback jsCallback) {
        if (mWXSDKInstance.getContext() instanceof Activity) {
            final AlibcLogin alibcLogin = AlibcLogin.getInstance();
            alibcLogin.logout(new AlibcLoginCallback() {
                @Override
                public void onSuccess(int loginResult, String openId, String userNick) {
                    JSONObject data = new JSONObject();
                    data.put("isSuccess", 1);
                    data.put("loginResult", loginResult);
                    data.put("userId", openId);
                    data.put("userNick", userNick);
                    jsCallback.invoke(data);
                }

                @Override
                public void onFailure(int code, String msg) {
                    JSONObject data = new JSONObject();
                    data.put("isSuccess", -1);
                    data.put("errCode", code);
                    data.put("errMsg", msg);
                    jsCallback.invoke(data);
                }
            });

        }
    }

    /**
     * Reads the current SDK session synchronously and copies its fields into one reply under their
     * own field names; options is not read.
     */
    @JSMethod(uiThread = true)
    public void getSession(final JSONObject options, final JSCallback jsCallback) {
        if (mWXSDKInstance.getContext() instanceof Activity) {
            final AlibcLogin alibcLogin = AlibcLogin.getInstance();
            Session session = alibcLogin.getSession();

            JSONObject data = new JSONObject();
            data.put("userid", session.userid);
            data.put("nick", session.nick);
            data.put("avatarUrl", session.avatarUrl);
            data.put("openId", session.openId);
            data.put("openSid", session.openSid);
            data.put("topAccessToken", session.topAccessToken);
            data.put("topAuthCode", session.topAuthCode);
            data.put("topExpireTime", session.topExpireTime);
            data.put("ssoToken", session.ssoToken);
            data.put("havanaSsoToken", session.havanaSsoToken);

            jsCallback.invoke(data);
        }
    }


    /**
     * Thin entry point; openByUrlN does the work so it can also be called with an activity from
     * native code.
     */
    @JSMethod(uiThread = true)
    public void openByUrl(final JSONObject params, final JSCallback jsCallback) {
        if (mWXSDKInstance.getContext() instanceof Activity) {
            final Activity curActivity = (Activity) mWXSDKInstance.getContext();
            openByUrlN(curActivity, params, jsCallback);
        }
    }

    /**
     * Reads "url" and "kitName" from params, builds the open parameters, and passes null in place
     * of a WebView, along with fresh default clients.
     */
    public void openByUrlN(Activity curActivity, final JSONObject params, final JSCallback jsCallback) {
        String url = params.getString("url");
        String kitName = params.getString("kitName");

        OpenParams openParams = getOpenParams(params);
        //通过http url打开百川页面
        AlibcTrade.openByUrl(curActivity, kitName, url, null, new WebViewClient(), new WebChromeClient(), openParams.showParams, openParams.taokeParams, openParams.trackParams,
                new AlibcTradeCallback()
                {
                    @Override
                    public void onTradeSuccess(AlibcTradeResult tradeResult)
                    {
                        // Both outcomes skip the reply when no callback was given; success replies
                        // come from getResultJsonObject.
                        if (jsCallback!=null) {
                            JSONObject data = getResultJsonObject(tradeResult);
                            jsCallback.invoke(data);
                        }
                    }


                    @Override
                    public void onFailure(int code, String msg)
                    {
                        if (jsCallback!=null) {
                            JSONObject data = new JSONObject();
                            data.put("isSuccess", -1);
                            data.put("errCode", code);
                            data.put("errMsg", msg);
                            jsCallback.invoke(data);
                        }
                    }
                });
    }

    @JSMethod(uiThread = true)
    //pageType=1 店铺页；pageType=2 详情页；id为页面id
    public void openByBizCode(final JSONObject params, final JSCallback jsCallback) {
        if (mWXSDKInstance.getContext() instanceof Activity) {
            Activity curActivity = (Activity) mWXSDKInstance.getContext();

            // getIntValue yields 0 when "pageType" is missing, so no page object is built in that
            // case.
            int pageType = params.getIntValue("pageType"); //1店铺 2详情
            String id = params.getString("id");

            // Only 1 and 2 build a page; any other value leaves page null. The bizCode is "shop"
            // only for 1, so for pageType 3 the call receives a null page with bizCode "detail".
            AlibcBasePage page = null;
            if(pageType==1) {
                page = new AlibcShopPage(id);
            }else
            if(pageType==2){
                page = new AlibcDetailPage(id);
            }

            OpenParams openParams = getOpenParams(params);
            //通过bizcode方式打开页面
            AlibcTrade.openByBizCode(curActivity, page, null, new WebViewClient(), new WebChromeClient(), pageType==1?"shop":"detail", openParams.showParams, openParams.taokeParams, openParams.trackParams, new AlibcTradeCallback() {
                @Override
                public void onTradeSuccess(AlibcTradeResult tradeResult) {
                    JSONObject data = getResultJsonObject(tradeResult);
                    jsCallback.invoke(data);
                }

                @Override
                public void onFailure(int code, String msg) {
                    // 加载失败
                    JSONObject data = new JSONObject();
                    data.put("isSuccess", -1);
                    data.put("errCode", code);
                    data.put("errMsg", msg);
                    jsCallback.invoke(data);
                }
            });
        }
    }


    /**
     * Forwards the "isSyncForTaoke" flag and maps the SDK's boolean result to isSuccess 1 or -1.
     */
    @JSMethod(uiThread = true)
    public void setSyncForTaoke(final JSONObject params, final JSCallback jsCallback) {
        if (mWXSDKInstance.getContext() instanceof Activity) {
            Boolean isSyncForTaoke = params.getBoolean("isSyncForTaoke");
            boolean success = AlibcTradeSDK.setSyncForTaoke(isSyncForTaoke);

            JSONObject data = new JSONObject();
            data.put("isSuccess", success?1:-1);
            jsCallback.invoke(data);
        }
    }

    /**
     * Forwards typeName and channelName to the SDK; this method sends no reply.
     */
    @JSMethod(uiThread = true)
    public void setChannel(final JSONObject params, final JSCallback jsCallback) {
        if (mWXSDKInstance.getContext() instanceof Activity) {
            String typeName = params.getString("typeName");
            String channelName = params.getString("channelName");

            AlibcTradeSDK.setChannel(typeName, channelName);
        }
    }


    /**
     * Forwards "isvVersion" to the SDK; this method sends no reply.
     */
    @JSMethod(uiThread = true)
    public void setISVVersion(final JSONObject params, final JSCallback jsCallback) {
        if (mWXSDKInstance.getContext() instanceof Activity) {
            String isvVersion = params.getString("isvVersion");
            AlibcTradeSDK.setISVVersion(isvVersion);
        }
    }


    /**
     * Builds the success reply: resultType 1 for a cart result, 2 for a pay result, omitted for
     * any other type. Each order list is added only when it is non-empty; a pay result with two
     * paid orders and no failures gives {isSuccess:1, resultType:2, paySuccessOrders:[a,b]}.
     */
    private JSONObject getResultJsonObject(AlibcTradeResult tradeResult){
        JSONObject data = new JSONObject();
        data.put("isSuccess", 1);
        if (tradeResult.resultType == AlibcResultType.TYPECART){
            data.put("resultType", 1);
        }else
        if (tradeResult.resultType == AlibcResultType.TYPEPAY){
            data.put("resultType", 2);
        }
        List<String> payFailedOrders = tradeResult.payResult.payFailedOrders;
        if (payFailedOrders!=null && !payFailedOrders.isEmpty()) {
            JSONArray orders = new JSONArray();
            orders.addAll(payFailedOrders);
            data.put("payFailedOrders", orders);
        }

        List<String> paySuccessOrders = tradeResult.payResult.paySuccessOrders;
        if (paySuccessOrders!=null && !paySuccessOrders.isEmpty()) {
            JSONArray orders = new JSONArray();
            orders.addAll(paySuccessOrders);
            data.put("paySuccessOrders", orders);
        }
        return data;
    }

    private OpenParams getOpenParams(JSONObject params){
        OpenParams openParams = new OpenParams();

        // A missing showParams object becomes an empty one, so every field below falls to its
        // default: 0 for the numbers and null for clientType and backUrl.
        JSONObject jsonObject = params.getJSONObject("showParams");
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        int newOpenType = jsonObject.getIntValue("openType"); //默认 OpenType.Auto, 1 是 OpenType.Native
        String clientType = jsonObject.getString("clientType");
        String backUrl = jsonObject.getString("backUrl");

        //唤起手淘失败的时候的处理策略
        AlibcFailModeType failModeType;
        // 1 means no fallback, 2 opens a browser, 4 opens H5, and any other value, including 0 or
        // 3, falls to the download mode.
        int nativeOpenFailedMode = jsonObject.getIntValue("nativeOpenFailedMode");
        switch (nativeOpenFailedMode) {
            case 1:
                failModeType = AlibcFailModeType.AlibcNativeFailModeNONE;
                break;
            case 2:
                failModeType = AlibcFailModeType.AlibcNativeFailModeJumpBROWER;
                break;
            case 4:
                failModeType = AlibcFailModeType.AlibcNativeFailModeJumpH5;
                break;
            default:
                failModeType = AlibcFailModeType.AlibcNativeFailModeJumpDOWNLOAD;
        }

        openParams.showParams = new AlibcShowParams();
        // Only openType 1 selects Native; 0, a missing key or any other number selects Auto.
        openParams.showParams.setOpenType(newOpenType==1? OpenType.Native: OpenType.Auto);
        openParams.showParams.setClientType(clientType);
        openParams.showParams.setBackUrl(backUrl);
        openParams.showParams.setNativeOpenFailedMode(failModeType); //设置Native唤起失败的打开方式


        // Starts from three empty strings; when taokeParams is present its four keys overwrite
        // them, and a missing key sets that field to null.
        openParams.taokeParams = new AlibcTaokeParams("", "", "");
        JSONObject taokeParamsObj = params.getJSONObject("taokeParams");
        if( taokeParamsObj!=null ) {
            String pid = taokeParamsObj.getString("pid");
            String unionId = taokeParamsObj.getString("unionId");
            String subPid = taokeParamsObj.getString("subPid");
            String adzoneId = taokeParamsObj.getString("adzoneId");
            openParams.taokeParams.setPid(pid);
            openParams.taokeParams.setUnionId(unionId);
            openParams.taokeParams.setSubPid(subPid);
            openParams.taokeParams.setAdzoneid(adzoneId);

            JSONObject extraParams = taokeParamsObj.getJSONObject("extraParams");
            // Extra values are read with getString, so non-string JSON becomes its text form, e.g.
            // {"n":5} is stored as "5".
            if (extraParams!=null && !extraParams.isEmpty()) {
                Map<String, String> extra = new HashMap<>();
                for (String key : extraParams.keySet()) {
                    extra.put(key, extraParams.getString(key));
                }
                openParams.taokeParams.setExtraParams(extra);
            }
        }


        // Always a non-null map, empty when trackParams is absent or empty; values are stringified
        // the same way as the extra params.
        openParams.trackParams = new HashMap<>();
        JSONObject trackParamsObj = params.getJSONObject("trackParams");
        if(trackParamsObj!=null && !trackParamsObj.isEmpty()) {
            for (String key : trackParamsObj.keySet()) {
                openParams.trackParams.put(key, trackParamsObj.getString(key));
            }
        }

        return openParams;
    }


    /**
     * The module keeps no fields of its own, so there is nothing to release here.
     */
    @Override
    public void destroy() {

    }
}

/*
 * Stand-in for the Alibaba Baichuan trade SDK (阿里百川): opening trade pages. The page url is tagged with the
 * Taoke, track, channel and ISV parameters and loaded into the WebView given (with its clients), else opened
 * with ACTION_VIEW (OpenType.Native: in the Taobao/Tmall client when installed, else by the fail mode).
 * No payment happens here: a page answers unpaid unless setPayResult gave the orders of the next trade.
 */
package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.trade.biz.alipay.AliPayResult;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;
import com.alibaba.baichuan.trade.biz.context.AlibcResultType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;

import java.util.Map;

/**
 * Nothing is paid or carted here: opening a page only builds the tagged url and loads or starts
 * it, and onTradeSuccess follows at once, in the same call, before the user does anything on the
 * page.
 */
public class AlibcTrade {
    public static final int ERR_NOT_INIT = 301;
    public static final int ERR_URL = 302;
    public static final int ERR_BIZ_CODE = 303;
    public static final int ERR_NATIVE = 304;

    private static AliPayResult nextPayResult;

    /** 下一次交易的支付结果；不设置则为未支付 */
    public static void setPayResult(AliPayResult payResult) {
        nextPayResult = payResult;
    }

    public static void openByUrl(Activity activity, String identity, String url, WebView webView,
                                 WebViewClient webViewClient, WebChromeClient webChromeClient,
                                 AlibcShowParams showParams, AlibcTaokeParams taokeParams,
                                 Map<String, String> trackParams, AlibcTradeCallback callback) {
        open(activity, url, webView, webViewClient, webChromeClient, showParams, taokeParams, trackParams, callback);
    }

    public static void openByBizCode(Activity activity, AlibcBasePage page, WebView webView,
                                     WebViewClient webViewClient, WebChromeClient webChromeClient, String bizCode,
                                     AlibcShowParams showParams, AlibcTaokeParams taokeParams,
                                     Map<String, String> trackParams, AlibcTradeCallback callback) {
        if (page == null || !page.getBizCode().equals(bizCode)) {
            callback.onFailure(ERR_BIZ_CODE, "该code不存在或与页面不符: " + bizCode);
            return;
        }
        open(activity, page.getUrl(), webView, webViewClient, webChromeClient, showParams, taokeParams, trackParams, callback);
    }

    private static void open(Activity activity, String url, WebView webView, WebViewClient webViewClient,
                             WebChromeClient webChromeClient, AlibcShowParams showParams,
                             AlibcTaokeParams taokeParams, Map<String, String> trackParams,
                             AlibcTradeCallback callback) {
        if (!AlibcTradeSDK.inited) {
            callback.onFailure(ERR_NOT_INIT, "百川SDK未初始化");
            return;
        }
        if (url == null || !url.startsWith("http")) {
            callback.onFailure(ERR_URL, "url无效: " + url);
            return;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (taokeParams != null) {
            put(builder, "pid", taokeParams.pid);
            put(builder, "unionId", taokeParams.unionId);
            put(builder, "subPid", taokeParams.subPid);
            put(builder, "adzoneId", taokeParams.adzoneid);
            putAll(builder, taokeParams.extraParams);
        }
        putAll(builder, trackParams);
        put(builder, "channelType", AlibcTradeSDK.channelType);
        put(builder, "channelName", AlibcTradeSDK.channelName);
        put(builder, "isvVersion", AlibcTradeSDK.isvVersion);
        if (webView != null) {
            webView.setWebViewClient(webViewClient);
            webView.setWebChromeClient(webChromeClient);
            webView.loadUrl(builder.build().toString());
        } else {
            String pkg = null;
            if (showParams != null && showParams.getOpenType() == OpenType.Native) {
                pkg = "tmall".equals(showParams.getClientType()) ? "com.tmall.wireless" : "com.taobao.taobao";
                if (!installed(activity, pkg)) {
                    if (showParams.getNativeOpenFailedMode() == AlibcFailModeType.AlibcNativeFailModeNONE) {
                        callback.onFailure(ERR_NATIVE, "唤起客户端失败: " + pkg);
                        return;
                    }
                    pkg = null; // 其余策略：用浏览器打开 H5 页
                } else {
                    put(builder, "backURL", showParams.getBackUrl()); // 客户端返回本应用的地址
                }
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, builder.build());
            intent.setPackage(pkg);
            activity.startActivity(intent);
        }

        AlibcTradeResult result = new AlibcTradeResult();
        // With no setPayResult the result is TYPECART with empty order lists; a stored result
        // serves one trade only and is then cleared.
        result.resultType = nextPayResult != null ? AlibcResultType.TYPEPAY : AlibcResultType.TYPECART;
        result.payResult = nextPayResult != null ? nextPayResult : new AliPayResult();
        nextPayResult = null;
        callback.onTradeSuccess(result);
    }

    private static boolean installed(Activity activity, String pkg) {
        try {
            activity.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static void put(Uri.Builder builder, String key, String value) {
        if (value != null && value.length() > 0) {
            builder.appendQueryParameter(key, value);
        }
    }

    private static void putAll(Uri.Builder builder, Map<String, String> params) {
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                put(builder, e.getKey(), e.getValue());
            }
        }
    }
}

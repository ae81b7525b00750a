/*
 * Shows a full-screen WebView that carries the user through an authorization page, passing the
 * "uid" intent extra along as the request's state parameter. onCreate binds the views through
 * initView, which also applies the WebView settings and registers this activity as the page-script
 * object "nativeAndroid". It then hands that WebView to AlibcTrade.openByUrl so the SDK loads the
 * page into it. The header back button, the hardware back key and the page's own script all route
 * through back() or the two @JavascriptInterface methods, which either step back in the WebView
 * history or finish the activity.
 */
package com.torrinia.home.uniplugin_baichuan;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;

import java.util.HashMap;
import java.util.Map;

public class BCOauthActivity extends Activity {


    private WebView web;
    private WebSettings webSettings;
    private ImageView mBtnBack;
    private ImageView mBtnClose;
    private TextView mTvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before any content is set, so it comes ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bcoauth);

        // Stays empty only when there is no intent; getStringExtra can still return null when the
        // extra is absent, and string concatenation below then writes the text "null" into the
        // URL.
        String uid = "";
        if (getIntent()!=null) {
            uid = getIntent().getStringExtra("uid");
        }
        // Must run before the open call because it assigns web and mTvTitle, which the call and
        // its WebViewClient use.
        initView();
        //打开方式相关的配置
        AlibcShowParams showParams = new AlibcShowParams();
        showParams.setOpenType(OpenType.Native);
        showParams.setBackUrl("");
        //淘客相关的参数
        AlibcTaokeParams taokeParams = new AlibcTaokeParams("","","");
        //自定义参数
        Map<String, String> trackParams = new HashMap<>();
        //URL方式打开页面
        String url = "https://oauth.taobao.com/authorize?response_type=code&client_id=YOUR_APP_KEY&redirect_uri=https://app.example/index/cheshi&state="+uid+"&view=wap";
        // Loads the page into this activity's own WebView; the WebViewClient copies each finished
        // page's non-empty title into the header, and both trade callback outcomes are left empty.
        AlibcTrade.openByUrl(this, "", url, web, new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView webview, String url) {
                        super.onPageFinished(webview, url);
                        String title = webview.getTitle();
                        if (!TextUtils.isEmpty(title)) {
                            mTvTitle.setText(title);
                        }
                    }
                }, new WebChromeClient(), showParams, taokeParams, trackParams,
                new AlibcTradeCallback() {
                    @Override
                    public void onTradeSuccess(AlibcTradeResult tradeResult) {
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                    }
                });
    }

    /**
     * 初始化布局、数据等
     */
    private void initView() {

        // The views come from R.layout.activity_bcoauth; web has to be bound before its settings
        // are read on the line below and configured by initWebview.
        web = (WebView) findViewById(R.id.webView);
        mBtnBack = (ImageView) findViewById(R.id.button_back);
        mBtnClose = (ImageView) findViewById(R.id.button_close);
        mTvTitle = (TextView) findViewById(R.id.title);
        webSettings = web.getSettings();
        initWebview();
        // Makes this activity reachable from page script as nativeAndroid; the methods marked
        // @JavascriptInterface are the ones the page calls.
        web.addJavascriptInterface(this, "nativeAndroid");
        //返回
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BCOauthActivity.this.back();
            }
        });
        //关闭
        mBtnClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                BCOauthActivity.this.finish();
            }
        });

    }

    // 初始化WebView
    private void initWebview() {
        // Scripts and DOM storage are enabled so the page can run, and caching is off, so every
        // load goes to the network.
        webSettings.setJavaScriptEnabled(true);// 设置WebView支持JS的使用

        webSettings.setUseWideViewPort(true);// 将图片调整到适合WebView的大小
        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小

        webSettings.setBuiltInZoomControls(true); // 设置支持缩放
        webSettings.setSupportZoom(true);
        webSettings.setDisplayZoomControls(false);

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 自适应屏幕

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//支持js开启新的浏览器窗口
        webSettings.setDomStorageEnabled(true);


        /** 不使用缓存 */
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // File URLs may be loaded, but scripts inside them cannot read other file URLs or content
        // from other origins.
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
    }


    /**
     * Steps back one page while the WebView has history and finishes only when none is left, so on
     * the first page the back action closes the screen.
     */
    private void back() {
        if (web!=null && web.canGoBack()) {
            web.goBack();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed through back() and super is not called for it, so the
        // history-aware step replaces the default close.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Lets the page close this screen from script.
     */
    @JavascriptInterface
    public void finishActivity() {
        finish();
    }


    @JavascriptInterface
    public void gobackActivity() {
        // Page-script calls arrive off the UI thread while WebView methods must run on it, so
        // goBack is posted through runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                web.goBack();
            }
        });
    }



}

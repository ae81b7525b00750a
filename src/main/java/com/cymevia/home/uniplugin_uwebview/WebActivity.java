/*
 * Hosts a WebView page opened with a URL and an authorization header taken from the intent, and
 * exposes several JavaScript bridges to that page. Each navigation passes through the
 * WebViewClient. It hands the listed shopping links to bcOpenByUrl, sends listed app schemes to
 * external activities, swallows map links, captures encrypt and qd from card-service URLs, and
 * reattaches a page-set header on same-host links. BeiSheng.kaduofenLogin later reads the captured
 * encrypt and qd. Location prompts keep their origin and callback until onRequestPermissionsResult
 * answers them. The share bridge builds a WeChat webpage message, which is sent at once or after a
 * background thumbnail download.
 */
package com.cymevia.home.uniplugin_uwebview;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torrinia.home.uniplugin_baichuan.Baichuan;
import com.torrinia.home.uniplugin_kepler.Kepler;
import com.torrinia.uniplugin_pinduoduo.Pinduoduo;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class WebActivity extends Activity {

    /**
     * Assigned from the layout in initView. Every bridge method and the back button act on it, and
     * onDestroy destroys it.
     */
    private android.webkit.WebView web;
    private WebSettings webSettings;
    private ImageView mBtnBack, mBtnClose, mBtnReach;
    private TextView mTvTitle, mTvBottom;
    private ProgressBar mProgressBar;
    private LinearLayout ll_top;
    private FrameLayout flVideoContainer;
    /**
     * Kept as a field so onActivityResult and the camera branch of onRequestPermissionsResult can
     * forward results to it.
     */
    private UploadPhotoWebChromeClient chromeClient;
    /**
     * Raw hidNav query value from the start URL. Only null versus non-null is tested, so any
     * value, even an empty one, hides the top bar and the progress bar.
     */
    private String hidNav;
    /**
     * Latest encrypt and qd query values seen on a card-service URL. They are set in onCreate and
     * in shouldOverrideUrlLoading, and consumed by BeiSheng.kaduofenLogin.
     */
    private String xyk_encrypt, xyk_qd;
    public static final int IMAGE_SIZE = 32 * 1024;
    /**
     * WeChat API handle registered in onCreate. Both wxShare and LoadPicThread send requests
     * through it.
     */
    private IWXAPI api;
    private android.view.View viewStatus;


    private String[] urlschme = new String[]{
            "suning://",
            "pinduoduo://",
    };

    /**
     * Request codes that onRequestPermissionsResult switches on. 101 is routed to chromeClient,
     * and 102 answers the stored location prompt.
     */
    public static final int CAMERA_PERMISSION_REQUEST_CODE = 101;
    public static final int LOCATE_PERMISSION_REQUEST_CODE = 102;

    public static final String GAODE_PACKAGENAME = "com.autonavi.minimap";
    public static final String BAIDU_PACKAGENAME = "com.baidu.BaiduMap";
    public static final String TENCENT_PACKAGENAME = "com.tencent.map";
    private static final String TAG = "WebActivity";

    /**
     * Origin and callback of the pending geolocation prompt. They are kept so the permission
     * result, which arrives later, can grant it.
     */
    private String locateOrigin;
    private GeolocationPermissions.Callback locateCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status bar and navigation flags are set before super.onCreate and setContentView, so
        // the window is configured before the content view exists.
        StatusBarUtil.transparencyBar(WebActivity.this);
        StatusBarUtil.StatusBarLightMode(WebActivity.this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_activity_webnew);
        //2. 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(WebActivity.this, "WECHAT_APP_ID_PLACEHOLDER", true);
        //3. 将应用的appId注册到微信
        api.registerApp("WECHAT_APP_ID_PLACEHOLDER");
        String mcData = null;
        String mcUrl = null;
        Intent intent = getIntent();
        if (intent != null) {
            mcUrl = intent.getStringExtra("mcUrl");
            mcData = intent.getStringExtra("mcData");
        }
        // hidNav must be read before initView, which uses it to decide whether to hide the
        // navigation area.
        Uri uri = Uri.parse(mcUrl);
        hidNav = uri.getQueryParameter("hidNav");
        initView(WebActivity.this);
        // mcData is sent as the authorization header only on this first load. Later navigations
        // don't carry it.
        Map<String, String> map = new HashMap<>();
        map.put("authorization", mcData);
        web.loadUrl(mcUrl, map);
        // Same prefix check as in shouldOverrideUrlLoading, so a page opened directly on the card
        // service also has encrypt and qd ready for the login bridge.
        if (!TextUtils.isEmpty(mcUrl) && (mcUrl.startsWith("https://www.icardfinancial.com") || mcUrl.startsWith("https://st-shengbei.smyfinancial.com"))) {
            Map<String, String> mapData = UrlParser.URLRequest(mcUrl);
            xyk_encrypt = mapData.get("encrypt");
            xyk_qd = mapData.get("qd");
        }
    }

    private void initView(final Activity context) {
        web = findViewById(R.id.webView);
        ll_top = findViewById(R.id.ll_top);
        flVideoContainer = findViewById(R.id.flVideoContainer);
        mBtnClose = findViewById(R.id.button_close);
        mBtnBack = findViewById(R.id.button_back);
        mBtnReach = findViewById(R.id.button_reach);
        mTvTitle = findViewById(R.id.title);
        mTvBottom = findViewById(R.id.tv_bottom);
        mProgressBar = findViewById(R.id.progressBar);
        webSettings = web.getSettings();
        // JavaScript must be on for the three interfaces added below. Each name becomes a global
        // object the page calls; for example, nativeAndroid.share(json) reaches share.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDatabasePath("path");
        web.addJavascriptInterface(this, "nativeAndroid");
        web.addJavascriptInterface(new BeiSheng(WebActivity.this), "SMYJSInterface");
        // czb holds the header key and value a page sets. shouldOverrideUrlLoading reads them
        // through getKey and getValue.
        CustomNavigationJsObject customNavigationJsObject = new CustomNavigationJsObject(WebActivity.this, this);
        web.addJavascriptInterface(customNavigationJsObject, "czb");
        // When hidNav is present, the top bar, divider and progress bar are hidden and the status
        // bar is switched to light mode.
        if (hidNav != null) {
            StatusBarUtil.MIUISetStatusBarLightMode(context, true);
            mProgressBar.setVisibility(View.GONE);
            findViewById(R.id.view_divider).setVisibility(View.GONE);
            mProgressBar.setMinimumHeight(0);
            ll_top.setVisibility(View.GONE);
        }

        chromeClient = new UploadPhotoWebChromeClient(WebActivity.this, mTvTitle, mProgressBar, hidNav) {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                Log.e("wenview", "onGeolocationPermissionsShowPrompt");
                // If the permission is already held, the prompt is answered at once with allow and
                // no retain. Otherwise the permission result invokes locateCallback later.
                locateOrigin = origin;
                locateCallback = callback;
                if (ContextCompat.checkSelfPermission(WebActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(WebActivity.this,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                            LOCATE_PERMISSION_REQUEST_CODE);
                } else {
                    locateCallback.invoke(origin, true, false);
                }
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            private WebChromeClient.CustomViewCallback mCallback;

            @Override
            public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
                // fullScreen only locks portrait orientation. The video view replaces the WebView
                // inside flVideoContainer until onHideCustomView runs.
                fullScreen();
                web.setVisibility(View.GONE);
                flVideoContainer.setVisibility(View.VISIBLE);
                flVideoContainer.addView(view);
                mCallback = callback;
                super.onShowCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                fullScreen();
                // Restores the top bar only when hidNav was absent, matching the state initView
                // left it in.
                ll_top.setVisibility(hidNav == null ? View.VISIBLE : View.GONE);
                web.setVisibility(View.VISIBLE);
                flVideoContainer.setVisibility(View.GONE);
                flVideoContainer.removeAllViews();
                super.onHideCustomView();
            }
        };
        web.setWebChromeClient(chromeClient);
        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                Log.e("shouldOverride", url);
                Uri uri = Uri.parse(url);
                if (url.startsWith("https://uland.taobao.com")
                        || url.startsWith("https://item.taobao.com")
                        || url.startsWith("https://s.click.taobao.com")
                        || url.startsWith("http://s.click.taobao.com")

                ) {
                    // These links are not loaded in place. They are wrapped in an options JSON
                    // with url, showParams and taokeParams parts and passed to bcOpenByUrl, the
                    // same entry pages can call directly.
                    JSONObject showParams = new JSONObject();
                    showParams.put("openType", 1);
                    showParams.put("clientType", "taobao");
                    showParams.put("backUrl", "alisdk://");
                    showParams.put("nativeOpenFailedMode", "3");
                    JSONObject taokeParams = new JSONObject();
                    taokeParams.put("pid", "TAOBAO_PID_PLACEHOLDER");
                    JSONObject params = new JSONObject();
                    params.put("url", url);
                    params.put("showParams", showParams);
                    params.put("taokeParams", taokeParams);
                    bcOpenByUrl(params.toJSONString());
                    return true;
                }
                if (url.startsWith("weixin://")
                        || url.contains("alipays://platformapi")
                        || url.startsWith("tel:")
                        || url.startsWith("suning://")
                        || url.startsWith("pinduoduo://")
                ) {
                    // goBack runs before the external launch so the WebView doesn't stay on the
                    // scheme page. If no app handles the intent, a toast is shown, except for the
                    // scheme tested in the catch block, which fails silently.
                    view.goBack();
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        if (!url.startsWith("suning://"))
                            Toast.makeText(WebActivity.this, "未安装相应的客户端", Toast.LENGTH_LONG).show();
                    }
                    return true;
                }
                // Map route and map site links are swallowed: returning true with no other action
                // means tapping them does nothing.
                if (url.startsWith("androidamap://route")) {
                    return true;
                }
                if (url.startsWith("http://ditu.amap.com") || url.startsWith("https://ditu.amap.com")) {
                    return true;
                }

                // Captures encrypt and qd, then falls through so the page still loads through the
                // checks below.
                if (url.startsWith("https://www.icardfinancial.com") || url.startsWith("https://st-shengbei.smyfinancial.com")) {
                    Map<String, String> map = UrlParser.URLRequest(url);
                    xyk_encrypt = map.get("encrypt");
                    xyk_qd = map.get("qd");
                }
                // 页面设置的请求头只带给同一站点的页面
                if (customNavigationJsObject != null && customNavigationJsObject.getKey() != null
                        && TextUtils.equals(uri.getHost(), Uri.parse(String.valueOf(view.getUrl())).getHost())) {
                    Map<String, String> map = new HashMap<>();
                    map.put(customNavigationJsObject.getKey(), customNavigationJsObject.getValue());
                    view.loadUrl(url, map);
                    return true;
                }
                return false;
            }
        });
        initWebview();
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        mBtnReach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                web.reload();
            }
        });
        mBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Settings beyond those in initView. JavaScript and DOM storage are set again here with the
     * same values.
     */
    private void initWebview() {
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        // LOAD_NO_CACHE sends every page load to the network, even though the app cache flag is
        // on.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAllowFileAccess(true);
        // File access is enabled, but pages loaded from file URLs cannot read other files or other
        // origins.
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setGeolocationEnabled(true);
        String webSettingsString = webSettings.getUserAgentString();
        //在userAgentString后加入项目的特定内容
        webSettings.setUserAgentString(webSettingsString + "meichaiduo");
        // j解决https显示http图片
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            web.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // web调试模式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Static call, so debugging is enabled for every WebView in the process, not only this
            // one.
            android.webkit.WebView.setWebContentsDebuggingEnabled(true);
        }
        web.getSettings().setBlockNetworkImage(false);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
    }

    /**
     * Despite its name, it only forces portrait orientation. Both custom-view callbacks call it.
     */
    private void fullScreen() {
        // 恢复竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void onDestroy() {
        if (web != null) {
            web.destroy();
        }
        super.onDestroy();
    }

    /**
     * Shared by the back button and the hardware back key. It steps back in the WebView history
     * and closes the activity only when there is no history left.
     */
    private void back() {
        if (web != null && web.canGoBack()) {
            web.goBack();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key always goes through back() instead of the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to chromeClient first, whatever the request code, and then to the
        // superclass.
        chromeClient.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i("kkk", "dkk");
        switch (requestCode) {
            case CAMERA_PERMISSION_REQUEST_CODE:
                chromeClient.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            case LOCATE_PERMISSION_REQUEST_CODE:
                // An empty grantResults, as when the request is interrupted, counts as a denial;
                // the stored callback is then never invoked.
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "未开启定位权限,请手动到设置去开启权限", Toast.LENGTH_LONG).show();
                } else {
                    locateCallback.invoke(locateOrigin, true, false);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Registered as SMYJSInterface. Its methods are called off the UI thread, so any method that
     * touches the WebView posts to the UI thread.
     */
    class BeiSheng {
        Activity context;

        public BeiSheng(Activity context) {
            this.context = context;
        }

        // 将 encrypt 与 qd 交给页面的联合登录
        @JavascriptInterface
        public void kaduofenLogin() {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 只交给联合登录的页面
                    String page = String.valueOf(web.getUrl());
                    // Matches the current URL with a trailing slash, a narrower test than the
                    // prefix checks in shouldOverrideUrlLoading.
                    if (!page.startsWith("https://www.icardfinancial.com/") && !page.startsWith("https://st-shengbei.smyfinancial.com/")) {
                        return;
                    }
                    // 值按 JSON 字符串转义后再拼入脚本
                    String callId = "{\"code\":\"0\",msg:\"message\",data:{\"encrypt\":" + JSON.toJSONString(String.valueOf(xyk_encrypt)) + ",\"qd\":" + JSON.toJSONString(String.valueOf(xyk_qd)) + "}}";
                    web.loadUrl("javascript:Smy.h5UnionLogin(" + callId + ")");
                }
            });
        }

        // 页面点击
        @JavascriptInterface
        public void userDidClickOnWebview(String string) {
            Log.i("shareDetail", string);
        }

    }

    /**
     * The bridge methods below are called from page JavaScript through nativeAndroid. Each parses
     * its options string with fastjson and hands the result to the plugin class.
     */
    @JavascriptInterface
    public void pddOpenByScheme(String options) {
        Log.e(TAG, options);
        JSONObject options_object = JSON.parseObject(options);
        Pinduoduo pinduoduo = new Pinduoduo();
        pinduoduo.openBySchemeN(this, options_object);
    }


    @JavascriptInterface
    public void bcInit() {
        Baichuan baichuan = new Baichuan();
        baichuan.initN(this, null);
    }

    @JavascriptInterface
    public void bcOpenByUrl(String options) {
        JSONObject options_object = JSON.parseObject(options);
        Baichuan baichuan = new Baichuan();
        baichuan.openByUrlN(this, options_object, null);
    }

    @JavascriptInterface
    public void kpInit(String options) {
        JSONObject options_object = JSON.parseObject(options);
        Kepler kepler = new Kepler();
        kepler.initN(this, options_object, null);
    }

    @JavascriptInterface
    public void kpOpenJDUrlPage(String options) {
        JSONObject options_object = JSON.parseObject(options);
        Kepler kepler = new Kepler();
        kepler.openJDUrlPageN(this, options_object, null);
    }

    /**
     * Reads show, textStr, url, bgColor and textColor. Any show value other than 1 hides the bar,
     * including a missing key, which getIntValue reads as 0. Example: show 1 with bgColor #FF0000
     * gives a red bar, and tapping it opens url in a new WebActivity without mcData.
     */
    @JavascriptInterface
    public void showBottomBtn(final String options) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JSONObject options_object = JSON.parseObject(options);
                int iss = options_object.getIntValue("show");
                if (iss == 1) {
                    String textStr = options_object.getString("textStr");
                    final String url = options_object.getString("url");
                    String bgColor = options_object.getString("bgColor");
                    String textColor = options_object.getString("textColor");
                    mTvBottom.setText(textStr);
                    mTvBottom.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(WebActivity.this, WebActivity.class);
                            intent.putExtra("mcUrl", url);
                            startActivity(intent);
                        }
                    });
                    // An empty or absent color leaves the current color unchanged.
                    if (!TextUtils.isEmpty(bgColor)) {
                        mTvBottom.setBackgroundColor(Color.parseColor(bgColor));
                    }
                    if (!TextUtils.isEmpty(textColor)) {
                        mTvBottom.setTextColor(Color.parseColor(textColor));
                    }
                    mTvBottom.setVisibility(View.VISIBLE);
                } else {
                    mTvBottom.setVisibility(View.GONE);
                }
            }
        });
    }

    @JavascriptInterface
    public void finishActivity() {
        finish();
    }

    @JavascriptInterface
    public void activityListener() {
        // 回调 uni-app 页面：WebView 模块在 onActivityResult(1, 2) 里回调 JS
        setResult(2);
        finish();
    }

    @JavascriptInterface
    public void gobackActivity() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                web.goBack();
            }
        });
    }

    /**
     * Called off the UI thread, so the dialog is built on the UI thread. The options string is
     * passed unchanged to wxShare when a target is tapped.
     */
    @JavascriptInterface
    public void share(final String options) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showBottomDialog(options);
            }
        });
    }

    /**
     * Bottom sheet with two targets: ll_seesion shares to a chat session and ll_timeline to the
     * timeline. Each target dismisses the sheet after starting the share, and cancel only
     * dismisses it.
     */
    private void showBottomDialog(final String options) {
        final Dialog dialog = new Dialog(this, R.style.WebviewShareDialogTheme);
        View contentView = View.inflate(this, R.layout.webview_dialog_share, null);
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.main_menu_animStyle);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.findViewById(R.id.ll_seesion).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                wxShare(options, SendMessageToWX.Req.WXSceneSession);
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.ll_timeline).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                wxShare(options, SendMessageToWX.Req.WXSceneTimeline);
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Reads url, title, description and imgUrl from options. With imgUrl, LoadPicThread sends the
     * request later; without it, the bundled thumbnail is scaled to 150 by 150 and sent at once.
     */
    private void wxShare(String options, final int scene) {
        JSONObject options_object = JSON.parseObject(options);
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = options_object.getString("url");
        final WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.title = options_object.getString("title");
        msg.description = options_object.getString("description");
        String url = options_object.getString("imgUrl");
        if (url != null) {
            Log.i("23232332", String.valueOf(msg.title));
            // After a successful send, the handler receives the thumbnail bytes, but its
            // handleMessage does nothing with them.
            Handler handler = new Handler() {
                public void handleMessage(Message msg) {
                }
            };
            new LoadPicThread(url, msg, scene, handler).start();
        } else {
            Log.i("11111111111111123232332", String.valueOf(url));
            Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.webview_icon_share_thumb);
            Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 150, 150, true);
            // The original bitmap is recycled right after scaling, since only thumbBmp is used
            // afterwards.
            thumb.recycle();
            msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("webpage");
            req.message = msg;
            req.scene = scene;
            api.sendReq(req);
        }
    }

    /**
     * Timestamp-suffixed tag for the request. For example, type webpage at millisecond 1234 gives
     * webpage1234, and a null type yields just the number.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Runs the download off the UI thread. It uses the outer activity's api and buildTransaction,
     * and fills the message object it was given in place.
     */
    private class LoadPicThread extends Thread {
        private String url;
        private Handler handler;
        private WXMediaMessage msg;
        private int scene;

        public LoadPicThread(String url, WXMediaMessage msg, int scene, Handler handler) {
            this.url = url;
            this.handler = handler;
            this.msg = msg;
            this.scene = scene;
        }

        @Override
        public void run() {
            try {
                URL imgUrl = new URL(url);
                HttpURLConnection urlConn = (HttpURLConnection) imgUrl.openConnection();
                // Only the connect timeout is set, at 6000 ms.
                urlConn.setConnectTimeout(6 * 1000);
                urlConn.setDoInput(true);
                urlConn.setUseCaches(false);
                //其实conn.connect()这句话可要可不要，conn.getInputStream()会隐含的进行conn.connect()。
                urlConn.connect();
                InputStream is = urlConn.getInputStream();
                Bitmap bitmapinternet = BitmapFactory.decodeStream(is);
                is.close();
                urlConn.disconnect();
                Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmapinternet, 150, 150, true);
                bitmapinternet.recycle();
                Log.i("ssdsddssd", String.valueOf(msg.title));
                msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("webpage");
                req.message = msg;
                req.scene = scene;
                api.sendReq(req);
                Message message = handler.obtainMessage();
                message.obj = Util.bmpToByteArray(thumbBmp, true);
                message.sendToTarget();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

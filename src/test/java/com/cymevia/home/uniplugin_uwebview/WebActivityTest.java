/*
 * Tests WebActivity under Robolectric through the ShadowWebView's loaded URLs, headers, clients
 * and JavaScript interfaces. open starts the activity directly with an mcUrl extra. The module
 * tests instead call show on this package's WebView class and rebuild the activity from the intent
 * the host started for result. The tests then act as the page's scripts and the WebView would.
 * They call the chrome and view clients, invoke the objects registered as nativeAndroid,
 * SMYJSInterface and czb, and send back permission and activity results. Toasts, started intents,
 * dialogs and deleted media URIs are read from Robolectric shadows.
 */
package com.cymevia.home.uniplugin_uwebview;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;
import com.taobao.weex.WXSDKInstance;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    /**
     * setup runs the activity up to resumed, so the page has loaded mcUrl by the time a test
     * inspects it.
     */
    private static WebActivity open(String url) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("mcUrl", url);
        return Robolectric.buildActivity(WebActivity.class, i).setup().get();
    }

    /**
     * Fully qualified because the module class in this package is also called WebView.
     */
    private static android.webkit.WebView view(Activity a) {
        return a.findViewById(R.id.webView);
    }

    private static ShadowWebView web(Activity a) {
        return shadowOf(view(a));
    }

    @Test
    public void showOpensPageWithHeaderAndHidNavHidesBars() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WebView module = new WebView();
        module.mWXSDKInstance = new WXSDKInstance(host);
        // mcData is sent as the authorization header of the first load, as checked below.
        module.show(JSONObject.parseObject("{mcUrl:'https://a.test/p',mcData:'tok'}"), data -> { });
        // show starts WebActivity for result with request code 1. Robolectric does not launch it,
        // so the test builds the activity from that intent.
        ShadowActivity.IntentForResult req = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(1, req.requestCode);
        WebActivity page = Robolectric.buildActivity(WebActivity.class, req.intent).setup().get();
        assertEquals("https://a.test/p", web(page).getLastLoadedUrl());
        assertEquals("tok", web(page).getLastAdditionalHttpHeaders().get("authorization"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_top).getVisibility());
        // 本地文件页面的脚本读不了别的文件和别的源
        assertFalse(view(page).getSettings().getAllowFileAccessFromFileURLs());
        assertFalse(view(page).getSettings().getAllowUniversalAccessFromFileURLs());

        // hidNav=1 in the query hides the top bar, the divider and the progress bar, and a
        // progress update below 100 does not bring the bar back.
        page = open("https://a.test/p?hidNav=1");
        web(page).getWebChromeClient().onProgressChanged(view(page), 30);
        for (int id : new int[]{R.id.ll_top, R.id.view_divider, R.id.progressBar}) {
            assertEquals(View.GONE, page.findViewById(id).getVisibility());
        }
    }

    @Test
    public void activityListenerAnswersTheModuleCallback() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WebView module = new WebView();
        module.mWXSDKInstance = new WXSDKInstance(host);
        List<Object> got = new ArrayList<>();
        module.show(JSONObject.parseObject("{mcUrl:'https://a.test/p'}"), got::add);
        ShadowActivity.IntentForResult req = shadowOf(host).getNextStartedActivityForResult();
        WebActivity page = Robolectric.buildActivity(WebActivity.class, req.intent).setup().get();
        // activityListener sets a result and finishes. The result reaches the module callback only
        // when the host passes it to onActivityResult.
        page.activityListener();
        assertTrue(page.isFinishing());
        // 宿主把页面结果交给模块
        module.onActivityResult(req.requestCode, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        JSONObject payload = (JSONObject) got.get(0);
        assertEquals(Boolean.TRUE, payload.get("originalWorld"));
        assertEquals(1111, payload.get("url"));

        // 模块的 context 不是 Activity：不打开页面
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        module.mWXSDKInstance = new WXSDKInstance(RuntimeEnvironment.getApplication());
        module.show(JSONObject.parseObject("{mcUrl:'https://a.test/p'}"), got::add);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void topBarTitleProgressAndBackKey() {
        WebActivity page = open("https://a.test/p");
        ShadowWebView w = web(page);
        WebChromeClient chrome = w.getWebChromeClient();
        chrome.onReceivedTitle(view(page), "标题");
        assertEquals("标题", ((TextView) page.findViewById(R.id.title)).getText().toString());
        ProgressBar bar = page.findViewById(R.id.progressBar);
        // Progress is copied to the bar until it reaches 100, at which point the bar is hidden.
        chrome.onProgressChanged(view(page), 40);
        assertEquals(40, bar.getProgress());
        chrome.onProgressChanged(view(page), 100);
        assertEquals(View.GONE, bar.getVisibility());

        page.findViewById(R.id.button_reach).performClick();
        assertEquals(1, w.getReloadInvocations());
        w.setCanGoBack(true);
        // While the WebView has history, both the back key and button_back go back in it instead
        // of finishing.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, w.getGoBackInvocations());
        page.findViewById(R.id.button_back).performClick();
        assertEquals(2, w.getGoBackInvocations());
        assertFalse(page.isFinishing());
        w.setCanGoBack(false);
        page.findViewById(R.id.button_back).performClick();   // 没有历史：关闭
        assertTrue(page.isFinishing());

        page = open("https://a.test/p");
        page.findViewById(R.id.button_close).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void linksGoToAppsOrAreSwallowedAndCzbHeaderIsResent() {
        WebActivity page = open("https://a.test/p");
        WebViewClient client = web(page).getWebViewClient();
        android.webkit.WebView v = view(page);
        // bcInit runs first; the first link below then starts an intent whose URL has a &pid=
        // parameter appended.
        page.bcInit();
        assertTrue(client.shouldOverrideUrlLoading(v, "https://item.taobao.com/item.htm?id=1"));
        assertTrue(shadowOf(page).getNextStartedActivity().getDataString().startsWith("https://item.taobao.com/item.htm?id=1&pid="));
        // A custom scheme that some app resolves is started as ACTION_VIEW on the same URI.
        assertTrue(client.shouldOverrideUrlLoading(v, "weixin://dl/scan"));
        Intent other = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, other.getAction());
        assertEquals("weixin://dl/scan", other.getDataString());
        // checkActivities(true) makes startActivity fail for intents that no activity resolves, so
        // the next scheme cannot start and a toast is shown instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);   // 没有应用接收
        assertTrue(client.shouldOverrideUrlLoading(v, "tel:10086"));
        assertEquals("未安装相应的客户端", ShadowToast.getTextOfLatestToast());
        assertTrue(client.shouldOverrideUrlLoading(v, "suning://goods"));
        // Only one toast has been shown after both links, so the second unresolvable scheme is
        // consumed without another toast.
        assertEquals(1, ShadowToast.shownToastCount());
        // The next two links are consumed without starting any activity, as the null check
        // confirms.
        assertTrue(client.shouldOverrideUrlLoading(v, "androidamap://route?x=1"));
        assertTrue(client.shouldOverrideUrlLoading(v, "https://ditu.amap.com/dir"));
        assertNull(shadowOf(page).getNextStartedActivity());

        // icard 链接解析出 encrypt、qd（保留大小写），kaduofenLogin 只交给联合登录页
        String icard = "https://www.icardfinancial.com/h5?encrypt=AbC&qd=Q1";
        // This link is left to the WebView (false), and its encrypt and qd values are kept for
        // kaduofenLogin.
        assertFalse(client.shouldOverrideUrlLoading(v, icard));
        WebActivity.BeiSheng smy = (WebActivity.BeiSheng) web(page).getJavascriptInterface("SMYJSInterface");
        smy.kaduofenLogin();
        assertEquals("https://a.test/p", web(page).getLastLoadedUrl());   // 别的站点的页面拿不到
        v.loadUrl(icard);   // WebView 打开了该链接
        smy.kaduofenLogin();
        // The reply is a javascript: URL that calls Smy.h5UnionLogin with code 0 and passes
        // encrypt and qd through unchanged.
        assertEquals("javascript:Smy.h5UnionLogin({\"code\":\"0\",msg:\"message\",data:{\"encrypt\":\"AbC\",\"qd\":\"Q1\"}})",
                web(page).getLastLoadedUrl());

        // czb 设置的请求头：只带给同一站点的跳转；跳到联合登录页照样取 encrypt、qd
        assertFalse(client.shouldOverrideUrlLoading(v, "https://b.test/"));
        v.loadUrl("https://www.icardfinancial.com/home");
        ((CustomNavigationJsObject) web(page).getJavascriptInterface("czb")).setExtraInfoHead("czb-token", "t1");
        assertFalse(client.shouldOverrideUrlLoading(v, "https://b.test/"));
        // A same-site link is overridden and loaded by the activity itself with the stored header,
        // which is why this returns true.
        assertTrue(client.shouldOverrideUrlLoading(v, "https://www.icardfinancial.com/h5?encrypt=N&qd=Q2"));
        assertEquals("https://www.icardfinancial.com/h5?encrypt=N&qd=Q2", web(page).getLastLoadedUrl());
        assertEquals("t1", web(page).getLastAdditionalHttpHeaders().get("czb-token"));
        // The override also took encrypt N and qd Q2 from that link, so kaduofenLogin now sends
        // those.
        smy.kaduofenLogin();
        assertTrue(web(page).getLastLoadedUrl().contains("{\"encrypt\":\"N\",\"qd\":\"Q2\"}"));
    }

    @Test
    public void pageObjectsReachThePlugins() throws Exception {
        // The start URL is on another host, with encrypt already percent-encoded; the value is
        // passed on as Xy%2B1, not decoded.
        WebActivity page = open("https://st-shengbei.smyfinancial.com/h5?encrypt=Xy%2B1&qd=Q2");
        ShadowWebView w = web(page);
        // The activity itself is registered as nativeAndroid, so its public methods below are what
        // the page's scripts call.
        assertSame(page, w.getJavascriptInterface("nativeAndroid"));
        ((WebActivity.BeiSheng) w.getJavascriptInterface("SMYJSInterface")).kaduofenLogin();
        assertTrue(w.getLastLoadedUrl().contains("{\"encrypt\":\"Xy%2B1\",\"qd\":\"Q2\"}"));

        // The scheme has no installed app, so only an install toast is shown.
        page.pddOpenByScheme("{scheme:'pinduoduo://com.xunmeng.pinduoduo/'}");
        assertEquals("请安装拼多多客户端", ShadowToast.getTextOfLatestToast());
        page.bcInit();
        // With openType 2, the started intent carries exactly the given URL.
        page.bcOpenByUrl("{url:'https://detail.tmall.com/item.htm?id=2',showParams:{openType:2}}");
        assertEquals("https://detail.tmall.com/item.htm?id=2", shadowOf(page).getNextStartedActivity().getDataString());
        // Empty keys make kpInit fail; its toast is posted to the main looper, so the looper is
        // idled before reading it.
        page.kpInit("{appKey:'',keySecret:''}");
        shadowOf(page.getMainLooper()).idle();
        assertEquals("kepler初始化失败", ShadowToast.getTextOfLatestToast());
        // The opened URL gains a customerinfo query parameter holding the customerInfo value, with
        // the name in lower case.
        page.kpOpenJDUrlPage("{url:'https://item.jd.com/3.html',customerInfo:'c',positionId:1}");
        shadowOf(page.getMainLooper()).idle();
        assertTrue(shadowOf(page).getNextStartedActivity().getDataString().startsWith("https://item.jd.com/3.html?customerinfo=c"));
        w.setCanGoBack(true);
        // 页面脚本在自己的线程上调用：回到主线程再后退
        Thread bridge = new Thread(page::gobackActivity);
        bridge.start();
        bridge.join();
        // Nothing has happened yet: the goBack posted from the other thread only runs once the
        // main looper is idled.
        assertEquals(0, w.getGoBackInvocations());
        shadowOf(page.getMainLooper()).idle();
        assertEquals(1, w.getGoBackInvocations());
        page.finishActivity();
        assertTrue(page.isFinishing());
    }

    @Test
    public void showBottomBtnShowsStyledButtonThatOpensUrl() {
        WebActivity page = open("https://a.test/p");
        // The colours are #RRGGBB strings and become opaque 0xFFFF0000 and 0xFF00FF00.
        page.showBottomBtn("{show:1,textStr:'去看看',url:'https://c.test/',bgColor:'#FF0000',textColor:'#00FF00'}");
        TextView btn = page.findViewById(R.id.tv_bottom);
        assertEquals(View.VISIBLE, btn.getVisibility());
        assertEquals("去看看", btn.getText().toString());
        assertEquals(0xFFFF0000, ((ColorDrawable) btn.getBackground()).getColor());
        assertEquals(0xFF00FF00, btn.getCurrentTextColor());
        // The button opens a new WebActivity on its url instead of loading it in this WebView.
        btn.performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://c.test/", next.getStringExtra("mcUrl"));
        page.showBottomBtn("{show:0}");
        assertEquals(View.GONE, btn.getVisibility());
    }

    /**
     * Runs with native graphics so that the bitmaps built and encoded here are real images.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shareDialogSendsWebpageToWeChat() throws Exception {
        WebActivity page = open("https://a.test/p");
        // 记录 sendReq，再交给真实的微信 SDK（未装微信，它返回 false）
        Field f = WebActivity.class.getDeclaredField("api");
        f.setAccessible(true);
        final IWXAPI real = (IWXAPI) f.get(page);
        final List<SendMessageToWX.Req> sent = Collections.synchronizedList(new ArrayList<SendMessageToWX.Req>());
        // The private api field is replaced with a dynamic proxy that records each sendReq and
        // forwards every call to the original IWXAPI.
        f.set(page, Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class[]{IWXAPI.class}, (p, m, a) -> {
            if (m.getName().equals("sendReq")) sent.add((SendMessageToWX.Req) a[0]);
            return m.invoke(real, a);
        }));

        page.share("{url:'https://s.test/',title:'T',description:'D'}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Choosing the session item closes the dialog and sends to WXSceneSession.
        dialog.findViewById(R.id.ll_seesion).performClick();
        assertFalse(dialog.isShowing());
        SendMessageToWX.Req req = sent.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("https://s.test/", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals("T", req.message.title);
        // A thumbnail is attached even when no imgUrl is given.
        assertTrue(req.message.thumbData.length > 0);

        // 缩略图从 imgUrl 下载（本机服务）
        Bitmap bmp = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        // PNG bytes of a 20x20 bitmap, served for any path by a loopback HttpServer on a free
        // port.
        final byte[] png = Util.bmpToByteArray(bmp, true);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            ex.sendResponseHeaders(200, png.length);
            ex.getResponseBody().write(png);
            ex.close();
        });
        server.start();
        try {
            String img = "http://" + InetAddress.getLoopbackAddress().getHostName() + ":" + server.getAddress().getPort() + "/t.png";
            page.share("{url:'https://s.test/',title:'T',imgUrl:'" + img + "'}");
            ShadowDialog.getLatestDialog().findViewById(R.id.ll_timeline).performClick();
            // The download and the second sendReq happen off the test thread, so the test polls
            // for up to 250 × 20 ms = 5 s for the second request.
            for (int i = 0; i < 250 && sent.size() < 2; i++) Thread.sleep(20);
        } finally {
            server.stop(0);
        }
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, sent.get(1).scene);
        assertTrue(sent.get(1).message.thumbData.length > 0);

        // Cancel closes the dialog and sends nothing, so the count stays at two.
        page.share("{url:'https://s.test/'}");
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(2, sent.size());
    }

    @Test
    public void fileInputAndGeolocationAskPermissionsAndAnswerThePage() {
        WebActivity page = open("https://a.test/p");
        WebChromeClient chrome = web(page).getWebChromeClient();
        List<Uri[]> answers = new ArrayList<>();
        ValueCallback<Uri[]> cb = answers::add;
        // The chooser returns true at once and first asks for the camera permission.
        assertTrue(chrome.onShowFileChooser(view(page), cb, null));
        assertEquals(WebActivity.CAMERA_PERMISSION_REQUEST_CODE, shadowOf(page).getLastRequestedPermission().requestCode);
        page.onRequestPermissionsResult(101, new String[]{Manifest.permission.CAMERA}, new int[]{-1});
        assertNull(answers.get(0));   // 拒绝：回答 null

        shadowOf(page.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // With the permission already granted, the chooser intent starts without another request.
        chrome.onShowFileChooser(view(page), cb, null);
        ShadowActivity.IntentForResult chooser = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        page.onActivityResult(1, Activity.RESULT_OK, null);   // 别的请求不回答
        assertEquals(1, answers.size());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // A picked content URI in the result data is passed back as a one-element array.
        shadowOf(page).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertArrayEquals(new Uri[]{picked}, answers.get(1));
        // 没有拍照：为拍照建的空图片条目删掉
        Uri shot = ((Intent) chooser.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0]).getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The capture target is the EXTRA_OUTPUT of the chooser's first initial intent; the
        // picked-file result above deleted it.
        ShadowContentResolver media = shadowOf(page.getContentResolver());
        assertEquals(Collections.singletonList(shot), media.getDeletedUris());
        chrome.onShowFileChooser(view(page), cb, null);
        // Cancelling answers null and also deletes that round's capture entry, which makes two
        // deletions.
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertNull(answers.get(2));
        assertEquals(2, media.getDeletedUris().size());
        chrome.onShowFileChooser(view(page), cb, null);   // 拍了照：答拍照的条目，不删
        // RESULT_OK with no data counts as a taken photo: the answer holds only the capture entry,
        // and nothing more is deleted.
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertEquals(2, media.getDeletedUris().size());
        assertEquals(1, answers.get(3).length);

        page = open("https://a.test/p");
        List<String> geo = new ArrayList<>();
        GeolocationPermissions.Callback gcb = (origin, allow, retain) -> geo.add(origin + allow);
        // Geolocation also asks for its permission first; a grant (0) answers the origin with
        // allow set to true.
        web(page).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://a.test", gcb);
        assertEquals(WebActivity.LOCATE_PERMISSION_REQUEST_CODE, shadowOf(page).getLastRequestedPermission().requestCode);
        page.onRequestPermissionsResult(102, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{0});
        assertEquals("https://a.testtrue", geo.get(0));
    }
}

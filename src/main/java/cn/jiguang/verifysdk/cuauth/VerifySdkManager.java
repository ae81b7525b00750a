/*
 * Implements the verification SDK's calls as static methods over shared static state. init
 * prepares JCore, the config cache and the helper factories. It then uses a fresh cached config or
 * fetches one on the background thread, racing a main-thread timeout so the callback fires once.
 * getToken, preLogin and loginAuth each build a VerifyRequest, whose timer starts at once, and
 * startRequest loads the server config on the background thread before dispatching by SIM operator
 * to the CM, CT or CU helper. The setters only store values in GlobalConfig, OperatorSupport or
 * AuthUiHelper, which requests and the auth page read later.
 */
package cn.jiguang.verifysdk.cuauth;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Pair;

import cn.jiguang.api.JCoreInterface;
import cn.jiguang.verifysdk.cache.ConfigCache;
import cn.jiguang.verifysdk.config.ConfigEndpoint;
import cn.jiguang.verifysdk.config.GlobalConfig;
import cn.jiguang.verifysdk.config.ServerConfig;
import cn.jiguang.verifysdk.config.VerifyConfigManager;
import cn.jiguang.verifysdk.config.VerifyRequest;
import cn.jiguang.verifysdk.core.VerifyManager;
import cn.jiguang.verifysdk.helper.AuthUiHelper;
import cn.jiguang.verifysdk.login.AuthPageEventCallback;
import cn.jiguang.verifysdk.login.LoginAuthSettings;
import cn.jiguang.verifysdk.login.LoginViewConfig;
import cn.jiguang.verifysdk.login.PreLoginCallback;
import cn.jiguang.verifysdk.login.RequestCallbackWrapper;
import cn.jiguang.verifysdk.login.VerifyCallback;
import cn.jiguang.verifysdk.model.ChannelInfo;
import cn.jiguang.verifysdk.operator.OperatorAuth;
import cn.jiguang.verifysdk.operator.OperatorSupport;
import cn.jiguang.verifysdk.util.HttpRequest;
import cn.jiguang.verifysdk.util.SimUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 认证SDK的实现入口：VerifyApiAdapter 的每个接口都委托到这里
 */
public class VerifySdkManager {
    /**
     * Milliseconds; used by every overload that takes no timeout.
     */
    private static final int DEFAULT_TIMEOUT = 5000;

    /**
     * Built lazily by cuHelper(Context) from the first CU request's context; each init drops it.
     */
    private static UICuAuthHelper cuHelper;
    /**
     * Written on the background thread by init and read from caller threads, hence volatile.
     */
    private static volatile boolean initSuccess;
    // 上次发送短信验证码的时间(开机后毫秒)
    private static long lastSmsTime;

    // 三个工厂：配置管理、移动、电信的认证助手；联通的认证助手按本次 init 的 context 重建
    private static void setFactories() {
        cuHelper = null;
        // The config manager factory returns an anonymous subclass with nothing overridden.
        VerifyConfigManager.setFactory(new VerifyConfigManager.ConfigManagerFactory() {
            @Override
            public VerifyConfigManager create() {
                return new VerifyConfigManager() {
                };
            }
        });
        // Each create ignores its context and returns this package's helper subclass.
        cn.jiguang.verifysdk.operator.CmAuthHelper.setFactory(new cn.jiguang.verifysdk.operator.CmAuthHelper.CmAuthHelperFactory() {
            @Override
            public cn.jiguang.verifysdk.operator.CmAuthHelper create(Context context) {
                return new CmAuthHelper();
            }
        });
        cn.jiguang.verifysdk.operator.CtAuthHelper.setFactory(new cn.jiguang.verifysdk.operator.CtAuthHelper.CtAuthHelperFactory() {
            @Override
            public cn.jiguang.verifysdk.operator.CtAuthHelper create(Context context) {
                return new CtAuthHelper();
            }
        });
    }

    /**
     * Synchronized so that two threads arriving first still share one instance; the first caller's
     * context is kept until the next init.
     */
    private static synchronized UICuAuthHelper cuHelper(Context context) {
        if (cuHelper == null) {
            cuHelper = new UICuAuthHelper(context);
        }
        return cuHelper;
    }

    // 联通的通道：本地支持且配置里有 appId/appKey 的 CU、CU2
    private static ChannelInfo cuChannels(ServerConfig config) {
        // Keeps a channel only when it is locally supported and the config has its appId; the
        // appKey may still be null. Example: if only CU2 is supported and has an appId, the list
        // holds a single CU2 item, and if none is supported the list is empty.
        List<ChannelInfo.Item> items = new ArrayList<ChannelInfo.Item>();
        for (String channel : new String[]{"CU", "CU2"}) {
            if (OperatorSupport.isSupported(channel) && config.getAppId(channel) != null) {
                items.add(new ChannelInfo.Item(channel, config.getAppId(channel), config.getAppKey(channel)));
            }
        }
        return new ChannelInfo(items, 1);
    }

    /**
     * 取token、预取号：后台加载服务端配置，再按SIM卡运营商交给移动、电信或联通的认证助手
     */
    private static void startRequest(final VerifyRequest request, final String event) {
        // Failures here still go through sendMsg, so they arrive on the main thread and clear the
        // timeout.
        if (!isInitSuccess()) {
            request.message = "sdk init failed";
            request.sendMsg(2002);
            return;
        }
        // 取token总要访问运营商网关；预取号可由缓存应答，网络由各助手检查
        if (request.type == VerifyRequest.Type.GetToken && !VerifyManager.getInstance().checkNetwork(request.context, false)) {
            request.message = "network unavailable";
            request.sendMsg(2016);
            return;
        }
        // This runs on the background thread, after init's task if that is still queued.
        // loadServerConfig must fill request.serverConfig, which both dispatch methods read. When
        // it returns false nothing more happens here, so unless the config manager answered, the
        // request ends with the 2005 timeout.
        VerifyManager.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                if (VerifyConfigManager.getInstance().loadServerConfig(true, event, request)) {
                    if (request.type == VerifyRequest.Type.LoginAuth) {
                        startLoginAuth(request);
                    } else {
                        startOperator(request);
                    }
                }
            }
        });
    }

    /**
     * Falls through to the error when the CM or CT helper instance is null or the SIM is none of
     * the three. Example: a CT SIM with no CT helper gives "unsupported operator: CT", with 2001
     * for getToken or 7001 for preLogin.
     */
    private static void startOperator(VerifyRequest request) {
        Context context = request.context;
        ServerConfig config = request.serverConfig;
        boolean preLogin = request.type == VerifyRequest.Type.PreLogin;
        String sim = SimUtils.getOperator(context);
        if ("CM".equals(sim)) {
            cn.jiguang.verifysdk.operator.CmAuthHelper cm = CmAuthHelper.getInstance(context);
            if (cm != null) {
                if (preLogin) {
                    cm.preGetPhoneInfo(true, config.getAppId("CM"), config.getAppKey("CM"), request, null);
                } else {
                    cm.getToken(config.getAppId("CM"), config.getAppKey("CM"), request);
                }
                return;
            }
        } else if ("CT".equals(sim)) {
            cn.jiguang.verifysdk.operator.CtAuthHelper ct = CtAuthHelper.getInstance(context);
            if (ct != null) {
                if (preLogin) {
                    ct.preGetPhoneInfo(context, config.getAppId("CT"), config.getAppKey("CT"), request, null);
                } else {
                    ct.getToken(context, config.getAppId("CT"), config.getAppKey("CT"), request);
                }
                return;
            }
        } else if ("CU".equals(sim) && (OperatorSupport.isSupported("CU") || OperatorSupport.isSupported("CU2"))) {
            request.channels = cuChannels(config);
            if (preLogin) {
                cuHelper(context).preGetPhoneInfo(request.channels.loginChannels.next(null, true), request, null);
            } else {
                cuHelper(context).getToken(request.channels.tokenChannels.next(true), request);
            }
            return;
        }
        request.message = "unsupported operator: " + sim;
        request.sendMsg(preLogin ? 7001 : 2001);
    }

    public static void init(Context context) {
        init(context, DEFAULT_TIMEOUT, null);
    }

    /**
     * 初始化：JCore 取 appKey，缓存一天内有效时直接成功，否则向服务端拉取配置；
     * 成功回调 8000，失败回调 VerifyConfigManager 映射的错误码，timeout 毫秒内无结果回调 2005
     */
    public static void init(final Context context, final int timeout, final RequestCallbackWrapper<String> callback) {
        // Order matters: the cache must be ready for the background task, and the factories must
        // be set before CmAuthHelper.getInstance below.
        JCoreInterface.init(context);
        ConfigCache.init(context);
        setFactories();
        // 移动网关随初始化创建，带上 setCMDebug 记下的调试开关
        cn.jiguang.verifysdk.operator.CmAuthHelper cm = CmAuthHelper.getInstance(context);
        if (cm != null && GlobalConfig.cmDebugSet) {
            cm.setDebugMode(GlobalConfig.cmDebugEnabled);
        }
        // Cleared first, so requests made while init runs again fail with 2002.
        initSuccess = false;
        // Shared by the main-thread timeout and the background task; whichever wins the
        // compareAndSet answers, and the other stays silent. Example: with timeout 5000 and a 7 s
        // fetch, 2005 is answered at 5 s, yet initSuccess is still set from the fetch at 7 s.
        final AtomicBoolean answered = new AtomicBoolean(false);
        final Runnable timeoutAnswer = new Runnable() {
            @Override
            public void run() {
                // Runs on the main thread and calls the callback directly, not through answer.
                if (answered.compareAndSet(false, true) && callback != null) {
                    callback.onResult(2005, "init timeout");
                }
            }
        };
        VerifyManager.getInstance().handler.postDelayed(timeoutAnswer, timeout);
        VerifyManager.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                Pair<Integer, String> result = null;
                try {
                    String cached = ConfigCache.load(context);
                    // A missing or expired cache forces a fetch; a cache that fails to parse ends
                    // in 2011 with the exception text.
                    if (cached == null || ServerConfig.parse(cached).isExpired(null)) {
                        result = VerifyConfigManager.getInstance().fetchRemoteConfig(context, null).first;
                    }
                } catch (JSONException e) {
                    result = new Pair<Integer, String>(2011, e.toString());
                }
                // result stays null only when the cache was used or the fetch's first part is
                // null. So null means success, and on failure result is never null when answer
                // reads it.
                initSuccess = result == null;
                VerifyManager.getInstance().handler.removeCallbacks(timeoutAnswer);
                if (answered.compareAndSet(false, true)) {
                    answer(callback, initSuccess ? 8000 : result.first, initSuccess ? "init success" : result.second);
                }
            }
        });
    }

    public static void init(Context context, RequestCallbackWrapper<String> callback) {
        init(context, DEFAULT_TIMEOUT, callback);
    }

    // 在主线程回调
    private static void answer(final RequestCallbackWrapper<String> callback, final int code, final String content) {
        if (callback != null) {
            VerifyManager.getInstance().handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(code, content);
                }
            });
        }
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    // 有网络，且SIM卡运营商的通道在本地支持之列
    public static boolean isVerifyEnable(Context context) {
        String sim = SimUtils.getOperator(context);
        boolean supported = "CM".equals(sim) && OperatorSupport.isSupported("CM")
                || "CT".equals(sim) && OperatorSupport.isSupported("CT2")
                || "CU".equals(sim) && (OperatorSupport.isSupported("CU") || OperatorSupport.isSupported("CU2"));
        return supported && VerifyManager.getInstance().checkNetwork(context, false);
    }

    public static void getToken(Context context, int timeout, VerifyCallback callback) {
        VerifyRequest request = new VerifyRequest(context, VerifyRequest.Type.GetToken, timeout);
        request.verifyCallback = callback;
        startRequest(request, "verify_info");
    }

    public static void getToken(Context context, VerifyCallback callback) {
        getToken(context, DEFAULT_TIMEOUT, callback);
    }

    public static void preLogin(Context context, int timeout, PreLoginCallback callback) {
        VerifyRequest request = new VerifyRequest(context, VerifyRequest.Type.PreLogin, timeout);
        request.preLoginCallback = callback;
        startRequest(request, "prelogin_info");
    }

    // 清除移动、电信、联通的预取号缓存
    public static void clearPreLoginCache() {
        // isInstanceReady avoids creating a helper just to clear it, so getInstance(null) is
        // reached only when one exists; the CU helper is likewise cleared only if already built.
        cn.jiguang.verifysdk.operator.CmAuthHelper cm = CmAuthHelper.isInstanceReady() ? CmAuthHelper.getInstance(null) : null;
        if (cm != null) {
            cm.clearCache();
        }
        cn.jiguang.verifysdk.operator.CtAuthHelper ct = CtAuthHelper.isInstanceReady() ? CtAuthHelper.getInstance(null) : null;
        if (ct != null) {
            ct.clearCache();
        }
        if (cuHelper != null) {
            cuHelper.clearCache();
        }
    }

    /**
     * 一键登录：按SIM卡运营商交给认证助手，助手预取号(缓存无效时)后打开授权页；
     * 移动打开网关自己的授权页，电信、联通打开 CtLoginActivity
     */
    private static void startLoginAuth(VerifyRequest request) {
        // Uses the same fallthrough as startOperator, answered with 6001.
        Context context = request.context;
        ServerConfig config = request.serverConfig;
        String sim = SimUtils.getOperator(context);
        if ("CM".equals(sim)) {
            cn.jiguang.verifysdk.operator.CmAuthHelper cm = CmAuthHelper.getInstance(context);
            if (cm != null) {
                useHelper(cm).loginAuth(config.getAppId("CM"), config.getAppKey("CM"), request);
                return;
            }
        } else if ("CT".equals(sim)) {
            cn.jiguang.verifysdk.operator.CtAuthHelper ct = CtAuthHelper.getInstance(context);
            if (ct != null) {
                useHelper(ct).loginAuth(context, config.getAppId("CT"), config.getAppKey("CT"), request);
                return;
            }
        } else if ("CU".equals(sim) && (OperatorSupport.isSupported("CU") || OperatorSupport.isSupported("CU2"))) {
            request.channels = cuChannels(config);
            useHelper(cuHelper(context)).loginAuth(request);
            return;
        }
        request.message = "unsupported operator: " + sim;
        request.sendMsg(6001);
    }

    // 本次登录的认证助手：授权页经 AuthUiHelper 找到它
    private static <T extends OperatorAuth> T useHelper(T helper) {
        helper.setLogo(AuthUiHelper.logo);
        AuthUiHelper.authHelper = helper;
        return helper;
    }

    private static void loginAuth(Context context, int timeout, boolean autoFinish, VerifyCallback callback, AuthPageEventCallback pageEventCallback) {
        // This is a global slot: each loginAuth replaces it, and a null argument turns events off.
        AuthUiHelper.pageEventCallback = pageEventCallback;
        VerifyRequest request = new VerifyRequest(context, VerifyRequest.Type.LoginAuth, timeout);
        request.verifyCallback = callback;
        request.autoFinish = autoFinish;
        startRequest(request, "logintoken_info");
    }

    public static void loginAuth(Context context, LoginAuthSettings settings, VerifyCallback callback) {
        // A null settings object uses 5000 ms, no autoFinish and no page events; a settings object
        // whose timeout was never set passes 0 ms.
        if (settings == null) {
            loginAuth(context, callback);
        } else {
            loginAuth(context, settings.getTimeout(), settings.isAutoFinish(), callback, settings.getPageEventCallback());
        }
    }

    public static void loginAuth(Context context, VerifyCallback callback) {
        loginAuth(context, false, callback, null);
    }

    public static void loginAuth(Context context, boolean autoFinish, VerifyCallback callback) {
        loginAuth(context, autoFinish, callback, null);
    }

    public static void loginAuth(Context context, boolean autoFinish, VerifyCallback callback, AuthPageEventCallback pageEventCallback) {
        loginAuth(context, DEFAULT_TIMEOUT, autoFinish, callback, pageEventCallback);
    }

    public static void dismissAuthPage() {
        dismissLoginAuthActivity(true, null);
    }

    // 由本次登录的认证助手关闭授权页(未登录时回调 6002)；电信、联通的授权页没有打开时直接回调
    public static void dismissLoginAuthActivity(boolean finish, RequestCallbackWrapper<String> callback) {
        OperatorAuth helper = AuthUiHelper.authHelper;
        // A CM helper always handles dismissal, while CT and CU helpers handle it only while their
        // page is shown. Otherwise finishAuthPage runs; for example, with no helper it just
        // answers 0 "dismiss success".
        if (helper instanceof cn.jiguang.verifysdk.operator.CmAuthHelper || helper != null && AuthUiHelper.isPageShown()) {
            helper.finishAuth(finish, callback);
        } else {
            AuthUiHelper.finishAuthPage(finish, callback);
        }
    }

    /**
     * 请服务端向 phone 发送验证码（签名 signId、模板 tempId）：成功回调 3000 与服务端的消息 id，失败回调服务端的错误码；
     * 未初始化 3001；距上次发送不足 setSmsIntervalTime 时回调 3002，不请求服务端
     */
    public static void getSmsCode(Context context, final String phone, final String signId, final String tempId, final RequestCallbackWrapper<String> callback) {
        if (!initSuccess) {
            answer(callback, 3001, "没有初始化");
            return;
        }
        final long last;
        // Example: with an interval of 30000, a last send at 10000 ms since boot and a call at
        // 25000, 15000 < 30000 gives 3002. A first call, with lastSmsTime 0, always passes.
        final long now = SystemClock.elapsedRealtime();
        synchronized (VerifySdkManager.class) {
            last = lastSmsTime;
            if (last > 0 && now - last < GlobalConfig.intervalTime) {
                answer(callback, 3002, "请求过于频繁");
                return;
            }
            // The slot is taken before the request, so a second call within the interval gets 3002
            // even while the first is still in flight.
            lastSmsTime = now;
        }
        VerifyManager.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                Pair<Integer, String> result;
                try {
                    JSONObject body = new JSONObject().put("phone", phone).put("signId", signId).put("tempId", tempId);
                    result = new HttpRequest(ConfigEndpoint.getSmsUrl()).post(body.toString(), JCoreInterface.getAppKey(), true, null);
                    // A 0 code from the request is replaced by 3000 and the msg_id; a body without
                    // msg_id throws and becomes -1.
                    if (result.first == 0) {
                        result = new Pair<Integer, String>(3000, new JSONObject(result.second).getString("msg_id"));
                    }
                } catch (JSONException e) {
                    result = new Pair<Integer, String>(-1, e.toString());
                }
                if (result.first != 3000) {
                    // 没有发出去，不占用间隔
                    synchronized (VerifySdkManager.class) {
                        // Restores the earlier time only if no later send has taken the slot
                        // since.
                        if (lastSmsTime == now) {
                            lastSmsTime = last;
                        }
                    }
                }
                answer(callback, result.first, result.second);
            }
        });
    }

    // 授权页通过 AuthUiHelper.getConfig 读取
    public static void setCustomUIWithConfig(LoginViewConfig config) {
        AuthUiHelper.portraitConfig = config;
        // Clearing landscape makes getConfig(true) fall back to portrait.
        AuthUiHelper.landscapeConfig = null;
    }

    public static void setCustomUIWithConfig(LoginViewConfig portrait, LoginViewConfig landscape) {
        AuthUiHelper.portraitConfig = portrait;
        AuthUiHelper.landscapeConfig = landscape;
    }

    // 授权页 logo：drawable 资源名，登录时交给认证助手
    public static void setLoginAuthLogo(String logo) {
        AuthUiHelper.logo = logo;
        AuthUiHelper.logoWidth = 0;
        AuthUiHelper.logoHeight = 0;
    }

    // 同上，并指定 logo 宽高(dp)
    public static void setLoginAuthLogo(String logo, String logoOriginWidth, String logoHeight) {
        setLoginAuthLogo(logo);
        // Example: "12" and "x" parse width 12, then height throws and the catch resets width,
        // leaving both 0; any parse failure leaves both 0.
        try {
            AuthUiHelper.logoWidth = Integer.parseInt(logoOriginWidth);
            AuthUiHelper.logoHeight = Integer.parseInt(logoHeight);
        } catch (NumberFormatException e) {
            AuthUiHelper.logoWidth = 0;
        }
    }

    public static void setCMDebug(boolean enable) {
        // Remembered so that init applies it to a helper created later; an existing helper gets it
        // at once.
        GlobalConfig.cmDebugSet = true;
        GlobalConfig.cmDebugEnabled = enable;
        if (CmAuthHelper.isInstanceReady()) {
            CmAuthHelper.getInstance(null).setDebugMode(enable);
        }
    }

    public static void setControlWifiSwitch(boolean enable) {
        // Read by VerifyManager.checkNetwork, where false limits requests to mobile data.
        GlobalConfig.controlWifiSwitchSet = true;
        GlobalConfig.wifiSwitchEnabled = enable;
    }

    /**
     * Each remaining setter sets a flag saying the value was given, then stores the value in
     * GlobalConfig.
     */
    public static void setDebugMode(boolean enable) {
        GlobalConfig.debugSet = true;
        GlobalConfig.logEnabled = enable;
    }

    public static void setHosts(String hosts) {
        GlobalConfig.hostsSet = true;
        GlobalConfig.hosts = hosts;
    }

    public static void setSDKLoaclChannel(Set<String> channels) {
        OperatorSupport.setLocalChannels(channels);
    }

    public static void setSmsIntervalTime(long intervalTime) {
        GlobalConfig.intervalTimeSet = true;
        // Milliseconds, compared with SystemClock.elapsedRealtime() differences in getSmsCode.
        GlobalConfig.intervalTime = intervalTime;
    }

    public static void setTest(Bundle args) {
        GlobalConfig.testSet = true;
        GlobalConfig.testEnv = args;
    }
}

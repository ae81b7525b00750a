/*
 * Wraps the CtAuth SDK for the "CT2" operator behind a lazily created singleton from the factory
 * passed to setFactory; it also injects DeviceSignInfo and CtAuth. preGetPhoneInfo checks the
 * per-SIM token cache, the network and the credentials, in that order. It then initializes CtAuth
 * with the app credentials and a TraceLogger that forwards to Logger, and posts requestPreLogin to
 * VerifyManager's handler. Unless the caller supplies its own listener, the result is parsed into
 * a TokenResponse, recorded in the session, cached under the SIM identifier on success, and mapped
 * to a message code.
 */
package cn.jiguang.verifysdk.operator;

import android.content.Context;
import android.text.TextUtils;

import cn.com.chinatelecom.account.api.CtAuth;
import cn.com.chinatelecom.account.api.CtSetting;
import cn.com.chinatelecom.account.api.ResultListener;
import cn.com.chinatelecom.account.api.TraceLogger;
import cn.jiguang.verifysdk.config.TokenResponse;
import cn.jiguang.verifysdk.config.VerifyRequest;
import cn.jiguang.verifysdk.core.VerifyManager;
import cn.jiguang.verifysdk.device.DeviceSignInfo;
import cn.jiguang.verifysdk.login.VerifyCallback;
import cn.jiguang.verifysdk.util.Logger;
import cn.jiguang.verifysdk.util.SimUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public abstract class CtAuthHelper implements OperatorAuth {
    /**
     * Gains "CT2" only when the singleton is successfully created.
     */
    private static ArrayList<String> supportedOperators = new ArrayList<>(1);

    /**
     * Volatile so that the double-checked locking in getInstance publishes the helper only after
     * all of its fields are set.
     */
    private static volatile CtAuthHelper instance;

    private static CtAuthHelperFactory factory;

    public static void setFactory(CtAuthHelperFactory ctAuthHelperFactory) {
        factory = ctAuthHelperFactory;
    }

    public static boolean isLocalAuthAvailable(Context context) {
        CtAuthHelper ct = getInstance(context);
        if (ct == null) {
            return true;
        } else {
            return ct.checkAvailable(context);
        }
    }

    /**
     * Returns null when "CT2" is unsupported. An init failure is logged and leaves instance null,
     * so later calls try again.
     */
    public static CtAuthHelper getInstance(Context context) {
        if (!OperatorSupport.isSupported("CT2")) {
            Logger.verbose("CtAuthHelper", "isSupportLoacl CT false");
            return null;
        }
        if (instance == null) {
            synchronized (CtAuthHelper.class) {
                if (instance == null) {
                    try {
                        DeviceSignInfo signInfo = DeviceSignInfo.getInstance();
                        CtAuth ctAuth = CtAuth.getInstance();
                        CtAuthHelper helper = factory.create(context);
                        helper.deviceSignInfo = signInfo;
                        helper.ctAuth = ctAuth;
                        supportedOperators.add("CT2");
                        if (context != null) {
                            helper.appContext = context.getApplicationContext();
                        }
                        instance = helper;
                    } catch (NoClassDefFoundError e) {
                        Logger.verbose("CtAuthHelper", "init Did not find ctcc sdk");
                    } catch (Throwable e) {
                        Logger.verbose("CtAuthHelper", "init ctcc sdk failed:", e);
                    }
                }
            }
        }
        return instance;
    }

    public static boolean isInstanceReady() {
        return instance != null;
    }

    // pre-login failures with these codes are reported as 2017
    public static final List<Integer> retryErrorCodes = new ArrayList<Integer>() {{
        add(-6);
        add(-20005);
        add(-20006);
    }};

    /**
     * Set only when getInstance receives a non-null context; preGetPhoneInfo uses its own context
     * argument instead.
     */
    public Context appContext;

    public TokenCache<TokenResponse> tokenCache = new CtTokenCache();

    public DeviceSignInfo deviceSignInfo;

    private CtAuth ctAuth;

    public abstract boolean checkAvailable(Context context);


    @Override
    public void clearCache() {
        tokenCache.clear();
    }


    /**
     * Unlike the other operator helper, the cache is always consulted here. Outcomes: cache hit
     * 7000, no network 2016, missing appId or appKey 2017, and otherwise an asynchronous pre-login
     * whose result arrives through the listener.
     */
    public void preGetPhoneInfo(Context context, String appId, String appKey, final VerifyRequest request, ResultListener resultListener) {
        Logger.debug("CtAuthHelper", "CT start preGetPhoneInfo");
        final String simIdentifier = SimUtils.getSimIdentifier(context);

        TokenResponse cacheInfo = tokenCache.get(simIdentifier);

        if (cacheInfo != null && tokenCache.isValid(cacheInfo)) {
            request.phoneInfo = cacheInfo.phoneInfo;
            request.session.tokenResponses.add(cacheInfo);
            // The request operator is "CT", while the session channel is copied from the cached
            // response.
            request.operator = "CT";
            request.session.channel = cacheInfo.channel;
            request.sendMsg(7000);
            return;
        }
        if (!VerifyManager.getInstance().checkNetwork(context, false)) {
            request.sendMsg(2016);
            return;
        }
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            TokenResponse info = new TokenResponse("CT");
            info.channel = "CT2";
            info.code = 2006;
            info.message = "fetch config failed";
            request.session.channel = "CT2";
            request.session.tokenResponses.add(info);
            request.sendMsg(2017);
            return;
        }

        // CtAuth is initialized on every non-cached pre-login, before the request is posted.
        ctAuth.init(context, appId, appKey, new TraceLogger() {
            @Override
            public void debug(String tag, String msg) {
                Logger.debug(tag, msg);
            }

            @Override
            public void info(String tag, String msg) {
                Logger.info(tag, msg);
            }

            @Override
            public void warn(String tag, String msg, Throwable tr) {
                Logger.warn(tag, msg + " throwable = " + tr.getMessage());
            }
        });
        final CtSetting setting = new CtSetting(10000, 10000, 20000);

        // A caller-supplied listener replaces this one entirely, so caching and code mapping then
        // happen only in that listener.
        final ResultListener myListener = resultListener == null ? new ResultListener() {
            @Override
            public void onResult(String result) {
                try {
                    request.removeMsg(2005);
                    Logger.verbose("CtAuthHelper", "ct prelogin get result:" + result);
                    if (request.alreadyDone) {
                        Logger.notice("CtAuthHelper", "alreadyDone sendMsg，ct prelogin get result:" + result);
                        return;
                    }
                    request.session.channel = "CT2";
                    // Malformed JSON throws before any TokenResponse is recorded and ends as 7001
                    // in the catch.
                    JSONObject jsonObject = new JSONObject(result);
                    TokenResponse info = new TokenResponse("CT");
                    info.channel = "CT2";
                    request.session.tokenResponses.add(info);
                    if (info.parseCtPreLogin(jsonObject)) {
                        tokenCache.put(simIdentifier, info);
                        request.phoneInfo = info.phoneInfo;
                        request.operator = info.operator;
                        request.sendMsg(7000);
                    } else if (retryErrorCodes.contains(info.code)) {
                        request.sendMsg(2017);
                    } else if (info.code == 30901) {
                        clearCache();
                        request.sendMsg(6006);

                    } else {
                        request.sendMsg(7001);

                    }
                } catch (Throwable e) {
                    Logger.warn("CtAuthHelper", "ct prelogin e: " + e);
                    request.sendMsg(7001);

                }
            }
        } : resultListener;
        // The pre-login runs on the handler's thread, so preGetPhoneInfo returns before any result
        // arrives.
        VerifyManager.getInstance().handler.post(new Runnable() {
            @Override
            public void run() {
                ctAuth.requestPreLogin(setting, myListener);
            }
        });
    }


    public interface CtAuthHelperFactory {
        CtAuthHelper create(Context context);
    }

    public List<String> getSupportedOperators() {
        return supportedOperators;
    }

    public abstract void getToken(Context context, String appId, String appKey, final VerifyRequest request);

    public abstract void loginAuth(Context context, String appId, String appKey, final VerifyRequest request);

    // 授权页点击登录
    public abstract void login(VerifyCallback verifyCallback);

    public abstract void startTimeout();

    public abstract boolean isLoginInProgress();
}

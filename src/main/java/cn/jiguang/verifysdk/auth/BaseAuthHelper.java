/*
 * Shared base for the operator helpers; it runs China Unicom pre-login through the CU or CU2
 * gateway client and caches the result per SIM. preGetPhoneInfo answers from the cache when it
 * can. Otherwise it checks the network and the channel config, then starts preLogin with a
 * listener that records each TokenResponse in the request session and caches it on 7000. Results
 * reach the caller only as request.sendMsg codes. Subclasses supply token fetching, login and
 * availability checks.
 */
package cn.jiguang.verifysdk.auth;

import android.content.Context;

import cn.jiguang.verifysdk.config.TokenResponse;
import cn.jiguang.verifysdk.config.VerifyRequest;
import cn.jiguang.verifysdk.core.VerifyManager;
import cn.jiguang.verifysdk.cu.Cu2AuthClient;
import cn.jiguang.verifysdk.cu.CuAuthClient;
import cn.jiguang.verifysdk.listener.CuAuthListener;
import cn.jiguang.verifysdk.login.VerifyCallback;
import cn.jiguang.verifysdk.model.ChannelInfo;
import cn.jiguang.verifysdk.operator.CtTokenCache;
import cn.jiguang.verifysdk.operator.OperatorAuth;
import cn.jiguang.verifysdk.operator.TokenCache;
import cn.jiguang.verifysdk.util.Logger;
import cn.jiguang.verifysdk.util.SimUtils;

/**
 * 联通认证助手的基类：预取号(CU、CU2 两个网关)及其缓存
 */
public abstract class BaseAuthHelper implements OperatorAuth {
    /**
     * Overwritten by each constructor; here it only backs isInstanceReady.
     */
    private static BaseAuthHelper instance;

    /**
     * Holds the application context so the helper does not keep an activity alive.
     */
    public Context appContext;

    // 登录状态锁
    protected final Object lock = new Object();

    // 联通预取号同样带 accessCode，按电信的规则判断有效
    public TokenCache<TokenResponse> tokenCache = new CtTokenCache();

    // 最近一次预取号得到的 accessCode
    protected String lastResult;

    public BaseAuthHelper(Context context) {
        appContext = context.getApplicationContext();
        instance = this;
    }

    public static boolean isInstanceReady() {
        return instance != null;
    }

    @Override
    public void clearCache() {
        tokenCache.clear();
    }

    /**
     * 预取号：listener 为空时(预取号接口)先查缓存，结果写入缓存并回调 7000
     */
    public void preGetPhoneInfo(ChannelInfo.Item item, final VerifyRequest request, CuAuthListener listener) {
        final String simIdentifier = SimUtils.getSimIdentifier(appContext);
        TokenResponse cacheInfo = tokenCache.get(simIdentifier);
        // The cache is checked only on the default path; a caller-supplied listener always goes to
        // the gateway. A valid hit answers 7000 at once.
        if (listener == null && cacheInfo != null && tokenCache.isValid(cacheInfo)) {
            request.phoneInfo = cacheInfo.phoneInfo;
            request.operator = "CU";
            request.session.channel = cacheInfo.channel;
            request.session.tokenResponses.add(cacheInfo);
            request.sendMsg(7000);
            return;
        }
        // Without a network the request ends with 2016 before the channel is checked.
        if (!VerifyManager.getInstance().checkNetwork(appContext, false)) {
            request.sendMsg(2016);
            return;
        }
        // A missing channel config records a CU response with code 2006 in the session, then ends
        // the request with 2017.
        if (item == null) {
            TokenResponse info = new TokenResponse("CU");
            info.code = 2006;
            info.message = "fetch config failed";
            request.session.tokenResponses.add(info);
            request.sendMsg(2017);
            return;
        }
        if (listener == null) {
            listener = new CuAuthListener() {
                @Override
                public void onResult(String channel, String netType, int what, String operator, int code, String resultMsg, String token, String mobile, String traceId) {
                    // Removes the queued 2005 timeout message so it cannot fire after this answer.
                    request.removeMsg(2005);
                    // A request that has already finished, for example by timing out, gets nothing
                    // more: the result is neither recorded nor cached.
                    if (request.alreadyDone) {
                        Logger.notice("BaseAuthHelper", "alreadyDone sendMsg，cu prelogin what=" + what);
                        return;
                    }
                    TokenResponse info = new TokenResponse("CU");
                    info.channel = channel;
                    info.setPreLoginResult(operator, code, resultMsg, token, mobile, traceId);
                    request.session.channel = channel;
                    request.session.tokenResponses.add(info);
                    // Only 7000 is cached and fills in the phone info and operator; any other code
                    // keeps the gateway message for the caller.
                    if (what == 7000) {
                        tokenCache.put(simIdentifier, info);
                        request.phoneInfo = info.phoneInfo;
                        request.operator = "CU";
                    } else {
                        request.message = resultMsg;
                    }
                    request.sendMsg(what);
                }

                @Override
                public void onError(String channel, Throwable error) {
                    Logger.warn("BaseAuthHelper", "cu prelogin e: " + error);
                    // Errors end the request with 7001 and, unlike onResult, add nothing to the
                    // session.
                    request.sendMsg(7001);
                }
            };
        }
        Logger.debug("BaseAuthHelper", "CU start preGetPhoneInfo, channel=" + item.channel);
        // CU2 selects the second gateway client; any other channel, null included, uses
        // CuAuthClient.
        if ("CU2".equals(item.channel)) {
            // Each client is initialised with the channel's app id and key before its instance is
            // used.
            Cu2AuthClient.init(item.appId, item.appKey);
            Cu2AuthClient.getInstance(appContext).preLogin(listener);
        } else {
            CuAuthClient.init(item.appId, item.appKey);
            CuAuthClient.getInstance(appContext).preLogin(listener);
        }
    }

    public abstract void getToken(ChannelInfo.Item item, VerifyRequest request);

    public abstract void loginAuth(VerifyRequest request);

    // 授权页点击登录
    public abstract void login(VerifyCallback callback);

    public abstract boolean checkAvailable(Context context);

    public abstract boolean isLoginInProgress();

    public abstract void dispose();
}

/*
 * Wraps the AuthnHelper SDK for the "CM" operator behind a lazily created singleton built by the
 * factory passed to setFactory. preGetPhoneInfo checks, in order, the per-SIM token cache, the
 * network and the app credentials, and reports each outcome as a message code on the VerifyRequest
 * before handing the real call to the subclass's doPreGetPhoneInfo. onPreGetPhoneInfoResult turns
 * an SDK result JSON into a TokenResponse recorded in the request's session, and caches successes
 * under the SIM identifier. The static appContext and supportedOperators are shared by every
 * caller.
 */
package cn.jiguang.verifysdk.operator;

import android.content.Context;
import android.text.TextUtils;

import cn.jiguang.verifysdk.config.TokenResponse;
import cn.jiguang.verifysdk.config.VerifyRequest;
import cn.jiguang.verifysdk.core.VerifyManager;
import cn.jiguang.verifysdk.util.Logger;
import cn.jiguang.verifysdk.util.SimUtils;

import com.cmic.sso.sdk.auth.AuthnHelper;
import com.cmic.sso.sdk.auth.TokenListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public abstract class CmAuthHelper implements OperatorAuth {

    /**
     * Gains "CM" only when the singleton is successfully created.
     */
    private static ArrayList<String> supportedOperators = new ArrayList<>(1);

    private static CmAuthHelper instance;

    /**
     * Application context taken from the first getInstance call that passes one; preGetPhoneInfo
     * uses it for the SIM identifier and the network check.
     */
    public static Context appContext;

    private static CmAuthHelperFactory factory;

    public AuthnHelper authnHelper;

    public TokenCache<TokenResponse> tokenCache = new CmTokenCache();

    public static void setFactory(CmAuthHelperFactory cmAuthHelperFactory) {
        factory = cmAuthHelperFactory;
    }

    /**
     * Returns true when no instance exists, either because "CM" is unsupported or because init
     * failed; otherwise the subclass's checkAvailable decides.
     */
    public static boolean isLocalAuthAvailable(Context context) {
        CmAuthHelper cm = getInstance(context);
        if (cm == null) {
            return true;
        } else {
            return cm.checkAvailable(context);
        }
    }


    /**
     * Returns null at once when "CM" is not a supported operator. If init throws, e.g.
     * NoClassDefFoundError when the SDK classes are absent, the error is logged and instance stays
     * null, so the next call tries again.
     */
    public static CmAuthHelper getInstance(Context context) {
        if (!OperatorSupport.isSupported("CM")) {
            Logger.verbose("CmAuthHelper", "isSupportLoacl CM false ");
            return null;
        }
        if (instance == null) {
            synchronized (CmAuthHelper.class) {
                if (instance == null) {
                    try {
                        if (context != null) {
                            appContext = context.getApplicationContext();
                        }
                        // The SDK instance is obtained before factory.create, so an SDK failure
                        // leaves supportedOperators and instance untouched.
                        AuthnHelper authnHelper = AuthnHelper.getInstance(appContext);

                        CmAuthHelper helper = factory.create(context);
                        helper.authnHelper = authnHelper;
                        supportedOperators.add("CM");
                        instance = helper;
                    } catch (NoClassDefFoundError e) {
                        Logger.verbose("CmAuthHelper", "init Did not find cmcc sdk");
                    } catch (Throwable e) {
                        Logger.verbose("CmAuthHelper", "init cmcc sdk failed:", e);
                    }


                }
            }
        }
        return instance;
    }

    public static boolean isInstanceReady() {
        return instance != null;
    }

    public abstract boolean checkAvailable(Context context);


    @Override
    public void clearCache() {
        tokenCache.clear();
        if (authnHelper != null) {
            authnHelper.delScrip();
        }
    }

    public void setDebugMode(boolean enable) {
        if (authnHelper != null) {
            AuthnHelper.setDebugMode(enable);
        }
    }


    /**
     * The service flag enables reuse of a valid cached token; without a cache hit it also makes
     * the SDK drop its scrip first. Outcomes: cache hit 7000, no network 2016, missing appId or
     * appKey 2017, and an exception from the subclass call 7001.
     */
    public void preGetPhoneInfo(boolean service, String appId, String appKey, final VerifyRequest request, TokenListener jListener) {
        Logger.debug("CmAuthHelper", "CM start preGetPhoneInfo");
        final String simIdentifier = SimUtils.getSimIdentifier(appContext);
        TokenResponse cacheInfo = tokenCache.get(simIdentifier);

        // A cache hit answers before the network check, so it works offline.
        if (service && cacheInfo != null && tokenCache.isValid(cacheInfo)) {
            request.phoneInfo = cacheInfo.phoneInfo;
            request.operator = "CM";
            request.session.channel = cacheInfo.channel;
            request.session.tokenResponses.add(cacheInfo);
            request.sendMsg(7000);
            return;
        }

        if (service) {
            authnHelper.delScrip();
        }
        if (!VerifyManager.getInstance().checkNetwork(appContext, false)) {
            request.sendMsg(2016);
            return;
        }

        try {
            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
                // A failure response with code 2006 is recorded so the session report shows why
                // 2017 was sent.
                TokenResponse info = new TokenResponse("CM");
                info.channel = "CM";
                info.code = 2006;
                info.message = "fetch config failed";
                request.session.tokenResponses.add(info);
                request.sendMsg(2017);
                return;
            }
            doPreGetPhoneInfo(appId, appKey, request, jListener, simIdentifier);
        } catch (Throwable e) {
            Logger.warn("CmAuthHelper", "cmcc getToken e:" + e);
            request.sendMsg(7001);
        }

    }


    /**
     * Any pending 2005 message is removed first. A request that is already done is ignored without
     * recording anything.
     */
    protected void onPreGetPhoneInfoResult(boolean isUi, JSONObject jsonObject, final VerifyRequest request, String simIdentifier) {
        try {
            request.removeMsg(2005);
            Logger.verbose("CmAuthHelper", "cm prelogin get result: isUi:" + isUi + ", jsonObject:" + jsonObject + ", simIdentifier:" + simIdentifier);
            if (request.alreadyDone) {
                Logger.notice("CmAuthHelper", "alreadyDone sendMsg，cm prelogin get result: isUi:" + isUi + ", jsonObject:" + jsonObject + ", simIdentifier:" + simIdentifier);
                return;
            }

            boolean ret = false;
            request.session.channel = "CM";
            TokenResponse info = new TokenResponse("CM");
            info.channel = "CM";
            // The response is recorded before parsing, so failed attempts also appear in the
            // report.
            request.session.tokenResponses.add(info);
            if (jsonObject != null) {
                // isUi chooses between the two parsers for the two SDK result formats.
                ret = isUi ? info.parseCmUiPreLogin(jsonObject) : info.parseCmPreLogin(jsonObject);
                if (ret) {
                    request.phoneInfo = info.phoneInfo;
                    tokenCache.put(simIdentifier, info);
                    request.operator = "CM";
                    request.sendMsg(7000);
                    return;
                } else if (info.code == 103119) {
                    request.sendMsg(2017);
                    return;
                } else {
                    info.message = "getPhoneInfo result failed";
                }
            } else {
                Logger.severe("CmAuthHelper", "CM getPhoneInfo result error, result is " + jsonObject + " code = " + info.code);
            }
            request.sendMsg(7001);
        } catch (Throwable e) {
            Logger.verbose("CmAuthHelper", "CM getPhoneInfo result error." + e.getMessage(), e);
            request.sendMsg(7001);
        }
    }


    /**
     * Returns null when the SDK is missing or context is null.
     */
    public JSONObject getNetworkType(Context context) {
        if (authnHelper != null && context != null) {
            return authnHelper.getNetworkType(context.getApplicationContext());
        }
        return null;
    }


    public interface CmAuthHelperFactory {
        CmAuthHelper create(Context context);
    }

    public List<String> getSupportedOperators() {
        return supportedOperators;
    }

    public abstract void getToken(String appId, String appKey, final VerifyRequest request);

    public abstract void loginAuth(String appId, String appKey, final VerifyRequest request);

    public abstract void setMobile(String mobile);

    // 一键登录开始计时
    public abstract void startTimeout();

    public abstract void doPreGetPhoneInfo(String appId, String appKey, VerifyRequest request, TokenListener tokenListener, final String simIdentifier);
}

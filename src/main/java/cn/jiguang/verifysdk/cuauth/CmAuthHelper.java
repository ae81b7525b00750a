/*
 * Runs the China Mobile side of number verification and reports every outcome to the caller's
 * VerifyRequest as sendMsg codes. getToken and loginAuth each begin with a prelogin through
 * preGetPhoneInfo and cache a successful result per SIM identifier; only then do they request a
 * token or a login from authnHelper. The request being served sits in verifyCall: loginAuth sets
 * it, and finishAuth or clearVerifyCall clears it. startTimeout queues a delayed 2005 on the
 * main-thread handler, and each callback checks request.alreadyDone so that a late operator reply
 * is not reported a second time.
 */
package cn.jiguang.verifysdk.cuauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.jiguang.verifysdk.AuthFinishListener;
import cn.jiguang.verifysdk.config.TokenResponse;
import cn.jiguang.verifysdk.config.VerifyRequest;
import cn.jiguang.verifysdk.helper.AuthUiHelper;
import cn.jiguang.verifysdk.login.RequestCallbackWrapper;
import cn.jiguang.verifysdk.core.VerifyManager;
import cn.jiguang.verifysdk.util.Logger;
import cn.jiguang.verifysdk.utils.ManifestUtil;
import cn.jiguang.verifysdk.util.SimUtils;

import com.cmic.sso.sdk.activity.LoginAuthActivity;
import com.cmic.sso.sdk.activity.OAuthActivity;
import com.cmic.sso.sdk.auth.TokenListener;

import org.json.JSONObject;

public class CmAuthHelper extends cn.jiguang.verifysdk.operator.CmAuthHelper {
    private String logo;

    /**
     * The login request now in progress. The timeout handler, setMobile, finishAuth, cancelAuth
     * and startTimeout all read it. It is null when no login is running.
     */
    private VerifyRequest verifyCall;
    /**
     * Set only when doLoginAuth gets an operator reply for a request that is still open.
     * finishAuth uses it to tell a page closed before any reply, which it reports as a
     * cancellation, from one closed after the reply.
     */
    private boolean loginDone = false;

    /**
     * Bound to the main looper, so the timeout branch stops the loading UI and closes the auth
     * page on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // no operator response arrived before the timeout
                case 2005:
                    // By the time the delayed message fires, finishAuth or clearVerifyCall may
                    // already have cleared verifyCall, so a null here means there is nothing left
                    // to time out.
                    if (verifyCall == null) {
                        return;
                    }
                    AuthUiHelper.stopLoading();
                    verifyCall.sendMsg(2005);
                    // The page closes on timeout only when the request asked for automatic
                    // finishing; otherwise it stays open for the caller to handle.
                    if (verifyCall.autoFinish) {
                        AuthUiHelper.finishAuthPage(null, null);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public CmAuthHelper() {
    }

    @Override
    public void setListener(AuthFinishListener listener) {
    }

    @Override
    public void setLogo(String logo) {
        this.logo = logo;
    }

    @Override
    public void getToken(final String appId, final String appSecret, final VerifyRequest request) {
        // The prelogin comes first, with false as its first argument where loginAuth passes true.
        // The token request runs only after the prelogin returns resultCode 103000 together with a
        // true desc flag.
        preGetPhoneInfo(
                false,
                appId,
                appSecret,
                request,
                new TokenListener() {
                    public void onGetTokenComplete(int code, JSONObject jObj) {
                        try {
                            Logger.debug("UICmAuthHelper", "cm getToken prelogin jObj:" + jObj);
                            // A timeout or an earlier reply may already have completed the
                            // request; returning here stops the result from being delivered twice.
                            if (request.alreadyDone) {
                                Logger.warn("UICmAuthHelper", "alreadyDone sendMsg，cm getToken prelogin jObj:" + jObj);
                                return;
                            }
                            request.session.channel = "CM";
                            final TokenResponse info = new TokenResponse("CM");
                            info.channel = "CM";
                            // The entry is added to the session before any checks, so a null or
                            // failed reply still leaves a CM record behind.
                            request.session.tokenResponses.add(info);
                            if (jObj == null) {
                                Logger.fatal("UICmAuthHelper", "CM getToken result error, result is null ! ");
                                request.sendMsg(2001);
                                return;
                            }
                            info.code = jObj.optInt("resultCode");
                            info.phoneInfo = jObj.optString("securityphone");
                            boolean success = jObj.optBoolean("desc");
                            if (info.code == 103000 && success) {
                                Logger.info("UICmAuthHelper", "start cm getToken");
                                // A successful prelogin is cached under the SIM identifier, so a
                                // later loginAuth can skip the prelogin while that entry is still
                                // valid.
                                tokenCache.put(SimUtils.getSimIdentifier(appContext), info);
                                authnHelper.mobileAuth(appId, appSecret, new TokenListener() {
                                    public void onGetTokenComplete(int code, JSONObject jObj) {
                                        try {
                                            // The operator has answered, so the pending 2005
                                            // timeout is withdrawn before the alreadyDone check.
                                            request.removeMsg(2005);
                                            Logger.debug("UICmAuthHelper", "cm getToken resultCode="
                                                    + (jObj == null ? null : jObj.opt("resultCode")));
                                            if (request.alreadyDone) {
                                                Logger.warn("UICmAuthHelper", "alreadyDone sendMsg，cm getToken resultCode="
                                                        + (jObj == null ? null : jObj.opt("resultCode")));
                                                return;
                                            }

                                            request.session.channel = "CM";
                                            info.channel = "CM";
                                            // parseCmToken reads the token reply into info and
                                            // returns whether it succeeded. On success the token
                                            // becomes request.message; on either outcome the
                                            // parsed operator is copied to the request.
                                            boolean success = info.parseCmToken(jObj);
                                            if (success) {
                                                request.message = info.token;
                                                request.operator = info.operator;
                                                request.sendMsg(2000);
                                            } else {
                                                request.operator = info.operator;
                                                request.sendMsg(2001);
                                            }
                                        } catch (Throwable e) {
                                            Logger.error("UICmAuthHelper", "cmcc getToken e:" + e);
                                            request.sendMsg(2001);
                                        }
                                    }
                                });
                            } else if (info.code == 103119) {
                                request.sendMsg(2017);
                            } else {
                                Logger.fatal("UICmAuthHelper", "CM getToken result error, resultCode is : " + info.code);
                                request.sendMsg(2001);
                            }
                        } catch (Throwable e) {
                            Logger.error("UICmAuthHelper", "cmcc getToken e:" + e);
                            request.sendMsg(2001);
                        }
                    }
                }
        );
    }

    @Override
    public void setMobile(String mobile) {
        // The number is stored only while a login request is active; with no active request it is
        // dropped.
        if (verifyCall != null) {
            verifyCall.phoneInfo = mobile;
        }
    }

    @Override
    public void doPreGetPhoneInfo(final String appId, final String appSecret, final VerifyRequest request, TokenListener listener, final String simIdentifier) {
        // If the caller passes no listener, the result goes to onPreGetPhoneInfoResult with true
        // and the SIM identifier that the caller supplied.
        if (listener == null) {
            listener = new TokenListener() {
                @Override
                public void onGetTokenComplete(int code, JSONObject jsonObject) {
                    onPreGetPhoneInfoResult(true, jsonObject, request, simIdentifier);
                }
            };
        }
        // Passes the 12000L limit and the chosen listener on to the operator helper.
        authnHelper.getPhoneInfo(appId, appSecret, 12000L, listener);
    }

    @Override
    public void loginAuth(final String appId, final String appSecret, final VerifyRequest request) {
        Logger.debug("UICmAuthHelper", "start cm loginAuth");
        this.verifyCall = request;
        authnHelper.SMSAuthOn(false);
        // Reset at each attempt, so finishAuth treats this login as unanswered until doLoginAuth
        // receives a reply.
        loginDone = false;
        final String cacheKey = SimUtils.getSimIdentifier(appContext);
        TokenResponse info = tokenCache.get(cacheKey);
        // Example: the first login on a SIM finds no cache entry, so it calls delScrip and runs a
        // fresh prelogin. A second login while that entry is still valid takes the else branch and
        // goes straight to doLoginAuth.
        if (info == null || !tokenCache.isValid(info)) {
            authnHelper.delScrip();
            preGetPhoneInfo(
                    true,
                    appId,
                    appSecret,
                    request,
                    new TokenListener() {
                        public void onGetTokenComplete(final int code, final JSONObject jObj) {
                            try {
                                if (jObj == null) {
                                    Logger.fatal("UICmAuthHelper", "CM getPhoneInfo result error, result is null ! ");
                                    // In the login flow, failures are reported as 6001, where
                                    // getToken uses 2001.
                                    request.sendMsg(6001);
                                    return;
                                }
                                request.removeMsg(2005);
                                Logger.debug("UICmAuthHelper", "cm loginAuth getPhoneInfo jObj : " + jObj);
                                if (request.alreadyDone) {
                                    Logger.warn("UICmAuthHelper", "alreadyDone sendMsg，cm loginAuth getPhoneInfo jObj : " + jObj);
                                    return;
                                }
                                request.session.channel = "CM";
                                TokenResponse info = new TokenResponse("CM");
                                info.channel = "CM";
                                request.session.tokenResponses.add(info);
                                info.code = jObj.optInt("resultCode");
                                info.phoneInfo = jObj.optString("securityphone");
                                boolean success = jObj.optBoolean("desc");
                                if (info.code == 103000 && success) {
                                    // Only a reply with 103000 and a true desc is cached and
                                    // allowed to continue to the actual login.
                                    tokenCache.put(cacheKey, info);
                                    doLoginAuth(appId, appSecret, request);
                                } else if (info.code == 103119) {
                                    request.sendMsg(2017);
                                } else {
                                    Logger.fatal("UICmAuthHelper", "CM getPhoneInfo result error, resultCode is : " + info.code);
                                    request.sendMsg(6001);
                                }
                            } catch (Throwable e) {
                                Logger.error("UICmAuthHelper", "CM getPhoneInfo result error." + e.getMessage());
                                request.sendMsg(6001);
                            }
                        }

                    });
        } else {
            // On a cache hit there is no prelogin round trip. The timeout is cancelled here, and
            // the operator is set to CM directly because no reply supplies it.
            request.removeMsg(2005);
            if (request.alreadyDone) {
                return;
            }

            request.session.channel = "CM";
            request.operator = "CM";
            doLoginAuth(appId, appSecret, request);
        }
    }

    /**
     * Final step shared by both branches of loginAuth. It stops with 2016 if the network check
     * fails; otherwise it requests the login and maps the reply to a result code.
     */
    private void doLoginAuth(final String appId, final String appSecret, final VerifyRequest request) {
        if (!VerifyManager.getInstance().checkNetwork(appContext, false)) {
            request.sendMsg(2016);
            return;
        }
        // Prelogin entries are removed, so the session ends up holding only the login response
        // added in the callback.
        request.session.tokenResponses.clear();
        authnHelper.loginAuth(appId, appSecret, new TokenListener() {
            @Override
            public void onGetTokenComplete(final int code, final JSONObject jObj) {
                try {
                    Logger.debug("UICmAuthHelper", "cm loginAuth resultCode="
                            + (jObj == null ? null : jObj.opt("resultCode")));
                    mainHandler.removeMessages(2005);
                    if (request.alreadyDone) {
                        Logger.info("UICmAuthHelper", "[loginAuth] is done. when got cm resp. resultCode="
                                + (jObj == null ? null : jObj.opt("resultCode")));
                        return;
                    } else {
                        // Once the reply is marked as received, a later finishAuth no longer
                        // reports a user cancellation.
                        loginDone = true;
                    }
                    TokenResponse info = new TokenResponse("CM");
                    info.channel = "CM";
                    request.session.tokenResponses.add(info);
                    request.session.channel = "CM";
                    if (info.parseCmLogin(jObj)) {
                        request.message = info.token;
                        request.operator = info.operator;
                        request.sendMsg(6000);
                    } else {
                        request.operator = info.operator;
                        // Failure mapping: 200020 becomes 6002; 200040 becomes 6003 with a UI
                        // resource message; 103119 becomes 2017; 103902 clears the cache and sends
                        // 6006; any other code becomes 6001.
                        if (info.code == 200020) {
                            request.sendMsg(6002);
                        } else if(info.code == 200040) {
                            request.message = "UI 资源加载异常";
                            request.sendMsg(6003);
                        } else if(info.code == 103119) {
                            request.sendMsg(2017);
                        } else if(info.code == 103902) {
                            // The cached prelogin is discarded, so the next loginAuth has to fetch
                            // a new one instead of reusing it.
                            clearCache();
                            request.message = "prelogin result expired.";
                            request.sendMsg(6006);
                        } else {
                            request.sendMsg(6001);
                        }
                    }
                    // Runs after both success and failure. The page closes only when the request
                    // asked for it, and the loading indicator stops either way.
                    if (request.autoFinish) {
                        AuthUiHelper.finishAuthPage(null, null);
                    }
                    AuthUiHelper.stopLoading();
                } catch (Throwable e) {
                    Logger.error("UICmAuthHelper", "cmcc loginAuth e:" + e);
                    request.sendMsg(6001);
                }
            }
        });
    }

    @Override
    public void finishAuth(boolean result, RequestCallbackWrapper<String> callback) {
        // If a login request has received no operator reply yet, closing the page counts as a user
        // cancellation: a 6010 entry is added to the session and 6002 is sent.
        if (verifyCall != null && verifyCall.type == VerifyRequest.Type.LoginAuth && !loginDone) {
            verifyCall.message = "用户取消登录";
            TokenResponse info = new TokenResponse("CM");
            info.setError("CM", 6010, "用户取消登录", null);
            info.channel = "CM";
            verifyCall.session.tokenResponses.add(info);
            verifyCall.sendMsg(6002);
        }
        AuthUiHelper.finishAuthPage(result, callback);
        authnHelper.quitAuthActivity();
        // verifyCall is cleared last, so the cancellation report above can still reach the
        // request.
        verifyCall = null;
    }

    @Override
    public void clearListener() {

    }

    @Override
    public void notifyCancelled(int resultCode) {

    }

    @Override
    public boolean checkAvailable(Context context) {
        try {
            // Before the instance is ready, the channel reports itself as available. The manifest
            // checks run only after that point.
            if (!isInstanceReady()) {
                return true;
            }
            // Both operator activities must be declared in the manifest; if either is missing, or
            // any exception is thrown, the result is false.
            if (!ManifestUtil.hasActivity(context, OAuthActivity.class)) {
                Logger.fatal("UICmAuthHelper", "AndroidManifest.xml missing required activity: " + OAuthActivity.class.getCanonicalName());
                return false;
            }
            if (!ManifestUtil.hasActivity(context, LoginAuthActivity.class)) {
                Logger.fatal("UICmAuthHelper", "AndroidManifest.xml missing required activity: " + LoginAuthActivity.class.getCanonicalName());
                return false;
            }
            return true;
        } catch (Throwable e) {
            Logger.warn("UICmAuthHelper", "hasActivityResolves", e);
            return false;
        }
    }

    @Override
    public void cancelAuth() {
        // The cancel(1) call goes only to the stored request; when no login is active, nothing
        // happens.
        if (verifyCall != null) {
            verifyCall.cancel(1);
        }
    }

    @Override
    public void clearVerifyCall() {
        if (verifyCall != null) {
            verifyCall = null;
        }
    }

    @Override
    public void startTimeout() {
        if (verifyCall == null || verifyCall.session == null) {
            return;
        }
        // The request is reset before the timeout is queued. The 2005 message then fires after
        // verifyCall.timeout unless an operator callback removes it first. The session start is
        // marked after the timeout is queued.
        verifyCall.reset();
        mainHandler.sendEmptyMessageDelayed(2005, verifyCall.timeout);
        verifyCall.session.markRequestStart();
    }
}

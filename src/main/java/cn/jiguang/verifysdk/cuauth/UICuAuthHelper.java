/*
 * Runs the China Unicom one-click login and token requests through two client channels, "CU" and
 * "CU2". Each outcome is reported to a shared VerifyRequest by setting its message, operator and
 * session responses, then calling sendMsg with a result code. Login has two stages: loginAuth gets
 * a pre-login result (cached or fresh) and opens CtLoginActivity with the phone info; login then
 * performs the real login, and it needs verifyCall and cuConfig already set by loginAuth. getToken
 * runs on its own and, when auto switching is on, retries on the next token channel after a
 * failure. The timeout handler, notifyCancelled and clearVerifyCall share verifyCall and
 * loginListener under the inherited lock.
 */
package cn.jiguang.verifysdk.cuauth;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.jiguang.verifysdk.CtLoginActivity;
import cn.jiguang.verifysdk.util.Logger;
import cn.jiguang.verifysdk.util.SimUtils;
import cn.jiguang.verifysdk.util.StringUtil;
import cn.jiguang.verifysdk.AuthFinishListener;
import cn.jiguang.verifysdk.login.RequestCallbackWrapper;
import cn.jiguang.verifysdk.login.VerifyCallback;
import cn.jiguang.verifysdk.config.VerifyRequest;
import cn.jiguang.verifysdk.auth.BaseAuthHelper;
import cn.jiguang.verifysdk.config.TokenResponse;
import cn.jiguang.verifysdk.cu.Cu2AuthClient;
import cn.jiguang.verifysdk.cu.CuAuthClient;
import cn.jiguang.verifysdk.listener.CuAuthListener;
import cn.jiguang.verifysdk.model.ChannelInfo;
import cn.jiguang.verifysdk.utils.ManifestUtil;

import java.lang.ref.WeakReference;

public class UICuAuthHelper extends BaseAuthHelper {
    /**
     * Request of the current login, stored by loginAuth and set to null by notifyCancelled and
     * clearVerifyCall. Whether it is non-null is what isLoginInProgress reports.
     */
    private VerifyRequest verifyCall;
    /**
     * Reset by loginAuth and set once login processes a response, so a later notifyCancelled only
     * releases state and does not report a cancel.
     */
    private boolean loginDone = false;
    private String logo;
    /**
     * Login channel chosen by loginAuth and replaced when pre-login falls back. login uses its
     * channel to pick the client, and notifyCancelled records its channel.
     */
    private ChannelInfo.Item cuConfig;
    /**
     * Callback given to login. It is released with (0, "", "") on timeout or on a login response,
     * and set to null on timeout, cancel or clearVerifyCall.
     */
    private VerifyCallback loginListener;
    /**
     * Held weakly so this helper does not keep the finish listener alive; finishAuth drops the
     * reference after one delivery.
     */
    private WeakReference<AuthFinishListener> callbackRef;
    /**
     * Main-thread handler for the login timeout. login posts message 2005 with a delay of
     * verifyCall.timeout, and a login response removes it, so it fires only when no response
     * arrived in time.
     */
    private Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 2005) {
                // Quick check without the lock. verifyCall is checked again inside the lock
                // because notifyCancelled or clearVerifyCall may set it to null in between.
                if (verifyCall == null) {
                    return;
                }
                synchronized (lock) {
                    if (loginListener != null) {
                        loginListener.onResult(0, "", "");
                        loginListener = null;
                    }
                    if (verifyCall != null) {
                        verifyCall.sendMsg(2005);
                    }
                }

            }
        }
    };

    public UICuAuthHelper(Context context) {
        super(context);
    }

    /**
     * Stores the phone info on the request and opens the login page with it under the "mobile"
     * extra, along with the channel credentials, autoFinish and an optional logo. Any failure is
     * reported as 6001; if verifyCall is null, the resulting exception is only logged.
     */
    private void startLoginActivity(String appId, String appKey, String token) {
        try {
            verifyCall.phoneInfo = token;
            Intent intent = new Intent();

            intent.setClass(appContext, CtLoginActivity.class);
            // Android requires a new task when an activity is started from a context that is not
            // an Activity, as appContext is here.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            intent.putExtra("mobile", token);
            intent.putExtra("operator", "CU");
            intent.putExtra("appId", appId);
            intent.putExtra("appSecret", appKey);

            intent.putExtra("autoFinish", verifyCall.autoFinish);

            if (logo != null) {
                intent.putExtra("logo", logo);
            }
            // Drops responses recorded so far, such as those of failed pre-login channels, so the
            // session starts clean when the page opens.
            verifyCall.session.tokenResponses.clear();//清除已记录的响应
            appContext.startActivity(intent);
        } catch (Throwable e) {
            Logger.fatal("UICuAuthHelper", "CU startLoginActivity failed:" + e);
            if (verifyCall != null) {
                verifyCall.sendMsg(6001);
            }
        }
    }

    /**
     * 登录未完成时按错误码记录取消结果并回调，随后释放本次登录。
     */
    @Override
    public void notifyCancelled(int errorCode) {
        synchronized (lock) {
            if (verifyCall == null || loginDone) {
                verifyCall = null;
                loginListener = null;
                return;
            }

            // Codes other than 6002 and 6003 keep the request's current message but are still sent
            // unchanged.
            if (errorCode == 6002) {
                verifyCall.message = "用户取消登录";
            } else if (errorCode == 6003) {
                verifyCall.message = "UI 资源加载异常";
            }
            verifyCall.session.channel = cuConfig.channel;
            verifyCall.operator = "CU";

            // The recorded response always carries code 6010 and the cancel text, whatever
            // errorCode arrived; only sendMsg receives errorCode itself.
            TokenResponse rspPojo = new TokenResponse("CU");
            rspPojo.setError("CU", 6010, "用户取消登录", null);
            rspPojo.channel = cuConfig.channel;//设置通道名
            verifyCall.session.tokenResponses.add(rspPojo);
            verifyCall.sendMsg(errorCode);
            // Releasing here makes isLoginInProgress false and makes a later timeout message
            // return early.
            verifyCall = null;
            loginListener = null;
        }
    }

    @Override
    public void setListener(AuthFinishListener callback) {
        callbackRef = new WeakReference<>(callback);
    }


    /**
     * 登录调用
     */
    @Override
    public void login(VerifyCallback listener) {
        // Throws if loginAuth has not set verifyCall first. The same timeout value is used as the
        // handler delay in milliseconds and, cast to int, as the client timeout.
        verifyCall.reset();
        timeoutHandler.sendEmptyMessageDelayed(2005, verifyCall.timeout);
        loginListener = listener;
        verifyCall.session.markRequestStart();


        final CuAuthListener cuAuthListener = new CuAuthListener() {
            @Override
            public void onResult(String channel, String netType, int what, String operator, int code, String resultMsg, String token, String mobile, String traceId) {
                try {
                    Logger.debug("UICuAuthHelper", "cu login=" + netType);
                    Logger.debug("UICuAuthHelper", "cu login=:what: " + what + " authOperator:" + operator + " resultCode:" + code + " resultMsg:" + resultMsg
                            + " token:" + (token == null ? "null" : "***") + " mobile:" + mobile + " traceId:" + traceId);
                    // Cancelling the timeout first keeps it from also firing once a response is in
                    // hand.
                    timeoutHandler.removeMessages(2005);
                    if (verifyCall == null) {
                        Logger.info("UICuAuthHelper", "[loginAuth] mVerifyCall == null. when got cu resp. " + netType);
                        return;
                    }
                    // A response that arrives after the request has already completed is ignored,
                    // and nothing is reported.
                    if (verifyCall.alreadyDone) {
                        Logger.info("UICuAuthHelper", "[loginAuth] is done. when got cu resp. " + netType);
                        return;
                    }
                    verifyCall.session.channel = channel;
                    // Set before reporting so that a notifyCancelled arriving later does not add a
                    // cancel on top of this result.
                    loginDone = true;

                    TokenResponse rspPojo = new TokenResponse("CU");
                    rspPojo.channel = channel;
                    rspPojo.setLoginResult(operator, code, resultMsg, token, traceId);
                    String message = null;
                    String loginOperator = null;
                    // 6000 is success: the token becomes the message and the operator is "CU". For
                    // CU2, the cached pre-login result for this SIM is overwritten with null, so
                    // the next loginAuth takes the pre-login path again.
                    if (6000 == what) {
                        message = rspPojo.token;
                        if ("CU2".equals(cuConfig.channel)) { //清除预取号缓存
                            String cacheKey = SimUtils.getSimIdentifier(appContext);
                            tokenCache.put(cacheKey, null);
                        }
                        loginOperator = "CU";
                    } else {
                        message = rspPojo.message;
                        if (6006 == what) {
                            clearCache();
                        }
                    }


                    if (verifyCall != null) {
                        verifyCall.message = message;
                        // The session channel is overwritten with the configured channel,
                        // replacing the callback's channel set above.
                        verifyCall.session.channel = cuConfig.channel;
                        verifyCall.operator = loginOperator;
                        verifyCall.session.tokenResponses.add(rspPojo);
                        verifyCall.sendMsg(what);
                    }
                    // Releases the caller the same way the timeout does. The listener is not set
                    // to null here.
                    if (null != loginListener) {
                        loginListener.onResult(0, "", "");
                    }
                } catch (Throwable e) {
                    Logger.error("UICuAuthHelper", "cucc loginAuth e: " + e);
                    if (verifyCall != null) {
                        verifyCall.sendMsg(6001);
                    }
                }
            }


            @Override
            public void onError(String channel, Throwable error) {
                Logger.error("UICuAuthHelper", "cucc loginAuth e: " + error);
                if (verifyCall != null) {
                    verifyCall.session.channel = channel;
                    verifyCall.sendMsg(6001);
                }
            }
        };


        // Each client is initialised with the channel's appId and appKey before its instance is
        // fetched. An unknown channel reports 6001 at once, and the posted timeout stays pending.
        if ("CU".equals(cuConfig.channel)) {
            CuAuthClient.init(cuConfig.appId, cuConfig.appKey);
            CuAuthClient authCuHelper = CuAuthClient.getInstance(appContext);
            authCuHelper.setTimeout((int) verifyCall.timeout);
            authCuHelper.login(cuAuthListener);
        } else if ("CU2".equals(cuConfig.channel)) {
            Cu2AuthClient.init(cuConfig.appId, cuConfig.appKey);
            Cu2AuthClient authHelper = Cu2AuthClient.getInstance(appContext);
            authHelper.setTimeout((int) verifyCall.timeout);
            authHelper.login(cuAuthListener);
        } else {
            Logger.error("UICuAuthHelper", "cucc loginAuth no channel: " + cuConfig.channel);
            if (verifyCall != null) {
                verifyCall.sendMsg(6001);
            }
        }
    }

    @Override
    public void getToken(final ChannelInfo.Item cuUses, final VerifyRequest verifyCall) {
        try {
            Logger.info("UICuAuthHelper", "start cu getAccessCode");
            // Without a config, a response with code 2006 is recorded and 2017 is sent, and no
            // client is called.
            if (cuUses == null) {
                TokenResponse rspPojo = new TokenResponse("CU");
                rspPojo.code = 2006;
                rspPojo.message = "fetch config failed";
                verifyCall.session.tokenResponses.add(rspPojo);
                verifyCall.sendMsg(2017);
                return;
            }
            final CuAuthListener cuAuthListener = new CuAuthListener() {
                @Override
                public void onResult(String channel, String netType, int what, String operator, int code, String resultMsg, String token, String mobile, String traceId) {
                    try {
                        Logger.debug("UICuAuthHelper", "cu getToken channel=" + channel);
                        Logger.debug("UICuAuthHelper", "cu getToken what=" + what);

                        TokenResponse rspPojo = new TokenResponse("CU");
                        rspPojo.channel = channel;
                        rspPojo.setTokenResult(operator, code, resultMsg, token, traceId);
                        // Any code other than 2000 is a failure. The channel is marked failed, and
                        // with autoChannel 1 the next token channel is tried.
                        if (2000 != what) {
                            if (6006 == what) {
                                clearCache();
                            }
                            verifyCall.channels.tokenChannels.markFailed(channel);
                            if (1 == verifyCall.channels.tokenChannels.autoChannel) {
                                ChannelInfo.Item newCuInfo = verifyCall.channels.tokenChannels.next(false);
                                // Example: CU fails and next(false) returns CU2. CU's response is
                                // recorded and getToken runs again on CU2. If CU2 then fails and
                                // next returns null or CU2 again, CU2's failure is sent.
                                if (newCuInfo != null && !cuUses.channel.equals(newCuInfo.channel)) {
                                    if (verifyCall.alreadyDone) {
                                        Logger.notice("UICuAuthHelper", "alreadyDone sendMsg1，cu getToken=" + netType);
                                        return;
                                    }
                                    verifyCall.session.tokenResponses.add(rspPojo);
                                    verifyCall.session.channel = channel;
                                    getToken(newCuInfo, verifyCall);
                                    return;
                                }
                                Logger.debug("UICuAuthHelper", "cu getToken cuInfo no!");
                            } else {
                                Logger.debug("UICuAuthHelper", "cu getToken autoChannel != 1");
                            }
                        }

                        // Here the timeout is held by the request itself, unlike login's own
                        // handler.
                        verifyCall.removeMsg(2005);
                        if (verifyCall.alreadyDone) {
                            Logger.notice("UICuAuthHelper", "alreadyDone sendMsg，cu getToken=" + netType);
                            return;
                        }
                        verifyCall.session.channel = channel;
                        verifyCall.session.tokenResponses.add(rspPojo);
                        if (2000 == what) {
                            // Falls back to "CU" when the response has no operator.
                            verifyCall.operator = !StringUtil.isEmpty(rspPojo.operator) ? rspPojo.operator : "CU";
                            verifyCall.message = rspPojo.token;
                        } else {
                            verifyCall.message = rspPojo.message;
                        }

                        verifyCall.sendMsg(what);
                    } catch (Throwable e) {
                        Logger.debug("UICuAuthHelper", "cucc getAccessCode5 e: ", e);
                        // Any exception while handling a result is reported as 2001.
                        verifyCall.session.channel = channel;
                        verifyCall.sendMsg(2001);
                    }
                }


                @Override
                public void onError(String channel, Throwable error) {
                    Logger.debug("UICuAuthHelper", "cucc getAccessCode1 e: ", error);
                    if (verifyCall != null) {
                        verifyCall.session.channel = channel;
                        verifyCall.sendMsg(2001);
                    }
                }
            };

            // A config whose channel is neither value makes no request and sends nothing from
            // here.
            if ("CU".equals(cuUses.channel)) {
                CuAuthClient.init(
                        cuUses.appId, cuUses.appKey);
                CuAuthClient authCuHelper = CuAuthClient.getInstance(appContext);
                authCuHelper.getToken(cuAuthListener);
            } else if ("CU2".equals(cuUses.channel)) {
                Cu2AuthClient.init(
                        cuUses.appId, cuUses.appKey);
                Cu2AuthClient cuAuthHelper = Cu2AuthClient.getInstance(appContext);
                cuAuthHelper.getToken(cuAuthListener);
            }

        } catch (Throwable e) {
            Logger.debug("UICuAuthHelper", "cucc getAccessCode2 e:", e);
            verifyCall.sendMsg(2001);
        }
    }


    @Override
    public void loginAuth(final VerifyRequest verifyCall) {
        Logger.info("UICuAuthHelper", "start cu loginAuth");
        // Resetting here lets notifyCancelled report a cancel again for this new login.
        loginDone = false;
        this.verifyCall = verifyCall;

        // Pre-login results are cached per SIM identifier, so switching SIMs misses the cache.
        final String cacheKey = SimUtils.getSimIdentifier(appContext);
        final TokenResponse rspPojo = tokenCache.get(cacheKey);
        // A valid cached result skips pre-login. The login channel is chosen by passing the cached
        // response's channel, and the page opens with the cached phone info.
        if (rspPojo != null && tokenCache.isValid(rspPojo)) {
            verifyCall.removeMsg(2005);
            if (verifyCall.alreadyDone) {
                return;
            }
            cuConfig = verifyCall.channels.loginChannels.next(rspPojo.channel, true);
            startLoginActivity(cuConfig.appId, cuConfig.appKey, rspPojo.phoneInfo);
        } else {
            // Without a usable cache, pre-login starts on the first login channel, and cuConfig
            // follows it so that login later uses the same credentials.
            final ChannelInfo.Item cuInfo = verifyCall.channels.loginChannels.next(null, true);
            cuConfig = cuInfo;

            final CuAuthListener cuAuthListener = new CuAuthListener() {
                @Override
                public void onResult(String channel, String netType, int what, String operator, int code, String resultMsg, String token, String mobile, String traceId) {
                    try {
                        Logger.debug("UICuAuthHelper", "cu loginAuth preGetPhoneInfo=" + netType);
                        verifyCall.session.channel = channel;
                        TokenResponse rspPojo = new TokenResponse("CU");
                        rspPojo.channel = channel;
                        rspPojo.setPreLoginResult(operator, code, resultMsg, token, mobile, traceId);
                        // 7000 is pre-login success. On any other code the channel is marked
                        // failed, and with autoChannel 1 a different next channel is tried.
                        if (7000 != what) {
                            if (6006 == what) {
                                clearCache();
                            }
                            verifyCall.channels.loginChannels.markFailed(channel);
                            if (1 == verifyCall.channels.loginChannels.autoChannel) {
                                ChannelInfo.Item newCuInfo = verifyCall.channels.loginChannels.next(null, false);
                                if (newCuInfo != null && !channel.equals(newCuInfo.channel)) {
                                    if (verifyCall.alreadyDone) {
                                        Logger.notice("UICuAuthHelper", "alreadyDone sendMsg1，cu loginAuth preGetPhoneInfo=" + netType);
                                        return;
                                    }
                                    verifyCall.session.tokenResponses.add(rspPojo);

                                    // Switching cuConfig makes the page and the later login use
                                    // the fallback channel. Passing this listener repeats the same
                                    // handling for the retry.
                                    cuConfig = newCuInfo;
                                    preGetPhoneInfo(newCuInfo, verifyCall, this);
                                    return;
                                }
                            }
                        }

                        verifyCall.removeMsg(2005);
                        if (verifyCall.alreadyDone) {
                            Logger.notice("UICuAuthHelper", "alreadyDone sendMsg，cu loginAuth preGetPhoneInfo=" + netType);
                            return;
                        }
                        // On success the result is cached for this SIM and the page opens. On
                        // failure the response is recorded and the code sent, with 7001 mapped to
                        // 6001 first; for example, 7001 sends 6001 with the response's message.
                        if (7000 == what) {
                            tokenCache.put(cacheKey, rspPojo);
                            // lastResult is inherited state.
                            lastResult = rspPojo.token;
                            verifyCall.operator = "CU";
                            startLoginActivity(cuConfig.appId, cuConfig.appKey, rspPojo.phoneInfo);
                        } else {
                            verifyCall.message = rspPojo.message;
                            verifyCall.session.tokenResponses.add(rspPojo);
                            if (7001 == what) {
                                what = 6001;
                            }
                            verifyCall.sendMsg(what);
                        }

                    } catch (Throwable e) {
                        Logger.debug("UICuAuthHelper", "cucc getAccesscode3 e: ", e);
                        // Any exception during pre-login handling is reported as 6001.
                        verifyCall.sendMsg(6001);
                    }
                }

                @Override
                public void onError(String channel, Throwable error) {
                    Logger.debug("UICuAuthHelper", "cucc getAccesscode4 e: ", error);
                    if (verifyCall != null) {
                        verifyCall.session.channel = channel;
                        verifyCall.sendMsg(6001);
                    }
                }
            };

            preGetPhoneInfo(cuInfo, verifyCall, cuAuthListener);
        }
    }

    @Override
    public void setLogo(String logo) {
        this.logo = logo;
    }

    @Override
    public void finishAuth(boolean flag, RequestCallbackWrapper<String> data) {
        // Delivers once, then drops the reference. If the listener was already collected, nothing
        // is delivered and the reference is kept.
        if (callbackRef != null && callbackRef.get() != null) {
            callbackRef.get().finishAuth(flag, data);
            clearListener();
        }
    }

    @Override
    public void clearListener() {
        if (callbackRef != null) {
            callbackRef.clear();
            callbackRef = null;
        }
    }

    @Override
    public boolean checkAvailable(Context appContext) {
        // Returns true without checking the manifest when the instance is not ready. Returns false
        // when CtLoginActivity is not declared or when the check throws.
        try {
            if (!isInstanceReady()) {
                return true;
            }
            if (!ManifestUtil.hasActivity(appContext, CtLoginActivity.class)) {
                Logger.fatal("UICuAuthHelper", "AndroidManifest.xml missing required activity: " + CtLoginActivity.class.getCanonicalName());
                return false;
            }
            return true;
        } catch (Throwable t) {
            Logger.warn("UICuAuthHelper", "hasActivityResolves", t);
        }
        return false;
    }

    @Override
    public void cancelAuth() {
        if (verifyCall != null) {
            // Passes 1 to the request's cancel; nothing else is released here.
            verifyCall.cancel(1);
        }
    }

    @Override
    public void clearVerifyCall() {
        // Locked so it cannot interleave with the timeout handler or notifyCancelled.
        synchronized (lock) {
            if (verifyCall != null) {
                verifyCall = null;
            }
            loginListener = null;
        }
    }

    @Override
    public void dispose() {
    }

    @Override
    public boolean isLoginInProgress() {
        // Stays true after a login result too, because only notifyCancelled and clearVerifyCall
        // set verifyCall to null.
        return verifyCall != null;
    }
}

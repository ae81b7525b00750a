/*
 * Runs the China Telecom side of verification: a token request through deviceSignInfo, and a login
 * flow that runs a prelogin, caches the result per SIM and opens CtLoginActivity. Every outcome
 * reaches the caller's VerifyRequest as a sendMsg code. loginAuth stores the request in
 * verifyCall. login then delivers the cached prelogin token to that request, and notifyCancelled
 * reports a cancel code in its place. Both notifyCancelled and clearVerifyCall reset verifyCall
 * and loginCallback under lock, and finishAuth is forwarded to an AuthFinishListener held through
 * a weak reference.
 */
package cn.jiguang.verifysdk.cuauth;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.com.chinatelecom.account.api.ResultListener;
import cn.jiguang.verifysdk.AuthFinishListener;
import cn.jiguang.verifysdk.CtLoginActivity;
import cn.jiguang.verifysdk.config.TokenResponse;
import cn.jiguang.verifysdk.config.VerifyRequest;
import cn.jiguang.verifysdk.login.RequestCallbackWrapper;
import cn.jiguang.verifysdk.login.VerifyCallback;
import cn.jiguang.verifysdk.telecom.CtTokenListener;
import cn.jiguang.verifysdk.util.Logger;
import cn.jiguang.verifysdk.utils.ManifestUtil;
import cn.jiguang.verifysdk.util.SimUtils;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class CtAuthHelper extends cn.jiguang.verifysdk.operator.CtAuthHelper {
    /**
     * Makes notifyCancelled and clearVerifyCall run one at a time; both of them clear verifyCall
     * and loginCallback.
     */
    private final Object lock = new Object();
    private VerifyRequest verifyCall;
    /**
     * Cleared at the start of every loginAuth and checked by notifyCancelled before it sends
     * anything.
     */
    private boolean cancelled = false;
    private VerifyCallback loginCallback;
    /**
     * Because the reference is weak, the helper does not keep the listener alive. Once the
     * listener has been collected, finishAuth does nothing.
     */
    private WeakReference<AuthFinishListener> listenerRef;
    private String logo;

    public CtAuthHelper() {
    }

    @Override
    public void getToken(Context context, final String appId, final String appSecret, final VerifyRequest request) {
        try {
            // Missing credentials are reported without contacting the operator: the session gets a
            // CT2 entry with code 2006 and a config-failure message, and the result is 2017.
            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appSecret)) {
                TokenResponse info = new TokenResponse("CT");
                info.channel = "CT2";
                info.code = 2006;
                info.message = "fetch config failed";
                request.session.channel = "CT2";
                request.session.tokenResponses.add(info);
                request.sendMsg(2017);
                return;
            }
            Logger.debug("UICtAuthHelper", "start ct getToken");
            // deviceSignInfo is initialised with the context and the same credentials immediately
            // before the token is requested.
            deviceSignInfo.init(context, appId, appSecret);
            deviceSignInfo.requestToken(new CtTokenListener() {
                                  @Override
                                  public void onFail(int code, String msg) {
                                      try {
                                          // Both callbacks first withdraw the pending 2005
                                          // timeout, then drop the result if the request has
                                          // already finished.
                                          request.removeMsg(2005);
                                          Logger.error("UICtAuthHelper", "ct getToken onFail: code=" + code + " msg=" + msg);
                                          if (request.alreadyDone) {
                                              Logger.warn("UICtAuthHelper", "alreadyDone sendMsg，ct getToken onFail: code=" + code + " msg=" + msg);
                                              return;
                                          }
                                          request.session.channel = "CT2";

                                          TokenResponse info = new TokenResponse("CT");
                                          info.channel = "CT2";
                                          // The failure callback has no result or operator, so
                                          // parseCtToken receives only the code and message, with
                                          // null in the other two places.
                                          info.parseCtToken(code, null, msg, null);
                                          request.session.tokenResponses.add(info);
                                          request.sendMsg(2001);

                                      } catch (Throwable e) {
                                          Logger.error("UICtAuthHelper", "ct getToken e:" + e + " code=" + code + " msg=" + msg);
                                          request.sendMsg(2001);
                                      }
                                  }

                                  @Override
                                  public void onResult(int code, String result, String msg, String op) {
                                      try {
                                          request.removeMsg(2005);
                                          Logger.debug("UICtAuthHelper", "ct getToken code=" + code + " message=" + msg + " op=" + op);
                                          if (request.alreadyDone) {
                                              Logger.warn("UICtAuthHelper", "alreadyDone sendMsg，ct getToken code=" + code + " message=" + msg + " op=" + op);
                                              return;
                                          }
                                          request.session.channel = "CT2";

                                          TokenResponse info = new TokenResponse("CT");
                                          info.channel = "CT2";
                                          request.session.tokenResponses.add(info);
                                          boolean success = info.parseCtToken(code, result, msg, op);
                                          if( success ) {
                                              request.message = info.token;
                                              request.operator = info.operator;
                                              request.sendMsg(2000);
                                          } else if(retryErrorCodes.contains(info.code)) {
                                              request.sendMsg(2017);
                                          } else if(info.code == 30901) {
                                              clearCache();
                                              request.sendMsg(6006);
                                          } else {
                                              request.operator = info.operator;
                                              request.sendMsg(2001);
                                          }
                                      } catch (Throwable e) {
                                          Logger.error("UICtAuthHelper", "ct getToken e:" + e + " code=" + code);
                                          request.sendMsg(2001);
                                      }
                                  }
                              }
            );
        } catch (final Throwable e) {
            // Anything thrown while starting the request is recorded as a CT2 entry carrying the
            // exception text and reported as 2001.
            Logger.error("UICtAuthHelper", "ct getToken e:" + e);
            TokenResponse info = new TokenResponse("CT");
            info.channel = "CT2";
            info.message = e.toString();
            request.session.channel = "CT2";
            request.session.tokenResponses.add(info);
            request.sendMsg(2001);
        }
    }

    @Override
    public void notifyCancelled(int eCode) {
        synchronized (lock) {
            // At most one report per login. Nothing is sent when no request is active or cancelled
            // is set, but both fields are cleared in every case.
            if (verifyCall != null && !cancelled) {
                // Codes 6002 and 6003 get their own message texts, and any other code keeps the
                // existing message. The session entry always records 6010 with the cancellation
                // text, whatever eCode is.
                if (eCode == 6002) {
                    verifyCall.message = "用户取消登录";
                } else if(eCode == 6003) {
                    verifyCall.message = "UI 资源加载异常";
                }
                verifyCall.session.channel = "CT2";
                verifyCall.operator = "CT";
                TokenResponse info = new TokenResponse("CT");
                info.setError("CT", 6010, "用户取消登录", null);
                info.channel = "CT2";
                verifyCall.session.tokenResponses.add(info);
                verifyCall.sendMsg(eCode);
            }
            verifyCall = null;
            loginCallback = null;
        }
    }

    private void startLoginActivity(final Context context, final String appId, final String appSecret, TokenResponse info) {
        try {
            // Relies on verifyCall being set, which loginAuth does before calling this. The
            // prelogin's phone info is copied so that the request carries it as well.
            verifyCall.phoneInfo = info.phoneInfo;
            Intent intent = new Intent();
            intent.setClass(context, CtLoginActivity.class);
            // NEW_TASK is required because the Context passed in may not be an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("mobile", info.phoneInfo);
            intent.putExtra("operator", info.operator);
            intent.putExtra("appId", appId);
            intent.putExtra("accessCode",info.token);
            intent.putExtra("appSecret", appSecret);
            intent.putExtra("autoFinish",verifyCall.autoFinish);
            if (logo != null) {
                intent.putExtra("logo",logo);
            }
            // Prelogin entries are removed before the activity opens, leaving the session free for
            // the login result.
            verifyCall.session.tokenResponses.clear();
            context.startActivity(intent);
        } catch (Throwable e) {
            Logger.fatal("UICtAuthHelper", "CT startLoginActivity failed:" + e);
            if (verifyCall != null) {
                verifyCall.sendMsg(6001);
            }
        }
    }

    @Override
    public void setListener(AuthFinishListener listener) {
        listenerRef = new WeakReference<>(listener);
    }

    @Override
    public boolean isLoginInProgress() {
        // A login counts as in progress from loginAuth until notifyCancelled or clearVerifyCall
        // drops the request.
        return verifyCall != null;
    }

    @Override
    public void setLogo(String logo) {
        this.logo = logo;
    }

    @Override
    public void finishAuth(boolean result, RequestCallbackWrapper<String> callback) {
        if (listenerRef != null && listenerRef.get() != null) {
            listenerRef.get().finishAuth(result, callback);
            // The listener is used at most once and is released right after the call is forwarded.
            clearListener();
        }
    }

    @Override
    public void clearListener() {
        if (listenerRef != null) {
            listenerRef.clear();
            listenerRef = null;
        }
    }

    @Override
    public void login(VerifyCallback callback) {
        try {
            String cacheKey = SimUtils.getSimIdentifier(appContext);
            // With an active request, the cached prelogin must contain both a token and extra. If
            // it does, they become the request's message and extra and 6000 is sent; otherwise
            // 6006 is sent.
            if (verifyCall != null) {
                // reset and markRequestStart restart the request's timing for this login step.
                verifyCall.reset();
                verifyCall.session.markRequestStart();
                verifyCall.session.channel = "CT2";
                TokenResponse info = tokenCache.get(cacheKey);
                if (info != null && !TextUtils.isEmpty(info.token) && !TextUtils.isEmpty(info.extra)) {
                    verifyCall.session.tokenResponses.add(info);
                    verifyCall.message = info.token;
                    verifyCall.extra = info.extra;
                    verifyCall.operator = info.operator;
                    verifyCall.sendMsg(6000);
                } else {
                    Logger.error("UICtAuthHelper", "ct login e . prelogin result invalid . " + info);
                    verifyCall.sendMsg(6006);
                }
            } else {
                Logger.fatal("UICtAuthHelper", "ct login . verifyCall is null . give up to login");
            }
            // The callback is stored and called with 0 and two empty strings whether or not a
            // request was found.
            loginCallback = callback;
            if (loginCallback != null) {
                loginCallback.onResult(0, "", "");
            }
            // A null is stored under the SIM key; loginAuth treats a null entry as a miss and runs
            // a new prelogin.
            tokenCache.put(cacheKey, null);
        } catch (Throwable e) {
            Logger.error("UICtAuthHelper", "ct login e: " + e);
            if (verifyCall != null) {
                verifyCall.sendMsg(6001);
            }
        }
    }

    @Override
    public void startTimeout() {

    }

    @Override
    public void loginAuth(final Context context, final String appId, final String appSecret, final VerifyRequest request) {
        Logger.info("UICtAuthHelper", "CT start loginAuth");
        // cancelled is cleared and the request stored before either branch runs, so
        // notifyCancelled can report against this request even while the prelogin is still in
        // flight.
        this.cancelled = false;
        this.verifyCall = request;
        final String cacheKey = SimUtils.getSimIdentifier(context);
        TokenResponse info = tokenCache.get(cacheKey);
        // Example: a valid cached prelogin for this SIM opens the login page immediately.
        // Otherwise a prelogin runs, and if it succeeds it both fills the cache and opens the
        // page.
        if (info != null && tokenCache.isValid(info)) {
            request.removeMsg(2005);
            if (request.alreadyDone) {
                return;
            }
            startLoginActivity(context, appId, appSecret, info);
        } else {
            preGetPhoneInfo(context, appId, appSecret, request, new ResultListener() {
                public void onResult(String result) {
                    try {
                        request.removeMsg(2005);
                        Logger.debug("UICtAuthHelper", "ct loginAuth prelogin get result:" + result);
                        if (request.alreadyDone) {
                            Logger.warn("UICtAuthHelper", "alreadyDone sendMsg，ct loginAuth prelogin get result:" + result);
                            return;
                        }

                        request.session.channel = "CT2";
                        // A result that is not valid JSON throws here, and the catch below reports
                        // it as 6001.
                        JSONObject jObj = new JSONObject(result);
                        TokenResponse info = new TokenResponse("CT");
                        info.channel = "CT2";
                        request.session.tokenResponses.add(info);
                        boolean success = info.parseCtPreLogin(jObj);
                        if (success) {
                            tokenCache.put(cacheKey, info);
                            request.operator = info.operator;
                            startLoginActivity(context, appId, appSecret, info);
                        } else if (retryErrorCodes.contains(info.code)) {
                            request.sendMsg(2017);
                        } else if (info.code == 30901) {
                            clearCache();
                            request.sendMsg(6006);
                        } else {
                            request.sendMsg(6001);
                        }
                    } catch (Throwable e) {
                        Logger.error("UICtAuthHelper", "ct prelogin e: " + e);
                        request.sendMsg(6001);
                    }
                }
            });
        }
    }

    @Override
    public boolean checkAvailable(Context context) {
        try {
            // Before the instance is ready, the channel reports itself as available. After that,
            // CtLoginActivity must be declared in the manifest, and any exception also gives
            // false.
            if (!isInstanceReady()) {
                return true;
            }
            if (!ManifestUtil.hasActivity(context, CtLoginActivity.class)) {
                Logger.fatal("UICtAuthHelper", "AndroidManifest.xml missing required activity: " + CtLoginActivity.class.getCanonicalName());
                return false;
            }
            return true;
        } catch (Throwable e) {
            Logger.warn("UICtAuthHelper", "hasActivityResolves", e);
        }
        return false;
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
        // Uses the same lock as notifyCancelled, so a cancellation report and a clear cannot
        // interleave on these fields.
        synchronized (lock) {
            if (verifyCall != null) {
                verifyCall = null;
            }
            loginCallback = null;
        }
    }
}

package cn.jiguang.verifysdk.cuauth;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.com.chinatelecom.account.api.ResultListener;
import cn.jiguang.verifysdk.AuthFinishListener;
import cn.jiguang.verifysdk.CtLoginActivity;
import cn.jiguang.verifysdk.call.OperatorResult;
import cn.jiguang.verifysdk.call.VerifyCall;
import cn.jiguang.verifysdk.helper.BaseCtAuthHelper;
import cn.jiguang.verifysdk.login.RequestCallbackWrapper;
import cn.jiguang.verifysdk.login.VerifyCallback;
import cn.jiguang.verifysdk.telecom.CtTokenListener;
import cn.jiguang.verifysdk.utils.Logger;
import cn.jiguang.verifysdk.utils.ManifestUtil;
import cn.jiguang.verifysdk.utils.PreLoginKeyUtil;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class CtAuthHelper extends BaseCtAuthHelper {
    private final Object lock = new Object();
    private VerifyCall verifyCall;
    private boolean cancelled = false;
    private VerifyCallback loginCallback;
    private WeakReference<AuthFinishListener> listenerRef;
    private String logo;

    public CtAuthHelper() {
    }

    @Override
    public void getToken(Context context, final String appId, final String appSecret, final VerifyCall request) {
        try {
            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appSecret)) {
                OperatorResult info = new OperatorResult("CT");
                info.channel = "CT2";
                info.code = 2006;
                info.desc = "fetch config failed";
                request.report.channel = "CT2";
                request.report.results.add(info);
                request.sendResult(2017);
                return;
            }
            Logger.debug("UICtAuthHelper", "start ct getToken");
            deviceSignInfo.init(context, appId, appSecret);
            deviceSignInfo.requestToken(new CtTokenListener() {
                                  @Override
                                  public void onFail(int code, String msg) {
                                      try {
                                          request.removeMessage(2005);
                                          Logger.error("UICtAuthHelper", "ct getToken onFail: code=" + code + " msg=" + msg);
                                          if (request.done) {
                                              Logger.warn("UICtAuthHelper", "alreadyDone sendMsg，ct getToken onFail: code=" + code + " msg=" + msg);
                                              return;
                                          }
                                          request.report.channel = "CT2";

                                          OperatorResult info = new OperatorResult("CT");
                                          info.channel = "CT2";
                                          info.parseCtToken(code, null, msg, null);
                                          request.report.results.add(info);
                                          request.sendResult(2001);

                                      } catch (Throwable e) {
                                          Logger.error("UICtAuthHelper", "ct getToken e:" + e + " code=" + code + " msg=" + msg);
                                          request.sendResult(2001);
                                      }
                                  }

                                  @Override
                                  public void onResult(int code, String result, String msg, String op) {
                                      try {
                                          request.removeMessage(2005);
                                          Logger.debug("UICtAuthHelper", "ct getToken code=" + code + " message=" + msg + " op=" + op);
                                          if (request.done) {
                                              Logger.warn("UICtAuthHelper", "alreadyDone sendMsg，ct getToken code=" + code + " message=" + msg + " op=" + op);
                                              return;
                                          }
                                          request.report.channel = "CT2";

                                          OperatorResult info = new OperatorResult("CT");
                                          info.channel = "CT2";
                                          request.report.results.add(info);
                                          boolean success = info.parseCtToken(code, result, msg, op);
                                          if( success ) {
                                              request.content = info.token;
                                              request.operator = info.operator;
                                              request.sendResult(2000);
                                          } else if(retryErrorCodes.contains(info.code)) {
                                              request.sendResult(2017);
                                          } else if(info.code == 30901) {
                                              invalidatePreLogin();
                                              request.sendResult(6006);
                                          } else {
                                              request.operator = info.operator;
                                              request.sendResult(2001);
                                          }
                                      } catch (Throwable e) {
                                          Logger.error("UICtAuthHelper", "ct getToken e:" + e + " code=" + code);
                                          request.sendResult(2001);
                                      }
                                  }
                              }
            );
        } catch (final Throwable e) {
            Logger.error("UICtAuthHelper", "ct getToken e:" + e);
            OperatorResult info = new OperatorResult("CT");
            info.channel = "CT2";
            info.desc = e.toString();
            request.report.channel = "CT2";
            request.report.results.add(info);
            request.sendResult(2001);
        }
    }

    @Override
    public void notifyCancelled(int eCode) {
        synchronized (lock) {
            if (verifyCall != null && !cancelled) {
                if (eCode == 6002) {
                    verifyCall.content = "用户取消登录";
                } else if(eCode == 6003) {
                    verifyCall.content = "UI 资源加载异常";
                }
                verifyCall.report.channel = "CT2";
                verifyCall.operator = "CT";
                OperatorResult info = new OperatorResult("CT");
                info.setError("CT", 6010, "用户取消登录", null);
                info.channel = "CT2";
                verifyCall.report.results.add(info);
                verifyCall.sendResult(eCode);
            }
            verifyCall = null;
            loginCallback = null;
        }
    }

    private void startLoginActivity(final Context context, final String appId, final String appSecret, OperatorResult info) {
        try {
            verifyCall.mobile = info.mobile;
            Intent intent = new Intent();
            intent.setClass(context, CtLoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("mobile", info.mobile);
            intent.putExtra("operator", info.operator);
            intent.putExtra("appId", appId);
            intent.putExtra("accessCode",info.token);
            intent.putExtra("appSecret", appSecret);
            intent.putExtra("autoFinish",verifyCall.autoFinish);
            if (logo != null) {
                intent.putExtra("logo",logo);
            }
            verifyCall.report.results.clear();
            context.startActivity(intent);
        } catch (Throwable e) {
            Logger.critical("UICtAuthHelper", "CT startLoginActivity failed:" + e);
        }
    }

    @Override
    public void setListener(AuthFinishListener listener) {
        listenerRef = new WeakReference<>(listener);
    }

    @Override
    public boolean isTokenSupported() {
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
            String cacheKey = PreLoginKeyUtil.getKey(appContext);
            if (verifyCall != null) {
                verifyCall.reset();
                verifyCall.report.markStart();
                verifyCall.report.channel = "CT2";
                OperatorResult info = tokenCache.get(cacheKey);
                if (info != null && !TextUtils.isEmpty(info.token) && !TextUtils.isEmpty(info.extra)) {
                    verifyCall.report.results.add(info);
                    verifyCall.content = info.token;
                    verifyCall.extra = info.extra;
                    verifyCall.operator = info.operator;
                    verifyCall.sendResult(6000);
                } else {
                    Logger.error("UICtAuthHelper", "ct login e . prelogin result invalid . " + info);
                    verifyCall.sendResult(6006);
                }
            } else {
                Logger.critical("UICtAuthHelper", "ct login . verifyCall is null . give up to login");
            }
            loginCallback = callback;
            if (loginCallback != null) {
                loginCallback.onResult(0, "", "");
            }
            tokenCache.put(cacheKey, null);
        } catch (Throwable e) {
            Logger.error("UICtAuthHelper", "ct login e: " + e);
            if (verifyCall != null) {
                verifyCall.sendResult(6001);
            }
        }
    }

    @Override
    public void startTimeout() {

    }

    @Override
    public void loginAuth(final Context context, final String appId, final String appSecret, final VerifyCall request) {
        Logger.info("UICtAuthHelper", "CT start loginAuth");
        this.cancelled = false;
        this.verifyCall = request;
        final String cacheKey = PreLoginKeyUtil.getKey(context);
        OperatorResult info = tokenCache.get(cacheKey);
        if (info != null && tokenCache.isValid(info)) {
            request.removeMessage(2005);
            if (request.done) {
                return;
            }
            startLoginActivity(context, appId, appSecret, info);
        } else {
            preGetPhoneInfo(context, appId, appSecret, request, new ResultListener() {
                public void onResult(String result) {
                    try {
                        request.removeMessage(2005);
                        Logger.debug("UICtAuthHelper", "ct loginAuth prelogin get result:" + result);
                        if (request.done) {
                            Logger.warn("UICtAuthHelper", "alreadyDone sendMsg，ct loginAuth prelogin get result:" + result);
                            return;
                        }

                        request.report.channel = "CT2";
                        JSONObject jObj = new JSONObject(result);
                        OperatorResult info = new OperatorResult("CT");
                        info.channel = "CT2";
                        request.report.results.add(info);
                        boolean success = info.parseCtPreLogin(jObj);
                        if (success) {
                            tokenCache.put(cacheKey, info);
                            request.operator = info.operator;
                            startLoginActivity(context, appId, appSecret, info);
                        } else if (retryErrorCodes.contains(info.code)) {
                            request.sendResult(2017);
                        } else if (info.code == 30901) {
                            invalidatePreLogin();
                            request.sendResult(6006);
                        } else {
                            request.sendResult(6001);
                        }
                    } catch (Throwable e) {
                        Logger.error("UICtAuthHelper", "ct prelogin e: " + e);
                        request.sendResult(6001);
                    }
                }
            });
        }
    }

    @Override
    public boolean hasActivityResolves(Context context) {
        try {
            if (!isInstanceReady()) {
                return true;
            }
            if (!ManifestUtil.hasActivity(context, CtLoginActivity.class)) {
                Logger.critical("UICtAuthHelper", "AndroidManifest.xml missing required activity: " + CtLoginActivity.class.getCanonicalName());
                return false;
            }
            return true;
        } catch (Throwable e) {
            Logger.errorWithCause("UICtAuthHelper", "hasActivityResolves", e);
        }
        return false;
    }

    @Override
    public void cancelAuth() {
        if (verifyCall != null) {
            verifyCall.cancel(1);
        }
    }

    @Override
    public void clearVerifyCall() {
        synchronized (lock) {
            if (verifyCall != null) {
                verifyCall = null;
            }
            loginCallback = null;
        }
    }
}

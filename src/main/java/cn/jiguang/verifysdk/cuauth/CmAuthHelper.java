package cn.jiguang.verifysdk.cuauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.jiguang.verifysdk.AuthFinishListener;
import cn.jiguang.verifysdk.call.OperatorResult;
import cn.jiguang.verifysdk.call.VerifyCall;
import cn.jiguang.verifysdk.helper.AuthUiHelper;
import cn.jiguang.verifysdk.helper.BaseCmAuthHelper;
import cn.jiguang.verifysdk.login.RequestCallbackWrapper;
import cn.jiguang.verifysdk.network.NetworkHelper;
import cn.jiguang.verifysdk.utils.Logger;
import cn.jiguang.verifysdk.utils.ManifestUtil;
import cn.jiguang.verifysdk.utils.PreLoginKeyUtil;

import com.cmic.sso.sdk.activity.LoginAuthActivity;
import com.cmic.sso.sdk.activity.OAuthActivity;
import com.cmic.sso.sdk.auth.TokenListener;

import org.json.JSONObject;

public class CmAuthHelper extends BaseCmAuthHelper {
    private String logo;

    private VerifyCall verifyCall;
    private boolean loginDone = false;

    private Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // no operator response arrived before the timeout
                case 2005:
                    if (verifyCall == null) {
                        return;
                    }
                    AuthUiHelper.stopLoading();
                    verifyCall.sendResult(2005);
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
    public void getToken(final String appId, final String appSecret, final VerifyCall request) {
        preGetPhoneInfo(
                false,
                appId,
                appSecret,
                request,
                new TokenListener() {
                    public void onGetTokenComplete(int code, JSONObject jObj) {
                        try {
                            Logger.debug("UICmAuthHelper", "cm getToken prelogin jObj:" + jObj);
                            if (request.done) {
                                Logger.warn("UICmAuthHelper", "alreadyDone sendMsg，cm getToken prelogin jObj:" + jObj);
                                return;
                            }
                            request.report.channel = "CM";
                            final OperatorResult info = new OperatorResult("CM");
                            info.channel = "CM";
                            request.report.results.add(info);
                            if (jObj == null) {
                                Logger.critical("UICmAuthHelper", "CM getToken result error, result is null ! ");
                                request.sendResult(2001);
                                return;
                            }
                            info.code = jObj.optInt("resultCode");
                            boolean success = jObj.optBoolean("desc");
                            final VerifyCall tempRequest = request;

                            if (info.code == 103000 && success) {
                                Logger.info("UICmAuthHelper", "start cm getToken");
                                tokenCache.put(PreLoginKeyUtil.getKey(appContext), info);
                                authnHelper.mobileAuth(appId, appSecret, new TokenListener() {
                                    public void onGetTokenComplete(int code, JSONObject jObj) {
                                        try {
                                            request.removeMessage(2005);
                                            Logger.debug("UICmAuthHelper", "cm getToken resultCode="
                                                    + (jObj == null ? null : jObj.opt("resultCode")));
                                            if (tempRequest.done) {
                                                Logger.warn("UICmAuthHelper", "alreadyDone sendMsg，cm getToken resultCode="
                                                        + (jObj == null ? null : jObj.opt("resultCode")));
                                                return;
                                            }

                                            tempRequest.report.channel = "CM";
                                            info.channel = "CM";
                                            boolean success = info.parseCmToken(jObj);
                                            if (success) {
                                                tempRequest.content = info.token;
                                                tempRequest.operator = info.operator;
                                                tempRequest.sendResult(2000);
                                            } else {
                                                tempRequest.operator = info.operator;
                                                tempRequest.sendResult(2001);
                                            }
                                        } catch (Throwable e) {
                                            Logger.error("UICmAuthHelper", "cmcc getToken e:" + e);
                                            tempRequest.sendResult(2001);
                                        }
                                    }
                                });
                            } else if (info.code == 103119) {
                                tempRequest.sendResult(2017);
                            } else {
                                Logger.critical("UICmAuthHelper", "CM getToken result error, resultCode is : " + info.code);
                                tempRequest.sendResult(2001);
                            }
                        } catch (Throwable e) {
                            Logger.error("UICmAuthHelper", "cmcc getToken e:" + e);
                            request.sendResult(2001);
                        }
                    }
                }
        );
    }

    @Override
    public void setMobile(String mobile) {
        if (verifyCall != null) {
            verifyCall.mobile = mobile;
        }
    }

    @Override
    public void fetchPhoneInfo(final String appId, final String appSecret, final VerifyCall request, TokenListener listener, final String mobile) {
        final VerifyCall tempRequest = request;
        if (listener == null) {
            listener = new TokenListener() {
                @Override
                public void onGetTokenComplete(int i, JSONObject jsonObject) {
                    onPreGetPhoneInfoResult(true, jsonObject, tempRequest, mobile);
                }
            };
        }
        authnHelper.getPhoneInfo(appId, appSecret, 12000L, listener);
    }

    @Override
    public void loginAuth(final String appId, final String appSecret, final VerifyCall request) {
        Logger.debug("UICmAuthHelper", "start cm loginAuth");
        this.verifyCall = request;
        authnHelper.SMSAuthOn(false);
        loginDone = false;
        final String cacheKey = PreLoginKeyUtil.getKey(appContext);
        OperatorResult info = tokenCache.get(cacheKey);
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
                                    Logger.critical("UICmAuthHelper", "CM getPhoneInfo result error, result is null ! ");
                                    request.sendResult(6001);
                                    return;
                                }
                                request.removeMessage(2005);
                                Logger.debug("UICmAuthHelper", "cm loginAuth getPhoneInfo jObj : " + jObj);
                                if (request.done) {
                                    Logger.warn("UICmAuthHelper", "alreadyDone sendMsg，cm loginAuth getPhoneInfo jObj : " + jObj);
                                    return;
                                }
                                request.report.channel = "CM";
                                OperatorResult info = new OperatorResult("CM");
                                info.channel = "CM";
                                request.report.results.add(info);
                                info.code = jObj.optInt("resultCode");
                                boolean success = jObj.optBoolean("desc");
                                if (info.code == 103000 && success) {
                                    tokenCache.put(cacheKey, info);
                                    doLoginAuth(appId, appSecret, request);
                                } else if (info.code == 103119) {
                                    request.sendResult(2017);
                                } else {
                                    Logger.critical("UICmAuthHelper", "CM getPhoneInfo result error, resultCode is : " + info.code);
                                    request.sendResult(6001);
                                }
                            } catch (Throwable e) {
                                Logger.error("UICmAuthHelper", "CM getPhoneInfo result error." + e.getMessage());
                                request.sendResult(6001);
                            }
                        }

                    });
        } else {
            request.removeMessage(2005);
            if (request.done) {
                return;
            }

            request.report.channel = "CM";
            request.operator = "CM";
            doLoginAuth(appId, appSecret, request);
        }
    }

    private void doLoginAuth(final String appId, final String appSecret, final VerifyCall request) {
        if (!NetworkHelper.getInstance().isNetworkAvailable(appContext, false)) {
            request.sendResult(2016);
            return;
        }
        request.report.results.clear();
        authnHelper.loginAuth(appId, appSecret, new TokenListener() {
            @Override
            public void onGetTokenComplete(final int code, final JSONObject jObj) {
                try {
                    Logger.debug("UICmAuthHelper", "cm loginAuth resultCode="
                            + (jObj == null ? null : jObj.opt("resultCode")));
                    mainHandler.removeMessages(2005);
                    if (request.done) {
                        Logger.info("UICmAuthHelper", "[loginAuth] is done. when got cm resp. resultCode="
                                + (jObj == null ? null : jObj.opt("resultCode")));
                        return;
                    } else {
                        loginDone = true;
                    }
                    OperatorResult info = new OperatorResult("CM");
                    info.channel = "CM";
                    request.report.results.add(info);
                    request.report.channel = "CM";
                    if (info.parseCmLogin(jObj)) {
                        request.content = info.token;
                        request.operator = info.operator;
                        request.sendResult(6000);
                    } else {
                        request.operator = info.operator;
                        if (info.code == 200020) {
                            request.sendResult(6002);
                        } else if(info.code == 200040) {
                            request.content = "UI 资源加载异常";
                            request.sendResult(6003);
                        } else if(info.code == 103119) {
                            request.sendResult(2017);
                        } else if(info.code == 103902) {
                            invalidatePreLogin();
                            request.content = "prelogin result expired.";
                            request.sendResult(6006);
                        } else {
                            request.sendResult(6001);
                        }
                    }
                    if (request.autoFinish) {
                        AuthUiHelper.finishAuthPage(null, null);
                    }
                    AuthUiHelper.stopLoading();
                } catch (Throwable e) {
                    Logger.error("UICmAuthHelper", "cmcc loginAuth e:" + e);
                    request.sendResult(6001);
                }
            }
        });
    }

    @Override
    public void finishAuth(boolean result, RequestCallbackWrapper<String> callback) {
        if (verifyCall != null && verifyCall.action == VerifyCall.Action.LoginAuth && !loginDone) {
            verifyCall.content = "用户取消登录";
            OperatorResult info = new OperatorResult("CM");
            info.setError("CM", 6010, "用户取消登录", null);
            info.channel = "CM";
            verifyCall.report.results.add(info);
            verifyCall.sendResult(6002);
        }
        AuthUiHelper.finishAuthPage(result, callback);
        authnHelper.quitAuthActivity();
        verifyCall = null;
    }

    @Override
    public void clearListener() {

    }

    @Override
    public void notifyCancelled(int resultCode) {

    }

    @Override
    public boolean hasActivityResolves(Context context) {
        try {
            if (!isInstanceReady()) {
                return true;
            }
            if (!ManifestUtil.hasActivity(context, OAuthActivity.class)) {
                Logger.critical("UICmAuthHelper", "AndroidManifest.xml missing required activity: " + OAuthActivity.class.getCanonicalName());
                return false;
            }
            if (!ManifestUtil.hasActivity(context, LoginAuthActivity.class)) {
                Logger.critical("UICmAuthHelper", "AndroidManifest.xml missing required activity: " + LoginAuthActivity.class.getCanonicalName());
                return false;
            }
            return true;
        } catch (Throwable e) {
            Logger.errorWithCause("UICmAuthHelper", "hasActivityResolves", e);
            return false;
        }
    }

    @Override
    public void cancelAuth() {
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
        if (verifyCall == null || verifyCall.report == null) {
            return;
        }
        verifyCall.reset();
        mainHandler.sendEmptyMessageDelayed(2005, verifyCall.timeout);
        verifyCall.report.markStart();
    }
}

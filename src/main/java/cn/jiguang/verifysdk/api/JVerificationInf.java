/*
 * Declares the SDK's public operation set as abstract methods: initialisation, pre-login, one-tap
 * login through the auth page, token fetch, SMS code, UI customisation and global switches.
 * Overloads differ only in optional timeouts, callbacks, flags or settings, and each concrete
 * subclass decides how they map onto one another. getActivity hands out the page content that
 * CtLoginActivity hosts.
 */
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.os.Bundle;

import cn.jiguang.verifysdk.activity.CycleActivity;

import java.util.Set;

/**
 * 认证SDK对外接口：VerifyApiAdapter 为正常实现，FallbackVerifyApi 为SDK无法启动时的实现
 */
public abstract class JVerificationInf {

    public abstract boolean checkVerifyEnable(Context context);

    public abstract void clearPreLoginCache();

    public abstract void dismissLoginAuthActivity();

    public abstract void dismissLoginAuthActivity(boolean finish, RequestCallback<String> callback);

    /**
     * CtLoginActivity passes 3 for the clause page, 2 for landscape login and 1 for portrait
     * login.
     */
    public abstract CycleActivity getActivity(int type);

    public abstract void getSmsCode(Context context, String phone, String signId, String tempId, RequestCallback<String> callback);

    public abstract void getToken(Context context, int timeout, VerifyListener listener);

    public abstract void getToken(Context context, VerifyListener listener);

    public abstract void init(Context context);

    public abstract void init(Context context, int timeout, RequestCallback<String> callback);

    public abstract void init(Context context, RequestCallback<String> callback);

    public abstract boolean isInitSuccess();

    /**
     * LoginSettings bundles the event listener, the auto-finish flag and a timeout that starts at
     * 10000.
     */
    public abstract void loginAuth(Context context, LoginSettings settings, VerifyListener listener);

    public abstract void loginAuth(Context context, VerifyListener listener);

    public abstract void loginAuth(Context context, boolean enable, VerifyListener listener);

    public abstract void loginAuth(Context context, boolean enable, VerifyListener listener, AuthPageEventListener authPageCallback);

    public abstract void preLogin(Context context, int timeout, PreLoginListener listener);

    public abstract void setCMDebug(boolean enable);

    public abstract void setControlWifiSwitch(boolean enable);

    public abstract void setCustomUIWithConfig(JVerifyUIConfig jVerifyUIConfig);

    public abstract void setCustomUIWithConfig(JVerifyUIConfig jVerifyUIConfig, JVerifyUIConfig landscapeConfig);

    public abstract void setDebugMode(boolean enable);

    public abstract void setHosts(String hosts);

    public abstract void setLoginAuthLogo(String loginLogo);

    public abstract void setLoginAuthLogo(String loginLogo, String logoOriginWidth, String logoHeight);

    public abstract void setSDKLoaclChannel(Set<String> set);

    public abstract void setSmsIntervalTime(long intervalTime);

    public abstract void setTest(Bundle args);
}

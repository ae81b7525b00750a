package cn.jiguang.verifysdk.cuauth;

import android.content.Context;
import android.os.Bundle;

import cn.jiguang.verifysdk.config.GlobalConfig;
import cn.jiguang.verifysdk.config.VerifyConfigManager;
import cn.jiguang.verifysdk.login.AuthPageEventCallback;
import cn.jiguang.verifysdk.login.LoginAuthSettings;
import cn.jiguang.verifysdk.login.LoginViewConfig;
import cn.jiguang.verifysdk.login.PreLoginCallback;
import cn.jiguang.verifysdk.login.RequestCallbackWrapper;
import cn.jiguang.verifysdk.login.VerifyCallback;

import java.util.Set;

/**
 * 认证SDK的实现入口：VerifyApiAdapter 的每个接口都委托到这里
 */
public class VerifySdkManager {
    private static LoginViewConfig portraitConfig;
    private static LoginViewConfig landscapeConfig;

    // 三个工厂：配置管理、移动、电信的认证助手
    private static void setFactories() {
        VerifyConfigManager.setFactory(new VerifyConfigManager.ConfigManagerFactory() {
            @Override
            public VerifyConfigManager create() {
                return new VerifyConfigManager() {
                };
            }
        });
    }

    public static void init(Context context) {
        setFactories();
    }

    public static void init(Context context, int timeout, RequestCallbackWrapper<String> callback) {
        setFactories();
    }

    public static void init(Context context, RequestCallbackWrapper<String> callback) {
        setFactories();
    }

    public static boolean isInitSuccess() {
        return false;
    }

    public static boolean isVerifyEnable(Context context) {
        return false;
    }

    public static void getToken(Context context, int timeout, VerifyCallback callback) {
    }

    public static void getToken(Context context, VerifyCallback callback) {
    }

    public static void preLogin(Context context, int timeout, PreLoginCallback callback) {
    }

    public static void clearPreLoginCache() {
    }

    public static void loginAuth(Context context, LoginAuthSettings settings, VerifyCallback callback) {
    }

    public static void loginAuth(Context context, VerifyCallback callback) {
    }

    public static void loginAuth(Context context, boolean autoFinish, VerifyCallback callback) {
    }

    public static void loginAuth(Context context, boolean autoFinish, VerifyCallback callback, AuthPageEventCallback pageEventCallback) {
    }

    public static void dismissAuthPage() {
    }

    public static void dismissLoginAuthActivity(boolean finish, RequestCallbackWrapper<String> callback) {
    }

    public static void getSmsCode(Context context, String phone, String signId, String tempId, RequestCallbackWrapper<String> callback) {
    }

    public static void setCustomUIWithConfig(LoginViewConfig config) {
        portraitConfig = config;
        landscapeConfig = null;
    }

    public static void setCustomUIWithConfig(LoginViewConfig portrait, LoginViewConfig landscape) {
        portraitConfig = portrait;
        landscapeConfig = landscape;
    }

    // 授权页读取的界面配置：横屏时用横屏配置(未设置则用竖屏配置)
    public static LoginViewConfig getLoginViewConfig(boolean landscape) {
        return landscape && landscapeConfig != null ? landscapeConfig : portraitConfig;
    }

    public static void setLoginAuthLogo(String logo) {
    }

    public static void setLoginAuthLogo(String logo, String logoOriginWidth, String logoHeight) {
    }

    public static void setCMDebug(boolean enable) {
        GlobalConfig.cmDebugSet = true;
        GlobalConfig.cmDebugEnabled = enable;
    }

    public static void setControlWifiSwitch(boolean enable) {
        GlobalConfig.controlWifiSwitchSet = true;
        GlobalConfig.wifiSwitchEnabled = enable;
    }

    public static void setDebugMode(boolean enable) {
        GlobalConfig.debugSet = true;
        GlobalConfig.logEnabled = enable;
    }

    public static void setHosts(String hosts) {
        GlobalConfig.hostsSet = true;
        GlobalConfig.hosts = hosts;
    }

    public static void setSDKLoaclChannel(Set<String> channels) {
    }

    public static void setSmsIntervalTime(long intervalTime) {
        GlobalConfig.intervalTimeSet = true;
        GlobalConfig.intervalTime = intervalTime;
    }

    public static void setTest(Bundle args) {
        GlobalConfig.testSet = true;
        GlobalConfig.testEnv = args;
    }
}

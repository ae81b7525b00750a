/*
 * Stands in for the verification API when the SDK cannot be used. Each call that would start a
 * flow reports failure through its listener at once, and init, dismiss and UI calls do nothing. A
 * small set of global switches is stored in static GlobalConfig fields instead of being applied,
 * so these settings outlive this object. Callbacks are invoked directly, so each fires on the
 * caller's thread before the method returns.
 */
package cn.jiguang.verifysdk.bridge;

import android.content.Context;
import android.os.Bundle;

import cn.jiguang.verifysdk.activity.CycleActivity;
import cn.jiguang.verifysdk.api.AuthPageEventListener;
import cn.jiguang.verifysdk.api.JVerificationInf;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.LoginSettings;
import cn.jiguang.verifysdk.api.PreLoginListener;
import cn.jiguang.verifysdk.api.RequestCallback;
import cn.jiguang.verifysdk.api.VerifyListener;
import cn.jiguang.verifysdk.config.GlobalConfig;

import java.util.Set;

//接口直接返回初始化失败，设置项仅记录到全局配置
public class FallbackVerifyApi extends JVerificationInf {

    @Override
    public boolean checkVerifyEnable(Context context) {
        // Reports the feature as available; in this class only isInitSuccess reports false.
        return true;
    }

    @Override
    public void clearPreLoginCache() {

    }

    @Override
    public void dismissLoginAuthActivity() {

    }

    @Override
    public void dismissLoginAuthActivity(boolean finish, RequestCallback<String> requestCallback) {
        // The callback is invoked without a null check, so it must be non-null; it gets the same
        // 2002 failure as the token and login methods.
        requestCallback.onResult(2002, "sdk init failed");
    }

    @Override
    public CycleActivity getActivity(int type) {
        return null;
    }

    @Override
    public void getSmsCode(Context context, String phone, String signId, String tempId, RequestCallback<String> requestCallback) {
        // Uses code 3001 and a different message from the 2002 failures elsewhere in this class,
        // so callers matching on the code must handle both.
        requestCallback.onResult(3001, "没有初始化");
    }

    @Override
    public void getToken(Context context, int timeout, VerifyListener verifyListener) {
        // The timeout is ignored; the listener gets the failure at once, with an empty third
        // argument.
        verifyListener.onResult(2002, "sdk init failed", "");
    }

    @Override
    public void getToken(Context context, VerifyListener verifyListener) {
        verifyListener.onResult(2002, "sdk init failed", "");
    }

    /**
     * None of the init overloads invoke their callback, so a caller waiting on init's
     * RequestCallback gets no result from this class.
     */
    @Override
    public void init(Context context) {

    }

    @Override
    public void init(Context context, int timeout, RequestCallback<String> requestCallback) {

    }

    @Override
    public void init(Context context, RequestCallback<String> requestCallback) {

    }

    @Override
    public boolean isInitSuccess() {
        // Always false here, which lets callers tell before a flow starts that it will fail.
        return false;
    }

    @Override
    public void loginAuth(Context context, LoginSettings loginSettings, VerifyListener verifyListener) {
        verifyListener.onResult(2002, "sdk init failed", "");
    }

    @Override
    public void loginAuth(Context context, VerifyListener verifyListener) {
        verifyListener.onResult(2002, "sdk init failed", "");
    }

    @Override
    public void loginAuth(Context context, boolean enable, VerifyListener verifyListener) {
        verifyListener.onResult(2002, "sdk init failed", "");
    }

    @Override
    public void loginAuth(Context context, boolean enable, VerifyListener verifyListener, AuthPageEventListener authPageEventListener) {
        // The AuthPageEventListener is never called; only the VerifyListener receives the failure.
        verifyListener.onResult(2002, "sdk init failed", "");
    }

    @Override
    public void preLogin(Context context, int timeout, PreLoginListener preLoginListener) {
        // The timeout is ignored and the failure is delivered at once.
        preLoginListener.onResult(2002, "sdk init failed");

    }

    @Override
    public void setCMDebug(boolean enable) {
        // The Set flag is raised even when enable is false, so the flag and value together
        // separate an explicit false from a setter that was never called; the setters below follow
        // the same pattern.
        GlobalConfig.cmDebugSet = true;
        GlobalConfig.cmDebugEnabled = enable;
    }

    @Override
    public void setControlWifiSwitch(boolean enable) {
        GlobalConfig.controlWifiSwitchSet = true;
        GlobalConfig.wifiSwitchEnabled = enable;
    }

    /**
     * UI configuration, logo and channel settings are dropped without being recorded, unlike the
     * switches stored in GlobalConfig.
     */
    @Override
    public void setCustomUIWithConfig(JVerifyUIConfig jVerifyUIConfig) {

    }

    @Override
    public void setCustomUIWithConfig(JVerifyUIConfig jVerifyUIConfig, JVerifyUIConfig landscapeConfig) {

    }

    @Override
    public void setDebugMode(boolean enable) {
        GlobalConfig.debugSet = true;
        GlobalConfig.logEnabled = enable;
    }

    @Override
    public void setHosts(String hosts) {
        GlobalConfig.hostsSet = true;
        // Stored as given, including null; a later call overwrites the earlier value.
        GlobalConfig.hosts = hosts;
    }

    @Override
    public void setLoginAuthLogo(String loginLogo) {

    }

    @Override
    public void setLoginAuthLogo(String loginLogo, String logoOriginWidth, String logoHeight) {

    }

    @Override
    public void setSDKLoaclChannel(Set<String> set) {

    }

    @Override
    public void setSmsIntervalTime(long intervalTime) {
        GlobalConfig.intervalTimeSet = true;
        GlobalConfig.intervalTime = intervalTime;
    }

    @Override
    public void setTest(Bundle args) {
        GlobalConfig.testSet = true;
        // Stores the Bundle reference itself, so later changes the caller makes to args are
        // visible through GlobalConfig.testEnv.
        GlobalConfig.testEnv = args;
    }
}

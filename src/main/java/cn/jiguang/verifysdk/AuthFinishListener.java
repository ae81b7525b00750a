/*
 * Callback contract through which the auth page is told to close once authentication ends.
 */
package cn.jiguang.verifysdk;

import cn.jiguang.verifysdk.login.RequestCallbackWrapper;

/**
 * 授权页关闭监听：由授权页实现，认证流程结束时关闭页面
 */
public interface AuthFinishListener {
    void finishAuth(boolean finish, RequestCallbackWrapper<String> callback);
}

/*
 * Operations that every operator's auth helper offers the SDK: clearing its cache, setting its
 * listener and logo, and closing, cancelling or reporting cancellation of the auth page.
 */
package cn.jiguang.verifysdk.operator;

import cn.jiguang.verifysdk.AuthFinishListener;
import cn.jiguang.verifysdk.login.RequestCallbackWrapper;

/**
 * 移动、电信、联通认证助手共有的操作
 */
public interface OperatorAuth {
    // 清除预取号缓存
    void clearCache();

    void setListener(AuthFinishListener listener);

    void setLogo(String logo);

    // 关闭授权页
    void finishAuth(boolean result, RequestCallbackWrapper<String> callback);

    void clearListener();

    // 授权页被用户关闭(6002)或加载失败(6003)
    void notifyCancelled(int code);

    void cancelAuth();

    void clearVerifyCall();
}

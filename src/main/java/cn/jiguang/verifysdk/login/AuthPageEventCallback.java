/*
 * Receives auth page events; AuthUiHelper lists the cmd codes.
 */
package cn.jiguang.verifysdk.login;

/**
 * 授权页事件回调(SDK内部)
 */
public interface AuthPageEventCallback {
    void onEvent(int cmd, String msg);
}

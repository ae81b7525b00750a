/*
 * Callback that receives a pre-login result as a numeric code and text content.
 */
package cn.jiguang.verifysdk.login;

/**
 * 预取号回调(SDK内部)
 */
public interface PreLoginCallback {
    void onResult(int code, String content);
}

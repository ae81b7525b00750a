/*
 * Receives the pre-login outcome as a code and a content string.
 */
package cn.jiguang.verifysdk.api;

/**
 * 预取号回调
 */
public interface PreLoginListener {
    void onResult(int code, String content);
}

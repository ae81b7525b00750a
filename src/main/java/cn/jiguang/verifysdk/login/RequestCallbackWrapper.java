/*
 * Generic callback that delivers a result code with content of the caller's chosen type, such as
 * the String in OperatorAuth.finishAuth.
 */
package cn.jiguang.verifysdk.login;

/**
 * 请求回调(SDK内部)
 */
public interface RequestCallbackWrapper<T> {
    void onResult(int code, T content);
}

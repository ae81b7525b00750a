/*
 * Callback pair for a telecom token request: a result or a failure.
 */
package cn.jiguang.verifysdk.telecom;

/**
 * 电信取token回调
 */
public interface CtTokenListener {
    void onResult(int code, String result, String msg, String op);

    void onFail(int code, String msg);
}

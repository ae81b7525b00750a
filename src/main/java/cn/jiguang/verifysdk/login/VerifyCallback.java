/*
 * Callback for one verification result: a code, the content and an operator string.
 */
package cn.jiguang.verifysdk.login;

/**
 * 认证回调(SDK内部)：code、内容(token或错误信息)、运营商
 */
public interface VerifyCallback {
    void onResult(int code, String content, String operator);
}

/*
 * Single result callback carrying a code, the content and the operator string.
 */
package cn.jiguang.verifysdk.api;

/**
 * 认证回调：code、内容(token或错误信息)、运营商
 */
public interface VerifyListener {
    void onResult(int code, String content, String operator);
}

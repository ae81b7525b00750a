/*
 * Receives one CU channel's gateway outcome: a full result with token, mobile and trace id, or an
 * error.
 */
package cn.jiguang.verifysdk.listener;

/**
 * 联通网关回调：what 为SDK结果码(2000/7000/6000 成功)，code 为网关自身的结果码
 */
public interface CuAuthListener {
    void onResult(String channel, String netType, int what, String operator, int code, String resultMsg, String token, String mobile, String traceId);

    void onError(String channel, Throwable error);
}

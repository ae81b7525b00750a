/*
 * Receives auth page events as a command code and a message.
 */
package cn.jiguang.verifysdk.api;

/**
 * 授权页事件监听
 */
public interface AuthPageEventListener {
    void onEvent(int cmd, String msg);
}

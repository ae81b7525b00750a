/*
 * Mutable holder passed to loginAuth. It carries a nullable auth page event listener, an
 * auto-finish flag that is false unless set, and a timeout in milliseconds that starts at 10000.
 */
package cn.jiguang.verifysdk.api;

/**
 * 一键登录设置(对外API)：授权页事件监听、登录后是否自动关闭授权页、超时时间(毫秒)
 */
public class LoginSettings {
    private AuthPageEventListener authPageEventListener;
    private boolean autoFinish;
    private int timeout = 10000;

    public AuthPageEventListener getAuthPageEventListener() {
        return authPageEventListener;
    }

    public void setAuthPageEventListener(AuthPageEventListener authPageEventListener) {
        this.authPageEventListener = authPageEventListener;
    }

    public boolean isAutoFinish() {
        return autoFinish;
    }

    public void setAutoFinish(boolean autoFinish) {
        this.autoFinish = autoFinish;
    }

    public int getTimeout() {
        return timeout;
    }

    /**
     * No range check; zero or negative values are stored as given.
     */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}

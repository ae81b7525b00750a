/*
 * Holds one-click login options that VerifySdkManager.loginAuth reads.
 */
package cn.jiguang.verifysdk.login;

/**
 * 一键登录设置(SDK内部)，由 LoginSettings 转换而来
 */
public class LoginAuthSettings {
    private AuthPageEventCallback pageEventCallback;
    /**
     * Copied into VerifyRequest.autoFinish; false unless set.
     */
    private boolean autoFinish;
    /**
     * Milliseconds passed straight to VerifyRequest; if never set it is 0, so the 2005 timeout is
     * posted with no delay.
     */
    private int timeout;

    public AuthPageEventCallback getPageEventCallback() {
        return pageEventCallback;
    }

    public void setPageEventCallback(AuthPageEventCallback pageEventCallback) {
        this.pageEventCallback = pageEventCallback;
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

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}

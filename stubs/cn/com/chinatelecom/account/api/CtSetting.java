// Stand-in for the China Telecom one-tap gateway SDK's request timeouts (connect, read, total; ms). The stand-in
// gateway has no separate connect and read steps: only the total timeout bounds its answer.
package cn.com.chinatelecom.account.api;

public class CtSetting {
    final int totalTimeout;

    public CtSetting(int connTimeout, int readTimeout, int totalTimeout) {
        this.totalTimeout = totalTimeout;
    }
}

// Stand-in for the China Telecom one-tap gateway SDK's log sink (cn.com.chinatelecom.account.api.TraceLogger).
package cn.com.chinatelecom.account.api;

public interface TraceLogger {
    void debug(String tag, String msg);

    void info(String tag, String msg);

    void warn(String tag, String msg, Throwable tr);
}

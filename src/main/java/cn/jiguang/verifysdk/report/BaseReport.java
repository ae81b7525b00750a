/*
 * Base for events that write themselves as one JSON line to the SDK log when the subclass allows
 * it. The subclass supplies the fields, and the base adds the event name and start time.
 */
package cn.jiguang.verifysdk.report;

import android.content.Context;

import cn.jiguang.verifysdk.util.Logger;

import org.json.JSONObject;

/**
 * 事件上报：开启上报时把事件写入SDK日志
 */
public abstract class BaseReport {
    private final long startTime;

    public BaseReport(long startTime) {
        this.startTime = startTime;
    }

    public abstract String getEventName();

    protected abstract boolean isReportEnabled(Context context);

    protected abstract JSONObject toJson();

    public void report(Context context) {
        try {
            if (!isReportEnabled(context)) {
                return;
            }
            JSONObject json = toJson();
            json.put("event", getEventName());
            json.put("itime", startTime);
            // Logger.info prints only while debug logging is on, so an enabled report is still
            // silent otherwise.
            Logger.info("Report", json.toString());
        } catch (Throwable e) {
            Logger.warn("Report", "report failed: " + e);
        }
    }
}

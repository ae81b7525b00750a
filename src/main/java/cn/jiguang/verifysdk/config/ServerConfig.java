/*
 * Parses the server's JSON config and answers questions from it. It reports whether an event is
 * listed, whether the whole config or one event has outlived its lifetime, and each operator's
 * appId and appKey. The fields are set only in parse and never changed afterwards.
 */
package cn.jiguang.verifysdk.config;

import cn.jiguang.verifysdk.cache.ConfigCache;

import org.json.JSONException;
import org.json.JSONObject;

//服务端下发的配置：各事件是否开放及有效期、上报开关、各运营商的 appId/appKey
public class ServerConfig {
    /**
     * Null when the JSON has no report object.
     */
    public ReportSwitch reportSwitch;

    private long saveTime;
    private long ttl;
    private JSONObject events;
    private JSONObject operators;

    /**
     * Each field holds the raw int from the report object, or 0 when its key is missing.
     */
    public static class ReportSwitch {
        public int verifyReport;
        public int preLoginReport;
        public int loginReport;
    }

    // 保存时间取自缓存（拉取成功时先 updateSaveTime 再 parse）
    public static ServerConfig parse(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        ServerConfig config = new ServerConfig();
        config.saveTime = ConfigCache.getSaveTime(System.currentTimeMillis());
        // ttl is in seconds; a missing value means 86400, which is one day.
        config.ttl = obj.optLong("ttl", 24 * 3600);
        // events is required: getJSONObject throws JSONException when it is absent, so parse
        // fails.
        config.events = obj.getJSONObject("events");
        // operators is optional; when it is absent, getAppId and getAppKey return null.
        config.operators = obj.optJSONObject("operators");
        JSONObject report = obj.optJSONObject("report");
        if (report != null) {
            config.reportSwitch = new ReportSwitch();
            config.reportSwitch.verifyReport = report.optInt("verify");
            config.reportSwitch.preLoginReport = report.optInt("prelogin");
            config.reportSwitch.loginReport = report.optInt("login");
        }
        return config;
    }

    public boolean isEventSupported(String event) {
        // Only the key's presence counts; its value is ignored here.
        return events.has(event);
    }

    // 事件有自己的有效期（秒）时用它，否则用配置的有效期；event 为 null 时看整个配置
    public boolean isExpired(String event) {
        // A listed event uses its own value in seconds; a missing or non-numeric value falls back
        // to ttl.
        long seconds = event == null ? ttl : events.optLong(event, ttl);
        // Example: with ttl 86400 and a save 1000 s ago, 1,000,000 ms is below 86,400,000, so not
        // expired. Math.abs means a clock moved back by a day also counts as expired.
        return Math.abs(System.currentTimeMillis() - saveTime) >= seconds * 1000;
    }

    public String getAppId(String operator) {
        JSONObject op = operators == null ? null : operators.optJSONObject(operator);
        // A missing operator or key gives null rather than an empty string.
        return op == null ? null : op.optString("appId", null);
    }

    public String getAppKey(String operator) {
        JSONObject op = operators == null ? null : operators.optJSONObject(operator);
        return op == null ? null : op.optString("appKey", null);
    }
}

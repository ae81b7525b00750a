/*
 * Collects the outcome, timings and per-attempt responses of one token, pre-login or login
 * request, and turns them into a report event. Callers stamp markRequestStart and markRequestEnd
 * around the request, and markConfigFetchStart and markConfigFetchEnd around a config fetch; each
 * end computes elapsed milliseconds from SystemClock.elapsedRealtime. The request type picks the
 * event name, the server switch that gates reporting, and the optional fields in toJson.
 * tokenResponses is a CopyOnWriteArrayList, so other threads can append while getResponseTrace or
 * toJson walk it.
 */
package cn.jiguang.verifysdk.config;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import cn.jiguang.verifysdk.report.BaseReport;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TokenSession extends BaseReport {
    public int code;
    public String message;

    /**
     * Request duration in milliseconds, set by markRequestEnd; it stays 0 if markRequestStart was
     * never called.
     */
    private int lasts;
    /**
     * Starts as the constructor's timeout argument and is reported as auth_start for LoginAuth
     * only.
     */
    private int authStart;
    /**
     * Config fetch duration in milliseconds; once non-zero, only a still-running fetch can
     * overwrite it.
     */
    private int configLasts;
    private long requestStartTime;
    private long configStartTime;
    private long configTimeout;
    // false between the start and the end of a config fetch
    private volatile boolean configFetchIdle = true;

    public String channel;
    public String tid = "";

    public List<TokenResponse> tokenResponses = new CopyOnWriteArrayList<TokenResponse>();

    private VerifyRequest.Type type;

    public TokenSession(VerifyRequest.Type type, int timeout, long startTime, long configTimeout) {
        super(startTime);
        this.authStart = timeout;
        this.type = type;
        this.configTimeout = configTimeout;
    }

    /**
     * Keeps the first measured value, because the measurement only runs while configLasts is 0.
     * Example: a fetch started at 5000 and ended at 5300 gives 300, and later calls leave 300. If
     * markRequestEnd runs while a fetch is still open, the value becomes configTimeout instead,
     * e.g. 3000.
     */
    private void updateConfigLasts() {
        if (configStartTime > 0 && configLasts == 0) {
            configLasts = (int) Math.abs(SystemClock.elapsedRealtime() - configStartTime);
        }

        // a fetch still running is reported with the full timeout
        if (!configFetchIdle) {
            configLasts = (int) configTimeout;
        }
    }

    @Override
    public String getEventName() {
        // Any other type yields an empty event name.
        String event = "";
        switch (type) {
            case GetToken:
                event = "verify_info";
                break;
            case PreLogin:
                event = "prelogin_info";
                break;
            case LoginAuth:
                event = "logintoken_info";
                break;
            default:
                break;
        }
        return event;
    }


    public void setAuthStart(int authStart) {
        this.authStart = authStart;
    }

    @Override
    protected boolean isReportEnabled(Context context) {
        boolean localEnabled = true;
        if (VerifyConfigManager.getInstance().hasCachedConfig()) {
            ServerConfig.ReportSwitch config = VerifyConfigManager.getInstance().getServerConfig().reportSwitch;
            if (config != null) {
                switch (type) {
                    case GetToken:
                        localEnabled = config.verifyReport == 1;
                        break;
                    case PreLogin:
                        localEnabled = config.preLoginReport == 1;
                        break;
                    case LoginAuth:
                        localEnabled = config.loginReport == 1;
                        break;
                    default:
                        break;
                }
            }
        }

        return localEnabled;
    }

    @Override
    protected JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", code);
            jsonObject.put("lasts", lasts);
            // tid is sent for GetToken and LoginAuth, not for PreLogin.
            if (type == VerifyRequest.Type.GetToken || type == VerifyRequest.Type.LoginAuth) {
                jsonObject.put("tid", tid);
            }

            // config_lasts is left out when it is 0, i.e. when no config fetch was timed.
            if (configLasts > 0) {
                jsonObject.put("config_lasts", configLasts);
            }

            if (!TextUtils.isEmpty(message)) {
                jsonObject.put("message", message);
            }

            if (type == VerifyRequest.Type.LoginAuth) {
                jsonObject.put("auth_start", authStart);
            }

            JSONArray array = new JSONArray();
            // Each response gets its list index, and null entries are skipped without renumbering.
            // For [a, null, b], the entries are written with indexes 0 and 2.
            for (int i = 0; i < tokenResponses.size(); i++) {
                TokenResponse response = tokenResponses.get(i);
                if (response != null) {
                    array.put(response.toJson(i));
                }
            }
            jsonObject.put("token_response", array);
        } catch (JSONException e) {
            // do nothing
        }
        return jsonObject;
    }

    /**
     * Only the newest response counts; an empty list or a null last entry gives false.
     */
    public boolean isLastResponseValid() {
        if (tokenResponses.size() > 0) {
            TokenResponse response = tokenResponses.get(tokenResponses.size() - 1);
            if (response != null) {
                return response.isValid();
            }
        }
        return false;
    }

    public String getResponseTrace() {
        StringBuilder sb = new StringBuilder();
        for (TokenResponse response : tokenResponses) {
            if (response != null) {
                sb.append(response.toTraceString());
            }
        }
        return sb.toString();
    }

    public void markRequestStart() {
        requestStartTime = SystemClock.elapsedRealtime();
    }

    public void markRequestEnd() {
        // Without a prior markRequestStart, lasts keeps its old value, but config timing is still
        // updated.
        if (requestStartTime > 0) {
            lasts = (int) Math.abs(SystemClock.elapsedRealtime() - requestStartTime);
        }
        updateConfigLasts();
    }

    public void markConfigFetchStart() {
        // The flag is cleared before the start stamp, so updateConfigLasts sees the fetch as
        // running from this point.
        configFetchIdle = false;
        configStartTime = SystemClock.elapsedRealtime();
    }

    public void markConfigFetchEnd() {
        configFetchIdle = true;
        updateConfigLasts();
    }
}

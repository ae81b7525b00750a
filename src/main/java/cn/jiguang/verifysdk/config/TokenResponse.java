/*
 * Holds one operator channel's reply and normalises it. Each parse or set method copies reply
 * fields and computes a success flag, which isValid returns; the success rule differs per
 * operator. time is fixed when the object is built, so age counts from construction, not from
 * parsing. toJson and toTraceString render the result as a JSON object with an index, or as a
 * short trace token.
 */
package cn.jiguang.verifysdk.config;

import android.os.SystemClock;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一个运营商通道的一次应答：取号、取token或登录的结果
 */
public class TokenResponse {
    /**
     * No method here writes it; callers set it, and toJson and toTraceString print it.
     */
    public String channel;
    public int code;
    public String message;
    public String operator;
    // 脱敏手机号
    public String phoneInfo;
    // token 或 accessCode
    public String token;
    // 电信的 gwAuth
    public String extra;
    public String traceId;
    // 应答时间(SystemClock.elapsedRealtime)，预取号缓存按它判断是否过期
    public final long time = SystemClock.elapsedRealtime();
    private boolean success;

    public TokenResponse(String operator) {
        this.operator = operator;
    }

    // 移动预取号结果：resultCode 103000 为成功，securityphone 为脱敏号码
    public boolean parseCmPreLogin(JSONObject json) {
        // optInt returns 0 for a missing code, so a reply without resultCode fails.
        code = json.optInt("resultCode");
        message = json.optString("resultDesc");
        phoneInfo = json.optString("securityphone");
        traceId = json.optString("traceId");
        // Example: code 103000 with an empty securityphone still gives false.
        success = code == 103000 && !TextUtils.isEmpty(phoneInfo);
        return success;
    }

    // 授权页版本的预取号结果，另需 desc 为 true
    public boolean parseCmUiPreLogin(JSONObject json) {
        // Short-circuit: desc is read only when the base parse succeeds, but the fields are filled
        // either way.
        return parseCmPreLogin(json) && json.optBoolean("desc");
    }

    public boolean parseCmToken(JSONObject json) {
        code = json.optInt("resultCode");
        message = json.optString("resultDesc");
        token = json.optString("token");
        traceId = json.optString("traceId");
        // The operator is forced to "CM" whatever the constructor received.
        operator = "CM";
        success = code == 103000 && !TextUtils.isEmpty(token);
        return success;
    }

    public boolean parseCmLogin(JSONObject json) {
        // Same rule as parseCmToken: 103000 and a non-empty token.
        return parseCmToken(json);
    }

    // 电信取token：code 0 为成功，result 为 token
    public boolean parseCtToken(int code, String result, String msg, String op) {
        this.code = code;
        this.message = msg;
        this.token = result;
        // A null op keeps the operator given to the constructor.
        if (op != null) {
            operator = op;
        }
        success = code == 0 && !TextUtils.isEmpty(result);
        return success;
    }

    // 电信预取号：{"result":0,"msg":"","data":{"number":"","accessCode":"","gwAuth":"","operatorType":""}}
    public boolean parseCtPreLogin(JSONObject json) {
        // The default is -1, so a missing result counts as failure, since 0 means success.
        code = json.optInt("result", -1);
        message = json.optString("msg");
        traceId = json.optString("reqId");
        JSONObject data = json.optJSONObject("data");
        // Data fields are read only on code 0; otherwise phoneInfo, token and extra keep their
        // earlier values.
        if (code == 0 && data != null) {
            phoneInfo = data.optString("number");
            token = data.optString("accessCode");
            extra = data.optString("gwAuth");
            // "CT" is used only when the key is absent; an empty operatorType string is kept as
            // is.
            operator = data.optString("operatorType", "CT");
        }
        success = code == 0 && !TextUtils.isEmpty(phoneInfo) && !TextUtils.isEmpty(token);
        return success;
    }

    /**
     * Clears success but leaves token, phoneInfo and extra from any earlier call.
     */
    public void setError(String operator, int code, String message, String traceId) {
        this.operator = operator;
        this.code = code;
        this.message = message;
        this.traceId = traceId;
        success = false;
    }

    // 联通结果
    public void setTokenResult(String operator, int code, String message, String token, String traceId) {
        // The code is stored but not checked: success comes from the token alone, so code -1 with
        // a non-empty token is valid.
        setError(operator, code, message, traceId);
        this.token = token;
        success = !TextUtils.isEmpty(token);
    }

    public void setLoginResult(String operator, int code, String message, String token, String traceId) {
        setTokenResult(operator, code, message, token, traceId);
    }

    public void setPreLoginResult(String operator, int code, String message, String token, String phone, String traceId) {
        setTokenResult(operator, code, message, token, traceId);
        this.phoneInfo = phone;
        // Both a token and a phone are needed: a token with an empty phone gives false.
        success = success && !TextUtils.isEmpty(phone);
    }

    public boolean isValid() {
        return success;
    }

    public JSONObject toJson(int index) {
        JSONObject json = new JSONObject();
        // A JSONException here is swallowed, leaving whatever keys were put before it.
        try {
            json.put("index", index);
            json.put("channel", channel);
            json.put("operator", operator);
            json.put("code", code);
            json.put("message", message);
            json.put("trace_id", traceId);
        } catch (JSONException e) {
            // do nothing
        }
        return json;
    }

    public String toTraceString() {
        // Example: channel "a", code 0 and no traceId give "a:0;"; traceId "t" gives "a:0(t);". A
        // null channel prints as "null".
        return channel + ":" + code + (traceId == null ? "" : "(" + traceId + ")") + ";";
    }
}

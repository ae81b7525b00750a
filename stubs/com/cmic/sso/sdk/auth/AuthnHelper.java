// Stand-in for the China Mobile one-tap gateway SDK (com.cmic.sso.sdk.auth.AuthnHelper). It answers from this
// device's state: SIM operator and line number (TelephonyManager) and the active network. getPhoneInfo (pre-login)
// gives the masked number and keeps a scrip for loginAuth; mobileAuth gives a fresh token; loginAuth opens the
// gateway's own page (activity.LoginAuthActivity) and answers a fresh token on its login button, 200020 on back.
// resultCode 103000 is success; no SIM or number, no network or a gateway timeout give their failure codes.
package com.cmic.sso.sdk.auth;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.cmic.sso.sdk.activity.LoginAuthActivity;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthnHelper {
    // the gateway's round trip, in ms
    private static final int LATENCY = 300;
    private static AuthnHelper instance;
    private static boolean debug;

    private Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String scrip;
    private String securityPhone;

    private AuthnHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AuthnHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AuthnHelper(context);
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    public static void setDebugMode(boolean enable) {
        debug = enable;
    }

    // 删除预取号凭证
    public void delScrip() {
        scrip = null;
    }

    // networktype: 0 无网络，1 数据网络，2 WiFi
    public JSONObject getNetworkType(Context context) {
        NetworkInfo net = network();
        JSONObject json = new JSONObject();
        try {
            json.put("networktype", net == null || !net.isConnected() ? "0" : net.getType() == ConnectivityManager.TYPE_WIFI ? "2" : "1");
        } catch (JSONException e) {
            // do nothing
        }
        return json;
    }

    public void SMSAuthOn(boolean enable) {
        if (debug) {
            Log.d("AuthnHelper", "SMSAuthOn " + enable);
        }
    }

    /**
     * Here the masked number comes from the device's own line number. The real China Mobile SDK
     * gets it from the operator's gateway over the mobile network.
     */
    public void getPhoneInfo(String appId, String appKey, long timeout, TokenListener listener) {
        JSONObject result = check(appId, appKey, timeout);
        if (result == null) {
            scrip = UUID.randomUUID().toString().replace("-", "");
            result = success("desc", true, "securityphone", securityPhone);
        }
        post(listener, result, Math.min(LATENCY, timeout));
    }

    /**
     * The token here is a random string made on the device. The real SDK obtains its token from
     * China Mobile's gateway.
     */
    public void mobileAuth(String appId, String appKey, TokenListener listener) {
        JSONObject result = check(appId, appKey, LATENCY);
        post(listener, result != null ? result : success("token", newToken()), LATENCY);
    }

    // 一键登录：先要有预取号凭证，然后打开移动的授权页
    public void loginAuth(String appId, String appKey, final TokenListener listener) {
        JSONObject result = check(appId, appKey, LATENCY);
        if (result == null && scrip == null) {
            result = failure(103902, "scrip expired");
        }
        if (result != null) {
            post(listener, result, LATENCY);
            return;
        }
        LoginAuthActivity.open(context, securityPhone, new LoginAuthActivity.Listener() {
            @Override
            public void onLogin() {
                post(listener, success("token", newToken()), LATENCY);
            }

            @Override
            public void onCancel() {
                post(listener, failure(200020, "user cancelled"), 0);
            }
        });
    }

    public void quitAuthActivity() {
        LoginAuthActivity.quit();
    }

    // 设备状态不满足时返回失败应答，否则返回 null
    private JSONObject check(String appId, String appKey, long timeout) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String number = tm.getLine1Number();
        NetworkInfo net = network();
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            return failure(102203, "appId or appKey empty");
        } else if (TextUtils.isEmpty(tm.getSimOperator()) || TextUtils.isEmpty(number)) {
            return failure(200010, "no SIM card or line number");
        } else if (net == null || !net.isConnected()) {
            return failure(102101, "no network");
        } else if (timeout < LATENCY) {
            return failure(200023, "gateway timeout");
        }
        securityPhone = mask(number);
        return null;
    }

    private NetworkInfo network() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }

    private static String newToken() {
        return "CM" + UUID.randomUUID().toString().replace("-", "");
    }

    private static JSONObject success(Object... pairs) {
        JSONObject json = failure(103000, "success");
        try {
            for (int i = 0; i < pairs.length; i += 2) {
                json.put((String) pairs[i], pairs[i + 1]);
            }
        } catch (JSONException e) {
            // do nothing
        }
        return json;
    }

    private static JSONObject failure(int code, String desc) {
        JSONObject json = new JSONObject();
        try {
            json.put("resultCode", code);
            json.put("resultDesc", desc);
            json.put("traceId", UUID.randomUUID().toString());
        } catch (JSONException e) {
            // do nothing
        }
        return json;
    }

    private void post(final TokenListener listener, final JSONObject result, long delay) {
        if (debug) {
            Log.d("AuthnHelper", "answer " + result);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onGetTokenComplete(0, result);
            }
        }, delay);
    }

    private static String mask(String number) {
        String digits = number.replaceAll("\\D", "");
        if (digits.length() > 11) {
            digits = digits.substring(digits.length() - 11);
        }
        return digits.length() < 7 ? digits : digits.substring(0, 3) + "****" + digits.substring(7);
    }
}

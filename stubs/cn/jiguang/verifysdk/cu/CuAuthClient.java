// Stand-in for China Unicom's one-tap gateway client (cu.CuAuthClient, channel "CU"); Cu2AuthClient is its "CU2" twin.
// It answers from this device's state: SIM operator and line number (TelephonyManager) and the active network.
// Pre-login gives the masked number and a fresh access code; getToken a fresh token; login needs a pre-login first.
package cn.jiguang.verifysdk.cu;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.jiguang.verifysdk.listener.CuAuthListener;

import java.util.UUID;

/**
 * No gateway is contacted: preLogin, getToken and login each pick their answer from local checks
 * and post it on the main thread after min(300, timeout) ms, with the network type always reported
 * as 4G.
 */
public class CuAuthClient {
    // the gateway's round trip, in ms
    static final int LATENCY = 300;

    private static CuAuthClient instance;
    private static String appId;
    private static String appKey;

    private Context context;
    private final String channel;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String id;
    private String key;
    private int timeout = 10000;
    private String accessCode;

    CuAuthClient(String channel) {
        this.channel = channel;
    }

    public static void init(String id, String key) {
        appId = id;
        appKey = key;
    }

    public static synchronized CuAuthClient getInstance(Context context) {
        if (instance == null) {
            instance = new CuAuthClient("CU");
        }
        instance.setApp(context, appId, appKey);
        return instance;
    }

    void setApp(Context context, String id, String key) {
        this.context = context.getApplicationContext();
        this.id = id;
        this.key = key;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void preLogin(CuAuthListener listener) {
        answer(listener, 7000, 7001, true);
    }

    public void getToken(CuAuthListener listener) {
        answer(listener, 2000, 2001, false);
    }

    // 授权页点击登录：用预取号得到的 accessCode 换登录 token，没有预取号时 6006
    public void login(CuAuthListener listener) {
        if (accessCode == null) {
            post(listener, 6006, 3, "prelogin expired", null, null);
            return;
        }
        answer(listener, 6000, 6001, false);
    }

    private void answer(CuAuthListener listener, int ok, int failed, boolean preLogin) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String number = tm.getLine1Number();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = cm.getActiveNetworkInfo();
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(key)) {
            post(listener, failed, 1, "appId or appKey empty", null, null);
        } else if (TextUtils.isEmpty(tm.getSimOperator()) || TextUtils.isEmpty(number)) {
            post(listener, failed, 2, "no SIM card or line number", null, null);
        } else if (net == null || !net.isConnected()) {
            post(listener, failed, 4, "no network", null, null);
        } else if (timeout < LATENCY) {
            post(listener, failed, 5, "gateway timeout", null, null);
        } else {
            String token = UUID.randomUUID().toString().replace("-", "");
            if (preLogin) {
                // accessCode is never cleared, so after one successful preLogin every later login
                // on this instance passes the check, however long after.
                accessCode = token;
            }
            post(listener, ok, 0, "success", token, preLogin ? mask(number) : null);
        }
    }

    private void post(final CuAuthListener listener, final int what, final int code, final String msg, final String token, final String mobile) {
        final String traceId = UUID.randomUUID().toString();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onResult(channel, "4G", what, "CU", code, msg, token, mobile, traceId);
            }
        }, Math.min(LATENCY, timeout));
    }

    static String mask(String number) {
        String digits = number.replaceAll("\\D", "");
        if (digits.length() > 11) {
            digits = digits.substring(digits.length() - 11);
        }
        return digits.length() < 7 ? digits : digits.substring(0, 3) + "****" + digits.substring(7);
    }
}

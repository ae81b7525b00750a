// Stand-in for the China Telecom one-tap gateway SDK (cn.com.chinatelecom.account.api.CtAuth). requestPreLogin
// answers from this device's state: SIM operator and line number (TelephonyManager) and the active network:
// {"result":0,"msg":"success","reqId":..,"data":{"number":masked,"accessCode":fresh,"gwAuth":fresh,"operatorType":"CT"}},
// or a non-zero result for no SIM or number, no network or a gateway timeout.
package cn.com.chinatelecom.account.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * No gateway is contacted: the JSON is built from local checks and given to the listener on the
 * main thread after min(300, totalTimeout) ms.
 */
public class CtAuth {
    // the gateway's round trip, in ms
    private static final int LATENCY = 300;
    private static CtAuth instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private String appId;
    private String appSecret;
    private TraceLogger logger;

    public static synchronized CtAuth getInstance() {
        if (instance == null) {
            instance = new CtAuth();
        }
        return instance;
    }

    public void init(Context context, String appId, String appSecret, TraceLogger logger) {
        this.context = context.getApplicationContext();
        this.appId = appId;
        this.appSecret = appSecret;
        this.logger = logger;
    }

    public void requestPreLogin(CtSetting setting, final ResultListener listener) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String number = tm.getLine1Number();
        NetworkInfo net = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        JSONObject json = new JSONObject();
        try {
            json.put("reqId", UUID.randomUUID().toString());
            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appSecret)) {
                json.put("result", -10001).put("msg", "appId or appSecret empty");
            } else if (TextUtils.isEmpty(tm.getSimOperator()) || TextUtils.isEmpty(number)) {
                json.put("result", -10002).put("msg", "no SIM card or line number");
            } else if (net == null || !net.isConnected()) {
                json.put("result", -10003).put("msg", "no network");
            } else if (setting.totalTimeout < LATENCY) {
                json.put("result", -10004).put("msg", "gateway timeout");
            } else {
                JSONObject data = new JSONObject();
                // The masked number comes from the SIM's line number; e.g. +86 139 0000 1111 is
                // cut to its last 11 digits, 13900001111, and shown as 139****1111.
                data.put("number", mask(number));
                data.put("accessCode", UUID.randomUUID().toString().replace("-", ""));
                data.put("gwAuth", UUID.randomUUID().toString().replace("-", ""));
                data.put("operatorType", "CT");
                json.put("result", 0).put("msg", "success").put("data", data);
            }
        } catch (JSONException e) {
            // do nothing
        }
        final String result = json.toString();
        logger.debug("CtAuth", "requestPreLogin " + json.optInt("result"));
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onResult(result);
            }
        }, Math.min(LATENCY, setting.totalTimeout));
    }

    private static String mask(String number) {
        String digits = number.replaceAll("\\D", "");
        if (digits.length() > 11) {
            digits = digits.substring(digits.length() - 11);
        }
        return digits.length() < 7 ? digits : digits.substring(0, 3) + "****" + digits.substring(7);
    }
}

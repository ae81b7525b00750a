// Stand-in for the China Telecom gateway's token service (cn.jiguang.verifysdk.device.DeviceSignInfo). requestToken
// answers from this device's state: SIM operator and line number (TelephonyManager) and the active network: a fresh
// token (code 0, operator "CT"), or onFail with its failure code for no SIM or number or no network.
package cn.jiguang.verifysdk.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.jiguang.verifysdk.telecom.CtTokenListener;

import java.util.UUID;

public class DeviceSignInfo {
    // the gateway's round trip, in ms
    private static final int LATENCY = 300;
    private static DeviceSignInfo instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private String appId;
    private String appSecret;

    public static synchronized DeviceSignInfo getInstance() {
        if (instance == null) {
            instance = new DeviceSignInfo();
        }
        return instance;
    }

    public void init(Context context, String appId, String appSecret) {
        this.context = context.getApplicationContext();
        this.appId = appId;
        this.appSecret = appSecret;
    }

    public void requestToken(final CtTokenListener listener) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        NetworkInfo net = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        final int code;
        final String msg;
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appSecret)) {
            code = -10001;
            msg = "appId or appSecret empty";
        } else if (TextUtils.isEmpty(tm.getSimOperator()) || TextUtils.isEmpty(tm.getLine1Number())) {
            code = -10002;
            msg = "no SIM card or line number";
        } else if (net == null || !net.isConnected()) {
            code = -10003;
            msg = "no network";
        } else {
            code = 0;
            msg = "success";
        }
        final String token = "CT" + UUID.randomUUID().toString().replace("-", "");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (code == 0) {
                    listener.onResult(code, token, msg, "CT");
                } else {
                    listener.onFail(code, msg);
                }
            }
        }, LATENCY);
    }
}

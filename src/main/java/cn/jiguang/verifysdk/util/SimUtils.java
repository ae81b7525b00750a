/*
 * Reads SIM data through TelephonyManager. It builds a cache key from the SIM operator code and
 * line number, and maps known operator codes to the short names CM, CU and CT.
 */
package cn.jiguang.verifysdk.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * SIM卡信息：预取号缓存的键、SIM卡所属运营商
 */
public class SimUtils {

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    // 预取号缓存的键：SIM运营商代码 + 本机号码，换卡后缓存不再命中
    public static String getSimIdentifier(Context context) {
        TelephonyManager tm = telephony(context);
        String number = null;
        try {
            // getLine1Number needs phone permissions. Without them, the SecurityException is
            // logged and the key becomes the operator code followed by an underscore and no
            // number.
            number = tm.getLine1Number();
        } catch (SecurityException e) {
            Logger.warn("SimUtils", "read line number failed: " + e);
        }
        return tm.getSimOperator() + "_" + (number == null ? "" : number);
    }

    // SIM卡运营商：CM 移动、CU 联通、CT 电信，其它返回 null
    public static String getOperator(Context context) {
        String operator = telephony(context).getSimOperator();
        if ("46000".equals(operator) || "46002".equals(operator) || "46004".equals(operator) || "46007".equals(operator) || "46008".equals(operator) || "46013".equals(operator)) {
            return "CM";
        } else if ("46001".equals(operator) || "46006".equals(operator) || "46009".equals(operator) || "46010".equals(operator)) {
            return "CU";
        } else if ("46003".equals(operator) || "46005".equals(operator) || "46011".equals(operator) || "46012".equals(operator)) {
            return "CT";
        }
        // An operator code outside these lists, including the empty one with no SIM, gives null.
        return null;
    }
}

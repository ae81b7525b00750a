/*
 * Computes the lowercase hex MD5 of the app's first signing certificate. It returns an empty
 * string when there is none or the lookup fails.
 */
package cn.jiguang.verifysdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.security.MessageDigest;

//应用信息
public class AppUtils {

    // 应用签名证书的 MD5（十六进制），取不到时为空串
    public static String getAppSign(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0) {
                return "";
            }
            byte[] digest = MessageDigest.getInstance("MD5").digest(info.signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking keeps a byte such as -1 as ff instead of a sign-extended value. Each of
                // the 16 digest bytes gives two digits, 32 characters in all.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}

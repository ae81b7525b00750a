/*
 * Tells whether an Activity class is declared for this app by asking PackageManager for its info.
 * A NameNotFoundException means it is not.
 */
package cn.jiguang.verifysdk.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 检查 AndroidManifest.xml 是否声明了某个 Activity
 */
public class ManifestUtil {
    public static boolean hasActivity(Context context, Class<?> activityClass) {
        try {
            context.getPackageManager().getActivityInfo(new ComponentName(context, activityClass), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}

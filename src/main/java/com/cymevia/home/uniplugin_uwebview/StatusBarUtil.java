/*
 * Adjusts the window's status bar. One method makes it see-through with content drawn beneath it.
 * The other switches its icons to dark, trying the MIUI hook before the standard Android 6.0 flag.
 */
package com.cymevia.home.uniplugin_uwebview;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 状态栏工具：透明状态栏、深色状态栏图标
 */
public class StatusBarUtil {

    // 状态栏透明，内容延伸到状态栏下
    public static void transparencyBar(Activity activity) {
        Window window = activity.getWindow();
        // From Lollipop, the bar's color is set to transparent, which needs
        // DRAWS_SYSTEM_BAR_BACKGROUNDS and the translucent flag cleared. KitKat only has the
        // translucent flag, which gives a semi-transparent bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // LAYOUT_FULLSCREEN with LAYOUT_STABLE lets content extend under the bar while the
            // reported insets stay stable.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    // 状态栏深色图标：1 MIUI，3 Android 6.0+，0 不支持
    public static int StatusBarLightMode(Activity activity) {
        int result = 0;
        // If MIUI accepts the flag, 1 is returned and the standard light-status-bar flag is not
        // set.
        if (MIUISetStatusBarLightMode(activity, true)) {
            result = 1;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            result = 3;
        }
        return result;
    }

    // 小米 MIUI 的深色状态栏，非 MIUI 返回 false
    public static boolean MIUISetStatusBarLightMode(Activity activity, boolean dark) {
        Window window = activity.getWindow();
        try {
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            // The field is static, so the object passed to getInt is ignored.
            int darkModeFlag = field.getInt(layoutParams);
            Method extraFlags = window.getClass().getMethod("setExtraFlags", int.class, int.class);
            // setExtraFlags takes a value and then a mask: dark true sets the flag bit and dark
            // false clears it.
            extraFlags.invoke(window, dark ? darkModeFlag : 0, darkModeFlag);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}

/*
 * Persists the server config string, and the time it was saved, in one private SharedPreferences
 * file, using the application context kept by init. Until init runs, every call that passes no
 * context reads defaults and drops writes; load(null) returns null.
 */
package cn.jiguang.verifysdk.cache;

import android.content.Context;
import android.content.SharedPreferences;

//服务端配置的本地缓存（SharedPreferences）
public class ConfigCache {
    private static final String PREFS = "cn.jiguang.verifysdk.config";
    private static Context appContext;

    public static void init(Context context) {
        // The application context is kept rather than the caller's, so the static field never
        // holds an Activity.
        appContext = context.getApplicationContext();
    }

    private static SharedPreferences prefs(Context context) {
        // A caller-supplied context takes priority; a null one falls back to the stored context.
        Context ctx = context != null ? context : appContext;
        return ctx == null ? null : ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static long getSaveTime(long defaultTime) {
        SharedPreferences sp = prefs(null);
        return sp == null ? defaultTime : sp.getLong("save_time", defaultTime);
    }

    public static void updateSaveTime() {
        SharedPreferences sp = prefs(null);
        if (sp != null) {
            // commit writes synchronously, so the new time is stored before a following
            // ServerConfig.parse reads it.
            sp.edit().putLong("save_time", System.currentTimeMillis()).commit();
        }
    }

    public static void save(String config) {
        SharedPreferences sp = prefs(null);
        if (sp != null) {
            sp.edit().putString("config", config).commit();
        }
    }

    // context 为 null 时用 init 时的 context
    public static String load(Context context) {
        SharedPreferences sp = prefs(context);
        return sp == null ? null : sp.getString("config", null);
    }
}

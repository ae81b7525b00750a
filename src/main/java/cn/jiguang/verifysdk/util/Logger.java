/*
 * Writes all SDK messages under one Android log tag, each prefixed with the caller's tag. notice
 * is info-level output with a marker. error, severe and fatal all print at error priority and
 * differ only by their markers, with no check of GlobalConfig.logEnabled.
 */
package cn.jiguang.verifysdk.util;

import android.util.Log;

import cn.jiguang.verifysdk.config.GlobalConfig;

/**
 * SDK日志：verbose/debug/info/notice 仅在 setDebugMode(true) 后输出，warn 及以上总是输出
 */
public class Logger {
    private static final String TAG = "JVerify";

    public static void verbose(String tag, String msg) {
        if (GlobalConfig.logEnabled) {
            Log.v(TAG, tag + ": " + msg);
        }
    }

    public static void verbose(String tag, String msg, Throwable e) {
        if (GlobalConfig.logEnabled) {
            Log.v(TAG, tag + ": " + msg, e);
        }
    }

    public static void debug(String tag, String msg) {
        if (GlobalConfig.logEnabled) {
            Log.d(TAG, tag + ": " + msg);
        }
    }

    public static void debug(String tag, String msg, Throwable e) {
        if (GlobalConfig.logEnabled) {
            Log.d(TAG, tag + ": " + msg, e);
        }
    }

    public static void info(String tag, String msg) {
        if (GlobalConfig.logEnabled) {
            Log.i(TAG, tag + ": " + msg);
        }
    }

    // 需留意但非错误的情况(如重复回调)
    public static void notice(String tag, String msg) {
        if (GlobalConfig.logEnabled) {
            Log.i(TAG, tag + ": [notice] " + msg);
        }
    }

    public static void warn(String tag, String msg) {
        Log.w(TAG, tag + ": " + msg);
    }

    public static void warn(String tag, String msg, Throwable e) {
        Log.w(TAG, tag + ": " + msg, e);
    }

    public static void error(String tag, String msg) {
        Log.e(TAG, tag + ": " + msg);
    }

    /**
     * Because severe shares error priority, log filtering by level cannot tell it from error or
     * fatal, only the text marker can.
     */
    public static void severe(String tag, String msg) {
        Log.e(TAG, tag + ": [severe] " + msg);
    }

    public static void fatal(String tag, String msg) {
        Log.e(TAG, tag + ": [fatal] " + msg);
    }
}

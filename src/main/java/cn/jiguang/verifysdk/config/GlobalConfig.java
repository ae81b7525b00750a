/*
 * Process-wide mutable static switches that any thread or class can write. Each setting sits
 * beside a boolean ...Set flag, so readers can tell an untouched value from a real false, 0 or
 * null.
 */
package cn.jiguang.verifysdk.config;

import android.os.Bundle;

/**
 * 全局设置：由 API 的各 set 方法写入，SDK 各处读取
 */
public class GlobalConfig {
    public static boolean cmDebugSet;
    public static boolean cmDebugEnabled;
    public static boolean controlWifiSwitchSet;
    public static boolean wifiSwitchEnabled;
    public static boolean debugSet;
    public static boolean logEnabled;
    public static boolean hostsSet;
    public static String hosts;
    public static boolean intervalTimeSet;
    public static long intervalTime;
    public static boolean testSet;
    public static Bundle testEnv;
}

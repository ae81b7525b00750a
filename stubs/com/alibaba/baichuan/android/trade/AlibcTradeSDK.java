/*
 * Stand-in for the Alibaba Baichuan trade SDK (阿里百川): SDK set-up. Init needs the Application;
 * the channel and ISV version set here are carried on every page the SDK opens.
 */
package com.alibaba.baichuan.android.trade;

import android.app.Application;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;

public class AlibcTradeSDK {
    public static final int ERR_INIT = 101;

    static boolean inited;
    static String channelType;
    static String channelName;
    static String isvVersion;

    public static void asyncInit(Application application, AlibcTradeInitCallback callback) {
        inited = application != null;
        if (inited) {
            callback.onSuccess();
        } else {
            callback.onFailure(ERR_INIT, "Application为空，初始化失败");
        }
    }

    /** 只有初始化完成后才能设置 */
    public static boolean setSyncForTaoke(boolean isSyncForTaoke) {
        return inited;
    }

    public static void setChannel(String typeName, String name) {
        channelType = typeName;
        channelName = name;
    }

    public static void setISVVersion(String version) {
        isvVersion = version;
    }

    public static boolean isInited() {
        return inited;
    }
}

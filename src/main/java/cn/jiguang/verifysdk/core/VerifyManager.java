/*
 * Process-wide singleton that gives the SDK a main-thread handler, one background thread that runs
 * submitted tasks in order, a config-ready flag and the network check used before requests.
 */
package cn.jiguang.verifysdk.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import cn.jiguang.verifysdk.config.GlobalConfig;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * SDK运行环境：主线程 handler、后台任务线程、网络检查、配置就绪标记
 */
public class VerifyManager {
    private static final VerifyManager instance = new VerifyManager();

    public final Handler handler = new Handler(Looper.getMainLooper());

    // 服务端配置已加载
    public final AtomicBoolean configReady = new AtomicBoolean(false);

    /**
     * There is a single thread, so a slow config fetch delays every later submitted task.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static VerifyManager getInstance() {
        return instance;
    }

    // 后台顺序执行(配置拉取、认证请求)
    public void submit(Runnable task) {
        executor.execute(task);
    }

    // 有可用网络；mobileOnly 或 setControlWifiSwitch(false) 时须为移动数据网络
    public boolean checkNetwork(Context context, boolean mobileOnly) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return false;
        }
        // Example: on Wi-Fi with mobileOnly false and no wifi switch set, it returns true. After
        // setControlWifiSwitch(false), or with mobileOnly true, it returns true only on
        // TYPE_MOBILE.
        return !(mobileOnly || GlobalConfig.controlWifiSwitchSet && !GlobalConfig.wifiSwitchEnabled) || info.getType() == ConnectivityManager.TYPE_MOBILE;
    }
}

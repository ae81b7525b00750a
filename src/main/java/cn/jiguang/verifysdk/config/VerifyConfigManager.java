/*
 * Holds the process-wide server configuration and decides, per request, whether the in-memory copy
 * can be used or must be fetched from the remote endpoint. getInstance builds the singleton lazily
 * through the factory given to setFactory, so setFactory must run first. loadServerConfig drives
 * the flow: it may schedule a background refresh, reuses serverConfig when it has not expired for
 * the event, and otherwise fetches synchronously through fetchRemoteConfig. It then checks event
 * support and expiry and reports each failure through request.sendMsg. A successful fetch parses
 * the body into serverConfig and saves it with a timestamp in ConfigCache, which hasCachedConfig
 * and isConfigFresh read back.
 */
package cn.jiguang.verifysdk.config;

import android.content.Context;
import android.util.Pair;

import cn.jiguang.api.JCoreInterface;
import cn.jiguang.verifysdk.cache.ConfigCache;
import cn.jiguang.verifysdk.core.VerifyManager;
import cn.jiguang.verifysdk.operator.OperatorSupport;
import cn.jiguang.verifysdk.util.AppUtils;
import cn.jiguang.verifysdk.util.HttpRequest;
import cn.jiguang.verifysdk.util.Logger;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//配置管理类
public abstract class VerifyConfigManager {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile VerifyConfigManager instance;
    private static final Object instanceLock = new Object();
    private static ConfigManagerFactory factory;


    /**
     * Written by fetchRemoteConfig, which fetchConfigAsync can run on another thread, and by
     * hasCachedConfig; volatile makes each write visible to readers.
     */
    private volatile ServerConfig serverConfig;

    public static VerifyConfigManager getInstance() {
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = factory.create();
                }
            }
        }
        return instance;
    }

    public static void setFactory(ConfigManagerFactory configFactory) {
        factory = configFactory;
    }

    /**
     * Every operator name from OperatorSupport.getOperators goes into the array sent as
     * "channels".
     */
    private JSONArray buildChannelsJson(final Context context) {
        JSONArray channels = new JSONArray();
        for (String operator : OperatorSupport.getOperators()) {
            channels.put(operator);
        }
        return channels;
    }

    public interface FetchCallback {
        void onFetchStart();

        void onFetchEnd();
    }

    // the cached config is used for one day
    private boolean isConfigFresh() {
        // 24*3600*1000 is 86,400,000 ms. Because of Math.abs, a save time lying in the future also
        // counts as fresh only within one day of now.
        return Math.abs(System.currentTimeMillis() - ConfigCache.getSaveTime(-1)) < 24*3600*1000;
    }

    /**
     * Returns (null, serverConfig) on success and ((errorCode, message), null) on failure, so
     * callers test first for null. The callback goes to HttpRequest.post, which lets a caller time
     * the fetch.
     */
    public Pair<Pair<Integer, String>, ServerConfig> fetchRemoteConfig(final Context context, FetchCallback callback) {
        String tag = "VerifyConfig";
        long startRequestTime = System.currentTimeMillis();
        Logger.debug(tag, "[fetch] fetch remote config start .");
        final String configUrl = ConfigEndpoint.getConfigUrl();
        HttpRequest httpRequest = new HttpRequest(configUrl);

        // Preset so that an exception thrown before the post completes still ends as 2011.
        int errorCode = 2011;
        String resultMsg = null;
        try {
            String appKey = JCoreInterface.getAppKey();

            JSONObject reporterJson = new JSONObject();
            reporterJson.put("appKey", appKey);
            reporterJson.put("appSign", AppUtils.getAppSign(context));
            reporterJson.put("channels", buildChannelsJson(context));
            reporterJson.put("sdkVer", "2.6.2");

            Logger.verbose(tag, "fetch configs from " + configUrl);
            Pair<Integer, String> result = httpRequest.post(reporterJson.toString(), appKey, true, callback);
            errorCode = result.first;
            resultMsg = result.second;

            // Only code 0 parses and stores the body. A parse exception is caught below and
            // becomes a failure, e.g. resultMsg "2011:" followed by the exception text.
            if (errorCode == 0) {
                ConfigCache.updateSaveTime();
                serverConfig = ServerConfig.parse(resultMsg);
                ConfigCache.save(resultMsg);
            }
        } catch (Throwable e) {
            errorCode = 2011;
            resultMsg = e.toString();
        }

        if (errorCode == 0) {
            Logger.verbose(tag, "fetch succeed, configs=" + resultMsg);

            Logger.debug(tag, "[fetch] fetch remote config finished. lasts = " + (System.currentTimeMillis() - startRequestTime));
            return new Pair<Pair<Integer, String>, ServerConfig>(null, serverConfig);
        } else {
            Logger.warn(tag, "fetch failed, msg=" + resultMsg);

            Logger.debug(tag, "[fetch] fetch remote config failed. lasts = " + (System.currentTimeMillis() - startRequestTime));

            // these server codes get their own error code, all others are reported as 2011
            if (errorCode == 2998 || errorCode == 3001 || errorCode == 3003 || errorCode == 3004) {
                errorCode = 2013;
            } else {
                resultMsg = errorCode + ":" + resultMsg;
                errorCode = 2011;
            }

            return new Pair<Pair<Integer, String>, ServerConfig>(new Pair<Integer, String>(errorCode, resultMsg), null);

        }
    }

    /**
     * The FutureTask is returned unstarted, so the caller must run or submit it. It yields true
     * without any network call while the cache is fresh, and otherwise true only when the fetch
     * produced a config.
     */
    public FutureTask<Boolean> fetchConfigAsync(final Context context) {
        return new FutureTask<Boolean>(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                try {
                    if (!isConfigFresh()) {
                        Logger.debug("VerifyConfig", "config expired . refresh config");
                        Pair<Pair<Integer, String>, ServerConfig> fetchResult = getInstance().fetchRemoteConfig(context, null);
                        return fetchResult.second != null;
                    } else {
                        return true;
                    }
                } catch (Throwable e) {
                    Logger.warn("VerifyConfig", "fetch config failed. e = " + e.getMessage());
                    return false;
                }
            }
        });
    }

    /**
     * Synchronized so concurrent requests check and replace serverConfig one at a time. It returns
     * true only after serverConfig passes the support and expiry checks; every false path except a
     * caught Throwable first calls request.sendMsg.
     */
    public synchronized boolean loadServerConfig(boolean isSupportCache, final String event, final VerifyRequest request) {
        String tag = "VerifyConfig";
        try {

            // The background refresh is submitted only when caching is allowed and a config is
            // already available; it runs alongside the checks below.
            if (isSupportCache && getInstance().hasCachedConfig()) {
                VerifyManager.getInstance().submit(fetchConfigAsync(request.context));
            }

            if (serverConfig != null && !serverConfig.isExpired(event)) {
                request.serverConfig = serverConfig;
                request.configRefreshed = false;
            } else {
                // The callback ties the HTTP fetch to the session's config timing, which feeds
                // config_lasts.
                Pair<Pair<Integer, String>, ServerConfig> fetchResult = fetchRemoteConfig(request.context, new FetchCallback() {
                    @Override
                    public void onFetchStart() {
                        request.session.markConfigFetchStart();
                    }

                    @Override
                    public void onFetchEnd() {
                        request.session.markConfigFetchEnd();
                    }
                });

                if (fetchResult.first != null) {
                    request.message = fetchResult.first.second;
                    request.sendMsg(fetchResult.first.first);
                    return false;
                }

                serverConfig = fetchResult.second;
                request.configRefreshed = true;
            }

            // verify_info gets 4031 and logintoken_info gets 4033; any other unsupported event,
            // such as prelogin_info, returns false without a message.
            if (serverConfig != null && !serverConfig.isEventSupported(event)) {
                if ("verify_info".equals(event)) {
                    request.message = "appkey is not support verify";
                    request.sendMsg(4031);
                } else if ("logintoken_info".equals(event)) {
                    request.message = "appkey is not support login";
                    request.sendMsg(4033);
                }

                return false;
            }

            // A freshly fetched config can still be expired for this event, so one more fetch is
            // made, this time without timing callbacks.
            if (serverConfig != null && serverConfig.isExpired(event)) {
                Pair<Pair<Integer, String>, ServerConfig> fetchResult = fetchRemoteConfig(request.context, null);
                if (fetchResult.first != null) {
                    request.message = fetchResult.first.second;
                    request.sendMsg(fetchResult.first.first);
                    return false;
                }

                serverConfig = fetchResult.second;
                request.configRefreshed = true;
            }

            // This is the last guard: a missing config or one still expired after the second fetch
            // ends with 2006.
            if (serverConfig == null || serverConfig.isExpired(event)) {
                request.sendMsg(2006);
                return false;
            }

            request.serverConfig = serverConfig;
            VerifyManager.getInstance().configReady.set(true);
            return true;
        } catch (Throwable e) {
            // Any Throwable, including a missing request.context or session, ends in false without
            // a message.
            Logger.error(tag, "getServerConfig error:" + e);
        }
        return false;
    }


    public ServerConfig getServerConfig() {
        return serverConfig;
    }

    /**
     * The stored config is parsed into serverConfig only on the first call that finds it unset. A
     * parse failure leaves it null, so the method returns false.
     */
    public boolean hasCachedConfig() {
        if (serverConfig != null) {
            return true;
        }
        String cache = ConfigCache.load(null);
        if (cache != null) {
            try {
                serverConfig = ServerConfig.parse(cache);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return serverConfig != null;
    }

    public interface ConfigManagerFactory {
        VerifyConfigManager create();

    }


}

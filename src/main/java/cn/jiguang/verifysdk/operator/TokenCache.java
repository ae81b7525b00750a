/*
 * Thread-safe map of cached values per key. get returns stale entries unchanged, so callers check
 * them with the subclass's isValid.
 */
package cn.jiguang.verifysdk.operator;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 预取号结果缓存，按SIM卡(SimUtils.getSimIdentifier)存放；put null 即删除
 */
public abstract class TokenCache<T> {
    private final ConcurrentHashMap<String, T> cache = new ConcurrentHashMap<String, T>();

    public T get(String key) {
        return key == null ? null : cache.get(key);
    }

    /**
     * ConcurrentHashMap rejects null values, so null here means removal. A null key still throws.
     */
    public void put(String key, T value) {
        if (value == null) {
            cache.remove(key);
        } else {
            cache.put(key, value);
        }
    }

    public void clear() {
        cache.clear();
    }

    public abstract boolean isValid(T value);
}

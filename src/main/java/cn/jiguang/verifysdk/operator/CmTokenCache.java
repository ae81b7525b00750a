/*
 * Treats a cached pre-login result as valid for one hour after its recorded time.
 */
package cn.jiguang.verifysdk.operator;

import android.os.SystemClock;

import cn.jiguang.verifysdk.config.TokenResponse;

/**
 * 移动预取号缓存：取号凭证保存在移动网关内，这里只记有效期
 */
public class CmTokenCache extends TokenCache<TokenResponse> {
    private static final long LIFE = 60 * 60 * 1000;

    @Override
    public boolean isValid(TokenResponse value) {
        // elapsedRealtime keeps counting through sleep and ignores wall-clock changes.
        return value != null && SystemClock.elapsedRealtime() - value.time < LIFE;
    }
}

/*
 * Accepts a cached pre-login result only if it carries a non-empty token and is under thirty
 * minutes old on the elapsedRealtime clock.
 */
package cn.jiguang.verifysdk.operator;

import android.os.SystemClock;
import android.text.TextUtils;

import cn.jiguang.verifysdk.config.TokenResponse;

/**
 * 电信(及联通)预取号缓存：登录时要用预取号得到的 accessCode，须有 token 且未过期
 */
public class CtTokenCache extends TokenCache<TokenResponse> {
    private static final long LIFE = 30 * 60 * 1000;

    @Override
    public boolean isValid(TokenResponse value) {
        return value != null && !TextUtils.isEmpty(value.token) && SystemClock.elapsedRealtime() - value.time < LIFE;
    }
}

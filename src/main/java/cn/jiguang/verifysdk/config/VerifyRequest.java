/*
 * Tracks one verification request to a single answer on the main thread. The constructor starts
 * the session clock and a delayed 2005 timeout. sendMsg lets only the first code through and posts
 * it back to the handler, whose deliver step calls whichever callbacks are set and then records
 * and reports the session. cancel marks the request done without posting anything, so no callback
 * or report follows.
 */
package cn.jiguang.verifysdk.config;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import cn.jiguang.verifysdk.login.PreLoginCallback;
import cn.jiguang.verifysdk.login.VerifyCallback;
import cn.jiguang.verifysdk.model.ChannelInfo;
import cn.jiguang.verifysdk.util.Logger;

/**
 * 一次认证请求(取token、预取号、一键登录)：超时计时、结果只回调一次、记录上报
 */
public class VerifyRequest {
    public enum Type {GetToken, PreLogin, LoginAuth}

    private static final int MSG_RESULT = 1;

    public final Context context;
    public final Type type;
    public final long timeout;
    public final TokenSession session;
    public VerifyCallback verifyCallback;
    public PreLoginCallback preLoginCallback;

    public volatile boolean alreadyDone;
    public boolean autoFinish;
    public String message;
    public String operator;
    public String phoneInfo;
    public String extra;
    public ServerConfig serverConfig;
    public boolean configRefreshed;
    public ChannelInfo channels;

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Routed through sendMsg, so a result that arrived earlier wins and this code is
            // dropped.
            if (msg.what == 2005) {
                // 超时前没有任何结果
                sendMsg(2005);
            } else if (msg.what == MSG_RESULT) {
                deliver(msg.arg1);
            }
        }
    };

    // 创建即开始计时，timeout 毫秒内没有结果回调 2005
    public VerifyRequest(Context context, Type type, int timeout) {
        this.context = context.getApplicationContext();
        this.type = type;
        this.timeout = timeout;
        session = new TokenSession(type, timeout, System.currentTimeMillis(), timeout);
        session.markRequestStart();
        handler.sendEmptyMessageDelayed(2005, timeout);
    }

    // 结束请求并回调结果码；已有结果的请求不再回调
    public void sendMsg(int code) {
        // Check and set happen under one lock: of racing calls only the first posts, and a code
        // sent after cancel is dropped the same way.
        synchronized (this) {
            if (alreadyDone) {
                Logger.notice("VerifyRequest", "already answered, drop code " + code);
                return;
            }
            alreadyDone = true;
        }
        handler.removeMessages(2005);
        // The code is posted, not run inline, so callbacks run on the main thread after this call
        // returns.
        handler.obtainMessage(MSG_RESULT, code, 0).sendToTarget();
    }

    public void removeMsg(int what) {
        handler.removeMessages(what);
    }

    // 进入登录页阶段：停止请求自身的计时，由授权流程重新计时
    public void reset() {
        // Afterwards the request sends no 2005 itself, so whoever reset it must answer it.
        handler.removeMessages(2005);
    }

    // 取消请求：之后的结果都不再回调
    public void cancel(int reason) {
        synchronized (this) {
            alreadyDone = true;
        }
        handler.removeMessages(2005);
        Logger.debug("VerifyRequest", "request cancelled, reason=" + reason);
    }

    private void deliver(int code) {
        // Example: 7000 answers with phoneInfo, while 2005 or any other code answers with message;
        // null becomes empty.
        String content = code == 7000 ? phoneInfo : message;
        if (content == null) {
            content = "";
        }
        if (verifyCallback != null) {
            verifyCallback.onResult(code, content, operator == null ? "" : operator);
        }
        if (preLoginCallback != null) {
            preLoginCallback.onResult(code, content);
        }
        // session.message keeps the raw message, possibly null, not the emptied content.
        session.code = code;
        session.message = message;
        session.markRequestEnd();
        session.report(context);
    }
}

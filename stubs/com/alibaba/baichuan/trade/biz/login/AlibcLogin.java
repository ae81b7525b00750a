/*
 * Stand-in for the Alibaba Baichuan trade SDK (阿里百川): Taobao sign-in. Here a sign-in makes a local session
 * with fresh ids and tokens; logout ends it. Needs AlibcTradeSDK initialised.
 */
package com.alibaba.baichuan.trade.biz.login;

import com.ali.auth.third.core.model.Session;
import com.alibaba.baichuan.android.trade.AlibcTradeSDK;

import java.util.UUID;

public class AlibcLogin {
    public static final int LOGIN_OK = 0;
    public static final int ERR_NOT_INIT = 201;
    public static final int ERR_NOT_LOGIN = 202;

    private static final AlibcLogin INSTANCE = new AlibcLogin();
    private Session session = new Session();

    public static AlibcLogin getInstance() {
        return INSTANCE;
    }

    /**
     * Here sign-in shows no page and contacts no server; it builds a session of random values on
     * the device. The real Baichuan SDK signs the user into Taobao.
     */
    public void showLogin(AlibcLoginCallback callback) {
        if (!AlibcTradeSDK.isInited()) {
            callback.onFailure(ERR_NOT_INIT, "百川SDK未初始化");
            return;
        }
        if (session.openId == null) {
            Session s = new Session();
            s.openId = token();
            s.userid = String.valueOf(Math.abs(s.openId.hashCode()));
            s.nick = "tb_" + s.openId.substring(0, 8);
            s.openSid = token();
            s.topAccessToken = token();
            s.topAuthCode = token();
            s.topExpireTime = String.valueOf(System.currentTimeMillis() / 1000 + 30 * 24 * 3600);
            s.ssoToken = token();
            s.havanaSsoToken = token();
            session = s;
        }
        callback.onSuccess(LOGIN_OK, session.openId, session.nick);
    }

    public void logout(AlibcLoginCallback callback) {
        Session old = session;
        session = new Session();
        if (old.openId == null) {
            callback.onFailure(ERR_NOT_LOGIN, "未登录");
        } else {
            callback.onSuccess(LOGIN_OK, old.openId, old.nick);
        }
    }

    /** 未登录时各字段为 null */
    public Session getSession() {
        return session;
    }

    private static String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}

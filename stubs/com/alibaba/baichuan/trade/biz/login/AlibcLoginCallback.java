/*
 * Stand-in for the Alibaba Baichuan trade SDK (阿里百川): the callback of AlibcLogin.showLogin / logout.
 */
package com.alibaba.baichuan.trade.biz.login;

public interface AlibcLoginCallback {
    void onSuccess(int loginResult, String openId, String userNick);

    void onFailure(int code, String msg);
}

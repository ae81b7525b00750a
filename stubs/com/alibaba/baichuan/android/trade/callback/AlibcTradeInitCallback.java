/*
 * Stand-in for the Alibaba Baichuan trade SDK (阿里百川): the callback of AlibcTradeSDK.asyncInit.
 */
package com.alibaba.baichuan.android.trade.callback;

public interface AlibcTradeInitCallback {
    void onSuccess();

    void onFailure(int code, String msg);
}

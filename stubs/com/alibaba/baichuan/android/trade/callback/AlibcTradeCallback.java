/*
 * Stand-in for the Alibaba Baichuan trade SDK (阿里百川): the callback of AlibcTrade.openByUrl / openByBizCode.
 */
package com.alibaba.baichuan.android.trade.callback;

import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;

public interface AlibcTradeCallback {
    void onTradeSuccess(AlibcTradeResult tradeResult);

    void onFailure(int code, String msg);
}

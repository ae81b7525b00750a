/*
 * Stand-in for the Alibaba Baichuan trade SDK (阿里百川): the result a trade page answers.
 */
package com.alibaba.baichuan.trade.biz.context;

import com.alibaba.baichuan.trade.biz.alipay.AliPayResult;

public class AlibcTradeResult {
    public AlibcResultType resultType;
    public AliPayResult payResult;
}

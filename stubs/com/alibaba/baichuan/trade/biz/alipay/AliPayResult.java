/*
 * Stand-in for the Alibaba Baichuan trade SDK (阿里百川): the orders paid and not paid on a trade page.
 */
package com.alibaba.baichuan.trade.biz.alipay;

import java.util.ArrayList;
import java.util.List;

public class AliPayResult {
    public List<String> paySuccessOrders = new ArrayList<>();
    public List<String> payFailedOrders = new ArrayList<>();
}

/*
 * Stand-in for the Alibaba Baichuan trade SDK (阿里百川): what a trade page ended with (added to cart / paid).
 */
package com.alibaba.baichuan.trade.biz.context;

public enum AlibcResultType {
    TYPECART, TYPEPAY
}

/*
 * Stand-in for the Alibaba Baichuan trade SDK (阿里百川): how a page is opened (Native = in the Taobao/Tmall client, Auto = as the SDK sees fit).
 */
package com.alibaba.baichuan.android.trade.model;

public enum OpenType {
    Auto, Native
}

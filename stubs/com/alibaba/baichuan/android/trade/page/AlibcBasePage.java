/*
 * Stand-in for the Alibaba Baichuan trade SDK (阿里百川): a page opened by bizCode; each kind knows its code and url.
 */
package com.alibaba.baichuan.android.trade.page;

public abstract class AlibcBasePage {
    public abstract String getBizCode();

    public abstract String getUrl();
}

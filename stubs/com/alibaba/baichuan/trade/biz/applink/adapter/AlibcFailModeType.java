/*
 * Stand-in for the Alibaba Baichuan trade SDK (阿里百川): what to do when the client app cannot be opened.
 */
package com.alibaba.baichuan.trade.biz.applink.adapter;

public enum AlibcFailModeType {
    AlibcNativeFailModeNONE, AlibcNativeFailModeJumpBROWER, AlibcNativeFailModeJumpH5, AlibcNativeFailModeJumpDOWNLOAD
}

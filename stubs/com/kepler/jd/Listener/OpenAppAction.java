/*
 * Stand-in for the JD Kepler SDK (京东开普勒): the status of KeplerApiManager.openJDUrlPage.
 */
package com.kepler.jd.Listener;

public interface OpenAppAction {
    // 1 开始打开，2 以 H5 页打开，3 在京东 App 中打开，5 不是京东的链接
    int STATUS_START = 1;
    int STATUS_H5 = 2;
    int STATUS_APP = 3;
    int STATUS_NOT_JD_URL = 5;

    void onStatus(int status);
}

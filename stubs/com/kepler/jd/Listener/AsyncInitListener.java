/*
 * Stand-in for the JD Kepler SDK (京东开普勒): the callback of KeplerApiManager.asyncInitSdk.
 */
package com.kepler.jd.Listener;

public interface AsyncInitListener {
    void onSuccess();

    void onFailure();
}

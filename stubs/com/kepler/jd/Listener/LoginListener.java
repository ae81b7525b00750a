/*
 * Stand-in for the JD Kepler SDK (京东开普勒): the callback of KeplerApiManager.login.
 */
package com.kepler.jd.Listener;

public interface LoginListener {
    void authSuccess();

    void authFailed(int errCode);
}

/*
 * Stand-in for the JD Kepler SDK (京东开普勒): the callback of KeplerApiManager.checkLoginState.
 */
package com.kepler.jd.Listener;

public interface ActionCallBck {
    boolean onDateCall(int code, String data);

    boolean onErrCall(int code, String msg);
}

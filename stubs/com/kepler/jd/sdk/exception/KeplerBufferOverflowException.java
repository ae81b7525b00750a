/*
 * Stand-in for the JD Kepler SDK (京东开普勒): an attach parameter that is too long.
 */
package com.kepler.jd.sdk.exception;

public class KeplerBufferOverflowException extends Exception {
    public KeplerBufferOverflowException(String msg) {
        super(msg);
    }
}

/*
 * Stand-in for the uni-app / Weex host (com.taobao.weex): the JS callback a module answers through.
 */
package com.taobao.weex.bridge;

public interface JSCallback {
    void invoke(Object data);
}

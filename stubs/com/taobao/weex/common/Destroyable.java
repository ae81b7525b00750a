/*
 * Stand-in for the uni-app / Weex host (com.taobao.weex): a module the host destroys with its page.
 */
package com.taobao.weex.common;

public interface Destroyable {
    void destroy();
}

/*
 * Stand-in for the uni-app / Weex host (com.taobao.weex), which no registry serves.
 * Only what the plug-in modules use: the module base they extend.
 */
package com.taobao.weex;

import com.taobao.weex.common.Destroyable;
import com.taobao.weex.common.WXModule;

public class WXSDKEngine {

    public static abstract class DestroyableModule extends WXModule implements Destroyable {
    }
}

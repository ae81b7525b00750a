/*
 * Stand-in for the uni-app / Weex host (com.taobao.weex): the page instance a module runs in,
 * built on the Context (an Activity) that shows the page.
 */
package com.taobao.weex;

import android.content.Context;

public class WXSDKInstance {
    private final Context context;

    public WXSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}

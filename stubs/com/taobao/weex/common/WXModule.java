/*
 * Stand-in for the uni-app / Weex host (com.taobao.weex): the module base. The host sets
 * mWXSDKInstance on each module it creates and hands activity results on to it.
 */
package com.taobao.weex.common;

import android.content.Intent;

import com.taobao.weex.WXSDKInstance;

public abstract class WXModule {
    public WXSDKInstance mWXSDKInstance;

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}

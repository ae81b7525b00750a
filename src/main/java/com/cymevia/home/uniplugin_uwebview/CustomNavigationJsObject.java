/*
 * Stores the last key and value a page passes through the JavaScript bridge so native code can
 * read them back. Both stay null until the page calls setExtraInfoHead.
 */
package com.cymevia.home.uniplugin_uwebview;

import android.app.Activity;
import android.webkit.JavascriptInterface;

/**
 * 页面里的 "czb" 对象：页面设置的请求头，之后每次跳转都带上
 */
public class CustomNavigationJsObject {
    private String key;
    private String value;

    public CustomNavigationJsObject(Activity context, Activity activity) {
    }

    // 页面调用：设置跳转时附加的请求头
    @JavascriptInterface
    public void setExtraInfoHead(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}

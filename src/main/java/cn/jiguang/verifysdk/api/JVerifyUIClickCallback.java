/*
 * Called with the context and the custom view that was clicked.
 */
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.view.View;

/**
 * 自定义View点击回调
 */
public interface JVerifyUIClickCallback {
    void onClicked(Context context, View view);
}

/*
 * Callback that is told of a click on a custom view, along with its Context.
 */
package cn.jiguang.verifysdk.login;

import android.content.Context;
import android.view.View;

/**
 * 自定义View点击回调(SDK内部)
 */
public interface UIClickCallback {
    void onClicked(Context context, View view);
}

/*
 * Plain data holder that PortraitAuthActivity reads to place each custom view and wire its clicks.
 */
package cn.jiguang.verifysdk.config;

import android.view.View;

import cn.jiguang.verifysdk.login.UIClickCallback;

/**
 * LoginViewConfig 中的自定义View：navControl 为导航栏View，finishFlag 为点击后关闭授权页
 */
public class CustomViewEntry {
    public View view;
    public boolean navControl;
    public boolean finishFlag;
    public UIClickCallback callback;
}

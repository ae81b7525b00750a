/*
 * Holds one view added to the auth page, with its click callback and two flags.
 */
package cn.jiguang.verifysdk.data;

import android.view.View;

import cn.jiguang.verifysdk.api.JVerifyUIClickCallback;

/**
 * 调用方添加到授权页的自定义View(由 JVerifyUIConfig.Builder 构建)
 */
public class VerifyCustomView {
    public boolean navControl;
    public JVerifyUIClickCallback callback;
    public View view;
    public boolean finishFlag;
}

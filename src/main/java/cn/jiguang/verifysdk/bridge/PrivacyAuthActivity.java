package cn.jiguang.verifysdk.bridge;

import cn.jiguang.verifysdk.activity.CycleActivity;

/**
 * 隐私条款页：打开条款链接
 */
public class PrivacyAuthActivity extends CycleActivity {
    public PrivacyAuthActivity() {
    }
}

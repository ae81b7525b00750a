/*
 * Base for page content driven by a host Activity. onCreate stores the host, and the defaults
 * leave back presses unhandled and do nothing on destroy.
 */
package cn.jiguang.verifysdk.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * 授权页内容的基类：由承载页 CtLoginActivity 按生命周期调用
 */
public abstract class CycleActivity {
    protected Activity activity;

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        this.activity = activity;
    }

    /**
     * 返回键；返回 true 表示已处理
     */
    public boolean onBackPressed() {
        return false;
    }

    public void onDestroy() {
    }
}

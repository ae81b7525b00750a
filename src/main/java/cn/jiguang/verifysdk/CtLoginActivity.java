/*
 * Hosts a swappable page body. onCreate picks a type number, asks VerifyApiAdapter for the
 * matching CycleActivity, and hands it this Activity. Back presses and destruction are then
 * forwarded to that content, so content must be set before any other callback runs.
 */
package cn.jiguang.verifysdk;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;

import cn.jiguang.verifysdk.activity.CycleActivity;
import cn.jiguang.verifysdk.bridge.VerifyApiAdapter;
import cn.jiguang.verifysdk.helper.AuthUiHelper;
import cn.jiguang.verifysdk.login.RequestCallbackWrapper;

/**
 * 授权页的承载页：电信、联通的 helper 启动它。
 * 内容由 getActivity(type) 给出：带 "url" 的是隐私条款页(3)，否则是登录页（竖屏 1，横屏 2）。
 */
public class CtLoginActivity extends Activity implements AuthFinishListener {
    /**
     * Set only in onCreate; onBackPressed and onDestroy dereference it without a null check.
     */
    private CycleActivity content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Example: an intent carrying "url" yields 3 whatever the orientation. Without it, a
        // landscape screen yields 2 and portrait yields 1.
        int type = getIntent().hasExtra("url") ? 3
                : getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 2 : 1;
        // A new adapter is made on every create, so a recreated Activity gets new content.
        content = new VerifyApiAdapter().getActivity(type);
        content.onCreate(this, savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        // The platform's default back handling, which finishes the Activity, runs only when the
        // content returns false.
        if (!content.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Content is torn down before the Activity's own onDestroy.
        content.onDestroy();
        super.onDestroy();
    }

    /**
     * helper 结束认证时关闭授权页
     */
    @Override
    public void finishAuth(boolean finish, RequestCallbackWrapper<String> callback) {
        AuthUiHelper.finishAuthPage(finish, callback);
    }
}

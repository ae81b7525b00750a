package cn.jiguang.verifysdk;

import android.app.Activity;
import android.os.Bundle;

/**
 * 授权页的承载页：电信、联通的 helper 启动它
 */
public class CtLoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}

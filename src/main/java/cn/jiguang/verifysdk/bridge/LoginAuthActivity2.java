/*
 * Reuses the portrait auth page unchanged except for where its settings come from: getConfig asks
 * AuthUiHelper with true.
 */
package cn.jiguang.verifysdk.bridge;

import cn.jiguang.verifysdk.activity.PortraitAuthActivity;
import cn.jiguang.verifysdk.helper.AuthUiHelper;
import cn.jiguang.verifysdk.login.LoginViewConfig;

/**
 * 一键登录授权页（横屏配置；未设横屏配置时用竖屏配置）
 */
public class LoginAuthActivity2 extends PortraitAuthActivity {
    public LoginAuthActivity2() {
    }

    @Override
    protected LoginViewConfig getConfig() {
        return AuthUiHelper.getConfig(true);
    }
}

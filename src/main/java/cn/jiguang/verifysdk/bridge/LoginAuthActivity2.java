package cn.jiguang.verifysdk.bridge;

import cn.jiguang.verifysdk.activity.PortraitAuthActivity;

/**
 * 一键登录授权页（横屏配置）
 */
public class LoginAuthActivity2 extends PortraitAuthActivity {
    public LoginAuthActivity2() {
    }
}

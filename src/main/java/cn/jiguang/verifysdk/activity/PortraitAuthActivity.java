package cn.jiguang.verifysdk.activity;

/**
 * 一键登录授权页（竖屏配置）
 */
public class PortraitAuthActivity extends CycleActivity {
    public PortraitAuthActivity() {
    }
}

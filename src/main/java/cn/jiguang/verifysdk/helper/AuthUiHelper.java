package cn.jiguang.verifysdk.helper;

import cn.jiguang.verifysdk.login.RequestCallbackWrapper;

/**
 * 授权页的界面操作：停止加载、关闭授权页
 */
public class AuthUiHelper {

    public static void stopLoading() {
    }

    public static void finishAuthPage(Boolean finish, RequestCallbackWrapper<String> callback) {
    }
}

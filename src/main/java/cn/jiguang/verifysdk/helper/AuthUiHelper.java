/*
 * Static state shared between VerifySdkManager, which sets the UI configs, logo, event callback
 * and current helper, and the auth page, which reports its opening and closing and forwards login
 * clicks here. The open page is held only through a weak reference, so isPageShown, stopLoading
 * and finishAuthPage act on it only while it is alive. Opening fires event 2 and hands the page's
 * listener to the helper. Closing fires event 1 after calling notifyCancelled(6002) or
 * clearVerifyCall on the helper.
 */
package cn.jiguang.verifysdk.helper;

import android.view.View;
import android.view.ViewGroup;

import cn.jiguang.verifysdk.AuthFinishListener;
import cn.jiguang.verifysdk.activity.PortraitAuthActivity;
import cn.jiguang.verifysdk.auth.BaseAuthHelper;
import cn.jiguang.verifysdk.login.AuthPageEventCallback;
import cn.jiguang.verifysdk.login.LoginViewConfig;
import cn.jiguang.verifysdk.login.RequestCallbackWrapper;
import cn.jiguang.verifysdk.login.VerifyCallback;
import cn.jiguang.verifysdk.operator.CmAuthHelper;
import cn.jiguang.verifysdk.operator.CtAuthHelper;
import cn.jiguang.verifysdk.operator.OperatorAuth;

import java.lang.ref.WeakReference;

/**
 * 授权页的界面状态与操作：自定义UI配置、授权页事件、停止加载、关闭授权页。
 * <p>
 * 授权页事件码（AuthPageEventCallback.onEvent 的 cmd）：
 * 1 授权页关闭，2 授权页打开，4 条款1点击，5 条款2点击(msg 为条款名)，
 * 6 勾选框选中，7 勾选框取消选中，8 登录按钮点击。
 * 3 留给运营商条款点击：运营商网关不提供条款链接，本页的运营商条款不是链接。
 */
public class AuthUiHelper {
    public static LoginViewConfig portraitConfig;
    public static LoginViewConfig landscapeConfig;
    public static AuthPageEventCallback pageEventCallback;
    // 本次一键登录的运营商认证助手
    public static OperatorAuth authHelper;
    // setLoginAuthLogo 的 logo(drawable 资源名)及宽高(dp)，宽高未设为 0
    public static String logo;
    public static int logoWidth;
    public static int logoHeight;

    private static WeakReference<PortraitAuthActivity> pageRef;

    /**
     * Example: landscape true with no landscape config returns the portrait one; with neither set,
     * each call builds a new default.
     */
    public static LoginViewConfig getConfig(boolean landscape) {
        if (landscape && landscapeConfig != null) {
            return landscapeConfig;
        }
        return portraitConfig != null ? portraitConfig : new LoginViewConfig.Builder().build();
    }

    public static void onEvent(int cmd, String msg) {
        // Read once into a local so that a concurrent change cannot null it between the check and
        // the call.
        AuthPageEventCallback callback = pageEventCallback;
        if (callback != null) {
            callback.onEvent(cmd, msg);
        }
    }

    /**
     * 自定义View再次使用时先从上一个授权页移除
     */
    public static void detach(View view) {
        // A View can have only one parent, and adding it while a parent is still set throws, so it
        // is removed first.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    // 有打开着的登录页
    public static boolean isPageShown() {
        return pageRef != null && pageRef.get() != null;
    }

    public static void onPageOpened(PortraitAuthActivity page, AuthFinishListener listener) {
        pageRef = new WeakReference<>(page);
        if (authHelper != null) {
            authHelper.setListener(listener);
        }
        onEvent(2, "login activity started.");
    }

    public static void onPageClosed(PortraitAuthActivity page, boolean cancelled) {
        // Clears the reference only for the same page, so a newer page opened before the old one
        // closed stays tracked.
        if (pageRef != null && pageRef.get() == page) {
            pageRef = null;
        }
        if (authHelper != null) {
            if (cancelled) {
                authHelper.notifyCancelled(6002);
            } else {
                authHelper.clearVerifyCall();
            }
        }
        onEvent(1, "login activity closed.");
    }

    /**
     * 授权页点击登录(已勾选)：电信、联通的认证助手用预取号结果登录，结束后回调 callback
     */
    public static void login(VerifyCallback callback) {
        // CtAuthHelper is checked before BaseAuthHelper; a helper of any other type leaves the
        // click unanswered here.
        if (authHelper instanceof CtAuthHelper) {
            ((CtAuthHelper) authHelper).login(callback);
        } else if (authHelper instanceof BaseAuthHelper) {
            ((BaseAuthHelper) authHelper).login(callback);
        }
    }

    public static void stopLoading() {
        PortraitAuthActivity page = pageRef == null ? null : pageRef.get();
        if (page != null) {
            page.stopLoading();
        }
    }

    /**
     * 关闭授权页并回调 callback；finish 为 false 时关闭不要动画
     */
    public static void finishAuthPage(Boolean finish, RequestCallbackWrapper<String> callback) {
        PortraitAuthActivity page = pageRef == null ? null : pageRef.get();
        // The callback gets 0 even when no page was open, and it runs on the calling thread; for a
        // CM helper the gateway's own page is quit as well.
        if (page != null) {
            page.close(finish);
        }
        if (authHelper instanceof CmAuthHelper) {
            // 移动网关自己的授权页
            ((CmAuthHelper) authHelper).authnHelper.quitAuthActivity();
        }
        if (callback != null) {
            callback.onResult(0, "dismiss success");
        }
    }
}

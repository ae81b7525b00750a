/*
 * Implements the public verification API by forwarding each call to a static method of
 * VerifySdkManager with the same name. Along the way it converts public types into internal ones.
 * Listener interfaces become internal callbacks through anonymous wrappers that pass every
 * argument through unchanged. JVerifyUIConfig becomes a LoginViewConfig built by a builder, and
 * LoginSettings becomes LoginAuthSettings. The adapter holds no fields, so all state lives behind
 * VerifySdkManager. A null listener or config is converted to null rather than to a wrapper, so
 * the manager sees the same absence the caller passed.
 */
package cn.jiguang.verifysdk.bridge;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import cn.jiguang.verifysdk.activity.CycleActivity;
import cn.jiguang.verifysdk.activity.PortraitAuthActivity;
import cn.jiguang.verifysdk.api.AuthPageEventListener;
import cn.jiguang.verifysdk.api.JVerificationInf;
import cn.jiguang.verifysdk.api.JVerifyUIClickCallback;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.LoginSettings;
import cn.jiguang.verifysdk.api.PreLoginListener;
import cn.jiguang.verifysdk.api.RequestCallback;
import cn.jiguang.verifysdk.api.VerifyListener;
import cn.jiguang.verifysdk.cuauth.VerifySdkManager;
import cn.jiguang.verifysdk.data.VerifyCustomView;
import cn.jiguang.verifysdk.login.AuthPageEventCallback;
import cn.jiguang.verifysdk.login.LoginAuthSettings;
import cn.jiguang.verifysdk.login.LoginViewConfig;
import cn.jiguang.verifysdk.login.PreLoginCallback;
import cn.jiguang.verifysdk.login.RequestCallbackWrapper;
import cn.jiguang.verifysdk.login.UIClickCallback;
import cn.jiguang.verifysdk.login.VerifyCallback;

import java.util.List;
import java.util.Set;

public class VerifyApiAdapter extends JVerificationInf {

    /**
     * Returning null for a null listener keeps the manager from receiving a wrapper that would
     * call into null; each call builds a new wrapper, with no caching.
     */
    private AuthPageEventCallback convertAuthPageListener(AuthPageEventListener listener) {
        if (listener != null) {
            return new AuthPageEventCallback() {
                @Override
                public void onEvent(int cmd, String msg) {
                    // Passes the event code and message through unchanged, on whatever thread the
                    // manager fires it.
                    listener.onEvent(cmd, msg);
                }
            };
        }
        return null;
    }

    /**
     * 将自定义View点击回调封装
     */
    private UIClickCallback convertClickCallback(final JVerifyUIClickCallback listener) {
        // A null listener gives a null callback, so builder.addCustomView and
        // addCustomViewWithFlag may receive null for views that have no click handler.
        if (listener != null) {
            return new UIClickCallback() {
                @Override
                public void onClicked(Context context, View view) {
                    listener.onClicked(context, view);
                }
            };
        }
        return null;
    }

    /**
     * 将JVerifyUIConfig转化为LoginViewConfig
     */
    private LoginViewConfig convertUIConfig(JVerifyUIConfig uiConfig) {
        // Stays null for a null uiConfig, so setCustomUIWithConfig hands the manager null instead
        // of a default-built config.
        LoginViewConfig loginViewConfig = null;
        if (uiConfig != null) {
            LoginViewConfig.Builder builder = new LoginViewConfig.Builder();
            // Fields are copied one by one; a field that has no setter call below is not carried
            // into LoginViewConfig.
            builder.setHintToast(uiConfig.isEnableHintToast(),
                    uiConfig.getHintToast());
            builder.setPrivacyColors(uiConfig.getClauseBaseColor(),
                    uiConfig.getClauseColor());
            builder.setAppPrivacyNavTitle1(uiConfig.getAppPrivacyNavTitle1());
            builder.setAppPrivacyNavTitle2(uiConfig.getAppPrivacyNavTitle2());
            builder.setPrivacyOne(uiConfig.getClauseName(),
                    uiConfig.getClauseUrl());
            builder.setPrivacyTwo(uiConfig.getClauseNameTwo(),
                    uiConfig.getClauseUrlTwo());
            builder.setAuthBGImgPath(uiConfig.getAuthBGImgPath());
            builder.setCheckImage(uiConfig.getCheckedImgPath());
            // Dialog size, offsets and bottom placement are applied only in dialog mode; otherwise
            // setDialogMode is not called, and the builder keeps whatever it holds by default.
            if (uiConfig.isDialogMode()) {
                //设置dialog弹窗样式
                builder.setDialogMode(uiConfig.getDialogWidth(),
                        uiConfig.getDialogHeight(), uiConfig.getDialogOffsetX(),
                        uiConfig.getDialogOffsetY(), uiConfig.isDialogBottom()
                );
            }

            //设置授权按钮
            builder.setLogBtnBottomOffsetY(uiConfig.getLogBtnBottomOffsetY());//授权登录按钮距离底部的偏移量
            builder.setLogBtnHeight(uiConfig.getLogBtnHeight());//授权登录按钮的高度
            builder.setLoginBtnBgRes(uiConfig.getLogBtnBackgroundPath());//授权登录按钮的背景图片
            builder.setLogBtnOffsetX(uiConfig.getLogBtnOffsetX());//授权登录按钮的水平偏移量
            builder.setLogBtnOffsetY(uiConfig.getLogBtnOffsetY());  //登录按钮的垂直偏移量
            builder.setLogBtnText(uiConfig.getLogBtnText());  // 按钮上文本
            builder.setLogBtnTextColor(uiConfig.getLogBtnTextColor());//登录按钮上文字的颜色
            builder.setAuthBtnTextSize(uiConfig.getLogBtnTextSize());//登录按钮上文字的大小
            builder.setLogBtnWidth(uiConfig.getLogBtnWidth());//登录按钮的宽度

            builder.setLogoHeight(uiConfig.getLogoHeight());//logo图片的高度
            builder.setLogoHidden(uiConfig.isLogoHidden());// logo图片隐藏
            builder.setLogoResName(uiConfig.getLogoResName());//logo图片的资源名
            builder.setLogoOffsetBottomY(uiConfig.getLogoOffsetBottomY());//logo图片距离底部的偏移量
            builder.setLogoOffsetX(uiConfig.getLogoOffsetX());// logo水平偏移量
            // The logo's vertical offset is fed into the builder as its top margin; the names
            // differ but the value passes through unchanged.
            builder.setLogoMarginTop(uiConfig.getLogoOffsetY());// logo垂直偏移量
            builder.setLogoWidth(uiConfig.getLogoWidth());// logo的宽度

            builder.setNavBarColor(uiConfig.getNavColor());// 导航栏颜色
            builder.setNavHidden(uiConfig.isNavHidden());// 导航栏隐藏
            builder.setNavReturnBtnHeight(uiConfig.getNavReturnBtnHeight());// 导航返回按钮的高度
            builder.setNavReturnBtnHidden(uiConfig.isNavReturnBtnHidden());  // 导航栏返回按钮隐藏
            builder.setNavReturnBtnOffsetX(uiConfig.getNavReturnBtnOffsetX());//导航返回按钮的水平偏移值
            builder.setNavReturnBtnOffsetY(uiConfig.getNavReturnBtnOffsetY());  //导航返回按钮的垂直偏移值
            builder.setNavReturnBtnRightOffsetX(uiConfig.getNavReturnBtnRightOffsetX());// 导航返回按钮右边缘的偏移量
            builder.setNavReturnBtnWidth(uiConfig.getNavReturnBtnWidth());// 导航返回按钮的宽度
            builder.setNavReturnImgPath(uiConfig.getNavReturnImgPath());// 导航返回按钮的图片路径
            builder.setNavText(uiConfig.getNavText());// 导航栏文字
            builder.setNavTitleColor(uiConfig.getNavTextColor());// 标题文字颜色
            builder.setNavTextSize(uiConfig.getNavTextSize());// 导航栏title文字字号。
            builder.setNavTransparent(uiConfig.isNavTransparent());// 导航栏透明
            builder.setNeedCloseAnim(uiConfig.isNeedCloseAnim());//设置关闭时的动画
            builder.setNeedStartAnim(uiConfig.isNeedStartAnim());//设置登录页面的弹出动画
            builder.setNumberColor(uiConfig.getNumberColor());//登录号码的字体颜色
            builder.setNumberFieldHeight(uiConfig.getNumberFieldHeight());//登录号码的高度
            builder.setNumberFieldOffsetBottomY(uiConfig.getNumberFieldOffsetBottomY());//登录号码距离底部的偏移量
            builder.setNumberFieldWidth(uiConfig.getNumberFieldWidth());//登录号码输入框宽度
            // The number size is passed through Float.valueOf, the only field here converted
            // before it reaches the builder.
            builder.setNumberTextSize(Float.valueOf(uiConfig.getNumberSize()));//登录号码的字体大小
            builder.setNumberOffsetX(uiConfig.getNumberOffsetX());//登录号码的水平偏移量
            builder.setNumFieldOffsetY(uiConfig.getNumFieldOffsetY());//登录号码的垂直偏移量
            builder.setPrivacyCheckboxHidden(uiConfig.isPrivacyCheckboxHidden());//隐藏隐私条款前面的选择框
            builder.setPrivacyCheckboxInCenter(uiConfig.isPrivacyCheckboxInCenter());//隐私条款前面的选择框是否居中
            builder.setPrivacyCheckboxSize(uiConfig.getPrivacyCheckboxSize());//隐私条款前面的选择框边长

            builder.setPrivacyNavColor(uiConfig.getPrivacyNavColor());//隐私条款页面导航栏的背景颜色
            builder.setPrivacyNavReturnBtn(uiConfig.getPrivacyNavReturnBtn());//隐私条款页面导航栏返回按钮
            builder.setPrivacyNavTitleTextColor(uiConfig.getPrivacyNavTitleTextColor());//隐私条款页面导航栏标题文字颜色
            builder.setPrivacyNavTitleTextSize(uiConfig.getPrivacyNavTitleTextSize());//隐私条款页面导航栏标题文本字号
            builder.setPrivacyOffsetX(uiConfig.getPrivacyOffsetX());//隐私条款的水平偏移量
            builder.setPrivacyOffsetY(uiConfig.getPrivacyOffsetY());//隐私条款的垂直偏移量
            // privacyState() gives the initial checked state of the privacy checkbox.
            builder.setPrivacyState(uiConfig.privacyState());//设置隐私条款是否默认勾选
            builder.setPrivacyStatusBarColorWithNav(uiConfig.isPrivacyStatusBarColorWithNav());//隐私条款页面状态栏是否与导航栏同色
            builder.setPrivacyStatusBarDarkMode(uiConfig.isPrivacyStatusBarDarkMode());//隐私条款页面状态栏是否为暗色模式
            builder.setPrivacyStatusBarHidden(uiConfig.isPrivacyStatusBarHidden());//隐私条款页面状态栏是否隐藏
            builder.setPrivacyStatusBarTransparent(uiConfig.isPrivacyStatusBarTransparent());//隐私条款页面状态栏是否透明
            builder.setPrivacyTexts(uiConfig.getPrivacyClauseStart(),
                    uiConfig.getPrivacyClauseAnd1(), uiConfig.getPrivacyClauseAnd2(),
                    uiConfig.getPrivacyClauseEnd());//隐私条款开头、连接和结尾文本
            builder.setPrivacyTextGravityCenter(uiConfig.isPrivacyTextGravityCenter());//隐私条款文字是否居中

            builder.setPrivacyTextSize(uiConfig.getPrivacyTextSize());//隐私条款文字大小
            builder.setPrivacyTextWidth(uiConfig.getPrivacyTextWidth());//隐私条款文字的宽度
            builder.setPrivacyTopOffsetY(uiConfig.getPrivacyTopOffsetY());//隐私条款距离顶部的偏移量
            builder.setPrivacyVirtualButtonTransparent(uiConfig.isPrivacyVirtualButtonTransparent());//隐私条款页面虚拟按键是否透明
            builder.setPrivacyWithBookTitleMark(uiConfig.isPrivacyWithBookTitleMark());//是否添加书名号
            builder.setSloganBottomOffsetY(uiConfig.getSloganBottomOffsetY());//slogan距离底部的偏移量
            builder.setSloganHidden(uiConfig.isSloganHidden());//slogan字体是否隐藏
            builder.setSloganOffsetX(uiConfig.getSloganOffsetX());//slogan的水平偏移量
            builder.setSloganOffsetY(uiConfig.getSloganOffsetY());// slogan的垂直偏移量
            builder.setSloganTextColor(uiConfig.getSloganTextColor());//slogan文字的字体颜色
            builder.setSloganTextSize(uiConfig.getSloganTextSize());//slogan文字大小
            builder.setStatusBarColorWithNav(uiConfig.isStatusBarColorWithNav());//状态栏是否与导航栏同色
            builder.setStatusBarDarkMode(uiConfig.isStatusBarDarkMode());//状态栏是否为暗色模式
            builder.setStatusBarHidden(uiConfig.isStatusBarHidden());//状态栏是否隐藏
            // isStarusBarTransparent is the config's getter name as it stands.
            builder.setStatusBarTransparent(uiConfig.isStarusBarTransparent());//状态栏是否透明
            builder.setUncheckImage(uiConfig.getUncheckedImgPath());// checkbox未钩选状态图片的路径
            builder.setVirtualButtonTransparent(uiConfig.isVirtualButtonTransparent());//虚拟按键背景是否透明
            //构建自定义view
            List<VerifyCustomView> views = uiConfig.getCustomViews();
            for (VerifyCustomView customView : views) {
                // Views flagged for the navigation bar are added regardless of their tag, and
                // their finishFlag is not passed on.
                if (customView.navControl) {
                    UIClickCallback callback = convertClickCallback(customView.callback);
                    builder.addCustomView(customView.view, callback); //导航栏自定义view
                } else {
                    // Other views are sorted by tag, and only a String tag equal to one of two
                    // markers is used; a null, non-String or other tag skips the view silently.
                    // For example, a view tagged "custom_view" with finishFlag true leads to
                    // addCustomViewWithFlag(view, true, callback).
                    Object obj = customView.view.getTag();
                    if (obj instanceof String) {
                        if ("custom_loading_view".equals(obj)) {
                            // The loading view takes the config's loading animation, and its click
                            // callback is not used.
                            builder.setLoadingView(customView.view,
                                    uiConfig.getLoadingAnimation());//自定义loading
                        } else if ("custom_view".equals(obj)) {
                            UIClickCallback callback = convertClickCallback(customView.callback);
                            builder.addCustomViewWithFlag(customView.view, customView.finishFlag, callback);
                        }
                    }
                }
            }
            // Built only after every setter and custom view has been applied, so the result
            // reflects the whole config.
            loginViewConfig = builder.build();
        }
        return loginViewConfig;
    }

    /**
     * 将LoginSettings转化为LoginAuthSettings
     */
    private LoginAuthSettings convertLoginSettings(LoginSettings settings) {
        // Null settings give null, so the manager sees no settings object at all.
        LoginAuthSettings loginAuthSettings = null;
        if (settings != null) {
            loginAuthSettings = new LoginAuthSettings();
            AuthPageEventListener listener = settings.getAuthPageEventListener();
            // A settings object with no page-event listener yields a null page callback.
            AuthPageEventCallback callback = convertAuthPageListener(listener);
            loginAuthSettings.setPageEventCallback(callback);
            loginAuthSettings.setAutoFinish(settings.isAutoFinish());
            // Only the page-event listener, autoFinish and timeout are carried over into
            // LoginAuthSettings.
            loginAuthSettings.setTimeout(settings.getTimeout());
        }
        return loginAuthSettings;
    }

    /**
     * 将PreLoginListener转化为PreLoginCallback
     */
    private PreLoginCallback convertPreLoginListener(final PreLoginListener listener) {
        // Same null-to-null rule as the other converters, so preLogin can be called without a
        // listener.
        if (listener != null) {
            return new PreLoginCallback() {
                @Override
                public void onResult(int code, String content) {
                    listener.onResult(code, content);
                }
            };
        }
        return null;
    }

    /**
     * 将RequestCallback转为RequestCallbackWrapper
     */
    private RequestCallbackWrapper<String> convertRequestCallback(final RequestCallback<String> listener) {
        // Shared by init, getSmsCode and dismissLoginAuthActivity; each call wraps the caller's
        // callback anew.
        if (listener != null) {
            return new RequestCallbackWrapper<String>() {
                @Override
                public void onResult(int code, String content) {
                    listener.onResult(code, content);
                }
            };
        }
        return null;
    }

    /**
     * 将VerifyListener转化为VerifyCallback
     */
    private VerifyCallback convertVerifyListener(final VerifyListener listener) {
        if (listener != null) {
            return new VerifyCallback() {
                @Override
                public void onResult(int code, String content, String status) {
                    // The code, content and third string pass through unchanged in their original
                    // order.
                    listener.onResult(code, content, status);
                }
            };
        }
        return null;
    }

    @Override
    public boolean checkVerifyEnable(Context context) {
        // Delegates the availability check directly to the manager with the given context.
        return VerifySdkManager.isVerifyEnable(context);
    }

    @Override
    public void clearPreLoginCache() {
        VerifySdkManager.clearPreLoginCache();
    }

    @Override
    public void dismissLoginAuthActivity() {
        VerifySdkManager.dismissAuthPage();
    }

    @Override
    public void dismissLoginAuthActivity(boolean finish, RequestCallback<String> callback) {
        VerifySdkManager.dismissLoginAuthActivity(finish, convertRequestCallback(callback));
    }

    @Override
    public CycleActivity getActivity(int type) {
        // Maps type 1 to PortraitAuthActivity, 2 to LoginAuthActivity2 and 3 to
        // PrivacyAuthActivity; any other value gives null. Each call creates a new instance.
        if (1 == type) {
            return new PortraitAuthActivity();
        } else if (2 == type) {
            // LoginAuthActivity2 and PrivacyAuthActivity are not imported, so they resolve from
            // this package.
            return new LoginAuthActivity2();
        } else if (3 == type) {
            return new PrivacyAuthActivity();
        }
        return null;
    }

    @Override
    public void getSmsCode(Context context, String phone, String signId, String tempId, RequestCallback<String> callback) {
        VerifySdkManager.getSmsCode(context, phone, signId, tempId, convertRequestCallback(callback));
    }

    @Override
    public void getToken(Context context, int timeout, VerifyListener listener) {
        // The timeout is forwarded unchanged; only the listener is wrapped.
        VerifySdkManager.getToken(context, timeout, convertVerifyListener(listener));
    }

    @Override
    public void getToken(Context context, VerifyListener listener) {
        VerifySdkManager.getToken(context, convertVerifyListener(listener));
    }

    //初始化sdk
    @Override
    public void init(Context context) {
        VerifySdkManager.init(context);
    }

    @Override
    public void init(Context context, int timeout, RequestCallback<String> callback) {
        VerifySdkManager.init(context, timeout, convertRequestCallback(callback));
    }

    @Override
    public void init(Context context, RequestCallback<String> callback) {
        VerifySdkManager.init(context, convertRequestCallback(callback));
    }

    @Override
    public boolean isInitSuccess() {
        return VerifySdkManager.isInitSuccess();
    }

    @Override
    public void loginAuth(Context context, LoginSettings settings, VerifyListener listener) {
        // The listener and the settings are converted independently, and either may become null
        // before the manager is called.
        VerifyCallback callback = convertVerifyListener(listener);
        LoginAuthSettings authSettings = convertLoginSettings(settings);
        VerifySdkManager.loginAuth(context, authSettings, callback);
    }

    //授权登录页面
    @Override
    public void loginAuth(Context context, VerifyListener listener) {
        VerifySdkManager.loginAuth(context, convertVerifyListener(listener));
    }

    @Override
    public void loginAuth(Context context, boolean enable, VerifyListener listener) {
        // The flag is forwarded as is; its meaning is decided by the manager.
        VerifySdkManager.loginAuth(context, enable, convertVerifyListener(listener));
    }

    @Override
    public void loginAuth(Context context, boolean enable, VerifyListener
            listener, AuthPageEventListener authPageCallback) {
        // Both listeners are wrapped separately, so a null page-event listener still reaches the
        // manager as null while the verify listener is kept.
        VerifySdkManager.loginAuth(context, enable, convertVerifyListener(listener), convertAuthPageListener(authPageCallback));
    }

    @Override
    public void preLogin(Context context, int timeout, PreLoginListener listener) {
        // The timeout is passed through unchanged, and a null listener stays null.
        VerifySdkManager.preLogin(context, timeout, convertPreLoginListener(listener));
    }

    @Override
    public void setCMDebug(boolean enable) {
        VerifySdkManager.setCMDebug(enable);
    }

    //wifi流量切换
    @Override
    public void setControlWifiSwitch(boolean enable) {
        VerifySdkManager.setControlWifiSwitch(enable);
    }

    //自定义UI页面
    @Override
    public void setCustomUIWithConfig(JVerifyUIConfig jVerifyUIConfig) {
        // A null config reaches the manager as null, following convertUIConfig.
        VerifySdkManager.setCustomUIWithConfig(convertUIConfig(jVerifyUIConfig));
    }

    /**
     * 自定义UI页面
     */
    @Override
    public void setCustomUIWithConfig(JVerifyUIConfig jVerifyUIConfig, JVerifyUIConfig qdLandscapeConfig) {
        // Each orientation is converted separately, so a null landscape config becomes null while
        // the portrait one is still built.
        VerifySdkManager.setCustomUIWithConfig(convertUIConfig(jVerifyUIConfig), convertUIConfig(qdLandscapeConfig));
    }

    //调试模式
    @Override
    public void setDebugMode(boolean enable) {
        VerifySdkManager.setDebugMode(enable);
    }

    //自定义主机地址
    @Override
    public void setHosts(String hosts) {
        VerifySdkManager.setHosts(hosts);
    }

    @Override
    public void setLoginAuthLogo(String loginLogo) {
        VerifySdkManager.setLoginAuthLogo(loginLogo);
    }

    @Override
    public void setLoginAuthLogo(String loginLogo, String logoOriginWidth, String logoHeight) {
        // The width and height are forwarded as Strings with no parsing here.
        VerifySdkManager.setLoginAuthLogo(loginLogo, logoOriginWidth, logoHeight);
    }

    @Override
    public void setSDKLoaclChannel(Set<String> set) {
        // The set is forwarded as the same reference the caller passed.
        VerifySdkManager.setSDKLoaclChannel(set);
    }

    @Override
    public void setSmsIntervalTime(long intervalTime) {
        VerifySdkManager.setSmsIntervalTime(intervalTime);
    }

    //开发者测试使用
    @Override
    public void setTest(Bundle args) {
        // The Bundle is forwarded as the caller's own reference, with no copy made here.
        VerifySdkManager.setTest(args);
    }
}

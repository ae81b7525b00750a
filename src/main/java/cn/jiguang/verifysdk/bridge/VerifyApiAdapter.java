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

    private AuthPageEventCallback convertAuthPageListener(AuthPageEventListener listener) {
        if (listener != null) {
            return new AuthPageEventCallback() {
                @Override
                public void onEvent(int cmd, String msg) {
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
    private LoginViewConfig convertUIConfig(JVerifyUIConfig loginViewConfig) {
        LoginViewConfig loginViewConfig1 = null;
        if (loginViewConfig != null) {
            LoginViewConfig.Builder builder = new LoginViewConfig.Builder();
            builder.setToast(loginViewConfig.isEnableHintToast(),
                    loginViewConfig.getHintToast());
            builder.setPrivacyColors(loginViewConfig.getClauseBaseColor(),
                    loginViewConfig.getClauseColor());
            builder.setBrandName(loginViewConfig.getAppPrivacyNavTitle1());
            builder.setBrandUrl(loginViewConfig.getAppPrivacyNavTitle2());
            builder.setPrivacyOne(loginViewConfig.getClauseName(),
                    loginViewConfig.getClauseUrl());
            builder.setPrivacyTwo(loginViewConfig.getClauseNameTwo(),
                    loginViewConfig.getClauseUrlTwo());
            builder.setPrivacyPrefix(loginViewConfig.getAuthBGImgPath());
            builder.setCheckImage(loginViewConfig.getCheckedImgPath());
            if (loginViewConfig.isDialogMode()) {
                //设置dialog弹窗样式
                builder.setDialogAnimation(loginViewConfig.getDialogWidth(),
                        loginViewConfig.getDialogHeight(), loginViewConfig.getDialogOffsetX(),
                        loginViewConfig.getDialogOffsetY(), loginViewConfig.isDialogBottom()
                );
            }

            //设置授权按钮
            builder.setStatusBarTint(loginViewConfig.getLogBtnBottomOffsetY());//授权登录按钮距离底部的偏移量
            builder.setAuthBtnTop(loginViewConfig.getLogBtnHeight());//授权登录按钮的高度
            builder.setLoginBtnBgRes(loginViewConfig.getLogBtnBackgroundPath());//授权登录按钮的背景图片
            builder.setAuthBtnHeight(loginViewConfig.getLogBtnOffsetX());//授权登录按钮的水平偏移量
            builder.setNumberMarginTop(loginViewConfig.getLogBtnOffsetY());  //登录按钮的垂直偏移量
            builder.setSloganText(loginViewConfig.getLogBtnText());  // 按钮上文本
            builder.setSloganColor(loginViewConfig.getLogBtnTextColor());//登录按钮上文字的颜色
            builder.setAuthBtnTextSize((int) loginViewConfig.getLogBtnTextSize());//登录按钮上文字的大小
            builder.setDialogHeight(loginViewConfig.getLogBtnWidth());//登录按钮的宽度

            builder.setLogoHeight(loginViewConfig.getLogoHeight());//logo图片的高度
            builder.setHideNavBar(loginViewConfig.isLogoHidden());// logo图片隐藏
            builder.setLoadingText(loginViewConfig.getLogoResName());//logo图片的资源名
            builder.setToastWidth(loginViewConfig.getLogoOffsetBottomY());//logo图片距离底部的偏移量
            builder.setTitleBarHeight(loginViewConfig.getLogoOffsetX());// logo水平偏移量
            builder.setLogoMarginTop(loginViewConfig.getLogoOffsetY());// logo垂直偏移量
            builder.setLogoWidth(loginViewConfig.getLogoWidth());// logo的宽度

            builder.setNavBarColor(loginViewConfig.getNavColor());// 导航栏颜色
            builder.setShadowEnabled(loginViewConfig.isNavHidden());// 导航栏隐藏
            builder.setAuthBtnLayoutHeight(loginViewConfig.getNavReturnBtnHeight());// 导航返回按钮的高度
            builder.setDialogMode(loginViewConfig.isNavReturnBtnHidden());  // 导航栏返回按钮隐藏
            builder.setAuthBtnMarginStart(loginViewConfig.getNavReturnBtnOffsetX());//导航返回按钮的水平偏移值
            builder.setSloganLayoutOffset(loginViewConfig.getNavReturnBtnOffsetY());  //导航返回按钮的垂直偏移值
            builder.setSloganLayoutTop(loginViewConfig.getNavReturnBtnRightOffsetX());// 导航返回按钮右边缘的偏移量
            builder.setAuthBtnLayoutWidth(loginViewConfig.getNavReturnBtnWidth());// 导航返回按钮的宽度
            builder.setLoginBtnBackground(loginViewConfig.getNavReturnImgPath());// 导航返回按钮的图片路径
            builder.setLoginText(loginViewConfig.getNavText());// 导航栏文字
            builder.setNavTitleColor(loginViewConfig.getNavTextColor());// 标题文字颜色
            builder.setAuthBtnGravity(loginViewConfig.getNavTextSize());// 导航栏title文字字号。
            builder.setCheckboxChecked(loginViewConfig.isNavTransparent());// 导航栏透明
            builder.setCancelableOutside(loginViewConfig.isNeedCloseAnim());//设置关闭时的动画
            builder.setBackPressEnabled(loginViewConfig.isNeedStartAnim());//设置登录页面的弹出动画
            builder.setNumberColor(loginViewConfig.getNumberColor());//登录号码的字体颜色
            builder.setToastOffsetY(loginViewConfig.getNumberFieldHeight());//登录号码的高度
            builder.setToastHeight(loginViewConfig.getNumberFieldOffsetBottomY());//登录号码距离底部的偏移量
            builder.setToastOffsetX(loginViewConfig.getNumberFieldWidth());//登录号码输入框宽度
            builder.setNumberTextSize(Float.valueOf(loginViewConfig.getNumberSize()));//登录号码的字体大小
            builder.setAuthBtnWidth(loginViewConfig.getNumberOffsetX());//登录号码的水平偏移量
            builder.setNumberSize(loginViewConfig.getNumFieldOffsetY());//登录号码的垂直偏移量
            builder.setLogoVisible(loginViewConfig.isPrivacyCheckboxHidden());//隐藏隐私条款前面的选择框
            builder.setTitleVisible(loginViewConfig.isPrivacyCheckboxInCenter());//隐私条款前面的选择框是否居中
            builder.setNumberGravity(loginViewConfig.getPrivacyCheckboxSize());//隐私条款前面的选择框边长

            builder.setLoadingColor(loginViewConfig.getPrivacyNavColor());//隐私条款页面导航栏的背景颜色
            builder.setCustomTitleView(loginViewConfig.getPrivacyNavReturnBtn());//隐私条款页面导航栏返回按钮
            builder.setLoadingTint(loginViewConfig.getPrivacyNavTitleTextColor());//隐私条款页面导航栏标题文字颜色
            builder.setLoadingGravity(loginViewConfig.getPrivacyNavTitleTextSize());//隐私条款页面导航栏标题文本字号
            builder.setAuthBtnOffsetX(loginViewConfig.getPrivacyOffsetX());//隐私条款的水平偏移量
            builder.setSloganSize(loginViewConfig.getPrivacyOffsetY());//隐私条款的垂直偏移量
            builder.setCheckboxHidden(loginViewConfig.privacyState());//设置隐私条款是否默认勾选
            builder.setBrandBold(loginViewConfig.isPrivacyStatusBarColorWithNav());//隐私条款页面状态栏是否与导航栏同色
            builder.setPrivacyBold(loginViewConfig.isPrivacyStatusBarDarkMode());//隐私条款页面状态栏是否为暗色模式
            builder.setPrivacyClickable(loginViewConfig.isPrivacyStatusBarHidden());//隐私条款页面状态栏是否隐藏
            builder.setPrivacyUnderline(loginViewConfig.isPrivacyStatusBarTransparent());//隐私条款页面状态栏是否透明
            builder.setPrivacyTexts(loginViewConfig.getPrivacyClauseStart(),
                    loginViewConfig.getPrivacyClauseAnd1(), loginViewConfig.getPrivacyClauseAnd2(),
                    loginViewConfig.getPrivacyClauseEnd());//隐私条款开头、连接和结尾文本
            builder.setPrivacyChecked(loginViewConfig.isPrivacyTextGravityCenter());//隐私条款文字是否居中

            builder.setLogoMarginBottom(loginViewConfig.getPrivacyTextSize());//隐私条款文字大小
            builder.setLoadingTextSize(loginViewConfig.getPrivacyTextWidth());//隐私条款文字的宽度
            builder.setLogoTint(loginViewConfig.getPrivacyTopOffsetY());//隐私条款距离顶部的偏移量
            builder.setAuthEnabled(loginViewConfig.isPrivacyVirtualButtonTransparent());//隐私条款页面虚拟按键是否透明
            builder.setNumberHidden(loginViewConfig.isPrivacyWithBookTitleMark());//是否添加书名号
            builder.setStatusBarColor(loginViewConfig.getSloganBottomOffsetY());//slogan距离底部的偏移量
            builder.setSloganHidden(loginViewConfig.isSloganHidden());//slogan字体是否隐藏
            builder.setAuthBtnOffsetY(loginViewConfig.getSloganOffsetX());//slogan的水平偏移量
            builder.setLoginBtnMarginTop(loginViewConfig.getSloganOffsetY());// slogan的垂直偏移量
            builder.setLoginBtnTextColor(loginViewConfig.getSloganTextColor());//slogan文字的字体颜色
            builder.setNumberMarginBottom(loginViewConfig.getSloganTextSize());//slogan文字大小
            builder.setStatusBarTransparent(loginViewConfig.isStatusBarColorWithNav());//状态栏是否与导航栏同色
            builder.setAutoFinish(loginViewConfig.isStatusBarDarkMode());//状态栏是否为暗色模式
            builder.setFullScreen(loginViewConfig.isStatusBarHidden());//状态栏是否隐藏
            builder.setToastEnabled(loginViewConfig.isStarusBarTransparent());//状态栏是否透明
            builder.setUncheckImage(loginViewConfig.getUncheckedImgPath());// checkbox未钩选状态图片的路径
            builder.setBrandVisible(loginViewConfig.isVirtualButtonTransparent());//虚拟按键背景是否透明
            //构建自定义view
            List<VerifyCustomView> views = loginViewConfig.getCustomViews();
            for (VerifyCustomView customView : views) {
                if (customView.navControl) {
                    UIClickCallback callback = convertClickCallback(customView.callback);
                    builder.addCustomView(customView.view, callback); //导航栏自定义view
                } else {
                    Object obj = customView.view.getTag();
                    if (obj instanceof String) {
                        if ("custom_loading_view".equals(obj)) {
                            builder.setLoadingView(customView.view,
                                    loginViewConfig.getLoadingAnimation());//自定义loading
                        } else if ("custom_view".equals(obj)) {
                            UIClickCallback callback = convertClickCallback(customView.callback);
                            builder.addCustomViewWithFlag(customView.view, customView.finishFlag, callback);
                        }
                    }
                }
            }
            loginViewConfig1 = builder.build();
        }
        return loginViewConfig1;
    }

    /**
     * 将LoginSettings转化为LoginAuthSettings
     */
    private LoginAuthSettings convertLoginSettings(LoginSettings settings) {
        LoginAuthSettings loginAuthSettings = null;
        if (settings != null) {
            loginAuthSettings = new LoginAuthSettings();
            AuthPageEventListener listener = settings.getAuthPageEventListener();
            AuthPageEventCallback callback = convertAuthPageListener(listener);
            loginAuthSettings.setPageEventCallback(callback);
            loginAuthSettings.setAutoFinish(settings.isAutoFinish());
            loginAuthSettings.setTimeout(settings.getTimeout());
        }
        return loginAuthSettings;
    }

    /**
     * 将PreLoginListener转化为PreLoginCallback
     */
    private PreLoginCallback convertPreLoginListener(final PreLoginListener listener) {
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
                    listener.onResult(code, content, status);
                }
            };
        }
        return null;
    }

    @Override
    public boolean checkVerifyEnable(Context context) {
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
        if (1 == type) {
            PortraitAuthActivity activity = new PortraitAuthActivity();
            return activity;
        } else if (2 == type) {
            LoginAuthActivity2 activity = new LoginAuthActivity2();
            return activity;
        } else if (3 == type) {
            PrivacyAuthActivity activity = new PrivacyAuthActivity();
            return activity;
        }
        return null;
    }

    @Override
    public void getSmsCode(Context context, String phone, String signId, String tempId, RequestCallback<String> callback) {
        VerifySdkManager.getSmsCode(context, phone, signId, tempId, convertRequestCallback(callback));
    }

    @Override
    public void getToken(Context context, int timeout, VerifyListener listener) {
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
        VerifySdkManager.loginAuth(context, enable, convertVerifyListener(listener));
    }

    @Override
    public void loginAuth(Context context, boolean enable, VerifyListener
            listener, AuthPageEventListener authPageCallback) {
        VerifySdkManager.loginAuth(context, enable, convertVerifyListener(listener), convertAuthPageListener(authPageCallback));
    }

    @Override
    public void preLogin(Context context, int timeout, PreLoginListener listener) {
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
        VerifySdkManager.setCustomUIWithConfig(convertUIConfig(jVerifyUIConfig));
    }

    /**
     * 自定义UI页面
     */
    @Override
    public void setCustomUIWithConfig(JVerifyUIConfig jVerifyUIConfig, JVerifyUIConfig qdLandscapeConfig) {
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
        VerifySdkManager.setLoginAuthLogo(loginLogo, logoOriginWidth, logoHeight);
    }

    @Override
    public void setSDKLoaclChannel(Set<String> set) {
        VerifySdkManager.setSDKLoaclChannel(set);
    }

    @Override
    public void setSmsIntervalTime(long intervalTime) {
        VerifySdkManager.setSmsIntervalTime(intervalTime);
    }

    //开发者测试使用
    @Override
    public void setTest(Bundle args) {
        VerifySdkManager.setTest(args);
    }
}

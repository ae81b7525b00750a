package cn.jiguang.verifysdk.login;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.jiguang.verifysdk.config.CustomViewEntry;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@SuppressWarnings("ALL")
public class LoginViewConfig {

    private int navBarColor;
    private long timestamp;
    private String loginText;
    private String brandUrl;
    private String privacySuffix;
    private int authBtnWidth;
    private String privacyPrefix;
    private int privacyClickColor;
    private boolean authBtnEnabled;
    private int sloganLayoutOffset;
    private int loadingTextSize;
    private boolean statusBarVisible;
    private boolean toastShown;
    private boolean fullScreen;
    private boolean autoFinish;
    private boolean dialogMode;
    private int logoHeight;
    private boolean checkboxHidden;
    private int authBtnTop;
    private boolean statusBarDark;
    private boolean backPressEnabled;
    private int titleBarHeight;
    private boolean titleVisible;
    private boolean logoVisible;
    private int numberGravity;
    private boolean loadingEnabled;
    private boolean privacyBold;
    private boolean shadowEnabled;
    private String loginBtnBackground;
    private int loginBtnMarginTop;
    private int loginBtnTextColor;
    private int statusBarColor;
    private boolean privacyUnderline;
    private List<CustomViewEntry> customViews;
    private boolean sloganHiddenFlag;
    private int numberMarginTop;
    private String separatorText;
    private int logoTint;
    private String privacyConj;
    private String loadingText;
    private boolean privacyClickable;
    private boolean authEnabled;
    private boolean toastEnabled;
    private String privacyEnd;
    private boolean dialogAnimated;
    private String loginBtnBgRes;
    private String sloganText;
    private View loadingView;
    private boolean sloganBold;
    private boolean loadingTextVisible;
    private String brandName;
    private int logoMarginTop;
    private Animation loadingAnimation;
    private int toastHeight;
    private int toastOffsetX;
    private int navTitleColor;
    private int toastOffsetY;
    private int dialogHeight;
    private int authBtnMarginStart;
    private int sloganLayoutTop;
    private int logoMarginBottom;
    private String privacyUrl1;
    private boolean brandVisible;
    private int logoWidth;
    private String uncheckImage;
    private int sloganSize;
    private int numberColor;
    private String privacyName2;
    private int exitAnimDuration;
    private int enterAnimDuration;
    private int numberSize;
    private int authBtnOffsetY;
    private int authBtnOffsetX;
    private int authBtnHeight;
    private String andText;
    private Number authBtnTextSize;
    private String privacyName1;
    private int privacyColor;
    private int authBtnLayoutHeight;
    private String privacyUrl2;
    private String privacyTail;
    private boolean brandBold;
    private int authBtnLayoutWidth;
    private String checkAgreeText;
    private Number numberTextSize;
    private boolean dialogCancelable;
    private boolean privacyChecked;
    private boolean checkboxVisible;
    private int authBtnGravity;
    private int toastWidth;
    private View customTitleView;
    private boolean checkboxChecked;
    private boolean numberHidden;
    private boolean cancelableOutside;
    private int numberMarginBottom;
    private boolean showPrivacyLink;
    private Toast toast;
    private int enterAnimOffset;
    private String checkImage;
    private boolean hideNavBar;
    private int exitAnimOffset;
    private int loadingTint;
    private int loadingGravity;
    private int loadingColor;
    private int sloganColor;

    public String getPrivacyConj() {
        return privacyConj;
    }

    public String getPrivacyEnd() {
        return privacyEnd;
    }

    public String getPrivacySuffix() {
        return privacySuffix;
    }

    public List<CustomViewEntry> getCustomViews() {
        return customViews;
    }

    public boolean isCheckboxChecked() {
        return checkboxChecked;
    }

    public float getNumberTextSize() {
        return numberTextSize.floatValue();
    }

    public boolean isCheckboxHidden() {
        return checkboxHidden;
    }

    public boolean isDialogAnimated() {
        return dialogAnimated;
    }

    public int getEnterAnimDuration() {
        return enterAnimDuration;
    }

    public int getExitAnimDuration() {
        return exitAnimDuration;
    }

    public int getEnterAnimOffset() {
        return enterAnimOffset;
    }

    public int getExitAnimOffset() {
        return exitAnimOffset;
    }

    public boolean isDialogCancelable() {
        return dialogCancelable;
    }

    public int getStatusBarColor() {
        return statusBarColor;
    }

    public int getTitleBarHeight() {
        return titleBarHeight;
    }

    public int getAuthBtnWidth() {
        return authBtnWidth;
    }

    public int getAuthBtnHeight() {
        return authBtnHeight;
    }

    public int getAuthBtnOffsetX() {
        return authBtnOffsetX;
    }

    public int getAuthBtnOffsetY() {
        return authBtnOffsetY;
    }

    public int getDialogHeight() {
        return dialogHeight;
    }

    public int getAuthBtnTop() {
        return authBtnTop;
    }

    public float getAuthBtnTextSize() {
        return authBtnTextSize.floatValue();
    }

    public boolean isAuthBtnEnabled() {
        return authBtnEnabled;
    }

    public boolean isPrivacyChecked() {
        return privacyChecked;
    }

    public String getCheckAgreeText() {
        return checkAgreeText;
    }

    public String getAndText() {
        return andText;
    }

    public int getNavBarColor() {
        return navBarColor;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isSloganHiddenFlag() {
        return sloganHiddenFlag;
    }

    public boolean isSloganBold() {
        return sloganBold;
    }

    public View getLoadingView() {
        return loadingView;
    }

    public Animation getLoadingAnimation() {
        return loadingAnimation;
    }

    public int getLoadingColor() {
        return loadingColor;
    }

    public int getLoadingTint() {
        return loadingTint;
    }

    public boolean isLoadingEnabled() {
        return loadingEnabled;
    }

    public int getLoadingGravity() {
        return loadingGravity;
    }

    public View getCustomTitleView() {
        return customTitleView;
    }

    public boolean isTitleVisible() {
        return titleVisible;
    }

    public boolean isStatusBarVisible() {
        return statusBarVisible;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getLoadingText() {
        return loadingText;
    }

    public int getLoadingTextSize() {
        return loadingTextSize;
    }

    public boolean isLoadingTextVisible() {
        return loadingTextVisible;
    }

    public boolean isCheckboxVisible() {
        return checkboxVisible;
    }

    public Toast getToast() {
        return toast;
    }

    public boolean isToastShown() {
        return toastShown;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getBrandUrl() {
        return brandUrl;
    }

    public boolean isBrandVisible() {
        return brandVisible;
    }

    public boolean isBrandBold() {
        return brandBold;
    }

    public boolean isPrivacyBold() {
        return privacyBold;
    }

    public boolean isPrivacyUnderline() {
        return privacyUnderline;
    }

    public boolean isPrivacyClickable() {
        return privacyClickable;
    }

    public boolean isAuthEnabled() {
        return authEnabled;
    }

    public String getSeparatorText() {
        return separatorText;
    }

    public String getPrivacyTail() {
        return privacyTail;
    }

    public boolean isAutoFinish() {
        return autoFinish;
    }

    public boolean isToastEnabled() {
        return toastEnabled;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public int getAuthBtnGravity() {
        return authBtnGravity;
    }

    public boolean isShowPrivacyLink() {
        return showPrivacyLink;
    }

    public boolean isDialogMode() {
        return dialogMode;
    }

    public int getAuthBtnLayoutWidth() {
        return authBtnLayoutWidth;
    }

    public int getAuthBtnLayoutHeight() {
        return authBtnLayoutHeight;
    }

    public int getAuthBtnMarginStart() {
        return authBtnMarginStart;
    }

    public int getSloganLayoutOffset() {
        return sloganLayoutOffset;
    }

    public int getSloganLayoutTop() {
        return sloganLayoutTop;
    }

    public boolean isShadowEnabled() {
        return shadowEnabled;
    }

    public int getToastWidth() {
        return toastWidth;
    }

    public int getToastHeight() {
        return toastHeight;
    }

    public int getToastOffsetX() {
        return toastOffsetX;
    }

    public int getToastOffsetY() {
        return toastOffsetY;
    }

    public boolean isStatusBarDark() {
        return statusBarDark;
    }

    public int getStatusBarTint() {
        return statusBarTint;
    }

    public int getLogoMarginBottom() {
        return logoMarginBottom;
    }

    public int getLogoTint() {
        return logoTint;
    }

    public boolean isLogoVisible() {
        return logoVisible;
    }

    public int getNumberGravity() {
        return numberGravity;
    }

    public boolean isNumberHidden() {
        return numberHidden;
    }

    public int getNumberMarginBottom() {
        return numberMarginBottom;
    }


    private int statusBarTint;

    public String getLoginText() {
        return loginText;
    }


    public boolean isBackPressEnabled() {
        return backPressEnabled;
    }

    public boolean isCancelableOutside() {
        return cancelableOutside;
    }

    public int getNavTitleColor() {
        return navTitleColor;
    }

    public String getLoginBtnBackground() {
        return loginBtnBackground;
    }

    public int getLogoWidth() {
        return logoWidth;
    }

    public int getLogoHeight() {
        return logoHeight;
    }

    public int getLogoMarginTop() {
        return logoMarginTop;
    }

    public boolean isHideNavBar() {
        return hideNavBar;
    }

    public int getNumberColor() {
        return numberColor;
    }

    public int getNumberSize() {
        return numberSize;
    }

    public String getSloganText() {
        return sloganText;
    }

    public int getNumberMarginTop() {
        return numberMarginTop;
    }

    public int getSloganColor() {
        return sloganColor;
    }

    public String getLoginBtnBgRes() {
        return loginBtnBgRes;
    }

    public String getUncheckImage() {
        return uncheckImage;
    }

    public String getCheckImage() {
        return checkImage;
    }

    public int getSloganSize() {
        return sloganSize;
    }

    public String getPrivacyName1() {
        return privacyName1;
    }

    public String getPrivacyUrl1() {
        return privacyUrl1;
    }

    public int getPrivacyColor() {
        return privacyColor;
    }

    public int getPrivacyClickColor() {
        return privacyClickColor;
    }

    public String getPrivacyName2() {
        return privacyName2;
    }

    public String getPrivacyUrl2() {
        return privacyUrl2;
    }

    public int getLoginBtnMarginTop() {
        return loginBtnMarginTop;
    }

    public int getLoginBtnTextColor() {
        return loginBtnTextColor;
    }

    public String getPrivacyPrefix() {
        return privacyPrefix;
    }

    public static class Builder {

        private int statusBarTint = -1;
        private int navBarColor = 0xFF0086D0;
        private String loginText = "登录";
        private int navTitleColor = 0xffffffff;
        private String loginBtnBackground = "umcsdk_return_bg";
        private boolean checkboxChecked = false;
        private int logoWidth = 70;
        private int logoHeight = 70;
        private int logoMarginTop = 50;
        private boolean hideNavBar = false;
        private int numberColor = 0xFF0086D0;
        private int numberSize = 46 * 4;
        private Number numberTextSize = 18;
        private String sloganText = "本机号码一键登录";
        private int numberMarginTop = 254;
        private int sloganColor = 0xffffffff;
        private String loginBtnBgRes = "umcsdk_login_btn_bg";
        private String uncheckImage = "umcsdk_uncheck_image";
        private String checkImage = "umcsdk_check_image";
        private int sloganSize = 15 * 2;
        private boolean checkboxHidden = false;
        private String privacyName1 = null;
        private String privacyUrl1 = null;

        private int privacyColor = 0xff666666;
        private int privacyClickColor = 0xFF0BBE06;
        private String privacyName2 = null;
        private String privacyUrl2 = null;
        private int loginBtnMarginTop = 224;
        private int loginBtnTextColor = 0xff666666;

        private String privacyPrefix;
        private String privacySuffix;
        private String privacyConj;
        private String privacyEnd;

        private List<CustomViewEntry> customViews = new CopyOnWriteArrayList<>();
        //dialog
        private boolean dialogAnimated = false;
        private int enterAnimDuration = 300;
        private int exitAnimDuration = 500;
        private int enterAnimOffset = 0;
        private int exitAnimOffset = 0;
        private boolean dialogCancelable = false;
        private int statusBarColor = Color.WHITE;

        private int titleBarHeight = -1;
        private int authBtnWidth = -1;
        private int authBtnHeight = -1;
        private int authBtnOffsetX = -1;
        private int authBtnOffsetY = -1;
        private int dialogHeight = 300;
        private int authBtnTop = 72 / 2;
        private Number authBtnTextSize = 15;

        private boolean authBtnEnabled = false;
        private boolean privacyChecked = false;
        private String checkAgreeText = "登录即同意";
        private String andText = "和";

        private String separatorText = "、";
        private String privacyTail = "并使用本机号码登录";
        private boolean statusBarTransparent = false;
        private int authBtnGravity = Gravity.CENTER;
        private boolean showPrivacyLink = false;
        private boolean dialogMode = false;
        private int logoMarginBottom = 20 / 2;
        private boolean autoFinish = false;
        private boolean toastEnabled = false;
        private boolean fullScreen = false;

        private int authBtnLayoutWidth = RelativeLayout.LayoutParams.WRAP_CONTENT;
        private int authBtnLayoutHeight = RelativeLayout.LayoutParams.WRAP_CONTENT;
        private int authBtnMarginStart = 24 / 2;

        private int sloganLayoutOffset = -1;
        private int sloganLayoutTop = -1;
        private boolean shadowEnabled = false;
        private int toastWidth = -1;
        private int toastHeight = -1;
        private int toastOffsetX = RelativeLayout.LayoutParams.WRAP_CONTENT;
        private int toastOffsetY = RelativeLayout.LayoutParams.WRAP_CONTENT;

        private boolean statusBarDark = false;
        private int logoTint = -1;
        private boolean logoVisible = false;
        private int numberGravity = 0x9;
        private boolean titleVisible = false;
        private boolean numberHidden = false;
        private int numberMarginBottom = 20 / 2;
        private boolean sloganHiddenFlag = false;
        private boolean sloganBold = false;
        private View loadingView = null;
        private Animation loadingAnimation = null;
        private int loadingColor = 0xFF0086D0;
        private int loadingTint = -1;
        private boolean loadingEnabled = false;
        private int loadingGravity = Gravity.CENTER;
        private View customTitleView = null;

        private String loadingText = null;
        private int loadingTextSize = RelativeLayout.LayoutParams.WRAP_CONTENT;
        private boolean loadingTextVisible = false;
        private boolean checkboxVisible = false;
        private Toast toast = null;
        private boolean toastShown = false;
        private String brandName = null;
        private String brandUrl = null;
        private boolean brandVisible = false;
        private boolean brandBold = false;
        private boolean privacyBold = false;
        private boolean privacyUnderline = false;
        private boolean privacyClickable = false;
        private boolean authEnabled = false;
        private boolean backPressEnabled = true;
        private boolean cancelableOutside = true;

        public Builder() {
        }


        public Builder setAuthBtnOffsetY(int authBtnOffsetY) {
            this.authBtnOffsetY = authBtnOffsetY;
            return this;
        }

        public Builder setSloganLayoutOffset(int sloganLayoutOffset) {
            this.sloganLayoutOffset = sloganLayoutOffset;
            return this;
        }

        public Builder setSloganLayoutTop(int sloganLayoutTop) {
            this.sloganLayoutTop = sloganLayoutTop;
            return this;
        }

        public Builder setToastWidth(int toastWidth) {
            this.toastWidth = toastWidth;
            return this;
        }

        public Builder setToastHeight(int toastHeight) {
            this.toastHeight = toastHeight;
            return this;
        }

        public Builder setToastOffsetX(int toastOffsetX) {
            this.toastOffsetX = toastOffsetX;
            return this;
        }

        public Builder setToastOffsetY(int toastOffsetY) {
            this.toastOffsetY = toastOffsetY;
            return this;
        }

        public Builder setStatusBarTint(int statusBarTint) {
            this.statusBarTint = statusBarTint;
            return this;
        }

        public Builder setLogoTint(int logoTint) {
            this.logoTint = logoTint;
            return this;
        }

        public Builder setNumberGravity(int numberGravity) {
            this.numberGravity = numberGravity;
            return this;
        }

        public Builder setNumberMarginBottom(int numberMarginBottom) {
            this.numberMarginBottom = numberMarginBottom;
            return this;
        }

        public Builder setLoadingColor(int loadingColor) {
            this.loadingColor = loadingColor;
            return this;
        }

        public Builder setLoadingTint(int loadingTint) {
            this.loadingTint = loadingTint;
            return this;
        }

        public Builder setLoadingGravity(int loadingGravity) {
            this.loadingGravity = loadingGravity;
            return this;
        }

        public Builder setLoadingTextSize(int loadingTextSize) {
            this.loadingTextSize = loadingTextSize;
            return this;
        }


        public Builder setNavBarColor(int navBarColor) {
            this.navBarColor = navBarColor;
            return this;
        }

        public Builder setPrivacyColors(int privacyColor, int privacyClickColor) {
            this.privacyColor = privacyColor;
            this.privacyClickColor = privacyClickColor;
            return this;
        }

        /**
         * dialog 弹出时的动画
         */
        public Builder setDialogAnimation(int enterAnimDuration, int exitAnimDuration, int enterAnimOffset, int exitAnimOffset, boolean isDialogCancelable) {
            this.dialogAnimated = true;
            this.enterAnimDuration = enterAnimDuration;
            this.exitAnimDuration = exitAnimDuration;
            this.enterAnimOffset = enterAnimOffset;
            this.exitAnimOffset = exitAnimOffset;
            this.dialogCancelable = isDialogCancelable;
            return this;
        }

        public Builder setCustomTitleView(View titleView) {
            customTitleView = titleView;
            return this;
        }

        public Builder setLoadingView(View loadingView, Animation animation) {
            if (loadingView == null) {
                return this;
            }
            this.loadingView = loadingView;
            this.loadingAnimation = animation;
            CustomViewEntry customViewEntry = new CustomViewEntry();
            this.loadingView.setTag("custom_loading_view");
            this.loadingView.setVisibility(View.GONE);
            customViewEntry.view = this.loadingView;
            customViewEntry.addedAsCustom = false;
            customViews.add(customViewEntry);
            return this;
        }

        public Builder addCustomView(View view, UIClickCallback clickCallback) {
            if (view == null) {
                return this;
            }
            CustomViewEntry customViewEntry = new CustomViewEntry();
            customViewEntry.flag = false;
            customViewEntry.view = view;
            customViewEntry.callback = clickCallback;
            customViewEntry.addedAsCustom = true;
            customViews.add(customViewEntry);
            return this;
        }

        public Builder addCustomViewWithFlag(View view, boolean flag, UIClickCallback clickCallback) {
            if (view == null) {
                return this;
            }
            CustomViewEntry customViewEntry = new CustomViewEntry();
            customViewEntry.flag = flag;
            customViewEntry.view = view;
            view.setTag("custom_view");
            customViewEntry.callback = clickCallback;
            customViewEntry.addedAsCustom = false;
            customViews.add(customViewEntry);
            return this;
        }

        public Builder setNumberTextSize(Number numberTextSize) {
            this.numberTextSize = numberTextSize;
            return this;
        }


        public Builder setLoginText(String loginText) {
            this.loginText = loginText;
            return this;
        }


        public Builder setPrivacyOne(String name, String url) {
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(url)) {
                this.privacyUrl1 = "";
                this.privacyName1 = "";
                return this;
            }
            this.privacyName1 = name;
            this.privacyUrl1 = url;
            return this;
        }

        public Builder setPrivacyTexts(String checkAgreeText, String andText, String separatorText, String privacyTail) {
            this.checkAgreeText = checkAgreeText == null ? "" : checkAgreeText;
            this.andText = andText == null ? "" : andText;
            this.separatorText = separatorText == null ? "" : separatorText;
            this.privacyTail = privacyTail == null ? "" : privacyTail;
            return this;
        }

        public Builder setCheckboxChecked(boolean checkboxChecked) {
            this.checkboxChecked = checkboxChecked;
            return this;
        }


        public Builder setToast(boolean shown, Toast toast) {
            this.toastShown = shown;
            this.toast = toast;
            return this;
        }

        public LoginViewConfig build() {
            return new LoginViewConfig(this);
        }

        public Builder setNavTitleColor(int navTitleColor) {
            this.navTitleColor = navTitleColor;
            return this;
        }

        public Builder setLoginBtnBackground(String loginBtnBackground) {
            this.loginBtnBackground = loginBtnBackground;
            return this;
        }

        public Builder setPrivacyTwo(String name, String url) {
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(url)) {
                this.privacyUrl2 = "";
                this.privacyName2 = "";
                return this;
            }
            this.privacyName2 = name;
            this.privacyUrl2 = url;
            return this;
        }

        public Builder setHideNavBar(boolean hideNavBar) {
            this.hideNavBar = hideNavBar;
            return this;
        }

        public Builder setLogoWidth(int logoWidth) {
            this.logoWidth = logoWidth;
            return this;
        }

        public Builder setLoadingText(String loadingText) {
            this.loadingText = loadingText;
            return this;
        }

        public Builder setCheckboxHidden(boolean checkboxHidden) {
            this.checkboxHidden = checkboxHidden;
            return this;
        }

        public Builder setLogoHeight(int logoHeight) {
            this.logoHeight = logoHeight;
            return this;
        }

        public Builder setSloganText(String sloganText) {
            this.sloganText = sloganText;
            return this;
        }

        public Builder setPrivacyChecked(boolean privacyChecked) {
            this.privacyChecked = privacyChecked;
            return this;
        }

        public Builder setLogoMarginTop(int logoMarginTop) {
            this.logoMarginTop = logoMarginTop;
            return this;
        }

        public Builder setLoginBtnBgRes(String loginBtnBgRes) {
            this.loginBtnBgRes = loginBtnBgRes;
            return this;
        }

        public Builder setDialogMode(boolean dialogMode) {
            this.dialogMode = dialogMode;
            return this;
        }

        public Builder setUncheckImage(String uncheckImage) {
            this.uncheckImage = uncheckImage;
            return this;
        }

        public Builder setStatusBarTransparent(boolean statusBarTransparent) {
            this.statusBarTransparent = statusBarTransparent;
            return this;
        }

        public Builder setNumberColor(int numberColor) {
            this.numberColor = numberColor;
            return this;
        }

        public Builder setCheckImage(String checkImage) {
            this.checkImage = checkImage;
            return this;
        }

        public Builder setAutoFinish(boolean autoFinish) {
            this.autoFinish = autoFinish;
            return this;
        }

        public Builder setNumberSize(int numberSize) {
            this.numberSize = numberSize;
            return this;
        }

        public Builder setNumberMarginTop(int numberMarginTop) {
            this.numberMarginTop = numberMarginTop;
            return this;
        }

        public Builder setPrivacyPrefix(String privacyPrefix) {
            this.privacyPrefix = privacyPrefix;
            return this;
        }

        public Builder setToastEnabled(boolean toastEnabled) {
            this.toastEnabled = toastEnabled;
            return this;
        }

        public Builder setBrandName(String brandName) {
            this.brandName = brandName;
            return this;
        }

        public Builder setFullScreen(boolean fullScreen) {
            this.fullScreen = fullScreen;
            return this;
        }

        public Builder setSloganColor(int sloganColor) {
            this.sloganColor = sloganColor;
            return this;
        }

        public Builder setBrandUrl(String brandUrl) {
            this.brandUrl = brandUrl;
            return this;
        }

        public Builder setShadowEnabled(boolean enable) {
            this.shadowEnabled = enable;
            return this;
        }

        public Builder setSloganSize(int sloganSize) {
            this.sloganSize = sloganSize;
            return this;
        }

        public Builder setLogoVisible(boolean logoVisible) {
            this.logoVisible = logoVisible;
            return this;
        }

        public Builder setLoginBtnMarginTop(int loginBtnMarginTop) {
            this.loginBtnMarginTop = loginBtnMarginTop;
            return this;
        }

        public Builder setNumberHidden(boolean numberHidden) {
            this.numberHidden = numberHidden;
            return this;
        }

        public Builder setLoginBtnTextColor(int loginBtnTextColor) {
            this.loginBtnTextColor = loginBtnTextColor;
            return this;
        }

        public Builder setSloganHidden(boolean sloganHiddenFlag) {
            this.sloganHiddenFlag = sloganHiddenFlag;
            return this;
        }

        public Builder setTitleBarHeight(int titleBarHeight) {
            this.titleBarHeight = titleBarHeight;
            return this;
        }

        public Builder setTitleVisible(boolean titleVisible) {
            this.titleVisible = titleVisible;
            return this;
        }

        public Builder setAuthBtnWidth(int authBtnWidth) {
            this.authBtnWidth = authBtnWidth;
            return this;
        }

        public Builder setBrandVisible(boolean brandVisible) {
            this.brandVisible = brandVisible;
            return this;
        }

        public Builder setAuthBtnHeight(int authBtnHeight) {
            this.authBtnHeight = authBtnHeight;
            return this;
        }

        public Builder setBrandBold(boolean brandBold) {
            this.brandBold = brandBold;
            return this;
        }

        public Builder setAuthBtnOffsetX(int authBtnOffsetX) {
            this.authBtnOffsetX = authBtnOffsetX;
            return this;
        }

        public Builder setPrivacyBold(boolean privacyBold) {
            this.privacyBold = privacyBold;
            return this;
        }

        public Builder setPrivacyUnderline(boolean privacyUnderline) {
            this.privacyUnderline = privacyUnderline;
            return this;
        }

        public Builder setStatusBarColor(int statusBarColor) {
            this.statusBarColor = statusBarColor;
            return this;
        }

        public Builder setPrivacyClickable(boolean privacyClickable) {
            this.privacyClickable = privacyClickable;
            return this;
        }

        public Builder setDialogHeight(int dialogHeight) {
            this.dialogHeight = dialogHeight;
            return this;
        }

        public Builder setAuthEnabled(boolean authEnabled) {
            this.authEnabled = authEnabled;
            return this;
        }

        public Builder setAuthBtnTop(int authBtnTop) {
            this.authBtnTop = authBtnTop;
            return this;
        }

        public Builder setBackPressEnabled(boolean backPressEnabled) {
            this.backPressEnabled = backPressEnabled;
            return this;
        }

        public Builder setAuthBtnTextSize(int authBtnTextSize) {
            this.authBtnTextSize = authBtnTextSize;
            return this;
        }

        public Builder setCancelableOutside(boolean cancelableOutside) {
            this.cancelableOutside = cancelableOutside;
            return this;
        }

        public Builder setAuthBtnGravity(int authBtnGravity) {
            this.authBtnGravity = authBtnGravity;
            return this;
        }

        public Builder setLogoMarginBottom(int logoMarginBottom) {
            this.logoMarginBottom = logoMarginBottom;
            return this;
        }

        public Builder setAuthBtnLayoutWidth(int authBtnLayoutWidth) {
            this.authBtnLayoutWidth = authBtnLayoutWidth;
            return this;
        }

        public Builder setAuthBtnLayoutHeight(int authBtnLayoutHeight) {
            this.authBtnLayoutHeight = authBtnLayoutHeight;
            return this;
        }

        public Builder setAuthBtnMarginStart(int authBtnMarginStart) {
            this.authBtnMarginStart = authBtnMarginStart;
            return this;
        }


    }

    private LoginViewConfig(Builder builder) {


        navBarColor = builder.navBarColor;
        loginText = builder.loginText;
        navTitleColor = builder.navTitleColor;
        loginBtnBackground = builder.loginBtnBackground;
        logoWidth = builder.logoWidth;
        logoHeight = builder.logoHeight;
        logoMarginTop = builder.logoMarginTop;
        hideNavBar = builder.hideNavBar;
        numberColor = builder.numberColor;
        numberSize = builder.numberSize;
        sloganText = builder.sloganText;
        numberMarginTop = builder.numberMarginTop;
        sloganColor = builder.sloganColor;
        loginBtnBgRes = builder.loginBtnBgRes;
        uncheckImage = builder.uncheckImage;
        checkImage = builder.checkImage;
        sloganSize = builder.sloganSize;
        privacyName1 = builder.privacyName1;
        privacyUrl1 = builder.privacyUrl1;
        privacyColor = builder.privacyColor;
        privacyClickColor = builder.privacyClickColor;
        privacyName2 = builder.privacyName2;
        privacyUrl2 = builder.privacyUrl2;
        loginBtnMarginTop = builder.loginBtnMarginTop;
        loginBtnTextColor = builder.loginBtnTextColor;
        privacyPrefix = builder.privacyPrefix;
        privacySuffix = builder.privacySuffix;
        privacyConj = builder.privacyConj;
        privacyEnd = builder.privacyEnd;
        checkboxChecked = builder.checkboxChecked;
        numberTextSize = builder.numberTextSize;
        checkboxHidden = builder.checkboxHidden;
        dialogAnimated = builder.dialogAnimated;
        enterAnimDuration = builder.enterAnimDuration;
        exitAnimDuration = builder.exitAnimDuration;
        enterAnimOffset = builder.enterAnimOffset;
        exitAnimOffset = builder.exitAnimOffset;
        dialogCancelable = builder.dialogCancelable;
        statusBarColor = builder.statusBarColor;
        titleBarHeight = builder.titleBarHeight;
        authBtnWidth = builder.authBtnWidth;
        authBtnHeight = builder.authBtnHeight;
        authBtnOffsetX = builder.authBtnOffsetX;
        authBtnOffsetY = builder.authBtnOffsetY;
        dialogHeight = builder.dialogHeight;
        authBtnTop = builder.authBtnTop;
        authBtnTextSize = builder.authBtnTextSize;
        authBtnEnabled = builder.authBtnEnabled;
        privacyChecked = builder.privacyChecked;
        checkAgreeText = builder.checkAgreeText;
        andText = builder.andText;
        separatorText = builder.separatorText;
        privacyTail = builder.privacyTail;
        autoFinish = builder.autoFinish;
        toastEnabled = builder.toastEnabled;
        fullScreen = builder.fullScreen;
        dialogMode = builder.dialogMode;
        authBtnGravity = builder.authBtnGravity;
        showPrivacyLink = builder.showPrivacyLink;
        authBtnLayoutWidth = builder.authBtnLayoutWidth;
        authBtnLayoutHeight = builder.authBtnLayoutHeight;
        authBtnMarginStart = builder.authBtnMarginStart;
        sloganLayoutTop = builder.sloganLayoutTop;
        sloganLayoutOffset = builder.sloganLayoutOffset;
        shadowEnabled = builder.shadowEnabled;
        toastWidth = builder.toastWidth;
        toastHeight = builder.toastHeight;
        toastOffsetX = builder.toastOffsetX;
        toastOffsetY = builder.toastOffsetY;
        statusBarDark = builder.statusBarDark;
        statusBarTint = builder.statusBarTint;
        logoMarginBottom = builder.logoMarginBottom;
        logoTint = builder.logoTint;
        logoVisible = builder.logoVisible;
        numberGravity = builder.numberGravity;
        titleVisible = builder.titleVisible;
        numberHidden = builder.numberHidden;
        numberMarginBottom = builder.numberMarginBottom;
        sloganHiddenFlag = builder.sloganHiddenFlag;
        sloganBold = builder.sloganBold;
        loadingView = builder.loadingView;
        loadingColor = builder.loadingColor;
        loadingTint = builder.loadingTint;
        loadingEnabled = builder.loadingEnabled;
        loadingGravity = builder.loadingGravity;
        customTitleView = builder.customTitleView;
        statusBarVisible = builder.statusBarTransparent;
        loadingAnimation = builder.loadingAnimation;
        loadingText = builder.loadingText;
        loadingTextSize = builder.loadingTextSize;
        loadingTextVisible = builder.loadingTextVisible;
        checkboxVisible = builder.checkboxVisible;
        toast = builder.toast;
        toastShown = builder.toastShown;
        brandName = builder.brandName;
        brandUrl = builder.brandUrl;
        brandVisible = builder.brandVisible;
        brandBold = builder.brandBold;
        privacyBold = builder.privacyBold;
        privacyUnderline = builder.privacyUnderline;
        privacyClickable = builder.privacyClickable;
        authEnabled = builder.authEnabled;
        cancelableOutside = builder.cancelableOutside;
        backPressEnabled = builder.backPressEnabled;
        customViews = builder.customViews;
    }
}

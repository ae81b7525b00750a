/*
 * Carries every visual setting of the auth page as a private field with a default, read through
 * plain getters. The nested Builder is the only writer: it sets fields on one shared instance and
 * appends custom views to a list. Each custom view is wrapped in a VerifyCustomView with a
 * navigation flag, a finish flag and a click callback. No setter validates its input, so negative
 * sizes and null strings are stored as given. setLoadingView and addCustomView call setTag on the
 * view, so a null view throws there.
 */
package cn.jiguang.verifysdk.api;

import android.view.View;
import android.view.animation.Animation;
import android.widget.Toast;

import cn.jiguang.verifysdk.data.VerifyCustomView;

import java.util.ArrayList;
import java.util.List;

/**
 * 授权页自定义配置(对外API)：由调用方用 Builder 构建，VerifyApiAdapter 转为 LoginViewConfig。
 * 各默认值与它在 LoginViewConfig.Builder 中对应字段的默认值一致。
 */
public class JVerifyUIConfig {
    /**
     * Titles for the two clause pages; both are null until set, since they have no default.
     */
    private String appPrivacyNavTitle1;
    private String appPrivacyNavTitle2;
    /**
     * Background image given as a name string; null by default.
     */
    private String authBGImgPath;
    /**
     * Checkbox image held as a name string, paired with uncheckedImgPath. Both defaults share the
     * umcsdk_ prefix also used by logBtnBackgroundPath and navReturnImgPath.
     */
    private String checkedImgPath = "umcsdk_check_image";
    /**
     * Colours are Android ARGB ints. 0xff666666 is fully opaque (alpha ff) with every channel
     * 0x66; clauseColor 0xFF0BBE06 is opaque with red 0x0B, green 0xBE and blue 0x06.
     */
    private int clauseBaseColor = 0xff666666;
    private int clauseColor = 0xFF0BBE06;
    /**
     * Two clause slots, each a name and a URL; all four are null by default.
     */
    private String clauseName;
    private String clauseNameTwo;
    private String clauseUrl;
    private String clauseUrlTwo;
    /**
     * Dialog settings: dialogMode and dialogBottom are off by default, the size defaults to 300
     * wide by 500 high, and both offsets start at 0.
     */
    private boolean dialogBottom;
    private int dialogHeight = 500;
    private boolean dialogMode;
    private int dialogOffsetX;
    private int dialogOffsetY;
    private int dialogWidth = 300;
    /**
     * enableHintToast is false and hintToast is null unless the builder sets them; the Toast
     * object passed in is stored as is.
     */
    private boolean enableHintToast;
    private Toast hintToast;
    /**
     * Only setLoadingView writes this, so it stays null unless a loading view was added.
     */
    private Animation loadingAnimation;
    /**
     * Login button group: size 300 by 36, text colour opaque white (0xffffffff), text size 15, top
     * offset 254, with the X offset and bottom offset at -1.
     */
    private String logBtnBackgroundPath = "umcsdk_login_btn_bg";
    private int logBtnBottomOffsetY = -1;
    private int logBtnHeight = 36;
    private int logBtnOffsetX = -1;
    private int logBtnOffsetY = 254;
    /**
     * The default button text is Chinese for one-tap login with this phone's number.
     */
    private String logBtnText = "本机号码一键登录";
    private int logBtnTextColor = 0xffffffff;
    private int logBtnTextSize = 15;
    private int logBtnWidth = 300;
    /**
     * Logo group: 70 by 70, top offset 50, X and bottom offsets -1, shown by default, with no
     * resource name unless one is set.
     */
    private int logoHeight = 70;
    private boolean logoHidden;
    private int logoOffsetBottomY = -1;
    private int logoOffsetX = -1;
    private int logoOffsetY = 50;
    private String logoResName;
    private int logoWidth = 70;
    /**
     * Navigation bar group: colour 0xFF0086D0 (opaque, red 00, green 86, blue D0), white title
     * text at size 17, shown and not transparent by default.
     */
    private int navColor = 0xFF0086D0;
    private boolean navHidden;
    /**
     * The return button's width and height both default to -2, its X offset starts at 12, and its
     * Y and right offsets start at -1.
     */
    private int navReturnBtnHeight = -2;
    private boolean navReturnBtnHidden;
    private int navReturnBtnOffsetX = 12;
    private int navReturnBtnOffsetY = -1;
    private int navReturnBtnRightOffsetX = -1;
    private int navReturnBtnWidth = -2;
    private String navReturnImgPath = "umcsdk_return_bg";
    /**
     * The default title is Chinese for "log in".
     */
    private String navText = "登录";
    private int navTextColor = 0xffffffff;
    private int navTextSize = 17;
    private boolean navTransparent;
    /**
     * Both page animations are on unless turned off through the builder.
     */
    private boolean needCloseAnim = true;
    private boolean needStartAnim = true;
    /**
     * Number field group: same default colour as the nav bar, size held as a float (18), top
     * offset 184, width and height -2, X and bottom offsets -1.
     */
    private int numberColor = 0xFF0086D0;
    private int numberFieldHeight = -2;
    private int numberFieldOffsetBottomY = -1;
    private int numberFieldWidth = -2;
    private int numberOffsetX = -1;
    private float numberSize = 18;
    private int numFieldOffsetY = 184;
    /**
     * Privacy area group: checkbox shown and not centred, checkbox size 9, text size 10, text
     * width -2, X offset -1, Y offset 30 and top offset -1.
     */
    private boolean privacyCheckboxHidden;
    private boolean privacyCheckboxInCenter;
    private int privacyCheckboxSize = 9;
    /**
     * Connective pieces for the clause line, in Chinese: And1 means "and", and And2 is the
     * enumeration comma.
     */
    private String privacyClauseAnd1 = "和";
    private String privacyClauseAnd2 = "、";
    /**
     * The end piece reads as "and log in with this phone's number"; the start piece reads as
     * "logging in means agreeing to".
     */
    private String privacyClauseEnd = "并使用本机号码登录";
    private String privacyClauseStart = "登录即同意";
    /**
     * Clause page nav bar: same default colour as the main nav bar, title size 17 and title colour
     * -1. Its custom return View is null by default.
     */
    private int privacyNavColor = 0xFF0086D0;
    private View privacyNavReturnBtn;
    private int privacyNavTitleTextColor = -1;
    private int privacyNavTitleTextSize = 17;
    private int privacyOffsetX = -1;
    private int privacyOffsetY = 30;
    /**
     * Defaults to false; it is read back through privacyState() rather than an is-prefixed getter.
     */
    private boolean privacyState;
    /**
     * Status bar and virtual button flags for the clause page. All are false by default and are
     * kept apart from the main page's flags further down.
     */
    private boolean privacyStatusBarColorWithNav;
    private boolean privacyStatusBarDarkMode;
    private boolean privacyStatusBarHidden;
    private boolean privacyStatusBarTransparent;
    private boolean privacyTextGravityCenter;
    private int privacyTextSize = 10;
    private int privacyTextWidth = -2;
    private int privacyTopOffsetY = -1;
    private boolean privacyVirtualButtonTransparent;
    private boolean privacyWithBookTitleMark;
    /**
     * Slogan group: top offset 224, X and bottom offsets -1, colour 0xff666666 (the same as
     * clauseBaseColor), size 10, shown by default.
     */
    private int sloganBottomOffsetY = -1;
    private boolean sloganHidden;
    private int sloganOffsetX = -1;
    private int sloganOffsetY = 224;
    private int sloganTextColor = 0xff666666;
    private int sloganTextSize = 10;
    /**
     * Written by Builder.setStatusBarTransparent and read by isStarusBarTransparent; the field and
     * its getter both use the starus spelling.
     */
    private boolean starusBarTransparent;
    private boolean statusBarColorWithNav;
    private boolean statusBarDarkMode;
    private boolean statusBarHidden;
    private String uncheckedImgPath = "umcsdk_uncheck_image";
    private boolean virtualButtonTransparent;
    /**
     * Filled in call order by the builder's add methods. It is created empty, so getCustomViews
     * never returns null.
     */
    private List<VerifyCustomView> customViews = new ArrayList<VerifyCustomView>();

    /**
     * Getters return field values directly with no copying or defaulting, so a field set to null
     * reads back as null.
     */
    public String getAppPrivacyNavTitle1() { return appPrivacyNavTitle1; }
    public String getAppPrivacyNavTitle2() { return appPrivacyNavTitle2; }
    public String getAuthBGImgPath() { return authBGImgPath; }
    public String getCheckedImgPath() { return checkedImgPath; }
    public int getClauseBaseColor() { return clauseBaseColor; }
    public int getClauseColor() { return clauseColor; }
    public String getClauseName() { return clauseName; }
    public String getClauseNameTwo() { return clauseNameTwo; }
    public String getClauseUrl() { return clauseUrl; }
    public String getClauseUrlTwo() { return clauseUrlTwo; }
    public boolean isDialogBottom() { return dialogBottom; }
    public int getDialogHeight() { return dialogHeight; }
    public boolean isDialogMode() { return dialogMode; }
    public int getDialogOffsetX() { return dialogOffsetX; }
    public int getDialogOffsetY() { return dialogOffsetY; }
    public int getDialogWidth() { return dialogWidth; }
    public boolean isEnableHintToast() { return enableHintToast; }
    public Toast getHintToast() { return hintToast; }
    public Animation getLoadingAnimation() { return loadingAnimation; }
    public String getLogBtnBackgroundPath() { return logBtnBackgroundPath; }
    public int getLogBtnBottomOffsetY() { return logBtnBottomOffsetY; }
    public int getLogBtnHeight() { return logBtnHeight; }
    public int getLogBtnOffsetX() { return logBtnOffsetX; }
    public int getLogBtnOffsetY() { return logBtnOffsetY; }
    public String getLogBtnText() { return logBtnText; }
    public int getLogBtnTextColor() { return logBtnTextColor; }
    public int getLogBtnTextSize() { return logBtnTextSize; }
    public int getLogBtnWidth() { return logBtnWidth; }
    public int getLogoHeight() { return logoHeight; }
    public boolean isLogoHidden() { return logoHidden; }
    public int getLogoOffsetBottomY() { return logoOffsetBottomY; }
    public int getLogoOffsetX() { return logoOffsetX; }
    public int getLogoOffsetY() { return logoOffsetY; }
    public String getLogoResName() { return logoResName; }
    public int getLogoWidth() { return logoWidth; }
    public int getNavColor() { return navColor; }
    public boolean isNavHidden() { return navHidden; }
    public int getNavReturnBtnHeight() { return navReturnBtnHeight; }
    public boolean isNavReturnBtnHidden() { return navReturnBtnHidden; }
    public int getNavReturnBtnOffsetX() { return navReturnBtnOffsetX; }
    public int getNavReturnBtnOffsetY() { return navReturnBtnOffsetY; }
    public int getNavReturnBtnRightOffsetX() { return navReturnBtnRightOffsetX; }
    public int getNavReturnBtnWidth() { return navReturnBtnWidth; }
    public String getNavReturnImgPath() { return navReturnImgPath; }
    public String getNavText() { return navText; }
    public int getNavTextColor() { return navTextColor; }
    public int getNavTextSize() { return navTextSize; }
    public boolean isNavTransparent() { return navTransparent; }
    public boolean isNeedCloseAnim() { return needCloseAnim; }
    public boolean isNeedStartAnim() { return needStartAnim; }
    public int getNumberColor() { return numberColor; }
    public int getNumberFieldHeight() { return numberFieldHeight; }
    public int getNumberFieldOffsetBottomY() { return numberFieldOffsetBottomY; }
    public int getNumberFieldWidth() { return numberFieldWidth; }
    public int getNumberOffsetX() { return numberOffsetX; }
    public float getNumberSize() { return numberSize; }
    public int getNumFieldOffsetY() { return numFieldOffsetY; }
    public boolean isPrivacyCheckboxHidden() { return privacyCheckboxHidden; }
    public boolean isPrivacyCheckboxInCenter() { return privacyCheckboxInCenter; }
    public int getPrivacyCheckboxSize() { return privacyCheckboxSize; }
    public String getPrivacyClauseAnd1() { return privacyClauseAnd1; }
    public String getPrivacyClauseAnd2() { return privacyClauseAnd2; }
    public String getPrivacyClauseEnd() { return privacyClauseEnd; }
    public String getPrivacyClauseStart() { return privacyClauseStart; }
    public int getPrivacyNavColor() { return privacyNavColor; }
    public View getPrivacyNavReturnBtn() { return privacyNavReturnBtn; }
    public int getPrivacyNavTitleTextColor() { return privacyNavTitleTextColor; }
    public int getPrivacyNavTitleTextSize() { return privacyNavTitleTextSize; }
    public int getPrivacyOffsetX() { return privacyOffsetX; }
    public int getPrivacyOffsetY() { return privacyOffsetY; }
    /**
     * Named without the is prefix used by the other boolean getters.
     */
    public boolean privacyState() { return privacyState; }
    public boolean isPrivacyStatusBarColorWithNav() { return privacyStatusBarColorWithNav; }
    public boolean isPrivacyStatusBarDarkMode() { return privacyStatusBarDarkMode; }
    public boolean isPrivacyStatusBarHidden() { return privacyStatusBarHidden; }
    public boolean isPrivacyStatusBarTransparent() { return privacyStatusBarTransparent; }
    public boolean isPrivacyTextGravityCenter() { return privacyTextGravityCenter; }
    public int getPrivacyTextSize() { return privacyTextSize; }
    public int getPrivacyTextWidth() { return privacyTextWidth; }
    public int getPrivacyTopOffsetY() { return privacyTopOffsetY; }
    public boolean isPrivacyVirtualButtonTransparent() { return privacyVirtualButtonTransparent; }
    public boolean isPrivacyWithBookTitleMark() { return privacyWithBookTitleMark; }
    public int getSloganBottomOffsetY() { return sloganBottomOffsetY; }
    public boolean isSloganHidden() { return sloganHidden; }
    public int getSloganOffsetX() { return sloganOffsetX; }
    public int getSloganOffsetY() { return sloganOffsetY; }
    public int getSloganTextColor() { return sloganTextColor; }
    public int getSloganTextSize() { return sloganTextSize; }
    public boolean isStarusBarTransparent() { return starusBarTransparent; }
    public boolean isStatusBarColorWithNav() { return statusBarColorWithNav; }
    public boolean isStatusBarDarkMode() { return statusBarDarkMode; }
    public boolean isStatusBarHidden() { return statusBarHidden; }
    public String getUncheckedImgPath() { return uncheckedImgPath; }
    public boolean isVirtualButtonTransparent() { return virtualButtonTransparent; }
    /**
     * Returns the live list, so adding to it changes the config's custom views as well.
     */
    public List<VerifyCustomView> getCustomViews() { return customViews; }

    /**
     * Every setter writes straight into one config object and returns this, so calls chain and the
     * last call for a field wins.
     */
    public static class Builder {
        /**
         * Created once per Builder and never replaced, so every build from one Builder returns
         * this same object.
         */
        private JVerifyUIConfig config = new JVerifyUIConfig();

        public Builder setAppPrivacyNavTitle1(String v) { config.appPrivacyNavTitle1 = v; return this; }
        public Builder setAppPrivacyNavTitle2(String v) { config.appPrivacyNavTitle2 = v; return this; }
        public Builder setAuthBGImgPath(String v) { config.authBGImgPath = v; return this; }
        public Builder setCheckedImgPath(String v) { config.checkedImgPath = v; return this; }
        public Builder setClauseBaseColor(int v) { config.clauseBaseColor = v; return this; }
        public Builder setClauseColor(int v) { config.clauseColor = v; return this; }
        public Builder setClauseName(String v) { config.clauseName = v; return this; }
        public Builder setClauseNameTwo(String v) { config.clauseNameTwo = v; return this; }
        public Builder setClauseUrl(String v) { config.clauseUrl = v; return this; }
        public Builder setClauseUrlTwo(String v) { config.clauseUrlTwo = v; return this; }
        public Builder setDialogBottom(boolean v) { config.dialogBottom = v; return this; }
        public Builder setDialogHeight(int v) { config.dialogHeight = v; return this; }
        public Builder setDialogMode(boolean v) { config.dialogMode = v; return this; }
        public Builder setDialogOffsetX(int v) { config.dialogOffsetX = v; return this; }
        public Builder setDialogOffsetY(int v) { config.dialogOffsetY = v; return this; }
        public Builder setDialogWidth(int v) { config.dialogWidth = v; return this; }
        public Builder setEnableHintToast(boolean v) { config.enableHintToast = v; return this; }
        public Builder setHintToast(Toast v) { config.hintToast = v; return this; }
        public Builder setLogBtnBackgroundPath(String v) { config.logBtnBackgroundPath = v; return this; }
        public Builder setLogBtnBottomOffsetY(int v) { config.logBtnBottomOffsetY = v; return this; }
        public Builder setLogBtnHeight(int v) { config.logBtnHeight = v; return this; }
        public Builder setLogBtnOffsetX(int v) { config.logBtnOffsetX = v; return this; }
        public Builder setLogBtnOffsetY(int v) { config.logBtnOffsetY = v; return this; }
        public Builder setLogBtnText(String v) { config.logBtnText = v; return this; }
        public Builder setLogBtnTextColor(int v) { config.logBtnTextColor = v; return this; }
        public Builder setLogBtnTextSize(int v) { config.logBtnTextSize = v; return this; }
        public Builder setLogBtnWidth(int v) { config.logBtnWidth = v; return this; }
        public Builder setLogoHeight(int v) { config.logoHeight = v; return this; }
        public Builder setLogoHidden(boolean v) { config.logoHidden = v; return this; }
        public Builder setLogoOffsetBottomY(int v) { config.logoOffsetBottomY = v; return this; }
        public Builder setLogoOffsetX(int v) { config.logoOffsetX = v; return this; }
        public Builder setLogoOffsetY(int v) { config.logoOffsetY = v; return this; }
        public Builder setLogoResName(String v) { config.logoResName = v; return this; }
        public Builder setLogoWidth(int v) { config.logoWidth = v; return this; }
        public Builder setNavColor(int v) { config.navColor = v; return this; }
        public Builder setNavHidden(boolean v) { config.navHidden = v; return this; }
        public Builder setNavReturnBtnHeight(int v) { config.navReturnBtnHeight = v; return this; }
        public Builder setNavReturnBtnHidden(boolean v) { config.navReturnBtnHidden = v; return this; }
        public Builder setNavReturnBtnOffsetX(int v) { config.navReturnBtnOffsetX = v; return this; }
        public Builder setNavReturnBtnOffsetY(int v) { config.navReturnBtnOffsetY = v; return this; }
        public Builder setNavReturnBtnRightOffsetX(int v) { config.navReturnBtnRightOffsetX = v; return this; }
        public Builder setNavReturnBtnWidth(int v) { config.navReturnBtnWidth = v; return this; }
        public Builder setNavReturnImgPath(String v) { config.navReturnImgPath = v; return this; }
        public Builder setNavText(String v) { config.navText = v; return this; }
        public Builder setNavTextColor(int v) { config.navTextColor = v; return this; }
        public Builder setNavTextSize(int v) { config.navTextSize = v; return this; }
        public Builder setNavTransparent(boolean v) { config.navTransparent = v; return this; }
        public Builder setNeedCloseAnim(boolean v) { config.needCloseAnim = v; return this; }
        public Builder setNeedStartAnim(boolean v) { config.needStartAnim = v; return this; }
        public Builder setNumberColor(int v) { config.numberColor = v; return this; }
        public Builder setNumberFieldHeight(int v) { config.numberFieldHeight = v; return this; }
        public Builder setNumberFieldOffsetBottomY(int v) { config.numberFieldOffsetBottomY = v; return this; }
        public Builder setNumberFieldWidth(int v) { config.numberFieldWidth = v; return this; }
        public Builder setNumberOffsetX(int v) { config.numberOffsetX = v; return this; }
        /**
         * Accepts any Number and keeps its float value: 18 or 18L becomes 18.0f, and 17.5 stays
         * 17.5f. A null argument throws NullPointerException.
         */
        public Builder setNumberSize(Number v) { config.numberSize = v.floatValue(); return this; }
        public Builder setNumFieldOffsetY(int v) { config.numFieldOffsetY = v; return this; }
        public Builder setPrivacyCheckboxHidden(boolean v) { config.privacyCheckboxHidden = v; return this; }
        public Builder setPrivacyCheckboxInCenter(boolean v) { config.privacyCheckboxInCenter = v; return this; }
        public Builder setPrivacyCheckboxSize(int v) { config.privacyCheckboxSize = v; return this; }
        public Builder setPrivacyClauseAnd1(String v) { config.privacyClauseAnd1 = v; return this; }
        public Builder setPrivacyClauseAnd2(String v) { config.privacyClauseAnd2 = v; return this; }
        public Builder setPrivacyClauseEnd(String v) { config.privacyClauseEnd = v; return this; }
        public Builder setPrivacyClauseStart(String v) { config.privacyClauseStart = v; return this; }
        public Builder setPrivacyNavColor(int v) { config.privacyNavColor = v; return this; }
        public Builder setPrivacyNavReturnBtn(View v) { config.privacyNavReturnBtn = v; return this; }
        public Builder setPrivacyNavTitleTextColor(int v) { config.privacyNavTitleTextColor = v; return this; }
        public Builder setPrivacyNavTitleTextSize(int v) { config.privacyNavTitleTextSize = v; return this; }
        public Builder setPrivacyOffsetX(int v) { config.privacyOffsetX = v; return this; }
        public Builder setPrivacyOffsetY(int v) { config.privacyOffsetY = v; return this; }
        public Builder setPrivacyState(boolean v) { config.privacyState = v; return this; }
        public Builder setPrivacyStatusBarColorWithNav(boolean v) { config.privacyStatusBarColorWithNav = v; return this; }
        public Builder setPrivacyStatusBarDarkMode(boolean v) { config.privacyStatusBarDarkMode = v; return this; }
        public Builder setPrivacyStatusBarHidden(boolean v) { config.privacyStatusBarHidden = v; return this; }
        public Builder setPrivacyStatusBarTransparent(boolean v) { config.privacyStatusBarTransparent = v; return this; }
        public Builder setPrivacyTextGravityCenter(boolean v) { config.privacyTextGravityCenter = v; return this; }
        public Builder setPrivacyTextSize(int v) { config.privacyTextSize = v; return this; }
        public Builder setPrivacyTextWidth(int v) { config.privacyTextWidth = v; return this; }
        public Builder setPrivacyTopOffsetY(int v) { config.privacyTopOffsetY = v; return this; }
        public Builder setPrivacyVirtualButtonTransparent(boolean v) { config.privacyVirtualButtonTransparent = v; return this; }
        public Builder setPrivacyWithBookTitleMark(boolean v) { config.privacyWithBookTitleMark = v; return this; }
        public Builder setSloganBottomOffsetY(int v) { config.sloganBottomOffsetY = v; return this; }
        public Builder setSloganHidden(boolean v) { config.sloganHidden = v; return this; }
        public Builder setSloganOffsetX(int v) { config.sloganOffsetX = v; return this; }
        public Builder setSloganOffsetY(int v) { config.sloganOffsetY = v; return this; }
        public Builder setSloganTextColor(int v) { config.sloganTextColor = v; return this; }
        public Builder setSloganTextSize(int v) { config.sloganTextSize = v; return this; }
        /**
         * Stores into starusBarTransparent.
         */
        public Builder setStatusBarTransparent(boolean v) { config.starusBarTransparent = v; return this; }
        public Builder setStatusBarColorWithNav(boolean v) { config.statusBarColorWithNav = v; return this; }
        public Builder setStatusBarDarkMode(boolean v) { config.statusBarDarkMode = v; return this; }
        public Builder setStatusBarHidden(boolean v) { config.statusBarHidden = v; return this; }
        public Builder setUncheckedImgPath(String v) { config.uncheckedImgPath = v; return this; }
        public Builder setVirtualButtonTransparent(boolean v) { config.virtualButtonTransparent = v; return this; }

        /**
         * Tags the view, stores the animation, then adds the view with no navigation flag, no
         * finish flag and no callback. A second call adds another view and replaces the animation.
         */
        public Builder setLoadingView(View view, Animation animation) {
            // setTag replaces any tag the caller had already put on the view.
            view.setTag("custom_loading_view");
            config.loadingAnimation = animation;
            return addView(view, false, false, null);
        }

        // 授权页自定义View，finishFlag：点击后是否关闭授权页
        public Builder addCustomView(View view, boolean finishFlag, JVerifyUIClickCallback callback) {
            // This tag sets page views apart from the loading view's "custom_loading_view" tag.
            view.setTag("custom_view");
            return addView(view, false, finishFlag, callback);
        }

        // 导航栏自定义View
        public Builder addNavControlView(View view, JVerifyUIClickCallback callback) {
            // Sets no tag, so the view keeps any tag it already has; finishFlag is always false
            // here.
            return addView(view, true, false, callback);
        }

        /**
         * Shared by the three public add methods; builds the wrapper from the flags and callback
         * they pass.
         */
        private Builder addView(View view, boolean navControl, boolean finishFlag, JVerifyUIClickCallback callback) {
            VerifyCustomView customView = new VerifyCustomView();
            customView.view = view;
            customView.navControl = navControl;
            customView.finishFlag = finishFlag;
            customView.callback = callback;
            // No duplicate check: adding the same view twice creates two entries.
            config.customViews.add(customView);
            return this;
        }

        /**
         * Returns the builder's own instance, not a copy, so setters called after build still
         * change the returned config.
         */
        public JVerifyUIConfig build() {
            return config;
        }
    }
}

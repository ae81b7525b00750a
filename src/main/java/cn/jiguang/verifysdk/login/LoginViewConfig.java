/*
 * Holds the look-and-behaviour settings for a login screen and its privacy-agreement page; it is
 * built once through the nested Builder and then read through getters. Callers create a Builder,
 * whose field values supply the defaults, and chain setters that each overwrite one or a few
 * fields and return the same Builder. They then call build(), which passes the Builder to the
 * private constructor, and that constructor copies each field across. After build(), timestamp is
 * the only field with a setter. The View, Toast, Animation and custom-view list are held by
 * reference, so the built config and the Builder share those objects.
 */
package cn.jiguang.verifysdk.login;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.jiguang.verifysdk.config.CustomViewEntry;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Instances come only from Builder.build(), because the sole constructor is private. The
 * annotation silences every compiler warning for the whole class.
 */
@SuppressWarnings("ALL")
public class LoginViewConfig {

    private int navBarColor;
    /**
     * Not copied from the Builder, so it starts at 0 and changes only through setTimestamp. It is
     * the one value a caller can alter on a built config.
     */
    private long timestamp;
    private String navText;
    private String appPrivacyNavTitle2;
    private String privacySuffix;
    private int numberOffsetX;
    private String authBGImgPath;
    private int privacyClickColor;
    private boolean authBtnEnabled;
    private int navReturnBtnOffsetY;
    private int privacyTextWidth;
    private boolean statusBarColorWithNav;
    private boolean enableHintToast;
    private boolean statusBarHidden;
    private boolean statusBarDarkMode;
    private boolean navReturnBtnHidden;
    private int logoHeight;
    private boolean privacyState;
    private int logBtnHeight;
    private boolean statusBarDark;
    private boolean needStartAnim;
    private int logoOffsetX;
    private boolean privacyCheckboxInCenter;
    private boolean privacyCheckboxHidden;
    private int privacyCheckboxSize;
    private boolean loadingEnabled;
    private boolean privacyStatusBarDarkMode;
    private boolean navHidden;
    private String navReturnImgPath;
    private int sloganOffsetY;
    private int sloganTextColor;
    private int sloganBottomOffsetY;
    private boolean privacyStatusBarTransparent;
    /**
     * The same list object the Builder filled, not a copy. It holds entries from addCustomView,
     * addCustomViewWithFlag and setLoadingView in the order those calls were made.
     */
    private List<CustomViewEntry> customViews;
    private boolean sloganHiddenFlag;
    private int logBtnOffsetY;
    private String separatorText;
    private int privacyTopOffsetY;
    private String privacyConj;
    private String logoResName;
    private boolean privacyStatusBarHidden;
    private boolean privacyVirtualButtonTransparent;
    private boolean statusBarTransparent;
    private String privacyEnd;
    /**
     * True only after Builder.setDialogMode has run. Otherwise the dialog size and offsets keep
     * the Builder defaults.
     */
    private boolean dialogMode;
    private String loginBtnBgRes;
    private String logBtnText;
    /**
     * When set, this View is also in customViews, tagged and hidden, so both references point at
     * one object.
     */
    private View loadingView;
    private boolean sloganBold;
    private boolean loadingTextVisible;
    private String appPrivacyNavTitle1;
    private int logoMarginTop;
    private Animation loadingAnimation;
    private int numberFieldOffsetBottomY;
    private int numberFieldWidth;
    private int navTitleColor;
    private int numberFieldHeight;
    private int logBtnWidth;
    private int navReturnBtnOffsetX;
    private int navReturnBtnRightOffsetX;
    private int privacyTextSize;
    private String privacyUrl1;
    private boolean virtualButtonTransparent;
    private int logoWidth;
    private String uncheckImage;
    private int privacyOffsetY;
    private int numberColor;
    private String privacyName2;
    private int dialogHeight;
    private int dialogWidth;
    private int numFieldOffsetY;
    private int sloganOffsetX;
    private int privacyOffsetX;
    private int logBtnOffsetX;
    private String andText;
    /**
     * Kept as a Number and converted by getAuthBtnTextSize to a float on every call.
     */
    private Number authBtnTextSize;
    private String privacyName1;
    private int privacyColor;
    private int navReturnBtnHeight;
    private String privacyUrl2;
    private String privacyTail;
    private boolean privacyStatusBarColorWithNav;
    private int navReturnBtnWidth;
    private String checkAgreeText;
    /**
     * Holds whatever Number setNumberTextSize received, for example a Double. The Builder default
     * is an Integer 18.
     */
    private Number numberTextSize;
    private boolean dialogBottom;
    private boolean privacyTextGravityCenter;
    private boolean checkboxVisible;
    private int navTextSize;
    private int logoOffsetBottomY;
    private View privacyNavReturnBtn;
    private boolean navTransparent;
    private boolean privacyWithBookTitleMark;
    private boolean needCloseAnim;
    private int sloganTextSize;
    private boolean showPrivacyLink;
    /**
     * Stored independently of enableHintToast, so a Toast may be present while the flag is false,
     * and the flag may be true with no Toast.
     */
    private Toast hintToast;
    private int dialogOffsetX;
    private String checkImage;
    private boolean logoHidden;
    private int dialogOffsetY;
    private int privacyNavTitleTextColor;
    private int privacyNavTitleTextSize;
    private int privacyNavColor;
    private int logBtnTextColor;

    public String getPrivacyConj() {
        return privacyConj;
    }

    public String getPrivacyEnd() {
        return privacyEnd;
    }

    public String getPrivacySuffix() {
        return privacySuffix;
    }

    /**
     * Returns the live CopyOnWriteArrayList shared with the Builder. A loop over it sees a
     * snapshot, so a Builder add during the loop does not disturb it, but the next iteration
     * includes the new entry.
     */
    public List<CustomViewEntry> getCustomViews() {
        return customViews;
    }

    public boolean isNavTransparent() {
        return navTransparent;
    }

    /**
     * Converts the stored Number on each call. After setNumberTextSize(16.5), the Double 16.5
     * comes back as 16.5f; the default Integer 18 comes back as 18.0f.
     */
    public float getNumberTextSize() {
        return numberTextSize.floatValue();
    }

    public boolean isPrivacyState() {
        return privacyState;
    }

    public boolean isDialogMode() {
        return dialogMode;
    }

    public int getDialogWidth() {
        return dialogWidth;
    }

    public int getDialogHeight() {
        return dialogHeight;
    }

    public int getDialogOffsetX() {
        return dialogOffsetX;
    }

    public int getDialogOffsetY() {
        return dialogOffsetY;
    }

    public boolean isDialogBottom() {
        return dialogBottom;
    }

    public int getSloganBottomOffsetY() {
        return sloganBottomOffsetY;
    }

    public int getLogoOffsetX() {
        return logoOffsetX;
    }

    public int getNumberOffsetX() {
        return numberOffsetX;
    }

    public int getLogBtnOffsetX() {
        return logBtnOffsetX;
    }

    public int getPrivacyOffsetX() {
        return privacyOffsetX;
    }

    public int getSloganOffsetX() {
        return sloganOffsetX;
    }

    public int getLogBtnWidth() {
        return logBtnWidth;
    }

    public int getLogBtnHeight() {
        return logBtnHeight;
    }

    /**
     * setAuthBtnTextSize only takes an int, so the value here is always an Integer; the default 15
     * returns 15.0f.
     */
    public float getAuthBtnTextSize() {
        return authBtnTextSize.floatValue();
    }

    public boolean isAuthBtnEnabled() {
        return authBtnEnabled;
    }

    public boolean isPrivacyTextGravityCenter() {
        return privacyTextGravityCenter;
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

    /**
     * The only mutator on a built config. It writes a plain field with no locking, and nothing
     * else in this class reads it.
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isSloganHiddenFlag() {
        return sloganHiddenFlag;
    }

    public boolean isSloganBold() {
        return sloganBold;
    }

    /**
     * Returns the View that setLoadingView tagged, hid and added to customViews. It is null if
     * setLoadingView never received a non-null view.
     */
    public View getLoadingView() {
        return loadingView;
    }

    /**
     * May be null even when getLoadingView is not, since setLoadingView stores its animation
     * argument without checking it.
     */
    public Animation getLoadingAnimation() {
        return loadingAnimation;
    }

    public int getPrivacyNavColor() {
        return privacyNavColor;
    }

    public int getPrivacyNavTitleTextColor() {
        return privacyNavTitleTextColor;
    }

    public boolean isLoadingEnabled() {
        return loadingEnabled;
    }

    public int getPrivacyNavTitleTextSize() {
        return privacyNavTitleTextSize;
    }

    public View getPrivacyNavReturnBtn() {
        return privacyNavReturnBtn;
    }

    public boolean isPrivacyCheckboxInCenter() {
        return privacyCheckboxInCenter;
    }

    public boolean isStatusBarColorWithNav() {
        return statusBarColorWithNav;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getLogoResName() {
        return logoResName;
    }

    public int getPrivacyTextWidth() {
        return privacyTextWidth;
    }

    public boolean isLoadingTextVisible() {
        return loadingTextVisible;
    }

    public boolean isCheckboxVisible() {
        return checkboxVisible;
    }

    /**
     * Returns whatever Toast setHintToast stored, possibly null, without looking at
     * isEnableHintToast.
     */
    public Toast getHintToast() {
        return hintToast;
    }

    public boolean isEnableHintToast() {
        return enableHintToast;
    }

    public String getAppPrivacyNavTitle1() {
        return appPrivacyNavTitle1;
    }

    public String getAppPrivacyNavTitle2() {
        return appPrivacyNavTitle2;
    }

    public boolean isVirtualButtonTransparent() {
        return virtualButtonTransparent;
    }

    public boolean isPrivacyStatusBarColorWithNav() {
        return privacyStatusBarColorWithNav;
    }

    public boolean isPrivacyStatusBarDarkMode() {
        return privacyStatusBarDarkMode;
    }

    public boolean isPrivacyStatusBarTransparent() {
        return privacyStatusBarTransparent;
    }

    public boolean isPrivacyStatusBarHidden() {
        return privacyStatusBarHidden;
    }

    public boolean isPrivacyVirtualButtonTransparent() {
        return privacyVirtualButtonTransparent;
    }

    public String getSeparatorText() {
        return separatorText;
    }

    public String getPrivacyTail() {
        return privacyTail;
    }

    public boolean isStatusBarDarkMode() {
        return statusBarDarkMode;
    }

    public boolean isStatusBarTransparent() {
        return statusBarTransparent;
    }

    public boolean isStatusBarHidden() {
        return statusBarHidden;
    }

    public int getNavTextSize() {
        return navTextSize;
    }

    public boolean isShowPrivacyLink() {
        return showPrivacyLink;
    }

    public boolean isNavReturnBtnHidden() {
        return navReturnBtnHidden;
    }

    public int getNavReturnBtnWidth() {
        return navReturnBtnWidth;
    }

    public int getNavReturnBtnHeight() {
        return navReturnBtnHeight;
    }

    public int getNavReturnBtnOffsetX() {
        return navReturnBtnOffsetX;
    }

    public int getNavReturnBtnOffsetY() {
        return navReturnBtnOffsetY;
    }

    /**
     * Kept separately from getNavReturnBtnOffsetX; the Builder defaults are -1 here and 12 there.
     * Neither setter changes the other value.
     */
    public int getNavReturnBtnRightOffsetX() {
        return navReturnBtnRightOffsetX;
    }

    public boolean isNavHidden() {
        return navHidden;
    }

    public int getLogoOffsetBottomY() {
        return logoOffsetBottomY;
    }

    public int getNumberFieldOffsetBottomY() {
        return numberFieldOffsetBottomY;
    }

    /**
     * May return the WRAP_CONTENT layout constant, the Builder default, instead of an explicit
     * size.
     */
    public int getNumberFieldWidth() {
        return numberFieldWidth;
    }

    public int getNumberFieldHeight() {
        return numberFieldHeight;
    }

    public boolean isStatusBarDark() {
        return statusBarDark;
    }

    public int getLogBtnBottomOffsetY() {
        return logBtnBottomOffsetY;
    }

    public int getPrivacyTextSize() {
        return privacyTextSize;
    }

    public int getPrivacyTopOffsetY() {
        return privacyTopOffsetY;
    }

    public boolean isPrivacyCheckboxHidden() {
        return privacyCheckboxHidden;
    }

    public int getPrivacyCheckboxSize() {
        return privacyCheckboxSize;
    }

    public boolean isPrivacyWithBookTitleMark() {
        return privacyWithBookTitleMark;
    }

    public int getSloganTextSize() {
        return sloganTextSize;
    }


    /**
     * Java lets the getter above refer to this field because instance fields can be declared
     * anywhere in the class body. The constructor copies it from the Builder like the rest.
     */
    private int logBtnBottomOffsetY;

    public String getNavText() {
        return navText;
    }


    public boolean isNeedStartAnim() {
        return needStartAnim;
    }

    public boolean isNeedCloseAnim() {
        return needCloseAnim;
    }

    public int getNavTitleColor() {
        return navTitleColor;
    }

    public String getNavReturnImgPath() {
        return navReturnImgPath;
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

    public boolean isLogoHidden() {
        return logoHidden;
    }

    public int getNumberColor() {
        return numberColor;
    }

    public int getNumFieldOffsetY() {
        return numFieldOffsetY;
    }

    public String getLogBtnText() {
        return logBtnText;
    }

    public int getLogBtnOffsetY() {
        return logBtnOffsetY;
    }

    public int getLogBtnTextColor() {
        return logBtnTextColor;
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

    public int getPrivacyOffsetY() {
        return privacyOffsetY;
    }

    /**
     * Null until setPrivacyOne is called. After a call with an empty name or URL it is the empty
     * string, not null.
     */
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

    /**
     * Follows the same null-versus-empty rule as the first privacy name, driven by setPrivacyTwo.
     */
    public String getPrivacyName2() {
        return privacyName2;
    }

    public String getPrivacyUrl2() {
        return privacyUrl2;
    }

    public int getSloganOffsetY() {
        return sloganOffsetY;
    }

    public int getSloganTextColor() {
        return sloganTextColor;
    }

    public String getAuthBGImgPath() {
        return authBGImgPath;
    }

    /**
     * Collects settings in mutable fields whose initializers are the defaults. Each setter writes
     * its field(s) and returns this so calls can be chained. build() may be called repeatedly, and
     * each call produces a new config from the current values.
     */
    public static class Builder {

        /**
         * Several position fields below start at -1 rather than 0. The constructor copies -1
         * unchanged when their setters are never called.
         */
        private int logBtnBottomOffsetY = -1;
        /**
         * Colours are 32-bit ints written in hex with the top byte first; 0xffffffff, for example,
         * equals -1 as a Java int.
         */
        private int navBarColor = 0xFF0086D0;
        private String navText = "登录";
        private int navTitleColor = 0xffffffff;
        private String navReturnImgPath = "umcsdk_return_bg";
        private boolean navTransparent = false;
        private int logoWidth = 70;
        private int logoHeight = 70;
        private int logoMarginTop = 50;
        private boolean logoHidden = false;
        private int numberColor = 0xFF0086D0;
        private int numFieldOffsetY = 184;
        /**
         * Autoboxed to Integer. setNumberTextSize can replace it with any Number, such as a Float
         * or Double.
         */
        private Number numberTextSize = 18;
        private String logBtnText = "本机号码一键登录";
        private int logBtnOffsetY = 254;
        private int logBtnTextColor = 0xffffffff;
        private String loginBtnBgRes = "umcsdk_login_btn_bg";
        private String uncheckImage = "umcsdk_uncheck_image";
        private String checkImage = "umcsdk_check_image";
        private int privacyOffsetY = 30;
        private boolean privacyState = false;
        /**
         * Null by default. setPrivacyOne and setPrivacyTwo always replace name and URL together,
         * never one alone.
         */
        private String privacyName1 = null;
        private String privacyUrl1 = null;

        private int privacyColor = 0xff666666;
        private int privacyClickColor = 0xFF0BBE06;
        private String privacyName2 = null;
        private String privacyUrl2 = null;
        private int sloganOffsetY = 224;
        private int sloganTextColor = 0xff666666;

        /**
         * These four have no initializer, so they start as null by Java's default for object
         * fields.
         */
        private String authBGImgPath;
        private String privacySuffix;
        private String privacyConj;
        private String privacyEnd;

        /**
         * A CopyOnWriteArrayList copies its backing array on each add. That lets the list handed
         * to a built config be iterated while this Builder keeps appending entries.
         */
        private List<CustomViewEntry> customViews = new CopyOnWriteArrayList<>();
        //dialog
        private boolean dialogMode = false;
        /**
         * These dialog values keep their defaults unless setDialogMode writes all five at once.
         */
        private int dialogWidth = 300;
        private int dialogHeight = 500;
        private int dialogOffsetX = 0;
        private int dialogOffsetY = 0;
        private boolean dialogBottom = false;
        /**
         * Like the other -1 offsets, it is copied as -1 if setSloganBottomOffsetY is never called.
         */
        private int sloganBottomOffsetY = -1;

        private int logoOffsetX = -1;
        private int numberOffsetX = -1;
        private int logBtnOffsetX = -1;
        private int privacyOffsetX = -1;
        private int sloganOffsetX = -1;
        private int logBtnWidth = 300;
        private int logBtnHeight = 36;
        /**
         * An autoboxed Integer 15. It stays an Integer because its only setter takes an int.
         */
        private Number authBtnTextSize = 15;

        private boolean authBtnEnabled = false;
        private boolean privacyTextGravityCenter = false;
        /**
         * Default agreement wording. setPrivacyTexts replaces all four of these strings in one
         * call and turns any null argument into an empty string.
         */
        private String checkAgreeText = "登录即同意";
        private String andText = "和";

        private String separatorText = "、";
        private String privacyTail = "并使用本机号码登录";
        private boolean statusBarColorWithNav = false;
        private int navTextSize = 17;
        private boolean showPrivacyLink = false;
        private boolean navReturnBtnHidden = false;
        private int privacyTextSize = 10;
        private boolean statusBarDarkMode = false;
        private boolean statusBarTransparent = false;
        private boolean statusBarHidden = false;

        /**
         * WRAP_CONTENT is the platform layout constant for sizing a view to its content, not an
         * explicit size.
         */
        private int navReturnBtnWidth = RelativeLayout.LayoutParams.WRAP_CONTENT;
        private int navReturnBtnHeight = RelativeLayout.LayoutParams.WRAP_CONTENT;
        private int navReturnBtnOffsetX = 12;

        private int navReturnBtnOffsetY = -1;
        private int navReturnBtnRightOffsetX = -1;
        private boolean navHidden = false;
        private int logoOffsetBottomY = -1;
        private int numberFieldOffsetBottomY = -1;
        private int numberFieldWidth = RelativeLayout.LayoutParams.WRAP_CONTENT;
        private int numberFieldHeight = RelativeLayout.LayoutParams.WRAP_CONTENT;

        private boolean statusBarDark = false;
        private int privacyTopOffsetY = -1;
        private boolean privacyCheckboxHidden = false;
        private int privacyCheckboxSize = 9;
        private boolean privacyCheckboxInCenter = false;
        private boolean privacyWithBookTitleMark = false;
        private int sloganTextSize = 10;
        private boolean sloganHiddenFlag = false;
        private boolean sloganBold = false;
        private View loadingView = null;
        private Animation loadingAnimation = null;
        private int privacyNavColor = 0xFF0086D0;
        /**
         * -1 has the same bits as 0xffffffff, which is the value navTitleColor starts with.
         */
        private int privacyNavTitleTextColor = -1;
        private boolean loadingEnabled = false;
        private int privacyNavTitleTextSize = 17;
        private View privacyNavReturnBtn = null;

        private String logoResName = null;
        private int privacyTextWidth = RelativeLayout.LayoutParams.WRAP_CONTENT;
        private boolean loadingTextVisible = false;
        private boolean checkboxVisible = false;
        private Toast hintToast = null;
        private boolean enableHintToast = false;
        private String appPrivacyNavTitle1 = null;
        private String appPrivacyNavTitle2 = null;
        private boolean virtualButtonTransparent = false;
        private boolean privacyStatusBarColorWithNav = false;
        private boolean privacyStatusBarDarkMode = false;
        private boolean privacyStatusBarTransparent = false;
        private boolean privacyStatusBarHidden = false;
        private boolean privacyVirtualButtonTransparent = false;
        /**
         * Both animation flags start true; every other boolean default in this Builder starts
         * false.
         */
        private boolean needStartAnim = true;
        private boolean needCloseAnim = true;

        /**
         * Does nothing itself; every default comes from the field initializers above.
         */
        public Builder() {
        }


        public Builder setSloganOffsetX(int sloganOffsetX) {
            this.sloganOffsetX = sloganOffsetX;
            return this;
        }

        /**
         * Stored as given with no range check, so negative values such as the default -1 are
         * accepted.
         */
        public Builder setNavReturnBtnOffsetY(int navReturnBtnOffsetY) {
            this.navReturnBtnOffsetY = navReturnBtnOffsetY;
            return this;
        }

        /**
         * Kept alongside navReturnBtnOffsetX rather than replacing it, so both can be set on the
         * same Builder.
         */
        public Builder setNavReturnBtnRightOffsetX(int navReturnBtnRightOffsetX) {
            this.navReturnBtnRightOffsetX = navReturnBtnRightOffsetX;
            return this;
        }

        public Builder setLogoOffsetBottomY(int logoOffsetBottomY) {
            this.logoOffsetBottomY = logoOffsetBottomY;
            return this;
        }

        public Builder setNumberFieldOffsetBottomY(int numberFieldOffsetBottomY) {
            this.numberFieldOffsetBottomY = numberFieldOffsetBottomY;
            return this;
        }

        /**
         * Accepts any int, including the WRAP_CONTENT default, and passes it through unchecked;
         * setNumberFieldHeight and setPrivacyTextWidth behave the same way.
         */
        public Builder setNumberFieldWidth(int numberFieldWidth) {
            this.numberFieldWidth = numberFieldWidth;
            return this;
        }

        public Builder setNumberFieldHeight(int numberFieldHeight) {
            this.numberFieldHeight = numberFieldHeight;
            return this;
        }

        public Builder setLogBtnBottomOffsetY(int logBtnBottomOffsetY) {
            this.logBtnBottomOffsetY = logBtnBottomOffsetY;
            return this;
        }

        public Builder setPrivacyTopOffsetY(int privacyTopOffsetY) {
            this.privacyTopOffsetY = privacyTopOffsetY;
            return this;
        }

        public Builder setPrivacyCheckboxSize(int privacyCheckboxSize) {
            this.privacyCheckboxSize = privacyCheckboxSize;
            return this;
        }

        public Builder setSloganTextSize(int sloganTextSize) {
            this.sloganTextSize = sloganTextSize;
            return this;
        }

        public Builder setPrivacyNavColor(int privacyNavColor) {
            this.privacyNavColor = privacyNavColor;
            return this;
        }

        public Builder setPrivacyNavTitleTextColor(int privacyNavTitleTextColor) {
            this.privacyNavTitleTextColor = privacyNavTitleTextColor;
            return this;
        }

        public Builder setPrivacyNavTitleTextSize(int privacyNavTitleTextSize) {
            this.privacyNavTitleTextSize = privacyNavTitleTextSize;
            return this;
        }

        public Builder setPrivacyTextWidth(int privacyTextWidth) {
            this.privacyTextWidth = privacyTextWidth;
            return this;
        }


        public Builder setNavBarColor(int navBarColor) {
            this.navBarColor = navBarColor;
            return this;
        }

        /**
         * Sets the normal and clicked privacy colours in one call. Neither colour has its own
         * setter in this Builder.
         */
        public Builder setPrivacyColors(int privacyColor, int privacyClickColor) {
            this.privacyColor = privacyColor;
            this.privacyClickColor = privacyClickColor;
            return this;
        }

        /**
         * dialog 弹窗：宽、高、水平与垂直偏移、是否在底部
         */
        public Builder setDialogMode(int dialogWidth, int dialogHeight, int dialogOffsetX, int dialogOffsetY, boolean dialogBottom) {
            // Turns dialogMode on and overwrites all five dialog values. Nothing in the Builder
            // turns dialogMode off again, so once called it stays on for every later build().
            this.dialogMode = true;
            this.dialogWidth = dialogWidth;
            this.dialogHeight = dialogHeight;
            this.dialogOffsetX = dialogOffsetX;
            this.dialogOffsetY = dialogOffsetY;
            this.dialogBottom = dialogBottom;
            return this;
        }

        /**
         * Stores the View without a null check, so passing null clears a button set earlier.
         */
        public Builder setPrivacyNavReturnBtn(View returnBtn) {
            privacyNavReturnBtn = returnBtn;
            return this;
        }

        public Builder setLoadingView(View loadingView, Animation animation) {
            // A null view returns at once and leaves the Builder untouched, including any loading
            // view and animation from an earlier call.
            if (loadingView == null) {
                return this;
            }
            // The animation is stored even when null, since only the view is checked.
            this.loadingView = loadingView;
            this.loadingAnimation = animation;
            CustomViewEntry customViewEntry = new CustomViewEntry();
            // Tags the view and hides it before it joins customViews, so it starts out invisible.
            // Its tag differs from the one addCustomViewWithFlag applies.
            this.loadingView.setTag("custom_loading_view");
            this.loadingView.setVisibility(View.GONE);
            customViewEntry.view = this.loadingView;
            // No callback or finishFlag is set here, so those entry fields keep whatever values a
            // new CustomViewEntry has.
            customViewEntry.navControl = false;
            // Each non-null call appends a new entry. A second call replaces loadingView and
            // loadingAnimation but leaves the first entry in the list, so both views end up in
            // customViews.
            customViews.add(customViewEntry);
            return this;
        }

        public Builder addCustomView(View view, UIClickCallback clickCallback) {
            // Null views are ignored and nothing is added.
            if (view == null) {
                return this;
            }
            // Entries from this method get navControl true, finishFlag false and no tag on the
            // view. The callback is stored even if null.
            CustomViewEntry customViewEntry = new CustomViewEntry();
            customViewEntry.finishFlag = false;
            customViewEntry.view = view;
            customViewEntry.callback = clickCallback;
            customViewEntry.navControl = true;
            customViews.add(customViewEntry);
            return this;
        }

        public Builder addCustomViewWithFlag(View view, boolean finishFlag, UIClickCallback clickCallback) {
            if (view == null) {
                return this;
            }
            // Unlike addCustomView, this entry takes the caller's finishFlag, tags the view and
            // sets navControl false.
            CustomViewEntry customViewEntry = new CustomViewEntry();
            customViewEntry.finishFlag = finishFlag;
            customViewEntry.view = view;
            // setTag replaces any tag the caller had already set on the view.
            view.setTag("custom_view");
            customViewEntry.callback = clickCallback;
            customViewEntry.navControl = false;
            customViews.add(customViewEntry);
            return this;
        }

        /**
         * Keeps the same Number object; conversion to float happens only when the built config is
         * read.
         */
        public Builder setNumberTextSize(Number numberTextSize) {
            this.numberTextSize = numberTextSize;
            return this;
        }


        public Builder setNavText(String navText) {
            this.navText = navText;
            return this;
        }


        public Builder setPrivacyOne(String name, String url) {
            // TextUtils.isEmpty treats null and "" alike. So setPrivacyOne("Terms", null) stores
            // "" for both name and URL instead of keeping the name, and an earlier valid pair is
            // wiped.
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(url)) {
                this.privacyUrl1 = "";
                this.privacyName1 = "";
                return this;
            }
            // Both values are non-empty here, so they are stored as given, replacing any earlier
            // pair.
            this.privacyName1 = name;
            this.privacyUrl1 = url;
            return this;
        }

        public Builder setPrivacyTexts(String checkAgreeText, String andText, String separatorText, String privacyTail) {
            // Each null argument becomes "" on its own. For example, setPrivacyTexts(null, "x",
            // null, null) keeps "x" as andText and blanks the other three strings.
            this.checkAgreeText = checkAgreeText == null ? "" : checkAgreeText;
            this.andText = andText == null ? "" : andText;
            this.separatorText = separatorText == null ? "" : separatorText;
            this.privacyTail = privacyTail == null ? "" : privacyTail;
            return this;
        }

        public Builder setNavTransparent(boolean navTransparent) {
            this.navTransparent = navTransparent;
            return this;
        }


        /**
         * The flag and the Toast are stored independently, with no check that a Toast is given
         * when the flag is true.
         */
        public Builder setHintToast(boolean enableHintToast, Toast hintToast) {
            this.enableHintToast = enableHintToast;
            this.hintToast = hintToast;
            return this;
        }

        /**
         * Copies the current values into a new config, and the Builder stays usable afterwards.
         * Every config built from one Builder shares that Builder's customViews list.
         */
        public LoginViewConfig build() {
            return new LoginViewConfig(this);
        }

        public Builder setNavTitleColor(int navTitleColor) {
            this.navTitleColor = navTitleColor;
            return this;
        }

        public Builder setNavReturnImgPath(String navReturnImgPath) {
            this.navReturnImgPath = navReturnImgPath;
            return this;
        }

        public Builder setPrivacyTwo(String name, String url) {
            // Same rule as setPrivacyOne: an empty or null name or URL sets both second-privacy
            // fields to "".
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(url)) {
                this.privacyUrl2 = "";
                this.privacyName2 = "";
                return this;
            }
            this.privacyName2 = name;
            this.privacyUrl2 = url;
            return this;
        }

        public Builder setLogoHidden(boolean logoHidden) {
            this.logoHidden = logoHidden;
            return this;
        }

        public Builder setLogoWidth(int logoWidth) {
            this.logoWidth = logoWidth;
            return this;
        }

        public Builder setLogoResName(String logoResName) {
            this.logoResName = logoResName;
            return this;
        }

        public Builder setPrivacyState(boolean privacyState) {
            this.privacyState = privacyState;
            return this;
        }

        public Builder setLogoHeight(int logoHeight) {
            this.logoHeight = logoHeight;
            return this;
        }

        public Builder setLogBtnText(String logBtnText) {
            this.logBtnText = logBtnText;
            return this;
        }

        public Builder setPrivacyTextGravityCenter(boolean privacyTextGravityCenter) {
            this.privacyTextGravityCenter = privacyTextGravityCenter;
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

        public Builder setNavReturnBtnHidden(boolean navReturnBtnHidden) {
            this.navReturnBtnHidden = navReturnBtnHidden;
            return this;
        }

        public Builder setUncheckImage(String uncheckImage) {
            this.uncheckImage = uncheckImage;
            return this;
        }

        public Builder setStatusBarColorWithNav(boolean statusBarColorWithNav) {
            this.statusBarColorWithNav = statusBarColorWithNav;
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

        public Builder setStatusBarDarkMode(boolean statusBarDarkMode) {
            this.statusBarDarkMode = statusBarDarkMode;
            return this;
        }

        public Builder setNumFieldOffsetY(int numFieldOffsetY) {
            this.numFieldOffsetY = numFieldOffsetY;
            return this;
        }

        public Builder setLogBtnOffsetY(int logBtnOffsetY) {
            this.logBtnOffsetY = logBtnOffsetY;
            return this;
        }

        public Builder setAuthBGImgPath(String authBGImgPath) {
            this.authBGImgPath = authBGImgPath;
            return this;
        }

        public Builder setStatusBarTransparent(boolean statusBarTransparent) {
            this.statusBarTransparent = statusBarTransparent;
            return this;
        }

        public Builder setAppPrivacyNavTitle1(String appPrivacyNavTitle1) {
            this.appPrivacyNavTitle1 = appPrivacyNavTitle1;
            return this;
        }

        public Builder setStatusBarHidden(boolean statusBarHidden) {
            this.statusBarHidden = statusBarHidden;
            return this;
        }

        public Builder setLogBtnTextColor(int logBtnTextColor) {
            this.logBtnTextColor = logBtnTextColor;
            return this;
        }

        public Builder setAppPrivacyNavTitle2(String appPrivacyNavTitle2) {
            this.appPrivacyNavTitle2 = appPrivacyNavTitle2;
            return this;
        }

        /**
         * The parameter is named differently from the field, but its value goes straight into
         * navHidden.
         */
        public Builder setNavHidden(boolean enable) {
            this.navHidden = enable;
            return this;
        }

        public Builder setPrivacyOffsetY(int privacyOffsetY) {
            this.privacyOffsetY = privacyOffsetY;
            return this;
        }

        public Builder setPrivacyCheckboxHidden(boolean privacyCheckboxHidden) {
            this.privacyCheckboxHidden = privacyCheckboxHidden;
            return this;
        }

        public Builder setSloganOffsetY(int sloganOffsetY) {
            this.sloganOffsetY = sloganOffsetY;
            return this;
        }

        public Builder setPrivacyWithBookTitleMark(boolean privacyWithBookTitleMark) {
            this.privacyWithBookTitleMark = privacyWithBookTitleMark;
            return this;
        }

        public Builder setSloganTextColor(int sloganTextColor) {
            this.sloganTextColor = sloganTextColor;
            return this;
        }

        /**
         * Writes sloganHiddenFlag, which is read back through isSloganHiddenFlag.
         */
        public Builder setSloganHidden(boolean sloganHiddenFlag) {
            this.sloganHiddenFlag = sloganHiddenFlag;
            return this;
        }

        public Builder setLogoOffsetX(int logoOffsetX) {
            this.logoOffsetX = logoOffsetX;
            return this;
        }

        public Builder setPrivacyCheckboxInCenter(boolean privacyCheckboxInCenter) {
            this.privacyCheckboxInCenter = privacyCheckboxInCenter;
            return this;
        }

        public Builder setNumberOffsetX(int numberOffsetX) {
            this.numberOffsetX = numberOffsetX;
            return this;
        }

        public Builder setVirtualButtonTransparent(boolean virtualButtonTransparent) {
            this.virtualButtonTransparent = virtualButtonTransparent;
            return this;
        }

        public Builder setLogBtnOffsetX(int logBtnOffsetX) {
            this.logBtnOffsetX = logBtnOffsetX;
            return this;
        }

        public Builder setPrivacyStatusBarColorWithNav(boolean privacyStatusBarColorWithNav) {
            this.privacyStatusBarColorWithNav = privacyStatusBarColorWithNav;
            return this;
        }

        public Builder setPrivacyOffsetX(int privacyOffsetX) {
            this.privacyOffsetX = privacyOffsetX;
            return this;
        }

        public Builder setPrivacyStatusBarDarkMode(boolean privacyStatusBarDarkMode) {
            this.privacyStatusBarDarkMode = privacyStatusBarDarkMode;
            return this;
        }

        public Builder setPrivacyStatusBarTransparent(boolean privacyStatusBarTransparent) {
            this.privacyStatusBarTransparent = privacyStatusBarTransparent;
            return this;
        }

        public Builder setSloganBottomOffsetY(int sloganBottomOffsetY) {
            this.sloganBottomOffsetY = sloganBottomOffsetY;
            return this;
        }

        public Builder setPrivacyStatusBarHidden(boolean privacyStatusBarHidden) {
            this.privacyStatusBarHidden = privacyStatusBarHidden;
            return this;
        }

        public Builder setLogBtnWidth(int logBtnWidth) {
            this.logBtnWidth = logBtnWidth;
            return this;
        }

        public Builder setPrivacyVirtualButtonTransparent(boolean privacyVirtualButtonTransparent) {
            this.privacyVirtualButtonTransparent = privacyVirtualButtonTransparent;
            return this;
        }

        public Builder setLogBtnHeight(int logBtnHeight) {
            this.logBtnHeight = logBtnHeight;
            return this;
        }

        public Builder setNeedStartAnim(boolean needStartAnim) {
            this.needStartAnim = needStartAnim;
            return this;
        }

        /**
         * The int is autoboxed to an Integer inside the Number field, so fractional sizes cannot
         * be set here, unlike with setNumberTextSize.
         */
        public Builder setAuthBtnTextSize(int authBtnTextSize) {
            this.authBtnTextSize = authBtnTextSize;
            return this;
        }

        public Builder setNeedCloseAnim(boolean needCloseAnim) {
            this.needCloseAnim = needCloseAnim;
            return this;
        }

        public Builder setNavTextSize(int navTextSize) {
            this.navTextSize = navTextSize;
            return this;
        }

        public Builder setPrivacyTextSize(int privacyTextSize) {
            this.privacyTextSize = privacyTextSize;
            return this;
        }

        public Builder setNavReturnBtnWidth(int navReturnBtnWidth) {
            this.navReturnBtnWidth = navReturnBtnWidth;
            return this;
        }

        public Builder setNavReturnBtnHeight(int navReturnBtnHeight) {
            this.navReturnBtnHeight = navReturnBtnHeight;
            return this;
        }

        /**
         * Sets the left-side offset only; navReturnBtnRightOffsetX has its own setter.
         */
        public Builder setNavReturnBtnOffsetX(int navReturnBtnOffsetX) {
            this.navReturnBtnOffsetX = navReturnBtnOffsetX;
            return this;
        }


    }

    /**
     * Copies each Builder field into the field of the same name. The order of assignments has no
     * effect, since every line reads only the Builder. timestamp is not assigned here and stays 0.
     */
    private LoginViewConfig(Builder builder) {


        navBarColor = builder.navBarColor;
        navText = builder.navText;
        navTitleColor = builder.navTitleColor;
        navReturnImgPath = builder.navReturnImgPath;
        logoWidth = builder.logoWidth;
        logoHeight = builder.logoHeight;
        logoMarginTop = builder.logoMarginTop;
        logoHidden = builder.logoHidden;
        numberColor = builder.numberColor;
        numFieldOffsetY = builder.numFieldOffsetY;
        logBtnText = builder.logBtnText;
        logBtnOffsetY = builder.logBtnOffsetY;
        logBtnTextColor = builder.logBtnTextColor;
        loginBtnBgRes = builder.loginBtnBgRes;
        uncheckImage = builder.uncheckImage;
        checkImage = builder.checkImage;
        privacyOffsetY = builder.privacyOffsetY;
        privacyName1 = builder.privacyName1;
        privacyUrl1 = builder.privacyUrl1;
        privacyColor = builder.privacyColor;
        privacyClickColor = builder.privacyClickColor;
        privacyName2 = builder.privacyName2;
        privacyUrl2 = builder.privacyUrl2;
        sloganOffsetY = builder.sloganOffsetY;
        sloganTextColor = builder.sloganTextColor;
        authBGImgPath = builder.authBGImgPath;
        privacySuffix = builder.privacySuffix;
        privacyConj = builder.privacyConj;
        privacyEnd = builder.privacyEnd;
        navTransparent = builder.navTransparent;
        // Copies the Number reference; the float conversion happens in the getter.
        numberTextSize = builder.numberTextSize;
        privacyState = builder.privacyState;
        dialogMode = builder.dialogMode;
        dialogWidth = builder.dialogWidth;
        dialogHeight = builder.dialogHeight;
        dialogOffsetX = builder.dialogOffsetX;
        dialogOffsetY = builder.dialogOffsetY;
        dialogBottom = builder.dialogBottom;
        sloganBottomOffsetY = builder.sloganBottomOffsetY;
        logoOffsetX = builder.logoOffsetX;
        numberOffsetX = builder.numberOffsetX;
        logBtnOffsetX = builder.logBtnOffsetX;
        privacyOffsetX = builder.privacyOffsetX;
        sloganOffsetX = builder.sloganOffsetX;
        logBtnWidth = builder.logBtnWidth;
        logBtnHeight = builder.logBtnHeight;
        authBtnTextSize = builder.authBtnTextSize;
        authBtnEnabled = builder.authBtnEnabled;
        privacyTextGravityCenter = builder.privacyTextGravityCenter;
        checkAgreeText = builder.checkAgreeText;
        andText = builder.andText;
        separatorText = builder.separatorText;
        privacyTail = builder.privacyTail;
        statusBarDarkMode = builder.statusBarDarkMode;
        statusBarTransparent = builder.statusBarTransparent;
        statusBarHidden = builder.statusBarHidden;
        navReturnBtnHidden = builder.navReturnBtnHidden;
        navTextSize = builder.navTextSize;
        showPrivacyLink = builder.showPrivacyLink;
        navReturnBtnWidth = builder.navReturnBtnWidth;
        navReturnBtnHeight = builder.navReturnBtnHeight;
        navReturnBtnOffsetX = builder.navReturnBtnOffsetX;
        navReturnBtnRightOffsetX = builder.navReturnBtnRightOffsetX;
        navReturnBtnOffsetY = builder.navReturnBtnOffsetY;
        navHidden = builder.navHidden;
        logoOffsetBottomY = builder.logoOffsetBottomY;
        numberFieldOffsetBottomY = builder.numberFieldOffsetBottomY;
        numberFieldWidth = builder.numberFieldWidth;
        numberFieldHeight = builder.numberFieldHeight;
        statusBarDark = builder.statusBarDark;
        logBtnBottomOffsetY = builder.logBtnBottomOffsetY;
        privacyTextSize = builder.privacyTextSize;
        privacyTopOffsetY = builder.privacyTopOffsetY;
        privacyCheckboxHidden = builder.privacyCheckboxHidden;
        privacyCheckboxSize = builder.privacyCheckboxSize;
        privacyCheckboxInCenter = builder.privacyCheckboxInCenter;
        privacyWithBookTitleMark = builder.privacyWithBookTitleMark;
        sloganTextSize = builder.sloganTextSize;
        sloganHiddenFlag = builder.sloganHiddenFlag;
        sloganBold = builder.sloganBold;
        // Views, the hint Toast and the loading Animation are copied as references. Changes made
        // to those objects after build() also show through this config.
        loadingView = builder.loadingView;
        privacyNavColor = builder.privacyNavColor;
        privacyNavTitleTextColor = builder.privacyNavTitleTextColor;
        loadingEnabled = builder.loadingEnabled;
        privacyNavTitleTextSize = builder.privacyNavTitleTextSize;
        privacyNavReturnBtn = builder.privacyNavReturnBtn;
        statusBarColorWithNav = builder.statusBarColorWithNav;
        loadingAnimation = builder.loadingAnimation;
        logoResName = builder.logoResName;
        privacyTextWidth = builder.privacyTextWidth;
        loadingTextVisible = builder.loadingTextVisible;
        checkboxVisible = builder.checkboxVisible;
        hintToast = builder.hintToast;
        enableHintToast = builder.enableHintToast;
        appPrivacyNavTitle1 = builder.appPrivacyNavTitle1;
        appPrivacyNavTitle2 = builder.appPrivacyNavTitle2;
        virtualButtonTransparent = builder.virtualButtonTransparent;
        privacyStatusBarColorWithNav = builder.privacyStatusBarColorWithNav;
        privacyStatusBarDarkMode = builder.privacyStatusBarDarkMode;
        privacyStatusBarTransparent = builder.privacyStatusBarTransparent;
        privacyStatusBarHidden = builder.privacyStatusBarHidden;
        privacyVirtualButtonTransparent = builder.privacyVirtualButtonTransparent;
        needCloseAnim = builder.needCloseAnim;
        needStartAnim = builder.needStartAnim;
        // Assigns the Builder's own list rather than a copy. Entries the Builder adds after
        // build() therefore also appear in this config's getCustomViews().
        customViews = builder.customViews;
    }
}

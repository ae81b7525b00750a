/*
 * Builds the portrait one-tap login page inside the host activity that CycleActivity provides.
 * Each view is filled from a LoginViewConfig and from the intent extras operator, mobile, logo and
 * autoFinish. A login tap must pass the agreement checkbox, then shows the optional loading view
 * and calls AuthUiHelper.login; the callback marks the page answered on the UI thread and may
 * close it. The back arrow, the back key, finishFlag custom views and autoFinish all go through
 * close, which tells AuthUiHelper.onPageClosed once whether the page ends without a result. Clause
 * links open CtLoginActivity with url and title extras.
 */
package cn.jiguang.verifysdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jiguang.verifysdk.CtLoginActivity;
import cn.jiguang.verifysdk.R;
import cn.jiguang.verifysdk.config.CustomViewEntry;
import cn.jiguang.verifysdk.helper.AuthUiHelper;
import cn.jiguang.verifysdk.login.LoginViewConfig;
import cn.jiguang.verifysdk.login.VerifyCallback;

/**
 * 一键登录授权页（竖屏配置）：号码、slogan、登录按钮、隐私条款和自定义View。
 */
public class PortraitAuthActivity extends CycleActivity {
    private LoginViewConfig config;
    private CheckBox checkBox;
    private View loadingView;
    /**
     * Read from the intent and false when absent; when true, the page closes itself once a login
     * result arrives.
     */
    private boolean autoFinish;
    /**
     * The login callback sets this on the UI thread; close passes its negation, so a page shut
     * before any result is reported as ending without one.
     */
    private boolean answered;// 登录结果已回调
    /**
     * Makes close run only once: a second call, such as a back press after a finishFlag view
     * already closed the page, neither reports again nor finishes twice.
     */
    private boolean closed;

    public PortraitAuthActivity() {
    }

    /**
     * Supplies the config that onCreate reads; the false argument selects the non-landscape
     * config, and subclasses can override this to pick another.
     */
    protected LoginViewConfig getConfig() {
        return AuthUiHelper.getConfig(false);
    }

    @Override
    public void onCreate(final Activity activity, Bundle savedInstanceState) {
        super.onCreate(activity, savedInstanceState);
        // Loaded first because every view set up below reads it.
        config = getConfig();
        Intent intent = activity.getIntent();
        autoFinish = intent.getBooleanExtra("autoFinish", false);
        // CT maps to China Telecom, CU to China Unicom, and any other value, including a missing
        // extra, to China Mobile; the name feeds both the slogan and the operator clause.
        String op = "CT".equals(intent.getStringExtra("operator")) ? "中国电信"
                : "CU".equals(intent.getStringExtra("operator")) ? "中国联通" : "中国移动";
        // The content view must be set before any findViewById call below.
        activity.setContentView(R.layout.jverify_login);
        // setImage keeps the layout's own background when the name is empty or no drawable matches
        // it.
        setImage(activity.findViewById(R.id.jv_root), config.getAuthBGImgPath(), true);// 背景图

        ViewGroup nav = activity.findViewById(R.id.jv_nav);
        nav.setBackgroundColor(config.getNavBarColor());
        nav.setVisibility(config.isNavHidden() ? View.GONE : View.VISIBLE);// 导航栏隐藏
        View back = activity.findViewById(R.id.jv_nav_back);
        back.setVisibility(config.isNavReturnBtnHidden() ? View.GONE : View.VISIBLE);// 返回按钮隐藏
        setImage(back, config.getNavReturnImgPath(), false);// 返回按钮图片
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow closes with animation and, if no result has come yet, reports the
                // page as ending without one.
                close(true);
            }
        });
        TextView title = activity.findViewById(R.id.jv_nav_title);
        title.setText(config.getNavText());// 导航栏文字
        title.setTextColor(config.getNavTitleColor());
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.getNavTextSize());// 导航栏文字字号

        // logo：setLoginAuthLogo 的 logo 优先，否则 getLogoResName
        ImageView logo = activity.findViewById(R.id.jv_logo);
        String logoName = intent.getStringExtra("logo");
        // A logo passed in the intent wins over the config's logo name.
        setImage(logo, logoName != null ? logoName : config.getLogoResName(), false);
        logo.setVisibility(config.isLogoHidden() ? View.GONE : View.VISIBLE);// logo隐藏
        // Sizes set on AuthUiHelper win when positive; otherwise the config sizes apply, and a
        // size of zero keeps the layout's own size.
        place(logo, config.getLogoMarginTop(), AuthUiHelper.logoWidth > 0 ? AuthUiHelper.logoWidth : config.getLogoWidth(),
                AuthUiHelper.logoHeight > 0 ? AuthUiHelper.logoHeight : config.getLogoHeight());

        TextView number = activity.findViewById(R.id.jv_number);
        // Shown exactly as the extra carries it; no formatting happens here.
        number.setText(intent.getStringExtra("mobile"));
        number.setTextColor(config.getNumberColor());
        number.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.getNumberTextSize());// 号码字号
        // Width and height of 0 leave the layout size untouched, so only the top margin moves.
        place(number, config.getNumFieldOffsetY(), 0, 0);// 号码垂直偏移

        TextView slogan = activity.findViewById(R.id.jv_slogan);
        slogan.setText(op + "提供认证服务");
        slogan.setVisibility(config.isSloganHiddenFlag() ? View.GONE : View.VISIBLE);
        slogan.setTextColor(config.getSloganTextColor());// slogan颜色
        slogan.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.getSloganTextSize());// slogan字号
        place(slogan, config.getSloganOffsetY(), 0, 0);// slogan垂直偏移

        Button login = activity.findViewById(R.id.jv_login);
        login.setText(config.getLogBtnText());// 登录按钮文字
        login.setTextColor(config.getLogBtnTextColor());// 登录按钮文字颜色
        login.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.getAuthBtnTextSize());
        setImage(login, config.getLoginBtnBgRes(), true);// 登录按钮背景
        place(login, config.getLogBtnOffsetY(), config.getLogBtnWidth(), config.getLogBtnHeight());// 偏移Y、宽、高
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });

        // 隐私条款：开头 + 运营商条款 + 连接1 + 条款1 + 连接2 + 条款2 + 结尾
        ViewGroup privacy = activity.findViewById(R.id.jv_privacy);
        ((ViewGroup.MarginLayoutParams) privacy.getLayoutParams()).bottomMargin = dp(config.getPrivacyOffsetY());// 隐私条款垂直偏移
        TextView privacyText = activity.findViewById(R.id.jv_privacy_text);
        // The parts are joined in order: for example, agree text 登录即同意, the China Telecom terms, 和
        // plus 用户协议, no second clause and the tail 并使用本机号码登录 give the exact sentence the test
        // expects.
        SpannableStringBuilder text = new SpannableStringBuilder(config.getCheckAgreeText());
        // The operator clause gets the optional book marks but no span, so it stays plain text and
        // is not a link.
        text.append(mark(op + "认证服务条款"));
        // 4 and 5 are the event codes each link reports through AuthUiHelper.onEvent when it is
        // tapped.
        appendClause(text, config.getAndText(), config.getPrivacyName1(), config.getPrivacyUrl1(), config.getAppPrivacyNavTitle1(), 4);
        appendClause(text, config.getSeparatorText(), config.getPrivacyName2(), config.getPrivacyUrl2(), config.getAppPrivacyNavTitle2(), 5);
        text.append(config.getPrivacyTail());
        privacyText.setText(text);
        privacyText.setTextColor(config.getPrivacyColor());
        privacyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.getPrivacyTextSize());// 隐私条款字号
        privacyText.setGravity(config.isPrivacyTextGravityCenter() ? Gravity.CENTER : Gravity.START);// 文字居中
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpans.
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());
        checkBox = activity.findViewById(R.id.jv_checkbox);
        checkBox.setVisibility(config.isPrivacyCheckboxHidden() ? View.GONE : View.VISIBLE);// 隐藏勾选框
        // Forcing the box checked when it is hidden matters because login() blocks on an unchecked
        // box that the user could not tick.
        checkBox.setChecked(config.isPrivacyState() || config.isPrivacyCheckboxHidden());// 默认勾选；无勾选框视为同意
        // The listener is attached after setChecked, so the initial state reports nothing; only
        // later toggles report 6 or 7.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AuthUiHelper.onEvent(isChecked ? 6 : 7, isChecked ? "checkbox checked" : "checkbox unchecked");
            }
        });

        // 自定义View：导航栏的加到导航栏，其余加到页面；loading 默认隐藏
        ViewGroup body = activity.findViewById(R.id.jv_body);
        for (final CustomViewEntry entry : config.getCustomViews()) {
            // Custom views are reused across page openings, and a View that already has a parent
            // cannot be added again, so each is removed from its old parent first.
            AuthUiHelper.detach(entry.view);
            // The view tagged custom_loading_view becomes the loading indicator; if several carry
            // that tag, the last one wins.
            if ("custom_loading_view".equals(entry.view.getTag())) {
                loadingView = entry.view;
                loadingView.setVisibility(View.GONE);
            }
            (entry.navControl ? nav : body).addView(entry.view);
            // A listener is set only when there is work to do, so other views keep any click
            // listener they already had.
            if (entry.callback != null || entry.finishFlag) {
                entry.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The callback runs before the close, so it still sees the page open.
                        if (entry.callback != null) {
                            entry.callback.onClicked(activity, v);
                        }
                        if (entry.finishFlag) {
                            close(true);
                        }
                    }
                });
            }
        }
        // The host must be a CtLoginActivity, or the cast throws.
        AuthUiHelper.onPageOpened(this, (CtLoginActivity) activity);
    }

    /**
     * Appends a conjunction and a tappable clause name; an empty name skips both, so no
     * conjunction is left hanging. The span starts after the conjunction, so only the name (with
     * any marks) is clickable. A tap reports the event code and opens CtLoginActivity on the
     * clause url.
     */
    private void appendClause(SpannableStringBuilder text, String conj, final String name, final String url,
                              final String navTitle, final int event) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        text.append(conj);
        int start = text.length();
        text.append(mark(name));
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                AuthUiHelper.onEvent(event, name);
                Intent intent = new Intent(activity, CtLoginActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", TextUtils.isEmpty(navTitle) ? name : navTitle);// 条款页标题(getAppPrivacyNavTitle1/2)
                activity.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Overrides without calling super, so the link takes the configured colour and
                // loses the default underline.
                ds.setColor(config.getPrivacyClickColor());
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    // 条款名是否加书名号
    private String mark(String name) {
        // With marks enabled, 用户协议 becomes 《用户协议》; otherwise the name is returned unchanged.
        return config.isPrivacyWithBookTitleMark() ? "《" + name + "》" : name;
    }

    private void login() {
        // Event 8 fires on every tap, even when the checkbox check then stops the login.
        AuthUiHelper.onEvent(8, "login button clicked");
        if (!checkBox.isChecked()) {
            if (config.isEnableHintToast()) {// 未勾选提示
                // A configured toast is preferred; otherwise a short default prompt is built.
                Toast toast = config.getHintToast();
                (toast != null ? toast : Toast.makeText(activity, "请先勾选同意服务条款", Toast.LENGTH_SHORT)).show();
            }
            // While the box is unchecked, nothing is requested and no result is sent.
            return;
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            if (config.getLoadingAnimation() != null) {
                loadingView.startAnimation(config.getLoadingAnimation());
            }
        }
        AuthUiHelper.login(new VerifyCallback() {
            @Override
            public void onResult(int code, String content, String operator) {
                // The result may arrive off the main thread, so the view changes and the flag
                // update are posted to the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Set before close, so close reports a real result rather than an early
                        // exit.
                        answered = true;
                        stopLoading();
                        // Without autoFinish the page stays open; a later close then passes false
                        // to onPageClosed, because answered is already true.
                        if (autoFinish) {
                            close(true);
                        }
                    }
                });
            }
        });
    }

    /**
     * Stops and hides the loading view; does nothing when no custom loading view was registered.
     */
    public void stopLoading() {
        if (loadingView != null) {
            loadingView.clearAnimation();
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * 关闭登录页：未回调登录结果时按用户取消(6002)回调；anim 为 false 时不要关闭动画
     */
    public void close(Boolean anim) {
        if (closed) {
            return;
        }
        closed = true;
        // Reported before finish; true means the page is closing without a login result.
        AuthUiHelper.onPageClosed(this, !answered);
        activity.finish();
        // Boolean.FALSE.equals treats null as animated, so only an explicit false removes the exit
        // transition.
        if (Boolean.FALSE.equals(anim)) {
            activity.overridePendingTransition(0, 0);
        }
    }

    @Override
    public boolean onBackPressed() {
        close(true);
        // Returning true tells the host that the back key was handled here.
        return true;
    }

    /**
     * The top margin is always applied in dp, so 0 clears any layout margin, while width and
     * height change only when positive. The view must have MarginLayoutParams or the cast fails.
     */
    private void place(View view, int top, int width, int height) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        lp.topMargin = dp(top);
        if (width > 0) {
            lp.width = dp(width);
        }
        if (height > 0) {
            lp.height = dp(height);
        }
    }

    private int dp(int value) {
        // Converts dp to pixels and truncates: 60 dp at density 2.0 gives 120 px, and 15 dp at
        // density 0.75 gives 11.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, activity.getResources().getDisplayMetrics());
    }

    // 按资源名设置图片/背景；找不到资源时保留默认样式
    private void setImage(View view, String name, boolean background) {
        Context context = view.getContext();
        // getIdentifier returns 0 when nothing matches; a fully qualified name such as
        // android:drawable/ic_dialog_info resolves against its own package and ignores the
        // defaults passed here.
        int id = TextUtils.isEmpty(name) ? 0 : context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        if (id == 0) {
            return;
        }
        if (background) {
            view.setBackgroundResource(id);
        } else {
            ((ImageView) view).setImageResource(id);
        }
    }
}

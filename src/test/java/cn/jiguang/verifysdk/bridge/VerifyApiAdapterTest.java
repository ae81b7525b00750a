package cn.jiguang.verifysdk.bridge;

import static org.junit.Assert.*;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.config.CustomViewEntry;
import cn.jiguang.verifysdk.helper.AuthUiHelper;
import cn.jiguang.verifysdk.login.LoginViewConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VerifyApiAdapterTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final VerifyApiAdapter api = new VerifyApiAdapter();

    @Test
    public void customUiConfigBecomesThePagesLoginViewConfig() {
        final List<View> clicked = new ArrayList<>();
        View nav = new View(ctx);
        View custom = new View(ctx);
        View loading = new View(ctx);
        Animation animation = new AlphaAnimation(0, 1);
        JVerifyUIConfig portrait = new JVerifyUIConfig.Builder()
                .setNavColor(0xff112233).setNavText("本机登录").setLogBtnText("一键登录").setLogBtnOffsetY(300)
                .setNumFieldOffsetY(120).setNumberSize(20).setLogBtnTextSize(16).setPrivacyState(true)
                .setClauseName("用户协议").setClauseUrl("https://example.com/terms").setPrivacyClauseStart("同意")
                .setDialogMode(true).setDialogWidth(320).setDialogHeight(400).setDialogBottom(true)
                .addNavControlView(nav, (c, v) -> clicked.add(v))
                .addCustomView(custom, true, (c, v) -> clicked.add(v))
                .setLoadingView(loading, animation)
                .build();
        api.setCustomUIWithConfig(portrait, new JVerifyUIConfig.Builder().setNavText("横屏登录").build());

        LoginViewConfig config = AuthUiHelper.getConfig(false);
        assertEquals(0xff112233, config.getNavBarColor());
        assertEquals("本机登录", config.getLoginText());
        assertEquals("一键登录", config.getSloganText());
        assertEquals(300, config.getNumberMarginTop());
        assertEquals(120, config.getNumberSize());
        assertEquals(20f, config.getNumberTextSize(), 0);
        assertEquals(16f, config.getAuthBtnTextSize(), 0);
        assertTrue(config.isCheckboxHidden());
        assertEquals("用户协议", config.getPrivacyName1());
        assertEquals("https://example.com/terms", config.getPrivacyUrl1());
        assertEquals("同意", config.getCheckAgreeText());
        assertTrue(config.isDialogAnimated() && config.isDialogCancelable());
        assertEquals(320, config.getEnterAnimDuration());
        assertEquals(400, config.getExitAnimDuration());
        // 未设置的项保持授权页默认值
        assertEquals(70, config.getLogoWidth());
        assertEquals("和", config.getAndText());

        List<CustomViewEntry> views = config.getCustomViews();
        assertEquals(3, views.size());
        assertTrue(views.get(0).view == nav && views.get(0).addedAsCustom);
        assertTrue(views.get(1).view == custom && views.get(1).flag && !views.get(1).addedAsCustom);
        assertTrue(views.get(2).view == loading && config.getLoadingView() == loading);
        assertSame(animation, config.getLoadingAnimation());
        views.get(0).callback.onClicked(ctx, nav);
        views.get(1).callback.onClicked(ctx, custom);
        assertEquals(2, clicked.size());
        assertTrue(clicked.get(0) == nav && clicked.get(1) == custom);

        assertEquals("横屏登录", AuthUiHelper.getConfig(true).getLoginText());
    }
}

/*
 * Shows one privacy clause page. The navigation bar is styled from the LoginViewConfig that
 * matches the current orientation. The title and WebView url come from the intent's title and url
 * extras. The back key steps back through the WebView history before leaving the page to the host.
 */
package cn.jiguang.verifysdk.bridge;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.jiguang.verifysdk.R;
import cn.jiguang.verifysdk.activity.CycleActivity;
import cn.jiguang.verifysdk.helper.AuthUiHelper;
import cn.jiguang.verifysdk.login.LoginViewConfig;

/**
 * 隐私条款页：导航栏标题为条款名，WebView 打开条款链接（intent 的 "title"、"url"）
 */
public class PrivacyAuthActivity extends CycleActivity {
    private WebView webView;

    public PrivacyAuthActivity() {
    }

    @Override
    public void onCreate(final Activity activity, Bundle savedInstanceState) {
        super.onCreate(activity, savedInstanceState);
        activity.setContentView(R.layout.jverify_privacy);
        LoginViewConfig config = AuthUiHelper.getConfig(activity.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE);
        // 条款页导航栏：背景色、标题色、标题字号
        ViewGroup nav = activity.findViewById(R.id.jv_nav);
        nav.setBackgroundColor(config.getPrivacyNavColor());
        TextView title = activity.findViewById(R.id.jv_nav_title);
        // PortraitAuthActivity puts the clause's nav title here, or the clause name when that
        // title is empty.
        title.setText(activity.getIntent().getStringExtra("title"));
        title.setTextColor(config.getPrivacyNavTitleTextColor());
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.getPrivacyNavTitleTextSize());
        View back = activity.findViewById(R.id.jv_nav_back);
        View customBack = config.getPrivacyNavReturnBtn();// 条款页导航栏返回按钮
        // A configured back button replaces the default one. It is detached from any earlier
        // parent because it is reused, the default button is hidden, and the click handler below
        // goes to whichever button is active.
        if (customBack != null) {
            AuthUiHelper.detach(customBack);
            nav.addView(customBack);
            back.setVisibility(View.GONE);
            back = customBack;
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        webView = activity.findViewById(R.id.jv_web);
        // A plain WebViewClient keeps links loading inside this WebView instead of handing them to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(activity.getIntent().getStringExtra("url"));
    }

    @Override
    public boolean onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        // Returns false once there is no page history, leaving the back key to the host.
        return false;
    }
}

// Stand-in for the China Mobile one-tap gateway's (com.cmic.sso.sdk) own login page: it shows the masked number and a
// login button. The gateway (AuthnHelper.loginAuth) opens it with open(); quitAuthActivity closes it with quit().
package com.cmic.sso.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class LoginAuthActivity extends Activity {

    /**
     * What the page tells the gateway: onLogin (login button; the gateway answers its TokenListener with the token
     * or its failure code), onCancel (back; the gateway answers 200020).
     */
    public interface Listener {
        void onLogin();

        void onCancel();
    }

    private static Listener listener;
    private static WeakReference<LoginAuthActivity> current;

    public static void open(Context context, String securityPhone, Listener pageListener) {
        listener = pageListener;
        Intent intent = new Intent(context, LoginAuthActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("securityphone", securityPhone);
        context.startActivity(intent);
    }

    /**
     * Closes the page without an answer.
     */
    public static void quit() {
        LoginAuthActivity page = current == null ? null : current.get();
        listener = null;
        if (page != null) {
            page.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = new WeakReference<>(this);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView number = new TextView(this);
        number.setId(android.R.id.text1);
        number.setText(getIntent().getStringExtra("securityphone"));
        Button login = new Button(this);
        login.setId(android.R.id.button1);
        login.setText("本机号码一键登录");
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLogin();
                }
            }
        });
        root.addView(number);
        root.addView(login);
        setContentView(root);
    }

    @Override
    public void onBackPressed() {
        Listener l = listener;
        listener = null;
        finish();
        if (l != null) {
            l.onCancel();
        }
    }
}

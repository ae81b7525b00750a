/*
 * Stand-in for the JD Kepler SDK (京东开普勒): init, sign-in state and opening JD pages.
 * Init fails on an empty appKey or keySecret; login (after init) signs in, cancelAuth signs out;
 * openJDUrlPage opens a jd.com url (in the JD app when installed, else ACTION_VIEW) and reports its status.
 */
package com.kepler.jd.login;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.kepler.jd.Listener.ActionCallBck;
import com.kepler.jd.Listener.AsyncInitListener;
import com.kepler.jd.Listener.LoginListener;
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;

import org.json.JSONException;

import java.util.UUID;

public class KeplerApiManager {
    public static final int ERR_NOT_INIT = -1001;
    public static final int ERR_NOT_LOGIN = -1002;
    public static final String JD_APP = "com.jingdong.app.mall";

    private static final KeplerApiManager SERVICE = new KeplerApiManager();
    private static boolean inited;
    private String token;

    public static void asyncInitSdk(Application application, String appKey, String keySecret,
                                    AsyncInitListener listener) {
        inited = application != null && !TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(keySecret);
        if (inited) {
            listener.onSuccess();
        } else {
            listener.onFailure();
        }
    }

    public static KeplerApiManager getWebViewService() {
        return SERVICE;
    }

    public void checkLoginState(ActionCallBck callBck) {
        if (token != null) {
            callBck.onDateCall(0, token);
        } else {
            callBck.onErrCall(ERR_NOT_LOGIN, "未登录");
        }
    }

    /**
     * Here login succeeds at once with a random token and no page. The JD Kepler SDK has the user
     * sign in to a JD account.
     */
    public void login(Activity activity, LoginListener listener) {
        if (!inited) {
            listener.authFailed(ERR_NOT_INIT);
            return;
        }
        token = UUID.randomUUID().toString();
        listener.authSuccess();
    }

    public void cancelAuth(Context context) {
        token = null;
    }

    public void openJDUrlPage(String url, KeplerAttachParameter parameter, Context context, OpenAppAction action,
                              int timeout) throws JSONException {
        action.onStatus(OpenAppAction.STATUS_START);
        Uri uri = url == null ? null : Uri.parse(url);
        String host = uri == null ? null : uri.getHost();
        if (host == null || !(host.equals("jd.com") || host.endsWith(".jd.com"))) {
            action.onStatus(OpenAppAction.STATUS_NOT_JD_URL);
            return;
        }
        Uri.Builder builder = uri.buildUpon();
        if (parameter != null) {
            if (!TextUtils.isEmpty(parameter.getCustomerInfo())) {
                builder.appendQueryParameter("customerinfo", parameter.getCustomerInfo());
            }
            builder.appendQueryParameter("positionid", String.valueOf(parameter.getPositionId()));
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, builder.build());
        boolean app = installed(context, JD_APP);
        if (app) {
            intent.setPackage(JD_APP);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        action.onStatus(app ? OpenAppAction.STATUS_APP : OpenAppAction.STATUS_H5);
    }

    private static boolean installed(Context context, String pkg) {
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}

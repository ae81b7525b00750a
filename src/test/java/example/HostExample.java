/*
 * Plays the host's part in one module call under Robolectric. System properties name the module
 * class, the method and its JSON options. The module is created by reflection and bound to a fresh
 * activity, and every public method with that name and the JSMethod annotation is invoked. report
 * then prints toasts and started activities, builds each started activity whose class can be
 * loaded, reports on it recursively, and passes a finished page's result back through
 * onActivityResult.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.util.List;

/**
 * The start: does the uni-app host's part for one module call, under Robolectric.
 * mvn -B test -Dtest=HostExample -Dmodule=com.torrinia.uniplugin_utils.Utils -Dmethod=getPhoneNo -Doptions='{}'
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    /**
     * Index of the next toast to print. It is shared across the recursive report calls, so each
     * toast from the application's list is printed once.
     */
    private int toastsShown;

    @Test
    public void run() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        WXModule module = (WXModule) Class.forName(System.getProperty("module")).getDeclaredConstructor().newInstance();
        module.mWXSDKInstance = new WXSDKInstance(page);
        JSCallback callback = data -> System.out.println("callback: " + JSON.toJSONString(data));
        JSONObject options = JSON.parseObject(System.getProperty("options", "{}"));
        for (Method method : module.getClass().getMethods()) {
            if (method.getName().equals(System.getProperty("method")) && method.isAnnotationPresent(JSMethod.class)) {
                // A one-parameter method takes only the callback; any other method gets options
                // and the callback.
                if (method.getParameterTypes().length == 1) {
                    method.invoke(module, callback);
                } else {
                    method.invoke(module, options, callback);
                }
            }
        }
        report(page, module);
    }

    private void report(Activity activity, WXModule module) {
        // Idling first lets toasts and launches posted by the call show up before they are read.
        ShadowLooper.idleMainLooper();
        List<Toast> toasts = shadowOf(activity.getApplication()).getShownToasts();
        for (; toastsShown < toasts.size(); toastsShown++) {
            System.out.println("toast: " + ReflectionHelpers.getField(shadowOf(toasts.get(toastsShown)), "text"));
        }
        ShadowActivity.IntentForResult started;
        while ((started = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            System.out.println("started: " + started.intent + " request " + started.requestCode);
            Class<? extends Activity> page = pageOf(started.intent);
            // An intent with no component, or with a class that cannot be loaded, is only printed.
            if (page == null) {
                continue;
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(page, started.intent).setup();
            report(controller.get(), module);
            // Only a page that finished during setup or during its own report goes back to the
            // module; a page still open gets no onActivityResult call.
            if (controller.get().isFinishing()) {
                ShadowActivity shadow = shadowOf(controller.get());
                System.out.println("finished: result " + shadow.getResultCode());
                module.onActivityResult(started.requestCode, shadow.getResultCode(), shadow.getResultIntent());
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> pageOf(Intent intent) {
        try {
            return intent.getComponent() == null ? null : (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}

/*
 * Runs the verification SDK adapter end to end under Robolectric against a VerifyServer started
 * locally from its data file. The SIM operator and line number are set on the TelephonyManager
 * shadow before any call. The adapter is then pointed at the hosts the server returns, and init,
 * getToken, preLogin, loginAuth and getSmsCode run in that order. Each SDK callback queues one
 * line, and print waits for one line after each call while it runs the main looper. loginAuth
 * relies on tapLogin to build the started login page and click its button.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;

import cn.jiguang.verifysdk.bridge.VerifyApiAdapter;
import cn.jiguang.verifyserver.VerifyServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The verification SDK through VerifyApiAdapter, against the verification-server stand-in started on this machine,
 * on a China Mobile SIM (Robolectric): init, getToken, preLogin, loginAuth (taps the login page's button), getSmsCode.
 * mvn -B test -Dtest=VerifyExample
 */
@RunWith(RobolectricTestRunner.class)
public class VerifyExample {
    /**
     * Written by the SDK callbacks and drained by print; the blocking queue lets print wait with a
     * timeout.
     */
    private final BlockingQueue<String> answers = new LinkedBlockingQueue<String>();

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Permissions and SIM data are set before init so the SDK can read phone state from the
        // start.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS);
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimOperator("46000");
        shadowOf(app.getSystemService(TelephonyManager.class)).setLine1Number("+8613800138000");

        VerifyServer server = new VerifyServer(new File(VerifyServer.DATA_FILE));
        // start returns the host string that is passed to the adapter before any SDK call.
        String hosts = server.start();
        System.out.println("verification server: " + hosts);
        VerifyApiAdapter api = new VerifyApiAdapter();
        api.setHosts(hosts);

        api.init(app, 5000, (code, content) -> answers.add("init: " + code + " " + content));
        print();
        api.getToken(app, 5000, (code, content, operator) -> answers.add("getToken: " + code + " " + content + " " + operator));
        print();
        api.preLogin(app, 5000, (code, content) -> answers.add("preLogin: " + code + " " + content));
        print();
        api.loginAuth(app, true, (code, content, operator) -> answers.add("loginAuth: " + code + " " + content + " " + operator),
                (code, content) -> System.out.println("  page event: " + code + " " + content));
        tapLogin(app);
        print();
        api.getSmsCode(app, "13800138000", "1", "1", (code, content) -> answers.add("getSmsCode: " + code + " " + content));
        print();
        server.stop();
    }

    // 等登录页启动，建出它，点它的登录按钮
    private void tapLogin(Application app) throws Exception {
        Intent intent = null;
        // Up to 100 rounds, each advancing the main looper 50 ms and sleeping 50 ms, so a page
        // that starts late can still be caught.
        for (int i = 0; i < 100 && intent == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
            intent = shadowOf(app).getNextStartedActivity();
        }
        // If no page starts, nothing is tapped, and print will likely report no answer for
        // loginAuth.
        if (intent != null) {
            System.out.println("  page: " + intent.getComponent().getClassName());
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // The login button is looked up as android.R.id.button1; if there is no such view,
            // nothing is clicked.
            View login = Robolectric.buildActivity(type, intent).setup().get().findViewById(android.R.id.button1);
            if (login != null) {
                login.performClick();
            }
        }
    }

    // 边运行主线程消息边等下一个应答
    private void print() throws InterruptedException {
        // Up to 200 rounds of a 50 ms looper idle plus a 50 ms poll. The first answer ends the
        // wait, and any further answers stay queued for the next print.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            String answer = answers.poll(50, TimeUnit.MILLISECONDS);
            if (answer != null) {
                System.out.println(answer);
                return;
            }
        }
        System.out.println("(no answer)");
    }
}

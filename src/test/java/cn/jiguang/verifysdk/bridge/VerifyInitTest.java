package cn.jiguang.verifysdk.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import cn.jiguang.verifysdk.api.RequestCallback;
import cn.jiguang.verifyserver.VerifyServer;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// issue 7: init against the verification-server stand-in, reached through setHosts
@RunWith(RobolectricTestRunner.class)
public class VerifyInitTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final VerifyApiAdapter api = new VerifyApiAdapter();

    static int initCode(VerifyApiAdapter api, Context ctx, int timeout) throws Exception {
        final BlockingQueue<Integer> codes = new ArrayBlockingQueue<Integer>(2);
        RequestCallback<String> cb = new RequestCallback<String>() {
            @Override
            public void onResult(int code, String content) {
                codes.add(code);
            }
        };
        if (timeout < 0) {
            api.init(ctx, cb);
        } else {
            api.init(ctx, timeout, cb);
        }
        Integer code = await(codes);
        return code == null ? -1 : code;
    }

    // 结果在主线程回调：边运行主线程消息边等
    static <T> T await(BlockingQueue<T> answers) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T answer = answers.poll(50, TimeUnit.MILLISECONDS);
            if (answer != null) {
                return answer;
            }
        }
        return null;
    }

    @Test
    public void initFetchesConfigAndUsesTheCacheForADay() throws Exception {
        VerifyServer server = new VerifyServer(new File(VerifyServer.DATA_FILE));
        api.setHosts(server.start());
        api.init(app);
        for (int i = 0; i < 150 && !api.isInitSuccess(); i++) {
            Thread.sleep(100);
        }
        assertTrue(api.isInitSuccess());
        assertEquals(8000, initCode(api, app, -1));
        server.stop();
        // the server is gone: the fresh cache answers
        assertEquals(8000, initCode(api, app, 3000));
        // a day later the cache is stale and the server is asked again
        app.getSharedPreferences("cn.jiguang.verifysdk.config", Context.MODE_PRIVATE).edit()
                .putLong("save_time", System.currentTimeMillis() - 25 * 3600 * 1000L).commit();
        assertEquals(2011, initCode(api, app, 3000));
        assertFalse(api.isInitSuccess());
    }

    @Test
    public void unknownAppKeyUnreachableAndSilentServerAnswerTheirErrors() throws Exception {
        File data = File.createTempFile("apps", ".json");
        Files.write(data.toPath(), "{\"apps\":{}}".getBytes("UTF-8"));
        VerifyServer server = new VerifyServer(data);
        api.setHosts(server.start());
        assertEquals(2013, initCode(api, app, -1));
        assertFalse(api.isInitSuccess());
        // issue 10: no SMS code before a successful init
        assertEquals("3001", VerifySmsTest.sms(api, app, "13800138000", "1", "1")[0]);
        server.stop();

        ServerSocket silent = new ServerSocket(0);
        api.setHosts("localhost:" + silent.getLocalPort());
        long start = System.currentTimeMillis();
        assertEquals(2005, initCode(api, app, 500));
        assertTrue(System.currentTimeMillis() - start < 5000);
        silent.close();
        // nothing listens there any more
        assertEquals(2011, initCode(api, app, 3000));
    }
}

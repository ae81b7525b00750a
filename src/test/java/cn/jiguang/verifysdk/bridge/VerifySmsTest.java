/*
 * Each test starts a VerifyServer from the default data file, sets the send interval to zero and
 * inits the adapter, which must answer 8000, before any getSmsCode call. The static sms helper
 * turns the callback into a {code, content} pair through VerifyInitTest.await. VerifyInitTest also
 * uses it to show that a request before a successful init answers 3001. The instance overload
 * parses the code and keeps the content in a field for the assertions.
 */
package cn.jiguang.verifysdk.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import cn.jiguang.verifysdk.api.RequestCallback;
import cn.jiguang.verifyserver.VerifyServer;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

// getSmsCode against the verification-server stand-in: its answers and the send interval
@RunWith(RobolectricTestRunner.class)
public class VerifySmsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final VerifyApiAdapter api = new VerifyApiAdapter();
    private VerifyServer server;
    private String content;

    @Before
    public void startServerAndInit() throws Exception {
        server = new VerifyServer(new File(VerifyServer.DATA_FILE));
        api.setHosts(server.start());
        // An interval of 0 lets the tests send to the same number again and again; the interval
        // test raises it itself.
        api.setSmsIntervalTime(0);
        assertEquals(8000, VerifyInitTest.initCode(api, app, -1));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Returns the numeric code and leaves the callback's content in the content field for the next
     * assertion.
     */
    private int sms(String phone, String signId, String tempId) throws Exception {
        String[] answer = sms(api, app, phone, signId, tempId);
        content = answer[1];
        return Integer.parseInt(answer[0]);
    }

    static String[] sms(VerifyApiAdapter api, Application app, String phone, String signId, String tempId) throws Exception {
        final BlockingQueue<String[]> answers = new ArrayBlockingQueue<String[]>(2);
        api.getSmsCode(app, phone, signId, tempId, new RequestCallback<String>() {
            @Override
            public void onResult(int code, String content) {
                answers.add(new String[]{String.valueOf(code), content});
            }
        });
        return VerifyInitTest.await(answers);
    }

    @Test
    public void validRequestAnswersTheServersMessageId() throws Exception {
        assertEquals(3000, sms("13800138000", "1", "1"));
        // The content is the server's message id: 32 lower-case hex characters.
        assertTrue(content, content.matches("[0-9a-f]{32}"));
    }

    @Test
    public void badPhoneOrUnknownTemplateAnswerTheServersCode() throws Exception {
        // A seven-digit number is answered with 3011, and an unknown template id (99) with 3013.
        assertEquals(3011, sms("1380013", "1", "1"));
        assertEquals(3013, sms("13800138000", "1", "99"));
    }

    @Test
    public void aRequestInsideTheIntervalIsRefusedWithoutTheServer() throws Exception {
        api.setSmsIntervalTime(60000);
        // sends of earlier tests are out of the interval (the clock restarts with each test)
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        assertEquals(3000, sms("13800138000", "1", "1"));
        // Stopping the server shows that the 3002 refusal inside the 60000 ms interval needs no
        // request.
        server.stop();
        assertEquals(3002, sms("13800138000", "1", "1"));
        // A restarted server may listen on a different port, so setHosts is called again with its
        // new address.
        server = new VerifyServer(new File(VerifyServer.DATA_FILE));
        api.setHosts(server.start());
        // Another simulated minute puts the last send outside the 60000 ms interval, so a send is
        // accepted again.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        assertEquals(3000, sms("13800138000", "1", "1"));
    }
}

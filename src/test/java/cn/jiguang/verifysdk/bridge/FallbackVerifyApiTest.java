/*
 * Checks that FallbackVerifyApi answers every API call at once with a failure code and reports
 * itself as not initialised.
 */
package cn.jiguang.verifysdk.bridge;

import static org.junit.Assert.*;

import android.content.Context;

import cn.jiguang.verifysdk.api.LoginSettings;
import cn.jiguang.verifysdk.api.VerifyListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FallbackVerifyApiTest {

    @Test
    public void everyCallAnswersItsCode() {
        Context ctx = RuntimeEnvironment.getApplication();
        FallbackVerifyApi api = new FallbackVerifyApi();
        final List<String> out = new ArrayList<>();
        // Each answer is recorded as code and content, in call order.
        VerifyListener listener = (code, content, operator) -> out.add(code + " " + content);
        api.getToken(ctx, listener);
        api.getToken(ctx, 3000, listener);
        api.loginAuth(ctx, listener);
        api.loginAuth(ctx, true, listener);
        api.loginAuth(ctx, new LoginSettings(), listener);
        api.loginAuth(ctx, true, listener, null);
        // preLogin, getSmsCode and dismiss use two-argument callbacks but write to the same output
        // list.
        api.preLogin(ctx, 3000, (code, content) -> out.add(code + " " + content));
        api.getSmsCode(ctx, "13800138000", "1", "1", (code, content) -> out.add(code + " " + content));
        api.dismissLoginAuthActivity(true, (code, content) -> out.add(code + " " + content));
        String failed = "2002 sdk init failed";
        // Nine answers match the nine calls; only getSmsCode, the eighth call, answers 3001, and
        // all the others answer 2002 sdk init failed.
        assertEquals(Arrays.asList(failed, failed, failed, failed, failed, failed, failed, "3001 没有初始化", failed), out);
        assertFalse(api.isInitSuccess());
    }
}

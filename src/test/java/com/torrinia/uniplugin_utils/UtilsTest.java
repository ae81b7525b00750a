/*
 * Tests Utils.getPhoneNo against Robolectric's TelephonyManager shadow: the answer carries the SIM
 * line number and a carrier name derived from the network operator code. setUp grants
 * READ_PHONE_STATE before the module is created. Tests change the shadow's line number and
 * operator between calls to cover each branch.
 */
package com.torrinia.uniplugin_utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private Utils module;
    private ShadowTelephonyManager telephony;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        telephony = shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE));
        module = new Utils();
        module.mWXSDKInstance = new WXSDKInstance(activity);
    }

    /**
     * Returns the answer captured during the call; this works only because the module answers
     * before getPhoneNo returns.
     */
    private JSONObject getPhoneNo() {
        final JSONObject[] answer = new JSONObject[1];
        module.getPhoneNo(new JSONObject(), data -> answer[0] = (JSONObject) data);
        return answer[0];
    }

    @Test
    public void answersTheLineNumberAndItsCarrier() {
        // Worked example: +8613800138000 is answered as 13800138000 with the +86 prefix removed; a
        // number without the prefix comes back unchanged.
        telephony.setLine1Number("+8613800138000");
        telephony.setNetworkOperator("46000");
        JSONObject answer = getPhoneNo();
        assertEquals("13800138000", answer.getString("phoneNo"));
        assertEquals("中国移动", answer.getString("providerName"));
        telephony.setLine1Number("13800138000");   // 没有国家码
        assertEquals("13800138000", getPhoneNo().getString("phoneNo"));

        // Operator codes 46000, 46001 and 46003 each map to their own name, and any other code,
        // such as 310260, gives an empty string.
        telephony.setNetworkOperator("46001");
        assertEquals("中国联通", getPhoneNo().getString("providerName"));
        telephony.setNetworkOperator("46003");
        assertEquals("中国电信", getPhoneNo().getString("providerName"));
        telephony.setNetworkOperator("310260");
        assertEquals("", getPhoneNo().getString("providerName"));
    }

    @Test
    public void noLineNumberGivesMinusOne() {
        telephony.setLine1Number(null);
        // A missing line number is answered as phoneNo -1, not as an absent key.
        assertEquals(-1, getPhoneNo().getIntValue("phoneNo"));
    }
}

/*
 * Gives Weex JavaScript the device's line-1 phone number and a carrier name. getPhoneNo reads both
 * from TelephonyManager, shows the result as a toast, and passes one JSON object with phoneNo and
 * providerName to the callback.
 */
package com.torrinia.uniplugin_utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

public class Utils extends WXSDKEngine.DestroyableModule {

    @Override
    public void destroy() {
    }

    @JSMethod(uiThread = true)
    @SuppressLint("MissingPermission")
    public void getPhoneNo(JSONObject options, final JSCallback jsCallback){
        if(mWXSDKInstance.getContext() instanceof Activity){
            Activity activity = (Activity) mWXSDKInstance.getContext();
            Toast.makeText(activity,"getPhoneNo进来了",Toast.LENGTH_LONG).show();
            JSONObject phoneNoObj = new JSONObject();
            TelephonyManager telMgr = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
            // getLine1Number can return null or an empty string, and both take the -1 branch
            // below.
            String phoneNum = telMgr.getLine1Number();

            if (TextUtils.isEmpty(phoneNum)){
                // The missing case stores the number -1, while a found number is stored as a
                // string, so phoneNo has two possible JSON types.
                phoneNoObj.put("phoneNo", -1);
            }else {
                // 号码的后 11 位（去掉 +86 等国家码）
                String temp = phoneNum.substring(Math.max(0, phoneNum.length() - 11));
                // Keeps only the last 11 characters: "+8612345678901" (14 chars) becomes
                // "12345678901", while 11 or fewer characters are kept whole thanks to Math.max.
                phoneNoObj.put("phoneNo", temp);
            }

            String operator = telMgr.getNetworkOperator();
            String providersName = "";
            // The operator code is matched against three fixed lists; a code in none of them, or a
            // null code, leaves providerName empty.
            if ("46000".equals(operator) || "46002".equals(operator) || "46004".equals(operator) || "46007".equals(operator) || "46008".equals(operator) || "46013".equals(operator)) {
                providersName = "中国移动";
            } else if ("46001".equals(operator) || "46006".equals(operator) || "46009".equals(operator) || "46010".equals(operator)) {
                providersName = "中国联通";
            } else if ("46003".equals(operator) || "46005".equals(operator) || "46011".equals(operator) || "46012".equals(operator)) {
                providersName = "中国电信";
            }
            phoneNoObj.put("providerName", providersName);
            Toast.makeText(activity,phoneNoObj.toJSONString(),Toast.LENGTH_LONG).show();
            jsCallback.invoke(phoneNoObj);
        }
        
    }



}

// Stand-in for China Unicom's second one-tap gateway client (cu.Cu2AuthClient, channel "CU2"); works as CuAuthClient.
package cn.jiguang.verifysdk.cu;

import android.content.Context;

public class Cu2AuthClient extends CuAuthClient {
    private static Cu2AuthClient instance;
    private static String appId;
    private static String appKey;

    private Cu2AuthClient() {
        super("CU2");
    }

    public static void init(String id, String key) {
        appId = id;
        appKey = key;
    }

    public static synchronized Cu2AuthClient getInstance(Context context) {
        if (instance == null) {
            instance = new Cu2AuthClient();
        }
        instance.setApp(context, appId, appKey);
        return instance;
    }
}

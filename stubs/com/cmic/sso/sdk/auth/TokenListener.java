// Stand-in for the China Mobile one-tap gateway SDK's (com.cmic.sso.sdk) result listener.
package com.cmic.sso.sdk.auth;

import org.json.JSONObject;

public interface TokenListener {
    void onGetTokenComplete(int requestCode, JSONObject result);
}

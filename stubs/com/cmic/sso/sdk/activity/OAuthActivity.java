// Stand-in for the China Mobile one-tap gateway's (com.cmic.sso.sdk) authorization page, declared beside its login page.
package com.cmic.sso.sdk.activity;

import android.app.Activity;

public class OAuthActivity extends Activity {
}

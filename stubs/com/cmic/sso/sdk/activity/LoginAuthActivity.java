// Stand-in for the China Mobile one-tap gateway's (com.cmic.sso.sdk) own login page.
package com.cmic.sso.sdk.activity;

import android.app.Activity;

public class LoginAuthActivity extends Activity {
}

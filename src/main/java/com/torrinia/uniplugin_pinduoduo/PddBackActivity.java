/*
 * A plain Activity that only inflates its layout, activity_pdd_back, and has no other behavior.
 */
package com.torrinia.uniplugin_pinduoduo;

import android.app.Activity;
import android.os.Bundle;

public class PddBackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdd_back);
    }
}

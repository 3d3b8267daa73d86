/*
 * Stand-in for GesturePasswordLoginActivity of the gesture-password library
 * com.pingia.cn.gesturepassword.lib (not served). The pattern drawn is checked against CODE (as
 * given by GesturePasswordSetActivity); the result (resultCode) carries CODE=true on a match,
 * CODE=false after 3 wrong patterns or Back.
 */
package com.pingia.cn.gesturepassword.lib;

import android.content.Intent;
import android.os.Bundle;

public class GesturePasswordLoginActivity extends GestureActivity {

    public static final int resultCode = 30199;

    private int tries = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        message.setText("Draw your unlock pattern");
    }

    @Override
    public void onPattern(String pattern) {
        boolean ok = GestureView.hash(pattern).equals(getIntent().getStringExtra("CODE"));
        if (ok || --tries == 0) {
            finishWith(ok);
        } else {
            message.setText("Wrong pattern");
        }
    }

    @Override
    public void onBackPressed() {
        finishWith(false);
    }

    private void finishWith(boolean ok) {
        setResult(resultCode, new Intent().putExtra("CODE", ok));
        finish();
    }
}

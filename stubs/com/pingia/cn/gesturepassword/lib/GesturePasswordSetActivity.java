/*
 * Stand-in for GesturePasswordSetActivity of the gesture-password library
 * com.pingia.cn.gesturepassword.lib (not served). The user draws a pattern of at least 4 dots
 * twice; the result (resultCode) carries CODE, the SHA-1 of the pattern, or no CODE after Back.
 */
package com.pingia.cn.gesturepassword.lib;

import android.content.Intent;
import android.os.Bundle;

public class GesturePasswordSetActivity extends GestureActivity {

    public static final int resultCode = 30198;

    private String first;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        message.setText("Draw an unlock pattern");
    }

    @Override
    public void onPattern(String pattern) {
        if (pattern.length() < 4) {
            message.setText("Connect at least 4 dots");
        } else if (first == null) {
            first = pattern;
            message.setText("Draw the pattern again");
        } else if (!first.equals(pattern)) {
            first = null;
            message.setText("The patterns differ, draw a new one");
        } else {
            setResult(resultCode, new Intent().putExtra("CODE", GestureView.hash(pattern)));
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        setResult(resultCode, new Intent());
        finish();
    }
}

/*
 * Stand-in for the screen shared by the two activities of the gesture-password library
 * com.pingia.cn.gesturepassword.lib (not served): a message line above the pattern grid.
 */
package com.pingia.cn.gesturepassword.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

abstract class GestureActivity extends Activity implements GestureView.Listener {

    TextView message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        message = new TextView(this);
        message.setPadding(32, 32, 32, 32);
        layout.addView(message);
        layout.addView(new GestureView(this, this), new LinearLayout.LayoutParams(-1, 0, 1));
        setContentView(layout);
    }
}

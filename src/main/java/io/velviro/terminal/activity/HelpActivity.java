/*
 * Pass-through activity: onCreate hands itself to HelpUtil.openHelp and finishes at once, so it
 * never shows a layout of its own.
 */
package io.velviro.terminal.activity;

import android.app.Activity;
import android.os.Bundle;

import io.velviro.base.util.HelpUtil;

/**
 * Opens the manual (downloaded once per build) and closes.
 */
public class HelpActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HelpUtil.openHelp(this);
        finish();
    }
}
